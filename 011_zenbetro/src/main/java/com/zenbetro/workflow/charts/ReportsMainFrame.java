/*
 * Builds the main reporting window. The constructor runs a login dialog and throws if the login is
 * canceled or yields no user interface. init then starts a daemon timer that renews the session
 * and fills the frame with a logo panel and two browser tabs. The browsers share the login dialog
 * and the timer task, and the task also holds the logo panel. main sets the look and feel,
 * requests six permissions, opens the frame centered and logs the user out before exiting when the
 * window closes.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.interfaces.JLogoPanel;
import com.zenbetro.interfaces.LogInDialog;
import com.zenbetro.security.BasePermission;
import com.zenbetro.ui.Utils;
import com.zenbetro.utils.language.LanguageManager;
import com.zenbetro.workflow.manager.EmployeeUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.security.Permission;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Timer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

public class ReportsMainFrame extends JFrame 
{
	/**
	 * Runs when the class loads, before any frame exists, so the selected locale is already the
	 * JVM default when messages are looked up.
	 */
	static 
	{
		// Resources are looked up with the class loader that loaded this class
        Locale newLocale = LanguageManager.getInstance().getSelectedLocale("reports", ReportsMainFrame.class.getClassLoader(),null,false);
		Locale.setDefault(newLocale);
	}   
    
    private String title;
    
    GenericLoginDialog loginDialog;
    private long timeout;
    
	private RegetTimerTask regetTimerTask;
	private Timer regetTimer;
	
	JPanel contentPane;
	BorderLayout mainBorderLayout = new BorderLayout();
    JLogoPanel logoPanel = null;
	
    ProjectBrowser projectBrowser = null;
    OrganizationBrowser orgBrowser = null;
    
    JTabbedPane mainTabbedPane = null;
    
    Icon projectIcon = null;
    Icon orgIcon = null;
    
  //Construct the frame
  public ReportsMainFrame( String title,
    String[] loginDialogLabels,
    Hashtable env,
    Permission[] requiredPermissions,
    long timeout )
        throws Exception
  {
    super();
    
    this.title = title;
	this.timeout = timeout;
	
    // Custom labels need at least five entries. Null or fewer entries fall back to the dialog's
    // default labels, and entries past the fifth are ignored.
    if ( loginDialogLabels != null && loginDialogLabels.length >= 5 )
        loginDialog =
	        new GenericLoginDialog( loginDialogLabels[ 0 ],
	            loginDialogLabels[ 1 ],
	            loginDialogLabels[ 2 ],
	            loginDialogLabels[ 3 ],
	            loginDialogLabels[ 4 ],
	            this );
    else
    	loginDialog = new GenericLoginDialog( this );
    
	loginDialog.setJNDIProperties( env );
	loginDialog.setRequiredPermissions( requiredPermissions );
    
	loginDialog.pack();
    loginDialog.setLocationRelativeTo( null );
    loginDialog.show();
    
	// Both checks throw, so a frame is built only for a confirmed login that has a user interface.
	if ( !loginDialog.isOK() )
		throw new Exception( "Login was canceled." );
	
    if ( loginDialog.getUserInterface() == null )
    	throw new Exception( "Unable to open browser." );
    
    init();
  }

  private void initTimer()
  {
    // A daemon timer, so it does not keep the JVM running on its own.
    regetTimer = new Timer( true );
    
    // The period is timeout / 3 in milliseconds, with the first run right away. The 900000 ms
    // timeout from main gives a run every 300000 ms. Timer.schedule rejects a period of zero, so
    // the timeout must be at least 3.
    regetTimerTask = new RegetTimerTask( loginDialog, timeout );
    
    // The task will run every third of the allowed timeout
    regetTimer.schedule( regetTimerTask, new Date(),
		timeout / 3 );
  }
  
  private void init()
    throws Exception
  {
    // Started first because the logo panel and both browsers below are handed the timer task;
    // without it they would receive null.
    initTimer();
	  
    setIconImage(
        Toolkit.getDefaultToolkit().createImage( getClass().getResource(
            "/org/javalobby/icons/16x16/Paste.gif" ) ) );
    
    setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
      
    projectIcon = new ImageIcon(
    		getClass().
    			getResource( "/toolbarButtonGraphics/general/Copy16.gif" ) );
        
    orgIcon = new ImageIcon(
    		getClass().
    			getResource( "/com/zenbetro/projectreports/images/department16.gif" ) );
        
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout( mainBorderLayout );
    this.setSize( new Dimension( 800, 600 ) );
    
    this.setTitle( title != null ? title : Messages.getString( "ReportsMainFrame.Reports_Tool_6" ) );

    //---Logo Panel ---
    Object obj = loginDialog.getUserInterface();
    
    // These defaults stay when the user interface is not an EmployeeUI. If getCompanyName succeeds
    // but getEmployeeName throws, the company name is kept along with the login username.
    String companyName = Messages.getString( "ReportsMainFrame.Unknown_Company_7" );
    String userName = ( (LogInDialog) loginDialog ).getUsername();
    
    try
    {
        if ( obj instanceof EmployeeUI )
        {
        	EmployeeUI ui = (EmployeeUI) obj;
        	
            companyName = ui.getCompanyName();
            userName = ui.getEmployeeName();
        }
    }
    catch ( Exception e )
    {
    }
    
    logoPanel = new JLogoPanel( companyName, userName, this.getTitle(), false );
    regetTimerTask.setLogoPanel( logoPanel );
    
    contentPane.add( logoPanel, BorderLayout.NORTH );
    //---END--- /Logo Panel ---
    
    projectBrowser = new ProjectBrowser( this, regetTimerTask );
    // Both browsers get this frame and the same timer task.
    orgBrowser = new OrganizationBrowser( this, regetTimerTask );

    mainTabbedPane = new JTabbedPane( JTabbedPane.TOP );
    
    mainTabbedPane.addTab( Messages.getString( "ReportsMainFrame.Project_Reports_8" ), 
    		projectIcon, projectBrowser, null );
    mainTabbedPane.addTab( Messages.getString( "ReportsMainFrame.Organization_Reports_9" ), 
    		orgIcon, orgBrowser, null );
    
    contentPane.add( mainTabbedPane, BorderLayout.CENTER );
  }
  
  //Main method
  public static void main( String[] args )
  {
    try
    {
      try
      {
        // If this look and feel cannot be loaded, the default one stays in place.
        UIManager.setLookAndFeel( "com.incors.plaf.kunststoff.KunststoffLookAndFeel" );
      }
      catch ( Exception e )
      {
      }
      
      Hashtable env = null;
      
      Permission[] requiredPermissions = new Permission[]
          {
              new BasePermission( "wf.employee.getcompanyname" ),
              new BasePermission( "wf.employee.getname" ),
              new BasePermission( "wf.employee.workflow.list" ),
              new BasePermission( "wf.employee.getprojects" ),
              new BasePermission( "wf.project.getactivetasks" ),
              new BasePermission( "wf.project.gethistory" )
          };
      
      // The timeout is 15 * 60 * 1000 = 900000 ms, and no title, no custom labels and a null
      // environment are passed.
      ReportsMainFrame mainFrame = 
        new ReportsMainFrame( null, null, env, requiredPermissions, 15 * 60 * 1000 );  
      
      mainFrame.validate();

      // Center the window
      Point p = Utils.getCentralFramePosition( mainFrame.getSize() );
      mainFrame.setLocation( p );

      mainFrame.addWindowListener(new WindowAdapter()
      {
        public void windowOpened(WindowEvent e) 
        {
            // Sets the project browser's divider to 30% once the window is open and laid out.
            mainFrame.projectBrowser.splitPane.setDividerLocation( 0.3 );
        }	
		
        public void windowClosing(WindowEvent e) 
        {
            try 
            {
                // Logout errors are swallowed, so System.exit still runs.
                mainFrame.loginDialog.getLoginServer().logout( 
                        ( (LogInDialog) mainFrame.loginDialog ).getUsername() );
            } 
            catch ( Exception e1 ) 
            {
            }
            System.exit( 0 );
        }
    
      });
      
      mainFrame.show();
    }
    catch ( Exception e )
    {
      // Any failure, including a canceled login, is printed and the process exits with status 0.
      e.printStackTrace();
      System.exit(0);
    }
  }
}
