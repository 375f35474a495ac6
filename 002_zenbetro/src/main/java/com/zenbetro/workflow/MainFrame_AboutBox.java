/*
 * Builds a fixed-size dialog from WorkflowRes strings: a two-row grid holding the title and the
 * comment, above a centred OK button. Pressing OK, or Enter through the default button, disposes
 * it.
 */
package com.zenbetro.workflow;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * About box of the workflow designer. MainFrame places it, makes it modal and shows it.
 */
public class MainFrame_AboutBox extends JDialog implements ActionListener {
    /**
     * Static, so the bundle is loaded once when the class loads, before the instance field
     * initializers below read their labels from it.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");

    JPanel panel = new JPanel(new BorderLayout());
    JPanel textPanel = new JPanel(new GridLayout(2, 1));
    JPanel buttonPanel = new JPanel(new FlowLayout());
    JLabel labelProduct = new JLabel(res.getString("MainFrame_AppTitle"));
    JLabel labelComments = new JLabel(res.getString("AboutBox_Comments"));
    JButton buttonOK = new JButton(res.getString("Button_OK_Label"));

    public MainFrame_AboutBox(Frame parent) {
        super(parent);
        // If jbInit throws, the trace is printed and the dialog is still packed and returned with
        // whatever had been added before the failure.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // pack must come after jbInit, since it sizes the dialog to the preferred size of the
        // components added there.
        pack();
    }

    //Component initialization
    private void jbInit() throws Exception {
        this.setTitle(res.getString("AboutBox_Title"));
        setResizable(false);
        textPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        textPanel.add(labelProduct);
        textPanel.add(labelComments);
        buttonOK.addActionListener(this);
        buttonPanel.add(buttonOK);
        panel.add(textPanel, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        this.getContentPane().add(panel, null);
        // The default button lets Enter close the dialog the same way a click on OK does.
        getRootPane().setDefaultButton(buttonOK);
    }

    //Close the dialog on a button event
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == buttonOK)
            dispose();
    }
}
