/*
 * Checks what EditDialog sends on Update and on Completed for the link check boxes of a task, and
 * which WFFrame buttons each user's permissions enable. Update saves ticked links and locks them,
 * Completed passes on only the ticked link, and the check is made through the next user's task
 * list on a server started fresh for each test.
 */
package zalmerel;

import static org.junit.Assert.*;

import com.zenbetro.workflow.baseobjects.Task;

import java.util.Vector;

import javax.swing.JCheckBox;

import midezo.UserProfileManager;

import org.junit.Test;

/**
 * The link choices that Update and Completed send, and the buttons each user's permissions allow.
 */
public class TaskRulesTest extends ClientTestCase {

    @Test
    public void updateSendsTheTickedAndLinksWhichComeBackTakenAndLocked() throws Exception {
        startProject("john", "john1234", 1, "Order 1");
        WFFrame frame = open("john", "john1234");
        select(frame.DepartmentTable, "Register order", "Order 1");
        clickLater(frame.EditButton);
        EditDialog edit = waitFor(EditDialog.class);
        // Ticking "To stock check" and pressing Update saves that link without completing the
        // task.
        onEDT(() -> find(edit, JCheckBox.class, "To stock check").setSelected(true));
        click(edit.jButtonUpdate);
        waitClosed(edit);

        select(frame.DepartmentTable, "Register order", "Order 1");
        clickLater(frame.EditButton);
        EditDialog again = waitFor(EditDialog.class);
        JCheckBox ticked = find(again, JCheckBox.class, "To stock check");
        JCheckBox other = find(again, JCheckBox.class, "To confirmation");
        // Reopened, the ticked link is shown ticked and locked, while the untouched "To
        // confirmation" stays unticked and can still be ticked.
        assertTrue(ticked.isSelected() && !ticked.isEnabled());
        assertTrue(!other.isSelected() && other.isEnabled());
        onEDT(again::dispose);
        waitClosed(again);
    }

    @Test
    public void completedSendsTheTickedOrLinkOnly() throws Exception {
        // Anna starts two projects; John accepts and completes both "Register order" tasks, which
        // gives Anna two "Confirm order" tasks.
        startProject("anna", "anna1234", 1, "Ticked");
        startProject("anna", "anna1234", 1, "Not ticked");
        UserProfileManager john = login("john", "john1234");
        john.acceptTasks(john.getDepartmentTasksList());
        john.refreshUserProfile();
        john.completedTasks(john.getEmployeerTasksList());
        WFFrame frame = open("anna", "anna1234");
        for (String project : new String[] {"Ticked", "Not ticked"}) {
            select(frame.PrivateTable, "Confirm order", project);
            clickLater(frame.EditButton);
            EditDialog edit = waitFor(EditDialog.class);
            // Only the "Ticked" project gets "Invoice now" ticked; both tasks are then completed.
            if (project.equals("Ticked"))
                onEDT(() -> find(edit, JCheckBox.class, "Invoice now").setSelected(true));
            click(edit.jButtonCompleted);
            waitClosed(edit);
        }
        assertEquals(0, frame.PrivateTable.getRowCount());
        // Mary gets exactly one task, "Send invoice" of "Ticked", so completing without a ticked
        // box started no invoice task.
        Vector mary = login("mary", "mary1234").getEmployeerTasksList();
        assertEquals(1, mary.size());
        assertEquals("Send invoice", ((Task) mary.get(0)).getName());
        assertEquals("Ticked", ((Task) mary.get(0)).getProjectName());
    }

    @Test
    public void buttonsFollowTheUsersPermissions() throws Exception {
        // John may use every button; Anna may start projects but not manage.
        WFFrame john = open("john", "john1234");
        assertTrue(john.AcceptButton.isEnabled() && john.RefuseButton.isEnabled() && john.CompletedButton.isEnabled());
        assertTrue(john.EditButton.isEnabled() && john.ManageButton.isEnabled() && john.StartButton.isEnabled());
        WFFrame anna = open("anna", "anna1234");
        assertFalse(anna.ManageButton.isEnabled());
        assertTrue(anna.StartButton.isEnabled());
        // The partner may work on tasks but starts no workflow.
        WFFrame acme = open("acme", "acme1234");
        assertTrue(acme.AcceptButton.isEnabled() && acme.EditButton.isEnabled());
        assertFalse(acme.ManageButton.isEnabled());
        assertFalse(acme.StartButton.isEnabled());
    }
}
