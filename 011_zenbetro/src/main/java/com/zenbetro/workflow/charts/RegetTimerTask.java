/*
 * Keeps the server session alive while the user is active. Each timer run that follows a
 * notifyUserIsActive call clears the flag and, when the login dialog's user interface is a
 * ServerProxyRemote, calls reget on it with the stored timeout. A failed call is kept for callers
 * to read through hasException and getException, and the time of the attempt through
 * getLastRegetAttempt.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.interfaces.JLogoPanel;
import com.zenbetro.security.rmi.ServerProxyRemote;

import java.util.Date;
import java.util.TimerTask;

public class RegetTimerTask extends TimerTask
{
    private GenericLoginDialog loginDialog;
    private long timeout;
    
    private JLogoPanel logoPanel;
    
    /**
     * Set by notifyUserIsActive and cleared by run, so runs with no activity between them do
     * nothing.
     */
    private boolean userIsActive;
    private Date lastRegetAttempt;
    
    private Exception exception;
    
    public RegetTimerTask( GenericLoginDialog loginDialog,
        long timeout )
    {
        super();
        
        if ( loginDialog == null )
            throw new IllegalArgumentException( "Login dialog is null." );
        
        this.loginDialog = loginDialog;
        this.timeout = timeout;
        
        exception = null;
        userIsActive = false;
    }

    public void notifyUserIsActive()
    {
        userIsActive = true;
    }
    
    public boolean userIsActive()
    {
        return userIsActive;
    }
	
	public void setTimeout( long timeout )
    {
		this.timeout = timeout;
	}

    public long getTimeout()
    {
        return timeout;
    }

    public GenericLoginDialog getLoginDialog()
    {
        return loginDialog;
    }
    
    public Date getLastRegetAttempt()
    {
        return lastRegetAttempt;
    }
    
    public boolean hasException()
    {
        if ( exception != null )
            return true;
        
        return false;
    }
    
    public Exception getException()
    {
        return exception;
    }
    
	public void run()
	{
	    if ( !userIsActive )
	        return;
	    
	    userIsActive = false;
	    // Cleared only on active runs, so hasException reports the most recent run that actually
	    // tried to reget.
	    exception = null;
	    
        Object ui = loginDialog.getUserInterface();
        
        if ( !( ui instanceof ServerProxyRemote ) )
            return;
        
        ServerProxyRemote proxy = (ServerProxyRemote) ui;
        
		try
		{
		    // Stamped before the call, so it records an attempt whether or not the call succeeds.
		    lastRegetAttempt = new Date();
            proxy.reget( timeout );
		}
		catch ( Exception e )
		{
		    exception = e;
		}
	}
    
    public JLogoPanel getLogoPanel()
    {
        return logoPanel;
    }
    
    public void setLogoPanel( JLogoPanel panel )
    {
        this.logoPanel = panel;
    }
}
