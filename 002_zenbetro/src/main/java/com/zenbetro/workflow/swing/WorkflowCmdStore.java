/*
 * Implements the save command. selectSchema shows the stored workflows with the current CAD
 * object's name prefilled and lets the user type or pick a name. It returns a two-element list of
 * that name and the key of a workflow with the same name, or Integer -1 when none exists. doIt
 * hands that list to SWFSecurityStore.SaveCADObjects and clears the manager's dirty flag on
 * success.
 */
package com.zenbetro.workflow.swing;

import com.zenbetro.cad.swing.SGraphicsManager;
import com.zenbetro.interfaces.InterfaceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class WorkflowCmdStore extends WorkflowCmdIO
{
  static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");
  
  public WorkflowCmdStore(SGraphicsManager manager){
    super(manager);
  }
  
  public void doIt()
  {
    try
    {
      //Get the schema name to use.
      Object schema = selectSchema();
      // Nothing chosen: cancelled, or the server already reported as not reachable.
      if (schema == null)
        return;
      SWFSecurityStore secStore = new SWFSecurityStore(manager);
      // When the save fails, the dirty flag stays set, so the drawing still counts as unsaved.
      if( !secStore.SaveCADObjects(schema) ){
        JOptionPane.showOptionDialog(manager.getParentFrame(), 
                                     res.getString("ERR_FailedSaveWorkflow"), 
                                     res.getString("ERR_Save"), 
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
      ex.printStackTrace(System.out);
      JOptionPane.showMessageDialog(manager.getParentFrame(), res.getString("ERR_FailedSaveWorkflow"),
                                    res.getString("ERR_Save"), JOptionPane.ERROR_MESSAGE);
    }
  }
  
  /**
   * Returns null on cancel, on an empty name, or when the first fetch fails. Otherwise it returns
   * [name, key]. For example, a new name "Orders" gives ["Orders", -1], and an existing "Orders"
   * under key 4 gives ["Orders", 4].
   */
  protected ArrayList selectSchema()
  {
    // Bring up dialog to ask user to enter a schema name.
    SWFSelectDialog sDlg = new SWFSelectDialog( manager.getParentFrame(),
                                              res.getString("CmdSaveWorkflow"), 
                                              null);
    InterfaceManager.centerFrameOnScreen(sDlg);

    // show list of possible schemas
    JMenuItem itemDel = new JMenuItem(res.getString("SGOMenu_delete"));
    final Map[] shownWfs = new Map[1];
    itemDel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int selIndex = sDlg.getSelectedIndex();
        // The index belongs to the list shown, so the delete uses the map that list was built from.
        deleteWorkflow(shownWfs[0], selIndex);
        Map wfs = getAvailWorkflows();
        if (wfs == null) {
          return;
        }
        shownWfs[0] = wfs;
        sDlg.initNameList( wfs.values().toArray() );
      }
    });
    // When this first fetch fails, the method returns null without showing the dialog.
    Map wfs = getAvailWorkflows();
    if (wfs == null) {
      return null;
    }
    
    sDlg.addPopupMenuItem(itemDel);
    shownWfs[0] = wfs;
    sDlg.initNameList( wfs.values().toArray() );
    // Prefills the name field with the name of the CAD object in the main pane.
    sDlg.initUserText( manager.getMainPane().getContainer().getCADObject().getName() );
    
    sDlg.show();
    
    // Destroy the window
    sDlg.dispose();

    // The dialog's result is still readable after dispose, so OK and the typed text are checked
    // here.
    if (!sDlg.isOK())
      return null;
    
    String userInput = sDlg.getUserText();
    if (userInput.equals("")) {
      return null;
    }

    // The map is fetched again, so a workflow deleted or created while the dialog was open is
    // matched against the current list. If this fetch fails, wfs is null and findWorkflowID
    // returns null, so the name is saved with key -1.
    wfs = getAvailWorkflows();
    
    Object workflowId = findWorkflowID(wfs, userInput);
    if (workflowId == null)
      workflowId = new Integer(-1);
    ArrayList ret = new ArrayList();
    ret.add(userInput);
    ret.add(workflowId);
    return ret;
  }
}
