/*
 * Holds an object's parameters as groups of properties, starting with a common group and a color
 * group whose display names come from a resource bundle. addProperty registers this list as each
 * property's change listener, and propertyChange re-fires those events from the list, so the
 * list's own listeners hear of changes to every property added that way; removeProperty
 * unregisters it. Most other methods merge two lists, walking one list's groups and properties by
 * position and matching them in the other by group name and property name.
 */
package com.zenbetro.params;

import com.zenbetro.params.objects.PColor;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * Holds the parameters of an object as a composite:
 * ParamsList - holds Groups - holds ParamsProperties - holds Value
 */
public class ParamsList extends AbstractHolder implements PropertyChangeListener
{	// resources for the group display names
	/**
	 * Loaded once when the class initializes; a missing bundle or key makes getBundle or getString
	 * throw MissingResourceException.
	 */
	static ResourceBundle res = ResourceBundle
			.getBundle("com.zenbetro.res.MvcRes");

	// contains the groups which include the ParamsProperties
	private ParamsMap groups = new ParamsMap();

	public static final String COMMON_GROUP_NAME = "COMMON";

	public static final String COLOR_GROUP_NAME = "COLORS";

	public ParamsList()
	{	addGroup(COMMON_GROUP_NAME, res.getString("Group_Common_Name"));
		
		addColorGroup();
	}

	/**
	 * Calling this() first means the common and color groups already exist, so re-adding them is
	 * skipped and they keep this list's display names. Every copied property becomes a plain
	 * Property holding the same value reference.
	 */
	public ParamsList(ParamsList source)
	{	this();
		
		for(int i=0;i<source.getGroupCount();i++)
		{	Group gc = source.getGroup(i);
			addGroup(gc.getName(),gc.getDisplayName());
			for(int j=0;j<gc.size();j++)
			{	addProperty(new Property(gc.get(j)),gc.getName());
			}
		}
	}
	
	public boolean hasChilds() { return true;}
	public Object[] getChildKeys() { return getGroupNames(); }
	public ParamsHolder getChild(Object key) { return (ParamsHolder)groups.get(key); }
	/**
	 * gr[i] and src.getGroup(i) name the same group because getGroupNames walks positions; groups
	 * this list lacks are ignored.
	 */
	public void copyFrom(ParamsHolder source) 
	{	if(source instanceof ParamsList)
		{	ParamsList src = (ParamsList)source;
			String[] gr = src.getGroupNames();
			for(int i=0;i<gr.length;i++)
			{	Group g = getGroup(gr[i]);
				if(g != null)
				{	g.clear();
					g.copyFrom(src.getGroup(i));
				}
			}
		}
	}
		

	/**
	 * addGroup sits in the inner loop, so a group is created here only if it holds at least one
	 * property; repeated calls do nothing once it exists.
	 */
	public void addParamsList(ParamsList pl)
	{	for(int i=0;i<pl.getGroupCount();i++)
		{	Group gr = pl.getGroup(i);
			for(int j=0;j<gr.size();j++)
			{	addGroup(gr.getName(),gr.getDisplayName());
				addProperty(new Property(gr.get(j)),gr.getName());
			}
		}
	}

	/**
	 * Only the first group registered under a name is kept; later ones with that name are silently
	 * ignored.
	 */
	public void addGroup(Group group) { if(!groups.containsKey(group.getName())) groups.put(group.getName(), group);}

	public void addGroup(String groupName, String displayName) { if(!groups.containsKey(groupName)) groups.put(groupName, new Group(groupName,displayName));}
	
	public void addColorGroup() {addGroup(COLOR_GROUP_NAME, res.getString("Group_Color_Name"));}
	
	public Group getGroup(int index) { return (Group)groups.get(index); }

	public Group getGroup(String group) {	return groups.containsKey(group)? (Group)groups.get(group):null; }
	
	/**
	 * Forwards a contained property's change through the inherited firePropertyChange.
	 */
	public void propertyChange(PropertyChangeEvent e)
	{ 	firePropertyChange(e.getPropertyName(), e.getOldValue(), e.getNewValue());}
	
	/**
	 * Returns false and registers nothing when p is null or the group is missing; groups are not
	 * created here.
	 */
	public boolean addProperty(ParamsProperty p, String group)
	{	if(p!=null && getGroup(group)!=null)
		{ 	getGroup(group).put(p);
			p.addPropertyChangeListener(this);
			return true;
		}
	
		return false;
	}

	public boolean addProperty(ParamsProperty p)
	{ 	return addProperty(p,COMMON_GROUP_NAME) ;}
	
	/**
	 * The color is stored as a PColor built from the RGB int, or as a null value when c is null.
	 * addColorGroup runs first so the add cannot fail for a missing group.
	 */
	public boolean addColor(String key, Color c, String displayName, String description)
	{	addColorGroup();
		Property colorp = new Property(key,(c!=null?new PColor(c.getRGB()):null),displayName,description);
		return addProperty(colorp,COLOR_GROUP_NAME);
	}
	
	public boolean addColor(String key, Color color)
	{	return addColor(key,color,null,null); }
	
	/**
	 * Any failure yields pink: a missing property (getValue on null), an unreadable one
	 * (AccessControlException), or a value that is not a Color (ClassCastException).
	 */
	public Color getColor(String key)
	{ 	try
		{ 	ParamsProperty p = getProperty(key,COLOR_GROUP_NAME);
			return (Color)p.getValue();
		}
		catch(Exception ex) {}
		
		return Color.pink;
	}

	public ParamsProperty getProperty(String key, String group)
	{	Group g = getGroup(group);
		return g!=null ? (ParamsProperty) g.get(key) : null;
	}

	public ParamsProperty getProperty(String key)
	{ 	return getProperty(key,COMMON_GROUP_NAME); }
		
	public int getGroupCount() { return groups.size(); }

	public String[] getGroupNames()
	{ 	String[] result = new String[groups.size()];
		for(int i=0 ; i<groups.size() ; i++)
			result[i]=getGroup(i).getName();
		return result;
	}

	public String[] getPropertyNames(String group)
	{ 	if(!groups.containsKey(group))
			return new String[] {};
				
		return getGroup(group).getPropertyNames();
	}
	
	/**
	 * Copies only properties the destination lacks in the same group, so a name the destination
	 * already has keeps the destination's property. If getCopy returns null, addProperty returns
	 * false and nothing is added.
	 */
	public void copyUniqueValuesTo(ParamsList destination)
	{	for(int i=0;i<groups.size();i++)
		{	Group g = getGroup(i);
			for(int j = 0;j<g.size();j++)
			{	ParamsProperty p = g.get(j);
				ParamsProperty d = destination.getProperty(p.getName(),g.getName());
				if(d==null)
				{	destination.addGroup(g.getName(),g.getDisplayName());
					destination.addProperty((ParamsProperty)getCopy(p),g.getName());
				}
			}
		}		
	}
	
	/**
	 * Only null descriptions and display names are filled, so values the destination already has
	 * always win.
	 */
	public void copyDisplayDataTo(ParamsList destination)
	{	for(int i=0;i<groups.size();i++)
		{	Group g = getGroup(i);
			for(int j = 0;j<g.size();j++)
			{	ParamsProperty p = g.get(j);
				ParamsProperty d = destination.getProperty(p.getName(),g.getName());
				
				if(d!=null)
				{	if(d.getDescription()==null)
						d.setDescription(p.getDescription());
					if(d.getDisplayName()==null)
						d.setDisplayName(p.getDisplayName());
				}
			}
		}		
	}
	
	/**
	 * Source attributes overwrite destination entries with the same key; keys only the destination
	 * has remain.
	 */
	public void copyAttributesTo(ParamsList destination)
	{	for(int i=0;i<groups.size();i++)
		{	Group g = getGroup(i);
			for(int j = 0;j<g.size();j++)
			{	ParamsProperty p = g.get(j);
				ParamsProperty d = destination.getProperty(p.getName(),g.getName());
				
				if(d!=null)
				{	Enumeration atr = p.attributeNames();
					while(atr.hasMoreElements())
					{	String key = (String)atr.nextElement();
						Object val = p.getAttribute(key);
						d.setAttribute(key,val);
					}
				}
			}
		}		
	
	}
	
	/**
	 * Walks backwards so removing an entry does not shift the indices still to be visited.
	 */
	public void removeEmptyParams()
	{	for(int i=0;i<groups.size();i++)
		{	Group g = getGroup(i);
			for(int j = g.size()-1;j>=0;j--)
			{	ParamsProperty p = g.get(j);
				if(p.accessValue()==null)
					g.remove(p.getName());
			}
		}		
	}

	/**
	 * pl only chooses which names to drop: a property is removed here when pl's property of that
	 * name has a null value, whatever this list's own value is.
	 */
	public void removeEmptyParams(ParamsList pl)
	{	for(int i=0;i<pl.getGroupCount();i++)
		{	Group g = pl.getGroup(i);
			for(int j = g.size()-1;j>=0;j--)
			{	ParamsProperty p = g.get(j);
				if(p.accessValue()==null)
					removeProperty(p.getName(),g.getName());
			}
		}		
	}
	
	/**
	 * Only WrapProperty entries from source are taken; if this list already has a property of that
	 * name, the wrapper receives its value, description and access flags. The wrapper object
	 * itself, not a copy, is then added under that name.
	 */
	public void attachExternalProperties(ParamsList source)
	{	for(int i=0;i<source.getGroupCount();i++)
		{	Group g = source.getGroup(i);
			if(getGroup(g.getName()) == null)
				addGroup(g.getName(),g.getDisplayName());
			for(int j=0;j<g.size();j++)
			{	if(g.get(j) instanceof WrapProperty)
				{	WrapProperty p = (WrapProperty)g.get(j);
					ParamsProperty defp = getGroup(g.getName()).get(p.getName());
					if(defp!=null)
					{	p.accessValue(defp.accessValue());
						p.setDescription(defp.getDescription());
						
						p.setEdit(defp.canEdit());
						p.setRead(defp.canRead());
						p.setWrite(defp.canWrite());
					}
					addProperty(p,g.getName());
				}
			}
		}		
	}

	/**
	 * When our property is a WrapProperty it takes the incoming value and access flags; otherwise
	 * the incoming property object itself is added to this list. Either way a change event is
	 * fired with a null old value.
	 */
	public void synchronize(ParamsList l)
	{	for(int i=0;i<l.getGroupCount();i++)
		{	Group g = l.getGroup(i);
			if(getGroup(g.getName()) == null)
				addGroup(g.getName(),g.getDisplayName());
			for(int j=0;j<g.size();j++)
			{	ParamsProperty newp = g.get(j);
				ParamsProperty ourp = getGroup(g.getName()).get(newp.getName());
						
				if(ourp!=null && ourp instanceof WrapProperty)
				{	WrapProperty p = (WrapProperty)ourp;
					p.accessValue(newp.accessValue());
					
					p.setEdit(newp.canEdit());
					p.setRead(newp.canRead());
					p.setWrite(newp.canWrite());
					
					p.firePropertyChange(p.name,null,p.accessValue());
				}
				else
				{	addProperty(newp,g.getName());
					newp.firePropertyChange(newp.getName(),null,newp.accessValue());
				}
			}
		}		
	}
	
	/**
	 * The listener is removed before the property leaves the group, so it no longer forwards
	 * events to this list; an unknown group does nothing.
	 */
	public void removeProperty(String key, String groupName)
	{ 	if(groups.containsKey(groupName))
		{	ParamsProperty p = getGroup(groupName).get(key);
			if(p!=null)
				p.removePropertyChangeListener(this);
			getGroup(groupName).remove(key);
		}
	}
	
	public void removeProperty(String key)
	{ 	removeProperty(key,COMMON_GROUP_NAME); 	}
	
	public void removeGroup(Group g)
	{	if(g==null)
			return;
	
		// iterate backwards since properties are removed while looping
		for(int i=g.size()-1;i>=0;i--)
			removeProperty(g.get(i).getName(),g.getName());
		
		groups.remove(g);
	}
	
	
	/**
	 * groups.clear() afterwards drops whatever groups remain in the map.
	 */
	public void clear()
	{	for(int i=0;i<groups.size();i++)
			removeGroup(getGroup(i));
		groups.clear();
	}

	/**
	 * Uses getValue, so a property whose read flag is off makes this throw, unlike Group.toString,
	 * which uses accessValue.
	 */
	public String toString()
	{	String r="ParamsList Params [";
		String gr[]=getGroupNames();
		for(int i=0;i<gr.length;i++)
		{	r+=(gr[i]+" {");
			Group g = getGroup(gr[i]);
			for(int j=0;j<g.size();j++)
			{	r+=(g.get(j).getName() + "=" + g.get(j).getValue() 
						+ ", ");
			}
			r+="}, ";
		}
		return r+"]";
	}

/**
 * Creates a general copy of an object using the public copy constructor of the
 * object's class.
 * @param src The object to copy
 */
public static Object getCopy(Object src)
{	try
	{	Constructor copyCons = src.getClass().getConstructor(src.getClass());
		// getConstructor looks for a public constructor whose single parameter type is exactly the
		// runtime class, as Property(Property) is for Property. On failure the error goes to
		// stderr and null is returned.
		return copyCons.newInstance(src);
	}
	catch(Exception ex)
	{	System.err.println("Error copying object of class: "+src.getClass().getName());
		System.err.println("Exception message: " +ex.getMessage());
		return null;
	}
}

}
