/*
 * Loads the MakSekure native library when the class initialises and exposes its MitAdsService
 * method.
 */
package studio.lanlelin.bma.myname.djmixer.MitUtils;

import android.content.Context;

public class LoadMakSekure {

    Context context;

    static {
        System.loadLibrary("MakSekure");
    }

    public native String MitAdsService();

    public LoadMakSekure(Context context) {
        this.context = context;

    }


}
