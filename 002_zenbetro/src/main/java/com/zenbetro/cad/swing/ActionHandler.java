/*
 * Declares five mouse callbacks (press, release, move, click and drag), each taking the AWT
 * MouseEvent to handle.
 */
package com.zenbetro.cad.swing;

public interface ActionHandler {
  public void mousePressed(java.awt.event.MouseEvent e);
  public void mouseReleased(java.awt.event.MouseEvent e);
  public void mouseMoved(java.awt.event.MouseEvent e);
  public void mouseClicked(java.awt.event.MouseEvent e);
  public void mouseDragged(java.awt.event.MouseEvent e);
}
