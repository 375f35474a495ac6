/*
 * Shows a modal dialog in which the user picks a day on a calendar panel and an hour and minute in
 * a spinner, and merges the two into one Date. A caller seeds it with setDate, then calls show,
 * which clears the OK flag and blocks until a button disposes the dialog, then reads isOk and
 * getDate. The calendar field carries the chosen day between these calls, and timeCalendar is only
 * a scratch copy for reading the spinner's time.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.swing.calendar.JCalendarPanel;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.UIManager;

public class TimeSelectionDialog extends JDialog {
    /**
     * Becomes true only when OK closes the dialog; show resets it, so closing the window any other
     * way leaves it false.
     */
    private boolean isOk;
    private Calendar calendar = Calendar.getInstance();
    /**
     * A separate instance so that reading the spinner's time does not overwrite the day kept in
     * calendar.
     */
    private Calendar timeCalendar = (Calendar)calendar.clone();
    
    JPanel mainPanel = new JPanel();
    GridBagLayout mainPanelGridBagLayout = new GridBagLayout();
    JPanel timePanel = new JPanel();
    FlowLayout timePanelFlowLayout = new FlowLayout(FlowLayout.CENTER);
    JCalendarPanel calendarPanel = new JCalendarPanel();
    /**
     * No bounds, stepping by hour of day; getDate uses only the hour and minute of this model's
     * value.
     */
    SpinnerDateModel hoursModel = new SpinnerDateModel(new Date(0),null,null,Calendar.HOUR_OF_DAY);
    JSpinner timeSpinner = new JSpinner(hoursModel);
    JLabel timeLabel = new JLabel(Messages.getString("TimeSelectionDialog.Time_1")); //$NON-NLS-1$
    JPanel buttonPanel = new JPanel();
    FlowLayout buttonPanelFlowLayout = new FlowLayout(FlowLayout.TRAILING);
    JButton okButton = new JButton(Messages.getString("TimeSelectionDialog.OK_2")); //$NON-NLS-1$
    JButton cancelButton = new JButton(Messages.getString("TimeSelectionDialog.Cancel_3")); //$NON-NLS-1$

    public TimeSelectionDialog(Dialog owner,String title) {
        super(owner,title,true);
        // Errors from init are printed, not thrown, so the constructor still returns.
        try {
            init();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public TimeSelectionDialog(Frame owner,String title) {
        super(owner,title,true);
        try {
            init();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The dialog is modal, so super.show returns only after it is closed, and isOk then tells
     * which way it was closed.
     */
    public void show() {
        isOk = false;
        super.show();
    }
    
    public boolean isOk() {
        return isOk;
    }
    
    public void setDate(Date date) {
        // calendar must hold the date before the index lookup; the same index is used for both
        // ends, so exactly one day is selected.
        calendar.setTime(date);
        // select the correct date
        int index = JCalendarPanel.selectionIndexForDate(calendar);
        calendarPanel.getSelectionModel().setSelectionInterval(index,index);
        // set the time
        timeSpinner.setValue(date);
    }
    
    public Date getDate() {
        int index = calendarPanel.getSelectionModel().getLeadSelectionIndex();
        // With no day selected the day last set is kept.
        if(index >= 0) {
            Date date = JCalendarPanel.selectionIndexToDate(calendar,index);
            calendar.setTime(date);
        }
        Date time = (Date)timeSpinner.getValue();
        timeCalendar.setTime(time);
        // set the time
        calendar.set(Calendar.HOUR_OF_DAY,timeCalendar.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE,timeCalendar.get(Calendar.MINUTE));
        
        return calendar.getTime();
    }
    
    private void init() throws Exception {
        setResizable(false);
        
        mainPanel.setLayout(mainPanelGridBagLayout);

        ((JComponent)calendarPanel).setBackground(Color.white);
        mainPanel.add(calendarPanel,new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(4,4,4,4),0,0));
        
        timePanel.setLayout(timePanelFlowLayout);
        timePanel.add(timeLabel);
        timePanel.add(timeSpinner);
        timeSpinner.setEditor(new JSpinner.DateEditor(timeSpinner,"HH:mm")); //$NON-NLS-1$
        mainPanel.add(timePanel,new GridBagConstraints(0,1,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
        
        buttonPanel.setLayout(buttonPanelFlowLayout);
        Dimension okButtonDim = okButton.getPreferredSize();
        Dimension cancelButtonDim = cancelButton.getPreferredSize();
        // Both buttons get the wider preferred width, for example OK at 50 and Cancel at 70 pixels
        // both become 70.
        int maxWidth = cancelButtonDim.width;
        if(maxWidth < okButtonDim.width) {
            maxWidth = okButtonDim.width;
        }
        okButtonDim.width = maxWidth;
        cancelButtonDim.width = maxWidth;
        okButton.setPreferredSize(okButtonDim);
        cancelButton.setPreferredSize(cancelButtonDim);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        mainPanel.add(buttonPanel,new GridBagConstraints(0,2,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
        
        
        getContentPane().add(mainPanel);
        
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                isOk = true;
                dispose();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
    }
    
    public static void main(String[] args) throws Exception {
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        // Demo run: seeds the dialog with the current time and prints the date before and after;
        // getDate is printed even after Cancel.
        TimeSelectionDialog dlg = new TimeSelectionDialog((Dialog)null,(String)null);
        dlg.pack();
        dlg.setLocationRelativeTo(null);
        Date now = new Date();
        System.err.println(now);
        dlg.setDate(now);
        dlg.show();
        System.err.println(dlg.getDate());
        
        System.exit(0);
    }
}
