/*
 * Edits an OrgEmployee table cell through a button that opens an employee edit dialog instead of
 * editing text in place. Each call to getTableCellEditorComponent captures the cell's employee and
 * labels the button with it. It also builds a fresh dialog whose OK and cancel callbacks stop or
 * cancel the table edit. The inner listener holds that dialog and shows it on a button click, and
 * getCellEditorValue hands the captured employee back.
 */
package com.zenbetro.workflow.swing.mvc;

import com.zenbetro.debug.ObjCounterManager;
import com.zenbetro.workflow.OrgEmployee;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class OrgEmployeeEditor extends DefaultCellEditor{
    static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");
    private OrgEmployee employee; 
    private ButtonActionListener buttonListener;
    
    public OrgEmployeeEditor(){
        // DefaultCellEditor has no no-argument constructor, so a throwaway check box satisfies
        // super; the inherited editorComponent is then replaced by the button.
        super(new JCheckBox()); //dummy stub
        ObjCounterManager.instance().addObject(this);
        JButton button = new JButton();
        buttonListener = new ButtonActionListener();

        editorComponent = button;

        // A single click starts editing, so one click on the cell brings up the button that opens
        // the dialog.
        setClickCountToStart(1);

        button.setBorderPainted(false);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setHorizontalAlignment(SwingConstants.LEFT);
        button.addActionListener(buttonListener);
    }//end of constructor

    /**
     * Returns the same reference received by getTableCellEditorComponent, and null before that
     * method has run.
     */
    public Object getCellEditorValue() { return employee; } 

    public Component getTableCellEditorComponent(final JTable table, Object value, boolean isSelected, int row, int column) {
        // The value must be a non-null OrgEmployee: another type fails the cast and null fails on
        // toString below.
        employee = (OrgEmployee) value;
        JButton button = (JButton) editorComponent;
     
        button.setText(employee.toString());
        button.setBackground(table.getBackground());
        button.setForeground(table.getForeground());
        //creation of editor dialog...
        final JDialog dlg = new JOrgEmployeeEditDialog(
                                    table, 
                                    res.getString("EmployeeEditor"),
                                    true,
                                    employee,
                                    //okPressed ? finish editing : cancel editing
                                    new ActionListener(){
                                        public void actionPerformed(ActionEvent e ){ fireEditingStopped(); }
                                    },
                                    new ActionListener(){
                                        public void actionPerformed(ActionEvent e ){ fireEditingCanceled(); }
                                    }
                                );
        // Replaces the dialog from the previous edit, so the button opens the dialog built for the
        // current cell.
        buttonListener.setDialog(dlg);
        return editorComponent;
    }//end of method
    
    private class ButtonActionListener implements ActionListener{
        private JDialog dialog; //required for event handling

        ButtonActionListener(){}
        void setDialog(JDialog dialog){ this.dialog = dialog; }
        
        public void actionPerformed(ActionEvent e){
            // No dialog exists before the first getTableCellEditorComponent call, so a click then
            // does nothing.
            if(dialog != null)
                dialog.show();
        }//end of method
    }//end of internal class

    protected void finalize() throws Throwable {
        ObjCounterManager.instance().removeObject(this);
        super.finalize();
    }
}//end of class
