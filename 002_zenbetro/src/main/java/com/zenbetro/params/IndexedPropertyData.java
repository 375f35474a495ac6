package com.zenbetro.params;

/**
 * Plain public-field record; the constructor stores all four arguments unchanged.
 */
public class IndexedPropertyData
{	public long ID;

	public int index; // the index in the group

	public String Name; // the original name

	public String displayName; // the display name to use in the GUI

	public IndexedPropertyData(long ID, int index, String Name,
			String displayName)
	{	this.ID = ID;
		this.index = index;
		this.Name = Name;
		this.displayName = displayName;
	}
}
