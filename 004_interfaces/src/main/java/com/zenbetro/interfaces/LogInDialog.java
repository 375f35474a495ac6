package com.zenbetro.interfaces;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * this class is an abstract class that is used as the login dialog box that
 * pops up to prevent unauthorized users from using the application.
 *
 */
public abstract class LogInDialog extends JDialog
{
    /**
     * flag that indicates whether the user entered a correct username
     * and password or not
     */
    protected boolean b_isOK;
    /**
     * Label used for the "login as" label in different languages
     */
    private String theTitle = null;
    /**
     * Label used for the "username" label in different languages
     */
    private String theUsername = null;
    /**
     * Label used for the "password" label in different languages
     */
    private String thePassword = null;
    /**
     * Label used in different languages for the "Enter" button
     */
    private String theEnter = null;
    /**
     * Label used in different languages for the "Quit" button
     */
    private String theQuit = null;

    /**
     * The main panel that represents the dialog box
     */
    JPanel jPanel1 = new JPanel();
    /**
     * Layout of the different elements in the panel
     */
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Label that shows either "username" or "login as" depending
     * on whether the username of the user was passed to the
     * dialog box or not
     */
    JLabel UserNameLabel = new JLabel();
    /**
     * Label that shows the password label for the dialog box
     */
    JLabel PassLabel = new JLabel();
    /**
     * The panel representing the logo of the company being shown
     */
    JPanel LogoPanel;

    /**
     * The text field where the user-entered username is shown
     */
    JTextField UserNameTextField = new JTextField();
    /**
     * The panel Containing the "Enter" and "Exit" buttons
     */
    JPanel ButtonPanel = new JPanel();
    /**
     * The "Exit" button
     */
    JButton ExitButton = new JButton();
    /**
     * The "Enter" button
     */
    JButton EnterButton = new JButton();
    /**
     * Manages the layout of the buttons in the panel
     */
    GridLayout gridLayout1 = new GridLayout();
    /**
     * Text field where the user enters his/her password
     */
    JPasswordField PassTextField = new JPasswordField();
    /**
     * Label that displays any relevant error message to the user
     * ttime from authenticating the username and password
     */
    JLabel ErrorLabel = new JLabel();

    /**
     * Default constructor for the login dialog passing the title
     * of the dialog and the username
     * of the user using the software as a hint
     *
     *  @param title is the initial title of the dialog box
     *	@param uname uname is the name of the user for helping
     *           user login to the system
     *	@param parent is the java frame to show this dailog box on top of
     * 	@see InterfaceManager#makeLogoPanel
     */

    public LogInDialog(String title, String uname, Frame parent)
    {
        super(parent);
        if (uname != null)
        {
            UserNameTextField.setText(uname);
            UserNameTextField.setEnabled(false);
        }
        setTitle(title);
        setModal(true);
        b_isOK = false;
        try
        {
            jbInit();
            pack();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public LogInDialog(String title, String uname)
    {
        if (uname != null)
        {
            UserNameTextField.setText(uname);
            UserNameTextField.setEnabled(false);
        }
        setTitle(title);
        setModal(true);
        b_isOK = false;
        try
        {
            jbInit();
            pack();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Constructor for the login from on the Client Side
     *
     *	@param title is the initial title of the dialog box
     *	@param aUserName is the label shown when asking the user for his
     *						   username
     *	@param aPassword is the label showing up when asking the user
     *					   for his passwrord
     *	@param aEnter is the label showing for the dialog box confirmation button
     *	@param aQuit is the label showing up for the Quit button
     *
     * 	@param uname is the extra parameter usually the current user of the system
     * 	@param parent is the java frame to show this dailog box on top of
     */

    public LogInDialog(String title, String aUserName, String aPassword,
                       String aEnter, String aQuit, String uname, Frame parent)
    {
        this(title, uname, parent);
        theUsername = aUserName;
        thePassword = aPassword;
        theEnter = aEnter;
        theQuit = aQuit;
        updateLanguage();
    }

    /**
     * Overloaded constructor
     *
     *	@param title is the initial title of the dialog box
     *	@param aUserName is the label shown when asking the user
     *                     for his username
     *	@param aPassword is the label showing up when asking the user
     *					   for his passwrord
     *	@param aEnter is the label showing for the dialog box
     *                confirmation button
     *	@param aQuit is the label showing up for the Quit button
     *	@param parent is the java frame to show this dailog box on top of
     */

    public LogInDialog(String title, String aUserName, String aPassword,
                       String aEnter, String aQuit, Frame parent)
    {
        this(title, null, parent);
        theUsername = aUserName;
        thePassword = aPassword;
        theEnter = aEnter;
        theQuit = aQuit;
        updateLanguage();
    }

        /*
        	Constructor for the login from on the Client Side
        *	@param title is the initial title of the dialog box
        *	@param aUserName is the label shown when asking the user for his
        *						   username
        *	@param aPassword is the label showing up when asking the user
        *					   for his passwrord
        *	@param aEnter is the label showing for the dialog box
                confirmation button
        *	@param aQuit is the label showing up for the Quit button
        *
        *  @param uname is the extra parameter usually the current user of
        *		   the system
        */

    public LogInDialog(String title, String aUserName, String aPassword,
                       String aEnter, String aQuit, String uname)
    {
        this(title, uname);
        theUsername = aUserName;
        thePassword = aPassword;
        theEnter = aEnter;
        theQuit = aQuit;
        updateLanguage();
    }

    /**
     * Overload constructor
     *
     *	@param title is the initial title of the dialog box
     *	@param aUserName is the label shown when asking the user
     *                     for his username
     *	@param aPassword is the label showing up when asking the user
           *					   for his passwrord
     *	@param aEnter is the label showing for the dialog box
            *                confirmation button
     *	@param aQuit is the label showing up for the Quit button
     */

    public LogInDialog(String title, String aUserName, String aPassword,
                       String aEnter, String aQuit)
    {
        this(title, null);
        theUsername = aUserName;
        thePassword = aPassword;
        theEnter = aEnter;
        theQuit = aQuit;
        updateLanguage();
    }

    /**
     * Method used for initializing the elements of the dialog box
     *
     * @exception Exception problems initializing the dialog box
     * @see #EnterButton_actionPerformed
     * @see #ExitButton_actionPerformed
     */

    private void jbInit() throws Exception
    {
        LogoPanel = InterfaceManager.makeLogoPanel("", "", getTitle(), false);

        jPanel1.setLayout(gridBagLayout1);
        ButtonPanel.setLayout(gridLayout1);
        EnterButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                EnterButton_actionPerformed(e);
            }
        });
        ExitButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ExitButton_actionPerformed(e);
            }
        });

        ErrorLabel.setText(" ");

        getContentPane().add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(UserNameLabel,
                    new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        jPanel1.add(PassLabel,
                    new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        jPanel1.add(UserNameTextField,
                    new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
        jPanel1.add(ButtonPanel,
                    new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));

        ButtonPanel.add(EnterButton, null);
        ButtonPanel.add(ExitButton, null);
        jPanel1.add(PassTextField,
                    new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
        jPanel1.add(ErrorLabel,
                    new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5, 0, 5, 0), 0, 0));

        jPanel1.add(LogoPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 160, 0));

        // changing fonts in different controls
        EnterButton.setMnemonic('0');
        InterfaceManager.changeFont(UserNameLabel, 4, 3);
        InterfaceManager.changeFont(PassLabel, 4, 3);
        InterfaceManager.changeFont(UserNameTextField, 2, 3);
        InterfaceManager.changeFont(PassTextField, 2, 3);

        updateLanguage();
        setResizable(false);
        EnterButton.setSelected(true);
        getRootPane().setDefaultButton(EnterButton);

        if (UserNameTextField.getText().trim().length() != 0)
        {
            UserNameTextField.setEnabled(false);
        }
        //so that we can put the cursor in the username textfield
        addWindowListener(new WindowAdapter()
        {
            public void windowOpened(WindowEvent ev)
            {
                UserNameTextField.requestDefaultFocus();
                UserNameTextField.requestFocus();
            }
        }
                         );
    }

    /**
     * This abstract method is used for checking the username and the password
     * given by the user in this dialog box. It must be implemented
     * by whoever uses this class
     *
     * @param username is the username of the user trying to use the software
     * @param password is the password of the user
     * @return true if password and username are correct
     */
    abstract public boolean check(String username, String password);

    public void updateLanguage()
    {
        UserNameLabel.setText(theUsername);
        PassLabel.setText(thePassword);
        EnterButton.setText(theEnter);
        ExitButton.setText(theQuit);
        pack();
        repaint();
    }

    /**
     * returns is ok.
     */

    public boolean isOK()
    {
        return b_isOK;
    }

    /**
     * gets the user
     * @return String
     */

    public String getUsername()
    {
        return UserNameTextField.getText();
    }

    /**
     * gets the pasword enetred
     */
    public String getPassword()
    {
        return new String(PassTextField.getPassword());
    }

    /**
     * This method is called anytime the user presses the Enter button
     * and checks the username and the password
     */
    void EnterButton_actionPerformed(ActionEvent e)
    {
        b_isOK = check(UserNameTextField.getText(), new String(PassTextField.getPassword()));
        if (b_isOK)
            this.dispose();
    }

    /**
     * This method is called anytime the user presses the Exit button
     * and it simply closes the dialog.
     * calling this method here means that the user clicked on the cancel
     * button and hence the dialog is canceled
     */
    void ExitButton_actionPerformed(ActionEvent e)
    {
        this.dispose();
    }

    public void setErrorMessage(String s)
    {
        ErrorLabel.setText(s);
        ErrorLabel.setForeground(Color.red);
        PassTextField.setText("");
    }
}
