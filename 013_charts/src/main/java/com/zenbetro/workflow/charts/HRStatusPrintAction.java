package com.zenbetro.workflow.charts;

import com.zenbetro.interfaces.PrintLogoPanel;
import com.zenbetro.projectreports.OrganizationPanel;
import com.zenbetro.workflow.manager.EmployeeUI;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Print action specific for HR status panel.
 * 
 */
public class HRStatusPrintAction extends PrintAction
{
  
  
  /**
   * The OrganizationBrowser UI.
   */
  private OrganizationBrowser browser;
  
  
	/**
	 * Creates new Action.
	 * @param name Is the name of Action.
	 * @param icon Is the Action icon.
	 * @param timer to check connection.
	 */
	public HRStatusPrintAction( String name, Icon icon, RegetTimerTask timer, 
                              OrganizationBrowser browser)
	{
    // The short form prints without preview and with no owner frame.
    this(name, icon, timer, browser, false, null);
	}


  /**
   * Creates new Action.
   * @param name Is the name of Action.
   * @param icon Is the Action icon.
   * @param timer to check connection.
   */
  public HRStatusPrintAction( String name, Icon icon, RegetTimerTask timer, 
                              OrganizationBrowser browser,
                              boolean printPreview, Frame owner)
  {
    super(name, icon, timer, printPreview, owner);
    setCheckConnection(true);
    this.browser = browser;
  }
	

	/**
	 * Performs Action.
	 * @param e Is the given Action event.
	 */
	protected void performCustomAction (ActionEvent e)
	{                                 
		// The original target is kept so it can be put back after printing. Since accept takes
		// every object, it may be anything, including null.
		Object target = getValue ("com.zenbetro.ui.BaseAction.target");
		// get organization panel
    OrganizationPanel table = browser.getOrgPanel();

    // get user interface from timer task
    Object ui = getTimerTask().getLoginDialog().getUserInterface();
    // check user interface type
    if (!(ui instanceof EmployeeUI))
    {
      // Without an EmployeeUI nothing is printed, and the look and feel is never changed.
      return;
    }
    EmployeeUI eUI = (EmployeeUI) ui;
		// remember old look and feel
    LookAndFeel lnf = UIManager.getLookAndFeel();
		JDialog d = null;
		try
		{
			// set cross-platform look-n-feel
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
      // get company and user names
      String comp = eUI.getCompanyName();
      // The company and employee names become the texts of the logo panel.
      String user = eUI.getEmployeeName();
      // logo panel
      PrintLogoPanel panel = table.createLogoPanel(comp, user);
      // printable holder
      PageableTableHolderWithLogo ph = new PageableTableHolderWithLogo();
      // create print table
      JTable pt = table.createPrintTable();
      // set table and logo
			ph.setTable(pt);
      ph.setLogo(panel);
      // put the print table into a scroll pane for the hidden dialog
      JScrollPane sp = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      // The print table sits in the hidden dialog inside a scroll pane with both scrollbars
      // disabled.
      sp.getViewport().add(pt);
      d = PrintUtils.createHiddenPrintDialog(panel, sp);
      // The holder is laid out for the action's current page format after the hidden dialog exists
      // and before it becomes the print target.
      ph.resize(getPageFormat());
      // print the holder
			putValue ("com.zenbetro.ui.BaseAction.target", ph);
			// The holder is the target only for this call. The original target is restored right
			// after it.
			super.performCustomAction (e);
			// put old target
			putValue ("com.zenbetro.ui.BaseAction.target", target);
		}
		// catch exception if any
		catch (Exception e2)
		{
			e2.printStackTrace();
		}
		// final
		finally
		{
			// put old target
			putValue ("com.zenbetro.ui.BaseAction.target", target);
			// if dialog is used
			if (d != null)
			{
				// dispose dialog
				d.dispose();
				// The hidden dialog is disposed even when printing failed.
				d = null;
				// collect garbage
				System.gc();
			}
			// set old look and feel
			try
			{
  			// The previous look and feel is restored last. A failure here is only printed.
  			UIManager.setLookAndFeel(lnf);
      }
      catch (Exception e3)
      {
        e3.printStackTrace();
      }
		}
	}


  public boolean accept(Object objectToCheck)
  {
    // Every object is accepted, because the printed content comes from the browser, not from the
    // target.
    return true;
  }


}
