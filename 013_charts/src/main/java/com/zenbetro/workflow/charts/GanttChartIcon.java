/*
 * Paints a 20 by 20 icon of three task bars that step down to the right. Each bar is 6 by 4 pixels
 * and sits 6 pixels right of and below the one before, with a light edge drawn along its right and
 * bottom sides. The bar color follows the component's enabled state.
 */
package com.zenbetro.workflow.charts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * GanttChartIcon. Draws three stepped task bars.
 */
public class GanttChartIcon implements Icon {
    private Color plannedColor;

    /**
     * Creates the icon with the default bar color.
     */
    public GanttChartIcon() {
        this(null);
    }

    /**
     * Creates the icon.
     * 
     * @param color bar color, the default one if null
     */
    public GanttChartIcon(final Color color) {
        if (color != null) {
            plannedColor = color;
        } else {
            // Default bar color used when no color is given.
            plannedColor = Color.decode("0xa0a0ff"); //$NON-NLS-1$
        }
    }

    public void paintIcon(final Component component, final Graphics g, final int x, final int y) {
        Color oldColor = g.getColor();

        // Disabled components get a darkened background color instead of the bar color.
        if (component.isEnabled()) {
            g.setColor(plannedColor);
        } else {
            g.setColor(component.getBackground().darker());
        }

        g.fillRect(x + 1, y + 1, 6, 4);

        g.fillRect(x + 7, y + 7, 6, 4);

        g.fillRect(x + 13, y + 13, 6, 4);

        // Edges use the brightened background; the first bar covers x+1 to x+6 and y+1 to y+4, so
        // its right edge is at x+7 and its bottom edge at y+5.
        g.setColor(component.getBackground().brighter());

        g.drawLine(x + 7, y + 1, x + 7, y + 4);
        g.drawLine(x + 1, y + 5, x + 7, y + 5);

        g.drawLine(x + 13, y + 7, x + 13, y + 10);
        g.drawLine(x + 7, y + 11, x + 13, y + 11);

        g.drawLine(x + 19, y + 13, x + 19, y + 16);
        g.drawLine(x + 13, y + 17, x + 19, y + 17);

        // Restores the caller's color so the Graphics state is left as it was found.
        g.setColor(oldColor);
    }

    public int getIconWidth() {
        return 20;
    }

    public int getIconHeight() {
        return 20;
    }

}
