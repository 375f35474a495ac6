/*
 * Starts the server console. It loads the localised resource bundle, tries to set a look and feel,
 * and shows the login dialog centred on the screen. The process exits with status 1 unless the
 * login was accepted, and then it opens the user management dialog, also centred. The session
 * manager and the bundle LB are static so that other classes can reach them.
 */
package com.zenbetro.wfserverconsole;

import com.zenbetro.utils.language.LanguageManager;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.UIManager;

public class ServerConsole {
    
    private static UserProfileManager userManag=new UserProfileManager();
    
    public static UserProfileManager getProfile(){
        return userManag;
    }
    
    public static   String language_resouce_file="wf_console";    
    public static ResourceBundle LB;    
    public void initLanguage(){     
        LanguageManager lmgr=LanguageManager.getInstance();
        // LanguageManager picks the locale for this bundle name, and the bundle is then loaded in
        // that locale. LB stays null until this runs, and the login dialog reads it.
        Locale lcl=lmgr.getSelectedLocale(language_resouce_file,getClass().getClassLoader(),null,false);        
        LB=ResourceBundle.getBundle(language_resouce_file,lcl);        
    }
	
	public ServerConsole() {
        initLanguage();
        try {
            // If the look and feel cannot be set, only a message is printed and Swing keeps its
            // default look.
            UIManager.setLookAndFeel("com.incors.plaf.kunststoff.KunststoffLookAndFeel");
        } catch(Exception ex) {
            System.out.println("Look And Feel 'Kunststoff' not found!");
        }
		
		LogInDialog LogDialog=new LogInDialog(null);
        LogDialog.pack();
		Dimension LogscreenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension LogframeSize = LogDialog.getSize();

		// The size is clamped to the screen so the centring offsets are never negative. For
		// example, a dialog 1200 wide on a 1024 wide screen is treated as 1024 wide, which gives x
		// = 0.
		if (LogframeSize.height > LogscreenSize.height) {
		  LogframeSize.height = LogscreenSize.height;
		}
		if (LogframeSize.width > LogscreenSize.width) {
		  LogframeSize.width = LogscreenSize.width;
		}
		LogDialog.setLocation((LogscreenSize.width - LogframeSize.width) / 2,(LogscreenSize.height - LogframeSize.height) / 2);
		LogDialog.setVisible(true);
		
		if(!LogDialog.isOK())System.exit(1);
		
        UserManagementDialog dlg=new UserManagementDialog();
        dlg.validate();
        //Center the window
        dlg.pack();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dlgSize = dlg.getSize();
        if (dlgSize.height > screenSize.height) {
          dlgSize.height = screenSize.height;
        }
        if (dlgSize.width > screenSize.width) {
          dlgSize.width = screenSize.width;
        }
        dlg.setLocation((screenSize.width - dlgSize.width) / 2, (screenSize.height - dlgSize.height) / 2);
        dlg.setVisible(true);
	}

    public static void main(String[] args) {
        new ServerConsole();
    }
}
