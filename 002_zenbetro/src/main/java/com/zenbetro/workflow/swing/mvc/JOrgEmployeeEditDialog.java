/*
 * Shows a dialog that edits an OrgEmployee in a property table. Six properties are bound by
 * reflection to the employee's getter and setter pairs. OK first commits any cell edit still in
 * progress, then requires both a name and a nick. If both are present it applies the table's
 * values to the employee, disposes the controller, table and dialog, and only then calls
 * okListener. Cancel, or ESC, calls cancelListener and disposes the dialog without applying
 * anything. Each dialog is registered with ObjCounterManager when built and removed in finalize.
 */
package com.zenbetro.workflow.swing.mvc;

import com.zenbetro.debug.ObjCounterManager;
import com.zenbetro.mvc.AbstractGroupController;
import com.zenbetro.mvc.DefaultParamListController;
import com.zenbetro.mvc.ObjectModelClass;
import com.zenbetro.mvc.swing.JPropertyTable;
import com.zenbetro.mvc.swing.JPropertyTableModel;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.ParamsProperty;
import com.zenbetro.params.WrapIntrospectProperty;
import com.zenbetro.workflow.OrgEmployee;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public class JOrgEmployeeEditDialog extends JDialog
{
  static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");

  /**
   * c supplies both the owner frame and the screen position. okListener runs only after a
   * successful OK. Either listener may be null.
   */
  public JOrgEmployeeEditDialog(Component c,
                                String title,
                                boolean modal,
                                OrgEmployee employee,
                                ActionListener okListener,
                                ActionListener cancelListener)
  {
    super(JOptionPane.getFrameForComponent(c), title, modal);
    ObjCounterManager.instance().addObject(this);

    setSize(new Dimension(450, 300));
    setResizable(false);

    String okString         = res.getString("Button_OK_Label");
    String cancelString     = res.getString("Button_Cancel_Label");

    JButton okButton     = new JButton(okString);
    JButton cancelButton = new JButton(cancelString);

    // The main panel attaches OK's validating listener itself, so it must be built before the
    // buttons are laid out.
    JPanel mainPanel = initMainPanel(employee, okButton, okListener);
    mainPanel.setBorder(BorderFactory.createEmptyBorder(20, 10, 10, 10));
    JPanel outBtnPane = null;

//     Lay out the buttons from left to right.
    JPanel buttonPane = new JPanel();
    buttonPane.setLayout(new GridLayout(1, 2, 10, 5));
    // Enter in the dialog presses OK, which runs the same validation.
    getRootPane().setDefaultButton(okButton);
    okButton.setActionCommand("OK");
    buttonPane.add( okButton );

//  This adds the ESC key to close the window
    Action cancelKeyAction = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
            ((JButton)e.getSource()).doClick();
        }
    };
    // The binding is registered for WHEN_IN_FOCUSED_WINDOW, so ESC works wherever the focus is
    // within the dialog.
    KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke('\u001B'); // ESC key
    InputMap inputMap = cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    ActionMap actionMap = cancelButton.getActionMap();
    if (inputMap != null && actionMap != null) {
        inputMap.put(cancelKeyStroke, "cancel");
        actionMap.put("cancel", cancelKeyAction);
    }

    cancelButton.setActionCommand("cancel");
    if( cancelListener != null )
        cancelButton.addActionListener( cancelListener );
    // Cancel always closes the dialog, whether or not a cancelListener was given.
    cancelButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){dispose();}});
    buttonPane.add( cancelButton );

    outBtnPane = new JPanel( new BorderLayout() );
    outBtnPane.add( buttonPane, BorderLayout.EAST );
    outBtnPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 10));

    Container contentPane = getContentPane();
    contentPane.setLayout( new BorderLayout() );

    contentPane.add( mainPanel, BorderLayout.CENTER );
    contentPane.add( outBtnPane, BorderLayout.SOUTH );

    // Positions the dialog relative to c rather than the owner frame.
    setLocationRelativeTo(c);
  }


  /**
   * Builds the parameter list for the employee, wraps it in a controller, and returns the table in
   * a scroll pane. It also attaches the OK logic, which needs the controller and table created
   * here.
   */
  private JPanel initMainPanel(OrgEmployee employee, JButton okButton, ActionListener okListener){
    ParamsList list = new ParamsList();

    // The string names the property and the next two strings are its label and description. The
    // two method names are the getter and setter called on employee by reflection.
    ParamsProperty prop = new WrapIntrospectProperty("realname",
                                                     res.getString("TBL_Name_Label"),
                                                     res.getString("TBL_Name_Desc"),
                                                     employee,
                                                     "getName", "setName", "");
    list.addProperty(prop);

    prop = new WrapIntrospectProperty("nickname",
                                      res.getString("TBL_Nick_Label"),
                                      res.getString("TBL_Nick_Desc"),
                                      employee,
                                      "getNick", "setNick", "");
    list.addProperty(prop);

    prop = new WrapIntrospectProperty("isLeader",
                                      res.getString("TBL_Leader_Label"),
                                      res.getString("TBL_Leader_Desc"),
                                      employee,
                                      "isLeader", "setLeader", new Boolean(true));
    list.addProperty(prop);

    prop = new WrapIntrospectProperty("email",
                                      res.getString("TBL_Email_Label"),
                                      res.getString("TBL_Email_Desc"),
                                      employee,
                                      "getEmail", "setEmail", "");
    list.addProperty(prop);

    prop = new WrapIntrospectProperty("position",
                                      res.getString("TBL_Position_Label"),
                                      res.getString("TBL_Position_Desc"),
                                      employee,
                                      "getPosition", "setPosition", "");
    list.addProperty(prop);
    
    prop = new WrapIntrospectProperty("descr",
                                      res.getString("TBL_JobDesc_Label"),
                                      res.getString("TBL_JobDesc_Desc"),
                                      employee,
                                      "getDescr", "setDescr", "");
    // The description gets the multi-line text area editor and renderer, named by class, and a
    // taller row.
    prop.setAttribute("cellEditor", "com.zenbetro.workflow.swing.mvc.JTextAreaCellEditor");
    prop.setAttribute("cellRenderer", "com.zenbetro.workflow.swing.mvc.JTextAreaCellRenderer");
    prop.setAttribute("cellRowHeight", new Double(5));
    list.addProperty(prop);


    JPanel mainPanel = new JPanel(new BorderLayout());
    final JDialog dialog = this;
    final ActionListener okListen = okListener;

    final DefaultParamListController ctrl = new DefaultParamListController(new ObjectModelClass(list));
    // The table shows the controller's first sub-controller, cast to a group controller.
    AbstractGroupController grctrl = (AbstractGroupController) ctrl.getSubCtrl(0);

    final JPropertyTable table = new JPropertyTable(grctrl);
    JPropertyTableModel model = new JPropertyTableModel(grctrl);
    table.setModel(model);

    okButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        // An edit still in progress must be finished so its value reaches the model before
        // validation. If the editor refuses to stop, the edit is cancelled and its text is
        // dropped.
        if (table.getCellEditor() != null && !table.getCellEditor().stopCellEditing()) {
          table.getCellEditor().cancelCellEditing();
        }

        // The values are read from the controller's model, so they are the table's edits, not yet
        // written to the employee.
        ParamsList list = (ParamsList) ctrl.getModel();
        String name = (String)list.getProperty("realname").getValue();
        String nick = (String)list.getProperty("nickname").getValue();

        String err = "";
        // For example, name "" with nick "bob" gives the message asking for a name. When both are
        // empty, a single combined message is shown.
        if( name.equals("") && nick.equals("") ){
          err = res.getString("MSG_EnterEmployeeNameNick");
        }else if( name.equals("") ){
          err = res.getString("MSG_EnterEmployeeName");
        }else if( nick.equals("") ){
          err = res.getString("MSG_EnterEmployeeNick");
        }

        // On a validation error the dialog stays open and nothing is applied.
        if (!err.equals("")) {
          JOptionPane.showMessageDialog(dialog, err,
                                        res.getString("MSG_CAP_Warning"), JOptionPane.WARNING_MESSAGE);
        } else {
          // applyChanges writes the values through the setters before anything is disposed.
          // okListener runs last, so it sees the updated employee.
          ctrl.applyChanges();
          ctrl.dispose();
          table.disposeTable();
          dialog.dispose();

          if( okListen != null )
              okListen.actionPerformed( e );
        }
      }
    });

    mainPanel.add(new JScrollPane(table), BorderLayout.CENTER);
    return mainPanel;
  }

  protected void finalize() throws Throwable
  {
    ObjCounterManager.instance().removeObject(this);
    super.finalize();
  }

}
