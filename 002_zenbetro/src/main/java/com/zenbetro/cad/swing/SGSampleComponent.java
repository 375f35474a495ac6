package com.zenbetro.cad.swing;

import com.zenbetro.cad.CADObject;
import com.zenbetro.cad.SampleComponent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

// Klasa elementu
public class SGSampleComponent extends SGraphicsObject
{
    /**
     * Draws a box with two input connectors and one output connector.
     */
    private Color c;

	// Punkty okre¿laj¹ce wielkoœæ figury
	private Point sp=new Point(0,0);
	private Point ep=new Point(0,0);

	// Wejœcia
	private SGConnector in1,in2;
	// Wyjœcia
	private SGConnector out;

	// W konstruktorze trzeba utworzyæ wskaŸniki do po³¹czeñ wejœciowych i wyjœciowych
    public SGSampleComponent( CADObject o)
	{
		c = Color.black;
		// utworzenie referencji do obiektu CADObject
		setCADObject(o);

		// The CADObject must be a SampleComponent, otherwise the constructor throws
		// ClassCastException. It uses input connectors 0 and 1 and output connector 0.
		SampleComponent sc=(SampleComponent)((SampleComponent)getCADObject());

		// tworzenie wejœæ i wyjœæ komponentów
		in1 = new SGConnector( this , sc.getInConnector(0));
		in2 = new SGConnector( this , sc.getInConnector(1));
		out = new SGConnector( this , sc.getOutConnector(0));
		
		// przetransormowanie specjalnego wyjœcia
		out.setAngle(Math.PI);
	}

	// Metoda getRectangle
	public Rectangle getRectangle(){
		Point p1 = new Point(sp);
		Point p2 = new Point(ep);

		// sp and ep may be any two opposite corners. For example, sp(30,10) and ep(10,40) give
		// (10,10,20,30).
		int w = Math.abs( p2.x - p1.x );
		int h = Math.abs( p2.y - p1.y );

		p1.x=Math.min( p1.x , p2.x );
		p1.y=Math.min( p1.y , p2.y );

		return new Rectangle(p1.x,p1.y,w,h);
	}

	// Metoda paintCADObject()
    protected void paintCADObject(Graphics g){
		if(sp!=ep){
			Rectangle r=getBounds();

			int w = r.width;
			int h = r.height;

			// Rysowanie figury
			g.setColor( c );
			// The body is inset 10% on every side, and the connectors fill that margin. With w=100
			// the box spans 10..90 and each connector is 10 long.
			g.drawRect( (int)(w*0.1),(int)(h*0.1), (int)(w*0.8), (int)(h*0.8));

			// Rysowanie wejœæ i wyjœæ elementu
			in1.setStartPoint(new Point(2,(int)(h*0.3)));
			in1.setLength(w*0.1);
			in1.paintComponent(g);

			in2.setStartPoint(new Point(2,(int)(h*0.7)));
			in2.setLength(w*0.1);
			in2.paintComponent(g);

			out.setStartPoint( new Point(w-2,(int)( h* 0.5) ));
			out.setLength(w*0.1);
			out.paintComponent(g);

			// Rysowanie nazwy elementu
			g.drawString( getCADObject().getName() ,(int)(w*0.11),(int)(h*0.25));

		}
    }

	// Metoda isStandalone
    public boolean isStandalone(){ return true; }

	// Metoda isAcceptableType
    public boolean isAcceptableType(SGraphicsObject obj){

		String name=obj.getCADObject().getType();

		// Only objects whose type starts with "Link" can attach.
		return name.startsWith("Link");
    }

	// Metoda getAcceptableConnectors
    public Vector getAcceptableConnectors(SGConnector c){
		Vector result = new Vector( );
		// Each connector is tested on its own, so the result may hold zero to three connectors.
		if( in1.acceptConnector(c , false) ){ result.add( in1 );}
		if( in2.acceptConnector(c , false) ){ result.add( in2 );}
		if( out.acceptConnector(c , false) ){ result.add( out );}
		return result;
	}

	// Metoda getConnector
	public SGConnector getConnector(int x,int y){
		Rectangle r=getRectangle();
		// Connector rectangles are in component-local coordinates, so the point is shifted by the
		// component origin.
		int xt = x-r.x;
		int yt = y-r.y;
		if(in1.getRectangle().contains(xt,yt)) return in1;
		if(in2.getRectangle().contains(xt,yt)) return in2;
		if(out.getRectangle().contains(xt,yt)) return out;
		return null;
	}

	// Metoda mousePressed
    public void mousePressed(MouseEvent e) { 
    }

	// Metoda mouseDragged
    public void mouseDragged(MouseEvent e) { 
    }

	// Metoda postMessage
    public boolean postMessage(SGEvent e){

        switch (e.getType()){

        // Type DELETE_NOTIFY detaches every connector attached to a connector owned by the sender.
        case SGEvent.DELETE_NOTIFY:
            if( in1.getAttachedConn()!=null )
				if( in1.getAttachedConn().getOwner()==e.getSender())
					in1.attach(null);

            if( in2.getAttachedConn()!=null )
				if( in2.getAttachedConn().getOwner()==e.getSender())
					in2.attach(null);

            if( out.getAttachedConn()!=null )
				if( out.getAttachedConn().getOwner()==e.getSender())
					out.attach(null);

            break;                  
        // Type DELETE_OBJECT sends DELETE_NOTIFY to every attached owner so they detach from this component.
        case SGEvent.DELETE_OBJECT:
            if( in1.getAttachedConn()!=null )
				in1.getAttachedConn().getOwner().postMessage(new SGEvent(SGEvent.DELETE_NOTIFY, this));
					
            if( in2.getAttachedConn()!=null )
				in2.getAttachedConn().getOwner().postMessage(new SGEvent(SGEvent.DELETE_NOTIFY, this));

            if( out.getAttachedConn()!=null )
				out.getAttachedConn().getOwner().postMessage(new SGEvent(SGEvent.DELETE_NOTIFY, this));

            break;
        default:
        }
        return true;
    }

	// Metoda initSize
	protected void initSize(){
	}

}
