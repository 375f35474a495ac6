/*
 * Shows a dialog asking for a machine address: a logo banner titled with the dialog title on top,
 * and below it a two-by-two grid holding a label, a text field prefilled with the address, a blank
 * label and an Enter button. The constructor records the title and the address, builds the
 * components in jbInit and then packs the dialog to their preferred sizes.
 */
package com.zenbetro.interfaces;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class JndiDialog extends JDialog {

    String Title=null;                  // Title of the dialog
    /**
     * Kept as is when the constructor receives a null address.
     */
    String Address="0.0.0.0";           // Machine address shown in the dialog
    JPanel jndiPanel = new JPanel();
    JPanel LogoPanel=null;   
    JPanel jndiSetupPanel = new JPanel();
    JLabel IPLabel = new JLabel();
    GridLayout gridLayout1 = new GridLayout();
    JTextField IPTextField = new JTextField();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel jLabel1 = new JLabel();
    JButton EnterButton = new JButton();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    
    public JndiDialog(Frame frame,String title,String address,boolean modal)
    {
        super(frame,title,modal);
        if (address!=null) Address=address;
        Title=title;
      try
      {
         jbInit();
         pack();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
    }
    public JndiDialog(String title, String address)
    {
        // The cast to JFrame selects the Frame-owner superclass constructor for a null owner, so
        // the dialog has no owner.
        this((javax.swing.JFrame)null,title,address,false);
    }
    
    void jbInit() throws Exception
    {
        // The three-text factory yields a banner with empty company and user names and with the
        // help button shown.
        LogoPanel=InterfaceManager.makeLogoPanel("","",Title);
        jndiPanel.setLayout(gridBagLayout1);
        jndiSetupPanel.setLayout(gridLayout1);
        IPLabel.setHorizontalAlignment(SwingConstants.CENTER);
        IPLabel.setText("Machine address");
        IPTextField.setText(Address);
        // Makes every instance modal, whatever modal value was passed to the constructor.
        this.setModal(true);
        getContentPane().setLayout(gridBagLayout2);
        IPTextField.setToolTipText("");
        // The grid fills in the order the four components are added below: the label and the text
        // field in the first row, the blank label and the Enter button in the second.
        gridLayout1.setRows(2);
        gridLayout1.setColumns(2);
        EnterButton.setText("Enter");
        // add all 
        getContentPane().add(jndiPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 1, 1));
        jndiPanel.add(LogoPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 1, 1));
        jndiPanel.add(jndiSetupPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 1, 1));
        jndiSetupPanel.add(IPLabel, null);
        jndiSetupPanel.add(IPTextField, null);
        jndiSetupPanel.add(jLabel1, null);
        jndiSetupPanel.add(EnterButton, null);
    }
}
