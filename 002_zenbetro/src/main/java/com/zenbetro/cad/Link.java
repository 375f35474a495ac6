package com.zenbetro.cad;

import com.zenbetro.cad.data.CADData;
import com.zenbetro.cad.data.model.CADDataLinkModel;

import java.util.ArrayList;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

/**
 * A two-ended connection. It gets exactly two connectors in the constructor, and afterwards it
 * refuses to add or delete any.
 */
public class Link extends CADObject
{
    static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.CadBaseRes");
	public static final String TYPE_NAME = "Link";
	

	/*
	Constructor
	*/
	public Link(CADObjectManager cadMgr)
	{
		super(cadMgr);
		super.type = Link.TYPE_NAME;
		//only a plain Link gets a default name here, subclasses name themselves
		if (getClass().equals(Link.class))
		{
	  		//create a name for this default object
	  		super.name = res.getString("component_Link") + " " +
	  					 cadMgr.getIDManager().getNextID(Link.class.getName());
		}
		//has 2 connectors: 1, 2
		Connector connector = new Connector(this, getCADManager());
		connector.setName(super.name + ".1"); //use this as key to identify this component
		// This goes through super because this class's addConnector always returns false. Index 0
		// becomes connector 1 and index 1 becomes connector 2.
		super.addConnector(connector);
		connector = new Connector(this, getCADManager());
  		connector.setName(super.name + ".2");
		super.addConnector(connector);
	}


	/*
	get the other end connector of link which is input conn.
	Return null if conn is not either connector in Link
	*/
	public Connector getOtherEnd(Connector conn)
	{
		Connector otherEnd = null;
		Connector conn1 = getConnector1();
		Connector conn2 = getConnector2();

		if (conn == conn1) otherEnd = conn2;
		if (conn == conn2) otherEnd = conn1;

		return otherEnd;
	}


	/**
	INTERFACE
	getConnector1
	*/
	public Connector getConnector1()
	{
		return getConnector(0);
	}

	
	/**
	INTERFACE
	getConnector2
	*/
	public Connector getConnector2()
	{
		return getConnector(1);
	}


	/**
	* @return true if connector is added successfully
	*/
	public boolean addConnector(Connector connector)
	{
		// Always refuses, so the two connectors made in the constructor stay the only ones.
		return false;
	}


	public boolean delConnector(Connector conn)
	{	
		return false;
	}


	public boolean canAddNewConnector()
	{
		return false;
	}


	/**
	*@return	an object containing various properties of this link
	*/
	public CADData getData(CADData cadData)
	{
		// A null argument gets a fresh CADDataLinkModel. Any other argument must already be a
		// CADDataLinkModel, or the cast below fails.
		if (cadData == null) cadData = new CADDataLinkModel();
		super.getData(cadData); //get data of CADObject
		CADDataLinkModel linkData = (CADDataLinkModel)cadData;
		// Each end records the ID of the owner of the connector reached through its
		// getConnector().
		linkData.setObjCADID1(getConnector1().getConnector().getOwner().getID());
		linkData.setObjCADID2(getConnector2().getConnector().getOwner().getID());
		return linkData;
	}


	/**
	setData
	*/
	public boolean setData(CADData cadData)
	{
		// If the base data is rejected, the connectors are left untouched.
		if (!super.setData(cadData)) return false;
		
		//set owner ids of connectors
		CADDataLinkModel linkModelData = (CADDataLinkModel)cadData;
		Connector conn1 = getConnector1();
		Connector conn2 = getConnector2();
		// Only the owner IDs are stored here; no connection is made.
		conn1.connectorOwnerID = linkModelData.getObjCADID1();
		conn2.connectorOwnerID = linkModelData.getObjCADID2();
		
		return true;
	}
	

	/**
	*	Returns a Map object containing the parameters of this link.
	*	A link has none, so the map is empty.
	*/
	public Map getDataParams()
	{
		return new TreeMap();
	}


	/**
	Sets the attributes of this CADObject. 
	A link has none, so this always succeeds.
	* @see	#getDataParams()
	*/
	public boolean setDataParams(Map param)
	{
		return true;
	}


	protected ArrayList getNeighbourObjects(boolean getChildOnly)
	{
		return new ArrayList();
	}


	public Link getLinkAttachingTo(CADObject to)
	{
		return null;
	}
	
}
