package com.zenbetro.workflow.charts;

import com.zenbetro.interfaces.LogInDialog;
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
 * Generic properties - based login dialog. It uses JNDI for server search.
 */

public class GenericLoginDialog extends LogInDialog implements UserInterfaceProvider {
    // DEFAULT_TIMEOUT value
    public static final long DEFAULT_TIMEOUT = 15 * 60 * 1000;
    // DEFAULT_JNDI_NAME value
    public static final String DEFAULT_JNDI_NAME = "EmpLogin";

    // loginServer value
    private LoginServer loginServer;
    // login timeout in milliseconds
    private long timeout = DEFAULT_TIMEOUT;
    // JNDI environment props.
    private Hashtable env;
    // JNDI name of the Login server
    private String jndiName = DEFAULT_JNDI_NAME;

    // User Interface value
    private Object userInterface;


    // Exception contains login error message
    private Exception exception;

    // indicates that the last login check succeeded
    private boolean isOK = false;

    // requiredPermissions value
    private Permission[] requiredPermissions;


    /**
     * Creates login dialog.
     *
     * @param owner frame.
     */
    public GenericLoginDialog(Frame owner) {
        this(
                Messages.getString("GenericLoginDialog.Login_2"),
                Messages.getString("GenericLoginDialog.User_name_3"),
                Messages.getString("GenericLoginDialog.Password_4"),
                Messages.getString("GenericLoginDialog.OK_5"),
                Messages.getString("GenericLoginDialog.Cancel_6"),
                owner
        );
    }

    /**
     * Creates login dialog.
     *
     * @param title          dialog title.
     * @param userNamePrompt user name prompt.
     * @param passwordPrompt password prompt.
     * @param okLabel        button label.
     * @param cancelLabel    button label.
     * @param owner          frame.
     */
    public GenericLoginDialog(String title,
                              String userNamePrompt,
                              String passwordPrompt,
                              String okLabel,
                              String cancelLabel,
                              Frame owner) {
        super(title, userNamePrompt, passwordPrompt, okLabel, cancelLabel);
    }

    /**
     * Sets login timeout.
     *
     * @param timeout login timeout in milliseconds.
     */
    public void setTimeout(long timeout) {
        // No range check here; the value is passed to loginServer.login on every check.
        this.timeout = timeout;
    }

    /**
     * Retrieves login timeout.
     *
     * @return timeout login timeout in milliseconds.
     */
    public long getTimeout() {
        return timeout;
    }

    /**
     * Sets JNDI environment properties.
     *
     * @param env environment properties.
     */
    public void setJNDIProperties(Hashtable env) {
        // The table is kept by reference, so addJNDIProperty writes into the caller's table; null
        // makes check use the default InitialContext.
        this.env = env;
    }

    /**
     * Retrieves JNDI environment properties.
     */
    public Hashtable getJNDIProperties() {
        return env;
    }

    /**
     * Sets JNDI name of the Login server.
     *
     * @param jndiName JNDI name.
     */
    public void setJNDIName(String jndiName) {
        this.jndiName = jndiName;
    }

    /**
     * Retrieves JNDI name of the Login server.
     *
     * @return JNDI name
     */
    public String getJNDIName() {
        return jndiName;
    }

    /**
     * Adds JNDI environment property.
     *
     * @param key key.
     * @param value value.
     */
    public void addJNDIProperty(Object key, Object value) {
        // The table is created on the first added property.
        if( env == null ) {
            env = new Hashtable();
        }

        env.put( key, value );
    }

    /**
     * Clears JNDI environment properties.
     */
    public void clearJNDIProperties() {
        // After this, check looks up the server with the default InitialContext environment.
        env = null;
    }

    /**
     * Gets login server.
     *
     * @return login server.
     */
    public LoginServer getLoginServer() {
        return loginServer;
    }

    /**
     * Retrieves user interface.
     */
    public Object getUserInterface() {
        return userInterface;
    }

    /** Retrieve exception, if any.
     *  @see #hasException
     */
    public Exception getException() { return exception; }

    /** Returns true if <code>getException</code> returns non-null value.
     */
    public boolean hasException() { return exception != null ? true : false; }

    /**
     * Sets permissions required to get authorization.
     *
     * @param permissions required permissions.
     */
    public void setRequiredPermissions(Permission[] permissions) {
        // Null skips the permission check; an empty array lets every login pass it.
        requiredPermissions = permissions;
    }

    /**
     * Retrieves permissions required to get authorization.
     *
     * @return permissions required permissions.
     */
    public Permission[] getRequiredPermissions() {
        return requiredPermissions;
    }

    /**
     * Displays login dialog.
     */
    public void show() {
        // Reset so isOK reports only a check made while this dialog is shown.
        isOK = false;

        super.show();
    }

    /**
     * Returns <i>true</i> if the last login check succeeded,
     * <i>false</i> otherwise.
     */
    public boolean isOK() {
        return isOK;
    }

    /**
     * Checks user name and password.
     *
     * @param username user name.
     * @param password user password.
     * @return <i>true</i> if user name and password are accepted by login
     *         server and <i>false<i/> otherwise.
     */
    public boolean check(String username, String password) {
        try {
            // Previous results are cleared first, so a failed check leaves no stale server,
            // interface or exception behind.
            loginServer = null;

            userInterface = null;

            exception = null;

            // lookup JNDI
            Context context = null;

            if( env != null ) {
                context = new InitialContext( env );

            } else {
                context = new InitialContext();
            }

            Object proxy;

            try {
                proxy = context.lookup( jndiName );
            } finally {
                context.close();
            }

            // Any other object bound under jndiName is reported as an unknown server version.
            if( proxy instanceof LoginServer ) {
                loginServer = ( LoginServer ) proxy;

                // login on server
                userInterface = loginServer.login(
                        getUsername(),
                        getPassword().toCharArray(),
                        timeout );

                // Permissions are checked only when the returned interface is a ServerProxyRemote;
                // other interfaces skip the check.
                if( userInterface instanceof ServerProxyRemote ) {
                    // check permissions - server side
                    if( requiredPermissions != null ) {
                        ServerProxyRemote serverProxy = ( ServerProxyRemote )
                                userInterface;

                        for( int i = 0; i < requiredPermissions.length; i++ ) {
                            // Stops at the first denied permission; loginServer and userInterface
                            // stay set, but isOK stays false.
                            if( !serverProxy.isAllowed( requiredPermissions[ i ] ) ) {
                                setErrorMessage(
                                        Messages.getString("GenericLoginDialog.User_is_not_authorized_7") );

                                exception = new Exception(
                                        new StringBuffer( "User '" ).
                                        append( getUsername() ).
                                        append( "' " ).append( "has not the following permission" ).
                                        append( ": " ).
                                        append( requiredPermissions[ i ].
                                        toString() ).
                                        toString() );

                                return false;
                            }
                        }
                    }
                }

                // The only place isOK becomes true.
                isOK = true;

                return true;

            } else {
                // Falls through to return false with exception set.
                setErrorMessage( Messages.getString("GenericLoginDialog.Unknown_server_version_13") );

                exception = new Exception( new StringBuffer( "Unknown server version, login interface: " ).
                        append( proxy ).
                        toString() );
            }

        } catch( javax.naming.NamingException ne ) {
            // server not bound
            setErrorMessage( Messages.getString("GenericLoginDialog.Unable_to_locate_server_15") );

            exception = ne;


        } catch( java.lang.SecurityException se ) {
            // login not permitted
            setErrorMessage( Messages.getString("GenericLoginDialog.Login_is_not_permitted_16") );

            exception = se;


        } catch( java.rmi.RemoteException re ) {
            setErrorMessage( Messages.getString("GenericLoginDialog.Unable_to_connect_to_server_17") );
            exception = re;


        } catch( javax.security.auth.login.FailedLoginException fle ) {
            // wrong credentials
            setErrorMessage( Messages.getString("GenericLoginDialog.Wrong_user_name_or_password_18") );
            // FailedLoginException is a LoginException, so its catch has to stay above the general
            // LoginException catch.
            exception = fle;

        } catch( javax.security.auth.login.LoginException le ) {
            // login exception

            // retrieve exception reason
            String message = le.getMessage();

            // A null or empty reason falls back to the localized generic failure text.
            if( message == null || message.length() == 0 ) {
                message = Messages.getString("GenericLoginDialog.Login_failed_23");
            }

            setErrorMessage( message );

            exception = le;

        } catch( Exception e ) {
            // unexpected exception
            setErrorMessage( Messages.getString("GenericLoginDialog.Unexpected_exception_24") );

            exception = e;

            // Only unexpected exceptions are printed; the others are reported through the error
            // message alone.
            e.printStackTrace();
        }

        // Every failure path ends here with exception set and isOK false.
        return false;
    }
}
