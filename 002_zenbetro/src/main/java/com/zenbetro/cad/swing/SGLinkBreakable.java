package com.zenbetro.cad.swing;

import com.zenbetro.cad.CADObject;
import com.zenbetro.cad.data.CADData;
import com.zenbetro.cad.data.graphic.CADDataLinkGraphic;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.ParamsManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Draws a link as a polyline through bPoints. The first and last entries are the startP and endP
 * objects themselves, and every entry between them is a break point.
 */
public class SGLinkBreakable extends SGLink {

    // Choosen link (by arrows) break points
    protected Vector bPoints;

    // BreakPoint that will be move
    private Point moveP;

	// Index to insert a new BreakPoint
	private int insertIndex;

	// Sensibility of link
	protected double bSens;

	// Cached class whose parameters define the highlight and selection look
    static Class factoryClass;

    public SGLinkBreakable(CADObject o) {
	    super(o);
	    bPoints = new Vector();
	    // The end points are shared by reference, so moving the link ends moves the polyline ends.
	    // Break points only ever sit between index 0 and size-1.
	    bPoints.add(startP);
	    bPoints.add(endP);
	
		moveP=null;
		insertIndex=-1;
		bSens=5;
    }

	// metoda zwraca ilość punktów przerwania
	public int getnumBreakPoints(){ return bPoints.size(); }

	// metoda zwraca punkt przerwania o podanym indeksie
	public Point getBreakPoint( int index){ return (Point)bPoints.get(index); }

	// Metoda rysująca zaznaczenie obiektu
	protected void drawHilightBox(Graphics g) {

		if(!isHilighted()) return;

		Rectangle r = getBounds();

		ParamsManager manager=(ParamsManager)ParamsManager.instance();
        // The class is looked up once and then reused by every instance. Two threads racing here
        // would only load the same class twice.
        Class c = factoryClass;
        if (c == null) {
            try {
                c = Class.forName("com.zenbetro.cad.swing.DefaultSGraphicsFactory");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            factoryClass = c;
        }

		ParamsList l = manager.getClassParams(c);

		Graphics2D g2d = (Graphics2D)g;

		// save stroke
		Stroke norSt = g2d.getStroke();

		// Falls back to thickness 3 when OBJ_HILI_THICK is missing or is not a Float, because the
		// exception is swallowed.
		Float F = new Float(3);
		try{
			F=(Float)l.getProperty("OBJ_HILI_THICK").getValue();
		}catch(Exception ex){}

		g2d.setColor(l.getColor("OBJ_HILIGHT"));
		g2d.setStroke(new BasicStroke(F.floatValue()));

		int xo=r.x;
		int yo=r.y;

		// Each segment is outlined by two parallel lines shifted 2 pixels on both axes.
		// Coordinates are relative to the bounds origin.
		int of = 2;
		for(int i=0;i<bPoints.size()-1;i++){

			Point p1=(Point)bPoints.get(i);
		 	Point p2=(Point)bPoints.get(i+1);

			int x1= p1.x-xo;
			int y1= p1.y-yo;
			int x2= p2.x-xo;
			int y2= p2.y-yo;

			g.drawLine(x1-of,y1-of,x2-of,y2-of);
			g.drawLine(x1+of,y1+of,x2+of,y2+of);
		}

		// restore stroke
		g2d.setStroke(norSt);
	}

	// Metoda rysująca zaznaczenie obiektu
	protected void drawSelectBox(Graphics g) {

		if(!isSelected()) return;

		ParamsManager manager=(ParamsManager)ParamsManager.instance();
        Class c = factoryClass;
        if (c == null) {
            try {
                c = Class.forName("com.zenbetro.cad.swing.DefaultSGraphicsFactory");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            factoryClass = c;
        }

		ParamsList l = manager.getClassParams(c);

		Rectangle r = getBounds();

		int xo=r.x;
		int yo=r.y;

		int of = 5;
		g.setColor(l.getColor("OBJ_SELECT"));
		for(int i=0;i<bPoints.size()-1;i++){

			Point p1=(Point)bPoints.get(i);
		 	Point p2=(Point)bPoints.get(i+1);

			int x1= p1.x-xo;
			int y1= p1.y-yo;
			int x2= p2.x-xo;
			int y2= p2.y-yo;

			g.drawLine(x1-of,y1-of,x2-of,y2-of);
			g.drawLine(x1+of,y1+of,x2+of,y2+of);
		}
	}

	// metoda powinna rysowaæ obiekt CADObject
	protected void paintCADObject(Graphics g){

		Graphics2D g2d=(Graphics2D)g;

		// Save stroke&rendering hits
		Stroke norSt=g2d.getStroke();
		Object rendH = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

		// Read parameters
		float thick = Float.parseFloat(params.getProperty("LINK_THICK").getValue().toString());
		Color bColor=params.getColor("LINK_BREAK");
		Color color=params.getColor("LINK_COLOR");

		g2d.setStroke(new BasicStroke(thick));

		// Rendering to turn AntiAlliasing on
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

		g.setColor(color);

		Rectangle rect=getBounds();

		int xo=rect.x;
		int yo=rect.y;

		// Break markers are circles bSens wide, centred on the point. Skipping i==0 leaves out
		// startP, and endP is never p1, so only inner points get a circle.
		int w=(int)bSens;

		for(int i=0;i<bPoints.size()-1;i++){

		 	Point p1=(Point)bPoints.get(i);
		 	Point p2=(Point)bPoints.get(i+1);

			g.drawLine(p1.x-xo,p1.y-yo,p2.x-xo,p2.y-yo);

			if(i!=0){
				g.setColor(bColor);
				g.drawOval(p1.x-xo-w/2,p1.y-yo-w/2,w,w);
				g.setColor(color);
			}
		}

		// Restore stroke&rendering hits
		g2d.setStroke(norSt);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,rendH);
	}

	// Metoda moveStart
	public boolean moveStart(int x,int y){
	
		// An existing break point is grabbed first. Otherwise a new point is inserted at the
		// cursor, but only within bSens of a segment, which is narrower than the 2*bSens hover
		// test. The method always reports true.
		Point bp=getOverBPoint(x,y);
		if(bp!=null)
			moveP=bp;
		else if(getInsertIndex(x,y))
			if(insertIndex!=-1){
				moveP=new Point(x,y);
				bPoints.insertElementAt( moveP , insertIndex);

				setObjectBounds( getRectangle() );
				damaged(100);
			}					
		return true;
	}

	// Metoda moveMove
	public boolean moveMove(int x,int y){
	
		if(moveP!=null){
			// The point is snapped to the grid. moveP is the same Point object held in bPoints, so
			// moving it reshapes the link.
			Point trp=transformToGrid(x,y);
			x=trp.x; y=trp.y;

			moveP.move(x,y);

			// set new bounding rect
			setObjectBounds( getRectangle() );
			damaged(100);
		}
		return true;
	}

	// Metoda moveStop
	public boolean moveStop(int x,int y){

		moveP=null;

		// Merging may drop the point that was just dragged. This is why moveP is cleared first.
		clearUselessBPoints();

		if(reconnect){
			SGraphicsObject obj = ((SGraphicsObject)getConnector2().getAttachedConn().getOwner());
			obj.reconectLink(this);
		}
	
		manager.setVisualDirty();
		return true;
	}

	// przesłonięcie metody
	public boolean postMessage(SGEvent e){

		switch (e.getType()){
			
			// Event type MOVE_NOTIFY straightens the link before the base class handles it.
			case SGEvent.MOVE_NOTIFY:
				clearUselessBPoints();
				break;				
			default:
		}

		return super.postMessage(e);
	}

	// Metoda getRectangle
	public Rectangle getRectangle(){
	
		// metoda znajduje krance okalej¹ce
		double Lx = Double.MAX_VALUE;
		double Rx = -Double.MAX_VALUE;
		double Uy = Double.MAX_VALUE;
		double Dy = -Double.MAX_VALUE;

		for(int i=0;i<bPoints.size();i++){
			Point p=((Point)bPoints.get(i));
			if(p.x<Lx) Lx=p.x;
			if(p.x>Rx) Rx=p.x;

			if(p.y<Uy) Uy=p.y;
			if(p.y>Dy) Dy=p.y;				
		}

		// Width and height are padded by bSens so markers at the far edge fit. For example,
		// (10,20) and (50,20) give Rectangle(10,20,45,5).
		int w =(int)bSens;

		return new Rectangle((int)Lx,(int)Uy,(int)(Rx-Lx+w),(int)(Dy-Uy+w));
	}

	// Metoda isCursorOver
	public boolean isCursorOver(int x, int y) {

		// Hovering uses twice the insertion tolerance, 10 pixels by default.
		for(int i=0;i<bPoints.size()-1;i++)
			if( isCursorOver( x, y,(Point)bPoints.get(i),(Point)bPoints.get(i+1), 2* bSens))
			return true;

		return false;
	}

	// metoda ta znajduje miejsce gdzie ma zostaæ wstawiony nowy punkt przerwania
	protected boolean getInsertIndex(int x,int y){

		for(int i=0;i<bPoints.size()-1;i++)
			if( isCursorOver(x,y,(Point)bPoints.get(i),(Point)bPoints.get(i+1), bSens)){
				// i+1 places the new point between the hit segment's two ends. -1 means no segment
				// was hit.
				insertIndex=i+1;
				return true;
			}

		insertIndex=-1;
		return false;
	}

	// metoda ta zwraca referencje do przerwania jeœli takie znajduje sie w miejscu
	// okreœlonym wsp. x,y. W przypadku gdy takie przerwanie nie istnieje zwraca null
	protected Point getOverBPoint(int x,int y){

		// Only inner points can be grabbed. The link ends are never returned.
		for(int i=1;i<bPoints.size()-1;i++){
			Point p = (Point)bPoints.get(i);
			if(p.distance(x,y)<bSens) return p;
		}
		return null;
	}

	// metoda usuwa bezpotrzebne przerwania, czyli takie które je¿eli zostan¹ usuniête
	// Ÿród³owy kszta³t psnktów przerywanych pozostanie taki sam
	protected void clearUselessBPoints(){
	
		// Removes a middle point when it lies on the line from its predecessor to its successor.
		// After a removal the index is stepped back, so the point that shifted into index i is
		// tested as a middle point in this pass too.
		for(int i=1;i<bPoints.size()-1;i++){
		
			Point p1=(Point)bPoints.get(i-1);
			Point p2=(Point)bPoints.get(i);
			Point p3=(Point)bPoints.get(i+1);

			double l1,l2;
			if(p1.y==p2.y || p1.y==p3.y){
				if(p1.y==p2.y && p1.y==p3.y)
					{	
						bPoints.remove(i);
						i--;
						// recalc bound rect
						setObjectBounds( getRectangle() );
						damaged(100);
					}
			}
			else{
		
				l1=(double)( p1.x-p2.x ) / (p1.y-p2.y);
				l2=(double)( p1.x-p3.x ) / (p1.y-p3.y);

				// dx/dy is swapped for dy/dx on shallow lines to keep both slopes at or below 1
				// before comparing. For example, (0,0), (10,1), (20,2) give 10 and 10, which
				// become 0.1 and 0.1, so the middle point is removed.
				if(Math.abs(l1)>1 && Math.abs(l2)>1){
					l1=1/l1;
					l2=1/l2;
				}

				if( Math.abs(l1-l2)<0.1 ){
					bPoints.remove(i);
					i--;
					// recalc bound rect
					setObjectBounds( getRectangle() );
					damaged(100);
				}
			}				
		}				
	}

    // zwraca dane odnoszące się do lista relacji - generowane przez klasę
    public CADData getData(CADData data){

		// Only inner points are written. The ends come from the base class data.
		if(data==null)
			data = new CADDataLinkGraphic();
		
		super.getData(data);

		CADDataLinkGraphic graphicData=(CADDataLinkGraphic)data;

		int s=bPoints.size();
		for(int i=1;i<s-1;i++){
			Point tmpP = (Point)bPoints.get(i);
			graphicData.addBreakP(tmpP.x,tmpP.y);
		}

		return graphicData;
    }

    // ustawia dane na podstawie tych info
    public boolean setData(CADData data){
	
		// wywołanie metody nadrzêdnej
		if(!super.setData(data))
			return false;
		
		CADDataLinkGraphic graphicData = (CADDataLinkGraphic)data;

		// Rebuilds the list around the shared startP and endP, keeping the ends as references.
		bPoints.clear();
		bPoints.add(startP);

		int s = graphicData.getNumBreakPs();
		for(int i=0;i<s;i++){

			int x = graphicData.getBreakP_X(i);
			int y = graphicData.getBreakP_Y(i);

			Point tmpP = new Point(x,y);
			bPoints.add(tmpP);
		}
		bPoints.add(endP);

		initSize();

		return true;
    }

    /**
     * This link exposes no data parameters and rejects any that are set.
     */
    public Map getDataParams(){

		return new TreeMap();
    }


    public boolean setDataParams(Map params){
	
		return false;
    }
}
