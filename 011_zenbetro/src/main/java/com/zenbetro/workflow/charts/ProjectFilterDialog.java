package com.zenbetro.workflow.charts;

import com.zenbetro.ui.CashingComboBox;
import com.zenbetro.ui.ToStringProvider;
import com.zenbetro.ui.Utils;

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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The project filter dialog.
 */
public class ProjectFilterDialog
  extends JDialog
{
  /**
   * False until OK is pressed; show() resets it on every opening.
   */
  private boolean isOk;
  private ToStringProvider toStringProvider;
  JPanel mainPanel = new JPanel();
  GridBagLayout mainPanelGridLayout = new GridBagLayout();
  JPanel buttonPanel = new JPanel();
  FlowLayout buttonPanelFlowLayout = new FlowLayout(FlowLayout.TRAILING);
  JLabel workflowLabel = new JLabel(Messages.getString("ProjectFilterDialog.Workflow_filter_3"));
  JLabel projectLabel = new JLabel(Messages.getString("ProjectFilterDialog.Project_filter_4"));
  CashingComboBox workflowPatternComboBox = new CashingComboBox();
  CashingComboBox projectPatternComboBox = new CashingComboBox();
  JButton okButton = new JButton(Messages.getString("ProjectFilterDialog.OK_7"));
  JButton cancelButton = new JButton(Messages.getString("ProjectFilterDialog.Cancel_8"));
  JCheckBox showEmptyWorkflowsCheckBox = new JCheckBox(Messages.getString("ProjectFilterDialog.Show_empty_workflows_9"));
  JCheckBox caseSensitive = new JCheckBox(Messages.getString("ProjectFilterDialog.Case_sensitive_1"));

  /**
   * The constructor.
   *
   * @param owner the dialog owner frame.
   * @param title the dialog title.
   */
  public ProjectFilterDialog (Frame owner, String title)
  {
    this(owner, title, null);
  }

  /**
   * The constructor.
   *
   * @param owner the dialog owner frame.
   * @param title the dialog title.
   * @param toStringProvider the <code>toString()</code> provider or <code>null</code>.
   */
  public ProjectFilterDialog (Frame owner, String title, ToStringProvider toStringProvider)
  {
    // The dialog is modal; a null title falls back to the default localized title.
    super(owner, title != null ? title : Messages.getString("ProjectFilterDialog.Filter_projects_by..._11"), true);
    if (toStringProvider != null) {
      this.toStringProvider = toStringProvider;
    }
    else {
      this.toStringProvider = Utils.DEFAULT_TO_STRING_PROVIDER;
    }
    try {
      init();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets the "Ok" pressed flag to false
   * and calls the super <code>show()</code>
   */
  public void show ()
  {
    // Reset before opening so that Cancel or closing the window reports false, even after an
    // earlier OK. Because the dialog is modal, super.show() returns only once it is disposed, so
    // isOk() should be read after show().
    isOk = false;
    super.show();
  }

  /**
   * Test if "Ok" is pressed.
   *
   * @return true is "Ok" pressed, false otherwise.
   */
  public boolean isOk ()
  {
    return isOk;
  }

  /**
   * Check if the filters should be case sensitive.
   *
   * @return true if the filters should be case sensitive, false otherwise.
   */
  public boolean isCaseSensitive ()
  {
    return caseSensitive.isSelected();
  }

  /**
   * Sets the case sensitive property.
   *
   * @param isCaseSensitive true if the filters should be case sensitive, false otherwise.
   */
  public void setIsCaseSensitive (boolean isCaseSensitive)
  {
    caseSensitive.setSelected(isCaseSensitive);
  }

  /**
   * Obtain the workflow reg exp filter.
   *
   * @return the workflow reg exp filter.
   */
  public String getWorkflowPattern ()
  {
    // Returns null when nothing is selected; otherwise the selected item's string form.
    Object selected = workflowPatternComboBox.getSelectedItem();
    return selected != null ? selected.toString() : null;
  }

  /**
   * Sets the workflow reg exp filter.
   *
   * @param workflowPattern the workflow reg exp filter.
   */
  public void setWorkflowPattern (String workflowPattern)
  {
    ((DefaultComboBoxModel)workflowPatternComboBox.getModel()).addElement(workflowPattern);
    // addElement does not check for duplicates, so setting the same pattern twice lists it twice.
    // The cast requires the combo box to use a DefaultComboBoxModel.
    workflowPatternComboBox.setSelectedItem(workflowPattern);
  }

  /**
   * Obtain the project reg exp filter.
   *
   * @return the project reg exp filter.
   */
  public String getProjectPattern ()
  {
    Object selected = projectPatternComboBox.getSelectedItem();
    return selected != null ? selected.toString() : null;
  }

  /**
   * Sets the project reg exp filter.
   *
   * @param projectPattern the project reg exp filter.
   */
  public void setProjectPattern (String projectPattern)
  {
    ((DefaultComboBoxModel)projectPatternComboBox.getModel()).addElement(projectPattern);
    // The same duplicate and model-type rules apply as for the workflow pattern.
    projectPatternComboBox.setSelectedItem(projectPattern);
  }

  /**
   * Show all workflows, including the ones with no filtered projects?
   *
   * @return true to show all workflows, false not to do that.
   */
  public boolean isShowEmptyWorkflows ()
  {
    return showEmptyWorkflowsCheckBox.isSelected();
  }

  /**
   * Sets the show empty workflows flag.
   *
   * @param showEmptyWorkflows true to show all workflows, false otherwise.
   */
  public void setShowEmptyWorkflows (boolean showEmptyWorkflows)
  {
    showEmptyWorkflowsCheckBox.setSelected(showEmptyWorkflows);
  }

  private void init () throws Exception
  {
    mainPanel.setLayout(mainPanelGridLayout);
    setResizable(false);
    // The grid uses rows 2, 3, 4, 6 and 7; the empty rows take up no space. Only column 1 has
    // horizontal weight, so the combo boxes absorb extra width and the labels keep their natural
    // size.
    mainPanel.add(workflowLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0
                                                        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                                                        ,new Insets(4, 8, 0, 4), 0, 0));
    mainPanel.add(projectLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0
                                                        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                                                        ,new Insets(0, 8, 0, 4), 0, 0));
    mainPanel.add(workflowPatternComboBox, new GridBagConstraints(1, 2, 1, 1, 1, 0
                                                        ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL
                                                        ,new Insets(4, 0, 0, 4), 0, 0));
    mainPanel.add(projectPatternComboBox, new GridBagConstraints(1, 3, 1, 1, 1, 0
                                                        ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL
                                                        ,new Insets(0, 0, 0, 4), 0, 0));
    mainPanel.add(caseSensitive, new GridBagConstraints(0, 4, 2, 1, 1, 0
                                                        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                                                        ,new Insets(0, 4, 0, 0), 0, 0));
    mainPanel.add(showEmptyWorkflowsCheckBox, new GridBagConstraints(0, 6, 2, 1, 1, 0
                                                        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                                                        ,new Insets(0, 4, 0, 0), 0, 0));
    buttonPanel.setLayout(buttonPanelFlowLayout);
    // Both buttons get the wider of the two preferred widths, e.g. OK 50 and Cancel 75 make both
    // 75.
    Dimension oDim = okButton.getPreferredSize();
    Dimension cDim = cancelButton.getPreferredSize();
    int width = cDim.width;
    if (width < oDim.width) {
      width = oDim.width;
    }
    oDim.width = width;
    cDim.width = width;
    okButton.setPreferredSize(oDim);
    cancelButton.setPreferredSize(cDim);

    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    mainPanel.add(buttonPanel, new GridBagConstraints(0, 7, 2, 1, 1, 0
                                                        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
                                                        ,new Insets(0, 0, 0, 0), 0, 0));
    getContentPane().add(mainPanel);
    // The flag is set before dispose(), because dispose() ends the modal show() and the caller
    // reads isOk() right after.
    okButton.addActionListener(new ActionListener() {
        public void actionPerformed (ActionEvent e)
        {
          isOk = true;
          dispose();
        }
      });
    cancelButton.addActionListener(new ActionListener() {
        public void actionPerformed (ActionEvent e)
        {
          dispose();
        }
      });
    // The dialog is packed before the 300-pixel minimum is applied, so that minimum only takes
    // effect on the next pack(), as main() does.
    pack();
    Dimension dim = mainPanel.getPreferredSize();
    if (dim.width < 300) {
      dim.width = 300;
      mainPanel.setPreferredSize(dim);
    }
  }

  /**
   * Standalone preview of the dialog; exits once the modal dialog closes.
   */
  public static void main (String[] args)
    throws Exception
  {
    UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    ProjectFilterDialog dlg = new ProjectFilterDialog(null, null, null);
    dlg.pack();
    dlg.setLocationRelativeTo(null);
    dlg.show();
    System.exit(0);
  }
}
