package com.zenbetro.workflow.charts;

import com.zenbetro.business.charts.GanttChart;
import com.zenbetro.ui.Updateable;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Shows every hidden column of a gantt chart, then notifies an optional single updateable.
 */
public class GanttChartShowAllColumnsAction extends ServerAccessCheckTreeAction
{


  /**
   * The chart classes which are accepted by this action.
   */
	private static Class[] acceptTypes = new Class[] { GanttChart.class };


  /**
   * The chart updateable.
   */
  private Updateable updateable;


  /**
   * Creates new Action.
   * @param name Is the name of Action.
   * @param icon Is the Action icon.
   * @param timerTask to check connection.
   */
  public GanttChartShowAllColumnsAction(String name, Icon icon, 
                                        RegetTimerTask timerTask)
  {
    // Without an updateable, no notification follows the action.
    this(name, icon, timerTask, null);
  }


  /**
   * Creates new Action.
   * @param name Is the name of Action.
   * @param icon Is the Action icon.
   * @param timerTask to check connection.
   * @param updateable update which will be performed if not <code>null</code>.
   */
  public GanttChartShowAllColumnsAction(String name, Icon icon, 
                                        RegetTimerTask timerTask,
                                        Updateable updateable)
  {
    super(name, icon, acceptTypes);
  	putValue(SHORT_DESCRIPTION, name);
  	setTimerTask(timerTask);
  	setCheckConnection(false);
    this.updateable = updateable;
  }


  /**
   * Set updateable for this action.
   * @param value is the updateblel to set.
   */  
  public void setUpdateable(Updateable value)
  {
    updateable = value;
  }
  

  /**
   * Returns updateable of this action.
   * @return updateable of this action.
   */  
  public Updateable getUpdateable()
  {
    return updateable;
  }
  
  
  /**
   * Performs Action.
   * @param e Is the given Action event.
   */
	protected void performCustomAction (ActionEvent e)
	{
		Object t = getValue ("com.zenbetro.ui.BaseAction.target");
    // check given object
    if (!(t instanceof GanttChart))
    {
      return;
    }
    GanttChart gantt = (GanttChart) t;
    // action
    gantt.showAllColumns();
    // update
    if (updateable != null)
    {
      // A null updateable means the columns are shown with no further update.
      updateable.update(t);
    }
	}


  /**
   * Returns <code>true</code> if and only if given
   * <code>objectToCheck</code> can be accepted
   * by this action, <code>false</code> otherwise.
   * @param objectToCheck is an object to check.
   * @return true if given object can be accepted,
   * false otherwise.
   */
  public boolean accept(Object objectToCheck)
  {
    // The result is true only for a gantt chart that currently has hidden columns. Any other
    // object, including null, gives false.
    boolean result = false;
    // check super part if any
    if (super.accept(objectToCheck))
    {
      // get chart
      GanttChart gantt = (GanttChart) objectToCheck;
      // check columns state
      result = gantt.hasHiddenColumns();
    }
    // return result
    return result;
  }


}
