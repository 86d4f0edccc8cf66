/*
 * Represents an unsigned 32-bit value as two UnsignedWORD objects, index 0 holding the high 16
 * bits and index 1 the low, and rebuilds the number from them on each getValue. setValue(long)
 * splits a long into the two halves and throws InvalidValueException when it is out of range,
 * while setValue(byte[]) reads four big-endian bytes and only prints its errors.
 */
package com.norletor.util.bitmanipulation;

public class UnsignedDWORD
{

 private UnsignedWORD[] uWordArray = new UnsignedWORD[2];
 public final static long MIN_VALUE = 0;
 public final static long MAX_VALUE = 4294967295L;
 
 public UnsignedDWORD()
 {
  this.uWordArray[0] = new UnsignedWORD();
  this.uWordArray[1] = new UnsignedWORD();
  this.setHighWordValue(0);
  this.setLowWordValue(0);
 }

 public UnsignedDWORD(byte[] buffer) throws Exception
 {
  this.uWordArray[0] = new UnsignedWORD();
  this.uWordArray[1] = new UnsignedWORD();
  this.setValue(buffer);
 }
 
 public UnsignedDWORD(long value) throws InvalidValueException, Exception
 {
  this.uWordArray[0] = new UnsignedWORD();
  this.uWordArray[1] = new UnsignedWORD();
  this.setValue(value);
 }

 public long getValue()
 {
  // The cast to long comes before the shift because a high word of 0x8000 or more, shifted left 16
  // as an int, would go negative.
  return (((long)getHighWordValue() << 16) + getLowWordValue());
 }
 
 public void setValue(byte[] buffer) throws Exception
 {
  try
  {
   // Exceptions thrown here, including a NullPointerException for a null buffer, are caught below
   // and only printed to standard error; a short buffer zeroes the value first, while a long one
   // leaves it unchanged.
   if (buffer.length < 4)
   {
    this.setHighWordValue(0);
    this.setLowWordValue(0);
    throw new Exception ("ERROR ERROR!!! the buffer passed in was less than 4 bytes");
   }
   else if (buffer.length > 4)
   {
    throw new Exception("the buffer passed in was larger than 4 bytes");
   }
   else
   {
    // Big-endian: bytes 0 and 1 form the high word and bytes 2 and 3 the low word, each
    // sign-extended byte reduced to 0..255 by UnsignedBYTE.
    this.getHighWord().setHighByteValue((int)buffer[0]);
    this.getHighWord().setLowByteValue((int)buffer[1]);
    this.getLowWord().setHighByteValue((int)buffer[2]);
    this.getLowWord().setLowByteValue((int)buffer[3]);
   }
  }
  catch (Exception e)
  {
   System.err.println(e.toString());
  }
 }
 
 public void setValue(long value) throws InvalidValueException
 {
  if (value > MAX_VALUE)
  {
   // Out-of-range values saturate to 0xFFFFFFFF or 0 before the exception reaches the caller.
   this.setHighWordValue(0xFFFF);
   this.setLowWordValue(0xFFFF);
   throw new InvalidValueException(value, MIN_VALUE, MAX_VALUE);
  }
  else if (value < 0)
  {
   this.setHighWordValue(0x0000);
   this.setLowWordValue(0x0000);
   throw new InvalidValueException(value, MIN_VALUE, MAX_VALUE);
  }
  else
  {
   // The low word is bits 0..15 and the high word bits 16..31, so 0x12345678 gives high 0x1234 and
   // low 0x5678.
   this.setLowWordValue((int)((value << 48) >>> 48));
   this.setHighWordValue((int)((value << 32) >>> 48));
  }
 }

 public boolean isEqual(long value)
 {
  if (this.getValue() == value)
  {
   return true;
  }
  else
  {
   return false;
  }
 }
 
 public boolean isEqual(UnsignedDWORD dword)
 {
  if (this.getValue() == dword.getValue())
  {
   return true;
  }
  else
  {
   return false;
  }
 }
 
 /**
  *
  * @return a reference to the high word
  */
 public UnsignedWORD getHighWord()
 {
  return this.uWordArray[0];
 }
 
 public int getHighWordValue()
 {
  return this.uWordArray[0].getValue();
 }
 
 /**
  *
  * @return a reference to the lower word
  */
 public UnsignedWORD getLowWord()
 {
  return this.uWordArray[1];
 }

 public int getLowWordValue()
 {
  return this.uWordArray[1].getValue();
 }
 
 public void setHighWord(UnsignedWORD uWord)
 {
  this.uWordArray[0] = uWord;
 }

 public void setHighWordValue(int value)
 {
  //Catch the Invalid value...
  try
  {
   this.uWordArray[0].setValue(value);
  }
  catch (InvalidValueException e)
  {
   System.err.println(e.toString());
  }
 }
 
 public void setLowWord(UnsignedWORD uWord)
 {
  this.uWordArray[1] = uWord;
 }

 public void setLowWordValue(int value)
 {
  //Catch Invalid Value
  try
  {
   this.uWordArray[1].setValue(value);
  }
  catch (InvalidValueException e)
  {
   System.err.println(e.toString());
  }
 }
 
}
