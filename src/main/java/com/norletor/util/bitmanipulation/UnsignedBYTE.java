/*
 * Holds one unsigned 8-bit value in an int field. The byte setter and negative ints are reduced to
 * their low 8 bits, while ints above 255 store 255 and throw InvalidValueException. getValue also
 * clamps to 0..255 on read, and the isEqual methods compare these read values.
 */
package com.norletor.util.bitmanipulation;

public class UnsignedBYTE
{

	private int simulatedByte;
	public final static int MIN_VALUE = 0;
	public final static int MAX_VALUE = 255;
	
	public UnsignedBYTE()
	{
		this.simulatedByte = MIN_VALUE;
		
	}

	public UnsignedBYTE(byte value)
	{
		this.setValue(value);
	}
	
	public int getValue()
	{
		if (this.simulatedByte > MAX_VALUE)
		{
			return MAX_VALUE;
		}
		else if (this.simulatedByte < MIN_VALUE)
		{
			return MIN_VALUE;
		}
		else
		{
			return this.simulatedByte;
		}	
	}
	
	public boolean getBoolean()
	{
		if (this.simulatedByte == 0)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	public void setValue(byte b)
	{
		this.simulatedByte = b;
		// keep only the low 8 bits, dropping the sign extension
		this.simulatedByte = (this.simulatedByte << 24) >>> 24; 
	}
	
	public void setValue(int i) throws InvalidValueException
	{
		if (i > MAX_VALUE)
		{	
			// The saturated 255 is stored before throwing, so a caller that catches the exception
			// still sees it.
			this.simulatedByte = 255;
            throw new InvalidValueException (i, MIN_VALUE, MAX_VALUE);
		}
		else if (i < 0)
		{
			// Keeps only the low 8 bits, so -1 gives 255 and -300 gives 212; negative input never
			// throws.
			i = (i << 24) >>> 24;
		}
        this.simulatedByte = i;
		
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
	
	public boolean isEqual(UnsignedBYTE uByte)
	{
		if (this.getValue() == uByte.getValue())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
}
