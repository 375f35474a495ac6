/*
 * Renders a numeric table cell as a right-aligned number in a fixed-width text column, followed by
 * a horizontal bar scaled against maxNum. getTableCellRendererComponent caches the cell, and for
 * values that parse as doubles it gives the label a null value so that paintComponent draws the
 * number through drawText instead. The text column is as wide as " " + maxNum in the current font,
 * and the bar starts after it plus margin. A bar is drawn only when maxNum is positive and the
 * value is an integer from 1 to maxNum.
 */
package com.zenbetro.projectreports;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class OrgTreeCellRenderer extends DefaultTableCellRenderer
{
    JTable table;
    Object value;
    boolean isSelected;
    boolean hasFocus;
    int row;
    int column;


    Color barColor;
    /**
     * Value that maps to a full-width bar; 0 or less turns bars off.
     */
    int maxNum = 0;

    /**
     * Example: with a cell height of 20 and weight 0.5, y = 20 * 0.5 * 0.5 + 0.5 = 5.5, truncated
     * to 5, and height = 20 * 0.5 + 0.5 = 10.5, truncated to 10, so the bar is vertically
     * centered.
     */
    double yWeight = 0.5;   // Relative height of the bars
    int margin = 4;

    boolean rightJustified = true;
    int maxWidth;

    boolean isNumber;

    public OrgTreeCellRenderer() {
        this(null, 0);
    }

    public OrgTreeCellRenderer(int maxVal) {
        this(null, maxVal);
    }

    public OrgTreeCellRenderer(Color barColor) {
        this(barColor, 0);
    }

    public OrgTreeCellRenderer(Color barColor, int maxVal) {
        if (barColor != null) {
            this.barColor = barColor;
        }
        else {
            // Light blue used when no color is given.
            this.barColor = Color.decode("0xa0a0ff");
        }

        maxNum = maxVal;
    }

    public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column)
    {
        this.table = table;
        this.value = value;
        this.isSelected = isSelected;
        this.hasFocus = hasFocus;
        this.row = row;
        this.column = column;


        Object newValue = value;

        // Numbers are painted by this renderer, not by the label
        try {
            // A null value throws inside the try and is caught, so it counts as not a number and
            // the label gets the null value itself.
            Double.parseDouble(value.toString());
            newValue = null;
            isNumber = true;
        }
        catch (Exception e) {isNumber = false;}

        return super.getTableCellRendererComponent(
            table, newValue, isSelected, hasFocus, row, column);
    }


    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        // Recomputed on every paint so the text column and the bar offset follow the current font.
        maxWidth = (int)
            getFontMetrics().
                getStringBounds(" " + maxNum, g).getWidth();

        if (isNumber) {
            String text = "";
            if (value != null) text = value.toString();
            drawText(g,text);
        }


        Color oldColor = g.getColor();
        Rectangle cellRect = table.getCellRect(row, column, false);

        if (column == 0) {
            g.setColor(table.getGridColor());
            table.getCellRect(row, column, true);
            int x = 0;
            g.drawLine(x, 0, x, cellRect.height);
        }


        if (maxNum <= 0) return;

        int curNum;
        try {
            curNum = Integer.parseInt(value.toString());
        }
        catch (Exception ex) {return;}

        // Values that are zero, negative or above maxNum draw no bar.
        if ((curNum <= 0) || (curNum > maxNum)) return;
        double percent = (double)curNum / (double) maxNum;
        g.setColor(barColor);

        int offset = maxWidth + margin;
        // Example: cell width 200, maxWidth 30, margin 4 gives offset 34 and 200 - 34 - 4 = 162
        // pixels of room; value 5 of maxNum 10 gives a bar 81 pixels long.
        int width =
            (int) (percent * (cellRect.getWidth()-offset-margin) + 0.5);
            
        int y = (int) (cellRect.getHeight() * (1.0-yWeight) * 0.5 + 0.5);
        int height = (int) (cellRect.getHeight() * yWeight + 0.5);
        g.fillRect(offset, y, width, height);
        


        g.setColor(oldColor);
    }
    
    protected FontMetrics getFontMetrics() {
        Font font = getFont();

        if (font == null) {
            font = UIManager.getFont("Table.font");
        }

        return getFontMetrics(font);
    }
    
    protected void drawText(Graphics g, String text) {
        int x,y;

        Rectangle cellRect = table.getCellRect(row, column, false);

        int width = cellRect.width;

        if (width < 0) {
            return;
        }

        // The padding space separates the number from the bar when right-aligned, or from the left
        // edge otherwise.
        if (rightJustified) text = text + " ";
        else text = " " + text;

        FontMetrics fontMetrics = getFontMetrics();
        Rectangle2D textRect = fontMetrics.getStringBounds(text,g);

        boolean textIsReduced = false;
        // Shortens one character at a time, re-measuring with "..." appended, until the text fits
        // within width - 2 or is empty.
        while ((((int) textRect.getWidth()) > (width-2)) &&
            (text.length() > 0))
        {
            text = text.substring(0, text.length()-1);
            textIsReduced = true;
            textRect = fontMetrics.getStringBounds(text + "...",g);
        }

        if (textIsReduced) {
            text = text + "...";
        }



        x = 0;

        if (rightJustified) {
            // Right-aligns inside the text column; textRect holds the width of the final string,
            // with its "..." if shortened, and text wider than maxWidth is pinned to x = 0 below.
            x = maxWidth - (int)textRect.getWidth();
        }

        if (x < 0) x = 0;


        Color oldColor = g.getColor();
        g.setColor(table.getForeground());
        
        y = (int)((cellRect.getHeight() +
                fontMetrics.getLineMetrics(text, g).getAscent() -
                fontMetrics.getLineMetrics(text, g).getDescent()) * 0.5 + 0.5);

        g.drawString(text, x, y);
        g.setColor(oldColor);
    }

    
    public boolean isRightJustified() {
        return rightJustified;
    }
    
    public void setRightJustified(boolean b) {
        rightJustified = b;
    }

    public int getMargin() {
        return margin;
    }
    
    /**
     * Changes the gap after the text column and at the bar's right end; it applies on the next
     * paint.
     */
    public void setMargin(int i) {
        margin = i;
    }
}
