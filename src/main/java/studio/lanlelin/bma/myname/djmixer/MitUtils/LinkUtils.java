/*
 * Each public method builds a URL and hands it to open, which starts an ACTION_VIEW intent from
 * the given activity, so the system picks the app that shows the page.
 */
package studio.lanlelin.bma.myname.djmixer.MitUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import studio.lanlelin.bma.myname.djmixer.AppLinks;
import studio.lanlelin.bma.myname.djmixer.R;

/**
 * Opens store and web pages with ACTION_VIEW intents.
 */
public class LinkUtils {

    public static void openAppPage(Activity activity, String packageName) {
        // The package name is appended to the store query without encoding.
        open(activity, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    public static void rateApp(Activity activity) {
        // Passes this app's own package, so the store page of the app itself opens.
        openAppPage(activity, activity.getPackageName());
    }

    public static void moreApps(Activity activity) {
        open(activity, AppLinks.developerUrl);
    }

    public static void openPrivacyPolicy(Activity activity) {
        open(activity, activity.getString(R.string.privacy_policy_url));
    }

    private static void open(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
