/*
 * A modal dialog for moving tasks between two task lists shown side by side. Each combo box picks
 * either the team's task list (entry 0) or one employee of the department, and the table below it
 * shows that list. The constructor first runs jbInit, which builds the components and fills the
 * combo boxes, then fillTablesDatas, which loads both tables from the user profile; either step
 * can clear isValid. Selecting rows in one table enables the arrow button that points at the other
 * table, and pressing it passes the selected tasks to refuseTasks for the source employee and
 * acceptTasks for the target employee, then reloads both tables. Remote failures send the user to
 * MainApplication.login with the connection-lost message.
 */
package zalmerel;

import com.zenbetro.interfaces.InterfaceManager;
import com.zenbetro.interfaces.JLogoPanel;
import com.zenbetro.organization.structure.Employee;
import com.zenbetro.security.rmi.ServerProxyRemote;
import com.zenbetro.viewer.html.SimpleViewer;
import com.zenbetro.workflow.baseobjects.Task;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.ConnectException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import midezo.UserProfileManager;

/**
 * Shared state: the combo box indexes decide which list each table shows, and theFirstEmployee and
 * theSecondEmployee hold the matching employees for the move handlers to use.
 */
public class ManagerDialog extends JDialog {
  /**
   * Serialized column layout files under InterfaceManager.HomePath; fillTablesDatas loads them
   * after each refill and this_windowClosed saves them.
   */
  public String FirstTableLayoutFName =
    new String(InterfaceManager.HomePath + "cafirsttablelayout.ser");
  public String SecondTableLayoutFName =
    new String(InterfaceManager.HomePath + "casecondtablelayout.ser");

  /**
   * Cleared when the department has no employees, when the constructor fails, or when a remote
   * call fails, so a caller can check it after construction before showing the dialog.
   */
  public boolean isValid = true;

  private UserProfileManager UPM = null;

  private UserProfileManager getUserProfile() {    return UPM;  }

  /**
   * Employees of the department; combo box entry i (i > 0) stands for Departments.get(i - 1),
   * because entry 0 is the team entry.
   */
  Vector Departments = null;
  /**
   * Set by fillTablesDatas only while the matching combo index is above 0, and read by the move
   * handlers only under that same condition.
   */
  Employee theFirstEmployee = null;
  Employee theSecondEmployee = null;

  JPanel panel1 = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JScrollPane jScrollPane2 = new JScrollPane();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTable FirstTable = new JTable();
  JTable SecondTable = new JTable();
  JComboBox FirstComboBox = new JComboBox();
  JComboBox SecondComboBox = new JComboBox();
  JButton ToSecondButton = new JButton();
  JButton ToFirstButton = new JButton();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLogoPanel LogoPanel = null;
  private JButton CloseButton =
    new JButton("",
                new ImageIcon(getClass().
                getResource(InterfaceManager.IconCancelPath)));



  /**
   * The order matters: jbInit must fill Departments and the combo boxes before fillTablesDatas
   * reads them. If jbInit has already cleared isValid, the tables are not filled and pack is
   * skipped.
   */
  public ManagerDialog(Frame frame, String title, boolean modal,UserProfileManager UPManager) {
    super(frame, title, modal);
    UPM = UPManager;
    try {
      jbInit();
      if (!isValid)
        return;
      fillTablesDatas();
      pack();
    } catch (ConnectException nex) {
      // Each remote failure ends the same way: a new login with the connection-lost message, and
      // the dialog is marked unusable.
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    } catch (NoSuchObjectException nex) {
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    } catch (RemoteException ex) {
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    } catch (Exception ex) {
      // Any other failure is printed only when PrintMessages is set, but still marks the dialog
      // unusable.
      if (MainApplication.PrintMessages) ex.printStackTrace();
      isValid = false;
    }
  }


  /**
   * Construct the dialog
   */
  public ManagerDialog(Frame frame,UserProfileManager UPManager) {
    // The empty title and false modality passed here do not last: jbInit sets the localized title
    // and forces the dialog modal.
    this(frame, "", false,UPManager);
  }

  /**
   * Component initialization
   *
   * @throws java.lang.Exception
   */
  void jbInit() throws Exception {
    panel1.setLayout(gridBagLayout1);
    // The dialog is always modal, whatever the constructor was given.
    setModal(true);

    // white background behind the tables
    jScrollPane1.getViewport().setBackground(Color.white);
    jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
    jScrollPane2.getViewport().setBackground(Color.white);
    jScrollPane2.setBorder(BorderFactory.createEtchedBorder());
    FirstComboBox.setBorder(BorderFactory.createRaisedBevelBorder());
    ToSecondButton.setText(">>");
    // The move runs remote calls, so connection failures trigger a new login here; other
    // exceptions are only printed and leave isValid and the tables as they were.
    ToSecondButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        try {
          ToSecondButton_actionPerformed(e);
        } catch (ConnectException nex) {
          MainApplication.login(MainApplication.LB.getString("connlost"));
          isValid = false;
        } catch (NoSuchObjectException nex) {
          MainApplication.login(MainApplication.LB.getString("connlost"));
          isValid = false;
        } catch (RemoteException rex) {
          MainApplication.login(MainApplication.LB.getString("connlost"));
          isValid = false;
        } catch (Exception ex) {
          if (MainApplication.PrintMessages) ex.printStackTrace();
        }
      }
    });
    ToFirstButton.setText("<<");
    ToFirstButton.setVerticalAlignment(SwingConstants.TOP);
    ToFirstButton.setVerticalTextPosition(SwingConstants.TOP);
    ToFirstButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        try {
          ToFirstButton_actionPerformed(e);
        } catch (ConnectException nex) {
          MainApplication.login(MainApplication.LB.getString("connlost"));
          isValid = false;
        } catch (NoSuchObjectException nex) {
          MainApplication.login(MainApplication.LB.getString("connlost"));
          isValid = false;
        } catch (RemoteException rex) {
          MainApplication.login(MainApplication.LB.getString("connlost"));
          isValid = false;
        } catch (Exception ex) {
          if (MainApplication.PrintMessages) ex.printStackTrace();
        }
      }
    });
    jLabel1.setText(MainApplication.LB.getString("user"));
    jLabel2.setText(MainApplication.LB.getString("user"));
    setTitle(MainApplication.LB.getString("manageDT"));

    // With DISPOSE_ON_CLOSE, both the window's close control and CloseButton's dispose() end in
    // windowClosed, so the table layouts are saved either way.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        this_windowClosed(e);
      }
    });

    // The logo panel shows the profile's company and employee names, and its action opens the help
    // page.
    LogoPanel =
        (JLogoPanel)InterfaceManager.makeLogoPanel(getUserProfile().getCompanyName(),getUserProfile().getNameOfEmployee(),MainApplication.LB.getString("manageDT"));
    LogoPanel.addActionListener(new ActionListener(){      public void actionPerformed(ActionEvent e) { showHelp(); }    });

    CloseButton.setHorizontalAlignment(SwingConstants.RIGHT);
    CloseButton.setHorizontalTextPosition(SwingConstants.RIGHT);
    CloseButton.setText(MainApplication.LB.getString("close"));
    CloseButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        CloseButton_actionPerformed(e);
      }
    });
    getContentPane().add(panel1);
    // Grid plan: columns 0–1 hold the first label, combo box and table; column 2 holds the >>
    // button (row 1), the << button (row 2) and CloseButton (row 3); columns 3–5 hold the second
    // side. Rows 1–3 are shared by the tables.
    panel1.add(jScrollPane1,
               new GridBagConstraints(0, 1, 2, 3, 1.0, 1.0,
                                      GridBagConstraints.CENTER,
                                      GridBagConstraints.BOTH,
                                      new Insets(3, 3, 3, 3), 0, 0));
    jScrollPane1.getViewport().add(FirstTable, null);
    panel1.add(jScrollPane2,
               new GridBagConstraints(3, 1, 3, 3, 1.0, 1.0,
                                      GridBagConstraints.CENTER,
                                      GridBagConstraints.BOTH,
                                      new Insets(3, 3, 3, 3), 0, 0));
    panel1.add(FirstComboBox,
               new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST,
                                      GridBagConstraints.VERTICAL,
                                      new Insets(3, 3, 3, 3), 0, 0));
    panel1.add(ToFirstButton,
               new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.NORTH,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(3, 0, 0, 0), 0, 0));
    panel1.add(ToSecondButton,
               new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.CENTER,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(3, 0, 3, 0), 0, 0));
    panel1.add(jLabel1,
               new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.CENTER,
                                      GridBagConstraints.VERTICAL,
                                      new Insets(3, 3, 3, 3), 0, 0));
    panel1.add(jLabel2,
               new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.CENTER,
                                      GridBagConstraints.VERTICAL,
                                      new Insets(3, 3, 3, 3), 0, 0));
    panel1.add(SecondComboBox,
               new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST,
                                      GridBagConstraints.VERTICAL,
                                      new Insets(3, 3, 3, 3), 0, 0));
    panel1.add(CloseButton,
               new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.SOUTH,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(0, 0, 3, 0), 0, 0));
    getContentPane().add(LogoPanel, BorderLayout.NORTH);
    jScrollPane2.getViewport().add(SecondTable, null);
    // Both tables must keep a TaskTableModel, because fillTablesDatas casts getModel() to that
    // type.
    TaskTableModel m1 = new TaskTableModel();
    FirstTable.setModel(m1);
    FirstTable.getColumnModel();
    TaskTableModel m2 = new TaskTableModel();
    SecondTable.setModel(m2);
    SecondTable.getColumnModel();

    // With no employees, a message is shown and jbInit returns early. The combo boxes, selection
    // listeners and initial button states are then never set up, and the constructor stops on
    // isValid.
    Departments=getUserProfile().getAllEmployeesForDepartment();
    if (Departments == null || Departments.size() == 0) {
      JOptionPane.showMessageDialog(this, MainApplication.LB.getString("noprojects"),
                                    MainApplication.LB.getString("error"),
                                    JOptionPane.INFORMATION_MESSAGE);
      isValid = false;
      return;
    }

    // Entry 0 is the team's task list, so entry i + 1 is Departments.get(i) in both combo boxes.
    FirstComboBox.addItem(MainApplication.LB.getString("teamtasks"));
    for (int i = 0; i < Departments.size(); i++) {
      Employee theFirstEmployee = (Employee)Departments.get(i);
      FirstComboBox.addItem(theFirstEmployee.getName());
    }
    SecondComboBox.addItem(MainApplication.LB.getString("teamtasks"));
    for (int i = 0; i < Departments.size(); i++) {
      Employee theSecondEmployee = (Employee)Departments.get(i);
      SecondComboBox.addItem(theSecondEmployee.getName());
    }
    // preselect the current user's entry (index 0 is the team entry)
    int selection = 1;
    for (int i = 0; i < Departments.size(); i++)
      if (((Employee)Departments.get(i)).getOrganizationID().equals( ( (ServerProxyRemote)        getUserProfile().getEmpui() ).getID()))        selection += i;
    // The selection is set before the item listeners are added, so it does not trigger
    // fillTablesDatas; the constructor fills the tables afterwards.
    FirstComboBox.setSelectedIndex(selection);
    SecondComboBox.setSelectedIndex(selection);
    FirstComboBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        FirstComboBox_itemStateChanged(e);
      }
    });
    SecondComboBox.setBorder(BorderFactory.createRaisedBevelBorder());
    SecondComboBox.addItemListener(new ItemListener() {

      public void itemStateChanged(ItemEvent e) {
        SecondComboBox_itemStateChanged(e);
      }
    });


    // When both sides show the same list, nothing can be moved, so both buttons stay off.
    // Otherwise a selection here enables only >> and clears the second table's selection, so only
    // one direction is ever active.
    FirstTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (FirstComboBox.getSelectedIndex() ==
            SecondComboBox.getSelectedIndex()) {
          ToFirstButton.setEnabled(false);
          ToSecondButton.setEnabled(false);
          return;
        }
        // Only the final event of a drag selection is acted on; the same-list check above runs
        // even for intermediate events.
        if (e.getValueIsAdjusting())
          return;
        int count = FirstTable.getSelectedRowCount();
        if (count == 0)
          ToSecondButton.setEnabled(false);
        else {
          ToSecondButton.setEnabled(true);
          ToFirstButton.setEnabled(false);
          SecondTable.clearSelection();
        }
      }
    });


    SecondTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (FirstComboBox.getSelectedIndex() ==
            SecondComboBox.getSelectedIndex()) {
          ToFirstButton.setEnabled(false);
          ToSecondButton.setEnabled(false);
          return;
        }
        if (e.getValueIsAdjusting())
          return;
        int count = SecondTable.getSelectedRowCount();
        if (count == 0)
          ToFirstButton.setEnabled(false);
        else {
          ToFirstButton.setEnabled(true);
          ToSecondButton.setEnabled(false);
          FirstTable.clearSelection();
        }
      }
    });

    // Both buttons start disabled until a row is selected on one side.
    ToFirstButton.setEnabled(false);
    ToSecondButton.setEnabled(false);
  }


/**
 * Does nothing.
 * @param column
 * @throws RemoteException
 */
private void sortPrivateTaskListByColumn(int column) throws RemoteException{}

/**
 * Does nothing.
 * @param column
 * @throws RemoteException
 */
private void sortPublicTaskListByColumn(int column) throws RemoteException{}


  /**
   * Fills both tables with the tasks of the selected employees or of the team.
   *
   * @throws java.rmi.RemoteException
   */
  public void fillTablesDatas() throws RemoteException {
    // The first column has a blank header; the others are task, project name, start date and
    // terminal date.
    Object[] colNames =
        new Object[] {
        " ",
        MainApplication.LB.getString("task"), MainApplication.LB.getString("projectname"),
        MainApplication.LB.getString("startdate"),
        MainApplication.LB.getString("terminaldate")
    };
    TaskTableModel tblm1 = (TaskTableModel)FirstTable.getModel();
    tblm1.setColumnIdentifiers(colNames);
    TaskTableModel tblm2 = (TaskTableModel)SecondTable.getModel();
    tblm2.setColumnIdentifiers(colNames);
    // The profile is refreshed before the lists are read, so after a move both tables show the
    // server's new state.
    getUserProfile().refreshUserProfile();
    // A combo index above 0 selects an employee and loads that employee's tasks; example: index 2
    // selects Departments.get(1). Index 0 shows the department task list.
    if (FirstComboBox.getSelectedIndex() > 0) {
      theFirstEmployee =
          (Employee)Departments.get(FirstComboBox.getSelectedIndex() - 1);
      TablesManager.setTasksList(getUserProfile().loadPrivateEmployeeTasks(theFirstEmployee.
          getOrganizationID()), FirstTable );
    } else
        TablesManager.setTasksList(getUserProfile().getDepartmentTasksList(),FirstTable );

    if (SecondComboBox.getSelectedIndex() > 0) {
      theSecondEmployee =
          (Employee)Departments.get(SecondComboBox.getSelectedIndex() - 1);
      TablesManager.setTasksList(getUserProfile().loadPrivateEmployeeTasks(theSecondEmployee.
          getOrganizationID()), SecondTable );
    } else
        TablesManager.setTasksList(getUserProfile().getDepartmentTasksList(),SecondTable );

    // Refilling with the same list on both sides turns both buttons off, as the selection
    // listeners do.
    if (FirstComboBox.getSelectedIndex() == SecondComboBox.getSelectedIndex()) {
      ToFirstButton.setEnabled(false);
      ToSecondButton.setEnabled(false);
    }
    com.zenbetro.interfaces.TablesManager.loadLayout(FirstTable, FirstTableLayoutFName);
    com.zenbetro.interfaces.TablesManager.loadLayout(SecondTable,
        SecondTableLayoutFName);
  }

  /**
   * JComboBox fires an item event for the deselected entry and another for the newly selected one,
   * so one change can refill the tables twice; the remote failure handling matches the button
   * listeners.
   */
  void SecondComboBox_itemStateChanged(ItemEvent e) {
    try {
      fillTablesDatas();
    } catch (ConnectException nex) {
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    } catch (NoSuchObjectException nex) {
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    } catch (RemoteException rex) {
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    } catch (Exception ex) {
      if (MainApplication.PrintMessages) ex.printStackTrace();
    }
  }

  void FirstComboBox_itemStateChanged(ItemEvent e) {
    try {
      fillTablesDatas();
    } catch (ConnectException nex) {
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    } catch (NoSuchObjectException nex) {
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    } catch (RemoteException rex) {
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    } catch (Exception ex) {
      if (MainApplication.PrintMessages) ex.printStackTrace();
    }
  }

  /**
   * The source list is fetched again, and the selected row numbers are used as indexes into it.
   * This relies on the table rows being in the same order as that list.
   */
  void ToSecondButton_actionPerformed(ActionEvent e) throws RemoteException {
    Vector moving = new Vector();
    Vector theTasks = null;
    if (FirstComboBox.getSelectedIndex() > 0) {
      theTasks =
          getUserProfile().
          loadPrivateEmployeeTasks(theFirstEmployee.getOrganizationID());

    } else
    {
      theTasks = getUserProfile().getDepartmentTasksList();
    }
    // getSelectedRows() is read again on each pass; the selection does not change inside the loop.
    for (int i = 0; i < FirstTable.getSelectedRowCount(); i++)
      moving.add( (Task) theTasks.get(FirstTable.getSelectedRows()[i]));
    // refuseTasks runs only if the source is an employee, and acceptTasks only if the target is
    // one. Moving from the team list to an employee therefore only accepts, and moving from an
    // employee to the team list only refuses. Team to team cannot happen, because the buttons are
    // disabled when both sides match.
    if (FirstComboBox.getSelectedIndex() > 0)
      getUserProfile().refuseTasks(moving , theFirstEmployee.getOrganizationID());

    if (SecondComboBox.getSelectedIndex() > 0)

      getUserProfile().acceptTasks(moving , theSecondEmployee.getOrganizationID());


    // The reload shows the result of the move on both sides.
    fillTablesDatas();
  }

  /**
   * Mirror of ToSecondButton_actionPerformed: the second side is the source and the first side is
   * the target, under the same index-to-row and employee-only rules.
   */
  void ToFirstButton_actionPerformed(ActionEvent e) throws RemoteException {
    Vector moving = new Vector();
    Vector theTasks = null;
    if (SecondComboBox.getSelectedIndex() > 0) {
      theTasks =
          getUserProfile().
          loadPrivateEmployeeTasks(theSecondEmployee.getOrganizationID());

    } else
    {
      theTasks = getUserProfile().getDepartmentTasksList();
    }

    for (int i = 0; i < SecondTable.getSelectedRowCount(); i++)
      moving.add( (Task) theTasks.get(SecondTable.getSelectedRows()[i]));
    if (SecondComboBox.getSelectedIndex() > 0){
        getUserProfile().refuseTasks(moving ,theSecondEmployee.getOrganizationID());
    }
    if (FirstComboBox.getSelectedIndex() > 0){
        getUserProfile().acceptTasks(moving,theFirstEmployee.getOrganizationID());
    }
    fillTablesDatas();
  }


  /**
   * dispose() leads to windowClosed, which saves the table layouts.
   */
  void CloseButton_actionPerformed(ActionEvent e) {
    dispose();
  }

  /**
   * Runs once the window is disposed, whether through CloseButton or the window's close control,
   * and stores each table's current column layout for the next fillTablesDatas.
   */
  void this_windowClosed(WindowEvent e) {
    com.zenbetro.interfaces.TablesManager.saveLayout(FirstTable,FirstTableLayoutFName);
    com.zenbetro.interfaces.TablesManager.saveLayout(SecondTable,SecondTableLayoutFName);
  }

  /**
   * The help file name comes from the resource bundle and is resolved under /zalmerel/help/, then
   * the #allocation anchor is added. The SimpleViewer's content pane is moved into a modal,
   * screen-sized dialog, which blocks until the user closes it. If the resource is missing,
   * getResource gives null and the URL constructor throws MalformedURLException, which is reported
   * with the help-not-found message.
   */
  final void showHelp() {
    try {
      URL url = getClass().getResource("/zalmerel/help/" +MainApplication.LB.getString("helpfile"));
      url = new URL(url, "#allocation");
      SimpleViewer frame = new SimpleViewer(url.toString(), "Help");
      JDialog dialog = new JDialog(this, "Help", true);
      dialog.setContentPane( ( (JFrame) frame).getContentPane());
      Dimension LogscreenSize = Toolkit.getDefaultToolkit().getScreenSize();
      dialog.setSize(LogscreenSize);
      dialog.validate();
      dialog.setVisible(true);

    } catch (MalformedURLException e) {
      if (MainApplication.PrintMessages) e.printStackTrace();
      JOptionPane.showMessageDialog(null, MainApplication.LB.getString("helpnotfound"),
                                    MainApplication.LB.getString("error"),
                                    JOptionPane.INFORMATION_MESSAGE);
    }
  }


}
