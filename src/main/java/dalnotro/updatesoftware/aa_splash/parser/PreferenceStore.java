/*
 * Singleton over a private SharedPreferences file named by the app_name string resource. Each
 * getInstance call replaces the shared static context and name, so all reads and writes go through
 * the most recent caller's context. getValue returns "" for an absent key or when no context has
 * been set; putValue writes synchronously with commit and needs a context from getInstance first.
 */
package dalnotro.updatesoftware.aa_splash.parser;

import android.content.Context;
import android.content.SharedPreferences;

import dalnotro.updatesoftware.R;

/**
 * String preferences stored in a file named after the app.
 */
public class PreferenceStore {
    private static PreferenceStore instance;
    private static Context context;
    public static String appName;

    public static PreferenceStore getInstance(Context context) {
        PreferenceStore.context = context;
        appName = context.getString(R.string.app_name);
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public String getValue(String key) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
            return preferences.getString(key, "");
        } else {
            return "";
        }
    }

    public void putValue(String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
