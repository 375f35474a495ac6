/*
 * Find dialog built once in the constructor and reused: show() clears the confirmation and selects
 * the previous text, the user picks text and options, and the caller reads isConfirmed and the
 * getters after it closes. Only the find button, which is also the default button for Enter, sets
 * confirmed before disposing; cancel and closing the window leave it false. dispose releases only
 * the window, so the widgets keep their text and options for the next show. Labels come from the
 * viewer resource bundle for the locale selected when the class is first loaded.
 */
package com.zenbetro.viewer;

import com.zenbetro.utils.language.LanguageManager;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Dialog that asks FindAction for the text to find and the search options:
 * direction, case sensitivity, whole words and search from start.
 * The options are kept between shows; the dialog is confirmed only by its find button.
 */
public class FindDialog extends JDialog {

	/**
	 * Static, so the bundle is loaded once; a language chosen later does not relabel dialogs made
	 * afterwards.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("viewer", LanguageManager.getInstance().getSelectedLocale());

	GridBagLayout gridBagLayout = new GridBagLayout();
	JPanel panel = new JPanel();
	JLabel textLabel = new JLabel(res.getString("Find_what"));
	JTextField textField = new JTextField(20);
	JCheckBox caseSensitiveCheckBox = new JCheckBox(res.getString("Case_sensitive"));
	JCheckBox wholeWordsCheckBox = new JCheckBox(res.getString("Whole_words"));
	JCheckBox searchFromStartCheckBox = new JCheckBox(res.getString("Search_from_start"));
	JPanel directionPanel = new JPanel();
	/**
	 * Forward starts selected, and the ButtonGroup keeps exactly one direction selected, so
	 * isForward being false means backward.
	 */
	JRadioButton forwardRadioButton = new JRadioButton(res.getString("Forward"), true);
	JRadioButton backwardRadioButton = new JRadioButton(res.getString("Backward"));
	ButtonGroup directionGroup = new ButtonGroup();
	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
	JButton findButton = new JButton(res.getString("Find"));
	JButton cancelButton = new JButton(res.getString("Cancel"));

	/**
	 * Set only by the find button's listener and reset at the start of each show.
	 */
	private boolean confirmed = false;

	public FindDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		// An exception while building is printed and the dialog is still created, possibly with
		// part of its layout missing.
		try {
			init();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void show() {
		// Forgets the previous confirmation; the text is kept and selected for retyping.
		confirmed = false;
		textField.selectAll();
		textField.requestFocus();
		// For a modal dialog this returns only after the dialog is closed, so the caller can read
		// isConfirmed right after.
		super.show();
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public String getText() {
		// Returned as typed, without trimming; it may be empty even when confirmed.
		return textField.getText();
	}

	public boolean isForward() {
		return forwardRadioButton.isSelected();
	}

	public boolean isCaseSensitive() {
		return caseSensitiveCheckBox.isSelected();
	}

	public boolean isWholeWords() {
		return wholeWordsCheckBox.isSelected();
	}

	public boolean isSearchFromStart() {
		return searchFromStartCheckBox.isSelected();
	}

	private void init() {
		setResizable(false);
		panel.setLayout(gridBagLayout);
		// Grid: row 0 holds the label and field, row 1 the options and the direction panel, row 2
		// the buttons across both columns.
		panel.add(textLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		// Weight 1.0 lets the field take any extra width.
		panel.add(textField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));

		JPanel optionsPanel = new JPanel(new GridBagLayout());
		optionsPanel.add(caseSensitiveCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		optionsPanel.add(wholeWordsCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		optionsPanel.add(searchFromStartCheckBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(optionsPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

		directionGroup.add(forwardRadioButton);
		directionGroup.add(backwardRadioButton);
		directionPanel.setLayout(new GridBagLayout());
		directionPanel.setBorder(BorderFactory.createTitledBorder(res.getString("Direction")));
		directionPanel.add(forwardRadioButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		directionPanel.add(backwardRadioButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The direction panel stretches across the second column, level with the options.
		panel.add(directionPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
			GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));

		buttonPanel.add(findButton);
		buttonPanel.add(cancelButton);
		// Spans both columns; the trailing FlowLayout keeps the buttons at the right edge.
		panel.add(buttonPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		findButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Set before dispose, so it is already true when show returns to the caller.
				confirmed = true;
				dispose();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel only disposes; confirmed keeps the false set by show.
				dispose();
			}
		});
		// Enter in the text field finds.
		getRootPane().setDefaultButton(findButton);
		getContentPane().add(panel);
	}

}
