/*
 * Runs the reports tool: a static block picks the module locale, and the constructor puts
 * everything behind a login dialog, showing a splash and building the frame only after a
 * successful login. init starts a daemon timer that runs a RegetTimerTask against the login
 * dialog. It then fills the window with a logo panel and two tabs, a ProjectBrowser and an
 * OrganizationBrowser, and both are given the same timer task. main supplies the required
 * permissions and a fifteen minute timeout, centers and shows the frame, and closes the splash
 * once the window opens. The static mainFrame is shared by main, its window listener and logout,
 * which ends the server session on close or on a startup failure.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.interfaces.JLogoPanel;
import com.zenbetro.interfaces.SplashDlg;
import com.zenbetro.security.BasePermission;
import com.zenbetro.ui.Utils;
import com.zenbetro.utils.language.LanguageManager;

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
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * 
 * This is the main frame of the reports tool.
 * 
 */
public class ReportsMainFrame extends JFrame {

    /**
     * Set by the constructor once login succeeds and again by main; the window listener and
     * logout reach the frame through it.
     */
    private static ReportsMainFrame mainFrame;

    /**
     * Window title; when it is null, init falls back to the localized tool name, which is what
     * main gets by passing null.
     */
    private String title;
    private GenericLoginDialog loginDialog;
    /**
     * Session timeout in milliseconds, passed to the timer task; the task reruns every third of
     * it, so main's 900000 gives a 300000 ms period, which is five minutes.
     */
    private long timeout;
    private RegetTimerTask regetTimerTask;
    /**
     * Created with true, so it runs as a daemon thread and does not keep the JVM alive on its own.
     */
    private Timer regetTimer;
    /**
     * Stays null until login succeeds; main checks for null before disposing it.
     */
    private SplashDlg splash = null;
    
    JPanel contentPane;
    BorderLayout mainBorderLayout = new BorderLayout();
    JLogoPanel logoPanel = null;
    /**
     * Package-visible because main's window listener reaches projectBrowser.splitPane through it.
     */
    ProjectBrowser projectBrowser = null;
    OrganizationBrowser orgBrowser = null;
    JTabbedPane mainTabbedPane = null;
    Icon projectIcon = null;
    Icon orgIcon = null;
    
    static {
    	// Runs once when the class loads, before any frame is built, so the dialogs created later
    	// already see the module locale as the default.
    	LanguageManager languageManager = LanguageManager.getInstance();
    	Locale	moduleLocale = languageManager.getSelectedLocale 
    		("reports", ReportsMainFrame.class.getClassLoader(),
    			null, false);
    			
    	// Just sets the default locale.
    	Locale.setDefault(moduleLocale);
    }

	public ReportsMainFrame(String title, String[] loginDialogLabels,
			Hashtable env, Permission[] requiredPermissions,
			long timeout) throws Exception
	{
		this.title = title;
		this.timeout = timeout;
		// The custom-label constructor needs five labels; a null array or one with fewer than five
		// entries falls back to the dialog's default labels, and any extra entries are ignored.
		if(loginDialogLabels == null || loginDialogLabels.length < 5)
			this.loginDialog = new GenericLoginDialog(this);
		else
			this.loginDialog = new GenericLoginDialog(loginDialogLabels[0],
				loginDialogLabels[1], loginDialogLabels[2],
				loginDialogLabels[3], loginDialogLabels[4], this);
		loginDialog.setJNDIProperties(env);
		loginDialog.setRequiredPermissions(requiredPermissions);
		loginDialog.pack();
		loginDialog.setLocationRelativeTo(null);
		// isOK is read as soon as show returns, so the rest of the constructor depends on the
		// login dialog having finished by then.
		loginDialog.show();
		// A cancelled login and a login with no user interface both end as exceptions, leaving the
		// frame unbuilt and mainFrame not yet set to this instance.
		if(!loginDialog.isOK())
			throw new Exception("Login was canceled.");
        if(loginDialog.getUserInterface() == null)
            throw new Exception("Unable to open browser.");
			
		// Splash window is required only if user logged in successfully.
		splash = new SplashDlg(Messages.getString("ReportsMainFrame.Reports_Tool_6")); //$NON-NLS-1$
		splash.pack();
		splash.setLocationRelativeTo(null);
		splash.show();

		// Lets logout reach this session even if init fails.
		mainFrame = this;
       init();
    }
	
	/*
	 * This method connects this frame and login frame via RegetTimer.
	 */
	private void initTimer() {
		regetTimer = new Timer(true);
		regetTimerTask = new RegetTimerTask(loginDialog, timeout);
		// The first run is immediate, since the start date is now, and later runs come every
		// timeout/3 ms; a timeout under 3 gives a period of 0, which Timer.schedule rejects with
		// IllegalArgumentException.
		regetTimer.schedule(regetTimerTask, new Date(), timeout/3);
	}
    //Component initialization
    private void init() throws Exception {
		// The timer starts first so that regetTimerTask exists before the logo panel and the
		// browsers are handed to it below.
		initTimer();
	    setIconImage(
	    	Toolkit.getDefaultToolkit().createImage(
	    	    getClass().getResource(
	    			"/org/javalobby/icons/16x16/Paste.gif")));
        // Closing only disposes the frame; ending the process is left to main's windowClosing
        // handler.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        projectIcon = new ImageIcon(
        	getClass().getResource("/toolbarButtonGraphics/general/Copy16.gif"));
        orgIcon = new ImageIcon(
        	getClass().getResource("/com/zenbetro/projectreports/images/department16.gif"));
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(mainBorderLayout);
        this.setSize(new Dimension(800, 600));
        this.setTitle(title != null ? title :
        	Messages.getString("ReportsMainFrame.Reports_Tool_6")); //$NON-NLS-1$

        Object ui = loginDialog.getUserInterface();
        // The defaults are a localized placeholder company and the login name, and they are kept
        // when the interface is not an EmployeeUI.
        String templateCompanyName =
        	Messages.getString("ReportsMainFrame.Unknown_Company_7"); //$NON-NLS-1$
        String templateUserName = loginDialog.getUsername();
		try {
			// Exceptions here are ignored, so a failure part way keeps whatever was already set:
			// if getCompanyName succeeds and getEmployeeName throws, the real company shows beside
			// the login name.
			if(ui instanceof com.zenbetro.workflow.manager.EmployeeUI) {
				com.zenbetro.workflow.manager.EmployeeUI eui =
					(com.zenbetro.workflow.manager.EmployeeUI) ui;
				templateCompanyName = eui.getCompanyName();
				templateUserName = eui.getEmployeeName();
			}
		} catch (Exception e) { /* Not important at all */ }
        logoPanel = new JLogoPanel(templateCompanyName,
        	templateUserName, this.getTitle(), false);
		// The same task instance is passed to both browsers next, so the logo panel, the project
		// tab and the organization tab all share one task.
		regetTimerTask.setLogoPanel(logoPanel);
        contentPane.add(logoPanel, BorderLayout.NORTH);
        projectBrowser = new ProjectBrowser(this, regetTimerTask);
        orgBrowser = new OrganizationBrowser(this, regetTimerTask);
        // Tab order is fixed, with project reports first and organization reports second.
        mainTabbedPane = new JTabbedPane(SwingConstants.TOP);
        mainTabbedPane.addTab(
            Messages.getString("ReportsMainFrame.Project_Reports_8"), //$NON-NLS-1$
            projectIcon, projectBrowser, null);
        mainTabbedPane.addTab(
        	Messages.getString("ReportsMainFrame.Organization_Reports_9"), //$NON-NLS-1$
        	orgIcon, orgBrowser, null);
        contentPane.add(mainTabbedPane, BorderLayout.CENTER);
    }

    //Main method
    public static void main(String[] args) {
	// A missing look and feel keeps the default one rather than ending the program.
	try {
	    UIManager.setLookAndFeel(
		"com.incors.plaf.kunststoff.KunststoffLookAndFeel");
	} catch (Exception e) {
	    e.printStackTrace();
	}
	try	{
	    Hashtable env = null;
        // Twelve permissions are handed to the login dialog as its required permissions; the
        // department task count appears both plain and with a local: prefix.
        Permission[] requiredPermissions = new Permission[] {
        	new BasePermission("wf.employee.getcompanyname"), //$NON-NLS-1$
        	new BasePermission("wf.employee.getname"), //$NON-NLS-1$
        	new BasePermission("wf.employee.workflow.list"), //$NON-NLS-1$
        	new BasePermission("wf.employee.getprojects"), //$NON-NLS-1$
        	new BasePermission("wf.project.getallstates"), //$NON-NLS-1$
        	new BasePermission("wf.project.getactivetasks"), //$NON-NLS-1$
        	new BasePermission("wf.project.getarchived"), //$NON-NLS-1$
        	new BasePermission("wf.project.gethistory"), //$NON-NLS-1$
        	new BasePermission("wf.employee.getorganization"), //$NON-NLS-1$
        	new BasePermission("wf.department.gettaskscount"), //$NON-NLS-1$
        	new BasePermission("local:wf.department.gettaskscount"), //$NON-NLS-1$
        	new BasePermission("wf.employee.gettaskscount")  //$NON-NLS-1$
        };
	    mainFrame = new ReportsMainFrame(null,
                    null, env, requiredPermissions, 15L*60L*1000L);
        mainFrame.validate();

	    //Center the window
	    Point p = Utils.getCentralFramePosition(mainFrame.getSize());
	    mainFrame.setLocation(p);
	    mainFrame.addWindowListener(new WindowAdapter() {
		public void windowOpened(WindowEvent e) {
		    // Runs once the frame is first shown: the project split pane divider is set to 30% of
		    // its size, and the splash, which stayed up during init, is closed.
		    mainFrame.projectBrowser.splitPane.setDividerLocation(0.3);
			if(mainFrame.splash != null)
				mainFrame.splash.dispose();
		}
		public void windowClosing(WindowEvent e) {
		    // Logout comes before exit so the server session ends, and its failures are ignored so
		    // they cannot block the exit.
		    logout();
		    System.exit(0);
		}
	    });

	    mainFrame.show();
	} catch (Exception e) {
		// If the constructor threw before login succeeded, mainFrame is still null; the resulting
		// exception is swallowed inside logout.
		logout();
		// If init threw, the constructor had already set mainFrame, so the splash it left open is
		// closed here before the exit with -1.
		if(mainFrame != null && mainFrame.splash != null)
			mainFrame.splash.dispose();
	    System.exit(-1);
	}
    }

    //Logs the current user out of the login server
    protected static void logout() {
    	try {
			// Uses the username typed into the login dialog, not the employee name shown in the
			// logo panel; any exception, including one from a null mainFrame or login server, is
			// swallowed.
			mainFrame.loginDialog.getLoginServer().logout(
				mainFrame.loginDialog.getUsername());
		} catch (Exception e) { /* Not important */ }
    }
}
