/*
 * Holds the single login session. connect shows a login dialog and keeps the user name and CadUI
 * it returns. getCadUI checks the session and reopens the dialog when a probe fails, and
 * getLoginServer finds the login server through JNDI. The constructor registers a global AWT
 * listener that marks the user active on a mouse or key press, and it starts a thread that renews
 * the session through reget when activity was seen. userActive and cadUI are volatile because they
 * are written on the event and login paths and read by that thread.
 */
package com.zenbetro.workflow;

import com.zenbetro.interfaces.InterfaceManager;
import com.zenbetro.security.rmi.LoginServer;
import com.zenbetro.workflow.manager.CadUI;
import com.zenbetro.workflow.swing.WFLoginDialog;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.ServiceUnavailableException;
import javax.security.auth.login.LoginException;

public class ServerManager
{
  /**
   * 1,200,000 ms, which is 20 minutes. The same value is passed to reget, and a third of it
   * (400,000 ms) is the polling interval.
   */
  private final static long reconnecTime = 1000*60*20; // millisec
  private String un = "";
  private volatile CadUI cadUI = null;
  /**
   * Starts true, so the first pass renews as soon as a session exists.
   */
  private volatile boolean userActive = true;

  private static ServerManager instance = null;

  public static ServerManager getInstance()
  {
    if(instance==null)
      instance = new ServerManager();
    return instance;
  }

  private ServerManager()
  {
    // Register to handle mouse presses and key presses
    Toolkit.getDefaultToolkit().addAWTEventListener(
      new AWTEventListener()
      {
        public void eventDispatched(AWTEvent event)
        {
          if(event.getID() == MouseEvent.MOUSE_PRESSED ||
            event.getID() == KeyEvent.KEY_PRESSED)
          {
            userActive=true;
          }
        }
      },
      AWTEvent.MOUSE_EVENT_MASK|
      AWTEvent.KEY_EVENT_MASK
    );

    // Thread for session control
    new Thread()
    {
      public void run()
      {
        while(true)
        {
          if(userActive)
          {
            if(cadUI!=null)
            {
              try 
              {
                cadUI.reget(reconnecTime);
              } 
              catch (RemoteException e){};
            }
            // Cleared even when cadUI is null or reget failed, so renewals stop while the user is
            // idle and resume after the next press.
            userActive = false;
          }
    
          try {Thread.sleep(reconnecTime/3);} 
          catch (InterruptedException e){}
        }
      }
    }.start();
  }

  // Connect to session
  public boolean connect()
  {
    WFLoginDialog logDlg = new WFLoginDialog();
    InterfaceManager.centerFrameOnScreen(logDlg);
    logDlg.show();

    // Read after show returns, and stored even when the dialog was cancelled.
    un = logDlg.getUserName();
    cadUI = logDlg.getCadUI();

    logDlg.dispose();    
    return logDlg.isOK();
  }
  
  // Get current CAD interface
  public CadUI getCadUI()
  {
    // Probes the session with getCompanyName and reget. Any exception, including one from a null
    // cadUI before the first login, opens the login dialog. The loop repeats the probe after each
    // confirmed login and returns null once the user cancels.
    boolean sesionReady = false;
    boolean tryagain = false;
    
    do
    {
      tryagain = false;
      try
      {
        cadUI.getCompanyName();
        cadUI.reget(reconnecTime);
        sesionReady = true;
      }
      catch(Exception ex)
      {
        tryagain = connect();
      }
    } while(tryagain);
    
    if(!sesionReady)
      return null;
    else
      return cadUI;
  }

  // Login name
  public String getUsername()
  {   return un; }
  
  // Server login
  public LoginServer getLoginServer() throws LoginException, RemoteException, ServiceUnavailableException, NamingException
  {
    // Tries jndi.properties through the context class loader, then from the class path root, and
    // falls back to a default InitialContext. A missing resource makes load fail, and the null
    // close is ignored. The context is closed after the CadLogin lookup.
    Context con;
    Hashtable table = null;
    InputStream is = null;
    
    try
    {
      is = Thread.currentThread().getContextClassLoader().getResourceAsStream("jndi.properties");
      Properties props = new Properties();
      props.load(is);
      table = new Hashtable(props);
    }
    catch (Exception e)
    {
      table = null;
    }
    finally
    {
      try {is.close();} catch (Exception ex) {}
    }

    if(table == null)
    {
      try
      {
        is = this.getClass().getResourceAsStream("/jndi.properties");
        Properties props = new Properties();
        props.load(is);
        table = new Hashtable(props);
      }
      catch (Exception e)
      {
        table = null;
      }
      finally
      {
        try {is.close();} catch (Exception ex) {}
      }
    }

    if(table == null)
      con = new InitialContext();
    else
      con = new InitialContext(table);
      
    try
    {
      return (LoginServer)con.lookup("CadLogin");
    }
    finally
    {
      try {con.close();} catch (Exception ex) {}
    }
  }  

}
