package com.zenbetro.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

/**
** This class is used to display the views 
** of an object provided by a ViewManager.
** It builds by default a tabbed pane with 
** all ViewHolders (any visual view on an object).
** If the object is a {@link Refreshable}, 
** a toolbar with the view refresh buttons is 
** enabled.
** @see {@link com.zenbetro.ui.ViewManager}
** @see {@link com.zenbetro.ui.ViewHolder}.
*/
public class ViewerFrame
   extends JFrame implements ActionListener, IdHolder
{  
   private ViewManager manager;
   private Object target;
   private int defaultViewMode;
   boolean autoRefresh=true;
   private String title;          
   private Object id=null;
   
   JPanel jPanel1 = new JPanel();
   GridBagLayout gridBagLayout1 = new GridBagLayout();
   JPanel jPanel2 = new JPanel();
   FlowLayout flowLayout1 = new FlowLayout();     
   JTabbedPane jTabbedPane1 = new JTabbedPane(JTabbedPane.BOTTOM);
   JToolBar jToolBar1=new JToolBar();   
   Icon refreshIcon=null;
   Icon playIcon=null;
   Icon pauseIcon=null;
   Action refreshAction=null;
   Action autoRefreshAction=null;
   Action manualRefreshAction=null;
   JButton refreshButton=null;
   JButton autoRefreshButton=null;
   JButton manualRefreshButton=null;
      
   /**
   * Creates a viewer window from
   * a source target object with a manager 
   * for the object.
   * @param title, window title
   * @param manager, the ViewManager
   * @param target, the target on which to display the views
   * @param defaultViewMode, the view mode
   */
   public ViewerFrame(String title, ViewManager manager, 
      Object target, int defaultViewMode) 
   {
      super(title);
      this.manager=manager;      
      this.target=target;
      this.title=title;
      this.defaultViewMode=defaultViewMode;
      
      // Any exception from jbInit, such as a missing icon resource, is printed and swallowed.
      // pack() is then skipped and the frame may be only partly built.
      try 
      {        
         jbInit();            
         pack();
      }
      catch(Exception ex) 
      {
         ex.printStackTrace();
      }
   }   
   
   /**
   * Creates a viewer window from
   * a source target object with a manager 
   * for the object.
   * @param title, window title
   * @param manager, the ViewManager
   * @param target, the target on which to display the views
   */
   public ViewerFrame(String title, ViewManager manager, 
      Object target) 
   {
      this(title, manager, target, ViewManager.IF_NO_OTHER);
   }
      
   public void setId(Object id)
   {
      this.id=id;
   }
   
   public Object getId()
   {
      // With no id set, the title serves as the id.
      if(id==null) return title;
      return id;
   }
   
   /**
   * Java bean init
   */
   void jbInit() throws Exception 
   {               
      refreshIcon = new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/Refresh16.gif"));
      playIcon = new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/media/Play16.gif"));
      pauseIcon = new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/media/Pause16.gif"));
      
      refreshAction = new AbstractAction("Refresh", refreshIcon)
            {
               public void actionPerformed(ActionEvent e)
                  {
                        // Sends an ACTION_PERFORMED event whose source is this frame.
                        // actionPerformed always processes that, even while auto refresh is off.
                        ViewerFrame.this.actionPerformed(
                           new ActionEvent(ViewerFrame.this, 1001, "refresh"));
                  }
            };
      
      autoRefreshAction = new AbstractAction("Auto refresh", playIcon)
            {
               public void actionPerformed(ActionEvent e)
                  {
                     // Set before delegating so the button's event passes the autoRefresh check
                     // and refreshes at once.
                     autoRefresh=true;
                     ViewerFrame.this.actionPerformed(e);
                     autoRefreshButton.setEnabled(false);
                     manualRefreshButton.setEnabled(true);
                  }
            };
         
      manualRefreshAction = new AbstractAction("Manual refresh", pauseIcon)
            {
               public void actionPerformed(ActionEvent e)
                  { 
                     // Does not refresh. From now on, events from the target are ignored until
                     // auto refresh is turned on again.
                     autoRefresh=false;
                     manualRefreshButton.setEnabled(false);
                     autoRefreshButton.setEnabled(true);                     
                  }
            };     
      
      jPanel1.setPreferredSize(new Dimension(400, 300));
      jPanel1.setLayout(gridBagLayout1);
      jPanel2.setLayout(flowLayout1);     
      // Zero sizes leave the tabbed pane's size to the GridBag weights (weighty 1.0, fill BOTH)
      // instead of its content.
      jTabbedPane1.setMaximumSize(new Dimension(0, 0));
      jTabbedPane1.setMinimumSize(new Dimension(0, 0));
      jTabbedPane1.setPreferredSize(new Dimension(0, 0));  

      // create the viewHolders
      
      ViewHolder[] holders=manager.getViews((target instanceof Refreshable)? 
         ((Refreshable)target).getValue(): target, defaultViewMode);
      
      // getViews must not return null here.
      for (int i = 0; i < holders.length; i++)
      {
         jTabbedPane1.addTab(holders[i].name, holders[i].icon, holders[i].component, holders[i].tip);
      }
           
      flowLayout1.setAlignment(FlowLayout.LEFT);
      this.getContentPane().add(jPanel1);
      jPanel1.add(jPanel2, new GridBagConstraints(
         0, 0, 1, 1, 1.0, 0.0
         ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
         new Insets(0, 0, 0, 0), 0, 0));

      refreshButton=jToolBar1.add(refreshAction);
      autoRefreshButton=jToolBar1.add(autoRefreshAction);
      manualRefreshButton=jToolBar1.add(manualRefreshAction);      
      refreshButton.setToolTipText(refreshAction.getValue(Action.NAME).toString());
      autoRefreshButton.setToolTipText(autoRefreshAction.getValue(Action.NAME).toString());
      manualRefreshButton.setToolTipText(manualRefreshAction.getValue(Action.NAME).toString());      
      // The toolbar is enabled only for a Refreshable target. The auto/manual buttons work only
      // for an ActionBroadcaster. Since autoRefresh starts true, "Manual refresh" is enabled and
      // "Auto refresh" disabled at first.
      jToolBar1.setEnabled(target instanceof Refreshable);
      if(target instanceof ActionBroadcaster)
      {         
         autoRefreshButton.setEnabled(!autoRefresh);
         manualRefreshButton.setEnabled(autoRefresh);
      }
      else
      {
         autoRefreshButton.setEnabled(false);
         manualRefreshButton.setEnabled(false);
      }
      jPanel2.add(jToolBar1, null);
      jPanel1.add(jTabbedPane1, new GridBagConstraints(
         0, 1, 1, 1, 1.0, 1.0
         ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
         new Insets(0, 0, 0, 0), 0, 0));
   }
   
   /**
   ** Shows the frame and adds this viewer as an action listener
   ** on the target.
   */
   public void show()
   {
      // The frame listens to the target only while shown. hide and dispose remove the listener
      // again.
      super.show();

      if(target instanceof ActionBroadcaster)
         ((ActionBroadcaster)target).addActionListener(this);      
   }
   
   /**
   ** Hides the frame and removes this viewer as an action listener
   ** on the target.
   */
   public void hide()
   {
      super.hide();

      if(target instanceof ActionBroadcaster)
         ((ActionBroadcaster)target).removeActionListener(this);            
   }   
   
   /**
   ** Removes this form as an action listener on dispose
   */     
   public void dispose()
   {
      super.dispose();

      if(target instanceof ActionBroadcaster)
         ((ActionBroadcaster)target).removeActionListener(this);            
   }   
   
   /**
   ** Handles all action events fired from an ActionListener.
   ** @see javax.swing.Action
   ** @see javax.swing.AbstractAction
   */
   public void actionPerformed(ActionEvent e) 
   {      
System.err.println("Thread= "+Thread.currentThread().getName()+", actionEvent= "+e);
      // While auto refresh is off, only events from this frame, that is the Refresh button, get
      // through.
      if(!autoRefresh && (e.getSource()!=this)) return;
      
      // add tab

      List namesAdded=new ArrayList();
      ViewHolder[] holders=manager.getViews((target instanceof Refreshable)? 
         ((Refreshable)target).getValue(): target, defaultViewMode);
      
      for (int i = 0; i < holders.length; i++)
      {
         namesAdded.add(holders[i].name);
         
         // On duplicate names, only the first tab with that title is found.
         int index=jTabbedPane1.indexOfTab(holders[i].name);
         
         if(index>-1)
         {
            // Replaces the tab in place. The new tab goes in at index, the old one shifts to
            // index+1 and is removed, so tab order stays as it was.
            jTabbedPane1.insertTab(holders[i].name, holders[i].icon, holders[i].component, holders[i].tip, index);
            jTabbedPane1.removeTabAt(index+1);
         }         
         else
         {            
            jTabbedPane1.addTab(holders[i].name, holders[i].icon, holders[i].component, holders[i].tip);
         }
      }      
      
      // remove tab
      
      for (int i = jTabbedPane1.getTabCount()-1; i >=0 ; i--)
      {         
         if(!namesAdded.contains(jTabbedPane1.getTitleAt(i)))
         {
            jTabbedPane1.removeTabAt(i);
         }         
      }
   }
}
