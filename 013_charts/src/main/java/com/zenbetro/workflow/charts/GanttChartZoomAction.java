package com.zenbetro.workflow.charts;

import com.zenbetro.business.charts.GanttChart;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class GanttChartZoomAction extends ServerAccessCheckTreeAction
{


  /** The <code>double</code> zoom to set. Always positive. */
  private double zoom;

  
  /** The chart classes which are accepted by this action. */
	private static Class[] acceptTypes = new Class[] { GanttChart.class };

	/**
	 * Creates new Action.
	 * @param name Is the name of Action.
	 * @param icon Is the Action icon.
   * @param zoom is the double positive zoom to set.
   * @param timer to check connection.
	 */
	public GanttChartZoomAction( String name,
												       Icon icon,
                               double zoom,
												       RegetTimerTask timer)
	{
		super(name, icon, acceptTypes);
    // Zoom must lie between 1/1024 and 1024. This also rejects zero and negative values.
    if (zoom < 1.0 / 1024.0)
    {
      throw new IllegalArgumentException("Too small or negative zoom.");
    }
    if (zoom > 1024)
    {
      throw new IllegalArgumentException("Too large zoom.");
    }
    this.zoom = zoom;
		putValue(SHORT_DESCRIPTION, name);
		setTimerTask(timer);
		setCheckConnection(false);
	}
	

  /**
   * Performs Action.
   * @param e Is the given Action event.
   */
	protected void performCustomAction (ActionEvent e)
	{
		Object t = getValue ("com.zenbetro.ui.BaseAction.target");
		if (super.accept(t))
		{
      GanttChart target = (GanttChart) t;
      // The zoom multiplies the current coefficient, so it is relative: applying 0.5 twice to 1.0
      // gives 0.25. The resulting coefficient is not bounded.
      target.getSettings().setDisplayScaleCoefficient( 
        target.getSettings().getDisplayScaleCoefficient() * zoom);
		}
	}

	
}
