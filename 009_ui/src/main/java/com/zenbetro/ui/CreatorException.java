/*
 * Checked exception for Creator failures that can carry a cause. When a cause is present, each
 * printStackTrace overload prints this exception's string, then "Root Cause: ", then the cause's
 * trace in place of this exception's own trace. Without a cause, the normal trace is printed.
 */
package com.zenbetro.ui;

import java.io.PrintStream;
import java.io.PrintWriter;

public class CreatorException extends Exception {
	private Throwable targetException;

	/**
	 * Constructor
	 */
	public CreatorException() {
	}

	public CreatorException(String messageString) {
		super(messageString);
	}
	
	public CreatorException(String messageString, Throwable targetException) {
		super(messageString);
		this.targetException = targetException;
	}
	
	/**
	 * Returns the cause, or null when the exception was built without one.
	 */
	public Throwable getTarget() {
		return targetException;
	}
	
	//prints targetException also
	public void printStackTrace(PrintStream stream) {
	    if (targetException != null) {
	    	// Holding the stream's lock keeps the header and the cause trace from interleaving
	    	// with other writers that lock the same stream.
	    	synchronized (stream) {	
		        stream.println(this);
		        stream.print("Root Cause: ");
	    		targetException.printStackTrace(stream);
	    	}
	    }
	    else {
	    	super.printStackTrace(stream);
	    }
	}

	//prints targetException also
	public void printStackTrace(PrintWriter writer) {
	    if (targetException != null) {
	    	synchronized (writer) {	
		        writer.println(this);
		        writer.print("Root Cause: ");
	    		targetException.printStackTrace(writer);
	    	}
	    }
	    else {
	    	super.printStackTrace(writer);
	    }
	}
	
	//prints targetException also
	public void printStackTrace() {
	    if (targetException != null) {
	    	synchronized (System.err) {	
		        System.err.println(this);
		        System.err.print("Root Cause: ");
	    		targetException.printStackTrace(System.err);
	    	}
	    }
	    else {
	    	super.printStackTrace(System.err);
	    }
	}
}
