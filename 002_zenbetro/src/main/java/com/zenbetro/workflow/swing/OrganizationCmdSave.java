package com.zenbetro.workflow.swing;

import com.zenbetro.cad.swing.ManagerCmd;
import com.zenbetro.cad.swing.SGraphicsManager;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Команда соранения организаци
 *
 */
public class OrganizationCmdSave extends ManagerCmd
  { // class OrganizationCmdSave

    /** Ресурсный бандл */
	static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");

	/** конструктор */
    public OrganizationCmdSave(SGraphicsManager manager)
      { // OrganizationCmdSave()
        super(manager);
      } // OrganizationCmdSave()

    /** выполнение команда */
	public void doIt()
      { // doIt()
        // защится от краха на уровне фреймворка
        try
          { // try
            // соранение, при ошибке просто извещение
            SOrgSecurityStore oh = new SOrgSecurityStore(manager);
            // A false result means the save failed. The dirty flag is then left set, so the
            // changes still count as unsaved.
            if (!oh.SaveCADObjects(null))
              { // if
                // The custom options array replaces the standard buttons, so the only choice is
                // labelled Button_Yes_Label; the returned choice is not used.
                JOptionPane.showOptionDialog(
                  manager.getParentFrame(),
                  res.getString("ERR_FailedSaveOrganization"),
                  res.getString("ERR_Save"),
                  JOptionPane.OK_OPTION,
                  JOptionPane.ERROR_MESSAGE,
                  null,
                  new Object[]{res.getString("Button_Yes_Label")},
                  res.getString("Button_Yes_Label"));
              } // if
            else
              { // else
                // после соранения все становится чисто
                manager.clearDirty();
              } // else
          } // try
        catch (Exception ex)
          { // catch
            // Exceptions are printed and reported in an error dialog. The dirty flag is
            // untouched, so the changes remain marked unsaved.
            ex.printStackTrace(System.out);
            JOptionPane.showMessageDialog(
              manager.getParentFrame(),
              res.getString("ERR_FailedSaveOrganization"),
              res.getString("ERR_Save"),
              JOptionPane.ERROR_MESSAGE);
          } // catch
      } // doIt()
  } // class OrganizationCmdSave
