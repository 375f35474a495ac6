/*
 * Builds a banner panel with a logo icon on the left, corner images, the company name on top, the
 * title in the middle, the user name below, and an optional "?" help button. Each constructor
 * stores the three texts through the setters and then runs jbInit, which lays out and styles the
 * labels and ends by calling updateTexts to copy the stored texts into them. A click on the help
 * button reaches the registered ActionListeners as an event from the panel itself with command
 * "help". The setters only change the stored fields, so updateTexts must be called again before
 * new texts show.
 */
package com.zenbetro.interfaces;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Panel showing the logo, the company, the user name and a title.
 * @see  javax.swing.JPanel
 */
public class JLogoPanel extends JPanel {
    
    /** Texts shown on the panel */
    private String CompanyName,UserName,Title;
    /** Control for showing The help button */
    private boolean ShowHelpButton=true;
    JLabel CompanyLabel = new JLabel();
    JLabel UserNameLabel = new JLabel();
    JLabel TitleLabel = new JLabel();
    JLabel LogoLabel = new JLabel();
    /**
     * Added to the layout only when ShowHelpButton is true at the time jbInit runs; its "?" text
     * is set in updateTexts.
     */
    JButton HelpButton = new JButton();
    JButton ExternalButton = new JButton();
    JLabel TopCornerLabel=new JLabel();
    JLabel BottomCornerLabel=new JLabel();
    /**
     * In this grid, column 0 holds the logo across rows 0 to 2, column 2 holds the corner images,
     * and columns 3 and 4 hold the texts and the help button. No component is placed in column 1.
     */
    GridBagLayout gridBagLayout2 = new GridBagLayout();    
    
    /**
     * Creates a new logo panel of type <code>JLogoPanel</code> controller which
     *  generates an ActionEvent when the help button is pressed
     * @param UserName The name of the User. Will appear in the right down corner.
     * @param CompanyName The name of the Company. Will appear in the right up corner.
     * @param Title The title to appear in the center of the panel.
     */
    
    public JLogoPanel(String CompanyName,String UserName, String Title)
    {
       // Set the filds
       setCompany(CompanyName);
       setUserName(UserName);
       setTitle(Title);     
      try
      {
         // Any exception thrown while building is printed and construction still completes,
         // leaving the panel with whatever jbInit had added before the failure.
         jbInit();
       }
      catch(Exception ex)
      {
         ex.printStackTrace();
      }
    }

    public JLogoPanel(String CompanyName,String UserName, String Title,boolean showHelpButton)
    {
        // Set the filds
       setCompany(CompanyName);
       setUserName(UserName);
       setTitle(Title);      
       // Assigned before jbInit because jbInit reads the flag only once, when it decides whether
       // to add the help button.
       ShowHelpButton=showHelpButton;
      try
      {
         jbInit();
       }
      catch(Exception ex)
      {
         ex.printStackTrace();
      }
    }
    
    void jbInit() throws Exception {

            setLayout(gridBagLayout2);
            CompanyLabel.setOpaque(true);
            CompanyLabel.setBackground(InterfaceManager.darkGreen);
            CompanyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            // Enlarges the current label font and makes it bold italic, for example a 12-point
            // default becomes 14 points here and 16 points for the title below.
            InterfaceManager.changeFont(CompanyLabel,2,Font.BOLD|Font.ITALIC);
            
            TitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
            InterfaceManager.changeFont(TitleLabel,4,Font.BOLD|Font.ITALIC);
            
            UserNameLabel.setOpaque(true);
            UserNameLabel.setBackground(InterfaceManager.darkGreen);
            UserNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            InterfaceManager.changeFont(UserNameLabel,2,Font.BOLD|Font.ITALIC);
            setLayout(gridBagLayout2);
            // The icons load as classpath resources through InterfaceManager's class, and the
            // paths start with a slash, so they are resolved from the classpath root.
            LogoLabel.setIcon(new ImageIcon(InterfaceManager.class.getResource(InterfaceManager.IconLogoPath)));
            setBorder(BorderFactory.createRaisedBevelBorder());
            TopCornerLabel.setIcon(new ImageIcon(InterfaceManager.class.getResource(InterfaceManager.IconTopCornerPath)));
            BottomCornerLabel.setIcon(new ImageIcon(InterfaceManager.class.getResource(InterfaceManager.IconBottomCornerPath)));
            // The title has no vertical weight, so extra height goes to the company and user rows,
            // which both have weighty 1.0.
            add(TitleLabel, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
            // Spans columns 3 and 4, so the user name also runs under the help button's column.
            add(UserNameLabel, new GridBagConstraints(3, 2, 2, 1, 1.0, 1.0
                    ,GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(3, 0, 3, 3), 0, 0));
            add(LogoLabel, new GridBagConstraints(0, 0, 1, 3, 0.0, 0.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
            add(TopCornerLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 3, 0), 0, 0));
            add(BottomCornerLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 3, 0), 0, 0));
            // Shares row 1 with the title and keeps its own preferred size because fill is NONE.
            if (ShowHelpButton) add(HelpButton, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 3), 0, 0));
            add(CompanyLabel, new GridBagConstraints(3, 0, 2, 1, 1.0, 1.0
                    ,GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(3, 0, 3, 3), 1, 0));
            
            setBackground(InterfaceManager.lightGreen);
            HelpButton.setBackground(InterfaceManager.lightGreen);
            // applying listener to the help button
            HelpButton.addActionListener(new ActionListener()
            {
                // Re-issues the click as a new event whose source is the panel rather than the
                // button.
                public void actionPerformed(ActionEvent ev)
                {
                    fireActionPerformed(new ActionEvent(JLogoPanel.this,ActionEvent.ACTION_PERFORMED,"help"));
                }
            });
            // Copies the stored texts into the labels for the first time.
            updateTexts();
    }
    
    /** Method updating the texts on the panel */
   public void updateTexts()
   {
       // The two trailing spaces leave a gap between the right-aligned names and the right edge of
       // their labels.
       UserNameLabel.setText(UserName+"  ");
       CompanyLabel.setText(CompanyName+"  ");
       TitleLabel.setText(Title);
       HelpButton.setText("?");
       // Asks Swing to lay the panel out again, since new texts can change the labels' preferred
       // sizes.
       revalidate();
   }
    /** Method setting the company in JLogoPanel */
   public void setCompany(String CN)
   {
      CompanyName=CN;
   }
   /** Method setting the User Name in JLogoPanel */
   public void setUserName(String UN)
   {
       UserName=UN;
   }
   /** Method setting the Title in JLogoPanel */
   public void setTitle(String T)
   {
       Title=T;
   }
   
            /**
             * Copy-on-write list: add and remove build a new Vector and swap the reference, so a
             * running notification loop keeps its own snapshot. Because the field is transient, it
             * is null after deserialization, and all three methods below handle null.
             */
            private transient Vector  actionListeners;
            public synchronized void removeActionListener(ActionListener l)
            {
                if (actionListeners == null ||  !actionListeners.contains(l)) return ;
                // Removing from a clone instead of in place leaves unchanged any list that
                // fireActionPerformed is iterating.
                Vector v = (Vector)actionListeners.clone();
                v.removeElement(l);
                actionListeners  = v;
            }
            
            public synchronized void addActionListener(ActionListener l)
            {
                    // A listener that is already present is ignored and the clone is discarded, so
                    // each listener is notified at most once per event.
                    Vector v = actionListeners == null ? new Vector(2) : (Vector)actionListeners.clone();
                    if (!v.contains(l))
                    {
                        v.addElement(l);
                        actionListeners = v;
                    }
            }
            
            /** Method which triggers this event */
            protected void fireActionPerformed(ActionEvent e)
            {
                if (actionListeners != null)
                {
                    // Reads the field once into a local, so the loop works on one snapshot even if
                    // listeners are added or removed meanwhile.
                    Vector listeners = actionListeners;
                    int count = listeners.size();
                    for(int i = 0; i < count; i++)
                        ((ActionListener)listeners.elementAt(i)).actionPerformed(e);
                }
           }
}
