package wfserver;

import java.io.InputStream;
import java.security.AccessControlException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.zenbetro.organization.structure.Department;
import com.zenbetro.organization.structure.Employee;
import com.zenbetro.organization.structure.Organization;
import com.zenbetro.organization.transport.TransportEmployee;
import com.zenbetro.security.BasePermission;
import com.zenbetro.security.login.InvalidUserNameException;
import com.zenbetro.security.login.UserIsDisabledException;
import com.zenbetro.workflow.baseobjects.ExtendedTask;
import com.zenbetro.workflow.baseobjects.Link;
import com.zenbetro.workflow.baseobjects.ProjectNSD;
import com.zenbetro.workflow.baseobjects.State;
import com.zenbetro.workflow.baseobjects.Task;
import com.zenbetro.workflow.templates.WFTemplate;
import com.zenbetro.workflow.templates.WorkflowDoesNotDefineStartStatesException;

/**
 * Replacement of the workflow server (not the real one): all its data, in memory. It is seeded
 * from /wfserver/seed.xml (see the comment there) and changed only through the sessions: the
 * company, the organization and its geometry, the user accounts (user name, password, roles,
 * enabled, workflow start/stop rights) keyed by organization ID, the workflow templates with
 * their geometry, and the projects with their active tasks and history.
 */
public class ServerData {
    /** Role to the permissions it gives. */
    static final HashMap ROLES = new HashMap();
    static {
        ROLES.put("user", new String[] {
            "wf.employee.task.list", "wf.department.task.list", "wf.employee.task.info",
            "wf.employee.task.update", "wf.employee.task.reject", "wf.employee.task.complete",
            "wf.employee.project.start", "wf.employee.isexternal",
            "wf.employee.getcompanyname", "wf.employee.getname" });
        ROLES.put("Dep. Chief", new String[] {
            "local:wf.employee.task.assign", "local:wf.department.gettaskscount",
            "wf.employee.getcompanyname", "wf.employee.getname" });
        ROLES.put("Main Manager", new String[] {
            "cad.wf.load", "local:wf.employee.task.assign",
            "wf.employee.getcompanyname", "wf.employee.getname", "wf.employee.workflow.list",
            "wf.employee.getprojects", "wf.project.getallstates", "wf.project.getactivetasks",
            "wf.project.getarchived", "wf.project.gethistory", "wf.employee.getorganization",
            "wf.department.gettaskscount", "local:wf.department.gettaskscount",
            "wf.employee.gettaskscount" });
        ROLES.put("Staff Admin", new String[] { "user.name.change" });
    }

    /** A user account; every organization ID has at most one. */
    static class Account {
        String orgID;
        String userName = "";
        char[] password;
        TreeSet roles = new TreeSet();
        boolean enabled;
        String name = "";
        String tel = "";
        String email = "";
        TreeSet start = new TreeSet();
        TreeSet stop = new TreeSet();
    }

    static class Workflow {
        WFTemplate template;
        String geometry;
    }

    static class Project {
        int id;
        String name;
        int wfID;
        WFTemplate wf;
        String starter;
        Date start;
        String status = "active";
        Vector active = new Vector();
        Vector history = new Vector();
        /** Task ID (Integer) to the HashSet of the target state IDs its holder chose. */
        HashMap chosen = new HashMap();
    }

    String companyName;
    Organization org = new Organization();
    String orgGeometry;
    TreeMap accounts = new TreeMap();
    TreeMap workflows = new TreeMap();
    /** The highest workflow ID given so far; the ID of a deleted workflow is not given again. */
    int lastWorkflowID;
    TreeMap projects = new TreeMap();

    //----------------------------------------------------------------------------
    // The seed file

    static ServerData load() throws Exception {
        ServerData data = new ServerData();
        InputStream in = ServerData.class.getResourceAsStream("/wfserver/seed.xml");
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        in.close();
        data.companyName = root.getAttribute("company");
        Element[] children = children(root);
        for (int i = 0; i < children.length; i++) {
            Element e = children[i];
            if (e.getTagName().equals("user"))
                data.readAccount(e).name = e.getAttribute("name");
            else if (e.getTagName().equals("organization")) {
                Element[] parts = children(e);
                for (int j = 0; j < parts.length; j++)
                    if (parts[j].getTagName().equals("department"))
                        data.org.setMainDepartment(data.readDepartment(parts[j]));
                    else if (parts[j].getTagName().equals("geometry"))
                        data.orgGeometry = parts[j].getTextContent().trim();
            } else if (e.getTagName().equals("workflow"))
                data.readWorkflow(e);
        }
        return data;
    }

    static Element[] children(Element e) {
        Vector v = new Vector();
        NodeList list = e.getChildNodes();
        for (int i = 0; i < list.getLength(); i++)
            if (list.item(i).getNodeType() == Node.ELEMENT_NODE)
                v.add(list.item(i));
        return (Element[]) v.toArray(new Element[v.size()]);
    }

    /** The attribute's value, null when it is not there. */
    static String attr(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    Department readDepartment(Element e) {
        Department dep = new Department();
        dep.setDBID(Integer.parseInt(e.getAttribute("dbid")));
        dep.setOrganizationID(e.getAttribute("org"));
        dep.setName(e.getAttribute("name"));
        Element[] children = children(e);
        for (int i = 0; i < children.length; i++) {
            Element c = children[i];
            if (c.getTagName().equals("department")) {
                dep.AddSubDepartment(readDepartment(c));
                continue;
            }
            Employee empl = new Employee();
            empl.setDBID(Integer.parseInt(c.getAttribute("dbid")));
            empl.setOrganizationID(c.getAttribute("org"));
            empl.setDepartment(dep);
            empl.setName(c.getAttribute("name"));
            empl.setIsManager("true".equals(c.getAttribute("manager")));
            empl.setNickName(c.getAttribute("nick"));
            empl.setPosition(c.getAttribute("position"));
            empl.setDescription(c.getAttribute("description"));
            empl.setEMail(c.getAttribute("email"));
            if (c.getTagName().equals("partner"))
                org.AddNewB2B(empl);
            else
                dep.AddEmployee(empl);
            if (c.hasAttribute("login"))
                readAccount(c);
        }
        return dep;
    }

    Account readAccount(Element e) {
        Account a = account(e.getAttribute("org"));
        a.userName = e.getAttribute("login");
        a.password = e.getAttribute("password").toCharArray();
        StringTokenizer st = new StringTokenizer(e.getAttribute("roles"), ",");
        while (st.hasMoreTokens())
            a.roles.add(st.nextToken().trim());
        a.enabled = "true".equals(e.getAttribute("enabled"));
        a.tel = e.getAttribute("tel");
        a.email = e.getAttribute("email");
        st = new StringTokenizer(e.getAttribute("start"));
        while (st.hasMoreTokens())
            a.start.add(Integer.valueOf(st.nextToken()));
        st = new StringTokenizer(e.getAttribute("stop"));
        while (st.hasMoreTokens())
            a.stop.add(Integer.valueOf(st.nextToken()));
        return a;
    }

    void readWorkflow(Element e) {
        Workflow w = new Workflow();
        w.template = new WFTemplate(Integer.parseInt(e.getAttribute("id")), e.getAttribute("name"));
        Element[] children = children(e);
        for (int i = 0; i < children.length; i++) {
            Element c = children[i];
            if (c.getTagName().equals("state"))
                w.template.addState(Integer.parseInt(c.getAttribute("id")), c.getAttribute("name"),
                                    c.getAttribute("description"), Long.parseLong(c.getAttribute("period")),
                                    0L, attr(c, "employee"), attr(c, "department"));
            else if (c.getTagName().equals("link")) {
                String out = c.getAttribute("out");
                w.template.addLink(Integer.parseInt(c.getAttribute("from")), Integer.parseInt(c.getAttribute("to")),
                                   c.getAttribute("name"), Integer.parseInt(c.getAttribute("in")),
                                   out.equals("AND") ? 5 : out.equals("OR") ? 4 : 3, c.getAttribute("group"));
            } else if (c.getTagName().equals("geometry"))
                w.geometry = c.getTextContent().trim();
        }
        workflows.put(new Integer(w.template.getID()), w);
        lastWorkflowID = Math.max(lastWorkflowID, w.template.getID());
    }

    //----------------------------------------------------------------------------
    // Accounts and permissions

    /** The account of the organization ID, made (without user name and disabled) if missing. */
    Account account(String orgID) {
        Account a = (Account) accounts.get(orgID);
        if (a == null) {
            a = new Account();
            a.orgID = orgID;
            accounts.put(orgID, a);
        }
        return a;
    }

    Account findUser(String userName) {
        Iterator it = accounts.values().iterator();
        while (it.hasNext()) {
            Account a = (Account) it.next();
            if (a.userName.length() > 0 && a.userName.equals(userName))
                return a;
        }
        return null;
    }

    /** Checks the user name and password; returns the user's organization ID. */
    synchronized String authenticate(String userName, char[] password) throws LoginException {
        if (userName == null || userName.length() == 0)
            throw new InvalidUserNameException("User name missing");
        Account a = findUser(userName);
        if (a == null || a.password == null || !Arrays.equals(a.password, password))
            throw new FailedLoginException("Wrong user name or password");
        if (!a.enabled)
            throw new UserIsDisabledException("User " + userName + " is disabled");
        return a.orgID;
    }

    synchronized boolean isAllowed(String orgID, String permission) {
        Account a = (Account) accounts.get(orgID);
        if (a == null)
            return false;
        Iterator it = a.roles.iterator();
        while (it.hasNext()) {
            String[] perms = (String[]) ROLES.get(it.next());
            if (perms != null && Arrays.asList(perms).contains(permission))
                return true;
        }
        return false;
    }

    /** The name of the employee, partner or administrator. */
    synchronized String getName(String orgID) {
        Employee e = findEmployee(orgID);
        if (e != null)
            return e.getName();
        Account a = (Account) accounts.get(orgID);
        return a == null ? null : a.name;
    }

    //----------------------------------------------------------------------------
    // The organization

    Vector departments() {
        Vector v = new Vector();
        addDepartments(org.getMainDepartment(), v);
        return v;
    }

    void addDepartments(Department dep, Vector v) {
        v.add(dep);
        for (int i = 0; i < dep.getSubDepartments().size(); i++)
            addDepartments((Department) dep.getSubDepartments().get(i), v);
    }

    /** The employees of every department, then the B2B partners. */
    Vector employees() {
        Vector v = new Vector();
        Vector deps = departments();
        for (int i = 0; i < deps.size(); i++)
            v.addAll(((Department) deps.get(i)).getEmployees());
        v.addAll(org.getB2B().values());
        return v;
    }

    Employee findEmployee(String orgID) {
        Vector v = employees();
        for (int i = 0; i < v.size(); i++)
            if (((Employee) v.get(i)).getOrganizationID().equals(orgID))
                return (Employee) v.get(i);
        return null;
    }

    Department findDepartment(String orgID) {
        Vector v = departments();
        for (int i = 0; i < v.size(); i++)
            if (((Department) v.get(i)).getOrganizationID().equals(orgID))
                return (Department) v.get(i);
        return null;
    }

    synchronized boolean isExternal(String orgID) {
        Iterator it = org.getB2B().values().iterator();
        while (it.hasNext())
            if (((Employee) it.next()).getOrganizationID().equals(orgID))
                return true;
        return false;
    }

    synchronized String getDepartmentName(String orgID) {
        Department dep = findDepartment(orgID);
        return dep == null ? null : dep.getName();
    }

    /** The department of the employee or partner (null for none). */
    synchronized Department departmentOf(String orgID) {
        Employee e = findEmployee(orgID);
        return e == null ? null : e.getDepartment();
    }

    /**
     * Stores the organization the designer saved. Accounts are kept by organization ID; those
     * of employees no longer in it are dropped, save the staff administrators' ("0").
     */
    synchronized void saveOrganization(Organization anOrg, String geometry) {
        org = anOrg;
        orgGeometry = geometry;
        Iterator it = accounts.keySet().iterator();
        while (it.hasNext()) {
            String orgID = (String) it.next();
            if (!orgID.equals("0") && findEmployee(orgID) == null)
                it.remove();
        }
    }

    //----------------------------------------------------------------------------
    // Users (the administration console)

    synchronized Vector getAllUsers() {
        Vector v = new Vector();
        Iterator it = accounts.values().iterator();
        while (it.hasNext()) {
            Account a = (Account) it.next();
            if (a.orgID.equals("0"))
                v.add(new TransportEmployee(a.orgID, a.userName, a.name, a.tel, a.email, a.enabled));
        }
        Vector empls = employees();
        for (int i = 0; i < empls.size(); i++) {
            Employee e = (Employee) empls.get(i);
            Account a = (Account) accounts.get(e.getOrganizationID());
            v.add(new TransportEmployee(e.getOrganizationID(), a == null ? "" : a.userName, e.getName(),
                                        a == null ? "" : a.tel, e.getEMail(), a != null && a.enabled));
        }
        return v;
    }

    /**
     * Changes the user's name, password (null: unchanged), roles (null: unchanged) and enabled
     * flag. Refused (false) for an unknown organization ID or a user name another user has.
     */
    synchronized boolean updateUser(String orgID, String userName, char[] password, String[] roles, boolean enabled) {
        if (!accounts.containsKey(orgID) && findEmployee(orgID) == null)
            return false;
        if (userName == null)
            userName = "";
        Account other = findUser(userName);
        if (other != null && !other.orgID.equals(orgID))
            return false;
        Account a = account(orgID);
        a.userName = userName;
        if (password != null)
            a.password = (char[]) password.clone();
        if (roles != null) {
            a.roles.clear();
            a.roles.addAll(Arrays.asList(roles));
        }
        a.enabled = enabled;
        return true;
    }

    synchronized String[] getRoles(String userName) {
        Account a = findUser(userName);
        return a == null ? null : (String[]) a.roles.toArray(new String[a.roles.size()]);
    }

    synchronized void storeUserWFPermissions(String orgID, Integer[] startWFs, Integer[] stopWFs) {
        if (!accounts.containsKey(orgID) && findEmployee(orgID) == null)
            return;
        Account a = account(orgID);
        a.start.clear();
        if (startWFs != null)
            a.start.addAll(Arrays.asList(startWFs));
        a.stop.clear();
        if (stopWFs != null)
            a.stop.addAll(Arrays.asList(stopWFs));
    }

    //----------------------------------------------------------------------------
    // Workflows

    /** Workflow ID (Integer) to name, of every workflow (ids null) or of those in ids. */
    synchronized HashMap workflowNames(TreeSet ids) {
        HashMap map = new HashMap();
        Iterator it = workflows.values().iterator();
        while (it.hasNext()) {
            WFTemplate t = ((Workflow) it.next()).template;
            if (ids == null || ids.contains(new Integer(t.getID())))
                map.put(new Integer(t.getID()), t.getName());
        }
        return map;
    }

    /** The start / stop rights of the user, as workflow ID to name. */
    synchronized HashMap userWorkflows(String orgID, boolean start) {
        Account a = (Account) accounts.get(orgID);
        if (a == null)
            return new HashMap();
        return workflowNames(start ? a.start : a.stop);
    }

    /**
     * Stores the template under its ID, or under a new one when it has none. A template whose
     * every state has a link into it has no start state and is refused.
     */
    synchronized void saveWorkflow(WFTemplate t, String geometry) throws WorkflowDoesNotDefineStartStatesException {
        if (startStates(t).isEmpty())
            throw new WorkflowDoesNotDefineStartStatesException("The workflow " + t.getName() + " defines no start state");
        if (t.getID() == -1)
            t.setID(++lastWorkflowID);
        Workflow w = new Workflow();
        w.template = t;
        w.geometry = geometry;
        workflows.put(new Integer(t.getID()), w);
    }

    /** The states with no link into them. */
    static Vector startStates(WFTemplate t) {
        Vector v = new Vector();
        Iterator it = t.getAllStates().values().iterator();
        while (it.hasNext()) {
            State s = (State) it.next();
            if (s.getIn().getAndLinks().isEmpty() && s.getIn().getOrLinks().isEmpty())
                v.add(s);
        }
        return v;
    }

    synchronized Workflow getWorkflow(int wfID) {
        return (Workflow) workflows.get(new Integer(wfID));
    }

    synchronized void deleteWorkflow(int wfID) {
        workflows.remove(new Integer(wfID));
    }

    //----------------------------------------------------------------------------
    // Projects and tasks

    Project project(int projectID) {
        Project p = (Project) projects.get(new Integer(projectID));
        if (p == null)
            throw new IllegalArgumentException("No project " + projectID);
        return p;
    }

    static Task activeTask(Project p, int taskID) {
        for (int i = 0; i < p.active.size(); i++)
            if (((Task) p.active.get(i)).getID() == taskID)
                return (Task) p.active.get(i);
        throw new IllegalArgumentException("No active task " + taskID + " in project " + p.name);
    }

    static State state(Project p, int stateID) {
        return (State) p.wf.getAllStates().get(new Integer(stateID));
    }

    /**
     * Starts a project of the workflow: its history gets the start entry (ID 0) and each start
     * state of the workflow a task.
     */
    synchronized void startProject(String orgID, String projectName, int wfID) {
        Workflow w = getWorkflow(wfID);
        Project p = new Project();
        p.id = projects.isEmpty() ? 1 : ((Integer) projects.lastKey()).intValue() + 1;
        p.name = projectName;
        p.wfID = wfID;
        p.wf = w.template;
        p.starter = orgID;
        p.start = new Date();
        Task t = newTask(p, 0, projectName, p.start, 0);
        t.setRealFinalDate(p.start);
        t.setUserID(orgID);
        p.history.add(t);
        Vector start = startStates(p.wf);
        for (int i = 0; i < start.size(); i++)
            activate(p, (State) start.get(i), p.start);
        projects.put(new Integer(p.id), p);
    }

    static Task newTask(Project p, int id, String name, Date start, long period) {
        Task t = new Task();
        t.setID(id);
        t.setProjectID(p.id);
        t.setName(name);
        t.setProjectName(p.name);
        t.setStartDate(start);
        t.setFinalDate(new Date(start.getTime() + period));
        return t;
    }

    /**
     * Gives the state a task, unless it has one running: held by the state's employee, or else
     * on its department's team list.
     */
    static void activate(Project p, State s, Date now) {
        for (int i = 0; i < p.active.size(); i++)
            if (((Task) p.active.get(i)).getID() == s.getDBID())
                return;
        Task t = newTask(p, s.getDBID(), s.getName(), now, s.getMaxPeriod());
        t.setUserID(s.getAssignedEmployeeID());
        t.setDepartmetID(s.getAssignedDepartmentID());
        p.active.add(t);
    }

    /** Sets (orgID) or clears (null) the holder of the task. */
    synchronized void assignTask(int projectID, int taskID, String orgID) {
        activeTask(project(projectID), taskID).setUserID(orgID);
    }

    /** Records the target state IDs chosen for the task's links. */
    synchronized void updateTask(int projectID, int taskID, int[][] links) {
        Project p = project(projectID);
        activeTask(p, taskID);
        HashSet chosen = new HashSet();
        for (int i = 0; i < links.length; i++)
            for (int j = 0; links[i] != null && j < links[i].length; j++)
                chosen.add(new Integer(links[i][j]));
        p.chosen.put(new Integer(taskID), chosen);
    }

    /**
     * Completes the task: it goes to the history, and the states its AND links lead to, and
     * those of the chosen OR/XOR links (given now or with UpdateTask), get tasks. A project
     * with no task left is finished.
     */
    synchronized void completeTask(int projectID, int taskID, int[] orLinks, int[] xorLinks) {
        Project p = project(projectID);
        Task t = activeTask(p, taskID);
        Date now = new Date();
        HashSet chosen = (HashSet) p.chosen.remove(new Integer(taskID));
        if (chosen == null)
            chosen = new HashSet();
        for (int i = 0; orLinks != null && i < orLinks.length; i++)
            chosen.add(new Integer(orLinks[i]));
        for (int i = 0; xorLinks != null && i < xorLinks.length; i++)
            chosen.add(new Integer(xorLinks[i]));
        p.active.remove(t);
        t.setRealFinalDate(now);
        p.history.add(t);
        State s = state(p, taskID);
        fire(p, s.getOut().getAndLinks(), null, now);
        fire(p, s.getOut().getOrLinks(), chosen, now);
        fire(p, s.getOut().getXorLinks(), chosen, now);
        if (p.active.isEmpty())
            p.status = "finished";
    }

    /** Activates the targets of the links in the groups (only the chosen ones if chosen is given). */
    static void fire(Project p, HashMap groups, HashSet chosen, Date now) {
        Iterator it = groups.values().iterator();
        while (it.hasNext()) {
            Vector links = (Vector) it.next();
            for (int i = 0; i < links.size(); i++) {
                Link l = (Link) links.get(i);
                if (chosen == null || chosen.contains(new Integer(l.getToID())))
                    activate(p, l.getIn(), now);
            }
        }
    }

    boolean canStop(String orgID, Project p) {
        Account a = (Account) accounts.get(orgID);
        return p.status.equals("active")
            && (orgID.equals(p.starter) || (a != null && a.stop.contains(new Integer(p.wfID))));
    }

    /** Cancels the project: its tasks end now and go to the history. */
    synchronized void stopProject(String orgID, int projectID) {
        Project p = project(projectID);
        if (!canStop(orgID, p))
            throw new AccessControlException("Not allowed to stop the project " + p.name,
                                             new BasePermission("wf.employee.project.stop"));
        Date now = new Date();
        for (int i = 0; i < p.active.size(); i++)
            ((Task) p.active.get(i)).setRealFinalDate(now);
        p.history.addAll(p.active);
        p.active.clear();
        p.chosen.clear();
        p.status = "canceled";
    }

    /** The task with its out-links, those chosen activated. */
    synchronized ExtendedTask taskInfo(String orgID, int projectID, int taskID) {
        Project p = project(projectID);
        Task t = activeTask(p, taskID);
        ExtendedTask x = new ExtendedTask();
        x.setID(t.getID());
        x.setProjectID(t.getProjectID());
        x.setName(t.getName());
        x.setProjectName(t.getProjectName());
        x.setStartDate(t.getStartDate());
        x.setFinalDate(t.getFinalDate());
        x.setUserID(t.getUserID());
        x.setDepartmetID(t.getDepartmetID());
        x.setCanStopProject(canStop(orgID, p));
        HashSet chosen = (HashSet) p.chosen.get(new Integer(taskID));
        if (chosen == null)
            chosen = new HashSet();
        State s = state(p, taskID);
        copyLinks(s.getOut().getAndLinks(), x.getAndLinks(), chosen);
        copyLinks(s.getOut().getOrLinks(), x.getOrLinks(), chosen);
        copyLinks(s.getOut().getXorLinks(), x.getXorLinks(), chosen);
        return x;
    }

    static void copyLinks(HashMap from, HashMap to, HashSet chosen) {
        Iterator it = from.keySet().iterator();
        while (it.hasNext()) {
            Object group = it.next();
            Vector links = (Vector) from.get(group);
            Vector copy = new Vector();
            for (int i = 0; i < links.size(); i++) {
                Link l = (Link) links.get(i);
                Link c = new Link(l.getOut(), l.getIn(), l.getName());
                c.setActivated(chosen.contains(new Integer(l.getToID())));
                copy.add(c);
            }
            to.put(group, copy);
        }
    }

    /**
     * The active tasks held by userID, or (userID null) those on the team list of the
     * department, keyed by "projectID/taskID".
     */
    synchronized HashMap taskList(String userID, String departmentID) {
        HashMap map = new HashMap();
        Iterator it = projects.values().iterator();
        while (it.hasNext()) {
            Vector active = ((Project) it.next()).active;
            for (int i = 0; i < active.size(); i++) {
                Task t = (Task) active.get(i);
                if (userID != null ? userID.equals(t.getUserID())
                    : t.getUserID() == null && departmentID != null && departmentID.equals(t.getDepartmetID()))
                    map.put(t.getProjectID() + "/" + t.getID(), t);
            }
        }
        return map;
    }

    /**
     * The active tasks of the department with those of its sub-departments (or only its team
     * ones, if teamOnly), or of the employee userID.
     */
    synchronized int countTasks(String departmentID, boolean teamOnly, String userID) {
        HashSet deps = new HashSet();
        Department dep = findDepartment(departmentID);
        if (dep != null) {
            Vector v = new Vector();
            if (teamOnly)
                v.add(dep);
            else
                addDepartments(dep, v);
            for (int i = 0; i < v.size(); i++)
                deps.add(((Department) v.get(i)).getOrganizationID());
        }
        int count = 0;
        Iterator it = projects.values().iterator();
        while (it.hasNext()) {
            Vector active = ((Project) it.next()).active;
            for (int i = 0; i < active.size(); i++) {
                Task t = (Task) active.get(i);
                if (userID != null ? userID.equals(t.getUserID())
                    : deps.contains(t.getDepartmetID()) && (!teamOnly || t.getUserID() == null))
                    count++;
            }
        }
        return count;
    }

    /**
     * The projects of the workflow, or (wfID -1) the archived ones: those finished or canceled
     * and those whose workflow was deleted; as project ID to ProjectNSD.
     */
    synchronized HashMap projectList(int wfID) {
        HashMap map = new HashMap();
        Iterator it = projects.values().iterator();
        while (it.hasNext()) {
            Project p = (Project) it.next();
            if (wfID == -1 ? !p.status.equals("active") || !workflows.containsKey(new Integer(p.wfID))
                : p.wfID == wfID)
                map.put(new Integer(p.id), new ProjectNSD(p.name, p.status, p.start));
        }
        return map;
    }

    synchronized Vector activeTasks(int projectID) {
        return new Vector(project(projectID).active);
    }

    synchronized Vector history(int projectID) {
        return new Vector(project(projectID).history);
    }

    /**
     * The states of the project's workflow by ID, and under 0 its start: a state whose AND
     * links lead to the workflow's start states.
     */
    synchronized HashMap allStates(int projectID) {
        Project p = project(projectID);
        HashMap map = new HashMap(p.wf.getAllStates());
        State start = new State(0);
        start.set(p.name, "", 0L, null, null);
        Vector links = new Vector();
        Vector starts = startStates(p.wf);
        for (int i = 0; i < starts.size(); i++)
            links.add(new Link(start, (State) starts.get(i), ""));
        start.getOut().getAndLinks().put("", links);
        map.put(new Integer(0), start);
        return map;
    }
}
