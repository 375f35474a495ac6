/*
 * Holds one user's session state for a workflow task client. It logs in through a login server
 * found by JNDI, keeps the returned employee handle, and sends all task, project and link work to
 * a LoadUserProfile loader. Each list load first asks the handle whether a permission string is
 * allowed, and a remote failure during that check turns the session flag off. Column sort state is
 * kept as four column flags plus a separate direction toggle for the private list and for the
 * department list; together they choose the comparator for loads and the arrow image for each
 * column header. The usual order is connect or checkUser, then createUserProfile, then refresh and
 * task actions, then logout, which logs the user name out of the login server and resets cached
 * state.
 */
package midezo;

import com.zenbetro.organization.structure.Employee;
import com.zenbetro.security.BasePermission;
import com.zenbetro.security.rmi.LoginServer;
import com.zenbetro.security.rmi.ServerProxyRemote;
import com.zenbetro.workflow.baseobjects.ExtendedTask;
import com.zenbetro.workflow.baseobjects.Task;
import com.zenbetro.workflow.manager.BaseUI;
import com.zenbetro.workflow.manager.EmployeeUI;

import comparator.AbstractComparator;
import comparator.FinalDateComparator;
import comparator.NameComparator;
import comparator.ProjectNameComparator;
import comparator.StartDateComparator;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.ServiceUnavailableException;
import javax.security.auth.login.LoginException;

public class UserProfileManager implements Serializable {
    private EmployeeUI empui=null;
    /**
     * True only between a successful connect and logout, a clean call or a failed permission
     * check; checkUser skips a new login while it is true.
     */
    private boolean session=false;
    /**
     * Holds the two task lists. It is null before createUserProfile and after either clean method,
     * and several methods return null or false in that state.
     */
    private UserProfile userProfile=null;
    /**
     * Loader for all remote task data. connect hands it the employee handle, so its calls depend
     * on a prior successful login.
     */
    private LoadUserProfile loadUserProfile=new LoadUserProfile();
    private ResourceBundle rb=null;
    /**
     * Last task loaded by getExtendedTask. The link getters read this cached value instead of
     * loading the task again.
     */
    private ExtendedTask extendedTask=null;
    private int clientWindowWidth=-1; //expecting from client
    private int clientWindowHeight=-1; //expecting from client
    private String nameOfEmployee=null;
    private String companyName=null;
        
    /**
     * Column sort flags. The four setters below keep at most one of them true, and both the sorted
     * loaders and the image getters read them.
     */
    private boolean nameSorted=false;
    private boolean startSorted=false;
    private boolean finalSorted=false;
    private boolean projectNameSorted=false;
    /**
     * turnoffP goes with the private list and turnoffD with the department list. Each is passed to
     * the loader together with the comparator, and each decides between the up and down arrow.
     */
    private boolean turnoffP=false;  
    private boolean turnoffD=false;   
    /**
     * When set, refreshUserProfile reloads the matching list through the sorted loader; otherwise
     * it uses the loader's plain call.
     */
    private boolean sortP=false;   
    private boolean sortD=false;   
    /**
     * Images returned by the column image getters: the up image when the matching direction flag
     * is true, the down image when it is false.
     */
    private String downImageSRC="Down16.gif";
    private String upImageSRC="Up16.gif";
    
    /**
     * Set by connect before login is attempted, and read by disconnect to log this name out of the
     * login server.
     */
    private String userName=null;
    
    /** Creates a new instance of UserProfileManager */
    public UserProfileManager() {
    }
    
    public void setLoadUserProfile(LoadUserProfile loadUserProfile) {
        this.loadUserProfile = loadUserProfile;
    }

    public LoadUserProfile getLoadUserProfile() {
        return loadUserProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    /**
     * Replaces any existing profile with a new one, then loads both sorted lists. A list whose
     * view permission is denied is set to null. A failed permission check throws after the new
     * profile is already installed.
     */
    public void createUserProfile()throws RemoteException {
        setUserProfile(new UserProfile());
        getUserProfile().setPrivateEmployeeTaskList(loadPrivateEmployeeSortedTasks());
        getUserProfile().setDepartmentEmployeeTaskList(loadDepartmentEmployeeSortedTasks());
    }
    
    /**
     * Reloads both lists of the current profile; does nothing when no profile exists.
     */
    public void refreshUserProfile() throws RemoteException {
        if (getUserProfile()==null) return;
        getUserProfile().cleanPrivateEmployeeeTaskList();
        getUserProfile().cleanDepartmentTasksList();
        
        // Both lists are cleared before the permission checks, so a list whose permission is
        // denied is not reloaded and stays as the clean call left it. sortP and sortD choose
        // between the comparator-based load and the plain load.
        if (isAllowedViewTasksList()){
            if (isSortP())
               getUserProfile().setPrivateEmployeeTaskList(loadPrivateEmployeeSortedTasks()); //each time you need to load
            else
                getUserProfile().setPrivateEmployeeTaskList(loadUserProfile.loadEmployeeTasks()); 
        }
            
        if (isAllowedViewDepartmentTasksList()){
            if (isSortD())
                getUserProfile().setDepartmentEmployeeTaskList(loadDepartmentEmployeeSortedTasks()); 
            else
                getUserProfile().setDepartmentEmployeeTaskList(loadUserProfile.loadDepartmentTasks());
        }
    }
    
    /**
     * Needs a profile to exist, for example after createUserProfile. Unlike the no-argument form,
     * it always uses the sorted loaders regardless of sortP and sortD.
     */
    public void refreshUserProfile(boolean privT, boolean deparT) throws RemoteException {
        if (privT){
            getUserProfile().cleanPrivateEmployeeeTaskList();
            getUserProfile().setPrivateEmployeeTaskList(loadPrivateEmployeeSortedTasks());
        }
        
        if (deparT){
            getUserProfile().cleanDepartmentTasksList();
            getUserProfile().setDepartmentEmployeeTaskList(loadDepartmentEmployeeSortedTasks());   
        }
    }
    
    /**
     * Any exception is turned into null, which is also the result of a denied view permission, so
     * callers cannot tell the two apart.
     */
    public Vector getEmployeerTasksList(String userID)throws RemoteException {
        try {
            return loadPrivateEmployeeSortedTasks();
        } catch (Exception ex){
            return null;//to be nice
        }
    }
    
    /**
     * Returns the cached list from the profile with no remote call; returns null when no profile
     * exists.
     */
    public Vector getEmployeerTasksList(){
        if (getUserProfile()==null)   
            return null;
        return getUserProfile().getPrivateEmployeeTaskList();
    }
    
    public Vector getDepartmentTasksList(){
        if (getUserProfile()==null) 
            return null;
        return getUserProfile().getDepartmentEmployeeTaskList();
    }
    
    /**
     * Drops the session flag, the handle and the profile. The sort flags, the cached extended
     * task, the cached names and userName are kept; cleanEverythink also resets the sort flags and
     * the task.
     */
    public void cleanUserProfile(){
        setSession(false); 
        if (getEmpui()!=null)
            setEmpui(null);
        
        if (userProfile!=null)
            userProfile = null;
        
    }
    
    
    /**
     * Accepts each task on behalf of userID. A null vector returns false and null entries are
     * skipped; otherwise true is returned, even for an empty vector. Each element must be a Task
     * or the cast throws ClassCastException. A RemoteException from the loader stops the loop, and
     * tasks already accepted stay accepted.
     */
    public boolean acceptTasks(Vector tasks, String userID) throws RemoteException{
        if (tasks==null) return false;
        for (int i=0;i<tasks.size();i++){
            Task t=(Task)tasks.get(i);
            if (t!=null)
                loadUserProfile.acceptTask(userID, t.getID(), t.getProjectID()); 
        }
        return true;
    }
    
    /**
     * Same loop as the userID form, but the loader call carries no user ID.
     */
    public boolean acceptTasks(Vector tasks) throws RemoteException{
        if (tasks==null) return false;
        for (int i=0;i<tasks.size();i++){
            Task t=(Task)tasks.get(i);
            if (t!=null)
                loadUserProfile.acceptTask(t.getID(), t.getProjectID());
        }
        return true;
    }
    
    /**
     * Refuses each non-null task through the loader; the null handling and return value match
     * acceptTasks.
     */
    public boolean refuseTasks(Vector tasks) throws RemoteException{
        if (tasks==null) return false;
        for (int i=0;i<tasks.size();i++){
            Task t=(Task)tasks.get(i);
            if (t!=null)
                loadUserProfile.refuseTask(t.getID(), t.getProjectID());
        }
        
        return true;
    }
    
    public boolean refuseTasks(Vector tasks, String userID) throws RemoteException{
        if (tasks==null) return false;
        for (int i=0;i<tasks.size();i++){
            Task t=(Task)tasks.get(i);
            if (t!=null)
                loadUserProfile.refuseTask(userID, t.getID(), t.getProjectID());
        }
        
        return true;
    }    
    
    /**
     * Completes each task with no OR or XOR choices. Here the loader takes the project ID before
     * the task ID, unlike the accept and refuse calls.
     */
    public boolean completedTasks(Vector tasks) throws RemoteException{
        if (tasks==null) return false;
        for (int i=0;i<tasks.size();i++){
            Task t=(Task)tasks.get(i);
            if (t!=null)
                 loadUserProfile.completedTask(t.getProjectID(), t.getID(), null, null);
        }
        
        return true;
    }
    
    
    /**
     * Turns the selected OR and XOR vectors into int arrays for the loader; for example, OR [3, 7]
     * gives {3, 7}. A null or empty vector gives a null array, not an empty one, and elements must
     * be Integer. Returns false with no remote call when no profile exists.
     */
    public boolean completedTasks(int taskID, int projTID, Vector selectedOR, Vector selectedXOR) throws RemoteException{
         if (getUserProfile()==null)   
            return false;
        
        int [] or=null;
        int [] xor=null;
        
        if ((selectedOR!=null)&&(selectedOR.size()>0)){
            Object [] sOR=selectedOR.toArray();
            or=new int[sOR.length];
            for (int i=0;i<sOR.length;i++)
                or[i]=((Integer)sOR[i]).intValue();
        }
        
        if ((selectedXOR!=null)&&(selectedXOR.size()>0)){
            Object [] sXOR=selectedXOR.toArray();
            xor=new int[sXOR.length];
            for (int i=0;i<sXOR.length;i++)
                xor[i]=((Integer)sXOR[i]).intValue();
        }
        
        loadUserProfile.completedTask(projTID, taskID, or, xor);
        
        return true;
    }
    
    /**
     * Parameters arrive in the order XOR, OR, AND, but the loader receives them as or, xor, and.
     * Each conversion follows completedTasks: AND [5] becomes {5}, and an empty vector becomes
     * null.
     */
    public boolean updateTask(int taskID, int projTID, Vector selectedXORLinks,
                              Vector selectedORLinks , Vector selectedANDLinks) throws RemoteException{
        
        if (getUserProfile()==null)   
            return false;
        
        int [] or=null;
        int [] xor=null;
        int [] and=null;
        
        if ((selectedORLinks!=null)&&(selectedORLinks.size()>0)){
            Object [] sOR=selectedORLinks.toArray();
            or=new int[sOR.length];
            for (int i=0;i<sOR.length;i++)
                or[i]=((Integer)sOR[i]).intValue();
        }
        
        if ((selectedXORLinks!=null)&&(selectedXORLinks.size()>0)){
            Object [] sXOR=selectedXORLinks.toArray();
            xor=new int[sXOR.length];
            for (int i=0;i<sXOR.length;i++)
                xor[i]=((Integer)sXOR[i]).intValue();
        }
        
        if ((selectedANDLinks!=null)&&(selectedANDLinks.size()>0)){
            Object [] sAND=selectedANDLinks.toArray();
            and=new int[sAND.length];
            for (int i=0;i<sAND.length;i++)
                and[i]=((Integer)sAND[i]).intValue();
        }
                
        loadUserProfile.updateTask(projTID, taskID, or, xor, and);
        // Reloads both lists after the update so the cached profile shows the changed task, with
        // the same permission and sort choices as any refresh.
        refreshUserProfile();
        
        return true;
    }
    
    public void startProject(String wfID, String projectName) throws RemoteException {
        try{
            // wfID must parse as a decimal int; for example, "12" gives 12. "abc" or null throws
            // NumberFormatException, which is swallowed, so the call returns without starting
            // anything.
            int id=Integer.parseInt(wfID);
            // The name check comes after parsing, so a null name also returns silently with no
            // remote call.
            if (projectName==null) return;
            loadUserProfile.startProject(projectName, id);
        } catch (RemoteException rexc){
            throw rexc;
        } catch (NumberFormatException e) {
            //can't start project really
        }
    }
    
    public Vector getEmployeePrivateTasksList(){
        if (getUserProfile()==null)   
            return null;
        return getUserProfile().getPrivateEmployeeTaskList();
    }
    
        
    /**
     * Loads another user's list straight from the loader with no permission check, unlike
     * loadPrivateEmployeeTasks.
     */
    public Vector getEmployeePrivateTasksList(String userID) throws RemoteException{
        return loadUserProfile.loadEmployeeTasks(userID);
    }
    
    public Vector getDepartmenTasksList() throws RemoteException{
        return loadUserProfile.loadDepartmentTasks();
    }
    
    
    /**
     * Full reset used by logout. Besides the session, handle and profile, it clears the extended
     * task, all four column flags and both direction toggles. sortP, sortD, userName and the
     * cached names are left as they were.
     */
    public void cleanEverythink(){
        setSession(false);
        setEmpui(null);
        setUserProfile(null);
        setExtendedTask(null);
        startSorted=false;
        projectNameSorted=false;
        nameSorted=false;
        finalSorted=false;
        turnoffD=false;
        turnoffP=false;
    }

    /**
     * Each column setter makes its own flag the only true one of the four, so a later call
     * replaces the earlier sort column.
     */
    public void setStartSorted() {
        this.startSorted = true;
        projectNameSorted=false;
        nameSorted=false;
        finalSorted=false;
    }

    public boolean isStartSorted() {
        return startSorted;
    }
    
    public void setProjectNameSorted() {
        projectNameSorted = true;
        nameSorted=false;
        startSorted=false;
        finalSorted=false;
    }

    public boolean isProjectNameSorted() {
        return projectNameSorted;
    }
    
    public void setNameSorted() {
        projectNameSorted=false;
        nameSorted = true;
        startSorted=false;
        finalSorted=false;
    }

    public boolean isNameSorted() {
        return nameSorted;
    }
    
    public void setFinalSorted() {
        projectNameSorted=false;
        nameSorted=false;
        startSorted=false;
        finalSorted = true;
    }

    public boolean isFinalSorted() {
        return finalSorted;
    }
    
    
    /*toggles the sort direction of the private task list*/
    public void turnOffP() {
        boolean temp=turnoffP;
        turnoffP=!temp;
    }

    
    public boolean isTurnoffP() {
        return turnoffP;
    }
    
    /**
     * Same toggle as turnOffP, for the department direction flag.
     */
    public void turnOffD() {
        boolean temp=turnoffD;
        turnoffD=!temp;
    }

    
    public boolean isTurnoffD() {
        return turnoffD;
    }
    
    /**
     * Picks the comparator from the column flags. The setters keep at most one flag true, so at
     * most one if matches; with none set, comp stays null and the loader receives null. Example:
     * after setStartSorted and one turnOffP call, the loader gets a StartDateComparator and true.
     * Returns null with no load when the view permission is denied.
     */
    public Vector loadPrivateEmployeeSortedTasks()throws RemoteException{
        if (isAllowedViewTasksList()){
                     
            AbstractComparator comp=null;
            if (nameSorted) comp=new NameComparator();
            if (projectNameSorted) comp=new ProjectNameComparator();
            if (startSorted) comp=new StartDateComparator();
            if (finalSorted) comp=new FinalDateComparator();
                
            return loadUserProfile.loadEmployeeTasks(comp, isTurnoffP());  
        } else {
            return null;
                }
    }

    public Vector loadPrivateEmployeeTasks(String userID)throws RemoteException{
        if (isAllowedViewTasksList())
            return loadUserProfile.loadEmployeeTasks(userID);  
        else
            return null;
    }
    
    /**
     * Same comparator choice for a given user's list, still gated on the caller's own list
     * permission.
     */
    public Vector loadPrivateEmployeeSortedTasks(String userID)throws RemoteException{
        if (isAllowedViewTasksList()){
                     
            AbstractComparator comp=null;
            if (nameSorted) comp=new NameComparator();
            if (projectNameSorted) comp=new ProjectNameComparator();
            if (startSorted) comp=new StartDateComparator();
            if (finalSorted) comp=new FinalDateComparator();
                
            return loadUserProfile.loadEmployeeTasks(userID, comp, isTurnoffP());  
        } else {
            return null;
                }
        
    }
    
    /**
     * Unsorted department load; returns null when the department permission is denied.
     */
    public Vector loadDepartmentEmployeeTasks()throws RemoteException{
     if (isAllowedViewDepartmentTasksList())
            return loadUserProfile.loadDepartmentTasks();
        else
            return null;
    }
    
    /**
     * Uses the same column flags as the private list but the department direction turnoffD, so one
     * column choice applies to both lists while their directions can differ.
     */
    public Vector loadDepartmentEmployeeSortedTasks()throws RemoteException{
        if (isAllowedViewDepartmentTasksList()){
                     
            AbstractComparator comp=null;
            if (nameSorted) comp=new NameComparator();
            if (projectNameSorted) comp=new ProjectNameComparator();
            if (startSorted) comp=new StartDateComparator();
            if (finalSorted) comp=new FinalDateComparator();
                
            return loadUserProfile.loadDepartmentTasks(comp, isTurnoffD());  
        } else {
            return null;
            }
    }
    
    public void setTurnoffP(boolean turnoffP) {
        this.turnoffP = turnoffP;
    }
    
    public void setTurnoffD(boolean turnoffD) {
        this.turnoffD = turnoffD;
    }
    
    /*for private task lists*/
    
    public String getImageForPrivateColumnName(){
        // Example: with the name column sorted, turnoffP true gives upImageSRC and false gives
        // downImageSRC. Any other sort column gives an empty string, so only the active column
        // shows an arrow. The other private getters follow the same pattern.
        if (isTurnoffP()&&isNameSorted())
            return upImageSRC;
        else if ((!isTurnoffP())&&isNameSorted())
            return downImageSRC;
        else
            return "";
    }
    
    public String getImageForPrivateColumnProject(){
        if (isTurnoffP()&&isProjectNameSorted())
            return upImageSRC;
        else if ((!isTurnoffP())&&isProjectNameSorted())
            return downImageSRC;
        else
            return "";
    }
    
    public String getImageForPrivateColumnStart(){
        if (isTurnoffP()&&isStartSorted())
            return upImageSRC;
        else if ((!isTurnoffP())&&isStartSorted())
            return downImageSRC;
        else
            return "";
    }
    
    public String getImageForPrivateColumnFinal(){
        if (isTurnoffP()&&isFinalSorted())
            return upImageSRC;
        else if ((!isTurnoffP())&&isFinalSorted())
            return downImageSRC;
        else
            return "";
    }
    
    /*for department task lists*/
    
    public String getImageForDepartmentColumnName(){
        // The department getters repeat the private ones but read turnoffD, so the same column can
        // show different arrows in the two lists.
        if (isTurnoffD()&&isNameSorted())
            return upImageSRC;
        else if ((!isTurnoffD())&&isNameSorted())
            return downImageSRC;
        else
            return "";
    }
    
    public String getImageForDepartmentColumnProject(){
        if (isTurnoffD()&&isProjectNameSorted())
            return upImageSRC;
        else if ((!isTurnoffD())&&isProjectNameSorted())
            return downImageSRC;
        else
            return "";
    }
    
    public String getImageForDepartmentColumnStart(){
        if (isTurnoffD()&&isStartSorted())
            return upImageSRC;
        else if ((!isTurnoffD())&&isStartSorted())
            return downImageSRC;
        else
            return "";
    }
    
    public String getImageForDepartmentColumnFinal(){
        if (isTurnoffD()&&isFinalSorted())
            return upImageSRC;
        else if ((!isTurnoffD())&&isFinalSorted())
            return downImageSRC;
        else
            return "";
    }
    
    
    public void setRb(ResourceBundle rb) {
        this.rb = rb;
    }

    public ResourceBundle getRb() {
        return rb;
    }
    
    public void setExtendedTask(ExtendedTask extt){
        this.extendedTask=extt;
    }
    
    /**
     * The loaded task is cached only when permission is granted. A denied call returns null but
     * leaves any earlier cached task in place, so getCurrentExtendedTask and the link getters can
     * still see that task.
     */
    public ExtendedTask getExtendedTask(int taskID, int projID, boolean isDepartmentTask) throws RemoteException{
        if (isAllowedViewTaskInfo()){
            setExtendedTask(loadUserProfile.loadExtendedTask(taskID, projID, isDepartmentTask));  
            return extendedTask; 
         } else {
                return null;
            }
    }
    
    public ExtendedTask getCurrentExtendedTask(){
        return this.extendedTask;
    }
    
    
    public void cleanExtendedTask(){
        setExtendedTask(null);
    }
    
    /**
     * Link loads use the task cached by the last successful getExtendedTask; with none cached they
     * return null with no remote call.
     */
    public Vector getORLinks() throws RemoteException{
        if (getCurrentExtendedTask()==null)   
            return null;
        else 
            return loadUserProfile.loadORLinksForTask(getCurrentExtendedTask());
    }
    
    public Vector getXORLinks() throws RemoteException{
        if (getCurrentExtendedTask()==null)   
            return null;
        else 
            return loadUserProfile.loadXORLinksForTask(getCurrentExtendedTask());
    }
    
    public Vector getANDLinks() throws RemoteException{
        if (getCurrentExtendedTask()==null)   
            return null;
        else 
            return loadUserProfile.loadANDLinksForTask(getCurrentExtendedTask());
    }
    
        
    public Vector getAllEmployeesForDepartment() throws RemoteException {
        return loadUserProfile.getAllEmployeesInDepartment();   
    }
 
    public Vector getSubdepartmentOfDepartment() throws RemoteException {
        return loadUserProfile.getAllSubdepartmentsOfDepartment(); 
    }
    
    /**
     * Gathers every department employee's private tasks into one new vector, in employee order.
     * Null employees and null task lists are skipped, an empty department gives an empty vector,
     * and only a null employee list gives null. Each per-employee load goes through
     * getEmployeePrivateTasksList, which has no permission check.
     */
    public Vector getAllTasksForAllEmployees() throws RemoteException {
        Vector emp=getAllEmployeesForDepartment();
        if (emp==null) return null;
        Vector at=new Vector();
        for (int i=0;i<emp.size();i++){
            Employee empl=(Employee)emp.get(i);
            if (empl!=null){
                Vector ts=getEmployeePrivateTasksList(empl.getOrganizationID());
                if (ts!=null){
                    for (int j=0;j<ts.size();j++)
                        at.add((Task)ts.get(j));
                }
            }
        }
        return at;
    }
    
        
    /**
     * Logs in through the login server found under the JNDI name EmpLogin and keeps the returned
     * handle. userName is stored first, so disconnect can name the user even when login fails. A
     * LoginException gives a null return with the session off; remote and naming failures also
     * turn the session off and surface as RemoteException.
     */
    public EmployeeUI connect(String un, String pass)throws RemoteException {
        this.userName=un;
        
        InputStream is=null;
        Hashtable table=null;
        try {
            //load from class path
            try {
                is = Thread.currentThread().getContextClassLoader().getResourceAsStream("jndi.properties");
                Properties props=new Properties();
                props.load(is);
                table=new Hashtable(props);
            }catch (Exception e) {
                table=null;
            } finally {
                try {
                    // When the resource is missing, is is null and close throws
                    // NullPointerException, which this catch swallows; props.load had already
                    // failed on the null stream, leaving table null.
                    is.close();
                }catch (Exception ignore){
                    //ignore closing
                }
            }
            
            if (table==null){
                try {
                    is=this.getClass().getResourceAsStream("/jndi.properties");
                    Properties props=new Properties();
                    props.load(is);
                    table=new Hashtable(props);
                } catch (Exception e) {
                    table=null;
                } finally {
                    try {
                        is.close();
                    } catch (Exception ignore){
                        //exception during closing
                    }
                }
            }
            
            
            Context con = table==null?new InitialContext():new InitialContext(table);
            try {
                LoginServer loginServer=(LoginServer)con.lookup("EmpLogin");
                // The password goes in as a char array. The context is closed in finally whether
                // the lookup and login succeed or throw.
                empui = (EmployeeUI)loginServer.login(un, pass.toCharArray(), 600*1000L);
            } finally {
                try { con.close(); } catch (Exception ignore) {}
            }
            // The loader receives the handle through setIt only after login returns without
            // throwing; on failure it keeps whatever handle it had before.
            getLoadUserProfile().setIt(empui);
            setSession(true);
        } catch (LoginException lge){
            setSession(false);
            empui=null;
        } catch (RemoteException rexc){
            setSession(false);
            throw rexc;
        } catch (ServiceUnavailableException sune){
            setSession(false);
            // Naming failures are rewrapped with their root cause, so callers only handle
            // RemoteException. ServiceUnavailableException is a NamingException subclass and is
            // caught first.
            throw new RemoteException(sune.getMessage(),sune.getRootCause());
        } catch (NamingException nme){
            setSession(false);
            throw new RemoteException(nme.getMessage(),nme.getRootCause());
        }
        return empui;
    }
    
    /**
     * Returns true at once while a session is live, without checking the given credentials.
     * Otherwise it logs in and reports whether a handle came back: a rejected login gives false,
     * and remote failures propagate.
     */
    public boolean checkUser(String username, String password) throws RemoteException{
        if (session)
            return true;
        try {
            EmployeeUI emplu=connect(username, password);
            return emplu==null? false : true;
        }catch (RemoteException rexc){
            throw rexc;
        }
    }
    
    public void setEmpui(EmployeeUI empui) {
        this.empui = empui;
    }

    public EmployeeUI getEmpui() {
        return empui;
    }
    
    public Vector getWFList() throws RemoteException{
        return loadUserProfile.getWFList();
    }

    public void setSession(boolean session) {
        this.session = session;
    }

    public boolean isSession() {
        return session;
    }
    
    
    /**
     * disconnect runs before the cleanup because it needs userName, which cleanEverythink does not
     * clear. The cached company and employee names are dropped here, so the next login fetches
     * them again.
     */
    public void logout(){
        disconnect();
        session=false;
        cleanEverythink();
        nameOfEmployee=null;
        companyName=null;
    }
    
    /**
     * The handle is cast to ServerProxyRemote for the check, so connect must have succeeded first.
     * Any RemoteException, including NoSuchObjectException, turns the session flag off before it
     * is rethrown, so a failed check leaves this object marked as logged out.
     */
    public boolean isAllowed(String permission) throws RemoteException {
        try {
            BasePermission bp=new BasePermission(permission);
            return ((ServerProxyRemote)getEmpui()).isAllowed(bp);
        } catch (NoSuchObjectException nsoe){
            setSession(false);
            throw nsoe;
        } catch (RemoteException rexc){
            setSession(false);
            throw rexc;
        }
    }
    
    public boolean isAllowedViewTasksList() throws RemoteException{
        return isAllowed("wf.employee.task.list");
    }
    
    public boolean isAllowedViewDepartmentTasksList() throws RemoteException{
        return isAllowed("wf.department.task.list");
    }
    
    public boolean isAllowedViewTaskInfo() throws RemoteException{
        return isAllowed("wf.employee.task.info");
    }
    
    public boolean isAllowedUpdateTask() throws RemoteException{
        return isAllowed("wf.employee.task.update");
    }
    
    public boolean isAllowedRefuseTask() throws RemoteException{
        return isAllowed("wf.employee.task.reject");
    }
    
    public boolean isAllowedCompetedTask() throws RemoteException{
        return isAllowed("wf.employee.task.complete");
    }
    
    public boolean isAllowedAdminDepartmentTasks() throws RemoteException{
        // This permission string carries a local: prefix, unlike the other checks.
        return isAllowed("local:wf.employee.task.assign");
    }
    
    /**
     * The workflow list is fetched before the permission check, so a remote call is made even for
     * users without the permission. True needs both the permission and at least one workflow.
     */
    public boolean isAllowedStartProject() throws RemoteException{
        Vector wfl=getWFList();
        return (isAllowed("wf.employee.project.start")&&wfl!=null&&wfl.size()>0);
    }
    
    public void setClientWindowHeight(int clientWindowHeight) {
        this.clientWindowHeight = clientWindowHeight;
    }

    public int getClientWindowHeight() {
        return clientWindowHeight;
    }

    public void setClientWindowWidth(int clientWindowWidth) {
        this.clientWindowWidth = clientWindowWidth;
    }

    public int getClientWindowWidth() {
        return clientWindowWidth;
    }
    
    /**
     * Fetched once and cached until logout; neither clean method clears it. A null
     * handle throws NullPointerException.
     */
    public String getCompanyName() throws RemoteException{
        if (this.companyName==null)
            companyName=((BaseUI)getEmpui()).getCompanyName();
        return this.companyName;
    }
    
    /**
     * Same lazy cache as getCompanyName, applied to the employee's name.
     */
    public String getNameOfEmployee() throws RemoteException{
         if (this.nameOfEmployee==null)
            nameOfEmployee=((BaseUI)getEmpui()).getEmployeeName();
        return this.nameOfEmployee;
    }
    
    /**
     * Example: for "?id=4&prjName=My%20Proj&x=1" the match is at 5 and the value starts at 14. The
     * next "&" is at 23, so "My%20Proj" is cut out and decoded to "My Proj". With no later "&",
     * the rest of the string is taken.
     */
    public String getProjectNameCode(String queryStr){
        String projNCode;
        int indexPrjName=queryStr.indexOf("&prjName=");
        // A match at index 0 fails the > 0 test and gives null, so the parameter is found only
        // when something comes before it in the string.
        if (indexPrjName>0){
            int indexNextParam=queryStr.indexOf("&", indexPrjName+"&prjName=".length());
            if (indexNextParam<=0){
                projNCode=queryStr.substring(indexPrjName+"&prjName=".length());
            } else {
                projNCode=queryStr.substring(indexPrjName+"&prjName=".length(), indexNextParam);
            }
            
            return URLDecoder.decode(projNCode);
        } else 
            return null;
    }
    
    /**
     * Repeats the JNDI lookup from connect, then asks the login server to log out userName. Lookup
     * and logout failures caught below are ignored, so logout always goes on to reset local state.
     */
    public void disconnect(){ 
        LoginServer loginServer=null;
        Hashtable table=null;
        InputStream is=null;
        try {
            //load from class path
            try {
                is = Thread.currentThread().getContextClassLoader().getResourceAsStream("jndi.properties");
                Properties props=new Properties();
                props.load(is);
                table=new Hashtable(props);
            }catch (Exception e) {
                table=null;
            } finally {
                try {
                    is.close();
                }catch (Exception ignore){
                    //ignore closing
                }
            }
            
            if (table==null){
                try {
                    is=this.getClass().getResourceAsStream("/jndi.properties");
                    Properties props=new Properties();
                    props.load(is);
                    table=new Hashtable(props);
                } catch (Exception e) {
                    table=null;
                } finally {
                    try {
                        is.close();
                    } catch (Exception ignore){
                        //exception during closing
                    }
                }
            }
                    
        Context con = table==null?new InitialContext():new InitialContext(table);
        try {
            loginServer=(LoginServer)con.lookup("EmpLogin");
            loginServer.logout(userName);
        } finally {
            try { con.close(); } catch (Exception ignore) {}
        }
        } catch (LoginException lge){
        } catch (RemoteException rexc){
        } catch (ServiceUnavailableException sune){
        } catch (NamingException nme){
        }
    }
    
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }


    public void setSortD(boolean sortD) {
        this.sortD = sortD;
    }

    public boolean isSortD() {
        return sortD;
    }

    public void setSortP(boolean sortP) {
        this.sortP = sortP;
    }

    public boolean isSortP() {
        return sortP;
    }

    /**
     * Builds a new vector of every non-null employee whose organization ID is not equal to
     * employeeOrgID, leaving the input unchanged. A null input gives null.
     */
    public Vector intersectEmployees(Vector employees, String employeeOrgID){
        if (employees==null) return null;
        
        Vector e=new Vector();
        for (int i=0;i<employees.size();i++){
            Employee empl=(Employee)employees.get(i);
            if (empl!=null&&(!empl.getOrganizationID().equals(employeeOrgID)))
                e.add(empl);
        }
        return e;
    }
    
    public void stopProject(int prjID) throws RemoteException {
        loadUserProfile.stopProject(prjID);
    }

    
    public boolean isAllowedCheckExternal() throws RemoteException{
        return isAllowed("wf.employee.isexternal");
    }

    /**
     * A missing handle is reported as NoSuchObjectException with the message Logout. Without the
     * isexternal permission the answer is false, not an exception. Both catches rethrow unchanged.
     */
    public boolean isExternal() throws RemoteException,NoSuchObjectException  {
        try {
            if (getEmpui()==null)
                throw new NoSuchObjectException("Logout");
            if (isAllowedCheckExternal())
                return getEmpui().isExternal();
            else
                return false;
        } catch (NoSuchObjectException nsoexc){
            throw nsoexc;
            
        } catch (RemoteException rme){
            throw rme;
        }
    }

}
