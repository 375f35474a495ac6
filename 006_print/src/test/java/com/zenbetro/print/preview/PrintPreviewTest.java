/*
 * Tests PrintPreview and PageablePreview. The first test splits a 100-row table into pages with
 * PageableTableHolder. It opens the dialog with its own Print action on the event thread and waits
 * for it to show. It then checks the title, the status line, that the first page paints, the zoom
 * steps and their limits, and that the extra action sits in the toolbar before the zoom buttons.
 * The second test builds a 2D pageable of six blank pages. With no dialog open, it checks the
 * status text and the preferred size of the grid of pages.
 */
package com.zenbetro.print.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenbetro.print.PageableTableHolder;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The print preview as the reports' print actions open it: a pageable table, their own actions
 * before the zoom buttons, a page count in the status line.
 */
public class PrintPreviewTest {

	/**
	 * Kept in a field so that tearDown can dispose of the dialog even when an assertion fails
	 * partway.
	 */
	PrintPreview dialog;

	@After
	public void tearDown() throws Exception {
		// Disposal happens on the event thread, where Swing windows are handled.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (dialog != null) dialog.dispose();
			}
		});
	}

	@Test
	public void previewsATableAndZoomsWithinBounds() throws Exception {
		final PageableTableHolder holder = new PageableTableHolder();
		JTable table = new JTable(100, 3);
		table.setValueAt("first row", 0, 0);
		// laid out as on screen
		table.setSize(table.getPreferredSize());
		table.getTableHeader().setSize(table.getTableHeader().getPreferredSize());
		holder.setTable(table);
		holder.resize(new PageFormat());
		// The holder splits the table into three pages for the default page format. The preview
		// must show the same number of pages.
		assertEquals(3, holder.getNumberOfPages());
		// A one-element array, because the anonymous action can only capture final locals. Through
		// it, the action reports back that it ran.
		final boolean[] printed = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				PrintPreviewSettings settings = new PrintPreviewSettings("Preview", new PageablePreview(holder));
				settings.setActions(new Action[] {new AbstractAction("Print") {
					public void actionPerformed(ActionEvent e) {
						printed[0] = true;
					}
				}});
				dialog = new PrintPreview(null, settings);
				// setVisible is deferred to a later event, so invokeAndWait returns even if
				// setVisible blocks while the dialog is showing.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						dialog.setVisible(true);
					}
				});
			}
		});
		// The dialog shows asynchronously, so the test polls every 50 ms for up to ten seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!dialog.isShowing() && System.currentTimeMillis() < end) Thread.sleep(50);
		assertTrue(dialog.isShowing());
		assertEquals("Preview", dialog.getTitle());
		assertEquals("Number of pages: 3", dialog.statusLabel.getText());
		final PageablePreview preview = dialog.settings.getPreview();
		assertEquals(3, preview.getComponentCount());
		assertTrue("the first page shows the table", hasInk((JComponent) preview.getComponent(0)));
		// The width before any zoom, compared with the width after the last step.
		final int width = preview.getPreferredSize().width;

		// print, separator, zoom in, zoom out
		Component[] buttons = dialog.toolBar.getComponents();
		final AbstractButton print = (AbstractButton) buttons[0];
		final AbstractButton zoomIn = (AbstractButton) buttons[2];
		final AbstractButton zoomOut = (AbstractButton) buttons[3];
		assertEquals("Zoom in", zoomIn.getToolTipText());
		assertEquals("Zoom out", zoomOut.getToolTipText());
		final double[] scales = new double[6];
		// The clicks run on the event thread. The scales are stored in the array and checked
		// afterwards on the test thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				zoomIn.doClick();
				scales[0] = preview.getScale();
				zoomIn.doClick();
				scales[1] = preview.getScale();
				for (int i = 2; i < 6; i++) {
					zoomOut.doClick();
					scales[i] = preview.getScale();
				}
				print.doClick();
			}
		});
		// The trace is 2.0, 2.0, 1.0, 0.5, 0.25, 0.25. Zooming doubles or halves the scale, from
		// 1.0 at the start, within the range 0.25 to 2.0.
		assertEquals(2.0, scales[0], 0);
		assertEquals("beyond the maximum is refused", 2.0, scales[1], 0);
		assertEquals(1.0, scales[2], 0);
		assertEquals(0.5, scales[3], 0);
		assertEquals(0.25, scales[4], 0);
		assertEquals("below the minimum is refused", 0.25, scales[5], 0);
		// Ending at 0.25, below the starting scale, makes the preview narrower.
		assertTrue(preview.getPreferredSize().width < width);
		assertTrue(printed[0]);
	}

	static boolean hasInk(final JComponent page) throws Exception {
		// The page must already be laid out, since BufferedImage refuses a width or height of
		// zero.
		final BufferedImage image = new BufferedImage(page.getWidth(), page.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				page.paint(image.getGraphics());
			}
		});
		// A pixel counts as ink when the top bit of red, green and blue is clear, that is, every
		// channel is below 128. White gives 0xFFFFFF & 0x808080 = 0x808080, which is not ink,
		// while black gives 0.
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if ((image.getRGB(x, y) & 0x808080) == 0) return true;
		return false;
	}

	@Test
	public void lays2DPagesOutInRowsAndColumns() throws Exception {
		final PageFormat format = new PageFormat();
		// Book supplies the list of pages, and the two methods supply the 2 by 3 grid that
		// Pageable2D asks for.
		class Pages2D extends Book implements Pageable2D {
			public int getNumberOfRows() {
				return 2;
			}

			public int getNumberOfColums() {
				return 3;
			}
		}
		Pages2D pages = new Pages2D();
		// The same blank printable is added six times with one format, which gives the six pages
		// of the grid.
		pages.append(new Printable() {
			public int print(Graphics g, PageFormat f, int i) {
				return PAGE_EXISTS;
			}
		}, format, 6);
		PageablePreview preview = new PageablePreview(pages);
		javax.swing.JLabel status = new javax.swing.JLabel();
		// The label is set before init, and its text is read after init.
		preview.setStatusLabel(status);
		preview.init();
		assertEquals("Number of pages: 6 (rows: 2, columns: 3)", status.getText());
		// Each of the 3 columns takes a page width plus 10 pixels. With the default Letter paper
		// of 612 by 792 points, that is 3 * 612 + 30 = 1866 wide and 2 * 792 + 20 = 1604 high.
		assertEquals(3 * (int) format.getWidth() + 3 * 10, preview.getPreferredSize().width);
		assertEquals(2 * (int) format.getHeight() + 2 * 10, preview.getPreferredSize().height);
	}
}
