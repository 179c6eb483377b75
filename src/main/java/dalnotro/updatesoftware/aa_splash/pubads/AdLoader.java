/*
 * Fetches the ad list from the same baseUrl + project id + "/" + app id endpoint as the app lists,
 * stores the raw reply through ApiConfig.saveJson under "ads_json", and reports the parsed list to
 * the context cast to AdsListener. A reply counts only when its status field is true; data is then
 * parsed with parseAds. Each load uses its own Volley queue, stopped on reply or error, and
 * failures reach the listener as null.
 */
package dalnotro.updatesoftware.aa_splash.pubads;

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

import dalnotro.updatesoftware.aa_splash.parser.ApiConfig;

/**
 * Loads the ad list; the context must implement {@link AdsListener}.
 */
public class AdLoader {
    /**
     * Re-cast from the context inside each callback, so the context of the latest load is the one
     * notified.
     */
    AdsListener listener;

    /**
     * The same all-or-nothing rule as the app list parser applies: one element missing any of the
     * five fields makes the result null. The banner value is a path appended to
     * ApiConfig.bannerBaseUrl; a base ending in "img/" with banner "x.png" gives that base
     * followed by "x.png".
     */
    public ArrayList<AdItem> parseAds(JSONArray jsonArray) {
        ArrayList<AdItem> ads = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                AdItem adItem = new AdItem();
                adItem.setAppName(jsonArray.getJSONObject(i).getString("application_name"));
                adItem.setAppLink(jsonArray.getJSONObject(i).getString("application_link"));
                adItem.setIconLink(jsonArray.getJSONObject(i).getString("icon_link"));
                adItem.setBannerLink(ApiConfig.bannerBaseUrl + jsonArray.getJSONObject(i).getString("banner"));
                adItem.setDescription(jsonArray.getJSONObject(i).getString("desc"));
                ads.add(adItem);
            }
        } catch (Exception e) {
            return null;
        }
        return ads;
    }

    public void loadAds(final Context context, String project_id) {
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
                                Log.e("reponseads", response.toString());
                                if (response != null) {
                                    // Saved before status is checked, so a reply with a false
                                    // status is still stored.
                                    ApiConfig.saveJson(context, "ads_json", response.toString());
                                    // getBoolean throws when status is missing or is neither a
                                    // boolean nor the string "true" or "false"; the catch turns
                                    // that into a null report.
                                    Boolean status = response.getBoolean("status");
                                    if (status) {
                                        JSONArray jsonArray = response.getJSONArray("data");
                                        if (jsonArray != null) {
                                            listener = (AdsListener) context;
                                            listener.onAdsLoaded(parseAds(jsonArray));
                                        } else {
                                            listener = (AdsListener) context;
                                            listener.onAdsLoaded(null);
                                        }
                                    } else {
                                        listener = (AdsListener) context;
                                        listener.onAdsLoaded(null);
                                    }
                                } else {
                                    listener = (AdsListener) context;
                                    listener.onAdsLoaded(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener = (AdsListener) context;
                                listener.onAdsLoaded(null);
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Stopped on error too, so the queue threads end with the failed
                            // request.
                            requestQueue.stop();
                            listener = (AdsListener) context;
                            listener.onAdsLoaded(null);
                        }
                    });
            requestQueue.add(jsObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
            listener = (AdsListener) context;
            listener.onAdsLoaded(null);
        }
    }

    /**
     * Called once per load with the parsed ads, or with null on failure or a false status.
     */
    public interface AdsListener {
        void onAdsLoaded(ArrayList<AdItem> ads);
    }
}
