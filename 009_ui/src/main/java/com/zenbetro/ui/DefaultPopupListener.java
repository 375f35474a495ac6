package com.zenbetro.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The default implementation of the MouseListener interface to listen right-clicks on JComponents
 * and to inform the PopupManager appropriately.
 */
public class DefaultPopupListener extends MouseAdapter
{
  private PopupManager manager;

  /**
   * Creates a new instance of the DefaultPopupListener with the specified PopupManager.  
   */
  public DefaultPopupListener(PopupManager manager)
  {
    if (manager == null)
      throw new IllegalArgumentException("manager is null.");
    this.manager = manager;
  }

  /**
   * Processes the MouseEvents through the method processEvent().
   */
  public void mouseReleased(MouseEvent e)
  {
    // Only the release is handled, so a single click opens at most one popup.
    processEvent(e);
  }

  /**
   * Calls getPopupMenu() method of the PopupManager and if the result is large enough,
   * shows it in the place of the corresponding right-click.<br>
   * Right-click event served by the method is consumed.<br>
   * A right-click event already processed by the other listeners will be ignored.
   * Enqueues the showing of the popup menu using invokeLater().
   * So anything invoked after the listener will be executed before it. 
   */
  protected void processEvent(MouseEvent e)
  {  
    // Events that are already consumed are skipped. Consuming this one makes later listeners skip
    // it too.
    if (SwingUtilities.isRightMouseButton(e) && !e.isConsumed())
    {
      e.consume();
      final JPopupMenu popupMenu = manager.getPopupMenu(e.getSource());
      showPopup(popupMenu, e);
    }
  }

  protected void showPopup(final JPopupMenu popupMenu, final MouseEvent e)
  {
    Dimension popupDimension = popupMenu.getPreferredSize();
    // A menu under 8 pixels in either dimension is treated as empty and not shown.
    if (popupDimension.height < 8 || popupDimension.width < 8) return;
    final Point p = new Point(e.getX(), e.getY());
    // p may be changed by this call, and the menu is shown at whatever p holds afterward.
    Utils.fitLocationToScreen(e.getComponent(), p, popupDimension);
    // Deferred to the event queue, so code run after this listener runs before the menu appears.
    SwingUtilities.invokeLater(new Runnable() {public void run() {popupMenu.show(e.getComponent(), p.x, p.y);}});
  }
}
