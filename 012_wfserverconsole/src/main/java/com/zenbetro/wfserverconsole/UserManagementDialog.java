/*
 * A Swing window for administering employee accounts through a remote AdmUI. It lists all users,
 * shows the selected user's details, role checkboxes and a table of workflow start/stop
 * permissions. Edits are buffered locally: before the selection moves, UpdateChanges validates the
 * outgoing employee and records the edits in changeList and the per-employee maps. CallUpdate
 * sends those buffers to the server; Apply sends and clears them, OK sends and exits, and Cancel
 * or closing the window disconnects and exits. A NoSuchObjectException shows a re-login dialog and
 * retries the step, while other remote or privilege errors disable the dialog.
 */
package com.zenbetro.wfserverconsole;

import com.zenbetro.interfaces.InterfaceManager;
import com.zenbetro.interfaces.JLogoPanel;
import com.zenbetro.organization.transport.TransportEmployee;
import com.zenbetro.security.rmi.ServerProxyRemote;
import com.zenbetro.viewer.html.SimpleViewer;
import com.zenbetro.workflow.manager.AdmUI;
import com.zenbetro.workflow.manager.BaseUI;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;

public class UserManagementDialog extends JFrame {

  /**
   * Thirty minutes in milliseconds (1000*60*30 = 1,800,000), passed to reget on list clicks,
   * selection changes and Apply.
   */
  private static final long timeout = 1000*60*30;
  JPanel panel1 = new JPanel();
  JPanel UserInfoPanel = new JPanel();
  Border border1;
  TitledBorder titledBorder1;
  JPanel EmployeesPanel = new JPanel();
  Border border2;
  TitledBorder titledBorder2;
  TitledBorder titledBorder3;
  JScrollPane jScrollPane1 = new JScrollPane();
  GridLayout gridLayout1 = new GridLayout();
  Border border3;
  JList EmployeeList = new JList();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JTextField UNameTextField = new JTextField();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JTextField MailTextField = new JTextField();
  JTextField TelTextField = new JTextField();
  JLabel JLabel1 = new JLabel();
  JTextField NameTextField = new JTextField();
  JButton CancelButton = new JButton();
  JButton OKButton = new JButton();
  JPasswordField PassTextField = new JPasswordField();
  Border border4;
  TitledBorder titledBorder4;
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JPanel RolesPanel = new JPanel();
  JPanel ButtonsPanel = new JPanel();
  JPanel WorkflowsPanel = new JPanel();
  GridLayout gridLayout2 = new GridLayout();
  Border border5;
  TitledBorder titledBorder5;
  JScrollPane jScrollPane2 = new JScrollPane();
  GridLayout gridLayout3 = new GridLayout();
  JPanel InnerRolesPanel = new JPanel();
  JPopupMenu menuUserActions = new JPopupMenu();
  JMenuItem menuItemDisable = new JMenuItem();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  JLogoPanel LogoPanel;
  JButton ApplyButton = new JButton();
  JLabel jLabel6 = new JLabel();
  JPasswordField ConfirmPassTextField = new JPasswordField();
  Border border6;
  Border border7;
  TitledBorder titledBorder6;
  GridLayout gridLayout4 = new GridLayout();
  JScrollPane jScrollPane3 = new JScrollPane();
  Border border8;
  /**
   * Labels are localized, but roles travel to and from the server as the fixed strings built in
   * getSelectedRoles.
   */
  JCheckBox SAcb = new JCheckBox(ServerConsole.LB.getString("umrolesstaffadmin"));
  JCheckBox MMcb = new JCheckBox(ServerConsole.LB.getString("umrolesmainmanager"));
  JCheckBox DCcb = new JCheckBox(ServerConsole.LB.getString("umrolesdepmanager"));
  JCheckBox Ucb = new JCheckBox(ServerConsole.LB.getString("umrolesuser"));
  /**
   * Holds TransportEmployee objects sorted by fillEmployees; existsUserName scans this model, so
   * it must contain every user.
   */
  DefaultListModel EmployeeListModel = new DefaultListModel();//FOR EMPLOYEE LIST
  /**
   * Set when UpdateChanges pushes the selection back to selectedEmp after a validation error; the
   * next valueChanged consumes it and returns, so the forced reselection does not run a second
   * switch.
   */
  private boolean flag = false;
  /**
   * User name as loaded or last applied; UpdateChanges compares it with the text field to detect a
   * rename.
   */
  private String UName = "";
  /**
   * Role snapshot of the shown employee, used for change detection. It stays null until
   * UpdateRoleList first runs, and valueChanged ignores events while it is null.
   */
  private String[] selectedRoles = null;
  /**
   * Boolean per table row, row i matching the i-th key of AllWFs; snapshot for isChangedWFs.
   */
  private Object[] selectedStartWFs;
  private Object[] selectedStopWFs;
  private TransportEmployee selectedEmp = null;//selected Employee
  /**
   * Employees with pending account changes (name, password, roles or enabled state), each listed
   * once.
   */
  private Vector changeList = new Vector();
  /**
   * Employee to new password chars; an absent key means the password is unchanged, which selects
   * the updateUser overload without a password.
   */
  private HashMap passHM = new HashMap();
  private HashMap rolesHM = new HashMap();
  /**
   * Employee to the Boolean start column captured by UpdateChanges; StopWFsHM is always filled
   * alongside it, and CallUpdate relies on that pairing.
   */
  private HashMap StartWFsHM = new HashMap();
  private HashMap StopWFsHM = new HashMap();
  /**
   * Workflow id to name. Row i of the table is the i-th key of keySet(), and CallUpdate maps row
   * indices back through keySet().toArray(), so the map must not change between fillWFs and
   * CallUpdate.
   */
  private HashMap AllWFs = new HashMap();
  JTable WFTable = new JTable();
  DefaultTableModel WFTableModel;
  Vector WFTableColumnNames;
  Border border9 = null;
  Border border10 = null;
  JMenuItem menuItemEnable = new JMenuItem();
  Border border11 = null;
  Border border12 = null;

  /**
   * Window events are enabled so processWindowEvent sees WINDOW_CLOSING. The order matters: jbInit
   * wires the models, fillEmployees sets selectedEmp, InitWFTable creates WFTableModel, and
   * fillWFs needs both. An exception is only printed, leaving a partly filled window.
   */
  public UserManagementDialog(String title) {
    super(title);
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    WFTableColumnNames = new Vector();
    WFTableColumnNames.addElement(ServerConsole.LB.getString("umworkflow"));
    WFTableColumnNames.addElement(ServerConsole.LB.getString("umstart"));
    WFTableColumnNames.addElement(ServerConsole.LB.getString("umstop"));
    try {
      jbInit();
      fillEmployees();//fill employees list
      InitWFTable();
      fillWFs();//fill WFs
      pack();
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Uses the localized title.
   */
  public UserManagementDialog() {
    this(ServerConsole.LB.getString("umtitle"));
  }

  /**
   * Builds the layout in one GridBag row below the logo: employee list, details, roles, then
   * workflows with the button bar under it. It also attaches every listener.
   */
  void jbInit() throws Exception {
    border9 = BorderFactory.createEmptyBorder();
    border10 = BorderFactory.createEmptyBorder();
    border11 = BorderFactory.createEmptyBorder();
    border12 = BorderFactory.createEmptyBorder();
    this.setIconImage(Toolkit.getDefaultToolkit().createImage(UserManagementDialog.class.getResource("icon_usermanagement.GIF")));
    // The logo panel shows the company and employee name of the current session; its action opens
    // help.
    AdmUI admui = ServerConsole.getProfile().getUI();
    String companyName = ((BaseUI)admui).getCompanyName();
    String userName = ((BaseUI)admui).getEmployeeName();
    LogoPanel = (JLogoPanel)InterfaceManager.makeLogoPanel(companyName, userName, ServerConsole.LB.getString("umtitle"));
    LogoPanel.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        showHelp();

      }
    });
    border4 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
    titledBorder4 = new TitledBorder(border4,ServerConsole.LB.getString("umemployeesborder"));
    border5 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
    titledBorder5 = new TitledBorder(border5,ServerConsole.LB.getString("umroles"));
    border6 = BorderFactory.createEmptyBorder();
    border7 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
    titledBorder6 = new TitledBorder(border7,ServerConsole.LB.getString("umwfbordertitle"));
    border8 = BorderFactory.createEmptyBorder();
    CancelButton.setText(ServerConsole.LB.getString("umcancel"));
    CancelButton.setIcon(new ImageIcon(this.getClass().getResource("cancel.gif")));
    CancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        CancelButton_actionPerformed(e);
      }
    });

    OKButton.setText(ServerConsole.LB.getString("umok"));
    ImageIcon okIcon = new ImageIcon(this.getClass().getResource("ok.gif"));
    OKButton.setIcon(okIcon);
    OKButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        OKButton_actionPerformed(e);
      }
    });
    EmployeeList.setModel(EmployeeListModel);
    ListCellRenderer lcr = new UMListCellRenderer();
    EmployeeList.setCellRenderer(lcr);
    EmployeeList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        EmployeeList_valueChanged(e);
      }
    });
    panel1.setLayout(gridBagLayout1);
    UserInfoPanel.setLayout(gridBagLayout2);
    NameTextField.setEnabled(false);
    MailTextField.setEnabled(false);
    TelTextField.setEnabled(false);
    // Mode 0 is single selection, so getSelectedValue always names the one employee being edited.
    EmployeeList.setSelectionMode(0);
    EmployeeList.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        EmployeeList_mouseClicked(e);
      }
    });
    ButtonsPanel.setLayout(gridLayout2);
    RolesPanel.setBorder(titledBorder5);
    RolesPanel.setLayout(gridLayout3);
    InnerRolesPanel.setLayout(gridBagLayout3);
    menuItemDisable.setText(ServerConsole.LB.getString("umdisableuser"));
    menuItemDisable.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuItemDisable_actionPerformed(e);
      }
    });
    menuItemEnable.setText(ServerConsole.LB.getString("umenableuser"));
    menuItemEnable.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        menuItemEnable_actionPerformed(e);
      }
    });
    ApplyButton.setText(ServerConsole.LB.getString("umapply"));
    ApplyButton.setIcon(new ImageIcon(ColorizingImageFilter.createColorifiedImage(okIcon.getImage(), 0.4F)));
    ApplyButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        ApplyButton_actionPerformed(e);
      }
    });
    jLabel6.setText(ServerConsole.LB.getString("umconfirmpass")+": ");
    WorkflowsPanel.setBorder(titledBorder6);
    WorkflowsPanel.setLayout(gridLayout4);
    jScrollPane3.setBorder(border3);
    InnerRolesPanel.setBorder(border3);
    jScrollPane2.setBorder(border3);
    WFTable.setBorder(border3);
    UserInfoPanel.add(JLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 3), 0, 0));
    UserInfoPanel.add(NameTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
    UserInfoPanel.add(jLabel2, new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 3), 0, 0));
    UserInfoPanel.add(UNameTextField, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
    UserInfoPanel.add(jLabel3, new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 3), 0, 0));
    UserInfoPanel.add(PassTextField, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
    UserInfoPanel.add(jLabel4, new GridBagConstraints(0, 1, 1, 2, 0.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 3), 0, 0));
    UserInfoPanel.add(MailTextField, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
    UserInfoPanel.add(jLabel5, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 3), 0, 0));
    UserInfoPanel.add(TelTextField, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
    UserInfoPanel.add(jLabel6, new GridBagConstraints(0, 6, 1, 1, 0.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 3), 0, 0));
    UserInfoPanel.add(ConfirmPassTextField, new GridBagConstraints(1, 6, 1, 1, 0.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
    EmployeesPanel.add(jScrollPane1, null);
    // Both buttons get the larger width and the larger height; for example, 80x25 and 95x24 give
    // 95x25 for each.
    Dimension d1=OKButton.getPreferredSize();
    Dimension d2=CancelButton.getPreferredSize();
    Dimension d=new Dimension(d1.width<d2.width?d2.width:d1.width, d1.height<d2.height?d2.height:d1.height);
    OKButton.setPreferredSize(d);
    CancelButton.setPreferredSize(d);
    panel1.add(EmployeesPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    panel1.add(UserInfoPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    panel1.add(RolesPanel, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    panel1.add(WorkflowsPanel, new GridBagConstraints(3, 1, 1, 1, 0.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // A zero preferred size keeps the table's own preferred width from widening the workflows
    // column, which has zero horizontal weight.
    jScrollPane3.setPreferredSize(new Dimension(0,0));
    WorkflowsPanel.add(jScrollPane3, null);
    jScrollPane3.getViewport().add(WFTable, null);
    RolesPanel.add(jScrollPane2, null);
    jScrollPane2.getViewport().add(InnerRolesPanel, null);
    panel1.add(ButtonsPanel, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    ButtonsPanel.add(ApplyButton, null);
    ButtonsPanel.add(OKButton, null);
    ButtonsPanel.add(CancelButton, null);
    panel1.add(LogoPanel, new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    jScrollPane1.getViewport().add(EmployeeList, null);

    border1 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
    titledBorder1 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140)),ServerConsole.LB.getString("umempdetailsborder"));
    border2 = BorderFactory.createMatteBorder(4,4,4,4,SystemColor.controlText);
    titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"");
    border3 = BorderFactory.createEmptyBorder();
    UserInfoPanel.setBorder(titledBorder1);
    EmployeesPanel.setBorder(titledBorder4);
    EmployeesPanel.setLayout(gridLayout1);
    jScrollPane1.setBorder(border3);
    jLabel2.setText(ServerConsole.LB.getString("umusername")+": ");
    jLabel3.setText(ServerConsole.LB.getString("umpass")+": ");
    jLabel4.setText(ServerConsole.LB.getString("umemail")+": ");
    jLabel5.setText(ServerConsole.LB.getString("umtel")+": ");
    JLabel1.setText(ServerConsole.LB.getString("umname")+": ");
    getContentPane().add(panel1, BorderLayout.CENTER);
    // The list and details panels get the same preferred size, the larger of each dimension, so
    // they lay out as equal columns.
    Dimension bothSize = new Dimension(0,0);
    Dimension d11 = EmployeesPanel.getPreferredSize();
    Dimension d21 = UserInfoPanel.getPreferredSize();
    bothSize.width = (d11.width<d21.width)?(d21.width):(d11.width);
    bothSize.height = (d11.height<d21.height)?(d21.height):(d11.height);
    EmployeesPanel.setPreferredSize(bothSize);
    UserInfoPanel.setPreferredSize(bothSize);
    // Rows from top to bottom: user, Dep. Chief, Staff Admin, Main Manager.
    InnerRolesPanel.add(MMcb, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
    InnerRolesPanel.add(Ucb, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
    InnerRolesPanel.add(SAcb, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
    InnerRolesPanel.add(DCcb, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
    // Both items start in the menu; EmployeeList_mouseClicked rebuilds it with just the applicable
    // one.
    menuUserActions.add(menuItemEnable);
    menuUserActions.add(menuItemDisable);
  }

  /**
   * The shown employee's edits are captured first, since only those on screen are not yet
   * buffered. If validation or sending fails, the cursor is restored and the window stays open; on
   * success Quit disconnects and exits.
   */
  void OKButton_actionPerformed(ActionEvent e) {
    BusyCursor(true);
    if (!UpdateChanges()) {
      BusyCursor(false);
      return;
    }
    if (!CallUpdate()){
      BusyCursor(false);
      return;
    }
    BusyCursor(false);
    Quit();
    System.exit(0);
  }

  /**
   * Sends in two passes over changeList: first the disabled employees, whose results are ignored,
   * then the enabled ones, where a false result shows an error and aborts. The update call omits
   * the password when passHM has none. Roles may be null for an employee whose enabled state was
   * the only change. Then, for each employee with buffered workflow flags, the rows marked true
   * are turned into workflow ids and stored by organization id.
   */
  private boolean CallUpdate(){
    AdmUI admui = ServerConsole.getProfile().getUI();
    try{
      for(int i=0;i<changeList.size();i++){
        TransportEmployee emp = (TransportEmployee)changeList.elementAt(i);
        if (!emp.isEnabled()){
          // rolesHM has an entry only when UpdateChanges recorded roles; the menu actions add to
          // changeList without one.
          String[] roles = (String[])rolesHM.get(emp);
          char[] pass = (char[])passHM.get(emp);
          if (pass==null){//password not changed
            admui.updateUser(emp.getOrganizationID(), emp.getUserName(), roles, emp.isEnabled());
          }else{//password changed
            admui.updateUser(emp.getOrganizationID(), emp.getUserName(), pass, roles, emp.isEnabled());
          }
        }
      }
      for(int i=0;i<changeList.size();i++){
        TransportEmployee emp = (TransportEmployee)changeList.elementAt(i);
        if (emp.isEnabled()){
          String[] roles = (String[])rolesHM.get(emp);
          char[] pass = (char[])passHM.get(emp);
          if (pass==null){//password not changed
            boolean b = admui.updateUser(emp.getOrganizationID(), emp.getUserName(), roles, emp.isEnabled());
            if (!b){
              JOptionPane.showMessageDialog(this,ServerConsole.LB.getString("umactiveuserserror"),
                  ServerConsole.LB.getString("umactiveuserserrortitle"),JOptionPane.ERROR_MESSAGE);
              return false;
            }
          }else{//password changed
            boolean b = admui.updateUser(emp.getOrganizationID(), emp.getUserName(), pass, roles, emp.isEnabled());
            if (!b){
              JOptionPane.showMessageDialog(this,ServerConsole.LB.getString("umactiveuserserror"),
                  ServerConsole.LB.getString("umactiveuserserrortitle"),JOptionPane.ERROR_MESSAGE);
              return false;
            }
          }
        }
      }
      Object[] keys = StartWFsHM.keySet().toArray();
      for(int i=0;i<keys.length;i++){
        TransportEmployee emp = (TransportEmployee)keys[i];
        Object[] wf = (Object[])StartWFsHM.get(emp);
        Vector startwf = new Vector();
        for (int j = 0; j<wf.length; j++) {
          Boolean b = (Boolean)wf[j];
          // The row index picks the matching key. With keys [7, 3, 9] and flags [true, false,
          // true], startwf becomes [7, 9].
          if (b.booleanValue()) startwf.addElement(AllWFs.keySet().toArray()[j]);
        }
        Object[] wf1 = (Object[])StopWFsHM.get(emp);
        Vector stopwf = new Vector();
        for (int j = 0; j<wf1.length; j++) {
          Boolean b = (Boolean)wf1[j];
          if (b.booleanValue()) stopwf.addElement(AllWFs.keySet().toArray()[j]);
        }
        Integer[] res1 = new Integer[startwf.size()];
        // Workflow ids are cast to Integer here, so getAllWFs must key its map by Integer.
        for (int j = 0; j<startwf.size(); j++) res1[j] = (Integer)startwf.elementAt(j);
        Integer[] res2 = new Integer[stopwf.size()];
        for (int j = 0; j<stopwf.size(); j++) res2[j] = (Integer)stopwf.elementAt(j);
        admui.storeUserWFPermissions(emp.getOrganizationID(), res1, res2);
      }
    } catch (NoSuchObjectException ex){
      // After a successful re-login, the whole update is retried from the first change. Anything
      // sent before the exception is sent again.
      ShowLogInDlg();
      return CallUpdate();
    }catch (RemoteException ex){
      ex.printStackTrace();
      return false;
    } catch (SecurityException e) {
      return false;
    }
    // Clearing both fields after success means the next UpdateChanges takes the roles-only branch
    // unless a new password is typed.
    PassTextField.setText("");
    ConfirmPassTextField.setText("");
    return true;
  }

  /**
   * Centers the re-login dialog, clamping its size to the screen. For example, a 400x200 dialog on
   * a 1280x1024 screen goes to (440, 412). If the dialog does not report success, the process
   * exits with status 1.
   */
  private void ShowLogInDlg(){
    LogInDialog LogDialog = new LogInDialog(null,
        "Session expired! Please reconnect.",this);
    LogDialog.pack();
    Dimension LogscreenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension LogframeSize = LogDialog.getSize();
    if (LogframeSize.height > LogscreenSize.height) LogframeSize.height =
        LogscreenSize.height;
    if (LogframeSize.width > LogscreenSize.width) LogframeSize.width =
        LogscreenSize.width;
    LogDialog.setLocation((LogscreenSize.width - LogframeSize.width)/2,
        (LogscreenSize.height - LogframeSize.height)/2);
    LogDialog.setVisible(true);
    if (!LogDialog.isOK()) System.exit(1);
  }

  /**
   * Pending edits are dropped, and Quit exits.
   */
  void CancelButton_actionPerformed(ActionEvent e) {
    Quit();
  }

  /**
   * Switches the editor to the newly selected employee. UpdateChanges must run while the fields
   * still show the outgoing employee, because it compares them with that employee's snapshots. If
   * it fails, it has already reselected the old entry, so this method just returns.
   */
  void EmployeeList_valueChanged(ListSelectionEvent e) {
    // Null during fillEmployees, whose own setSelectedIndex(0) must not trigger a switch.
    if (selectedRoles==null) return;
    if (e.getValueIsAdjusting()) return;
    // Extends the session with reget; any failure here is ignored.
    try{
      AdmUI admui = ServerConsole.getProfile().getUI();
      ((ServerProxyRemote)admui).reget(timeout);
    }catch(Exception e1){}
    if (flag){
      flag = false;
      return;
    }
    TransportEmployee emp = (TransportEmployee)EmployeeList.getSelectedValue();
    if (emp==null) return;
    if (!UpdateChanges()) return;
    NameTextField.setText(emp.getName());
    TelTextField.setText(emp.getTelephone());
    MailTextField.setText(emp.getEMail());
    UNameTextField.setText(emp.getUserName());
    PassTextField.setText("");//NOT SHOW REAL PASSWORD
    ConfirmPassTextField.setText("");//NOT SHOW REAL PASSWORD
    UName = emp.getUserName();//TO REPLACE HIM
    selectedEmp = emp;
    // A buffered password is put back into both fields. Switching away again therefore takes the
    // password branch and revalidates it.
    if (passHM.containsKey(emp)){
      PassTextField.setText(new String((char[])passHM.get(emp)));
      ConfirmPassTextField.setText(new String((char[])passHM.get(emp)));
    }
    try{
      // Organization "0" disables all role boxes. An external organization may only hold the user
      // role. Anyone else may hold any role.
      if ("0".equals(emp.getOrganizationID())){//important: staff admins corresponds to '0' organization
        DisableRoleList(true);
      }else{
        if (ServerConsole.getProfile().getUI().isExternal(selectedEmp.getOrganizationID())){
          Ucb.setEnabled(true);
          SAcb.setEnabled(false);
          MMcb.setEnabled(false);
          DCcb.setEnabled(false);
        }else{
          DisableRoleList(false);
        }
      }
    } catch (NoSuchObjectException ex){
      ShowLogInDlg();
      // The roles and workflows shown are brought to this employee first, so the redo does not
      // record the previous employee's as edits of this one.
      UpdateRoleList(emp);
      UpdateWFList(emp);
      EmployeeList_valueChanged(e);//redo changes
    } catch (RemoteException ex){
      String[] s = {ServerConsole.LB.getString("umserverdown")};
      EmployeeList.setListData(s);
      DisableDialog();
      ex.printStackTrace();
    } catch (SecurityException ex) {
      String[] s = {ServerConsole.LB.getString("umnotenoughprivileges")};
      EmployeeList.setListData(s);
      DisableDialog();
      ex.printStackTrace();
    }
    UpdateRoleList(emp);
    // Start Workflows list
    UpdateWFList(emp);
  }

  /**
   * Compares element by element; arrays of different length are never identical, so "secret" and
   * "secret1" differ at once.
   */
  private boolean isIdentical(char[] s1, char[] s2){
    if (s1.length!=s2.length) return false;
    for(int i=0; i<s1.length; i++) if (s1[i]!=s2[i]) return false;
    return true;
  }

  /**
   * Captures the shown employee's edits into the pending buffers; it returns false, after
   * reselecting selectedEmp, when validation fails. An unchanged user name with an empty password
   * field means only roles are checked. Otherwise the password must have at least 6 chars and
   * match the confirmation, and the name must be unused. Renaming with an empty password therefore
   * fails as too short. Workflow flags are captured in both cases.
   */
  private boolean UpdateChanges(){
    if (UName.equals(UNameTextField.getText())&&PassTextField.getPassword().length<=0){//roles changes
      if (isChangedRoles()){//roles changed
        // In this branch the field equals UName, so this catches an employee loaded with an empty
        // user name.
        if (UNameTextField.getText().length()<=0){
          JOptionPane.showMessageDialog(this,ServerConsole.LB.getString("umroeserror"),
              ServerConsole.LB.getString("umerrortitle"),JOptionPane.ERROR_MESSAGE);
          // The flag is raised only when the list has already moved away; reselecting the same
          // value fires no event to consume.
          flag = EmployeeList.getSelectedValue()!=selectedEmp;
          EmployeeList.setSelectedValue(selectedEmp, true);
          return false;
        }
        if (!changeList.contains(selectedEmp)) changeList.addElement(selectedEmp);
        selectedRoles = getSelectedRoles();
        rolesHM.put(selectedEmp, selectedRoles);
      }
    }else{//pass or user or roles changes
      char[] password = PassTextField.getPassword();
      char[] confirmpass = ConfirmPassTextField.getPassword();
      if (password.length<6){
        JOptionPane.showMessageDialog(this,ServerConsole.LB.getString("umpasstooshort"),
            ServerConsole.LB.getString("umwrongpasstitle"),JOptionPane.ERROR_MESSAGE);
        flag = EmployeeList.getSelectedValue()!=selectedEmp;
        EmployeeList.setSelectedValue(selectedEmp, true);
        return false;
      }
      if (!isIdentical(password, confirmpass)){
        JOptionPane.showMessageDialog(this,ServerConsole.LB.getString("umconfirmpasserror"),
            ServerConsole.LB.getString("umwrongpasstitle"),JOptionPane.ERROR_MESSAGE);
        flag = EmployeeList.getSelectedValue()!=selectedEmp;
        EmployeeList.setSelectedValue(selectedEmp, true);
        return false;
      }
      if (existsUserName(UNameTextField.getText(), selectedEmp)){
        JOptionPane.showMessageDialog(this,ServerConsole.LB.getString("umuserexisterror"),
            ServerConsole.LB.getString("umwrongusertitle"),JOptionPane.ERROR_MESSAGE);
        flag = EmployeeList.getSelectedValue()!=selectedEmp;
        EmployeeList.setSelectedValue(selectedEmp, true);
        return false;
      }
      // The rename is applied to the shared list object at once, so the list and existsUserName
      // see the new name before it is sent.
      selectedEmp.setUserName(UNameTextField.getText());
      passHM.put(selectedEmp, password);
      if (!changeList.contains(selectedEmp)) changeList.addElement(selectedEmp);
      selectedRoles = getSelectedRoles();
      rolesHM.put(selectedEmp, selectedRoles);
    }
    if (isChangedWFs()){
      StartWFsHM.put(selectedEmp, getSelectedStartWFs());
      StopWFsHM.put(selectedEmp, getSelectedStopWFs());
    }
    return true;
  }

  /**
   * This compares the table positionally with the snapshot taken when the employee was selected
   * (UpdateWFList) or at the last successful Apply. It assumes selectedStartWFs and
   * selectedStopWFs were set by then.
   */
  private boolean isChangedWFs(){
    Object[] newStartWFs = getSelectedStartWFs();
    if (newStartWFs.length!=selectedStartWFs.length) return true;
    for (int i=0; i<newStartWFs.length; i++){
      // Compares Boolean values rather than identities, so rebuilt arrays with equal values count
      // as unchanged.
      if (!newStartWFs[i].equals(selectedStartWFs[i])) return true;
    }
    Object[] newStopWFs = getSelectedStopWFs();
    if (newStopWFs.length!=selectedStopWFs.length) return true;
    for (int i=0; i<newStopWFs.length; i++){
      if (!newStopWFs[i].equals(selectedStopWFs[i])) return true;
    }
    return false;
  }

  /**
   * Reads the start column for as many rows as AllWFs has entries; fillWFs builds exactly one row
   * per entry.
   */
  private Object[] getSelectedStartWFs(){
    Object[] res = new Object[AllWFs.size()];
    for (int i=0; i<res.length; i++){
      res[i] = WFTable.getModel().getValueAt(i, 1);
    }
    return res;
  }

  private Object[] getSelectedStopWFs(){
    Object[] res = new Object[AllWFs.size()];
    for (int i=0; i<res.length; i++){
      res[i] = WFTable.getModel().getValueAt(i, 2);
    }
    return res;
  }

  /**
   * The fixed order and spellings here are the role strings sent to the server and the only ones
   * UpdateRoleList recognizes.
   */
  private String[] getSelectedRoles(){
    Vector newRoles = new Vector();
    if (SAcb.isSelected()) newRoles.addElement("Staff Admin");
    if (MMcb.isSelected()) newRoles.addElement("Main Manager");
    if (DCcb.isSelected()) newRoles.addElement("Dep. Chief");
    if (Ucb.isSelected()) newRoles.addElement("user");
    String[] res = new String[newRoles.size()];
    for(int j=0; j<res.length; j++) res[j] = (String)newRoles.elementAt(j);
    return res;
  }

  /**
   * Builds the same set as getSelectedRoles and compares it without regard to order.
   */
  private boolean isChangedRoles(){
    Vector newRoles = new Vector();
    if (SAcb.isSelected()) newRoles.addElement("Staff Admin");
    if (MMcb.isSelected()) newRoles.addElement("Main Manager");
    if (DCcb.isSelected()) newRoles.addElement("Dep. Chief");
    if (Ucb.isSelected()) newRoles.addElement("user");
    return !compRoles(selectedRoles, newRoles);
  }

  /**
   * Equal when sizes match and each old role is present; [user, Dep. Chief] equals [Dep. Chief,
   * user].
   */
  private boolean compRoles(String[] oldroles, Vector newroles){
    if (oldroles.length!=newroles.size()) return false;
    for (int i=0; i<oldroles.length; i++){
      if (!newroles.contains(oldroles[i])) return false;
    }
    return true;
  }

  /**
   * Loads all users, sorted by their natural order, and shows the first one. It fills the fields
   * itself, because the setSelectedIndex event is ignored while selectedRoles is null. An empty
   * result disables the dialog. A NoSuchObjectException re-logs in and reloads.
   */
  private void fillEmployees(){
    try{
      AdmUI admui = ServerConsole.getProfile().getUI();
      Vector users = admui.getAllUsers();
      Collections.sort(users);
      EmployeeListModel.clear();
      for (int i=0; i<users.size(); i++){
        EmployeeListModel.addElement(users.elementAt(i));
      }
      if (users.size()<=0){
        DisableDialog();
        return;
      }
      EmployeeList.setSelectedIndex(0);
      EmployeeList.repaint();
      selectedEmp = (TransportEmployee)EmployeeList.getSelectedValue();
      NameTextField.setText(selectedEmp.getName());
      TelTextField.setText(selectedEmp.getTelephone());
      MailTextField.setText(selectedEmp.getEMail());
      UNameTextField.setText(selectedEmp.getUserName());
      PassTextField.setText("");//NOT SHOW REAL PASSWORD
      UName = selectedEmp.getUserName();//TO REPLACE HIM
      if ("0".equals(selectedEmp.getOrganizationID())){//important: staff admins corresponds to '0' organization
        DisableRoleList(true);
      }else{
        if (admui.isExternal(selectedEmp.getOrganizationID())){
          Ucb.setEnabled(true);
          SAcb.setEnabled(false);
          MMcb.setEnabled(false);
          DCcb.setEnabled(false);
        }else{
          DisableRoleList(false);
        }
      }
      UpdateRoleList(selectedEmp);
    } catch (NoSuchObjectException ex){
      ShowLogInDlg();
      fillEmployees();
      ex.printStackTrace();
    } catch (RemoteException ex){
      String[] s = {ServerConsole.LB.getString("umserverdown")};
      EmployeeList.setListData(s);
      DisableDialog();
      ex.printStackTrace();
    } catch (SecurityException ex) {
      String[] s = {ServerConsole.LB.getString("umnotenoughprivileges")};
      EmployeeList.setListData(s);
      DisableDialog();
      ex.printStackTrace();
    }
  }

  /**
   * Ticks the role boxes and sets selectedRoles, preferring buffered roles over the server's.
   * Server roles are fetched by user name, and unknown strings are skipped. After a remote or
   * security error Roles stays empty, so no box is ticked and the snapshot is empty.
   */
  private void UpdateRoleList(TransportEmployee emp){
    clearUserRoles();
    if (rolesHM.containsKey(emp)){
      String[] tempr = (String[])rolesHM.get(emp);
      for (int i=0; i<tempr.length; i++){
        if (tempr[i].equals("Staff Admin")) SAcb.setSelected(true);
        else if (tempr[i].equals("Main Manager")) MMcb.setSelected(true);
        else if (tempr[i].equals("Dep. Chief")) DCcb.setSelected(true);
        else if (tempr[i].equals("user")) Ucb.setSelected(true);
      }
      selectedRoles = tempr;
      return;
    }
    String user = emp.getUserName();
    String[] Roles = new String[0];
    AdmUI admui = ServerConsole.getProfile().getUI();
    try{
      Roles = admui.getRoles(user);
    }catch (NoSuchObjectException ex){
      ShowLogInDlg();
      UpdateRoleList(emp);
      return;
    } catch (RemoteException ex){
      String[] s = {ServerConsole.LB.getString("umserverdown")};
      EmployeeList.setListData(s);
      DisableDialog();
      ex.printStackTrace();
    } catch (SecurityException ex) {
      String[] s = {ServerConsole.LB.getString("umnotenoughprivileges")};
      EmployeeList.setListData(s);
      DisableDialog();
      ex.printStackTrace();
      ex.printStackTrace();
    }
    if (Roles==null){
      selectedRoles = new String[0];
      return;
    }
    Vector temp = new Vector();
    for (int i=0; i<Roles.length; i++){
      if (Roles[i].equals("Staff Admin")) {
        SAcb.setSelected(true);
        temp.addElement("Staff Admin");
      }else if (Roles[i].equals("Main Manager")) {
        MMcb.setSelected(true);
        temp.addElement("Main Manager");
      }else if (Roles[i].equals("Dep. Chief")) {
        DCcb.setSelected(true);
        temp.addElement("Dep. Chief");
      }else if (Roles[i].equals("user")) {
        Ucb.setSelected(true);
        temp.addElement("user");
      }
    }
    selectedRoles = new String[temp.size()];
    temp.toArray(selectedRoles);
  }

  /**
   * Columns 1 and 2 report Boolean so they render and edit as checkboxes; the name column is
   * read-only.
   */
  private void InitWFTable(){
    WFTableModel = new DefaultTableModel(WFTableColumnNames, 0){
      public Class getColumnClass(int column)
      {
        if (column == 1 || column == 2) return Boolean.class;
        else return super.getColumnClass(column);
      }
      public boolean isCellEditable(int row, int col)
      {
        if (col == 0) return false;
        else return super.isCellEditable(row, col);
      }
    };
    WFTable.setModel(WFTableModel);
    WFTable.getTableHeader().setReorderingAllowed(false);
  }

  /**
   * Replaces AllWFs and rebuilds one unchecked row per workflow in keySet order, then loads the
   * flags of the current selectedEmp. A NoSuchObjectException re-logs in and rebuilds.
   */
  private void fillWFs(){
    try{
      AdmUI admui = ServerConsole.getProfile().getUI();
      AllWFs = admui.getAllWFs();//key=WFDefinitionID, value=WFName
      Object[] keys = AllWFs.keySet().toArray();
      WFTableModel.setRowCount(0);
      for (int i=0; i<keys.length; i++){
        String wfname = (String)AllWFs.get(keys[i]);
        Boolean startb = new Boolean(false);
        Boolean stopb = new Boolean(false);
        WFTableModel.addRow(new Object[] {wfname, startb, stopb});
      }
      UpdateWFList(selectedEmp);
    }catch (NoSuchObjectException ex){
      ShowLogInDlg();
      fillWFs();
    } catch (RemoteException ex){
      String[] s = {ServerConsole.LB.getString("umserverdown")};
      EmployeeList.setListData(s);
      DisableDialog();
      ex.printStackTrace();
    } catch (SecurityException ex) {
      String[] s = {ServerConsole.LB.getString("umnotenoughprivileges")};
      EmployeeList.setListData(s);
      DisableDialog();
      ex.printStackTrace();
    }
  }

  /**
   * Clears both flag columns for every workflow row.
   */
  private void ResetWFTable(){
    for (int i=0; i<AllWFs.size(); i++){
      WFTable.getModel().setValueAt(new Boolean(false), i, 1);
      WFTable.getModel().setValueAt(new Boolean(false), i, 2);
    }
  }

  /**
   * The parameter shadows the field. Buffered flags take precedence; otherwise row i is ticked
   * when the employee's start or stop map contains the i-th workflow id. Either way the snapshot
   * arrays are reset to what the table now shows.
   */
  private void UpdateWFList(TransportEmployee selectedEmp){
    if (selectedEmp==null) return;
    ResetWFTable();
    if (StartWFsHM.containsKey(selectedEmp)){//permissions were changed but not saved
      Object[] startwf = (Object[])StartWFsHM.get(selectedEmp);
      Object[] stopwf = (Object[])StopWFsHM.get(selectedEmp);
      for (int i=0; i<startwf.length; i++){
        WFTable.getModel().setValueAt(startwf[i], i, 1);
        WFTable.getModel().setValueAt(stopwf[i], i, 2);
      }
      selectedStartWFs = startwf;
      selectedStopWFs = stopwf;
      return;
    }
    try{
      AdmUI admui = ServerConsole.getProfile().getUI();
      HashMap userStartWFs = admui.getUserStartWFs(selectedEmp.getOrganizationID());
      HashMap userStopWFs = admui.getUserStopWFs(selectedEmp.getOrganizationID());
      Object[] keys = AllWFs.keySet().toArray();
      selectedStartWFs = new Object[keys.length];
      selectedStopWFs = new Object[keys.length];
      for (int i=0; i<keys.length; i++){
        if (userStartWFs.containsKey(keys[i])) selectedStartWFs[i] = new Boolean(true);
        else selectedStartWFs[i] = new Boolean(false);
        if (userStopWFs.containsKey(keys[i])) selectedStopWFs[i] = new Boolean(true);
        else selectedStopWFs[i] = new Boolean(false);
        WFTable.getModel().setValueAt(selectedStartWFs[i], i, 1);
        WFTable.getModel().setValueAt(selectedStopWFs[i], i, 2);
      }
    }catch (NoSuchObjectException ex){
      ShowLogInDlg();
      UpdateWFList(selectedEmp);
    }catch (Exception ex){
      selectedStartWFs = getSelectedStartWFs();
      selectedStopWFs = getSelectedStopWFs();
      ex.printStackTrace();
    }
  }

  private void clearUserRoles(){
    SAcb.setSelected(false);
    MMcb.setSelected(false);
    DCcb.setSelected(false);
    Ucb.setSelected(false);
  }

  /**
   * Locks every editing control after a load failure; the role boxes end up disabled. Cancel and
   * the window close still work.
   */
  public void DisableDialog(){
    EmployeeList.setEnabled(false);
    OKButton.setEnabled(false);
    ApplyButton.setEnabled(false);
    UNameTextField.setEnabled(false);
    PassTextField.setEnabled(false);
    ConfirmPassTextField.setEnabled(false);
    DisableRoleList(false);
    WFTable.setEnabled(false);
    DisableRoleList(true);
  }

  /**
   * True disables all four role boxes, and false enables them.
   */
  private void DisableRoleList(boolean b){
    SAcb.setEnabled(!b);
    MMcb.setEnabled(!b);
    DCcb.setEnabled(!b);
    Ucb.setEnabled(!b);
  }

  /**
   * Reports whether another employee already uses the name. Entries with the same organization id
   * as current are treated as the same employee and skipped. The match is exact and
   * case-sensitive, so "Ann" and "ann" do not clash.
   */
  private boolean existsUserName(String username, TransportEmployee current){
    if (username==null||current==null) return false;
    DefaultListModel model = EmployeeListModel;
    boolean res = false;
    for(int i=0; i<model.getSize(); i++){
      TransportEmployee emp = (TransportEmployee)model.get(i);
      if (current.getOrganizationID().equals(emp.getOrganizationID())) continue;
      if (username.equals(emp.getUserName())) {
        res =  true;
        break;
      }
    }
    return res;
  }

  /**
   * Closing the window discards pending edits through Quit.
   */
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING){
      Quit();
    }
  }

  /**
   * Only marks the local object and queues it; the change reaches the server at the next Apply or
   * OK. The repaint redraws the entry with its new state.
   */
  void menuItemDisable_actionPerformed(ActionEvent e) {
    int i = EmployeeList.getSelectedIndex();
    if (i<0) return;
    TransportEmployee emp = (TransportEmployee)EmployeeList.getSelectedValue();
    emp.setEnabled(false);
    if (!changeList.contains(emp)) changeList.addElement(emp);
    EmployeeList.repaint();
  }

  void menuItemEnable_actionPerformed(ActionEvent e) {
    int i = EmployeeList.getSelectedIndex();
    if (i<0) return;
    TransportEmployee emp = (TransportEmployee)EmployeeList.getSelectedValue();
    emp.setEnabled(true);
    if (!changeList.contains(emp)) changeList.addElement(emp);
    EmployeeList.repaint();
  }

  /**
   * Every click extends the session. Only clicks with META_MASK, which AWT sets for the right
   * button, select the row under the pointer and open the menu. That selection fires valueChanged,
   * so the previous employee's edits are validated first.
   */
  void EmployeeList_mouseClicked(MouseEvent e) {
    try{
      AdmUI admui = ServerConsole.getProfile().getUI();
      ((ServerProxyRemote)admui).reget(timeout);
    }catch(Exception e1){}
    if ((e.getModifiers()&Event.META_MASK)==0) return;
    int i = EmployeeList.locationToIndex(e.getPoint());
    if (i<0) return;
    EmployeeList.setSelectedIndex(i);
    TransportEmployee temp = (TransportEmployee)EmployeeList.getSelectedValue();
    if ("0".equals(temp.getOrganizationID())) return;//enable/disable is not accessible for admins
    // The menu is rebuilt to hold only the action opposite to the current state.
    menuUserActions.removeAll();
    if (temp.isEnabled()) menuUserActions.add(menuItemDisable);
    else menuUserActions.add(menuItemEnable);
    menuUserActions.show(EmployeeList, e.getX(), e.getY());
  }

  /**
   * After a successful send, the snapshots are reset to what is now shown, so the displayed
   * employee counts as unchanged. Every pending buffer is then cleared so nothing is sent twice.
   */
  void ApplyButton_actionPerformed(ActionEvent e) {
    BusyCursor(true);
    try{
      AdmUI admui = ServerConsole.getProfile().getUI();
      ((ServerProxyRemote)admui).reget(timeout);
    }catch(Exception e1){}
    if (!UpdateChanges()) {
      BusyCursor(false);
      return;
    }
    if (!CallUpdate()) {
      BusyCursor(false);
      return;
    }
    UName = UNameTextField.getText();//TO REPLACE HIM
    selectedEmp = (TransportEmployee)EmployeeList.getSelectedValue();
    selectedRoles = getSelectedRoles();
    selectedStartWFs = getSelectedStartWFs();
    selectedStopWFs = getSelectedStopWFs();
    changeList.clear();
    passHM.clear();
    rolesHM.clear();
    StartWFsHM.clear();
    StopWFsHM.clear();
    BusyCursor(false);
  }

  /**
   * Disposes the window, ends the server session and terminates the process.
   */
  private void Quit() {
    dispose();
    ServerConsole.getProfile().disconnect();
    System.exit(0);
  }

  /**
   * The wait cursor covers the remote calls of Apply and OK.
   */
  private void BusyCursor(boolean b) {
    if (b) {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    } else {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * Opens the bundled help page at 800x600, centered on the screen and clamped to its size.
   */
  final void showHelp(){
    SimpleViewer frame=new SimpleViewer(
        "com/zenbetro/wfserverconsole/help/index.html","Help");
    frame.setSize(800,600);
    frame.validate();
    Dimension LogscreenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension LogframeSize = frame.getSize();
    if (LogframeSize.height > LogscreenSize.height) LogframeSize.height =
        LogscreenSize.height;
    if (LogframeSize.width > LogscreenSize.width) LogframeSize.width =
        LogscreenSize.width;
    frame.setLocation((LogscreenSize.width - LogframeSize.width)/2,
        (LogscreenSize.height - LogframeSize.height)/2);
    frame.setVisible(true);
  }

}
