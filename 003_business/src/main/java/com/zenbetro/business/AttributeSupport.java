/*
 * Keeps a set of name/value attributes as one string of "name=value" pairs joined by commas, for
 * example "a=1,b=2". The string is the only state: the setters store or rebuild it, and
 * addAttribute appends to it. Every read parses the string again into a new Properties object, so
 * reads always reflect the latest edit.
 */
package com.zenbetro.business;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

public class AttributeSupport
{
	public static final String NAME_VALUE_SEPARATOR = "=";
	public static final String PROPERTY_SEPARATOR = ",";

	private String attributes;

	public AttributeSupport()
	{
	}

	public AttributeSupport(String attribules)
	{
		setAttributeString(attribules);
	}

	public String getAttributeString()
	{
		return attributes;
	}

	public void setAttributeString(String attributes)
	{
		this.attributes = attributes;
	}

	public void setAttributes(Properties properties)
	{
		// A null or empty Properties clears the string to null rather than to an empty string.
		if (properties == null || properties.size() == 0)
		{
			setAttributeString(null);
			return;
		}

		String text = "";
		// Pairs come out in Properties iteration order, so the stored order need not match the
		// order of insertion.
		for (Iterator iter = properties.entrySet().iterator(); iter.hasNext();)
		{
			Map.Entry entry = (Map.Entry) iter.next();
			text += entry.getKey().toString() + NAME_VALUE_SEPARATOR + entry.getValue().toString();
			if (iter.hasNext())
				text += PROPERTY_SEPARATOR;
		}
		setAttributeString(text);
	}

	public Properties getAttributes()
	{
		Properties properties = new Properties();

		if (attributes != null)
		{
			StringTokenizer st = new StringTokenizer(attributes, PROPERTY_SEPARATOR);
			while (st.hasMoreTokens())
			{
				String text = st.nextToken();
				int index = text.indexOf(NAME_VALUE_SEPARATOR);
				// A token with no "=", or one that starts with "=", is skipped; for "x=1=2" the
				// name is "x" and the value is "1=2".
				if (index > 0)
				{
					String name = text.substring(0, index);
					String value = text.substring(index + 1, text.length());
					// If a name is repeated in the string, its last value wins, because
					// setProperty overwrites.
					properties.setProperty(name, value);
				}
			}
		}

		return properties;
	}

	public void addAttribute(String name, String value)
	{
		if (this.attributes == null)
			this.attributes = "";
		// No separator goes before the first pair, and a repeated name is appended rather than
		// replaced.
		if (this.attributes.length() > 0)
			this.attributes += PROPERTY_SEPARATOR;
		this.attributes += name + NAME_VALUE_SEPARATOR + value;
	}

	public String getAttribute(String name)
	{
		Properties props = getAttributes();
		return props.getProperty(name);
	}

	public String getAttribute(String name, String defaultValue)
	{
		Properties props = getAttributes();
		return props.getProperty(name, defaultValue);
	}
}
