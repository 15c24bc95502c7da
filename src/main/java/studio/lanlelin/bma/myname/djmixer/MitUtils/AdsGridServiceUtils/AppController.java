/*
 * Application subclass that owns one lazily built Volley request queue and an image loader that
 * shares it. getInstance returns the instance stored in onCreate, so it is null until the
 * application's onCreate has run.
 */
package studio.lanlelin.bma.myname.djmixer.MitUtils.AdsGridServiceUtils;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {
    public static final String TAG = AppController.class
            .getSimpleName();

    private RequestQueue requestQueue;

    private ImageLoader imageLoader;

    private static AppController instance;

    public static synchronized AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every queued request gets the same TAG, so the queue's cancelAll(TAG) can cancel them
        // together.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        // Called for its side effect: it makes sure requestQueue exists before the ImageLoader is
        // given the field.
        getRequestQueue();
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this.requestQueue,
                    new BitmapLruCache());
        }
        return imageLoader;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
