/*
 * Draws one report page: a header with logo, company, title, date, author and page number,
 * followed by tables with grid lines, bold column names and rows. Drawing stops at the first row
 * whose baseline would pass 50 dots above the page bottom. While painting, the panel records how
 * many tables it finished and how many rows of the next table it drew, and
 * get_remainder_chronology turns that record into the following page's data. The page size in dots
 * is the inch dimensions times page_resolution. For that reason the resolution must be set before
 * painting, and paint must run before a remainder is taken.
 */
package com.zenbetro.print;

import com.zenbetro.projectreports.ResourceUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class printPanel extends JPanel
{
	
	/**
	 * Width and height of a landscape A4 page in inches; multiplying by page_resolution gives
	 * dots.
	 */
	private double X_A4 = 11.69;
	
	private double Y_A4 = 8.26;
	
	/**
	 * Header band positions in dots. Rules are drawn at 60, 125 and 145, and the date line sits at
	 * 138.
	 */
	private static final int HEADER_START = 50;
	
	private static final int HEADER_END = 120;
	
	private Vector column_names;
	
	private Vector data;
	
	private Vector pageData;
	
	private int kind;
	
	private int page_number = 1;
	
	private int page_resolution;
	
	private boolean breaked = false;
	
	/**
	 * Cleared by either remainder method once nothing is left for another page; PrintManager stops
	 * creating pages when it reads false.
	 */
	private boolean not_finished = true;
	
	/**
	 * Set by paint when a table runs off the page, together with part_rows_typed; a remainder
	 * method consumes it and resets it.
	 */
	private boolean continues = false;
	
	/**
	 * Tables drawn down to their last row in the latest paint; reset at the start of each paint.
	 */
	private int fully_typed_projects = 0;
	
	private int part_rows_typed = 0;
	
	private SimpleDateFormat new_ = new SimpleDateFormat("dd/MM/yyyy  h:m:s a", Locale.UK);
	
	String projectName = "";
	
	String companyName = "";
	
	String userName = "";
	
	String title = "";
	
	public printPanel(String title, String projectName, String companyName, String userName)
	{
		// Passing false turns off double buffering for this panel.
		super(false);
		
		this.title = title;
		
		this.projectName = projectName;
		
		// without a project name the page is portrait
		if (projectName == null)
		{
			double t = X_A4;
			X_A4 = Y_A4;
			Y_A4 = t;
		}
		
		this.companyName = companyName;
		
		this.userName = userName;
	}
	
	/**
	 * Redirected to setSize, so the call made from paint resizes the panel itself to the page's
	 * dot size.
	 */
	public void setPreferredSize(java.awt.Dimension d)
	{
		this.setSize(d);		
	}	
	
	public Dimension getPreferedSize()
	{
		return this.getSize();
	}
	
	/**
	 * Every paint redraws the whole page and rewrites the record of what fit, including a paint on
	 * a printer Graphics.
	 */
	public void paint(Graphics g)
	{
		super.paint(g);
		createChronologicalReport(g, projectName);					
	}
	
	private void createChronologicalReport(Graphics g, String projectName)
	{			
		fully_typed_projects = 0;		
		
		create_header(g, projectName);
		
		// Tables start 200 dots down, below the header's lowest rule at 145.
		int height = 200;
		
		int local_h = -1;
		
		// In pageData, element 0 holds one row vector per table followed by the project names; the
		// last element holds a column name vector per table.
		Vector column_names = (Vector) pageData.lastElement();
		Vector all_data = (Vector) pageData.firstElement();
		Vector prj_names = (Vector) all_data.lastElement();
		
		int common_height = 0;
		Vector tb = null;
		for (int hh = 0; hh < all_data.size() - 1 ; hh++)
		{
			tb = (Vector) all_data.elementAt(hh);
			common_height += tb.size();
		}
		
		// For example, at resolution 72 in landscape this is (int)(11.69*72) = 841 by
		// (int)(8.26*72) = 594.
		Dimension dim =  new Dimension((int) (X_A4 * page_resolution), (int) (Y_A4 * page_resolution));
		
		setPreferredSize(dim);
		
		// Subtracting 1 skips the trailing name list, so table i pairs with name i and column list
		// i.
		int common_size = all_data.size() - 1;
		int table_size = 0;
		for (int i = 0; i < common_size; i++)
		{
			Vector table = (Vector) all_data.elementAt(i);
			
			String title = (String) prj_names.elementAt(i);
			
			Vector locCN = (Vector) column_names.get(i);
			
			table_size = table.size();
			
			g.setFont(new Font("Monospaced", Font.BOLD, 11));			
			
			if(height <= (Y_A4 * page_resolution) - 50)
			{			
				// draw table name
				g.drawString(title, 60, height);
			}			
			
			// Draw table 
			g.setFont(new Font("Monospaced", Font.PLAIN, 10));
			
			g.setColor(Color.gray);
			
			height += 10;
			
			// horisontal lines.
			int hl_realized = 0;
			// Draws table_size + 2 rules 16 dots apart: the top and bottom of the column-name row
			// and one rule under each data row. Rules below the margin are left out.
			for (int hl = 0; hl <= table_size + 1; hl++)
			{
				if(hl * 16 + height <= (Y_A4 * page_resolution) - 50)
				{
					// draw lines only for available positions.
					g.drawLine(60, hl * 16 + height, (int) (X_A4 * page_resolution - 60), hl * 16 + height);
					
					hl_realized++;
				}				
			}	
			
			// y is the lowest rule actually drawn, where the vertical lines stop.
			int y = (hl_realized - 1) * 16 + height ;
			
			// vertical lines.
			for (int vl = 0; vl < locCN.size() + 1; vl++)
			{				
				// Columns split the width between the 60-dot side margins equally. For example,
				// (841.68 - 120) / 4 gives 180.42 dots per column for four columns.
				if(height <= (Y_A4 * page_resolution) - 50)
				{
					// draw lines only for available positions.
					g.drawLine((int) (vl * ((X_A4 * page_resolution - 120) / locCN.size()) + 60), height, (int) (vl * ((X_A4 * page_resolution - 120) / locCN.size()) + 60), y);
				}
			}	
			
			g.setColor(Color.black);
			
			// column names too wide for their cell are shortened
			g.setFont(new Font("Monospaced", Font.BOLD, 9));
			
			for (int cn = 0; cn < locCN.size(); cn++)
			{
				if(height + 12 <= (Y_A4 * page_resolution) - 50)
				{				
					String str = locCN.elementAt(cn).toString();
					
					// Text is counted at 6 dots per character. When it would fill its cell, it is
					// cut to cell width / 7 - 3 characters plus "...", so a 120-dot cell shortens
					// a 20-character name to 14.
					if (str.length() * 6 >= (X_A4 * page_resolution - 120) / locCN.size())
						str = str.substring(0, (int) ((X_A4 * page_resolution - 120) / locCN.size() / 7.0 - 3)) + "...";
					
					g.drawString(str, (int) (cn * ((X_A4 * page_resolution - 120) / locCN.size()) + 65), height + 12);
				}
			}
			
			g.setFont(new Font("Monospaced", Font.PLAIN, 9));
			
			int r = 0;
			for (; r < table.size(); r++)
			{
				Vector row = (Vector) table.elementAt(r);
				
				for (int rd = 0; rd < row.size(); rd++)
				{					
					// Row r has its baseline one line under the column names. For example, at
					// resolution 72 in landscape the limit is 544.72; with the first table at
					// height 210, rows 0 to 19 fit and row 20 ends the page.
					if((r + 1) * 16 + height + 12 <= (Y_A4 * page_resolution) - 50)
					{
						String str = row.elementAt(rd).toString();
						
						if (str.length() * 6 >= (X_A4 * page_resolution - 120) / locCN.size())
							str = str.substring(0, (int) ((X_A4 * page_resolution - 120) / locCN.size() / 7.0 - 3)) + "...";
						
						g.drawString(str, (int) (rd * ((X_A4 * page_resolution - 120) / locCN.size()) + 65), (r + 1) * 16 + height + 12);
						
						// Counted once per table, on the first cell of its last row.
						if (r + 1   == table.size() && rd == 0)
						{
							fully_typed_projects++;
						}
					}
					else
					{	
						// page is full: remember where the rest continues
						if (r < table.size())
						{	
							
							part_rows_typed = r;
							
							continues = true;
						}
						
						// Returning here leaves fully_typed_projects counting only the earlier
						// tables, so the remainder begins with this table.
						return;
					}
				}										
			}						
			
			// Moves past the name row, every data row and a 10-dot gap; for example, 3 rows
			// advance height by 90.
			height += (table_size + 2) * 16 + 10;
		}	
	}

	
	public void setColumn_names(Vector column_names)
	{
		this.column_names = column_names;
	}
	
	public Vector getColumn_names()
	{
		return this.column_names;
	}
	
	public void setData(Vector data)
	{
		this.data = data;
	}
	
	public Vector getData()
	{
		return this.data;
	}
	
	public void setPageData(Vector pageData)
	{
		this.pageData = pageData;
	}
	
	public Vector getPageData()
	{
		return this.pageData;
	}
		
	public void setKind(int kind)
	{
		this.kind = kind;
	}
	
	public int getKind()
	{
		return this.kind;
	}
	
	public void setNew_(SimpleDateFormat new_)
	{
		this.new_ = new_;
	}
	
	public SimpleDateFormat getNew_()
	{
		return this.new_;
	}
	
	private void create_header(Graphics g, String projectName)
	{
		int w = (int) (page_resolution * X_A4);
		int h = (int) (page_resolution * Y_A4);
		g.setFont(new Font("Monospaced", Font.PLAIN, 5));
		
		// horisontal lines.
		
		g.drawLine(60, HEADER_START + 10, w - 60, HEADER_START + 10);
		
		g.drawLine(60, HEADER_END + 5, w - 60, HEADER_END + 5);
		
		g.drawLine(60, HEADER_END + 25, w - 60, HEADER_END + 25);
		
		// The logo is loaded from the classpath on every paint and drawn at its natural size just
		// below the top rule.
		ImageIcon icon = new ImageIcon(getClass().getResource("/com/zenbetro/projectreports/images/logo.gif"));
		Image image = icon.getImage();
		
		g.drawImage(image, 65, HEADER_START + 13, null);
		
		g.setFont(new Font("Monospaced", Font.BOLD, 16));
		
		// The company name sits above the top rule. Title and project name share a column 200 dots
		// wide that ends at the right margin.
		g.drawString(companyName, 230, HEADER_START - 5);
		
		g.drawString(title, w - 60 - 200, HEADER_START + 35); 
		
		g.setFont(new Font("Dialog", Font.PLAIN, 11));
		
		if (projectName != null)
		{
			g.drawString(projectName, w - 60 - 200, HEADER_START + 55);
		}
		
		String current_date_str = new_.format(Calendar.getInstance().getTime());
		
		g.setFont(new Font("Monospaced", Font.PLAIN, 10));
		
		// Date, author and page number share the baseline between the two lower rules, and their
		// labels are looked up by key.
		g.drawString(current_date_str, 65, HEADER_END + 18);
		g.drawString(ResourceUtils.LB.getString("rcauthor") + ": " + userName, 230, HEADER_END + 18);
		g.drawString( ResourceUtils.LB.getString("rcpage") + "  " + page_number, w - 60 - 45, HEADER_END + 18);
	}		
	
	public void set_not_finished(boolean not_finished)
	{
		this.not_finished = not_finished;
	}		
	
	public boolean get_not_finished()
	{
		return this.not_finished; 
	}		
	
	public double get_A4_Y_dots()
	{
		return Y_A4 * this.page_resolution;
	}	
	
	public double get_A4_X_dots()
	{
		return X_A4 * this.page_resolution;
	}		
	
	public void set_page_number(int page_number)
	{
		this.page_number = page_number;
	}	
	
	public int get_page_number()
	{
		return this.page_number;
	}	
	
	public void set_page_resolution(int page_resolution)
	{
		this.page_resolution = page_resolution;
	}	
	
	public int get_page_resolution()
	{
		return this.page_resolution;
	}
	
	/**
	 * Builds the data for the next page, in the same shape as pageData, from what paint recorded,
	 * and returns null if this page was already marked last. Tables and name lists are copied
	 * while the rows inside them are shared, so trimming never alters this page's data.
	 */
	public Vector get_remainder_chronology()
	{
		if (!not_finished)
			return null;
		
		Vector column_names = (Vector) pageData.lastElement();
		Vector all_data = (Vector) pageData.firstElement();
		Vector prj_names = (Vector) all_data.lastElement();
		
		Vector column_names_clone = (Vector) column_names.clone();		
		Vector prj_names_clone = (Vector) prj_names.clone();		
		Vector all_data_clone = (Vector) all_data.clone();		
		all_data_clone.remove(all_data_clone.lastElement());
		// Clearing the clone leaves an empty Vector of the same class to receive the copied
		// tables.
		all_data_clone.clear();		
		
		Vector table_clone; 		
		
		for(int ad = 0; ad < (all_data.size() - 1); ad++)
		{
			table_clone = (Vector) (((Vector) all_data.elementAt(ad)).clone());
			all_data_clone.addElement(table_clone);
		}				
		
		all_data_clone.add(prj_names_clone);
		
		// drop the tables already printed completely
		while (fully_typed_projects > 0)
		{
			// The three lists are trimmed together so each table, name and column list stay
			// matched by index; if a list runs out, the method returns null.
			try
			{
				all_data_clone.remove(0);
				prj_names_clone.remove(0);
				column_names_clone.remove(0);
			}
			catch (Exception exc)
			{				
				return null;
			}
			
			// The counter is used up here, so a second call without a new paint removes no further
			// tables.
			fully_typed_projects--;
		}
		
		// drop the rows already printed of a partly printed table
		if (continues)
		{
			// After the loop above, the partly printed table comes first, so removing
			// part_rows_typed rows from its front leaves only the undrawn rows.
			table_clone = (Vector) all_data_clone.firstElement();
			
			while (part_rows_typed > 0)
			{
				table_clone.remove(0);
				part_rows_typed--;
			}
			continues = false;
		}
				
		// If only the name list remains, no table is left and this page is the last.
		if (all_data_clone.size() == 1)
		{
			not_finished = false;
		}
		
		// Same two-element shape as pageData, with the column names last.
		Vector pageDataClone = new Vector();
		pageDataClone.add(all_data_clone);
		pageDataClone.add(column_names_clone);			
		
		return pageDataClone;
	}
	
	/**
	 * Same scheme for the flat row list in data. Rows are copied, the rows recorded as drawn are
	 * removed from the front, and an empty result marks this page as the last.
	 */
	public Vector get_remainder_financial()
	{
		if (!not_finished)
			return null;
		
		Vector data_clone = (Vector) data.clone();
		data_clone.clear();		
		
		Vector row_clone; 		
		
		for(int d = 0; d < data.size() ; d++)
		{
			row_clone = (Vector) (((Vector) data.elementAt(d)).clone());
			data_clone.addElement(row_clone);
		}				
		
		if (continues)
		{
			while (part_rows_typed > 0)
			{
				data_clone.remove(0);
				part_rows_typed--;
			}
			continues = false;
		}
				
		if (data_clone.isEmpty())
		{
			not_finished = false;
		}
		
		return data_clone;
	}
}
