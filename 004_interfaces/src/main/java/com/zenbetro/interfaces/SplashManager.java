package com.zenbetro.interfaces;

public class SplashManager
{
    SplashDlg startSplash;
    String title;

    /**
     * This constructor creates a SplashManager
     * object for managing the
     * splashdlg window
     *
     * @param aTitle is the initial text to be shown
     * @see #showSplash
     * @see #closeSplash
     */

    public SplashManager(String aTitle)
    {
        title = aTitle;
    }

    /**
     * This method creates the splashdlg and places it centered on the screen
     */
    public void showSplash()
    {
        closeSplash();
        startSplash = new SplashDlg(title);
        InterfaceManager.centerFrameOnScreen(startSplash);
        startSplash.pack();
        startSplash.setVisible(true);
    }

    /**
     * This method removes the splashdlg window from the screen
     */

    public void closeSplash()
    {
        if (startSplash == null)
            return;
        startSplash.setVisible(false);
        startSplash.dispose();
    }

    /**
     * This method tells whether the splash windows is shown or not
     *
     * @return tue if splash dlg is shown on screen
     */

    public boolean isShown()
    {
        if (startSplash == null)
            return false;
        return startSplash.isVisible();
    }
}
