package com.zenbetro.business;

import java.io.Serializable;
import java.util.Properties;

/**
  *	This defines a link from one task to another.
  */
public class TaskLink implements Serializable {

    private Task target;
    private Task source;
    private boolean isOn;
    private AttributeSupport attributeSupport = new AttributeSupport();


    /**
      *	Creates a new <code>TaskLink</code> to the given target task.
      *
      *	@param target			Non-<code>null</code> target task for
      *						this link.
      */
    public TaskLink(Task target) {
        this(target, null);
    }

    /**
      *	Creates a new <code>TaskLink</code> to the given target task
      *	and type.
      *
      *	@param target			Non-<code>null</code> target task
      *						for this link.
      *	@param type			Type-String of this link.
      **/
    public TaskLink(Task target, String type) {
        if (target == null)
            throw new IllegalArgumentException("Target is null.");

        // The target is checked here and never reassigned, so equals and hashCode use it without a
        // null check.
        this.target = target;
        setType(type);
        setOn(true);
    }

    /**
      *	Returns the target task of the link.
      *
      *	@return				The non-<code>null</code> target task of the link.
      **/
    public Task getTarget() {
        return target;
    }

    /**
      *	Sets the source task of the link.
      *
      *	@param source			The source task of the link, or <code>null</code>.
      **/
    public void setSource(Task source) {
        // The source takes part in equals and hashCode, so setting it changes which links this one
        // matches. Task.addLink and Task.removeLinkAt order their steps around this.
        this.source = source;
    }

    /**
      *	Returns the source task of the link.
      *
      *	@return				The source task of the link, or <code>null</code>.
      **/
    public Task getSource() {
        return source;
    }

    /**
      *	Deactivates/activates this task link.
      *	A deactivated link should not be traversed.
      *
      *	@param on				enables (on=<code>true</code>)/deactivates
      *						(on=<code>false</code>) the link.
      **/
    public void setOn(boolean on) {
        isOn = on;
    }

    /**
      *	Returns if the link is enabled.
      * A deactivated link should not be traversed.
      *
      *	@return				<code>true</code> when link is enabled.
      *						<code>false</code> otherwise.
      **/
    public boolean isOn() {
        return isOn;
    }

    /**
      *	Sets the type of this task link.
      *
      *	@param type			Type-String of this link.
      **/
    public void setType(String type) {
        attributeSupport.setAttributeString(type);
    }

    /**
      *	Returns the type of this task link.
      *
      *	@return				Type-String of this link.
      **/
    public String getType() {
        return attributeSupport.getAttributeString();
    }

    /**
      *	Returns the properties of this task link.
      *
      *	@return				Type-attributes of this link.
      **/
    public Properties getTypeAttributes() {
        return attributeSupport.getAttributes();
    }

    /**
      *	Sets the properties of this task link.
      *
      *	@param attributes		Type-attributes of this link.
      **/
    public void setTypeAttributes(Properties attributes) {
        attributeSupport.setAttributes(attributes);
    }

    /**
      *	Adds a single property to the task link.
      *
      *	@param key			non-<code>null</code> key to the property
      *	@param value			non-<code>null</code> value of the property
      **/
    public void addTypeAttribute(String key, String value) {
        attributeSupport.addAttribute(key, value);
    }


    /**
      *	Determins if two links are identical.
      *	This is the case if both have the same target
      *	and source.
      **/
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof TaskLink)) return false;

        TaskLink that = (TaskLink)object;
        // Two links with null sources are equal when their targets are equal. A null source never
        // equals a set one. The on/off state, type and attributes play no part.
        if (this.source != null) {
            if (!this.source.equals(that.source)) return false;
        } else {
            if (that.source != null) return false;
        }
        return this.target.equals(that.target);
    }

    /**
      *	Returns the hashcode of the link.
      **/
    public int hashCode() {
        // Consistent with equals: a null source adds 0, so equal links hash alike.
        return target.hashCode()
                + (source == null
                    ? 0
                    : source.hashCode()
                );
    }

    /**
      *	Returns the link as a string.
      **/
    public String toString() {
        return new StringBuffer("TaskLink source= ").append(source)
                                                    .append("target= ")
                                                    .append(target)
                                                    .toString();
    }

}
