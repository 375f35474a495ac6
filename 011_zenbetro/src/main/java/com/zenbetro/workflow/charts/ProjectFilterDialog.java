package com.zenbetro.workflow.charts;

import com.zenbetro.ui.CashingComboBox;
import com.zenbetro.ui.ToStringProvider;
import com.zenbetro.ui.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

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
  JCheckBox showArchivedProjectsCheckBox = new JCheckBox(Messages.getString("ProjectFilterDialog.Show_archived_projects_10"));
  /**
   * The project start date range; a null bound leaves that side open. Each bound is chosen with a
   * TimeSelectionDialog from its button, which shows it through the toString provider.
   */
  private Date from;
  private Date to;
  JLabel fromLabel = new JLabel(Messages.getString("ProjectFilterDialog.Started_from_2"));
  JLabel toLabel = new JLabel(Messages.getString("ProjectFilterDialog.Started_to_5"));
  JButton fromButton = new JButton();
  JButton toButton = new JButton();
  JButton fromClearButton = new JButton(Messages.getString("ProjectFilterDialog.Clear_6"));
  JButton toClearButton = new JButton(Messages.getString("ProjectFilterDialog.Clear_6"));
  JPanel fromPanel = new JPanel(new BorderLayout());
  JPanel toPanel = new JPanel(new BorderLayout());
  TimeSelectionDialog timeSelectionDialog;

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

  /**
   * Obtain the earliest project start date shown.
   *
   * @return the date, or null for no lower bound.
   */
  public Date getFrom ()
  {
    return from;
  }

  /**
   * Sets the earliest project start date shown.
   *
   * @param from the date, or null for no lower bound.
   */
  public void setFrom (Date from)
  {
    this.from = from;
    fromButton.setText(toStringProvider.toString(from));
  }

  /**
   * Obtain the latest project start date shown.
   *
   * @return the date, or null for no upper bound.
   */
  public Date getTo ()
  {
    return to;
  }

  /**
   * Sets the latest project start date shown.
   *
   * @param to the date, or null for no upper bound.
   */
  public void setTo (Date to)
  {
    this.to = to;
    toButton.setText(toStringProvider.toString(to));
  }

  /**
   * Show the archived projects too?
   *
   * @return true to show the archived projects, false otherwise.
   */
  public boolean isShowArchivedProjects ()
  {
    return showArchivedProjectsCheckBox.isSelected();
  }

  /**
   * Sets the show archived projects flag.
   *
   * @param showArchivedProjects true to show the archived projects, false otherwise.
   */
  public void setShowArchivedProjects (boolean showArchivedProjects)
  {
    showArchivedProjectsCheckBox.setSelected(showArchivedProjects);
  }

  /**
   * Opens the time selection dialog on the given date (now, for none).
   *
   * @return the chosen date, or null if the dialog was cancelled.
   */
  protected Date chooseDate (Date date, String title)
  {
    if (timeSelectionDialog == null) {
      timeSelectionDialog = new TimeSelectionDialog(this, title);
    }
    timeSelectionDialog.setTitle(title);
    timeSelectionDialog.setDate(date != null ? date : new Date());
    timeSelectionDialog.pack();
    timeSelectionDialog.setLocationRelativeTo(this);
    timeSelectionDialog.show();
    return timeSelectionDialog.isOk() ? timeSelectionDialog.getDate() : null;
  }

  /**
   * Packs the dialog to the preferred size of its panel with the chosen dates shown whole, but
   * never narrower than 300 pixels.
   */
  private void packWhole ()
  {
    mainPanel.setPreferredSize(null);
    Dimension dim = mainPanel.getPreferredSize();
    dim.width = Math.max(dim.width, 300);
    mainPanel.setPreferredSize(dim);
    pack();
  }

  private void init () throws Exception
  {
    mainPanel.setLayout(mainPanelGridLayout);
    setResizable(false);
    // The grid uses rows 0 to 7. Only column 1 has horizontal weight, so the combo boxes and date
    // buttons absorb extra width and the labels keep their natural size.
    setFrom(null);
    setTo(null);
    fromPanel.add(fromButton, BorderLayout.CENTER);
    fromPanel.add(fromClearButton, BorderLayout.EAST);
    toPanel.add(toButton, BorderLayout.CENTER);
    toPanel.add(toClearButton, BorderLayout.EAST);
    mainPanel.add(fromLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0
                                                        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                                                        ,new Insets(4, 8, 0, 4), 0, 0));
    mainPanel.add(toLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0
                                                        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                                                        ,new Insets(0, 8, 0, 4), 0, 0));
    mainPanel.add(fromPanel, new GridBagConstraints(1, 0, 1, 1, 1, 0
                                                        ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL
                                                        ,new Insets(4, 0, 0, 4), 0, 0));
    mainPanel.add(toPanel, new GridBagConstraints(1, 1, 1, 1, 1, 0
                                                        ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL
                                                        ,new Insets(0, 0, 0, 4), 0, 0));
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
    mainPanel.add(showArchivedProjectsCheckBox, new GridBagConstraints(0, 5, 2, 1, 1, 0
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
    fromButton.addActionListener(new ActionListener() {
        public void actionPerformed (ActionEvent e)
        {
          Date date = chooseDate(from, fromLabel.getText());
          if (date != null) {
            setFrom(date);
            packWhole();
          }
        }
      });
    toButton.addActionListener(new ActionListener() {
        public void actionPerformed (ActionEvent e)
        {
          Date date = chooseDate(to, toLabel.getText());
          if (date != null) {
            setTo(date);
            packWhole();
          }
        }
      });
    fromClearButton.addActionListener(new ActionListener() {
        public void actionPerformed (ActionEvent e)
        {
          setFrom(null);
        }
      });
    toClearButton.addActionListener(new ActionListener() {
        public void actionPerformed (ActionEvent e)
        {
          setTo(null);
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
