/*
 * Renders an OrgEmployee cell as its text, marking employees whose getHIdx() exceeds 99 with a
 * leading "* " and a bold font, and clearing bold for the rest.
 */
package com.zenbetro.workflow.swing.mvc;

import com.zenbetro.debug.ObjCounterManager;
import com.zenbetro.workflow.OrgEmployee;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class OrgEmployeeRenderer extends DefaultTableCellRenderer{
    public OrgEmployeeRenderer(){ ObjCounterManager.instance().addObject(this); }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
        // The superclass call sets colours, border and selection look first; only text and font
        // are overridden afterwards.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        OrgEmployee e = null;
        String txt = "";
        try{
            Font f = getFont();
            e = (OrgEmployee) value;
            txt = e.toString();
            int fstyle = f.getStyle();
            // Only the bold bit changes: an italic font (style 2) becomes 3 when marked and stays
            // 2 otherwise, keeping name and size.
            if(e.getHIdx() > 99){
                txt = new StringBuffer("* ").append(txt).toString();//better identification
                fstyle = fstyle | Font.BOLD;
            }else
                fstyle = fstyle & (~Font.BOLD);
            setFont(new Font(f.getName(), fstyle, f.getSize()));
            setText(txt);
        }catch(Exception ex){setText("Incorect source class. This is renderer for specific class!");}
        
        return this;
    }//end of method

    protected void finalize() throws Throwable {
        ObjCounterManager.instance().removeObject(this);
        super.finalize();
    }
}//end of class
