/*
 * Login dialog that checks credentials by connecting through the shared UserProfileManager. On
 * failure it sets a localized error message from MainApplication.LB and returns false. On success
 * it sets the inherited OK flag and disposes itself, which MainApplication.login then reads
 * through isOK.
 */
package zalmerel;

import com.zenbetro.interfaces.LogInDialog;
import com.zenbetro.workflow.manager.EmployeeUI;

import java.rmi.ConnectException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;

import midezo.UserProfileManager;

public class LoginDlg extends LogInDialog {
        private UserProfileManager UPM = null;
        /**
         * Result of the last connect; a null result is treated as a wrong username or password.
         */
        private EmployeeUI EUI = null;

        public LoginDlg(UserProfileManager UPM, String theTitle, String theUsername,
                        String thePassword, String theEnter, String theQuit) {
                super(theTitle, theUsername, thePassword, theEnter, theQuit);
                this.UPM = UPM;
        }

        public LoginDlg(UserProfileManager UPM, String theTitle, String theUsername,
                        String thePassword, String theEnter, String theQuit, String UN) {
                super(theTitle, theUsername, thePassword, theEnter, theQuit, UN);

                this.UPM = UPM;
        }

        /**
         * Credentials are read from the dialog fields through getUsername and getPassword. The
         * dialog is disposed only on success.
         */
        public boolean check(String user, String pass) {
                try {
                        EUI = UPM.connect(getUsername(), getPassword());
                }
                catch(ConnectException ex) {
                                if (MainApplication.PrintMessages)
                                    ex.printStackTrace();
                                setErrorMessage(MainApplication.LB.getString("connrefused"));
                                return false;
                }
                catch(NoSuchObjectException nex) {
                                setErrorMessage(MainApplication.LB.getString("connlost"));
                                return false;
                }
                catch(RemoteException rex) {
                                setErrorMessage(MainApplication.LB.getString("connlost"));
                                return false;
                }
                catch(Exception ex) {
                    // Any other failure returns false without setting an error message.
                    if (MainApplication.PrintMessages)
                            ex.printStackTrace();
                    return false;
                }
                if(EUI == null) {
                                setErrorMessage(MainApplication.LB.getString("wunpass"));
                                return false;
                }
                // The flag must be set before dispose so that the caller sees a successful login.
                b_isOK = true;
                dispose();
                return true;
        }
}
