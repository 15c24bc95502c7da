/*
 * Full-screen settings screen with rate, more-apps, privacy and back controls, plus a grid of
 * promoted apps. onCreate sets the layout, wires the controls, then builds an AdsManager, which
 * makes this activity its listener and starts loading. When a reply arrives, onAdsLoaded reveals
 * the ad area and binds gridAds to the grid. Tapping a cell opens that app's page through
 * LinkUtils.
 */
package studio.lanlelin.bma.myname.djmixer.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import studio.lanlelin.bma.myname.djmixer.MitUtils.LinkUtils;
import studio.lanlelin.bma.myname.djmixer.R;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener, AdsManager.AdsListener {

    LinearLayout btnRateNow, btnMoreApps;
    ImageView btnBack;
    Activity activity;
    GridView adsGridView;
    AdsActivityHolder adsActivityHolder;
    AdsManager adsManager;
    LinearLayout layoutAdsView;
    LinearLayout layoutAdsText;

    private void initViews() {
        btnRateNow = findViewById(R.id.btn_ratenowST);
        btnMoreApps = findViewById(R.id.btn_moreappsST);
        btnBack = findViewById(R.id.btn_Back);
        layoutAdsView = findViewById(R.id.layout_adsview_setting);
        adsGridView = findViewById(R.id.ads_gridview);


        btnRateNow.setOnClickListener(this);
        btnMoreApps.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        findViewById(R.id.text_privacy).setOnClickListener(this);
        // This second listener replaces the one set above, so the back button finishes the
        // activity without going through onClick.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs once for each placement in a reply, not only the grid one. Each run builds a new
     * adapter over the current gridAds, which may still be empty.
     */
    @Override
    public void onAdsLoaded() {
        if (adsManager.gridAds != null) {
            layoutAdsView.setVisibility(View.VISIBLE);
            adsGridView.setVisibility(View.VISIBLE);
            layoutAdsText.setVisibility(View.VISIBLE);
            AdGridAdapter adGridAdapter = new AdGridAdapter(activity, R.layout.ads_griditem, adsManager.gridAds);
            adsGridView.setAdapter(adGridAdapter);
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Looks up the package at click time in the same list the adapter shows, so
                    // positions line up.
                    String packageName = adsManager.gridAds.get(position).getPackageName();
                    LinkUtils.openAppPage(activity, packageName);
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ratenowST:
                LinkUtils.rateApp(this);
                break;
            case R.id.btn_moreappsST:
                LinkUtils.moreApps(this);
                break;
            case R.id.text_privacy:
                LinkUtils.openPrivacyPolicy(this);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings);
        initViews();
        adsGridView = findViewById(R.id.ads_gridview);
        // Set here, after initViews but before any onAdsLoaded call, since replies are delivered
        // on the main thread only after onCreate returns.
        layoutAdsText = findViewById(R.id.layout_adstext);

        activity = this;
        adsActivityHolder = new AdsActivityHolder(activity);
        adsManager = new AdsManager(activity);


    }

}
