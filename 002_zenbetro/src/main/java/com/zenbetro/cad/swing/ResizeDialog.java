/*
 * Shows a dialog for choosing, separately for the horizontal and vertical direction, one of three
 * resize options: grow, shrink, or set an exact size typed as a number. The choice is recorded in
 * package-visible fields that the caller reads after the dialog is disposed. jbInit builds both
 * option panels through generateCBoxPanel and wires OK and Cancel. OK copies the selected indexes
 * and the parsed numbers into hresult, vresult, exactW and exactH, while Cancel sets both results
 * to -1. The text-field verifiers and the OK handler share the valid flag, which also blocks
 * closing the window. CBoxListener lets a selected option be cleared again by selecting a hidden
 * member of its group.
 */
package com.zenbetro.cad.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The <code>ResizeDialog</code> class
 */
public class ResizeDialog extends JDialog {

	/**
	 *  constructor
	 *  @param frame owner
	 *  @param title dialog's title
	 *  @param modal modality
	 */
	public ResizeDialog(Frame frame, String title, boolean modal, int minW, int minH) {
		// If building the content throws, the trace is printed and the dialog still exists,
		// possibly empty or only partly built.
		super(frame, title, modal);
		try {
			jbInit(minW, minH);
			pack();
		}	catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void processWindowEvent(WindowEvent e) {

		// While a verifier has marked the input invalid, the close request is swallowed. A valid
		// close goes to the default handling and leaves hresult and vresult as they were, unlike
		// Cancel.
		if(e.getID() == WindowEvent.WINDOW_CLOSING && !valid)

			return;		// do nothing if window is closed without valid values

		else
			super.processWindowEvent(e);
	}

	//  layout manager
	void jbInit(int minW, int minH) throws Exception {
	GridBagConstraints c = new GridBagConstraints();
	JPanel main = new JPanel(new BorderLayout());
	// minW and minH seed the exact-size fields, each five columns wide.
	final JTextField hTxt = new JTextField(""+minW, 5);
	final JTextField vTxt = new JTextField(""+minH, 5);

		// create control buttons
	JPanel buttonPanel = new JPanel(new GridBagLayout());

	JButton okButton = new JButton(SGraphicsObject.res.getString("Button_OK_Label"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			int i;
			Enumeration en;

				// valid is set by the verifiers when a text field is checked; while it is false,
				// OK does nothing.
				if(!valid)
					return;

				// Indexes count the group's members in the order they were added, and the hidden
				// box from generateCBoxPanel is added first, so 0 means no visible option, 1 grow,
				// 2 shrink and 3 set. For example, with Shrink checked the loop skips the hidden
				// box and Grow and stores 2. If no member is selected, the old value stays.
				for(i = 0, en = hGroup.getElements(); en.hasMoreElements();)
					if(((JCheckBox)en.nextElement()).isSelected()) {
						hresult = i;
						break;
					} else
						++i;
				for(i = 0, en = vGroup.getElements(); en.hasMoreElements();)
					if(((JCheckBox)en.nextElement()).isSelected()) {
						vresult = i;
						break;
					} else
						++i;
				
				// Running the verifiers again normalizes the text, so " 42 " becomes "42" before
				// parsing. Both fields are parsed whatever option is chosen. Non-numeric text is
				// left as is, so parseInt throws and the dialog stays open with valid false.
				try {
					hTxt.getInputVerifier().verify(hTxt);
					vTxt.getInputVerifier().verify(vTxt);
					exactW = Integer.parseInt(hTxt.getText());
					exactH = Integer.parseInt(vTxt.getText());
				} catch(Exception ex) {
					valid = false;
					return;
				}

				dispose();
			}
		});
		okButton.setPreferredSize(new Dimension(87, 30));
		// Enter in the dialog triggers OK as the root pane's default button.
		getRootPane().setDefaultButton(okButton);

	JButton cancelButton = new JButton(SGraphicsObject.res.getString("Button_Cancle_Label"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// -1 in both results tells the caller the dialog was cancelled.
				hresult = vresult = -1;
				dispose();
			}
		});
		cancelButton.setPreferredSize(new Dimension(87, 30));

	// The binding is registered on the Cancel button's maps, so the event source is that button
	// and doClick runs the Cancel listener above.
	Action cancelKeyAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) { ((JButton)e.getSource()).doClick(); }
	  };

	// A typed Escape character anywhere in the focused window maps to "cancel";
	// WHEN_IN_FOCUSED_WINDOW makes this work without Cancel having focus.
	KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke('\u001b');
	InputMap inputMap = cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
	ActionMap actionMap = cancelButton.getActionMap();

		if(inputMap != null && actionMap != null) {
			inputMap.put(cancelKeyStroke, "cancel");
			actionMap.put("cancel", cancelKeyAction);
		}

		// populate buttonPanel
	c.gridx = 1;
	c.gridy = 0;
	c.fill = GridBagConstraints.BOTH;
	// OK sits in column 1 and Cancel in column 2, each with a 7-pixel gap on its left.
	c.insets = new Insets(5, 7, 0, 0);
	buttonPanel.add(okButton, c);

	c.gridx = 2;
	c.gridy = 0;
	buttonPanel.add(cancelButton, c);

		// populate checkboxes
	JPanel resize = new JPanel(new GridBagLayout());

	// The constraints object is reused, so every field set for the buttons is reset here;
	// otherwise fill BOTH and the button insets would carry into the option panels.
	c.gridx = 0;
	c.gridy = 0;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.NORTHWEST;
	c.insets = new Insets(0, 0, 0, 0);
	JPanel ap = generateCBoxPanel(SGraphicsObject.res.getString("Align_Horiz"), hGroup, hTxt);
		resize.add(ap, c);

	// An empty panel holding all the weight fills the middle cell, pushing the horizontal panel to
	// the top-left and the vertical one to the top-right.
	c.gridx = 1;
	c.gridy = 0;
	c.weightx = 1.0;
	c.weighty = 1.0;
	c.fill = GridBagConstraints.BOTH;
	c.insets = new Insets(0, 10, 0, 5);
		resize.add(new JPanel(), c);

	c.gridx = 2;
	c.gridy = 0;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.NORTHEAST;
	c.insets = new Insets(0, 0, 0, 0);
	ap = generateCBoxPanel(SGraphicsObject.res.getString("Align_Vert"), vGroup, vTxt);
		resize.add(ap, c);

		// put them together
	JPanel center = new JPanel(new BorderLayout());
		center.add(resize, BorderLayout.CENTER);
		center.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

	JPanel south = new JPanel(new BorderLayout());
		south.add(buttonPanel, BorderLayout.EAST);
		south.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 11));

	getContentPane().add(main);
		main.add(center, BorderLayout.CENTER);
		main.add(south, BorderLayout.SOUTH);
	}

	/**
	 * Builds one titled panel with three check boxes in btnGroup plus the text field, and installs
	 * the verifier on txt. The caller owns btnGroup and txt and reads them on OK.
	 */
	private JPanel generateCBoxPanel(String panelTitle, ButtonGroup btnGroup, JTextField txt) {
	GridBagConstraints c = new GridBagConstraints();
	GridBagLayout layout = new GridBagLayout();
	// cbDumb joins the group but is never added to the panel, so selecting it clears the visible
	// boxes while the group still keeps one selection.
	JCheckBox cb, cbDumb = new JCheckBox();
	JPanel resultPanel = new JPanel(layout);
	// One listener serves all three boxes of this panel, sharing its pressed flag and its hidden
	// box.
	CBoxListener cbListener = new CBoxListener(cbDumb);

		btnGroup.add(cbDumb);

		resultPanel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(EtchedBorder.RAISED),
				panelTitle, TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));

		// Grow and Shrink span both columns; Set takes only column 0 so the text field can sit
		// beside it in column 1.
		c.gridwidth = 2;
	    	c.gridx = 0;
	    	c.gridy = 0;
	    	c.weightx = 0.0;
	    	c.weighty = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(3,5,3,5);

		cb = new JCheckBox(SGraphicsObject.res.getString("Resize_Grow"));
			cb.addMouseListener(cbListener);
			cb.addKeyListener(cbListener);
			btnGroup.add(cb);
		resultPanel.add(cb, c);

		++c.gridy;
		cb =  new JCheckBox(SGraphicsObject.res.getString("Resize_Shrink"));
			cb.addMouseListener(cbListener);
			cb.addKeyListener(cbListener);
			btnGroup.add(cb);
		resultPanel.add(cb, c);

		c.gridwidth = 1;
		++c.gridy;
		cb = new JCheckBox(SGraphicsObject.res.getString("Resize_Set"));
			cb.addMouseListener(cbListener);
			cb.addKeyListener(cbListener);
			btnGroup.add(cb);
		resultPanel.add(cb, c);

		++c.gridx;
		resultPanel.add(txt, c);

		txt.setInputVerifier(new InputVerifier() {	// works for textfield only

       		public boolean verify(JComponent input) {
       		JTextField tf = (JTextField)input;

			try {
	 
				// Parsing the trimmed text and writing it back stores the canonical number, so
				// "007 " becomes "7". Any parse failure turns the text red instead.
				tf.setText(""+Integer.parseInt(tf.getText().trim()));

				tf.setForeground(UIManager.getColor("TextField.foreground"));

				// valid is one flag for both fields, so it reflects whichever field was verified
				// last.
				valid = true;

			} catch(Exception e) {
				tf.setForeground(Color.red);
				valid = false;
			}
			return valid;
		}

		});

		return resultPanel;
	}

	// data fields
	ButtonGroup hGroup = new ButtonGroup();		// horizontal resize options
	/**
	 * Like hGroup, its first member is the hidden box, and vresult indexes from it.
	 */
	ButtonGroup vGroup = new ButtonGroup();
	/**
	 * Starts at 0, so if OK finds no selected member the caller sees the no-option value.
	 */
	int hresult = 0;		// returns horizontal resize parameter
	int vresult = 0;		// returns vertical resize parameter
	/**
	 * Parsed from the text fields on OK whatever option is chosen; 0 until then.
	 */
	int exactW = 0;
	int exactH = 0;
	/**
	 * Starts true so OK works before any field has been verified.
	 */
	boolean valid = true;

	/**
	 * Mouse/Key listener for selection control radiobuttons
	 * Requirements:
	 *			a) Release event resets selections to source
	 *			b) Key space event resets same way
	 *			c) Repeated click or repeated key space works
	 *			like radiobuttons
	 * 			d) Single click or single key space selects appropriate radiobutton.
	 */
	static public class CBoxListener extends MouseAdapter implements KeyListener {

		/**
		 * Records whether the pressed box was already selected when the press began.
		 */
		boolean flag = false;
		JCheckBox cbDumb = null;

		public CBoxListener(JCheckBox dumb) {
			cbDumb = dumb;
		}

		/**
		 * A ButtonGroup never lets a click unselect its selected member, so the state before the
		 * click is captured here.
		 */
		public void mousePressed(MouseEvent e) {
		JCheckBox cb = (JCheckBox)e.getSource();
			flag = cb.isSelected();
		}
		/**
		 * If the box was already selected, selecting the hidden box unselects it, so a second
		 * click toggles it off. A click on an unselected box is left to normal selection.
		 */
		public void mouseReleased(MouseEvent e) {
			if(flag)
				cbDumb.setSelected(true);
		}
		public void keyTyped(KeyEvent e) {}
		public void keyPressed(KeyEvent e) {}		
		/**
		 * Space on an unselected box selects it, and space on a selected one selects the hidden
		 * box, clearing the group. Only the space stroke with no modifiers matches.
		 */
		public void keyReleased(KeyEvent e) {
		JCheckBox cb = (JCheckBox)e.getSource();
		KeyStroke st = KeyStroke.getKeyStroke(e.getKeyCode(), e.getModifiers());

			if(st.equals(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0))) {

				if(cb.isSelected())
					cbDumb.setSelected(true);
				else
					cb.setSelected(true);

				// Disarming and consuming the event keeps the button's built-in space action from
				// clicking it again on this release.
				cb.getModel().setArmed(false);
				e.consume();
			}
		}

	}
}
