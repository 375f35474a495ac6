/*
 * A fixed-layout dialog shows names in a scrollable list, with a text field for a new name. The
 * caller fills the list with initNameList, shows the dialog, then reads getSelectedName and
 * getNewItem. OK stores the JList selected index, which is -1 when nothing is chosen, and Cancel
 * stores -2; both dispose the dialog.
 */
package com.zenbetro.cad.swing;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class SListDlg extends JDialog {

//selected name index in list array
  private int selectedName = -2;
  JPanel jPanel1 = new JPanel();
  JButton jCancel = new JButton();
  JButton jOK = new JButton();
  JTextField jNewItem = new JTextField();
  JLabel jLabel1 = new JLabel();
  
  JScrollPane jScrollPane1 = new JScrollPane();
  JList jNameList = new JList();
  

	public SListDlg() {
	  
	  // Any exception while building is only printed, so the dialog may come up partly built.
	  try { jbInit(); }
	  
	  catch(Exception e) {	e.printStackTrace(); }
	  
	}

	public void initNameList(Vector nameList) {
		 
		 jNameList.setListData(nameList);
	}
	  
	private void jbInit() throws Exception {
		
		jPanel1.setLayout(null);
	  jCancel.setText("Cancel");
	  jCancel.setBounds(new Rectangle(81, 268, 77, 27));
	  jCancel.addActionListener(new java.awt.event.ActionListener()
	  {
		  public void actionPerformed(ActionEvent e) { onCancel();}});
	  jCancel.setMnemonic('C');
	  jOK.setActionMap(null);
	  jOK.setText("OK");
	  jOK.setBounds(new Rectangle(13, 268, 63, 27));
	  jOK.addActionListener(new java.awt.event.ActionListener()
	  {
		  public void actionPerformed(ActionEvent e) { onOK();	} });
	  jOK.setMnemonic('O');
	  // Absolute bounds throughout; the dialog is 180x350 and each child is placed by hand.
	  this.setBounds(0,0,180,350);
	  getContentPane().setLayout(null);
	  
	  jPanel1.setBounds(new Rectangle(10, 10, 150, 216));
	  jNewItem.setBackground(new Color(240, 240, 240));
	  jNewItem.setBounds(new Rectangle(55, 229, 101, 28));
	  
	  jLabel1.setText("Name");
	  jLabel1.setBounds(new Rectangle(14, 229, 41, 28));
	  jScrollPane1.setBounds(new Rectangle(2, 7, 147, 196));
	  
	  getContentPane().add(jCancel, null);
	  getContentPane().add(jOK, null);
	  getContentPane().add(jNewItem, null);
	  getContentPane().add(jLabel1, null);
	  getContentPane().add(jPanel1, null);
	  jPanel1.add(jScrollPane1, null);
	  // The list becomes the scroll pane's view, so long lists scroll.
	  jScrollPane1.getViewport().add(jNameList, null);
	}

	  void onCancel() {selectedName = -2; dispose();}

	  void onOK() {selectedName = jNameList.getSelectedIndex(); dispose();}

	  public int getSelectedName(){ return selectedName; }
	  
    /**
     * Returns the field text whether OK or Cancel was pressed.
     */
    public String getNewItem(){ return jNewItem.getText(); }
}
