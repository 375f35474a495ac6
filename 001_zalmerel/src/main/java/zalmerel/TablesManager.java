/*
 * Fills a Swing table with one row per Task in five columns: a colour indicator icon chosen by
 * SimpleManipulation from the start and final dates, then the name, project name and the two
 * formatted dates. A null list clears the table.
 */
package zalmerel;

import com.zenbetro.workflow.baseobjects.Task;

import comparator.SimpleManipulation;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class TablesManager {

  /**
   * Resolved once on first use to locate icon resources; classForName turns ClassNotFoundException
   * into NoClassDefFoundError.
   */
  static Class tablesManagerClass;

  public static void setTasksList(Vector datas, JTable theTable){
      DefaultTableModel theModel = (DefaultTableModel)theTable.getModel();
      if (datas==null){
        theModel.setRowCount(0);
        return;
      }
      // The row count is set first so setValueAt can write every cell; the model needs at least
      // five columns.
      theModel.setRowCount(datas.size());
      int pos;

      for (int i=0;i<datas.size();i++){
        Task t = (Task)datas.get(i);
        pos=0;
        String icon_url = SimpleManipulation.getColorIndicator(t.getStartDate(),t.getFinalDate());
        theModel.setValueAt(new ImageIcon((tablesManagerClass == null ? (tablesManagerClass = classForName("zalmerel.TablesManager")) : tablesManagerClass).getResource(icon_url)), i, pos++);
        theModel.setValueAt(t.getName(), i, pos++);
        theModel.setValueAt(t.getProjectName(), i, pos++);
        theModel.setValueAt(SimpleManipulation.displayDate(t.getStartDate()), i, pos++);
        theModel.setValueAt(SimpleManipulation.displayDate(t.getFinalDate()), i, pos++);
     }
  }
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
