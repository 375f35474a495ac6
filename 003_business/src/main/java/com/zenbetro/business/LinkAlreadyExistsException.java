/*
 * BusinessException subtype with message-only constructors, so getTarget stays null.
 */
package com.zenbetro.business;

public class LinkAlreadyExistsException extends BusinessException
{

	public LinkAlreadyExistsException()
	{
		super();
	}

	public LinkAlreadyExistsException(String message)
	{
		super(message);
	}
}
