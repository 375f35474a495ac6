/*
 * Writes the CAD model tree and the graphic object tree into one XML document and reads them back;
 * it also stores and restores per-class parameter lists. Saving walks each tree depth first and
 * opens an Object or Link tag for each node. It writes the node's data as encoded tag values and
 * then its children, so the XML nesting follows the tree. Loading clears both managers, then
 * rebuilds model objects from the Model section before graphic objects from the Graphic section,
 * and each graphic object finds its model object through the saved modelID. All helpers share the
 * xmlNode cursor. On the normal path each seek into a child tag is paired with seekToParentTag, so
 * a helper ends where it started.
 */
package com.zenbetro.cad.swing;

import com.zenbetro.cad.CADObject;
import com.zenbetro.cad.CADObjectFactory;
import com.zenbetro.cad.CADObjectManager;
import com.zenbetro.cad.FactoryManager;
import com.zenbetro.cad.GraphicsFactory;
import com.zenbetro.cad.data.CADData;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.ParamsManager;
import com.zenbetro.params.ParamsProperty;
import com.zenbetro.params.Property;
import com.zenbetro.tools.Filter;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import xmlparser.NodeShell;
import xmlparser.XMLServer;

/**
 * Relies on the inherited manager for the factory name, the graphic tree and the active pane.
 */
public class SCADSaverXML  extends SCADSaver
{
/**
 * The same string is passed to CreateNewDocument, NodeShell, SaveDocument and CloseDocument, so it
 * names one open document for a whole save or load.
 */
protected String fileName;
/**
 * The current tag position that every helper adds to, reads from and seeks relative to.
 */
protected NodeShell xmlNode;

	public SCADSaverXML(SGraphicsManager m)
	{
		super(m);
	}

	
	/**
	 * An early false from either tree helper returns before SaveDocument or CloseDocument runs;
	 * only a failed SaveDocument closes the document before returning false.
	 */
	public boolean SaveCADObjects(Object fileName)
	{
		CADObjectFactory cadF=FactoryManager.getInstance().getCADFactory(manager.getFactory());
		DefaultMutableTreeNode modelRoot = cadF.getCADManager().getTreeRoot();
		DefaultMutableTreeNode graphicRoot = manager.getGraphObjectsTree(null,null);
		this.fileName=fileName.toString();
		XMLServer xmlS = XMLServer.GetXMLServer();
		
		xmlS.CreateNewDocument(this.fileName,"CAD");
		
		xmlNode=new NodeShell(this.fileName);
				
				
		// Model is written before Graphic because loading needs the model objects rebuilt before
		// graphic tags can look them up by modelID.
		xmlNode.addTag("Model");
		xmlNode.seekToSubTag("Model",0);
		
		if(! saveModelObjectsXML(modelRoot))
			return false;
		
		// Back to the CAD root so that Graphic is added beside Model rather than inside it.
		xmlNode.seekToParentTag();
		
		xmlNode.addTag("Graphic");
		xmlNode.seekToSubTag("Graphic",0);
		
				
		if(! saveGraphicObjectsXML(graphicRoot))
			return false;
		
		
		xmlNode.seekToParentTag();
		if(!xmlNode.SaveDocument(this.fileName))
		{
			xmlS.CloseDocument(this.fileName);
			return false;
		}
		
		return xmlS.CloseDocument(this.fileName);
		
	}

	/**
	 * Writes one model node inside its own tag, then all its descendants depth first. A type
	 * starting with Link gets a Link tag and any other type gets an Object tag, with the type as
	 * an attribute. For a root with children A and B the result is Object(root fields, Object(A
	 * fields), Object(B fields)).
	 */
	protected boolean saveModelObjectsXML(DefaultMutableTreeNode root)
	{
	CADObject obj=(CADObject)root.getUserObject();
	
		if(obj.getType().startsWith("Link"))
		{
			xmlNode.addTag("Link");
			xmlNode.seekToSubTag("Link",0);
			
		}
		else
		{
			xmlNode.addTag("Object");
			xmlNode.seekToSubTag("Object",0);
		}
		
		xmlNode.setAttribute("type",obj.getType());
		
		CADData modelData=obj.getData(null);		
		// Tag order follows the map's key order; loadParams rebuilds a map, so the order does not
		// matter when reading back.
		Map params=modelData.toStringMap();
		Object keys[]=params.keySet().toArray();
		Filter f=new Filter();	
		for(int i=0;i<keys.length;i++)
		{
			// Values are read back through Filter.decode in loadParams.
			xmlNode.addTagValue(keys[i].toString(),f.code(params.get(keys[i]).toString()));
		}
				
		// Children are written inside this node's tag before the final seekToParentTag, which
		// keeps the XML nesting equal to the tree.
		int C=root.getChildCount();
		for(int i=0;i<C;i++)
		{
			if(!this.saveModelObjectsXML((DefaultMutableTreeNode)root.getChildAt(i)))
				return false;
		}
		
		xmlNode.seekToParentTag();
		return true;
	}


	/**
	 * Uses the same layout as saveModelObjectsXML, but the tag kind and type come from the node's
	 * CAD object. It adds a modelID tag and a ParamsList tag with the node's parameter groups,
	 * both written before the child nodes.
	 */
	protected boolean saveGraphicObjectsXML(DefaultMutableTreeNode root)
	{
	SGraphicsObject obj=(SGraphicsObject)root.getUserObject();
	
		if(obj.getCADObject().getType().startsWith("Link"))
		{
			xmlNode.addTag("Link");
			xmlNode.seekToSubTag("Link",0);
		
		}
		else
		{
			xmlNode.addTag("Object");
			xmlNode.seekToSubTag("Object",0);
		}
		
		xmlNode.setAttribute("type",obj.getCADObject().getType());
		
		CADData graphData=obj.getData(null);		
		Map params=graphData.toStringMap();
		Object keys[]=params.keySet().toArray();
		Filter f=new Filter();	
		for(int i=0;i<keys.length;i++)
		{
			xmlNode.addTagValue(keys[i].toString(),f.code(params.get(keys[i]).toString()));
		}
		
		// loadGraphicObjectXML parses this ID to find the model object, so the model section must
		// already be loaded.
		xmlNode.addTagValue("modelID",Long.toString(obj.getCADObject().getID()));
		
		xmlNode.addTag("ParamsList");
		xmlNode.seekToSubTag("ParamsList",0);
		ParamsList pl=obj.getParams();
		saveParamsList(pl);
		xmlNode.seekToParentTag();
		
		int C=root.getChildCount();
		for(int i=0;i<C;i++)
		{
			if(!this.saveGraphicObjectsXML((DefaultMutableTreeNode)root.getChildAt(i)))
				return false;
		}
		
		xmlNode.seekToParentTag();
		return true;
	}

	
	/**
	 * Checks that both Graphic and Model exist before clearing anything, so a file missing either
	 * returns false and leaves the current objects in place.
	 */
	public boolean LoadCADObjects(Object fileName) throws Exception
	{
		this.fileName=fileName.toString();
		CADObjectFactory cadF=FactoryManager.getInstance().getCADFactory(manager.getFactory());
		CADObjectManager objMgr=cadF.getCADManager();
		
		
		XMLServer xmlS = XMLServer.GetXMLServer();
				
		xmlNode=new NodeShell(this.fileName, "CAD");
		
		xmlNode.seekToMainTag();
		
		if(!xmlNode.seekToSubTag("Graphic"))
		{
			xmlS.CloseDocument(this.fileName);
			return false;
		}
		// Graphic is only checked for here; the cursor returns to the root before Model is sought.
		xmlNode.seekToParentTag();
		
		if(!xmlNode.seekToSubTag("Model"))
		{
			xmlS.CloseDocument(this.fileName);
			return false;
		}
		
		// Both managers are emptied only after both sections were found.
		manager.clearManager();
		objMgr.clearManager();
		
		if(!loadModelObjectXML())
		{
			xmlS.CloseDocument(this.fileName);
			return false;
		}
		
		
		// From Model back to the CAD root, so Graphic is sought as its sibling.
		xmlNode.seekToParentTag();
		
		if(!xmlNode.seekToSubTag("Graphic"))
		{
			xmlS.CloseDocument(this.fileName);
			return false;
		}
		
		if(!loadGraphicObjectXML())
		{
			xmlS.CloseDocument(this.fileName);
			return false;
		}
		
		xmlNode.seekToParentTag();
		
		return xmlS.CloseDocument(this.fileName);
			
	}
	
	/**
	 * For each Object child it instantiates the saved type, fills a new data model of that type
	 * from the saved values, and recurses into the tag. Link children are handled the same way but
	 * without recursing. An unknown type or any exception prints the trace and returns false, and
	 * LoadCADObjects reports that as a failed load.
	 */
	protected boolean loadModelObjectXML()
	{
	String type=null;
	Map params=null;
	CADObjectFactory cadF=FactoryManager.getInstance().getCADFactory(manager.getFactory());
	
		// The count is taken at the current level before any seek, so it bounds the Object tags of
		// this level only.
		int objNum=xmlNode.countTags("Object");
		for(int i=0;i<objNum;i++)
		{
			xmlNode.seekToSubTag("Object",i);
			
			type=xmlNode.getAttribute("type");
			CADObject obj=null;
			
			try
			{
				obj=cadF.instantiate(type);
				if(obj==null)
					throw new Exception("Unknown type");
					
				params=loadParams();
				
				CADData modelData=cadF.instDataModel(type);
				modelData.fromStringMap(params);
				obj.setData(modelData);
				
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				return false;
			}
			
			// The recursion reads the tags nested inside this Object before the cursor goes back
			// up.
			if(!loadModelObjectXML())
				return false;
			xmlNode.seekToParentTag();
		}
		
		// Link tags are read without recursion, so nothing nested inside a Link is restored here.
		objNum=xmlNode.countTags("Link");
		for(int i=0;i<objNum;i++)
		{
			xmlNode.seekToSubTag("Link",i);
			
			type=xmlNode.getAttribute("type");
			CADObject obj=null;
			
			try
			{
				obj=cadF.instantiate(type);
				if(obj==null)
					throw new Exception("Unknown type");
					
				params=loadParams();
				
				CADData modelData=cadF.instDataModel(type);
				modelData.fromStringMap(params);
				obj.setData(modelData);
				
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				return false;
			}
			
			xmlNode.seekToParentTag();
		}
		
		return true;
	}
	
/**
 * Each Object or Link tag's modelID is parsed and looked up in the model manager. When a model
 * object is found, a graphic object is created for it, attached to the manager, and given data of
 * the model's type and the saved parameter list. A missing or unknown ID is skipped: exceptions
 * are only printed, and the method returns true.
 */
protected boolean loadGraphicObjectXML()
	{
	Map params=null;
	CADObjectFactory cadF=FactoryManager.getInstance().getCADFactory(manager.getFactory());
	GraphicsFactory swingF=FactoryManager.getInstance().getGraphFactory(manager.getFactory());	
	CADObject obj=null;
	CADObjectManager objMgr=cadF.getCADManager();
	SGraphicsObject sgObj=null;
	
		int objNum=xmlNode.countTags("Object");
		for(int i=0;i<objNum;i++)
		{
			xmlNode.seekToSubTag("Object",i);
			
			// The active pane is recorded before this tag and its children load. If it changed
			// afterwards, an OPEN_CONTAINER event for the earlier pane's container is posted.
			SGraphicsContentPane pane=manager.getActivePane();
			try
			{
				String id=xmlNode.getTagValue("modelID");
				long objID=Long.parseLong(id);
				
				obj=objMgr.getCADObject(objID);
				
				if(obj!=null)
				{
					sgObj=(SGraphicsObject) swingF.instantiate(obj);
					sgObj.setManager(manager);
					params=loadParams();
					CADData graphData=swingF.instDataGraphic(obj.getType());
					
					graphData.fromStringMap(params);
					sgObj.setData(graphData);
					
					xmlNode.seekToSubTag("ParamsList",0);
					ParamsList pl=loadParamsList();
					ParamsList oldPL=sgObj.getParams();
					// Attributes from the freshly created object's own list are copied onto the
					// loaded list before it replaces them; the Link branch sets the loaded list
					// without this step.
					oldPL.copyAttributesTo(pl);
					sgObj.setParams(pl);
					xmlNode.seekToParentTag();
				}
								
				
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
						
			// Children are loaded even when this tag's model object was not found, and their
			// result is ignored.
			loadGraphicObjectXML();
			
		if(pane!=null&&pane!=manager.getActivePane())
		{
			manager.postMessage(new SGEvent(SGEvent.OPEN_CONTAINER,pane.getContainer()));
		}
		xmlNode.seekToParentTag();
		}
		
		objNum=xmlNode.countTags("Link");
		for(int i=0;i<objNum;i++)
		{
			xmlNode.seekToSubTag("Link",i);
			SGraphicsContentPane pane=manager.getActivePane();			
			try
			{
				String id=xmlNode.getTagValue("modelID");
				long objID=Long.parseLong(id);
				
				obj=objMgr.getCADObject(objID);
				
				if(obj!=null)
				{
					sgObj=(SGraphicsObject) swingF.instantiate(obj);
					sgObj.setManager(manager);
					params=loadParams();
					CADData graphData=swingF.instDataGraphic(obj.getType());
					graphData.fromStringMap(params);
					sgObj.setData(graphData);
					
					xmlNode.seekToSubTag("ParamsList",0);
					ParamsList pl=loadParamsList();
					sgObj.setParams(pl);
					xmlNode.seekToParentTag();
				}
												
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
		if(pane!=null&&pane!=manager.getActivePane())
		{
			manager.postMessage(new SGEvent(SGEvent.OPEN_CONTAINER,pane.getContainer()));
		}
			
			xmlNode.seekToParentTag();
		}
		
		return true;
	}



	/**
	 * Maps every child tag of the current position from name to decoded value; a tag without a
	 * value maps to an empty string, so fromStringMap only receives Strings.
	 */
	private Map loadParams()
	{
	Filter f=new Filter();
	String tag=null;
	String val=null;
	
		Map params=new HashMap();
		for ( tag=xmlNode.getFirstTagName() ; tag!=null ;tag=xmlNode.getNextTagName() )
		{
			val=xmlNode.getTagValue(tag);
			if(val!=null)
			{
				String deVal=f.decode(val);
				params.put(tag,deVal);
			}
			else
				params.put(tag,"");
		}
		
		return params;	
	}
  /**
   * Saves the class parameters of the CAD classes to an XML file.
   */
  public boolean SaveCADParams(String source)
  {
  String className;
		fileName=source;
						
		XMLServer xmlS = XMLServer.GetXMLServer();
				
		xmlS.CreateNewDocument(fileName,"CAD");
		
		xmlNode=new NodeShell(fileName);
				
		
		xmlNode.addTag("Types");
		xmlNode.seekToSubTag("Types",0);
		
		
		// Writes one class tag per class name known to ParamsManager, holding the name and that
		// class's own parameter groups.
		ParamsManager pm=ParamsManager.instance();
		
        Object[] aC=pm.getClasses().toArray();
		
		for(int i=0;i<aC.length;i++)
		{
			className=(String)aC[i];
			
			xmlNode.addTag("class");
			xmlNode.seekToSubTag("class",0);
			
			xmlNode.addTagValue("name",className);
			
			try
			{
				// A failure for one class is printed and leaves its class tag holding only the
				// name; the loop continues.
				ParamsList pl=pm.getClassSpecificParams(className);
				saveParamsList(pl);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			xmlNode.seekToParentTag();
		}
		
		// The result of SaveDocument is not checked; the return value comes from CloseDocument.
		xmlNode.SaveDocument(fileName);
		
		return xmlS.CloseDocument(fileName);
		
  }
  
  /**
   * Writes each group as a group tag with name and displayName, containing one property tag for
   * each property that can be both read and saved. A property tag holds the name, three true/false
   * flags and an object tag with the value's class name and encoded text; a null value is written
   * as two empty strings. loadParamsList reads this layout. Returns true on every path.
   */
  private boolean saveParamsList(ParamsList pl)
	{
	Filter f=new Filter();
	
		String[] gNames=pl.getGroupNames();
		for(int i=0;i<gNames.length;i++)
		{
			xmlNode.addTag("group");
			xmlNode.seekToSubTag("group",0);
			
			xmlNode.addTagValue("name",gNames[i]);
			xmlNode.addTagValue("displayName",pl.getGroup(gNames[i]).getDisplayName());
			String[] pNames=pl.getPropertyNames(gNames[i]);
			for(int j=0;j<pNames.length;j++)
			{
			ParamsProperty pr=pl.getProperty(pNames[j],gNames[i]);
			
			if(pr.canRead()&&pr.canSave())	
			{
				xmlNode.addTag("property");
				xmlNode.seekToSubTag("property",0);
				
				xmlNode.addTagValue("name",pr.getName());
				
				// canRead is always true here because of the enclosing check, but the tag is still
				// written because loadParamsList reads it.
				boolean bVal=pr.canRead();
				if(bVal)
					xmlNode.addTagValue("canRead","true");
				else
					xmlNode.addTagValue("canRead","false");	
					
					bVal=pr.canWrite();
				if(bVal)
					xmlNode.addTagValue("canWrite","true");
				else
					xmlNode.addTagValue("canWrite","false");	
					
					bVal=pr.canEdit();
				if(bVal)
					xmlNode.addTagValue("canEdit","true");
				else
					xmlNode.addTagValue("canEdit","false");	
					
				try
				{	
					xmlNode.addTag("object");
					xmlNode.seekToSubTag("object",0);
					
					
					if(pr.getValue()==null)
					{
							xmlNode.addTagValue("class","");
							xmlNode.addTagValue("value","");
					}
					else
					{						
						
						// loadParamsList rebuilds the value by passing the decoded text to this
						// class's one-String constructor.
						xmlNode.addTagValue("class",pr.getValue().getClass().getName());
						xmlNode.addTagValue("value",f.code(pr.getValue().toString()));
					}
								
					xmlNode.seekToParentTag();
					
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				
				xmlNode.seekToParentTag();
			}
			}
			xmlNode.seekToParentTag();
		}
		
		
		
		return true;	
	}
	/**
	 *	Loads class parameter values from an XML file into the params manager.
	 */
	public boolean LoadCADParams(String source)
	{
	String className;
		fileName=source;
						
		XMLServer xmlS = XMLServer.GetXMLServer();
				
		
		
		xmlNode=new NodeShell(fileName, "CAD");
		
		xmlNode.seekToMainTag();
		
		// A file without Types returns false before the params manager is touched and without
		// closing the document.
		if(!xmlNode.seekToSubTag("Types"))
			return false;
		
		ParamsManager pm=ParamsManager.instance();
		
		// Class tags are visited from index 1 until the seek fails.
		int i=1;
		while(xmlNode.seekToSubTag("class",i))
		{			
			className=xmlNode.getTagValue("name");
			
			ParamsList PL=loadParamsList();
			try
			{
				ParamsList oldPL=pm.getClassParams(className);
				// The loaded list takes display data from the current list and is then registered
				// for the class named in the file. If that name cannot be loaded, the class is
				// skipped with a printed trace.
				oldPL.copyDisplayDataTo(PL);
				pm.addClassInfo(Class.forName(className),PL);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			xmlNode.seekToParentTag();
			i++;
		}
		
		return xmlS.CloseDocument(fileName);
	}
	/**
	 * Caches the String class used as the single parameter type of value constructors; class$
	 * fills it on first use.
	 */
	static Class class$0;
	/** The classes of the property values that the CAD objects hold; each is built from its saved text. */
	static final List VALUE_CLASSES=Arrays.asList(new String[]{"java.lang.String","java.lang.Boolean","java.lang.Integer",
		"java.lang.Float","com.zenbetro.params.objects.PColor","com.zenbetro.params.objects.PImageIcon"});
	/**
	 * Builds a ParamsList from the group tags under the current position, reading what
	 * saveParamsList wrote. A flag is true only when its tag text equals true. When both class and
	 * value tags are missing the value is null; otherwise the decoded text goes to the listed
	 * class's String constructor. A property whose value cannot be built is printed and left out,
	 * while its group stays.
	 */
	private ParamsList loadParamsList()
	{
	  Filter f=new Filter();
	  	
		ParamsList pl=new ParamsList();
		int i=1;
		while(xmlNode.seekToSubTag("group",i))
		{
			String groupName=xmlNode.getTagValue("name");
			String groupDesc=xmlNode.getTagValue("displayName");
			pl.addGroup(groupName,groupDesc);
			int j=1;
			while(xmlNode.seekToSubTag("property",j))
			{						
				String name=xmlNode.getTagValue("name");
				if(name==null)
					name="";
				
				boolean canRead=false;
				if (xmlNode.getTagValue("canRead").equals("true")) canRead=true;
				
				boolean canWrite=false;
				if (xmlNode.getTagValue("canWrite").equals("true")) canWrite=true;
				
				boolean canEdit=false;
				if (xmlNode.getTagValue("canEdit").equals("true")) canEdit=true;
				
				if(xmlNode.seekToSubTag("object",0))
				{
					try
					{									
						String className=xmlNode.getTagValue("class");								
						String objVal=xmlNode.getTagValue("value");
						if(objVal==null&&className==null)
							pl.addProperty(new Property(name, null,null, null, canEdit,canRead,canWrite),groupName);
						else
						{					
					
							// A class with no value text is built from the empty string; for
							// example, java.lang.String gives an empty String.
							if(objVal==null)
								objVal=new String("");
							
							objVal=f.decode(objVal);		
							
							// Only names in VALUE_CLASSES pass. Any other name, including a null
							// class that has a value, is rejected before Class.forName.
							if(!VALUE_CLASSES.contains(className))
								throw new ClassNotFoundException(className+" is not a property value class");
							Class c=Class.forName(className);
							// Looks up the public constructor that takes one String; for example,
							// java.lang.Integer with text 42 yields the Integer 42.
							Constructor cn = c.getConstructor(new Class[]{class$0 ==null ? (class$0 = 
					class$("java.lang.String")) : class$0});
							Object obj= cn.newInstance(objVal);
							pl.addProperty(new Property(name, obj,null, null, canEdit,canRead,canWrite),groupName);
				
						}
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
					// Leaves the object tag; the next seekToParentTag leaves the property tag.
					xmlNode.seekToParentTag();
				}
				xmlNode.seekToParentTag();
				j++;
			}
		xmlNode.seekToParentTag();
		i++;
			
			
		}
				
		return pl;
	}
  /**
   * Loads a class by name and turns a missing class into NoClassDefFoundError, an unchecked error,
   * so callers need no checked-exception handling.
   */
  static Class class$(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException classNotFoundException) {
      throw new NoClassDefFoundError(classNotFoundException.getMessage());
    }
  }
}
