/*
 * Fetches promoted apps from a remote ad service and sorts them into per-placement lists that an
 * activity reads. The constructor takes the service base from the native LoadMakSekure library and
 * the country of the current network. It makes the activity its listener if the activity
 * implements AdsListener, and it calls loadAds when NetworkUtils reports a connection. loadAds
 * posts to display_ads, and also to download_app on the first run after install. Volley hands the
 * display_ads reply to parseAds on the main thread, which fills the lists and calls onAdsLoaded
 * once per recognized placement.
 */
package studio.lanlelin.bma.myname.djmixer.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import studio.lanlelin.bma.myname.djmixer.MitUtils.LoadMakSekure;

public class AdsManager {
    /**
     * The lists are created once in the constructor and are read directly by the listening
     * activity after onAdsLoaded.
     */
    public ArrayList<AdItem> homeAds;
    public ArrayList<AdItem> gridAds;
    public ArrayList<AdItem> listAds;
    public ArrayList<AdItem> extraAds;
    public ArrayList<AdItem> trendingAds;
    public ArrayList<AdItem> sliderAds;
    public ArrayList<AdItem> popupAds;
    /**
     * hasRunBefore sets this key to true on its first call, in the shared preferences file named
     * after the package.
     */
    private static String installPrefKey = "install_pref";
    private String downloadUrl = "";
    private String baseUrl = "";
    private LoadMakSekure nativeLoader;
    Activity activity;

    public AdsListener listener;

    String countryCode;

    public AdsManager(final Activity activity) {
        this.activity = activity;
        TelephonyManager tm = (TelephonyManager) activity
                .getSystemService(Context.TELEPHONY_SERVICE);
        // ISO code of the current network's country, sent as the country parameter of display_ads.
        countryCode = tm.getNetworkCountryIso();
        nativeLoader = new LoadMakSekure(this.activity);
        // Endpoint names are appended to this value with no separator added, as in baseUrl +
        // "display_ads".
        baseUrl = nativeLoader.MitAdsService();
        this.homeAds = new ArrayList<>();
        this.gridAds = new ArrayList<>();
        this.listAds = new ArrayList<>();
        this.extraAds = new ArrayList<>();
        this.trendingAds = new ArrayList<>();
        this.sliderAds = new ArrayList<>();
        this.popupAds = new ArrayList<>();
        setListener(this.listener);
        // The activity becomes the listener only if it implements AdsListener, and this happens
        // before loadAds so the listener is set when replies arrive.
        if (this.activity instanceof AdsListener) {
            this.listener = (AdsListener) activity;
        }
        // With no connection nothing is requested, and onAdsLoaded is never called for this
        // instance.
        if (NetworkUtils.isNetworkAvailable()) {
            loadAds();
        }
    }

    /**
     * Walks the places array and appends each place's ads by id: 1 goes to homeAds, 7 to
     * trendingAds, 4 to gridAds and 2 to listAds; other ids are skipped. Each matched place then
     * calls onAdsLoaded once, so a reply with places 4 and 7 gives two calls. A missing key or a
     * wrong type throws JSONException, which ends the walk but keeps the places already added and
     * reported.
     */
    private void parseAds(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONArray places = json.getJSONArray("places");

            int count = places.length();
            for (int i = 0; i < count; i++) {
                JSONObject place = places.getJSONObject(i);
                String id = place.getString("id");
                if (id.equalsIgnoreCase("1")) {
                    JSONArray ads = place.getJSONArray("ads");
                    int adCount = ads.length();
                    for (int j = 0; j < adCount; j++) {
                        JSONObject adJson = ads.getJSONObject(j);
                        String name = adJson.getString("name");
                        String packageName = adJson.getString("package_name");
                        String iconUrl = adJson.getString("icon");
                        AdItem ad = new AdItem();
                        ad.setName(name);
                        ad.setPackageName(packageName);
                        ad.setIcon(iconUrl);
                        // Items are appended without clearing the list first, so ads from a later
                        // load add to those already here.
                        this.homeAds.add(ad);
                    }
                    Log.e("TAG", "size: " + this.homeAds.size());
                    showHomeAds();
                }

                if (id.equalsIgnoreCase("7")) {
                    JSONArray ads = place.getJSONArray("ads");
                    int adCount = ads.length();
                    for (int j = 0; j < adCount; j++) {
                        JSONObject adJson = ads.getJSONObject(j);
                        String name = adJson.getString("name");
                        String packageName = adJson.getString("package_name");
                        String iconUrl = adJson.getString("icon");
                        AdItem ad = new AdItem();
                        ad.setName(name);
                        ad.setPackageName(packageName);
                        ad.setIcon(iconUrl);
                        this.trendingAds.add(ad);
                    }

                    showTrendingAds();
                }

                if (id.equalsIgnoreCase("4")) {
                    JSONArray ads = place.getJSONArray("ads");
                    int adCount = ads.length();
                    for (int j = 0; j < adCount; j++) {
                        JSONObject adJson = ads.getJSONObject(j);
                        String name = adJson.getString("name");
                        String packageName = adJson.getString("package_name");
                        String iconUrl = adJson.getString("icon");
                        AdItem ad = new AdItem();
                        ad.setName(name);
                        ad.setPackageName(packageName);
                        ad.setIcon(iconUrl);
                        this.gridAds.add(ad);
                    }

                    showGridAds();
                }

                if (id.equalsIgnoreCase("2")) {
                    JSONArray ads = place.getJSONArray("ads");
                    int adCount = ads.length();
                    for (int j = 0; j < adCount; j++) {
                        JSONObject adJson = ads.getJSONObject(j);
                        String name = adJson.getString("name");
                        String packageName = adJson.getString("package_name");
                        String iconUrl = adJson.getString("icon");
                        AdItem ad = new AdItem();
                        ad.setName(name);
                        ad.setPackageName(packageName);
                        ad.setIcon(iconUrl);
                        this.listAds.add(ad);
                    }

                    showListAds();
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns false once per install data. The first call finds the key unset, stores true and
     * reports false; every later call reads true. apply() writes to disk in the background, but
     * the in-memory value changes at once.
     */
    private boolean hasRunBefore() {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        boolean ranBefore = prefs.getBoolean(installPrefKey, false);
        if (!ranBefore) {// First Run
            prefs.edit().putBoolean(installPrefKey, true).apply();
        }
        return ranBefore;
    }


    /**
     * Each show method only forwards to the listener; the activity decides what to draw from the
     * public lists.
     */
    private void showHomeAds() {
        if (homeAds != null) {
            listener.onAdsLoaded();
        }
    }

    private void showTrendingAds() {
        if (trendingAds != null) {
            listener.onAdsLoaded();
        }
    }

    private void showGridAds() {
        if (gridAds != null) {
            listener.onAdsLoaded();
        }
    }

    private void showListAds() {
        if (listAds != null) {
            listener.onAdsLoaded();
        }
    }

    /**
     * Posts package_name and country as a form body to baseUrl + "display_ads". The reply text
     * goes to parseAds, while an error is only logged and no listener call follows.
     */
    private void fetchDisplayAds() {
        try {
            StringRequest request = new StringRequest(Request.Method.POST,
                    baseUrl + "display_ads",
                    response -> parseAds(response),
                    error -> Log.e("Error Grid Ads", "==>" + error.getMessage())
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("package_name", activity.getPackageName());
                    params.put("country", countryCode);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts only package_name to baseUrl + "download_app" and keeps the whole reply body in
     * downloadUrl; failures are ignored and leave the field unchanged.
     */
    private void fetchDownloadUrl() {
        try {
            StringRequest request = new StringRequest(
                    Request.Method.POST,
                    baseUrl + "download_app",
                    response -> AdsManager.this.downloadUrl = response, error -> {
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("package_name", activity.getPackageName());
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };

            AppController.getInstance().addToRequestQueue(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each call issues a fresh display_ads request, whose ads are appended to the current lists.
     */
    public void loadAds() {

        // Fetched only on the first call after install, while hasRunBefore still returns false.
        if (!hasRunBefore()) {
            fetchDownloadUrl();
        }
        fetchDisplayAds();
    }

    /**
     * Replaces the listener picked in the constructor. When called on the main thread right after
     * construction, it still comes before any reply, because Volley delivers replies there later.
     */
    public void setListener(AdsListener listener) {
        this.listener = listener;
    }


    /**
     * Callback for each placement that parseAds fills, run on the main thread.
     */
    public interface AdsListener {
        void onAdsLoaded();
    }
}
