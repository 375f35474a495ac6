/*
 * Checks SimpleManipulation.getSortedBy with the name, project name, start date and final date
 * comparators on small maps of tasks built by the task helper. One test makes each comparator meet
 * ties and checks that no tied task is lost in either direction. The other checks the order each
 * comparator gives with the flag false and that the flag true reverses it, reading the result
 * through names, which joins the sorted task names.
 */
package comparator;

import static org.junit.Assert.*;

import com.zenbetro.workflow.baseobjects.Task;

import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

/**
 * The orders the task tables are sorted in (SimpleManipulation.getSortedBy with each comparator).
 */
public class SortRulesTest {

    /**
     * Builds a bare Task whose start and final dates come from millisecond values, so the date
     * comparators can be driven with small numbers such as 1000 and 5000.
     */
    static Task task(int id, int project, String name, String projectName, long start, long end) {
        Task t = new Task();
        t.setID(id);
        t.setProjectID(project);
        t.setName(name);
        t.setProjectName(projectName);
        t.setStartDate(new Date(start));
        t.setFinalDate(new Date(end));
        return t;
    }

    /**
     * Joins the names in sorted order with a space after each and trims the last one, so three
     * tasks give a string like "Alpha beta gamma".
     */
    static String names(Vector sorted) {
        String s = "";
        for (int i = 0; i < sorted.size(); i++)
            s += ((Task) sorted.get(i)).getName() + " ";
        return s.trim();
    }

    @Test
    public void tasksSharingANameOrADateAreAllKept() {
        // Two projects of one workflow hold tasks with the same ID and name; one project may hold
        // two tasks whose names differ only in case.
        HashMap tasks = new HashMap();
        // The map keys only keep the entries apart; sorting sees the tasks alone. "1/101" and
        // "2/101" tie on name and on both dates, "1/101" and "1/102" tie on project name "One",
        // and all three share both dates.
        tasks.put("1/101", task(101, 1, "Check", "One", 1000, 5000));
        tasks.put("2/101", task(101, 2, "Check", "Two", 1000, 5000));
        tasks.put("1/102", task(102, 1, "check", "One", 1000, 5000));
        AbstractComparator[] comps = {new NameComparator(), new ProjectNameComparator(),
                                      new StartDateComparator(), new FinalDateComparator()};
        for (int i = 0; i < comps.length; i++) {
            // A result of fewer than 3 tasks would mean tied tasks were merged; the comparator's
            // class name is the failure message.
            assertEquals(comps[i].getClass().getName(), 3, SimpleManipulation.getSortedBy(tasks, comps[i], false).size());
            assertEquals(comps[i].getClass().getName(), 3, SimpleManipulation.getSortedBy(tasks, comps[i], true).size());
        }
    }

    @Test
    public void eachColumnSortsItsWayAndTurnoffReverses() {
        HashMap tasks = new HashMap();
        tasks.put("a", task(1, 1, "beta", "Zed", 3000, 4000));
        tasks.put("b", task(2, 2, "Alpha", "yard", 1000, 9000));
        tasks.put("c", task(3, 3, "gamma", "Xeno", 2000, 6000));
        // Names ascending: "Alpha", "beta", "gamma".
        assertEquals("Alpha beta gamma", names(SimpleManipulation.getSortedBy(tasks, new NameComparator(), false)));
        // With true the name order is reversed.
        assertEquals("gamma beta Alpha", names(SimpleManipulation.getSortedBy(tasks, new NameComparator(), true)));
        // Project names "Xeno", "yard", "Zed" come out in that order, which puts lowercase "yard"
        // between the two capitals, so this comparator ignores case; a plain String compare would
        // give "gamma beta Alpha".
        assertEquals("gamma Alpha beta", names(SimpleManipulation.getSortedBy(tasks, new ProjectNameComparator(), false)));
        // Start dates 1000 (Alpha), 2000 (gamma), 3000 (beta), ascending.
        assertEquals("Alpha gamma beta", names(SimpleManipulation.getSortedBy(tasks, new StartDateComparator(), false)));
        // Final dates 4000 (beta), 6000 (gamma), 9000 (Alpha), ascending; the next line expects
        // exactly the reverse.
        assertEquals("beta gamma Alpha", names(SimpleManipulation.getSortedBy(tasks, new FinalDateComparator(), false)));
        assertEquals("Alpha gamma beta", names(SimpleManipulation.getSortedBy(tasks, new FinalDateComparator(), true)));
    }
}
