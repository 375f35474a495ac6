/*
 * Checks how TaskParser turns one project's states, links, history and active tasks, all served by
 * a proxy EmployeeUI, into a Task tree whose children are the states other than the start. Each
 * test fills the three shared collections through workflow() and its own additions before it
 * builds the parser, because the proxy hands out those collections as they are when the parser
 * asks for them. Dates are millisecond offsets from T0, so every expected value can be traced by
 * hand from the state periods, the link activation periods and the view point.
 */
package com.zenbetro.workflow.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenbetro.business.BusinessException;
import com.zenbetro.business.Task;
import com.zenbetro.workflow.baseobjects.Link;
import com.zenbetro.workflow.baseobjects.ProjectNSD;
import com.zenbetro.workflow.baseobjects.State;
import com.zenbetro.workflow.manager.EmployeeUI;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

/**
 * TaskParser: planned dates from the workflow's states and links, real dates from the history and
 * the active tasks, as seen at the view point.
 */
public class TaskParserTest {

    static final long MIN = 60000L, HOUR = 60 * MIN;
    static final long T0 = 1700000000000L; // project start

    /**
     * Keyed by Integer state ID; this is the map the proxy returns for getAllStates.
     */
    HashMap states = new HashMap();
    /**
     * Finished tasks with real final dates; the start task in here fixes the project start.
     */
    Vector history = new Vector();
    /**
     * Running tasks without a final date; their real end is taken to be the view point.
     */
    Vector active = new Vector();

    /**
     * Answers only the three calls TaskParser is expected to make, and returns the same
     * collections whatever project ID is passed; any other EmployeeUI method throws
     * UnsupportedOperationException with its name, so an unexpected call fails the test.
     */
    EmployeeUI ui = (EmployeeUI) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {EmployeeUI.class}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                if (m.getName().equals("getAllStates")) return states;
                if (m.getName().equals("getHistory")) return history;
                if (m.getName().equals("getActiveTasks")) return active;
                throw new UnsupportedOperationException(m.getName());
            }
        });

    /**
     * The maxPeriod becomes the state's planned duration, as the tests show: design, with 2 h, is
     * planned from T0 to T0 + 2 h.
     */
    static State state(int id, String name, long maxPeriod) {
        State s = new State(id);
        s.set(name, name + " work", maxPeriod, null, "1");
        return s;
    }

    /**
     * Adds the link to the Vector stored under key "g" of the given link map, and creates that
     * Vector on first use, so several links of one kind from the same state share it.
     */
    static void link(HashMap kind, State from, State to, long activation) {
        Link l = new Link(from, to, from.getName() + "-" + to.getName());
        l.setActivationPeriod(activation);
        Vector v = (Vector) kind.get("g");
        if (v == null) kind.put("g", v = new Vector());
        v.add(l);
    }

    /**
     * A null end leaves the real final date unset, which is how a still running task is built.
     */
    static com.zenbetro.workflow.baseobjects.Task task(int id, long start, Long end) {
        com.zenbetro.workflow.baseobjects.Task t = new com.zenbetro.workflow.baseobjects.Task();
        t.setID(id);
        t.setStartDate(new Date(start));
        if (end != null) t.setRealFinalDate(new Date(end.longValue()));
        return t;
    }

    /** start -AND-> design (2 h) -AND-> build (1 h); start -time 30 min-> review (1 h). */
    void workflow() {
        State start = state(0, "start", 0), design = state(1, "design", 2 * HOUR),
            build = state(2, "build", HOUR), review = state(3, "review", HOUR);
        link(start.getOut().getAndLinks(), start, design, -1);
        link(design.getOut().getAndLinks(), design, build, -1);
        link(start.getOut().getTimeLinks(), start, review, 30 * MIN);
        states.put(new Integer(0), start);
        states.put(new Integer(1), design);
        states.put(new Integer(2), build);
        states.put(new Integer(3), review);
        // The start state's task starts and ends at T0 and gives the project its start date;
        // without it and without a ProjectNSD the parser throws.
        history.add(task(0, T0, new Long(T0)));
    }

    static Task child(Task root, String id) {
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i).getId().equals(id)) return root.getChildAt(i);
        fail("no task " + id);
        return null;
    }

    @Test
    public void plannedDatesFollowLinksAndRealDatesFollowHistoryAndActiveTasks() throws Exception {
        workflow();
        history.add(task(1, T0, new Long(T0 + 90 * MIN)));    // design took 1.5 h
        active.add(task(2, T0 + 90 * MIN, null));           // build runs since
        // View point T0 + 135 min: build, running since T0 + 90 min, is seen as 45 min long and
        // not finished.
        TaskParser parser = new TaskParser(ui, new Date(T0 + 135 * MIN));
        parser.setToolTip(TaskParser.REALIZED_TOOL_TIP, "done");
        parser.setToolTip(TaskParser.STARTED_TOOL_TIP, "running");
        parser.setToolTip(TaskParser.PLANNED_TOOL_TIP, "planned");

        Task root = parser.generateTaskTree("P", 7);

        assertEquals("P", root.getName());
        assertEquals(new Date(T0), root.getPlannedStart());
        // The root's planned end is the latest child end: build at T0 + 3 h beats review at T0 +
        // 30 min + 1 h.
        assertEquals(new Date(T0 + 3 * HOUR), root.getPlannedEnd());
        Task design = child(root, "1"), build = child(root, "2"), review = child(root, "3");
        assertEquals(new Date(T0), design.getPlannedStart());
        assertEquals(new Date(T0 + 2 * HOUR), design.getPlannedEnd());
        assertEquals(new Date(T0 + 2 * HOUR), build.getPlannedStart());
        assertEquals(new Date(T0 + 3 * HOUR), build.getPlannedEnd());
        // a time link starts its target after its activation period, not the state's lifetime
        assertEquals(new Date(T0 + 30 * MIN), review.getPlannedStart());

        assertTrue(design.isRealized());
        assertEquals(new Date(T0 + 90 * MIN), design.getEnd());
        // Parameter 2 holds the real duration, end minus start: 90 min for design.
        assertEquals(new Long(90 * MIN), design.getParameterAt(2));
        assertEquals("done", design.getToolTip());
        assertFalse(build.isRealized());
        assertEquals(new Date(T0 + 90 * MIN), build.getStart());
        // A task that has not finished ends at the view point.
        assertEquals(new Date(T0 + 135 * MIN), build.getEnd());
        assertEquals(new Long(45 * MIN), build.getParameterAt(2));
        assertEquals("running", build.getToolTip());
        assertNull(review.getStart());
        assertEquals("planned", review.getToolTip());
        // the root runs from its planned start to the latest real end
        assertEquals(new Date(T0), root.getStart());
        assertEquals(new Date(T0 + 135 * MIN), root.getEnd());
    }

    @Test
    public void chartRowsFollowPlannedStart() throws Exception {
        workflow(); // design at T0, review at T0 + 30 min, build at T0 + 2 h
        Task root = new TaskParser(ui, new Date(T0)).generateTaskTree("P", 7);
        String ids = "";
        for (int i = 0; i < root.getChildCount(); i++)
            ids += root.getChildAt(i).getId() + " ";
        // Rows are ordered by planned start (T0, T0 + 30 min, T0 + 2 h), not by state ID.
        assertEquals("1 3 2 ", ids);
    }

    @Test
    public void startDateOfProjectInfoWinsOverHistoryAndLaterTasksAreLeftOut() throws Exception {
        workflow();
        history.clear(); // no start task in the history: the ProjectNSD's date is used
        ProjectHolder holder = new ProjectHolder(7, "P");
        // The ProjectNSD date T0 + 1 h becomes the project start, so design, which follows the
        // start state, is planned from there.
        holder.setValue(TaskParser.PROJECT_NSD, new ProjectNSD("P", "active", new Date(T0 + HOUR)));
        active.add(task(1, T0 + 2 * HOUR, null)); // starts after the view point
        Task root = new TaskParser(ui, new Date(T0 + 90 * MIN)).generateTaskTree(holder, 7);
        assertEquals(new Date(T0 + HOUR), child(root, "1").getPlannedStart());
        // The active task starts at T0 + 2 h, after the view point T0 + 90 min, so it gives design
        // no real start.
        assertNull(child(root, "1").getStart());
    }

    @Test
    public void missingStatesOrStartAreBusinessErrors() throws Exception {
        try {
            // There are no states yet, so no start state can be found.
            new TaskParser(ui).generateTaskTree("P", 7);
            fail("no start state");
        } catch (BusinessException e) {
            assertTrue(e.getMessage().indexOf("Default state not found") >= 0);
        }
        workflow();
        history.clear();
        try {
            // States exist now, but the history holds no start task and a plain project name
            // carries no ProjectNSD.
            new TaskParser(ui).generateTaskTree("P", 7);
            fail("no start date");
        } catch (BusinessException e) {
            assertTrue(e.getMessage().indexOf("Default task not found") >= 0);
        }
    }
}
