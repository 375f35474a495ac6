package com.zenbetro.workflow.charts;

import com.zenbetro.ui.ActionBroadcaster;
import com.zenbetro.ui.Closable;
import com.zenbetro.ui.Refreshable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

/**
 * The project information holder.
 */
public class ProjectHolder
  implements ActionBroadcaster, Refreshable, Closable
{
  private int projectId;
  private String projectName;
  private Exception exception;
  private String message;
  private HashMap values = new HashMap();
  /**
   * Starts as true, so a new holder is reported for refresh at the first poll.
   */
  private boolean needsRefresh = true;
  /**
   * Copy-on-write list: add and remove replace it with a new Vector, so firing can walk the
   * current one without holding the lock.
   */
  private transient Vector actionListeners;

  /**
   * The constructor.
   *
   * @param projectId the project id.
   * @param projectName the project name.
   */
  public ProjectHolder (int projectId, String projectName)
  {
    this.projectId = projectId;
    this.projectName = projectName;
  }

  /**
   * Returns the project id.
   *
   * @return the project id.
   */
  public int getID ()
  {
    return projectId;
  }

  /**
   * Returns the project name.
   *
   * @return the project name.
   */
  public String getName ()
  {
    return projectName;
  }

  /**
   * Sets the exception for this project entry.
   *
   * @param exception the exception occurred during the project's run.
   */
  public void setException (Exception exception)
  {
    this.exception = exception;
    // The command is the exception's string form, or "null" when the exception is cleared.
    fireActionPerformed(exception != null ? exception.toString() : ("" + exception));
  }

  /**
   * Returns the exception for this project entry.
   *
   * @return the exception occurred during the project's run or <code>null</code> if none.
   */
  public Exception getException ()
  {
    return exception;
  }

  /**
   * Tests if this project entry has an exception.
   *
   * @return true if this project entry has an exception.
   */
  public boolean hasException ()
  {
    if (exception != null) {
      return true;
    }
    return false;
  }

  /**
   * Sets the message for this project entry.
   *
   * @param message the message for this project entry.
   */
  public void setMessage (String message)
  {
    this.message = message;
    fireActionPerformed(message);
  }

  /**
   * Returns the message for this project entry.
   *
   * @return the message for this project entry.
   */
  public String getMessage ()
  {
    return message;
  }

  /**
   * Tests if this project entry has a message.
   *
   * @return true if this project entry has a message.
   */
  public boolean hasMessage ()
  {
    if (message != null) {
      return true;
    }
    return false;
  }

  /**
   * Sets the project value for the identified key.
   *
   * @param key the identification of the value.
   * @param value the value itself.
   */
  public synchronized void setValue (Object key, Object value)
  {
    values.put(key, value);
    // The command is the key's string form, or "null" for a null key; every set fires, even if the
    // value is unchanged.
    fireActionPerformed(key != null ? key.toString() : ("" + key));
  }

  /**
   * Obtain the project value for the identified key.
   *
   * @param key the identification of the value.
   * @return the value corresponding to the id.
   */
  public Object getValue (Object key)
  {
    return values.get(key);
  }

  /**
   * Removes the project value for the identified key.
   *
   * @param key the identification of the value.
   * @return removed the value corresponding to the id or <code>null</code>.
   */
  public synchronized Object removeValue (Object key)
  {
    // Fires even when the key was absent and nothing was removed.
    Object value = values.remove(key);
    fireActionPerformed(key != null ? key.toString() : ("" + key));
    return value;
  }

  /**
   * Tests if the project holder contains the key.
   *
   * @param key the identification of the value.
   * @return true if key exists, false otherwise.
   */
  public boolean hasValue (Object key)
  {
    // A key mapped to a null value counts as absent.
    if (values.get(key) != null) {
      return true;
    }
    return false;
  }

  public boolean equals (Object other)
  {
    if (this == other) {
      return true;
    }
    if (!(other instanceof ProjectHolder)) {
      return false;
    }
    ProjectHolder that = (ProjectHolder)other;
    // Identity is the project id alone; the name, values, message and exception are ignored.
    if (this.projectId == that.projectId) {
      return true;
    }
    return false;
  }

  public int hashCode ()
  {
    // Equal ids give equal hashes, as equals requires, e.g. id 1234 gives 34. Negative ids give
    // negative hashes.
    return projectId % 100;
  }

  public String toString ()
  {
    return projectName;
  }

// ActionBroadcaster implementation:

  public synchronized void addActionListener (ActionListener listener)
  {
    // A listener that is already registered is not added twice; one added during a firing is not
    // called in that pass.
    Vector v = actionListeners == null ? new Vector(2) : (Vector) actionListeners.clone();
    if (!v.contains(listener)) {
      v.addElement(listener);
      actionListeners = v;
    }
  }

  public synchronized void removeActionListener (ActionListener listener)
  {
    if (actionListeners != null && actionListeners.contains(listener)) {
      Vector v = (Vector) actionListeners.clone();
      v.removeElement(listener);
      actionListeners = v;
    }
  }

  /**
   * Fires to all action listener the identified action.
   *
   * @param command the identification of the command to send to all action listener.
   */
  protected void fireActionPerformed (String command)
  {
    fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
  }

  /**
   * Fires to all action listener the identified action.
   *
   * @param event the ActionEvent composed by the caller.
   */
  protected void fireActionPerformed (ActionEvent event)
  {
    // Any change marks the holder for refresh, whether or not listeners exist.
    needsRefresh = true;
    if (actionListeners != null) {
      Vector listeners = actionListeners;
      int count = listeners.size();

      for (int i = 0; i < count; i++) {
        ((ActionListener)listeners.elementAt(i)).actionPerformed(event);
      }
    }
  }

// Refreshable implementation:

  /**
   * Returns the project holder object as its value.
   *
   * @return this project holder object.
   */
  public Object getValue ()
  {
    // returns this object as value
    needsRefresh = false;
    // Reading the value acknowledges the change; needsRefresh() stays false until the next fired
    // change.
    return this;
  }

  /**
   * Tests if this object needs refresh.
   *
   * @return true if this object needs refresh, false otherwise.
   */
  public boolean needsRefresh ()
  {
    return needsRefresh;
  }

  // Closable implementation:

  public synchronized boolean close ()
  {
    // Only the values are cleared; listeners, message and exception remain, and no event is fired.
    values.clear();
    return true;
  }
}
