package com.zenbetro.cad.swing;

public class ManagerCmdDeleteObj extends ManagerCmd {

  public ManagerCmdDeleteObj(SGraphicsManager manager) {
    super(manager);
  }

  public void doIt() {
    // only if single element or multiple elements => Are you sure?
    SGraphicsObject objToDel = null;
    com.zenbetro.cad.swing.SelectionModel select = manager.getSelectionManager();
    int cnt = select.count();
    // With two or more selected objects, objToDel stays null when the dialog is shown.
    switch (cnt) {
      case 0: // nothing to do
        return;
      case 1: // get the single object
        objToDel = select.get(0);
    }

    if (manager.showDeleteConfirmDialog(objToDel)) {
      deleteAll();
    }
  }

  protected void deleteAll() {
    SelectionModel selection = manager.getSelectionManager();
    for (int i = selection.count() - 1; i >= 0; --i) {
      // iterate backwards, the selection may shrink while deleting
      if (selection.count() >= i + 1) {
        // Each deletion is posted as an event rather than performed here.
        manager.postMessage(new SGEvent(SGEvent.DELETE_OBJECT, 1, selection.get(i)));
      }
    }
  }
}
