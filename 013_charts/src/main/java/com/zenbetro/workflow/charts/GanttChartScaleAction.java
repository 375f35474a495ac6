package com.zenbetro.workflow.charts;

import com.zenbetro.business.TimeInterval;
import com.zenbetro.business.charts.GanttChart;
import com.zenbetro.ui.Updateable;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Opens the scale dialog preset with the chart's current major or minor scale, and applies the
 * chosen interval to the chart model.
 */
public class GanttChartScaleAction extends ServerAccessCheckTreeAction
{


  /**
   * <code>true</code> to set minor scale, or <code>false</code> to set major scale.
   */
  private boolean minorScale;
  

  /**
   * The dialog which allows to change major or minor scale settings.
   */
  private ScaleChooserDialog dialog;
  

  /**
   * The chart updateables.
   */
  private Updateable[] updateables;
  
  
  /** The chart classes which are accepted by this action. */
	private static Class[] acceptTypes = new Class[] { GanttChart.class };
	

  /**
   * Creates new Action.
   * @param name Is the name of Action.
   * @param icon Is the Action icon.
   * @param dialog The non-null updateable dialog to set major scale.
   * @param timer to check connection.
   */
  public GanttChartScaleAction( String name, 
                                Icon icon,
                                ScaleChooserDialog dialog,
                                RegetTimerTask timer)
  {
    // The short form always configures the major scale.
    this(name, icon, dialog, timer, false);
    
  }


	/**
	 * Creates new Action.
	 * @param name Is the name of Action.
	 * @param icon Is the Action icon.
   * @param dialog The non-null dialog to set minor or major scale.
   * @param timer to check connection.
   * @param minorScale true to configure minor scale, 
   * or false to configure major scale.
	 */
	public GanttChartScaleAction( String name,
												        Icon icon,
                                ScaleChooserDialog dialog,
												        RegetTimerTask timer,
                                boolean minorScale)
	{
		super(name, icon, acceptTypes);
		// The dialog is checked after super because the super call must come first. A null dialog
		// is rejected here so performCustomAction never has to test it.
		if (dialog == null)
		{
			throw new IllegalArgumentException("Dialog is null.");
		}
    this.dialog = dialog;
    this.minorScale = minorScale;
		putValue(SHORT_DESCRIPTION, name);
		setTimerTask(timer);
		setCheckConnection(false);
	}
	

  /**
   * Set updateables for this action.
   * @param value is the array of updateblels to set.
   */  
  public void setUpdateables(Updateable[] value)
  {
    updateables = value;
  }
  

  /**
   * Returns updateables of this action.
   * @return updateables of this action.
   */  
  public Updateable[] getUpdateables()
  {
    return updateables;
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
      TimeInterval value;
      if (minorScale)
      {
        value = target.getModel().getMinorScale();
      }
      else
      {
        value = target.getModel().getMajorScale();
      }
      dialog.setInitialTimeInterval(value);
			dialog.pack();
			dialog.setLocationRelativeTo(dialog.getParent());
			dialog.show();
			// The model changes only when the dialog reports a chosen interval. Otherwise the
			// action leaves the chart untouched.
			if (dialog.hasChosenTimeInterval())
      {
        if (!minorScale)
        {
          // All hidden columns are shown again before a new major scale is set. A minor scale
          // change leaves columns as they are.
          if (target.hasHiddenColumns())
          {
            target.showAllColumns();
          }
			    target.getModel().setMajorScale(dialog.getChosenTimeInterval());
        }
        else
        {
          target.getModel().setMinorScale(dialog.getChosenTimeInterval());
        }
        // The updateables array may be null and may hold null entries, which are skipped. Each
        // updateable receives the original target object.
        if (updateables != null)
        {
        	for (int i = 0; i < updateables.length; i++)
        	{
        		if (updateables[i] != null)
        		{
        			updateables[i].update(t);
        		}
        	}
        }
      }
		}
	}


}
