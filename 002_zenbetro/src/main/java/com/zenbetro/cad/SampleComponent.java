package com.zenbetro.cad;

import java.util.ResourceBundle;

/**
 * A component with two input connectors and one output connector, all fixed at construction.
 */
public class SampleComponent extends BasicComponent
{
    static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.CadBaseRes");
	public static final String TYPE_NAME = "Component.2-1";
	private int value;
	
	
	/*
	Constructor
	*/
	public SampleComponent(CADObjectManager cadMgr)
	{
		super(cadMgr);
		super.type = SampleComponent.TYPE_NAME;
		//only a plain SampleComponent gets a default name here, subclasses name themselves
		if (getClass().equals(SampleComponent.class))
		{
	  		//create a name for this default object
			super.name = res.getString("component_Component") + " " +
						 cadMgr.getIDManager().getNextID(this.getClass().getName()) ;
		}
		//has 2 input connectors, 1 output connector
		super.addInConnector(new Connector(this, true, false, getCADManager()));	//inConn1
		// This goes through super because this class's addInConnector and addOutConnector always
		// return false.
		super.addInConnector(new Connector(this, true, false, getCADManager()));	//inConn2
		super.addOutConnector(new Connector(this, false, true, getCADManager()));	//outConn

		//set name of connectors
		getInConnector(0).setName(super.name + "."+ res.getString("connector_Input") +"#1"); 
					//use this as key to identify this component
		getInConnector(1).setName(super.name + "."+ res.getString("connector_Input") +"#2");
		getOutConnector(0).setName(super.name + "."+ res.getString("connector_Output") +"#1");
	}


	/**
	* @return true if connector is added successfully
	*/
	public boolean addInConnector(Connector cadConnector)
	{
		// Always refuses, so the connectors stay as the constructor built them.
		return false;
	}
	
	
	public boolean addOutConnector(Connector cadConnector)
	{
		return false;
	}
	
	
	/**
	* @return true if connector is deleted successfully
	*/
	public boolean delInConnector(Connector conn)
	{	
		return false;
	}

	
	public boolean delOutConnector(Connector conn)
	{	
		return false;
	}
	
	
	/**
	INTERFACE
	connecting input connector #1 to the given connector
	*/
	public void setInputConn1(Connector cadConn)
	{
		try
		{
			// The old connection is cut first. Any exception is passed on to the caller, and a failed
			// connect leaves this input disconnected.
			getInConnector(0).disconnect();
			getInConnector(0).connect(cadConn);
		}
		catch(Exception e){ throw new IllegalStateException(e); }
	}

	
	/**
	INTERFACE
	connecting input connector #2 to the given connector
	*/
	public void setInputConn2(Connector cadConn)
	{
		try
		{
			getInConnector(1).disconnect();
			getInConnector(1).connect(cadConn);
		}
		catch(Exception e){ throw new IllegalStateException(e); }
	}


	/**
	INTERFACE
	connecting the output connector to the given connector
	*/
	public void setOutputConn(Connector cadConn)
	{
		try
		{
			// Same order and failure handling as the input setters.
			getOutConnector(0).disconnect();
			getOutConnector(0).connect(cadConn);
		}
		catch(Exception e){ throw new IllegalStateException(e); }
	}
		
	
	/**
	* @return 	value of this component
	*/	
	public int getValue()
	{
		return value; 
	}

	
	/**
	* @param	_value	to set value of this component
	*/	
	public void setValue(int _value)
	{
		// A plain stored int that stays 0 until set.
		value = _value;
	}
}
