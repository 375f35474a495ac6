package com.zenbetro.business;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * A task in a tree of parent and children that also keeps outgoing links and incoming back links.
 * Identity is the id alone, so equals, hashCode, the duplicate checks and every indexOf lookup go
 * by id. The four lists are created lazily, and every count method treats a missing list as empty.
 * Every change except setId and setRealized is announced to property listeners under the constants
 * below.
 */
public class Task implements Serializable {

    public static final String NAME
        = "com.zenbetro.business.task.name";
    public static final String TYPE
        = "com.zenbetro.business.task.type";
    public static final String PLANNED_START
        = "com.zenbetro.business.task.planned.start";
    public static final String PLANNED_END
        = "com.zenbetro.business.task.planned.end";
    public static final String START
        = "com.zenbetro.business.task.start";
    public static final String END
        = "com.zenbetro.business.task.end";
    public static final String PARENT
        = "com.zenbetro.business.task.parent";
    public static final String CHILD
        = "com.zenbetro.business.task.child";
    public static final String CHILD_ADDED
        = "com.zenbetro.business.task.child.added";
    public static final String CHILD_REMOVED
        = "com.zenbetro.business.task.child.removed";

    public static final String LINK
        = "com.zenbetro.business.task.link";
    public static final String LINK_ADDED
        = "com.zenbetro.business.task.link.added";
    public static final String LINK_REMOVED
        = "com.zenbetro.business.task.link.removed";

    public static final String BACK_LINK
        = "com.zenbetro.business.task.backlink";
    public static final String BACK_LINK_ADDED
        = "com.zenbetro.business.task.backlink.added";
    public static final String BACK_LINK_REMOVED
        = "com.zenbetro.business.task.backlink.removed";

    public static final String PARAMETER
        = "com.zenbetro.business.task.parameter";
    public static final String PARAMETER_ADDED
        = "com.zenbetro.business.task.parameter.added";
    public static final String PARAMETER_REMOVED
        = "com.zenbetro.business.task.parameter.removed";

    public static final String ON
        = "com.zenbetro.business.task.on";
    public static final String TOOL_TIP
        = "com.zenbetro.business.task.tooltip";

    private String id;
    private String name;
    private String type;
    private Date plannedStart;
    private Date plannedEnd;
    private Date start;
    private Date end;
    private Task parent;
    private ArrayList children;
    private ArrayList links;
    private ArrayList backLinks;
    private ArrayList parameters;
    private boolean realized;
    private boolean isOn;
    private String toolTip;

    /**
     * Set at field initialization, which runs before the constructor body, so the setters called
     * from the constructor already fire events, with no listeners registered yet. It is transient,
     * so it is not written out with the task.
     */
    private transient PropertyChangeSupport propertyChangeListeners
        = new PropertyChangeSupport(this);

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        propertyChangeListeners = new PropertyChangeSupport(this);
    }


    /**
     *	Creates a new task with the default type.
     **/
    public Task(String name) {
        // The name doubles as the id here, so a null name makes setId throw
        // IllegalArgumentException.
        this(name, name, null);
    }

    /**
     *	Creates a new task with the default type.
     **/
    public Task(String name, String id) {
        this(name, id, null);
    }

    /**
     *	Creates a new task with the given type.
     **/
    public Task(String name, String id, String type) {
        setName(name);
        setId(id);
        setType(type);
        // isOn starts as false, so this always fires an ON change from false to true.
        setOn(true);
    }


    /**
      *	Sets/changes the status of the task.
      *
      * @param on			If true, this makes the task active. If false,
      *						the task is deactivated/made inactive.
      **/
    public void setOn(boolean on) {
        boolean oldValue = isOn;
        isOn = on;
        // PropertyChangeSupport skips the event when the old and new values are equal and
        // non-null, so setting the same value again notifies nobody. The same holds for every
        // setter below.
        propertyChangeListeners.firePropertyChange(
            ON, new Boolean(oldValue), new Boolean(on)
        );
    }

    /**
      *	Returns if the task is on/active.
      **/
    public boolean isOn() {
        return isOn;
    }


    // ----------------
    // child handling
    // ----------------
    /**
      *	Returns if this task has child tasks.
      **/
    public boolean hasChildren() {
        if (getChildCount() > 0) return true;
        return false;
    }

    /**
      *	Returns the number of child tasks in this task.
      **/
    public int getChildCount() {
        return (children == null)? 0 : children.size();
    }

    /**
      *	Returns the <code>childNum</code>th child task of this task,
      * or <code>null</code> if there are no children.
      **/
    public synchronized Task getChildAt(int childNum) {
        // Returns null only for an empty list. A bad index into a non-empty list makes
        // ArrayList.get throw IndexOutOfBoundsException.
        if (getChildCount() == 0) return null;
        return (Task)children.get(childNum);
    }

    /**
      *	Adds a child task to this task at the end of
      *	the child list.
      *
      *	@param child			A non-<code>null</code> task.
      **/
    public void addChild(Task child) throws TaskAlreadyExistsException {
        addChild(-1, child);
    }

    /**
      *	Adds a child task to this task at the given position
      * in the child list.
      *
      *	@param position		Indicates the position of the child
      *						in the list. If negative, the
      *						task will be added at the end
      *	@param child			A non-<code>null</code> task.
      **/
    public synchronized void addChild(int position, Task child) throws TaskAlreadyExistsException {
        if (child == null)
            throw new IllegalArgumentException("Child task is null.");
        if (children == null) children = new ArrayList();
        // contains uses Task.equals, so a different instance with the same id also counts as
        // already added.
        if (children.contains(child))
            throw new TaskAlreadyExistsException(
                    new StringBuffer("Task with id='")
                        .append(child)
                        .append("' already added.")
                        .toString()
                );

        // Negative means append. A position larger than the current size makes ArrayList.add throw
        // before the parent is set or any event fires.
        if (position < 0) position = children.size();
        children.add(position, child);
        Task oldParent = child.getParent();
        if (oldParent != null && oldParent != this) oldParent.removeChild(child);
        child.setParent(this);
        // The event carries the insertion index as old value and the child as new value. Since
        // these are never equal, it always fires.
        propertyChangeListeners.firePropertyChange(CHILD_ADDED, new Integer(position), child);
    }

    /**
      *	Removes a child task.
      *
      *	@param task			non-<code>null</code>
      *	@return				<code>true</code> if the child task was removed
      *						<code>false</code> when not found
      **/
    public synchronized boolean removeChild(Task task) {
        if (children == null) return false;
        int index = children.indexOf(task);
        if (index < 0) return false;

        if (removeChildAt(index) != null) return true;
        return false;
    }

    /**
      *	Removes the child task at the given position.
      *
      *	@param position		>=0 and <size
      *	@return				the removed task, or <code>null</code>
      *						if there are no children.
      **/
    public synchronized Task removeChildAt(int position) {
        if (children == null) return null;
        // ArrayList.remove throws for an index out of range. addChild never stores null, so a
        // removed child is never null.
        Task child = (Task)children.remove(position);
        if (child != null) {
            // Fired before the parent is cleared, so listeners still see this task as the child's
            // parent.
            propertyChangeListeners.firePropertyChange(CHILD_REMOVED, new Integer(position), child);
            child.setParent(null);
        }
        return child;
    }


    // -------------------
    // parameter handling
    // -------------------
    /**
      *	Returns if this task has parameters.
      **/
    public boolean hasParameters() {
        if (getParameterCount() > 0) return true;
        return false;
    }

    /**
      *	Returns the number of parameters in this task.
      **/
    public int getParameterCount() {
        return (parameters == null)? 0 : parameters.size();
    }

    /**
      *	Returns the <code>paramNum</code>th parameter of this task,
      * or <code>null</code> if there are no parameters.
      **/
    public synchronized Serializable getParameterAt(int paramNum) {
        if (getParameterCount() == 0) return null;
        return (Serializable)parameters.get(paramNum);
    }

    /**
      *	Adds a parameter to this task at the end of
      *	the parameter list.
      *
      *	@param parameter		A non-<code>null</code> object.
      **/
    public void addParameter(Serializable parameter) {
        addParameter(-1, parameter);
    }

    /**
      *	Adds a parameter to this task at the given position
      * in the parameter list.
      *
      *	@param position		Indicates the position of the parameter
      *						in the list. If negative, the
      *						parameter will be added at the end
      *	@param parameter		A non-<code>null</code> object.
      **/
    public synchronized void addParameter(int position, Serializable parameter) {
        // Parameters are not checked for duplicates, so an equal value may be stored more than
        // once. removeParameter then removes the first match.
        if (parameters == null) parameters = new ArrayList();

        if (position < 0) position = parameters.size();
        parameters.add(position, parameter);
        propertyChangeListeners.firePropertyChange(PARAMETER_ADDED, new Integer(position), parameter);
    }

    /**
      *	Removes an input parameter.
      *
      *	@param parameter		non-<code>null</code>
      *	@return				<code>true</code> if the parameter was removed
      *						<code>false</code> when not found
      **/
    public synchronized boolean removeParameter(Serializable parameter) {
        if (parameters == null) return false;
        int index = parameters.indexOf(parameter);
        if (index < 0) return false;

        if (removeParameterAt(index) != null) return true;
        return false;
    }

    /**
      *	Removes the input parameter at the given position.
      *
      *	@param position		>=0 and <size
      *	@return				the removed parameter, or <code>null</code>
      *						if there are no parameters.
      **/
    public synchronized Serializable removeParameterAt(int position) {
        if (parameters == null) return null;
        Serializable parameter = (Serializable)parameters.remove(position);
        if (parameter != null) {
            propertyChangeListeners.firePropertyChange(PARAMETER_REMOVED, new Integer(position), parameter);
        }
        return parameter;
    }


    // ----------------
    // link handling
    // ----------------
    /**
      *	Returns if this task has links.
      **/
    public boolean hasLinks() {
        if (getLinkCount() > 0) return true;
        return false;
    }

    /**
      *	Returns the number of links in this task.
      **/
    public int getLinkCount() {
        return (links == null)? 0 : links.size();
    }

    /**
      *	Returns the <code>linkNum</code>th link of this task,
      * or <code>null</code> if there are no links.
      **/
    public synchronized TaskLink getLinkAt(int linkNum) {
        if (getLinkCount() == 0) return null;
        return (TaskLink)links.get(linkNum);
    }


    /**
      *	Adds a link to this task and a back link to the link's target.
      * A <code>LinkAlreadyExistsException</code> will be thrown if the
      * link was already added.
      *
      *	@param link			A non-<code>null</code> <code>TaskLink</code>.
      **/
    public synchronized void addLink(TaskLink link)
    throws LinkAlreadyExistsException {
        if (link == null)
            throw new IllegalArgumentException("Link is null.");

        if (links == null) links = new ArrayList();

        // The source is set before the duplicate test because TaskLink.equals compares both source
        // and target. With a null source, the link would not match links already in this list.
        link.setSource(this);

        if (links.contains(link)) {
            // On a duplicate, the source is set back to null before throwing.
            link.setSource(null);
            throw new LinkAlreadyExistsException(
                new StringBuffer("").append(link)
                                    .append(" already added.")
                                    .toString()
                );
        }

        // add backLink to target task
        Task target = link.getTarget();
        // The back link is added to the target first, so a LinkAlreadyExistsException from the
        // target leaves this task's link list unchanged. A link to this task itself ends up in
        // both lists of the same task.
        target.addBackLink(link);

        // add the link
        links.add(link);
        // The link was not in the list before, so indexOf finds it at the last position, size - 1.
        propertyChangeListeners.firePropertyChange(LINK_ADDED, new Integer(links.indexOf(link)), link);
    }

    /**
      *	Removes a link.
      *
      *	@param link			non-<code>null</code>
      *	@return				<code>true</code> if the link was removed
      *						<code>false</code> when not found
      **/
    public synchronized boolean removeLink(TaskLink link) {
        if (links == null) return false;
        int index = links.indexOf(link);
        if (index < 0) return false;

        if (removeLinkAt(index) != null) return true;
        return false;
    }

    /**
      *	Removes the link at the given position.
      *
      *	@param position		>=0 and <size
      *	@return				the removed <code>TaskLink</code>, or <code>null</code>
      *						if there are no links.
      **/
    public synchronized TaskLink removeLinkAt(int position) {
        if (links == null) return null;
        TaskLink link = (TaskLink)links.remove(position);
        if (link != null) {
            // Fired before the back link leaves the target and before the source is cleared, so
            // listeners still see the link as it was.
            propertyChangeListeners.firePropertyChange(LINK_REMOVED, new Integer(position), link);
            // remove backLink from target task
            Task target = link.getTarget();
            target.removeBackLink(link);
            // Cleared last because removeBackLink on the target finds the link by equals, which
            // includes the source. Clearing it earlier would stop the match.
            link.setSource(null);
        }
        return link;
    }



    // ----------------
    // backLink handling
    // ----------------
    /**
      *	Returns if this task has back-links.
      **/
    public boolean hasBackLinks() {
        if (getBackLinkCount() > 0) return true;
        return false;
    }

    /**
      *	Returns the number of back-links in this task.
      **/
    public int getBackLinkCount() {
        return (backLinks == null)? 0 : backLinks.size();
    }

    /**
      *	Returns the <code>backLinkNum</code>th backLink of this task,
      * or <code>null</code> if there are no BackLinks.
      **/
    public synchronized TaskLink getBackLinkAt(int backLinkNum) {
        if (getBackLinkCount() == 0) return null;
        return (TaskLink)backLinks.get(backLinkNum);
    }


    /**
      *	Adds a back link to this task.
      * A <code>LinkAlreadyExistsException</code> will be thrown if the
      * link was already added.
      *
      *	@param backLink		A non-<code>null</code> <code>TaskLink</code>.
      **/
    public synchronized void addBackLink(TaskLink backLink)
    throws LinkAlreadyExistsException {
        if (backLink == null)
            throw new IllegalArgumentException("Back link is null.");

        if (backLinks == null) backLinks = new ArrayList();
        // Back links are matched by source and target, so a second link from the same source to
        // this task counts as a duplicate.
        if (backLinks.contains(backLink)) {
            throw new LinkAlreadyExistsException(
                new StringBuffer("").append(backLink)
                                    .append(" already added.")
                                    .toString()
                );
        }

        // add the BackLink
        backLinks.add(backLink);
        propertyChangeListeners.firePropertyChange(BACK_LINK_ADDED, new Integer(backLinks.indexOf(backLink)), backLink);
    }

    /**
      *	Removes a BackLink.
      *
      *	@param backLink		non-<code>null</code>
      *	@return				<code>true</code> if the link was removed
      *						<code>false</code> when not found
      **/
    public synchronized boolean removeBackLink(TaskLink backLink) {
        if (backLinks == null) return false;
        int index = backLinks.indexOf(backLink);
        if (index < 0) return false;

        if (removeBackLinkAt(index) != null) return true;
        return false;
    }
    /**
      *	Removes the BackLink at the given position.
      *
      *	@param backLinkNum	>=0 and <size
      *	@return				the removed <code>TaskLink</code>, or <code>null</code>
      *						if there are no back links.
      **/
    public synchronized TaskLink removeBackLinkAt(int backLinkNum) {
        if (backLinks == null) return null;
        TaskLink backLink = (TaskLink)backLinks.remove(backLinkNum);
        if (backLink != null) {
            // The event carries the former index as old value and the link as new value, mirroring
            // the add event.
            propertyChangeListeners.firePropertyChange(BACK_LINK_REMOVED, new Integer(backLinkNum), backLink);
        }
        return backLink;
    }


    // ---------------------
    // setter & getter
    // ---------------------
    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        Date oldValue = this.end;
        this.end = end;
        propertyChangeListeners.firePropertyChange(END, oldValue, end);
    }

    /**
      *	Returns the unique task id.
      */
    public String getId() {
        return id;
    }

    /**
      *	Sets the unique task id.
      */
    protected void setId(String id) {
        // The id must be non-null because equals, hashCode and toString use it without a check.
        // Within this class only the constructor calls this method. Changing the id later alters
        // how lists holding the task find it.
        if (id == null) throw new IllegalArgumentException("Task Id is null.");
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String oldValue = this.name;
        this.name = name;
        propertyChangeListeners.firePropertyChange(NAME, oldValue, name);
    }

    public Date getPlannedEnd() {
        return plannedEnd;
    }

    public void setPlannedEnd(Date plannedEnd) {
        Date oldValue = this.plannedEnd;
        this.plannedEnd = plannedEnd;
        propertyChangeListeners.firePropertyChange(PLANNED_END, oldValue, plannedEnd);
    }

    public Date getPlannedStart() {
        return plannedStart;
    }

    public void setPlannedStart(Date plannedStart) {
        Date oldValue = this.plannedStart;
        this.plannedStart = plannedStart;
        propertyChangeListeners.firePropertyChange(PLANNED_START, oldValue, plannedStart);
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        Date oldValue = this.start;
        this.start = start;
        propertyChangeListeners.firePropertyChange(START, oldValue, start);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        String oldValue = this.type;
        this.type = type;
        propertyChangeListeners.firePropertyChange(TYPE, oldValue, type);
    }

    public Task getParent() {
        return parent;
    }

    /**
     * Only the reference changes. addChild and removeChildAt call this, but it does not add the
     * task to, or remove it from, any child list.
     */
    public void setParent(Task parent) {
        Task oldValue = this.parent;
        this.parent = parent;
        propertyChangeListeners.firePropertyChange(PARENT, oldValue, parent);
    }

    public boolean isStarted() {
        if (start != null) return true;
        return false;
    }

    public boolean isRealized() {
        // A task counts as realized only when the flag is set and both actual start and end dates
        // exist.
        if (!realized || (getStart() == null) || (getEnd() == null))
            return false;
        return true;
    }

    public void setRealized(boolean realized) {
        // No event is fired for this flag.
        this.realized = realized;
    }

    // ToolTip
    public void setToolTip(String toolTipText) {
        String oldValue = this.toolTip;
        this.toolTip = toolTipText;
        propertyChangeListeners.firePropertyChange(TOOL_TIP, oldValue, this.toolTip);
    }
    public String getToolTip() {
        return toolTip;
    }


    /**
      *	Determins if two tasks are identical.
      *	This is the case if both have the same id.
      **/
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Task)) return false;

        // setId keeps both ids non-null, so this comparison cannot throw on a null id.
        return (this.getId().equals(((Task)other).getId()));
    }

    /**
      *	Returns the hashcode of the task.
      **/
    public int hashCode() {
        // Consistent with equals, since both use only the id.
        return getId().hashCode();
    }

    /**
      * Returns the id as the string for the task.
      */
    public String toString() {
        return getId();
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeListeners.removePropertyChangeListener(l);
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeListeners.addPropertyChangeListener(l);
    }

}
