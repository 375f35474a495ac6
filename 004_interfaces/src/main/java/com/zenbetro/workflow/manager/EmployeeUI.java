package com.zenbetro.workflow.manager;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import com.zenbetro.organization.structure.Organization;
import com.zenbetro.security.rmi.ServerProxyRemote;
import com.zenbetro.workflow.baseobjects.ExtendedTask;

/**
 * The employee's session (JNDI "EmpLogin"): task lists, task work, projects and the figures
 * the reports show. Employees and departments are named by organization ID, tasks by project
 * ID and task ID.
 */
public interface EmployeeUI extends BaseUI, ServerProxyRemote
{
    /** The user's own tasks: task ID (Integer) to Task. */
    public HashMap getEmployeeTaskList() throws RemoteException;

    /** The tasks of the employee orgID. */
    public HashMap getEmployeeTaskList(String orgID) throws RemoteException;

    /** The tasks of the user's department that nobody has taken. */
    public HashMap getDepartmentTaskList() throws RemoteException;

    public void AssignTask(int projectID, int taskID) throws RemoteException;

    /** Assigns the task to the employee orgID. */
    public void AssignTask(int projectID, int taskID, String orgID) throws RemoteException;

    public void RejectTask(int projectID, int taskID) throws RemoteException;

    public void RejectTask(int projectID, int taskID, String orgID) throws RemoteException;

    /** Completes the task; orLinks and xorLinks hold the chosen target state IDs (or null). */
    public void CompleteTask(int projectID, int taskID, int[] orLinks, int[] xorLinks) throws RemoteException;

    /** Records the chosen target state IDs of the task's links (each array may be null). */
    public void UpdateTask(int projectID, int taskID, int[] andLinks, int[] orLinks, int[] xorLinks) throws RemoteException;

    public ExtendedTask getEmployeeTaskInfo(int projectID, int taskID) throws RemoteException;

    public ExtendedTask getDepartmentTaskInfo(int projectID, int taskID) throws RemoteException;

    /** The Employee objects of the user's department. */
    public Vector getAllEmployeesInDepartment() throws RemoteException;

    /** The Department objects under the user's department. */
    public Vector getAllSubdepartmentsOfDepartment() throws RemoteException;

    /** The workflows the user may start: ID (Integer) to name. */
    public HashMap getWFList() throws RemoteException;

    public void StartProject(String projectName, int wfID) throws RemoteException;

    public void StopProject(int projectID) throws RemoteException;

    /** Whether the user is a B2B partner, not one of the company's employees. */
    public boolean isExternal() throws RemoteException;

    public boolean isExternal(String orgID) throws RemoteException;

    public String getEmployeeName(String orgID) throws RemoteException;

    public String getDepartmentName(String orgID) throws RemoteException;

    /** The active tasks (Task) of the project. */
    public Vector getActiveTasks(int projectID) throws RemoteException;

    /** The finished tasks (Task) of the project; the one with ID 0 is its start. */
    public Vector getHistory(int projectID) throws RemoteException;

    public Organization getOrganization() throws RemoteException;

    /** The active tasks of the department and of everyone in it. */
    public int getDepartmentTasksCount(String orgID) throws RemoteException;

    /** The active tasks of the department that nobody has taken. */
    public int getOwnDepartmentTasksCount(String orgID) throws RemoteException;

    public int getEmployeeTasksCount(String orgID) throws RemoteException;

    /** All workflows: ID (Integer) to name. */
    public HashMap getWholeWFList() throws RemoteException;

    /** The running projects of the workflow: project ID (Integer) to ProjectNSD. */
    public HashMap getAllProjects(int wfID) throws RemoteException;

    /** The finished and canceled projects: project ID (Integer) to ProjectNSD. */
    public HashMap getArchivedProjects() throws RemoteException;

    /** The states of the project's workflow: state ID (Integer) to State; key 0 is its start. */
    public HashMap getAllStates(int projectID) throws RemoteException;
}
