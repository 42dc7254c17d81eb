/*
 * Shared accessor for the private pref_settings SharedPreferences file. One lazily created
 * instance keeps the context from its first getInstance call and ignores later contexts. Every
 * getter and setter reads or writes that file by key. Missing keys read as 0, as the empty string,
 * or as true or false according to each boolean getter's name.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsManager {

    private static SettingsManager instance;
    /**
     * Context from the first getInstance call; every preference read and write goes through it.
     */
    private Context context;

    private SettingsManager(Context context) {
        this.context = context;
    }

    public static SettingsManager getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsManager(context);
        }

        return instance;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("pref_settings", Context.MODE_PRIVATE);
    }

    public int getInt(String keyName) {
        final int defaultValue = 0;
        return getInstance(context).getPreferences().getInt(keyName,
                defaultValue);
    }

    public String getString(String keyName) {
        final String defaultValue = "";
        return getInstance(context).getPreferences().getString(keyName,
                defaultValue);
    }

    public boolean getBooleanDefaultTrue(String keyName) {
        final boolean defaultValue = true;
        return getInstance(context).getPreferences().getBoolean(keyName,
                defaultValue);
    }

    private SharedPreferences.Editor  getEditor() {
        return context.getSharedPreferences("pref_settings", Context.MODE_PRIVATE).edit();
    }
    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a
     * following get already sees the new value.
     */
    public void putString(String keyName, String value) {

        getInstance(context).getEditor().putString(keyName,
                value).apply();
    }
    public void putBoolean(String keyName, boolean value) {

        getInstance(context).getEditor().putBoolean(keyName,value).apply();
    }

    public boolean getBooleanDefaultFalse(String keyName) {
        final boolean defaultValue = false;
        return getInstance(context).getPreferences().getBoolean(keyName,
                defaultValue);
    }

    public void putInt(String keyName, int value) {

        getInstance(context).getEditor().putInt(keyName,
                value).apply();
    }

}
