package com.zenbetro.cad;

import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * Implementation of a component which can attach childs by connectors. It can
 * be choosen as child but does not take incamming links (input) to itself. This has to be
 * done by calling the getInConnector() method on the container.<br>
 * Subclasses of this can provide the functionality of an abstraction layer or package support.
 */
public class CADContainer extends CADObject
{
    static ResourceBundle res =
         ResourceBundle.getBundle("com.zenbetro.res.CadBaseRes");

    public static final String TYPE_NAME = "Container";
    private ArrayList contents;

    /**
     * saves all additional input Connectors.
     */
    private ArrayList inConnectors;

    static Class cadContainerClass;

    public CADContainer(CADObjectManager cadMgr) {
        super(cadMgr);
        type = TYPE_NAME;
        contents = new ArrayList( 10 );
        inConnectors = new ArrayList( 10 );

        Class cls = this.getClass();
        Class c = cadContainerClass;

        if( c == null )
        {
            try
            {
                c = Class.forName( "com.zenbetro.cad.CADContainer" );
            }
            catch( java.lang.ClassNotFoundException ex )
            {
                throw new NoClassDefFoundError( ex.getMessage() );
            }

            cadContainerClass = c;
        }

        // Only an exact CADContainer takes a numbered default name, such as "<label> 3", from the
        // manager's "CADContainer_count" counter. The counter advances only in that case.
        if( cls.equals( c ) )
        {
            name = new StringBuffer( res.getString( "component_Container" ) )
            .append( " " ).append( cadMgr.getIDManager().getNextID( "CADContainer_count" ) ).toString();
        }
    }

    public CADContainer( String itsName, CADObjectManager cadMgr) 
    {
        // The default name is generated and its counter advanced first, then replaced by itsName.
        this(cadMgr);
        setName(itsName);
    }

    /**
     * Returns the number of child components which are present in this container.
     */
    public int size()
    {
        return contents.size();
    }

    /**
     * Add a new component to this container (child).
     */
    public void add( CADObject obj )
    {
        contents.add( obj );
    }

    /**
     * Remove a component from this container (child).
     */
    public void remove( CADObject obj )
    {
        contents.remove( obj );
    }

    /**
     * Request a child component at a specific index.
     */
    public CADObject getObjectAt( int index )
    {
        return (CADObject)contents.get( index );
    }

    public CADObject setObjectAt( int index, CADObject obj )
    {
        return (CADObject)contents.set( index, obj );
    }
    
    public int addCouple()
    {
        // The connector is bidirectional. addConnector also appends a paired input connector, so
        // the returned index addresses both getConnector(index) and getInConnector(index).
        Connector oc = new Connector( this, true, true, getCADManager());
        if (!addConnector( oc )) {
			throw new RuntimeException(res.getString("exception_cannot_add_an_output"));
        }
        return indexOfConnector( oc );
    }

    /**
     * Return an incoming connector.
     */
    public Connector getInConnector( int i ) {
        return (Connector)inConnectors.get( i );
    }

    /**
    * Adds an input-Connector.
    */
    public boolean addConnector( Connector connector )
    {
        boolean res = true;
        // Keeps inConnectors parallel to the base connector list: entry i here pairs with
        // getConnector(i). Both lists must always grow and shrink together.
        res &= super.addConnector( connector );
        if( res )
        {
            res &= inConnectors.add( new Connector( this, true, true, getCADManager() ) );
        }
        return res;
    }

    /**
     * Removes an Connector (Output and Input).
     * @param con Connector which should removed.
     */
    public boolean delConnector( Connector con )
    {
        boolean res = true;
        // The index must be read before super.delConnector removes the connector, since afterwards
        // it would be -1. An unknown connector yields false, but super.delConnector is still
        // called.
        int idx = indexOfConnector( con );
        res &= (idx!=-1);
        if( idx != -1 )
        {
            inConnectors.remove( idx );
        }
        res &= super.delConnector( con );
        return res;
    }
}
