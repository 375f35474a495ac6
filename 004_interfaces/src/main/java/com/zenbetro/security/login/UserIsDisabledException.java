package com.zenbetro.security.login;

import javax.security.auth.login.LoginException;

/**
 * The user exists but is disabled.
 */
public class UserIsDisabledException extends LoginException
{
    public UserIsDisabledException(String msg)
    {
        super(msg);
    }
}
