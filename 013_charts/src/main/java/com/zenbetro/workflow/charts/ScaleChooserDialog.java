/*
 * Modal dialog for picking a time scale as a count and a unit, returned as a TimeInterval. The
 * unit combo box lists initialTimeInterval's labels for unit numbers offset through 10, and a
 * combo index maps back to a unit by adding offset. Callers set the offset and then the initial
 * interval, show the dialog, and after it closes read hasChosenTimeInterval and
 * getChosenTimeInterval. OK builds the interval, while Cancel leaves it null.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.business.TimeInterval;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

/**
 * Dialog that allows to choose scale div count and unit.
 */
public class ScaleChooserDialog extends JDialog {
    GridBagLayout gridBagLayout = new GridBagLayout();
    JLabel countLabel =
		new JLabel(Messages.getString("ScaleChooserDialog.Count_1")); //$NON-NLS-1$
    JLabel unitLabel =
		new JLabel(Messages.getString("ScaleChooserDialog.Unit_2")); //$NON-NLS-1$
    /**
     * Starts at 1 with a minimum of 1, no maximum and a step of 1; every value is an Integer,
     * which the OK handler relies on when it casts.
     */
    SpinnerNumberModel countModel = new SpinnerNumberModel(
		new Integer(1), new Integer(1), null, new Integer(1));
    JSpinner countSpinner = new JSpinner(countModel);
    DefaultComboBoxModel unitModel = new DefaultComboBoxModel();
    JComboBox unitComboBox = new JComboBox(unitModel);
    JButton okButton =
		new JButton(Messages.getString("ScaleChooserDialog.OK_3")); //$NON-NLS-1$
    JButton cancelButton =
		new JButton(Messages.getString("ScaleChooserDialog.Cancel_4")); //$NON-NLS-1$
    JPanel panel = new JPanel();
    JPanel buttonPanel = new JPanel();
    FlowLayout flowLayout = new FlowLayout(FlowLayout.TRAILING);
    /**
     * The default of count 1 and unit 4 fills the combo box in init before any caller sets its own
     * interval.
     */
    private TimeInterval initialTimeInterval = new TimeInterval(1, 4);
    private TimeInterval chosenTimeInterval;
	/**
	 * Unit number shown at combo index 0; setOffset does not rebuild the list, so it must be
	 * called before setInitialTimeInterval.
	 */
	private int offset = 1;
    
    public ScaleChooserDialog(Frame owner, String title) {
        // true makes the dialog modal; exceptions from init or pack are printed, not thrown, so
        // they never reach the caller.
        super(owner, title, true);
        try {
            init();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public void show() {
        // Forgets chosen time interval.
        chosenTimeInterval = null;
        super.show();
    }
    
    /**
     * Sets initial component state.
     */
    public void setInitialTimeInterval(TimeInterval timeInterval) {
        // Kept for the labels, for the selection made by initUnitModel and as the OK handler's
        // fallback unit.
        initialTimeInterval = timeInterval;
        // Initializes count spinner model.
        countModel.setValue(new Integer(timeInterval.getCount()));
        // Initializes combo box model.
        initUnitModel();
    }
    
    /**
     * Checks if dialog has chosen time interval.
     */
    public boolean hasChosenTimeInterval() {
        // True only when OK was pressed after the most recent show.
        if (chosenTimeInterval != null) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns chosen time interval.
     */
    public TimeInterval getChosenTimeInterval() {
        return chosenTimeInterval;
    }
    
    /**
     * Initializes unit combo box model with available values.
     */
    protected void initUnitModel() {
        // Fills unit combo box model.
        unitModel.removeAllElements();
        // With offset 1 this adds ten labels for units 1 to 10, and with offset 0 it adds eleven
        // for 0 to 10; the selection maps back the other way, so unit 4 with offset 1 selects
        // index 3, and a unit outside the range gets null from getElementAt and leaves nothing
        // selected.
        for (int i = 0 + offset; i <= 10; i++) {
            unitModel.addElement(initialTimeInterval.getLabel(i));
        }
        // Selects proper unit.
        unitModel.setSelectedItem(unitModel.getElementAt(
            initialTimeInterval.getUnit() - offset));
    }
    
    private void init() {
        setResizable(false);
        
        // Time units.
        initUnitModel();
        
        // Adjusts spinner and combo box length.
        Dimension countSpinnerDim = countSpinner.getPreferredSize();
        // The combo box was filled by initUnitModel above, so its preferred width reflects the
        // labels, and the spinner is resized to that same width.
        Dimension unitComboBoxDim = unitComboBox.getPreferredSize();
        countSpinnerDim.width = unitComboBoxDim.width;
        countSpinner.setPreferredSize(countSpinnerDim);
        
        // Two-column grid: labels sit in column 0 with 5 pixels of extra width, fields sit in
        // column 1 and take all spare width, and the button row in row 2 spans both columns.
        panel.setLayout(gridBagLayout);
        // Count spinner.
        panel.add(
            countLabel,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 0), 5, 0));
        panel.add(
            countSpinner,
            new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 0, 0, 5), 0, 0));
        // Unit combo box.
        panel.add(
            unitLabel,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 5, 0, 0), 5, 0));
        panel.add(
            unitComboBox,
            new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 5), 0, 0));
        
        // Gives both buttons the same width.
        Dimension okButtonDim = okButton.getPreferredSize();
        Dimension cancelButtonDim = cancelButton.getPreferredSize();
        // Both buttons take the larger preferred width, so a longer translated label on either one
        // widens both.
        int maxWidth = cancelButtonDim.width;
        if (maxWidth < okButtonDim.width) {
            maxWidth = okButtonDim.width;
        }
        okButtonDim.width = maxWidth;
        cancelButtonDim.width = maxWidth;
        okButton.setPreferredSize(okButtonDim);
        cancelButton.setPreferredSize(cancelButtonDim);
        // Button panel.
        buttonPanel.setLayout(flowLayout);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        
        panel.add(
            buttonPanel,
            new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        
        // Adds listeners.
        okButton.addActionListener(
            new ActionListener() {
            // Index 3 with offset 1 gives unit 4, so an unchanged dialog returns the same unit it
            // started with.
            public void actionPerformed(ActionEvent e) {
                // Gets values from component.
                int count = ((Integer) countSpinner.getValue()).intValue();
				// With no selection the initial unit is kept.
				int unit = unitComboBox.getSelectedIndex() < 0
					? initialTimeInterval.getUnit()
					: unitComboBox.getSelectedIndex() + offset;
                // Constructs time interval.
                chosenTimeInterval =
                    new TimeInterval(
                        count,
                        unit);
                // Closes dialog.
                dispose();
            }
        });
        
        cancelButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Leaves chosenTimeInterval at the null set by show, so hasChosenTimeInterval
                    // reports false.
                    dispose();
                }
            });
        
        getContentPane().add(panel);
    }
    
    public static void main(String[] args) throws Exception {
        UIManager.setLookAndFeel(
            UIManager.getCrossPlatformLookAndFeelClassName());
        // Demo run with a null owner, where the dialog uses the default interval and the result is
        // never read.
        ScaleChooserDialog d = new ScaleChooserDialog(null, "Time Scale");
        d.pack();
        d.setLocationRelativeTo(null);
        d.show();
        System.exit(0);
    }

	public int getOffset() {
		return offset;
	}

	/**
	 * Only the list built next by setInitialTimeInterval uses the new value; the current list and
	 * selection are not rebuilt.
	 */
	public void setOffset(int newOffset) {
		offset = newOffset;
	}

}
