/*
 * Shared static defaults: a language code and the title for the about screen.
 */
package app.login;

public class AppConstants {
    public static String defaultLanguage = "en";
    public static String aboutTitle = "About";
}
