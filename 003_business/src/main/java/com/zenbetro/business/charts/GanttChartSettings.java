package com.zenbetro.business.charts;

import com.zenbetro.business.DateFormatManager;
import com.zenbetro.business.DateFormatProvider;
import com.zenbetro.ui.IconProvider;
import com.zenbetro.ui.SortTableHeaderCellRenderer;
import com.zenbetro.ui.ToStringProvider;
import com.zenbetro.ui.Utils;
import com.zenbetro.ui.check.JustifyingCheckTreeTableCellRenderer;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Constructor;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Contains various of parameters for Gantt chart.
 * 
 */
public class GanttChartSettings implements PropertyChangeListener {

    /** Property change events names */
    public static final String FIRST_DAY_OF_WEEK = "com.zenbetro.business.charts.GanttChartSettings.firstDayOfWeek";
    /**
     * The event name ends in relativeRowHeaderWidth, although the property is the maximum width;
     * listeners must match on this constant.
     */
    public static final String MAX_RELATIVE_ROW_HEADER_WIDTH = "com.zenbetro.business.charts.GanttChartSettings.relativeRowHeaderWidth";
    public static final String TASK_TITLE = "com.zenbetro.business.charts.GanttChartSettings.taskTitle";
    public static final String MAJOR_DATE_FORMAT_PROVIDER = "com.zenbetro.business.charts.GanttChartSettings.majorDateFormatProvider";
    public static final String MINOR_DATE_FORMAT_PROVIDER = "com.zenbetro.business.charts.GanttChartSettings.minorDateFormatProvider";
    public static final String TO_STRING_PROVIDER = "com.zenbetro.business.charts.GanttChartSettings.toStringProvider";
    public static final String ICON_PROVIDER = "com.zenbetro.business.charts.GanttChartSettings.iconProvider";
    public static final String PARAMETER_TITLES = "com.zenbetro.business.charts.GanttChartSettings.parameterTitles";
    public static final String DISPLAY_SCALE_COEFFICIENT = "com.zenbetro.business.charts.GanttChartSettings.displayScaleCoefficient";
    public static final String MIN_ROW_HEADER_COLUMN_WIDTH = "com.zenbetro.business.charts.GanttChartSettings.minRowHeaderColumnWidth";
    public static final String TIME_COLUMNS_TABLE_CELL_RENDERER = "com.zenbetro.business.charts.GanttChartSettings.timeColumnsTableCellRenderer";
    public static final String GRAPH_TREE_TABLE = "com.zenbetro.business.charts.GanttChartSettings.graphTreeTable";
    public static final String SHOW_TABLE_BORDERS = "com.zenbetro.business.charts.GanttChartSettings.showTableBorders";
    public static final String CHART_BORDER = "com.zenbetro.business.charts.GanttChartSettings.chartBorder";
    public static final String HIDE_PLANNED_LINKS_WHEN_STARTED = "com.zenbetro.business.charts.GanttChartSettings.hidePlannedLinksWhenStarted";
    public static final String VIEW_POINT_DATE = "com.zenbetro.business.charts.GanttChartSettings.viewPointDate";
    public static final String HIDE_NON_REALIZED_PATHS = "com.zenbetro.business.charts.GanttChartSettings.hideNonRealizedPaths";
    public static final String COLUMN_VIEW_INDEX_INTERVAL = "com.zenbetro.business.charts.GanttChartSettings.columnViewIndexInterval";
    public static final String MIN_TIME_COLUMN_WIDTH = "com.zenbetro.business.charts.GanttChartSettings.minTimeColumnWidth";
    public static final String TIME_COLUMNS_TABLE_HEADER_CELL_RENDERER = "com.zenbetro.business.charts.GanttChartSettings.timeColumnsTableHeaderCellRenderer";
    public static final String PARAMETER_COLUMNS_TABLE_HEADER_CELL_RENDERER = "com.zenbetro.business.charts.GanttChartSettings.parameterColumnsTableHeaderCellRenderer";
    public static final String ROW_HEADER_BACKGROUND = "com.zenbetro.business.charts.GanttChartSettings.rowHeaderBackground";
    public static final String PARAMETER_TABLE_CELL_RENDERER = "com.zenbetro.business.charts.GanttChartSettings.parameterTableCellRenderer";

    /** Available days of week constants */
    public static final int DEFAULT_LOCALE_DAY = 0;
    /**
     * Equals Calendar.SUNDAY (1), so stored days go straight to Calendar. DEFAULT_LOCALE_DAY (0)
     * matches no Calendar day and is resolved in setFirstDayOfWeek.
     */
    public static final int SUNDAY = Calendar.SUNDAY;
    public static final int MONDAY = Calendar.MONDAY;
    /** Relative row header width default value */
    public static final double DEFAULT_MAX_RELATIVE_ROW_HEADER_WIDTH = 0.3;
    /** Default root of the chart's left side tree title */
    public static final String DEFAULT_TASK_TITLE = "Tasks";

    /** Format providers instances */
    public static final DateFormatProvider DEFAULT_MAJOR_DATE_FORMAT_PROVIDER = new DateFormatManager();
    /**
     * The major and minor scales get separate instances. Each one is shared by every settings
     * object that passes null for that scale.
     */
    public static final DateFormatProvider DEFAULT_MINOR_DATE_FORMAT_PROVIDER = new DateFormatManager();
    /** Default task icon provider instance */
    public static final IconProvider DEFAULT_TASK_ICON_PROVIDER = new DefaultTaskIconProvider();
    /** Default toString provider instance */
    public static final ToStringProvider DEFAULT_TO_STRING_PROVIDER = Utils.DEFAULT_TO_STRING_PROVIDER;
    /** Default parameter titles prefix (for titles like: Param 1, etc). */
    public static final String DEFAULT_PARAMETER_TITLE_PREFIX = "Param";
    public static final double DEFAULT_DISPLAY_SCALE_COEFFICIENT = 1d;
    /**
     * The scale coefficient is bounded to [1/1024, 1024] in setDisplayScaleCoefficient.
     */
    public static final double MAX_DISPLAY_SCALE_COEFFICIENT = 1024d;
    public static final int DEFAULT_MIN_COLUMN_WIDTH = 120;
    /**
     * 0xf0f0f0 is RGB (240, 240, 240), a light gray.
     */
    public static final Color DEFAULT_ROW_HEADER_BACKGROUND = Color.decode("0xf0f0f0");
    // Change listeners
    private transient PropertyChangeSupport propertyChangeListeners = new PropertyChangeSupport(this);
    private int firstDayOfWeek;
    private double maxRelativeRowHeaderWidth;
    private String taskTitle;
    private DateFormatProvider majorDateFormatProvider;
    private DateFormatProvider minorDateFormatProvider;
    private ToStringProvider toStringProvider;
    private IconProvider iconProvider;
    private String[] parameterTitles;
    private double displayScaleCoefficient;
    private int minRowHeaderColumnWidth;
    private TableCellRenderer timeColumnsTableCellRenderer;
    private GraphTreeTable graphTreeTable;
    private boolean showTableBorders;
    private Border chartBorder;
    private boolean hidePlannedLinksWhenStarted;
    private Date viewPointDate;
    private boolean hideNonRealizedPaths;
    private IndexInterval columnViewIndexInterval;
    private int minTimeColumnWidth;
    private TableCellRenderer timeColumnsTableHeaderCellRenderer;
    private TableCellRenderer parameterColumnsTableHeaderCellRenderer;
    private Color rowHeaderBackground;
    private TableCellRenderer parameterTableCellRenderer;

    /**
     * The calendar instance for setting first day of week.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * A constructor that initializes the chart settings using a defaults values.
     *
     */
    public GanttChartSettings() {
        // Initialize with default values
        setFirstDayOfWeek(DEFAULT_LOCALE_DAY);
        // Passing null or 0 selects each setter's default, so defaults live only in the setters.
        // The field initializers for propertyChangeListeners and calendar run before this body,
        // and the setters rely on both. No listeners exist yet, so these events reach no one.
        setMajorDateFormatProvider(null);
        setMinorDateFormatProvider(null);
        setMaxRelativeRowHeaderWidth(0d);
        setTaskTitle(null);
        setIconProvider(null);
        setToStringProvider(null);
        setParameterTitles(null);
        setDisplayScaleCoefficient(0d);
        setMinRowHeaderColumnWidth(DEFAULT_MIN_COLUMN_WIDTH);
        setTimeColumnsTableCellRenderer(null);
        setGraphTreeTable(null);
        setShowTableBorders(false);
        // Two-layer border. The outer matte is 0 px top and left and 1 px bottom and right, in a
        // lighter panel color. The inner matte is 1 px on every side, in a darker one. The look
        // and feel must define "Panel.background"; a null color throws NullPointerException at
        // brighter().
        setChartBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 1, UIManager.getColor("Panel.background").brighter()),
                BorderFactory.createMatteBorder(1, 1, 1, 1, UIManager.getColor("Panel.background").darker())));
        setHidePlannedLinksWhenStarted(true);
        setViewPointDate(null);
        setHideNonRealizedPaths(true);
        setColumnViewIndexInterval(new IndexInterval(-1, -1));
        setMinTimeColumnWidth(DEFAULT_MIN_COLUMN_WIDTH);
        setTimeColumnsTableHeaderCellRenderer(null);
        setParameterColumnsTableHeaderCellRenderer(null);
        setRowHeaderBackground(null);
        setParameterTableCellRenderer(null);
    }

    /**
     * A constructor that initializes the this chart settings using another ones.
     *
     * @param other robust copy of this.
     */
    public GanttChartSettings(GanttChartSettings other) {
        // Copies the resolved day, not the request. MONDAY and SUNDAY carry over exactly. Any
        // other locale-derived day is resolved again from this object's own calendar.
        setFirstDayOfWeek(other.getFirstDayOfWeek());
        setMajorDateFormatProvider(other.getMajorDateFormatProvider()); // Date format provider can be shared between several components
        setMinorDateFormatProvider(other.getMinorDateFormatProvider()); // Date format provider can be shared between several components
        setMaxRelativeRowHeaderWidth(other.getMaxRelativeRowHeaderWidth());
        setTaskTitle(other.getTaskTitle());
        setIconProvider(other.getIconProvider()); // Icons will be referenced
        setToStringProvider(other.getToStringProvider()); // ToString provider can be shared between several components
        setParameterTitles(other.getParameterTitles()); // titles will be referenced
        setDisplayScaleCoefficient(other.getDisplayScaleCoefficient());
        setMinRowHeaderColumnWidth(other.getMinRowHeaderColumnWidth());
        TableCellRenderer timeColumnsTableCellRenderer = null;
        try {
            // This class never holds a null renderer, because the setter replaces null with a new
            // default. These reflective steps therefore fail only on lookup, instantiation, access
            // or cast errors.
            Class timeColumnsTableCellRendererClass = other.getTimeColumnsTableCellRenderer().getClass();
            Constructor constructor = null;
            try {
                // Looks for a public constructor whose single parameter is exactly the renderer's
                // own class, in effect a copy constructor, so the copy keeps the source renderer's
                // configured state. getConstructor matches the exact parameter type, so a copy
                // constructor declared with a superclass or interface parameter is not found and
                // the no-argument path below is taken instead.
                constructor = timeColumnsTableCellRendererClass.getConstructor(new Class[] {timeColumnsTableCellRendererClass});
                timeColumnsTableCellRenderer = (TableCellRenderer)constructor.newInstance(new Object[] {other.getTimeColumnsTableCellRenderer()});
            } catch (NoSuchMethodException nsme) {
                // Without such a constructor, a fresh instance from the public no-argument
                // constructor is used, so only the renderer's class carries over, not its state.
                // If that constructor is missing or not public, the exception leaves the local
                // null.
                timeColumnsTableCellRenderer = (TableCellRenderer)timeColumnsTableCellRendererClass.newInstance();
            }
        } catch (Exception e) {
            // If copying fails the setter falls back to the default instance
        }
        setTimeColumnsTableCellRenderer(timeColumnsTableCellRenderer);
        GraphTreeTable graphTreeTable = null;
        try {
            // Same copy-or-instantiate scheme as the time-column renderer. The result must be a
            // GraphTreeTable, and setGraphTreeTable also needs it to be a JComponent.
            Class gaphTreeTableClass = other.getGraphTreeTable().getClass();
            Constructor constructor = null;
            try {
                constructor = gaphTreeTableClass.getConstructor(new Class[] {gaphTreeTableClass});
                graphTreeTable = (GraphTreeTable)constructor.newInstance(new Object[] {other.getGraphTreeTable()});
            } catch (NoSuchMethodException nsme) {
                graphTreeTable = (GraphTreeTable)gaphTreeTableClass.newInstance();
            }
        } catch (Exception e) {
            // If copying fails the setter falls back to the default instance
        }
        setGraphTreeTable(graphTreeTable);
        setShowTableBorders(other.getShowTableBorders());
        // The border instance is shared with the source.
        setChartBorder(other.getChartBorder());
        setHidePlannedLinksWhenStarted(other.getHidePlannedLinksWhenStarted());
        setHideNonRealizedPaths(other.getHideNonRealizedPaths());
        // The view point date is not copied; the copy always starts with null.
        setViewPointDate(null);
        setHideNonRealizedPaths(other.getHideNonRealizedPaths());
        // The interval object is shared with the source, not copied, so changing its contents
        // affects both settings objects.
        setColumnViewIndexInterval(other.getColumnViewIndexInterval());
        setMinTimeColumnWidth(other.getMinTimeColumnWidth());
        TableCellRenderer timeColumnsTableHeaderCellRenderer = null;
        try {
            // Same copy-or-instantiate scheme as above. On failure the local stays null and the
            // setter creates a new GanttTableHeaderCellRenderer.
            Class timeColumnsTableHeaderCellRendererClass = other.getTimeColumnsTableHeaderCellRenderer().getClass();
            Constructor constructor = null;
            try {
                constructor = timeColumnsTableHeaderCellRendererClass.getConstructor(new Class[] {timeColumnsTableHeaderCellRendererClass});
                timeColumnsTableHeaderCellRenderer = (TableCellRenderer)constructor.newInstance(new Object[] {other.getTimeColumnsTableHeaderCellRenderer()});
            } catch (NoSuchMethodException nsme) {
                timeColumnsTableHeaderCellRenderer = (TableCellRenderer)timeColumnsTableHeaderCellRendererClass.newInstance();
            }
        } catch (Exception e) {
            // If copying fails the setter falls back to the default instance
        }
        setTimeColumnsTableHeaderCellRenderer(timeColumnsTableHeaderCellRenderer);
        TableCellRenderer parameterColumnsTableHeaderCellRenderer = null;
        try {
            // On failure the setter creates a new SortTableHeaderCellRenderer with text not
            // centered.
            Class parameterColumnsTableHeaderCellRendererClass = other.getParameterColumnsTableHeaderCellRenderer().getClass();
            Constructor constructor = null;
            try {
                constructor = parameterColumnsTableHeaderCellRendererClass.getConstructor(new Class[] {parameterColumnsTableHeaderCellRendererClass});
                parameterColumnsTableHeaderCellRenderer = (TableCellRenderer)constructor.newInstance(new Object[] {other.getParameterColumnsTableHeaderCellRenderer()});
            } catch (NoSuchMethodException nsme) {
                parameterColumnsTableHeaderCellRenderer = (TableCellRenderer)parameterColumnsTableHeaderCellRendererClass.newInstance();
            }
        } catch (Exception e) {
            // If copying fails the setter falls back to the default instance
        }
        setParameterColumnsTableHeaderCellRenderer(parameterColumnsTableHeaderCellRenderer);
        setRowHeaderBackground(other.getRowHeaderBackground()); // backgrounds can be shared
        TableCellRenderer parameterTableCellRenderer = null;
        try {
            // On failure the setter creates a new JustifyingCheckTreeTableCellRenderer.
            Class parameterTableCellRendererClass = other.getParameterTableCellRenderer().getClass();
            Constructor constructor = null;
            try {
                constructor = parameterTableCellRendererClass.getConstructor(new Class[] {parameterTableCellRendererClass});
                parameterTableCellRenderer = (TableCellRenderer)constructor.newInstance(new Object[] {other.getParameterTableCellRenderer()});
            } catch (NoSuchMethodException nsme) {
                parameterTableCellRenderer = (TableCellRenderer)parameterTableCellRendererClass.newInstance();
            }
        } catch (Exception e) {
            // If copying fails the setter falls back to the default instance
        }
        setParameterTableCellRenderer(parameterTableCellRenderer);
    }

    /**
     * Sets first day of week to be used for Gantt charts.
     *
     * @param firstDayOfWeek first day of week constant.
     * @see #DEFAULT_LOCALE_DAY
     * @see #MONDAY
     * @see #SUNDAY
     */
    public void setFirstDayOfWeek(int firstDayOfWeek) {
        Integer oldFirstDayOfWeek = new Integer(this.firstDayOfWeek);
        // Only MONDAY (Calendar value 2) and SUNDAY (1) are kept. Any other value,
        // DEFAULT_LOCALE_DAY (0) included, becomes the calendar's first day for the default locale
        // at the time this object was created. The getter therefore never returns 0, but it can
        // return another day the locale prescribes.
        if (firstDayOfWeek != MONDAY && firstDayOfWeek != SUNDAY) {
            this.firstDayOfWeek = calendar.getFirstDayOfWeek();
        } else {
            this.firstDayOfWeek = firstDayOfWeek;
        }
        // PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
        // Here and in every setter below, repeating the current value produces no event.
        propertyChangeListeners.firePropertyChange(FIRST_DAY_OF_WEEK, oldFirstDayOfWeek, new Integer(this.firstDayOfWeek));
    }

    /**
     * Gets first day of week constant.
     *
     * @return first day of week constant.
     */
    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    /**
     * Sets custom date format provider for major date scale or <code>null</code>.
     *
     * @param dateFormatProvider date format provider for major date scale or <code>null</code>.
     */
    public void setMajorDateFormatProvider(DateFormatProvider dateFormatProvider) {
        DateFormatProvider oldDateFormatProvider = majorDateFormatProvider;
        // Null selects the static default, one instance shared by every settings object without a
        // custom provider.
        if (dateFormatProvider != null) {
            majorDateFormatProvider = dateFormatProvider;
        } else {
            majorDateFormatProvider = DEFAULT_MAJOR_DATE_FORMAT_PROVIDER;
        }
        propertyChangeListeners.firePropertyChange(MAJOR_DATE_FORMAT_PROVIDER, oldDateFormatProvider, majorDateFormatProvider);
    }

    /**
     * Gets major date format provider.
     *
     * @return major date format provider.
     */
    public DateFormatProvider getMajorDateFormatProvider() {
        return majorDateFormatProvider;
    }

    /**
     * Sets custom date format provider for minor date scale.
     *
     * @param dateFormatProvider date format provider for minor date scale.
     */
    public void setMinorDateFormatProvider(DateFormatProvider dateFormatProvider) {
        DateFormatProvider oldDateFormatProvider = minorDateFormatProvider;
        if (dateFormatProvider != null) {
            minorDateFormatProvider = dateFormatProvider;
        } else {
            minorDateFormatProvider = DEFAULT_MINOR_DATE_FORMAT_PROVIDER;
        }
        propertyChangeListeners.firePropertyChange(MINOR_DATE_FORMAT_PROVIDER, oldDateFormatProvider, minorDateFormatProvider);
    }

    /**
     * Gets minor date format provider.
     *
     * @return minor date format provider.
     */
    public DateFormatProvider getMinorDateFormatProvider() {
        return minorDateFormatProvider;
    }

    /**
     * Sets maximum relative row header width for gantt chart.
     *
     * @param relativeRowHeaderWidth maximum relative row header width for gantt chart or <code>0</code> for default value.
     * @see #DEFAULT_MAX_RELATIVE_ROW_HEADER_WIDTH
     */
    public void setMaxRelativeRowHeaderWidth(double relativeRowHeaderWidth) {
        Double oldRelativeRowHeaderWidth = new Double(maxRelativeRowHeaderWidth);
        // The valid range is the open interval (0, 1): 0.5 is kept, while 0, negatives, 1 and 1.5
        // all become 0.3.
        if (relativeRowHeaderWidth <= 0d || relativeRowHeaderWidth >= 1d) {
            maxRelativeRowHeaderWidth = DEFAULT_MAX_RELATIVE_ROW_HEADER_WIDTH;
        } else {
            maxRelativeRowHeaderWidth = relativeRowHeaderWidth;
        }
        propertyChangeListeners.firePropertyChange(MAX_RELATIVE_ROW_HEADER_WIDTH, oldRelativeRowHeaderWidth, new Double(maxRelativeRowHeaderWidth));
    }

    /**
     * Gets maximum relative row header width for gantt chart.
     *
     * @return row header width for gantt chart.
     */
    public double getMaxRelativeRowHeaderWidth() {
        return maxRelativeRowHeaderWidth;
    }

    /**
     * Sets title root of the chart's left side tree header.
     *
     * @param taskTitle title root of the chart's left side tree header or <code>null</code> for default value.
     * @see #DEFAULT_TASK_TITLE
     */
    public void setTaskTitle(String taskTitle) {
        String oldTaskTitle = this.taskTitle;
        if (taskTitle != null) {
            this.taskTitle = taskTitle;
        } else {
            this.taskTitle = DEFAULT_TASK_TITLE;
        }
        propertyChangeListeners.firePropertyChange(TASK_TITLE, oldTaskTitle, this.taskTitle);
    }

    /**
     * Gets title root of the chart's left side tree header.
     *
     * @return title root of the chart's left side tree header.
     */
    public String getTaskTitle() {
        return taskTitle;
    }

    /**
     * Sets custom icon provider for gantt elements or <code>null</code>.
     *
     * @param iconProvider icon provider for gantt elements or <code>null</code> to use default icon provider.
     * @see #DEFAULT_TASK_ICON_PROVIDER
     */
    public void setIconProvider(IconProvider iconProvider) {
        IconProvider oldIconProvider = this.iconProvider;
        if (iconProvider != null) {
            this.iconProvider = iconProvider;
        } else {
            this.iconProvider = DEFAULT_TASK_ICON_PROVIDER;
        }
        propertyChangeListeners.firePropertyChange(ICON_PROVIDER, oldIconProvider, this.iconProvider);
    }

    /**
     * Gets icon provider for gantt elements.
     *
     * @return icon provider for gantt elements.
     */
    public IconProvider getIconProvider() {
        return iconProvider;
    }

    /**
     * Sets custom toString provider for gantt tree table or <code>null</code>.
     *
     * @param toStringProvider toString provider for gantt tree table or <code>null</code> to use default one.
     * @see #DEFAULT_TO_STRING_PROVIDER
     */
    public void setToStringProvider(ToStringProvider toStringProvider) {
        ToStringProvider oldToStringProvider = this.toStringProvider;
        if (toStringProvider != null) {
            this.toStringProvider = toStringProvider;
        } else {
            this.toStringProvider = DEFAULT_TO_STRING_PROVIDER;
        }
        propertyChangeListeners.firePropertyChange(TO_STRING_PROVIDER, oldToStringProvider, this.toStringProvider);
    }

    /**
     * Gets toString provider for gantt elements.
     *
     * @return toString provider for gantt elements.
     */
    public ToStringProvider getToStringProvider() {
        return toStringProvider;
    }

    /**
     * Sets names for user parameters columns titles.
     *
     * @param parameterTitles names for user parameters columns titles.
     */
    public void setParameterTitles(String[] parameterTitles) {
        String[] oldParameterTitles = this.parameterTitles;
        // Stores the caller's array as is, with null allowed and no default. Later edits to that
        // array change the titles without any event.
        this.parameterTitles = parameterTitles;
        propertyChangeListeners.firePropertyChange(PARAMETER_TITLES, oldParameterTitles, this.parameterTitles);
    }

    /**
     * Gets names for user parameters columns titles.
     *
     * @return names for user parameters columns titles.
     */
    public String[] getParameterTitles() {
        return parameterTitles;
    }

    /**
     * Gets name of user parameter for specified index.
     *
     * @param index index of specified parameter
     * @return name of user parameter for specified index.
     */
    public String getParameterTitle(int index) {
        // Stored titles are used only for indexes below the array length, and a null entry is
        // returned as null. Callers pass a non-negative index; when titles are set, a negative one
        // passes this check and the array access throws ArrayIndexOutOfBoundsException.
        if (parameterTitles != null && index < parameterTitles.length) {
            return parameterTitles[index];
        }

        // The fallback is the prefix, a space and the raw index. Index 3 gives "Param 3" and index
        // 0 gives "Param 0", with no shift to start at 1.
        return new StringBuffer(DEFAULT_PARAMETER_TITLE_PREFIX).append(" ").append(index).toString();
    }

    /**
     * Sets scale coefficient.
     *
     * @param coef scale coefficient.
     */
    public void setDisplayScaleCoefficient(double coef) {
        Double oldDisplayScaleCoefficient = new Double(displayScaleCoefficient);
        // The accepted range is [1/1024, 1024] inclusive, that is 0.0009765625 to 1024. The
        // constructor's 0, any negative value, and 2048 all become 1.
        if (coef < 1d / MAX_DISPLAY_SCALE_COEFFICIENT || coef > MAX_DISPLAY_SCALE_COEFFICIENT) {
            displayScaleCoefficient = DEFAULT_DISPLAY_SCALE_COEFFICIENT;
        } else {
            displayScaleCoefficient = coef;
        }
        propertyChangeListeners.firePropertyChange(DISPLAY_SCALE_COEFFICIENT, oldDisplayScaleCoefficient, new Double(displayScaleCoefficient));
    }

    /**
     * Gets scale coefficient.
     *
     * @return scale coefficient.
     */
    public double getDisplayScaleCoefficient() {
        return displayScaleCoefficient;
    }

    /**
     * Sets minimal row header column width.
     *
     * @param width the new minimal row header column width or <code>0</code> for default one.
     * @see #DEFAULT_MIN_COLUMN_WIDTH
     */
    public void setMinRowHeaderColumnWidth(int width) {
        Integer oldMinRowHeaderColumnWidth = new Integer(minRowHeaderColumnWidth);
        // Zero or negative widths become 120 (DEFAULT_MIN_COLUMN_WIDTH); for example, 80 is kept
        // and 0 gives 120.
        if (width <= 0) {
            minRowHeaderColumnWidth = DEFAULT_MIN_COLUMN_WIDTH;
        } else {
            minRowHeaderColumnWidth = width;
        }
        propertyChangeListeners.firePropertyChange(MIN_ROW_HEADER_COLUMN_WIDTH, oldMinRowHeaderColumnWidth, new Integer(minRowHeaderColumnWidth));
    }

    /**
     * Gets minimal row header column width.
     *
     * @return minimal row header column width.
     */
    public int getMinRowHeaderColumnWidth() {
        return minRowHeaderColumnWidth;
    }

    /**
     * Sets table cell renderer fror time-columns table.
     *
     * @param timeColumnsTableCellRenderer table cell renderer fror time-columns table or <code>null</code>
     */
    public void setTimeColumnsTableCellRenderer(TableCellRenderer timeColumnsTableCellRenderer) {
        // Detaches this object from the outgoing renderer before the swap. propertyChange then
        // stops forwarding its events, and a replaced renderer does not keep notifying this
        // settings' listeners. Only JComponent renderers are listened to.
        if (this.timeColumnsTableCellRenderer instanceof JComponent) {
            ((JComponent)this.timeColumnsTableCellRenderer).removePropertyChangeListener(this);
        }
        TableCellRenderer oldTableCellRenderer = this.timeColumnsTableCellRenderer;
        if (timeColumnsTableCellRenderer != null) {
            this.timeColumnsTableCellRenderer = timeColumnsTableCellRenderer;
        } else {
            // Null creates a new renderer on each call, unlike the shared static providers. Each
            // settings object then listens to an instance of its own.
            this.timeColumnsTableCellRenderer = new GanttTableCellRenderer();
        }
        propertyChangeListeners.firePropertyChange(TIME_COLUMNS_TABLE_CELL_RENDERER, oldTableCellRenderer, this.timeColumnsTableCellRenderer);
        // Subscribes to the new renderer so its own property changes are re-fired through
        // propertyChange to this object's listeners.
        if (this.timeColumnsTableCellRenderer instanceof JComponent) {
            ((JComponent)this.timeColumnsTableCellRenderer).addPropertyChangeListener(this);
        }
    }

    /**
     * Gets table cell renderer fror time-columns table.
     *
     * @return table cell renderer fror time-columns table.
     */
    public TableCellRenderer getTimeColumnsTableCellRenderer() {
        return timeColumnsTableCellRenderer;
    }

    /**
     * Setss tree table fror gantt chart's graph tree.
     *
     * @param graphTree tree table fror gantt chart's graph tree or <code>null</code>
     */
    public void setGraphTreeTable(GraphTreeTable graphTree) {
        // The old table is detached through an unconditional JComponent cast. Any GraphTreeTable
        // set here must be a JComponent, or this cast and the add below throw ClassCastException.
        // The old value is null only on the first call, made from a constructor.
        if (graphTreeTable != null) {
            ((JComponent)graphTreeTable).removePropertyChangeListener(this);
        }
        GraphTreeTable oldGraphTreeTable = graphTreeTable;
        if (graphTree != null) {
            graphTreeTable = graphTree;
        } else {
            graphTreeTable = new GanttTreeTable();
        }
        propertyChangeListeners.firePropertyChange(GRAPH_TREE_TABLE, oldGraphTreeTable, graphTreeTable);
        ((JComponent)graphTreeTable).addPropertyChangeListener(this);
    }

    /**
     * Gets tree table fror gantt chart's graph tree.
     *
     * @return tree table fror gantt chart's graph tree.
     */
    public GraphTreeTable getGraphTreeTable() {
        return graphTreeTable;
    }

    /**
     * Sets show table borders property state.
     *
     * @param showTableBorders show table borders property state
     */
    public void setShowTableBorders(boolean showTableBorders) {
        boolean oldShowTableBorders = this.showTableBorders;
        this.showTableBorders = showTableBorders;
        propertyChangeListeners.firePropertyChange(SHOW_TABLE_BORDERS, new Boolean(oldShowTableBorders), new Boolean(this.showTableBorders));
    }

    /**
     * Gets show table borders property state.
     *
     * @return show table borders property state.
     */
    public boolean getShowTableBorders() {
        return showTableBorders;
    }

    /**
     * Sets chart border.
     *
     * @param border chart border
     */
    public void setChartBorder(Border border) {
        Border oldChartBorder = chartBorder;
        // Null is stored as is; this property has no default border.
        chartBorder = border;
        propertyChangeListeners.firePropertyChange(CHART_BORDER, oldChartBorder, chartBorder);
    }

    /**
     * Gets chart border.
     *
     * @return chart border.
     */
    public Border getChartBorder() {
        return chartBorder;
    }

    /**
     * Sets hide planned predecessors links when tasks started.
     *
     * @param hide <code>true</code>if needs hide planned predecessors links when tasks started.
     */
    public void setHidePlannedLinksWhenStarted(boolean hide) {
        boolean oldHidePlannedLinksWhenStarted = hidePlannedLinksWhenStarted;
        hidePlannedLinksWhenStarted = hide;
        propertyChangeListeners.firePropertyChange(HIDE_PLANNED_LINKS_WHEN_STARTED,
                new Boolean(oldHidePlannedLinksWhenStarted),
                new Boolean(hidePlannedLinksWhenStarted));
    }

    /**
     * Gets hide planned predecessors links when tasks started.
     *
     * @return <code>true</code>if needs hide planned predecessors links when tasks started.
     */
    public boolean getHidePlannedLinksWhenStarted() {
        return hidePlannedLinksWhenStarted;
    }

    /**
     * Sets view point date for prediction paths to eliminate non-realized ones.
     *
     * @param date view point date for prediction paths to eliminate non-realized ones or <code>null</code>.
     */
    public void setViewPointDate(Date date) {
        Date oldViewPointDate = viewPointDate;
        // Null is allowed and stored.
        viewPointDate = date;
        propertyChangeListeners.firePropertyChange(VIEW_POINT_DATE, oldViewPointDate, viewPointDate);
    }

    /**
     * Gets view point date for prediction paths to eliminate non-realized ones.
     *
     * @return view point date for prediction paths to eliminate non-realized ones.
     */
    public Date getViewPointDate() {
        return viewPointDate;
    }

    /**
     * Sets hide non-realized links.
     *
     * @param hide <code>true</code>if needs hide non-realized hide links.
     */
    public void setHideNonRealizedPaths(boolean hide) {
        boolean oldHideNonRealizedPaths = hideNonRealizedPaths;
        hideNonRealizedPaths = hide;
        propertyChangeListeners.firePropertyChange(HIDE_NON_REALIZED_PATHS,
                new Boolean(oldHideNonRealizedPaths),
                new Boolean(hideNonRealizedPaths));
    }

    /**
     * Gets hide non-realized links.
     *
     * @return <code>true</code>if needs hide non-realized hide links.
     */
    public boolean getHideNonRealizedPaths() {
        return hideNonRealizedPaths;
    }

    /**
     * Sets index interval for view date-range columns.
     *
     * @param interval index interval for view date-range columns.
     */
    public void setColumnViewIndexInterval(IndexInterval interval) {
        IndexInterval oldColumnViewIndexInterval = columnViewIndexInterval;
        // Null is stored as is, and a non-null interval is kept by reference.
        columnViewIndexInterval = interval;
        propertyChangeListeners.firePropertyChange(COLUMN_VIEW_INDEX_INTERVAL, oldColumnViewIndexInterval, columnViewIndexInterval);
    }

    /**
     * Gets index interval for view date-range columns.
     *
     * @return index interval for view date-range columns.
     */
    public IndexInterval getColumnViewIndexInterval() {
        return columnViewIndexInterval;
    }

    /**
     * Sets minimal time column width.
     *
     * @param width the new minimal time column width or <code>0</code> for default one.
     * @see #DEFAULT_MIN_COLUMN_WIDTH
     */
    public void setMinTimeColumnWidth(int width) {
        Integer oldMinTimeColumnWidth = new Integer(minTimeColumnWidth);
        // Same rule as the row header width: values of 0 or less give 120, the shared
        // DEFAULT_MIN_COLUMN_WIDTH.
        if (width <= 0) {
            minTimeColumnWidth = DEFAULT_MIN_COLUMN_WIDTH;
        } else {
            minTimeColumnWidth = width;
        }
        propertyChangeListeners.firePropertyChange(MIN_TIME_COLUMN_WIDTH, oldMinTimeColumnWidth, new Integer(minTimeColumnWidth));
    }

    /**
     * Gets minimal time column width.
     *
     * @return minimal time column.
     */
    public int getMinTimeColumnWidth() {
        return minTimeColumnWidth;
    }

    /**
     * Sets table cell renderer fror time-columns header table or <code>null</code>.
     *
     * @param timeColumnsTableHeaderCellRenderer table cell renderer fror time-columns header table or <code>null</code>.
     */
    public void setTimeColumnsTableHeaderCellRenderer(TableCellRenderer timeColumnsTableHeaderCellRenderer) {
        if (this.timeColumnsTableHeaderCellRenderer instanceof JComponent) {
            ((JComponent)this.timeColumnsTableHeaderCellRenderer).removePropertyChangeListener(this);
        }
        TableCellRenderer oldTableCellRenderer = this.timeColumnsTableHeaderCellRenderer;
        if (timeColumnsTableHeaderCellRenderer != null) {
            this.timeColumnsTableHeaderCellRenderer = timeColumnsTableHeaderCellRenderer;
        } else {
            this.timeColumnsTableHeaderCellRenderer = new GanttTableHeaderCellRenderer();
        }
        propertyChangeListeners.firePropertyChange(TIME_COLUMNS_TABLE_HEADER_CELL_RENDERER, oldTableCellRenderer, this.timeColumnsTableHeaderCellRenderer);
        if (this.timeColumnsTableHeaderCellRenderer instanceof JComponent) {
            ((JComponent)this.timeColumnsTableHeaderCellRenderer).addPropertyChangeListener(this);
        }
    }

    /**
     * Gets table cell renderer fror time-columns header table.
     *
     * @return table cell renderer fror time-columns header table.
     */
    public TableCellRenderer getTimeColumnsTableHeaderCellRenderer() {
        return timeColumnsTableHeaderCellRenderer;
    }

    /**
     * Sets table cell renderer fror parameter-columns table header.
     *
     * @param renderer table cell renderer fror parameter-columns table header or <code>null</code> to use default renderer instance
     */
    public void setParameterColumnsTableHeaderCellRenderer(TableCellRenderer renderer) {
        if (parameterColumnsTableHeaderCellRenderer instanceof JComponent) {
            ((JComponent)parameterColumnsTableHeaderCellRenderer).removePropertyChangeListener(this);
        }
        TableCellRenderer oldTableCellRenderer = parameterColumnsTableHeaderCellRenderer;
        if (renderer != null) {
            parameterColumnsTableHeaderCellRenderer = renderer;
        } else {
            // The default parameter header renderer has its text not centered. The cast always
            // succeeds because the object was created on the line above.
            parameterColumnsTableHeaderCellRenderer = new SortTableHeaderCellRenderer();
            ((SortTableHeaderCellRenderer)parameterColumnsTableHeaderCellRenderer).setCenterText(false);
        }
        propertyChangeListeners.firePropertyChange(PARAMETER_COLUMNS_TABLE_HEADER_CELL_RENDERER, oldTableCellRenderer, parameterColumnsTableHeaderCellRenderer);
        if (parameterColumnsTableHeaderCellRenderer instanceof JComponent) {
            ((JComponent)parameterColumnsTableHeaderCellRenderer).addPropertyChangeListener(this);
        }
    }

    /**
     * Gets table cell renderer fror parameter-columns table header.
     *
     * @return table cell renderer fror parameter-columns table header.
     */
    public TableCellRenderer getParameterColumnsTableHeaderCellRenderer() {
        return parameterColumnsTableHeaderCellRenderer;
    }

    /**
     * Sets row header background color.
     *
     * @param color row header background color or <code>null</code> to use default color.
     */
    public void setRowHeaderBackground(Color color) {
        Color oldColor = rowHeaderBackground;
        if (color != null) {
            rowHeaderBackground = color;
        } else {
            // Null selects the shared DEFAULT_ROW_HEADER_BACKGROUND instance.
            rowHeaderBackground = DEFAULT_ROW_HEADER_BACKGROUND;
        }
        propertyChangeListeners.firePropertyChange(ROW_HEADER_BACKGROUND, oldColor, rowHeaderBackground);
    }

    /**
     * Gets row header background color.
     *
     * @return route graph row header background color.
     */
    public Color getRowHeaderBackground() {
        return rowHeaderBackground;
    }

    /**
     * Sets user parameters table cell renderer.
     *
     * @param renderer user parameters table cell renderer.
     */
    public void setParameterTableCellRenderer(TableCellRenderer renderer) {
        if (parameterTableCellRenderer instanceof JComponent) {
            ((JComponent)parameterTableCellRenderer).removePropertyChangeListener(this);
        }
        TableCellRenderer oldTableCellRenderer = parameterTableCellRenderer;
        if (renderer != null) {
            parameterTableCellRenderer = renderer;
        } else {
            parameterTableCellRenderer = new JustifyingCheckTreeTableCellRenderer();
        }
        propertyChangeListeners.firePropertyChange(PARAMETER_TABLE_CELL_RENDERER, oldTableCellRenderer, parameterTableCellRenderer);
        if (parameterTableCellRenderer instanceof JComponent) {
            ((JComponent)parameterTableCellRenderer).addPropertyChangeListener(this);
        }
    }

    /**
     * Gets user parameters table cell renderer
     *
     * @return user parameters table cell renderer
     */
    public TableCellRenderer getParameterTableCellRenderer() {
        return parameterTableCellRenderer;
    }

    /**
     * Removes property change listener.
     *
     * @param l property change listener.
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeListeners.removePropertyChangeListener(l);
    }

    /**
     * Adds property change listener.
     *
     * @param l property change listener.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        // Listeners registered here also receive events forwarded from the current renderers and
        // tree table.
        propertyChangeListeners.addPropertyChangeListener(l);
    }

    /**
     * Receives event and notifies listeners.
     *
     * @param evt event.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Re-fires events from the renderers and the tree table unchanged. Listeners see the
        // component as source and its own property names, not the constants above.
        // PropertyChangeSupport drops events whose old and new values are equal and non-null.
        propertyChangeListeners.firePropertyChange(evt);
    }
}
