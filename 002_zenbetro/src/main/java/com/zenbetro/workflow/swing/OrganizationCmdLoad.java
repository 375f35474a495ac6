package com.zenbetro.workflow.swing;

import com.zenbetro.cad.swing.ManagerCmd;
import com.zenbetro.cad.swing.SGraphicsManager;

import java.util.ResourceBundle;

/**
 * Команда загрузки организации.
 *
 *
 */
public class OrganizationCmdLoad extends ManagerCmd
  { // class OrganizationCmdLoad

    /** Ресурсный бандл */
	static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");

	/** конструктор */
    public OrganizationCmdLoad(SGraphicsManager manager)
      { // OrganizationCmdLoad()
        super(manager);
      } // OrganizationCmdLoad()

    /** выполнение команда */
	public void doIt()
      { // doIt()
        // защится от краха на уровне фреймворка
        try
          { // try
            // загрузка, ошибка выводится в консоль
            SOrgSecurityStore oh = new SOrgSecurityStore(manager);
            // The dirty flag is cleared only if loading returns without an exception, so the
            // freshly loaded state does not count as unsaved.
            oh.LoadCADObjects(null);
            manager.clearDirty();
          } // try
        catch (Exception ex)
          { // catch
            // Any exception is printed to standard output and swallowed. No dialog is shown and
            // the dirty flag stays as it was.
            ex.printStackTrace(System.out);
          } // catch
      } // doIt()
  } // class OrganizationCmdLoad
