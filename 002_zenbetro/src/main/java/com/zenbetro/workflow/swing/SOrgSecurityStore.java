/*
 * Saves and restores an organization chart as two linked payloads: an XML string holding the CAD
 * model and graphic trees, and an Organization object rebuilt from the OrgDepartment hierarchy.
 * SaveCADObjects writes the XML to a temporary file, reads it back as a UTF-8 string and deletes
 * the file. It then fills the Org field by walking departments recursively and passes both
 * payloads to the CadUI. LoadCADObjects fetches both payloads, reopens the XML from memory to
 * rebuild the graphic objects, and loadOrganization then matches Organization entries to those
 * objects by database id. The helpers read the Org field, so each public method sets it before
 * calling them.
 */
package com.zenbetro.workflow.swing;

import com.zenbetro.cad.CADObjectFactory;
import com.zenbetro.cad.CADObjectManager;
import com.zenbetro.cad.FactoryManager;
import com.zenbetro.cad.swing.SCADSaverXML;
import com.zenbetro.cad.swing.SGraphicsManager;
import com.zenbetro.cad.swing.SGraphicsObject;
import com.zenbetro.organization.structure.Department;
import com.zenbetro.organization.structure.Employee;
import com.zenbetro.organization.structure.Organization;
import com.zenbetro.workflow.OrgB2B;
import com.zenbetro.workflow.OrgDepartment;
import com.zenbetro.workflow.OrgEmployee;
import com.zenbetro.workflow.OrgStaffManager;
import com.zenbetro.workflow.ServerManager;
import com.zenbetro.workflow.manager.CadUI;
import com.zenbetro.workflow.templates.OrgHolder;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import xmlparser.NodeShell;
import xmlparser.XMLServer;

/** Класс для сохранения параметров отображения информации о безопасности подразделения - Organization.
 *
 */
public class SOrgSecurityStore extends SCADSaverXML{
    /**
     * Supplies the titles and messages of the error dialogs shown by the save and load paths.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");

    /**
     * Organization being written or read; SaveCADObjects replaces it with a fresh instance and
     * LoadCADObjects with the one received, and the store and load helpers work on whichever is
     * current.
     */
    Organization Org;
	public SOrgSecurityStore(SGraphicsManager m){
        super(m);
	}
	
	public boolean SaveCADObjects(Object params){
		ServerManager sM = ServerManager.getInstance();
        CadUI cadUI = sM.getCadUI();
        // Without a CadUI there is nowhere to send the result, so nothing is built or written.
        if(cadUI == null) return false;
        
        CADObjectFactory cadF = FactoryManager.getInstance().getCADFactory(manager.getFactory());
		DefaultMutableTreeNode modelRoot = cadF.getCADManager().getTreeRoot();
        DefaultMutableTreeNode graphicRoot = manager.getGraphObjectsTree(null,null);

        Org = new Organization();
        
        // The temporary name comes from the current time in milliseconds, giving a name of the
        // form tmp_<millis>_.xml in the working directory.
        fileName = new StringBuffer("tmp_").append(new java.util.Date().getTime()).append("_").append(".xml").toString();
		XMLServer xmlS=XMLServer.GetXMLServer();
		xmlS.CreateNewDocument(fileName,"CAD");
		xmlNode=new NodeShell (fileName);
		// The model tree goes under a Model tag and the graphic tree under a Graphic tag;
		// LoadCADObjects seeks these same tag names.
		xmlNode.addTag("Model");
		xmlNode.seekToSubTag("Model",0);
		// On a failed save the document is closed before returning false, so SaveOrg is never
		// reached.
		if(!saveModelObjectsXML(modelRoot)){
			xmlS.CloseDocument(fileName);
			return false;
		}
		// Moving the cursor back to the parent makes Graphic a sibling of Model rather than a
		// child of it.
		xmlNode.seekToParentTag();

		xmlNode.addTag("Graphic");
		xmlNode.seekToSubTag("Graphic",0);
		if(!saveGraphicObjectsXML(graphicRoot)){
			xmlS.CloseDocument(fileName);
			return false;
		}
		xmlNode.seekToParentTag();

		xmlNode.SaveDocument(fileName);
		xmlS.CloseDocument(fileName);

        try{
            // The whole file is read into a buffer sized by available(), in a single read call.
            DataInputStream dataStream = new DataInputStream(new FileInputStream(fileName));
            byte[] data = new byte[dataStream.available()];
            dataStream.read(data);
            dataStream.close();

            File tmpFile = new File(fileName);
            // The temporary file is removed once its bytes are in memory; an exception thrown
            // before this point leaves it on disk.
            tmpFile.delete();

            String gString = new String(data,"UTF-8");

            // The manager must be an SOrgManager; any other manager raises ClassCastException,
            // which the generic handler turns into the error dialog.
            SOrgManager orgMgr = (SOrgManager)manager;
            OrgDepartment orgDep = (OrgDepartment)orgMgr.getRootOrg().getCADObject();
            // Org must be filled from the root department before SaveOrg sends it along with the
            // XML.
            storeOrganization(orgDep);

            cadUI.SaveOrg(Org,gString);

        }catch (RemoteException ex){
            JOptionPane.showMessageDialog(manager,
                    res.getString("ERR_Saving_Org"),
                    res.getString("ERR_LoginError"),
                    JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
            return false;
        }catch(Exception ex){
            JOptionPane.showMessageDialog(manager,
                    res.getString("ERR_Saving_Org"),
                    res.getString("ERR_LoginError"),
                    JOptionPane.ERROR_MESSAGE);
            System.err.println("Error in OrgSecuritySaver");
            ex.printStackTrace(System.err);
            return false;
        }


		return true;
	}

    /** Вспомогательный метод. Заполняет объект Organization данными об организации.
     * @param mainOrgDep главный обхект организации.
     * @return true если удачно.
     */
    protected boolean storeOrganization(OrgDepartment mainOrgDep){
        // A fresh main department is attached to Org and then filled recursively from the root
        // OrgDepartment.
        Department mainDep = new Department();
        Org.setMainDepartment(mainDep);

        storeDepartament(mainOrgDep,mainDep);

        return true;
    }


    /** Вспомогательный метод для storeOrganization.
     * @param orgDept покальная инфа об организации.
     * @param dep заполняемый объект.
     */
    private void storeDepartament(OrgDepartment orgDept, Department dep){
        // Ids are narrowed to int by a cast, so an id outside the int range wraps.
        dep.setDBID((int)orgDept.getID());
        dep.setOrganizationID(orgDept.getOrganizationID());
        dep.setName(orgDept.getName());

        List emplL = orgDept.getEmployees();
        for(int i = 0;i < emplL.size(); i++){
            OrgEmployee orgEmpl = (OrgEmployee)emplL.get(i);
            // Only employees whose canSave returns true are copied; the rest are left out of the
            // saved organization.
            if(orgEmpl.canSave()){
                Employee empl = new Employee();
                empl.setDBID((int)orgEmpl.getID());
                empl.setOrganizationID(orgEmpl.getOrganizationID());
                empl.setDepartment(dep);
                empl.setName(orgEmpl.getName());
                empl.setIsManager(orgEmpl.isLeader());
                empl.setNickName(orgEmpl.getNick());
                empl.setPosition(orgEmpl.getPosition());
                empl.setDescription(orgEmpl.getDescr());
                empl.setEMail(orgEmpl.getEmail());

                dep.AddEmployee(empl);
            }
        }

        // B2B objects are stored as Employee records on the organization rather than on the
        // department, but each keeps a reference to its department, which loadOrganization uses to
        // reattach it.
        List b2bL = orgDept.getB2BObjects();
        for(int i = 0;i < b2bL.size(); i++){
            OrgB2B bb = (OrgB2B)b2bL.get(i);
            Employee bE = new Employee();
            bE.setDBID((int)bb.getID());
            bE.setOrganizationID(bb.getOrganizationID());
            bE.setDepartment(dep);
            bE.setName(bb.getName());
            bE.setEMail(bb.getEMail());
            bE.setDescription(bb.getDescription());

            Org.AddNewB2B(bE);
        }
        List subDeps = orgDept.getSubDepartments();
        for(int i = 0;i < subDeps.size(); i++){
            OrgDepartment subOrgDep = (OrgDepartment)subDeps.get(i);
            // Each sub-department is attached to its parent before it is filled, and the recursion
            // goes as deep as the department tree.
            Department subDep = new Department();
            dep.AddSubDepartment(subDep);
            storeDepartament(subOrgDep,subDep);
        }
    }

    public boolean LoadCADObjects(Object id) throws Exception{
		XMLServer xmlS = XMLServer.GetXMLServer();
        ByteArrayInputStream bais = null;
		// Fixed name under which the XML received from the server is registered with XMLServer;
		// the NodeShell below opens the document by this same name.
		String fName = "Organization.xml";

        try{
            OrgHolder orgH = null;
            ServerManager sM = ServerManager.getInstance();
            CadUI cadUI = null;
            boolean tryagain = false;
            // A NoSuchObjectException from the remote calls triggers a reconnect, and the fetch is
            // retried as long as connect returns true.
            do{
                tryagain = false;
                try{
                    cadUI = sM.getCadUI();
                    if(cadUI != null){
                        cadUI.getCompanyName();
                        orgH = cadUI.LoadOrg();
                    }else{
                        JOptionPane.showMessageDialog(manager,
                            res.getString("ERR_Load_Org"),
                            res.getString("ERR_LoginError"),
                            JOptionPane.ERROR_MESSAGE);
                    }
                }catch(NoSuchObjectException e){
                    tryagain = sM.connect();
                }
            }while(tryagain);
            // orgH stays null when there is no CadUI or LoadOrg returned null, and then nothing is
            // changed.
            if(orgH == null) return false;
            String gString = orgH.getGeometry();
            Org = orgH.getOrg();
            // The geometry string is turned back into UTF-8 bytes so the XML can be opened from
            // memory instead of from a file.
            bais = new ByteArrayInputStream(gString.getBytes("UTF-8"));

            boolean res = xmlS.OpenDocument(bais,fName);
            if(!res) return false;

        }catch (RemoteException ex){
            JOptionPane.showMessageDialog(manager,
                    res.getString("ERR_Load_Org"),
                    res.getString("ERR_LoginError"),
                    JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
            // A RemoteException at this stage shows the dialog and then ends the whole program.
            System.exit(0);            
        }catch(Exception ex){
            JOptionPane.showMessageDialog(manager,
                    res.getString("ERR_Create_Org"),
                    res.getString("ERR_Organization"),
                    JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
            return false;
        }
        

		CADObjectFactory cadF = FactoryManager.getInstance().getCADFactory(manager.getFactory());
		CADObjectManager objMgr = cadF.getCADManager();
		// Both the graphic manager and the model manager are cleared only after the document
		// opened, so a failed fetch leaves the current chart in place.
		manager.clearManager();
		objMgr.clearManager();

		xmlNode=new NodeShell (fName);
		xmlNode.seekToMainTag();

		// The Model and Graphic sections are both required; if either is missing or fails to load,
		// the document is closed and false is returned.
		if(!xmlNode.seekToSubTag("Model")){
			xmlS.CloseDocument(fName);
			return false;
		}
		if(!loadModelObjectXML()){
			xmlS.CloseDocument(fName);
			return false;
		}
		xmlNode.seekToParentTag();

		if(!xmlNode.seekToSubTag("Graphic")){
			xmlS.CloseDocument(fName);
			return false;
		}
		if(!loadGraphicObjectXML()){
			xmlS.CloseDocument(fName);
			return false;
		}
		xmlNode.seekToParentTag();

		xmlS.CloseDocument(fName);

        bais.close();

        // Заполнить структуру по базе.
        return loadOrganization();
	}

    /** Вспомогательный метод для load.
     * Заполняет оргструктуру на основе объекта Organization.
     * @return true если удачно.
     */
    protected boolean loadOrganization(){
        OrgStaffManager orgStaffM = OrgStaffManager.getInstance();
        // The staff manager's department, employee and B2B lists are emptied so that no entries
        // from a previous chart remain.
        orgStaffM.clearDepartments();
        orgStaffM.clearEpmployees();
        orgStaffM.clearB2BObjects();

        Department dep = Org.getMainDepartment();
        // The root graphic object is found by the main department's database id, so the graphics
        // loaded from XML must carry the same ids as the Organization; if none matches, loading
        // fails.
        SOrgObject rootOrg = (SOrgObject)manager.getObject(dep.getDBID());
        if(rootOrg == null) return false;

        OrgDepartment orgDep = (OrgDepartment)rootOrg.getCADObject();
        loadDepartament(rootOrg,dep);

        SOrgManager sMgr = (SOrgManager)manager;
        sMgr.setRootOrg(rootOrg);

        orgStaffM.addDepartment(orgDep);
        // The root department has no parent, so its parent link is cleared explicitly.
        orgDep.setParentDept(null);

        HashMap b2bMap = Org.getB2B();
        // The keys are copied to an array, and HashMap gives no fixed order, so B2B objects may be
        // attached in any order.
        Object key[] = b2bMap.keySet().toArray();
        for(int i = 0; i < key.length; i++){
            Employee bE = (Employee)b2bMap.get(key[i]);
            SOrgB2B sb2b = (SOrgB2B)manager.getObject(bE.getDBID());
            // B2B entries with no matching graphic object are skipped.
            if(sb2b != null){
                OrgB2B b2b = (OrgB2B)sb2b.getCADObject();
                b2b.setName(bE.getName());
                b2b.setEMail(bE.getEMail());
                b2b.setDescription(bE.getDescription());
                b2b.setOrganizationID(bE.getOrganizationID());

                // If the department lookup fails, the error is only printed and that B2B object
                // stays unattached, while the rest of the load continues.
                try{
                    int departmentDbid = bE.getDepartment().getDBID();
                    SGraphicsObject departmentObj =  manager.getObject(departmentDbid);
                    OrgDepartment orgD = (OrgDepartment)departmentObj.getCADObject();
                    orgD.addB2BObject(b2b);

                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }

        return true;
    }

    /** Вспомогательный метод для loadOrganization.
     * @param orgObj заполняемый объект.
     * @param dep данные подразделения.
     */
    private void loadDepartament(SOrgObject orgObj, Department dep){
        // Each department's OrgDepartment is reused from its graphic object, and only its
        // organization id and name are overwritten.
        OrgDepartment orgDep = (OrgDepartment)orgObj.getCADObject();
        orgDep.setOrganizationID(dep.getOrganizationID());
        orgObj.setCADName(dep.getName());

        Vector empls = dep.getEmployees();
        for(int i = 0;i < empls.size(); i++){
            Employee empl = (Employee)empls.get(i);
            OrgEmployee orgEmp = new OrgEmployee(empl.getName(),empl.getPosition(),0);
            orgEmp.setID(empl.getDBID());
            // The department organization id was set from the Department just above, so every
            // employee gets its enclosing department's value.
            orgEmp.setDeptOrgID(orgDep.getOrganizationID());
            orgEmp.setOrgID(empl.getOrganizationID());
            orgEmp.setLeader(new Boolean(empl.isManager()));
            orgEmp.setNick(empl.getNickName());
            orgEmp.setPosition(empl.getPosition());
            orgEmp.setEmail(empl.getEMail());
            orgEmp.setDescr(empl.getDescription());

            orgDep.addEmployee(orgEmp);
        }
        Vector subDeps = dep.getSubDepartments();
        for(int i = 0;i < subDeps.size(); i++){
            Department subDep = (Department)subDeps.get(i);
            // Sub-departments are also looked up by database id; each is filled recursively before
            // its OrgDepartment is attached to the parent.
            SOrgObject subOrgObj = (SOrgObject)manager.getObject(subDep.getDBID());
            loadDepartament(subOrgObj,subDep);

            OrgDepartment subCad = (OrgDepartment)subOrgObj.getCADObject();
            orgDep.addSubDepartment(subCad);
        }
    }

    /**
     * Parameters are not persisted by this store; both parameter methods just report success.
     */
    public boolean SaveCADParams(String source){
		
		return true;
	}

	public boolean LoadCADParams(String source){
		
		return true;
	}

}
