/*
 * Launches the workflow editor. main chooses a look and feel. The constructor sets the locale and
 * requires a login, then shows a splash while the main frame is built, sized and made visible.
 */
package com.zenbetro.workflow;

import com.zenbetro.interfaces.InterfaceManager;
import com.zenbetro.interfaces.SplashManager;
import com.zenbetro.security.rmi.LoginServer;
import com.zenbetro.utils.language.LanguageManager;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.UIManager;

public class WFApplication
{
  boolean packFrame = false;

  public WFApplication()
  {
    // The locale is made the JVM default before any WorkflowRes bundle is loaded, so later
    // getBundle calls use it.
    Locale locale = LanguageManager.getInstance().getSelectedLocale(
        "com.zenbetro.res.WorkflowRes",getClass().getClassLoader(),null,false);
    Locale.setDefault(locale);

    // Init Session
    ServerManager sM = ServerManager.getInstance();
    // When login fails or is cancelled, this tries to log out the entered user name, ignores any
    // error, and exits with status 1.
    if(!sM.connect())
    {
      try
      {
        // Cancel conection
        LoginServer loginServer = sM.getLoginServer();
        loginServer.logout(sM.getUsername());
      }
      catch(Exception e) {};
      System.exit(1);
    }
    ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");
    SplashManager splash = new SplashManager(res.getString("MainFrame_AppTitle"));
    splash.showSplash();

    MainFrame frame = new MainFrame();
    if (packFrame)
      frame.pack();
    else
      frame.validate();

    //Fill the screen
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The frame fills the screen width and the height less 25 pixels at (1,1), and the saved
    // component state loaded next may then change it.
    frame.setSize(screenSize.width, screenSize.height-25);
    frame.setLocation(1, 1);

    InterfaceManager.loadTopLevelComponentState(frame, "teamAtwork_cad_editor");    
    try
    {
      Thread.sleep(500);
    } 
    catch (InterruptedException e){}
    
    //Show the frame
    frame.setVisible(true);
    Thread.yield();
    splash.closeSplash();
  }

  public static void main(String[] args)
  {
    try 
    {
      // Falls back to the cross-platform look and feel and prints the first exception.
      UIManager.setLookAndFeel("com.incors.plaf.kunststoff.KunststoffLookAndFeel");
    }
    catch (Exception e)
    {
      try
      {
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
      }
      catch (Exception e1){}
      e.printStackTrace();
    }
    
    new WFApplication();
  }
}
