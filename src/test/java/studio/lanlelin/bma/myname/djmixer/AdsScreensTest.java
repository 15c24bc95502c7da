/*
 * Checks the settings and trending screens against a local HTTP ad service. Each test writes a
 * JSON response to a temporary file, serves it with AdServiceStandIn, and opens the screen from
 * MainActivity's button. It then reads the grid and the intents the screen starts. ADS holds three
 * places: settings is expected to list only place "4" and trending only place "7", so place "9"
 * must never appear. The offline and malformed cases check how many requests were sent and that no
 * app is shown.
 */
package studio.lanlelin.bma.myname.djmixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import studio.lanlelin.bma.myname.djmixer.stubs.AdServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class AdsScreensTest {
    /**
     * The service replaces {service}/ with its own base URL when it answers, so the icons are
     * fetched from the same local server.
     */
    private static final String ADS = "{\"places\": ["
            + "{\"id\": \"4\", \"ads\": [{\"name\": \"Beat Maker\", \"package_name\": \"com.example.beat\", \"icon\": \"{service}/beat.png\"},"
            + " {\"name\": \"Voice Tuner\", \"package_name\": \"com.example.tuner\", \"icon\": \"{service}/tuner.png\"}]},"
            + "{\"id\": \"7\", \"ads\": [{\"name\": \"Ringtone Cutter\", \"package_name\": \"com.example.cutter\", \"icon\": \"{service}/cutter.png\"}]},"
            + "{\"id\": \"9\", \"ads\": [{\"name\": \"Elsewhere\", \"package_name\": \"com.example.other\", \"icon\": \"{service}/other.png\"}]}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AdServiceStandIn service;

    /**
     * Writes the response, points the app at a fresh service, taps the button on a real
     * MainActivity and builds the screen named by the intent it started. The screen therefore gets
     * exactly the extras the app sends.
     */
    private Activity open(String response, int button) throws Exception {
        File data = folder.newFile();
        Files.writeString(data.toPath(), response);
        service = new AdServiceStandIn(data.toPath()).use();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, started).setup().get();
        // Sleeps for about three seconds in real time and idles the main looper after each step.
        // This lets the network and image work finish on background threads and its posted results
        // run on the UI thread.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return activity;
    }

    @After
    public void stop() {
        // Every test calls open, which sets service, so stop always has a server to shut down.
        service.stop();
    }

    private static List<String> shownApps(Activity activity) {
        List<String> names = new ArrayList<>();
        GridView grid = activity.findViewById(R.id.ads_gridview);
        // isShown is tested on each pass, so a hidden grid counts as showing no apps even if it
        // still has children.
        for (int i = 0; grid.isShown() && i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.txt_grid_appname)).getText().toString());
        }
        return names;
    }

    private static String opened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Every link on these screens is expected as a plain ACTION_VIEW intent, compared by its
        // data string.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void settingsShowsGridAppsAndOpensTheirPages() throws Exception {
        Activity settings = open(ADS, R.id.btn_settings);
        assertEquals(List.of("Beat Maker", "Voice Tuner"), shownApps(settings));

        GridView grid = settings.findViewById(R.id.ads_gridview);
        // Position 1 is the second app of place "4", so the store page for com.example.tuner is
        // expected.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.tuner", opened(settings));
        settings.findViewById(R.id.btn_ratenowST).performClick();
        // Rate now uses this app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=studio.lanlelin.bma.myname.djmixer", opened(settings));
        settings.findViewById(R.id.btn_moreappsST).performClick();
        assertEquals(AppLinks.developerUrl, opened(settings));
        settings.findViewById(R.id.text_privacy).performClick();
        assertEquals(settings.getString(R.string.privacy_policy_url), opened(settings));
    }

    @Test
    public void trendingShowsTrendingApps() throws Exception {
        Activity trending = open(ADS, R.id.btn_trending);
        assertEquals(List.of("Ringtone Cutter"), shownApps(trending));
        assertEquals(View.GONE, trending.findViewById(R.id.no_internet_layout).getVisibility());
        trending.findViewById(R.id.privacy).performClick();
        assertEquals(trending.getString(R.string.privacy_policy_url), opened(trending));
    }

    @Test
    public void offlineTrendingShowsTheNoticeAndSendsNoRequest() throws Exception {
        // The active network is cleared here, before open, so the trending screen starts already
        // offline.
        ConnectivityManager connectivity = (ConnectivityManager) Robolectric.setupActivity(Activity.class)
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity trending = open(ADS, R.id.btn_trending);
        assertEquals(View.VISIBLE, trending.findViewById(R.id.no_internet_layout).getVisibility());
        // displayAdsRequests counts display_ads calls on the server. A count of 0 shows the screen
        // skipped the request, rather than sending it and failing.
        assertEquals(0, service.displayAdsRequests);
        assertTrue(shownApps(trending).isEmpty());
    }

    @Test
    public void malformedResponseAddsNoApp() throws Exception {
        // The only ad in this response has no package_name.
        Activity settings = open(
                "{\"places\": [{\"id\": \"4\", \"ads\": [{\"name\": \"No Package\", \"icon\": \"x.png\"}]}]}", R.id.btn_settings);
        // One request shows that the response was fetched, so the empty grid comes from the entry
        // being dropped rather than from a missing answer.
        assertEquals(1, service.displayAdsRequests);
        assertTrue(shownApps(settings).isEmpty());
    }
}
