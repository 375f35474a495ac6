/*
 * A named collection of ParamsProperty objects, looked up by property name or by position, with a
 * visibility flag that starts true. The copy constructor deep-copies each property through
 * ParamsList.getCopy. copyFrom changes only the properties this group already holds under the same
 * names, then takes the source's name, display name and visibility.
 */
package com.zenbetro.params;

public class Group extends AbstractHolder {
	private String name;
	private String displayName;

	private ParamsMap params;
	
	private boolean isVisible;
	
	public Group(String groupname, String displayName)
	{	super();
		name = groupname;
		this.displayName=displayName;
		isVisible = true;
		
		params=new ParamsMap();
	}
	
	/**
	 * The source's visibility is not copied; it stays true from the two-argument constructor.
	 */
	public Group(Group source)
	{	this(source.getName(),source.getDisplayName());
		
		for(int i=0;i<source.size();i++)
			put((ParamsProperty)ParamsList.getCopy(source.get(i)));
	}
	
	/**
	 * The map key is p.getName(), so a property's name must be set before it is put here.
	 */
	public void put(ParamsProperty p)
	{ 	params.put(p.getName(),p);}

	public ParamsProperty get(String name) { return (ParamsProperty) params.get(name); }

	public ParamsProperty get(int index) { return (ParamsProperty) params.get(index);}
	
	public void clear() { params.clear();}

	public void remove(String name) {params.remove(name);}

	public int size() { return params.size(); }

	public String getName() { return name; }
	
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName=displayName; }

	public boolean isVisible() { return isVisible; }
	public void setVisible(boolean visible) { isVisible = visible;}

	/**
	 * Names come out in positional order, so result[i] is the name of get(i).
	 */
	public String[] getPropertyNames()
	{ 	String[] result = new String[params.size()];
		for(int i=0 ; i<params.size() ; i++)
			result[i]=get(i).getName();
		return result;
	}

	public String toString()
	{	String r="Group #"+name+"# properties [";
		for(int j=0;j<size();j++)
		{	r+=get(j).getName() + "=" + 
				(get(j).accessValue()!=null?
					get(j).accessValue().toString():"NULL") +  ", ";
		}
		return r+"]";
	}

	
	public boolean hasChilds() { return true; }

	public Object[] getChildKeys()
	{	return getPropertyNames();}

	public ParamsHolder getChild(Object key)
	{ 	return (ParamsHolder)params.get(key); }

	/**
	 * pNames[i] and src.get(i) refer to the same property because getPropertyNames walks
	 * positions; source properties with no match here are skipped, and properties only this group
	 * has are left unchanged.
	 */
	public void copyFrom(ParamsHolder source)
	{	if(source instanceof Group)
		{	Group src = (Group)source;
			
			// copy all the property values from source.
			String[] pNames = src.getPropertyNames();
			for(int i=0;i<src.size();i++)
			{	ParamsProperty p = get(pNames[i]);
				if(p!=null)
					p.copyFrom(src.get(i));
			}
			
			// copy the rest of the group's data.
			name=src.name;
			displayName=src.displayName;
			isVisible=src.isVisible;
		}
	}
	
}
