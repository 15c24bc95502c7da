/*
 * Written as a single JUnit test so that Robolectric can host the app. NATIVE graphics mode lets
 * the view tree draw real pixels into the bitmap, and the qualifiers fix a 360 by 640 dp screen so
 * the picture has a known size. The service is pointed at a folder path relative to the working
 * directory, so the command must be run from the project root.
 */
package studio.lanlelin.bma.myname.djmixer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import studio.lanlelin.bma.myname.djmixer.stubs.AdServiceStandIn;

/**
 * Starts the app in Robolectric from MainActivity, with the ad service stand-in serving
 * stubs/adservice/ads.json, prints the screen's texts and writes target/screen.png. With
 * -Dtap=btn_settings (or another control's id name) it taps that control first and shows the
 * screen it opens. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        AdServiceStandIn service = new AdServiceStandIn(Paths.get("stubs/adservice/ads.json")).use();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String tap = System.getProperty("tap", "");
        if (!tap.isEmpty()) {
            // The id is looked up at run time from its name, so any control in R.id can be named
            // on the command line.
            activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())).performClick();
            // started is null if the tapped control starts no activity, and the next line then
            // fails.
            Intent started = shadowOf(activity).getNextStartedActivity();
            Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, started).setup().get();
        }
        // Gives background work, such as the ad request and icon loads, about three seconds of
        // real time, running main-looper work after each step.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen " + activity.getClass().getSimpleName() + ":");
        printTexts(root);
        // The decor view has been laid out during setup, so its width and height follow the
        // configured screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
        service.stop();
    }

    private static void printTexts(View view) {
        // A hidden view and its whole subtree are skipped, so only what is on screen gets printed.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out. Buttons are TextViews, so their labels print too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
