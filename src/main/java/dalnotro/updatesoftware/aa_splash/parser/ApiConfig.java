package dalnotro.updatesoftware.aa_splash.parser;

import android.content.Context;

/**
 * Backend settings and the links it hands back; baseUrl is the one backend address.
 */
public class ApiConfig {
    public static String appId = "dalnotro.updatesoftware";
    /**
     * Public and mutable so tests can point both addresses at a local server before any load.
     */
    public static String baseUrl = "http://backend.example/service/";
    public static String bannerBaseUrl = "http://backend.example/service/banner/";
    public static String privacyLink = "";
    public static String acLink = "";

    public static void saveJson(Context context, String key, String value) {
        // Stores the value under the key in PreferenceStore.
        PreferenceStore.getInstance(context).putValue(key, value);
    }
}
