/*
 * Manages a tabbed set of CAD drawing panes, each tab being a JScrollPane whose viewport holds an
 * SGraphicsContentPane over an SGContainer, with the base container built by the constructor at
 * pane index 0. Mouse events from a pane arrive through the panel_* methods, pass through
 * deactiveMouseActiveObject (which can switch to an ObjectTool over a resize switch) and then
 * reach the current Tool. Tools and graphics objects report back through postMessage, which swaps
 * tools, deletes objects and opens, renames or closes container tabs. Named ManagerCmd objects run
 * from '#'-separated command strings. Printing splits the active pane into a grid of pages whose
 * counts recalcPages must compute before print is called.
 */
package com.zenbetro.cad.swing;

import com.zenbetro.cad.BasicComponent;
import com.zenbetro.cad.CADContainer;
import com.zenbetro.cad.CADObjectFactory;
import com.zenbetro.cad.Connector;
import com.zenbetro.cad.FactoryManager;
import com.zenbetro.cad.GraphicsFactory;
import com.zenbetro.cad.Link;
import com.zenbetro.mvc.CustomParamListController;
import com.zenbetro.mvc.swing.CustomizableEditDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SGraphicsManager extends JTabbedPane implements Printable {
  /**
   * Index into panes, not a tab index, of the pane that gets mouse handling, tree loading and
   * printing; it is always looked up from the pane object via indexOf.
   */
  private int activePane;
  /**
   * Name handed to FactoryManager to obtain the CAD and graphics factories, so it must be set
   * before any object is created.
   */
  private String factory;

  private Tool currentTool;
  private SelectionModel selectMngr;
  /**
   * SGraphicsContentPane list; index 0 is the base pane, returned by getMainPane and searched by
   * getObject.
   */
  private ArrayList panes;

  /**
   * Command name to ManagerCmd; registering an existing key replaces the earlier command.
   */
  private Map cmds;
  /**
   * Object currently marked mouse-active; setMouseAtive calls setMsInactive on it before another
   * object takes its place.
   */
  private SGraphicsObject msActive;
  private SGraphicsBrowser browser;
  /**
   * Dirty level: 0 clean, 1 visual change only, 2 data change. setVisualDirty never lowers 2 to 1,
   * and only clearDirty resets it.
   */
  private short dirtyIndex;

  /**
   * Shared by all instances for menu labels, dialog texts and default names.
   */
  static ResourceBundle res= ResourceBundle.getBundle(
                                 "com.zenbetro.res.CadBaseRes");
  private Log logger;

  public SGraphicsManager(String factoryName) {
    super();
    cmds= new HashMap();
    panes= new ArrayList();
    currentTool= new SelectionTool(this);
    selectMngr= new SelectionModel();
    dirtyIndex= 0;

    // Must come before the factory lookups below, which read getFactory().
    setFactory(factoryName);

    logger= LogFactory.getLog(this.getClass());

    // create required base objects

    CADObjectFactory cadF= FactoryManager.getInstance().getCADFactory(getFactory());
    GraphicsFactory graF= FactoryManager.getInstance().
        getGraphFactory(getFactory());
    CADContainer objCont;
    SGContainer sgCont;
    // The base container is built through the factories by the type name from
    // getBaseContainerType; any exception falls back to a plain CADContainer wrapped in a plain
    // SGContainer.
    try {
      objCont= (CADContainer)cadF.instantiate(getBaseContainerType());
      sgCont= (SGContainer)graF.instantiate(objCont);
    }
    catch (Exception ex) {
      objCont= new CADContainer(cadF.getCADManager());
      sgCont= new SGContainer(objCont);
    }
    objCont.setName(res.getString("SGManager_DefaultContainerName"));

    // createBasePane throws if any pane already exists, so it can only run here, once, as the
    // first pane.
    createBasePane(sgCont);

    // register standard commands
    registerCommand("new", new ManagerCmdNewObj(this));
    registerCommand("delete", new ManagerCmdDeleteObj(this));
    registerCommand("clear", new ManagerCmdClear(this,
                                                 res.getString("SGManager_DefaultContainerName")));
    registerCommand("freePointer", new ManagerCmdFreePointer(this));
    registerCommand("fileOpenXML", new ManagerCmdOpenFromXML(this));
    registerCommand("fileSaveXML", new ManagerCmdSaveInXML(this));
    registerCommand("fileOpenPrefs", new ManagerCmdOpenPrefsXML(this));
    registerCommand("fileSavePrefs", new ManagerCmdSavePrefsXML(this));

    // create default listeners

    addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        handleTabChanged();
      }
    });

    addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        handleMouseReleased(e);
      }
    });

    // Any "SGObject" change marks the data dirty. A null new value comes from a deletion in
    // postMessage and only sets the flag; a new standalone object is put on layer 100 of the
    // active pane.
    addPropertyChangeListener("SGObject", new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        setDataDirty();
        if (e.getNewValue() == null)
          return;
        SGraphicsObject obj= (SGraphicsObject)e.getNewValue();
        if (obj.isStandalone())
          getActivePane().setLayer(obj, 100);
      }
    });

  }
  /*---------- first set of methods are simple methods------------*/
  public void setFactory(String factoryName) {
    this.factory= factoryName;
  }

  public String getFactory() {
    return factory;
  }

  public SelectionModel getSelectionManager() {
    return selectMngr;
  }
  public void registerCommand(String key, ManagerCmd cmd) {
    cmds.put(key, cmd);
  }

  /**
   * Unknown keys give null, which command() treats as "do nothing".
   */
  public ManagerCmd getCommand(String key) {
    if (!cmds.containsKey(key))
      return null;
    else
      return (ManagerCmd)cmds.get(key);

  }

  /**
   * The selected tab's viewport child 0 is its content pane; when it differs from the active one,
   * activePane follows it and the mouse-active object is cleared. With no tab selected the null
   * scroll pane throws, and like any other exception here it is ignored.
   */
  void handleTabChanged() {
    try {
      JScrollPane scr= (JScrollPane)getSelectedComponent();
      SGraphicsContentPane tcp= (SGraphicsContentPane)scr.getViewport().
                                getComponent(0);
      if (tcp != getActivePane()) {
        activePane= panes.indexOf(tcp);
        this.setSelectedComponent(scr);
        deactiveMouseActiveObject(null);
      }
    }
    catch (Exception e) {}
  }

  /**
   * A right click or popup trigger that lands on a tab, while a tab other than the base tab is
   * selected, offers a Close item. The item closes the tab returned by getSelectedComponent when
   * it is chosen.
   */
  void handleMouseReleased(MouseEvent e) {
    int idx= this.getUI().tabForCoordinate(this, e.getX(), e.getY());
    if ( (e.isPopupTrigger() || ( (e.getModifiers() & InputEvent.BUTTON3_MASK)
                                 != 0)) &&
        (getSelectedIndex() != 0) && (idx != -1)) {

      JPopupMenu popup= new JPopupMenu();
      JMenuItem item= new JMenuItem(res.getString("SGMananer_MenuClose"));
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          handleTabClose(
              (SGraphicsContentPane)((JScrollPane)getSelectedComponent()).getViewport().getComponent(0));
        }
      });
      item.setAccelerator(KeyStroke.getKeyStroke(115, InputEvent.CTRL_MASK));
      popup.add(item);
      popup.show(this, e.getX(), e.getY());
    }
  }

  /**
   * The pane's grandparent (viewport, then scroll pane) is the tab removed. activePane is then
   * recomputed from whichever tab is selected afterwards. A null pane, such as one from a
   * container without a tab, is ignored.
   */
  void handleTabClose(SGraphicsContentPane cp) {
    if (cp != null) {
      cp.destruct();
      remove(cp.getParent().getParent());
      panes.remove(cp);
      if (getSelectedComponent() != null)
        activePane= panes.indexOf(
            ((JScrollPane)getSelectedComponent()).getViewport().getComponent(0));
    }

  }

  /**
   * The old object is told it is inactive only when a different object replaces it; passing the
   * same object again keeps its state.
   */
  void setMouseAtive(SGraphicsObject obj) {
    if (obj != msActive) {
      if (msActive != null)
        msActive.setMsInactive();
    }
    msActive= obj;
  }

  /**
   * Returns whether the caller should still forward the event to the current tool. A null event
   * only clears the mouse-active object and returns true. With an ObjectTool already active, the
   * event returns true at once. Otherwise objects are scanned from the highest index down for a
   * standalone one whose resize switch is under the cursor. On a hit an ObjectTool is installed,
   * and a press, release or drag is handed to it with false returned, so the event is not handled
   * twice.
   */
  private boolean deactiveMouseActiveObject(MouseEvent e) {
    if (e != null) {
      if (currentTool instanceof ObjectTool)
        return true;
      SGContainer c= getActivePane().getContainer();
      for (int i= c.getGraphObjCount() - 1; i >= 0; i--) {
        SGraphicsObject obj= c.getGraphObj(i);
        if (obj.isStandalone()) {
          if (obj.isOnResizeSwitch(e.getX(), e.getY())) {
            if (!(currentTool instanceof ObjectTool))
              postMessage(new SGEvent(SGEvent.TOOL_CHANGE, null,
                                       new ObjectTool(this, obj)));
            switch (e.getID()) {
              case MouseEvent.MOUSE_PRESSED:
                currentTool.handleMousePressed(e);
                return false;
              case MouseEvent.MOUSE_RELEASED:
                currentTool.handleMouseReleased(e);
                return false;
              case MouseEvent.MOUSE_DRAGGED:
                currentTool.handleMouseDragged(e);
                return false;
            }
          }
        }
      }
      // An ObjectTool is current here only when the loop installed one for an event other than
      // press, release or drag; it is then swapped back for a SelectionTool.
      if (currentTool instanceof ObjectTool)
        postMessage(new SGEvent(SGEvent.TOOL_CHANGE,
                                 null,
                                 new SelectionTool(this)));
    }
    if (msActive != null) {
      msActive.setMsInactive();
      setMouseAtive(null);
    }
    return true;
  }

  Tool getCurrentTool() {
    return currentTool;
  }

  /**
   * Returns null only when there are no panes; an index outside a non-empty list throws from
   * ArrayList.get.
   */
  SGraphicsContentPane getPane(int i) {
    if (panes.size() == 0)
      return null;
    return (SGraphicsContentPane)panes.get(i);
  }
  /**
   * Matches with equals and returns the first pane found, or null.
   */
  SGraphicsContentPane getPane(SGContainer cont) {
    for (int i= 0; i < panes.size(); i++) {
      if (this.getPane(i).getContainer().equals(cont))
        return getPane(i);
    }
    return null;
  }

  /**
   * True only at level 2, set by setDataDirty.
   */
  public boolean isDataDirty() {
    if (dirtyIndex > 1)
      return true;
    else
      return false;
  }

  /**
   * True for either a visual or a data change.
   */
  public boolean isDirty() {
    if (dirtyIndex > 0)
      return true;
    else
      return false;
  }

  public void clearDirty() {
    dirtyIndex= 0;
  }

  public void setDataDirty() {
    dirtyIndex= 2;
  }

  /**
   * Raises 0 to 1 but leaves a data-dirty level of 2 in place.
   */
  public void setVisualDirty() {
    if (dirtyIndex < 1) {
      dirtyIndex= 1;
    }
  }

  public SGraphicsContentPane getMainPane() {
    return getPane(0);
  }

  /**
   * Null after clearManager empties the pane list, because getPane checks for an empty list.
   */
  public SGraphicsContentPane getActivePane() {
    return getPane(activePane);
  }

  // ** Abstract class SGraphicsObject aims to provide a transparent
  //    access to the component and to its real class
  SGraphicsObject getObjectUnderCursor(MouseEvent e) {
    // The event's coordinates are used as active-pane coordinates. A connector is resolved to the
    // graphics object that contains it, or else to its owner; components that are neither
    // connectors nor graphics objects give null.
    SGraphicsObject result= null;
    Component c= SwingUtilities.getDeepestComponentAt(getActivePane(), e.getX(),
        e.getY());
    if (c instanceof SGConnector) {
      SGConnector aSGC= (SGConnector)c;
      if (aSGC.getParent() instanceof SGraphicsObject) {
        result= (SGraphicsObject)aSGC.getParent();
      }
      else {
        result= aSGC.getOwner();
      }
    }
    else if (c instanceof SGraphicsObject) {
      result= (SGraphicsObject)c;
    }
    return result;
  }

  boolean component_mousePressed(MouseEvent e) {
    return currentTool.handleMousePressed(e);
  }

  /**
   * The panel_* methods apply the resize-switch check before forwarding; the component_* methods
   * forward to the current tool directly.
   */
  void panel_mousePressed(MouseEvent e) {
    if (deactiveMouseActiveObject(e))
      component_mousePressed(e);
  }

  /**
   * After the tool accepts a right-click release, a multi-object selection gets the composite menu
   * even when the cursor is over an object. Otherwise the object's own menu is used, or the main
   * menu over empty space. Showing a menu fires "menu.show" and returns false.
   */
  boolean component_mouseReleased(MouseEvent e) {
    boolean res= currentTool.handleMouseReleased(e);
    if (res && (e.isPopupTrigger() ||
                ( (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0))
        ) {
      SGraphicsObject obj= getObjectUnderCursor(e);
      JPopupMenu menu= null;
      if (selectMngr.count() > 1)
        menu= getCompositeMenu();
      else {
        if (obj != null)
          menu= obj.getPopupMenu();
        else
          menu= getMainPopupMenu();
      }
      if (menu != null) {
        menu.show(this.getActivePane(), e.getX(), e.getY());
        firePropertyChange("menu.show", null, menu);
        return false;
      }
    }
    return res;
  }

  void panel_mouseReleased(MouseEvent e) {
    if (deactiveMouseActiveObject(e))
      component_mouseReleased(e);
  }

  boolean component_mouseDragged(MouseEvent e) {
    return currentTool.handleMouseDragged(e);
  }

  void panel_mouseDragged(MouseEvent e) {
    if (deactiveMouseActiveObject(e))
      component_mouseDragged(e);
  }

  boolean component_mouseMoved(MouseEvent e) {
    return currentTool.handleMouseMoved(e);
  }

  void panel_mouseMoved(MouseEvent e) {
    if (deactiveMouseActiveObject(e))
      component_mouseMoved(e);
  }

  boolean component_mouseClicked(MouseEvent e) {
    return currentTool.handleMouseClicked(e);
  }

  void panel_mouseClicked(MouseEvent e) {
    if (deactiveMouseActiveObject(e)) {
      component_mouseClicked(e);
    }
  }

  //executed by popup menu
  void editContainer(SGContainer obj) {
    // The dialog is centred over the parent frame: for an 800x600 frame at (100,50) and a 200x100
    // dialog, x = (800-200)/2+100 = 400 and y = (600-100)/2+50 = 300.
    JFrame c= getParentFrame();
    CustomParamListController ctrl=
        new CustomParamListController(obj.getContainerListInfo(),
                                      obj);
    JDialog dlg= new CustomizableEditDialog(c, ctrl);

    Dimension frmSize= c.getSize();
    Dimension dlgSize= dlg.getSize();
    Point loc= c.getLocation();

    int xl= (frmSize.width - dlgSize.width) / 2 + loc.x;
    int yl= (frmSize.height - dlgSize.height) / 2 + loc.y;
    dlg.setLocation(xl, yl);

    dlg.show();
    // Runs once show() returns: the tool is reset to selection, the pane is repainted and the
    // dialog disposed.
    this.postMessage(new SGEvent(SGEvent.TOOL_CHANGE, obj,
                                  new SelectionTool(this)));
    this.repaint();
    dlg.dispose();
    dlg= null;
    ctrl= null;
  }

  // override it to provide pop-up menu
  public JPopupMenu getMainPopupMenu() {
    // The default menu has one properties item, which edits the active pane's container.
    JPopupMenu menu= new JPopupMenu();

    JMenuItem item= new JMenuItem(res.getString("SGOMenu_properties"),
                                  KeyEvent.VK_P);
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editContainer(getActivePane().getContainer());
      }
    });
    menu.add(item);
    return menu;
  }

  /**
   * Returns positions within the selection model, not the objects themselves, in selection order.
   * For a selection [standalone, link, standalone] the result is [0, 2]; the array is empty when
   * nothing qualifies.
   */
  private int[] getStandaloneSelected() {
    ArrayList sgIdx= new ArrayList(selectMngr.count());
    for (int i= 0; i < selectMngr.count(); i++) {
      if (selectMngr.get(i).isStandalone())
        sgIdx.add(new Integer(i));
    }

    int[] stalone= new int[sgIdx.size()];
    for (int i= 0; i < stalone.length; i++) {
      stalone[i]= ( (Integer)sgIdx.get(i)).intValue();
    }
    return stalone;
  }

  /**
   * An alignHoriz of -1 from the dialog returns without moving anything. The last standalone
   * object in the selection is the reference and is never moved. Values 1, 2 and 3 align left
   * edges, centres or right edges horizontally (top, middle, bottom vertically); other values keep
   * that coordinate. For a reference at x=100 with width 80 and an object of width 40, centring
   * gives 100+(80-40)/2 = 120.
   */
  private void alignAction() {
    JFrame p= getParentFrame();

    AlignDialog dlg= new AlignDialog(p, res.getString("Align"), true);
    Dimension frmSize= p.getSize();
    Dimension dlgSize= dlg.getSize();
    Point loc= p.getLocation();
    int xl= (frmSize.width - dlgSize.width) / 2 + loc.x;
    int yl= (frmSize.height - dlgSize.height) / 2 + loc.y;
    dlg.setLocation(xl, yl);
    dlg.show();
    if (dlg.alignHoriz == -1)
      return;
    int[] stalone= getStandaloneSelected();
    int j= stalone[stalone.length - 1];
    SGraphicsObject base= (SGraphicsObject)selectMngr.get(j);
    int aX= base.p.x;
    int aY= base.p.y;
    int tW= base.totalW;
    int tH= base.totalH;
    for (int i= 0; i < stalone.length; i++) {
      int idx= stalone[i];
      SGraphicsObject obj= (SGraphicsObject)selectMngr.get(idx);
      if (idx == j)
        continue;
      int nx= obj.p.x;
      int ny= obj.p.y;
      switch (dlg.alignHoriz) {
        case 1:
          nx= aX;
          break;
        case 2:
          nx= aX + (tW - obj.totalW) / 2;
          break;
        case 3:
          nx= aX + tW - obj.totalW;
      }
      switch (dlg.alignVerti) {
        case 1:
          ny= aY;
          break;
        case 2:
          ny= aY + (tH - obj.totalH) / 2;
          break;
        case 3:
          ny= aY + tH - obj.totalH;
      }
      // Only moved objects are repositioned, relinked and marked visually dirty.
      if (nx != obj.p.x || ny != obj.p.y) {
        obj.setPosition(nx, ny);
        obj.damaged();
        obj.reconnectAllLinks();
        setVisualDirty();
      }
    }
  }

  private void resizeAction() {
    JFrame p= getParentFrame();

    int[] stalone= getStandaloneSelected();
    // The smallest base width and height over the standalone selection are passed to the dialog.
    int minW= Integer.MAX_VALUE;
    int minH= Integer.MAX_VALUE;
    for (int i= 0; i < stalone.length; i++) {
      SGraphicsObject obj= (SGraphicsObject)selectMngr.get(stalone[i]);
      if (minW > obj.baseW)
        minW= obj.baseW;
      if (minH > obj.baseH)
        minH= obj.baseH;
    }

    ResizeDialog dlg= new ResizeDialog(p, res.getString("Resize"), true, minW, minH);
    Dimension frmSize= p.getSize();
    Dimension dlgSize= dlg.getSize();
    Point loc= p.getLocation();
    int xl= (frmSize.width - dlgSize.width) / 2 + loc.x;
    int yl= (frmSize.height - dlgSize.height) / 2 + loc.y;
    dlg.setLocation(xl, yl);
    dlg.show();
    // A result of 1 takes the largest total size in the selection and 2 the smallest, with destW
    // or destH starting at MAX_VALUE so the first object lowers it. A result of 3 takes the exact
    // value from the dialog; any other value leaves the target at 0, which keeps that axis
    // unchanged. When both results are below 1, nothing is resized.
    if (dlg.hresult < 1 && dlg.vresult < 1)
      return;
    int destH= 0;
    int destW= 0;

    if (dlg.hresult == 1 || dlg.hresult == 2
        || dlg.vresult == 1 || dlg.vresult == 2) {

      if (dlg.hresult == 2)
        destW= Integer.MAX_VALUE;
      if (dlg.vresult == 2)
        destH= Integer.MAX_VALUE;

      for (int i= 0; i < stalone.length; i++) {
        SGraphicsObject obj= (SGraphicsObject)selectMngr.get(stalone[i]);
        switch (dlg.hresult) {
          case 1:
            if (destW < obj.totalW)
              destW= obj.totalW;
            break;
          case 2:
            if (destW > obj.totalW)
              destW= obj.totalW;
        }
        switch (dlg.vresult) {
          case 1:
            if (destH < obj.totalH)
              destH= obj.totalH;
            break;
          case 2:
            if (destH > obj.totalH)
              destH= obj.totalH;
        }
      }
    }
    if (dlg.hresult == 3)
      destW= dlg.exactW;
    if (dlg.vresult == 3)
      destH= dlg.exactH;

    for (int i= 0; i < stalone.length; i++) {
      SGraphicsObject obj= (SGraphicsObject)selectMngr.get(stalone[i]);
      // set destW, destH to 'zero' to do nothing
      int dX= destW - obj.totalW;
      int dY= destH - obj.totalH;
      if (destW == 0)
        dX= 0;
      if (destH == 0)
        dY= 0;
      if (dX != 0 || dY != 0) {
        // After reSize, the bounds are refreshed from getRectangle and initSize runs before the
        // links are reconnected, so the links attach to the new geometry.
        obj.reSize(dX, dY);
        obj.setObjectBounds(obj.getRectangle());
        obj.initSize();
        obj.reconnectAllLinks();
        obj.damaged();
        setVisualDirty();
      }
    }

  }

  /**
   * Align and Resize are offered only when at least two standalone objects are selected, since
   * both need a reference and a target. Delete is always present and runs the "delete" command
   * with no arguments.
   */
  public JPopupMenu getCompositeMenu() {
    JPopupMenu menu= new JPopupMenu();
    int standalone= 0;
    for (int i= 0; i < selectMngr.count(); i++) {
      if (selectMngr.get(i).isStandalone())
        standalone++;
    }

    if (standalone > 1) {
      JMenuItem item= new JMenuItem(res.getString("Align"));
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          alignAction();
        }
      });
      menu.add(item);

      item= new JMenuItem(res.getString("Resize"));
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          resizeAction();
        }
      });
      menu.add(item);
      menu.addSeparator();
    }

    JMenuItem item= new JMenuItem(res.getString("SGOMenu_delete"),
                                  KeyEvent.VK_D);
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        command("delete");
      }
    });
    menu.add(item);

    return menu;
  }

  /*--------------- Browser event processing methods --------------*/

  public void setBrowser(SGraphicsBrowser browser) {
    this.browser= browser;
  }

  /**
   * With a null container the walk starts from the base pane's container under a new root node,
   * and the root argument is ignored. Nested SGContainers are expanded depth-first under their own
   * nodes.
   */
  public DefaultMutableTreeNode getGraphObjectsTree(SGContainer container,
      DefaultMutableTreeNode root) {
    if (container == null) {
      container= getPane(0).getContainer();
      root= new DefaultMutableTreeNode(container);
    }
    for (int i= 0; i < container.getGraphObjCount(); i++) {
      SGraphicsObject obj= container.getGraphObj(i);
      DefaultMutableTreeNode node= new DefaultMutableTreeNode(obj);
      root.add(node);
      if (obj instanceof SGContainer) {
        getGraphObjectsTree( (SGContainer)obj, node);
      }
    }
    return root;
  }

  /*-------------------- Methods for message post processing -------------------*/

  public boolean showDeleteConfirmDialog(SGraphicsObject obj) {
    // A null object, or one without a CAD object, gets the delete-all message. Otherwise the
    // message ends with the object's name and a question mark.
    String delCap= res.getString("SGManager_DeleteCaption");
    String delMsg;
    if (obj == null || obj.getCADObject() == null) {
      delMsg= res.getString("SGManager_DeleteAll");
    }
    else
      delMsg= new StringBuffer(res.getString("SGManager_Delete1Object")).append(
          " ").append(obj.getCADObject().getName()).append("?").toString();

    // showOptionDialog returns the index of the chosen button, and OK_OPTION is 0, so only the
    // first (Yes) button returns true; No or closing the dialog returns false.
    if (JOptionPane.showOptionDialog(this, delMsg, delCap,
                                     JOptionPane.YES_NO_OPTION,
                                     JOptionPane.QUESTION_MESSAGE, null, new
                                     Object[] {res.getString("Button_Yes_Label"),
                                     res.getString("Button_No_Label")}
                                     , res.getString("Button_Yes_Label")
                                     ) != JOptionPane.OK_OPTION)
      return false;
    return true;
  }

  /**
   * The format is name#arg#arg..., so "name#a#b" runs command name with the arguments "a" and "b".
   * An unknown name does nothing. Arguments are cleared before each run so none remain from the
   * previous call. An empty string has no token, and nextToken then throws.
   */
  public void command(String cmdPack) {
    StringTokenizer tkz= new StringTokenizer(cmdPack, "#");
    String cmdName= tkz.nextToken();
    ManagerCmd command= getCommand(cmdName);
    if (command == null)
      return;

    command.clearArgs();
    while (tkz.hasMoreTokens()) {
      command.addArg(tkz.nextToken());
    }
    command.doIt();
  }

  /**
   * Type TOOL_CHANGE swaps the tool, DELETE_OBJECT deletes the sender, OPEN_CONTAINER opens or
   * selects a tab for a container, UPDATE_CONTAINER updates a container tab, CLOSE_CONTAINER
   * closes one.
   */
  public void postMessage(SGEvent e) {
    switch (e.getType()) {
      case SGEvent.TOOL_CHANGE:
          // The old tool is released before it is replaced. Custom parameter 0 must be a Tool, and
          // "toolChange" carries both the old and the new tool.
          Tool oldTool= currentTool;
        currentTool.release();
        currentTool= (Tool)e.getCustomParam(0);
        this.firePropertyChange("toolChange", oldTool, currentTool);
        break;

      case SGEvent.DELETE_OBJECT:
        SGraphicsObject obj= e.getSender();
        if (obj == null)
          break;

        // Parameter 0 asks the user first; any other value deletes without asking. Selection and
        // mouse-active state are cleared before the object goes.
        if (e.getParam() == 0 && !showDeleteConfirmDialog(obj))
          break;
        if (obj.isSelected())
          selectMngr.remove(obj);

        deactiveMouseActiveObject(null);
        // Pane 0 is used when no pane's container holds the object.
        int whichPane= 0;
        for (int i= 0; i < panes.size(); i++) {
          if (getPane(i).getContainer().indexOf(obj) != -1) {
            whichPane= i;
            break;
          }
        }

        // The object gets the delete message itself and can stop its removal by returning false.
        if (!obj.postMessage(new SGEvent(SGEvent.DELETE_OBJECT, e.getParam(),
                                          (SGraphicsObject)null)))
          break;
        getPane(whichPane).removeSGObject(obj);
        getPane(whichPane).adjustDimenision(null, -1);
        // Firing with a null new value lets the constructor's listener mark the data dirty. Only
        // the active pane is repainted, over the object's old bounds.
        this.firePropertyChange("SGObject", obj, null);
        if (whichPane == activePane)
          getActivePane().repaint(obj.getBounds());
        break;

      case SGEvent.OPEN_CONTAINER:
        SGContainer container= (SGContainer)e.getSender();
        SGraphicsContentPane tcp= getContentPane(container);

        if (tcp != null) {
          // If the container already has a tab, that tab is only brought forward.
          Container scroll= tcp.getParent().getParent();
          if (this.getSelectedComponent() != scroll) {
            this.setSelectedComponent(scroll);
          }
          activePane= panes.indexOf(tcp);
          return;
        }

        // activePane is set before the new tab is selected, so the tab-change listener finds the
        // pane already active and leaves it alone.
        deactiveMouseActiveObject(null);
        tcp= new SGraphicsContentPane(this, container);
        panes.add(tcp);
        activePane= panes.indexOf(tcp);

        JScrollPane scroller= new JScrollPane();
        scroller.getViewport().add(tcp);
        this.add(tcp.getContainerName(), scroller);
        this.setSelectedComponent(scroller);
        break;

      case SGEvent.UPDATE_CONTAINER:
        container= (SGContainer)e.getSender();
        tcp= getContentPane(container);
        if (tcp != null) {
          // Parameter 0 retitles the tab with the container's CAD name. Parameter 1 switches
          // internal connector display off and back on to refresh it; other values do nothing.
          switch (e.getParam()) {
            case 0:
              int idx= this.indexOfComponent( (tcp.getParent().getParent()));
              this.setTitleAt(idx, container.getCADObject().getName());
              break;
            case 1:
              tcp.setInternalConnectorShow(false);
              tcp.setInternalConnectorShow(true);
          }
        }
        break;
      case SGEvent.CLOSE_CONTAINER:
        tcp= getContentPane( (SGContainer)e.getSender());
        handleTabClose(tcp);
    }
  }

  /**
   * return pane with specified container
   * @param container SGContainer
   * @return SGraphicsContentPane
   */
  private SGraphicsContentPane getContentPane(SGContainer container) {
    SGraphicsContentPane result= null;
    // Searches the tabs rather than the panes list and compares containers by identity, so a pane
    // added by addPane without a tab is not found.
    for (int idx= 0; idx < this.getComponentCount(); idx++) {
      SGraphicsContentPane tcp=
          (SGraphicsContentPane)( (JScrollPane)getComponent(idx)).getViewport().
          getComponent(0);
      if (tcp.getContainer() == container) {
        result= tcp;
        break;
      }
    }
    return result;
  }

  public Vector getAcceptTypeComponents(SGConnector c) {
    Vector result= new Vector();
    // Collects acceptable connectors from every object on the active pane; an object that throws
    // is skipped.
    for (int i= 0; i < getActivePane().getGraphObjCount(); i++) {
      try {
        result.addAll(getActivePane().getGraphObj(i).getAcceptableConnectors(c));
      }
      catch (Exception e) {}
    }
    return result;
  }

  public boolean loadTreeMap(TreeModel tree) {
    return loadTreeMapInside(tree);
  }

  public boolean loadTreeMapInside(TreeModel tree) {
    // Every tab and pane is discarded before loading, so on failure the manager is left empty and
    // false is returned after the stack trace is printed.
    this.clearManager();

    try {
      Object root= tree.getRoot();
      CADObjectFactory cadF= FactoryManager.getInstance().getCADFactory(
          getFactory());
      SGContainer sgcont= new SGContainer(
          new CADContainer(root.toString(),
                           cadF.
                           getCADManager()));
      sgcont.setManager(this);

      // The new root pane becomes the only pane, at index 0, with a tab named after the tree
      // root's text.
      panes.add(new SGraphicsContentPane(this, sgcont));
      activePane= 0;
      JScrollPane scroller= new JScrollPane();
      scroller.getViewport().add(this.getActivePane());
      this.add(getActivePane().getContainerName(), scroller);

      int rootChilds= tree.getChildCount(root);
      for (int i= 0; i < rootChilds; i++) {
        // Each child of the tree root starts at (10, 50) with no parent object and connector index
        // -1, so it gets no incoming link.
        recTreeMap(tree.getChild(root, i), tree, 10, 50, null, -1);
      }
      if (browser != null)
        browser.rebuildTree();
      this.repaint();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return false;
    }
    return true;
  }

  //recursive, creates square graphics objects for map
  //me is tree node, tree is the tree model
  protected boolean recTreeMap(Object me, TreeModel tree, int x, int y, SGBasicComponent parentObj,
                              int conIndex) {
    CADObjectFactory cadF= FactoryManager.getInstance().getCADFactory(
        getFactory());
    //creating current square
    SGBasicComponent myObj= new SGBasicComponent(new BasicComponent(cadF.
        getCADManager()));
    myObj.setCADName(me.toString());
    myObj.setPosition(x, y);

    // These side flags are combined with bitwise OR; the same combinations are used below to look
    // the connectors up again.
    int Left= 16;
    int Right= 64;
    int Outside= 256;

    //creating connector at left(except for root)
    if (!tree.getRoot().equals(me)) {
      SGConnector sgc=
          new SGConnector(myObj,
                          new Connector(myObj.getCADObject(), cadF.getCADManager()));
      sgc.setIsVisible(false);
      myObj.add(sgc);
      myObj.addConnector(sgc, Left | Outside, null);
    }

    //creating childcount connectors at right
    int childCount= tree.getChildCount(me);
    // One hidden right connector per child, so child j is linked from right connector j.
    for (int j= 0; j < childCount; j++) {
      SGConnector sgc= new SGConnector(myObj,
                                       new Connector(myObj.getCADObject(),
          cadF.getCADManager()));
      sgc.setIsVisible(false);
      myObj.add(sgc);
      myObj.addConnector(sgc, Right | Outside, null);
    }

    // The object is added to the pane and given its manager before being sized, and its bounds
    // come from getRectangle only after initSize.
    getActivePane().addSGObject(myObj);
    myObj.setManager(this);
    myObj.initSize();
    myObj.setBounds(myObj.getRectangle());

    //creating link to square before
    Vector inC= myObj.getConnectors(Left | Outside);
    // The link runs from the parent's conIndex-th right connector to this object's first left
    // connector, attached at each connector's start point.
    if (inC != null && parentObj != null && conIndex != -1) {
      SGLinkBreakable link= new SGLinkBreakable(new Link(cadF.getCADManager()));
      getActivePane().addSGObject(link);
      link.setManager(this);
      Vector outC= parentObj.getConnectors(Right | Outside);
      Point p1= ( (SGConnector)outC.get(conIndex)).getStartPoint();
      Point p2= ( (SGConnector)inC.get(0)).getStartPoint();
      link.attachToObject1(parentObj, p1.x, p1.y);
      link.attachToObject2(myObj, p2.x, p2.y);
      link.setBounds(link.getRectangle());
    }

    //creating children
    x += 200;
    int yy= y - 50;
    //positioning all children
    for (int j= 0; j < childCount; j++) {
      Object child= tree.getChild(me, j);
      yy += 50;
      recTreeMap(child, tree, x, yy, myObj, j);
    }
    return true;
  }

  /**
   * activePane is not reset, but getPane returns null once the list is empty, so getActivePane
   * yields null until a pane is added again.
   */
  public void clearManager() {
    if (browser != null)
      browser.clearBrowser();
    this.removeAll();

    for (int i= 0; i < panes.size(); i++)
      getPane(i).destruct();
    panes.clear();

  }

  /**
   * Type name given to the CAD factory for the base container; a subclass can override it to use
   * another container type.
   */
  protected String getBaseContainerType() {
    return "Container";
  }

  /**
   * Only valid while there are no panes. Internal connectors are hidden on the base pane. During
   * construction the browser is still null, so no tree rebuild happens then.
   */
  protected void createBasePane(SGContainer baseContainer) {
    if (panes.size() > 0)
      throw new RuntimeException("manager.createBasePane(): Invalid method call");

    activePane= 0;
    panes.add(new SGraphicsContentPane(this, baseContainer));
    getActivePane().setInternalConnectorShow(false);
    getActivePane().getContainer().setManager(this);

    JScrollPane scroller= new JScrollPane();
    scroller.getViewport().add(getActivePane());
    this.add(getActivePane().getContainerName(), scroller);

    if (browser != null)
      browser.rebuildTree();
  }

  public void addPane(SGContainer sgcont) {
    // The pane becomes active but gets no tab, so getContentPane cannot find it, and a later tab
    // change can move activePane back to a tabbed pane.
    SGraphicsContentPane tcp= new SGraphicsContentPane(this, sgcont);
    panes.add(tcp);
    activePane= panes.indexOf(tcp);
    getActivePane().setInternalConnectorShow(false);

  }

  /**
   * Depth-first search by CAD ID, checking the container itself first; a null container gives
   * null.
   */
  private SGraphicsObject findObject(SGContainer cont, long id) {
    if (cont == null)
      return null;

    SGraphicsObject res= null;
    if (cont.getCADObject().getID() != id) {

      for (int i= 0; i < cont.getGraphObjCount(); i++) {
        SGraphicsObject obj= cont.getGraphObj(i);
        if (obj.getCADObject().getID() == id) {
          res= obj;
          break;
        }

        if (obj instanceof SGContainer) {
          res= this.findObject( (SGContainer)obj, id);
          if (res != null)
            break;
        }
      }
    }
    else
      res= cont;

    return res;
  }

  /**
   * Searches from the base pane's container and returns null when there are no panes.
   */
  public SGraphicsObject getObject(long id) {
    SGContainer container= null;
    if (getPane(0) != null)
      container= getPane(0).getContainer();

    return findObject(container, id);

  }

  /**
   * Makes the inherited protected method public, so tools and graphics objects can fire the
   * manager's property changes.
   */
  public void firePropertyChange(String propName, Object oldValue, Object
                                 newValue) {
    super.firePropertyChange(propName, oldValue, newValue);
  }

  /*---------------- Printing functionality -----------------------*/
  public JFrame getParentFrame() {
    // Walks up the parent chain; the result is null when no JFrame encloses the manager.
    Component c;
    for (c= getParent(); (! (c instanceof JFrame)) && (c != null); c=
         c.getParent())
      ;
    return (JFrame)c;
  }

  /**
   * Header height for header
   */
  private int headerHeight= 0;
  /**
   * Font to write header
   */
  private Font headerFont= null;

  /**
   * Page grid size set by recalcPages; both are 0 until it runs.
   */
  private int pagesX;
  private int pagesY;

  public int getPagesX() {
    return pagesX;
  }

  public int getPagesY() {
    return pagesY;
  }

  public int getHeaderHeight() {
    return headerHeight;
  }

  public Font getHeaderFont() {
    return headerFont;
  }

  /**
   * Printing into any graphics :-)
   */
  public int print(Graphics g, PageFormat pf, int pageIndex) throws
      PrinterException {
    DateFormat df = new SimpleDateFormat("dd/MM/yyyy  h:m:s a", Locale.getDefault());
    try {
      // Before recalcPages both counts are 0, so every index returns NO_SUCH_PAGE. Any exception
      // also ends the page with NO_SUCH_PAGE.
      if (pageIndex >= pagesX * pagesY)
        return NO_SUCH_PAGE;

      SGraphicsContentPane sgcp= getActivePane();
      if (sgcp == null)
        return NO_SUCH_PAGE;

      Graphics2D g2= (Graphics2D)g;
      Font oldFont= g2.getFont();
      Color oldColor= g2.getColor();

      g2.setColor(Color.black);
      if (headerFont != null)
        g2.setFont(headerFont);

      // Pages are numbered row by row: with pagesX 3, index 4 gives row 1 and column 1, labelled
      // "Page # 2-2".
      int pageY= pageIndex / pagesX;
      int pageX= pageIndex - pageY * pagesX;
      double pageHeight= pf.getImageableHeight();
      double pageWidth= pf.getImageableWidth();
      double x0= pageX * pageWidth;
      double y0= pageY * pageHeight;

      // The page's top-left corner (x0, y0) in drawing coordinates is moved to the imageable
      // origin; the frame and header are drawn in this space.
      g2.translate(pf.getImageableX(), pf.getImageableY());
      g2.translate( -x0, -y0);

      g2.setClip( (int)(x0 - 10), (int)(y0 - 10), (int)(pageWidth + 20),
                 (int)(pageHeight + 20));
      g2.drawRect( (int)(x0 - 1), (int)(y0 - 1), (int)(pageWidth + 1),
                  (int)(pageHeight + 1));
      FontMetrics frm= g2.getFontMetrics();
      Rectangle2D strB;
      int usedW= 0;
      String date_str = "Date : " 
                      + df.format(GregorianCalendar.getInstance().getTime());
      g2.drawString(date_str, (int)x0, (int)(y0 + headerHeight / 2));

      strB= frm.getStringBounds(date_str, g2);
      usedW += strB.getWidth();
      String page_str= "Page # " + (pageY + 1) + "-" + (pageX + 1);
      strB= frm.getStringBounds(page_str, g2);
      g2.drawString(page_str, (int)(x0 + pageWidth - strB.getWidth()),
                    (int)(y0 + headerHeight / 2));
      usedW += strB.getWidth();
      int inset= 5;
      String doc_name= sgcp.getContainerName();
      strB= frm.getStringBounds(doc_name, g2);
      // The name gets the width left after the time and page labels and two 5 px insets: on a 500
      // px page with labels of 150 and 60 px, that is 500-210-10 = 280 px.
      doc_name= SGraphicsObject.getTruncatedString(doc_name, (int)
          (pageWidth - usedW - 2 * inset), g2);
      // draw document name after date string with checking of used space
      strB= frm.getStringBounds(date_str, g2);
      g2.drawString(doc_name, (int)(x0 + strB.getWidth() + inset),
                    (int)(y0 + headerHeight / 2));

      g2.drawLine( (int)x0, (int)(y0 + headerHeight), (int)(x0 + pageWidth),
                  (int)(y0 + headerHeight));

      // Shifting by headerHeight*(pageY+1) leaves room for the header and makes each row cover
      // pageHeight-headerHeight drawing rows. With a page height of 700 and a header of 16, row 1
      // shows drawing rows 684 to 1368 just below its header.
      g2.translate(0.0, (double)headerHeight * (pageY + 1));
      g2.setClip( (int)x0, (int)(y0 - headerHeight * pageY), (int)pageWidth,
                 (int)(pageHeight - headerHeight));
      g2.setFont(oldFont);
      // Links are printed first so other objects print over them; each object gets a child
      // graphics at its bounds, 10 px larger to the right and bottom.
      for (int i= 0; i < sgcp.getGraphObjCount(); i++) {
        SGraphicsObject sgo= sgcp.getGraphObj(i);
        if (! (sgo instanceof SGLink))
          continue;
        Rectangle objR= sgo.getBounds();
        Graphics objG= g2.create(objR.x, objR.y, objR.width + 10,
                                 objR.height + 10);
        sgo.printComponent(objG);
        objG.dispose();
      }
      for (int i= 0; i < sgcp.getGraphObjCount(); i++) {
        SGraphicsObject sgo= sgcp.getGraphObj(i);
        if (sgo instanceof SGLink)
          continue;
        Rectangle objR= sgo.getBounds();
        Graphics objG= g2.create(objR.x, objR.y, objR.width + 10,
                                 objR.height + 10);
        sgo.printComponent(objG);
        objG.dispose();
      }

      // The colour and every translation are undone so the caller's Graphics ends as it was given;
      // the font was restored before the objects were drawn.
      g2.setColor(oldColor);
      g2.translate(0.0, (double)-headerHeight * (pageY + 1));
      g2.translate(x0, y0);
      g2.translate( -pf.getImageableX(), -pf.getImageableY());

      return PAGE_EXISTS;
    }
    catch (Exception e) {
      return NO_SUCH_PAGE;
    }
  } //end print(...)

  /**
   * Calculate the number of pages needed to print the active pane
   */
  public void recalcPages() {
    SGraphicsContentPane sgcp= this.getActivePane();
    if (sgcp == null)
      return;
    // The drawing area is the union of all object bounds, starting from an empty rectangle at the
    // origin, so the area always begins at (0,0).
    Rectangle drawingArea= new Rectangle(0, 0);
    Rectangle rectSize= null;
    for (int i= 0; i < sgcp.getGraphObjCount(); i++) {
      SGraphicsObject sgo= sgcp.getGraphObj(i);
      rectSize= sgo.getBounds();
      drawingArea.add(rectSize);
    }

    PrintManager pM= PrintManager.instance();
    PageFormat pf= pM.getPageFormat();
    headerFont= new Font("Times New Roman", Font.PLAIN, 8);
    // The header height is twice the 8 point header font size, 16, and the usable page height is
    // reduced by it.
    headerHeight= headerFont.getSize() * 2;
    double pageHeight= pf.getImageableHeight() - headerHeight;
    double pageWidth= pf.getImageableWidth();
    double totalW= drawingArea.width;
    double totalH= drawingArea.height;

    // Ceiling division: a width of 1300 on 500 px pages gives 1300/500 = 2 plus one for the 300
    // remainder, so 3 pages.
    pagesX= (int) (totalW / pageWidth);
    if ( (int)totalW % (int)pageWidth > 0)
      pagesX++;
    pagesY= (int) (totalH / pageHeight);
    if ( (int)totalH % (int)pageHeight > 0)
      pagesY++;

    pM.setPagesX(pagesX);
    pM.setPagesY(pagesY);

  }

  public void printPane() {
    PrintManager pM= PrintManager.instance();
    // The page counts are computed first so that print and the preview agree on the page grid.
    recalcPages();
    pM.setPrintable(this);
    pM.openPrintPreview();
  }

}
