/*
 * Holds one locale and loads ResourceBundles for it or for a given locale, reading single strings
 * out of a bundle.
 */
package languageresource;

import java.util.Locale;
import java.util.ResourceBundle;

public class LanguageResourceLoader {
    /**
     * Null until setLocale runs, and getBundle rejects a null locale with NullPointerException.
     */
    private Locale loaderLocale = null;

    public LanguageResourceLoader() {
    }

    public void setLocale(Locale loc) {
            loaderLocale = loc;
    }

    public Locale getLocale() {
            return loaderLocale;
    }

    public void setLocale(String lang) {
            setLocale(new Locale(lang.toLowerCase(), ""));
    }

    public ResourceBundle createResourceBundleFor(String language_resouce_file) {
            return createResourceBundleFor(language_resouce_file, getLocale());
    }

    public ResourceBundle createResourceBundleFor(String language_resouce_file, Locale loc) {
            return ResourceBundle.getBundle(language_resouce_file, loc);
    }

    public String getLanguageValueFor(ResourceBundle rb, String key) {

            // A null bundle gives null; a missing key makes getString throw
            // MissingResourceException.
            if(rb == null) return null;

            return rb.getString(key);
    }

    public Locale createLocaleLanguage(String lang) {
            return new Locale(lang, "");
    }

    public Locale createLocaleLanguage(String lang, String cntry) {
            // Only the country is uppercased; the language is passed as given.
            return new Locale(lang, cntry.toUpperCase());
    }
}
