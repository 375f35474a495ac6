/*
 * Login dialog that checks credentials against the workflow login server and keeps the session
 * object it returns. check takes the entered name and password, logs in through ServerManager,
 * requires the cad.wf.load permission, and turns each kind of failure into a localized message
 * through setErrorMessage. getCadUI and getUserName expose the outcome afterwards.
 */
package com.zenbetro.workflow.swing;

import com.zenbetro.interfaces.LogInDialog;
import com.zenbetro.security.BasePermission;
import com.zenbetro.security.rmi.LoginServer;
import com.zenbetro.workflow.ServerManager;
import com.zenbetro.workflow.manager.CadUI;

import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.ResourceBundle;

import javax.naming.NamingException;
import javax.naming.ServiceUnavailableException;
import javax.security.auth.login.LoginException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Login dialog for WF application
 */

public class WFLoginDialog extends LogInDialog {
	
	static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");
	
	private CadUI cadUI = null;
	private String un="";
	private Log logger=null;

	public WFLoginDialog () {
		super (res.getString("Label_Login"),
				res.getString("Label_Username"),
				res.getString("Label_Password"),
				res.getString("Button_OK_Label"),
				res.getString("Button_Cancel_Label"),
				(Frame)null);
		// Class for the logger is resolved by name once and cached in loginDialogClass.
		Class c = loginDialogClass;
		if (c == null) {
			try {
				c = Class.forName("com.zenbetro.workflow.swing.WFLoginDialog");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			loginDialogClass = c;
		}
		logger = LogFactory.getLog(c);
	}
	
   public boolean check (String userName, String password) {
	   // User name is stored before the attempt, so getUserName returns it even after a failed
	   // login; the password goes to the server as a char array.
	   un = userName;
	   char pass[] = password.toCharArray();
	   try {
	   	ServerManager sM = ServerManager.getInstance();
	   	LoginServer loginServer= sM.getLoginServer();
		   cadUI = (CadUI)loginServer.login(un, pass, 1200000L);
		   // A successful login without the cad.wf.load permission is still rejected with the
		   // not-enough-privileges message, though cadUI keeps the returned object.
		   if (!cadUI.isAllowed(new BasePermission("cad.wf.load"))) {
			   setErrorMessage(res.getString("ERR_notenoughprivileges"));
			   return false;
		   }
		   return true;
	   }
	   catch(LoginException lge) {
		   logger.debug("Login failed: wrong username",lge);
		   setErrorMessage(res.getString("ERR_WrongUsername"));
		   return false;
	   }
	   catch (RemoteException rexc) {
		   logger.debug("Login failed: remote exception, server N/A",rexc);
		   setErrorMessage(res.getString("ERR_ServerNA"));
		   return false;		   
	   }
	   catch (ServiceUnavailableException sune) {
		   logger.debug("Login failed: service N/A",sune);
		   setErrorMessage(res.getString("ERR_ServerNA"));
		   return false;		   
	   }
	   catch (NamingException nme) {
		   logger.debug("Login failed: naming exception",nme);
		   setErrorMessage(res.getString("ERR_WrongServer"));
		   return false;		   
	   }
   }

   public CadUI getCadUI() { return cadUI; }
   public String getUserName() {return un;}

   static Class loginDialogClass;
}
