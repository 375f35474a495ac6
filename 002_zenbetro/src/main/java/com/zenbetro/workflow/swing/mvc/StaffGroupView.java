/*
 * Builds the staff editing panel: a property table over StaffTableModel, plus Add and Delete
 * buttons that call StaffGroupCtrl and then notify the table model of the rows changed. Add
 * appends an employee, starts editing its second column and clicks the editor button to open the
 * employee dialog at once. Cancelling that dialog removes the new employee again. The table field
 * is shared by getGroupComponent, the button listeners and clearView.
 */
package com.zenbetro.workflow.swing.mvc;

import com.zenbetro.mvc.AbstractGroupController;
import com.zenbetro.mvc.AbstractGroupView;
import com.zenbetro.mvc.swing.JPropertyTable;
import com.zenbetro.mvc.swing.JPropertyTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

//=== view implementation ============================================================
public class StaffGroupView extends AbstractGroupView{
    static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");
    JPropertyTable table;

    public JComponent getGroupComponent(){
        // No panel is built unless the controller is a group controller.
        if(!(ctrl instanceof AbstractGroupController)) return null;

        JPanel panel = new JPanel(new BorderLayout());
        AbstractGroupController grctrl = (AbstractGroupController)ctrl;

        JPropertyTableModel model = new StaffTableModel(grctrl);
        table = new JPropertyTable(grctrl);

        table.setModel(model);

        //=== editing buttons panel
        JPanel btnPanel = new JPanel(new GridLayout(1, 2));
        btnPanel.setSize(new Dimension(300, 27));
        btnPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 10));

            JButton btn = new JButton(res.getString("Button_Add"), new ImageIcon(getClass().getResource("/images/employ_add.gif")));
            btn.setToolTipText(res.getString("Button_Add_TooltipText"));
            btn.addActionListener(
                new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                        StaffGroupCtrl grctrl = (StaffGroupCtrl)ctrl;
                        grctrl.addNewEmployee();

                        // The new employee is the last UI controller, so its row index is the
                        // controller count minus one.
                        final int idx = grctrl.getUICtrlSize()-1;
                        JPropertyTableModel model = (JPropertyTableModel)table.getModel();
                        model.fireTableRowsInserted(idx, idx);//advertise data changed

                        // Column 1 holds the employee cell; if editCellAt returns false, no
                        // listeners are attached, no dialog opens and the new employee stays in
                        // the list.
                        if(table.editCellAt(idx, 1)){
                            // One-shot listener for the new row: OK keeps the employee and
                            // refreshes its row, while cancel deletes it so an abandoned Add
                            // leaves no empty entry.
                            final CellEditorListener cancelListener = new CellEditorListener(){
                                public void editingStopped(ChangeEvent e){
                                    JPropertyTableModel model = (JPropertyTableModel)table.getModel();
                                    model.fireTableRowsUpdated(idx, idx);//advertise data changed
                                }

                                public void editingCanceled(ChangeEvent e){
                                    ( (StaffGroupCtrl)ctrl ).deleteEmployees(new int[]{idx});
                                    JPropertyTableModel model = (JPropertyTableModel)table.getModel();
                                    model.fireTableRowsDeleted(idx, idx);//advertise data changed
                                }
                            };
                            // Both listeners are attached before the button click below so the
                            // dialog's OK or cancel is observed; the JButton cast relies on the
                            // cell using the button editor named in its cellEditor attribute.
                            table.getCellEditor().addCellEditorListener(cancelListener);
                            // JTable sets its tableCellEditor property to null when editing ends;
                            // the listener is then taken off the old editor and this watcher
                            // removes itself, so later edits of other rows skip the add-row
                            // handling.
                            table.addPropertyChangeListener(
                                "tableCellEditor",
                                new PropertyChangeListener(){
                                    public void propertyChange(PropertyChangeEvent e){
                                        if(e.getNewValue() == null && e.getOldValue() != null){              
                                            TableCellEditor ed = (TableCellEditor)e.getOldValue();
                                            ed.removeCellEditorListener(cancelListener);
                                            table.removePropertyChangeListener("tableCellEditor", this);
                                        }//end if
                                    }//end of method
                                }
                            );
                            ( (JButton)table.getEditorComponent() ).doClick();//open the editor dialog
                        }//end if editCell
                    }//end of method
                }//end of listener
            );//finish listener
            btnPanel.add(btn);
            btn = new JButton(res.getString("Button_Del"), new ImageIcon(getClass().getResource("/images/employ_del.gif")));
            btn.setToolTipText(res.getString("Button_Del_ToolTipText"));
            btn.addActionListener(
                new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                        StaffGroupCtrl grctrl = (StaffGroupCtrl)ctrl;

                        // Selected view rows are passed straight on as controller indexes; with no
                        // selection the array is empty and nothing is deleted.
                        grctrl.deleteEmployees(table.getSelectedRows());//controller can delete some employees
                        JPropertyTableModel model = (JPropertyTableModel)table.getModel();
                        // Rows may be removed anywhere in the table, so the whole table is
                        // reloaded instead of firing per-row deletions.
                        model.fireTableDataChanged();//too many changes - reload the table
                    }//end of method
                }//end of listener
            );//finish listener
            btnPanel.add(btn);
        //=== finish editing buttons panel
        JPanel southPanel = new JPanel(new BorderLayout(0, 0));
        // The buttons sit at the right edge of the strip below the table.
        southPanel.add(btnPanel, BorderLayout.EAST);

        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        panel.add(southPanel, BorderLayout.SOUTH);

        return panel;
    }//end of method

    public void clearView(){
        super.clearView();
        // Needs the table built by getGroupComponent; the field is then nulled so the view keeps
        // no reference to the disposed table.
        table.disposeTable();
        table = null;
    }//end of method

}//end of class
