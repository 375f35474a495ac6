/*
 * Drives the designer end to end through its real Swing windows against the replacement server. A
 * class setup starts the server, logs in through the login dialog and opens one main window that
 * every test shares. Each modal dialog is answered by starting a Gui.answer thread before the call
 * that opens it and joining that thread after the call, so the order is always answer, act, join.
 * Results are checked both in the diagrams' graphic objects and in what the server returns.
 * Workflows saved by one test stay on the server while the class runs.
 */
package com.zenbetro.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenbetro.cad.swing.SGraphicsManager;
import com.zenbetro.cad.swing.SGraphicsObject;
import com.zenbetro.mvc.CustomParamListController;
import com.zenbetro.organization.structure.Department;
import com.zenbetro.workflow.swing.mvc.StaffGroupCtrl;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JLabel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import wfserver.WorkflowServer;

/**
 * The designer's jobs, from its login dialog and main window, against the server replacement.
 */
public class WorkflowDesignerTest {
    /**
     * Labels and titles come from the same bundles the windows use, so the lookups match the text
     * actually shown.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");
    static ResourceBundle cad = ResourceBundle.getBundle("com.zenbetro.res.CadBaseRes");
    static WorkflowServer server;
    /**
     * Shared by all tests, so diagram content carries over between them; drawStates clears the
     * workflow diagram first for that reason.
     */
    static MainFrame frame;
    /**
     * Written by the login answer thread and read later by loginRefusesAWrongPassword. It is true
     * only if the error label appeared while the dialog was still showing.
     */
    static boolean wrongPasswordRefused;

    @BeforeClass
    public static void logInAndOpen() throws Exception {
        server = WorkflowServer.start();
        // Any dialog a test fails to answer is closed after 30 s, so the run fails instead of
        // hanging.
        Gui.watchdog();
        // the login dialog refuses a wrong password and stays open; the right one lets mary in
        Thread t = Gui.answer(null, d -> {
            Gui.find(d, JPasswordField.class).get(0).setText("wrong");
            // JPasswordField is itself a JTextField, so it is skipped here and only the user name
            // field gets "mary".
            for (JTextField f : Gui.find(d, JTextField.class))
                if (!(f instanceof JPasswordField)) f.setText("mary");
            // The action runs on the event thread and doClick handles the click before returning,
            // so the error label can be checked immediately afterwards.
            Gui.click(d, res.getString("Button_OK_Label"));
            for (JLabel l : Gui.find(d, JLabel.class))
                if (res.getString("ERR_WrongUsername").equals(l.getText())) wrongPasswordRefused = d.isShowing();
            Gui.find(d, JPasswordField.class).get(0).setText("mary1234");
            Gui.click(d, res.getString("Button_OK_Label"));
        });
        // Passes only once the second, correct password has been accepted.
        assertTrue(ServerManager.getInstance().connect());
        Gui.join(t);
        // Built and shown on the event thread, with the frame handed back to this thread.
        frame = Gui.edt(() -> {
            MainFrame f = new MainFrame();
            f.setSize(1000, 700);
            f.setVisible(true);
            return f;
        });
    }

    @AfterClass
    public static void close() throws Exception {
        Gui.run(() -> frame.dispose());
        // The window is disposed before the server stops.
        server.stop();
    }

    @Test
    public void loginRefusesAWrongPassword() {
        assertTrue(wrongPasswordRefused);
        assertEquals("mary", ServerManager.getInstance().getUsername());
    }

    @Test
    public void organizationIsEditedSavedAndSeenAfterRestart() throws Exception {
        SGraphicsManager om = frame.org_manager;
        // the seeded chart: Head Office with Sales and Production, and a partner of Production
        List<SGraphicsObject> seeded = Gui.objects(om, OrgDepartment.class);
        // The seeded chart has three departments: Head Office, Sales and Production. The partner
        // is an OrgB2B and is not counted here.
        assertEquals(3, seeded.size());
        SGraphicsObject root = ((com.zenbetro.workflow.swing.SOrgManager) om).getRootOrg();
        assertEquals("Head Office", root.getCADObject().getName());
        Gui.run(() -> {
            om.getSelectionManager().clear();
            om.getSelectionManager().add(root);
        });
        assertTrue(frame.organiztActions[6].isEnabled());
        Gui.run(() -> {
            // With the root selected this adds two sub-departments and one partner: 3 + 2 = 5
            // departments and 1 + 1 = 2 partners.
            frame.organiztActions[6].actionPerformed(null); // F5 sub-department
            frame.organiztActions[5].actionPerformed(null); // F7 B2B partner
            frame.organiztActions[6].actionPerformed(null);
        });
        List<SGraphicsObject> depts = Gui.objects(om, OrgDepartment.class);
        assertEquals(5, depts.size());
        assertEquals(2, Gui.objects(om, OrgB2B.class).size());
        // Indexes 3 and 4 are the two departments just added, in creation order. The one named
        // sales is renamed Marketing below.
        SGraphicsObject sales = depts.get(3);
        SGraphicsObject spare = depts.get(4);

        // the properties dialog's controller: a new name and a new employee
        Gui.run(() -> {
            // Builds the same controller the properties dialog uses, without showing a dialog.
            // applyChanges writes the edits into the CAD object.
            CustomParamListController c = new CustomParamListController(sales.getDefaultListInfo(), sales);
            c.getParamList().getProperty("Name").setValue("Marketing");
            StaffGroupCtrl staff = (StaffGroupCtrl) c.groupCtrl("STAFF");
            staff.addNewEmployee();
            // The new employee is the last UI control of the staff group.
            OrgEmployee e = (OrgEmployee) staff.getUICtrl(staff.getUICtrlSize() - 1).getProperty().getValue();
            e.setName("Ann Lee");
            e.setNick("Ann");
            c.applyChanges();
            c.dispose();
        });
        OrgDepartment salesDept = (OrgDepartment) sales.getCADObject();
        assertEquals("Marketing", salesDept.getName());
        assertEquals("Ann Lee", salesDept.getEmployee(salesDept.getEmployeeCount() - 1).getName());

        // the staff dialog moves Ann to the root department
        String rootName = root.getCADObject().getName();
        // The staff dialog title; the answer thread is started before the menu action opens the
        // dialog.
        Thread t = Gui.answer(res.getString("DlgOrganization_Title"), d -> {
            JTable table = Gui.find(d, JTable.class).get(0);
            for (int r = 0; r < table.getRowCount(); r++)
                if ("Ann Lee".equals(table.getValueAt(r, 0))) {
                    table.setRowSelectionInterval(r, r);
                    Rectangle cell = table.getCellRect(r, 0, true);
                    // A right-button press with popupTrigger set opens the row's context menu.
                    table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_PRESSED,
                        System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON3_MASK, cell.x + 5, cell.y + 5, 1, true, java.awt.event.MouseEvent.BUTTON3));
                }
            // The popup is a lightweight menu in the dialog's layered pane, not in its content
            // pane; its first JMenu is taken as the move submenu.
            JMenu move = Gui.find(d.getLayeredPane(), JMenu.class).get(0);
            for (int i = 0; i < move.getItemCount(); i++)
                if (rootName.equals(move.getItem(i).getText())) move.getItem(i).doClick();
            // This dialog's OK label comes from MvcRes, not from WorkflowRes.
            Gui.click(d, ResourceBundle.getBundle("com.zenbetro.res.MvcRes").getString("Button_OK_Label"));
        });
        Gui.run(() -> frame.jMenuEditOrgStaff_actionPerformed(null));
        Gui.join(t);
        OrgDepartment rootDept = (OrgDepartment) root.getCADObject();
        assertEquals("Ann Lee", rootDept.getEmployee(rootDept.getEmployeeCount() - 1).getName());

        // delete the spare department, after the confirmation
        Gui.run(() -> {
            om.getSelectionManager().clear();
            om.getSelectionManager().add(spare);
        });
        // Deleting asks for confirmation, which is answered with Yes.
        t = Gui.answer(cad.getString("SGManager_DeleteCaption"), d -> Gui.click(d, cad.getString("Button_Yes_Label")));
        Gui.run(() -> om.command("delete"));
        Gui.join(t);
        // One of the five departments is deleted, leaving 4.
        assertEquals(4, Gui.objects(om, OrgDepartment.class).size());

        Gui.run(() -> frame.organiztActions[2].actionPerformed(null)); // Ctrl-S
        // Saving clears the dirty flag.
        assertFalse(om.isDataDirty());
        Department saved = ServerManager.getInstance().getCadUI().LoadOrg().getOrg().getMainDepartment();
        List<String> savedNames = new ArrayList<String>();
        for (Object d : saved.getSubDepartments())
            savedNames.add(((Department) d).getName());
        // The chart is read back from the server. The spare department was deleted before the
        // save, so it is absent, and Marketing follows the seeded Sales and Production.
        assertEquals("[Sales, Production, Marketing]", savedNames.toString());

        // a new main window (as after a restart) loads the saved chart
        MainFrame again = Gui.edt(() -> new MainFrame());
        List<String> names = new ArrayList<String>();
        for (SGraphicsObject o : Gui.objects(again.org_manager, OrgDepartment.class))
            names.add(o.getCADObject().getName());
        // Disposed before the assertions, so a failing assertion does not leave a window open.
        Gui.run(() -> again.dispose());
        assertTrue(names.toString(), names.contains("Marketing"));
        assertEquals(2, Gui.objects(again.org_manager, OrgB2B.class).size());
    }

    /** n states in a row, each joined to the next by a transition, and the last to the first when cycle is true. */
    static List<SGraphicsObject> drawStates(SGraphicsManager wm, int n, boolean cycle) throws Exception {
        // Starting from an empty diagram makes the list index of each state match its drawing
        // order.
        Gui.run(() -> wm.command("clear"));
        for (int i = 0; i < n; i++) {
            // The state tool. A drag that starts and ends at the same point is a click, so state i
            // lands at x = 60 + 250i, with y alternating between 60 and 160; for example, i = 1
            // gives (310, 160).
            Gui.run(() -> frame.workflowActions[7].actionPerformed(null)); // F5
            Gui.drag(wm, 60 + 250 * i, 60 + 100 * (i % 2), 60 + 250 * i, 60 + 100 * (i % 2));
        }
        List<SGraphicsObject> states = Gui.objects(wm, WFState.class);
        // Draws n - 1 transitions, or n with cycle. (i + 1) % n wraps the last state to the first;
        // for n = 3, i = 2 joins state 2 to state 0.
        for (int i = 0; i < (cycle ? n : n - 1); i++) {
            Rectangle a = states.get(i).getBounds();
            Rectangle b = states.get((i + 1) % n).getBounds();
            Gui.run(() -> frame.workflowActions[8].actionPerformed(null)); // F7
            // With the transition tool, a drag from one state's centre to the next joins them.
            Gui.drag(wm, (int) a.getCenterX(), (int) a.getCenterY(), (int) b.getCenterX(), (int) b.getCenterY());
        }
        return states;
    }

    /**
     * Returns the thread that answers the name prompt. Start it before the saveWorkflowRMI command
     * and join it after.
     */
    static Thread saveAs(String name) {
        return Gui.answer(res.getString("CmdSaveWorkflow"), d -> {
            Gui.find(d, JTextField.class).get(0).setText(name);
            Gui.click(d, res.getString("Button_OK_Label"));
        });
    }

    /**
     * GetAllWFs maps IDs to names, so a name is looked up among the values.
     */
    static boolean stored(String name) throws Exception {
        return ServerManager.getInstance().getCadUI().GetAllWFs().containsValue(name);
    }

    @Test
    public void workflowIsDrawnSavedLoadedAndDeleted() throws Exception {
        Gui.run(() -> frame.jMenuFileSwitchTo(0));
        SGraphicsManager wm = frame.wf_manager;
        List<SGraphicsObject> states = drawStates(wm, 2, false);
        assertEquals(2, states.size());
        assertEquals(1, Gui.objects(wm, WFTransition.class).size());

        SGraphicsObject first = states.get(0);
        Gui.run(() -> {
            CustomParamListController c = new CustomParamListController(first.getDefaultListInfo(), first);
            c.getParamList().getProperty("Name").setValue("Register");
            // The term text is parsed by Term; "2d" becomes 2 * 24 * 3600000 = 172800000 ms.
            c.getParamList().getProperty("stateTerm").setValue("2d");
            c.getParamList().getProperty("stateDesc").setValue("Enter the order");
            c.applyChanges();
            c.dispose();
        });
        WFState s = (WFState) first.getCADObject();
        assertEquals("Register", s.getName());
        assertEquals(2 * 24 * 3600000L, s.getStateTerm().get());

        // a transition still naming a group that was removed is saved in the state's first group
        WFTransition link = (WFTransition) Gui.objects(wm, WFTransition.class).get(0).getCADObject();
        // A group name that the state does not have.
        link.setOutGroupName("Removed");
        Thread t = saveAs("Test flow");
        Gui.run(() -> wm.command("saveWorkflowRMI"));
        Gui.join(t);
        assertTrue(stored("Test flow"));
        assertFalse(wm.isDirty());
        // After the save, the out-group name has been replaced by the default label.
        assertEquals(res.getString("WFLink_DefaultOutGroup"), link.getOutGroupName());

        // Ctrl-N empties the diagram, so the following load has something to restore.
        Gui.run(() -> frame.workflowActions[1].actionPerformed(null)); // Ctrl-N
        assertEquals(0, Gui.objects(wm, WFState.class).size());

        t = Gui.answer(res.getString("CmdLoadWorkflow"), d -> {
            Gui.find(d, JTextField.class).get(0).setText("Test flow");
            Gui.click(d, res.getString("Button_OK_Label"));
        });
        Gui.run(() -> wm.command("loadWorkflowRMI"));
        Gui.join(t);
        List<String> names = new ArrayList<String>();
        for (SGraphicsObject o : Gui.objects(wm, WFState.class))
            names.add(o.getCADObject().getName());
        assertTrue(names.toString(), names.contains("Register"));
        assertEquals(1, Gui.objects(wm, WFTransition.class).size());

        // the list's popup deletes a workflow after a Yes
        Integer deleted = null;
        // The ID is noted before deletion so the next save can be checked against it.
        for (Object e : ServerManager.getInstance().getCadUI().GetAllWFs().entrySet())
            if ("Test flow".equals(((Map.Entry) e).getValue())) deleted = (Integer) ((Map.Entry) e).getKey();
        // The confirmation opens from inside the load dialog, so its watcher is started first and
        // both watchers run at the same time.
        Thread yes = Gui.answer(res.getString("WF_DeleteCaption"), d -> Gui.click(d, res.getString("Button_Yes_Label")));
        t = Gui.answer(res.getString("CmdLoadWorkflow"), d -> {
            JList list = Gui.find(d, JList.class).get(0);
            for (int i = 0; i < list.getModel().getSize(); i++)
                if ("Test flow".equals(list.getModel().getElementAt(i))) list.setSelectedIndex(i);
            for (JMenuItem mi : Gui.find(d, JMenuItem.class))
                if (res.getString("SGOMenu_delete").equals(mi.getText())) mi.doClick();
            // After the delete the load dialog is cancelled, so nothing is loaded.
            Gui.click(d, res.getString("Button_Cancel_Label"));
        });
        Gui.run(() -> wm.command("loadWorkflowRMI"));
        Gui.join(t);
        Gui.join(yes);
        assertFalse(stored("Test flow"));

        // a workflow saved next does not take the deleted one's ID (its projects and rights keep it)
        t = saveAs("Next flow");
        Gui.run(() -> wm.command("saveWorkflowRMI"));
        Gui.join(t);
        assertTrue(stored("Next flow"));
        // The new workflow's ID differs from the deleted one.
        assertFalse(ServerManager.getInstance().getCadUI().GetAllWFs().containsKey(deleted));
    }

    @Test
    public void aDraggedStateMarksTheWorkflowChangedAndAClickDoesNot() throws Exception {
        Gui.run(() -> frame.jMenuFileSwitchTo(0));
        SGraphicsManager wm = frame.wf_manager;
        SGraphicsObject state = drawStates(wm, 1, false).get(0);
        Gui.run(() -> wm.clearDirty());
        // A drag by (0, 0) is only a press and release at the same point, so the workflow must
        // stay unchanged.
        Gui.dragObject(state, 0, 0);
        assertFalse(wm.isDirty());
        Rectangle before = state.getBounds();
        Gui.dragObject(state, 120, 80);
        assertFalse(before.equals(state.getBounds()));
        assertTrue(wm.isDirty());
    }

    @Test
    public void workflowWithoutStartStateIsRefused() throws Exception {
        Gui.run(() -> frame.jMenuFileSwitchTo(0));
        SGraphicsManager wm = frame.wf_manager;
        drawStates(wm, 3, true);
        // In the cycle every state has an incoming transition: 3 states give 3 transitions.
        assertEquals(3, Gui.objects(wm, WFTransition.class).size());
        // An array, so the lambda running on the event thread can store the message.
        String[] shown = new String[1];
        Thread name = saveAs("Loop");
        Thread refused = Gui.answer(res.getString("ERR_WF"), d -> {
            shown[0] = Gui.message(d);
            // The error is a JOptionPane, whose button is labelled with the literal "OK" rather
            // than a bundle string.
            Gui.click(d, "OK");
        });
        // The refusal is followed by a save-error dialog, answered with Yes. All three watchers
        // are started before the save command.
        Thread failed = Gui.answer(res.getString("ERR_Save"), d -> Gui.click(d, res.getString("Button_Yes_Label")));
        Gui.run(() -> wm.command("saveWorkflowRMI"));
        Gui.join(name);
        Gui.join(refused);
        Gui.join(failed);
        assertEquals(res.getString("ERR_WF_STARTSTATE"), shown[0]);
        assertFalse(stored("Loop"));
        // The refused save leaves the diagram dirty.
        assertTrue(wm.isDirty());
    }

    @Test
    public void printPreviewHelpAndAbout() throws Exception {
        // Set on the event thread and read only after the joins.
        boolean[] seen = new boolean[2];
        Thread t = Gui.answer(cad.getString("PrintPreview"), d -> {
            seen[0] = true;
            // The bundle key is spelled this way in CadBaseRes.
            Gui.click(d, cad.getString("Button_Cancle_Label"));
        });
        Gui.run(() -> frame.jMenuPrint_actionPerformed(null));
        Gui.join(t);
        t = Gui.answer(res.getString("AboutBox_Title"), d -> {
            seen[1] = true;
            Gui.click(d, res.getString("Button_OK_Label"));
        });
        Gui.run(() -> frame.jMenuHelpAbout_actionPerformed(null));
        Gui.join(t);
        assertTrue(seen[0]);
        assertTrue(seen[1]);

        // The help window is not modal, so no answer thread is used; it is checked right after
        // showHelp returns.
        Gui.run(() -> frame.showHelp());
        assertNotNull(frame.htmlframe);
        assertTrue(frame.htmlframe.isShowing());
        Gui.run(() -> frame.htmlframe.dispose());
    }

    @Test
    public void theListDeletesTheShownWorkflowEvenWhenTheServerListChanged() throws Exception {
        Gui.run(() -> frame.jMenuFileSwitchTo(0));
        SGraphicsManager wm = frame.wf_manager;
        drawStates(wm, 1, false);
        // Saves the same one-state diagram under three names.
        for (String n : new String[] {"Alpha", "Beta", "Gamma"}) {
            Thread t = saveAs(n);
            Gui.run(() -> wm.command("saveWorkflowRMI"));
            Gui.join(t);
        }
        Integer alpha = null;
        for (Object e : ServerManager.getInstance().getCadUI().GetAllWFs().entrySet())
            if ("Alpha".equals(((Map.Entry) e).getValue())) alpha = (Integer) ((Map.Entry) e).getKey();
        // An effectively final copy, needed so the lambda below can use it.
        Integer alphaID = alpha;
        // Beta is chosen from the list after another designer has deleted Alpha on the server
        Thread yes = Gui.answer(res.getString("WF_DeleteCaption"), d -> Gui.click(d, res.getString("Button_Yes_Label")));
        Thread t = Gui.answer(res.getString("CmdLoadWorkflow"), d -> {
            JList list = Gui.find(d, JList.class).get(0);
            for (int i = 0; i < list.getModel().getSize(); i++)
                if ("Beta".equals(list.getModel().getElementAt(i))) list.setSelectedIndex(i);
            try {
                // Alpha is deleted on the server after the list was filled and Beta was selected.
                // Beta's position in the list then no longer matches the server's list, yet Beta
                // is the one that must be deleted and Gamma must survive.
                ServerManager.getInstance().getCadUI().deleteWF(alphaID);
            } catch (Exception e) {
                // Consumer cannot throw checked exceptions, so the failure is wrapped.
                throw new RuntimeException(e);
            }
            for (JMenuItem mi : Gui.find(d, JMenuItem.class))
                if (res.getString("SGOMenu_delete").equals(mi.getText())) mi.doClick();
            Gui.click(d, res.getString("Button_Cancel_Label"));
        });
        Gui.run(() -> wm.command("loadWorkflowRMI"));
        Gui.join(t);
        Gui.join(yes);
        assertFalse(stored("Beta"));
        assertTrue(stored("Gamma"));
    }

    @Test
    public void exitStaysOpenWhenTheChosenSaveIsCancelled() throws Exception {
        Gui.run(() -> frame.jMenuFileSwitchTo(0));
        SGraphicsManager wm = frame.wf_manager;
        drawStates(wm, 1, false);
        // Clearing the chart's dirty flag leaves only the workflow's unsaved changes to trigger
        // the exit warning.
        Gui.run(() -> frame.org_manager.clearDirty());
        assertTrue(wm.isDirty());
        // Chooses to save the workflow on exit; the name prompt that follows is then cancelled.
        Thread choice = Gui.answer(res.getString("MSG_CAP_ExitWarn"), d -> {
            Gui.click(d, res.getString("Option_Exit_SaveWorkflow"));
            Gui.click(d, res.getString("Button_OK_Label"));
        });
        Thread name = Gui.answer(res.getString("CmdSaveWorkflow"), d -> Gui.click(d, res.getString("Button_Cancel_Label")));
        // Called through edt so its result can be read; false means the window stayed open.
        boolean exited = Gui.edt(() -> frame.applicationExit_actionPerformed(null));
        Gui.join(choice);
        Gui.join(name);
        assertFalse(exited);
        assertTrue(wm.isDirty());
    }
}
