/*
 * Callback run on each registered listener after MainApplication reloads its language bundle.
 */
package zalmerel;

public interface LanguageListener {
    void updateLanguage();
}
