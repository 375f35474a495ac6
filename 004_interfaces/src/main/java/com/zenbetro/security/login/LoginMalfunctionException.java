package com.zenbetro.security.login;

import javax.security.auth.login.LoginException;

/**
 * The server's login failed for an internal reason.
 */
public class LoginMalfunctionException extends LoginException
{
}
