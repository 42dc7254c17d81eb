/*
 * Singleton wrapper over the private pref_settings SharedPreferences file, with typed getters that
 * fall back to fixed defaults and setters that apply asynchronously. The first context passed to
 * getInstance is kept for the life of the process, and later arguments are ignored.
 */
package app.recorder;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private static PrefsHelper instance;
    private Context context;

    private PrefsHelper(Context context) {
        this.context = context;
    }

    private SharedPreferences.Editor createEditor(){
        return context.getSharedPreferences("pref_settings", Context.MODE_PRIVATE).edit();
    }
    /**
     * The context argument matters only on the call that creates the instance.
     */
    public static PrefsHelper getInstance(Context context){
        if(instance==null){
            instance =new PrefsHelper(context);
        }
        return  instance;
    }

    private SharedPreferences getPreferences(){
        return  context.getSharedPreferences("pref_settings", Context.MODE_PRIVATE);
    }

    public boolean getFlag(String key) {
        // Missing keys read as false here, true in getFlagDefaultTrue, 0 for ints and an empty
        // string for strings.
        return getInstance(context).getPreferences().getBoolean(key, false);
    }

    public boolean getFlagDefaultTrue(String key) {
        return getInstance(context).getPreferences().getBoolean(key, true);
    }

    public int getInt(String key) {
        return getInstance(context).getPreferences().getInt(key, 0);
    }

    public String getString(String key) {
        return getInstance(context).getPreferences().getString(key, "");
    }


    public void putFlag(String key, boolean flag) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        getInstance(context).createEditor().putBoolean(key, flag).apply();
    }

    public void putInt(String key, int value) {
        getInstance(context).createEditor().putInt(key, value).apply();
    }
    public void putString(String key, String value) {
        getInstance(context).createEditor().putString(key, value).apply();
    }
}
