package com.zenbetro.security.login;

import javax.security.auth.login.LoginException;

/**
 * The user name is missing or unknown.
 */
public class InvalidUserNameException extends LoginException
{
    public InvalidUserNameException(String msg)
    {
        super(msg);
    }
}
