/*
 * Prints a ProjectsPanel's table under a logo built from the logged-in employee's company and
 * name. performCustomAction builds a print table and logo, lays them out in a hidden dialog under
 * the cross-platform look and feel, swaps the action target to the table holder for the parent
 * print, then restores the target, disposes the dialog and restores the look and feel.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.interfaces.PrintLogoPanel;
import com.zenbetro.projectreports.ProjectsPanel;
import com.zenbetro.workflow.manager.EmployeeUI;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Implements action to print ProjectsPanel with category table.
 */
public class ProjectStatusPrintAction extends PrintAction {

  /**
   * Convenience constructor for printing without preview and without an owner frame.
   */
  public ProjectStatusPrintAction(String text, Icon icon,
      RegetTimerTask timerTask) {
    this(text, icon, timerTask, false, null);
  }

  public ProjectStatusPrintAction(String text, Icon icon,
                                  RegetTimerTask timerTask,
                                  boolean preview, Frame owner) {
    super(text, icon, timerTask, preview, owner);
    setCheckConnection(true);
  }

  protected void performCustomAction(ActionEvent e) {

    // Only a ProjectsPanel target is printed; other targets and non-employee users return without
    // doing anything.
    Object target = getValue("com.zenbetro.ui.BaseAction.target");
    if (!(target instanceof ProjectsPanel))
      return;

    Object user = getTimerTask().getLoginDialog().getUserInterface();
    if (!(user instanceof EmployeeUI))
      return;
    EmployeeUI employeeUI = (EmployeeUI) user;

    // The current look and feel is saved so the finally block can restore it after printing under
    // the cross-platform one.
    LookAndFeel laf = UIManager.getLookAndFeel();
    JDialog printDialog = null;
    try {
      ProjectsPanel panel = (ProjectsPanel) target;
      UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
      String company = employeeUI.getCompanyName();
      String user2 = employeeUI.getEmployeeName();

      PrintLogoPanel logo = panel.createLogoPanel(company, user2);
      PageableTableHolderWithLogo holder = new PageableTableHolderWithLogo();
      JTable table = panel.createPrintTable();
      holder.setTable(table);
      holder.setLogo(logo);
      JScrollPane scroll = new JScrollPane(
          JScrollPane.VERTICAL_SCROLLBAR_NEVER,
          JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      scroll.getViewport().add(table);

      // The hidden dialog lays out the logo and table, which must happen before the holder is
      // resized to the page format.
      printDialog = PrintUtils.createHiddenPrintDialog(logo, scroll);
      holder.resize(getPageFormat());

      // The parent's print reads the target value, so it is swapped to the holder and restored in
      // finally even if printing throws.
      putValue("com.zenbetro.ui.BaseAction.target", holder);
      try {
        super.performCustomAction(e);
      } finally {
        putValue("com.zenbetro.ui.BaseAction.target", target);
      }

    } catch (Exception ex) {
      // Failures are printed to the console and not passed to the caller.
      ex.printStackTrace();
    } finally {
      // The hidden dialog is disposed whether or not printing succeeded.
      if (printDialog != null) {
        printDialog.dispose();
        printDialog = null;
        System.gc();
      }
      try {
        UIManager.setLookAndFeel(laf);
      } catch (Exception ce) {
        ce.printStackTrace();
      }
    }
  }

  /**
   * Accepts only ProjectsPanel targets.
   *
   * @param o an <code>Object</code> value
   * @return a <code>boolean</code> value
   */
  public boolean accept(Object o) {
    // Limits the action to ProjectsPanel targets, the same type performCustomAction checks before
    // printing.
    return o instanceof ProjectsPanel;
  }

}
