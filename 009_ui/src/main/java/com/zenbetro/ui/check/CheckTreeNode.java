/*
 * Tree node that holds display data (text, tooltip and three icon pairs) plus checked and enabled
 * flags, and pushes changes of those flags down to its direct children according to a bit-mask
 * style. setChecked and setEnabled change the node first. When affectChildren is on, each then
 * calls setChecked or setEnabled on every child node that accepts parent influence, so a change
 * travels down as far as each level allows. Listeners receive an ActionEvent when the node is
 * checked or unchecked, or when it or an ancestor is detached from its parent.
 */
package com.zenbetro.ui.check;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class CheckTreeNode extends DefaultMutableTreeNode implements CheckNodeActionBroadcaster {

    protected boolean enabled;
    protected Icon displayExpandedIcon;
    protected Icon displayIcon;
    protected Icon defaultExpandedIcon;
    protected Icon defaultIcon;
    protected Icon errorExpandedIcon;
    protected Icon errorIcon;
    protected String displayText;
    protected String toolTipText;
    /**
     * Set only at construction; setChecked does not consult it.
     */
    protected boolean checkable;

    /**
     * Set once by init; getUserObject returns it, and init takes the initial display text from it.
     */
    private Object userObject;
    /**
     * Ordering key read by CheckTreeNodeInternalIndexComparator; only setInternalIndex assigns it,
     * so it starts at 0.
     */
    private int internalIndex;
    private boolean checked;
    /**
     * A cascade needs both flags: affectChildren on the parent and affectedByParent on the child.
     */
    private boolean affectedByParent;
    private boolean affectChildren;

    public static MutableTreeNode[] EMPTY_NODES    = new MutableTreeNode[0];
    /**
     * Style bits: CHECKING_* decide what a parent's setChecked does to its children, and
     * ENABLING_* what its setEnabled does. The *_CHECKED_* and *_ENABLED_* groups set the child's
     * new value as same, inverse or off. Within a group only the first set bit, in the order same,
     * inverse, off, is used.
     */
    public static final int NONE_MASK                       = 0;
    public static final int CHECKING_CHECKED_MASK           = 1;
    public static final int CHECKING_ENABLED_MASK           = 1 << 1;
    public static final int CHECKING_INVERSE_CHECKED_MASK   = 1 << 2;
    public static final int CHECKING_INVERSE_ENABLED_MASK   = 1 << 3;
    public static final int ENABLING_CHECKED_MASK           = 1 << 4;
    public static final int ENABLING_ENABLED_MASK           = 1 << 5;
    public static final int ENABLING_INVERSE_CHECKED_MASK   = 1 << 6;
    public static final int ENABLING_INVERSE_ENABLED_MASK   = 1 << 7;
    public static final int CHECKING_OFF_CHECKED_MASK       = 1 << 8;
    public static final int CHECKING_OFF_ENABLED_MASK       = 1 << 9;
    public static final int ENABLING_OFF_CHECKED_MASK       = 1 << 10;
    public static final int ENABLING_OFF_ENABLED_MASK       = 1 << 11;

    /**
     * Copies the checked state to children and leaves their enabled state alone.
     */
    public static final int DEFAULT_STYLE = CHECKING_CHECKED_MASK;

    private int style = DEFAULT_STYLE;

    /**
     * Copy-on-write list: add and remove install a fresh Vector, so firing can walk the current
     * one without locking. It is transient, so listeners are not serialized.
     */
    private transient Vector actionListeners;

    /**
     * JTree draws nodes through toString by default, so this shows displayText, which is null when
     * neither a user object nor text was given.
     */
    public String toString() {
        return displayText;
    }

    public void setExpandedIcon(Icon icon) {
        displayExpandedIcon = icon;
    }

    public void setIcon(Icon icon) {
        displayIcon = icon;
    }

    public void setDefaultExpandedIcon(Icon icon) {
        defaultExpandedIcon = icon;
    }

    public void setDefaultIcon(Icon icon) {
        defaultIcon = icon;
    }

    public void setErrorExpandedIcon(Icon icon) {
        errorExpandedIcon = icon;
    }

    public void setErrorIcon(Icon icon) {
        errorIcon = icon;
    }

    public void setText(String text) {
        displayText = text;
    }

    public Icon getExpandedIcon() {
        return displayExpandedIcon;
    }

    public Icon getIcon() {
        return displayIcon;
    }

    public Icon getDefaultExpandedIcon() {
        return defaultExpandedIcon;
    }

    public Icon getDefaultIcon() {
        return defaultIcon;
    }

    public Icon getErrorExpandedIcon() {
        return errorExpandedIcon;
    }

    public Icon getErrorIcon() {
        return errorIcon;
    }

    public String getText() {
        return displayText;
    }

    public String getToolTip() {
        return toolTipText;
    }

    public void setToolTip(String tip) {
        toolTipText = tip;
    }

    public boolean isAffectedByParentEnabled() {
        return affectedByParent;
    }

    public void setAffectedByParent(boolean flag) {
        affectedByParent = flag;
    }

    /**
     * The equal-state early return ends each cascade and keeps listeners from hearing repeated
     * events. The event fires before the children change, so a listener sees this node updated but
     * its children not yet.
     */
    public void setChecked(boolean checked) {
        if (isChecked() == checked) return;

        this.checked = checked;
        fireActionPerformed(checked ? "node checked" : "node unchecked");

        if (affectChildren) {
            for (int i = 0, l = getChildCount(); i < l; i++) {
                if ((getChildAt(i) instanceof CheckTreeNode) && ((CheckTreeNode)getChildAt(i)).isAffectedByParentEnabled()) {
                    // Example: with style 1|8 (CHECKING_CHECKED_MASK |
                    // CHECKING_INVERSE_ENABLED_MASK) and checked true, each eligible child becomes
                    // checked and disabled. The child's own style then governs any further step
                    // down.
                    if ((style & CHECKING_CHECKED_MASK) != 0) {
                        ((CheckTreeNode)getChildAt(i)).setChecked(checked);
                    } else
                    if ((style & CHECKING_INVERSE_CHECKED_MASK) != 0) {
                        ((CheckTreeNode)getChildAt(i)).setChecked(!checked);
                    } else
                    if ((style & CHECKING_OFF_CHECKED_MASK) != 0) {
                        ((CheckTreeNode)getChildAt(i)).setChecked(false);
                    }

                    // The enabled group is independent of the checked group above, so one bit from
                    // each can act together.
                    if ((style & CHECKING_ENABLED_MASK) != 0) {
                        ((CheckTreeNode)getChildAt(i)).setEnabled(checked);
                    } else
                    if ((style & CHECKING_INVERSE_ENABLED_MASK) != 0) {
                        ((CheckTreeNode)getChildAt(i)).setEnabled(!checked);
                    } else
                    if ((style & CHECKING_OFF_ENABLED_MASK) != 0) {
                        ((CheckTreeNode)getChildAt(i)).setEnabled(false);
                    }
                }
            }
        }
    }

    public void setAffectChildrenEnabled(boolean flag) {
        affectChildren = flag;
    }

    public boolean isAffectChildrenEnabled() {
        return affectChildren;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isCheckable() {
        return checkable;
    }

    /**
     * Mirrors setChecked using the ENABLING_* bits but fires no event itself; children it checks
     * or unchecks still fire theirs.
     */
    public void setEnabled(boolean enabled) {
        if (isEnabled() == enabled) return;

        this.enabled = enabled;

        if (affectChildren) {
            for (int i = 0, l = getChildCount(); i < l; i++) {
                if ((getChildAt(i) instanceof CheckTreeNode) && ((CheckTreeNode)getChildAt(i)).isAffectedByParentEnabled()) {
                    if ((style & ENABLING_ENABLED_MASK) != 0) {
                        ((CheckTreeNode)getChildAt(i)).setEnabled(enabled);
                    } else
                    if ((style & ENABLING_INVERSE_ENABLED_MASK) != 0) {
                        ((CheckTreeNode)getChildAt(i)).setEnabled(!enabled);
                    } else
                    if ((style & ENABLING_OFF_ENABLED_MASK) != 0) {
                        ((CheckTreeNode)getChildAt(i)).setEnabled(false);
                    }

                    if ((style & ENABLING_CHECKED_MASK) != 0) {
                        ((CheckTreeNode)getChildAt(i)).setChecked(enabled);
                    } else
                    if ((style & ENABLING_INVERSE_CHECKED_MASK) != 0) {
                        ((CheckTreeNode)getChildAt(i)).setChecked(!enabled);
                    } else
                    if ((style & ENABLING_OFF_CHECKED_MASK) != 0) {
                        ((CheckTreeNode)getChildAt(i)).setChecked(false);
                    }
                }
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Checkable nodes start enabled and both pass changes down and accept them.
     */
    public CheckTreeNode(Object userObject, boolean checkable, boolean checked) {
        init(userObject, true, true, true, checkable, checked);
    }

    /**
     * Plain nodes start enabled, unchecked and not checkable, and are cut off from cascades in
     * both directions.
     */
    public CheckTreeNode(Object userObject) {
        init(userObject, true, false, false, false, false);
    }

    private void init(Object userObject,
                      boolean enabled,
                      boolean affectChildren,
                      boolean affectedByParent,
                      boolean checkable,
                      boolean checked) {
        this.userObject = userObject;
        this.enabled = enabled;
        this.affectChildren = affectChildren;
        this.affectedByParent = affectedByParent;
        this.checkable = checkable;
        this.checked = checked;

        // Without a user object, displayText stays null until setText is called.
        if (getUserObject() != null) {
            displayText = getUserObject().toString();
        }
    }

    public Object getUserObject() {
        return userObject;
    }

    public void setUserObject() {
    }

    /**
     * DefaultMutableTreeNode.remove calls setParent(null) on the child, so removing a node
     * notifies it and every CheckTreeNode below it. Attaching to a non-null parent fires nothing.
     */
    public void setParent(MutableTreeNode parent) {
        super.setParent(parent);

        if (parent == null) {
            fireToChildren("node removed from parent");
        }
    }

    /**
     * Fires the removal command on this node, then recurses into CheckTreeNode children in index
     * order, so the subtree hears it parent-first. Children of other types, and their subtrees,
     * are skipped.
     */
    private void fireToChildren(String actionCommand) {
        fireActionPerformed("node removed from parent");

        for (int i = 0; i < getChildCount(); i++) {
            TreeNode n = getChildAt(i);
            if (n instanceof CheckTreeNode) {
                ((CheckTreeNode)n).fireToChildren(actionCommand);
            }
        }
    }

    public int getInternalIndex() {
        return internalIndex;
    }

    public void setInternalIndex(int index) {
        internalIndex = index;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int mask) {
        style = mask;
    }

    /**
     * children is the inherited Vector, which is null until a child is added, so such nodes are
     * left as they are. The sort is stable, so equal keys keep their order. Only the vector is
     * reordered; views learn of the change only if the caller notifies the model.
     */
    public synchronized void sortChildren(Comparator comparator) {
        if (children != null) Collections.sort(children, comparator);
    }

    /**
     * Absent or unknown listeners are ignored; otherwise a copy without the listener replaces the
     * list.
     */
    public synchronized void removeActionListener(ActionListener l) {
        if (actionListeners != null && actionListeners.contains(l)) {
            Vector v = (Vector)actionListeners.clone();
            v.removeElement(l);
            actionListeners = v;
        }
    }

    /**
     * Duplicates are ignored; the first add creates a two-slot Vector.
     */
    public synchronized void addActionListener(ActionListener l) {
        Vector v = (actionListeners == null) ? new Vector(2) : (Vector)actionListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            actionListeners = v;
        }
    }

    /**
     * The event's source is this node, its id is ACTION_PERFORMED and its command is the given
     * name, for example "node checked".
     */
    protected void fireActionPerformed(String actionName) {
        fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionName));
    }

    /**
     * Reads the field once: a listener added or removed during dispatch swaps in a new Vector and
     * leaves this loop's list and count unchanged.
     */
    protected void fireActionPerformed(ActionEvent e) {
        if (actionListeners != null) {
            Vector listeners = actionListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((ActionListener)listeners.elementAt(i)).actionPerformed(e);
            }
        }
    }
}
