/*
 * Edits a properties file as a two-column Name/Value table in a Swing frame. jbInit builds each
 * action once and adds the same instance to both the toolbar and the menus. Open reads the file
 * through Properties, passes it through a TreeMap so rows appear sorted by key, and replaces the
 * table contents. Save first ends any cell edit, then copies the rows into a Properties and stores
 * it. A selection listener enables Remove only while rows are selected, and closing the window
 * goes through the quit action, which ends the process.
 */
package com.zenbetro.swing.proped;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

/**
 * This form implements simple properties files editor.
 */

public class PropEdFrame extends JFrame {

  /**
   * Directories are accepted so the user can move between folders. Files must end in .properties,
   * compared in lower case, so "App.PROPERTIES" is accepted too.
   */
  public static final FileFilter FILTER_PROPERTIES_FILES = new FileFilter() {
    public boolean accept(File file) {
      if (file.isDirectory() || file.getName().toLowerCase().endsWith(".properties"))
        return true;
      else
        return false;
    }
    public String getDescription() {
      return "Properties files (*.properties)";
    }
  };

  JPanel contentPane;
  JMenuBar MenuBar = new JMenuBar();
  JMenu jMenuFile = new JMenu();
  JMenu jMenuEdit = new JMenu();
  JMenu jMenuHelp = new JMenu();
  JToolBar toolBar = new JToolBar();

  ImageIcon imageOpen;
  ImageIcon imageSave;
  ImageIcon imageSaveAs;
  ImageIcon imageHelp;
  ImageIcon imageQuit;
  ImageIcon imagePropertyAdd;
  ImageIcon imagePropertyDel;
  JLabel statusBar = new JLabel();
  BorderLayout borderLayout = new BorderLayout();
  JScrollPane scrollPanel = new JScrollPane();
  /**
   * Starts in the working directory. The one chooser serves both Open and Save, so the folder last
   * visited carries over between them.
   */
  JFileChooser fileChooser = new JFileChooser(".");
  JTable propertiesTable = new JTable();
  /**
   * Holds the Name and Value columns; until Save writes them, the rows are the only copy of the
   * edits.
   */
  DefaultTableModel propertiesModel = new DefaultTableModel();

  AbstractAction actionOpen;
  AbstractAction actionSave;
  AbstractAction actionQuit;
  AbstractAction actionHelp;
  AbstractAction actionPropertyAdd;
  AbstractAction actionPropertyDel;

  //Main method
  public static void main(String[] args) {
    new PropEdFrame().setVisible(true);
  }

//Construct the frame
  public PropEdFrame() {
    // Window events must be enabled for processWindowEvent to receive the closing event.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      // A failure during initialization is printed and construction still completes, so the frame
      // may be only partly built.
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  //Component initialization
  private void jbInit() throws Exception  {
    // Each resource is looked up relative to this class's package.
    imageOpen = new ImageIcon(PropEdFrame.class.getResource("icon_open.gif"));
    imageSave = new ImageIcon(PropEdFrame.class.getResource("icon_save.gif"));
    imageQuit = new ImageIcon(PropEdFrame.class.getResource("icon_quit.gif"));
    imageHelp = new ImageIcon(PropEdFrame.class.getResource("icon_help.gif"));
    imageSaveAs = new ImageIcon(PropEdFrame.class.getResource("icon_save_as.gif"));
    imagePropertyAdd = new ImageIcon(PropEdFrame.class.getResource("icon_crea.gif"));
    imagePropertyDel = new ImageIcon(PropEdFrame.class.getResource("icon_dele.gif"));
    setIconImage(getToolkit().createImage(PropEdFrame.class.getResource("icon_appl.gif")));

    // Because one action object backs both the toolbar button and the menu item, enabling or
    // disabling it affects both.
    actionOpen = new AbstractAction("Open File", imageOpen) {
      public void actionPerformed(ActionEvent ev) {
        actionOpen_actionPerformed(ev);
      }
    };
    actionOpen.putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_O));
    actionOpen.putValue(AbstractAction.SHORT_DESCRIPTION, "Open a properties file");

    actionSave = new AbstractAction("Save File", imageSave) {
      public void actionPerformed(ActionEvent ev) {
        actionSave_actionPerformed(ev);
      }
    };
    actionSave.putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
    actionSave.putValue(AbstractAction.SHORT_DESCRIPTION, "Save current properties file");

    actionQuit = new AbstractAction("Exit Application", imageQuit) {
      public void actionPerformed(ActionEvent ev) {
        actionQuit_actionPerformed(ev);
      }
    };
    actionQuit.putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_X));
    actionQuit.putValue(AbstractAction.SHORT_DESCRIPTION, "Exit the application");

    actionHelp = new AbstractAction("About...", imageHelp) {
      public void actionPerformed(ActionEvent ev) {
        actionHelp_actionPerformed(ev);
      }
    };
    actionHelp.putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_H));
    actionHelp.putValue(AbstractAction.SHORT_DESCRIPTION, "About the application");

    actionPropertyAdd = new AbstractAction("Add property", imagePropertyAdd) {
      public void actionPerformed(ActionEvent ev) {
        // Both names read the row count before the row is added, so with 2 rows the new row is
        // "Property3" / "Property Value 3". After deletions, a generated name can repeat an
        // existing one.
        propertiesModel.addRow(
          new String[] {
            new StringBuffer("Property").append(1 + propertiesModel.getRowCount()).toString(),
            new StringBuffer("Property Value ").append(1 + propertiesModel.getRowCount()).toString()
          }
        );
      }
    };
    actionPropertyAdd.putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
    actionPropertyAdd.putValue(AbstractAction.SHORT_DESCRIPTION, "Add new property");

    actionPropertyDel = new AbstractAction("Remove properties", imagePropertyDel) {
      public void actionPerformed(ActionEvent ev) {
        int[] scols = propertiesTable.getSelectedRows();
        // Rows are sorted, then removed from the highest index down: with {3,1} selected, row 3
        // goes first, then row 1.
        Arrays.sort(scols);
        // Remove from the last row so earlier indices stay valid
        for(int i = scols.length; i > 0; i--)
          propertiesModel.removeRow(scols[i - 1]);
        // Called with null because no event exists here. This refreshes the Remove action's
        // enabled state after the selected rows are gone.
        propertiesTable_selectionModel_valueChanged(null);
      }
    };
    actionPropertyDel.putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
    actionPropertyDel.putValue(AbstractAction.SHORT_DESCRIPTION, "Remove selected properties");

    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(borderLayout);
    this.setSize(new Dimension(400, 300));
    this.setTitle("Property File Editor");
    statusBar.setText(" ");
    jMenuFile.setText("File");
    jMenuFile.setMnemonic(KeyEvent.VK_F);
    jMenuEdit.setText("Edit");
    jMenuEdit.setMnemonic(KeyEvent.VK_E);
    jMenuHelp.setText("Help");
    jMenuHelp.setMnemonic(KeyEvent.VK_H);
    toolBar.setBorder(null);
    toolBar.setBorderPainted(false);
    toolBar.setFloatable(false);
    // Sets the header labels, which also sets the model to two columns, before the table is given
    // the model.
    propertiesModel.setColumnIdentifiers(new Object[] {"Name", "Value"});
    propertiesTable.setModel(propertiesModel);
    fileChooser.setFileFilter(FILTER_PROPERTIES_FILES);

    toolBar.add(actionOpen);
    toolBar.add(actionSave);
    toolBar.add(actionHelp);
    toolBar.addSeparator();
    toolBar.add(actionQuit);
    toolBar.addSeparator();
    toolBar.add(actionPropertyAdd);
    toolBar.add(actionPropertyDel);

    jMenuFile.add(actionOpen);
    jMenuFile.add(actionSave);
    jMenuFile.addSeparator();
    jMenuFile.add(actionQuit);
    jMenuEdit.add(actionPropertyAdd);
    jMenuEdit.add(actionPropertyDel);
    jMenuHelp.add(actionHelp);

    MenuBar.add(jMenuFile);
    MenuBar.add(jMenuEdit);
    MenuBar.add(jMenuHelp);
    this.setJMenuBar(MenuBar);

    contentPane.add(toolBar, BorderLayout.NORTH);
    contentPane.add(statusBar, BorderLayout.SOUTH);
    contentPane.add(scrollPanel, BorderLayout.CENTER);
    // The table goes into the scroll pane's viewport, which lets the pane show its header and
    // scroll it.
    scrollPanel.getViewport().add(propertiesTable, null);

    propertiesTable.getSelectionModel().addListSelectionListener(
      new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          propertiesTable_selectionModel_valueChanged(e);
        }
      }
    );
    // Runs once at startup so Remove begins disabled, as nothing is selected yet.
    propertiesTable_selectionModel_valueChanged(null);
  }

  //File | Exit action performed
  final void actionQuit_actionPerformed(ActionEvent e) {
    System.exit(0);
  }

  //File | Open action performed
  final void actionOpen_actionPerformed(ActionEvent e) {
    // Cancelling the dialog leaves the table unchanged.
    if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
      return;
    File file = fileChooser.getSelectedFile();
    if (file == null)
      return;
    Properties props = new Properties();
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);
      props.load(fis);
    }
    catch(FileNotFoundException ex) {
      JOptionPane.showMessageDialog(this,
        new Object[] { "The file was not found", file.getAbsolutePath() }, "File not found", JOptionPane.ERROR_MESSAGE);
      return;
    }
    catch(IOException ex) {
      JOptionPane.showMessageDialog(this,
        new Object[] { "Can not read file", file.getAbsolutePath() }, "File read error", JOptionPane.ERROR_MESSAGE);
      ex.printStackTrace();
      return;
    }
    finally {
      try {
        // If opening the stream failed, fis is still null; the resulting exception from close is
        // caught and ignored.
        fis.close();
      }
      catch(Exception ex) {}
    }
    // Old rows are cleared only after a successful read, so a failed open keeps the current table.
    propertiesModel.setRowCount(0);
    // A TreeMap orders the keys as strings, so keys "b" and "a" become rows "a" then "b".
    TreeMap sort = new TreeMap(props);
    Iterator iter = sort.keySet().iterator();
    while(iter.hasNext()) {
      String item = (String)iter.next();
      String valu = (String)sort.get(item);
      propertiesModel.addRow(new Object[] { item, valu });
    }
  }

  //File | Save action performed
  final void actionSave_actionPerformed(ActionEvent e) {
    // The value still being typed in a cell goes into the model first.
    if (propertiesTable.isEditing())
      propertiesTable.getCellEditor().stopCellEditing();
    // Editing is stopped before the dialog, so a cancelled save still keeps the typed value in the
    // model.
    if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
      return;
    File file = fileChooser.getSelectedFile();
    if (file == null)
      return;
    Properties props = new Properties();
    // Rows go in top to bottom, so if two rows share a name, the lower row's value wins.
    for(int i = 0; i < propertiesModel.getRowCount(); i++)
      props.put(propertiesModel.getValueAt(i, 0), propertiesModel.getValueAt(i, 1));
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(file);
      // Properties.store writes the comment and a timestamp, then the entries in the Properties'
      // own order, not the table order.
      props.store(fos, "Edited properties file");
    }
    catch(FileNotFoundException ex) {
      JOptionPane.showMessageDialog(this,
        new Object[] { "The file was not found", file.getAbsolutePath() }, "File not found", JOptionPane.ERROR_MESSAGE);
    }
    catch(IOException ex) {
      JOptionPane.showMessageDialog(this,
        new Object[] { "Can not write to file", file.getAbsolutePath() }, "File write error", JOptionPane.ERROR_MESSAGE);
      ex.printStackTrace();
    }
    finally {
      try {
        // As with loading, a null stream after a failed open makes close throw, and that exception
        // is swallowed.
        fos.close();
      }
      catch(Exception ex) {}
    }
  }

  //Help | About action performed
  final void actionHelp_actionPerformed(ActionEvent e) {
    PropEdFrame_AboutBox dlg = new PropEdFrame_AboutBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = this.getSize();
    Point loc = this.getLocation();
    // Centres the dialog over the frame: a 400×300 frame at (100,50) and a 200×100 dialog give
    // (200-? ) (400-200)/2+100=200 and (300-100)/2+50=150.
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    // Modal, so show blocks until the About box is closed.
    dlg.setModal(true);
    dlg.show();
  }

  //Properties selection changed
  final void propertiesTable_selectionModel_valueChanged(ListSelectionEvent e) {
    // Intermediate events during a drag selection are skipped. A null event from a direct call
    // always falls through to the update.
    if(e != null && e.getValueIsAdjusting())
      return;
    if(propertiesTable.getSelectedRowCount() > 0)
      actionPropertyDel.setEnabled(true);
    else
      actionPropertyDel.setEnabled(false);
  }

  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    // The default handling runs first; only after it does a closing event trigger the quit action,
    // which exits the whole process.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      // The event uses ACTION_FIRST as its id, and its command is whatever the action stores under
      // ACTION_COMMAND_KEY, which jbInit never sets.
      actionQuit.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, (String)actionQuit.getValue(Action.ACTION_COMMAND_KEY)));
    }
  }
}
