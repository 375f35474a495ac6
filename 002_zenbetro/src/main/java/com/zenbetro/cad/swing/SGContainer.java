package com.zenbetro.cad.swing;

import com.zenbetro.cad.CADContainer;
import com.zenbetro.cad.CADObject;
import com.zenbetro.cad.CADObjectManager;
import com.zenbetro.cad.data.CADData;
import com.zenbetro.cad.data.graphic.CADDataContainerGraphic;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.ParamsProperty;
import com.zenbetro.params.info.GroupInfo;
import com.zenbetro.params.info.ListInfo;
import com.zenbetro.params.info.ParamInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * Graphic object for a CADContainer. It draws a framed box with an icon square and a title bar,
 * keeps its SG children in step with the model container, and holds inner interface connectors
 * paired with its outer connectors.
 */
public class SGContainer extends SGraphicsObject {

	static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.CadBaseRes");

	private int activeSize;//meassures for 'icon+title' part
	private boolean activePoint;//true if mouse cursor on 'icon' part
	private ArrayList itsGraphObjects;//SG children list
	/** input and output connectors that serve for linking with the container's interface */
	protected Vector itsISConnectors;//Vector with getItsContainer().getInConnector(i)
					  //or getItsContainer().getConnector(i)


	/**
	 * Constructor
	 * @param obj CADObject
	 */
	public SGContainer(CADObject obj){
		setCADObject(obj);

		//set geometry params
		setBaseParams();
		// Connect points are derived from the shape polygon, so the polygon must be built first,
		// after setBaseParams has set the sizes.
		shapePolygon = generateShapePolygon();
		connectPoints = generateConnectPoints(shapePolygon);

		// Side of the icon square, in pixels. The painting code also uses it as the height of the
		// title bar.
		activeSize = 20;
		activePoint = false;

		itsGraphObjects = new ArrayList();
		itsISConnectors = new Vector();

		// add property listener for update title after rename
		getParams().addPropertyChangeListener("Name", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				// отправить сообщение об обновлении графических объектов контейнера
				SGEvent msg = new SGEvent(SGEvent.UPDATE_CONTAINER, SGContainer.this);
				// A rename posts UPDATE_CONTAINER so that panes showing this container pick up the
				// new title.
				manager.postMessage(msg);
			}
		});
	}

	protected void setBaseParams(){
		super.setBaseParams();
		baseW = 70;
		baseH = 80;

		offH = 20;
		offW = 20;
	
		// The offsets are a margin on every side of the body: totalH = 2*20 + 80 = 120, totalW =
		// 2*20 + 70 = 110.
		totalH = 2*offH + baseH;
		totalW = 2*offW + baseW;
	}

	public void setMsInactive(){
		activePoint = false;
		super.setMsInactive();
	}

	public CADContainer getItsContainer(){ return (CADContainer) getCADObject(); }

//			CONNECTORS
	int getInsideConnectorCount(){ return itsISConnectors.size(); }

	/**
	 * Index i matches the same index in getConnectors(); getConnectorTooltip relies on this
	 * pairing.
	 */
	SGConnector getInsideConnector(int i){ return (SGConnector) itsISConnectors.get(i); }

//			CHILD LIST
	public int getGraphObjCount(){ return itsGraphObjects.size(); }

	public SGraphicsObject getGraphObj(int i){ return (SGraphicsObject) itsGraphObjects.get(i); }

	/**
	 * The SG child list and the model container are updated together so that they hold the same
	 * children.
	 */
	public void add(SGraphicsObject obj){
		itsGraphObjects.add(obj);
		getItsContainer().add(obj.getCADObject());
	}

	public void remove(SGraphicsObject obj){
		itsGraphObjects.remove(obj);
		getItsContainer().remove(obj.getCADObject());
	}

	public int indexOf(SGraphicsObject obj){ return itsGraphObjects.indexOf(obj); }


	/**
	 * Children are given the same manager so that their messages reach the same place.
	 */
	public void setManager(SGraphicsManager m) {
		super.setManager(m);
		//for all children ...
		for(int i = 0; i < getGraphObjCount(); i++)
			getGraphObj(i).setManager(m);
	}

	public boolean postMessage(SGEvent e) {
		Vector vC = getConnectors();

		switch( e.getType() ) {
			// Only connectors linked to the deleted sender are detached; links to other objects
			// stay.
			case SGEvent.DELETE_NOTIFY:

				//for all own connectors ...
				for(int i = 0; i < vC.size(); i++) {
					//if there is some attached ...
					SGConnector sgc = ((SGConnector) vC.get(i)).getAttachedConn();

					//... detach container connector
					if(sgc != null && sgc.getOwner() == e.getSender())
						sgc.attach(null);
				}

				break;
			// Order: linked owners are told first, then children are deleted (counting down keeps
			// lower indices valid if a child leaves the list meanwhile), then the model object is
			// removed, and finally the pane is closed.
			case SGEvent.DELETE_OBJECT:

				for(int i = 0; i < vC.size(); i++) {
					//if there is some attached ...
					SGConnector sgc = ((SGConnector) vC.get(i)).getAttachedConn();

					//... say to attached connector's owner about deleting me
					if(sgc != null)
						sgc.getOwner().postMessage( new SGEvent(SGEvent.DELETE_NOTIFY, e.getParam(), this) );
				}

				//all my children must delete themselfs also
				for(int i = getGraphObjCount()-1; i >= 0; i--)
					manager.postMessage( new SGEvent(SGEvent.DELETE_OBJECT, e.getParam(), getGraphObj(i)) );

				//delete itself from model
				CADObject cadObj = getCADObject();
				CADObjectManager cadMgr = cadObj.getCADManager();
				cadMgr.delObject(cadObj.getID(), cadObj.getContainerID());

				manager.postMessage(new SGEvent(SGEvent.CLOSE_CONTAINER, this));
		}

		// Every event type reports true; types not handled above are ignored.
		return true;
	}

	//for ToolTipText on output connectors
	public String getConnectorTooltip(SGConnector sgc){
		// This text is returned when sgc is in neither list, or when its paired connector leads
		// nowhere.
		String result = res.getString("Container_free");
		Vector hisList = getConnectors();
		Vector othList = itsISConnectors;
		// If sgc is an inner connector, the lists are swapped so that hisList always holds sgc and
		// othList holds its pair.
		if(!hisList.contains(sgc)){
			othList = hisList;
			hisList = itsISConnectors;
			if(!hisList.contains(sgc))
				return result;
		}
		//hisList now have to contain sgc
		SGConnector sgc2 = (SGConnector)othList.get(hisList.indexOf(sgc));
		if(sgc2.getAttachedConn()!=null){
			// A link is an intermediate object, so the path is followed to the link's far end to
			// name the real peer.
			if(sgc2.getAttachedConn().getOwner() instanceof SGLink){
				//transit through link!
				SGLink link = (SGLink)sgc2.getAttachedConn().getOwner();
				sgc2 = link.getOtherEnd(sgc2.getAttachedConn());
			}
			if(sgc2.getAttachedConn() != null)
				//may be above link has only one hanging end
				result = new StringBuffer(res.getString("Container_Port_to")).append(" ").
						append(sgc2.getAttachedConn().getOwner().getCADObject().getName()).toString();
		}
		return result;
	} //getConnectorTooltip(SGConnector sgc)

	public void mouseMoved(MouseEvent e) {
		super.mouseMoved(e);

		// Hot area of the icon at (20,20) with size 21x21. Rectangle.contains excludes the far
		// edge, so the +1 covers pixels 20..40.
		Rectangle r = new Rectangle(offW,offH,activeSize+1,activeSize+1);
		// The event is converted from the parent's coordinates into this component's coordinates.
		Point p = SwingUtilities.convertPoint(getParent(), e.getX(), e.getY(), this);

		//when active point changets it's state...
		if( activePoint != r.contains(p) ) {
			// The highlight flips and repaints only when the state changes, and only the icon
			// square is redrawn.
			activePoint = !activePoint;
			//...it is necessary to repaint(0.1sec delay in repaint)
			repaint(100, offW, offH, activeSize+1, activeSize+1);
		}
	}

	public void mouseClicked(MouseEvent e) {
		//if user clicks on 'icon' part ...
		if(activePoint && e.getClickCount() > 1 && (e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0){
			activePoint = false;//prevent from double active sensitive
			//remove the container from the selection group
			if(isSelected())
				manager.getSelectionManager().remove(this);
			//open pane with container's content
			manager.postMessage( new SGEvent(SGEvent.OPEN_CONTAINER, this) );
		} else //otherwise - do behaviour for default graphic object
			super.mouseClicked(e);
	}

	//SGraphicsObject realisation for container
	//draws the title bar only
	protected void paintCADObject(Graphics g) {
//PREPARE COLORS...	
		Color conFill = params.getColor( (getItsContainer().size() > 0)? "CON_FULL" : "CON_EMPTY" );
		// Icon colours follow the hover state. The body colour shows whether the container holds
		// any objects.
		Color contBG = activePoint ? params.getColor("CON_TITLE_BG_ON"):params.getColor("CON_TITLE_BG_OFF");
		Color contFG = activePoint ? params.getColor("CON_TITLE_FG_ON"):params.getColor("CON_TITLE_FG_OFF");
		Color objShade = params.getColor("OBJ_SHADE");
		Color objLight = params.getColor("OBJ_LIGHT");
		Color titleBG = params.getColor("OBJ_TITLE_BG");
		Color titleF1 = params.getColor("OBJ_TITLE_FG");
		Color titleF2 = params.getColor("OBJ_TITLE_SHADE");

		//and brighter colors in case of 'not placed' status...
		if(!placed){
			conFill = conFill.brighter().brighter();
			contBG = contBG.brighter().brighter();
			contFG = contFG.brighter().brighter();
			objShade = objShade.brighter().brighter();
			objLight = objLight.brighter().brighter();
			titleBG = titleBG.brighter().brighter();
			titleF1  = titleF1.brighter().brighter();
			titleF2 = titleF2.brighter().brighter();
		}

//PREPARE TO DRAW...	
    //save the font reference and set font Style to BOLD
		Font oldFont = g.getFont();
		// Bold title font. The original font is put back at the end of this method.
		g.setFont(new Font(oldFont.getFamily(), Font.BOLD, oldFont.getSize()));

		g.setPaintMode();

		//enable antialiasing
		Graphics2D g2 = (Graphics2D)g;
		// The current hint is saved so that it can be restored; antialiasing is only wanted for
		// this drawing.
		Object rendH = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		//prepare for future string size calculations
		FontRenderContext frc = g2.getFontRenderContext();

//DRAW...
		//draw the background
		g.setColor(conFill);
		//do not draw in edge cornwrs
		g.fillRect(offW+1, offH+1, totalW - 2*offW - 2, totalH - 2*offH - 2);
		//draw the left edge light
		g.setColor(objLight);
		// With the default sizes, the interior fill above is 68x78, which leaves 1 px for the
		// frame edges drawn here.
		g.fillRect(offW - 1, offH, 2, totalH - 2*offH + 2);
		//draw the upper edge light
		g.fillRect(offW + 1, offH, totalW - 2*offW, 3);
		//draw the right edge shade
		g.setColor(objShade);
		g.fillRect(totalW - offW - 1, offH, 2, totalH - 2*offH);
		//draw the lower edge shade
		g.fillRect(offW + 1, totalH - offH - 1, totalW - 2*offW, 3);
		//draw the frame around active area
		g.fillRect( offW + activeSize, offH + 2, 2, activeSize);
		g.fillRect( offW + 1, offH + activeSize, totalW - 2*offW - 2, 2);
		g.fillRect( totalW-offW - 2, offH+2, 1, activeSize);
		g.fillRect( offW + activeSize, offH + activeSize-1, totalW - 2*offW - activeSize - 2, 1);
		//draw title's background
		g.setColor(titleBG);
		//do not draw in edge corners
		g.fillRect( offW + activeSize + 2, offH + 3, totalW - 2*offW - activeSize - 4, activeSize - 4);
		//draw title's text
		int w = totalW - 2*offW - activeSize - 14;//width of area where must be text
		// With the default sizes, the title gets 110 - 40 - 20 - 14 = 36 px of text width.
		String str = getTruncatedString(getCADObject().getName().trim(), w, g);
		Rectangle2D rect = g.getFont().getStringBounds(str, frc);
		int txtX = offW + activeSize + 5;
		// Centres the text baseline vertically in the title bar.
		int txtY = offH + (activeSize-2)/2 + (int)(rect.getHeight()/2) - 2;
		g.setColor(titleF2);
		// The shade copy is drawn 1 px down and right first, so the main text lands on top of it.
		g.drawString(str, txtX+1, txtY+1);
		g.setColor(titleF1);
		g.drawString(str, txtX, txtY);

		//draw the icon
		g.setFont(new Font(oldFont.getFamily(), Font.BOLD, oldFont.getSize()+1));
		String icnStr = res.getString("Container_Symbol");
		g.setColor(contBG);
		// Icon background, drawn after the title so that it is not covered.
		g.fillRect( offW + 1, offH + 3, activeSize - 1, activeSize - 3);
		g.setColor(contFG);
		rect = g.getFont().getStringBounds(icnStr, frc);
		// Centres the symbol inside the icon square using its measured bounds.
		g.drawString(icnStr,
					(int)(offW + (activeSize+2 - rect.getWidth())/2),
					(int)(offH + (activeSize-4 + rect.getHeight())/2));

		//restore previous rendering settings
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, rendH);

		//restore font
		g.setFont(oldFont);

	}//paintCADObject(Graphics g)

	protected JPopupMenu getPopupMenu() {
		JPopupMenu popup = super.getPopupMenu();

		JMenuItem item = new JMenuItem(res.getString("Container_Menu_add_output"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addNewOutput();
			}
		});
		// The item goes first in the inherited menu, followed by a separator.
		popup.add(item, 0);
		popup.add(new JSeparator(), 1);

		return popup;
	}

	private void addNewOutput(){
	}

	//Add to a container's frame a new output
	//x,y are in global coordinates
	public SGConnector getNewConnector(int x, int y) {
		//check convenient position
		if(!canGetNewConnector(x, y))
			return null;

		//add new pair inConnector - outConnector to the CADContainer
		int idx = getItsContainer().addCouple();
		//add new SGConnector to model interface ...
		SGConnector aSGC = new SGConnector(this, getItsContainer().getInConnector(idx));

		// The new couple at index idx gets one inner connector (kept in itsISConnectors) and one
		// outer connector (placed on the frame). The tooltip pairing by index depends on each list
		// gaining entries in the same order. The method returns null when canGetNewConnector
		// refuses the position.
		itsISConnectors.add(aSGC);
		add(aSGC);

		//get connector's position in local coords
		Rectangle r = getRectangle();
		// Global coordinates become local ones by subtracting this object's origin.
		Point p = new Point(x - r.x, y - r.y);
		//add new SGConnector to model interface ...
		aSGC = new SGConnector(this, getItsContainer().getConnector(idx));
		add(aSGC);//add SGContainer's child (do not if 'itsISConnectors' group)
		//calculate free connect point for new SGConnector
		ConnectPoint cP = getFreeConnectPoint(p);
		//add SGConnector to the SGContainer
		addConnector(aSGC, cP);
		// The outer connector starts hidden.
		aSGC.setIsVisible(false);
		//notify all listeners about changing the container's contents
		manager.postMessage( new SGEvent(SGEvent.UPDATE_CONTAINER, 1, this) );
		//recalculate container's size because the outside graphics viewport may be widen...
		initSize();
		damaged();

		return aSGC;
	}

	/**
	 * With null data, a fresh CADDataContainerGraphic is filled in and returned.
	 */
	public CADData getData(CADData data) {
		if(data == null)
			data = new CADDataContainerGraphic();

		super.getData(data);

		CADDataContainerGraphic graphicData = (CADDataContainerGraphic)data;

		// The saved state is "open" only while the manager holds a pane for this container.
		if(manager.getPane(this) != null)
			graphicData.setState("open");
		else
			graphicData.setState("close");

		return graphicData;
	}

	public boolean setData(CADData data) {
		if(!super.setData(data))
			return false;

		CADDataContainerGraphic graphicData = (CADDataContainerGraphic)data;

		// With no active pane this is the root container, which gets the base pane. Otherwise it
		// reopens only if it was saved as "open".
		SGraphicsContentPane pane = manager.getActivePane();

		//если панели нет, то создать корневую панель...
		if(pane == null)
			manager.createBasePane( this );
		//иначе загрузить открытое сохраненное состояние контейнера
		else if("open".equals(graphicData.getState()))
			manager.postMessage( new SGEvent(SGEvent.OPEN_CONTAINER, this) );

		return true;
	}

	public Map getDataParams(){
		return new TreeMap();
	}

	public boolean setDataParams(Map params){
		return false;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	//PROPERTIES
	protected String[] getParamsGroupOrder() {
		// GRID_GROUP is dropped from the inherited group order; grid settings are offered through
		// getContainerListInfo instead.
		String[] groups = super.getParamsGroupOrder();

		Vector v = new Vector();
		for(int i = 0; i < groups.length; i++) {
			if( !groups[i].equals("GRID_GROUP") )
				v.add( new String(groups[i]) );
		}

		String[] ret = new String[v.size()];
		for(int i = 0; i < v.size(); i++)
			ret[i] = v.get(i).toString();

		return ret;
	}

	/**
	 * The group and parameter names here must match those read by the grid getters below.
	 */
	public ListInfo getContainerListInfo() {
		ParamsList list = getParams();
		ListInfo li = new ListInfo(list);

		GroupInfo gi = new GroupInfo("COMMON");
		gi.addParamInfo(new ParamInfo("Name"));
		li.addGroupInfo(gi);

		gi = new GroupInfo("GRID_GROUP");
		gi.addParamInfo(new ParamInfo("CON_GRID_STEP_X"));
		gi.addParamInfo(new ParamInfo("CON_GRID_STEP_Y"));
		gi.addParamInfo(new ParamInfo("CON_GRID_COLOR"));
		gi.addParamInfo(new ParamInfo("CON_GRID_VISIBLE"));
		gi.addParamInfo(new ParamInfo("CON_GRID_SWITCH_ON"));
		li.addGroupInfo(gi);

		gi = new GroupInfo("COLORS");
		gi.addParamInfo(new ParamInfo("CON_BG_COLOR"));
		li.addGroupInfo(gi);

		li.setName(res.getString("SGOMenu_properties"));

		return li;
	}

	/**
	 * The stored value must be an Integer; any other type fails the cast.
	 */
	public int getGridStepX() {
		ParamsList p = getParams();
		ParamsProperty pr = p.getProperty("CON_GRID_STEP_X", "GRID_GROUP");
		return ((Integer)pr.getValue()).intValue();
	}

	public int getGridStepY() {
		ParamsList p = getParams();
		ParamsProperty pr = p.getProperty("CON_GRID_STEP_Y", "GRID_GROUP");
		return ((Integer)pr.getValue()).intValue();
	}

	public Color getGridColor() {
		ParamsList p = getParams();
		ParamsProperty pr = p.getProperty("CON_GRID_COLOR", "GRID_GROUP");
		return (Color)pr.getValue();
	}

	public boolean getGridShow() {
		ParamsList p = getParams();
		ParamsProperty pr = p.getProperty("CON_GRID_VISIBLE", "GRID_GROUP");
		return ((Boolean)pr.getValue()).booleanValue();
	}

	public boolean getGridSnapTo() {
		ParamsList p = getParams();
		ParamsProperty pr = p.getProperty("CON_GRID_SWITCH_ON", "GRID_GROUP");
		return ((Boolean)pr.getValue()).booleanValue();
	}

}//class SGContainer
