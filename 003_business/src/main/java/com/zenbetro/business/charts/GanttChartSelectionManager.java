/*
 * Extends the inherited row/column selection handling of mouse presses across both halves of a
 * Gantt chart. Once a chart is set, a press on the main table, the row-header table or either
 * one's header is handled as usual and then replayed as a copy on the opposite component.
 * GanttChartMouseListenerInstaller sets the chart when it adds this listener and clears it when it
 * removes it.
 */
package com.zenbetro.business.charts;

import com.zenbetro.ui.RowColumnSelectionManager;
import com.zenbetro.ui.Updateable;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class GanttChartSelectionManager extends RowColumnSelectionManager {

    /**
     * Null until setChart is called; while null, presses get only the inherited handling.
     */
    private GanttChart chart;

    public GanttChartSelectionManager() {
    }

    /**
     * @param updateable @see super.
     */
    public GanttChartSelectionManager(Updateable updateable) {
        super(updateable);
    }

    /**
     * Set the chart to manage by it.
     * @param chart <code>null</code>
     * to certainly not manage chart by this object.
     */
    public void setChart(GanttChart chart) {
        this.chart = chart;
    }

    public GanttChart getChart() {
        return chart;
    }

    /**
     * Set the work of selection manager depending on source of <code>e</code>
     *   (table or table header).
     */
    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        // A press from any source other than the chart's two tables or their headers also gets
        // only this first handling.
        if (chart == null)
            return;
        Object src = e.getSource();
        if (src instanceof JTable) {
            JTable table = (JTable)src;
            if (chart.getTable().equals(table)) {
                // The copy keeps the id, time, modifiers, y, click count and popup flag, and
                // passes -1 as x.
                super.mousePressed(new MouseEvent(chart.getRowHeaderTable(),
                        e.getID(), e.getWhen(), e.getModifiers(), -1, e.getY(), e.getClickCount(),
                        e.isPopupTrigger()));
            } else if (chart.getRowHeaderTable().equals(table)) {
                super.mousePressed(new MouseEvent(chart.getTable(),
                        e.getID(), e.getWhen(), e.getModifiers(), -1, e.getY(), e.getClickCount(),
                        e.isPopupTrigger()));
            }
        } else if (src instanceof JTableHeader) {
            // Headers are mirrored the same way, main header to row-header header and back.
            JTableHeader tableHeader = (JTableHeader)src;
            if (chart.getTable().getTableHeader().equals(tableHeader)) {
                super.mousePressed(new MouseEvent(chart.getRowHeaderTable().getTableHeader(),
                        e.getID(), e.getWhen(), e.getModifiers(), -1, e.getY(), e.getClickCount(),
                        e.isPopupTrigger()));
            } else if (chart.getRowHeaderTable().getTableHeader().equals(tableHeader)) {
                super.mousePressed(new MouseEvent(chart.getTable().getTableHeader(),
                        e.getID(), e.getWhen(), e.getModifiers(), -1, e.getY(), e.getClickCount(),
                        e.isPopupTrigger()));
            }
        }
    }
}
