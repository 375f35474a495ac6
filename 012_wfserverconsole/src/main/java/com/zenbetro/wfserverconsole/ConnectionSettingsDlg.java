/*
 * Builds a small dialog that asks for a server host and port. It lays out two label and field
 * pairs above an OK and a Cancel button in one grid. The constructor runs jbInit and then packs,
 * so the dialog takes its size from the components' preferred sizes. Each button's anonymous
 * listener forwards to a handler method on this class.
 */
package com.zenbetro.wfserverconsole;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ConnectionSettingsDlg extends JDialog {
    JPanel panel1 = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JLabel jLabel1 = new JLabel();
    JTextField HostTextField = new JTextField();
    JLabel jLabel2 = new JLabel();
    JTextField PortTextField = new JTextField();
    JButton OKButton = new JButton();
    JButton CancelButton = new JButton();

    public ConnectionSettingsDlg(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        // Any exception from the layout setup is only printed, so the dialog is still created even
        // if it was built only in part.
        try {
            jbInit();
            pack();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Makes a non-modal dialog with no owner frame and an empty title.
     */
    public ConnectionSettingsDlg() {
        this(null, "", false);
    }
    void jbInit() throws Exception {
        panel1.setLayout(gridLayout1);
        jLabel1.setText("Server host:");
        // The grid has three rows of two columns and fills row by row, so the add order below
        // pairs each label with its field, with the buttons on the last row.
        gridLayout1.setRows(3);
        gridLayout1.setColumns(2);
        jLabel2.setText("Server port:");
        OKButton.setText("OK");
        OKButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    OKButton_actionPerformed(e);
                }
            });
        CancelButton.setText("Cancel");
        CancelButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    CancelButton_actionPerformed(e);
                }
            });
        getContentPane().add(panel1);
        panel1.add(jLabel1, null);
        panel1.add(HostTextField, null);
        panel1.add(jLabel2, null);
        panel1.add(PortTextField, null);
        panel1.add(OKButton, null);
        panel1.add(CancelButton, null);

    }

    /**
     * Cancel disposes of the dialog, and whatever is typed into the fields is ignored.
     */
    void CancelButton_actionPerformed(ActionEvent e) {
        dispose();
    }

    void OKButton_actionPerformed(ActionEvent e) {

    }
}
