package com.zenbetro.business.charts;

import com.zenbetro.business.DateFormatManager;
import com.zenbetro.business.DateFormatProvider;
import com.zenbetro.business.DefaultDateFormatProvider;
import com.zenbetro.business.Task;
import com.zenbetro.business.TaskLink;
import com.zenbetro.business.TimeInterval;
import com.zenbetro.ui.SortTableHeaderCellRenderer;
import com.zenbetro.ui.check.CheckTreeNode;
import com.zenbetro.ui.check.CheckTreeTable;
import com.zenbetro.ui.check.CheckTreeTableNode;
import com.zenbetro.ui.check.CheckUtils;
import com.zenbetro.ui.check.DefaultCheckTreeTableValueManager;
import com.zenbetro.ui.check.GenericCheckTreeTableModel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * GanttChart maps a model of <code>Task</code>s ({@link GanttModel}) into a
 * {@link com.zenbetro.ui.check.CheckTreeTable} model and shows it as two tables - time chart (<code>table</code> attribute)
 * and parameter chart (<code>table2</code> attribute).<br>
 * 
 * Chart scale boundaries are calculated from
 * <ul>
 * <li>{@link GanttModel#getFrom} method result which defines low chart boundary</li>
 * <li>{@link GanttModel#getTo} method result which defines high chart boundary</li>
 * <li>{@link GanttModel#getMajorScale} and {@link GanttModel#getMinorScale} methods 
 * which define the major and minor time scale intervals respectively.</li>
 * </ul><br>
 * 
 * Links between tasks are built by the method {@link #createLinkHolder}. Planned positions of a task are taken from
 * {@link Task#getPlannedStart()}, {@link Task#getPlannedEnd()}, real positions from
 * {@link Task#getStart()}, {@link Task#getEnd()}. Positions are relative to major time scale intervals.<br>
 * 
 * Settings of {@link GanttChartSettings} define rendering of links between tasks and units of time scale.
 *  
 * @see Task 
 * @see TaskLink 
 * @see GanttTableCellRenderer
 * @see GanttTableHeaderCellRenderer
 * @see GanttTreeTable
 */
public class GanttChart extends DualViewTablePanel implements PropertyChangeListener, ActionListener, Printable {

	/** Task link attribute denoting link status. Released constants are {@link #PLANNED_STATUS} and {@link #REALIZED_STATUS}. */
	public static final String STATUS = "status";

	/** Task link status. */
	public static final String PLANNED_STATUS = "planned";

	/** Task link status. */
	public static final String REALIZED_STATUS = "realized";

	/** Task link attribute denoting link join mode,
	 * i. e. is current target task will start if all, any or only one (alternative XOR link). Released constants: {@link #AND_MODE},
	 * {@link #OR_MODE}, {@link #XOR_MODE}, and {@link #TIME_MODE} */
	public static final String LINK_MODE = "mode";

	/** Attribute value: target task will start if all input links are "on". */
	public static final String AND_MODE = "all";

	/** Attribute value: target task will start if any input links are "on". */
	public static final String OR_MODE = "any";

	/** Attribute value: target task will start if only one input link is "on", other XOR links have to be "off". */
	public static final String XOR_MODE = "alternative";

	/** Attribute value: time link mode. */
	public static final String TIME_MODE = "time";

	/**
	 * Class constructor, creates empty chart.
	 */
	public GanttChart() {
		this(null, null);
	}

	/**
	 * Class constructor, sets <code>model</code> and {@link GanttChartSettings default} chart settings.
	 * Equivalent to {@link #GanttChart(GanttModel, GanttChartSettings) this(model, null)}.
	 * @param model model for chart
	 */
	public GanttChart(GanttModel model) {
		this(model, null);
	}

	/**
	 * Class constructor, sets gantt model. If <code>settings</code> parameter is <code>null</code> 
	 * assigns this attribute to new {@link GanttChartSettings default} gantt chart settings.
	 * @param model model for chart
	 * @param settings chart settings
	 */
	public GanttChart(GanttModel model, GanttChartSettings settings) {
		// Settings must be set before the model, because setModel runs init, which reads the
		// settings.
		setSettings(settings);
		setModel(model);
	}

	/**
	 * Class copy constructor.
	 * @param other {@code GanttChart} instance to copy
	 * @exception IllegalArgumentException if another object is {@code null}
	 */
	public GanttChart(GanttChart other) {
		if (other == null) {
			throw new IllegalArgumentException("Can not copy properties from null."); //$NON-NLS-1$
		}
		setSettings(new GanttChartSettings(other.getSettings()));
		getSettings().setViewPointDate(other.getSettings().getViewPointDate());
		// The copy shares the model object, and setModel registers the copy as a second listener
		// on it.
		setModel(other.getModel());
	}

	/**
	 * Returns gantt chart settings.
	 * @return gantt chart settings, never <code>null</code>
	 */
	public GanttChartSettings getSettings() {
		return settings;
	}

	/**
	 * Assigns gantt chart settings, removes this object from listener list of previous settings.<br>
	 * If <code>settings</code> parameter is <code>null</code> assigns this attribute to new 
	 * {@link GanttChartSettings default} gantt chart settings.
	 * Adds this object to settings listener list.
	 * @param settings GanttChartSettings gantt chart settings
	 */
	public void setSettings(GanttChartSettings settings) {
		// The listener moves from the old settings to the new ones. After this call settings is
		// never null.
		if (this.settings != null) {
			this.settings.removePropertyChangeListener(this);
		}
		if (settings != null) {
			this.settings = settings;
		} else {
			this.settings = new GanttChartSettings();
		}
		this.settings.addPropertyChangeListener(this);
	}

	/**
	 * Gets model for chart.
	 * @return model for chart
	 */
	public GanttModel getModel() {
		return model;
	}

	/**
	 * Sets model for chart. Calls {@link #init} method and adds this object as {@link PropertyChangeListener}.
	 * If <code>model</code> is <code>null</code> this call is ignored. 
	 * Call with non-null parameter more than first on same object causes {@link java.lang.IllegalStateException}.
	 * 
	 * @param model model for chart
	 * @throws IllegalStateException if model is already set
	 */
	public void setModel(GanttModel model) {
		if (model == null) {
			return;
		}
		// A model can be set only once per chart. A null model is ignored, so an empty chart stays
		// without one.
		if (this.model != null) {
			throw new IllegalStateException("Model already set."); //$NON-NLS-1$
		}
		this.model = model;
		// Building comes before listening, so model events are not handled against a half-built
		// chart.
		init();
		this.model.addPropertyChangeListener(this);
	}

	/**
	 * Shows columns in the specified column view index interval, hiding the others.
	 * @param interval index interval of columns that should be shown
	 */
	protected synchronized void showColumnInterval(IndexInterval interval) {
		if (interval == null) {
			return;
		}
		int from = interval.getFrom();
		int to = interval.getTo();
		// A negative bound, such as the (-1, -1) set by showAllColumns, leaves the columns
		// untouched.
		if (from < 0 || to < 0) {
			return;
		}
		if (from > to) {
			int m = from;
			from = to;
			to = m;
		}
		// Indices count only the columns shown now, so columns already hidden stay hidden.
		// Example: for 10 shown columns and the interval (2, 5), columns 0 and 1 move to the
		// leading list, to drops to 3, and view columns 4 to 7 move to the trailing list.
		if (from >= ((JTable) graphTreeTable).getColumnCount()) {
			from = 0;
		}
		int hiddenColumnsCount = 0;
		for (int i = 0; i < from; i++) {
			// The column is always removed from index 0, so the leading list keeps view order.
			TableColumn column = ((JTable) graphTreeTable).getColumnModel().getColumn(0);
			leadingHiddenColumns.add(column);
			((JTable) graphTreeTable).getColumnModel().removeColumn(column);
			hiddenColumnsCount++;
		}
		to -= hiddenColumnsCount;
		if (to >= ((JTable) graphTreeTable).getColumnCount()) {
			to = ((JTable) graphTreeTable).getColumnCount() - 1;
		}
		int trailingIndex = to + 1;
		while (((JTable) graphTreeTable).getColumnCount() > trailingIndex) {
			TableColumn column = ((JTable) graphTreeTable).getColumnModel().getColumn(trailingIndex);
			trailingHiddenColumns.add(column);
			((JTable) graphTreeTable).getColumnModel().removeColumn(column);
		}
	}

	/**
	 * Returns <code>false</code> if there are no hidden columns.
	 * @return <code>false</code> if there are no hidden columns.
	 */
	public synchronized boolean hasHiddenColumns() {
		if (leadingHiddenColumns.size() > 0 || trailingHiddenColumns.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Shows all available (may be hidden) columns and resets 
	 * <code>settings.columnViewIndexInterval</code>.
	 */
	public synchronized void showAllColumns() {
		if (!hasHiddenColumns()) {
			return;
		}
		// Leading columns go back in reverse, each added at the end and moved to index 0, which
		// brings back their original order.
		for (int i = leadingHiddenColumns.size() - 1; i >= 0; i--) {
			TableColumn column = (TableColumn) leadingHiddenColumns.get(i);
			((JTable) graphTreeTable).getColumnModel().addColumn(column);
			((JTable) graphTreeTable).getColumnModel().moveColumn(((JTable) graphTreeTable).getColumnCount() - 1, 0);
		}
		leadingHiddenColumns.clear();
		for (int i = 0; i < trailingHiddenColumns.size(); i++) {
			TableColumn column = (TableColumn) trailingHiddenColumns.get(i);
			((JTable) graphTreeTable).getColumnModel().addColumn(column);
		}
		trailingHiddenColumns.clear();
		// Sorting by Integer identifier puts the columns back in model order after the re-adds.
		settings.setColumnViewIndexInterval(new IndexInterval(-1, -1));
		sortColumns();
	}

	/**
	 * Sorts columns in increasing order of their <code>Integer</code> identifiers.
	 */
	protected void sortColumns() {
		for (int i = 1; i < ((JTable) graphTreeTable).getColumnCount(); i++) {
			TableColumn previousColumn = ((JTable) graphTreeTable).getColumnModel().getColumn(i - 1);
			TableColumn column = ((JTable) graphTreeTable).getColumnModel().getColumn(i);
			Object previousIdentifier = previousColumn.getIdentifier();
			Object identifier = column.getIdentifier();
			if (previousIdentifier instanceof Integer && identifier instanceof Integer) {
				int j = i;
				// Insertion sort step: the column is moved left while its identifier is smaller
				// than its left neighbour's. It stops at a neighbour whose identifier is not an
				// Integer.
				do {
					if (j <= 0 || ((Integer) identifier).intValue() >= ((Integer) previousIdentifier).intValue()) {
						break;
					}
					((JTable) graphTreeTable).getColumnModel().moveColumn(j, j - 1);
					j--;
					previousColumn = ((JTable) graphTreeTable).getColumnModel().getColumn(j - 1);
					previousIdentifier = previousColumn.getIdentifier();
				} while (previousIdentifier instanceof Integer);
			}
		}
	}

	/**
	 * Initializes gantt chart presentation according chart model and settings.
	 */
	public void init() {

		// 0. init calendars
		initCalendars();

		// 1. define scale min and max
		calcScaleMinAndMax();

		// 2. init chart
		initChart();
	}

	/**
	 * Prepares calendar instances for use.
	 */
	protected void initCalendars() {
		calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(settings.getFirstDayOfWeek());
		// Lenient mode lets set and add on DAY_OF_WEEK and DAY_OF_MONTH roll over into a
		// neighbouring week or month.
		calendar.setLenient(true);
		// A separate calendar serves as scratch for getPosition and findEndDate. findEndDate reads
		// calendar while it steps calendar2.
		calendar2 = (Calendar) calendar.clone();
	}

	/**
	 * Initializes gantt chart presentation.
	 */
	protected void initChart() {
		// init scale
		initMajorScale();
		initMinorScale();

		// data model
		CheckTreeTableNode root = CheckUtils.createCategoryNode("root", null, null); //$NON-NLS-1$

		// switch task paths on or off
		Task rootTask = model.getRootTask();
		// Paths are switched before nodes are built, because the on state decides which planned
		// bars and links get created.
		if (settings.getHideNonRealizedPaths()) {
			switchOffNonRealizedPaths(rootTask);
		} else {
			switchOnAllPaths(rootTask);
		}

		// The scale has to be built before the nodes: column values and link positions read
		// timeColumnsCount and the scale marks.
		minDataColumnCount = Integer.MAX_VALUE;
		addChildTaskNodes(root, rootTask);
		if (minDataColumnCount == Integer.MAX_VALUE) {
			minDataColumnCount = 0;
		}

		// for inner use
		CheckUtils.setInternalIndexes(root);

		// Must come after addChildTaskNodes, which sets minDataColumnCount. Names are the task
		// title, one label per major interval taken from its start mark, then the parameter
		// titles.
		String[] names = generateNames();

		Class[] types = new Class[timeColumnsCount + minDataColumnCount];
		for (int i = 0; i < types.length; i++) {
			types[i] = String.class;
		}

		checkTreeTableModel = new GenericCheckTreeTableModel(root, false, names, types,
				new DefaultCheckTreeTableValueManager(null, settings.getToStringProvider()));

		this.graphTreeTable = settings.getGraphTreeTable();

		// Time Chart
		leadingHiddenColumns.clear();
		trailingHiddenColumns.clear();
		((CheckTreeTable) graphTreeTable).setModel(checkTreeTableModel);

		((CheckTreeTable) graphTreeTable).getTree().setShowsRootHandles(multiLevelTasks);

		// Null when the view point date is off the scale. The renderers below receive it as it is.
		Position viewPointPosition = calcViewPointPosition();
		if (graphTreeTable instanceof GanttTreeTable) {
			((GanttTreeTable) graphTreeTable).setViewPointPosition(viewPointPosition);
		}

		TableCellRenderer timeColumnsTableCellRenderer = settings.getTimeColumnsTableCellRenderer();
		((JTable) graphTreeTable).setDefaultRenderer(String.class, timeColumnsTableCellRenderer);

		((JTable) graphTreeTable).getTableHeader().setReorderingAllowed(false);

		((JTable) graphTreeTable).setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// remember initial coefficient or restore it
		if (initialDisplayScaleCoefficient == 0) {
			initialDisplayScaleCoefficient = settings.getDisplayScaleCoefficient();
		} else {
			settings.setDisplayScaleCoefficient(initialDisplayScaleCoefficient);
		}

		// set preffered widths
		setPrefferedWidts(1);

		if (timeColumnsTableCellRenderer instanceof GanttTableCellRenderer) {
			((GanttTableCellRenderer) timeColumnsTableCellRenderer).setViewPointPosition(viewPointPosition);
			((GanttTableCellRenderer) timeColumnsTableCellRenderer).setMinorScaleMarkPositions(minorScalePositions);
		}

		for (int i = 0; i < ((JTable) graphTreeTable).getColumnCount(); i++) {
			((JTable) graphTreeTable).getColumnModel().getColumn(i).setResizable(false);
		}
		TableCellRenderer tableHeaderRenderer = settings.getTimeColumnsTableHeaderCellRenderer();
		if (tableHeaderRenderer instanceof GanttTableHeaderCellRenderer) {
			((GanttTableHeaderCellRenderer) tableHeaderRenderer).setMinorScaleMarkPositions(minorScalePositions);
			((GanttTableHeaderCellRenderer) tableHeaderRenderer).setMajorScaleMarkPositions(majorScalePositions);
			((GanttTableHeaderCellRenderer) tableHeaderRenderer).setMinorScaleLabels(generateMinorScaleLabels());
		}
		((JTable) graphTreeTable).getTableHeader().setDefaultRenderer(tableHeaderRenderer);

		// repaint header when column selection changes
		((JTable) graphTreeTable).getTableHeader().getColumnModel().getSelectionModel()
				.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				((JTable) graphTreeTable).getTableHeader().repaint();
			}
		});

		// key columns
		int[] indexes = generateIndexes();
		init(graphTreeTable, indexes, settings.getMaxRelativeRowHeaderWidth(), 
				settings.getMinRowHeaderColumnWidth(), settings.getChartBorder(), settings.getShowTableBorders(), 
				settings.getParameterColumnsTableHeaderCellRenderer(), settings.getParameterTableCellRenderer());
		TableCellRenderer renderer = settings.getTimeColumnsTableHeaderCellRenderer();
		if (renderer instanceof GanttTableHeaderCellRenderer) {
			// Header is one row when the minor scale is hidden, two otherwise.
			setTableHeaderRowNumber(((GanttTableHeaderCellRenderer) renderer).getHideMinorScale() ? 1 : 2);
		}

		// Hiding is applied last, after the tables are set up from the full column set.
		showColumnInterval(settings.getColumnViewIndexInterval());

		table2.setBackground(settings.getRowHeaderBackground());
		scrollPane2.getViewport().setBackground(table2.getBackground());
	}

	/**
	 * Switches off all links which does not lead to realized tasks and switches off tasks which do not 
	 * have back link from realized tasks.
	 * 
	 * @param task task which children to consider
	 * @see #switchTaskOff
	 */
	protected void switchOffNonRealizedPaths(Task task) {
		if (task == null) {
			return;
		}
		// Keeps going over the children until a pass switches nothing off. Switching a task off
		// turns off its outgoing links, which can leave later siblings without a switched-on back
		// link. The next pass catches those.
		boolean firstWhileLoop = true;
		while (true) {
			boolean setOffFlag = false;
			for (int i = 0; i < task.getChildCount(); i++) {
				Task childTask = task.getChildAt(i);
				if (childTask.isOn()) {
					if (task.isOn()) {
						// The XOR and OR pruning below runs only in the first pass. Later passes
						// only spread the off state through back links and parents.
						if (firstWhileLoop) { // first while loop
							if (childTask.isStarted()) {
								// For a started task, the first XOR link whose target has started
								// is kept. Every other XOR link that is still on gets switched
								// off.
								TaskLink startedXorLink = null;
								for (int j = 0; j < childTask.getLinkCount(); j++) {
									TaskLink link = childTask.getLinkAt(j);
									if (link.getTypeAttributes().getProperty(LINK_MODE, "").equals(XOR_MODE) && //$NON-NLS-1$
											link.getTarget().isStarted()) {
										startedXorLink = link;
										break;
									}
								}
								if (startedXorLink != null) {
									for (int j = 0; j < childTask.getLinkCount(); j++) {
										TaskLink link = childTask.getLinkAt(j);
										if (link.getTypeAttributes().getProperty(LINK_MODE, "").equals(XOR_MODE) && //$NON-NLS-1$
												!startedXorLink.equals(link) && link.isOn()) {
											setOffFlag = true;
											link.setOn(false);
										}
									}
								}
							}
							// A realized task switches off its OR links to targets that have not
							// started.
							if (childTask.isRealized()) {
								for (int j = 0; j < childTask.getLinkCount(); j++) {
									TaskLink link = childTask.getLinkAt(j);
									if (link.getTypeAttributes().getProperty(LINK_MODE, "").equals(OR_MODE) && //$NON-NLS-1$
											!link.getTarget().isStarted() && link.isOn()) {
										setOffFlag = true;
										link.setOn(false);
									}
								}
							}
						} // end of first while loop

						// A task that has back links but none of them on has no live path leading
						// to it, so it is switched off with all its outgoing links. Tasks without
						// any back links are left as they are.
						if (childTask.hasBackLinks()) {

							boolean taskHasSwitchedOnBackLink = false;
							for (int j = 0; j < childTask.getBackLinkCount(); j++) {
								TaskLink link = childTask.getBackLinkAt(j);
								if (link.isOn()) {
									taskHasSwitchedOnBackLink = true;
									break;
								}
							}
							if (!taskHasSwitchedOnBackLink) {
								setOffFlag = true;
								switchTaskOff(childTask);
							}
						}
					} else { // parent is off and childTask is still on - this state is illegal
						setOffFlag = true;
						switchTaskOff(childTask);
					}
				}
				// Recursion runs for every child, on or off. A switch made at a deeper level does
				// not set this level's flag.
				switchOffNonRealizedPaths(childTask);
			}
			if (!setOffFlag) {
				break;
			}
			firstWhileLoop = false;
		}
	}

	/**
	 * Switches on all links.
	 * 
	 * @param task task which children to consider
	 * @see #switchTaskOn
	 */
	protected void switchOnAllPaths(Task task) {
		if (task == null) {
			return;
		}
		for (int i = 0; i < task.getChildCount(); i++) {
			Task childTask = task.getChildAt(i);
			switchTaskOn(childTask);
			switchOnAllPaths(childTask);
		}
	}

	/**
	 * Switches off task and all outgoing links.
	 * 
	 * @param task task to switch off
	 */
	protected void switchTaskOff(Task task) {
		switchTask(task, false);
	}

	/**
	 * Switches on task and all outgoing links.
	 * 
	 * @param task task to switchTask on
	 */
	protected void switchTaskOn(Task task) {
		switchTask(task, true);
	}

	/**
	 * Switches on(off) task and all outgoing links.
	 * 
	 * @param task task to switchTask on(off)
	 * @param on indicates if set "on" - <code>true</code> or "off" - <code>false</code> 
	 */
	protected void switchTask(Task task, boolean on) {
		if (task == null) {
			return;
		}
		task.setOn(on);
		// Only outgoing links change. Back links of the task are left as they are.
		for (int i = 0; i < task.getLinkCount(); i++) {
			task.getLinkAt(i).setOn(on);
		}
	}

	/**
	 * Calculates view point position.
	 * 
	 * @return view point position or <code>null</code> if it is not on the scale
	 */
	protected Position calcViewPointPosition() {
		return getPosition(settings.getViewPointDate());
	}

	/**
	 * Calculates minor scale mark positions.
	 * 
	 * @return minor scale mark positions
	 */
	protected Position[] calcMinorScaleMarkPositions() {
		// initMinorScale runs before setPrefferedWidts in initChart, so on the first build the
		// total is 0 and the screen width is used. Later builds use the total from the previous
		// build.
		int screenWidth = totalTimeColumnsWidth;
		if (screenWidth == 0) {
			screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
		}
		synchronized (minorScaleMarks) {
			// The array is sized for all marks. Each skipped mark leaves a null slot at the end,
			// so readers must stop at the first null.
			Position[] positions = new Position[minorScaleMarks.size()];
			Iterator iter = minorScaleMarks.iterator();
			int i = 0;
			while (iter.hasNext()) {
				Date mark = (Date) iter.next();
				Position position = getPosition(mark);
				if (position == null) {
					continue;
				}
				// skip marks closer than 2 pixels to the previous one
				if (i > 0 && position.getIndex() == positions[i - 1].getIndex() && (int) (0.5 + 
						Math.abs(position.getRelativePosition() - positions[i - 1].getRelativePosition()) 
						* screenWidth) < 2) {
					continue; 
				}
				positions[i] = position;
				i++;
			}
			return positions;
		}
	}

	/**
	 * Calculates major scale mark positions.
	 * 
	 * @return major scale mark positions
	 */
	protected Position[] calcMajorScaleMarkPositions() {
		ArrayList list;
		synchronized (majorScaleMarks) {
			list = (ArrayList) majorScaleMarks.clone();
		}
		// Marks outside the scale leave null slots at the end of the array, as in the minor
		// version.
		Position[] positions = new Position[list.size()];
		Iterator iter = list.iterator();
		int i = 0;
		while (iter.hasNext()) {
			Date mark = (Date) iter.next();
			Position position = getPosition(mark);
			if (position == null) {
				continue;
			}
			positions[i] = position;
			i++;
		}
		return positions;
	}

	/**
	 * Generates column names.
	 * 
	 * @return column names
	 */
	protected String[] generateNames() {
		// string column names (for chart and parameters)
		String[] names = new String[timeColumnsCount + minDataColumnCount + 1];

		names[0] = settings.getTaskTitle();

		DateFormat majorDateFormat = settings.getMajorDateFormatProvider().getDateFormat(model.getMajorScale());
		for (int i = 0; i < timeColumnsCount; i++) {
			names[i + 1] = majorDateFormat.format(majorScaleMarks.get(i));
		}
		for (int i = 0; i < minDataColumnCount; i++) {
			names[i + 1 + timeColumnsCount] = settings.getParameterTitle(i);
		}

		return names;
	}

	/**
	 * Generates minor scale label list for the use in
	 * {@link com.zenbetro.business.charts.GanttTableHeaderCellRenderer#setMinorScaleLabels} method.
	 * 
	 * @return multi-dimensional label list which depth is equal to timeColumnsCount
	 */
	protected MultiDimensionalList generateMinorScaleLabels() {
		DateFormat minorDateFormat = settings.getMinorDateFormatProvider().getDateFormat(model.getMinorScale());
		MultiDimensionalList labels = new MultiDimensionalList(timeColumnsCount);
		ArrayList list;
		synchronized (minorScaleMarks) {
			list = (ArrayList) minorScaleMarks.clone();
		}
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			Date mark = (Date) iter.next();
			String label = minorDateFormat.format(mark);
			Position pos = getPosition(mark);
			if (pos == null) {
				continue;
			}
			labels.add(pos.getIndex(), label);
		}
		return labels;
	}

	/**
	 * Generates indexes of key columns (which are displayed in row header).
	 * 
	 * @return key column index
	 * @see javax.swing.table.TableColumn#getIdentifier
	 */
	protected int[] generateIndexes() {
		int[] indexes = new int[minDataColumnCount + 1];

		indexes[0] = 0;
		for (int i = 0; i < minDataColumnCount; i++) {
			// Key columns are the title column plus the parameter columns after the time columns.
			// For 5 time columns and 2 parameters this gives {0, 6, 7}.
			indexes[i + 1] = i + timeColumnsCount + 1;
		}

		return indexes;
	}

	/**
	 * Sets preffered graph table columns widths.
	 * @param  timeColumnOffset index offset of the first time column among the shown columns
	 * @return <code>true</code> if no preffered width is less than min width, otherwise <code>false</code>
	 */
	protected synchronized boolean setPrefferedWidts(int timeColumnOffset) {
		boolean isOk = true;
		totalTimeColumnsWidth = 0;
		double coefficient = settings.getDisplayScaleCoefficient();
		int minColumnWidth = settings.getMinTimeColumnWidth();
		// A zero or negative setting falls back to 75 px.
		if (minColumnWidth <= 0) {
			minColumnWidth = 75;
		}
		// calculate mean delta t
		double meanDeltaT = 0;
		for (int i = 0; i < timeColumnsCount; i++) {
			long start = ((Date) majorScaleMarks.get(i)).getTime();
			long end = ((Date) majorScaleMarks.get(i + 1)).getTime();
			long delta = end - start;
			meanDeltaT += delta;
		}
		meanDeltaT /= timeColumnsCount;
		// pixels per millisecond
		double pixOverMillis = ((double) minColumnWidth) / meanDeltaT;
		for (int i = 0; i < timeColumnsCount; i++) {
			long start = ((Date) majorScaleMarks.get(i)).getTime();
			long end = ((Date) majorScaleMarks.get(i + 1)).getTime();
			int prefferedWidth = (int) (pixOverMillis * (end - start) * coefficient + 0.5);
			if (prefferedWidth < minColumnWidth) {
				isOk = false;
			}
			totalTimeColumnsWidth += prefferedWidth;
			// Time column i belongs first to the leading hidden list, then to the shown columns
			// shifted by the offset, then to the trailing hidden list. This way hidden columns get
			// their widths too.
			if (i < leadingHiddenColumns.size()) {
				TableColumn column = (TableColumn) leadingHiddenColumns.get(i);
				column.setPreferredWidth(prefferedWidth);
			} else if (i + timeColumnOffset - leadingHiddenColumns.size() < ((JTable) graphTreeTable).getColumnCount()) {
				TableColumn column = ((JTable) graphTreeTable).getColumnModel().getColumn(i + timeColumnOffset 
						- leadingHiddenColumns.size());
				column.setPreferredWidth(prefferedWidth);
			} else if (i + timeColumnOffset - leadingHiddenColumns.size() - ((JTable) graphTreeTable).getColumnCount() < 
					trailingHiddenColumns.size()) {
				TableColumn column = (TableColumn) trailingHiddenColumns.get(i + timeColumnOffset 
						- leadingHiddenColumns.size() - ((JTable) graphTreeTable).getColumnCount());
				column.setPreferredWidth(prefferedWidth);
			}
		}
		return isOk;
	}

	/**
	 * Generates tree structure for the task model.
	 * 
	 * @param node parent check tree table node node which children nodes should be added
	 * @param task task which children to consider
	 */
	protected void addChildTaskNodes(CheckTreeTableNode node, Task task) {
		for (int i = 0; i < task.getChildCount(); i++) {
			Task childTask = task.getChildAt(i);
			CheckTreeTableNode n = CheckUtils.createParentNode(createLinkHolder(childTask), false, createColumnValues(childTask), 
					this, getIcon(childTask), settings.getToStringProvider());
			((CheckTreeNode) n).setToolTip(childTask.getToolTip());
			((DefaultMutableTreeNode) node).add(n);

			if (childTask.getChildCount() > 0) {
				multiLevelTasks = true;
				addChildTaskNodes(n, childTask);
			}
		}
	}

	/**
	 * Creates link holder.
	 * 
	 * @param task task to consider
	 * @return link holder
	 */
	protected LinkHolder createLinkHolder(Task task) {
		LinkHolder linkHolder = new LinkHolder(task.getName(), task.getId());
		linkHolder.getLinksList().clear();

		// realized links first, then planned ones
		addRealizedLinks(linkHolder, task);
		addPlannedLinks(linkHolder, task);
		return linkHolder;
	}

	/**
	 * Adds planned (if conditions are satisfied) links to link holder.
	 *
	 * @param linkHolder link holder to add links to
	 * @param task task to consider
	 */
	protected void addPlannedLinks(LinkHolder linkHolder, Task task) {
		for (int i = 0; i < task.getLinkCount(); i++) {
			TaskLink taskLink = task.getLinkAt(i);
			if (taskLink.getTarget().isStarted() && settings.getHidePlannedLinksWhenStarted()) {
				continue;
			}
			Link link = generatePlannedLink(taskLink);
			if (link != null) {
				linkHolder.addLink(link);
			}
		}
	}

	/**
	 * Adds realized links to link holder.
	 *
	 * @param linkHolder link holder to add links to
	 * @param task task to consider
	 */
	protected void addRealizedLinks(LinkHolder linkHolder, Task task) {
		for (int i = 0; i < task.getLinkCount(); i++) {
			TaskLink taskLink = task.getLinkAt(i);
			Link link = generateRealizedLink(taskLink);
			if (link != null) {
				linkHolder.addLink(link);
			}
		}
	}

	/** 
	 * Generates a planned link.
	 *
	 * @param taskLink task link (edge plus ends) to consider
	 * @return planned link or <code>null</code> if link should not be drawn or some points are <code>null</code>
	 */
	protected Link generatePlannedLink(TaskLink taskLink) {
		// Switched-off links get no planned line.
		if (!taskLink.isOn()) {
			return null;
		}
		Link link = null;
		Position source = getPlannedEndPosition(taskLink.getSource());
		Task targetTask = taskLink.getTarget();
		Position target = getPlannedStartPosition(targetTask);
		if (source != null && target != null) {
			link = new Link(source, taskLink.getTarget().getId(), target, taskLink.getType());
			link.addTypeAttribute(STATUS, PLANNED_STATUS);
		}
		return link;
	}

	/** 
	 * Generates a realized link.
	 *
	 * @param taskLink task link (edge plus ends) to consider
	 * @return realized link or <code>null</code> if some points are <code>null</code>
	 */
	protected Link generateRealizedLink(TaskLink taskLink) {
		// Realized links are drawn whether the link is on or off, as long as both ends have actual
		// times.
		Link link = null;
		Position source = getRealEndPosition(taskLink.getSource());
		Task targetTask = taskLink.getTarget();
		Position target = getRealStartPosition(targetTask);
		if (source != null && target != null) {
			link = new Link(source, taskLink.getTarget().getId(), target, taskLink.getType());
			link.addTypeAttribute(STATUS, REALIZED_STATUS);
		}
		return link;
	}

	/** 
	 * Calculates real end position.
	 *
	 * @param task task to consider
	 * @return real end position or <code>null</code> if some points are <code>null</code>
	 */
	protected Position getRealEndPosition(Task task) {
		return getPosition(task, false, false);
	}

	/** 
	 * Calculates real start position.
	 *
	 * @param task task to consider
	 * @return real start position or <code>null</code> if some points are <code>null</code>
	 */
	protected Position getRealStartPosition(Task task) {
		return getPosition(task, false, true);
	}

	/** 
	 * Calculates planned end position.
	 *
	 * @param task task to consider
	 * @return planned end position or <code>null</code> if some points are <code>null</code>
	 */
	protected Position getPlannedEndPosition(Task task) {
		return getPosition(task, true, false);
	}

	/** 
	 * Calculates planned start position.
	 *
	 * @param task task to consider
	 * @return planned start position or <code>null</code> if some points are <code>null</code>
	 */
	protected Position getPlannedStartPosition(Task task) {
		return getPosition(task, true, true);
	}

	/** 
	 * Calculates end/start [planned/actual] position.
	 *
	 * @param task task to consider
	 * @param planned point to <code>true</code> to calculate planned position and to <code>false</code> for actual
	 * @param start point to <code>true</code> to calculate start position and to <code>false</code> for end
	 * @return requested positoon or <code>null</code> if some points are <code>null</code>
	 */
	protected Position getPosition(Task task, boolean planned, boolean start) {
		if (task == null) {
			return null;
		}
		Date time;
		if (planned) {
			if (start) {
				time = task.getPlannedStart();
			} else {
				time = task.getPlannedEnd();
			}
		} else {
			if (start) {
				time = task.getStart();
			} else {
				time = task.getEnd();
			}
		}
		return getPosition(time);
	}

	/** 
	 * Calculates position corresponding to calendar date.
	 *
	 * @param time date to be located on time scale (start, end, plannedStart, plannedEnd)
	 * @return position or <code>null</code> if some points are <code>null</code>
	 */
	protected Position getPosition(Date time) {
		if (time == null) {
			return null;
		}
		// Scale max is a last-millisecond value and getScaleIndex treats the last mark as
		// exclusive, so a time equal to it would get no interval. Moving it back 1 ms keeps it in
		// the last column, at a relative position just under 1.0.
		if (time.equals(scaleMax)) {
			calendar2.setTime(time);
			calendar2.add(Calendar.MILLISECOND, -1);
			time = calendar2.getTime();
		}
		int index = getScaleIndex(time);
		if (index < 0) {
			return null;
		}
		double relativePosition;
		synchronized (majorScaleMarks) {
			long mark = ((Date) majorScaleMarks.get(index)).getTime();
			long nextMark = ((Date) majorScaleMarks.get(index + 1)).getTime();
			// Position within the interval, as a fraction of its length. For marks 0 ms and 100 ms
			// and a time of 25 ms this gives index i and 0.25. calendar2 is used for the shift
			// above so the calendar field is left alone.
			relativePosition = (double) (time.getTime() - mark) / (nextMark - mark);
		}
		return new Position(index, relativePosition);
	}

	/**
	 * Gets major scale interval index corresponding to specified date.
	 *
	 * @param time time (start or end) point
	 * @return major scale interval index corresponding to specified date, <code>-1</code> if index cannot be found
	 */
	protected int getScaleIndex(Date time) {
		int index = -1;
		if (time == null) {
			return index;
		}
		synchronized (majorScaleMarks) {
			// Intervals are half-open, [mark i-1, mark i). A time gets index 0 as soon as it is
			// before mark 1, because the lower bound is not checked. Only a time at or after the
			// last mark returns -1.
			for (int i = 1; i < majorScaleMarks.size(); i++) {
				Date mark = (Date) majorScaleMarks.get(i);
				if (time.compareTo(mark) < 0) {
					index = i - 1;
					break;
				}
			}
			return index;
		}
	}

	/**
	 * Calculates scale min and max according to {@link GanttModel#getFrom} and {@link GanttModel#getTo}.
	 */
	private void calcScaleMinAndMax() {
		// 1. define scale min and max
		scaleMin = calcScaleMin(model.getFrom(), model.getMajorScale().getUnit());
		// scaleMin has to be set before this call, because month-based units in calcScaleMax step
		// from the scaleMin field.
		scaleMax = calcScaleMax(model.getTo(), model.getMajorScale().getUnit(), model.getMajorScale().getCount());

		// 1-a. define scale min and max (minor scale)
		calcMinorScaleMinAndMax();
	}

	/**
	 * Calculates minor scale min and max according to <code>scaleMin</code> and <code>scaleMax</code>.
	 */
	private void calcMinorScaleMinAndMax() {
		// Minor bounds frame the major bounds, so this must run after scaleMin and scaleMax are
		// set.
		minorScaleMin = calcScaleMin(scaleMin, model.getMinorScale().getUnit());
		minorScaleMax = calcScaleMax(scaleMax, model.getMinorScale().getUnit(), model.getMinorScale().getCount());
	}

	/**
	 * Calculates framing scale min point (year, month, day, etc. point) which contains user defined
	 * <code>from</code> point.
	 * @param from visible from point in time of the chart
	 * @param units scale units (time fields: year, month day of week, etc.) 
	 * @return framing time point
	 */
	protected Date calcScaleMin(Date from, int units) {
		calendar.setTime(from);
		// Levels add up: each unit also resets every finer field. From unit 5 up the date is first
		// moved to the first day of the week, and the steps after that work from the moved date.
		if (units >= 1) {
			calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
		}
		if (units >= 2) {
			calendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
		}
		if (units >= 3) {
			calendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE));
		}
		if (units >= 4) {
			calendar.set(Calendar.HOUR_OF_DAY, calendar.getMinimum(Calendar.HOUR_OF_DAY));
		}
		if (units >= 5) {
			calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
		}
		// Ten-day period of the month. Days 1-10 map to 1, days 11-20 to 11, and days 21 to the
		// end to 21.
		if (units == 6) {
			int dayOfMonth = calendar.getMinimum(Calendar.DAY_OF_MONTH);
			if ((calendar.get(Calendar.DAY_OF_MONTH) - 1) / 10 == 1) {
				dayOfMonth += 10;
			} else if ((calendar.get(Calendar.DAY_OF_MONTH) - 1) / 20 == 1) {
				dayOfMonth += 20;
			}
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		}
		if (units >= 7) {
			calendar.set(Calendar.DAY_OF_MONTH, calendar.getMinimum(Calendar.DAY_OF_MONTH));
		}
		return calendar.getTime();
	}

	/**
	 * Calculates framing scale max point (year, month, day, etc. point) which contains user defined
	 * <code>to</code> point.
	 * @param to visible to point in time of the chart
	 * @param units scale units (time fields: year, month day of week, etc.) 
	 * @param count time units count
	 * @return framing time point
	 */
	protected Date calcScaleMax(Date to, int units, int count) {
		calendar.setTime(to);
		if (units >= 1) {
			calendar.set(Calendar.MILLISECOND, calendar.getActualMaximum(Calendar.MILLISECOND));
		}
		if (units >= 2) {
			calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));
		}
		if (units >= 3) {
			calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE));
		}
		if (units >= 4) {
			calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
		}
		// The week end is the first day of the week plus 6 days. Only unit 5 does this; higher
		// units skip the week step.
		if (units == 5) {
			calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
			calendar.add(Calendar.DAY_OF_WEEK, 6);
		}
		// End of the ten-day period: day 10, day 20, or the last day of the month. For example,
		// day 15 maps to 20 and day 25 maps to 30 or 31.
		if (units == 6) {
			int dayOfMonth = calendar.getMinimum(Calendar.DAY_OF_MONTH) + 9;
			if ((calendar.get(Calendar.DAY_OF_MONTH) - 1) / 10 == 1) {
				dayOfMonth += 10;
			} else if ((calendar.get(Calendar.DAY_OF_MONTH) - 1) / 20 == 1) {
				dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			}
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		}
		if (units == 7) {
			findEndDate(scaleMin, calendar, count, 1);
		}
		if (units == 8) {
			findEndDate(scaleMin, calendar, count, 3);
		}
		if (units >= 9) {
			findEndDate(scaleMin, calendar, count, 6);
		}
		// Unit 10 also matches the ">= 9" branch above. The 6-month framing runs first and the
		// 12-month framing then starts from its result.
		if (units == 10) {
			findEndDate(scaleMin, calendar, count, 12);
		}
		return calendar.getTime();
	}

	/**
	 * Steps from <code>scaleMin</code> in periods of <code>count * multiplier</code> months until the
	 * calendar time is reached and sets the calendar to the last millisecond before that period end.
	 * Does nothing if <code>scaleMin</code> is <code>null</code> or not before the model end.
	 * @param scaleMin start point of the periods
	 * @param calendar calendar holding the time to frame, receives the result
	 * @param count time units count
	 * @param multiplier months per time unit
	 */
	protected void findEndDate(Date scaleMin, Calendar calendar, int count, int multiplier) {
		// The check is against the model's end time, even when the call frames the minor scale.
		if (scaleMin == null || !scaleMin.before(model.getTo())) {
			return;
		}
		// Steps in periods of count*multiplier months from scaleMin until the period end is no
		// longer before the calendar time. Then it ends 1 ms before that period end. Example:
		// scaleMin 1 Jan, count 1, multiplier 3, time 10 May. The steps are 1 Apr and then 1 Jul,
		// so the result is 30 Jun 23:59:59.999.
		calendar2.setTime(scaleMin);
		do {
			calendar2.add(Calendar.MONTH, count * multiplier);
		} while (calendar2.getTime().before(calendar.getTime()));
		calendar.setTime(calendar2.getTime());
		calendar.add(Calendar.MILLISECOND, -1);
	}

	/**
	 * Gets scale min.
	 * @return scale min
	 * @see GanttChart#setScaleMin
	 */
	protected Date getScaleMin() {
		return scaleMin;
	}

	/**
	 * Sets scale min and passes property change <code>SCALE_MIN</code> to {@link #propertyChange}.
	 * @param scaleMin scale min
	 * @see GanttChart#getScaleMin
	 */
	protected void setScaleMin(Date scaleMin) {
		Date oldScaleMin = this.scaleMin;
		this.scaleMin = scaleMin;
		propertyChange(new PropertyChangeEvent(this, SCALE_MIN, oldScaleMin, scaleMin));
	}

	/**
	 * Gets scale max.
	 * @return scale max
	 * @see GanttChart#setScaleMax
	 */
	protected Date getScaleMax() {
		return scaleMax;
	}

	/**
	 * Sets scale max and passes property change <code>SCALE_MAX</code> to {@link #propertyChange}.
	 * @param scaleMax scale max
	 * @see GanttChart#getScaleMax
	 */
	protected void setScaleMax(Date scaleMax) {
		Date oldScaleMax = this.scaleMax;
		this.scaleMax = scaleMax;
		propertyChange(new PropertyChangeEvent(this, SCALE_MAX, oldScaleMax, scaleMax));
	}

	/**
	 * Initializes major time scale.
	 */
	private void initMajorScale() {
		synchronized (majorScaleMarks) {
			TimeInterval majorInterval = getModel().getMajorScale();
			majorScaleMarks.clear();
			majorScaleMarks.add(scaleMin);
			// Marks step by the major interval and the list always ends at scaleMax. The last
			// column can be shorter than the others. The column count is the number of marks minus
			// one.
			Date mark = majorInterval.calcFinalTime(scaleMin);
			while (mark.before(scaleMax)) {
				majorScaleMarks.add(mark);
				mark = majorInterval.calcFinalTime(mark);
			}
			majorScaleMarks.add(scaleMax);
			timeColumnsCount = majorScaleMarks.size() - 1;
			majorScalePositions = calcMajorScaleMarkPositions();
		}
	}

	/**
	 * Initializes minor time scale.
	 */
	private void initMinorScale() {
		synchronized (minorScaleMarks) {
			TimeInterval minorInterval = getModel().getMinorScale();
			minorScaleMarks.clear();
			minorScaleMarks.add(scaleMin);
			// Minor marks are stepped from the minor-unit boundary before scaleMin, so they line
			// up with whole minor units. Marks at or before scaleMin are dropped and scaleMin is
			// added once above.
			Date mark = minorInterval.calcFinalTime(minorScaleMin);
			while (mark.before(scaleMax)) {
				if (mark.after(scaleMin)) {
					minorScaleMarks.add(mark);
				}
				mark = minorInterval.calcFinalTime(mark);
			}
			minorScaleMarks.add(scaleMax);
			minorScalePositions = calcMinorScaleMarkPositions();
		}
	}

	/**
	 * Creates column values for table model. Time column values hold comma separated planned
	 * relative positions in [0.0, 1.0], followed by ";" and the actual ones if the task has them.
	 * The remaining values are the task parameters.
	 *
	 * @param task task to create values for
	 * @return array of column values
	 */
	protected Object[] createColumnValues(Task task) {
		// minDataColumnCount only goes down while the nodes are built. It ends up as the smallest parameter count over
		// all tasks, and names, types and key column indexes are sized from it. This task still
		// puts all of its own parameters into the row, so the array can be longer than the table.
		if (task.getParameterCount() < minDataColumnCount) {
			minDataColumnCount = task.getParameterCount();
		}
		int columnCount = timeColumnsCount + task.getParameterCount();
		Object[] columnValues = new Object[columnCount];
		Position plannedStartPosition = getPlannedStartPosition(task);
		Position plannedEndPosition = getPlannedEndPosition(task);
		Position startPosition = getRealStartPosition(task);
		Position endPosition = getRealEndPosition(task);
		// Each time column gets a planned part, then ";" and the actual part when both actual ends
		// exist. For a planned start in column 2 at 0.25 and a planned end in column 4 at 0.5, the
		// columns read "0.25,1.0", "0.0,1.0" and "0.0,0.5", and every other column reads "0.0". A
		// task that starts and ends in one column gives "start,end".
		for (int i = 0; i < timeColumnsCount; i++) {
			String text = "0.0"; //$NON-NLS-1$
			// append planned borders
			if (plannedStartPosition != null && plannedEndPosition != null && task.isOn()) {
				if (plannedStartPosition.getIndex() == (i)) {
					text = String.valueOf(plannedStartPosition.getRelativePosition()); 
				}
				if (plannedEndPosition.getIndex() == (i)) {
					text = text + ",";
					text = text + String.valueOf(plannedEndPosition.getRelativePosition());
				}
				if (plannedStartPosition.getIndex() <= (i) && plannedEndPosition.getIndex() > i) {
					text = text + ",1.0";
				}
			}
			// append actual borders
			if (startPosition != null && endPosition != null) {
				text = text + ";";
				if (startPosition.getIndex() == (i)) {
					text = text + String.valueOf(startPosition.getRelativePosition());
				} else {
					text = text + "0.0";
				}
				if (endPosition.getIndex() == (i)) {
					text = text + ",";
					text = text + String.valueOf(endPosition.getRelativePosition());
				}
				if (startPosition.getIndex() <= (i) && endPosition.getIndex() > i) {
					text = text + ",1.0";
				}
			}
			columnValues[i] = text;
		}
		for (int i = timeColumnsCount; i < columnCount; i++) {
			columnValues[i] = task.getParameterAt(i - timeColumnsCount);
		}
		return columnValues;
	}

	/**
	 * Gets icon which must be displayed in the first row check tree table column for the corresponding task.
	 * @param task task to get icon for
	 * @return icon or <code>null</code> if no icon should be displayed
	 */
	protected Icon getIcon(Task task) {
		return settings.getIconProvider().getIcon(task);
	}

	/**
	 * Identifier (implements {@link PropertyChangeEvent#getPropertyName} method).<br>
	 * Used by {@link #setScaleMin(java.util.Date)} method.
	 */
	protected static final String SCALE_MIN = "com.zenbetro.business.charts.GanttChart.scale.min"; //$NON-NLS-1$

	/**
	 * Identifier (implements {@link PropertyChangeEvent#getPropertyName} method).<br>
	 * Used by {@link #setScaleMax(java.util.Date)} method.
	 */
	protected static final String SCALE_MAX = "com.zenbetro.business.charts.GanttChart.scale.max"; //$NON-NLS-1$

	private GanttModel model;
	private GanttChartSettings settings;
	// gantt chart time scale max and min
	private Date scaleMin, scaleMax;
	private Calendar calendar;
	private Calendar calendar2;
	private Date minorScaleMin, minorScaleMax;
	private ArrayList majorScaleMarks = new ArrayList();
	private ArrayList minorScaleMarks = new ArrayList();
	private int timeColumnsCount;
	private int minDataColumnCount = Integer.MAX_VALUE;

	private GenericCheckTreeTableModel checkTreeTableModel;
	private GraphTreeTable graphTreeTable;

	private boolean multiLevelTasks = false;

	//Array for hiding columns
	private ArrayList leadingHiddenColumns = new ArrayList();
	private ArrayList trailingHiddenColumns = new ArrayList();
	private int totalTimeColumnsWidth;
	private Position[] minorScalePositions;
	private Position[] majorScalePositions;

	private double initialDisplayScaleCoefficient = 0;

	/**
	 * Number of page columns
	 */
	protected int columnCount;
	/**
	 * Number of page rows
	 */
	protected int rowCount;
	/**
	 * Page number information
	 */
	protected int pageCount;
	/**
	 * Current column information
	 */
	protected int columnIndex;
	/**
	 * Current row information
	 */
	protected int rowIndex;
	/**
	 * Page format information
	 */
	protected PageFormat pageFormat;

	/**
	 * Remember the Graphics object when printing to calculate FontMetrics for use in getLogoHeight.
	 */
	private Graphics printGraphics;

	/**
	 * Reacts on property changes of the model, the settings and the renderers. Scale changes
	 * recalculate scale min and max, structural changes rebuild the chart by <code>initChart</code>,
	 * visual changes repaint the affected table or header.
	 * @param e the <code>PropertyChangeEvent</code>
	 */
	public void propertyChange(PropertyChangeEvent e) {
		boolean scaleModified = false;
		boolean treeModified = false;
		boolean chartModified = false;
		// Scale changes recompute only the bounds they affect, and the chart is rebuilt at the
		// end. Colour and arrow changes only repaint.
		if ("com.zenbetro.business.charts.GanttModel.majorScale".equals(e.getPropertyName())) {
			calcScaleMinAndMax();
			scaleModified = true;
		} else if ("com.zenbetro.business.charts.GanttModel.minorScale".equals(e.getPropertyName())) {
			calcMinorScaleMinAndMax();
			scaleModified = true;
		} else if ("com.zenbetro.business.charts.GanttModel.from".equals(e.getPropertyName())) {
			// Only the minima change here. scaleMax keeps its earlier value.
			scaleMin = calcScaleMin(model.getFrom(), model.getMajorScale().getUnit());
			minorScaleMin = calcScaleMin(scaleMin, model.getMinorScale().getUnit());
			scaleModified = true;
		} else if ("com.zenbetro.business.charts.GanttModel.to".equals(e.getPropertyName())) {
			scaleMax = calcScaleMax(model.getTo(), model.getMajorScale().getUnit(), model.getMajorScale().getCount());
			minorScaleMax = calcScaleMax(scaleMax, model.getMinorScale().getUnit(), model.getMinorScale().getCount());
			scaleModified = true;
		} else if (SCALE_MIN.equals(e.getPropertyName()) || SCALE_MAX.equals(e.getPropertyName())) {
			calcMinorScaleMinAndMax();
			scaleModified = true;
		} else if ("com.zenbetro.business.task.child.added".equals(e.getPropertyName())) {
			treeModified = true;
			// to detect multi-level tasks
			if (e.getNewValue() instanceof Task) {
				// A task added under any parent other than the root turns on root handles at the
				// next build.
				if (!((Task) e.getNewValue()).getParent().equals(model.getRootTask())) {
					multiLevelTasks = true;
				}
			}
		} else if ("com.zenbetro.business.task.child.removed".equals(e.getPropertyName())) {
			treeModified = true;
		} else if ("com.zenbetro.business.charts.GanttChartSettings.displayScaleCoefficient".equals(e.getPropertyName())) {
			setPrefferedWidts(0);
		} else if ("com.zenbetro.business.charts.GanttChartSettings.columnViewIndexInterval".equals(e.getPropertyName())) {
			showColumnInterval(settings.getColumnViewIndexInterval());
		} else if ("com.zenbetro.business.charts.GanttChartSettings.rowHeaderBackground".equals(e.getPropertyName())) {
			table2.setBackground(settings.getRowHeaderBackground());
			scrollPane2.getViewport().setBackground(table2.getBackground());
		} else if ("com.zenbetro.business.charts.GanttChartSettings.relativeRowHeaderWidth".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttChartSettings.hideNonRealizedPaths".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttChartSettings.hidePlannedLinksWhenStarted".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttChartSettings.minRowHeaderColumnWidth".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttChartSettings.minTimeColumnWidth".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttChartSettings.timeColumnsTableCellRenderer".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttChartSettings.timeColumnsTableHeaderCellRenderer".equals(e.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttChartSettings.parameterTableCellRenderer".equals(e.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttChartSettings.parameterColumnsTableHeaderCellRenderer".equals(e.getPropertyName())) {
			chartModified = true; 
		} else if ("com.zenbetro.business.charts.GanttChartSettings.parameterTitles".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttChartSettings.taskTitle".equals(e.getPropertyName())) {
			chartModified = true; 
		} else if ("com.zenbetro.business.charts.GanttTableCellRenderer.plannedColor".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttTableCellRenderer.actualColor".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttTableCellRenderer.expiredColor".equals(e.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTableCellRenderer.viewPointColor".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttTableCellRenderer.minorScaleColor".equals(e.getPropertyName())) {
			table.invalidate();
			table.repaint();
		} else if ("com.zenbetro.business.charts.GanttTreeTable.andArrow".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttTreeTable.fillAndArrow".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttTreeTable.orArrow".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttTreeTable.fillOrArrow".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttTreeTable.xorArrow".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttTreeTable.fillXorArrow".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttTreeTable.timeArrow".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttTreeTable.fillTimeArrow".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttTreeTable.plannedLinkColor".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttTreeTable.plannedLinkStroke".equals(e.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTreeTable.realizedLinkColor".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttTreeTable.realizedLinkStroke".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttTreeTable.expiredLinkColor".equals(e.getPropertyName())) {
			table.invalidate();
			table.repaint();
		} else if ("com.zenbetro.business.charts.GanttTableHeaderCellRenderer.centerMajorText".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttTableHeaderCellRenderer.centerMinorText".equals(e.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTableHeaderCellRenderer.fillMajorScale".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttTableHeaderCellRenderer.fillMinorScale".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttTableHeaderCellRenderer.majorScaleColor".equals(e.getPropertyName()) || 
				"com.zenbetro.business.charts.GanttTableHeaderCellRenderer.minorScaleColor".equals(e.getPropertyName())) {
			table.getTableHeader().invalidate();
			table.getTableHeader().repaint();
		} else if ("com.zenbetro.business.charts.GanttTableHeaderCellRenderer.hideMinorScale".equals(e.getPropertyName())) {
			chartModified = true; 
		} else if ("com.zenbetro.ui.SortTableHeaderCellRenderer.centerText".equals(e.getPropertyName())) {
			table2.getTableHeader().invalidate();
			table2.getTableHeader().repaint();
		} else if ("com.zenbetro.business.charts.GanttChartSettings.firstDayOfWeek".equals(e.getPropertyName())) {
			// A new first day of week needs new calendars and scale bounds, so the full init runs,
			// not just initChart.
			init();
		}
		if (scaleModified || treeModified || chartModified) {
			initChart();
		}
	}

	// Implementation of the ActionListener interface
	public void actionPerformed(java.awt.event.ActionEvent e) {	}

	/*
	 * Return the height needed for the page label line.
	 */
	protected int getLogoHeight() {
		// get the header/footer font metrics
		FontMetrics fm = null;
		// Twice the line height, taken from the printer graphics when printing and from the
		// component font otherwise.
		if(printGraphics!=null) {
			fm = printGraphics.getFontMetrics();
		} else {
			Font font = getFont();
			if (font == null) {
				font = UIManager.getFont("Table.font");
			}
			fm = getFontMetrics(font);
		}
		// twice the text line height
		return 2 * (fm.getAscent() + fm.getDescent());
	}

	/**
	 * Page label
	 */
	protected String pageLabel = "Page: ";

	/**
	 * Set page label
	 * @param label page label
	 */
	public void setPageLabel(String label) {
		pageLabel = label != null ? label : ""; //$NON-NLS-1$
	}

	/**
	 * Get page label
	 * @return label
	 */
	protected String getPageLabel() {
		return pageLabel;
	}

	/**
	 * Evaluate page expression
	 * @return evaluated expression
	 */
	protected String evaluatePageExpression() {
		// Format is "row-column/rows-columns", with row and column counted from 1. For example,
		// row index 1 and column index 0 in a 2x3 grid give "2-1/2-3".
		return new StringBuffer("").append(rowIndex + 1)
		.append("-")
		.append(columnIndex + 1)
		.append("/")
		.append(rowCount)
		.append("-")
		.append(columnCount).toString();
	}

	/*
	 * Print the page label right-aligned at the top of the page.
	 */
	protected void printLogo(Graphics g, PageFormat pageFormat, int pageIndex, double scale) {
		FontMetrics fm = g.getFontMetrics();
		String text = getPageLabel() + evaluatePageExpression();
		int textWidth = (int) fm.getStringBounds(text, g).getWidth();
		// g is already scaled, so the page width is given in unscaled units. A label wider than
		// the page starts at x = 0.
		int pageWidth = (int) (pageFormat.getImageableWidth() / scale);
		int x = pageWidth - textWidth;
		if (x < 0) {
			x = 0;
		}
		g.drawString(text, x, fm.getAscent());
	}
	
	/**
	 * Size of the whole printable chart: the logo line and parameter header height plus all rows,
	 * and the parameter plus time column widths.
	 */
	public Dimension calcTotalSize() { 
        JTableHeader paramHeader = table2.getTableHeader();
        Dimension paramTableDim = new Dimension(0, 0);
        paramTableDim.width = table2.getColumnModel().getColumn(0).getPreferredWidth();
        paramTableDim.height = table2.getRowCount() * table2.getRowHeight();
        Dimension paramHeaderDim = paramHeader.getPreferredSize();
        paramHeaderDim.width = paramTableDim.width;
        int logoHeight = getLogoHeight();
		JTableHeader timeHeader = table.getTableHeader();
		timeHeader.getPreferredSize();
		Dimension timeTableDim = new Dimension(0, 0);
        timeTableDim.width = table.getColumnModel().getTotalColumnWidth();
        timeTableDim.height = paramTableDim.height;
        Dimension totalDim = new Dimension(paramTableDim.width + timeTableDim.width, 
        		logoHeight + paramHeaderDim.height + paramTableDim.height);
		return totalDim;
	}

	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// init info
		this.pageFormat = pageFormat;
		// Stored before getLogoHeight is called so the label height is measured with the printer's
		// font.
		this.printGraphics = g;
		// disable selections
		table.clearSelection();
		table2.clearSelection();
      // set objects
        JTableHeader paramHeader = table2.getTableHeader();
        Dimension paramTableDim = new Dimension(0, 0);
        paramTableDim.width = table2.getColumnModel().getColumn(0).getPreferredWidth();
        paramTableDim.height = table2.getRowCount() * table2.getRowHeight();
        Dimension paramHeaderDim = paramHeader.getPreferredSize();
        paramHeaderDim.width = paramTableDim.width;
        int logoHeight = getLogoHeight();
		JTableHeader timeHeader = table.getTableHeader();
		Dimension timeHeaderDim = timeHeader.getPreferredSize();
		Dimension timeTableDim = new Dimension(0, 0);
        timeTableDim.width = table.getColumnModel().getTotalColumnWidth();
        timeTableDim.height = paramTableDim.height;
        // The height holds only the table rows. The header and logo are repeated on every page and
        // are left out of this height.
        Dimension totalDim = new Dimension(paramTableDim.width + timeTableDim.width, paramTableDim.height);
		// deal with page size
        boolean pageFormatAvailable = true;
		// Without a page format, the page is made the size of the whole chart so everything fits
		// on one page.
		if (pageFormat == null) {
			pageFormatAvailable = false;
			// make new page format from total size
			pageFormat = new PageFormat();
			Paper paper = new Paper();
			Dimension wholeDim = new Dimension(paramTableDim.width + timeTableDim.width,
					logoHeight + paramHeaderDim.height + paramTableDim.height);
			double width = wholeDim.getWidth();
			double height = wholeDim.getHeight();
			paper.setSize(width, height);
			paper.setImageableArea(0d, 0d, width, height);
			pageFormat.setPaper(paper);
		}
		Dimension pageDim = new Dimension((int)pageFormat.getImageableWidth(), (int)pageFormat.getImageableHeight());
		// get coordinates
		int x0 = (int)pageFormat.getImageableX();
		int y0 = (int)pageFormat.getImageableY();
		// deal with scale
		double scale = 1;
		// Shrinking only fits the width and never goes below 0.5. Without a Graphics2D, or when
		// the page format was built here, the scale stays 1.
		if (g instanceof Graphics2D && pageFormatAvailable) {
			if (pageDim.width < totalDim.width) {
				scale = pageDim.getWidth()/totalDim.getWidth();
			}
			if (scale < 0.5) {
				scale = 0.5;
			}
		}
		// deal with space
		int maxWidth = (int)(pageDim.getWidth()/scale);
		int maxHeight = (int)(pageDim.getHeight()/scale);
		// adjust for header
		int maxTableHeight = maxHeight - timeHeaderDim.height - logoHeight;
		// Table height is rounded down to whole rows, so no row is split across pages.
		int maxTableRowCount = maxTableHeight/table2.getRowHeight();
		maxTableHeight = maxTableRowCount*table2.getRowHeight();
		// calc page number
		columnCount = (int)Math.ceil(timeTableDim.getWidth()/Math.max(1, maxWidth - paramTableDim.width));
		rowCount = (int)Math.ceil(totalDim.getHeight()/maxTableHeight);
		pageCount = columnCount*rowCount;
		if(pageIndex>=pageCount) {
			return Printable.NO_SUCH_PAGE;
		}
		columnIndex = pageIndex%columnCount;
		rowIndex = pageIndex/columnCount;
		// draw
		int x = x0;
		int y = y0;
		g.translate(x, y);
		if (g instanceof Graphics2D) {
			((Graphics2D) g).scale(scale, scale);
		}
		// print logo
		printLogo(g, pageFormat, pageIndex, scale);
		g.translate(0, logoHeight);
		// print left header
		int cw = paramHeaderDim.width;
		int ch = paramHeaderDim.height;
		int cx = 0;
		int cy = 0;
		g.translate(-cx, -cy);
		g.setClip(cx, cy, cw, ch);
		paramHeader.print(g);
		g.translate(cx, cy);
		x = cw;
		// print right header
		g.translate(x, 0);
		cw = timeHeaderDim.width > maxWidth - x ? maxWidth - x : timeHeaderDim.width;
		ch = timeHeaderDim.height;
		// Each page column shows the next slice of the time header and table. The slice width is
		// what remains after the parameter table.
		cx = columnIndex*cw;
		cy = 0;
		g.translate(-cx, -cy);
		g.setClip(cx, cy, cw, ch);
		timeHeader.print(g);
		g.translate(cx, cy);
		y = ch;
		// print right table
		g.translate(0, y);
		cw = timeTableDim.width > maxWidth - x ? maxWidth - x : timeTableDim.width;
		ch = timeTableDim.height > maxTableHeight ? maxTableHeight : timeTableDim.height;
		cx = columnIndex*cw;
		cy = rowIndex*ch;
		g.translate(-cx, -cy);
		g.setClip(cx, cy, cw, ch);
		table.print(g);
		g.translate(cx, cy);
		x= -x;
		// print left table
		g.translate(x, 0);
		// The parameter table is drawn on every page, to the left of the time slice.
		cw = paramTableDim.width > Math.abs(x) ? Math.abs(x) : paramTableDim.width;
		ch = paramTableDim.height > maxTableHeight ? maxTableHeight : paramTableDim.height;
		cx = 0;
		cy = rowIndex*ch;
		g.translate(-cx, -cy);
		g.setClip(cx, cy, cw, ch);
		table2.print(g);
		g.translate(cx, cy);
		y = -y;
		// restore graphics transform
		g.translate(0, y);
		// Undoes every translate and the scale above, so the caller gets its transform back.
		g.translate(0, -logoHeight);
		if (g instanceof Graphics2D) {
			((Graphics2D) g).scale(1/scale, 1/scale);
		}
		g.translate(-x0, -y0);
		return Printable.PAGE_EXISTS;
	}
	
	/**
	 * Creates and returns default settings for Gantt chart.
	 * @return default gantt chart settings which include all graphical representation settings like colors, arrows etc.
	 */
	public static GanttChartSettings getDefaultSettings() {
		GanttChartSettings settings = new GanttChartSettings();

		settings.setMajorDateFormatProvider(new DateFormatManager(new DateFormatProvider[] {
				new DefaultDateFormatProvider()
		}));
		settings.setMinorDateFormatProvider(new DateFormatManager(new DateFormatProvider[] {
				new DefaultDateFormatProvider(0, 0, true)
		}));

		settings.setShowTableBorders(false);

		Color expiredColor = null;

		GanttTreeTable ganttTreeTable = new GanttTreeTable();
		Color plannedLinkColor = Color.decode("0xf04000"); //$NON-NLS-1$
		ganttTreeTable.setPlannedLinkColor(plannedLinkColor);
		ganttTreeTable.setExpiredPlannedLinkColor(expiredColor);
		Color realizedLinkColor = Color.decode("0x40f000");//$NON-NLS-1$
		ganttTreeTable.setRealizedLinkColor(realizedLinkColor);
		ganttTreeTable.setPlannedLinkStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, 
				BasicStroke.JOIN_ROUND, 0, null, 0));
		ganttTreeTable.setRealizedLinkStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, 
				BasicStroke.JOIN_ROUND, 0, null, 0));
		settings.setGraphTreeTable(ganttTreeTable);

		Color plannedBarColor = Color.decode("0xa0a0ff"); //$NON-NLS-1$
		Color actualBarColor = Color.decode("0x4040ff"); //$NON-NLS-1$
		GanttTableCellRenderer ganttTableCellRenderer = new GanttTableCellRenderer(0.5, 0.3, plannedBarColor, actualBarColor);

		ganttTableCellRenderer.setExpiredColor(expiredColor);
		Color viewPointColor = Color.red;
		ganttTableCellRenderer.setViewPointColor(viewPointColor);
		Color scaleColor = UIManager.getColor("Panel.background"); //$NON-NLS-1$
		ganttTableCellRenderer.setMinorScaleColor(scaleColor);
		settings.setTimeColumnsTableCellRenderer(ganttTableCellRenderer);

		String[] parameterTitles = new String[0];
		settings.setParameterTitles(parameterTitles);

		settings.setMinRowHeaderColumnWidth(120);
		settings.setMinTimeColumnWidth(500);
		settings.setDisplayScaleCoefficient(1.0);

		settings.setHidePlannedLinksWhenStarted(true);
		settings.setHideNonRealizedPaths(true);
		settings.setMaxRelativeRowHeaderWidth(0.4);
		GanttTableHeaderCellRenderer tableHeaderCellRenderer = new GanttTableHeaderCellRenderer(scaleColor, scaleColor, false);
		settings.setTimeColumnsTableHeaderCellRenderer(tableHeaderCellRenderer);

		Icon ascendingIcon = new ImageIcon(GanttChart.class
				.getResource("/toolbarButtonGraphics/navigation/Up16.gif"));//$NON-NLS-1$
		Icon descendingIcon = new ImageIcon(GanttChart.class
				.getResource("/toolbarButtonGraphics/navigation/Down16.gif"));//$NON-NLS-1$
		SortTableHeaderCellRenderer renderer = new SortTableHeaderCellRenderer(ascendingIcon, descendingIcon);
		renderer.setCenterText(false);
		settings.setParameterColumnsTableHeaderCellRenderer(renderer);
		
		settings.setRowHeaderBackground(Color.decode("0xf0f0f0")); //$NON-NLS-1$

		return settings;
	}

}
