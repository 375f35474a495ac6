package com.zenbetro.cad;

/**<font size ="-1">
  * Connector is a passive object which can be connected with other connectors.
  * <p>
  * A Connector must be connected with the right connector. The isConnectable method
  * returns true if two connectors are connectable.
  * Normally, an output connector is connectable with an input connector. In other
  * words, if both Connectors of a Link have the same single Direction ( output or input )
  * the Connectors are not connectable.
 */

public class Connector extends CADObject {
    
    public static final String TYPE_NAME = "Connector";
    
    /**the owner object of this connector*/
    private CADObject owner;
    
    /**this marker is not in the DataHandling*/
    public long connectorOwnerID = 0;

    /** True for output connectors */
    private boolean out;

    /** True for input connectors */
    private boolean in;

    /**
     * Flag regarding the {@link #femaleType} modifier.
     */
    private boolean connetorTypeEnabled;
    
    /**
     * Represents the output type, if true, the connetor is female gender.
     */
    private boolean femaleType;
    
    /** a linked Connector */
    private Connector connectTo;

    public Connector(CADObject owner, boolean isIn, boolean isOut, 
                     boolean typeEnabled, boolean female, CADObjectManager cadMgr)
    {
        // The super constructor draws an ID from the shared counter, so connectors consume object
        // IDs too. Their name stays null until set.
        super(cadMgr);
        connectTo = null;
        in = isIn;
        out = isOut;
        type = TYPE_NAME;
        this.owner = owner;
        
        femaleType = female;
        connetorTypeEnabled = typeEnabled;
    }

    public Connector(CADObject owner, boolean isIn, boolean isOut, 
                     CADObjectManager cadMgr)
    {
        this( owner, isIn, isOut, false, false, cadMgr );
    }

    public Connector(CADObject owner, CADObjectManager cadMgr)
    {
        this(owner, true, true, cadMgr);
    }

    /**
     * Returns the info if this is a in Connector
     * @return true if the connector is a in connetor. In this case and for a connected object,
     * this connector is a parent
     */
    public boolean isIn()
    {
        return in;
    }

    /**
     * Returns the info if this is a out Connector
     * @return true if the connector is a out connetor. In this case and for a connected object,
     * this connector is a child
     */
    public boolean isOut()
    {
        return out;
    }
    
    public void setIn(boolean in)
    {
        this.in=in;
    }    

    public void setOut(boolean out)
    {
        this.out=out;
    }    
    

    /**
     * Gets the Owner Object of this connector
     * @return the owner CADObject of this Connector
     */
    public CADObject getOwner(){return owner;}

    /**
    * Gets the linked Connector
    * @return the Connector to this Connector
    */
    public Connector getConnector(){return connectTo;}

    /**
    * Returns the infor if a {@link com.zenbetro.cad.Link Link} is linked to the connector
    * @return connected == true
    */
    public boolean isConnected()
    {
        if( connectTo != null )return true;
        else return false;
    }

    
    /**
     * Returns true if this can be connected with the Connector passed to the method.
     * This implementation just checks direction. The size and the typ will be not checked
     * in this basic implementation.
     */
    public boolean isConnectable(Connector conn)
    {
        // Differing flags are always connectable. Identical flags are refused only for in/in and
        // out/out; both/both and none/none pass.
        if (isIn() != conn.isIn() || isOut() != conn.isOut())
            return true;
        
        // same single direction (in/in or out/out) is not connectable
        return !(isIn() ^ isOut());
    }

    /**
    * Creates a linke to the given connector parameter.
    * After the link is created the owner fires fireConectorEvent().
    * @param c Connector which will connected with this Connector
    */
    public void connect(Connector c)
    {
        // A refused connection returns silently.
        if( !isConnectable(c)  ) return;  // in/in or out/out
        if( connectTo == c )return;
        if( isConnected() ) disconnect();
        // connectTo is set before the partner call so that the partner's connect(this) returns
        // early, ending the recursion. The partner's owner fires its event before this owner's.
        connectTo = c;
        c.connect(this);
        owner.fireConectorEvent( this, true );
    }

    /**
    * Deletes the Link connected with this Connector
    * Before the link between both connectors is deleted the 
    * owner fires fireConectorEvent().
    */
    public void disconnect()
    {
        if( !isConnected()  ) return;
        // The event fires while still connected, so listeners can still read getConnector().
        // Clearing connectTo before d.disconnect() ends the recursion.
        owner.fireConectorEvent( this, false );
        Connector d = connectTo;
        connectTo = null;
        d.disconnect();
    }

    /**
     * @return {@link #connetorTypeEnabled}
     */
    public boolean isConnetorTypeEnabled()
    {
        return connetorTypeEnabled;
    }

    /**
     * Returns {@link #femaleType}.
     * For details look into attribute description.
     */
    public boolean isFemaleType()
    {
        return femaleType;
    }

    /**
     * sets femaleType.
     * For details look into attribute description.
     */    
    public void setFemaleType(boolean femaleType)
    {
        this.femaleType = femaleType;
    }    
}
