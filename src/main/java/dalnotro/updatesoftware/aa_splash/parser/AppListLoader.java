/*
 * Fetches an app list with Volley from baseUrl + project id + "/" + app id, once for the splash
 * screen and once for the exit screen. It caches the raw reply in PreferenceStore and hands the
 * parsed list to the calling context, cast to AppListListener. Each load creates its own request
 * queue and stops it once the reply or the error arrives. Request setup errors, HTTP errors,
 * missing fields and parse errors all reach the listener as null, so callers must handle a null
 * list. The splash load also copies privacy_link and ac_link into the static ApiConfig fields.
 */
package dalnotro.updatesoftware.aa_splash.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the app lists for the splash and exit screens; the context must implement {@link AppListListener}.
 */
public class AppListLoader {
    /**
     * Re-cast from the context inside each callback rather than set once, so the context passed to
     * the most recent load is the one notified.
     */
    AppListListener listener;
    /**
     * Set at the start of each load so the reply callback can cache the raw JSON through it.
     */
    private PreferenceStore preferenceStore;

    /**
     * Reads the three string fields of each element in order. An element missing any of them, or
     * one that is not an object, makes the whole result null rather than a partial list, and an
     * empty array gives an empty list. For example, one element with application_name "A",
     * application_link "L" and icon_link "I" gives a list holding one AppInfo with those values.
     */
    public ArrayList<AppInfo> parseApps(JSONArray jsonArray) {
        ArrayList<AppInfo> apps = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                AppInfo appInfo = new AppInfo();
                appInfo.setName(jsonArray.getJSONObject(i).getString("application_name"));
                appInfo.setLink(jsonArray.getJSONObject(i).getString("application_link"));
                appInfo.setIconLink(jsonArray.getJSONObject(i).getString("icon_link"));
                apps.add(appInfo);
            }
        } catch (Exception e) {
            return null;
        }
        return apps;
    }

    public void loadSplash(final Context context, String project_id) {
        preferenceStore = PreferenceStore.getInstance(context);
        try {
            final RequestQueue requestQueue = Volley.newRequestQueue(context);
            // The splash, exit and ad loads all use this endpoint shape; project "splash" with app
            // id "7" gives baseUrl followed by "splash/7".
            String url = ApiConfig.baseUrl + project_id + "/" + ApiConfig.appId;
            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                    (Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The queue serves this one request, so its threads stop with the reply.
                            requestQueue.stop();
                            try {
                                Log.e("reponse v splash", response.toString());
                                if (response != null) {
                                    // Cached under "splash1_json" before any field is read, so a
                                    // reply that lacks privacy_link or data is still stored.
                                    preferenceStore.putValue("splash1_json", response.toString());
                                    // These fields are static, so every later reader of ApiConfig
                                    // sees the links set here. getString throws when a key is
                                    // absent, which lands in the catch and reports null before
                                    // data is read.
                                    ApiConfig.privacyLink = response.getString("privacy_link");
                                    ApiConfig.acLink = response.getString("ac_link");
                                    JSONArray jsonArray = response.getJSONArray("data");
                                    if (jsonArray != null) {
                                        listener = (AppListListener) context;
                                        listener.onSplashLoaded(parseApps(jsonArray));
                                    }
                                } else {
                                    listener = (AppListListener) context;
                                    listener.onSplashLoaded(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener = (AppListListener) context;
                                listener.onSplashLoaded(null);
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The queue is also stopped on error so its threads do not outlive the
                            // failed request.
                            requestQueue.stop();
                            Log.e("Error", "Error: " + error.getMessage());
                            listener = (AppListListener) context;
                            listener.onSplashLoaded(null);
                        }
                    });
            requestQueue.add(jsObjRequest);
        } catch (Exception e) {
            // Covers failures while creating the queue or the request; null is then reported at
            // once, from inside this call rather than from a callback.
            e.printStackTrace();
            listener = (AppListListener) context;
            listener.onSplashLoaded(null);
        }
    }

    public void loadExit(final Context context, String project_id) {
        preferenceStore = PreferenceStore.getInstance(context);
        try {
            final RequestQueue requestQueue = Volley.newRequestQueue(context);
            String url = ApiConfig.baseUrl + project_id + "/" + ApiConfig.appId;
            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                    (Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The queue serves this one request, so its threads stop with the reply.
                            requestQueue.stop();
                            try {
                                Log.e("reponse v exit", response.toString());
                                if (response != null) {
                                    // The exit reply is cached apart from the splash one, and no
                                    // links are copied out of it.
                                    preferenceStore.putValue("exit_json", response.toString());
                                    JSONArray jsonArray = response.getJSONArray("data");
                                    if (jsonArray != null) {
                                        listener = (AppListListener) context;
                                        listener.onExitLoaded(parseApps(jsonArray));
                                    }
                                } else {
                                    listener = (AppListListener) context;
                                    listener.onExitLoaded(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener = (AppListListener) context;
                                listener.onExitLoaded(null);
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            requestQueue.stop();
                            Log.e("Error", "Error: " + error.getMessage());
                            listener = (AppListListener) context;
                            listener.onExitLoaded(null);
                        }
                    });
            requestQueue.add(jsObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
            listener = (AppListListener) context;
            listener.onExitLoaded(null);
        }
    }

    /**
     * Each load calls its method once, with the parsed list or with null on failure; an empty list
     * means the server sent an empty data array.
     */
    public interface AppListListener {
        void onSplashLoaded(ArrayList<AppInfo> apps);

        void onExitLoaded(ArrayList<AppInfo> apps);
    }
}
