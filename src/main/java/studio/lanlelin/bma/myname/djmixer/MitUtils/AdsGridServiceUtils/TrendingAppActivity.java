/*
 * Full-screen grid of trending promoted apps. onCreate builds an AdsManager, which starts loading
 * when online, and shows a no-internet layout otherwise. When a reply arrives, onAdsLoaded reveals
 * the grid bound to trendingAds, and a tap opens that app's page through LinkUtils. A privacy link
 * and a back button sit alongside.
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
import android.widget.RelativeLayout;

import studio.lanlelin.bma.myname.djmixer.MitUtils.LinkUtils;
import studio.lanlelin.bma.myname.djmixer.MitUtils.UnderlineTextView;
import studio.lanlelin.bma.myname.djmixer.R;

public class TrendingAppActivity extends AppCompatActivity implements AdsManager.AdsListener {
    private Activity activity;
    private GridView adsGridView;
    AdsManager adsManager;
    UnderlineTextView privacyView;
    RelativeLayout layoutAdsText;

    @Override
    public void onAdsLoaded() {
        // Called once per recognized placement in the reply, so the adapter may be rebuilt several
        // times; trendingAds stays empty until a place with id 7 arrives.
        if (adsManager.trendingAds != null) {

            adsGridView.setVisibility(View.VISIBLE);
            layoutAdsText.setVisibility(View.VISIBLE);
            AdGridAdapter adGridAdapter = new AdGridAdapter(activity, R.layout.ads_griditem, adsManager.trendingAds);
            adsGridView.setAdapter(adGridAdapter);
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Read at click time from the list the adapter shows.
                    String packageName = adsManager.trendingAds.get(position).getPackageName();
                    LinkUtils.openAppPage(activity, packageName);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_trendind_app);
        activity = this;
        // Created before the views below are found, which works because replies reach onAdsLoaded
        // only after onCreate returns on the main thread.
        adsManager = new AdsManager(activity);

        ImageView btnBack = findViewById(R.id.btn_Adsback);
        RelativeLayout layoutNoInternet = findViewById(R.id.no_internet_layout);
        layoutAdsText = findViewById(R.id.layout_adstext);
        adsGridView = findViewById(R.id.ads_gridview);
        // This is the same check AdsManager uses to decide whether to request ads at all.
        int visibility = NetworkUtils.isNetworkAvailable() ? View.GONE : View.VISIBLE;
        layoutNoInternet.setVisibility(visibility);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        privacyView = findViewById(R.id.privacy);
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkUtils.openPrivacyPolicy(activity);
            }
        });
    }


}
