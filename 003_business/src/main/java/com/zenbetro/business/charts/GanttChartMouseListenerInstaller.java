package com.zenbetro.business.charts;

import com.zenbetro.ui.MouseListenerInstaller;

import java.awt.event.MouseListener;

/**
 * Needed to assign MouseListener to GanttChart tables/headers of them and
 * manage the removing and adding MouseListener.
 */
public class GanttChartMouseListenerInstaller extends MouseListenerInstaller {

    /**
     * Say that addMouseListener() should add MouseListener to tables of
     * <code>component</code> (main and row-header tables).
     */
    public static final int ADD_TO_TABLE = 0x01;
    /**
     * Say that addMouseListener() should add MouseListener to headers of tables of
     * <code>component</code> (main and row-header tables).
     */
    public static final int ADD_TO_TABLE_HEADER = 0x02;
    /**
     * Say that addMouseListener() should add MouseListener to
     * main tables of <code>component</code>.
     */
    public static final int ADD_TO_TIME_TABLE = 0x04;
    /**
     * Say that addMouseListener() should add MouseListener to
     * row-header tables of <code>component</code>.
     */
    public static final int ADD_TO_PARAMETER_TABLE = 0x08;
    /**
     * Tells to add MouseListener to all parts of the <code>GanttChart</code>.
     */
    public static final int ALL = 0x0F;

    /**
     * Bit mask with two kinds of flags. ADD_TO_TABLE and ADD_TO_TABLE_HEADER choose the body
     * and/or the header. ADD_TO_TIME_TABLE and ADD_TO_PARAMETER_TABLE choose the main and/or the
     * row-header table. A listener is installed only where a chosen part meets a chosen table. For
     * example, 0x09 (ADD_TO_TABLE | ADD_TO_PARAMETER_TABLE) reaches only the row-header table
     * body, and ADD_TO_TABLE alone reaches nothing.
     */
    private int style;

    public GanttChartMouseListenerInstaller(MouseListener mouseListener) {
        this(mouseListener, ALL);
    }

    /**
     * 
     * @param mouseListener @see super
     * @param style Bit mask telling to which parts of the chart the
     * mouseListener is added.<br>
     * Use values ADD_TO_TABLE, ADD_TO_TABLE_HEADER, ADD_TO_TIME_TABLE,
     * ADD_TO_PARAMETER_TABLE (or ALL together).
     */
    public GanttChartMouseListenerInstaller(MouseListener mouseListener,
                                            int style) {
        super(mouseListener);
        this.style = style;
    }

    /**
     * Remove <code>super.mouseListener</code> from proper parts of
     * <code>super.component</code> (GanttChart).<br>
     * If super.component is not instance of GanttChart, the super (parent)
     * routine is used.
     */
    protected void removeMouseListener() {
        // Must stay symmetric with addMouseListener, so the listener is removed from exactly the
        // parts it was added to.
        if (super.component instanceof GanttChart) {
            GanttChart chart = (GanttChart)super.component;
            if ((style&ADD_TO_TIME_TABLE) == ADD_TO_TIME_TABLE) {
                if ((style&ADD_TO_TABLE) == ADD_TO_TABLE)
                    chart.getTable().removeMouseListener(super.mouseListener);
                if ((style&ADD_TO_TABLE_HEADER) == ADD_TO_TABLE_HEADER) {
                    chart.getTable().getTableHeader().removeMouseListener(
                            super.mouseListener);
                }
            }
            if ((style&ADD_TO_PARAMETER_TABLE) == ADD_TO_PARAMETER_TABLE) {
                if ((style&ADD_TO_TABLE) == ADD_TO_TABLE)
                    chart.getRowHeaderTable().removeMouseListener(super.mouseListener);
                if ((style&ADD_TO_TABLE_HEADER) == ADD_TO_TABLE_HEADER) {
                    chart.getRowHeaderTable().getTableHeader().removeMouseListener(
                            super.mouseListener);
                }
            }
            // Detaching clears the chart, so the selection manager stops mirroring presses onto
            // the other table.
            if (super.mouseListener instanceof GanttChartSelectionManager)
                ((GanttChartSelectionManager)super.mouseListener).setChart(null);
        }
        else {
            super.removeMouseListener();
        }
    }

    /**
     * Add <code>super.mouseListener</code> proper parts of
     * <code>super.component</code> (GanttChart).<br>
     * If super.component is not instance of GanttChart, the super (parent)
     * routine is used.
     */
    protected void addMouseListener() {
        // Any other kind of component is handled by the parent routine.
        if (super.component instanceof GanttChart) {
            GanttChart chart = (GanttChart)super.component;
            if ((style&ADD_TO_TIME_TABLE) == ADD_TO_TIME_TABLE) {
                if ((style&ADD_TO_TABLE) == ADD_TO_TABLE)
                    chart.getTable().addMouseListener(super.mouseListener);
                if ((style&ADD_TO_TABLE_HEADER) == ADD_TO_TABLE_HEADER) {
                    chart.getTable().getTableHeader().addMouseListener(
                            super.mouseListener);
                }
            }
            if ((style&ADD_TO_PARAMETER_TABLE) == ADD_TO_PARAMETER_TABLE) {
                if ((style&ADD_TO_TABLE) == ADD_TO_TABLE)
                    chart.getRowHeaderTable().addMouseListener(super.mouseListener);
                if ((style&ADD_TO_TABLE_HEADER) == ADD_TO_TABLE_HEADER) {
                    chart.getRowHeaderTable().getTableHeader().addMouseListener(
                            super.mouseListener);
                }
            }
            // A selection manager needs the chart to find the twin table for each press.
            if (super.mouseListener instanceof GanttChartSelectionManager)
                ((GanttChartSelectionManager)super.mouseListener).setChart(chart);
        }
        else {
            super.addMouseListener();
        }
    }

}
