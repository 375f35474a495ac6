/*
 * Deletes the current selection by posting a DELETE_OBJECT event to the manager for each selected
 * object that is not a link, walking the selection from last to first.
 */
package com.zenbetro.workflow.swing;

import com.zenbetro.cad.swing.ManagerCmdDeleteObj;
import com.zenbetro.cad.swing.SGEvent;
import com.zenbetro.cad.swing.SGLink;
import com.zenbetro.cad.swing.SGraphicsManager;
import com.zenbetro.cad.swing.SGraphicsObject;
import com.zenbetro.cad.swing.SelectionModel;

/** SO
 * This is the command that deletes all globally selected objects
 * in given SGraphicsManager.
 */
public class SOrgManagerCmdDelete extends ManagerCmdDeleteObj {

  public SOrgManagerCmdDelete( SGraphicsManager mgr ) {
    super( mgr );
  }

  protected void deleteAll() {
    SelectionModel sm = manager.getSelectionManager();
    for( int i=sm.count()-1; i>=0; i-- ) {
      // Each delete can take further entries out of the selection, so the index is checked against
      // the current count before it is read.
      if( sm.count()>=i+1 ) {
        SGraphicsObject ob = (SGraphicsObject)sm.get(i);
        if( !( ob instanceof SGLink )  ) {
          manager.postMessage( new SGEvent( SGEvent.DELETE_OBJECT, 1, ob ) );
        }
      }
    }
  }
}
