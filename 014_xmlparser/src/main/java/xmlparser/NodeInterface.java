/*
 * Declares what an object working on one XML document offers: moving to child and parent tags,
 * reading and changing the current tag's value, children, attributes and comments, and walking
 * child tags through first/next pairs.
 */
package xmlparser;

public interface NodeInterface
{
	public boolean		seekToSubTag(String TagName);
	public boolean		seekToSubTag(String TagName, int TagNumber);
	public boolean		seekToParentTag();
	public String		getValue();
	public String		getName();
	public boolean		addTag(String TagName);
	public boolean		addTagValue(String TagName, String TagValue);
	public boolean		setTagValue(String TagName, String TagValue);
	public boolean		removeTag(String TagName);
	public String		getAttribute(String Attribute);
	public boolean		setAttribute(String Attribute, String Value);
	public boolean		removeAttribute(String Attribute);
	public String		getFirstTagValue();
	public String		getTagValue(String TagName);
	public String		getTagValue(String TagName, int n);
	public String		getNextTagValue();
	public String		getFirstTagName();
	public String		getNextTagName();
	public boolean		addComment(String Comment);
}
