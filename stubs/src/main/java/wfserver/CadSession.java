package wfserver;

import java.rmi.RemoteException;
import java.util.HashMap;

import com.zenbetro.organization.structure.Organization;
import com.zenbetro.workflow.manager.CadUI;
import com.zenbetro.workflow.templates.OrgHolder;
import com.zenbetro.workflow.templates.WFHolder;
import com.zenbetro.workflow.templates.WFTemplate;

/**
 * Replacement of the workflow server (not the real one): the designer's session (CadLogin).
 * The organization and the workflows it saves, with their geometry, are what the other
 * programs read. Every call needs "cad.wf.load".
 */
public class CadSession extends Session implements CadUI {
    CadSession(ServerData data, String orgID, String userName) {
        super(data, orgID, userName);
    }

    public HashMap GetAllWFs() throws RemoteException {
        check("cad.wf.load");
        return data.workflowNames(null);
    }

    public void deleteWF(Integer wfID) throws RemoteException {
        check("cad.wf.load");
        data.deleteWorkflow(wfID.intValue());
    }

    public void SaveOrg(Organization org, String geometry) throws RemoteException {
        check("cad.wf.load");
        data.saveOrganization(org, geometry);
    }

    /** The organization with its geometry; null while no geometry is stored. */
    public OrgHolder LoadOrg() throws RemoteException {
        check("cad.wf.load");
        synchronized (data) {
            return data.orgGeometry == null ? null : new OrgHolder(data.org, data.orgGeometry);
        }
    }

    public void SaveWF(WFTemplate wf, String geometry) throws RemoteException {
        check("cad.wf.load");
        data.saveWorkflow(wf, geometry);
    }

    public WFHolder LoadWF(int wfID) throws RemoteException {
        check("cad.wf.load");
        ServerData.Workflow w = data.getWorkflow(wfID);
        return w == null ? null : new WFHolder(w.template, w.geometry);
    }
}
