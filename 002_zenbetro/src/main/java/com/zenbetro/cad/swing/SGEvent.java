package com.zenbetro.cad.swing;

import java.util.ArrayList;

/**
 * Message passed through postMessage. Its type selects the meaning, and custom parameters keep the
 * order in which they were added.
 */
public class SGEvent {

	/**
	 * Type constants
	 */
	public static final int TOOL_CHANGE 		= 1;	//change tool to general pointer tool
	public static final int MOVE_NOTIFY 		= 2;
	public static final int DELETE_NOTIFY 	= 3;	//a linked object was deleted
	public static final int DELETE_OBJECT 	= 4;	//delete object from model
	public static final int OPEN_CONTAINER	= 5;	//open container and create subpane
	public static final int UPDATE_CONTAINER	= 6;	//repaint within subpane
	public static final int CLOSE_CONTAINER	= 7;	//close container and remove subpane
	
	private int type;
	private int param;
	private SGraphicsObject sender;

	private ArrayList customParams;

	/**
	 * Type is one of the constants 1-7 above. The shorter constructors set param to 0.
	 */
	public SGEvent(int type, int param, SGraphicsObject sender){
		this.type = type;
		this.param = param;
		this.sender = sender;

		customParams = new ArrayList();
	}

	public SGEvent(int type, SGraphicsObject sender){
		this(type, 0, sender);
	}

	public SGEvent(int type, SGraphicsObject sender, Object customParam){
		this(type, 0, sender);
		addCustomParam(customParam);
	}

	public int getType(){ return type; }

	public SGraphicsObject getSender(){ return sender; }

	public int getParam(){ return param; }

	public int getCustomParamCount(){ return customParams.size(); }
	public Object getCustomParam(int i){ return customParams.get(i); }


	public void addCustomParam(Object obj){ customParams.add(obj); }

	/**
	 * Needs a sender with a CAD object; a null sender fails here.
	 */
	public String toString(){ //override toString for debug target
		return new StringBuffer("SEvent {type=").append(type).
			append(", param=").append(param).append(", sender=").append(sender.getCADObject().getName()).
			append("}").toString();
	}
}
