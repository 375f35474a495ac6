/*
 * Manages the organization editor. It registers the delete, save and load commands, creates a root
 * department when the base pane is built, and tracks that root. The current root cannot be
 * deleted; when it is replaced, the old root becomes deletable again and is sent a DELETE_OBJECT
 * event.
 */
package com.zenbetro.workflow.swing;

import com.zenbetro.cad.CADObject;
import com.zenbetro.cad.FactoryManager;
import com.zenbetro.cad.swing.SGContainer;
import com.zenbetro.cad.swing.SGEvent;
import com.zenbetro.cad.swing.SGraphicsManager;
import com.zenbetro.workflow.OrgDepartment;
import com.zenbetro.workflow.OrgStaffManager;

public class SOrgManager extends SGraphicsManager {
  /**
   * Set by setRootOrg and reset to null by clearManager.
   */
  private SOrgObject rootOrg;

  public SOrgManager(String factoryName) {
    super(factoryName);
    registerCommand("delete",new SOrgManagerCmdDelete(this));
    registerCommand("saveOrganization",new OrganizationCmdSave(this));
    registerCommand("loadOrganization",new OrganizationCmdLoad(this));
  }

  /**
   * The root department is created through the factories named by this manager's factory name,
   * placed at (25,25), added to the active pane and announced as a new "SGObject" with an old
   * value of null.
   */
  protected void createBasePane(SGContainer baseContainer) {
    super.createBasePane(baseContainer);

    // create new Root Organization!
    try {
      FactoryManager fM=FactoryManager.getInstance();
      CADObject cadObj=fM.getCADFactory(getFactory()).instantiate("Container.Org.Department");
      SOrgObject obj=(SOrgObject)fM.getGraphFactory(getFactory()).instantiate(cadObj);
      obj.setManager(this);
      obj.createStop(25,25);
      getActivePane().addSGObject(obj);
      getActivePane().adjustDimenision(obj,1);

      firePropertyChange("SGObject",null,obj);
      // This must run before rootOrg is read on the next lines.
      setRootOrg(obj);
      // dodac jednostke organizacyjna do listy jednostek w OrgStaffManager
      OrgStaffManager orgStaffM=OrgStaffManager.getInstance();
      OrgDepartment orgDep=(OrgDepartment)rootOrg.getCADObject();
      orgDep.setOrganizationID(orgDep.getOrganizationID());
      orgStaffM.addDepartment(orgDep);
    }catch(Exception ex) { ex.printStackTrace(System.out); }
  }

  /**
   * The root reference is dropped without posting a delete event to it.
   */
  public void clearManager() {
    super.clearManager();
    rootOrg=null;
  }

  public SOrgObject getRootOrg() {
    return rootOrg;
  }
  /**
   * The previous root becomes deletable again and is sent an SGEvent of type DELETE_OBJECT. A null newRoot
   * throws NullPointerException.
   */
  public void setRootOrg(SOrgObject newRoot) {
    if(rootOrg!=null) {
      rootOrg.setDelEnable(true);
      postMessage(new SGEvent(SGEvent.DELETE_OBJECT,1,rootOrg));
    }
    // The old root is handled before the reference is replaced, so the event reaches the previous
    // object.
    rootOrg=newRoot;
    rootOrg.setDelEnable(false);
  }
}
