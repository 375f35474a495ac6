package com.zenbetro.workflow.charts;

import com.zenbetro.business.charts.GanttChart;
import com.zenbetro.ui.ViewProvider;

import java.awt.Component;

import javax.swing.Icon;

/** 
 * The gantt chart view provider implementation.
 */
public class GanttChartViewProvider implements ViewProvider
{


  /**
   * The gantt chart icon.
   */
  private Icon icon;


  /**
   * Creates new gantt chart view provider.
   */
  public GanttChartViewProvider()
  {
    // Set icons.
    icon = new GanttChartIcon();
  }
  
  
  /**
   * Returns an object's view as a component or
   * null if there is no registered view for such type.
   * @param object to get view for.
   * @return The object's view as a component.
   */
  public Component getComponent (Object object)
  {
    // The result stays null for null and for every type other than ProjectHolder and GanttChart.
    Component result = null;
    // check whether object is an instance of ProjectHolder
    if (object instanceof ProjectHolder)
    {
      ProjectHolder projectHolder = (ProjectHolder) object;
      // Get gantt chart property and process it again.
      Object ganttChart = projectHolder.getValue (
        "com.zenbetro.workflow.charts.GanttChart");
      // The holder's chart property goes through this same method again. A missing value or one of
      // another type gives null, and a nested ProjectHolder is unwrapped again.
      result = getComponent (ganttChart);
    }
    // check whether object is an instance of GanttChart
    else if (object instanceof GanttChart)
    {
      GanttChart ganttPanel = (GanttChart) object;
      result = ganttPanel;
    }
    // return the result of processing
    return result;
  }

  
  /**
   * Returns an icon which is associated with requested object
   * as a component or null if there is no associated icon.
   * @param object to get icon for.
   * @return The an icon that is associated with object.
   */
  public Icon getIcon (Object object)
  {
    // The same icon is returned for every object, including null.
    return icon;
  }


  /**
   * Returns a name which is associated with object
   * as a component or null if there is no associated name.
   * @param object to get name for.
   * @return The name associated with object.
   */
  public String getName (Object object)
  {
    // The name and the tip below never depend on the given object.
    return Messages.getString("GanttChartViewProvider.Gantt_chart_TabName_1"); //$NON-NLS-1$
  }


  /**
   * Returns a tip which is associated with object
   * as a component or null if there is no associated tip.
   * @param object to get name for.
   * @return The tip associated with object.
   */
  public String getTip (Object object)
  {
    return Messages.getString("GanttChartViewProvider.Gantt_chart_ToolTip_2"); //$NON-NLS-1$
  }


}
