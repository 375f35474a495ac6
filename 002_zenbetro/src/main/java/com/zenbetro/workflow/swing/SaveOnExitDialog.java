/*
 * Modal dialog that asks which data to save before exit and reports the choice as an integer. The
 * constructor's mode decides which radio options appear and also becomes the initial result. OK
 * maps the selected option to 3, 2, 1 or 0, Cancel or Escape sets -1, and closing the window goes
 * through the same path as OK. getResult reads the stored value once the dialog is closed.
 */
package com.zenbetro.workflow.swing;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * Implements 'Save on Exit' dialog
 */
public class SaveOnExitDialog
	extends JDialog {
	static ResourceBundle res =
		ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");
	JPanel mainPanel = new JPanel();
	JPanel optionPanel = new JPanel();
	GridLayout gridLayout1 = new GridLayout();
	ButtonGroup saveOptions = new ButtonGroup();
	JRadioButton optionOrgWork = new JRadioButton();
	JRadioButton optionOrg = new JRadioButton();
	JRadioButton optionWork = new JRadioButton();
	JRadioButton optionDiscard = new JRadioButton();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();
	/**
	 * Holds mode until a button changes it: 3 organization and workflow, 2 organization, 1
	 * workflow, 0 discard, -1 cancelled.
	 */
	int result = 0;

	public SaveOnExitDialog(Frame frame, String title, boolean modal, int mode) {
		super(frame, title, modal);
		try {
			jbInit(mode);
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public SaveOnExitDialog(Frame frame, String title, int mode) {
		this(frame, title, true, mode);
	}
	void jbInit(int mode) throws Exception {
		this.setResizable(false);
		mainPanel.setLayout(new BorderLayout());
		JPanel centralPanel = new JPanel(new BorderLayout());
		centralPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 5));
		optionPanel.setLayout(gridLayout1);
		optionPanel.setBorder(BorderFactory.createEtchedBorder());
		optionOrgWork.setText(res.getString("Option_Exit_SaveOrganWorkflow"));
		optionOrgWork.setBackground(UIManager.getColor("List.background"));
		optionOrg.setText(res.getString("Option_Exit_SaveOrganization"));
		optionOrg.setBackground(UIManager.getColor("List.background"));
		optionWork.setText(res.getString("Option_Exit_SaveWorkflow"));
		optionWork.setBackground(UIManager.getColor("List.background"));
		optionDiscard.setText(res.getString("Option_Exit_Discard"));
		optionDiscard.setBackground(UIManager.getColor("List.background"));
		okButton.setText(res.getString("Button_OK_Label"));
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});
		getRootPane().setDefaultButton(okButton);
		cancelButton.setText(res.getString("Button_Cancel_Label"));
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cancelButton_actionPerformed(e);
				}
			});
		// Escape is bound in the cancel button's window-wide input map, and the action clicks the
		// event's source, which is the cancel button it is registered on, so Escape acts like
		// Cancel.
		Action cancelKeyAction =	new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				((JButton)e.getSource()).doClick();
			}
		};
		KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke('\u001B');
		InputMap inputMap = cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap actionMap = cancelButton.getActionMap();
		if (inputMap != null && actionMap != null) {
			inputMap.put(cancelKeyStroke, "cancel");
			actionMap.put("cancel", cancelKeyAction);
		} 
		JPanel buttonPanel = new JPanel(new GridLayout(1, 2));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		buttonPanel.setSize(300, 30);
		
		getContentPane().add(mainPanel);
		mainPanel.add(centralPanel, BorderLayout.CENTER);
		centralPanel.add(optionPanel, BorderLayout.CENTER);
		//build content
		int rows = 1;
		// Options by mode: 3 shows organization+workflow, organization and discard; 2 shows
		// organization and discard; 1 shows workflow and discard; 0 or less shows only discard.
		// rows counts them so the single-column grid is exactly that tall.
		if (mode > 2) {
			optionPanel.add(optionOrgWork, null);
			rows++;
		}
		if (mode > 1) {
			optionPanel.add(optionOrg, null);
			rows++;
		}
		if (mode == 1) {
			optionPanel.add(optionWork, null);
			rows++;
		}
		optionPanel.add(optionDiscard, null);
		gridLayout1.setRows(rows);
		gridLayout1.setColumns(1);
		// All four buttons join the group even when not shown, and none starts selected, so the
		// user must pick one.
		saveOptions.add(optionOrgWork);
		saveOptions.add(optionOrg);
		saveOptions.add(optionWork);
		saveOptions.add(optionDiscard);

		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		JPanel inset1 = new JPanel(new BorderLayout());
		inset1.add(buttonPanel, BorderLayout.EAST);
		inset1.setBorder(BorderFactory.createEmptyBorder(0, 150, 0, 5));
		mainPanel.add(inset1, BorderLayout.SOUTH);
		result = mode;
	}
	//overridden show()
		public void show() {
		// Display is skipped when result is not positive, that is when mode was 0 or less.
		if (result > 0)
		super.show();
	}
	void cancelButton_actionPerformed(ActionEvent e) {
		result = -1;
		this.dispose();
	}

	boolean okButton_actionPerformed(ActionEvent e) {
		// With no option selected this returns false and the dialog stays open; otherwise the
		// selected option sets result and the dialog is disposed.
		if (saveOptions.getSelection() == null)
			return false;
		if (optionOrgWork.isSelected())
			result = 3;
		if (optionOrg.isSelected())
			result = 2;
		if (optionWork.isSelected())
			result = 1;
		if (optionDiscard.isSelected())
			result = 0;
		this.dispose();
		return true;
	}

	public int getResult() {
		return result;
	}

	protected void processWindowEvent(WindowEvent e) {
		// Closing by the window control counts as OK: with no selection the close event is
		// swallowed and the dialog stays, otherwise the chosen option is stored before normal
		// handling goes on.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			if (!okButton_actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED, "exit"))) return;
		}
		super.processWindowEvent(e);
	}
}
