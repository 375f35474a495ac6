package midezo;

import java.io.Serializable;
import java.util.Vector;

/**
 * The task lists of the logged user, as last loaded by UserProfileManager: his own tasks and the
 * tasks of his department (team). A list is null when it was not loaded or is empty.
 */
public class UserProfile implements Serializable {
    private Vector privateEmployeeTaskList=null;
    private Vector departmentEmployeeTaskList=null;

    public UserProfile() {
    }

    public void setPrivateEmployeeTaskList(Vector privateEmployeeTaskList) {
        this.privateEmployeeTaskList = privateEmployeeTaskList;
    }

    public Vector getPrivateEmployeeTaskList() {
        return privateEmployeeTaskList;
    }

    public void setDepartmentEmployeeTaskList(Vector departmentEmployeeTaskList) {
        this.departmentEmployeeTaskList = departmentEmployeeTaskList;
    }

    public Vector getDepartmentEmployeeTaskList() {
        return departmentEmployeeTaskList;
    }

    public void cleanPrivateEmployeeeTaskList() {
        privateEmployeeTaskList=null;
    }

    public void cleanDepartmentTasksList() {
        departmentEmployeeTaskList=null;
    }
}
