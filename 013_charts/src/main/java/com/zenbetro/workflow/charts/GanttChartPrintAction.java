/*
 * Prints a Gantt chart with a logo header through the inherited print path. For an EmployeeUI
 * session it switches to the cross-platform look and feel and wraps the chart in
 * GanttChartWithLogo with a PrintLogoPanel filled through a hidden dialog. The wrapper is sized to
 * the page format and made the action target while the superclass prints. The original target, the
 * dialog and the look and feel are put back or released even after an error.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.business.charts.GanttChart;
import com.zenbetro.interfaces.PrintLogoPanel;
import com.zenbetro.workflow.manager.EmployeeUI;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * GanttChartPrintAction. Prints gantt chart.
 */
public class GanttChartPrintAction extends PrintAction {
    /**
     * GanttChartPrintAction.
     * 
     * @param name
     * @param icon
     * @param timerTask
     */
    public GanttChartPrintAction(final String name, final Icon icon, final RegetTimerTask timerTask) {
        this(name, icon, timerTask, false, null);
    }

    /**
     * GanttChartPrintAction.
     * 
     * @param name
     * @param icon
     * @param timerTask
     * @param printPreview
     * @param previewOwner
     */
    public GanttChartPrintAction(final String name, final Icon icon, final RegetTimerTask timerTask, final boolean printPreview, final Frame previewOwner) {
        super(name, icon, timerTask, printPreview, previewOwner);

        setCheckConnection(true);
    }

    /**
     * @see PrintAction#performCustomAction(java.awt.event.ActionEvent)
     */
    protected void performCustomAction(final ActionEvent e) {
        Object target = getValue("com.zenbetro.ui.BaseAction.target");

        if (!(target instanceof GanttChart)) {
            return;
        }

        Object obj = getTimerTask().getLoginDialog().getUserInterface();

        if (!(obj instanceof EmployeeUI)) {
            return;
        }

        EmployeeUI ui = (EmployeeUI) obj;
        // The current look and feel is saved so the finally block can restore it after printing.
        LookAndFeel lef = UIManager.getLookAndFeel();
        JDialog hiddenDialog = null;

        try {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());

            PrintLogoPanel printLogoPanel = new PrintLogoPanel();
            String reportName = Messages.getString("GanttChartPrintAction.Gantt_chart_1");
            String docType = Messages.getString("GanttChartPrintAction.Project_2");
            // The document name comes from the chart's root task.
            String name = ((GanttChart) target).getModel().getRootTask().getName();
            GanttChartWithLogo chart = new GanttChartWithLogo((GanttChart) target);

            chart.setLogoPanel(printLogoPanel);
            hiddenDialog = PrintUtils.createHiddenPrintDialog(printLogoPanel, chart, ui, reportName, docType, name);

            // The wrapper is fitted to the current page format before printing.
            chart.resize(getPageFormat());

            // The inherited print call works on the stored target, so the wrapper is swapped in,
            // and the inner finally puts the original chart back even if printing throws.
            putValue("com.zenbetro.ui.BaseAction.target", chart);

            try {
                super.performCustomAction(e);
            } finally {
                putValue("com.zenbetro.ui.BaseAction.target", target);
            }

        } catch (Exception ex) {
            // Errors go only to standard error; the user sees no message.
            ex.printStackTrace();
        } finally {
            // Disposes of the hidden dialog and requests garbage collection.
            if ((hiddenDialog != null)) {
                hiddenDialog.dispose();
                hiddenDialog = null;
                System.gc();
            }

            try {
                UIManager.setLookAndFeel(lef);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * @see ServerAccessCheckTreeAction#accept(java.lang.Object)
     */
    public boolean accept(final Object target) {
        // Accepts any GanttChart, replacing the inherited type check.
        return (target instanceof GanttChart);
    }
}
