/*
 * Draws a calendar day marker as a Swing icon: a rounded rectangle whose look comes from the state
 * bits. The selected bit fills the shape with the selection color. The current bit draws an
 * outline in the current color. With both bits set, the fill uses a dimmed current color under the
 * outline. paintIcon draws once into a cached ARGB image and reuses it after that; update and
 * every setter drop the cache so the next paint redraws.
 */
package com.zenbetro.swing.calendar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/**
 * Calendar bullets.
 */

public class EllipseIcon
  implements Icon {

  /**
   * Is not visible (invisible).
   */

	public static final int STATE_INVISIBLE = 0;

  /**
   * Is this the current day bullet (visible).
   */

	public static final int STATE_CURRENT = 1;

  /**
   * Is the current day bullet selected (visible).
   */

	public static final int STATE_SELECTED = 2;

  /**
   * Mask of all visible states.
   */

	public static final int STATE_ALL = 3;


	private int state = STATE_INVISIBLE;
	private int w = 30;
	private int h = 18;
	/**
	 * Corner arc diameter. The width and height setters recompute it rather than keeping this
	 * default: with w=30 and h=18, min(28,16)=16, 16/2.3≈6.96, doubled ≈13.9, truncated to 13.
	 */
	private int a = 16;
	private Color colorCurrent = UIManager.getColor( "desktop" );
	private Color colorSelection = Color.lightGray;
  /**
   * Cached rendering of the current state, size and colors; null means the next paintIcon must
   * redraw it.
   */
  private transient Image bckpImage = null;



  public EllipseIcon() {
		super();
	}



  public EllipseIcon(int initState) {
    super();
    setState(initState);
  }



  /**
   * Update all from the UI manager.
   */

  public void update() {
    // Only a color that came from the look and feel (a ColorUIResource) is refreshed, so a color
    // given through setColorCurrent survives a UI change.
    if (colorCurrent instanceof ColorUIResource)
      colorCurrent = UIManager.getColor( "desktop" );
    bckpImage = null;
  }



	public void paintIcon(Component c, Graphics g, int x, int y) {
    if (bckpImage == null) {
      // The image is exactly w×h, so a size change must clear the cache, which both size setters
      // do.
      bckpImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g2d = (Graphics2D)(bckpImage.getGraphics());
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      paintIconInto((Graphics)g2d, 0, 0);
      g2d.dispose();
    }
    g.drawImage(bckpImage, x, y, c);
  }



  public void paintIconInto(Graphics g, int x, int y) {
    // Bits outside STATE_ALL are ignored, and a state with neither bit draws nothing, which leaves
    // the cached image fully transparent.
    if ((state & STATE_ALL) == STATE_INVISIBLE)
      return;
		Stroke oldStrk = null;
		Color oldColr = g.getColor();
		Shape oldClip = g.getClip();
		if (g instanceof Graphics2D) {
			oldStrk = ((Graphics2D)g).getStroke();
			((Graphics2D)g).setStroke(new BasicStroke(2f));
		}
		if ((state & STATE_SELECTED) != STATE_INVISIBLE) {
			if ((state & STATE_CURRENT) != STATE_INVISIBLE)
				g.setColor(dimColor(colorCurrent));
			else
				g.setColor(colorSelection);
			g.fillRoundRect(x, y, w, h, a, a);
		}
		if ((state & STATE_CURRENT) != STATE_INVISIBLE) {
			g.setColor(colorCurrent);
			// The outline is inset by 1 and shrunk by 3 so the 2-pixel stroke stays inside the w×h
			// image.
			g.drawRoundRect(x + 1, y + 1, w - 3, h - 3, a, a);
		}
		// Stroke, clip and color are put back so the caller's Graphics is left as it was.
		if (g instanceof Graphics2D)
			((Graphics2D)g).setStroke(oldStrk);
		g.setClip(oldClip);
		g.setColor(oldColr);
	}



	public int getIconWidth() {
		return this.w;
	}



	public int getIconHeight() {
		return this.h;
	}



	public int getState() {
		return state;
	}



  public Color getColorSelection() {
		return colorSelection;
	}



	public Color getColorCurrent() {
		return this.colorCurrent;
	}



	public void setIconWidth(int newIconWidth) {
		w = newIconWidth;
    a = (int)(2d * (((h - 2 < w - 2) ? h - 2 : w - 2) / 2.3d));
    bckpImage = null;
	}



	public void setIconHeight(int newIconHeight) {
		h = newIconHeight;
    a = (int)(2d * (((h - 2 < w - 2) ? h - 2 : w - 2) / 2.3d));
    bckpImage = null;
	}



	public void setState(int newState) {
		state = newState;
    bckpImage = null;
	}



  public void setColorSelection(Color newColorSelection) {
    colorSelection = newColorSelection;
    bckpImage = null;
  }



	public void setColorCurrent(Color newColorCurrent) {
		colorCurrent = newColorCurrent;
    bckpImage = null;
	}



	/**
	 * Moves each component halfway toward 0.5 as (c+0.5)/2, so 1.0 becomes 0.75 and 0.0 becomes
	 * 0.25. The original alpha is passed separately, so transparency is kept.
	 */
	protected static Color dimColor(Color clr) {
		float[] components = clr.getRGBComponents(null);
		for (int i = 0; i < components.length; i++)
			components[i] = (components[i] + 0.5f) / 2f;
		return new Color(
			clr.getColorSpace(), components, ((float)(clr.getAlpha())) / 255f);
	}



}  // End class EllipseIcon.
