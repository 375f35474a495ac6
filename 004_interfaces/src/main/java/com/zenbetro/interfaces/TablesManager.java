/*
 * Saves and restores a JTable's column layout by writing its whole TableColumnModel with Java
 * object serialization. The stream methods do the work and close the object streams they wrap. The
 * file-name methods open the file, delegate to them, and turn any failure into a false result.
 */
package com.zenbetro.interfaces;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public class TablesManager
{
    private static void sizeTable(JTable table)
    {
    }

    public static void saveLayout(JTable table, OutputStream stream) throws IOException
    {
        TableColumnModel tcm = table.getColumnModel();
        ObjectOutputStream oos = new ObjectOutputStream(stream);
        oos.writeObject(tcm);
        // Closing the object stream also closes the stream that was passed in, so the caller
        // cannot write anything more to it.
        oos.close();
    }

    public static void loadLayout(JTable table, InputStream stream) throws IOException
    {
        ObjectInputStream ois = new ObjectInputStream(stream);
        TableColumnModel tcm = null;
        try
        {
            tcm = (TableColumnModel)ois.readObject();
        }
        catch (ClassNotFoundException e)
        {
            // Wrapping the ClassNotFoundException lets callers handle every failure as one
            // IOException.
            throw new IOException(e);
        }
        // The deserialized model replaces the table's column model outright, bringing back the
        // saved column order and widths.
        table.setColumnModel(tcm);
        ois.close();
    }

    public static boolean loadLayout(JTable table, String filename)
    {
        try
        {
            FileInputStream fis = new FileInputStream(filename);
            try
            {
                loadLayout(table, fis);
            }
            finally
            {
                fis.close();
            }
        }
        catch (Exception ex)
        {
            // Any failure, including a missing file, gives false, and the table's columns are
            // changed only if the read got as far as setColumnModel.
            return false;
        }
        return true;
    }

    public static boolean saveLayout(JTable table, String filename)
    {
        try
        {
            // The settings folder may not exist yet (nothing saved before).
            new File(filename).getAbsoluteFile().getParentFile().mkdirs();
            // getAbsoluteFile above makes sure a bare name like "cols.ser" still has a parent
            // directory to create.
            FileOutputStream fos = new FileOutputStream(filename);
            try
            {
                saveLayout(table, fos);
            }
            finally
            {
                fos.close();
            }
        }
        catch (Exception ex)
        {
            return false;
        }
        return true;
    }
}
