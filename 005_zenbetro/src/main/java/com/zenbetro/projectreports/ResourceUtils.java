/*
 * Loads the wf_reportconsole resource bundle into the shared static LB for the locale
 * LanguageManager selects. initLanguage must run before any LB lookup, as ProjectsPanel's
 * constructor does.
 */
package com.zenbetro.projectreports;

import com.zenbetro.utils.language.LanguageManager;

import java.util.Locale;
import java.util.ResourceBundle;

public class ResourceUtils {
    public static String language_resouce_file = "wf_reportconsole";
    public static ResourceBundle LB;

    public ResourceUtils() {
    }

    public static void initLanguage() {
        LanguageManager lmgr = LanguageManager.getInstance();
        Locale lcl;
        lcl = lmgr.getSelectedLocale(language_resouce_file, ClassLoader.getSystemClassLoader(), null, false);
        LB = ResourceBundle.getBundle(language_resouce_file, lcl);
    }

}
