/*
 * Checked throwable (it extends Throwable directly) that the unsigned types' setters raise with
 * the rejected value and its allowed bounds, all held as long so int and long callers share one
 * message format.
 */
package com.norletor.util.bitmanipulation;

public class InvalidValueException extends Throwable 
{
	private long value;
    private long minVal;
    private long maxVal;
    
	InvalidValueException(int value, int minVal, int maxVal)
	{
		this.value = value;
        this.minVal = minVal;
        this.maxVal = maxVal;
	}

    InvalidValueException(long value, long minVal, long maxVal)
    {
        this.value = value;
        this.minVal = minVal;
        this.maxVal = maxVal;
    }
    
    public String toString()
    {
    	return "InvalidValueException InvalidValue = " + this.value + ", is not within " + this.minVal + " and " + this.maxVal;
    }
}
