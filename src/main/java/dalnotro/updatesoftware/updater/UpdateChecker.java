package dalnotro.updatesoftware.updater;

import android.app.Activity;
import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Asks the store for the current version of a package and reports exactly one result to the
 * listener registered by the constructor; configure and checkUpdate are static.
 */
public class UpdateChecker {
    /** Mode 2 compares the installed version with the one on the store's details page. */
    public static final int MODE_STORE = 2;
    /** The store's details page; the package name is appended. */
    public static String storeUrl = "https://play.google.com/store/apps/details?id=";
    /**
     * Captures the text up to the next '<'. The lazy group and the \s* on both sides strip spaces,
     * so "> 1.2.3 <" yields "1.2.3".
     */
    private static final Pattern VERSION = Pattern.compile("itemprop=\"softwareVersion\">\\s*([^<]*?)\\s*<");
    /**
     * Static, so every check uses the activity and listener of the most recently constructed
     * UpdateChecker. The constructor must run before checkUpdate.
     */
    private static Context context;
    private static UpdateListener listener;
    private static int mode = MODE_STORE;

    public UpdateChecker(Activity activity, UpdateListener updateListener) {
        context = activity;
        listener = updateListener;
    }

    public static void configure(int checkMode) {
        mode = checkMode;
    }

    public static void checkUpdate(final String myVersion, final String packageName) {
        // Read once, so the listener that was current when the check started receives its result.
        final UpdateListener target = listener;
        // Any mode other than MODE_STORE reports onError at once and sends no request.
        if (mode != MODE_STORE) {
            target.onError();
            return;
        }
        // The queue serves this one request, so its threads stop with the reply.
        final RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(new StringRequest(Request.Method.GET, storeUrl + packageName,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String page) {
                        // Each callback stops the queue first, since no further request uses it.
                        queue.stop();
                        Matcher matcher = VERSION.matcher(page);
                        // A page with no version tag, or an empty version, is reported as a store
                        // error, not as a failed comparison.
                        if (!matcher.find() || matcher.group(1).isEmpty()) {
                            target.onStoreError();
                            return;
                        }
                        String marketVersion = matcher.group(1);
                        int order;
                        try {
                            order = compareVersions(marketVersion, myVersion);
                        } catch (RuntimeException e) {
                            target.onError();
                            return;
                        }
                        // Only a strictly newer store version is an update. Equal or older goes to
                        // onNoUpdate.
                        if (order > 0) {
                            target.onMarketUpdate(marketVersion, packageName);
                        } else {
                            target.onNoUpdate(marketVersion, myVersion);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        // 404 is checked first: the store has no page for this package.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
                            target.onAppUnpublished();
                        } else if (error instanceof NoConnectionError || error instanceof TimeoutError) {
                            target.onNetworkError();
                        } else {
                            target.onError();
                        }
                    }
                }));
    }

    /**
     * Compares dotted versions number by number, so 1.10 is newer than 1.9; a missing part counts
     * as 0. Throws for a part that is not a number.
     */
    static int compareVersions(String first, String second) {
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        // Runs to the longer length. compareVersions("1.2", "1.2.0") returns 0, and ("1.10",
        // "1.9") compares 10 with 9 and returns 1.
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            // trim accepts " 2". An empty part, as in "1..2" or ".5", throws. split drops trailing
            // empty parts, so "1.2." reads as "1.2".
            int a = i < firstParts.length ? Integer.parseInt(firstParts[i].trim()) : 0;
            int b = i < secondParts.length ? Integer.parseInt(secondParts[i].trim()) : 0;
            if (a != b) {
                // Integer.compare returns -1, 0 or 1.
                return Integer.compare(a, b);
            }
        }
        return 0;
    }
}
