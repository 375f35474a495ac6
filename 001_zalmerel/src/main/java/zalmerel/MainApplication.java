/*
 * Starts the client. A static initializer loads the language bundle LB for the locale chosen by
 * LanguageManager. The constructor then sets a look and feel, runs the login dialog and exits with
 * status 1 if it is refused. It next builds the user profile and the main WFFrame and shows the
 * frame with its saved window state restored. One static UserProfileManager is shared by the
 * dialog and the frame, and registered LanguageListeners are notified each time initLanguage
 * reloads the bundle.
 */
package zalmerel;

import com.zenbetro.interfaces.InterfaceManager;
import com.zenbetro.utils.language.LanguageManager;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.UIManager;

import languageresource.LanguageResourceLoader;

import midezo.UserProfileManager;

public class MainApplication {
    /**
     * Turns on stack traces and console messages on failure paths.
     */
    static boolean PrintMessages = false;
    boolean packFrame = false;
    private static UserProfileManager userManag = new UserProfileManager();
    /**
     * Username of the last successful login, passed to the next login dialog.
     */
    static String UN = null;
    public static int languageIndex = 0;

    public static String language_resouce_file = "wt";
    public static LanguageResourceLoader langRL = new LanguageResourceLoader();
    public static ResourceBundle LB;
    
    /**
     * Guarded by synchronizing on the list itself. It is declared before the static block, so it
     * already exists when the first initLanguage fires.
     */
    static final ArrayList languageListeners = new ArrayList(); 

    public static UserProfileManager getUProfile() {
            return userManag;
    }
        
    public static void addLanguageListener(LanguageListener listener)
    {    
        synchronized(languageListeners) {    
            // The contains check stops duplicates, so each listener runs once per change.
            if(!languageListeners.contains(listener))
            {    
                languageListeners.add(listener);   
            }             
        }    
    }    
    public static void removeLanguageListener(LanguageListener listener)
    {   
        synchronized(languageListeners) {     
            if(languageListeners.contains(listener))
            {    
                languageListeners.remove(listener);  
            }             
        }    
    }   
     
    /**
     * Runs under the list lock, and an exception from one listener is swallowed so the rest still
     * update. A listener that adds or removes listeners from updateLanguage changes the list
     * mid-loop, and the next iter.next() then throws ConcurrentModificationException.
     */
    protected static void fireLanguageChanged() {   
        synchronized(languageListeners) {
            for(Iterator iter = languageListeners.iterator(); iter.hasNext(); ) {
                LanguageListener item = (LanguageListener) iter.next();
                try {
                    item.updateLanguage();
                } catch(Exception e) {
                }
            }
        }
    }

    /**
     * Cached on first use in initLanguage, then reused for its class loader.
     */
    static Class mainAppClass;
    
    /**
     * Runs when the class is first initialized, so LB is ready before main builds the application.
     */
    static
    {
        MainApplication.initLanguage();        
    }
    
    public static void initLanguage() {        
        // The loader's own locale is set to the platform default, but the bundle below uses the
        // locale returned by LanguageManager.
        langRL.setLocale(Locale.getDefault());        
        Locale locale = LanguageManager.getInstance().getSelectedLocale(language_resouce_file,
         (mainAppClass == null ? (mainAppClass = loadClass("zalmerel.MainApplication")) : mainAppClass).getClassLoader(), null, false);
        LB = langRL.createResourceBundleFor(language_resouce_file, locale);
        
        fireLanguageChanged();
    }
    

    public MainApplication() {
            try {
                    UIManager.setLookAndFeel("com.incors.plaf.kunststoff.KunststoffLookAndFeel");
            }
            catch (Exception ex) {
                 if (PrintMessages)
                System.out.println("Look And Feel 'Kunststoff' not found!");
            }
            // Exit status 1 when the login dialog is not confirmed.
            if (!login(LB.getString("login"))) System.exit(1);
            WFFrame frame = null;
            try {
                    // A RemoteException from building the profile, the frame or its tables ends
                    // the process with status 1.
                    getUProfile().createUserProfile();
                    frame = new WFFrame(getUProfile());                 
                    frame.updateLanguage();
                    frame.fillTablesDatas();
            }
            catch(RemoteException ex) {
                if (PrintMessages)
                ex.printStackTrace();
                if (PrintMessages)
                System.out.println(LB.getString("connfailed"));
                System.exit(1);
            }

            //Validate frames that have preset sizes
            //Pack frames that have useful preferred size info, e.g. from their layout
            if (packFrame) {
                frame.pack();
            }
            else {
                frame.validate();
            }
            InterfaceManager.spreadOnScreen(frame);
            // Restores the saved window state under the same key that windowClosing later saves it
            // to.
            InterfaceManager.loadTopLevelComponentState(frame, "tmwork.client");
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent ev) {
                    InterfaceManager.saveTopLevelComponentState(ev.getWindow(), "tmwork.client");
                }
            });
            frame.setVisible(true);
    }

    public static void main(String[] args) {
        new MainApplication();
    }

    /**
     * Returns false when the dialog is not OK. On success it stores the entered username in UN for
     * the next dialog.
     */
    public static boolean login(String title) {
            LoginDlg LogDialog = new LoginDlg(getUProfile(), title,
                                              LB.getString("username"),
                                              LB.getString("password"),
                                              LB.getString("enter"),
                                              LB.getString("quit"), UN);
            //Pack frames that have useful preferred size info, e.g. from their layout
            LogDialog.pack();
            //Center on screen...
            InterfaceManager.centerFrameOnScreen(LogDialog);
            LogDialog.show();

            if(LogDialog.isOK() == false) return false;
            UN = LogDialog.getUsername();
            return true;
    }
    
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying the
     * same message.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException notFound) {
            throw new NoClassDefFoundError(notFound.getMessage());
        }
    }
}
