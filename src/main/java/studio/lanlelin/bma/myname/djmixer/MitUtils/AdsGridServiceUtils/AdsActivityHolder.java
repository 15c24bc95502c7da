/*
 * Wraps the activity passed to its constructor in a private field.
 */
package studio.lanlelin.bma.myname.djmixer.MitUtils.AdsGridServiceUtils;

import android.app.Activity;

public class AdsActivityHolder {
    private Activity activity;

    public AdsActivityHolder(Activity activity) {
        this.activity = activity;
    }

}
