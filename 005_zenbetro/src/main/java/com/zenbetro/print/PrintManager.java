/*
 * Shows a print preview window that splits report data into printer pages and prints them.
 * initFrame builds one printPanel per page. Each panel is painted at once and then asked for the
 * data it could not fit, and that remainder feeds the next panel until a panel reports it was the
 * last. The panels sit side by side in a single grid row inside a scroll pane, and the next and
 * previous buttons scroll by one page width. The canvas field always holds the newest panel, while
 * canvases keeps every page in order for printing.
 */
package com.zenbetro.print;

import com.zenbetro.interfaces.InterfaceManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.JobAttributes;
import java.awt.PageAttributes;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PrintManager extends JFrame
{

	private printPanel canvas;
	
	private JPanel common_pnl = new JPanel();
	
	private JPanel unified_pnl = new JPanel();
	
	private GridLayout gl = new GridLayout();
	
	private JScrollPane scr_panel = new JScrollPane();
	
	private JButton b = new JButton("Print");
	
	private JButton cancel = new JButton("Cancel");
	
	private JButton next = new JButton();
	
	private JButton previous = new JButton();
	
	private Vector data;
	
	private Vector pageData;
	
	private Vector column_names;
	
	private String from;
	
	private String to;
	
	private int kind;
	
	/**
	 * Origin, orientation and dialog settings shared by every page and every print job; both are
	 * built in initFrame.
	 */
	private PageAttributes page = null;
	
	private JobAttributes job = null;
	
	private int height = -1;
	
	private int gl_rows = 1;
	
	/**
	 * Printer resolution read from page; element 0 is handed to each printPanel as its resolution.
	 */
	private int[] res = null;
	
	/**
	 * Counts the panels created so far. create_canvas pre-increments it, so it also supplies each
	 * new panel's one-based page number.
	 */
	private int pages = 0;
	
	/**
	 * Every page panel in creation order; the print button prints them in this order.
	 */
	private Vector canvases = new Vector();
	
	boolean flag = false;
		
	public PrintManager(Vector pageData, String title, String prjname, String companyName, String userName)
	{
		super("Print Preview");
		this.setIconImage(Toolkit.getDefaultToolkit().createImage(this.getClass().getResource("/org/javalobby/icons/16x16/Print.gif")));
		
		this.pageData = pageData;
		
		initFrame(title, prjname, companyName, userName);
		
		flag = true;
	}
	
	public void initFrame(String title, String prjname, String companyName, String userName)
	{
		// A project name selects landscape. The frame gets 200 extra pixels of width, the page
		// orientation follows, and printPanel swaps its own page dimensions the same way.
		if (prjname != null)
			this.setSize(840,562);
		else
			this.setSize(640,562);
		
		InterfaceManager.centerFrameOnScreen(this, false);
		
		// The frame is shown before any page is built, because each panel is painted straight away
		// through its own getGraphics once it sits inside this window.
		this.setVisible(true);
		
		// With a null layout every child gets explicit bounds, and this_resized must recompute
		// them when the frame changes size.
		getContentPane().setLayout(null);
		
		page = new PageAttributes();
		job = new JobAttributes();
		
		page.setOrigin(PageAttributes.OriginType.PRINTABLE);
		
		if (prjname != null)
			page.setOrientationRequested(PageAttributes.OrientationRequestedType.LANDSCAPE);
		else
			page.setOrientationRequested(PageAttributes.OrientationRequestedType.PORTRAIT);
		
		job.setDialog(JobAttributes.DialogType.NATIVE);
		
		res = page.getPrinterResolution();
		
		common_pnl.setBackground(new Color(220, 220, 230));
		common_pnl.setLayout(null);
		// The panel leaves 27 pixels at the bottom and the scroll pane leaves 62. The gap left
		// below the scroll pane is where implement_common_part puts the buttons, at a height of
		// 57.
		common_pnl.setBounds(new Rectangle(0, 0, getWidth(), getHeight() - 27));
		common_pnl.setBorder(BorderFactory.createEtchedBorder());
		getContentPane().add(common_pnl);
		
		common_pnl.add(scr_panel);
		scr_panel.setBounds(new Rectangle(0,0,getWidth() - 7, getHeight() - 62));		
		scr_panel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		// The no-argument GridLayout keeps one row, and with rows set the column count does not
		// change the layout, so pages always line up left to right.
		gl.setColumns(gl_rows);
		gl.setHgap(1);
		gl.setVgap(1);
		
		unified_pnl.setBackground(new Color(160, 160, 160));
		unified_pnl.setLayout(gl);
		
		create_canvas(pageData, title, prjname, companyName, userName);
		
		canvases.add(canvas);
		
		unified_pnl.add(canvas);
		
		scr_panel.getViewport().setView(unified_pnl);
		scr_panel.getVerticalScrollBar().setMinimum(30);
		
		// One unit step is a page width plus 20 pixels of gap. For example, a resolution of 72 in
		// landscape gives (int)(841.68 + 20) = 861.
		scr_panel.getHorizontalScrollBar().setUnitIncrement(((int) (canvas.get_A4_X_dots() + 20.0)));
		
		// Painting now, rather than waiting for Swing, fills in the panel's record of what fit,
		// which get_remainder_chronology needs.
		canvas.update(canvas.getGraphics());
		
		Vector cloned = canvas.get_remainder_chronology();
		
		// one more page per remaining chunk of data
		while (canvas.get_not_finished())
		{			
			// The loop tests the newest panel. Its get_remainder_chronology call clears
			// not_finished once no table is left, which ends the loop after that page.
			create_canvas(cloned, title, prjname, companyName, userName);
			
			gl.setColumns(++gl_rows);
			gl.setVgap(1);
			gl.setHgap(1);
			
			unified_pnl.add(canvas);
			
			canvas.update(canvas.getGraphics());
			
			cloned = canvas.get_remainder_chronology();
			
			canvases.add(canvas);
		}
		
		// Each page reserves its width plus 20 pixels, using the last panel's size since all
		// panels share it. For example, three landscape pages at resolution 72 give (int)(2525.04
		// + 60) = 2585.
		unified_pnl.setPreferredSize(new Dimension ((int) (canvas.get_A4_X_dots() * pages + pages * 20), (int) (canvas.get_A4_Y_dots() + 20.0)));
		
		implement_common_part();
	}
	
	/**
	 * Asks for a separate print job, and so a separate native dialog, for each page in order. A
	 * page whose dialog is cancelled gets no job and is skipped, and the window closes only if the
	 * last page got a job.
	 */
	public void b_action_performed(ActionEvent e)
	{
		unified_pnl.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		
		PrintJob pjob = null;
		
		for (int c = 0; c < canvases.size(); c++)
		{
			printPanel canvas = (printPanel) canvases.elementAt(c);
			
			pjob = getToolkit().getPrintJob(this, "Print", job, page);
			
			if(pjob != null)
			{
				Graphics pg = pjob.getGraphics();
				if(pg != null)
				{
					// printAll reaches the panel's overridden paint, so the whole page is drawn
					// again on the printer Graphics.
					canvas.printAll(pg);
					pg.dispose();
				}
				pjob.end();
			}
		
		}
		
		unified_pnl.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		
		if (pjob != null)
			dispose();
	}
	
	public void cancel_action_performed(ActionEvent e)
	{
		dispose();
	}
	
	/**
	 * Replaces canvas with a new page panel for data. It must run after res is set in initFrame.
	 */
	public void create_canvas(Vector data, String title, String prjname, String companyName, String userName)
	{
		canvas = new printPanel(title, prjname, companyName, userName);		
		canvas.setPageData(data);
		
		canvas.set_page_resolution(res[0]);
				
		canvas.set_page_number(++pages);
		
		canvas.setBackground(Color.white);
	}
	
	/**
	 * Runs once, after the pages exist, because the arrow listeners read canvas to size their
	 * scroll step.
	 */
	public void implement_common_part()
	{
		b.setBackground(SystemColor.info);
		b.setFont(new Font("Monospaced", Font.PLAIN, 12));
		b.setBorder(BorderFactory.createEtchedBorder());
		b.setBounds(new Rectangle(getWidth() - 193,getHeight() - 57, 90, 22));
		b.setFocusPainted(false);
		
		

		cancel.setBackground(SystemColor.info);
		cancel.setFont(new Font("Monospaced", Font.PLAIN, 12));
		cancel.setBorder(BorderFactory.createEtchedBorder());
		cancel.setBounds(new Rectangle(getWidth() - 100,getHeight() - 57, 90, 22));
		
		

		ImageIcon next_icon = new ImageIcon("Icons\\Forward16.gif");
		next.setBackground(SystemColor.info);
		next.setIcon(next_icon);
		next.setBorder(BorderFactory.createEtchedBorder());
		next.setToolTipText("Show next page");
		next.setBounds(new Rectangle(47,getHeight() - 57, 40, 22));
		
		
		
		ImageIcon previous_icon = new ImageIcon("Icons\\Back16.gif");
		previous.setBackground(SystemColor.info);
		previous.setIcon(previous_icon);
		previous.setBorder(BorderFactory.createEtchedBorder());
		previous.setToolTipText("Show previous page");
		previous.setBounds(new Rectangle(5,getHeight() - 57, 40, 22));
				
		
		
		common_pnl.add(b);
		common_pnl.add(cancel);
		common_pnl.add(next);
		common_pnl.add(previous);
		
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				b_action_performed(e);
			}
		});
		
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancel_action_performed(e);
			}
		});
		
		next.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The scroll bar's model clamps the new value, so clicking past the last or first
				// page stays at the end.
				scr_panel.getHorizontalScrollBar().setValue(scr_panel.getHorizontalScrollBar().getValue() + ((int) (canvas.get_A4_X_dots() + 20.0)));
			}
		});
		
		previous.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				scr_panel.getHorizontalScrollBar().setValue(scr_panel.getHorizontalScrollBar().getValue() - ((int) (canvas.get_A4_X_dots() + 20.0)));
			}
		});
		
				
		this.addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				this_resized(e);
			}
		});
	}
	
	/**
	 * Re-applies the layout from initFrame and implement_common_part for the new frame size.
	 */
	public void this_resized(ComponentEvent e)
	{
		common_pnl.setBounds(new Rectangle(0,0,getWidth(), getHeight() - 27));
		scr_panel.setBounds(new Rectangle(0,0,getWidth() - 7, getHeight() - 62));
		scr_panel.getViewport().setView(unified_pnl);
		b.setBounds(new Rectangle(getWidth() - 193,getHeight() - 57, 90, 22));
		cancel.setBounds(new Rectangle(getWidth() - 100,getHeight() - 57, 90, 22));
		next.setBounds(new Rectangle(47,getHeight() - 57, 40, 22));
		previous.setBounds(new Rectangle(5,getHeight() - 57, 40, 22));
	}
	
}
