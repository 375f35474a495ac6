/*
 * Tests how LanguageManager picks a locale for the bundle lmtest. A locale the bundle has is kept,
 * any other gives the base language, and null gives the default locale. The singleton stores the
 * choice, so later calls keep it.
 */
package com.zenbetro.utils.language;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/** The locale the programs load their bundles with (lmtest has an English base and a German file). */
public class LanguageManagerTest
{
    private static Locale choose(Locale wanted, boolean reselect)
    {
        return LanguageManager.getInstance().getSelectedLocale("lmtest", LanguageManagerTest.class.getClassLoader(), wanted, reselect);
    }

    @Test
    public void choosesALanguageTheBundleHasElseTheBaseLanguage()
    {
        assertEquals(Locale.GERMANY, choose(Locale.GERMANY, true));
        assertEquals(Locale.US, choose(Locale.US, true));
        // France has no file, so the English base is chosen.
        assertEquals(Locale.ENGLISH, choose(Locale.FRANCE, true));
        Locale def = Locale.getDefault();
        try
        {
            Locale.setDefault(Locale.GERMAN);
            assertEquals(Locale.GERMAN, choose(null, true));
        }
        finally
        {
            Locale.setDefault(def);
        }
    }

    @Test
    public void firstChoiceIsKeptForTheWholeProgram()
    {
        // Passing true forces a new choice, since the singleton may still hold one from another
        // test.
        choose(Locale.GERMAN, true);
        assertEquals(Locale.GERMAN, choose(Locale.FRANCE, false));
        assertEquals(Locale.GERMAN, LanguageManager.getInstance().getSelectedLocale());
    }
}
