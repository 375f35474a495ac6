package com.zenbetro.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
** Generic util methods
*/
public class Utils
{         
   /** A default toString provider to be used if no provider is defined */
   public static final ToStringProvider DEFAULT_TO_STRING_PROVIDER = new ToStringManager(new ToStringProvider[0]); 
   /** A default defaultvalue provider to be used if no provider is defined */
   public static final DefaultValueProvider DEFAULT_VALUE_PROVIDER = new StandardDefaultValueProvider();
   /** A default creator provider to be used if no provider is defined */
   public static final CreatorProvider DEFAULT_CREATOR_PROVIDER = new CreatorManager(new CreatorProvider[0]); 
   
   /**
   ** Prevents instatiation.
   */
   private Utils()
   {
      
   }
   
   /**
   ** Fits the position of the component to the screen.
   ** @param comp component
   ** @param position position of the component on parent
   ** @param size size of the component
   */
   public static void fitLocationToScreen(Component comp, Point position, Dimension size) 
   {
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // The caller's Point is changed in place: it is converted to screen coordinates, clamped,
      // then converted back. Example: screen 1920 wide, component 300 wide at screen x 1800 gives
      // x 1620.
      SwingUtilities.convertPointToScreen(position, comp);
      if (position.x + size.getWidth() > screenSize.getWidth()) {
         position.x = (int) (screenSize.getWidth() - size.getWidth());
      }
      if (position.y + size.getHeight() > screenSize.getHeight()) {
         position.y = (int) (screenSize.getHeight() - size.getHeight());
      }
      SwingUtilities.convertPointFromScreen(position, comp);
   }
   
   /**
   * Returns the central position regarding to the screen size.
   * @param windowSize, the size of the window
   * @return a new Point of that position
   */   
   public static Point getCentralFramePosition(Dimension windowSize)
   {      
      Dimension screenRect=Toolkit.getDefaultToolkit().getScreenSize();
      // The whole screen acts as the parent, placed at origin 0,0.
      return getCentralFramePosition(0, 0, screenRect, windowSize);            
   }
   
   /**
    * Returns the central position regarding to a parent
    * @param parentLocation, parent's position
    * @param parentSize, parent's size
    * @param windowSize, the size of the window
    * @return a new Point of that position
    */
   public static Point getCentralFramePosition(Point parentLocation, Dimension parentSize, Dimension windowSize)
   {
      return getCentralFramePosition(parentLocation.x, 
         parentLocation.y, parentSize, windowSize);
   }
   
   /**
   * Returns the central position regarding to a parent
   * @param parentX, a x coordinate
   * @param parentY, a y coordinate
   * @param parentSize, parent's size
   * @param windowSize, the size of the window
   * @return a new Point of that position
   */
   public static Point getCentralFramePosition(int parentX, int parentY, 
      Dimension parentSize, Dimension windowSize)
   {
      int windowWidth=windowSize.width;
      int windowHeight=windowSize.height;
      
      // A window larger than the parent is clamped to the parent's size, so the offset is never
      // negative. Example: parent 800x600 at (100,50) with a 400x300 window gives (300,200). With
      // a 1000-wide window, x is 100.
      if(windowHeight>parentSize.height) windowHeight=parentSize.height;
      if(windowWidth>parentSize.width) windowWidth=parentSize.width;

      return new Point(parentX+(parentSize.width - windowWidth) / 2,
         parentY+(parentSize.height - windowHeight) / 2);
   }
   
   /**
    * Returns the preferred size depending on the used font for a button.
    * @param btn, a button, whose size is calculated
    * @return dimension of the button
    */
   public static Dimension getPreferedButtonSize(JButton btn)
   {
      // Uses the look-and-feel "Button.font", not the button's own font. The result is text bounds
      // plus insets only.
      Font font = UIManager.getFont("Button.font");
      FontMetrics fm=btn.getFontMetrics(font);
      Rectangle2D r=fm.getStringBounds(btn.getText(), btn.getGraphics());            
      Insets i=btn.getInsets();
      int width=(int)r.getWidth()+i.left+i.right;
      int height=(int)r.getHeight()+i.top+i.bottom;
             
      return new Dimension(width,height);
   }
   
   /**
    * Sets the preferred size of a container.
    * @param parentComponent, the component whose preffered size shall be changed
    * @param title, used title of the component
    * @param minWidth, minimal width
    * @param minHeight, minimal height
    */
   public static void setPreferredSize(JComponent parentComponent, JLabel title, int minWidth, int minHeight)
   {
      Dimension d=parentComponent.getPreferredSize();
      parentComponent.getInsets();
      Font font = UIManager.getFont("Label.font");
      FontMetrics fm=title.getFontMetrics(font);
      Rectangle2D r=fm.getStringBounds(title.getText(), title.getGraphics());            
      int w=(int)r.getWidth(); 
      
      if(w<minWidth) w=minWidth;
      
      if(d.width<w) d.width=w;
      
      // Width is the largest of the preferred width, the title text width and minWidth. Height
      // then follows a 2:3 ratio, raised to minHeight. Example: width 300 gives height 200.
      d.height=d.width*2/3;      
      
      if(d.height<minHeight) d.height=minHeight;
      
      parentComponent.setPreferredSize(d);
   }   
   
   /**
   * Checks the primitives.
   */
   public static boolean isPrimitive(String value)
   {      
      // Exact, case-sensitive names only. "void" is not included, and null returns false.
      if("boolean".equals(value) || "byte".equals(value) || "char".equals(value)) 
         return true;
      if("short".equals(value) || "int".equals(value) || "long".equals(value) || "float".equals(value) || "double".equals(value))
         return true;
      return false;
   }

   /**
   * Matches a string to a wildcard.
   * @param wildCard, the wildcard for matching
   * @param source, the source string
   */
   public static boolean wildcardMatch(String wildCard, String source)
   {      
      // Both arguments must be non-null. Matching is case-sensitive, and '?' consumes exactly one
      // character.
      int sLen=source.length();
      int j=0;
      
      for(int i=0;i<wildCard.length();i++)
      {
         char c=wildCard.charAt(i);
                 
         switch(c)
         {
            case '*':
               // Tries the rest of the pattern against every suffix from j on, so '*' can also
               // match nothing. If none matches, j ends at sLen and the loop goes on. That lets a
               // trailing '*' succeed: "a*" matches "abc".
               for(;j<sLen;j++)
               {                           
                  if(wildcardMatch(wildCard.substring(i+1), source.substring(j)))
                       return true;
               }
               break;
            case '?':
               j++;
               if(j>sLen) return false;
               break;
            default:
               if(j>=sLen || c!=source.charAt(j)) return false;
               j++;
             break;
         }
      }
      
      if(j==sLen) return true;
      return false;
   }
   
   /**
   * Creates a regular expression from wild card string.
   * @param wildcardString, the wild card string to convert in a reg exp
   * @return a reg exp
   */
   public static String convertWildCardToRegExp(String wildcardString)
   {
      // Null or empty input comes back unchanged.
      if((wildcardString==null) || wildcardString.length()==0) return wildcardString;

      StringBuffer s=new StringBuffer(wildcardString);

      for(int i=0;i<s.length();i++)
      {
         String temp=s.substring(i, i+1);
    
         if(temp.equals("*") || temp.equals("?") || isWord(temp)) continue;
               
         // Every character that is not a word character or a wildcard gets a backslash. i++ steps
         // over the inserted backslash so the same character is not escaped twice.
         s.insert(i, "\\");
         i++;
      }
      
      s=new StringBuffer(s.toString().replace('?', '.'));
      
      // Each '*' becomes ".*". i+=2 skips the inserted '.' and the '*'. Example: "a.b*?" becomes
      // "a\.b.*.".
      for(int i=0;(i=s.toString().indexOf("*", i))>-1;i+=2)
      {
         s.insert(i, ".");
      }
      
      return s.toString();
   }
   
   /**
   ** Checks if string is a word (if all characters are alpha numeric or '_').
   ** @param word a string to check if is a word
   */
   public static boolean isWord(String word)
   {      
      // Only ASCII letters, digits and '_' count. An empty string returns true.
      char[] chars = word.toCharArray();
      
      for (int i = 0; i < chars.length; i++)
      {
         if (((chars[i] < 'a') || (chars[i] > 'z')) &&           
             ((chars[i] < 'A') || (chars[i] > 'Z')) &&
             ((chars[i] < '0') || (chars[i] > '9')) &&  
             (chars[i] != '_'))
         {
            return false;
         }
      }
      
      return true;
   }  
}
