package zalmerel;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

/**
 * Read-only model of a task table filled by TablesManager.setTasksList: column 0 holds the status
 * icon, the other columns text.
 */
public class TaskTableModel extends DefaultTableModel {

  public TaskTableModel() {
  }

  public Class getColumnClass(int column) {
    if (column == 0)
      return ImageIcon.class;
    return String.class;
  }

  public boolean isCellEditable(int row, int column) {
    return false;
  }
}
