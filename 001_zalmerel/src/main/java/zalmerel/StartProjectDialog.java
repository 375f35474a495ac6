/*
 * Modal dialog that lists the workflows returned by the profile manager's getWFList in a combo
 * box, takes a project name, and asks the profile manager to start a project from the chosen
 * workflow. The four-argument constructor lays out the widgets through jbInit, which already needs
 * the profile manager for the logo panel. The two-argument constructor then fills the combo
 * through refreshTasks and packs again. The public isValid flag turns false when a remote call
 * fails, when no workflows come back, or when setup throws; remote failures also send the user
 * back to MainApplication.login with the connection-lost message.
 */
package zalmerel;

import com.zenbetro.interfaces.InterfaceManager;
import com.zenbetro.interfaces.JLogoPanel;
import com.zenbetro.viewer.html.SimpleViewer;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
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
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import midezo.UserProfileManager;

//Start a new project
public class StartProjectDialog extends JDialog {

  /**
   * Cleared by any failed setup or remote step, so callers can test it after construction before
   * showing the dialog.
   */
  public boolean isValid = true;

  UserProfileManager UPM = null;
  /**
   * Rows from getWFList, each holding an ID and a name; row i matches combo entry i, so the two
   * are filled together.
   */
  Vector WFList = null;
  UserProfileManager getProfile() {
    return UPM;
  }

  JPanel panel1 = new JPanel();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  /**
   * Button icons are loaded from class-path resources named by InterfaceManager while the fields
   * are initialised, before the constructor body runs.
   */
  JButton CancelButton = new JButton("", new ImageIcon(this.getClass().getResource(InterfaceManager.IconCancelPath)));
  JTextField ProjectNameTextField = new JTextField();
  JLabel NewNameLabel = new JLabel();
  JLabel WorkflowsLabel = new JLabel();
  JComboBox ProjectsList = new JComboBox();
  GridLayout gridLayout1 = new GridLayout();
  private JPanel ButtonsPanel = new JPanel();
  private JButton StartButton = new JButton("", new ImageIcon(this.getClass().getResource(InterfaceManager.IconStartPath)));
  private GridLayout gridLayout2 = new GridLayout();
  public StartProjectDialog(Frame frame, String title, boolean modal, UserProfileManager UPManag) {
    super(frame, title, modal);
    UPM = UPManag;
    try {
      jbInit();
      pack();
    }catch(java.rmi.ConnectException nex){
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    }catch(java.rmi.NoSuchObjectException nex){
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    }catch(java.rmi.RemoteException rex){
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    }catch (Exception ex) {
      if (MainApplication.PrintMessages)
        ex.printStackTrace();
      isValid = false;
    }
  }

  //Load WFs table
  private void refreshTasks() {
    try{
      Vector WFs = getProfile().getWFList();
      // A null or empty list shows an informational message, marks the dialog invalid and leaves
      // the combo empty.
      if (WFs==null || WFs.size()==0) {
        JOptionPane.showMessageDialog(this,MainApplication.LB.getString("noprojects"),
                                      MainApplication.LB.getString("error"), JOptionPane.INFORMATION_MESSAGE);
        isValid = false;
        return;
      }
      WFList = WFs;
      for (int i = 0; i < WFs.size(); i++) {
        Vector obj = (Vector) WFs.get(i);
        // Only the name at index 1 is shown; the ID at index 0 is read back later through WFList
        // by the same index.
        String ProjectName = (String)obj.get(1);
        ProjectsList.addItem(ProjectName);
      }
      // The list holds at least one row here, so index 0 exists and the first workflow starts
      // selected.
      ProjectsList.setSelectedIndex(0);

    }catch(java.rmi.ConnectException nex){
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    }catch(java.rmi.NoSuchObjectException nex){
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    }catch(java.rmi.RemoteException rex){
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    }catch (Exception ex) {
      if (MainApplication.PrintMessages)
        ex.printStackTrace();
      isValid = false;
    }
  }

  public StartProjectDialog(Frame frame, UserProfileManager UPManag) {
    this(frame, "", false, UPManag);
    // Fills the combo after layout; on failure the second pack is skipped and isValid reports the
    // problem.
    refreshTasks();
    if (!this.isValid)
     return;
    pack();
  }

  void jbInit() throws Exception {
    panel1.setLayout(gridBagLayout2);
    this.setTitle(MainApplication.LB.getString("strprj"));
    this.getContentPane().setLayout(gridLayout1);
    CancelButton.setText(MainApplication.LB.getString("close"));
    CancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        CancelButton_actionPerformed(e);
      }
    });
    NewNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    NewNameLabel.setText(MainApplication.LB.getString("newname"));
    // Makes the dialog modal whatever modal value the constructor received, including the false
    // passed by the two-argument constructor.
    this.setModal(true);
    this.setResizable(false);
    WorkflowsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    WorkflowsLabel.setText(MainApplication.LB.getString("wf"));
    ProjectsList.setBorder(BorderFactory.createEtchedBorder());
    StartButton.setText(MainApplication.LB.getString("strprj"));
    StartButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        StartButton_actionPerformed(e);
      }
    });
    ButtonsPanel.setLayout(gridLayout2);
    this.getContentPane().add(panel1, null);

    // Needs UPM already set, which is why the constructor assigns it before calling jbInit.
    JLogoPanel InfoPanel = (JLogoPanel)InterfaceManager.makeLogoPanel(getProfile().getCompanyName(),
                                                   getProfile().getNameOfEmployee(), MainApplication.LB.getString("strprj"));
    InfoPanel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showHelp();
      }
    });

    // Grid rows: 0 holds the logo panel across six columns, 1 the workflow label and combo, 2 the
    // name label and text field, and 3 the buttons panel at column 3, anchored east.
    panel1.add(ProjectNameTextField, new GridBagConstraints(1, 2, 3, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 3, 0, 3), 0, 0));
    panel1.add(NewNameLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                    GridBagConstraints.BOTH, new Insets(0, 3, 0, 0), 0, 0));
    panel1.add(WorkflowsLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                      GridBagConstraints.BOTH, new Insets(0, 3, 0, 0), 0, 0));
    panel1.add(ProjectsList, new GridBagConstraints(1, 1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                    GridBagConstraints.BOTH, new Insets(0, 3, 0, 3), 0, 0));
    panel1.add(InfoPanel, new GridBagConstraints(0, 0, 6, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
    panel1.add(ButtonsPanel, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                                                    GridBagConstraints.NONE, new Insets(0, 3, 0, 3), 0, 0));

    ButtonsPanel.add(StartButton, null);
    ButtonsPanel.add(CancelButton, null);
  }

  void CancelButton_actionPerformed(ActionEvent e) {
    dispose();
  }

  void StartButton_actionPerformed(ActionEvent e) {
    try{
      // A blank or whitespace-only name, or no selection, ends the action without a message and
      // leaves the dialog open.
      if (ProjectNameTextField.getText().trim().length()==0) return;
      Vector WFs = WFList;
      if (ProjectsList.getSelectedIndex()==-1) return;
      // The list loaded when the combo was filled is indexed by the combo selection, so the
      // entry picked is the one shown at that position.
      Vector Project = (Vector) WFs.get(ProjectsList.getSelectedIndex());
      if (MainApplication.PrintMessages)
        System.out.println(Project.get(0).toString());
      // Passes the selected row's ID as text and the typed name, then refreshes the profile before
      // the dialog closes.
      getProfile().startProject(Project.get(0).toString(),ProjectNameTextField.getText());
      getProfile().refreshUserProfile();
      dispose();
    }catch(java.rmi.ConnectException nex){
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    }catch(java.rmi.NoSuchObjectException nex){
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    }catch(java.rmi.RemoteException rex){
      MainApplication.login(MainApplication.LB.getString("connlost"));
      isValid = false;
    }catch (Exception ex) {
      if (MainApplication.PrintMessages)
        ex.printStackTrace();
    }
  }

  //Show HELP
  final void showHelp(){
    try{
      // The help file name comes from the resource bundle. If the resource is missing, url is
      // null, and resolving the anchor against null throws MalformedURLException, which shows the
      // help-not-found message.
      URL url = getClass().getResource("/zalmerel/help/"+MainApplication.LB.getString("helpfile"));
      // Resolves the #startPrj anchor relative to the help page, so the viewer opens at that
      // section.
      url = new URL(url, "#startPrj");
      SimpleViewer frame = new SimpleViewer(url.toString(), "Help");
      // The viewer's content pane is moved into a modal child dialog sized to the whole screen;
      // setVisible blocks until that dialog closes.
      JDialog dialog = new JDialog(this, "Help", true);
      dialog.setContentPane(frame.getContentPane());
      Dimension LogscreenSize = Toolkit.getDefaultToolkit().getScreenSize();
      dialog.setSize(LogscreenSize);
      dialog.validate();
      dialog.setVisible(true);
    }catch (MalformedURLException e) {
      if (MainApplication.PrintMessages)
        e.printStackTrace();
      JOptionPane.showMessageDialog( null, MainApplication.LB.getString("helpnotfound") , MainApplication.LB.getString("error") , JOptionPane.INFORMATION_MESSAGE);
    }
  }
}
