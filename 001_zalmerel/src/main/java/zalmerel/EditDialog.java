/*
 * A modal Swing dialog that shows one workflow task's name, project and execution period and lets
 * the user choose which of its outgoing links to activate. The public three-argument constructor
 * calls the five-argument one, which lays out the window in jbInit. It then fills the XOR, OR and
 * AND panels from the user profile's link groups and records each button in a map keyed by the
 * link's target ID, and finally writes the task labels in updateLinks. The Update and Completed
 * buttons turn those maps into vectors of selected target IDs, send them through the user profile,
 * refresh it and close the dialog. RMI failures send the user to MainApplication.login, and
 * failures during construction clear isValid.
 */
package zalmerel;

import com.zenbetro.interfaces.InterfaceManager;
import com.zenbetro.interfaces.JLogoPanel;
import com.zenbetro.viewer.html.SimpleViewer;
import com.zenbetro.workflow.baseobjects.ExtendedTask;
import com.zenbetro.workflow.baseobjects.Link;
import com.zenbetro.workflow.baseobjects.Task;

import comparator.SimpleManipulation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import midezo.UserProfileManager;

/**
 * Used to Edit Task information Especialy to manage the incoming and outgoing links.
 */
public class EditDialog extends JDialog {
  /**
   * Starts true and is cleared when the task is null, when jbInit throws anything, or when loading
   * the links hits an RMI failure, so a caller can check it after construction before showing the
   * dialog.
   */
  public boolean isValid=true;
  /**
   * Source of the company and employee names, the three kinds of link groups, and the updateTask,
   * completedTasks, stopProject and refreshUserProfile calls; jbInit and every set*Links method
   * dereference it, so it must be non-null.
   */
  UserProfileManager UPM=null;
  UserProfileManager getUserProfile(){
    return UPM;
  }

  /**
   * Each map goes from an Integer target task ID (Link.getToID) to the checkbox or radio button
   * built for that link; the set*Links methods fill them and the Update and Completed handlers
   * read them; if two links share a target ID, the later put replaces the earlier button, so only
   * that one is read.
   */
  HashMap ANDLinks=new HashMap();
  HashMap ORLinks=new HashMap();
  HashMap XORLinks=new HashMap();

  JPanel jPanel1 = new JPanel();
  GridLayout gridLayout2 = new GridLayout();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JPanel jLinksPanel = new JPanel();
  JPanel taskInfoPanel = new JPanel();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  JPanel ButtonsPanel = new JPanel();
  /**
   * The icons load through getResource during field initialisation, which runs before the
   * constructor body and jbInit.
   */
  JButton jButtonCancel = new JButton("", new ImageIcon(getClass().getResource(com.zenbetro.interfaces.InterfaceManager.IconCancelPath)));
  JButton jButtonCompleted = new JButton("", new ImageIcon(getClass().getResource(com.zenbetro.interfaces.InterfaceManager.IconCompletedPath)));
  JButton jButtonUpdate = new JButton("", new ImageIcon(getClass().getResource(com.zenbetro.interfaces.InterfaceManager.IconUpdatePath)));
  JLabel jLabelProjectNameText = new JLabel();
  JLabel jLabelExecPeriod = new JLabel();
  JLabel jLabelTaskName = new JLabel();
  JLabel jLabelTaskNameText = new JLabel();
  JLabel jLabelProjectName = new JLabel();
  JLabel jLabelExecPeriodText = new JLabel();
  // gestisce le informazioni associate al task
  private ExtendedTask theTask;

  JScrollPane jScrollPaneXOR = new JScrollPane();
  GridBagLayout gridBagLayout5 = new GridBagLayout();
  JScrollPane jScrollPaneOR = new JScrollPane();
  JScrollPane jScrollPaneAND = new JScrollPane();
  JPanel jPanelXOR = new JPanel();
  JPanel jPanelOR = new JPanel();
  JPanel jPanelAND = new JPanel();
  GridBagLayout gridBagLayout6 = new GridBagLayout();
  JPanel contentXORLiknksPanel = new JPanel();
  ButtonGroup buttonGroup1 = new ButtonGroup();
  GridBagLayout gridBagLayout7 = new GridBagLayout();
  GridBagLayout gridBagLayout8 = new GridBagLayout();
  JPanel contentORLiknksPanel = new JPanel();
  GridBagLayout gridBagLayout9 = new GridBagLayout();
  GridBagLayout gridBagLayout10 = new GridBagLayout();
  JPanel contentANDLiknksPanel = new JPanel();
  GridBagLayout gridBagLayout11 = new GridBagLayout();
  JLogoPanel InfoPanel = null;
  JButton ButtonStop = new JButton("", new ImageIcon(getClass().getResource(com.zenbetro.interfaces.InterfaceManager.IconStopPath)));
  GridLayout gridLayout1 = new GridLayout();
  JPanel NotesPanel = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  BorderLayout borderLayout1 = new BorderLayout();

  /**
   * Update Link information to Compilate orthographic forms
   */
  public void updateLinks(){
    // With no task there is nothing to display, so the labels keep the placeholder text that
    // jbInit set and the dialog is marked invalid.
    if (theTask == null) {
      isValid = false;
      return;
    }
    // The period label becomes the start date, then " - ", then the final date, each formatted by
    // SimpleManipulation.displayDate.
    String period = SimpleManipulation.displayDate(theTask.getStartDate());
    period += " - ";
    period += SimpleManipulation.displayDate(theTask.getFinalDate());
    jLabelExecPeriodText.setText(period);
    com.zenbetro.interfaces.InterfaceManager.changeFont(jLabelExecPeriodText,3,2);
    jLabelProjectNameText.setText(theTask.getProjectName());
    com.zenbetro.interfaces.InterfaceManager.changeFont(jLabelProjectNameText,3,2);
    jLabelTaskNameText.setText(theTask.getName());
    com.zenbetro.interfaces.InterfaceManager.changeFont(jLabelTaskNameText,3,2);
  }

  /**
   * The modal argument is not passed on, because super always receives true, and jbInit calls
   * setModal(true) again. ConnectException and NoSuchObjectException are subclasses of
   * RemoteException, so they must be caught before it; all three branches do the same thing.
   */
  public EditDialog(Frame frame, String title, boolean modal, UserProfileManager UPM, ExtendedTask theTask) {
    super(frame, title, true);
    this.UPM=UPM;
    this.theTask=theTask;
    try {
      jbInit();
    } catch (java.rmi.ConnectException nex) {
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    } catch (java.rmi.NoSuchObjectException nex) {
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    } catch (java.rmi.RemoteException rex) {
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    } catch (Exception ex) {
      isValid = false;
      if (MainApplication.PrintMessages) {
        ex.printStackTrace();
      }
    }
  }

  //costruttore
  public EditDialog(Frame frame, ExtendedTask theTask, UserProfileManager UPM) {
    // Layout must exist before the links are loaded, because the set*Links methods add their rows
    // to content panels that jbInit has already attached. The links are still loaded when jbInit
    // failed.
    this(frame, "", false, UPM, theTask);
    try {
      setANDLinks();
      setORLinks();
      setXORLinks();
    }catch (java.rmi.ConnectException nex) {
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    } catch (java.rmi.NoSuchObjectException nex) {
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    } catch (java.rmi.RemoteException rex) {
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    } catch (Exception ex) {
      if (MainApplication.PrintMessages) {
        ex.printStackTrace();
      }
    }
    // Runs even when loading the links failed, so the task labels are filled whenever theTask is
    // non-null.
    updateLinks();
  }

  /**
   * A null theTask throws at the CanStopProject call below, and the constructor's general catch
   * turns that into isValid false.
   */
  void jbInit() throws Exception {
    getContentPane().setLayout(gridBagLayout1);
    jPanel1.setLayout(gridBagLayout3);
    taskInfoPanel.setBorder(BorderFactory.createEtchedBorder());
    taskInfoPanel.setLayout(gridBagLayout2);
    ButtonsPanel.setLayout(gridLayout1);
    this.setTitle(MainApplication.LB.getString("edit"));
    jButtonCancel.setText(MainApplication.LB.getString("close"));
    ButtonStop.setText(MainApplication.LB.getString("stop"));
    ButtonStop.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ButtonStop_actionPerformed(e);
      }
    });
    jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonCancel_actionPerformed(e);
      }
    });
    jButtonCompleted.setText(MainApplication.LB.getString("completed"));
    jButtonCompleted.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
          // Only RMI exceptions are handled here; any other exception from the handler propagates
          // to the event dispatch thread.
          try {
            jButtonCompleted_actionPerformed(e);
          } catch (java.rmi.ConnectException nex) {
            MainApplication.login(MainApplication.LB.getString("connlost"));
          } catch (NoSuchObjectException nex) {
            MainApplication.login(MainApplication.LB.getString("connlost"));
          } catch (RemoteException re) {
            MainApplication.login(MainApplication.LB.getString("connlost"));
          }
      }
    });
    jButtonUpdate.setText(MainApplication.LB.getString("update"));
    jButtonUpdate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
          try {
            jButtonUpdate_actionPerformed(e);
          } catch (java.rmi.ConnectException nex) {
            MainApplication.login(MainApplication.LB.getString("connlost"));
          } catch (NoSuchObjectException nex) {
            MainApplication.login(MainApplication.LB.getString("connlost"));
          } catch (RemoteException re) {
            MainApplication.login(MainApplication.LB.getString("connlost"));
          }
      }
    });
    jLabelProjectNameText.setHorizontalAlignment(SwingConstants.LEFT);
    jLabelProjectNameText.setHorizontalTextPosition(SwingConstants.LEFT);
    jLabelProjectNameText.setText("jLabel1");
    jLabelExecPeriod.setHorizontalAlignment(SwingConstants.LEFT);
    jLabelExecPeriod.setHorizontalTextPosition(SwingConstants.LEFT);
    jLabelExecPeriod.setText(MainApplication.LB.getString("execperiod"));
    jLabelTaskName.setHorizontalAlignment(SwingConstants.LEFT);
    jLabelTaskName.setHorizontalTextPosition(SwingConstants.LEFT);
    jLabelTaskName.setText(MainApplication.LB.getString("task"));
    jLabelTaskNameText.setHorizontalAlignment(SwingConstants.LEFT);
    jLabelTaskNameText.setHorizontalTextPosition(SwingConstants.LEFT);
    jLabelTaskNameText.setText("jLabel4");
    jLabelProjectName.setHorizontalAlignment(SwingConstants.LEFT);
    jLabelProjectName.setHorizontalTextPosition(SwingConstants.LEFT);
    jLabelProjectName.setText(MainApplication.LB.getString("projectname"));
    jLabelExecPeriodText.setHorizontalAlignment(SwingConstants.LEFT);
    jLabelExecPeriodText.setHorizontalTextPosition(SwingConstants.LEFT);
    jLabelExecPeriodText.setText("jLabel6");
    jLinksPanel.setBackground(Color.white);
    jLinksPanel.setBorder(BorderFactory.createEtchedBorder());
    jLinksPanel.setLayout(gridBagLayout5);
    jPanelXOR.setLayout(gridBagLayout6);
    contentXORLiknksPanel.setLayout(gridBagLayout7);
    jPanelOR.setLayout(gridBagLayout8);
    contentORLiknksPanel.setLayout(gridBagLayout9);
    jPanelAND.setLayout(gridBagLayout10);
    contentANDLiknksPanel.setLayout(gridBagLayout11);
    // The header panel shows the profile's company and employee names, and its action listener
    // opens the help page for this dialog.
    InfoPanel= (com.zenbetro.interfaces.JLogoPanel)com.zenbetro.interfaces.InterfaceManager.makeLogoPanel(getUserProfile().getCompanyName(), getUserProfile().getNameOfEmployee(), MainApplication.LB.getString("edit"));
    InfoPanel.addActionListener( new ActionListener() {
       public void actionPerformed(ActionEvent e) {
                    showHelp();
       }});
    // These flags decide which of the three scroll panes are added at all; a link type with no
    // groups in the profile gets no section in the window.
    boolean hasOR = (getUserProfile().getORLinks().size() > 0);
    boolean hasXOR = (getUserProfile().getXORLinks().size() > 0);
    boolean hasAND = (getUserProfile().getANDLinks().size() > 0);
    this.setModal(true);
    this.setResizable(false);
    ButtonsPanel.setToolTipText("");
    NotesPanel.setLayout(borderLayout1);
    // The content pane has four grid rows: row 0 is the header spanning 8 columns, row 1 the task
    // info with jScrollPane1 at column 8, row 2 the links, and row 3 the buttons.
    getContentPane().add(jPanel1, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 2, 2), 0, 0));
    jPanel1.add(taskInfoPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 3, 3, 0), 0, 0));
    ButtonsPanel.add(jButtonUpdate, null);
    ButtonsPanel.add(jButtonCompleted, null);
    // The Stop button is added only when the task allows stopping its project, so the button row
    // has three or four buttons.
    if (theTask.CanStopProject())
      ButtonsPanel.add(ButtonStop, null);
    ButtonsPanel.add(jButtonCancel, null);
    getContentPane().add(jScrollPane1, new GridBagConstraints(8, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    getContentPane().add(jLinksPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    // XOR links take row 0, OR links row 1 and AND links row 2 of the links panel; GridBagLayout
    // gives no space to a row that has no component, so a missing section leaves no gap.
    if (hasXOR)
      jLinksPanel.add(jScrollPaneXOR, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
              ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    if (hasOR)
      jLinksPanel.add(jScrollPaneOR, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
              ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    if (hasAND)
      jLinksPanel.add(jScrollPaneAND, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
              ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    getContentPane().add(InfoPanel, new GridBagConstraints(0, 0, 8, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    getContentPane().add(ButtonsPanel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
    taskInfoPanel.add(jLabelTaskName,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0, 0));
    taskInfoPanel.add(jLabelTaskNameText,  new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(5, 2, 5, 2), 0, 0));
    taskInfoPanel.add(jLabelProjectName,    new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            , GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0, 0));
    taskInfoPanel.add(jLabelProjectNameText, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(5, 2, 5, 2), 0, 0));
    taskInfoPanel.add(jLabelExecPeriod,  new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
            , GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0, 0));
    taskInfoPanel.add(jLabelExecPeriodText, new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(5, 2, 5, 2), 0, 0));
    jPanel1.add(NotesPanel,   new GridBagConstraints(1, 0, 1, 4, 0.0, 1.0
            ,GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    if (hasXOR)
      jScrollPaneXOR.getViewport().add(jPanelXOR, null);
    if (hasOR)
      jScrollPaneOR.getViewport().add(jPanelOR, null);
    if (hasAND)
      jScrollPaneAND.getViewport().add(jPanelAND, null);
    if (hasXOR) {
      jPanelXOR.add(contentXORLiknksPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
              , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      jPanelXOR.setBackground(Color.white);
      contentXORLiknksPanel.setBackground(Color.white);
    }
    if (hasOR) {
      jPanelOR.add(contentORLiknksPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
              , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      jPanelOR.setBackground(Color.white);
      contentORLiknksPanel.setBackground(Color.white);
    }
    if (hasAND) {
      jPanelAND.add(contentANDLiknksPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
              , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      jPanelAND.setBackground(Color.white);
      contentANDLiknksPanel.setBackground(Color.white);
    }
  }
  //chiusura della finestra
  void jButtonCancel_actionPerformed(ActionEvent e) {
    dispose();
  }


  /**
   * Each element of the profile's XOR list is a Vector whose element 0 is the group title String
   * and whose elements 1 onward are Link objects; each group becomes a title row followed by one
   * radio button per link.
   */
  public void setXORLinks() throws java.rmi.RemoteException {
    XORLinks.clear();
    // A single row counter runs across all groups. For example, two groups with 2 and 3 links use
    // row 0 for the first title, rows 1 and 2 for its links, row 3 for the separator, row 4 for
    // the second title, and rows 5 to 7 for its links.
    int y = 0;
    Vector xor_links = getUserProfile().getXORLinks();
    // The map is cleared first, so with a null or empty list the dialog ends up with no XOR
    // entries to submit.
    if (xor_links == null || xor_links.size() == 0) return;
    Vector xor_group;
    JRadioButton linkButton;
    JLabel GroupName;
    for (int i = 0; i < xor_links.size(); i++) {
      xor_group = (Vector) xor_links.get(i);
      // A separator goes only between groups, never before the first one.
      if (i > 0) {
        // separatore tra i gruppi
        JLabel Stripes = new JLabel();
        Stripes.setBackground(Color.white);
        Stripes.setBorder(BorderFactory.createLineBorder(Color.gray));
        contentXORLiknksPanel.add(Stripes, new GridBagConstraints(0, y++, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      }
      // A new ButtonGroup for each group allows at most one selected radio button within that
      // group while leaving separate groups independent.
      ButtonGroup bg = new ButtonGroup();
      GroupName = new JLabel();
      GroupName.setBackground(com.zenbetro.interfaces.InterfaceManager.veryLightGreen);
      GroupName.setOpaque(true);
      GroupName.setText((String) xor_group.get(0));
      com.zenbetro.interfaces.InterfaceManager.changeFont(GroupName, 5, 3);
      contentXORLiknksPanel.add(GroupName, new GridBagConstraints(0, y++, 1, 1, 1.0, 0.0
              , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      // If any link in the group is already activated, every radio button in that group is
      // disabled and the existing choice is locked. For example, for [title, A off, B on], B is
      // shown selected and both A and B are greyed out; with no activated link, all of them stay
      // selectable.
      boolean hasSelection = false;
      for (int j = 1; j < xor_group.size(); j++)
        hasSelection |= ( ((Link) xor_group.get(j)).isActivated());
      for (int j = 1; j < xor_group.size(); j++) {
        Link theLink = (Link) xor_group.get(j);
        linkButton = new JRadioButton(theLink.getName());
        linkButton.setBackground(Color.white);
        linkButton.setSelected(theLink.isActivated());
        if (hasSelection)
          linkButton.setEnabled(false);
        bg.add(linkButton);
        contentXORLiknksPanel.add(linkButton, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // A disabled but selected button is still stored, so already activated links are sent
        // again on Update or Completed.
        XORLinks.put(new Integer(theLink.getToID()), linkButton);
      }
    }
  }
  // attivaz. vincoli
  public void setANDLinks() throws java.rmi.RemoteException {
    // Unlike XOR groups, AND checkboxes are locked one by one: an activated link is shown ticked
    // and disabled, and every other checkbox stays editable.
    ANDLinks.clear();
    int y = 0;
    Vector and_group, and_links = getUserProfile().getANDLinks();
    JCheckBox linkBox;
    JLabel GroupName;
    // A null or empty list returns after the map has been cleared, leaving the AND panel empty.
    if (and_links == null || and_links.size() == 0) return;
    for (int i = 0; i < and_links.size(); i++) {
      and_group = (Vector) and_links.get(i);
      if (i > 0) {
        // separatore tra i gruppi
        JLabel Stripes = new JLabel();
        Stripes.setBackground(Color.white);
        Stripes.setBorder(BorderFactory.createLineBorder(Color.gray));
        contentANDLiknksPanel.add(Stripes, new GridBagConstraints(0, y++, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      }
      GroupName = new JLabel();
      GroupName.setBackground(com.zenbetro.interfaces.InterfaceManager.veryLightGreen);
      GroupName.setOpaque(true);
      // Element 0 of each group is its title; elements 1 onward are cast to Link, so a group
      // holding only a title produces a title row with no checkboxes.
      GroupName.setText((String) and_group.get(0));
      com.zenbetro.interfaces.InterfaceManager.changeFont(GroupName, 5, 3);
      contentANDLiknksPanel.add(GroupName, new GridBagConstraints(0, y++, 1, 1, 1.0, 0.0
              , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      for (int j = 1; j < and_group.size(); j++) {
        Link theLink = (Link) and_group.get(j);
        linkBox = new JCheckBox(theLink.getName());
        linkBox.setBackground(Color.white);
        linkBox.setSelected(theLink.isActivated());
        // se il vincolo e' veramente "rispettato" lo rendo non modificabile...
        if (theLink.isActivated())
          linkBox.setEnabled(false);
        contentANDLiknksPanel.add(linkBox, new GridBagConstraints(0, y++, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // Keyed by target ID, so the Update handler can report which targets are ticked.
        ANDLinks.put(new Integer(theLink.getToID()), linkBox);
      }
    }
  }
  // attivaz. vincoli
  public void setORLinks() throws java.rmi.RemoteException {
    // Builds the OR groups in the same way as setANDLinks, using the same title, separator and row
    // layout, and locks each activated link individually.
    ORLinks.clear();
    int y = 0;
    Vector or_group, or_links = getUserProfile().getORLinks();
    JCheckBox linkBox;
    JLabel GroupName;
    // With no OR groups, ORLinks stays empty and the OR list sent by both handlers is empty.
    if (or_links == null || or_links.size() == 0)
      return;
    for (int i = 0; i < or_links.size(); i++) {
      or_group = (Vector) or_links.get(i);
      if (i > 0) {
        // separatore tra i gruppi
        JLabel Stripes = new JLabel();
        Stripes.setBackground(Color.white);
        Stripes.setBorder(BorderFactory.createLineBorder(Color.gray));
        contentORLiknksPanel.add(Stripes, new GridBagConstraints(0, y++, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      }
      GroupName = new JLabel();
      GroupName.setBackground(InterfaceManager.veryLightGreen);
      GroupName.setOpaque(true);
      GroupName.setText( (String) or_group.get(0));
      InterfaceManager.changeFont(GroupName, 5, 3);
      contentORLiknksPanel.add(GroupName, new GridBagConstraints(0, y++, 1, 1, 1.0, 0.0
              , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      for (int j = 1; j < or_group.size(); j++) {
        Link theLink = (Link) or_group.get(j);
        linkBox = new JCheckBox(theLink.getName());
        linkBox.setBackground(Color.white);
        linkBox.setSelected(theLink.isActivated());
        // se il vincolo e' veramente "rispettato" lo rendo non modificabile...
        if (theLink.isActivated())
          linkBox.setEnabled(false);
        contentORLiknksPanel.add(linkBox, new GridBagConstraints(0, y++, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        ORLinks.put(new Integer(theLink.getToID()), linkBox);
      }
    }

  }

  // conferma modifica...
  void jButtonUpdate_actionPerformed(ActionEvent ev) throws java.rmi.RemoteException {
    // Collects the target IDs whose buttons are selected, including disabled ones that were
    // already activated. The order follows HashMap iteration, not the order on screen. The three
    // vectors are passed to updateTask in the order XOR, OR, AND.
    JRadioButton cb;
    Vector XORs = new Vector();
    Iterator i = XORLinks.entrySet().iterator();
    while (i.hasNext()) {
      java.util.Map.Entry e = (java.util.Map.Entry) i.next();
      cb = (JRadioButton) e.getValue();
      if (cb.isSelected())
        XORs.add( (Integer) e.getKey());
    }
    JCheckBox cb1;
    Vector ORs = new Vector();
    Iterator i1 = ORLinks.entrySet().iterator();
    while (i1.hasNext()) {
      java.util.Map.Entry e = (java.util.Map.Entry) i1.next();
      cb1 = (JCheckBox) e.getValue();
      if (cb1.isSelected())
        ORs.add( (Integer) e.getKey());
    }
    Vector ANDs = new Vector();
    Iterator i2 = ANDLinks.entrySet().iterator();
    while (i2.hasNext()) {
      java.util.Map.Entry e = (java.util.Map.Entry) i2.next();
      cb1 = (JCheckBox) e.getValue();
      if (cb1.isSelected()) {
        Integer key = (Integer) e.getKey();
        ANDs.add(key);
      }
    }
    // Debug output is printed only when MainApplication.PrintMessages is set.
    if (MainApplication.PrintMessages) {
      System.out.println("Task ID = "
                         + ( (Task) theTask).getID() + " Proj ID = "
                         + ( (Task) theTask).getProjectID());
    }
    // theTask is cast to Task to read its ID and project ID; the profile is refreshed only after
    // the update call returns, and the dialog closes last, so an RMI failure leaves the dialog
    // open.
    getUserProfile().updateTask( ( (Task) theTask).getID(),
                                ( (Task) theTask).getProjectID(),
                                XORs, ORs, ANDs);
    getUserProfile().refreshUserProfile();
    dispose();
  }

  //  conferma completamento...
  void jButtonCompleted_actionPerformed(ActionEvent ev) throws java
      .rmi.RemoteException {
    // Gathers the selected XOR and OR target IDs in the same way as the Update handler; AND
    // selections are not collected, so ticking an AND box has no effect on completion.
    JRadioButton cb;
    Vector XORs = new Vector();
    Iterator i = XORLinks.entrySet().iterator();
    while (i.hasNext()) {
      java.util.Map.Entry e = (java.util.Map.Entry) i.next();
      cb = (JRadioButton) e.getValue();
      if (cb.isSelected())
        XORs.add( (Integer) e.getKey());
    }
    JCheckBox cb1;
    Vector ORs = new Vector();
    Iterator i1 = ORLinks.entrySet().iterator();
    while (i1.hasNext()) {
      java.util.Map.Entry e = (java.util.Map.Entry) i1.next();
      cb1 = (JCheckBox) e.getValue();
      if (cb1.isSelected())
        ORs.add( (Integer) e.getKey());
    }
    if (MainApplication.PrintMessages) {
      System.out.println("Task ID = "
                    + ( (Task) theTask).getID() + " Proj ID = "
                    + ( (Task) theTask).getProjectID());
    }
    // completedTasks takes the OR vector before the XOR vector, which is the reverse of the order
    // that updateTask uses.
    getUserProfile().completedTasks(((Task) theTask).getID(),((Task) theTask).getProjectID(),ORs, XORs);
    getUserProfile().refreshUserProfile();
    dispose();
  }

  //Fermo Progetto
  void ButtonStop_actionPerformed(ActionEvent e) {
    try {
      // The custom options are passed in the order yes, no, so showOptionDialog returns index 0
      // for yes, which equals JOptionPane.YES_OPTION; choosing no returns 1 and closing the window
      // returns CLOSED_OPTION (-1), and both leave the project running.
      Object[] buttons = { MainApplication.LB.getString("yes"), MainApplication.LB.getString("no")};
      int confirm = JOptionPane.showOptionDialog(this, MainApplication.LB.getString("issurestpprj") + " " + theTask.getProjectName() + " ?", MainApplication.LB.getString("issurestpprj")
          , JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, buttons, buttons[0]);

      if (confirm == JOptionPane.YES_OPTION) {
        // The dialog closes only after stopProject returns; an RMI failure goes to the login
        // prompt and any other exception is only printed, and in both cases the dialog stays open.
        getUserProfile().stopProject(theTask.getProjectID());
        dispose();
      }
    } catch (java.rmi.RemoteException rex) {
      MainApplication.login(MainApplication.LB.getString("connlost"));
    } catch (Exception ex) {
      if (MainApplication.PrintMessages) {
        ex.printStackTrace();
      }
    }
  }

  //mostra Help
  final void showHelp() {
    try {
      // The help file name comes from the resource bundle. If the resource is missing, getResource
      // returns null, and new URL(null, "#updTsk") then throws MalformedURLException because the
      // spec has no protocol, which leads to the "help not found" message.
      URL url = this.getClass().getResource("/zalmerel/help/" + MainApplication.LB.
                                            getString("helpfile"));
      // Resolving "#updTsk" against the file URL keeps the path and adds that anchor, so the
      // viewer opens at the section for this dialog.
      url = new URL(url, "#updTsk");
      SimpleViewer frame = new SimpleViewer(url.toString(), "Help");
      JDialog dialog = new JDialog(this, "Help", true);
      // The dialog borrows the content pane of the SimpleViewer frame, which is cast to JFrame,
      // instead of showing that frame itself. The dialog is modal and sized to the whole screen,
      // so setVisible blocks until help is closed.
      dialog.setContentPane( ( (JFrame) frame).getContentPane());
      Dimension LogscreenSize = Toolkit.getDefaultToolkit().getScreenSize();
      dialog.setSize(LogscreenSize);
      dialog.validate();
      dialog.setVisible(true);
    } catch (MalformedURLException e) {
      if (MainApplication.PrintMessages)
        e.printStackTrace();
      JOptionPane.showMessageDialog(null, MainApplication.LB.getString("helpnotfound"), MainApplication.LB.getString("error"), JOptionPane.INFORMATION_MESSAGE);

    }
  }
}
