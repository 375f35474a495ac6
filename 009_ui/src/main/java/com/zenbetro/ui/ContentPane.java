/*
 * A card-layout panel that shows either an empty placeholder or a top tab strip in which each
 * opened target gets its own bottom-tabbed child pane of views supplied by the ViewManager.
 * openTab keys every target by a TreeNodeId and records it in two maps: id to stored target, and
 * stored target to child pane. Opening the same id again reselects the existing tab instead of
 * adding a new one. closeTab asks Closable views and targets to close before removing the map
 * entries and the tab. Tab selection changes and ActionEvents from broadcasting targets or nodes
 * lead to refreshChild, and setViewManager must be called before any openTab.
 */
package com.zenbetro.ui;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class ContentPane extends JPanel implements ActionListener {
	private ViewManager viewManager;
	private IconProvider iconProvider;
	/**
	 * Maps TreeNodeId to the stored target, which is wrapped in a Refreshable when the caller's
	 * target was not one; its key set is what "Close all" and findNodeIdOfNode walk.
	 */
	Map targetsAdded = new HashMap();
	/**
	 * Maps the same stored target object to its child JTabbedPane, so both maps must be updated
	 * together; reverse lookups from a pane scan the values.
	 */
	private Map tabbedPanesAdded = new HashMap();
	private SplitPaneManager splitPaneManager;
	/**
	 * Set on every openTab call that gets past the null checks, whether the tab was created or
	 * only reselected.
	 */
	private TreeNodeId lastOpenedId;

	CardLayout cardLayout = new CardLayout();
	JPanel emptyPanel = new JPanel();
	JTabbedPane contentTabbedPane = new JTabbedPane(JTabbedPane.TOP);
	MouseListener contentPanePopupListener = null;
	PopupManager popupManager = null;
	Action[] actions = null;

	/**
	 * A failure in jbInit is printed rather than thrown, so the panel may be left partly built.
	 */
	public ContentPane() {
		try {
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setViewManager(ViewManager manager) {
		this.viewManager = manager;
	}

	public ViewManager getViewManager() {
		return viewManager;
	}
	
	public void setIconProvider(IconProvider provider) {
		this.iconProvider = provider;
	}

	public IconProvider getIconProvider() {
		return iconProvider;
	}

	public void setSplitPaneManager(SplitPaneManager manager) {
		splitPaneManager = manager;
	}

	public SplitPaneManager getSplitPaneManager() {
		return splitPaneManager;
	}

	public JTabbedPane getTabbedPane() {
		return contentTabbedPane;
	}
	
	/**
	 * Linear scan over the values; returns the stored target (possibly the Refreshable wrapper),
	 * or null if the pane is not a registered child.
	 */
	public Object findTargetOfChild(JTabbedPane jTabbedPane) {
		Iterator iter = tabbedPanesAdded.entrySet().iterator();
		Map.Entry entry;
		while (iter.hasNext()) {
			entry = (Map.Entry) iter.next();
			if (entry.getValue().equals(jTabbedPane)) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * Two-step lookup from id to target to child pane; null if the id is not currently open.
	 */
	public JTabbedPane findTabbedPaneForId(TreeNodeId id) {
		Object target = targetsAdded.get(id);
		if (target == null) {
			return null;
		}
		return (JTabbedPane) tabbedPanesAdded.get(target);
	}

	public boolean selectView(TreeNodeId id, Component view) {
		JTabbedPane tabbedPane = findTabbedPaneForId(id);
		if (tabbedPane != null) {
			// indexOfComponent gives -1 for a view that is not in this pane, which the index
			// overload then rejects, so the result is false.
			int index = tabbedPane.indexOfComponent(view);
			return selectView(id, index);
		}
		else {
			return false;
		}
	}
	
	public boolean selectView(TreeNodeId id, int viewIndex) {
		boolean selectSucceeded = false;
		JTabbedPane tabbedPane = findTabbedPaneForId(id);
		// The index must lie in 0..count-1; with 3 views, index 3 or -1 returns false and leaves
		// the selection unchanged.
		if (tabbedPane != null && viewIndex > -1 && viewIndex < tabbedPane.getComponentCount()) {
			tabbedPane.setSelectedIndex(viewIndex);
			selectSucceeded = true;
		}
		return selectSucceeded;
	}

	public TreeNodeId findNodeIdOfTarget(Object target) {
		if (target == null) {
			return null;
		}
		Iterator iter = targetsAdded.entrySet().iterator();
		Map.Entry entry;
		while (iter.hasNext()) {
			entry = (Map.Entry) iter.next();
			// Compared against stored values, so callers must pass the stored object, which for
			// plain targets is the wrapper and not the original value.
			if (target.equals(entry.getValue())) {
				return (TreeNodeId) entry.getKey();
			}
		}
		return null;
	}

	public TreeNodeId findNodeIdOfNode(DefaultMutableTreeNode node) {
		if (node == null) {
			return null;
		}
		Iterator iter = targetsAdded.keySet().iterator();
		TreeNodeId id;
		while (iter.hasNext()) {
			id = (TreeNodeId) iter.next();
			// Ids opened without a node have no path, so getLastPathComponent returns null and
			// they never match.
			if (node.equals(getLastPathComponent(id))) {
				return id;
			}
		}
		return null;
	}

	protected TreeNode getLastPathComponent(TreeNodeId id) {
		TreeNode[] path = id.getPath();
		if (path != null && path.length > 0) {
			return path[path.length - 1];
		}
		else {
			return null;
		}
	}

	void jbInit() throws Exception {
		this.setLayout(cardLayout);
		emptyPanel.setBackground(UIManager.getColor("TabbedPane.background"));
		contentTabbedPane.getModel().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
			    int index = contentTabbedPane.getSelectedIndex();
            	// A selected index of -1 (for example, after the last tab is removed) means
            	// nothing is selected, so there is nothing to refresh.
            	if (index < 0) {
            		return;
            	}
                refreshChild(index);
			}
		});
		actions = new Action[] {
			new ContentPaneAction("Close") {
				public void actionPerformed(ActionEvent e) {
					Object source = getValue("com.zenbetro.ui.BaseAction.target");
					// The cast relies on ContentPaneAction.accept, which only admits JTabbedPane
					// targets.
					JTabbedPane jTabbedPane = (JTabbedPane) source;
					Component c = jTabbedPane.getSelectedComponent();
					// If the selected tab is not a child tabbed pane, or nothing is selected, the
					// action does nothing.
					if (!(c instanceof JTabbedPane)) {
						return;
					}
					jTabbedPane = (JTabbedPane) c;
					Object target = findTargetOfChild(jTabbedPane);
					TreeNodeId id = findNodeIdOfTarget(target);
					closeTab(id);
				}
			}
			,new ContentPaneAction("Close all") {
				public void actionPerformed(ActionEvent e) {
					List ids = new ArrayList();
					// Ids are copied first because closeTab removes entries from targetsAdded, and
					// removing while iterating its key set would throw
					// ConcurrentModificationException. A tab whose close is refused stays open
					// while the loop goes on to the rest.
					synchronized (targetsAdded) {
						Iterator iter = targetsAdded.keySet().iterator();
						while (iter.hasNext()) {
							TreeNodeId id = (TreeNodeId) iter.next();
							ids.add(id);
						}
						iter = ids.iterator();
						while (iter.hasNext()) {
							TreeNodeId id = (TreeNodeId) iter.next();
							closeTab(id);
						}
					}
				}
				public boolean accept(Object target) {
					// "Close all" is only offered when more than one tab is open.
					if (super.accept(target) && targetsAdded.size() > 1) {
						return true;
					} else {
						return false;
					}
				}
			}
		};
		popupManager = new DefaultPopupManager(actions);
		contentPanePopupListener = new DefaultPopupListener(popupManager);
		contentTabbedPane.addMouseListener(contentPanePopupListener);

		this.add("emptyPanel", emptyPanel);
		this.add("contentTabbedPane", contentTabbedPane);
		// The placeholder card is shown until the first openTab switches to the tab strip.
		cardLayout.show(this, "emptyPanel");
	}

	public boolean openNode(DefaultMutableTreeNode node) {
		return openTab(node, null, null);
	}

	public TreeNodeId getLastOpenedId() {
		return lastOpenedId;
	}
	
	public boolean openTab(DefaultMutableTreeNode node, String title, Object target) {
		return openTab(node, title, "", target);
	}
	
    public boolean openTab(String title, String tip, Object target) {
        return openTab(null, title, tip, target);
    }
	
	/**
	 * Falls back to the node's user object when no target is given, and returns false if neither
	 * exists. Returns true only when a new tab was built, and false when an existing tab was
	 * reselected.
	 */
	public boolean openTab(DefaultMutableTreeNode node, String title, String tip, Object target) {
		if (viewManager == null) {
			throw new IllegalStateException("ViewManager is not defined.");
		}
		if (target == null) {
			if (node == null) {
				return false;
			}
			Object userObject = node.getUserObject();
			if (userObject == null) {
				return false;
			}
			target = userObject;
		}
		String type = "contentTabbedPane";
		TreeNode[] path = (TreeNode[]) null;
		if (node != null) {
			path = node.getPath();
		}
		// Whether a tab already exists depends entirely on TreeNodeId equality for this
		// combination of type, path and target.
		TreeNodeId id = new TreeNodeId(type, path, target);
		lastOpenedId = id;
		Object targetValue;
		boolean isBrandNew;
		if (!targetsAdded.containsKey(id)) {
			// plain targets are wrapped so they can be handled as Refreshable
			if (!(target instanceof Refreshable)) {
				final Object aTarget = target;
				target = new Refreshable() {
					Object value = aTarget;
					public Object getValue() {
						return value;
					}
					public boolean needsRefresh()
					{
						return false;
					}
				};
			}
			// The unwrapped value is what the ViewManager and IconProvider receive.
			targetValue = ((Refreshable) target).getValue();
			targetsAdded.put(id, target);

			ViewHolder[] holders = viewManager.getViews(targetValue, 1);
			JTabbedPane jTabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
			for (int i = 0; i < holders.length; i++) {
				jTabbedPane.addTab(holders[i].name, holders[i].icon, holders[i].component, holders[i].tip);
			}
			Icon icon = null;
			if (iconProvider != null) {
				if (node != null) {
					icon = iconProvider.getIcon(node);
				} else {
					icon = iconProvider.getIcon(targetValue);
				}
			}
			// An empty tip is replaced by the path text, or by null when there is no node, while a
			// null tip stays null; openTab(node, title, target) passes "" and so always gets the
			// path text when a node is given.
			if (tip != null && tip.length() == 0) {
				if (path != null) {
					tip = new TreeNodePathHolder(path).toString();
				} else {
					tip = null;
				}
			}
			// The title falls back to node.toString() only when a node exists; openTab(title, tip,
			// target) with a null title adds a tab with a null title.
			if ((title == null || title.length() == 0) && node != null) {
				title = node.toString();
			}
			contentTabbedPane.addTab(title, icon, jTabbedPane, tip);
			contentTabbedPane.setSelectedComponent(jTabbedPane);
			cardLayout.show(this, "contentTabbedPane");
			// Registering here routes events from broadcasting targets and nodes to
			// actionPerformed, for refreshing or closing.
			if (target instanceof ActionBroadcaster) {
				((ActionBroadcaster) target).addActionListener(this);
			}
			if (node instanceof ActionBroadcaster) {
				((ActionBroadcaster) node).addActionListener(this);
			}
			// Keyed by the same possibly-wrapped object stored in targetsAdded, so lookups in
			// closeTab and refreshChild line up.
			tabbedPanesAdded.put(target, jTabbedPane);
			isBrandNew = true;
		}
		else {
			target = targetsAdded.get(id);
			JTabbedPane jTabbedPane = (JTabbedPane) tabbedPanesAdded.get(target);
			if (jTabbedPane != null) {
				contentTabbedPane.setSelectedComponent(jTabbedPane);
			}
			isBrandNew = false;
		}
		// The split pane is opened after every call that reaches this point, whether the tab is
		// new or reused.
		if (splitPaneManager != null) {
			splitPaneManager.open();
		}
		return isBrandNew;
	}

	public boolean closeTab(TreeNodeId id) {
		Object target = targetsAdded.get(id);
		if (target == null) {
			return false;
		}
		JTabbedPane jTabbedPane = (JTabbedPane) tabbedPanesAdded.get(target);
		if (jTabbedPane == null) {
			return false;
		}
		Component c;
		// Views are visited from last to first, each selected before it is asked to close; the
		// first refusal returns false and leaves the target registered, although views already
		// closed stay closed.
		for (int i = jTabbedPane.getTabCount() - 1; i >= 0; i--) {
		    c = jTabbedPane.getComponentAt(i);
		    jTabbedPane.setSelectedComponent(c);
			if (c instanceof Closable) {
				if (!((Closable) c).close()) {
					return false;
				}
			}
		}
		if (target instanceof Closable) {
			if (!((Closable) target).close()) {
				return false;
			}
		}
		// Map entries are dropped before the tab is removed, so a later index miss still leaves
		// the target unregistered.
		targetsAdded.remove(id);
		tabbedPanesAdded.remove(target);
		// The stored target is always Refreshable, because openTab wraps plain targets, so in
		// practice only the broadcaster check decides this.
		if (target instanceof Refreshable && target instanceof ActionBroadcaster) {
			((ActionBroadcaster) target).removeActionListener(this);
		}
		TreeNode node = getLastPathComponent(id);
		if (node instanceof ActionBroadcaster) {
			((ActionBroadcaster) node).removeActionListener(this);
		}
		// If the child pane is no longer in the tab strip, the method returns false even though
		// its map entries are already gone.
		int index = contentTabbedPane.indexOfComponent(jTabbedPane);
		if (index < 0) {
			return false;
		}
		contentTabbedPane.remove(index);
		// With no tabs left, the placeholder card is shown again.
		if (contentTabbedPane.getTabCount() == 0) {
			cardLayout.show(this, "emptyPanel");
		}
		// The split pane closes only once no targets remain registered.
		if (splitPaneManager != null && tabbedPanesAdded.size() == 0) {
			splitPaneManager.close();
		}
		return true;
	}

	public void actionPerformed(ActionEvent e) {
		// A node reporting "node removed from parent" closes its tab. Any other event is treated
		// as a refresh request from a target, and an unknown source maps to a null pane, which
		// refreshChild ignores.
		if (e.getSource() instanceof DefaultMutableTreeNode && 
			e.getActionCommand().equals("node removed from parent")) {
			TreeNodeId id = findNodeIdOfNode((DefaultMutableTreeNode) e.getSource());
			if (id != null) {
				closeTab(id);
			}
		}
		else {
			Object target = e.getSource();
			JTabbedPane jTabbedPane = (JTabbedPane) tabbedPanesAdded.get(target);
			refreshChild(target, jTabbedPane);
		}
	}

	/**
	 * Rebuilds only when the target reports needsRefresh and its child pane is the one currently
	 * selected. Otherwise the rebuild waits until the selection listener calls refreshChild(int)
	 * for that tab.
	 */
	protected void refreshChild(Object target, JTabbedPane jTabbedPane) {
		if (target instanceof Refreshable && jTabbedPane != null) {
			if (!((Refreshable) target).needsRefresh()) {
				return;
			}
			if (!jTabbedPane.equals(contentTabbedPane.getSelectedComponent())) {
				return;
			}
			synchronized (jTabbedPane.getTreeLock()) {
				if (iconProvider != null) {
					TreeNodeId id = findNodeIdOfTarget(target);
					// Tabs opened without a node have a null path, so their icon is left as it is.
					TreeNode[] path = id.getPath();
					Icon icon = null;
					if (path != null && path.length > 0) {
						TreeNode node = path[path.length - 1];
						icon = iconProvider.getIcon(node);
					}
					if (icon != null) {
						int index = contentTabbedPane.indexOfComponent(jTabbedPane);
						contentTabbedPane.setIconAt(index, icon);
					}
				}
				ViewHolder[] holders = viewManager.getViews(((Refreshable) target).getValue(), 1);
				// All views are discarded and rebuilt from the ViewManager using the target's
				// current value.
				jTabbedPane.removeAll();
				for (int i = 0; i < holders.length; i++) {
					jTabbedPane.addTab(holders[i].name, holders[i].icon, holders[i].component, holders[i].tip);
				}
			}
		}
	}

	/**
	 * Called with the newly selected top-level index; components that are not child tabbed panes,
	 * or panes with no registered target, are skipped.
	 */
	protected void refreshChild(int index) {
		Component c = contentTabbedPane.getComponentAt(index);
		if (c instanceof JTabbedPane) {
			JTabbedPane jTabbedPane = (JTabbedPane) c;
			Object target = findTargetOfChild(jTabbedPane);
			if (target != null) {
				refreshChild(target, jTabbedPane);
			}
		}
	}
}
