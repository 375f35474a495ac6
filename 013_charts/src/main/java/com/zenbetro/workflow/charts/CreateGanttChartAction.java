/*
 * Builds a Gantt chart for a project held in a tree node, or rebuilds a chart that is already
 * shown. In create mode performCustomAction takes the ProjectHolder from the selected tree node
 * and has a TaskParser turn it into a task tree for the employee user interface. It then derives
 * the date range and two time scales, and stores the new chart in the holder under GANTT_CHART
 * before opening the node and selecting the chart view. In refresh mode the target is the chart
 * itself: its root task is parsed again, its end date and scales are reset, and the registered
 * updateables are notified afterwards. On failure the chart entry is removed and an error message
 * and the exception are recorded on the holder.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.business.BusinessException;
import com.zenbetro.business.DateFormatManager;
import com.zenbetro.business.DateFormatProvider;
import com.zenbetro.business.DateToStringProvider;
import com.zenbetro.business.DefaultDateFormatProvider;
import com.zenbetro.business.MillisecondsToStringProvider;
import com.zenbetro.business.Task;
import com.zenbetro.business.TimeInterval;
import com.zenbetro.business.charts.DualViewTablePanel;
import com.zenbetro.business.charts.GanttChart;
import com.zenbetro.business.charts.GanttChartSettings;
import com.zenbetro.business.charts.GanttModel;
import com.zenbetro.ui.ContentPane;
import com.zenbetro.ui.ToStringManager;
import com.zenbetro.ui.ToStringProvider;
import com.zenbetro.ui.TreeNodeId;
import com.zenbetro.ui.Updateable;
import com.zenbetro.workflow.baseobjects.ProjectNSD;
import com.zenbetro.workflow.manager.EmployeeUI;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * CreateGanttChartAction. This action creates gantt chart and inserts it into
 * selected project tabbed pane, if chart does not exists yet. In refresh mode
 * it rebuilds the tasks of an existing chart.
 */
public class CreateGanttChartAction extends ServerAccessCheckTreeAction {
    /** Key inside GUI project holder map. */
    public static final String GANTT_CHART = "com.zenbetro.workflow.charts.GanttChart";

    /** Label. */
    public static final String DAYS_LABEL = Messages.getString("CreateGanttChartAction.days_short_label_1"); //$NON-NLS-1$

    /** Label. */
    public static final String HOURS_LABEL = Messages.getString("CreateGanttChartAction.hours_short_label_2"); //$NON-NLS-1$

    /** Label. */
    public static final String A_CLOCK_LABEL = Messages.getString("CreateGanttChartAction.a_clock_short_label_5"); //$NON-NLS-1$

    /** Label. */
    public static final String MINUTES_LABEL = Messages.getString("CreateGanttChartAction.minutes_short_label_3"); //$NON-NLS-1$

    /** Label. */
    public static final String SECONDS_LABEL = Messages.getString("CreateGanttChartAction.seconds_short_label_4"); //$NON-NLS-1$

    /**
     * Types handed to the superclass constructor; the inherited accept check is used only in
     * create mode, because refresh mode replaces it with a GanttChart check.
     */
    private static Class[] acceptTypes;

    static {
        acceptTypes = new Class[] {ProjectHolder.class};
    }

    /** Chart settings. */
    private GanttChartSettings defaultSettings;

    /** Content pane the chart is shown in. */
    private ContentPane contentPane;

    /** All task tool tips. */
    private Map taskToolTips;

    /**
     * Localized hint appended to both error messages, pointing the user to the exception tab.
     */
    private static String seeExceptionTabForDetails = Messages.getString("CreateGanttChartAction.See___Exception___tab_for_details_2"); //$NON-NLS-1$

    /**
     * Each non-null entry is notified with the target after every refresh attempt; not used in
     * create mode.
     */
    private Updateable[] updateables;

    /**
     * Fixed at construction; it switches the expected target type, the accept rule, the build path
     * and the error handling between creating and refreshing.
     */
    private boolean refreshChart;

    /**
     * Creates the action that builds a new chart.
     * 
     * @param name
     * @param icon
     * @param contentPane
     * @param parent
     * @param timerTask
     */
    public CreateGanttChartAction(final String name, final Icon icon, final ContentPane contentPane, final Component parent, final RegetTimerTask timerTask) {
        // Delegates with refresh set to false, so this form only creates new charts.
        this(name, icon, contentPane, parent, timerTask, false);
    }

    /**
     * Creates the action.
     * 
     * @param name
     * @param icon
     * @param contentPane
     * @param parent
     * @param timerTask
     * @param refresh true to refresh an existing chart instead of creating one
     */
    public CreateGanttChartAction(final String name, final Icon icon, final ContentPane contentPane, final Component parent, final RegetTimerTask timerTask, final boolean refresh) {
        super(name, icon, CreateGanttChartAction.acceptTypes);

        // The pane is required because both the success and the error paths open tree nodes and
        // select views through it.
        if (contentPane == null) {
            throw new IllegalArgumentException("ContentPane is null.");
        }

        putValue(Action.SHORT_DESCRIPTION, name);

        this.contentPane = contentPane;
        setParent(parent);
        setTimerTask(timerTask);
        setCheckConnection(true);

        this.refreshChart = refresh;
    }

    /**
     * Sets chart settings.
     * 
     * @param settings
     */
    public void setDefaultSettings(final GanttChartSettings settings) {
        defaultSettings = settings;
    }

    /**
     * Returns settings.
     * 
     * @return
     */
    public GanttChartSettings getDefaultSettings() {
        return defaultSettings;
    }

    /**
     * Sets all task tool tips.
     * 
     * @param toolTips
     */
    public void setTaskToolTips(final Map toolTips) {
        taskToolTips = toolTips;
    }

    /**
     * Returns all task tool tips.
     * 
     * @return
     */
    public Map getTaskToolTips() {
        return taskToolTips;
    }

    /**
     * @see ServerAccessCheckTreeAction#performCustomAction(java.awt.event.ActionEvent)
     */
    protected void performCustomAction(final ActionEvent e) {
        // The target is the tree node in create mode and the GanttChart itself in refresh mode.
        Object target = getValue("com.zenbetro.ui.BaseAction.target");
        ProjectHolder holder = null;

        if (!this.refreshChart) {
            if (!(target instanceof DefaultMutableTreeNode)) {
                return;
            }

            Object obj = ((DefaultMutableTreeNode) target).getUserObject();

            if (!(obj instanceof ProjectHolder)) {
                return;
            }

            holder = (ProjectHolder) obj;
        } else {
            // In refresh mode the holder is not part of the target, so it is looked up from the
            // tree node behind the currently selected project tab.
            TreeNodeId id = findCurrentId();
            holder = this.findHolder(id);
        }

        GanttModel model;

        try {
            Date viewPoint;
            Object ui;
            TaskParser parser;

            // One timestamp serves as the parser's view point, the end date for overdue active
            // projects and the chart's view point marker, so all three agree.
            viewPoint = new Date();
            ui = getTimerTask().getLoginDialog().getUserInterface();

            // With any other user interface nothing is built and no error is reported; only the
            // finally block runs.
            if (ui instanceof EmployeeUI) {
                parser = new TaskParser((EmployeeUI) ui, viewPoint);

                if (this.taskToolTips != null) {
                    parser.setToolTips(this.taskToolTips);
                }

                Task task = null;
                GanttChart chart = null;
                model = null;

                if (this.refreshChart) {
                    chart = (GanttChart) target;

                    if (chart == null) {
                        throw new BusinessException("Gantt chart not found.");
                    }

                    model = chart.getModel();

                    if (model == null) {
                        throw new BusinessException("Gantt chart model not found.");
                    }

                    final Task rootTask = model.getRootTask();

                    if (rootTask == null) {
                        throw new BusinessException("Gantt chart root task not found.");
                    }

                    // Refresh reuses the chart's existing model and root task instead of
                    // generating a new task tree.
                    parser.refreshTasks(rootTask);
                    task = rootTask;
                } else {
                    task = parser.generateTaskTree(holder, holder.getID());
                }

                // The span runs from the planned start to the later of the planned end and the
                // actual end; a planned end on day 10 with an actual end on day 14 gives an end on
                // day 14.
                Date from = task.getPlannedStart();
                Date to = task.getPlannedEnd();

                if (to.before(task.getEnd())) {
                    to = task.getEnd();
                }

                // For an active project whose end already lies before now, the span is stretched
                // to the view point so the current time stays inside the chart.
                Object obj = holder.getValue("com.zenbetro.workflow.baseobjects.PojectNSD");

                if (obj instanceof ProjectNSD) {
                    String status = ((ProjectNSD) obj).getStatus();

                    if (to.before(viewPoint) && (status != null) && status.trim().toLowerCase().equals("active")) {
                        to = viewPoint;
                    }
                }

                // The major scale is chosen from the span length in milliseconds, and the minor
                // scale is the next finer interval; each gets localized unit labels before use.
                TimeInterval majorScale = TimeInterval.getOptimalInterval(to.getTime() - from.getTime());

                CreateGanttChartAction.this.initLabels(majorScale);

                TimeInterval minorScale = TimeInterval.getLowerScaleInterval(majorScale);

                CreateGanttChartAction.this.initLabels(minorScale);

                // Refresh keeps the model's start date, moves only its end and scales, and then
                // re-initializes the chart.
                if (this.refreshChart) {
                    model.setTo(to);
                    model.setMajorScale(majorScale);
                    model.setMinorScale(minorScale);
                    chart.init();
                } else {
                    model = new GanttModel(task, from, to, majorScale, minorScale);

                    GanttChartSettings settings;

                    // A new settings object is built for each chart, so setting the view point
                    // below does not change the shared defaults object.
                    if (defaultSettings != null) {
                        settings = new GanttChartSettings(defaultSettings);
                    } else {
                        settings = new GanttChartSettings();
                    }

                    settings.setViewPointDate(viewPoint);
                    // The major and minor providers may be single providers or managers of
                    // several; setLabels handles both.
                    setLabels(settings.getMajorDateFormatProvider());
                    setLabels(settings.getMinorDateFormatProvider());

                    // Durations are formatted with a precision derived from the major scale and
                    // with the localized short unit labels below.
                    MillisecondsToStringProvider millisecondsToStringProvider = new MillisecondsToStringProvider(MillisecondsToStringProvider.getOptimalPrecision(majorScale), false, 15);

                    millisecondsToStringProvider.setLabel("days", DAYS_LABEL);
                    millisecondsToStringProvider.setLabel("hours", HOURS_LABEL);
                    millisecondsToStringProvider.setLabel("minutes", MINUTES_LABEL);
                    millisecondsToStringProvider.setLabel("seconds", SECONDS_LABEL);

                    DefaultDateFormatProvider dateFormatProvider = new DefaultDateFormatProvider(-2, 3);

                    setLabels(dateFormatProvider);

                    DateToStringProvider dateToStringProvider = new DateToStringProvider(dateFormatProvider, majorScale);

                    // The manager receives the duration provider before the date provider.
                    settings.setToStringProvider(
                    new ToStringManager(new ToStringProvider[] {millisecondsToStringProvider, dateToStringProvider}));
                    chart = new GanttChart(model, settings);
                    // The chart is kept in the holder under GANTT_CHART, and any earlier error and
                    // message are cleared.
                    holder.setValue(GANTT_CHART, chart);
                    holder.setException(null);
                    holder.setMessage(null);
                    contentPane.openNode((DefaultMutableTreeNode) target);

                    // The id of the node just opened identifies the tab set in which the chart
                    // view is selected.
                    TreeNodeId id = contentPane.getLastOpenedId();

                    contentPane.selectView(id, chart);
                    ((DualViewTablePanel) chart).setDividerLocation();
                }
            }
        } catch (Exception ex) {
            // Create failure: the chart entry is dropped, an HTML message naming the project and
            // the exception are set, and the node is still opened so the message can be seen.
            if (!this.refreshChart) {
                if (holder != null) {
                    holder.removeValue(GANTT_CHART);
                    holder.setMessage(new StringBuffer("<html><p color=\"red\">").append(Messages.getString("CreateGanttChartAction.Unable_to_create_Gantt_chart_for_project_8")).append(" '").append(holder.getName()).append("'</p>").append("<p color=\"green\">").append(CreateGanttChartAction.seeExceptionTabForDetails).append("</p>").append("</html>").toString());
                    holder.setException(ex);
                }

                contentPane.openNode((DefaultMutableTreeNode) target);

                TreeNodeId id = contentPane.getLastOpenedId();
                JTabbedPane pane = contentPane.findTabbedPaneForId(id);
                // Selects the second-to-last tab, so three tabs give index 1; with fewer than two
                // components the index is negative and nothing is selected.
                int index = pane.getComponentCount() - 2;

                if (index > -1) {
                    contentPane.selectView(id, index);
                }
            } else {
                // Refresh failure: the holder of the selected project tab gets the exception and a
                // message and loses its chart entry, and its node is reopened.
                TreeNodeId id = findCurrentId();

                holder = this.findHolder(id);

                if (holder != null) {
                    holder.setException(ex);
                    holder.setMessage(new StringBuffer("<html><p color=\"red\">").append(Messages.getString("CreateGanttChartAction.Unable_to_refresh_Gantt_chart_for_project_15")).append(" '").append(holder.getName()).append("'</p>").append("<p color=\"green\">").append(CreateGanttChartAction.seeExceptionTabForDetails).append("</p>").append("</html>").toString());
                    holder.removeValue(GANTT_CHART);

                    DefaultMutableTreeNode node = this.getNode(id);

                    contentPane.openNode(node);

                    JTabbedPane pane = contentPane.findTabbedPaneForId(id);
                    int index = pane.getComponentCount() - 2;

                    if (index > -1) {
                        contentPane.selectView(id, index);
                    }
                }
            }
        } finally {
            // Updateables are notified after every refresh attempt, whether it succeeded or
            // failed, including when the user interface is not an EmployeeUI.
            if (this.refreshChart) {
                if (this.updateables != null) {
                    for (int i = 0; i < this.updateables.length; i++) {
                        if (this.updateables[i] != null) {
                            this.updateables[i].update(target);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the tree node id of the project whose nested tab set is selected in the content
     * pane's top tab set, or null when the selected tab is not itself a tabbed pane.
     */
    protected TreeNodeId findCurrentId() {
        JTabbedPane projectTabbedPane = contentPane.getTabbedPane();
        Component selectedC = projectTabbedPane.getSelectedComponent();

        if (selectedC instanceof JTabbedPane) {
            projectTabbedPane = (JTabbedPane) selectedC;
        } else {
            return null;
        }

        Object currentTarget = contentPane.findTargetOfChild(projectTabbedPane);

        return contentPane.findNodeIdOfTarget(currentTarget);
    }

    /**
     * Returns the ProjectHolder stored as the user object of the id's node, or null when there is
     * no such node or it holds another object.
     */
    protected ProjectHolder findHolder(final TreeNodeId id) {
        DefaultMutableTreeNode node = this.getNode(id);

        if (node != null) {
            Object obj = node.getUserObject();

            if (obj instanceof ProjectHolder) {
                return (ProjectHolder) obj;
            }
        }

        return null;
    }

    /**
     * The node for an id is the last element of its path; the result is null for an empty or null
     * path or for a node of another class.
     */
    protected DefaultMutableTreeNode getNode(final TreeNodeId id) {
        TreeNode[] path = id.getPath();

        if ((path != null) && (path.length > 0)) {
            TreeNode n = path[path.length - 1];

            if (n instanceof DefaultMutableTreeNode) {
                return (DefaultMutableTreeNode) n;
            }
        }

        return null;
    }

    /**
     * Sets labels.
     * 
     * @param provider
     */
    protected static void setLabels(final DateFormatProvider provider) {
        // Labels are set only on DefaultDateFormatProvider instances, and the hour unit gets the
        // clock label rather than HOURS_LABEL; a DateFormatManager is walked recursively so nested
        // managers are covered, and other provider types stay unchanged.
        if (provider instanceof DefaultDateFormatProvider) {
            ((DefaultDateFormatProvider) provider).setLabel("hours", CreateGanttChartAction.A_CLOCK_LABEL);
            ((DefaultDateFormatProvider) provider).setLabel("minutes", CreateGanttChartAction.MINUTES_LABEL);
            ((DefaultDateFormatProvider) provider).setLabel("seconds", CreateGanttChartAction.SECONDS_LABEL);
        } else if (provider instanceof DateFormatManager) {
            DateFormatProvider[] providers = ((DateFormatManager) provider).getProviders();

            for (int i = 0; i < providers.length; i++) {
                setLabels(providers[i]);
            }
        }
    }

    /**
     * Sets the localized labels of all interval units, from milliseconds (0)
     * up to years (10).
     * 
     * @param interval
     */
    protected void initLabels(final TimeInterval interval) {
        interval.setLabel(10, Messages.getString("CreateGanttChartAction.years_1")); //$NON-NLS-1$

        interval.setLabel(9, Messages.getString("CreateGanttChartAction.half_years_2")); //$NON-NLS-1$

        interval.setLabel(8, Messages.getString("CreateGanttChartAction.quarters_3")); //$NON-NLS-1$

        interval.setLabel(7, Messages.getString("CreateGanttChartAction.months_4")); //$NON-NLS-1$

        interval.setLabel(6, Messages.getString("CreateGanttChartAction.thirds_of_months_5")); //$NON-NLS-1$

        interval.setLabel(5, Messages.getString("CreateGanttChartAction.weeks_11")); //$NON-NLS-1$

        interval.setLabel(4, Messages.getString("CreateGanttChartAction.days_6")); //$NON-NLS-1$

        interval.setLabel(3, Messages.getString("CreateGanttChartAction.hours_7")); //$NON-NLS-1$

        interval.setLabel(2, Messages.getString("CreateGanttChartAction.minutes_8")); //$NON-NLS-1$

        interval.setLabel(1, Messages.getString("CreateGanttChartAction.seconds_9")); //$NON-NLS-1$

        interval.setLabel(0, Messages.getString("CreateGanttChartAction.milliseconds_10")); //$NON-NLS-1$
    }

    /**
     * @see ServerAccessCheckTreeAction#accept(java.lang.Object)
     */
    public boolean accept(final Object target) {
        // In refresh mode only a chart that has a model with a root task is accepted, which
        // matches the checks performCustomAction makes before refreshing.
        if (this.refreshChart) {
            if (target instanceof GanttChart) {
                GanttChart chart = (GanttChart) target;

                /*
                 * if model does not exists or chart is empty then return false.
                 */
                if ((chart == null) || (chart.getModel() == null) || (chart.getModel().getRootTask() == null)) {
                    return false;
                }

                return true;
            }

            return false;
        }
        // Create mode falls back to the inherited type check against ProjectHolder.
        return super.accept(target);
    }

    /**
     * The array is stored as given; null turns notification off.
     */
    public void setUpdateables(final Updateable[] updateables) {
        this.updateables = updateables;
    }

    public Updateable[] getUpdateables() {
        return this.updateables;
    }
}
