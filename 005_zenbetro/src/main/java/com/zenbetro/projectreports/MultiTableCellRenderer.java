/*
 * Paints a table cell's text itself rather than through the label. getTableCellRendererComponent
 * caches the table, row and column and hands the label a null value, so paintComponent must run
 * after it for the same cell. If no cell in the row is null, each cell draws its own value. If any
 * cell is null, every cell draws the row's first non-null value in bold, shifted left so the
 * pieces line up as one string across the row. drawText shortens text that is too wide and ends it
 * with "...", and paintComponent then draws grid lines on the cell edges.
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

public class MultiTableCellRenderer extends DefaultTableCellRenderer
{
    /**
     * Set on each getTableCellRendererComponent call and read during painting; since one renderer
     * serves every cell, these fields describe only the cell last configured.
     */
    private JTable table;
    private Object value;
    private boolean isSelected;
    private boolean hasFocus;
    private int row;
    private int column;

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
        
        // Passing null leaves the label with no text of its own, so only the text from
        // paintComponent shows; focus is passed as false.
        return super.getTableCellRendererComponent(
            table, null, isSelected, false, row, column);
    }

    
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
    
        Rectangle cellRect = table.getCellRect(row, column, false);

        boolean hasNullValuesOnTheRow = hasNullValuesOnTheRow();

        String text = null;

        if ((value != null) && !hasNullValuesOnTheRow) {
            text = value.toString();
        }
        else {
            // findText returns the first non-null value of the row, so every cell in a row with
            // nulls gets the same string.
            text = findText();
        }

        if (text != null) {
            Font font = getFont();

            if (font == null) {
                font = UIManager.getFont("Table.font");
            }

            if (hasNullValuesOnTheRow()) {
                font = font.deriveFont(Font.BOLD);
            }

            FontMetrics fontMetrics = getFontMetrics(font);
            fontMetrics.getStringBounds(text, g);

            int x = 0;

            // Rows with empty cells draw one text spanning the whole row
            if (hasNullValuesOnTheRow) {
                // Subtracts the widths of all columns to the left, e.g. at column 2 with columns 0
                // and 1 at 100 and 80 pixels, x becomes -180 and the cell clips its own part of a
                // string starting at the row's left edge.
                for (int i=column-1; i>=0; i--) {
                    x -= table.getCellRect(row, i, true).width;
                }
            }

            // Centers the baseline vertically: with height 20, ascent 12 and descent 3, y = (20 +
            // 12 - 3) * 0.5 + 0.5 = 15.
            int y =(int)
                ((cellRect.getHeight() +
                fontMetrics.getLineMetrics(text, g).getAscent() -
                fontMetrics.getLineMetrics(text, g).getDescent()) * 0.5 + 0.5);


            Font oldFont = g.getFont();
            g.setFont(font);

            Color oldColor = g.getColor();

            UIManager.getColor("Table.foreground");

            drawText(g, text, x + 1, y - 1);

            g.setFont(oldFont);
            g.setColor(oldColor);
        }

        Color oldColor = g.getColor();

        Color color = table.getGridColor();
        g.setColor(color);

        // Rows with nulls get a right border only on the last column, so the spanning text sits in
        // one unbroken block.
        if (!hasNullValuesOnTheRow() ||
            (column == (table.getColumnCount()-1)))
        {
            int xLine = cellRect.width-1;
            g.drawLine(xLine, 0,
                xLine, cellRect.height);
        }

        // Only the first column draws a left edge, so inner borders come from the right edges of
        // neighbouring cells.
        if (column == 0) {
            g.drawLine(0, 0, 0, cellRect.height);
        }


        g.setColor(oldColor);
    }
    
    /**
     * Calls getValueAt once per column until it meets a null, and it runs several times for each
     * painted cell.
     */
    protected boolean hasNullValuesOnTheRow() {
        for (int i=0; i<table.getColumnCount(); i++) {
            if (table.getValueAt(row, i) == null) {
                return true;
            }
        }

        return false;
    }

    protected String findText() {
        for (int i=0; i<table.getColumnCount(); i++) {
            Object v = table.getValueAt(row, i);

            if (v != null) return v.toString();
        }

        return null;
    }

    protected void drawText(Graphics g, String text, int x, int y) {
        Rectangle cellRect = table.getCellRect(row, column, false);

        if (hasNullValuesOnTheRow()) {
            // For spanning rows the limit is the total width of all columns, matching the text
            // that starts at the row's left edge.
            cellRect.width = table.getColumnModel().getTotalColumnWidth();
        }

        int width = cellRect.width;

        if (width < 0) {
            return;
        }

        FontMetrics fontMetrics = g.getFontMetrics();
        Rectangle2D textRect = fontMetrics.getStringBounds(text,g);

        boolean textIsReduced = false;

        // The first test measures the text alone; after each removed character it measures the
        // text plus "...", so the loop stops once the shortened text with its ellipsis fits within
        // width - 2 or the text is empty.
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

        Color oldColor = g.getColor();
        g.setColor(table.getForeground());

        g.drawString(text, x, y);
        g.setColor(oldColor);
    }

    protected FontMetrics getFontMetrics() {
        Font font = getFont();

        if (font == null) {
            font = UIManager.getFont("Table.font");
        }

        return getFontMetrics(font);
    }
}
