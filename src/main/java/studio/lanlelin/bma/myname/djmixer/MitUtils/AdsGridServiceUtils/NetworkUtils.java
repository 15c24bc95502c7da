/*
 * Reports whether any network is connected or connecting.
 */
package studio.lanlelin.bma.myname.djmixer.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state asked through AppController's context, so it needs AppController as the running
 * Application.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // A null active network means offline, so the check ends before isConnectedOrConnecting is
        // called.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
