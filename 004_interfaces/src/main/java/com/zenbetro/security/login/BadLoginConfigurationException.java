package com.zenbetro.security.login;

import javax.security.auth.login.LoginException;

/**
 * The server's login configuration is wrong.
 */
public class BadLoginConfigurationException extends LoginException
{
}
