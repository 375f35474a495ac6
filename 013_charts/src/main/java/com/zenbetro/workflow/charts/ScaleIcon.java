/*
 * Paints a 20 by 20 ruler-like icon of three tall and two short vertical ticks, each followed by a
 * lighter line one pixel to its right in a brighter shade of the component background. The major
 * form draws the tall ticks two pixels wide in the highlight color and the short ones one pixel
 * wide in the other color, and the minor form swaps both the widths and the colors.
 */
package com.zenbetro.workflow.charts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * This class implements icon with small scale.
 */
public class ScaleIcon implements Icon {
    private boolean isMinor;
    /**
     * Never null after construction, because null arguments are replaced by a fixed decoded color
     * and Color.darkGray.
     */
    private Color highlightColor, nonHighlightColor;
    
    
    /**
     * Creates major scale icon.
     */
    public ScaleIcon() {
        this(false, null, null);
    }

    /**
     * Creates scale icon.
     */
    public ScaleIcon(boolean isMinor) {
        this(isMinor, null, null);
    }

    /**
     * Creates scale icon with given colors.
     * If highlightColor or nonHighlightColor parameters are null
     * default values are set.
     */
    public ScaleIcon(
        boolean isMinor, 
        Color highlightColor, 
        Color nonHighlightColor)
    {
        this.isMinor = isMinor;
        if (highlightColor != null) {
            this.highlightColor = highlightColor;
        } else {
            this.highlightColor = Color.decode("0x8080b0");
        }
        if (nonHighlightColor != null) {
            this.nonHighlightColor = nonHighlightColor;
        } else {
            this.nonHighlightColor = Color.darkGray;
        }
    }

    public void paintIcon(Component component, Graphics g, 
        int x, int y) 
    {
        // The caller's color is saved here and set back at the end, so painting leaves the
        // Graphics color as it was.
        Color oldColor = g.getColor();
        // Sets color for outer scale rulers.
        if (component.isEnabled()) {
            g.setColor(
              isMinor 
                ? nonHighlightColor 
                : highlightColor);
        } else {
            // A disabled component paints all ticks in a darker shade of its background, which
            // hides the color difference between major and minor but keeps the width difference.
            g.setColor(component.getBackground().darker());
        }
        // Dark border.
        if (!isMinor) {
            // Tall ticks run from y+2 to y+16; x+0, x+8 and x+16 are drawn only for major,
            // doubling the ticks at x+1, x+9 and x+17.
            g.drawLine(x + 0, y + 2, x + 0, y + 16);
        }
        g.drawLine(x + 1, y + 2, x + 1, y + 16);
        if (!isMinor) {
            g.drawLine(x + 8, y + 2, x + 8, y + 16);
        }
        g.drawLine(x + 9, y + 2, x + 9, y + 16);
        if (!isMinor) {
            g.drawLine(x + 16, y + 2, x + 16, y + 16);
        }
        g.drawLine(x + 17, y + 2, x + 17, y + 16);
        
        // Helper color.
        g.setColor(component.getBackground().brighter());
        // Light borders.
        g.drawLine(x + 2, y + 2, x + 2, y + 16);
        g.drawLine(x + 10, y + 2, x + 10, y + 16);
        g.drawLine(x + 18, y + 2, x + 18, y + 16);
        
        // Sets color for inner scale rulers.
        if (component.isEnabled()) {
            g.setColor(
              isMinor 
                ? highlightColor 
                : nonHighlightColor);
        } else {
            g.setColor(component.getBackground().darker());
        }
        // Dark border.
        if (isMinor) {
            // Short ticks end at y+12, and here the minor form adds the second pixel at x+4 and
            // x+12.
            g.drawLine(x + 4, y + 2, x + 4, y + 12);
        }
        g.drawLine(x + 5, y + 2, x + 5, y + 12);
        if (isMinor) {
            g.drawLine(x + 12, y + 2, x + 12, y + 12);
        }
        g.drawLine(x + 13, y + 2, x + 13, y + 12);
        // Helper color.
        g.setColor(component.getBackground().brighter());
        // Light borders.
        g.drawLine(x + 6, y + 2, x + 6, y + 12);
        g.drawLine(x + 14, y + 2, x + 14, y + 12);
        
        g.setColor(oldColor);
    }

    /**
     * Painting reaches at most x+18 and y+16, which stays inside this 20 by 20 size.
     */
    public int getIconWidth() {
        return 20;
    }

    public int getIconHeight() {
        return 20;
    }
}
