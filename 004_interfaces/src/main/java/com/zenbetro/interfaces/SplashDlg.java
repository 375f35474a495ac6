package com.zenbetro.interfaces;

import javax.swing.JWindow;

/**
 * The window shown while a program starts: the logo panel with the program's title. It is not
 * modal; SplashManager (or the program) shows and disposes it.
 */
public class SplashDlg extends JWindow
{
    public SplashDlg(String title)
    {
        getContentPane().add(new JLogoPanel("", "", title, false));
    }
}
