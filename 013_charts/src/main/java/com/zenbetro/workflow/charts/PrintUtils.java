/*
 * Static helpers that fill a PrintLogoPanel's header text and place the logo and a component
 * together in an off-screen dialog for printing. The four-argument overload delegates with an
 * empty project label and name. The six-argument overload calls initLogo and then the
 * two-component overload, which builds, lays out and shows the dialog outside the screen.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.interfaces.PrintLogoPanel;
import com.zenbetro.utils.language.LanguageManager;
import com.zenbetro.workflow.manager.BaseUI;
import com.zenbetro.workflow.manager.EmployeeUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JDialog;

/**
 * Class PrintUtils contains static methods for preparing print output.
 */

public class PrintUtils {
	
		/**
		 * Private so the class cannot be instantiated.
		 */
		private PrintUtils() {
			
		}



		/**
		 * Init the logo and create the hidden dialog used for printing.
		 */
		
		public static JDialog createHiddenPrintDialog(PrintLogoPanel logoPanel,
							      Component component,
							      EmployeeUI UI,
							      String aTitle) throws Exception {
			return createHiddenPrintDialog(logoPanel,component,UI,aTitle,"","");						
		} 



		

		/**
		 * Init the logo and create the hidden dialog used for printing.(with project name)
		 */
		
		public static JDialog createHiddenPrintDialog(PrintLogoPanel logoPanel,
							      Component component,
							      EmployeeUI UI,
							      String aTitle,
							      String aProjectLabel,
							      String aProjectName) throws Exception {

			initLogo(logoPanel, UI, aTitle, aProjectLabel, aProjectName);
			return createHiddenPrintDialog(logoPanel, component);
		}



		

		/**
		 * Create the off-screen dialog holding the logo and the component to print.
		 */
		
		public static JDialog createHiddenPrintDialog( Component logoPanel,
							      Component component) {
			// Non-modal and without an owner frame, so showing it does not block the caller.
			JDialog dialog = new JDialog((java.awt.Frame)null, false);
			dialog.getContentPane().setLayout(new BorderLayout());
			dialog.getContentPane().add(logoPanel, BorderLayout.NORTH);
			dialog.getContentPane().add(component, BorderLayout.CENTER);
			// Sized to the full screen and validated so the components are laid out before
			// printing.
			dialog.setSize(java.awt.Toolkit.getDefaultToolkit().getScreenSize());
			dialog.validate();
			// Placed far outside the screen so showing it realizes the components without a
			// visible window.
			dialog.setLocation(-10000, -10000);
			dialog.show();

			return dialog;
		}




		
		/**
		 * Init the logo fileds.
		 */
		
		public static void initLogo(PrintLogoPanel logoPanel,
					    EmployeeUI UI,
					    String aTitle,
					    String aProjectLabel,
					    String aProjectName) throws Exception{
			String companyName = ((BaseUI)UI).getCompanyName();
			// Date and time both use the FULL style in the currently selected language's locale.
			String curDate = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL,LanguageManager.getInstance().getSelectedLocale()).format(new Date());
			String uname = ((BaseUI)UI).getEmployeeName();
			logoPanel.setAuthorLabelText(Messages.getString("PrintUtils.Author_1")); //$NON-NLS-1$
			logoPanel.setAuthor(uname);
			logoPanel.setDateLabelText(Messages.getString("PrintUtils.Date_2")); //$NON-NLS-1$
			logoPanel.setCurDate(curDate);
			logoPanel.setCompanyName(companyName);
			logoPanel.setTitle(aTitle);
			logoPanel.setaProjectLabelName(aProjectLabel);
			logoPanel.setProjectName(aProjectName);
			logoPanel.setPageLabelText(Messages.getString("PrintUtils.Page_3")); //$NON-NLS-1$
			// The page number starts empty; PageableTableHolderWithLogo fills it for each page
			// while printing, for example "1/3".
			logoPanel.setPageNumber(""); //$NON-NLS-1$
			// Called after all the setters so the panel picks up the new values.
			logoPanel.RefreshTexts();
		}

}//class end
