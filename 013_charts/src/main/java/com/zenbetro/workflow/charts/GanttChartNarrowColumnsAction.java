/*
 * Limits the columns a Gantt chart shows to the span of columns currently selected in its table.
 * The action is enabled only for a chart that has at least one selected column. Performing it
 * reads the first and last selected index, clears the selection, and stores the range as the
 * column view interval in the chart's settings. The optional updateable is then notified.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.business.charts.DualViewTablePanel;
import com.zenbetro.business.charts.GanttChart;
import com.zenbetro.business.charts.IndexInterval;
import com.zenbetro.ui.Updateable;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * GanttChartNarrowColumnsAction. This action narrows the chart view to the
 * selected columns.
 */
public class GanttChartNarrowColumnsAction extends ServerAccessCheckTreeAction {
    private static Class[] acceptTypes;

    static {
        acceptTypes = new Class[] {GanttChart.class};
    }

    private Updateable updateable;

    /**
     * GanttChartNarrowColumnsAction.
     * 
     * @param name
     * @param icon
     * @param timerTask
     */
    public GanttChartNarrowColumnsAction(final String name, final Icon icon, final RegetTimerTask timerTask) {
        this(name, icon, timerTask, null);
    }

    /**
     * GanttChartNarrowColumnsAction.
     * 
     * @param name
     * @param icon
     * @param timerTask
     * @param updateable notified after the action was performed
     */
    public GanttChartNarrowColumnsAction(final String name, final Icon icon, final RegetTimerTask timerTask, final Updateable updateable) {
        super(name, icon, GanttChartNarrowColumnsAction.acceptTypes);

        putValue(Action.SHORT_DESCRIPTION, name);
        setTimerTask(timerTask);
        setCheckConnection(false);
        this.updateable = updateable;
    }

    public void setUpdateable(final Updateable updateable) {
        this.updateable = updateable;
    }

    public Updateable getUpdateable() {
        return updateable;
    }

    /**
     * @see ServerAccessCheckTreeAction#performCustomAction(java.awt.event.ActionEvent)
     */
    protected void performCustomAction(final ActionEvent e) {
        Object target = getValue("com.zenbetro.ui.BaseAction.target");

        if (!(target instanceof GanttChart)) {
            return;
        }

        GanttChart chart = (GanttChart) target;
        int[] selectedColumns = ((DualViewTablePanel) chart).getTable().getColumnModel().getSelectedColumns();

        if ((selectedColumns != null) && (selectedColumns.length > 0)) {
            // Only the first and last selected indices are used, so gaps are included: selecting
            // columns 2, 3 and 7 narrows the view to 2 through 7.
            int from = selectedColumns[0];
            int to = selectedColumns[selectedColumns.length - 1];

            ((DualViewTablePanel) chart).getTable().getColumnModel().getSelectionModel().clearSelection();
            chart.getSettings().setColumnViewIndexInterval(new IndexInterval(from, to));
        }
        
        // The updateable is notified even when no columns were selected.
        if (updateable != null) {
            updateable.update(target);
        }
    }

    /**
     * Returns true if target is a Gantt chart with selected columns.
     * 
     * @param target
     * @return
     */
    public boolean accept(final Object target) {
        boolean accept = false;
        // Selected columns are counted only after the inherited accept check has passed.
        if (super.accept(target)) {
            GanttChart chart = (GanttChart) target;
            accept = ((DualViewTablePanel) chart).getTable().getColumnModel().getSelectedColumnCount() > 0;
        }
        return accept;
    }
}
