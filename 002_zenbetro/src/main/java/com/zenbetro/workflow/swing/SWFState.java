/*
 * Draws a workflow state as an elliptical node on the diagram and makes the generic container code
 * treat it as an ellipse. paintCADObject renders a shaded oval with a filled upper half and three
 * centred text lines: the name, the responsible department and actor, and the term.
 * drawHilightBox, isCursorOver and generateEllipsePolygon keep highlighting, hit-testing and the
 * outline polygon matched to that same ellipse. setBaseParams fixes the geometry that every
 * drawing method reads through totalW, totalH, offW and offH. getNewConnector adds an in/out
 * connector pair to the underlying container, and the params methods set the order of the property
 * groups and attach their views.
 */
package com.zenbetro.workflow.swing;

import com.zenbetro.cad.CADObject;
import com.zenbetro.cad.swing.ConnectPoint;
import com.zenbetro.cad.swing.SGConnector;
import com.zenbetro.cad.swing.SGContainer;
import com.zenbetro.cad.swing.SGEvent;
import com.zenbetro.cad.swing.SGraphicsObject;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.ParamsManager;
import com.zenbetro.params.info.GroupInfo;
import com.zenbetro.params.info.ListInfo;
import com.zenbetro.workflow.OrgEmployee;
import com.zenbetro.workflow.OrgInterface;
import com.zenbetro.workflow.OrgStaffManager;
import com.zenbetro.workflow.WFState;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPopupMenu;

/**
 * Class provides global state representation
 * (a container of transitions in and out) 
 * on the workflow diagram.
 * The actor, term and other attributes are displayed by graphic interface.
 * The state uses generic code from SGContainer class.
 */
public class SWFState extends SGContainer {
	
	static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");
	
	public SWFState (CADObject obj) {
		super(obj);
	}
	
	/**
	 * Ellipse is 130 by 80 with a 4 pixel margin on each side, so totalW = 2*4+130 = 138 and
	 * totalH = 2*4+80 = 88; the drawing and polygon code get the ellipse size back as totalW -
	 * 2*offW and totalH - 2*offH.
	 */
	protected void setBaseParams () {
		super.setBaseParams();
		baseW = 130;
		baseH = 80;
		offH = 4;
		offW = 4;
		totalH = 2*offH+baseH;
		totalW = 2*offW+baseW;
	}

	static final Font wfFont=new Font("sanserif",Font.BOLD,13);
	/**
	 * Classes that the methods below load by name are cached here on first use and then reused by
	 * every instance.
	 */
	static Class defaultFactoryClass;
	static Class stateGroupViewClass;
	static Class treeTableGroupViewClass;

	/**
	 * Colours come from params, and the container fill depends on whether the underlying container
	 * has any entries. An object not yet placed gets every colour brightened twice so it reads as
	 * a preview. Font and antialiasing hint are saved first and restored at the end, so painting
	 * of other objects is unaffected.
	 */
	protected void paintCADObject (Graphics g) {
		Color conFill = params.getColor(
			getItsContainer().size() > 0 ? "CON_FULL" : "CON_EMPTY");
		Color objShade = params.getColor("OBJ_SHADE");
		Color objLight = params.getColor("OBJ_LIGHT");
		Color titleF1 = params.getColor("OBJ_TITLE_FG");
		Color titleF2 = params.getColor("OBJ_TITLE_SHADE");
		if (!placed) {
			conFill = conFill.brighter().brighter();
			objShade = objShade.brighter().brighter();
			objLight = objLight.brighter().brighter();
			titleF1 = titleF1.brighter().brighter();
			titleF2 = titleF2.brighter().brighter();
		}
		Font oldFont = g.getFont();
		g.setFont(wfFont);
		g.setPaintMode();
		Graphics2D g2 = (Graphics2D) g;
		Object rendH =
			g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING, 
					RenderingHints.VALUE_ANTIALIAS_ON);
		FontRenderContext frc = g2.getFontRenderContext();

		int X = offW;
		int Y = offH;
		
		//drawing oval
		g.setColor(objShade);
		// Shadow is the same oval shifted 2 pixels down and right; the face is then painted over
		// it at the origin, leaving a 2 pixel shaded rim at the lower right.
		g.fillOval(X + 2, Y + 2, 
					totalW - 2 * offW - 2, totalH - 2 * offH - 2);
		g.setColor(objLight);
		g.fillOval(X, Y, 
					totalW - 2 * offW - 2, totalH - 2 * offH - 2);
		
		//drawing title container
		g.setColor(conFill);
		// Arc from 0 to 180 degrees fills only the upper half, offset by 1 pixel, forming the
		// title area behind the name.
		g.fillArc(X + 1, Y + 1,
				totalW - 2 * offW - 2, totalH - 2 * offH - 2, 0, 180);

		//drawing state name
		int w = totalW - 2 * offW - 14;
		// Width limit w is the ellipse width minus 14, i.e. 138 - 8 - 14 = 116 pixels, and is
		// reused for all three text lines.
		String str = SGraphicsObject.getTruncatedString(
				getCADObject().getName().trim(), w, g);
		Rectangle2D rect = g.getFont().getStringBounds(str, frc);
		// Centres the text horizontally in the ellipse with its baseline one and a half text
		// heights below the top; the shade copy is drawn 1 pixel down and right before the
		// foreground copy.
		int txtX = X + (int) ((totalW - 2 * offW) / 2 - rect.getWidth() / 2)+ 1;
		int txtY = Y + (int) (3 * rect.getHeight() / 2)- 2;
		g.setColor(titleF2);
		g.drawString(str, txtX + 1, txtY + 1);
		g.setColor(titleF1);
		g.drawString(str, txtX, txtY);

		//drawing actor
		WFState cadState = (WFState) getCADObject();
		OrgStaffManager staffM = OrgStaffManager.getInstance();
		// Department id is tried first as a department and then as a B2B object. actName starts as
		// the localized no-responsible label and is replaced only when one of these is found; an
		// employee name is then appended to whatever text is there.
		OrgInterface orgD = staffM.getDepartment(cadState.getDepartment());
		if (orgD == null) {
			orgD = staffM.getB2BObject(cadState.getDepartment());
		}
		OrgEmployee orgE = staffM.getEmployee(cadState.getActor());
		String actName = res.getString("StateLabel_NoResposible");
		if (orgD != null) {
			actName = orgD.getShortName().trim();
			// Empty short name falls back to the full name, cut to 7 characters plus '..' when
			// longer than 10, so 'Procurement' (11 chars) becomes 'Procure..'; the ' : ' separator
			// is appended in both cases.
			if (actName.equals("")) {
				actName = orgD.getName().trim();
				if (actName.length() > 10) {
					actName = new StringBuffer(actName.substring(0, 7)).append("..").toString();
				}
			}
			actName = new StringBuffer(actName).append(" : ").toString();
		}
		if (orgE != null) {
			// Employee is shown by nick, or else by the part of the full name before the first
			// space, so 'First Last' gives 'First'.
			String displName = orgE.getNick().trim();
			if (displName.equals("")) {
				displName = orgE.getName().trim();
				int spidx = displName.indexOf(" ");
				if (spidx != -1) {
					displName = displName.substring(0, spidx);
				}
			}
			actName = new StringBuffer(actName).append(displName).toString();
		}
		actName = SGraphicsObject.getTruncatedString(actName, w, g);
		Rectangle2D rectA = g.getFont().getStringBounds(actName, frc);
		// Actor line is centred like the title and moved down by half the ellipse height less
		// 2*offH, which puts it just below the middle.
		txtX = X + (int) ((totalW - 2 * offW) / 2 - rectA.getWidth() / 2)+ 1;
		txtY = Y + (int) (3 * rectA.getHeight() / 2)
				+ (totalH - 2 * offH) / 2 - 2 * offH;
		g.drawString(actName, txtX, txtY);
		
		//drawing current state term
		String timeS = cadState.getStateTerm().toString().trim();
		// An empty term shows the no-term label, otherwise the term is prefixed with the localized
		// term label and ': '; this line sits one text height below the actor line.
		if (timeS.equals("")) {
			timeS = res.getString("StateLabel_NoTerm");
		} else {
			timeS = new StringBuffer(res.getString("StateLabel_Term")).append(": ").append(timeS).toString();
		}
		timeS = SGraphicsObject.getTruncatedString(timeS, w, g);
		Rectangle2D rectT = g.getFont().getStringBounds(timeS, frc);
		txtX = X + (int) ((totalW - 2 * offW) / 2 - rectT.getWidth() / 2)+ 1;
		txtY = txtY + (int) rectT.getHeight();
		g.drawString(timeS, txtX, txtY);

		g2.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING, 
					rendH);

		g.setFont(oldFont);
	}

	/**
	 * Highlight colour and thickness come from the params of the default graphics factory class,
	 * not from this object's own params. Thickness stays 3 if OBJ_HILI_THICK is absent or not a
	 * Float, because any exception there is swallowed. The oval is drawn inset within the bounds,
	 * and the previous stroke is restored afterwards.
	 */
	protected void drawHilightBox (Graphics g) {
		if (!isHilighted()) return;
		Rectangle r = getBounds();
		int w = r.width - 1;
		int h = r.height - 1;
		ParamsManager manager = ParamsManager.instance();
		Class c = defaultFactoryClass;
		if (c == null) {
			try {
				c = Class.forName("com.zenbetro.cad.swing.DefaultSGraphicsFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			defaultFactoryClass = c;
		}
		ParamsList l =
			manager.getClassParams(c);
		Graphics2D g2 = (Graphics2D) g;
		Stroke normalStroke = g2.getStroke();
		Float stroke = new Float(3);
		try {
			stroke = (Float) l.getProperty("OBJ_HILI_THICK").getValue();
		} catch (Exception ex) {
		}
		g2.setColor(l.getColor("OBJ_HILIGHT"));
		g2.setStroke(new BasicStroke(stroke.floatValue()));
		g.drawOval(1, 1, w - 2, h - 2);
		g2.setStroke(normalStroke);
	}
	
	/**
	 * Hit test uses the full ellipse (a 360 degree arc over the same rectangle the oval fills)
	 * rather than the rectangular bounds, so clicks in the corners outside the oval do not count.
	 */
	public boolean isCursorOver (int x, int y) {
		return (new Arc2D.Float(
				p.x+offW, p.y+offH, totalW - 2 * offW, totalH - 2 * offH, 0, 360,
				Arc2D.OPEN)).contains(x,y);
	}

	protected JPopupMenu getPopupMenu() {
		JPopupMenu popup = super.getPopupMenu();
		// Index 0 is removed twice because each removal shifts the remaining items up, so the
		// first two inherited entries are dropped.
		popup.remove(0);
		popup.remove(0);
		return popup;
	}

	protected boolean canGetNewConnector(int x, int y) {
		return true;
	}

	/**
	 * Creates one couple in the container and wraps both of its ends. The in connector is only
	 * registered in itsISConnectors and added. The out connector is attached to a free connect
	 * point chosen for the click, after the click is made local by subtracting the rectangle
	 * origin; it is then hidden and returned. An UPDATE_CONTAINER event, initSize and repaint
	 * follow so the diagram reflects the new pair.
	 */
	public SGConnector getNewConnector (int x, int y) {
		if (!canGetNewConnector (x, y))
			return null;
		int idx = getItsContainer().addCouple();
		SGConnector aSGC =
			new SGConnector(this, 
			getItsContainer().getInConnector(idx));
		itsISConnectors.add(aSGC);
		add(aSGC);
		Rectangle r = getRectangle();
		Point p = new Point (x - r.x, y - r.y);
		aSGC =
			new SGConnector(this, 
			getItsContainer().getConnector(idx));
		add(aSGC);
		ConnectPoint cP = getFreeConnectPoint(p);
		addConnector (aSGC, cP);
		aSGC.setIsVisible(false);
		add(aSGC);
		manager.postMessage (new SGEvent (
			SGEvent.UPDATE_CONTAINER, 1, this));
		initSize();
		repaint();
		return aSGC;
	}
	
	/**
	 * Maps a point from ellipse-centred, y-up coordinates to component coordinates: x is shifted
	 * by the margin plus ea, and y is flipped and shifted by the margin plus eb, so (0, eb) lands
	 * at the top middle (offW+ea, offH).
	 */
	private Point transP (int x, int y, double ea, double eb) {
		int X0 = offW;
		int Y0 = offH;
		return new Point ((int)(X0+x+ea), 
						(int)(Y0+eb-y));
	}
	
	/**
	 * Builds a polygon around the ellipse from tangent lines. For each angle step, k2 = tan(a) is
	 * a tangent slope and (x2, y2) is the ellipse point with that slope. That point is flipped to
	 * its opposite if the opposite lies closer to the previous point, so the walk stays
	 * continuous. Consecutive tangents, with intercepts p1 and p2, are intersected to give each
	 * vertex. The walk starts at the top point (0, eb) with a horizontal tangent.
	 */
	private Vector generateEllipsePolygon(int npoints) {
		Vector poly = new Vector();
		// Fewer than 4 points falls back to 8, and a zero half-axis gives just a two-point
		// segment.
		if (npoints < 4) npoints = 8;

		double ea = totalW / 2. - offW;
		double eb = totalH / 2. - offH;
		if (ea == 0) {
			poly.add(transP (0, (int)eb, 0, eb));
			poly.add(transP (0, (int)-eb, 0, eb));
			return poly;
		}
		if (eb == 0) {
			poly.add(transP ((int)ea, 0, ea, 0));
			poly.add(transP ((int)-ea, 0, ea, 0));
			return poly;
		}
		double ee = ea/eb;
		double angle_step= 2*Math.PI/ (double) npoints;
		double x1=0, x2=0, y1=eb, y2=eb, k1=0, k2=0, p1=0, p2=eb;
		for (double a=angle_step; a<2*Math.PI; a+=angle_step) {
			x1 = x2;
			y1 = y2;
			k1 = k2;
			p1 = p2;
			k2 = Math.tan (a);
			double denom = 1./Math.sqrt (1+k2*k2*ee*ee);
			x2 = -k2 * ee * ea * denom;
			y2 = eb * denom;
			double temp_d1 = new Point2D.Double(x1,y1).distance(x2,y2);
			double temp_d2 = new Point2D.Double(x1,y1).distance(-x2,-y2);
			if (temp_d2 < temp_d1) {
				x2 = -x2;
				y2 = -y2;
			}
			p2 = y2 - k2*x2;
			double xp = (p2-p1)/(k1-k2);
			double yp = k1*xp+p1;
			// Near-vertical tangents (|k| > 5000) take the touching point's x instead of the
			// unstable intersection.
			if (Math.abs(k1) > 5000) {
				xp = x1;
				yp = k2*xp+p2;
			}
			if (Math.abs(k2) > 5000) {
				xp = x2;
				yp = k1*xp+p1;
			}
			poly.add(transP ((int)xp, (int)yp, ea, eb));
		}
		// Last vertex is where the final tangent meets the top line y = eb, and the first point is
		// copied to close the outline.
		poly.add(transP ((int)((eb-p2)/k2), (int)eb, ea, eb));
		poly.add(new Point((Point)poly.get(0)));
		return poly;
	}

	protected Vector generateShapePolygon () {
		// Outline for the generic container code uses 32 angle steps around the ellipse.
		return generateEllipsePolygon(32);
	}

	/**
	 * Empty, so mouse motion over the state triggers nothing here.
	 */
	public void mouseMoved(MouseEvent e) {
	}

	protected String[] getParamsGroupOrder() {
		return new String[] {
			"COMMON", "In Links", "Out Links", "COLORS" };
	}

	/**
	 * Only COMMON gets a fixed order of property names; other groups keep the inherited order.
	 */
	protected String[] getParamsPropertyOrder(String groupName) {
		if (!groupName.equals("COMMON"))
			return super.getParamsPropertyOrder(groupName);
		String[] res = {
			"Name", "department", "actor", "stateTerm", "stateDesc" };
		return res;
	}

	/**
	 * Attaches StateGroupView to COMMON and TreeTableGroupView to both link groups. Each class is
	 * loaded by name once and then cached; both link groups share one cache field, so the second
	 * lookup finds it already set once the first has run.
	 */
	public ListInfo getDefaultListInfo() {
		ListInfo li = super.getDefaultListInfo();
		GroupInfo gi = null;
		gi = li.getGroupInfo("COMMON");
		GroupInfo info = gi;
		Class c = stateGroupViewClass;
		if (c == null) {
			try {
				c = Class.forName("com.zenbetro.workflow.swing.mvc.StateGroupView");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			stateGroupViewClass = c;
		}
		info.setGroupView(c);
		gi = li.getGroupInfo("In Links");
		GroupInfo info1 = gi;
		Class c1 = treeTableGroupViewClass;
		if (c1 == null) {
			try {
				c1 = Class.forName("com.zenbetro.mvc.swing.TreeTableGroupView");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			treeTableGroupViewClass = c1;
		}
		info1.setGroupView(c1);
		gi = li.getGroupInfo("Out Links");
		GroupInfo info2 = gi;
		Class c2 = treeTableGroupViewClass;
		if (c2 == null) {
			try {
				c2 = Class.forName("com.zenbetro.mvc.swing.TreeTableGroupView");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			treeTableGroupViewClass = c2;
		}
		info2.setGroupView(c2);
		return li;
	} 
}
