/*
 * Holds the share message and the developer store-page address as static, non-final strings.
 */
package studio.lanlelin.bma.myname.djmixer;

public class AppLinks {
    public static String shareText = "Created via - https://play.google.com/store/studio/details?id=com.example.djmixer";

    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Example+Developer";
}
