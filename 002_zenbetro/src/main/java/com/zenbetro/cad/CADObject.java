package com.zenbetro.cad;

import com.zenbetro.cad.data.CADData;
import com.zenbetro.cad.data.model.CADDataModel;

import java.util.ArrayList;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Basic implementation of a component which can be connected by links
 * or assigned to a container. It can be choosen as child but does not take
 * other components as childs.<br>
 * Subclasses will provide a concrete functionality.
 */
public class CADObject implements CADSerializable {
    static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.CadBaseRes");
    public static final String TYPE_NAME = "CADObject";

    /**manager of this object*/
    private CADObjectManager cadMgr;

    /** Saves the Connectors*/
    private Vector Connectors;

    /**
     * Type information, needed for instantiation of this object.
     */
    protected String type;

    /**
     * Name of this component
     */
    protected String name;

    /**
     * The object which owns this component
     */
    protected CADContainer container;
    private long objID;

    static Class cadObjectClass;

    /**
     * Constructs a new CADObject for this manager.<BR>
     * The container is set when the CADObject will added to
     * a container.
     *
     * @param cadMgr the manager of this CADObject
     */
    public CADObject( CADObjectManager cadMgr ) {
        // Read before anything else, so a null manager fails here with NullPointerException.
        IDManager idMgr = cadMgr.getIDManager();

        setCADManager( cadMgr );

        Class c = cadObjectClass;

        if( c == null ) {
            try {
                c = Class.forName( "com.zenbetro.cad.CADObject" );
            } catch( java.lang.ClassNotFoundException ex ) {
                throw new NoClassDefFoundError( ex.getMessage() );
            }

            cadObjectClass = c;
        }

        // Every CADObject and subclass draws from one counter keyed by the CADObject class name,
        // so IDs are unique across all types within one manager. The first ID is 1.
        setID( idMgr.getNextID( c.getName() ) );
        type = TYPE_NAME;

        Class cls = this.getClass();
        c = cadObjectClass;

        if( c == null ) {
            try {
                c = Class.forName( "com.zenbetro.cad.CADObject" );
            } catch( java.lang.ClassNotFoundException ex ) {
                throw new NoClassDefFoundError( ex.getMessage() );
            }

            cadObjectClass = c;
        }

        // Only an exact CADObject gets a default name, from a separate "CADObjectNum" counter. Its
        // display number therefore differs from its ID.
        if( cls.equals( c ) ) {
            name = new StringBuffer( res.getString( "component_CADObject" ) )
                      .append( " " ).append( idMgr.getNextID( "CADObjectNum" ) ).toString();
        }

        Connectors = new Vector();
    }

    /**
     * @return ID of this Object
     */
    public long getID() {
        return objID;
    }

    /**
     * Sets the ID of this Object, used in getID()
     *
     * @param ID the unique ID of this object
     */
    protected void setID( long ID ) {
        objID = ID;
    }

    /**
     * @param cadMgr the manager to give back on getCADManager()
     */
    public void setCADManager( CADObjectManager cadMgr ) {
        this.cadMgr = cadMgr;
    }

    /**
     * @return the manager of this objekt
     */
    public CADObjectManager getCADManager() {
        return cadMgr;
    }

    /**
     * Returns the unique identifier of the type.
     */
    public String getType() {
        return type;
    }

    /**
     * Returns the Name of the Component
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the Name of the Component
     */
    public void setName( String name ) {
        this.name = name;
    }

    /**
     * Sets the container which holds this object if it is not set.
     *
     * Adds this object to the tree of cad objects.
     * 
     * @param cont container, which holds this object
     */
    public void setContainer( CADContainer cont ) {
        // The container can be set only once; later calls are ignored, even with a different
        // container. The object is added to the tree only if its ID is not found there yet.
        if( container == null ) {
            container = cont;

            // check if this object is already added to some container
            // if it is not present in the tree - add it
            if( cadMgr.getCADObject( getID() ) == null ) {
                cadMgr.addObject( this, getContainerID() );
            }
        }
    }

    /**
     * Gets the container which holds this object if it is set.
     *
     * @return container, which holds this object
     */
    public CADContainer getContainer() {
        return container;
    }

    /**
     * Gets the ID of the Container which holds this object if it is set.
     *
     * @return the objectID of the container, which holds this object.
     */
    public long getContainerID() {
        if( container != null ) {
            return container.getID();
        }

        // -1 means no container. IDs start at 1, so it never matches a real object.
        return -1;
    }

    /**
     * Gets the number of Connectors of this object
     * @return the number of Connectors
     */
    public int getNumConnectors() {
        return Connectors.size();
    }

    /**
     * Gets the index of a Connector
     * @param con Connector which will searched
     * @return index of the connector which is searched
     */
    public int indexOfConnector( Connector con ) {
        return Connectors.indexOf( con );
    }

    /**
     * Gets the (i+1).th Connector of 'Connectors'
     * @param i index of the wanted Connector
     * @return Gets the (i+1).th Connector of 'Connectors'
     */
    public Connector getConnector( int i ) {
        return (Connector) Connectors.get( i );
    }

    /**
     * Adds new Connector to this object.
     * @param con Connector
     * @return istrue if the Connector is added to the objekt
     */
    public boolean addConnector( Connector con ) {
        // No duplicate check: the same connector can be added twice.
        return Connectors.add( con );
    }

    /**
     * Creates and adds new Connector to this object.
     * @return Connector, if it could added else null
     */
    public Connector addConnector() {
        if( canAddNewConnector() ) {
            Connector con = new Connector( this, true, true, cadMgr );

            if( addConnector( con ) ) {
                return con;
            }
        }

        return null;
    }

    /**
     * Removes an Connector.
     * @param con Connector
     * @return true if the Connector was removed
     */
    public boolean delConnector( Connector con ) {
        // Removes only the first occurrence.
        return Connectors.remove( con );
    }

    /**
    * Returns true if the Object may have a new Connector to this object.
    * @return true if the Object may have a new Connector to this object.
    */
    public boolean canAddNewConnector() {
        return true;
    }

    /**
     * Checks if the given object is acceptable as a child.
     * As a default implementation, only objects whose type starts with
     * "Link" are acceptable.<br>
     * Subclasses may override this method if restrictions must be made.
     */
    public boolean isAcceptableType( CADObject object ) {
        // Throws NullPointerException if the candidate's type is null.
        return object.getType().startsWith( "Link" );
    }

    /**
     * This is a callback method to get informed if an Connector has event.
     *  Subclasses may override this method.
     * @param con Connector which caused the event
     * @param predicat predicat=true means connected
     * @see Connector
     */
    public void fireConectorEvent( Connector con, boolean predicat ) {
    }

    /**
    * Returns a data object representing a snapshot of the internal
    * state.<br>
    * The returned object is an instance of CADDataModel class and holds
    * the basic data required to create a CADObject from it.<br>
    * Usually this is not done directly by this base implementation.
    * CADObjectFactory should be used to instantiate a CADObject with its
    * data loaded from a common CADData instance.
    * Subclasses should override this method.
    */
    public CADData getData( CADData data ) {
        // A non-null argument must be a CADDataModel or subclass, otherwise the cast below throws
        // ClassCastException.
        if( data == null ) {
            data = new CADDataModel();
        }

        CADDataModel modelData = (CADDataModel) data;
        modelData.setCADID( getID() );
        modelData.setContainerID( getContainerID() );
        modelData.setName( getName() );
        modelData.setType( getType() );

        return modelData;
    }

    /**
     * Sets the internal state of an already initialised component
     * with data from the passed CADData argument.
     * The CADData passed should be produced by the same kind of component
     * (of course with another state).<br>
     * The CADDataModel can be used as a argument which holds the
     * basics like ID, Container and Name.<br>
     * This default implementation does not use the details of the passed
     * data but sets the ID, Container and Name only.<br>
     * Subclasses of this should overwrite this.<br>
     * After calling this method, getID(), getContainerID() and getName()
     * will return the values as restored from the given data.
     * 
     * @return true if the data was set successfully.
     */
    public boolean setData( CADData data )
    {
        CADDataModel modelData = (CADDataModel) data;

        // Sets the ID of this object.
        long itsId = modelData.getCADID();
        // The ID is restored before registration so that tree lookups find this object under its
        // saved ID.
        setID( itsId );

        // Store the ID in the corresponding counter
        IDManager idmgr = cadMgr.getIDManager();
        Class c = cadObjectClass;

        if( c == null ) {
            try {
                c = Class.forName( "com.zenbetro.cad.CADObject" );
            } catch( java.lang.ClassNotFoundException ex ) {
                throw new NoClassDefFoundError( ex.getMessage() );
            }

            cadObjectClass = c;
        }

        // Raises the shared counter to at least the restored ID. For example, after restoring ID 7
        // the next new object gets 8, so restored and new IDs do not collide.
        idmgr.setNextID( c.getName(), itsId );

        // Because the object is already in the tree, setContainer below skips its own addObject
        // call.
        cadMgr.addObject( this, modelData.getContainerID() );

        // The parent must be a CADContainer. A container ID matching no object, such as -1,
        // returns false after the object was already added (an empty tree takes a container as its
        // root), and the name is then not restored.
        CADContainer cont = (CADContainer) cadMgr.getCADObject( modelData.getContainerID() );

        if( cont == null ) {
            return false;
        }

        setContainer( cont );

        setName( modelData.getName() );

        return true;
    }

    /**
     * Returns NamedParamaters which will be passed to the data.
     * The default implementation returns an empty list of parameters.
     * Subclasses of this can override this method to provide
     * dynamical parameters.
     */
    public Map getDataParams() {
        return new TreeMap();
    }

    /**
     * Sets specific parameters from the data which could be retrieved
     * by calling getDataParams() for this object.
     * The default implementation does nothing and returns false.
     * Subclasses of this should overwrite this method.
     * @see #getDataParams()
     * @return true if the parameters could be retrieved.
     */
    public boolean setDataParams( Map params ) {
        return false;
    }

    /**
     * Searches all attached {@link com.zenbetro.cad.Link Link}s and calls their
     * getOtherEnd() method and returns the owners of all
     * {@link com.zenbetro.cad.Connector Connector}s that where found.<br>
     *
     * @param childFlag if true, this will return all childs,
     *                  else this will return all parents.
     *
     * @return An Arraylist with the neighbour objects.
     */
    protected ArrayList getNeighbourObjects( boolean childFlag ) {
        ArrayList res = new ArrayList( ( Connectors.size() > 0 ) ? ( Connectors.size() - 1 )
                                                                 : 1
        );

        for( int i = 0; i < Connectors.size(); i++ ) {
            // The partner of an own connector belongs to a Link; unconnected connectors are
            // skipped. A partner owned by anything other than a Link throws ClassCastException.
            Connector con = ( (Connector) Connectors.elementAt( i ) ).getConnector();

            if( con == null ) {
                continue;
            }

            Link link = (Link) con.getOwner();
            // The object on the far end counts as a child when the link's connector1 is the end
            // attached to this object, and as a parent otherwise.
            boolean child = link.getConnector1() == con;

            if( child == childFlag ) {
                Connector farPartner = link.getOtherEnd( con ).getConnector();

                if( farPartner == null ) {
                    continue;
                }

                CADObject obj = farPartner.getOwner();
                res.add( obj );
            }
        }

        return res;
    }

    /**
     * Returns only parents which are attached by fully connected links and nodes.
     *
     * @return an ArrayList of CADObjects.
     */
    public ArrayList getAttachedParent() {
        return getNeighbourObjects( false );
    }

    /**
     * Returns only children which are attached by fully connected links and nodes.
     *
     * @return an ArrayList of the children to this object.
     */
    public ArrayList getAttachedChilds() {
        return getNeighbourObjects( true );
    }

    /**
     * Returns the Link which connects this object with 'object' if
     * one of {@link com.zenbetro.cad.Link Link} objects connects to it.
     *
     * @return a {@link com.zenbetro.cad.Link Link} attaching to 'object' or null
     *         if no such Link was found.
     */
    public Link getLinkAttachingTo( CADObject object )
    {
        Link res = null;
        for( int i = 0; i < Connectors.size(); i++ )
        {
            try
            {
                // Errors from a single connector, such as one that is not connected, are printed
                // and that connector is skipped. The first matching link wins, and null is
                // returned if none matches.
                Connector con = ( (Connector)Connectors.elementAt( i ) ).getConnector();
                Link link = (Link)con.getOwner();
                CADObject obj = link.getOtherEnd( con ).getConnector().getOwner();

                if (obj == object) {
                    res = link;
                    break;
                }
            }
            catch( Exception ex )
            {
                ex.printStackTrace( System.err );
                continue;
            }
        }
        
        return res;
    }
}
