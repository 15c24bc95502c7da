/*
 * Plain holder for one ad's name, package name and icon URL, filled by AdsManager from the
 * service's JSON.
 */
package studio.lanlelin.bma.myname.djmixer.MitUtils.AdsGridServiceUtils;

import java.util.ArrayList;

public class AdItem {

    public static ArrayList<AdItem> allAds = new ArrayList<>();
    /**
     * Fields start as empty strings, so getters don't return null unless a setter was passed null.
     */
    String name = "";
    String packageName = "";
    String icon = "";

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
