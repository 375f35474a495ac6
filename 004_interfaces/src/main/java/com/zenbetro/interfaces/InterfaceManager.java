package com.zenbetro.interfaces;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JPanel;

/**
 * Class providing common controllers of the user interface and handling of the interface events.
 */
public class InterfaceManager
{

    // Back and fore ground colors for panels
    public static Color darkGreen=new Color(0xCB,0xE4,0xD9);
    public static Color lightGreen=new Color(0xE7,0xF1,0xED);
    public static Color veryLightGreen=new Color(0xE1,0xF0,0xF0);
    // Path to the Icons
    public static String HomePath=System.getProperty("user.home").concat(File.separator).concat(".efficient_soft").concat(File.separator);
    public static String IconAcceptPath="/com/zenbetro/interfaces/images/accept_task.gif";
    public static String IconMinusPath="/com/zenbetro/interfaces/images/reject_task.gif";
    public static String IconCompletedPath="/com/zenbetro/interfaces/images/complete_task.gif";
 
    public static String IconEditPath="/com/zenbetro/interfaces/images/PencilBtn-Base-1-wrk6.gif";
    public static String IconStartPath="/com/zenbetro/interfaces/images/PlusBtn-Base-1-wrk6.gif";
    public static String IconCancelPath="/com/zenbetro/interfaces/images/x_2.GIF";
    public static String IconUpdatePath="/com/zenbetro/interfaces/images/PencilBtn-Base-1-wrk6.gif";
    public static String IconManagePath="/com/zenbetro/interfaces/images/task_alloc3.gif";
    public static String IconLogoPath="/com/zenbetro/interfaces/images/TeamAtWork_Logo_4.gif";
    public static String IconTopCornerPath="/com/zenbetro/interfaces/images/corner_top-copy.gif";
    public static String IconBottomCornerPath="/com/zenbetro/interfaces/images/corner_bottom-copy.gif";
    // Icon stop
    public static String IconStopPath="/com/zenbetro/interfaces/images/cancel_task.gif";
    // Icon Refresh
    public static String IconRefreshPath="/com/zenbetro/interfaces/images/Refresh24.gif";
    // Icon Add
    public static String IconAddPath="/com/zenbetro/interfaces/images/PlusBtn-Base-1-wrk6.gif";
    
    
    /** Method packing the frame and centering it on the screen */
    public static void centerFrameOnScreen(Window dialog)
    {
        // Packs first so the window has its preferred size before its centered position is worked
        // out.
        centerFrameOnScreen(dialog,true);
    }
    /** Method centering the frame on the screen, optionally packing it first */
    public static void centerFrameOnScreen(Window dialog,boolean toPack)
    {
       if (toPack) dialog.pack();              
       // centering the main dialog
       Dimension LogscreenSize=Toolkit.getDefaultToolkit().getScreenSize();
       Dimension LogframeSize =dialog.getSize();
       // The size is clamped to the screen only for the position maths; the window itself keeps
       // its size. This keeps the origin from going negative. For example, a 1400 px wide frame on
       // a 1280 px screen is placed at x=0.
       if (LogframeSize.height > LogscreenSize.height)LogframeSize.height=LogscreenSize.height;
       if (LogframeSize.width > LogscreenSize.width) LogframeSize.width=LogscreenSize.width;
       // Integer halves of the free space. For example, an 800x600 frame on a 1920x1080 screen
       // goes to (560,240).
       dialog.setLocation((LogscreenSize.width-LogframeSize.width)/2, (LogscreenSize.height-LogframeSize.height)/2);
    }
    
    
    /** Method creating standard Logo Panel */
    public static JPanel makeLogoPanel(String CompanyName,String UserName,String Title)
    {
       // The null literal resolves to the String overload, which builds the panel with the help
       // button shown.
       return makeLogoPanel(CompanyName,UserName,Title,null);
    }
    
    /** Method creating standard Logo Panel */
    public static JPanel makeLogoPanel(String CompanyName,String UserName, String Title,boolean ShowHelpButton)
    {
        return new JLogoPanel(CompanyName,UserName,Title,ShowHelpButton);
    }
    

    /** Method creating standard Logo Panel */
    public static JPanel makeLogoPanel(String CompanyName,String UserName, String Title,String ExtendedButton)
    {
       return new JLogoPanel(CompanyName,UserName,Title);
    }
    

    /** Method chaging the font of the specified component size by some increment and by some style */
    public static Font changeFont(Component theComponent,int sizeDiff,int properties)
    {
         // Integer addition is widened to float for deriveFont(int,float). The style argument
         // replaces the old style rather than adding to it. For example, 12 pt plain with (2,
         // BOLD|ITALIC) gives 14 pt bold italic.
         Font theFont=theComponent.getFont().deriveFont(properties,theComponent.getFont().getSize()+sizeDiff);
         theComponent.setFont(theFont);
         return theFont;
    }
    
    /** Static method saving the main dialog layout */
    public static synchronized void saveTopLevelComponentState(Component comp,String identificator)
    {
      // Any runtime error is swallowed, so saving never propagates to the caller. Synchronized
      // only orders read-modify-write of the shared file within this JVM.
      try {
        // Dialog and Frame are both Windows, so any non-Window component is silently ignored.
        if (!(comp instanceof Dialog)&&!(comp instanceof Window)&&!(comp instanceof Frame) ) return;
        Properties props=new Properties();
        File file=new File(System.getProperty("user.home"),(".efficient_soft"));
        file=new File(file,"interface_state.properties");
        // Existing entries are loaded first so other identificators' values survive when the whole
        // file is rewritten.
        if (file.exists()&& file.isFile())
        try {
             // Load from the file
             FileInputStream fis=null;
             if (file.exists())
             try {
                fis=new FileInputStream(file);
                props.load(fis);                 
             }
             finally
             {
               // If opening failed, fis is null and the resulting NullPointerException is
               // swallowed here.
               try { fis.close(); }
               catch (Exception e) {}
             }
           }
        catch  (java.io.IOException io) {}
        // Store per user
        props.setProperty("interface."+identificator+".w",""+comp.getWidth());
        props.setProperty("interface."+identificator+".h",""+comp.getHeight());
        props.setProperty("interface."+identificator+".x",""+comp.getLocation().x);
        props.setProperty("interface."+identificator+".y",""+comp.getLocation().y);
        // Save to the file
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();  
        // Save to the file
        FileOutputStream fos=null;
        try {
           // Truncates the file and writes back every loaded key together with the four new ones.
           fos=new FileOutputStream(file);
           props.store(fos,"Acme Corp. Interface Persistance");
        }
        catch (IOException io) {}
        finally
        {
          // Same null-stream handling as on load: a failed open leaves fos null and the exception
          // is swallowed.
          try { fos.close(); }
          catch (Exception e) {}
        }
        
        } catch (RuntimeException re) {}
        
    }
    
    /** Static method loading the main dialog layout */
    public static synchronized void loadTopLevelComponentState(Component comp, String identificator)
    {
              try {
        if (!(comp instanceof Dialog)&&!(comp instanceof Window)&&!(comp instanceof Frame) ) return;
        Properties props=new Properties();
        File file=new File(System.getProperty("user.home"),(".efficient_soft"));
        file=new File(file,"interface_state.properties");
        // With no state file the component keeps its current size and location.
        if (!file.exists()||!file.isFile()) return;
        // Load from the file
        FileInputStream fis=null;
        try {
          if (file.exists()) {
            fis=new FileInputStream(file);
            props.load(fis);
          }
        } catch (java.io.IOException io) {
        } finally {
          try {  fis.close();  }
          catch (Exception e) {  }
        }
        // Set the size
        Dimension ss=Toolkit.getDefaultToolkit().getScreenSize();
        int w=ss.width;int h=ss.height-10;int x=0;int y=0;
        // All four keys must parse. A missing key gives parseInt(null), which throws, so the
        // method returns without moving or resizing anything.
        try {
          w=Integer.parseInt(props.getProperty("interface."+identificator+".w",null));
        } catch (Exception  e) { return; }
        try {
          h=Integer.parseInt(props.getProperty("interface."+identificator+".h",null));
        } catch (Exception  e)
        {
          return;
        }
        try {
          x=Integer.parseInt(props.getProperty("interface."+identificator+".x",null));
        } catch (Exception  e)
        {
            return;
        }
        try {
          y=Integer.parseInt(props.getProperty("interface."+identificator+".y",null));
        } catch (Exception  e)
        {
            return;
        }
        // Set the propper location/size
        comp.setLocation(x,y);
        // The saved position is applied as stored, with no check against the current screen size.
        comp.setSize(w,h);
        } catch (RuntimeException re) {}
        
    }
    
    /** Method making the window resize and adjust to take the entire vertical space on the screen */ 
     public static void spreadVerticallyOnScreen(Window frame)
     {
        spreadVerticallyOnScreen(frame,1.0);
     }
    
    /** Method making the window resize and adjust to take the entire horizontal space on the screen */
     public static void spreadHorizontallyOnScreen(Window frame)
     {
        spreadHorizontallyOnScreen(frame,1.0);
     }
     
    /** Method making the window resize and adjust to take some % of the horizontal and vertical space on the screen */ 
     public static void spreadOnScreen(Window frame,double percent_x,double percent_y)
     {
         // Each step resizes and recenters. The final centering does not pack, since packing would
         // undo the computed size.
         spreadHorizontallyOnScreen(frame,percent_x);
         spreadVerticallyOnScreen(frame,percent_y);
         centerFrameOnScreen(frame,false);
     }
     
    /** Method making the window resize and adjust to take the screen */
     public static void spreadOnScreen(Window frame)
     {
         spreadOnScreen(frame,1,1);
     }
    
    /** Method making the window resize and adjust to take some % of the horizontal space on the screen */
     public static void spreadHorizontallyOnScreen(Window frame,double percent)
     {
        // Percentages outside 0..1 are silently ignored and the window is left unchanged.
        if (percent<0||percent>1) return;
        Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize =frame.getSize();
        // Only the width changes; the current height is kept.
        frame.setSize((int)(screenSize.getWidth()*percent),(int)frameSize.getHeight());
        centerFrameOnScreen(frame,false);
     }
     
    /** Method making the window resize and adjust to take some % of the vertical space on the screen */
    public static void spreadVerticallyOnScreen(Window frame,double percent)
    {
       if (percent<0||percent>1) return;
       Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
       Dimension frameSize =frame.getSize();
       // 50 px is taken off after scaling. For example, a 1080 px screen at 1.0 gives a height of
       // 1030.
       frame.setSize((int)frameSize.getWidth(),(int)(screenSize.getHeight()*percent-50));
       centerFrameOnScreen(frame,false);
    }
}
