/*
 * Keeps one shared, lazily created registry of departments, B2B partners and employees, searched
 * by organization ID string. Departments and B2B objects share one combined index space:
 * departments come first, then B2B objects offset by the department count. Adding a department or
 * B2B object also appends a placeholder employee for that unit, which is built from the
 * Employee_anyone resource and cannot be saved. rebuildDepartmentsOrder refills the department and
 * B2B lists by walking the CAD tree. The staff tree methods turn departments and their employees
 * into a TreePropData editor model, and read edits back by moving employees whose group changed.
 */
package com.zenbetro.workflow;

import com.zenbetro.cad.CADContainer;
import com.zenbetro.cad.CADObject;
import com.zenbetro.cad.CADObjectManager;
import com.zenbetro.params.tree.TreePropData;
import com.zenbetro.params.tree.TreePropNode;
import com.zenbetro.params.tree.TreeTablePropNode;

import java.util.ArrayList;
import java.util.ResourceBundle;

public class OrgStaffManager
{
  /**
   * Supplies the placeholder employee name and the tree column title.
   */
  static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");

  private static OrgStaffManager instance = null;
  
  /**
   * Holds OrgDepartment objects, which are appended by addDepartment or by the CAD tree walk.
   */
  private ArrayList departments = new ArrayList();
  private ArrayList b2bObjects = new ArrayList();
  /**
   * Holds real employees and the placeholder entries created by addDepartment and addB2BObject.
   */
  private ArrayList employees = new ArrayList();
  
  private OrgStaffManager(){}

  /**
   * Created on the first call; later calls return the same object.
   */
  public static OrgStaffManager getInstance()
  {
    if(instance == null)
      instance = new OrgStaffManager();
    return instance;
  }
  
  public void addEmployee(OrgEmployee employee)
  { employees.add(employee); }

  public void removeEmployee(OrgEmployee employee)
  { employees.remove(employee); }

  public void clearEpmployees()
  { employees.clear(); }

  public int sizeEployees()
  { return employees.size(); }

  public OrgEmployee getEmployee(int i)
  { return (OrgEmployee)employees.get(i); }

  /**
   * The result is a position in the getEmployees list, not in the full employee list. It is -1
   * when no employee has emplID, or when that employee is not listed for departID.
   */
  public int getIndexOfEmplInDepart(String emplID, String departID)
  {
    OrgEmployee orgE = getEmployee(emplID);
    if(orgE != null)
      return getEmployees(departID).indexOf(orgE);    
    return -1; 
  }
  
  /**
   * Linear search that returns the first match, or null when nothing matches.
   */
  public OrgEmployee getEmployee(String orgID)
  {
    for(int i = 0; i < employees.size(); i++)
      if(((OrgEmployee)employees.get(i)).getOrganizationID().equals(orgID))
        return (OrgEmployee)employees.get(i);
    return null;
  }

  //Employees for department
  public ArrayList getEmployees(String depOrgID)
  {
    // An employee whose organization ID equals depOrgID goes to the front, and members of that
    // department follow in list order. For example, [A in X, P with ID X, B in X] gives [P, A, B].
    ArrayList ret = new ArrayList();
    for(int i=0; i<employees.size(); i++)
    {
      OrgEmployee orgE = (OrgEmployee)employees.get(i);
      if(orgE.getOrganizationID().equals(depOrgID))
        ret.add(0,orgE);
      else if(orgE.getDeptOrgID().equals(depOrgID))
        ret.add(orgE);
    }
    return ret;
  }

  //Employee names for department
  public ArrayList getEmployeeNames(String depOrgID)
  {
    // getEmployees returns a new list, so each element is replaced by its name in place without
    // touching the shared employees list, and the order matches getEmployees.
    ArrayList ret = getEmployees(depOrgID);
    for(int i=0; i<ret.size(); i++)
    {
      OrgEmployee empl = (OrgEmployee)ret.get(i);
      ret.set(i, empl.getName());
    }
    return ret;
  }

  /**
   * Returns the internal list itself, so a caller's changes alter this manager's state.
   */
  public ArrayList getAllEmployees()
  { return employees; }

  public void addDepartment(OrgDepartment department)
  { 
    departments.add(department);
    // The placeholder gets the unit's ID as both its own and its department organization ID, which
    // puts it first in getEmployees for that unit.
    OrgEmployee orgE = new OrgEmployee(res.getString("Employee_anyone"), "", 0); 
    orgE.setNick(orgE.getName());
    orgE.setOrgID(department.getOrganizationID());
    orgE.setDeptOrgID(department.getOrganizationID());
    orgE.setCanSave(false);
    employees.add(orgE);
  }

  public void removeDepartment(OrgDepartment department)
  { departments.remove(department); }

  public void clearDepartments()
  { departments.clear(); }

  public int sizeDepartments()
  { return departments.size(); }

  public OrgDepartment getDepartment(int i)
  { return (OrgDepartment)departments.get(i); }

  /**
   * Searches the departments list only; B2B objects are not counted here.
   */
  public int getIndexOfDepartment(String orgID)
  {
    OrgDepartment orgDep = getDepartment(orgID);
    if(orgDep != null)
      return departments.indexOf(orgDep);
    return -1;
  }

  public OrgDepartment getDepartment(String orgID)
  {
    for(int i = 0; i < departments.size(); i++)
      if(((OrgDepartment)departments.get(i)).getOrganizationID().equals(orgID))
        return (OrgDepartment)departments.get(i);
    return null;
  }

  public void addB2BObject(OrgB2B b2bObj)
  { 
    b2bObjects.add(b2bObj); 
    OrgEmployee orgE = new OrgEmployee(res.getString("Employee_anyone"), "", 0);
    orgE.setNick(orgE.getName());
    orgE.setOrgID(b2bObj.getOrganizationID());
    orgE.setDeptOrgID(b2bObj.getOrganizationID());
    orgE.setCanSave(false);
    employees.add(orgE);
  }

  public void removeB2BObject(OrgB2B B2BObj)
  { b2bObjects.remove(B2BObj); }

  public void clearB2BObjects()
  { b2bObjects.clear(); }

  public int sizeB2BObjects()
  { return b2bObjects.size(); }

  public OrgB2B getB2BObject(int index)
  { return (OrgB2B)b2bObjects.get(index); }

  public OrgB2B getB2BObject(String orgID)
  { 
    for(int i = 0; i < b2bObjects.size(); i++)
      if(((OrgB2B)b2bObjects.get(i)).getOrganizationID().equals(orgID))
        return (OrgB2B)b2bObjects.get(i);
    return null;
  }

  /**
   * Size of the combined index space used by getDepartmentB2B and getIndexOfDepartmentB2B.
   */
  public int sizeDepartmentsB2B()
  { return (sizeDepartments() + sizeB2BObjects()); }

  /**
   * With 3 departments and 2 B2B objects, index 2 gives a department, index 4 gives B2B object 1,
   * and index 5 gives null.
   */
  public OrgInterface getDepartmentB2B(int index)
  {
    if(index < sizeDepartments())
      return getDepartment(index);
    if(index < sizeDepartmentsB2B())
    return getB2BObject(index - sizeDepartments());
    return null;
  }

  /**
   * Departments are searched first, so an ID found in both lists returns the department index. A
   * B2B index is shifted past all departments.
   */
  public int getIndexOfDepartmentB2B(String orgID)
  {
    OrgDepartment orgDep = getDepartment(orgID);
    if(orgDep != null)
      return departments.indexOf(orgDep);
    OrgB2B orgObj  = getB2BObject(orgID);
    if(orgObj != null)
      return b2bObjects.indexOf(orgObj) + departments.size();
    return -1;
  }

  /**
   * The TreeTableModel class, resolved by name on first use and then reused.
   */
  private static Class treeTableModelClass;
  
  public TreePropData getStaffTreeData()
  {
    TreePropData data = new TreePropData();
    data.setCanAddGroups(false);
    data.setCanDeleteGroups(false);
    String string = res.getString("DlgOrganizationStructure");
    
    Class c=treeTableModelClass;
    if (c==null) 
    {
    	// A ClassNotFoundException is rethrown as NoClassDefFoundError, so a missing class stops
    	// the call with an Error.
    	try { c = Class.forName("com.zenbetro.swing.treetable.TreeTableModel");
    	} catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage());}
    	treeTableModelClass=c;  
    	}
    	data.addColumn(string,c);
   
    // The root node has no ID, name or value and only parents the department groups.
    TreePropNode root = new TreeTablePropNode(null, null, null, null);
    data.setRootNode(root);

    // Only departments become groups; B2B objects are left out. Child nodes come from each
    // department's own employee list, not from this manager's employees list, so placeholders do
    // not appear.
    for(int i=0; i<sizeDepartments(); i++)
    {
      OrgDepartment dpt = getDepartment(i);
      TreePropNode group = new TreeTablePropNode(root, 
                            ""+dpt.getID(), dpt.getName(), dpt);
      group.setIsGroup(true);
      group.setCanRename(false);

      for(int j=0; j<dpt.getEmployeeCount(); j++)
      {
        OrgEmployee emp = dpt.getEmployee(j);
        TreePropNode trans = new TreeTablePropNode(group, 
                              ""+emp.getID(), emp.getName(), emp);
        group.addNode(trans);
      }

      root.addNode(group);
    }
    return data;
  }

  /**
   * Expects the shape getStaffTreeData builds: group values are OrgDepartment and child values are
   * OrgEmployee. An employee whose department organization ID differs from its group's department
   * is moved there from the department found by that old ID. If no such department exists,
   * getDepartment returns null and the call throws.
   */
  public void setStaffTreeData(TreePropData data)
  {
    TreePropNode root = data.getRootNode();

    for(int i=0; i<root.getNodeNum(); i++)
    {
      TreePropNode group = root.getNode(i);
      OrgDepartment dpt = (OrgDepartment)group.getValue();

      for(int j=0; j<group.getNodeNum(); j++)
      {
        TreePropNode trans = group.getNode(j);
        OrgEmployee emp = (OrgEmployee)trans.getValue();
        
        if(!emp.getDeptOrgID().equals(dpt.getOrganizationID()))
        {
          OrgDepartment oldDpt =  getDepartment(emp.getDeptOrgID());
          oldDpt.delEmployee(emp);
          dpt.addEmployee(emp);
          // A moved employee loses leadership in its new department.
          if(emp.isLeader())
            emp.setLeader(new Boolean(false));
        }
      }
    }
  }

  /**
   * Prefers the first OrgDepartment in c whose getCanDelete is false, then any first
   * OrgDepartment, and returns null when c holds none.
   */
  private CADObject getRootObject(CADContainer c)
  {
    CADObject result=null;
    // result is always null here, so this first search always runs.
    if (result == null)
    {
      for (int i=0; i < c.size(); i++) 
      {
        CADObject obj=c.getObjectAt(i);
        if (obj instanceof OrgDepartment) 
        {
          if (!((OrgDepartment)obj).getCanDelete()) 
          {
            result = obj;
            break;
          }
        }
      }
    }
    if (result == null)
    {
      for (int i=0; i < c.size(); i++) 
      {
        if (c.getObjectAt(i) instanceof OrgDepartment) 
        {
          result=c.getObjectAt(i);
          break;
        }
      }
    }
    return result;
  }
  
  
 /**
  * Collects the direct children that are departments or B2B objects, and descends into container
  * children right away through traverseLevel. It then recurses into every child's attached
  * children, so items are listed by level before depth.
  */
 private  void traverseChilds(CADObject obj)
 {
   ArrayList childs= obj.getAttachedChilds();
   for (int i=0;i<childs.size();i++)
   {
     CADObject child= (CADObject) childs.get(i);
     if (child instanceof OrgDepartment)  departments.add(child);
     if (child instanceof OrgB2B) b2bObjects.add(child);

     if (child instanceof CADContainer)
           {traverseLevel((CADContainer)child); }
   }
    for (int i=0;i<childs.size();i++)
    {
     CADObject child= (CADObject) childs.get(i);
     traverseChilds(child);
    }
 }


  /**
   * Does nothing when the container holds no department; otherwise it walks from that container's
   * root department.
   */
  protected void traverseLevel(CADContainer c)
  {
    CADObject root = getRootObject(c);
    if (root==null) return;
    traverseChilds(root);
  }
  
  /**
   * Reads the tree root user object of OrgFactory's CAD manager and acts only when it is a
   * container.
   */
  public void rebuildDepartmentsOrder()
  {
    OrgFactory orgF = OrgFactory.getInstance();
    CADObjectManager cadMgr = orgF.getCADManager();
    CADObject rootObj = (CADObject)cadMgr.getTreeRoot().getUserObject();
    
    if((rootObj != null) && (rootObj instanceof CADContainer))
    {
      // Entries are added straight to the lists and not through addDepartment, so no placeholder
      // employees are created here and existing employees stay untouched.
      departments.clear();
      b2bObjects.clear();
      CADObject rootDep = getRootObject((CADContainer)rootObj);
      
      // Added first so that the root department gets index 0.
      if(rootDep instanceof OrgDepartment)
        departments.add(rootDep);
      
      traverseLevel((CADContainer)rootObj);
    }
  }

  
  /**
   * Prints departments with their own employees, then every employee, then each B2B object with
   * its getEmployees list; hashCode tells instances apart.
   */
  public void dump()
  {
    System.out.println("--->Department--->Employes");
    for(int i = 0; i < departments.size(); i++)
    {
      OrgDepartment dep = (OrgDepartment)departments.get(i);
      System.out.println("------Department = " + dep.getName() +  "   orgID = " + dep.getOrganizationID()
          + "  @" + dep.hashCode());
      
      for(int j = 0; j < dep.getEmployeeCount(); j++)
      {
        OrgEmployee empl = dep.getEmployee(j);
        System.out.println("Name = " + empl.getName() + "  ID = " + empl.getID() + "   orgID = " 
            + empl.getOrganizationID() + "   depID = " + empl.getDeptOrgID() + "  @" + empl.hashCode());
      }
    }    

    System.out.println("--->All Employes--->");
    ArrayList eL = this.getAllEmployees();
    for(int j = 0; j < eL.size(); j++)
    {
      OrgEmployee empl = (OrgEmployee)eL.get(j);
      System.out.println("Name = " + empl.getName() + "  ID = " + empl.getID() + "   orgID = " 
          + empl.getOrganizationID() + "   depID = " + empl.getDeptOrgID() + "  @" + empl.hashCode());
    }
    
    System.out.println("--->B2Bs--->");
    for(int i = 0; i < b2bObjects.size(); i++)
    {
      OrgB2B bb = (OrgB2B)b2bObjects.get(i);
      System.out.println("------B2B = " + bb.getName() +  "   orgID = " + bb.getOrganizationID());
      
    ArrayList eL1 = this.getEmployees(bb.getOrganizationID());
    for(int j = 0; j < eL1.size(); j++)
    {
      OrgEmployee empl = (OrgEmployee)eL1.get(j);    
      System.out.println("Name = " + empl.getName() + "   orgID = " + empl.getOrganizationID() );
      }
     
    } 
  }
}
