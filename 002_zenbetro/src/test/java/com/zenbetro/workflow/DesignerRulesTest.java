/*
 * Checks designer rules against one live SWFManager in a visible JFrame, which is built once and
 * shared by every test through the static fields wm and window. Tests drive it the way the user
 * does, with command strings and mouse drags, then read back the graphics objects and their CAD
 * objects. Each diagram test begins with states(n), which clears the diagram first, so one test's
 * objects do not carry into the next.
 */
package com.zenbetro.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenbetro.cad.FactoryManager;
import com.zenbetro.cad.swing.SCADSaverXML;
import com.zenbetro.cad.swing.SGraphicsObject;
import com.zenbetro.mvc.AbstractGroupController;
import com.zenbetro.mvc.CustomParamListController;
import com.zenbetro.mvc.swing.TreeTableGroupView;
import com.zenbetro.params.ParamsProperty;
import com.zenbetro.params.objects.PColor;
import com.zenbetro.params.objects.PImageIcon;
import com.zenbetro.params.tree.TreePropData;
import com.zenbetro.params.tree.TreePropNode;
import com.zenbetro.params.tree.TreeTablePropNode;
import com.zenbetro.workflow.swing.SGFactory;
import com.zenbetro.workflow.swing.SOrgFactory;
import com.zenbetro.workflow.swing.SWFManager;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rules the designer's jobs rest on, in a workflow manager of its own: the transition groups of a
 * state, the properties dialog's copy-back, the XML round trip of a diagram.
 */
public class DesignerRulesTest {
    /**
     * Expected group names are read from the same bundle the code uses, so the assertions hold in
     * any locale.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");
    static SWFManager wm;
    static JFrame window;

    /**
     * The factories are registered before the manager is created with the name WorkflowFactory.
     */
    @BeforeClass
    public static void openManager() throws Exception {
        Gui.watchdog();
        Gui.run(() -> {
            FactoryManager fM = FactoryManager.getInstance();
            fM.registerCADFactory("WorkflowFactory", WFFactory.getInstance());
            fM.registerCADFactory("OrganiztFactory", OrgFactory.getInstance());
            fM.registerGraphFactory("WorkflowFactory", SGFactory.getInstance());
            fM.registerGraphFactory("OrganiztFactory", SOrgFactory.getInstance());
            wm = new SWFManager("WorkflowFactory");
            window = new JFrame();
            window.getContentPane().add(wm);
            window.setSize(900, 600);
            window.setVisible(true);
        });
    }

    @AfterClass
    public static void close() throws Exception {
        Gui.run(() -> window.dispose());
    }

    /**
     * Each state is placed by the new-state command followed by a zero-length drag at its drop
     * point. Points step 220 to the right and 90 down, so i=0 lands at (40,40) and i=1 at
     * (260,130), and the states never overlap. The list order is whatever Gui.objects returns.
     */
    static List<SGraphicsObject> states(int n) throws Exception {
        Gui.run(() -> wm.command("clear"));
        for (int i = 0; i < n; i++) {
            Gui.run(() -> wm.command("new#Container.WFState"));
            Gui.drag(wm, 40 + 220 * i, 40 + 90 * i, 40 + 220 * i, 40 + 90 * i);
        }
        return Gui.objects(wm, WFState.class);
    }

    /**
     * Dragging from centre to centre joins the two states. A refused link adds no object, which
     * the first test relies on.
     */
    static void link(SGraphicsObject a, SGraphicsObject b) throws Exception {
        Rectangle r1 = a.getRectangle();
        Rectangle r2 = b.getRectangle();
        Gui.run(() -> wm.command("new#Link.WFTransition"));
        Gui.drag(wm, (int) r1.getCenterX(), (int) r1.getCenterY(), (int) r2.getCenterX(), (int) r2.getCenterY());
    }

    /**
     * The index follows the order of Gui.objects, and the tests assume that this is creation
     * order.
     */
    static WFTransition transition(int i) {
        return (WFTransition) Gui.objects(wm, WFTransition.class).get(i).getCADObject();
    }

    @Test
    public void oneTransitionBetweenTwoStatesAndNoFailureOverAFreedConnector() throws Exception {
        List<SGraphicsObject> s = states(2);
        link(s.get(0), s.get(1));
        // Reversing the direction still counts as the same pair, so the count stays at 1.
        link(s.get(1), s.get(0)); // refused: the states are already joined
        assertEquals(1, Gui.objects(wm, WFTransition.class).size());

        // after the transition is deleted its connectors stay free; drawing over them works
        SGraphicsObject t = Gui.objects(wm, WFTransition.class).get(0);
        Gui.run(() -> {
            wm.getSelectionManager().clear();
            wm.getSelectionManager().add(t);
        });
        // The answering thread is started before delete, which waits on the confirmation, and it
        // is joined afterwards, so the Yes click has landed before the count is checked.
        Thread yes = Gui.answer(null, d -> Gui.click(d, ResourceBundle.getBundle("com.zenbetro.res.CadBaseRes").getString("Button_Yes_Label")));
        Gui.run(() -> wm.command("delete"));
        Gui.join(yes);
        assertEquals(0, Gui.objects(wm, WFTransition.class).size());
        link(s.get(1), s.get(0));
        assertEquals(1, Gui.objects(wm, WFTransition.class).size());
        WFState from = (WFState) s.get(1).getCADObject();
        // A new transition joins its source's default out group and its target's notification in
        // group.
        assertEquals(res.getString("WFLink_DefaultOutGroup"), transition(0).getOutGroupName());
        assertEquals(res.getString("WFLink_NotificationInGroup"), transition(0).getInGroupName());
        assertNotNull(from.getOutGroup(transition(0).getOutGroupName()));
    }

    @Test
    public void outGroupsRegroupTransitionsAndInGroupsOnlyChangeMembers() throws Exception {
        List<SGraphicsObject> s = states(3);
        link(s.get(0), s.get(1));
        link(s.get(0), s.get(2));
        WFState a = (WFState) s.get(0).getCADObject();

        // a new "Either" group with the Alternative constraint takes the second transition
        TreePropData out = a.getOutLinks();
        // Group 0 is the default group, which holds both new transitions.
        TreePropNode root = out.getRootNode();
        TreePropNode def = root.getNode(0);
        assertEquals(2, def.getNodeNum());
        // The value 2 is the Alternative constraint index.
        TreePropNode either = new TreeTablePropNode(root, "Either", "Either", Integer.valueOf(2));
        root.addNode(either);
        TreePropNode second = def.getNode(1);
        def.removeNode(second);
        either.addNode(second);
        // setOutLinks applies the edited tree to the state. The new group then exists with state
        // 2, and the transition node that was moved reports the new group name.
        a.setOutLinks(out);
        assertEquals(2, a.getOutGroupNames().length);
        assertEquals(2, a.getOutGroup("Either").getState());
        assertEquals("Either", transition(1).getOutGroupName());
        assertEquals(res.getString("WFLink_DefaultOutGroup"), transition(0).getOutGroupName());

        // the in-groups keep their names; a transition moves to the activating group
        WFState b = (WFState) s.get(2).getCADObject();
        TreePropData in = b.getInLinks();
        assertFalse(in.canAddGroups());
        // In the in-links, the activating group comes first and the notification group second.
        // Only s2 has an incoming transition, transition(1).
        TreePropNode notif = in.getRootNode().getNode(1);
        TreePropNode activ = in.getRootNode().getNode(0);
        assertEquals(res.getString("WFLink_ActivatingInGroup"), activ.getKey());
        TreePropNode t = notif.getNode(0);
        notif.removeNode(t);
        activ.addNode(t);
        b.setInLinks(in);
        assertEquals(res.getString("WFLink_ActivatingInGroup"), transition(1).getInGroupName());
        // State 1 is the activating kind.
        assertEquals(1, b.getInGroup(transition(1).getInGroupName()).getState());
    }

    @Test
    public void propertiesDialogChangesTheStateOnlyOnApply() throws Exception {
        List<SGraphicsObject> s = states(2);
        link(s.get(0), s.get(1));
        SGraphicsObject obj = s.get(0);
        WFState a = (WFState) obj.getCADObject();
        String group = res.getString("WFLink_DefaultOutGroup");
        Gui.run(() -> {
            // the dialog's controller and the out-links view over its copy
            CustomParamListController c = new CustomParamListController(obj.getDefaultListInfo(), obj);
            AbstractGroupController g = c.groupCtrl("Out Links");
            TreeTableGroupView view = new TreeTableGroupView();
            view.setGroupCtrl(g);
            // getGroupComponent wraps the table in a JScrollPane, so the table is taken from its
            // viewport.
            JTable table = (JTable) ((JScrollPane) view.getGroupComponent()).getViewport().getView();
            assertEquals(group, table.getValueAt(0, 0));
            // Row 0 is the default group, because the root is hidden. Writing column 0 renames the
            // group and also sets its key to the new name.
            table.setValueAt("Renamed", 0, 0); // rename the group
            // Column 1 holds the group's value, and 1 is the Any constraint.
            table.setValueAt(Integer.valueOf(1), 0, 1); // constraint: Any

            // nothing reaches the state before apply
            assertNotNull(a.getOutGroup(group));
            // The view and controller are released inside the same block, after the changes are
            // applied.
            c.applyChanges();
            view.clearView();
            c.dispose();
        });
        assertEquals(null, a.getOutGroup(group));
        assertEquals(1, a.getOutGroup("Renamed").getState());
        assertEquals("Renamed", transition(0).getOutGroupName());
    }

    @Test
    public void diagramSurvivesTheXmlRoundTrip() throws Exception {
        List<SGraphicsObject> s = states(2);
        link(s.get(0), s.get(1));
        Gui.run(() -> {
            s.get(0).setCADName("Start");
            s.get(1).setCADName("End");
            // A PColor is used so that the value is saved as its RGB number and read back as a
            // PColor.
            wm.getMainPane().getContainer().getParams().getProperty("CON_GRID_COLOR", "GRID_GROUP").setValue(new PColor(0x123456));
        });
        Rectangle where = s.get(1).getRectangle();
        // The temp file only reserves a name. It is deleted so that the saver writes a new file.
        File f = File.createTempFile("diagram", ".xml");
        f.delete();
        assertTrue(Gui.edt(() -> new SCADSaverXML(wm).SaveCADObjects(f.getPath())));
        Gui.run(() -> wm.command("clear"));
        assertEquals(0, Gui.objects(wm, WFState.class).size());

        assertTrue(Gui.edt(() -> new SCADSaverXML(wm).LoadCADObjects(f.getPath())));
        f.delete();
        List<SGraphicsObject> back = Gui.objects(wm, WFState.class);
        assertEquals(2, back.size());
        // Load order is not fixed, so the end state is found by its name.
        SGraphicsObject end = back.get(0).getCADObject().getName().equals("End") ? back.get(0) : back.get(1);
        assertEquals("End", end.getCADObject().getName());
        assertEquals(where.getLocation(), end.getRectangle().getLocation());
        List<SGraphicsObject> links = Gui.objects(wm, WFTransition.class);
        assertEquals(1, links.size());
        WFTransition t = (WFTransition) links.get(0).getCADObject();
        assertEquals("Start", t.getConnector1().getConnector().getOwner().getName());
        assertEquals("End", t.getConnector2().getConnector().getOwner().getName());
        Object grid = wm.getMainPane().getContainer().getParams().getProperty("CON_GRID_COLOR", "GRID_GROUP").getValue();
        // getRGB includes the alpha bits. For example 0x123456 comes back as 0xff123456, and the
        // mask leaves 0x123456.
        assertEquals(0x123456, ((PColor) grid).getRGB() & 0xffffff);
    }

    @Test
    public void aFileWithoutAModelLeavesTheDiagramAsItWas() throws Exception {
        states(2);
        File f = File.createTempFile("diagram", ".xml");
        // The file has a Graphic section but no model, so loading returns false and the two states
        // stay in place.
        Files.write(f.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CAD><Graphic></Graphic></CAD>".getBytes("UTF-8"));
        assertFalse(Gui.edt(() -> new SCADSaverXML(wm).LoadCADObjects(f.getPath())));
        f.delete();
        assertEquals(2, Gui.objects(wm, WFState.class).size());
    }

    @Test
    public void aFileBuildsOnlyThePropertyValueClassesOfTheDiagram() throws Exception {
        states(1);
        File f = File.createTempFile("diagram", ".xml");
        f.delete();
        assertTrue(Gui.edt(() -> new SCADSaverXML(wm).SaveCADObjects(f.getPath())));
        String xml = new String(Files.readAllBytes(f.toPath()), "UTF-8");
        // Swapping in another class name checks that loading builds only the class the diagram
        // declares: the icon is either absent or still a PImageIcon.
        Files.write(f.toPath(), xml.replace(PImageIcon.class.getName(), "javax.swing.ImageIcon").getBytes("UTF-8"));
        assertTrue(Gui.edt(() -> new SCADSaverXML(wm).LoadCADObjects(f.getPath())));
        f.delete();
        ParamsProperty icon = Gui.objects(wm, WFState.class).get(0).getParams().getProperty("OBJ_ICON", "COLORS");
        assertTrue(icon == null || icon.getValue() instanceof PImageIcon);
    }

    @Test
    public void aLongTitleIsCutToFitItsArea() {
        // A 1x1 image gives a Graphics2D with a default font and its metrics, with no window
        // needed.
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        String name = "Approval by the head of the sales department";
        double dots = g.getFont().getStringBounds("...", g.getFontRenderContext()).getWidth();
        for (int w = 40; w < 200; w++) {
            String cut = SGraphicsObject.getTruncatedString(name, w, g);
            // Dropping the last three characters assumes that every cut ends in the three dots.
            // What is left must fit the width minus the dots' width, cast to int. For example,
            // with dots 9.5 wide and w=40, the text must fit in 31.
            String kept = cut.substring(0, cut.length() - 3);
            assertTrue(w + ": " + cut, g.getFont().getStringBounds(kept, g.getFontRenderContext()).getWidth() <= w - (int) dots);
        }
    }
}
