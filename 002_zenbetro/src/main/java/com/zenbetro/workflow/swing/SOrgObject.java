/*
 * Draws an organisation department as a shaded box with its name, and keeps the department model
 * in step with the graphics. A DELETE_OBJECT event detaches the department from its parent and
 * posts further deletes for each sub-department and B2B object. Employees that can be saved are
 * handed up to the parent. The popup menu and addComponent create a child department or B2B object
 * below this one, joined by a new link, and register it with this department. Colour properties
 * get a fixed display order, and the STAFF group gets view and controller classes loaded by name
 * on first use.
 */
package com.zenbetro.workflow.swing;

import com.zenbetro.cad.CADObject;
import com.zenbetro.cad.Connector;
import com.zenbetro.cad.FactoryManager;
import com.zenbetro.cad.Link;
import com.zenbetro.cad.swing.DefaultSGraphicsFactory;
import com.zenbetro.cad.swing.SGConnector;
import com.zenbetro.cad.swing.SGContainer;
import com.zenbetro.cad.swing.SGEvent;
import com.zenbetro.cad.swing.SGLink;
import com.zenbetro.cad.swing.SGraphicsObject;
import com.zenbetro.cad.swing.SelectionTool;
import com.zenbetro.params.Group;
import com.zenbetro.params.ParamsProperty;
import com.zenbetro.params.info.GroupInfo;
import com.zenbetro.params.info.ListInfo;
import com.zenbetro.workflow.OrgB2B;
import com.zenbetro.workflow.OrgDepartment;
import com.zenbetro.workflow.OrgEmployee;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/** SO
 * This object is the graphical presentation of org department.
 */

public class SOrgObject extends SGContainer
{
  /**
   * Supplies the labels for the two popup menu items.
   */
  static ResourceBundle res=ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");
 
  public SOrgObject( CADObject ob ) {
    super( ob );
  }

  protected void setBaseParams() {
    super.setBaseParams();
    baseW = 120;
    baseH = 65;
    offH  = 4;
    offW  = 4;
    totalH = 2*offH + baseH;
    totalW = 2*offW + baseW;
  }

  /**
   * Mirrored into the OrgDepartment by setDelEnable, so the model and the graphic agree on whether
   * deletion is allowed.
   */
  private boolean canBeDeleted = true;
  protected void setDelEnable( boolean canDel){
    canBeDeleted = canDel;
    ((OrgDepartment)getCADObject()).setCanDelete(canDel);
  }
  protected boolean isDeletable(){
    return canBeDeleted;
  }

  public boolean postMessage(SGEvent ev) {
    switch(ev.getType()) {
      case SGEvent.DELETE_OBJECT: {
          // When deletion is blocked, the event is refused before the superclass or the model is
          // touched.
          if (!canBeDeleted) {// prevent delete root object
            return false; 
          }
          if (!super.postMessage(ev)) return false;
          
          OrgDepartment orgD=(OrgDepartment)getCADObject();
          if (orgD.getParentDept()!=null){// detach from parent department
            orgD.getParentDept().removeSubDepartment(orgD);
          }
          SOrgManager orgMgr=(SOrgManager)manager;
          List subDeps=orgD.getSubDepartments(); // fire deleting sub departments
          // Children are visited from the end of the list, so the remaining indices stay valid if
          // each child removes itself from this department while it is deleted.
          for (int i=subDeps.size();i>0;i--){
            OrgDepartment subOrg=(OrgDepartment)subDeps.get(i-1);
            SOrgObject orgObj=(SOrgObject)orgMgr.getObject(subOrg.getID());
            orgMgr.postMessage( new SGEvent( SGEvent.DELETE_OBJECT, 1, orgObj ) );
          }// end of loop
          
          List subB2B=orgD.getB2BObjects(); // fire deleting organization devices
          for (int i=subB2B.size();i>0;i--){
            OrgB2B b2b=(OrgB2B)subB2B.get(i-1);
            SOrgB2B sb2b=(SOrgB2B)orgMgr.getObject(b2b.getID());
            orgMgr.postMessage( new SGEvent( SGEvent.DELETE_OBJECT, 1, sb2b ) );
          }
          
          // Employees are moved only when a parent exists; on a root department they are left as
          // they are.
          OrgDepartment parentD=orgD.getParentDept();
          if (parentD!=null){
            List EmplL=orgD.getEmployees();
            for (int i=EmplL.size();i>0;i--){
              OrgEmployee empl=(OrgEmployee)EmplL.get(i-1);
              // Every employee leaves this department, only those whose canSave() is true join the
              // parent, and each loses its leader flag.
              orgD.delEmployee(empl); // and all canSave() employee move to parent 
              if (empl.canSave())
                parentD.addEmployee(empl);
              if (empl.isLeader())// if leader must to delete flag
                empl.setLeader(new Boolean(false));
            }
            return true;
          }else { 
            return true;
          }
      }
      default:
        return super.postMessage( ev );
    }
  }

  
  // This component used custom font as header
  final static Font depFont = new Font( "sanserif", Font.BOLD, 13 );
  protected void paintCADObject(Graphics g) {

    // The fill colour depends on whether this container holds any objects.
    Color conFill = params.getColor( (getItsContainer().size()>0)?"CON_FULL":"CON_EMPTY" ),
          objShade= params.getColor( "OBJ_SHADE" ),
          objLight= params.getColor( "OBJ_LIGHT" ),titleF1=params.getColor("OBJ_TITLE_FG");
    Color titleF2=params.getColor("OBJ_TITLE_SHADE");
    // An object not yet placed is drawn in colours lightened twice.
    if( !placed ) {
      conFill = conFill.brighter().brighter();
      objShade= objShade.brighter().brighter();
      objLight= objLight.brighter().brighter();
      titleF1= titleF1.brighter().brighter();
      titleF2= titleF2.brighter().brighter();
    }
    Font oldFont = g.getFont();
    g.setFont(depFont);
    g.setPaintMode();
    Graphics2D g2=(Graphics2D)g;
    Object rendH=g2.getRenderingHint( RenderingHints.KEY_ANTIALIASING );
    g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, 
      RenderingHints.VALUE_ANTIALIAS_ON);
    FontRenderContext frc = g2.getFontRenderContext();
    // With the base sizes from setBaseParams (totalW 128, totalH 73), the box starts at (6,6) and
    // is 116 by 61 pixels.
    int x0=offW+2,y0=offH+2, w0=totalW-2*offW-4,h0=totalH-2*offH-4;
    
    g.setColor(conFill);
    g.fillRect(x0,y0,w0,h0);
    Stroke sstroke=g2.getStroke();
    // Right and bottom edges get the shade colour and top and left the light colour, which gives a
    // raised look.
    g2.setStroke(new BasicStroke(2));
    g.setColor(objShade);
    g.drawLine(x0+w0,y0,x0+w0,y0+h0);
    g.drawLine(x0,y0+h0,x0+w0,y0+h0);
    g.setColor(objLight);
    g.drawLine(x0,y0,x0+w0,y0);
    g.drawLine(x0,y0,x0,y0+h0);
    g2.setStroke(sstroke);
    
    // Leaves 106 pixels for the title at the default width; longer names are truncated to fit.
    int w = totalW-2*offW -14;
    String str = SGraphicsObject.getTruncatedString( getCADObject().getName().trim(), w, g );
    Rectangle2D rect = g.getFont().getStringBounds( str, frc );
    // Centres the title across the inner width of 120 pixels and places its baseline one and a
    // half text heights below the top offset.
    int txtX =  offW + (int)( (totalW-2*offW)/2-rect.getWidth()/2) + 1;
    int txtY = (offH + (int)(3*rect.getHeight()/2))-2;
    g.setColor(titleF2);
    // The shade copy is drawn one pixel down and right, then the foreground copy is drawn over it.
    g.drawString( str, txtX+1, txtY+1);
    g.setColor(titleF1);
    g.drawString( str, (txtX), txtY  );
    // The antialiasing hint and the font are put back so later painting with this Graphics is
    // unaffected.
    g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, rendH);
    g.setFont(oldFont);
  }
  
  protected JPopupMenu getPopupMenu() {
    JPopupMenu popup = super.getPopupMenu();
    JMenuItem it = new JMenuItem(res.getString("SGOMenu_AddDepartment"));
    it.addActionListener( new ActionListener () {
      public void actionPerformed(ActionEvent e) {
          // Adds a child of the same type as this object.
          addComponent(getCADObject().getType() );
        }
    });
    // Replaces the superclass's first menu item with the add-department item, and the B2B item
    // goes second.
    popup.remove(0);
    popup.add( it, 0 );
    it = new JMenuItem(res.getString("SGOMenu_AddB2B"));
    it.addActionListener( new ActionListener () {
      public void actionPerformed(ActionEvent e) {
        addComponent( "Component.Org.B2B" );
      }
    });
    popup.add( it, 1 );
    return popup;
  }
  
  /**
   * Counts connected connectors whose partner is connector1 of its link, that is, links that start
   * at this object.
   */
  private int getNumOutgoingLinks() {
    int c = 0;
    for( int i=0,size=getCADObject().getNumConnectors(); i<size; i++ ) {
      Connector conn = getCADObject().getConnector(i);
      if( conn.isConnected() ) {
        if( ((Link)conn.getConnector().getOwner()).getConnector1() == conn.getConnector() ) c++;
      }
    }
    return c;
  }

  public void mouseMoved(MouseEvent e) {}

  public SGraphicsObject addComponent( String type ) {
    try {
      // add graph and cad object
      String factoryName = manager.getFactory();
      FactoryManager instance = FactoryManager.getInstance();
      // The new object and its link both come from the factories registered for the manager's
      // factory name.
      CADObject cadObj = instance.getCADFactory(factoryName).instantiate( type );
      CADObject cadLink = instance.getCADFactory(factoryName).instantiate( "Link" );
      SGraphicsObject obj = (SGraphicsObject)instance.getGraphFactory(factoryName).instantiate( cadObj );
      SGLink link = (SGLink)instance.getGraphFactory(factoryName).instantiate( cadLink );

      // place new object below, shifted right by one width per existing outgoing link
      int nx = p.x + obj.getRectangle().width * getNumOutgoingLinks();
      int ny = p.y + totalH + 20;
      
      // The new object is added to the active pane before the link, so both ends exist when the
      // link is attached.
      obj.setManager( manager );
      obj.createStop( nx, ny );
      manager.getActivePane().addSGObject( obj );
      manager.getActivePane().adjustDimenision( obj, 1 );
      
      link.setManager( manager );
      // set screen bounds
      link.attachToObject1( this, nx, ny );
      link.attachToObject2( obj, nx, ny );
      link.setBounds( link.getRectangle() );
      
      manager.getActivePane().addSGObject(link);
      
      // switch to selection tool
      manager.postMessage( new SGEvent( SGEvent.TOOL_CHANGE, null, 
           new SelectionTool( manager ) ) );
      // connect me & new components
      reconectLink( link );
      
      manager.firePropertyChange( "SGObject", null, obj );
      manager.firePropertyChange( "SGObject", null, link );
      manager.repaint();
      
      // The model is linked only for the two known child types; any other type gets graphics and a
      // link but no model parent.
      OrgDepartment orgD=(OrgDepartment)getCADObject();
      if (type.equals("Container.Org.Department")){
        OrgDepartment newOrgD=(OrgDepartment)obj.getCADObject();
        orgD.addSubDepartment(newOrgD);
      }else if (type.equals("Component.Org.B2B")){
        OrgB2B newOrgB2B=(OrgB2B)obj.getCADObject();
        orgD.addB2BObject(newOrgB2B);
      }
      return obj;
    }catch( Exception ex ) {
      ex.printStackTrace();
      return null;
    }
  }
 
  public String getConnectorTooltip( SGConnector sgc ) {
    // Shows the owner's name, followed by " # " and the name of the object at the far end when
    // this connector is attached to a link.
    String res = sgc.getOwner().getCADObject().getName();
    
    if (sgc.getAttachedConn() != null)
    {
        SGraphicsObject obj = sgc.getAttachedConn().getOwner();
        if (obj instanceof SGLink) {
            SGConnector c = ((SGLink) obj).getOtherEnd(sgc.getAttachedConn());
            res += " # " + c.getAttachedConn().getOwner().getCADObject().getName();
        }
    }
    
    return res;    
  }

  protected String[] getParamsPropertyOrder( String groupName ) {
    // Builds the COLORS order with one slot fewer than the group size, because CON_BG_COLOR is
    // left out.
    if( groupName.equals("COLORS") ) {
      Group g = params.getGroup( groupName );
      if( g == null ) return new String[0];
      String[] order = new String[ g.size()-1 ]; 
      if( g.getName().equals("COLORS") ) {
        String[] co = DefaultSGraphicsFactory.getColorLabelOrder();
        int j=0;
        // Names come first in the factory's label order, skipping labels the group lacks.
        for( int i=0; i<co.length; i++ ) {
          if( co[i].equals("CON_BG_COLOR") ) continue;
          ParamsProperty pp = g.get(co[i]);
          if( pp != null ) {
            order[j++] = pp.getName();
          }
        }
        // Any group entries that were not in the label order are then appended in group order.
        // Example: group A, B, CON_BG_COLOR, C with labels B, CON_BG_COLOR, A gives B, A, C.
        if( j<order.length ) {
          int q=j;
          for( int i=0; i<g.size(); i++ ) {
            String s = g.get(i).getName();
            if( s.equals("CON_BG_COLOR") ) continue;
            int k=0;
            for( ; k<j; k++ ) {
              if( s.equals( order[k] ) ) break;
            }
            if( k==j ) {
              order[q++] = s;
            }
          }
          return order;
        }else return order;
      }else return order;
    }
    return super.getParamsPropertyOrder( groupName );
  }

  /**
   * Cache the staff group view and controller classes after the first lookup by name.
   */
  static Class groupViewClass = null;
  static Class groupCtrlClass = null;
  /**
   * Attaches the staff view and controller classes to the STAFF group of the inherited list info.
   * A missing class becomes a NoClassDefFoundError.
   */
  public ListInfo getDefaultListInfo() {
    ListInfo li = super.getDefaultListInfo();
    GroupInfo gi = li.getGroupInfo( "STAFF" );
    Class viewClass = groupViewClass;
    if( viewClass == null ) {
      try {
        viewClass = Class.forName( "com.zenbetro.workflow.swing.mvc.StaffGroupView" );
      }catch( ClassNotFoundException ex ) {
        throw new NoClassDefFoundError( ex.getMessage() );
      }
      groupViewClass = viewClass;
    } 
    gi.setGroupView( viewClass );
    Class ctrlClass = groupCtrlClass;
    if( ctrlClass == null ) {
      try {
        ctrlClass = Class.forName( "com.zenbetro.workflow.swing.mvc.StaffGroupCtrl" );
      }catch( ClassNotFoundException ex ) {
        throw new NoClassDefFoundError( ex.getMessage() );
      }
      groupCtrlClass = ctrlClass;
    } 
    gi.setGroupCtrl( ctrlClass );
    return li;
  }

}
