/*
 * Login dialog for the console that accepts a user only if the server login succeeds and the new
 * session holds the user.name.change permission. Its labels come from ServerConsole.LB, so that
 * bundle must be loaded before the dialog is built.
 */
package com.zenbetro.wfserverconsole;

import com.zenbetro.security.BasePermission;
import com.zenbetro.security.rmi.ServerProxyRemote;

import java.awt.Frame;
import java.rmi.RemoteException;

public class LogInDialog extends com.zenbetro.interfaces.LogInDialog{
		
	public LogInDialog(Frame frame, String title,Frame parent) {
		super(title, ServerConsole.LB.getString("umusername"), ServerConsole.LB.getString("umpass"),
			ServerConsole.LB.getString("umenter"), ServerConsole.LB.getString("umquit"),parent);
	}
	
	public LogInDialog(Frame parent) {
		this(null, ServerConsole.LB.getString("umlogintitle"),parent);
	}

	public boolean check(String name,String pass){
		try {
			
			boolean connect=ServerConsole.getProfile().connect(name,pass.toCharArray());
			if(!connect){
                setErrorMessage(ServerConsole.LB.getString("umerrorlogin"));
				return false;
			}
			ServerProxyRemote proxy=(ServerProxyRemote)ServerConsole.getProfile().getUI();
			boolean res=proxy.isAllowed(new BasePermission("user.name.change"));
			// A session without the permission is logged out again, so no login stays open when
			// the dialog rejects the user.
			if(!res){
                setErrorMessage(ServerConsole.LB.getString("umnotenoughprivileges"));
				ServerConsole.getProfile().disconnect();
				return false;
			}
			return connect;
			
		} catch (RemoteException ex) {
            setErrorMessage(ServerConsole.LB.getString("umconnectionfailed"));
			return false;
		}
	}
}
