/*
 * Builds a collapsible panel. A header row at the top holds an arrow button and a title component,
 * and a view component fills the center. A click on the header, the title or the button flips the
 * shared expanded flag through setExpanded, which swaps the arrow icon and shows or hides the view
 * component. The icon, title and view setters keep the header and the view's visibility in step
 * with that flag, and each fires a property change event.
 */
package com.zenbetro.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel с возможность отображения/скрытия (expand/collapse) {@link #getViewComponent()}.
 * Всегда есть {@link #getTitleComponent()} который используется для изменения состояния
 * expanded/collapsed.
 */
public class JExpandablePanel extends JPanel {

	/**
	 * Shared default arrow icons, loaded once from GIF resources next to this class; the left,
	 * right and down ones seed each instance's icons.
	 */
	protected static final Icon staticIconLeft;
	protected static final Icon staticIconRigh;
	protected static final Icon staticIconDown;
	protected static final Icon staticIconLeftDown;
	protected static final Icon staticIconRighDown;
	protected static final Icon staticIconDownLeft;
	protected static final Icon staticIconDownRigh;

	static {
		staticIconLeft = new ImageIcon(JExpandablePanel.class.getResource("images/arrow.left.gif"));
		staticIconRigh = new ImageIcon(JExpandablePanel.class.getResource("images/arrow.righ.gif"));
		staticIconDown = new ImageIcon(JExpandablePanel.class.getResource("images/arrow.down.gif"));
		staticIconLeftDown = new ImageIcon(JExpandablePanel.class.getResource("images/arrow.left-down.gif"));
		staticIconRighDown = new ImageIcon(JExpandablePanel.class.getResource("images/arrow.righ-down.gif"));
		staticIconDownLeft = new ImageIcon(JExpandablePanel.class.getResource("images/arrow.down-left.gif"));
		staticIconDownRigh = new ImageIcon(JExpandablePanel.class.getResource("images/arrow.down-righ.gif"));
	}

	private BorderLayout layout = new BorderLayout();
	private Icon iconLeft = staticIconLeft;
	private Icon iconRigh = staticIconRigh;
	private Icon iconDown = staticIconDown;
	/**
	 * Header row with the arrow button on one side and the title component in its center; it is
	 * added to this panel's north.
	 */
	private JPanel topHolder = new JPanel(new BorderLayout(), false);
	/**
	 * Starts with the down arrow because panels begin expanded, and is kept out of focus
	 * traversal.
	 */
	private JButton iconButton = new JButton(iconDown) {
		public boolean isFocusTraversable() {
			return false;
		}
	};
	private Component titleComponent = new JLabel("Title component");
	private Component viewComponent = new JLabel("Body Component");

	/**
	 * Current state, read by both listeners and the icon setters to decide which arrow the button
	 * shows.
	 */
	boolean expanded = true;

	/**
	 * Attached to both the title component and the header; an already consumed event is skipped,
	 * so a single click toggles the panel at most once.
	 */
	private MouseListener mouseListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent ev) {
			if (!ev.isConsumed()) {
				ev.consume();
				JExpandablePanel.this.setExpanded(!expanded);
			}
		}
	};

	/**
	 * The button's action toggles the panel the same way a header click does.
	 */
	private ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
			JExpandablePanel.this.setExpanded(!expanded);
		}
	};

	public JExpandablePanel() {
		super();
		// A failure inside setup is printed, not rethrown, so construction still returns a panel.
		try {
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public JExpandablePanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		try {
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initComponents() {
		this.setLayout(layout);
		this.add(topHolder, BorderLayout.NORTH);
		this.add(viewComponent, BorderLayout.CENTER);
		// The side is chosen from the orientation at build time: west for left-to-right, east
		// otherwise; a later orientation change does not move the button.
		topHolder.add(iconButton, getComponentOrientation().isLeftToRight() ? BorderLayout.WEST : BorderLayout.EAST);
		topHolder.add(titleComponent, BorderLayout.CENTER);

		// The hand cursor and a borderless, unfilled button that paints no focus make the header
		// act as one clickable strip.
		topHolder.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		iconButton.setBorder(null);
		iconButton.setBorderPainted(false);
		iconButton.setRequestFocusEnabled(false);
		iconButton.setFocusPainted(false);
		iconButton.setContentAreaFilled(false);

		titleComponent.addMouseListener(mouseListener);
		topHolder.addMouseListener(mouseListener);
		iconButton.addActionListener(actionListener);
	}

	public Icon getIconDown() {
		return iconDown;
	}

	public Icon getIconLeft() {
		return iconLeft;
	}

	public Icon getIconRight() {
		return iconRigh;
	}

	public Component getTitleComponent() {
		return titleComponent;
	}

	public Component getViewComponent() {
		return viewComponent;
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * The down icon is shown only while expanded, so the button is updated at once only in that
	 * state.
	 */
	public void setIconDown(Icon icon) {
		Icon oldIconDown = iconDown;
		iconDown = icon;
		if (expanded) iconButton.setIcon(iconDown);
		firePropertyChange("iconDown", oldIconDown, iconDown);
	}

	public void setIconLeft(Icon icon) {
		Icon oldIconLeft = iconLeft;
		iconLeft = icon;
		// The left icon is the collapsed arrow for right-to-left orientation, so it is applied
		// only in that case.
		if (!expanded && !getComponentOrientation().isLeftToRight()) iconButton.setIcon(iconLeft);
		firePropertyChange("iconLeft", oldIconLeft, iconLeft);
	}

	public void setIconRight(Icon icon) {
		Icon oldIconRigh = iconRigh;
		iconRigh = icon;
		if (!expanded && getComponentOrientation().isLeftToRight()) iconButton.setIcon(iconRigh);
		firePropertyChange("iconRight", oldIconRigh, iconRigh);
	}

	public void setTitleComponent(Component component) {
		// The old title is detached from the click listener before it is removed, so it stops
		// toggling this panel.
		if (component == null) throw new NullPointerException("Title component can not be null");
		if (titleComponent != null) {
			titleComponent.removeMouseListener(mouseListener);
			topHolder.remove(titleComponent);
		}
		Component oldTitleComponent = titleComponent;
		titleComponent = component;
		titleComponent.addMouseListener(mouseListener);
		topHolder.add(titleComponent, BorderLayout.CENTER);
		firePropertyChange("titleComponent", oldTitleComponent, titleComponent);
	}

	public void setViewComponent(Component component) {
		if (component == null) throw new NullPointerException("View Component can not be null");
		if (viewComponent != null) {
			this.remove(viewComponent);
		}
		Component oldViewComponent = viewComponent;
		viewComponent = component;
		// The new view takes the visibility of the current state, so a view swapped in while
		// collapsed stays hidden.
		viewComponent.setVisible(expanded);
		this.add(viewComponent, BorderLayout.CENTER);
		firePropertyChange("viewComponent", oldViewComponent, viewComponent);
	}

	public void setExpanded(boolean expand) {
		// When the state is unchanged, no icon is updated and no property event fires.
		if (expand == expanded) return;

		if (expand) {
			iconButton.setIcon(iconDown);
			viewComponent.setVisible(true);
		} else {
			// The collapsed arrow points along the text flow: right for left-to-right, left
			// otherwise.
			if (getComponentOrientation().isLeftToRight())
				iconButton.setIcon(iconRigh);
			else
				iconButton.setIcon(iconLeft);
			viewComponent.setVisible(false);
		}
		expanded = expand;
		// The old value is the negation of the new one, since only real changes get this far.
		firePropertyChange("expanded", !expand, expand);
	}
}
