/*
 * Represents an unsigned 16-bit value as two UnsignedBYTE objects, index 0 the high byte and index
 * 1 the low, and computes high * 256 + low on each getValue. setValue(int) splits an int into the
 * two bytes and setValue(byte[]) reads two big-endian bytes; both catch their own exceptions and
 * print them to standard error instead of passing them on.
 */
package com.norletor.util.bitmanipulation;

public class UnsignedWORD
{
	private UnsignedBYTE[] uByteArray = new UnsignedBYTE[2];
	public final static int MIN_VALUE = 0;
	public final static int MAX_VALUE = 65535;
	
	public UnsignedWORD()
	{
		this.uByteArray[0] = new UnsignedBYTE();
		this.uByteArray[1] = new UnsignedBYTE();
	    this.setHighByteValue(0);
	    this.setLowByteValue(0);
	}
	
	public UnsignedWORD(byte[] buffer)
	{
        this.uByteArray[0] = new UnsignedBYTE();
        this.uByteArray[1] = new UnsignedBYTE();
		this.setValue(buffer);
	}
	
	public UnsignedWORD(int i) throws InvalidValueException
	{
		this.uByteArray[0] = new UnsignedBYTE();
		this.uByteArray[1] = new UnsignedBYTE();
		this.setValue(i);
	}
	
	public int getValue()
	{
		return ( (this.getHighByteValue()  << 8) + this.getLowByteValue());
	}
	
	public void setValue(byte[] buffer)
	{
		try
		{
			// A null buffer's NullPointerException is caught below too; a short buffer zeroes the
			// value first, while a long one leaves it unchanged.
			if (buffer.length < 2)
			{
				this.setHighByteValue(0);
				this.setLowByteValue(0);
				throw new Exception ("ERROR ERROR!!! the buffer passed in was less than 2 bytes");
			}
			else if (buffer.length > 2)
			{
				throw new Exception("the buffer passed in was larger than 2 bytes");
			}
			else
			{
				this.setHighByteValue((int)buffer[0]);
				this.setLowByteValue((int)buffer[1]);
			}
		}
		catch (Exception e)
		{
			System.err.println(e.toString());
		}
		
	}
	
	public void setValue(int i) throws InvalidValueException
	{
        try
        {
		if (i > MAX_VALUE)
		{
			this.setHighByteValue(0xFF);
            this.setLowByteValue(0xFF);
			// This is caught at the end of this method and only printed, so callers get the
			// saturated 0xFFFF or the zero value without an exception.
			throw new InvalidValueException(i, MIN_VALUE, MAX_VALUE);
		}
		else if (i < 0)
		{
			this.setHighByteValue(0x00);
			this.setLowByteValue(0x00);
			throw new InvalidValueException(i, MIN_VALUE, MAX_VALUE);
		}
		else
		{
			// The low byte is bits 0..7 and the high byte bits 8..15, so 4660 (0x1234) gives high
			// 18 and low 52, and 18 * 256 + 52 = 4660.
			this.setLowByteValue((i << 24) >>> 24);
			this.setHighByteValue((i << 16) >>> 24);
		}
		}
        catch  (InvalidValueException e)
        {
            System.err.println(e.toString());
        }
	}
	
	public boolean isEqual(int i)
	{
		if (this.getValue() == i)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public boolean isEqual(UnsignedWORD uWord)
	{
		if (this.getValue() == uWord.getValue())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public UnsignedBYTE getHighByte()
	{
		return this.uByteArray[0];
	}		

	public int getHighByteValue()
	{
		return this.uByteArray[0].getValue();
	}
	
	public UnsignedBYTE getLowByte()
	{
		return this.uByteArray[1];
	}		

	public int getLowByteValue()
	{
		return this.uByteArray[1].getValue();
	}
	
	public void setHighByte(UnsignedBYTE uByte)
	{
		this.uByteArray[0] = uByte;
	}
	
	/**
	 * Negative values keep their low 8 bits and values above 255 become 255, as
	 * UnsignedBYTE.setValue(int) does.
	 */
	public void setHighByteValue(int newValue)
	{
        try
        {
		this.uByteArray[0].setValue(newValue);
        }
        catch (InvalidValueException e)
        {
            System.err.println(e.toString());
        }
    }

	public void setLowByte(UnsignedBYTE uByte)
	{
		this.uByteArray[1] = uByte;
	}
		
	public void setLowByteValue(int newValue)
	{
        try
        {
		this.uByteArray[1].setValue(newValue);
        }
        catch (InvalidValueException e)
        {
            System.err.println(e.toString());
        }

	}
}
