package com.zenbetro.business;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * This exception is application level base exception that can be thrown 
 */
public class BusinessException extends Exception 
{

	/**
	 * The cause is kept here, not passed to super. It shows up only through getTarget and these
	 * printStackTrace overrides.
	 */
	private Throwable targetException;
	
	/** 
	 * Create an Exception with no message. 
	 */
	public BusinessException() 
	{
		super();
	}

	/** 
	 * Create an Exception with a message string. 
	 */
	public BusinessException(String message) 
	{
		super(message);
	}

	/** 
	 * Create an Exception with a message string and a target exception. 
	 */
	public BusinessException(String message, Throwable targetException) 
	{
		super(message);
		this.targetException = targetException;
	}

	/** 
	 * Get the exception thrown by our target. 
	 */
	public Throwable getTarget() 
	{
		return targetException;
	}
	
	
	/**
	 * With a target, this prints this exception's toString and then the target's trace, in place
	 * of this exception's own frames. The lock keeps the three lines together.
	 */
	public void printStackTrace(PrintStream stream)
	{
		if (targetException != null)
		{
			synchronized (stream) 
			{
				stream.println(this);
				stream.print("Root Cause: ");
				targetException.printStackTrace(stream);
			}
		}
		else
		{
			super.printStackTrace(stream);
		}
	}
	
	public void printStackTrace(PrintWriter writer)
	{
		if (targetException != null)
		{
			synchronized (writer) 
			{
				writer.println(this);
				writer.print("Root Cause: ");
				targetException.printStackTrace(writer);
			}
		}
		else
		{
			super.printStackTrace(writer);
		}
	}
	
	public void printStackTrace()
	{
		if (targetException != null)
		{
			synchronized (System.err) 
			{
				System.err.println(this);
				System.err.print("Root Cause: ");
				targetException.printStackTrace(System.err);
			}
		}
		else
		{
			super.printStackTrace(System.err);
		}
	}
}
