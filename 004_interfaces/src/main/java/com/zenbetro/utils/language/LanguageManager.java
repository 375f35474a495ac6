package com.zenbetro.utils.language;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Chooses the locale that a program loads its bundles with, once for the whole program: the
 * first choice is kept, so every part of the program (and every later bundle) follows it.
 */
public class LanguageManager
{
    /** The language of the bundles' base files. */
    public static final Locale BASE_LOCALE = Locale.ENGLISH;

    private static LanguageManager instance;

    private Locale selected;

    public static synchronized LanguageManager getInstance()
    {
        if (instance == null)
            instance = new LanguageManager();
        return instance;
    }

    /** The chosen locale; the default locale while none is chosen. */
    public synchronized Locale getSelectedLocale()
    {
        return selected == null ? Locale.getDefault() : selected;
    }

    /**
     * Chooses the locale to load the bundle bundleName (through loader) with: the wanted locale
     * (null: the default locale) if the bundle has a file of its language or it is the base
     * language, else the base language. A locale already chosen is kept unless reselect.
     */
    public synchronized Locale getSelectedLocale(String bundleName, ClassLoader loader, Locale wanted, boolean reselect)
    {
        if (selected != null && !reselect)
            return selected;
        if (wanted == null)
            wanted = Locale.getDefault();
        selected = wanted;
        if (wanted.getLanguage().equals(BASE_LOCALE.getLanguage()))
            return selected;
        try
        {
            ResourceBundle bundle = ResourceBundle.getBundle(bundleName, wanted, loader,
                ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));
            if (!bundle.getLocale().getLanguage().equals(wanted.getLanguage()))
                selected = BASE_LOCALE;
        }
        catch (MissingResourceException ex)
        {}
        return selected;
    }
}
