/*
 * Answers employee-client calls by checking a permission string and forwarding to the shared
 * ServerData, and synchronizes on that data where it reads the organization or a department
 * directly. Calls about the user's own tasks use the session's orgID, while the overloads that
 * take another orgID need "local:wf.employee.task.assign". Both RejectTask forms clear the
 * assignment by passing null as the assignee. Before starting a project, StartProject looks the
 * workflow up in the user's start list and throws AccessControlException when it is not there.
 */
package wfserver;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import com.zenbetro.organization.structure.Department;
import com.zenbetro.organization.structure.Organization;
import com.zenbetro.workflow.baseobjects.ExtendedTask;
import com.zenbetro.workflow.manager.EmployeeUI;

/**
 * Replacement of the workflow server (not the real one): the employee's session (EmpLogin),
 * for the employee client and the reports console. Each call needs the permission that the
 * clients ask for before they make it.
 */
public class EmployeeSession extends Session implements EmployeeUI {
    EmployeeSession(ServerData data, String orgID, String userName) {
        super(data, orgID, userName);
    }

    /** The organization ID of the user's department (null for none). */
    String departmentID() {
        Department dep = data.departmentOf(orgID);
        return dep == null ? null : dep.getOrganizationID();
    }

    public HashMap getEmployeeTaskList() throws RemoteException {
        check("wf.employee.task.list");
        return data.taskList(orgID, null);
    }

    public HashMap getEmployeeTaskList(String orgID) throws RemoteException {
        check("local:wf.employee.task.assign");
        return data.taskList(orgID, null);
    }

    public HashMap getDepartmentTaskList() throws RemoteException {
        check("wf.department.task.list");
        return data.taskList(null, departmentID());
    }

    public void AssignTask(int projectID, int taskID) throws RemoteException {
        check("wf.department.task.list");
        data.assignTask(projectID, taskID, orgID);
    }

    public void AssignTask(int projectID, int taskID, String orgID) throws RemoteException {
        check("local:wf.employee.task.assign");
        data.assignTask(projectID, taskID, orgID);
    }

    public void RejectTask(int projectID, int taskID) throws RemoteException {
        check("wf.employee.task.reject");
        data.assignTask(projectID, taskID, null);
    }

    public void RejectTask(int projectID, int taskID, String orgID) throws RemoteException {
        check("local:wf.employee.task.assign");
        data.assignTask(projectID, taskID, null);
    }

    public void CompleteTask(int projectID, int taskID, int[] orLinks, int[] xorLinks) throws RemoteException {
        check("wf.employee.task.complete");
        data.completeTask(projectID, taskID, orLinks, xorLinks);
    }

    public void UpdateTask(int projectID, int taskID, int[] andLinks, int[] orLinks, int[] xorLinks) throws RemoteException {
        check("wf.employee.task.update");
        data.updateTask(projectID, taskID, new int[][] { andLinks, orLinks, xorLinks });
    }

    public ExtendedTask getEmployeeTaskInfo(int projectID, int taskID) throws RemoteException {
        check("wf.employee.task.info");
        return data.taskInfo(orgID, projectID, taskID);
    }

    public ExtendedTask getDepartmentTaskInfo(int projectID, int taskID) throws RemoteException {
        check("wf.employee.task.info");
        return data.taskInfo(orgID, projectID, taskID);
    }

    public Vector getAllEmployeesInDepartment() throws RemoteException {
        check("local:wf.employee.task.assign");
        synchronized (data) {
            Department dep = data.departmentOf(orgID);
            return dep == null ? new Vector() : new Vector(dep.getEmployees());
        }
    }

    public Vector getAllSubdepartmentsOfDepartment() throws RemoteException {
        check("local:wf.employee.task.assign");
        synchronized (data) {
            Department dep = data.departmentOf(orgID);
            return dep == null ? new Vector() : new Vector(dep.getSubDepartments());
        }
    }

    public HashMap getWFList() throws RemoteException {
        check("wf.employee.project.start");
        return data.userWorkflows(orgID, true);
    }

    public void StartProject(String projectName, int wfID) throws RemoteException {
        check("wf.employee.project.start");
        if (!data.userWorkflows(orgID, true).containsKey(new Integer(wfID)))
            throw new java.security.AccessControlException("Not allowed to start the workflow " + wfID);
        data.startProject(orgID, projectName, wfID);
    }

    public void StopProject(int projectID) throws RemoteException {
        data.stopProject(orgID, projectID);
    }

    public boolean isExternal() throws RemoteException {
        check("wf.employee.isexternal");
        return data.isExternal(orgID);
    }

    public boolean isExternal(String orgID) throws RemoteException {
        return data.isExternal(orgID);
    }

    public String getEmployeeName(String orgID) throws RemoteException {
        return data.getName(orgID);
    }

    public String getDepartmentName(String orgID) throws RemoteException {
        return data.getDepartmentName(orgID);
    }

    public Vector getActiveTasks(int projectID) throws RemoteException {
        check("wf.project.getactivetasks");
        return data.activeTasks(projectID);
    }

    public Vector getHistory(int projectID) throws RemoteException {
        check("wf.project.gethistory");
        return data.history(projectID);
    }

    public Organization getOrganization() throws RemoteException {
        check("wf.employee.getorganization");
        synchronized (data) {
            return data.org;
        }
    }

    public int getDepartmentTasksCount(String orgID) throws RemoteException {
        check("wf.department.gettaskscount");
        return data.countTasks(orgID, false, null);
    }

    public int getOwnDepartmentTasksCount(String orgID) throws RemoteException {
        check("local:wf.department.gettaskscount");
        return data.countTasks(orgID, true, null);
    }

    public int getEmployeeTasksCount(String orgID) throws RemoteException {
        check("wf.employee.gettaskscount");
        return data.countTasks(null, false, orgID);
    }

    public HashMap getWholeWFList() throws RemoteException {
        check("wf.employee.workflow.list");
        return data.workflowNames(null);
    }

    public HashMap getAllProjects(int wfID) throws RemoteException {
        check("wf.employee.getprojects");
        return data.projectList(wfID);
    }

    public HashMap getArchivedProjects() throws RemoteException {
        check("wf.project.getarchived");
        return data.projectList(-1);
    }

    public HashMap getAllStates(int projectID) throws RemoteException {
        check("wf.project.getallstates");
        return data.allStates(projectID);
    }
}
