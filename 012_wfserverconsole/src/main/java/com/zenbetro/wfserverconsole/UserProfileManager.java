/*
 * Holds one administrative session. connect looks up a LoginServer under AdmLogin through JNDI,
 * logs in and keeps the returned AdmUI, which getUI hands out. disconnect logs the stored user out
 * and clears both fields. Both methods build the JNDI context the same way: from a jndi.properties
 * resource found first through the thread's context class loader, then through this class, and
 * otherwise from the default environment.
 */
package com.zenbetro.wfserverconsole;

import com.zenbetro.security.rmi.LoginServer;
import com.zenbetro.workflow.manager.AdmUI;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.ServiceUnavailableException;
import javax.security.auth.login.LoginException;

public class UserProfileManager {

	private AdmUI admui;
	private String userName=null;
	
	public boolean connect(String un,char[] pass)throws RemoteException{
		// The name is stored before the login is tried, so disconnect will try a logout for this
		// name even after a failed login.
		userName=un;
		try{
			Hashtable table=null;
			InputStream is=null;
			try{
				is=Thread.currentThread().getContextClassLoader().getResourceAsStream("jndi.properties");
				Properties props=new Properties();
				// If the resource is missing, is is null and load throws. The catch then leaves
				// table null, and the failing close in finally is ignored.
				props.load(is);
				table=new Hashtable(props);
			}catch(Exception ex){
				table=null;
			}finally{
				try{is.close();}catch(Exception ex){};
			}
			if(table==null){
				try{
					is=getClass().getResourceAsStream("/jndi.properties");
					Properties props=new Properties();
					props.load(is);
					table=new Hashtable(props);
				}catch(Exception ex){
					table=null;
				}finally{
					try{is.close();}catch(Exception ex){};
				}
			}
			Context con;
			if(table==null){
				con=new InitialContext();
			}else{
				con=new InitialContext(table);
			}
			    
			try{
				LoginServer ls=(LoginServer)con.lookup("AdmLogin");
				// The third argument works out to 1000 * 60 * 30 = 1,800,000.
				admui=(AdmUI)ls.login(un,pass,1000*60*30);
			}finally{
				try{con.close();}catch(Exception ex){};
			}
		}catch(LoginException lge){
			lge.printStackTrace();
			admui=null;	
		}catch(RemoteException rexc){rexc.printStackTrace();throw rexc;
		}catch(ServiceUnavailableException sune){sune.printStackTrace();throw new RemoteException(sune.getMessage(),sune.getRootCause());
		}catch(NamingException nme){nme.printStackTrace();throw new RemoteException(nme.getMessage(),nme.getRootCause());
		}		
		return admui!=null;
	}
	
	public void disconnect(){
		// If no connect has been attempted, there is no user to log out.
		if(userName==null)return;		
		try{
			Hashtable table=null;
			InputStream is=null;
			try{
				is=Thread.currentThread().getContextClassLoader().getResourceAsStream("jndi.properties");
				Properties props=new Properties();
				props.load(is);
				table=new Hashtable(props);
			}catch(Exception ex){
				table=null;
			}finally{
				try{is.close();}catch(Exception ex){};
			}
			if(table==null){
				try{
					is=getClass().getResourceAsStream("/jndi.properties");
					Properties props=new Properties();
					props.load(is);
					table=new Hashtable(props);
				}catch(Exception ex){
					table=null;
				}finally{
					try{is.close();}catch(Exception ex){};
				}
			}
			Context con;
			if(table==null){
				con=new InitialContext();
			}else{
				con=new InitialContext(table);
			}
			    
			try{
				LoginServer ls=(LoginServer)con.lookup("AdmLogin");
				ls.logout(userName);
				// Both fields are cleared only after the logout call returns. Any failure is
				// swallowed below and leaves them set.
				userName=null;
				admui=null;
			}finally{
				try{con.close();}catch(Exception ex){};
			}
		}catch(LoginException lge){
			
		}catch(RemoteException rexc){
		}catch(ServiceUnavailableException sune){
		}catch(NamingException nme){
		}
	}
	
	public AdmUI getUI(){
		return admui;
	}
	
}
