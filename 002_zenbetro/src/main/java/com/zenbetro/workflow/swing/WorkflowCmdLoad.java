/*
 * Implements the load command. selectSchema lets the user pick a stored workflow by name and
 * returns its key as a string, or "" when nothing is to be loaded. doIt passes that key to
 * SWFSecurityStore.LoadCADObjects, clears the manager's dirty flag when the load succeeds, and
 * shows an error dialog otherwise.
 */
package com.zenbetro.workflow.swing;

import com.zenbetro.cad.swing.SGraphicsManager;
import com.zenbetro.interfaces.InterfaceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class WorkflowCmdLoad extends WorkflowCmdIO
{
  static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");
  
  public WorkflowCmdLoad(SGraphicsManager manager){
    super(manager);
  }
  
  public void doIt()
  {
    try
    {
      // selectSchema never returns null, because cancel and failure both come back as "", so the
      // equals call below is safe from a null result.
      String schema = selectSchema();
      // Nothing chosen: cancelled, or the server already reported as not reachable.
      if (schema.equals(""))
        return;
      SWFSecurityStore secStore = new SWFSecurityStore(manager);
      // When the load fails, the dirty flag is left as it was.
      if( !secStore.LoadCADObjects(schema) ){
        JOptionPane.showOptionDialog(manager.getParentFrame(), 
                                     res.getString("ERR_FailedLoadWorklow"), 
                                     res.getString("ERR_Load"), 
                                     JOptionPane.YES_NO_OPTION, 
                                     JOptionPane.ERROR_MESSAGE, 
                                     null, 
                                     new Object[] {res.getString("Button_Yes_Label")},
                                     res.getString("Button_Yes_Label"));  
      }else{
        manager.clearDirty();
      }
    }
    catch(Exception ex)
    {
      // Any exception, from the dialog or from the load, is printed to standard output and shown
      // as a load failure.
      ex.printStackTrace(System.out);
      JOptionPane.showMessageDialog(manager.getParentFrame(),
                                    res.getString("ERR_FailedLoadWorklow"),
                                    res.getString("ERR_Load"),
                                    JOptionPane.ERROR_MESSAGE);
    }
  }
  
  /**
   * Returns the selected workflow's key as a string, or "" on cancel or when the server cannot be
   * reached.
   */
  protected String selectSchema()
  {
    // Bring up dialog to ask user to select schema name
    SWFSelectDialog sDlg = new SWFSelectDialog( manager.getParentFrame(),
                                                res.getString("CmdLoadWorkflow"), 
                                                null);
    InterfaceManager.centerFrameOnScreen(sDlg);
    
    JMenuItem itemDel = new JMenuItem(res.getString("SGOMenu_delete"));
    // The one-element array lets the anonymous listener replace the map it deletes from.
    final Map[] shownWfs = new Map[1];
    // The delete uses the map the list was built from, and the map is fetched again after the
    // delete so the refreshed list matches the server's current state.
    itemDel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int selIndex = sDlg.getSelectedIndex();
        deleteWorkflow(shownWfs[0], selIndex);
        Map wfs = getAvailWorkflows();
        if (wfs == null) {
          return;
        }
        shownWfs[0] = wfs;
        sDlg.initNameList( wfs.values().toArray() );
      }
    });
    // When this first fetch fails, the method returns "" before the dialog is ever shown.
    Map wfs = getAvailWorkflows();
    if (wfs == null) {
      return "";
    }
    
    sDlg.addPopupMenuItem(itemDel);
    shownWfs[0] = wfs;
    sDlg.initNameList( wfs.values().toArray() );
    
    Object workflowId = null;
    // The dialog is shown again until the user cancels or enters a name that matches a workflow.
    // The map is fetched anew on each pass, so deletes made meanwhile are taken into account. A
    // failed fetch ends the loop with workflowId still null.
    do{
      sDlg.show();
      wfs = getAvailWorkflows();
      if (wfs == null) {
        break;
      }
      workflowId = findWorkflowID(wfs, sDlg.getUserText());
    }while(sDlg.isOK() && workflowId == null);
    sDlg.dispose();
    if(workflowId == null)
      workflowId = "";
    
    // For example, choosing OK on a name mapped to key 7 returns "7". Cancel returns "", and so
    // does OK when the last fetch failed.
    return sDlg.isOK()?workflowId.toString():"";
  }
}
