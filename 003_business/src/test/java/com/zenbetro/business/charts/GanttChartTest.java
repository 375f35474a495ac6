/*
 * Builds one two-task tree over six days in setUp on the event thread, then checks what the
 * chart's table paints, how the chart prints, and how the visible columns follow the settings'
 * index interval. count paints the whole table into an image and counts pixels of one exact colour
 * inside one cell, so the bar checks depend on the two colour constants. rowOf finds a task's row
 * through the tree of the CheckTreeTable, so the table must be of that type. Each test gets a
 * fresh frame, which tearDown disposes.
 */
package com.zenbetro.business.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenbetro.business.Task;
import com.zenbetro.business.TimeInterval;
import com.zenbetro.ui.check.CheckTreeTable;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Gantt chart as the reports program builds it: a task tree with planned and real dates,
 * one column a day; zoom and narrowing to an index interval as its actions do.
 */
public class GanttChartTest {

	/**
	 * count compares pixels against these exactly, so they must equal the bar colours the default
	 * settings paint.
	 */
	static final int PLANNED = 0xa0a0ff, ACTUAL = 0x4040ff;

	GanttChart chart;
	JFrame frame;
	JTable table;

	/**
	 * clear zeroes the minutes, seconds and milliseconds, so each date falls exactly on the hour
	 * in local time; at(2, 6) is 2 January 06:00.
	 */
	static Date at(int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2024, Calendar.JANUARY, day, hour, 0);
		return c.getTime();
	}

	@Before
	public void setUp() throws Exception {
		Task root = new Task("root");
		Task a = new Task("a");
		a.setPlannedStart(at(2, 6));
		a.setPlannedEnd(at(4, 12));
		a.setStart(at(2, 12));
		a.setEnd(at(3, 18));
		Task b = new Task("b");
		b.setPlannedStart(at(4, 0));
		b.setPlannedEnd(at(5, 0));
		root.addChild(a);
		root.addChild(b);
		// From 1 January 00:00 to 7 January 00:00 in one-day steps gives the seven columns the
		// tests expect, with view column i covering day i + 1.
		final GanttModel model = new GanttModel(root, at(1, 0), at(7, 0),
				new TimeInterval(1, TimeInterval.DAYS), new TimeInterval(6, TimeInterval.HOURS));
		// The Swing parts are made and shown on the event dispatch thread, and invokeAndWait
		// blocks, so chart and frame are set before any test runs.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chart = new GanttChart(model, new GanttChartSettings(GanttChart.getDefaultSettings()));
				frame = new JFrame();
				frame.getContentPane().add(chart);
				frame.setSize(800, 300);
				frame.setVisible(true);
			}
		});
		table = chart.getTable();
	}

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.dispose();
			}
		});
	}

	int rowOf(String task) {
		for (int r = 0; r < table.getRowCount(); r++) {
			if (((CheckTreeTable) table).getTree().getPathForRow(r).getLastPathComponent().toString().equals(task)) return r;
		}
		throw new AssertionError(task + " has no row");
	}

	/** Counts the pixels of the colour in the cell. */
	int count(int rgb, int row, int column) throws Exception {
		final BufferedImage image = new BufferedImage(table.getWidth(), table.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Clearing the selection keeps a selected row's colours out of the counted pixels.
				table.clearSelection();
				table.paint(image.getGraphics());
			}
		});
		// With false, the rectangle leaves out the spacing between cells, so only the cell's own
		// pixels are counted.
		java.awt.Rectangle cell = table.getCellRect(row, column, false);
		int n = 0;
		for (int x = cell.x; x < cell.x + cell.width; x++)
			for (int y = cell.y; y < cell.y + cell.height; y++)
				if ((image.getRGB(x, y) & 0xffffff) == rgb) n++;
		return n;
	}

	@Test
	public void drawsPlannedAndRealBarsAndZooms() throws Exception {
		assertEquals(7, table.getColumnCount());
		// Column 1 is 2 January, so a's planned bar (2 Jan 06:00 to 4 Jan 12:00) touches columns 1
		// to 3 and its real bar (2 Jan 12:00 to 3 Jan 18:00) only columns 1 and 2. b ends at 5 Jan
		// 00:00, so column 4 stays empty: an end on a column boundary does not spill over.
		int a = rowOf("a"), b = rowOf("b");
		// a: planned from day 2 06:00 to day 4 12:00, real from day 2 12:00 to day 3 18:00
		assertEquals(0, count(PLANNED, a, 0));
		assertTrue(count(PLANNED, a, 1) > 0);
		assertTrue(count(ACTUAL, a, 1) > 0);
		assertTrue(count(ACTUAL, a, 2) > 0);
		assertTrue(count(PLANNED, a, 3) > 0);
		assertEquals(0, count(ACTUAL, a, 3));
		// b: planned on day 4 only, never started
		assertTrue(count(PLANNED, b, 3) > 0);
		assertEquals(0, count(ACTUAL, b, 3));
		assertEquals(0, count(PLANNED, b, 4));

		// zoom in as GanttChartZoomAction does
		int width = table.getColumnModel().getColumn(0).getPreferredWidth();
		// The settings change resizes the columns at once; the delta of 1 allows for rounding to
		// whole pixels.
		chart.getSettings().setDisplayScaleCoefficient(chart.getSettings().getDisplayScaleCoefficient() * 1.25);
		assertEquals(width * 1.25, table.getColumnModel().getColumn(0).getPreferredWidth(), 1);
	}

	@Test
	public void buildsAChartForAProjectWithoutTasks() throws Exception {
		// A root without children gives no rows but still the full seven time columns.
		final GanttModel model = new GanttModel(new Task("empty"), at(1, 0), at(7, 0),
				new TimeInterval(1, TimeInterval.DAYS), new TimeInterval(6, TimeInterval.HOURS));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				GanttChart empty = new GanttChart(model, new GanttChartSettings(GanttChart.getDefaultSettings()));
				assertEquals(7, empty.getTable().getColumnCount());
				assertEquals(0, empty.getTable().getRowCount());
			}
		});
	}

	@Test
	public void printsEveryTimeColumnOnSomePage() throws Exception {
		// Printing shrinks the chart at most to half its size, so a page as wide as the parameter
		// column holds that column and as much again of the time columns.
		int param = chart.getRowHeaderTable().getColumnModel().getColumn(0).getPreferredWidth();
		int time = table.getColumnModel().getTotalColumnWidth();
		assertTrue(time > param);
		PageFormat format = new PageFormat();
		Paper paper = new Paper();
		paper.setSize(param, 2000);
		paper.setImageableArea(0, 0, param, 2000);
		format.setPaper(paper);
		BufferedImage image = new BufferedImage(param, 2000, BufferedImage.TYPE_INT_RGB);
		int pages = 0;
		while (chart.print(image.createGraphics(), format, pages) == Printable.PAGE_EXISTS) pages++;
		// The time columns fill whole pages rounded up; with time 700 and param 100 this is (700 +
		// 99) / 100 = 7 pages.
		assertEquals((time + param - 1) / param, pages);
	}

	/** Does what GanttChartNarrowColumnsAction does with the selected columns. */
	void narrow(int from, int to) {
		chart.getSettings().setColumnViewIndexInterval(new IndexInterval(from, to));
	}

	int firstDay() {
		// View columns map to model indexes 1 to 7, so this returns the 1-based day of the first
		// shown column.
		return table.getColumnModel().getColumn(0).getModelIndex();
	}

	@Test
	public void narrowsToAnIndexIntervalAndShowsAllAgain() throws Exception {
		// Of seven columns, indexes 2 to 4 are days 3, 4 and 5, so the first shown model index is
		// 3.
		narrow(4, 2);
		assertEquals("a reversed interval counts as (2, 4)", 3, table.getColumnCount());
		assertEquals(3, firstDay());
		assertTrue(chart.hasHiddenColumns());
		// Index 1 of the three shown columns is the middle one, day 4.
		narrow(1, 1);
		assertEquals("indexes count the columns shown now", 1, table.getColumnCount());
		assertEquals(4, firstDay());

		chart.showAllColumns();
		assertEquals(7, table.getColumnCount());
		for (int i = 0; i < 7; i++) assertEquals(i + 1, table.getColumnModel().getColumn(i).getModelIndex());
		assertFalse(chart.hasHiddenColumns());
		assertEquals(-1, chart.getSettings().getColumnViewIndexInterval().getFrom());

		narrow(-1, 3);
		assertEquals("a negative bound hides nothing", 7, table.getColumnCount());
		// Indexes 5 and 6 of all seven columns are days 6 and 7.
		narrow(5, 99);
		assertEquals("the end is cut at the last column", 2, table.getColumnCount());
		assertEquals(6, firstDay());
	}
}
