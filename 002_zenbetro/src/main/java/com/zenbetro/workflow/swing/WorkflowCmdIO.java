/*
 * Provides the server-facing helpers that the workflow load and store commands share.
 * getAvailWorkflows fetches a map of workflow keys to names through the CadUI held by the
 * ServerManager singleton. findWorkflowID and deleteWorkflow then work on that map. A failure is
 * reported in a dialog and turned into a null result or an early return, so callers only need to
 * test for null. Callers fetch the map first and pass that same map to the other two methods.
 */
package com.zenbetro.workflow.swing;

import com.zenbetro.cad.swing.ManagerCmd;
import com.zenbetro.cad.swing.SGraphicsManager;
import com.zenbetro.workflow.ServerManager;
import com.zenbetro.workflow.manager.CadUI;

import java.rmi.RemoteException;
import java.security.AccessControlException;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public abstract class WorkflowCmdIO extends ManagerCmd
{
  /**
   * Subclasses declare their own static res from the same bundle name, which hides this one inside
   * their code.
   */
  static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");
  
  public WorkflowCmdIO(SGraphicsManager manager){
    super(manager);
  }
  
  /**
   * Returns null when there is no CadUI, and also when the fetch throws, after showing a dialog.
   * An access-control failure gets its own message, and every other exception is reported as no
   * connection to the server.
   */
  protected Map getAvailWorkflows() {
    ServerManager sM = ServerManager.getInstance();
    CadUI cadUI = sM.getCadUI();
    if (cadUI == null) {
      return null;
    }
    
    HashMap wfMap = null;
    try{
      wfMap = cadUI.GetAllWFs();
    }catch(AccessControlException e){
      // Only one button is passed, so the dialog just acknowledges the error, even though the
      // option type is YES_NO_OPTION.
      JOptionPane.showOptionDialog(manager,
                                   res.getString("ERR_AccessDenied"), 
                                   res.getString("ERR_Access"),
                                   JOptionPane.YES_NO_OPTION, 
                                   JOptionPane.ERROR_MESSAGE, 
                                   null, 
                                   new Object[] {res.getString("Button_Yes_Label")},
                                   res.getString("Button_Yes_Label"));  
      return null;
    }catch(Exception e){
      JOptionPane.showOptionDialog(manager, 
                                   res.getString("ERR_NoConnectionServer"), 
                                   res.getString("ERR_Access"),
                                   JOptionPane.YES_NO_OPTION, 
                                   JOptionPane.ERROR_MESSAGE, 
                                   null, 
                                   new Object[] {res.getString("Button_Yes_Label")},
                                   res.getString("Button_Yes_Label"));  
      e.printStackTrace();
      return null;
    }
    return wfMap;
  }
  
  /**
   * Does a linear search for the first key whose name equals userInput. Returns null for a null
   * map or when no name matches. When two workflows share a name, the map's iteration order
   * decides which key is returned.
   */
  protected Object findWorkflowID(Map wfMap, String userInput) {
    Object workflowId = null;
    if (wfMap == null) {
      return null;
    }
    Object[] keys = wfMap.keySet().toArray();
    for(int i=0; i<keys.length; i++){
      if (wfMap.get(keys[i]).equals(userInput))
      {
        workflowId = keys[i];
        break;
      }
    }
    
    return workflowId;
  }
  
  /**
   * selIndex is a position in the list of names the dialog was built from, so the same map's
   * keySet and values must keep the same order. For example, index 2 picks the third key and the
   * third name. An index outside the range does nothing, such as -1 when nothing is selected.
   */
  protected void deleteWorkflow(Map wfMap, int selIndex) {
    ServerManager sM = ServerManager.getInstance();
    CadUI cadUI = sM.getCadUI();
    if (cadUI == null) {
      return;
    }
    
    try{
      Object[] keyArr = wfMap.keySet().toArray();
      if (selIndex >= 0 && selIndex < keyArr.length) {
        // OK, the name is in the list.
        String delMes = new StringBuffer(res.getString("WF_Delete1Object"))
                                        .append(" \"")
                                        .append(wfMap.values().toArray()[selIndex])
                                        .append("\" ?").toString();
        String delCap = res.getString("WF_DeleteCaption");
        
        // The Yes label is the first option, so choosing it returns 0, which equals YES_OPTION.
        // Closing the dialog or choosing No skips the delete.
        if (JOptionPane.showOptionDialog(manager,
                                         delMes, 
                                         delCap, 
                                         JOptionPane.YES_NO_OPTION, 
                                         JOptionPane.QUESTION_MESSAGE, 
                                         null, 
                                         new Object[] {res.getString("Button_Yes_Label"), 
                                                       res.getString("Button_No_Label")},
                                         res.getString("Button_Yes_Label")) == JOptionPane.YES_OPTION)
        {
          cadUI.deleteWF( (Integer) keyArr[selIndex] );
        }
      }
    }catch(RemoteException ex){
      JOptionPane.showMessageDialog(manager, 
                                    res.getString("ERR_NoConnectionServer"), 
                                    res.getString("ERR_Access"), 
                                    JOptionPane.ERROR_MESSAGE);
      ex.printStackTrace();
    }catch(AccessControlException ex){
      JOptionPane.showMessageDialog(manager, 
                                    res.getString("ERR_AccessDenied"), 
                                    res.getString("ERR_Access"), 
                                    JOptionPane.ERROR_MESSAGE);
    }catch(Exception ex){
      // Any other exception is only printed, for example a ClassCastException when a key is not an
      // Integer.
      ex.printStackTrace();
    }    
  }
  
}
