/*
 * Swing base component for a CAD diagram object: it draws a framed box with an icon and a title
 * for its bound CADObject, keeps a row of candidate connect points around its outline, and drives
 * the create, move and resize gestures that the graphics manager forwards to it. Connectors are
 * kept in a map keyed by type, and each one reaches its link through getAttachedConn; moves,
 * deletes, link rerouting and neighbour queries all walk that path to the links and the objects
 * beyond them. Editable parameters are rebuilt by bean introspection of the CADObject, and any
 * change to them marks the manager dirty and schedules a repaint. Drawing, hit testing and
 * connector placement all read p, the margins and totalW/totalH, so initSize has to run after any
 * change of size.
 */
package com.zenbetro.cad.swing;

import com.zenbetro.cad.CADContainer;
import com.zenbetro.cad.CADObject;
import com.zenbetro.cad.CADObjectManager;
import com.zenbetro.cad.CADSerializable;
import com.zenbetro.cad.Connector;
import com.zenbetro.cad.GraphicsObject;
import com.zenbetro.cad.data.CADData;
import com.zenbetro.cad.data.graphic.CADDataGraphic;
import com.zenbetro.mvc.CustomParamListController;
import com.zenbetro.mvc.ObjectModel;
import com.zenbetro.mvc.swing.CustomizableEditDialog;
import com.zenbetro.params.Group;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.ParamsManager;
import com.zenbetro.params.ParamsProperty;
import com.zenbetro.params.WrapIntrospectIndexedProperty;
import com.zenbetro.params.WrapIntrospectProperty;
import com.zenbetro.params.info.GroupInfo;
import com.zenbetro.params.info.ListInfo;
import com.zenbetro.params.info.ParamInfo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 *
 *  Define the base properties and methodes for any GraphicsObject.
 *  Has methodes for graphics representation.
 *  This class is designed to be inherited by any other graphics object.
 *
 */
public abstract class SGraphicsObject extends JComponent
                 implements GraphicsObject, ActionHandler, CADSerializable, ObjectModel {

  // resource bundle labels
  protected static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.CadBaseRes");


  /** Beheviour defines how object will behave when connector of owner (this)
   * object is moved. */
  public final static int ZERO  = 0x00; // ico will move accordinly to connector
  /**
   * The low nibble holds the behaviour, the next nibble a side and the third nibble the belonging.
   * For a packed value 0x0241, BEH_GET gives 0x1 (FIXED), POS_GET gives 0x40 (RIGHT) and
   * BELONG_GET gives 0x200 (INSIDE).
   */
  public final static int FIXED = 0x01;// ico will not move if connector moved
  public final static int FREE  = 0x02;// not determined
  /**
   * AND with a *_CLR mask zeroes only its own nibble within the low 16 bits, so the other fields
   * survive; OR-ing in a new value then sets the field.
   */
  public final static int BEH_CLR = 0xfff0;
  public final static int BEH_GET = 0x000f;
  public final static int LEFT    = 0x0010; // LEFT side of owning object
  public final static int TOP     = 0x0020;
  public final static int RIGHT   = 0x0040;
  public final static int BOTTOM  = 0x0080;
  //bellonging defines relative position 
  public final static int POS_CLR = 0xff0f;
  public final static int POS_GET = 0x00f0;
  public final static int OUTSIDE = 0x0100; // not belongs to owner obj
  public final static int INSIDE  = 0x0200; // belongs to owner obj
  
  /* Belonging defines belonging of this object to parent objects */
  public final static int BELONG_CLR = 0xf0ff;
  public final static int BELONG_GET = 0x0f00;
  		 
	/**
	 * Group id used for introspected properties whose descriptor names no "_groupName";
	 * initModelParams pairs it with MODEL_GROUP_NAME as the group label.
	 */
	public final static String MODEL_GROUP_ID = "CADMODEL";
	/**
	 * Read from the bundle during static initialisation; res is declared earlier in the class, so
	 * it is already loaded at this point. A missing key fails class initialisation.
	 */
	public final static String MODEL_GROUP_NAME = res.getString("Group_Model");


  /** start point */ 
  protected Point p;
  /** middle point - used by move function */
  protected Point mp;
  /** bounds where the press of a move or resize found the object */
  private java.awt.Rectangle pressBounds;
  
  /**
   * Together with selected, this is changed only through its setter so that the property change
   * fires and the listeners in initListeners can repaint.
   */
  private boolean hilight = false; // is hilighted or not
  private boolean selected = false; // is selected or not
  /**
   * True while the pointer is over getRectangle(); registerMouseActivity uses it to detect when
   * the pointer enters or leaves the object.
   */
  private boolean msActive = false;
  /**
   * False during creation and dragging, which makes paintCADObject draw in brightened colours;
   * createStop, moveStop and getPopupMenu set it back to true.
   */
  protected boolean placed = true;
  /**
   * Gates reconnectAllLinks, so clearing it leaves links on their current connect points after a
   * move.
   */
  protected boolean reconnect = true;
  
  /** Margin on left and right */
  protected int offW;
  /** Margin on top and bottom */
  protected int offH;
  /** basic left right margin distance */ 
  protected int baseW;
  /** basic top bottom margin distance */
  protected int baseH; 
  /**  actual left right margin distance */
  protected int totalW;
  /** actual top bottom margin distance */
  protected int totalH; 
  /** connectors step */
  protected int connStep;
  /** distance from resize switch to be valid for using */
  protected int resizeSens;
  
  //CADObject of this SO
  private CADObject model = null;
  
  //parameters list
  protected ParamsList params = null;
  
  //SDK's manager
  protected SGraphicsManager manager = null;
  
  // the container that contain this object now
  protected SGContainer container = null;
  /**
   * Created on the first addDecoration call; paintComponent draws these items after the body and
   * the selection boxes.
   */
  private ArrayList decorations = null;
  
  /**
   * Map of Vectors which contains connectors
   * Key = Type of Connector
   * Value = Vector of SGConnector
   */ 
  protected HashMap Connectors; 
  /**
   * Closed outline in local coordinates, whose last point repeats the first; generateConnectPoints
   * relies on that to cover the closing edge.
   */
  protected Vector shapePolygon;
  /**
   * Candidate connector positions along shapePolygon. Each is free while its getConnector()
   * returns null.
   */
  protected Vector connectPoints;
  /**
   * Set by moveStart to MODE_MOVE or MODE_RESIZE, and read by moveMove to pick between translating
   * and resizing.
   */
  protected int mode;
  final static int MODE_MOVE = 1;
  final static int MODE_RESIZE = 2;

  // cached class of the default graphics factory
  static Class defaultFactoryClass;
  
  /** construct a graphics representation of the object and CADObject related */
  public  SGraphicsObject() {
	  // p is the top-left corner in parent coordinates; getRectangle, setPosition and the
	  // connector lookups all measure from it.
	  p = new Point(0,0);
	  // setBaseParams has not run yet, so baseW and baseH are still 0 and mp starts at (0,0);
	  // moveStart overwrites it before any drag uses it.
	  mp = new Point(baseW/2,baseH/2);
	  Connectors = new HashMap();
	  shapePolygon = new Vector();
	  connectPoints = new Vector();
	  // params has to exist before initListeners registers on it. A subclass overriding
	  // setBaseParams, initExtParams or the generators runs before its own field initialisers, so
	  // those overrides can rely only on fields of this class.
	  params = ParamsManager.instance().getClassParams(this.getClass());	  
          initListeners();
          setBaseParams();
          initExtParams();	  
  	  // The shape is built after setBaseParams and initExtParams so that it uses the final margins
  	  // and totals; the connect points are then derived from that same polygon.
  	  shapePolygon = generateShapePolygon();
  	  connectPoints = generateConnectPoints(shapePolygon);
  	  
  }

  public  SGraphicsObject(CADObject object) {
    this();
    // The default constructor runs first, so the params and listeners are ready when setCADObject
    // introspects the model and fires "Name".
    setCADObject(object);
  }

  /**
   * This method is called immediatelly after setBaseParams method.
   * It may be overriden by SG classes to make additional initialisations.
   */
  protected void initExtParams(){
  	
  }
  
  protected void setBaseParams(){
	  // With these values totalW is 2*5+90 = 100 and totalH is 2*5+50 = 60. reSize never lets
	  // totalW or totalH drop below baseW or baseH.
	  baseW = 90;
	  baseH = 50;
	  offW  = 5;
	  offH  = 5;
	  totalH = 2*offH+baseH;
	  totalW = 2*offW+baseW;
	  connStep = 5;
	  resizeSens = 12;
  }

  void initListeners(){
          // The AWT listeners only forward to the component_* methods, which convert coordinates
          // and let the manager decide whether this object handles the event.
          MouseListener mListenerO = new MouseAdapter(){
		public void mouseReleased(MouseEvent e){
			  component_mouseReleased(e);
		}
		public void mousePressed(MouseEvent e){
			  component_mousePressed(e);
		}
		public void mouseClicked(MouseEvent e){
			  component_mouseClicked(e);
		  }
	  };
          MouseMotionListener mListener = new MouseMotionAdapter(){
    		public void mouseMoved(MouseEvent e){
    			  component_mouseMoved(e);
    		}
    		public void mouseDragged(MouseEvent e){
    			component_mouseDragged(e);
    		}
          };
	  addMouseListener(mListenerO);
	  addMouseMotionListener(mListener);
	  
	  // Changes to properties in the "COLORS" group only mark the manager visually dirty, and any
	  // other property marks the data dirty. Either way the object repaints, even when no manager
	  // is set.
	  PropertyChangeListener listener = new PropertyChangeListener() {
	  	public void propertyChange(PropertyChangeEvent e) {
	  		if (manager != null) {
          String propName = e.getPropertyName();
          Group colorGr = params.getGroup("COLORS");
          if (colorGr != null && colorGr.get(propName) != null){
	  		    manager.setVisualDirty();
          }
          else{
	  		    manager.setDataDirty();
          }
	  		}
	  		damaged();
	  	}
	  };
	  
	  
	  params.addPropertyChangeListener(listener);
	  // Keeps the tooltip in step with the model name and refires the change as this component's
	  // own "Name" property for outside listeners.
	  params.addPropertyChangeListener("Name", new PropertyChangeListener() {
	  	public void propertyChange(PropertyChangeEvent e) {
	  		setToolTipText(getCADObject().getName());
	  		firePropertyChange("Name", e.getOldValue(), e.getNewValue());
	  	}
	  });

	  addPropertyChangeListener("hilight", new PropertyChangeListener() {
	  	public void propertyChange(PropertyChangeEvent e) {
	  		damaged();
	  	}
	  });

	  addPropertyChangeListener("selection", new PropertyChangeListener() {
	  	public void propertyChange(PropertyChangeEvent e) {
	  		damaged();
	  	}
	  });

	  // The constructor creates Connectors just before this call, so the loop does nothing there;
	  // it matters only when initListeners is called again after connectors exist.
	  Vector vC = getConnectors();
	  for(int i=0;i<vC.size();i++){
		  ((SGConnector)vC.get(i)).initListeners();	
      }
  }

  protected Vector generateShapePolygon(){
	  Vector polygon = new Vector();
      // A rectangle inset by offW and offH. With the defaults it runs (5,5), (95,5), (95,55),
      // (5,55) and back to (5,5).
      polygon.add(new Point(offW,offH));
      polygon.add(new Point(totalW-offW,offH));
      polygon.add(new Point(totalW-offW,totalH-offH));
      polygon.add(new Point(offW,totalH-offH));
      polygon.add(new Point(offW,offH));
      return polygon;
  }
  
  protected Vector generateConnectPoints(Vector polygon){
      Vector connectPs = new Vector();
      // Each edge contributes its start vertex plus evenly spaced interior points; the end vertex
      // is added as the start of the next edge, which is why the polygon has to be closed.
      for(int i=0;i<polygon.size()-1;i++){
    	  Point p1 = (Point)polygon.get(i);
    	  Point p2 = (Point)polygon.get(i+1);
    	  connectPs.add(new ConnectPoint(p1,0, OUTSIDE, null));
    	  double Dist = p1.distance(p2);
    	  // With the default 90-wide top edge and connStep 5, numP is 18, giving the vertex plus
    	  // 17 interior points. A 50-tall side edge gives 1+9, so the default box gets 18+10+18+10
    	  // = 56 points.
    	  int numP = (int)(Dist/connStep);
    	  int dX = p2.x-p1.x;
    	  int dY = p2.y-p1.y;
    	  for(int j=1;j<numP;j++){
    		  // The offset is computed from the true edge length, so on slanted edges the spacing
    		  // stays connStep along the edge; casting to int truncates toward zero.
    		  int dx = (int)(dX*connStep*j/Dist);
    		  int dy = (int)(dY*connStep*j/Dist);
    		  Point tmpP = new Point(p1.x+dx,p1.y+dy);
    		  connectPs.add(new ConnectPoint(tmpP,0, OUTSIDE, null));
    	  }
      }
      return connectPs;
  }  
  
  
  /*
   * 	 Method first regenerate shape and connect points on base
  	 then map for any old connector most closest point from new set.
   */
  protected void initSize(){
      //generate new shape Polygon;      
	  Vector polygon = generateShapePolygon();
      //generate new connectPoints
      Vector connectPs = generateConnectPoints(polygon);
      
      
      //map old points
      Vector conV = getConnectors();
      // Each existing connector moves to the nearest new point that reports no connector. The
      // comparison is strict, so on equal distances the earlier point in the list wins. If the new
      // set has no free point, cPnew stays null.
      for(int i=0;i<conV.size();i++){
    	  SGConnector sgc = (SGConnector)conV.get(i);
    	  Point oldP = sgc.getConnectPoint().getConnectPoint();
    	  // The link point is saved before the move so that initConnector can rebuild the
    	  // connector against the same link end.
    	  Point oldLP = sgc.getLinkPoint();
    	  ConnectPoint cPnew = null;
    	  for(int j=0;j<connectPs.size();j++){
    		  ConnectPoint tmpCP = (ConnectPoint)connectPs.get(j);
    		  if(tmpCP.getConnector()==null){
    			  if(cPnew==null)
    				  cPnew = tmpCP;
    			  else{
    				  Point newP = cPnew.getConnectPoint();
    				  Point tmpP = tmpCP.getConnectPoint();
    				  if(oldP.distance(newP)>oldP.distance(tmpP)){
    					  cPnew = tmpCP;
    				  }
    			  }
    		  }
    	  }
    	  sgc.setConnectPoint(cPnew);
    	  sgc.initConnector(oldLP);
      }
      // The fields are replaced only after every connector has been remapped; the loop works on
      // the local new set, not the old one.
      shapePolygon = polygon;
      connectPoints = connectPs;
  }

  
  /** Returns a String representation of a given connector  */
  public String getConnectorTooltip(SGConnector sgc) {
	  // The tooltip is simply the name of the CAD-level connector behind the given Swing
	  // connector.
	  return sgc.getConnector().getName();
  }

  /** sets the dimension and location for graphics item */
  public void setObjectBounds(java.awt.Rectangle r) {
	  // Callers pass getRectangle(), so the Swing bounds track p and totalW/totalH.
	  setBounds(r);
  }

  public java.awt.Rectangle getRectangle() {
	  // The extra pixel in width and height makes the box include its right and bottom border
	  // lines; the defaults give 101 by 61.
	  return new java.awt.Rectangle(p.x, p.y, totalW+1, totalH+1);
  }
  public Dimension getPreferredSize(){
	  return new Dimension(totalW,totalH);
  }

  public Point getCenterPoint(){
	  Point cp = new Point();
	  // Integer halves, so the default 100 by 60 object at (10,20) has its centre at (60,50).
	  cp.x = p.x+totalW/2;
	  cp.y = p.y+totalH/2;
	  return cp;
  }
  
  /* 
   * 
   * main method for reconnecting links
 * @see com.zenbetro.cad.GraphicsObject#reconectLink(com.zenbetro.cad.swing.SGLink)
 */
public boolean reconectLink(SGLink sgLink) {
	  // Each link end's attached connector is the one on an object, so obj1 and obj2 are the two
	  // objects the link joins.
	  SGConnector con1 = sgLink.getConnector1().getAttachedConn();
	  SGConnector con2 = sgLink.getConnector2().getAttachedConn();
	  SGraphicsObject obj1 = con1.getOwner();
	  SGraphicsObject obj2 = con2.getOwner();
	  
	  Point center1 = obj1.getCenterPoint();
	  Point center2 = obj2.getCenterPoint();

	  Point oposite1 = null;
	  Point oposite2 = null;
	  try{
		  SGLinkBreakable sgLinkB = (SGLinkBreakable)sgLink;	  	  
		  int numBPs = sgLinkB.getnumBreakPoints();
		  // With fewer than three break points the link is treated as straight, and each end aims
		  // at the other object's centre.
		  if(numBPs<3){
			  oposite1 = center2;
			  oposite2 = center1;	  	  
		  }else if(numBPs==3){
			  oposite1 = sgLinkB.getBreakPoint(1);
			  oposite2 = sgLinkB.getBreakPoint(1);
		  }else{
			  // With more break points, each end aims at the bend next to it. The comparison finds
			  // which object sits on the link's first connector, so it gets index 1 and the other
			  // gets numBPs-2.
			  if(con1.getAttachedConn().equals(sgLinkB.getConnector1())){
				  oposite1 = sgLinkB.getBreakPoint(1);
				  oposite2 = sgLinkB.getBreakPoint(numBPs-2);
			  }else{
				  oposite1 = sgLinkB.getBreakPoint(numBPs-2);
				  oposite2 = sgLinkB.getBreakPoint(1);
			  }
		  }
	  }catch(Exception ex){
		  oposite1 = center2;
		  oposite2 = center1;
	  }
	  
	  
	  Line2D line1 = new Line2D.Double(center1.x,center1.y,oposite1.x,oposite1.y); 
	  Line2D line2 = new Line2D.Double(center2.x,center2.y,oposite2.x,oposite2.y); 
	  boolean ret = true;
	  // Both objects are always tried, even when the first one fails; the method returns true only
	  // if both reconnect.
	  if(!obj1.reconnectToLine(con1,line1)) ret = false;
	  if(!obj2.reconnectToLine(con2,line2)) ret = false;
	  return ret;
	}  	  
  
  /*
   * - reuiest for choosing the bast point on graphics object to connect
   * link
   * @see com.zenbetro.cad.GraphicsObject#reconnectToLine(com.zenbetro.cad.Connector, java.awt.geom.Line2D)
   */
public boolean reconnectToLine(SGConnector sgc, Line2D line)  {
		// Connect points are stored in local coordinates, so each one is shifted by the rectangle
		// origin before it is measured against the absolute line.
		Rectangle R = getRectangle();
		Point lP = sgc.getLinkPoint();
		ConnectPoint nCP = null; 
		double dl = Double.MAX_VALUE;
		double distance = dl;
	
		for(int i=0;i<connectPoints.size();i++){
			ConnectPoint cP = (ConnectPoint)connectPoints.get(i);	
			Point tP = cP.getConnectPoint();
			Point2D tmpP = new Point2D.Double(tP.x+R.getX(),tP.y+R.getY());	
			dl = line.ptSegDist(tmpP);	
			// Only points that are free or already held by sgc are eligible, and the one nearest
			// to the segment wins.
			if(dl<distance){
				if((cP.getConnector()==null)||(cP.getConnector()==sgc)){
					distance = dl;
					nCP = cP;
				}
			}
		}
		// If the winner is the point sgc already holds, the method returns false and leaves the
		// connector where it is.
		if(nCP!=null)
			if(nCP.getConnector()!=null) return false;
		if(nCP!=null){
			// Clearing the point first detaches sgc from its old ConnectPoint before it takes the
			// new one; initConnector then rebuilds it against the saved link point.
			sgc.setConnectPoint(null);
			sgc.setConnectPoint(nCP);
			sgc.initConnector(lP);
			return true;
		}else{
			return false;
		}
	}


  
  public Object getModel(){
	// The edit model is the parameter list itself, refreshed through getParams.
	return getParams();
  }
  
  public ParamsList getParams(){
	// Each call rebuilds the dynamic and indexed properties from the model, so the values and
	// array lengths are current whenever the list is handed out.
	initModelParams(true);
    return params;
  }

  public void setParams(ParamsList p){
    // Merges the edited copy back into this object's list and then reapplies the class display
    // data to it.
    params.synchronize(p);
    ParamsManager pM = ParamsManager.instance();
    pM.fillParamsDisplayData(getClass(),params);
  }

  public boolean isStandalone(){
    return true;
  }
  
  /**
   * Grows the size by the given deltas, never below the base size.
   * @param dX - width change
   * @param dY - height change
   */	
  protected void reSize(int dX, int dY){
	  // Each axis is checked on its own, and a change that would go below the base is ignored
	  // rather than clamped. With baseW 90 and totalW 100, dX = -15 would give 85, so the width
	  // stays 100.
	  if(baseW<=totalW+dX) totalW+=dX;
	  if(baseH<=totalH+dY) totalH+=dY;
  }

  /**
   * copies the public descriptor attributes to the property and adds it to the group
   */
  private void prepareAddProperty(ParamsProperty prop, boolean canSave, boolean isDynamic, String group, PropertyDescriptor d)
  {
		// Descriptor attributes whose key starts with "_" are the control keys read by
		// initModelParams; only the remaining keys are copied onto the property as display
		// attributes.
		prop.setSave(canSave);
		prop.setDynamic(isDynamic);
        Enumeration attr = d.attributeNames();
        while(attr.hasMoreElements()){
			String key = (String)attr.nextElement();
			if(key.startsWith("_")){
				continue;
			}
    	  
			prop.setAttribute(key, d.getValue(key));
        }
   		params.addProperty(prop,group);
  }
  
  /**
   * method initializes params according to CADObject methodes
   */
	protected void initModelParams(boolean only_dynamic)
	{
		// Dynamic properties are removed and groups left empty are dropped, before they are added
		// back. The loops run backwards so that removals do not shift entries not yet visited.
		for (int i = params.getGroupCount() - 1; i >= 0; i--)
		{
			Group g = params.getGroup(i);
			for (int j = g.size() - 1; j >= 0; j--)
			{
				ParamsProperty pp = g.get(j);
				if (pp.isDynamic())
					g.remove(pp.getName());
			}
			if (g.size() == 0)
				params.removeGroup(g);
		}
    BeanInfo bi;
    PropertyDescriptor[] desc = null;
    try
		{
			// The cache is flushed so that bean info is read fresh for the model's class on every
			// rebuild.
			Introspector.flushCaches();
			bi = Introspector.getBeanInfo(getCADObject().getClass());
			desc = bi.getPropertyDescriptors();
			for (int i = 0; i < desc.length; i++)
			{
				try
				{
					PropertyDescriptor d = desc[i];
					// Only descriptors carrying a "_canUserEdit" attribute become parameters. Its
					// value, and those of "_canRead", "_canWrite" and "_canSave", must be Boolean,
					// or the cast throws and the descriptor is skipped by the inner catch.
					Object val = d.getValue("_canUserEdit");
					if (val != null)
					{
						String contType = (String) d.getValue("_content");
						boolean canUserEdit = ((Boolean)val).booleanValue();
						boolean canRead = true;
						boolean canWrite = true;
						boolean canSave = true;
						boolean isDynamic = false;
						if (contType != null && contType.toLowerCase().compareTo("dynamic") == 0)
							isDynamic = true;
						// When only_dynamic is set, plain static properties are skipped because
						// the first pass removed none of them. Indexed properties are always
						// rebuilt, since each one is added as dynamic.
						if (!isDynamic && only_dynamic && !(d instanceof IndexedPropertyDescriptor))
							continue;
						val = d.getValue("_canRead");
						if (val != null)
							canRead = ((Boolean)val).booleanValue();
						val = d.getValue("_canWrite");
						if (val != null)
							canWrite = ((Boolean)val).booleanValue();
						val = d.getValue("_canSave");
						if (val != null)
							canSave = ((Boolean)val).booleanValue();
						// A property with no getter or setter has that access forced off, whatever
						// its attributes say.
						if (d.getReadMethod() == null)
							canRead = false;
						if (d.getWriteMethod() == null)
							canWrite = false;
						String group = (String) d.getValue("_groupName");
						String gDesc = (String) d.getValue("_groupDesc");
						// Without a "_groupName" the property goes into the model group. A group
						// is (re)registered only when it has a description.
						if (group == null)
						{
							group = MODEL_GROUP_ID;
							gDesc = MODEL_GROUP_NAME;
						}

						if (gDesc != null)
							params.addGroup(group,gDesc);

						if (d instanceof IndexedPropertyDescriptor)
						{
							IndexedPropertyDescriptor ipd = (IndexedPropertyDescriptor)d;
							String baseName = d.getName();
							String baseDisp = d.getDisplayName();
							// The whole array is read through the plain getter, and one property
							// is made per element. An element at index 0 is named "base 0" but
							// labelled with number 1.
							Object[] array = (Object[])d.getReadMethod().invoke(getCADObject(),null);
							for (int j = 0; j < array.length; j++){
								ParamsProperty prop = new WrapIntrospectIndexedProperty(
											baseName + " " + j,	//name
											baseDisp + " " + (j + 1),		//label
											d.getShortDescription(),		//description
											getCADObject(),				//model object
											j,							//index of a value of a collection
											ipd.getIndexedReadMethod(),	//read - getter array
											ipd.getIndexedWriteMethod(),//write - setter array
											canUserEdit,				//editable flag
											canRead,					//allow read access
											canWrite);					//allow write access
								prepareAddProperty(prop, canSave, true, group, d);		
							}
						}else{
							ParamsProperty prop = new WrapIntrospectProperty(
										d.getName(),				//name
										d.getDisplayName(),			//label
										d.getShortDescription(),	//description
										getCADObject(),				//model object
										d.getReadMethod(),			//read - getter
										d.getWriteMethod(),			//write - setter
										canUserEdit,				//editable flag
										canRead,					//allow read access
										canWrite);					//allow write access
							prepareAddProperty(prop, canSave, isDynamic, group, d);		
						}
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
	    	}
		}
		catch (Exception ex)
		{
      // A null model ends up here as a NullPointerException from getClass(); the message is
      // printed only when a model exists.
      if (getCADObject()!= null)
        System.err.println("Can't read bean info for class "+getCADObject().getClass().getName());
      desc = new PropertyDescriptor[0];
      ex.printStackTrace();
		}
  }

  /** returns a CADObject that model this graphics object */
  public CADObject getCADObject() {
	  return model;
  }

  /**
   * Set the CADObject property value.
   * Notifies about "name" attribute change
   * @param model is an object, that will be bound to that representation
   */
  public void setCADObject(CADObject model) {
	  CADObject old = this.model;
	  // The new model is stored before introspection, since initModelParams reads it through
	  // getCADObject.
	  this.model = model;

	  initModelParams(false);
	  // The Name property is added once per object. It needs a non-null model here, since the
	  // wrapper reads model.getName().
	  if(params.getProperty("Name")==null){
          ParamsProperty wrap = new WrapIntrospectProperty(
                        "Name",				//name
                        res.getString("OBJ_Name_Label"),//label
                        res.getString("OBJ_Name_Desc"),	//description
                        model,                                 //model object
                        "getName",                               //read - getter
                        "setName",                           //write - setter
                         model.getName());
          params.addProperty(wrap);
        }

          String old_name = (old!=null) ? old.getName() : null;
          String new_name = (model!=null) ? model.getName() : null;
          // Firing on params runs both listeners from initListeners: the tooltip is updated, the
          // component's "Name" is refired, and the object is marked dirty and repainted.
          params.firePropertyChange("Name", old_name, new_name);

	  firePropertyChange("model",old,model);
  }

  /**
   * Set the name of modelCADObject of graphics object
   * @param newName the direct binding of name property
   */	
  public void setCADName(String newName) {
	  if (model != null) {
		  // The old name is read before the write so that the change event carries both values;
		  // with no model nothing happens.
		  String oldName = model.getName();
		  model.setName(newName);
		  params.firePropertyChange("Name", oldName, newName);
	  }
  }

  /** Returns boolean. True if current object is selected. */
  public boolean isSelected() {
	  return selected;
  }
  
  /**
   * sets selected attribute
   * 
   * @param selected - true if selected, false otherwise 
   */
  public void setSelected(boolean selected) {
		boolean old = this.selected;
		// A property change fires only when the value actually changes, and the "selection"
		// listener then repaints the object.
		this.selected = selected;
		firePropertyChange("selection",old,selected);
  }

  /**
   * @return boolean true if object hiligted, false otherwise
   */
  public boolean isHilighted() {
  		return hilight;
  }

  /**
   * @param hilight - true if object hilighted, false otherwise
   */
  public void setHilight(boolean hilight) {
  		boolean old_value = this.hilight;
  		// A real change fires "hilight", and the listener registered in initListeners repaints the
  		// object.
  		this.hilight = hilight;
  		firePropertyChange("hilight",old_value,hilight);
  }


  /**
   * @return the graphics manager of this object
   */
  public SGraphicsManager getManager() {
	return manager;
  }

  public void setManager(SGraphicsManager m){
	SGraphicsManager old = manager;
	// The pane is read from m, so m must not be null. The container is set only when that manager
	// has an active pane.
	SGraphicsContentPane pane = m.getActivePane();
	manager = m;
	if(pane!=null)
		setContainer(pane.getContainer());
    firePropertyChange("manager", old, manager);
  }


  public SGContainer getContainer() {
		return container;
  }

  void setContainer(SGContainer cont) {
	  SGContainer old = container;
	  container = cont;
	  // Both the Swing and the CAD side are updated. cont and the model must be non-null, and the
	  // container's CAD object must be a CADContainer.
	  getCADObject().setContainer((CADContainer)container.getCADObject());
	  firePropertyChange("container", old, cont);
  }

  
  /** PopupMenu creation <out> */
  protected JPopupMenu getPopupMenu(){
	// Opening the menu ends any unplaced, brightened state of the object.
	placed = true;
	JPopupMenu popup = new JPopupMenu();
	JMenuItem item;
	item = new JMenuItem(res.getString("SGOMenu_properties"), KeyEvent.VK_P);
	item.addActionListener(
		new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openEditActionPerformed();
			}
		}
	);
	popup.add(item);

 	item = new JMenuItem(res.getString("SGOMenu_delete"), KeyEvent.VK_D);
	item.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// delete event
					getManager().postMessage(new SGEvent(SGEvent.DELETE_OBJECT, SGraphicsObject.this));
				}
			}	
	);
	popup.add(item);
	return popup;
  }

  
  void openEditActionPerformed(){
	  Frame c = getManager().getParentFrame();
	  CustomParamListController ctrl = new CustomParamListController(getDefaultListInfo(), this);
	  JDialog dlg = new CustomizableEditDialog(c, ctrl);

	  // Places the dialog over the centre of the parent frame. A frame 800 by 600 at (100,50) with
	  // a 400 by 300 dialog gives (300,200).
	  Dimension frmSize = c.getSize();
	  Dimension dlgSize = dlg.getSize();
	  Point loc = c.getLocation();
      int xl = (frmSize.width - dlgSize.width) / 2 + loc.x;
      int yl = (frmSize.height - dlgSize.height) / 2 + loc.y;
      dlg.setLocation(xl, yl);
	  dlg.show();
	  // select event
	  getManager().postMessage(new SGEvent(SGEvent.TOOL_CHANGE,this,new SelectionTool(getManager())));
 	  getManager().repaint();
  }

  /**
   * set object position accordingg the (x,y) point
   * @param x - x coordinate
   * @param y - x coordinate
   */
  public void setPosition(int x, int y) {
	  // The position is clamped to zero before snapping, so the value passed to the grid is never
	  // negative.
	  if (x < 0)
		  x = 0;
	  if (y < 0)
		  y = 0;
	  Point trp = transformToGrid(x, y);
	  x = trp.x;
	  y = trp.y;

	  // The deltas are measured from the old p, so they have to be taken before p changes. With p
	  // at (40,40) and a snapped target (60,30), the event carries +20 and -10.
	  int deltax = x - p.x;
	  int deltay = y - p.y;
	  // move event
	  SGEvent sge = new SGEvent(SGEvent.MOVE_NOTIFY, this);
	  sge.addCustomParam(new Integer(deltax));
	  sge.addCustomParam(new Integer(deltay));

	  Vector vC = getConnectors();
	  // Each connector's attached partner, which is owned by a link, receives the same MOVE_NOTIFY
	  // event. Connectors that are not attached are skipped.
	  for (int i = 0; i < vC.size(); i++) {
		  SGConnector obj = ((SGConnector) vC.elementAt(i)).getAttachedConn();
		  if (obj != null)
			  obj.getOwner().postMessage(sge);
	  }
	  p.setLocation(x, y);
	  setObjectBounds(getRectangle());
  }

  /**
   * check if coordinate inside graphics item rectangle or not
   * @param x - x coordinate
   * @param y - x coordinate
   * @return true is point in the rectangle, false otherwise
   */
  public boolean isCursorOver(int x, int y) {
	  // x and y are in parent coordinates, matching p.
	  java.awt.Rectangle r = getRectangle();
	  if (r != null && r.contains(x, y)) {
		  return true;
	  }
	  return false;
  }

  /**
   * @see javax.swing.JComponent#contains(int, int)
   */
	public boolean contains(int x, int y){
		// Swing passes coordinates local to this component, so the bounds origin is added to turn
		// them into the parent coordinates that isCursorOver expects.
		java.awt.Rectangle r = getBounds();
		return isCursorOver(r.x+x,r.y+y);
	}


  public boolean isAcceptableType(SGraphicsObject obj) {
		// Type compatibility is decided entirely by the two CAD models.
		return getCADObject().isAcceptableType(obj.getCADObject());
  }
  
  public boolean accept(SGraphicsObject obj, int x, int y) {
	// A drop is accepted when the types match and the point either hits an existing connector or
	// has a free connect point nearest to it on which a new connector can be made.
	return (isAcceptableType(obj) && (getConnector(x,y)!=null || canGetNewConnector(x,y))) ? true : false;
  }

  
  /**
   *  - attaches specified connector to this item
   * @param obj - GraphicsItem to connect
   * @param objConn - connector from it
   * @param x - x coordinate of a point
   * @param y - y coordinate
   * @return tru if ok, false otherwise
   */
  public boolean connectOptimize(SGraphicsObject obj, SGConnector objConn, int x, int y){
  	// Unlike connect, this falls through to creating a fresh connector when the connector under
  	// the point is already connected or refuses the attach.
  	if (!isAcceptableType(obj)) return false;
  	SGConnector sgc = getConnector(x,y);
  	if (sgc == null) {
  		sgc = getNewConnector(x,y);
  		return (sgc != null) ? sgc.attach(objConn) : false;
  	}
  	else {
  	  boolean flag = !sgc.getConnector().isConnected();
  	  if (flag) flag &= sgc.attach(objConn);
  	  if (flag) return true;
  	}
  	  // The new connector goes to the connect point nearest the drop point, converted to local
  	  // coordinates, and is rejected if that point is taken.
  	  Rectangle r = getRectangle();
	  Point p = new Point(x-r.x, y-r.y);
	  ConnectPoint cP = getFreeConnectPoint(p);
	  if(cP==null || cP.getConnector()!=null)	return false;
	  // The CAD connector is created before the Swing one so that they can be paired; the Swing
	  // connector is registered under the default type, hidden and added as a child component.
	  Connector con = getCADObject().addConnector();
	  sgc = new SGConnector(this, con);
	  addConnector(sgc, cP);
	  sgc.setIsVisible(false);
	  add(sgc);
	  return sgc.attach(objConn);

}public boolean connect(SGraphicsObject obj, SGConnector objConn, int x, int y) {
	if (!isAcceptableType(obj)){
		return false;
	}	SGConnector sgc = getConnector(x,y);	if (sgc == null){
		sgc = getNewConnector(x,y);
		return (sgc != null) ? sgc.attach(objConn) : false;
	}else{
		boolean flag = !sgc.getConnector().isConnected();
		if (flag){
			flag &= sgc.attach(objConn);
		}
		return flag;
	}}


  
  public Vector getAcceptableConnectors(SGConnector obj, int type) {
	  Vector result = new Vector();
	  Integer key = new Integer(type);
	  // A type with no entry yields an empty vector, never null.
	  if (!Connectors.containsKey(new Integer(type))) {
		  return result;
	  }
	  Vector vC = (Vector) Connectors.get(key);
	  int length = vC.size();
	  for (int i = 0; i < length; i++) {
		  SGConnector sgc = (SGConnector) vC.get(i);
		  // The second argument to acceptConnector is false for every connector checked here.
		  if (sgc.acceptConnector(obj, false))
			  result.add(sgc);
	  }
	  return result;
  }


  public Vector getAcceptableConnectors(SGConnector obj) {
	  Vector result = new Vector();
	  // The results of all types are merged. HashMap iteration order is not defined, so the order
	  // of the result across types is not fixed.
	  Set keys = Connectors.keySet();
	  Iterator iter = keys.iterator();
	  while(iter.hasNext()){
		  Integer type = (Integer)iter.next();
		  Vector vC = getAcceptableConnectors(obj,type.intValue());
		  result.addAll(vC);
	  }
	  return result;
  }
  


  public SGConnector getConnector(int x, int y, int type) {
	  // The query point is turned into local coordinates, because each connector's rectangle is
	  // relative to this object.
	  java.awt.Rectangle r = getRectangle();
	  int xt = x - r.x;
	  int yt = y - r.y;
	  Integer key = new Integer(type);
	  if (!Connectors.containsKey(new Integer(type))) {
		  return null;
	  }
	  Vector vC = (Vector) Connectors.get(key);
	  int length = vC.size();
	  // The first connector of that type whose rectangle contains the point wins; the order is the
	  // order in which the connectors were added.
	  for (int i = 0; i < length; i++) {
		  SGConnector sgc = (SGConnector) vC.get(i);
		  if (sgc.getRectangle().contains(xt, yt)) {
			  return sgc;
		  }
	  }
	  return null;
  }


  public SGConnector getConnector(int x, int y) {
	  // Types are tried in HashMap order, and the first hit across all types is returned.
	  Set keys = Connectors.keySet();
	  Iterator iter = keys.iterator();
	  while(iter.hasNext()){
	  Integer type = (Integer)iter.next();
	  SGConnector sgc = getConnector(x,y,type.intValue());
	  if(sgc!=null) return sgc;
	  }
	  return null;
  }
  

  protected Vector getConnectors(int type) {
	  Integer key = new Integer(type);
	  if (!Connectors.containsKey(new Integer(type))) {
		  return null;
	  }
	  // This returns the stored vector itself, so changes to it change the registry. A type with
	  // no entry yields null.
	  return (Vector) Connectors.get(key);
  }


  protected Vector getConnectors() {
	  // The result is a new vector, so callers may change it without touching the registry.
	  Vector result = new Vector();
	  Set keys = Connectors.keySet();
	  Iterator iter = keys.iterator();
	  while (iter.hasNext()) {
		  Integer type = (Integer) iter.next();
		  Vector vC = getConnectors(type.intValue());
		  if(vC!=null) result.addAll(vC);
	  }
	  return result;
  }
    
  
  protected ConnectPoint getFreeConnectPoint(Point p){
    	ConnectPoint retP = null;
    	for(int i=0;i<connectPoints.size();i++){
    		ConnectPoint cP = (ConnectPoint)connectPoints.get(i);
    		// The first point seeds the search even when it is occupied; later points replace it
    		// only when they are strictly nearer and free. Callers therefore check getConnector()
    		// on the result again.
    		if(retP==null){
    			retP = cP;
    		}else{    			
    			if((cP.getConnectPoint().distance(p)<retP.getConnectPoint().distance(p))
    					&&(cP.getConnector()==null))
    					retP = cP;
    		}
    	}
    	return retP;
  }
  
  
  protected ConnectPoint getFreeConnectPoint(){
	  // Returns the first free point in outline order, or null when every point is taken or the
	  // list is empty.
	  for(int i=0;i<connectPoints.size();i++){
		  ConnectPoint cP = (ConnectPoint)connectPoints.get(i);
		  if(cP.getConnector()==null)
			  return cP;
	  }
	  return null;
  }
  
  protected boolean canGetNewConnector(int x, int y){
	  // The model must allow a new connector, and the connect point nearest to the given
	  // parent-coordinate point must exist and be free.
	  if(!getCADObject().canAddNewConnector()) return false;
	  Rectangle r = getRectangle();
	  Point p = new Point(x-r.x, y-r.y);
	  ConnectPoint cP = getFreeConnectPoint(p);
	  if(cP==null)	return false;
	  if(cP.getConnector()!=null) return false;
	  return true;
  }

  public SGConnector getNewConnector(int x, int y){
	if(!canGetNewConnector(x,y))
		return null;	  
	Rectangle r = getRectangle();
	Point p = new Point(x-r.x, y-r.y);
	// The same check is repeated by canGetNewConnector above, so the nearest point found here is
	// known to be free.
	Connector con = getCADObject().addConnector();
	SGConnector sgc = new SGConnector(this, con);
	ConnectPoint cP = getFreeConnectPoint(p);
	addConnector(sgc, cP);
	sgc.setIsVisible(false);
	add(sgc);
	return sgc;
  }

  
public boolean addConnector(SGConnector con, int type, ConnectPoint cP) {
  	// The connector is bound to its point before it is registered. A missing type entry gets a new
  	// vector, and the method always returns true.
  	con.setConnectPoint(cP);
	Integer key = new Integer(type);
	if (!Connectors.containsKey(new Integer(type))) {
		Connectors.put(key, new Vector());
	}
	
	
	Vector vC = (Vector) Connectors.get(key);
	vC.add(con);
	con.setType(type);
	return true;
  }


  public boolean addConnector(SGConnector con) {
	  return addConnector(con,null);
  }

  
  public boolean addConnector(SGConnector con, ConnectPoint cP) {
	  // The shorter overloads register every connector under type key 258.
	  return addConnector(con, 258, cP);
  }


  
  
  public boolean delConnector(SGConnector con, int type) {
	  Integer key = new Integer(type);
	  if (!Connectors.containsKey(new Integer(type))) {
		return false;
	  }
	  Vector vC = (Vector) Connectors.get(key);
		// The Swing entry is removed only after the CAD model agrees to delete its connector, so
		// the two stay in step when the model refuses.
		if (!vC.contains(con)) return false;
		if (!getCADObject().delConnector(con.getConnector())) {
	    		return false;
		}
		return vC.remove(con);
  }


  
  
  public boolean delConnector(SGConnector con) {
	  Set keys = Connectors.keySet();
	  Iterator iter = keys.iterator();
	  // Each type is tried in turn, and the first successful deletion ends the search.
	  while(iter.hasNext()){
	  Integer type = (Integer)iter.next();
	  if(delConnector(con,type.intValue())) return true;
	  }
	  return false;		
  }

  	/**
  	 * To be overriden 
  	 */
  	protected ArrayList getNeighbourObjects(boolean childFlag){
	    Vector cons = getConnectors();
	    ArrayList res = new ArrayList(cons.size()>0 ? cons.size()-1: 1);
	    for(int i=0;i<cons.size();i++){
		    // Each attached partner is owned by an SGLink; connectors that are not attached are
		    // skipped.
		    SGConnector sgc = ((SGConnector)cons.elementAt(i)).getAttachedConn();
		    if(sgc!=null){
		    	SGLink link = (SGLink)sgc.getOwner();
		    	// If the link's first connector sits on this object, the object at the far end
		    	// counts as a child; otherwise it counts as a parent.
		    	boolean child = link.getConnector1() == sgc;
		    	if(child == childFlag){
			    	SGraphicsObject obj = link.getOtherEnd(sgc)
			    			.getAttachedConn().getOwner();
			    	res.add(obj);
		    	}
		    }
	    }
	    return res;
  	}

  	public ArrayList getAttachedParent(){
  		return getNeighbourObjects(false);
  	}

  	public ArrayList getAttachedChilds(){
  		return getNeighbourObjects(true);
  	}
  	
  	public SGLink getLinkAttachingTo(SGraphicsObject object){
  		SGLink res = null;
	    Vector cons = getConnectors();
	    for(int i=0;i<cons.size();i++){
	    // Connectors that are not attached throw a NullPointerException here; it is printed and
	    // the loop goes on to the next connector.
	    try{
		    SGConnector sgc = ((SGConnector)cons.elementAt(i)).getAttachedConn();
		    SGLink link = (SGLink)sgc.getOwner();
	    	SGraphicsObject obj = link.getOtherEnd(sgc)
	    			.getAttachedConn().getOwner();
	    	// The object is compared by identity, and the first matching link is returned; with no
	    	// match the result is null.
	    	if(obj==object){
	    		res = link;
	    		break;
	    	}
	    }catch(Exception ex){
	    	ex.printStackTrace(System.err);
	    }
	    }
	    return res;
  	}
  	/**
 	 * After the DELETE mesage has been received,
 	 *	this Object is disconnected from its neighbours and deleted.
 	 */
  	public boolean postMessage(SGEvent e){
  		Vector vC = getConnectors();
  		switch(e.getType()){
  			// Sent by a deleting neighbour: every attachment whose partner is owned by the sender
  			// is released.
  			case SGEvent.DELETE_NOTIFY : { // disconnect
  				for(int i=0;i<vC.size();i++){
  				SGConnector sgc = ((SGConnector)vC.elementAt(i)).getAttachedConn();
  				if(sgc!=null ){
  					if(sgc.getOwner()==e.getSender())
  						sgc.attach(null);
  					}
  			    }
  			}
  			break;
  			case SGEvent.DELETE_OBJECT: { // delete
  				// Each link attached to this object is told about the deletion, with this object
  				// as sender, before the CAD model is removed through its manager.
  				for(int i=0;i<vC.size();i++){
  					SGConnector sgc = ((SGConnector)vC.elementAt(i)).getAttachedConn();
  		  			if(sgc!=null) sgc.getOwner().postMessage(
  		  		  					new SGEvent(
  		  		  							SGEvent.DELETE_NOTIFY,
			  									e.getParam(),
			  									this));
  		  		}
  		  		CADObject cadObj = getCADObject();
  		  		CADObjectManager cadMgr = cadObj.getCADManager(); 
  		  		cadMgr.delObject(cadObj.getID(),cadObj.getContainerID());
  			}
  			break;
  		}
  		// Every message is reported as handled; types other than the two deletes, including
  		// MOVE_NOTIFY, are ignored.
  		return true;	
  	
  }

  public void addDecoration(Decoration d) {
    if (decorations == null)
      decorations = new ArrayList();
    // The decoration is appended before being taken from its previous owner. If that owner is this
    // object, remove drops the first copy, so it stays once and moves to the end of the paint
    // order.
    decorations.add(d);
    if (d.getOwner() != null)
      d.getOwner().removeDecoration(d);
    d.setOwner(this);
  }

  public void removeDecoration(Decoration d) {
    if (decorations != null) {
      decorations.remove(d);
    }
  }

  public void damaged(){
    // A zero delay asks for the repaint as soon as possible.
    damaged(0L);
  }
  
  public void damaged(long tm){
    if(manager != null){
      // The bounds are grown by 2 pixels on each side so that the repaint also covers strokes
      // drawn at the edges. The manager must have an active pane.
      Rectangle r = getBounds();
      r.grow(2,2);
      manager.getActivePane().repaint(tm,r.x, r.y, r.width, r.height);
    }
  }

  public void printComponent(Graphics g) {
    // Printing draws only the body, without the highlight, the selection box or decorations.
    paintCADObject(g);
  }

  protected void paintComponent(Graphics g) {
    // The paint order keeps the highlight and the selection marks above the body, and decorations
    // above everything.
    paintCADObject(g);
    drawHilightBox(g);
    drawSelectBox(g);

    if (decorations != null) {
      for (int i = 0; i < decorations.size(); i++) {
        ((Decoration) decorations.get(i)).paint(g);
      }
    }
  }

  protected void drawSelectBox(Graphics g) {
    if (isSelected()) {
			ParamsManager manager = ParamsManager.instance();
		  	// The factory class is loaded once and cached in a static field shared by all
		  	// instances; its class parameters supply the selection colour.
		  	Class c = defaultFactoryClass;
		  	if(c == null){
				try{
					c = Class.forName("com.zenbetro.cad.swing.DefaultSGraphicsFactory");
				}catch(ClassNotFoundException e){
						throw new NoClassDefFoundError(e.getMessage());
				}
				defaultFactoryClass = c;
		  	}
		ParamsList l =  manager.getClassParams(c);
      	Rectangle r = getRectangle();
      	Rectangle b = getBounds();

      	// getRectangle comes from p while getBounds is the Swing bounds. setObjectBounds normally
      	// keeps them equal, which makes these offsets zero.
      	int offx = (r.x - b.x);
      	int offy = (r.y - b.y);

      	int w = r.width;
      	int h = r.height;

      g.setColor(l.getColor("OBJ_SELECT"));
      // The outline is inset by 2 pixels, and the 4x4 square at the bottom-right corner marks the
      // area that isOnResizeSwitch reacts to.
      g.drawRect(offx + 2, offy + 2, w - 4, h - 4);
      g.fillRect(offx + w -4, offy + h -4, 4 , 4 );
    }
  }

  protected void drawHilightBox(Graphics g) {
    if(isHilighted()){

      Rectangle r = getBounds();
      int w = r.width -1;
      int h = r.height -1;
			ParamsManager manager = ParamsManager.instance();
		  	Class c = defaultFactoryClass;
		  	if(c == null){
				try{
					c = Class.forName("com.zenbetro.cad.swing.DefaultSGraphicsFactory");
				}catch(ClassNotFoundException e){
						throw new NoClassDefFoundError(e.getMessage());
				}
				defaultFactoryClass = c;
		  	}
		ParamsList l =  manager.getClassParams(c);
      Graphics2D g2  = (Graphics2D) g;

      Stroke normalStroke = g2.getStroke();
      // The stroke width falls back to 3.0 when "OBJ_HILI_THICK" is missing or is not a Float; any
      // such failure is swallowed.
      Float stroke = new Float(3.0);
      try{
    	  stroke = (Float) l.getProperty("OBJ_HILI_THICK").getValue();
      }catch(Exception e){
    	  // do nothing
      }
      g2.setColor(l.getColor("OBJ_HILIGHT"));
      g2.setStroke(new BasicStroke(stroke.floatValue()));
      g2.draw(new Rectangle2D.Double(3,3,w-6,h-6));
      // The original stroke is restored so that later painting is not drawn with the thick pen.
      g2.setStroke(normalStroke);

    }
  }

  protected void paintCADObject(Graphics g){
    
	  // The icon is looked up in the "COLORS" group, and a null value draws a 16x16 empty box
	  // instead.
	  ImageIcon img = (ImageIcon) params.getProperty("OBJ_ICON","COLORS").getValue();     
    
	int imgW = img != null ? img.getIconWidth()  : 16;
	int imgH = img != null ? img.getIconHeight() : 16;

	// read colors from parameters list
    Color objFG = params.getColor("OBJ_FG_COLOR");
	Color objBG = params.getColor("OBJ_BG_COLOR");
	Color objShade = params.getColor("OBJ_SHADE");
	Color objLight = params.getColor("OBJ_LIGHT");
	Color titleBG = params.getColor("OBJ_TITLE_BG");
	Color titleF1 = params.getColor("OBJ_TITLE_FG");
	Color titleF2 = params.getColor("OBJ_TITLE_SHADE");
	// Each colour is brightened twice while the object is unplaced, so it looks faded during
	// creation and dragging.
	if (!placed) {
		objFG = objFG.brighter().brighter();
		objBG = objBG.brighter().brighter();
		objShade = objShade.brighter().brighter();
		objLight = objLight.brighter().brighter();
		titleBG = titleBG.brighter().brighter();
		titleF1 = titleF1.brighter().brighter();
		titleF2 = titleF2.brighter().brighter();
		}

    g.setPaintMode();
	Graphics2D g2 = (Graphics2D) g;
	Object rendH = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
	// The previous antialiasing hint is saved here and restored at the end of the method.
	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

    // draw borders
    int X = offW;
    int Y = offH;
    int w = totalW - 2*offW;
    int h = totalH - 2*offH;

   	g.setColor(objFG);
   	g.drawRect(X, Y, w, h);
    X++;
    Y++;

    // The border is shrunk by one pixel so that the shade lines fall inside the outline, and by
    // one more pixel so that the fill stays inside the shade.
    w--;
    h--;

   	g.setColor(objShade);
   	g.drawLine(X + w - 1, Y, X + w - 1, Y+h - 1);
   	g.drawLine(X, Y + h - 1, X+w - 1, Y+h - 1);

	w--;
    h--;
 	g.setColor(objBG);
	g.fillRect(X,Y,w,h);

    // draw image
 	g.setColor(objFG);
	g.drawRect(X,Y,imgW,imgH);
	if (img != null) g.drawImage(img.getImage(),X,Y,null);
 	g.drawLine(X+imgW,Y+imgH,X+w,Y+imgH);

	// draw title
 	g.setColor(titleBG);
	// The title bar starts 2 pixels right of the icon box and is as tall as the icon.
	g.fillRect(X + imgW+2, Y+1, w - imgW -2, imgH-1);
	g.setColor(objLight);
 	g.drawLine(X + imgW + 2,Y,X + imgW + 2,Y+imgH - 1);
 	g.drawLine(X + imgW + 2,Y,X+w - 1,Y);
 	g.drawLine(X + imgW + 2,Y+1,X+w - 1,Y+1);
 	g.setColor(objShade);
 	g.drawLine(X + imgW +2,Y+imgH - 1,X+w,Y+imgH - 1);

	// X, Y, w and h are moved to describe the title area, which is the space left of the icon
	// removed.
	X += imgW+1;
    Y ++;
	w -= imgW+2;
	h -= 2;

   //draw title 
 	Font oldFont = g.getFont();
 	g.setFont(new Font(oldFont.getFamily(), Font.BOLD, (int)oldFont.getSize()));
 	CADObject obj = getCADObject();
 	String str = obj!=null ? obj.getName().trim() : new String(""); 
 	
 	// set truncated string (name too long)
	str = getTruncatedString(str,w-10, g);
 	
	FontRenderContext frc = g2.getFontRenderContext();
	Rectangle2D rect = (Rectangle2D)g.getFont().getStringBounds(str, frc);
 	
	int txtX = X+5;
    // The baseline centres the text roughly in the icon-high title bar; the shade copy is drawn 1
    // pixel down-right, before the main copy.
    int txtY = Y+(imgH-2)/2+(int)(rect.getHeight()/2)-4;
	g.setColor(titleF2);
	g.drawString(str,txtX+1,txtY+1);
	g.setColor(titleF1);
	g.drawString(str,txtX,txtY);
	
	// restore rendering hints
	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,rendH);
    //restore fonts
	g.setFont(oldFont);
  }

  public static String getTruncatedString(String s, int availWidth, Graphics g){
 	 //Shorten the name if necessary ?
	 String res = s;
	 Graphics2D g2 = (Graphics2D) g;
		FontRenderContext frc = g2.getFontRenderContext();
	 	Rectangle2D rect = (Rectangle2D)g.getFont().getStringBounds(s, frc);
	 	Rectangle2D repp = (Rectangle2D)g.getFont().getStringBounds("...", frc);
 	
 	// A binary search finds the longest prefix that fits once the width of "..." is set aside. s1
 	// is always a prefix length known to fit (or 0) and s2 one known to be too wide; the search
 	// stops when they are adjacent. If not even one character fits, only "..." is returned.
 	if (rect.getWidth() > availWidth) {
 		int s1 = 0;
		int s2 = s.length();
		int i1 = (s1 + s2) / 2;
	 	availWidth -= (int)repp.getWidth();
		
		while (s1 < s2 - 1) {
			i1 = (s1 + s2) / 2;
		 	rect = (Rectangle2D)g.getFont().getStringBounds(s.substring(0,i1), frc);
		 	if (rect.getWidth() > availWidth) {
				s2 = i1;
			}
			else {
				s1 = i1;
			}
		}
		res = s.substring(0,s1) + "...";
	}
  return res;
}

  
  /**
   * set place of graphics item at start point
   * 
   * @param x - x coordinate
   * @param y - y coordinate
   */
  public boolean createStart(int x, int y){
	  	// A new object is shown brightened until createStop places it.
	  	placed = false;
	  	setPosition(x,y);
	  	return true;
  }

  /**
   * Move graphics item to specified point
   * 
   * @param x - x coordinate
   * @param y - y coordinate
   */
   public boolean createMove(int x, int y){
	    setPosition(x,y);
	    return true;
   }


  /**
   * set position of item to point x y
   * and initialize its size
   * 
   * @param x - x coordinate
   * @param y - y coordinate
   */
   public boolean createStop(int x, int y){
	    placed = true;
	    setPosition(x,y);
	    // Geometry is rebuilt after the final placement, so connectors are remapped to the final
	    // outline.
	    initSize();
	    return true;
  	}


  public boolean isOnResizeSwitch(int x, int y){
	  boolean res = false;
	  if(isSelected()){
		java.awt.Rectangle r = getRectangle();
		// Measures the straight distance from the rectangle's bottom-right corner. With resizeSens
		// 12, a point 7 right and 9 below the corner is 11.4 away and counts; a point 9 and 9 away
		// is 12.7 and does not.
		double a = x-r.x-r.width;
		double b = y-r.y-r.height;
		double off = Math.sqrt(a*a+b*b);
		res = off < resizeSens;
	  }
	  return res;
  }

   public boolean moveStart(int x, int y){
    // The starting rectangle is recorded so that moveStop can tell whether anything changed.
    pressBounds = getRectangle();
    // Resize is checked on the raw pointer before snapping, and a resize press returns without
    // moving anything.
    if(isOnResizeSwitch(x,y)){
      	manager.setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
      	mode = MODE_RESIZE;
	  	return true;
    }

    Point trp = transformToGrid(x, y);
    x = trp.x;
    y = trp.y;

      manager.setCursor(Cursor.getDefaultCursor());
      Rectangle r = getRectangle();
      placed = false;
      mode = MODE_MOVE;
      // mp keeps the offset from the snapped pointer to the top-left corner. An object at (100,50)
      // pressed at (130,70) gives mp (-30,-20); dragging to (150,90) then places it at (120,70).
      mp = new Point(r.x-x,r.y-y);
      // The 100 ms delay lets the repaint that shows the faded, unplaced look be merged with the
      // repaint from the following move.
      damaged(100);
      return moveMove(x,y);
    }

   public boolean moveMove(int x, int y){

	    Point trp = transformToGrid(x, y);
	    x = trp.x;
	    y = trp.y;

     if(mode==MODE_MOVE){
     	int xx = mp.x + x;
     	int yy = mp.y + y;
	  	setPosition(xx,yy);
	  	return true;
     }		

     if(mode==MODE_RESIZE){
	  	java.awt.Rectangle r = getRectangle();
	  	// The delta is the pointer's distance past the right and bottom edges. A rectangle at x
	  	// 100 with width 101 and a snapped pointer at 221 gives deltaW 20, which widens the object
	  	// by 20.
	  	int deltaW = x - r.x - r.width;
	  	int deltaH = y - r.y - r.height;
	  	reSize(deltaW,deltaH);
	  	setObjectBounds(getRectangle());
	  	return true;
     }
     // Neither mode is set, so the move is reported as not handled.
     return false;
   }
   
   
   void reconnectAllLinks(){
	   // Only connectors that are attached lead to links; each such link is rerouted for both of
	   // its ends.
	   if (reconnect){
			Vector conV = getConnectors();
			for(int i=0;i<conV.size();i++){
				SGConnector sgc = (SGConnector)conV.get(i);
				// Connectors not attached to a link are skipped.
				if (sgc.getAttachedConn() == null) continue;
				SGLink link = (SGLink)sgc.getAttachedConn().getOwner();
				reconectLink(link);
			}
	   }
   }
   
   public boolean moveStop(int x, int y){
	    placed = true;
	    // The geometry is rebuilt before the links are rerouted, so reconectLink sees the new
	    // connect points and the new connector positions.
	    initSize();
	    reconnectAllLinks();

	    // The view is marked dirty only when the object ends elsewhere, or in another size, than
	    // the press found it; a click without a move leaves it clean.
	    if(!getRectangle().equals(pressBounds))
	    	manager.setVisualDirty();
	    
	    return true;
  }
  

  public void setMsInactive(){
	  msActive = false;	
	  setHilight(false);
  }

  private MouseEvent registerMouseActivity(MouseEvent e){
	// The event is converted to parent coordinates, which is what isCursorOver and the manager
	// expect.
	MouseEvent m = SwingUtilities.convertMouseEvent(this,e,this.getParent());  
  	boolean isOv = isCursorOver(m.getX(),m.getY());
  	 
  	// Only the transitions matter: entering highlights the object and reports it to the manager as
  	// the one under the mouse, and leaving clears both.
  	if(!msActive && isOv) {
	  msActive = true;
	  manager.setMouseAtive(this);
	  setHilight(true);
	}else if(msActive && !isOv){
	  setMsInactive();
	}
  	return m;
  }

  private void component_mousePressed(MouseEvent e){
  	MouseEvent m = registerMouseActivity(e);
    // Hover tracking runs for every event, but the object's own handler runs only when the manager
    // returns true.
    if(manager.component_mousePressed(m)) mousePressed(m);
  }

  private void component_mouseReleased(MouseEvent e) {
  	MouseEvent m = registerMouseActivity(e);
    if(manager.component_mouseReleased(m)) mouseReleased(m);
  }

  private void component_mouseClicked(MouseEvent e) {
  	MouseEvent m = registerMouseActivity(e);
     if(manager.component_mouseClicked(m)) mouseClicked(m);
  }

  private void component_mouseMoved(MouseEvent e) {
	MouseEvent m = registerMouseActivity(e);
    if(manager.component_mouseMoved(m)) mouseMoved(m);
  }

  private void component_mouseDragged(MouseEvent e) {
  	MouseEvent m = registerMouseActivity(e);
    if(manager.component_mouseDragged(m)) mouseDragged(m);
  }

  public void mousePressed(MouseEvent e) {
    // A left press hands control to an ObjectTool for this object, then sends the event back to
    // this component in local coordinates so that the new tool sees the press.
    if((e.getModifiers() & InputEvent.BUTTON1_MASK)!=0){
      // select event
      manager.postMessage(new SGEvent(SGEvent.TOOL_CHANGE,this,new ObjectTool(manager,this)));
      dispatchEvent(SwingUtilities.convertMouseEvent(getParent(),e,this));
    }
  }

  public void mouseClicked(MouseEvent e) {
    // modify the selecton test
    
    if(e.getClickCount()==1 && (e.getModifiers() & InputEvent.BUTTON1_MASK)!=0){
    	SelectionModel selection = manager.getSelectionManager();
        // A single left click toggles this object's selection. Without Ctrl the other selections
        // are cleared first, and with Ctrl this object is added to them.
        if(isSelected()){
          selection.remove(this);
        }else{
          if((e.getModifiers() & InputEvent.CTRL_MASK)==0){
            selection.clear();
          }
          selection.add(this);
        }
    }
    
    // AWT delivers a click count of 1 before the count of 2, so a double-click first selects the
    // object and then opens the property dialog.
    if(e.getClickCount()>1 && (e.getModifiers() & InputEvent.BUTTON1_MASK)!=0){
    	openEditActionPerformed();
    }
  }

  /**
   * Left empty on purpose, for subclasses; releases are reported to the manager through
   * component_mouseReleased.
   */
  public void mouseReleased(MouseEvent e) {
  }

  public void mouseMoved(MouseEvent e) {
  }

  public void mouseDragged(MouseEvent e) {
  }

	
  public CADData getData(CADData newData){
    // A null argument makes a new CADDataGraphic; any other argument must be one, or the cast
    // throws.
    if(newData == null)
      newData = new CADDataGraphic();
    
    CADDataGraphic graphicData = (CADDataGraphic)newData;
    graphicData.setStartP_X(p.x);
    graphicData.setStartP_Y(p.y);
    graphicData.setWidth(totalW);
    graphicData.setHeight(totalH);
    // Only position, size and the model's ID are stored, so the model itself is not saved through
    // this method.
    graphicData.setModelCADID(getCADObject().getID());

    return graphicData;
  }
  
  public boolean setData (CADData graphicDataPar){
	CADDataGraphic graphicData = (CADDataGraphic) graphicDataPar;
    // Position and size are restored before initSize, so the shape and the connectors are rebuilt
    // at the loaded size.
    p.x = graphicData.getStartP_X();
    p.y = graphicData.getStartP_Y();
    totalW = graphicData.getWidth();
    totalH = graphicData.getHeight();

    initSize();
    setObjectBounds(getRectangle());
    
	CADObject cadObj = getCADObject();
	long containerID = cadObj.getContainerID();
	// The container is found by the model's container ID among the manager's objects. The object
	// is attached, added to the pane and announced only when that object is an SGContainer.
	SGraphicsObject obj = manager.getObject(containerID);
	
	if((obj != null) && (obj instanceof SGContainer)){
		SGContainer cont = (SGContainer)obj;
		SGraphicsContentPane pane = manager.getPane(cont);
	    setContainer(cont);
		
	    if(pane!=null) pane.addSGObject(this);
	    if(pane!=null) pane.adjustDimenision(this,1);
	    manager.firePropertyChange("SGObject",null,this);
	    damaged();
	}
  	return true;
  }
  
  /**
   * Return a Map of data params, empty by default
   * @return  an empty Map
   */
  public Map  getDataParams () {
  	// A new sorted map is returned each time, so callers cannot affect the object through it.
  	return new TreeMap();
  }
  
  public boolean setDataParams (Map params){
  	// Returns false to report that this class takes no data parameters.
  	return false;
  }  


	protected String[] getParamsGroupOrder(){
		String[] order = new String[params.getGroupCount()];
		// Groups keep their order, except that "COLORS" is moved to the last slot. With [COLORS,
		// COMMON, CADMODEL] the result is [COMMON, CADMODEL, COLORS].
		for (int i = 0, j = 0; i < order.length; i++)
		{
			int i1;
			String gn = params.getGroup(i).getName();
			if (gn.equals("COLORS")) //last group
			{
				i1 = order.length - 1;
			}
			else
			{
				i1 = j;
				j++;
			}
			int idx = i1;
			order[idx] = gn;
		}
		return order;
	} 
	
	protected String[] getParamsPropertyOrder(String groupName)
	{
		Group g = params.getGroup(groupName);
		// An unknown group yields an empty array.
		if (g == null)
			return new String[0];

		String res[] = new String[g.size()];

		if (g.getName().equals("COLORS"))
		{
			// Colour properties are placed first in the factory's label order, then any others in
			// group order. With properties [A, B, C] and the order [C, A], the result is [C, A,
			// B].
			String[] co = DefaultSGraphicsFactory.getColorLabelOrder();
			int j = 0;
			for (int i = 0; i < co.length; i++)
			{
				ParamsProperty pp = g.get(co[i]);
				if (pp != null)
					res[j++] = pp.getName();
			}
			if (j < res.length)
			{
				for (int i = 0, l = j; i < g.size(); i++)
				{
					String n = g.get(i).getName();
					int k; 
					for (k = 0; k < j; k++)
						if (n.equals(res[k]))
							break;
					if (k == j)
						res[l++] = n;				
				}
			}
		}
		else if (g.getName().equals("COMMON"))
		{
			// In "COMMON" the Name property comes first, and the other properties follow in group
			// order with Name skipped.
			int j = 0;
			ParamsProperty pp = g.get("Name");
			if (pp != null)
				res[j++] = pp.getName();
			for (int i = 0, k = j; i < res.length; i++)
			{
				String n = g.get(i).getName();
				if (j <= 0 || !n.equals(res[0]))
					res[k++] = n;				
			}
		}
		else
		{
			for (int i = 0; i < res.length; i++)
				res[i] = g.get(i).getName();
		}		
		return res;
	}


	public ListInfo getDefaultListInfo(){
		// getParams refreshes the dynamic properties, so the dialog lists the current ones.
		ListInfo li = new ListInfo(getParams());
		String[] order = getParamsGroupOrder();
		for (int i = 0; i < order.length; i++)
		{
			Group g = params.getGroup(order[i]);
			GroupInfo gi = new GroupInfo(order[i]);
			String[] pord = getParamsPropertyOrder(g.getName());
			for (int j = 0; j < pord.length; j++)
			{
				ParamsProperty pp = g.get(pord[j]);
				if (pp != null)
				{
					// Only editable properties appear in the dialog. Every group is still added,
					// even when it ends up with no entries.
					if (pp.canEdit())
						gi.addParamInfo(new ParamInfo(pp.getName()));
				}
			}
			li.addGroupInfo(gi);
		}
		li.setName(res.getString("SGOMenu_properties"));
		return li;
	}
	
  protected Point transformToGrid(int x, int y){
  	  Point p = new Point(x, y);
  	  SGContainer cont = getContainer();
  	  // Snapping rounds down to the step for non-negative values: with step 10, 37 becomes 30. A
  	  // negative value rounds toward zero, so -7 becomes 0. A container must be set, and its steps
  	  // must be nonzero when snapping is on, since % by zero throws ArithmeticException.
  	  if(cont.getGridSnapTo()){  	  	
  	  	  int stepX = cont.getGridStepX();
		  int stepY = cont.getGridStepY();
		  p.x = x - (x % stepX);
		  p.y = y - (y % stepY);
  	  }
  	  return p;
  }
}
