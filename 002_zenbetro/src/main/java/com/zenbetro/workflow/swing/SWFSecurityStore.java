/*
 * Saves and loads a workflow diagram through the remote CadUI interface. On save, the model tree
 * and the graphic tree are written to a temporary XML file, read back as a UTF-8 string and
 * deleted, and the string is sent with a WFTemplate built from the model's states and transitions.
 * On load, the returned holder supplies that XML, which is parsed to rebuild the model and graphic
 * objects, and its WFTemplate then overwrites state attributes and transition group names. The wfT
 * field links the steps: each public entry point sets it before the matching store or load helper
 * uses it.
 */
package com.zenbetro.workflow.swing;

import com.zenbetro.cad.CADObject;
import com.zenbetro.cad.CADObjectFactory;
import com.zenbetro.cad.CADObjectManager;
import com.zenbetro.cad.FactoryManager;
import com.zenbetro.cad.swing.SCADSaverXML;
import com.zenbetro.cad.swing.SGraphicsManager;
import com.zenbetro.workflow.OrgB2B;
import com.zenbetro.workflow.OrgStaffManager;
import com.zenbetro.workflow.ServerManager;
import com.zenbetro.workflow.WFFactory;
import com.zenbetro.workflow.WFState;
import com.zenbetro.workflow.WFTransition;
import com.zenbetro.workflow.WFTransitionGroup;
import com.zenbetro.workflow.baseobjects.InLinks;
import com.zenbetro.workflow.baseobjects.Link;
import com.zenbetro.workflow.baseobjects.OutLinks;
import com.zenbetro.workflow.baseobjects.State;
import com.zenbetro.workflow.manager.CadUI;
import com.zenbetro.workflow.templates.WFHolder;
import com.zenbetro.workflow.templates.WFTemplate;
import com.zenbetro.workflow.templates.WorkflowDoesNotDefineStartStatesException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import xmlparser.NodeShell;
import xmlparser.XMLServer;

public class SWFSecurityStore extends SCADSaverXML {
    /**
     * Supplies the localized error texts shown when saving fails.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");

    /**
     * Template being saved or loaded; SaveCADObjects creates it and LoadCADObjects takes it from
     * the server before storeWFTemplate or loadWFTemplate read it.
     */
    protected WFTemplate wfT;

    //----------------------------------------------------------------------------
    public SWFSecurityStore(SGraphicsManager m) {
        super(m);
    }

    //----------------------------------------------------------------------------
    public boolean SaveCADObjects(Object params) {
        // params must be an ArrayList holding the name String at index 0 and an Integer id at
        // index 1.
        if (params == null)
            return false;

        ArrayList arrayParams = (ArrayList) params;
        String name = (String) arrayParams.get(0);
        int id = ((Integer) arrayParams.get(1)).intValue();
        
        CADObjectFactory cadF = WFFactory.getInstance();
        DefaultMutableTreeNode modelRoot = cadF.getCADManager().getTreeRoot();
        // Model objects come from the WFFactory manager and graphic objects from the inherited
        // manager.
        DefaultMutableTreeNode graphicRoot = manager.getGraphObjectsTree(null, null);

        // Добавляем в Template все объекты
        if (id == -1) {
            wfT = new WFTemplate(name);
        } else {
            wfT = new WFTemplate(id, name);
        }

        // The temporary file name holds the current time in milliseconds and is relative to the
        // working directory.
        fileName = new StringBuffer("Workflow_").append(new Date().getTime()).append("_.xml").toString();

        XMLServer xmlS = XMLServer.GetXMLServer();
        // The document root is "CAD"; xmlNode acts as a cursor, and each addTag plus seekToSubTag
        // moves into the new tag, while seekToParentTag moves back up so Graphic becomes a sibling
        // of Model.
        xmlS.CreateNewDocument(fileName, "CAD");
        xmlNode = new NodeShell(fileName);

        manager.getMainPane().getContainer().setCADName(name);

        xmlNode.addTag("Model");
        xmlNode.seekToSubTag("Model", 0);
        if (!saveModelObjectsXML(modelRoot)) {
            // The document is closed on failure so the XML server does not keep it open under this
            // name.
            xmlS.CloseDocument(fileName);
            return false;
        }

        xmlNode.seekToParentTag();
        xmlNode.addTag("Graphic");
        xmlNode.seekToSubTag("Graphic", 0);

        if (!saveGraphicObjectsXML(graphicRoot)) {
            xmlS.CloseDocument(fileName);
            return false;
        }
            
        xmlNode.seekToParentTag();
        // The XML is written to disk so that it can be read back as raw bytes below.
        xmlNode.SaveDocument(fileName);
        xmlS.CloseDocument(fileName);
        
        try {
            DataInputStream dataStream = new DataInputStream (new FileInputStream (fileName));
            // The buffer size comes from available() and is filled by one read call.
            byte [] store  = new byte [dataStream.available()];
            
            dataStream.read(store);
            dataStream.close();
            
            File tmpFile = new File(fileName);
            tmpFile.delete();
            
            String gString = new String(store, "UTF-8");
     
            // Group-name corrections made by storeWFTemplate reach the template and the model
            // objects, but not gString, which was captured above.
            storeWFTemplate(modelRoot);

            CadUI cadUI = ServerManager.getInstance().getCadUI();
            if (cadUI == null)
                return false;

            cadUI.SaveWF(wfT, gString);
            return true;
        }
        catch (RemoteException ex) {
            // The server-side cause travels in detail; missing start states get a dialog, while
            // other remote failures are only printed, and both return false.
            if (ex.detail instanceof WorkflowDoesNotDefineStartStatesException) {
                JOptionPane.showMessageDialog(manager, res.getString("ERR_WF_STARTSTATE"), res.getString("ERR_WF"), JOptionPane.ERROR_MESSAGE);
            } else
                ex.printStackTrace();

            return false;
        }
        catch (Exception ex) {
            // Any other failure (file I/O, encoding, casts in the template walk) is reported on
            // stderr and ends in false.
            System.err.println("DataStream Error in SecuritySaver");
            ex.printStackTrace(System.err);
            return false;
        }
    }

    //----------------------------------------------------------------------------
    protected boolean storeWFTemplate(DefaultMutableTreeNode root) {
        // Only the direct children of root are visited, and each user object is cast to CADObject;
        // children that are neither transitions nor states are skipped.
        int childCount = root.getChildCount();

        for (int i = 0; i < childCount; i++) {
            CADObject obj = (CADObject) ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject();
            if (obj instanceof WFTransition) {
                // Переход
                WFTransition wfL = (WFTransition) obj;
                // Получили состояние для выходной связи
                WFState outState = (WFState) wfL.getConnector1().getConnector().getOwner();
                // Connector1 leads to the source state and connector2 to the target state of the
                // transition.
                WFState inState = (WFState) wfL.getConnector2().getConnector().getOwner();
                int outID = (int) outState.getID();
                int inID = (int) inState.getID();

                String outGName = wfL.getOutGroupName();
                String inGName = wfL.getInGroupName();
                // A transition whose group was removed or renamed is saved in the state's first
                // out-group and in the notification in-group.
                if (outState.getOutGroup(outGName) == null) {
                    outGName = (String) outState.getOutGroupNames()[0];
                    wfL.setOutGroupName(outGName);
                }
                if (inState.getInGroup(inGName) == null) {
                    inGName = WFState.getNotifInGroup().getName();
                    wfL.setInGroupName(inGName);
                }

                // Group state codes are 0, 1 and 2, the values loadWFTemplate gives AND, OR and
                // XOR out-groups.
                int outType = outState.getOutGroup(outGName).getState();
                // input
                int inType = inState.getInGroup(inGName).getState();

                int itype = 0;
                int otype = 0;

                // In-group codes pass through unchanged, while out-group codes map 0 to 5, 1 to 4
                // and 2 to 3; for example, an OR out-group (1) is stored with otype 4, and any
                // other code leaves 0.
                switch (inType) {
                    case 0 : itype = 0; break;
                    case 1 : itype = 1; break;
                    case 2 : itype = 2; break;
                    default: break;
                }
                switch (outType) {
                    case 0 : otype = 5; break;
                    case 1 : otype = 4; break;
                    case 2 : otype = 3; break;
                    default: break;
                }
                wfT.addLink(outID, inID, wfL.getName(), itype, otype, outGName);
            } else if (obj instanceof WFState) {
                // Состояние
                WFState wfS = (WFState) obj;

                String depID = wfS.getDepartment();
                String empID = wfS.getActor();


                // If the department id names a B2B object, the state is assigned by that object's
                // organization id and its parent department's organization id instead of the raw
                // ids.
                OrgB2B bb = OrgStaffManager.getInstance().getB2BObject(depID);
                if (bb != null)
                    wfT.addState((int) wfS.getID(), wfS.getName(), wfS.getStateDesc(), wfS.getStateTerm().get(),
                                 0L, bb.getOrganizationID(), bb.getParentDept().getOrganizationID());
                else {
                    if (empID != null) {
                        if (empID.equals(depID))
                            // Если так - значит мы пытаемся назначить отделу отдел, а это по стандарту совсем неправильно
                            // Так что фигу, отдел назначается!
                            empID = null;
                    }
                    // Either id may be null here; they go into the template as they are.
                    wfT.addState((int) wfS.getID(), wfS.getName(), wfS.getStateDesc(), wfS.getStateTerm().get(),
                                 0L, empID, depID);
                }
            }
        }

        return true;
    }

    //----------------------------------------------------------------------------
    public boolean LoadCADObjects(Object id) throws Exception {
        // The id's string form must parse as an int; otherwise the exception is caught below and
        // false is returned.
        if (id.equals(""))
            return false;

        XMLServer xmlS = XMLServer.GetXMLServer();
        try {
            CadUI cadUI = ServerManager.getInstance().getCadUI();
            if (cadUI == null)
                return false;

            WFHolder wfH = cadUI.LoadWF(Integer.parseInt(id.toString()));
            String gString = wfH.getGeometry();
            // wfT is replaced before the geometry is parsed and stays replaced even if parsing
            // fails.
            wfT = wfH.getWF();

            // The geometry is decoded as UTF-8 to match the save side, and the document is
            // registered under the id string, the name later used by NodeShell and CloseDocument.
            ByteArrayInputStream bais = new ByteArrayInputStream(gString.getBytes("UTF-8"));

            boolean loaded = xmlS.OpenDocument(bais, id.toString());
            bais.close();

            if (!loaded)
                return false;

        } catch (Exception ex) {
            System.err.println("Load Error in SecuritySaver");
            ex.printStackTrace(System.err);
            return false;
        }

        CADObjectFactory cadF = FactoryManager.getInstance().getCADFactory(manager.getFactory());
        CADObjectManager objMgr = cadF.getCADManager();
        // Both managers are emptied only after the document has opened, so a failure further on
        // leaves an empty or partly rebuilt diagram.
        manager.clearManager();
        objMgr.clearManager();

        xmlNode = new NodeShell(id.toString());
        xmlNode.seekToMainTag();
        // The layout must match what SaveCADObjects writes: a Model tag followed by a sibling
        // Graphic tag under the root.
        if (!xmlNode.seekToSubTag("Model")) {
            xmlS.CloseDocument(id.toString());
            return false;
        }

        if (!loadModelObjectXML()) {
            xmlS.CloseDocument(id.toString());
            return false;
        }

        xmlNode.seekToParentTag();
        if (!xmlNode.seekToSubTag("Graphic")) {
            xmlS.CloseDocument(id.toString());
            return false;
        }

        if (!loadGraphicObjectXML()) {
            xmlS.CloseDocument(id.toString());
            return false;
        }
            
        xmlNode.seekToParentTag();
        xmlS.CloseDocument(id.toString());

        // This runs last because it finds states by DBID and transitions by their end ids in the
        // object manager that the XML load has just filled; its result is ignored.
        loadWFTemplate();

        return true;
    }

    //----------------------------------------------------------------------------
    protected boolean loadWFTemplate() {
        CADObjectFactory cadF = FactoryManager.getInstance().getCADFactory(manager.getFactory());
        CADObjectManager objMgr = cadF.getCADManager();

        // Сначала обновляем состояния
        HashMap states = wfT.getAllStates();
        Object[] keys = states.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            // A DBID that maps to a non-state object is skipped through the ClassCastException,
            // and an unknown DBID gives null and is skipped as well.
            State state = (State) states.get(keys[i]);
            WFState wfS = null;
            try {
                wfS = (WFState) objMgr.getCADObject(state.getDBID());
            }
            catch (ClassCastException ex) {
                continue;
            }
            if (wfS != null) {
                wfS.setName(state.getName());
                wfS.setStateDesc(state.getDescription());
                wfS.getStateTerm().set(state.getMaxPeriod());
                // Назначаем отдел , затем - пользователя
                String depID = state.getAssignedDepartmentID();
                String emplID = state.getAssignedEmployeeID();

                // When the employee id names a B2B object, it is used for both department and
                // actor; otherwise the actor falls back to the department when no employee is set.
                if (OrgStaffManager.getInstance().getB2BObject(emplID) != null) {
                    wfS.setDepartment(emplID);
                    wfS.setActor(emplID);
                } else {
                    wfS.setDepartment(depID);
                    if (emplID == null)
                        emplID = depID;
                    wfS.setActor(emplID);
                }

                // Нашли состояние - начинем те связи уточнять..
                InLinks inL = state.getIn();
                OutLinks outL = state.getOut();

                // Для начала сбросим все существующие связи, более надежно.
                wfS.clearOutGroups();
                // Out-groups are rebuilt from the AND, OR and XOR maps with codes 0, 1 and 2 in
                // that order, so a name found in two maps keeps the type of the first; each
                // transition found by its end ids gets the group name.
                HashMap andL = outL.getAndLinks();
                Object[] andK = andL.keySet().toArray();
                for (int j = 0; j < andK.length; j++) {
                    String grKeyName = (String) andK[j];
                    if (wfS.getOutGroup(grKeyName) == null)
                        wfS.addOutGroup(new WFTransitionGroup(grKeyName, 0));
                    Vector vL = (Vector) andL.get(andK[j]);
                    for (int k = 0; k < vL.size(); k++) {
                        Link aL = (Link) vL.get(k);
                        WFTransition link = (WFTransition) objMgr.getLinkObject(aL.getFromID(), aL.getToID());
                        if (link != null)
                            link.setOutGroupName(grKeyName);
                    }
                }

                HashMap orL = outL.getOrLinks();
                Object[] orK = orL.keySet().toArray();
                for (int j = 0; j < orK.length; j++) {
                    String grKeyName = (String) orK[j];
                    if (wfS.getOutGroup(grKeyName) == null)
                        wfS.addOutGroup(new WFTransitionGroup(grKeyName, 1));
                    Vector vL = (Vector) orL.get(orK[j]);
                    for (int k = 0; k < vL.size(); k++) {
                        Link aL = (Link) vL.get(k);
                        WFTransition link = (WFTransition) objMgr.getLinkObject(aL.getFromID(), aL.getToID());
                        if (link != null)
                            link.setOutGroupName(grKeyName);
                    }
                }

                HashMap xorL = outL.getXorLinks();
                Object[] xorK = xorL.keySet().toArray();
                for (int j = 0; j < xorK.length; j++) {
                    String grKeyName = (String) xorK[j];
                    if (wfS.getOutGroup(grKeyName) == null)
                        wfS.addOutGroup(new WFTransitionGroup(grKeyName, 2));
                    Vector vL = (Vector) xorL.get(xorK[j]);
                    for (int k = 0; k < vL.size(); k++) {
                        Link aL = (Link) vL.get(k);
                        WFTransition link = (WFTransition) objMgr.getLinkObject(aL.getFromID(), aL.getToID());
                        if (link != null)
                            link.setOutGroupName(grKeyName);
                    }
                }

                // A state left with no out-groups receives the default group, so the fallback in
                // storeWFTemplate always finds a first name.
                WFTransitionGroup wfTrGroup = WFState.getDefaultOutGroup();
                if (wfS.getOutGroupNames().length == 0)
                    wfS.addOutGroup(wfTrGroup);


                // In-groups are always the notification group and the activation group; incoming
                // AND links go to the first and incoming OR links to the second.
                wfS.clearInGroups();
                WFTransitionGroup wfInfoGr = WFState.getNotifInGroup();
                WFTransitionGroup wfActiGr = WFState.getActivInGroup();

                wfS.addInGroup(wfInfoGr);
                wfS.addInGroup(wfActiGr);

                Vector inAndL = inL.getAndLinks();
                for (int j = 0; j < inAndL.size(); j++) {
                    Link aL = (Link) inAndL.get(j);
                    WFTransition link = (WFTransition) objMgr.getLinkObject(aL.getFromID(), aL.getToID());
                    // Шаманство, поскольку групп менеджить не умеем фиг пока пойми что
                    if (link != null)
                        link.setInGroupName(wfInfoGr.getName());
                }

                Vector inOrL = inL.getOrLinks();
                for (int j = 0; j < inOrL.size(); j++) {
                    Link aL = (Link) inOrL.get(j);
                    WFTransition link = (WFTransition) objMgr.getLinkObject(aL.getFromID(), aL.getToID());
                    if (link != null)
                        link.setInGroupName(wfActiGr.getName());
                }
            }
        }

        return true;
    }

    //----------------------------------------------------------------------------
    public boolean SaveCADParams(String source) {
        // Parameter storage is not used by this saver, and both hooks report success.
        return true;
    }

    //----------------------------------------------------------------------------
    public boolean LoadCADParams(String source) {
        return true;
    }
}
