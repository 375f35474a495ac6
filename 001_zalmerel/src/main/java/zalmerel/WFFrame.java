package zalmerel;

import com.zenbetro.interfaces.InterfaceManager;
import com.zenbetro.interfaces.JLogoPanel;
import com.zenbetro.viewer.html.SimpleViewer;
import com.zenbetro.workflow.baseobjects.ExtendedTask;
import com.zenbetro.workflow.baseobjects.Task;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import midezo.UserProfileManager;

/**
 * Main window: the tasks of the logged user and the tasks of his team, with the buttons that act
 * on the selected tasks and open the edit, manage and start project dialogs.
 */
public class WFFrame extends JFrame implements LanguageListener {
  /**
   * Column layouts of the two tables, restored when the window is built and saved when it closes.
   */
  public String PrivateTableLayoutFName =
    new String(InterfaceManager.HomePath + "caprivatetablelayout.ser");
  public String DepartmentTableLayoutFName =
    new String(InterfaceManager.HomePath + "cadepartmenttablelayout.ser");

  /**
   * Folder of the sort arrows named by the profile manager (Up16.gif, Down16.gif).
   */
  static final String ArrowsPath = "/toolbarButtonGraphics/navigation/";

  private UserProfileManager UPM = null;

  private UserProfileManager getUserProfile() {    return UPM;  }

  JPanel panel1 = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLogoPanel LogoPanel = null;
  JLabel PrivateLabel = new JLabel();
  JLabel DepartmentLabel = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JScrollPane jScrollPane2 = new JScrollPane();
  JTable PrivateTable = new JTable(new TaskTableModel());
  JTable DepartmentTable = new JTable(new TaskTableModel());
  JPanel ButtonsPanel = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JButton AcceptButton = new JButton("", new ImageIcon(getClass().getResource(InterfaceManager.IconAcceptPath)));
  JButton RefuseButton = new JButton("", new ImageIcon(getClass().getResource(InterfaceManager.IconMinusPath)));
  JButton CompletedButton = new JButton("", new ImageIcon(getClass().getResource(InterfaceManager.IconCompletedPath)));
  JButton EditButton = new JButton("", new ImageIcon(getClass().getResource(InterfaceManager.IconEditPath)));
  JButton ManageButton = new JButton("", new ImageIcon(getClass().getResource(InterfaceManager.IconManagePath)));
  JButton StartButton = new JButton("", new ImageIcon(getClass().getResource(InterfaceManager.IconStartPath)));
  JButton RefreshButton = new JButton("", new ImageIcon(getClass().getResource(InterfaceManager.IconRefreshPath)));

  /**
   * Every button goes through here; a lost connection sends the user back to the login.
   */
  ActionListener buttonsListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      try {
        if (e.getSource() == AcceptButton)
          getUserProfile().acceptTasks(getSelectedTasks(DepartmentTable, getUserProfile().getDepartmentTasksList()));
        else if (e.getSource() == RefuseButton)
          getUserProfile().refuseTasks(getSelectedTasks(PrivateTable, getUserProfile().getEmployeerTasksList()));
        else if (e.getSource() == CompletedButton)
          getUserProfile().completedTasks(getSelectedTasks(PrivateTable, getUserProfile().getEmployeerTasksList()));
        else if (e.getSource() == EditButton)
          EditButton_actionPerformed(e);
        else if (e.getSource() == ManageButton)
          ManageButton_actionPerformed(e);
        else if (e.getSource() == StartButton)
          StartButton_actionPerformed(e);
        fillTablesDatas();
      } catch (RemoteException rex) {
        connectionLost();
      }
    }
  };

  public WFFrame(UserProfileManager UPManager) throws RemoteException {
    UPM = UPManager;
    jbInit();
    MainApplication.addLanguageListener(this);
  }

  void jbInit() throws RemoteException {
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    panel1.setLayout(gridBagLayout1);
    ButtonsPanel.setLayout(gridLayout1);
    jScrollPane1.getViewport().setBackground(Color.white);
    jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
    jScrollPane2.getViewport().setBackground(Color.white);
    jScrollPane2.setBorder(BorderFactory.createEtchedBorder());
    InterfaceManager.changeFont(PrivateLabel, 2, 1);
    InterfaceManager.changeFont(DepartmentLabel, 2, 1);

    LogoPanel =
        (JLogoPanel)InterfaceManager.makeLogoPanel(getUserProfile().getCompanyName(), getUserProfile().getNameOfEmployee(), MainApplication.LB.getString("wftitle"));
    LogoPanel.addActionListener(new ActionListener(){      public void actionPerformed(ActionEvent e) { showHelp(); }    });

    getContentPane().add(LogoPanel, BorderLayout.NORTH);
    getContentPane().add(panel1, BorderLayout.CENTER);
    panel1.add(PrivateLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 3), 0, 0));
    panel1.add(jScrollPane1, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
    panel1.add(DepartmentLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 3), 0, 0));
    panel1.add(jScrollPane2, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
    panel1.add(ButtonsPanel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
    jScrollPane1.getViewport().add(PrivateTable, null);
    jScrollPane2.getViewport().add(DepartmentTable, null);

    // Accept takes the selected team tasks, Refuse and Completed act on the selected own tasks,
    // Edit on the selected task of either table.
    JButton[] buttons = {AcceptButton, RefuseButton, CompletedButton, EditButton, ManageButton, StartButton, RefreshButton};
    for (int i = 0; i < buttons.length; i++) {
      ButtonsPanel.add(buttons[i], null);
      buttons[i].addActionListener(buttonsListener);
    }

    Object[] colNames = new Object[] {" ", "", "", "", ""};
    ((TaskTableModel)PrivateTable.getModel()).setColumnIdentifiers(colNames);
    ((TaskTableModel)DepartmentTable.getModel()).setColumnIdentifiers(colNames);
    // The status icon needs little room; a saved layout brings its own widths.
    PrivateTable.getColumnModel().getColumn(0).setMaxWidth(30);
    DepartmentTable.getColumnModel().getColumn(0).setMaxWidth(30);
    com.zenbetro.interfaces.TablesManager.loadLayout(PrivateTable, PrivateTableLayoutFName);
    com.zenbetro.interfaces.TablesManager.loadLayout(DepartmentTable, DepartmentTableLayoutFName);
    PrivateTable.setRowHeight(Math.max(PrivateTable.getRowHeight(), 18));
    DepartmentTable.setRowHeight(Math.max(DepartmentTable.getRowHeight(), 18));
    setSortHeader(PrivateTable, true);
    setSortHeader(DepartmentTable, false);

    // A selection in one table clears the other, so Edit knows which list the task comes from.
    PrivateTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting() && PrivateTable.getSelectedRowCount() > 0)
          DepartmentTable.clearSelection();
      }
    });
    DepartmentTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting() && DepartmentTable.getSelectedRowCount() > 0)
          PrivateTable.clearSelection();
      }
    });

    // This listener is added before MainApplication's, but windowClosed comes only after every
    // windowClosing listener has run, so the window state is saved before the logout.
    addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        this_windowClosed(e);
      }
    });
    updateButtons();
  }

  /**
   * Sets every text of the window from the current language bundle.
   */
  public void updateLanguage() {
    setTitle(MainApplication.LB.getString("wftitle"));
    LogoPanel.setTitle(MainApplication.LB.getString("wftitle"));
    LogoPanel.updateTexts();
    PrivateLabel.setText(MainApplication.LB.getString("mytasks"));
    DepartmentLabel.setText(MainApplication.LB.getString("teamtasks"));
    AcceptButton.setText(MainApplication.LB.getString("accept"));
    RefuseButton.setText(MainApplication.LB.getString("refuse"));
    CompletedButton.setText(MainApplication.LB.getString("completed"));
    EditButton.setText(MainApplication.LB.getString("edit"));
    ManageButton.setText(MainApplication.LB.getString("manage"));
    StartButton.setText(MainApplication.LB.getString("strprj"));
    RefreshButton.setText(MainApplication.LB.getString("refresh"));
    // The headers are set by model index, so a restored column order keeps its texts right.
    String[] colNames = {" ", MainApplication.LB.getString("task"), MainApplication.LB.getString("projectname"),
                         MainApplication.LB.getString("startdate"), MainApplication.LB.getString("terminaldate")};
    JTable[] tables = {PrivateTable, DepartmentTable};
    for (int t = 0; t < tables.length; t++) {
      TableColumnModel tcm = tables[t].getColumnModel();
      for (int i = 0; i < tcm.getColumnCount(); i++)
        tcm.getColumn(i).setHeaderValue(colNames[tcm.getColumn(i).getModelIndex()]);
      tables[t].getTableHeader().repaint();
    }
  }

  /**
   * Reloads both lists from the server and shows them.
   */
  public void fillTablesDatas() throws RemoteException {
    getUserProfile().refreshUserProfile();
    TablesManager.setTasksList(getUserProfile().getEmployeerTasksList(), PrivateTable);
    TablesManager.setTasksList(getUserProfile().getDepartmentTasksList(), DepartmentTable);
    PrivateTable.getTableHeader().repaint();
    DepartmentTable.getTableHeader().repaint();
    updateButtons();
  }

  /**
   * Each button is enabled by the permission of its job.
   */
  void updateButtons() throws RemoteException {
    AcceptButton.setEnabled(getUserProfile().isAllowedViewDepartmentTasksList());
    RefuseButton.setEnabled(getUserProfile().isAllowedRefuseTask());
    CompletedButton.setEnabled(getUserProfile().isAllowedCompetedTask());
    EditButton.setEnabled(getUserProfile().isAllowedViewTaskInfo());
    ManageButton.setEnabled(getUserProfile().isAllowedAdminDepartmentTasks());
    StartButton.setEnabled(getUserProfile().isAllowedStartProject());
  }

  /**
   * The tasks of the selected rows; rows index the list the table was filled from.
   */
  Vector getSelectedTasks(JTable table, Vector tasks) {
    Vector selected = new Vector();
    int[] rows = table.getSelectedRows();
    for (int i = 0; i < rows.length; i++)
      selected.add((Task)tasks.get(rows[i]));
    return selected;
  }

  void EditButton_actionPerformed(ActionEvent e) throws RemoteException {
    boolean isDepartmentTask = (PrivateTable.getSelectedRowCount() == 0);
    Vector theTask = isDepartmentTask ? getSelectedTasks(DepartmentTable, getUserProfile().getDepartmentTasksList())
                                      : getSelectedTasks(PrivateTable, getUserProfile().getEmployeerTasksList());
    if (theTask.size() == 0) return;
    Task t = (Task)theTask.get(0);
    // EditDialog reads the links of the profile's current task, which this call loads.
    ExtendedTask et = getUserProfile().getExtendedTask(t.getID(), t.getProjectID(), isDepartmentTask);
    if (et == null) return;
    EditDialog dlg = new EditDialog(this, et, getUserProfile());
    if (!dlg.isValid) return;
    InterfaceManager.centerFrameOnScreen(dlg);
    dlg.setVisible(true);
  }

  void ManageButton_actionPerformed(ActionEvent e) {
    ManagerDialog dlg = new ManagerDialog(this, getUserProfile());
    if (!dlg.isValid) return;
    InterfaceManager.centerFrameOnScreen(dlg, false);
    dlg.setVisible(true);
  }

  void StartButton_actionPerformed(ActionEvent e) {
    StartProjectDialog dlg = new StartProjectDialog(this, getUserProfile());
    if (!dlg.isValid) return;
    InterfaceManager.centerFrameOnScreen(dlg, false);
    dlg.setVisible(true);
  }

  /**
   * As at start, quitting the login ends the program; otherwise the lists are reloaded with the
   * new session.
   */
  void connectionLost() {
    if (!MainApplication.login(MainApplication.LB.getString("connlost")))
      System.exit(1);
    try {
      fillTablesDatas();
    } catch (RemoteException rex) {
      if (MainApplication.PrintMessages) rex.printStackTrace();
    }
  }

  /**
   * A header click on a task column sorts by it. The profile keeps one sort column for both lists
   * and a direction for each; a second click on the same column turns the direction.
   */
  void sortByColumn(boolean privateTable, int column) throws RemoteException {
    UserProfileManager upm = getUserProfile();
    boolean same = (privateTable ? upm.isSortP() : upm.isSortD())
        && ((column == 1 && upm.isNameSorted()) || (column == 2 && upm.isProjectNameSorted())
            || (column == 3 && upm.isStartSorted()) || (column == 4 && upm.isFinalSorted()));
    if (column == 1) upm.setNameSorted();
    else if (column == 2) upm.setProjectNameSorted();
    else if (column == 3) upm.setStartSorted();
    else if (column == 4) upm.setFinalSorted();
    else return;
    if (privateTable) {
      if (same) upm.turnOffP(); else upm.setTurnoffP(false);
      upm.setSortP(true);
    } else {
      if (same) upm.turnOffD(); else upm.setTurnoffD(false);
      upm.setSortD(true);
    }
    fillTablesDatas();
  }

  /**
   * The arrow of a sorted column, or null.
   */
  ImageIcon getSortIcon(boolean privateTable, int column) {
    UserProfileManager upm = getUserProfile();
    String name = "";
    if (privateTable && upm.isSortP()) {
      if (column == 1) name = upm.getImageForPrivateColumnName();
      if (column == 2) name = upm.getImageForPrivateColumnProject();
      if (column == 3) name = upm.getImageForPrivateColumnStart();
      if (column == 4) name = upm.getImageForPrivateColumnFinal();
    }
    if (!privateTable && upm.isSortD()) {
      if (column == 1) name = upm.getImageForDepartmentColumnName();
      if (column == 2) name = upm.getImageForDepartmentColumnProject();
      if (column == 3) name = upm.getImageForDepartmentColumnStart();
      if (column == 4) name = upm.getImageForDepartmentColumnFinal();
    }
    if (name.length() == 0) return null;
    return new ImageIcon(getClass().getResource(ArrowsPath + name));
  }

  /**
   * The header keeps its look-and-feel renderer and gains the sort arrow and the sorting click.
   */
  void setSortHeader(final JTable table, final boolean privateTable) {
    table.getTableHeader().setDefaultRenderer(
        new SortHeaderRenderer(this, table.getTableHeader().getDefaultRenderer(), privateTable));
    table.getTableHeader().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        try {
          sortByColumn(privateTable, table.convertColumnIndexToModel(table.getTableHeader().columnAtPoint(e.getPoint())));
        } catch (RemoteException rex) {
          connectionLost();
        }
      }
    });
  }

  /**
   * Adds the sort arrow to the header's own renderer. The saved layout holds the header too (it
   * listens to the column model), so this renderer is serializable and leaves the frame out.
   */
  static class SortHeaderRenderer implements TableCellRenderer, Serializable {
    transient WFFrame frame;
    TableCellRenderer headerRenderer;
    boolean privateTable;

    SortHeaderRenderer(WFFrame frame, TableCellRenderer headerRenderer, boolean privateTable) {
      this.frame = frame;
      this.headerRenderer = headerRenderer;
      this.privateTable = privateTable;
    }

    public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
      Component c = headerRenderer.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, column);
      if (frame != null && c instanceof JLabel)
        ((JLabel)c).setIcon(frame.getSortIcon(privateTable, t.convertColumnIndexToModel(column)));
      return c;
    }
  }

  void this_windowClosed(WindowEvent e) {
    com.zenbetro.interfaces.TablesManager.saveLayout(PrivateTable, PrivateTableLayoutFName);
    com.zenbetro.interfaces.TablesManager.saveLayout(DepartmentTable, DepartmentTableLayoutFName);
    MainApplication.removeLanguageListener(this);
    getUserProfile().logout();
    System.exit(0);
  }

  final void showHelp() {
    try {
      URL url = getClass().getResource("/zalmerel/help/" + MainApplication.LB.getString("helpfile"));
      // A missing help file leaves url null, and this throws MalformedURLException.
      url = new URL(url, "#tasks");
      SimpleViewer frame = new SimpleViewer(url.toString(), "Help");
      JDialog dialog = new JDialog(this, "Help", true);
      dialog.setContentPane(frame.getContentPane());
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
