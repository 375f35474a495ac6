package com.zenbetro.business.charts;

import com.zenbetro.business.Task;
import com.zenbetro.business.TimeInterval;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

/**
 * This class is used to keep the gantt chart model data. Gantt model contains
 * references to the root task and settings of the time scale.
 * Gantt model fires property change events.
 */
public class GanttModel implements PropertyChangeListener {

	/**
	 * Property name for from-date.
	 */
	public static final String FROM = "com.zenbetro.business.charts.GanttModel.from";

	/**
	 * Property name for to-date.
	 */
	public static final String TO = "com.zenbetro.business.charts.GanttModel.to";

	/**
	 * Property name for major time scale.
	 */
	public static final String MAJOR_SCALE = "com.zenbetro.business.charts.GanttModel.majorScale";

	/**
	 * Property name for minor time scale.
	 */
	public static final String MINOR_SCALE = "com.zenbetro.business.charts.GanttModel.minorScale";

	/**
	 * Root task.
	 */
	private Task rootTask;

	/**
	 * Time interval beginning.
	 */
	private Date from;

	/**
	 * Time interval end.
	 */
	private Date to;

	/**
	 * Major scale.
	 */
	private TimeInterval majorScale;

	/**
	 * Minor scale.
	 */
	private TimeInterval minorScale;

	/**
	 * Property change listeners.
	 */
	private transient PropertyChangeSupport propertyChangeListeners = new PropertyChangeSupport(
			this);

	/**
	 * Creates a new model.
	 * 
	 * @param rootTask Root task.
	 */
	public GanttModel(Task rootTask) {
		this(rootTask, null, null, null, null);
	}

	/**
	 * Creates a new model.
	 * 
	 * @param rootTask Root task.
	 * @param from time interval beginning.
	 * @param to time interval end.
	 */
	public GanttModel(Task rootTask, Date from, Date to) {
		this(rootTask, from, to, null, null);
	}

	/**
	 * Creates a new model.
	 * 
	 * @param rootTask Root task.
	 * @param from time interval beginning.
	 * @param to time interval end.
	 * @param majorScale major scale.
	 * @param minorScale minor scale.
	 */
	public GanttModel(Task rootTask, Date from, Date to,
			TimeInterval majorScale, TimeInterval minorScale) {
		// A root task is required; every task below it is subscribed to in init().
		if (rootTask == null) {
			throw new IllegalArgumentException("Root task is null.");
		}
		this.rootTask = rootTask;
		if (from != null) {
			this.from = from;
		} else {
			// With no from-date, the start is taken from the current time through a TimeInterval
			// offset.
			Date now = new Date();
			this.from = new TimeInterval(-4, 5)
					.calcFinalTime(now);
		}
		if (to != null) {
			this.to = to;
		} else {
			// The default to-date is measured from the resolved from-date, so from must be settled
			// first.
			this.to = new TimeInterval(8, 5)
					.calcFinalTime(this.from);
		}
		// The range must be strictly increasing: equal dates are rejected as well as reversed
		// ones.
		if (this.from.after(this.to)) {
			throw new IllegalArgumentException("From-date is after to-date.");
		} else if (this.from.equals(this.to)) {
			throw new IllegalArgumentException(
					"From-date coinsides with to-date.");
		}
		if (majorScale != null) {
			this.majorScale = majorScale;
		} else {
			// The default major scale is chosen by TimeInterval from the distance between the two
			// dates.
			this.majorScale = TimeInterval.getOptimalInterval(this.from
					.getTime()
					- this.to.getTime());
		}
		if (minorScale != null) {
			this.minorScale = minorScale;
		} else {
			// The default minor scale is derived from the major scale, which must already be
			// resolved.
			this.minorScale = TimeInterval
					.getLowerScaleInterval(this.majorScale);
		}
		// Equal scales are allowed; only a minor scale larger than the major one is rejected.
		if (this.majorScale.compareTo(this.minorScale) < 0) {
			throw new IllegalArgumentException(
					"Major scale is smaller than minor scale.");
		}
		// Listeners are attached last, so a constructor that throws leaves no listener on any
		// task.
		init();
	}

	/**
	 * Performs initialization of the model.
	 */
	private void init() {
		addListener(rootTask);
	}

	/**
	 * Adds listeners to the branch.
	 * 
	 * @param task task to listen from.
	 */
	private void addListener(Task task) {
		// Recursion covers the whole existing tree, so events from any descendant reach this
		// model.
		task.addPropertyChangeListener(this);
		for (int i = 0; i < task.getChildCount(); i++) {
			addListener(task.getChildAt(i));
		}
	}

	/**
	 * Removes listeners from the branch.
	 * 
	 * @param task task to stop listening to.
	 */
	private void removeListener(Task task) {
		task.removePropertyChangeListener(this);
		for (int i = 0; i < task.getChildCount(); i++) {
			removeListener(task.getChildAt(i));
		}
	}

	/**
	 * @return Root task.
	 */
	public Task getRootTask() {
		return rootTask;
	}

	/**
	 * @param date new from-date.
	 */
	public void setFrom(Date date) {
		// The setters do not check range order, scale order or null. PropertyChangeSupport skips
		// the event when old and new values are equal and non-null.
		Date oldFrom = from;
		from = date;
		propertyChangeListeners.firePropertyChange(FROM, oldFrom, date);
	}

	/**
	 * @return from-date
	 */
	public Date getFrom() {
		return from;
	}

	/**
	 * @param date new to-date.
	 */
	public void setTo(Date date) {
		Date oldTo = to;
		to = date;
		propertyChangeListeners.firePropertyChange(TO, oldTo, date);
	}

	/**
	 * @return to-date.
	 */
	public Date getTo() {
		return to;
	}

	/**
	 * Sets major scale.
	 * 
	 * @param scale major scale.
	 */
	public void setMajorScale(TimeInterval scale) {
		TimeInterval oldMajorScale = majorScale;
		majorScale = scale;
		propertyChangeListeners.firePropertyChange(MAJOR_SCALE, oldMajorScale,
				scale);
	}

	/**
	 * @return major scale;
	 */
	public TimeInterval getMajorScale() {
		return majorScale;
	}

	/**
	 * Sets minor scale.
	 * 
	 * @param scale minor scale.
	 */
	public void setMinorScale(TimeInterval scale) {
		TimeInterval oldMinorScale = minorScale;
		minorScale = scale;
		propertyChangeListeners.firePropertyChange(MINOR_SCALE, oldMinorScale,
				scale);
	}

	/**
	 * @return minor scale.
	 */
	public TimeInterval getMinorScale() {
		return minorScale;
	}

	/**
	 * Implementation of PropertyChangeListener interface.
	 * 
	 * @param e event.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		// The added child and any children it already has are subscribed here.
		if (e.getPropertyName().equals("com.zenbetro.business.task.child.added")) {
			Object obj = e.getNewValue();
			if (obj instanceof Task) {
				addListener((Task) obj);
			}
		} else if (e.getPropertyName().equals("com.zenbetro.business.task.child.removed")) {
			// For removals the task is also read from the event's new value.
			Object obj = e.getNewValue();
			if (obj instanceof Task) {
				removeListener((Task) obj);
			}
		}
		// Every task event, including child additions and removals, is passed on unchanged after
		// the bookkeeping above, so its source is still the task.
		propertyChangeListeners.firePropertyChange(e);
	}

	/**
	 * Removes property change listener.
	 * 
	 * @param l listener.
	 */
	public synchronized void removePropertyChangeListener(
			PropertyChangeListener l) {
		propertyChangeListeners.removePropertyChangeListener(l);
	}

	/**
	 * Adds property change listener.
	 * 
	 * @param l listener.
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
		propertyChangeListeners.addPropertyChangeListener(l);
	}

}
