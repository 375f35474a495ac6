/*
 * Wraps an EmployeeUI remote handle held in the field it and turns the server's HashMap replies
 * into Vectors for the client screens. Most methods first call reget to refresh the remote proxy
 * and then make one server call, passing RemoteException through unchanged; updateTask instead
 * reports a remote failure as false. The task loaders return null for a null or empty map.
 * Otherwise they return the map values, or a list sorted by SimpleManipulation when a comparator
 * is given. The link loaders flatten an ExtendedTask's grouped links into rows headed by the group
 * name. setIt must supply the handle before any server call.
 */
package midezo;

import com.zenbetro.security.rmi.ServerProxyRemote;
import com.zenbetro.workflow.baseobjects.ExtendedTask;
import com.zenbetro.workflow.baseobjects.Link;
import com.zenbetro.workflow.baseobjects.Task;
import com.zenbetro.workflow.manager.EmployeeUI;

import comparator.SimpleManipulation;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

/**
  * this class extract data received from RMI request to Vectors
  */
public class LoadUserProfile implements Serializable{

    /**
     * Remote handle that every server call goes through; it stays null until setIt is called.
     * reget casts it to ServerProxyRemote, so the object set here must implement both interfaces.
     */
    EmployeeUI it = null;

    //Load data for employee if he logged to the system with ID "userID"
    public Vector loadEmployeeTasks(String userID) throws RemoteException {
        if (getIt() == null) {
        }
        Vector tasks = null;
        try{
            // Refreshes the proxy before the query; with the handle unset this throws
            // NullPointerException, which is not caught here.
            this.reget();

            //Load all tasks for employee
            java.util.HashMap hm = this.getIt().getEmployeeTaskList(userID);
            // A missing map and an empty map both yield null rather than an empty Vector, so
            // callers must test for null before reading the result.
            if (hm == null)
                return null;
            if (hm.isEmpty())
                return null;

            // Order follows the HashMap key set, which has no defined order; only the values are
            // kept and the keys are dropped, so a map of three tasks gives a Vector of those three
            // Task objects.
            Object[] hmk = hm.keySet().toArray();

            //convert data to Vector
            for (int i = 0; i < hmk.length; i++) {
                //load one task
                Task t = (Task) hm.get(hmk[i]);

                // The map is non-empty here, so the Vector is always created and a non-null result
                // is never empty.
                if (tasks == null)
                    tasks = new Vector();

                tasks.add(t);
            }

            return tasks;

        }catch(RemoteException rexc){
            throw rexc;
        }
    }

    //Load data for employee logged to the system
    public Vector loadEmployeeTasks() throws RemoteException {

        Vector tasks = null;
        try{
            // Same refresh, null rules and value-only conversion as the overload above, but the
            // server query is made without a user ID.
            this.reget();

            //Load all tasks for employee
            java.util.HashMap hm = this.getIt().getEmployeeTaskList();
            if (hm == null)
                return null;
            if (hm.isEmpty())
                return null;

            Object[] hmk = hm.keySet().toArray();

            //convert data to Vector
            for (int i = 0; i < hmk.length; i++) {
                //load one task
                Task t = (Task) hm.get(hmk[i]);
                if (tasks == null)
                    tasks = new Vector();

                tasks.add(t);
            }

            return tasks;

        }catch(RemoteException rexc){
            throw rexc;
        }
    }

    /**
     * With a null comparator this delegates to the unsorted overload, which refreshes the proxy
     * and fetches the map a second time; otherwise the whole map goes to
     * SimpleManipulation.getSortedBy together with comp and turnoff, and its Vector is returned as
     * is.
     */
    public Vector loadEmployeeTasks(String userID, comparator.AbstractComparator comp, boolean turnoff) throws RemoteException {
        Vector tasks = null;
        if (getIt() == null) {
        }
        try{
            this.reget();
            java.util.HashMap hm = this.getIt().getEmployeeTaskList(userID);
            if (hm == null)
                return null;
            if (hm.isEmpty())
                return null;

            if (comp==null)
                return this.loadEmployeeTasks(userID);
            else
                return SimpleManipulation.getSortedBy(hm, comp, turnoff);
        }catch(RemoteException rexc){
            throw rexc;
        }
    }

    //Load data for employee logged to the system
    public Vector loadEmployeeTasks(comparator.AbstractComparator comp, boolean turnoff) throws RemoteException {
        Vector tasks = null;
        if (getIt() == null) {
        }
        try{
            this.reget();

            java.util.HashMap hm = this.getIt().getEmployeeTaskList();
            if (hm == null)
                return null;
            if (hm.isEmpty())
                return null;

            // A null comparator falls back to the unsorted no-argument loader, so the task list is
            // requested from the server twice in that case.
            if (comp==null)
                return this.loadEmployeeTasks();
            else
                return SimpleManipulation.getSortedBy(hm, comp, turnoff);

        }catch(RemoteException rexc){
            throw rexc;
        }
    }

    //Load all users tasks for employee's department
    public Vector loadDepartmentTasks() throws RemoteException {
        Vector tasks = null;
        try{
            this.reget();
            java.util.HashMap hm = this.getIt().getDepartmentTaskList();
            if (hm == null)
                return null;

            if (hm.isEmpty())
                return null;

            // Same conversion as the employee loaders, applied to the department task list: values
            // only, in key-set order, with null for a null or empty map.
            Object[] hmk = hm.keySet().toArray();

            //convert data to Vector
            for (int i = 0; i < hmk.length; i++) {
                Task t = (Task) hm.get(hmk[i]);

                if (tasks == null)
                    tasks = new Vector();

                tasks.add(t);
            }

            return tasks;
        }catch(RemoteException rexc){
            throw rexc;
        }
    }

    //Load all users tasks for employee's department
    public Vector loadDepartmentTasks(comparator.AbstractComparator comp, boolean turnoff) throws RemoteException {
        Vector tasks = null;
        try{
            this.reget();
            java.util.HashMap hm = this.getIt().getDepartmentTaskList();
            if (hm == null)
                return null;

            if (hm.isEmpty())
                return null;

            // As in the employee variants, a null comparator re-fetches through
            // loadDepartmentTasks instead of reusing hm.
            if (comp==null)
                return this.loadDepartmentTasks();
            else
                return SimpleManipulation.getSortedBy(hm, comp, turnoff);
        }catch(RemoteException rexc){
            throw rexc;
        }
    }

    //Accept task for finishing by user "userID"
    public void acceptTask(String userID,  int taskID, int projID) throws RemoteException {
        // A null userID fails immediately, before any remote call, whereas refuseTask returns
        // quietly on a null ID.
        if (userID==null){
            throw new NullPointerException();
        }
        try{
            this.reget();
            // The server call takes projID before taskID, the reverse of this method's own
            // parameter order.
            this.getIt().AssignTask(projID, taskID, userID);
        }catch(RemoteException rexc){
            throw rexc;
        }
    }

    //Accept task for finishing by logged user
    public void acceptTask(int taskID, int projID) throws RemoteException {
        try{
            this.reget();
            this.getIt().AssignTask(projID, taskID);
        }catch(RemoteException rexc){
            throw rexc;
        }
    }

    //Refuse task by user "userID"
    public void refuseTask(String userID, int taskID, int projID) throws RemoteException {
        // A null userID returns without contacting the server or reporting anything to the caller.
        if (userID==null)
            return;
        if (this.getIt() == null) {
        }
        try{
            this.reget();
            this.getIt().RejectTask(projID, taskID, userID);
        }catch(RemoteException rexc){
            throw rexc;
        }
    }

    //Refuse task by logged user
    public void refuseTask(int taskID, int projID) throws RemoteException {
        if (this.getIt() == null) {
        }
        try{
            this.reget();
            this.getIt().RejectTask(projID, taskID);
        }catch(RemoteException rexc){
            throw rexc;
        }
    }

    //Send completed task to server
    public boolean completedTask(int projID, int taskID, int[]  selectedOR, int[] selectedXOR)
      throws RemoteException {
        try{
            this.reget();
            this.getIt().CompleteTask(projID, taskID, selectedOR, selectedXOR);
            // Returns true only after the server call completes; a remote failure is rethrown, so
            // this method never returns false.
            return true;
        }catch(RemoteException rexc){
            throw rexc;
        }
    }

    //Send updated task to server
    public boolean updateTask(int projID, int taskID, int[]  selectedORLinks,
      int[] selectedXORLinks, int[] selectedAndLinks) throws RemoteException {
        if (this.getIt() == null) {
        }
        try{
            this.reget();
            // The AND links array is forwarded first, followed by the OR and XOR arrays.
            this.getIt().UpdateTask(projID, taskID,  selectedAndLinks,
        selectedORLinks, selectedXORLinks);
            return true;
        }catch(RemoteException rexc){
            // Unlike the other methods, a remote failure here is turned into a false result
            // instead of being rethrown.
            return false;
        }
    }

    //Load extended fields of tasks for update
    public ExtendedTask loadExtendedTask(int taskID, int projID, boolean isDepartmentTask)
      throws RemoteException {
        try{
            this.reget();
            // isDepartmentTask chooses which server query supplies the details; both queries take
            // projID before taskID.
            if (isDepartmentTask)
                return this.getIt().getDepartmentTaskInfo(projID, taskID);
            else
                return this.getIt().getEmployeeTaskInfo(projID, taskID);
        }catch(RemoteException rexc){
            throw rexc;
        }
    }

    //load links for selected task
    public Vector loadORLinksForTask(ExtendedTask extT) throws RemoteException {
        if (getIt() == null) {
        }
        // The refresh runs before the null check, so even a null extT costs a remote call and can
        // throw.
        this.reget();
        if (extT == null)
            return null;

        // Each row is a Vector with the group name at index 0 followed by that group's Link
        // objects, so a key A mapping to links L1 and L2 becomes the row A, L1, L2. An empty map
        // yields an empty Vector, while a null map yields null.
        Vector orLinks = new Vector();

        HashMap orL = extT.getOrLinks();

        if (orL == null)
            return null;

        Object[] keys = orL.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            Vector linkItem = new Vector();
            Object name = keys[i];

            // Keys must be Strings and values must be Vectors of Link, or the casts throw
            // ClassCastException.
            Vector ls = (Vector) orL.get(name);
            linkItem.add(0, (String) name);
            for (int j = 0; j < ls.size(); j++) {
                linkItem.add((Link) ls.get(j));
            }
            orLinks.add(linkItem);
        }
        return orLinks;
    }

    //load XOR links for selected task
    public Vector loadXORLinksForTask(ExtendedTask extT) throws RemoteException {
        if (getIt() == null) {
        }
        this.reget();
        if (extT == null)
            return null;

        // Same row layout as loadORLinksForTask, built from the XOR groups.
        Vector xorLinks = new Vector();
        HashMap xorL = extT.getXorLinks();

        if (xorL == null)
            return null;

        Object[] keys = xorL.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            Vector linkItem = new Vector();
            Object name = keys[i];

            Vector ls = (Vector) xorL.get(name);
            linkItem.add(0, (String) name);
            for (int j = 0; j < ls.size(); j++) {
                linkItem.add((Link) ls.get(j));
            }
            xorLinks.add(linkItem);
        }
        return xorLinks;
    }

    //load AND links for selected task
    public Vector loadANDLinksForTask(ExtendedTask extT) throws RemoteException {
        // Same row layout as the OR and XOR loaders, built from the AND groups.
        this.reget();
        if (extT == null)
            return null;

        Vector andLinks = new Vector();
        HashMap andL = extT.getAndLinks();

        if (andL == null)
            return null;

        Object[] keys = andL.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            Vector linkItem = new Vector();
            Object name = keys[i];

            Vector ls = (Vector) andL.get(name);
            linkItem.add(0, (String) name);
            for (int j = 0; j < ls.size(); j++) {
                linkItem.add((Link) ls.get(j));
            }
            andLinks.add(linkItem);
        }
        return andLinks;
    }

    public Vector getAllEmployeesInDepartment() throws RemoteException {
        try{
            this.reget();
            // Reads the field directly; an unset handle has already failed inside reget before
            // this line runs.
            return this.it.getAllEmployeesInDepartment();
        }catch(RemoteException rexc){
            throw rexc;
        }
    }

    public Vector getAllSubdepartmentsOfDepartment() throws RemoteException {
        try{
            this.reget();
            return this.getIt().getAllSubdepartmentsOfDepartment();
        }catch(RemoteException rexc){
            throw rexc;
        }
    }

    public void setIt(EmployeeUI it) {
        this.it = it;
    }

    public EmployeeUI getIt() {
        return it;
    }
    /**
     * Casts the handle to ServerProxyRemote and asks it to refresh, passing a fixed value. A null
     * handle gives NullPointerException, and a handle of another type gives ClassCastException.
     * Every server call in this class except getWFList and startProject goes through this first.
     */
    public void reget() throws NullPointerException, RemoteException{
        try {
            ((ServerProxyRemote)this.it).reget(1800000L);
        }
        catch (java.rmi.RemoteException rexc) {
            throw rexc;
        }
    }
    public Vector getWFList() throws RemoteException {
        try{
            // Unlike the other queries, no reget precedes this call.
            HashMap list = this.it.getWFList();
            if (list == null)
                return null;

            // Each row holds the Integer key at index 0 and the String name at index 1, so a map
            // entry 5 to Review becomes the row 5, Review. An empty map gives an empty Vector, not
            // null.
            Vector wfList = new Vector();
            Object[] keys = list.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                Vector wfItem = new Vector();
                wfItem.add((Integer)keys[i]);
                wfItem.add((String)list.get(keys[i]));
                wfList.add(wfItem);
            }

            return wfList;
        }catch(RemoteException rexc){
            throw rexc;
        }
    }
     public void startProject(String projectName, int WFId) throws RemoteException {
        try{
            // Starts a project from the given name and workflow ID without a preceding reget.
            this.getIt().StartProject(projectName, WFId);
        }catch(RemoteException rexc){
            throw rexc;
        }
    }
    public void stopProject(int prjID) throws RemoteException {
        try{
            this.reget();
            this.getIt().StopProject(prjID);
        }catch(RemoteException rexc){
            throw rexc;
        }
    }
}
