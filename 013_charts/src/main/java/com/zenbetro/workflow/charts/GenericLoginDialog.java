package com.zenbetro.workflow.charts;

import com.zenbetro.interfaces.LogInDialog;
import com.zenbetro.security.login.BadLoginConfigurationException;
import com.zenbetro.security.login.InvalidUserNameException;
import com.zenbetro.security.login.LoginMalfunctionException;
import com.zenbetro.security.login.UserIsDisabledException;
import com.zenbetro.security.rmi.LoginServer;
import com.zenbetro.security.rmi.ServerProxyRemote;

import java.awt.Frame;
import java.rmi.RemoteException;
import java.security.Permission;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;

/**
 * The login dialog which performs real login to the server.
 */
public class GenericLoginDialog extends LogInDialog
  implements UserInterfaceProvider 
{


  /**
   * The default time-out value is 15 minutes (900000 milliseconds).
   */
  public static final long DEFAULT_TIMEOUT = 15 * 60 * 1000;

  /**
   * The default JNDI name value is "EmpLogin".
   */
  public static final String DEFAULT_JNDI_NAME = "EmpLogin"; //$NON-NLS-1$


  /**
   * The LoginServer instance which is returned by login.
   */
  private LoginServer loginServer;


  /**
   * The time-out value to request user interface from server.
   */
  private long timeout = DEFAULT_TIMEOUT;
  
  
  /**
   * The environment for JNDI initial context creation.
   */
  private Hashtable env;
  
  
  /**
   * The JNDI name to lookup LoginServer.
   */
  private String jndiName = DEFAULT_JNDI_NAME;


  /**
   * The user interface which is returned by login.
   */
  private Object userInterface;

  
  /**
   * The last exception which was thrown by check.
   */
  private Exception exception;


  /**
   * <code>true</code> if and only if the last login succeeded.
   */
  private boolean isOK = false;
  
  
  /**
   * The array of permissions required for this user.
   */
  private Permission[] requiredPermissions;
  
  

  /**
   * Creates generic login dialog with default localized visible
   * elements for title, user, name, password, buttons.
   *
   * @param owner is parent frame for dialog.
   */
  public GenericLoginDialog (Frame owner)
  {
    // All visible texts are localized. The user name label is key User_name_3.
    this( Messages.getString("GenericLoginDialog.Login_2"), //$NON-NLS-1$
          Messages.getString("GenericLoginDialog.User_name_3"),
          Messages.getString("GenericLoginDialog.Password_4"), //$NON-NLS-1$
          Messages.getString("GenericLoginDialog.OK_5"), //$NON-NLS-1$
          Messages.getString("GenericLoginDialog.Cancel_6"), //$NON-NLS-1$
          owner);
  }


  /**
   * Creates generic login dialog with provide visible
   * elements for title, user, name, password, buttons.
   *
   * @param title is a title for dialog.
   * @param userTitle is a title for user name.
   * @param passwordTitle is a title for password.
   * @param bOk is a title for OK button.
   * @param bCancel is a title for Cancel button.
   * @param owner is parent frame for dialog.
   */
  public GenericLoginDialog ( String title,
                              String userTitle,
                              String passwordTitle,
                              String bOk,
                              String bCancel,
                              Frame owner)
  {
    super(title, userTitle, passwordTitle, bOk, bCancel, owner);
  }
  
  
  /**
   * Sets the time-out value to request user interface from server.
   * 
   * @param timeout The time-out value to set, in milliseconds.
   */
  public void setTimeout(long timeout)
  {
    // The value goes to LoginServer.login unchanged. No range check is made.
    this.timeout = timeout;
  }
  
  
  /**
   * Returns the time-out value to request user interface from server.
   * 
   * @return The time-out value, in milliseconds.
   */
  public long getTimeout()
  {
    return timeout;
  }
  
  
  /**
   * Sets the environment for JNDI initial context creation.
   * 
   * @param env The environment to set.
   */
  public void setJNDIProperties(Hashtable env)
  {
    this.env = env;
  }
  
  
  /**
   * Returns the environment for JNDI initial context creation.
   * 
   * @return The environment.
   */
  public Hashtable getJNDIProperties()
  {
    return env;
  }
  
  
  /** Sets the JNDI name to lookup LoginServer.
   * 
   * @param jndiName The JNDI name to set.
   */
  public void setJNDIName(String jndiName)
  {
    this.jndiName = jndiName;
  }
  
  
  /** Returns the JNDI name to lookup LoginServer.
   * 
   * @return The JNDI name.
   */
  public String getJNDIName()
  {
    return jndiName;
  }
  
  
  /**
   * Adds JNDI property to environment.
   * 
   * @param key key of the entry.
   * @param value value of the entry.
   * @see #setJNDIProperties(Hashtable)
   * @see #getJNDIProperties()
   */
  public void addJNDIProperty (Object key, Object value)
  {
    // The environment is created on first use, so a single property can be added without calling
    // setJNDIProperties.
    if (env == null)
    {
      env = new Hashtable();
    }
    env.put(key, value);
  }
  
  
  /**
   * Clears all entries from the environment.
   */
  public void clearJNDIProperties ()
  {
    // After this, check builds an InitialContext with no environment, so JNDI falls back to system
    // properties and jndi.properties. A table given to setJNDIProperties is dropped, not emptied.
    env = null;
  }
  

  /**
   * Returns returned by login server.
   * Must be not null if and only if login success.
   *
   * @return The LoginServer instance which is returned by login.
   */
  public LoginServer getLoginServer()
  {
    return loginServer;
  }


  /**
   * Returns user intereface which was returned by server.
   *
   * @return The user interface which is returned by login.
   */
  public Object getUserInterface ()
  {
    return userInterface;
  }


  /**
   * Returns last exception which was thrown by <i>check()</i> method.
   *
   * @return The last exception which was thrown by <i>check()</i> method.
   */
  public Exception getException ()
  {
    return exception;
  }


  /**
   * Returns true if check is failed and an exception was thrown.
   *
   * @return <code>true</code> if checking is failed
   * and an exception has been thrown.
   */
  public boolean hasException ()
  {
    // True only while the last check failed, because check clears the exception at its start.
    boolean result = false;
    if (exception != null)
    {
      result = true;
    }
    return result;
  }


  /**
   * Sets an array of permissions required for this user.
   * 
   * @param permissions is an array of permissions required for this user.
   */
  public void setRequiredPermissions(Permission[] permissions)
  {
    requiredPermissions = permissions;
  }
  
  
  /**
   * Returns an array of permissions required for this user.
   * 
   * @return The array of permissions required for this user.
   */
  public Permission[] getRequiredPermissions()
  {
    return requiredPermissions;
  }
  
  
  /**
   * Shows login dialog and resets the OK state.
   */
  public void show()
  {
    // Each showing starts as not OK, so a success from an earlier showing never counts for a
    // cancelled one.
    isOK = false;
    super.show();
  }


  /**
   * Returns true if OK was chosen or false if Cancel.
   */
  public boolean isOK()
  {
    return isOK;
  }


  /** 
   * Overrides default implementation in above class.
   * @return true to make dialog close, false otherwise.
   * @param username is the given user name to check.
   * @param password is the given password to check.
   */
  public boolean check (String username, String password)
  {
    // check
    try
    {
      // clear fields
      loginServer = null;
      // The results of any earlier attempt are cleared first, so a failing attempt never reports
      // an older server, interface or exception.
      userInterface = null;
      exception = null;
      // create context
      Context initial;
      // With no environment set, the default context is used.
      if (env != null)
      {
        initial = new InitialContext(env);
      }
      else
      {
        initial = new InitialContext();
      }
      // login
      Object remote;
      try
      {
        remote = initial.lookup(jndiName);
      }
      finally
      {
        initial.close();
      }
      // Any lookup result that is not a LoginServer counts as an unknown server version, and check
      // returns false.
      if (remote instanceof LoginServer)
      {
        // hold login server until login succeeds
        LoginServer server = (LoginServer) remote;
        // log in
        userInterface = server.login(getUsername(), 
                                          getPassword().toCharArray(), 
                                          timeout);
        // check permissions
        if (userInterface instanceof ServerProxyRemote &&
            requiredPermissions != null)
        {
          ServerProxyRemote proxy = (ServerProxyRemote) userInterface;
          // Permissions are checked only for a ServerProxyRemote interface with a non-null array.
          // An empty array passes, and the first missing permission ends the check.
          for (int i = 0; i < requiredPermissions.length; ++i)
          {
            // if user does not have the permission
            if (!proxy.isAllowed(requiredPermissions[i]))
            {
              // set GUI message
              setErrorMessage(
                Messages.getString("GenericLoginDialog.User_is_not_authorized_7"));
              // The stored exception names the user and the missing permission, while the dialog
              // shows only the localized message.
              exception = new Exception(
                "User '" + getUsername() + "' " +
                "has not the following permission" + ": " +
                requiredPermissions[i].toString());
              return false;
            }
          }
        }
        // login succeeded
        loginServer = server;
        isOK = true;
        // This is the only path that sets isOK and returns true, which closes the dialog.
        return true;
      }
      else
      {
        // set message
        setErrorMessage(Messages.getString("GenericLoginDialog.Unknown_server_version_13")); //$NON-NLS-1$
        // remember exception
      	exception = new Exception("Unknown server version, login interface: " + remote); //$NON-NLS-1$
      }
    }
    // namiong exceptions
    catch (NamingException e)
    {
      // set message
      setErrorMessage(Messages.getString("GenericLoginDialog.Unable_to_locate_server_15"));       //$NON-NLS-1$
      // remember exception
      exception = e;
    }
    // security exception
    catch (SecurityException e)
    {
      // set message
      setErrorMessage(Messages.getString("GenericLoginDialog.Login_is_not_permitted_16"));
      // remember exception
      exception = e;
    }
    // remote exceptions
    catch (RemoteException e)
    {
      // set message
      setErrorMessage(Messages.getString("GenericLoginDialog.Unable_to_connect_to_server_17"));  //$NON-NLS-1$
      // remember exception
      exception = e;
    }
    catch (FailedLoginException e)
    {
      // set message
      setErrorMessage(Messages.getString("GenericLoginDialog.Wrong_user_name_or_password_18"));  //$NON-NLS-1$
      // remember exception
      exception = e;
    }
    catch (UserIsDisabledException e)
    {
      // set message
      setErrorMessage(Messages.getString("GenericLoginDialog.User_is_disabled_19"));  //$NON-NLS-1$
      // remember exception
      exception = e;
    }
    catch (InvalidUserNameException e)
    {
      // set message
      setErrorMessage(Messages.getString("GenericLoginDialog.User_name_missing_20"));  //$NON-NLS-1$
      // remember exception
      exception = e;
    }
    catch (BadLoginConfigurationException e)
    {
      // set message
      setErrorMessage(Messages.getString("GenericLoginDialog.Server_error_BadLoginConfiguratio_21")); //$NON-NLS-1$
      // remember exception
      exception = e;
    }
    catch (LoginMalfunctionException e)
    {
      // set message
      setErrorMessage(Messages.getString("GenericLoginDialog.Server_error_LoginMalfunction_22"));   //$NON-NLS-1$
      // remember exception
      exception = e;
    }
    // other Login excpetions
    catch (LoginException e)
    {
      // The specific login failures are caught above, so only other LoginExceptions arrive here. A
      // null or empty message falls back to a generic localized text.
      String message = e.getMessage();
      if (message == null || message.length() == 0)
      {
        message = Messages.getString("GenericLoginDialog.Login_failed_23"); //$NON-NLS-1$
      }
      // set message
      setErrorMessage(message);
      // remember exception
      exception = e;
    }
    // catch all
    catch (Exception e)
    {
      // set message
      setErrorMessage(Messages.getString("GenericLoginDialog.Unexpected_exception_24"));  //$NON-NLS-1$
      // remember exception
      exception = e;
      // print
      e.printStackTrace();
    }
    // final
    return false;
  }


}
