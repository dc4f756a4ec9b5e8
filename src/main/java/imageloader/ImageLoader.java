/*
 * Gets an ad icon from the cache folder synchronously or from the network asynchronously.
 * loadImage returns a cached bitmap directly. Otherwise it returns null and starts a thread that
 * downloads and decodes the icon, writes it as PNG into the cache, and posts the result, which may
 * be null, to the callback on the main thread.
 */
package imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ads.AdItem;

/**
 * Loads an ad's icon: from the cache folder at once when it is there, else downloaded on a
 * background thread, saved to the cache and handed to the callback on the main thread.
 */
public class ImageLoader {

    public interface Callback {
        void onImageLoaded(String url, Bitmap bitmap);
    }

    public Bitmap loadImage(String cacheDir, AdItem item, final Callback callback) {
        final String url = item.getIconUrl();
        // No URL means no icon and no callback.
        if (url == null || url.isEmpty()) {
            return null;
        }
        // The cache file is named by the URL's hashCode in hex; with a null folder nothing is read
        // or written and every call downloads.
        final File cached = cacheDir == null ? null : new File(cacheDir, Integer.toHexString(url.hashCode()));
        if (cached != null && cached.isFile()) {
            return BitmapFactory.decodeFile(cached.getPath());
        }
        // Made on the calling thread but bound to the main looper, so the callback runs where
        // views can be touched.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = download(url, cached);
            mainHandler.post(() -> callback.onImageLoaded(url, bitmap));
        }).start();
        return null;
    }

    private static Bitmap download(String url, File cached) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null && cached != null) {
                    try (OutputStream out = new FileOutputStream(cached)) {
                        // PNG is lossless and ignores the quality argument.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                }
                return bitmap;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any network, decode or write failure ends as a null bitmap for the callback.
            e.printStackTrace();
            return null;
        }
    }
}
