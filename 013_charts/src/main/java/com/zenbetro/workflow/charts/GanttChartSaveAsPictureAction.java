package com.zenbetro.workflow.charts;

import com.zenbetro.business.charts.GanttChart;
import com.zenbetro.interfaces.PrintLogoPanel;
import com.zenbetro.workflow.manager.EmployeeUI;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Save as picture action specific for gantt chart.
 * 
 */
public class GanttChartSaveAsPictureAction extends SaveAsPictureAction
{


	/**
	 * Creates new Action.
	 * @param name Is the name of Action.
	 * @param icon Is the Action icon.
	 * @param owner Is parent frame for dialogs.
	 * @param timer to check connection.
	 */
	public GanttChartSaveAsPictureAction( String name,
												                Icon icon,
												                Frame owner,
												                RegetTimerTask timer)
	{
		super(name, icon, owner, timer);
		setCheckConnection(true);
	}
	

	/**
	 * Performs Action.
	 * @param e Is the given Action event.
	 */
	protected void performCustomAction (ActionEvent e)
	{                                 
		// Only a GanttChart target is handled. Any other target returns here, before the look and
		// feel is changed, so there is nothing to restore.
		Object target = getValue ("com.zenbetro.ui.BaseAction.target");
		if (!(target instanceof GanttChart))
		{
			return;
		}
		// get user interface from timer task
		Object ui = getTimerTask().getLoginDialog().getUserInterface();
		// check user interface type
		if (!(ui instanceof EmployeeUI))
		{
			return;
		}
		EmployeeUI eUI = (EmployeeUI) ui;
		// remember old look and feel
    LookAndFeel lnf = UIManager.getLookAndFeel();
		// This stays null until the hidden dialog exists, so the finally block disposes only a
		// dialog that was actually created.
		JDialog d = null;
		try
		{
			// set cross-platform look-n-feel
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
      // header
      final PrintLogoPanel panel = new PrintLogoPanel();
      String description = Messages.getString("GanttChartSaveAsPictureAction.Gantt_chart_1"); //$NON-NLS-1$
      String header = Messages.getString("GanttChartSaveAsPictureAction.Project_2"); //$NON-NLS-1$
      // The project name is taken from the model's root task and shown in the header of the hidden
      // print dialog.
      String project = ((GanttChart) target).getModel().getRootTask().getName();
      // create gantt chart
      GanttChart chart = new GanttChart((GanttChart) target)
      {
        protected int getLogoHeight()
        {
          return panel.getPreferredSize().height;
        }
        
        // The logo is sized to the width of the whole chart from calcTotalSize, not to a page
        // width, so it spans the full picture.
        protected void printLogo (Graphics g, 
                                  PageFormat pageFormat,
                                  int pageIndex,
                                  double zoom)
        {
          // set page number
          panel.setPageNumber(evaluatePageExpression());
          // set size
          panel.setSize( new Dimension( calcTotalSize().width, 
                                        panel.getPreferredSize().height));
          // refresh texts
          panel.RefreshTexts();
          // print logo
          panel.print(g);
        }
      };
      d = PrintUtils.createHiddenPrintDialog( panel, chart, eUI, description, 
                                              header, project);
      // save as picture
			putValue ("com.zenbetro.ui.BaseAction.target", chart);
      // The image takes the total chart size, so the entire chart is captured rather than a single
      // page.
      setImageSize(chart.calcTotalSize());
			// The decorated copy is the target only for this call. The original chart is put back
			// right after it.
			super.performCustomAction (e);
			// put old target
			putValue ("com.zenbetro.ui.BaseAction.target", target);
		}
		// catch exception if any
		catch (Exception e2)
		{
			e2.printStackTrace();
		}
		// final
		finally
		{
			// put old target
			putValue ("com.zenbetro.ui.BaseAction.target", target);
			// if dialog is used
			if (d != null)
			{
				// dispose dialog
				d.dispose();
				d = null;
				// collect garbage
				System.gc();
			}
			// set old look and feel
			try
			{
  			// The previous look and feel is restored even after a failure. Its own exception is
  			// caught here so it cannot escape the finally block.
  			UIManager.setLookAndFeel(lnf);
      }
      catch (Exception e3)
      {
        e3.printStackTrace();
      }
		}
	}   
	
	
  /**
   * Returns true if <code>objectToCheck</code> is accepted by Action.
   * Should be overriden by concrete actions.
   * @param objectToCheck is the given object.
   * @return true if <code>objectToCheck</code> is accepted by Action,
   *  false - otherwise.
   */
	public boolean accept (Object objectToCheck)
	{
    // Any GanttChart is accepted.
    return objectToCheck instanceof GanttChart;
	}

	
}
