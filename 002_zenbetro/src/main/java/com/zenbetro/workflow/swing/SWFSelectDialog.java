/*
 * Modal dialog for choosing or typing a workflow name from a list. Selecting an entry copies it
 * into the text field, a double click acts as OK, and a right click selects the entry, clears the
 * field and shows a popup menu whose items the caller adds. OK accepts only non-empty text, sets
 * isOK and disposes the dialog; Cancel and Escape clear isOK and dispose. After the dialog closes,
 * callers read the result through isOK, getUserText and getSelectedIndex.
 */
package com.zenbetro.workflow.swing;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SWFSelectDialog extends JDialog {
    static ResourceBundle res=ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");

    /**
     * True only after OK with non-empty text; Cancel resets it, and closing the window any other
     * way leaves the last value.
     */
    private boolean isOK=false;
    private javax.swing.JPanel panel1 = new JPanel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JList jNameList = new JList() ;
    private JLabel jNameLabel = new JLabel();
    private JTextField jNameText = new JTextField() ;
    private JPanel jPanel1 = new JPanel();
    private JButton jCancel = new JButton();
    private JButton jOK = new JButton();
    private GridLayout gridLayout1 = new GridLayout();

    private JPopupMenu menu = new JPopupMenu();

    //----------------------------------------------------------------
    public SWFSelectDialog(Frame frame, String title, ActionListener okListener) {
        super(frame, title, true);
        getContentPane().add(menu);

        try {
            jbInit(okListener);
            // If jbInit throws, the trace is printed and the dialog is still created.
            pack();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    //----------------------------------------------------------------
    void jbInit(ActionListener okListener) throws Exception {
        Dimension btnDim = new Dimension(80,27);

        jNameLabel.setText(res.getString("Label_WFName"));

        jOK.setText(res.getString("Button_OK_Label"));
        jOK.setPreferredSize(btnDim);
        jOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // An empty name keeps the dialog open and shows a warning instead.
                if (!getUserText().equals("")) {
                    isOK = true;
                    closeActionPerformed(e);
                } else {
                    JOptionPane.showMessageDialog(getParent(),
                        res.getString("ERR_WF_Name_Error"),
                        res.getString("ERR_WF_Name"), JOptionPane.WARNING_MESSAGE);
                }
            }
        });
        if (okListener!= null) {
            // Swing notifies button listeners starting from the most recently added, so okListener
            // runs before the check above, even for empty text, and before isOK is set.
            jOK.addActionListener(okListener);
        }
        getRootPane().setDefaultButton(jOK);

        jCancel.setText(res.getString("Button_Cancel_Label"));
        jCancel.setPreferredSize(btnDim);
        jCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                isOK = false;
                closeActionPerformed(e);
            }
        });

        Action cancelKeyAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                ((JButton)e.getSource()).doClick();
            }
        };
        // The Escape character is bound on jCancel for the whole focused window, and the action
        // clicks the event source, which is jCancel, so Escape follows the Cancel path.
        KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke('\033');
        InputMap inputMap = null;
        ActionMap actionMap = null;

        inputMap = jCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        actionMap = jCancel.getActionMap();

        if(inputMap != null && actionMap != null){
            inputMap.put(cancelKeyStroke, "cancel");
            actionMap.put("cancel", cancelKeyAction);
        }

        jScrollPane1.getViewport().add(jNameList, null);
        panel1.setLayout(gridBagLayout1);

        jPanel1.setLayout(gridLayout1);


        getContentPane().add(panel1);
        // The list spans both columns and takes all spare space; the label and text field share
        // the next row, and the buttons fill the last row.
        panel1.add(jScrollPane1, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        panel1.add(jNameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        panel1.add(jNameText, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        panel1.add(jPanel1,  new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));


        // The GridLayout splits the row into equal cells, so the blank label pushes OK and Cancel
        // into the right two cells.
        jPanel1.add(new JLabel(), null);
        jPanel1.add(jOK, null);
        jPanel1.add(jCancel, null);

        jNameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        jNameList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Clearing the selection (-1) leaves the typed text untouched.
                int idx = jNameList.getSelectedIndex();
                if (idx != -1) {
                    Object o = jNameList.getModel().getElementAt(idx);
                    jNameText.setText(o.toString());
                }
            }
        });

        jNameList.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                // A right click first selects the entry, whose listener copies the name, and then
                // clears the field, so it ends up empty while the menu is open.
                if (e.isPopupTrigger() || ((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0)) {
                    int index = jNameList.locationToIndex(new Point(e.getX(), e.getY()));
                    if (index != -1) {
                        jNameList.setSelectedIndex(index);
                        menu.show(jNameList, e.getX(), e.getY());
                        jNameText.setText("");
                    }
                }
                super.mouseReleased(e);
            }
            public void mouseClicked(MouseEvent e) {
                // A double left click runs the same path as pressing OK, including the empty-name
                // check; the selection listener has filled the field by then.
                if (((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) && (e.getClickCount() > 1)) {
                    int index = jNameList.locationToIndex(new Point(e.getX(), e.getY()));
                    if (index != -1) {
                        jNameList.setSelectedIndex(index);
                        jOK.doClick();
                    }
                }
                super.mouseClicked(e);
            }
        });

    }

    //----------------------------------------------------------------
    void closeActionPerformed(ActionEvent e) {
        dispose();
    }


    //----------------------------------------------------------------
    public void show() {
        // The default button is set again on each show so that Enter triggers OK.
        getRootPane().setDefaultButton(jOK);
        super.show();
    }

    //----------------------------------------------------------------
    public void initNameList(Object[] nameList) {
        jNameList.setListData(nameList);
    }

    //----------------------------------------------------------------
    public void initUserText(String userText) {
        jNameText.setText(userText);
        // The text is set first; if a matching entry is selected, the selection listener writes
        // the same string again and the list scrolls to it.
        jNameList.setSelectedValue(userText, true);
    }

    //----------------------------------------------------------------
    public int getSelectedIndex() {
        // The index is -1 when nothing is selected and need not match the text if the user edited
        // the field.
        return jNameList.getSelectedIndex();
    }

    //----------------------------------------------------------------
    public String getUserText() {
        return jNameText.getText();
    }

    //----------------------------------------------------------------
    public boolean isOK() {
        return isOK;
    }

    //----------------------------------------------------------------
    public void addPopupMenuItem(JMenuItem mi) {
        // Added items appear in the menu shown on a right click over a list entry.
        menu.add(mi);
    }

}
