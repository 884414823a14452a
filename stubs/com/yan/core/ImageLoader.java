// Stand-in for the com.yan.core image loader (Universal-Image-Loader style singleton): fetches the
// image by java.net.HttpURLConnection on a "stub-io" thread, decodes it with BitmapFactory and sets
// it on the view on the main thread, unless the view has been given another uri meanwhile.
package com.yan.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader {
    static ImageLoader instance = new ImageLoader();

    Handler mainHandler = new Handler(Looper.getMainLooper());
    // The last uri asked for each view; touched on the main thread only.
    Map<ImageView, String> viewUris = new WeakHashMap<>();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void displayImage(final String uri, final ImageView view) {
        viewUris.put(view, uri);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
                    try {
                        InputStream in = connection.getInputStream();
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    Log.w("ImageLoader", "load failed: " + uri, e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && uri.equals(viewUris.get(view))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }, "stub-io").start();
    }
}
