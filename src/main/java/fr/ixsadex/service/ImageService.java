package fr.ixsadex.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import fr.ixsadex.rest.model.ImageJourResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EService;

import timber.log.Timber;

@EService
public class ImageService extends IntentService {

    /**
     * Relative folder name that ends with a slash, so a day number can be appended without another
     * separator; string concatenation uses its text.
     */
    private static final Object DATA_CACHE = "imageCache/";
    /**
     * Per-instance running total, used only for the debug log; each download adds the response's
     * declared content length.
     */
    private long bytesDownloaded;

    /**
     * Static, so it is shared by every instance; while true, downloadFiles returns at once without
     * draining the queue.
     */
    private static boolean running;

    // local path -> web url
    private static LinkedHashMap<String, String> toDownload = new LinkedHashMap<>();

    /**
     * Android builds the service through this no-argument constructor; the name given to
     * IntentService becomes the worker thread's name.
     */
    public ImageService() {
        super(ImageService.class.getSimpleName());
    }

    public ImageService(String name) {
        super(name);
    }

    /**
     * Deletes children depth first and the directory last, because File.delete does not remove a
     * non-empty directory; for a plain file listFiles returns null and only the file itself is
     * deleted.
     */
    private void deleteFolder(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFolder(f);
                } else {
                    f.delete();
                }
            }
        }
        file.delete();
    }

    /**
     * Takes a local path and treats a zero-length file as absent, so an empty file made by
     * createNewFile is not returned as a cached image.
     */
    public static File getLocal(String url) {
        File file = new File(url);
        if (file.exists() && file.length() > 0) {
            return file;
        }
        return null;
    }

    /**
     * Keeps only the URL's last path segment, e.g. ".../a/b/pic.jpg" on day 45 gives
     * <cache>/imageCache/45/pic.jpg; two URLs that end in the same file name share one local path.
     */
    public static String getLocalUrlFromFullPath(Context context, String webUrl) {
        Uri uri = Uri.parse(webUrl);
        return context.getCacheDir() + File.separator + DATA_CACHE + (new GregorianCalendar()).get(Calendar.DAY_OF_YEAR) + File.separator + uri.getLastPathSegment();
    }

    /**
     * The short path is appended as is, so it may hold subfolders, which downloadFile creates with
     * mkdirs.
     */
    public static String getLocalUrlFromShortPath(Context context, String shortPath) {
        return context.getCacheDir() + File.separator + DATA_CACHE + (new GregorianCalendar()).get(Calendar.DAY_OF_YEAR) + File.separator + shortPath;
    }

    /**
     * Builds a new iterator each call, so entries removed between calls do no harm; returns the
     * oldest queued entry, or null when the queue is empty.
     */
    private Map.Entry<String, String> getNextEntry() {
        Iterator<Map.Entry<String, String>> iterator = toDownload.entrySet().iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return null;
    }

    private void removeEntry(String key) {
        toDownload.remove(key);
    }

    /**
     * Only direct subfolders whose name differs from today's day-of-year are removed; plain files
     * directly inside imageCache stay.
     */
    @Background
    public void clearOldCache(Context context) {
        File imageCacheDir = new File(context.getCacheDir() + File.separator + DATA_CACHE);
        int day = (new GregorianCalendar()).get(Calendar.DAY_OF_YEAR);

        // Folders are collected first and deleted afterwards, so nothing is deleted while the
        // listing is being walked.
        ArrayList<File> toDelete = new ArrayList<>();
        if (imageCacheDir.isDirectory()) {
            for (File curFile : imageCacheDir.listFiles()) {
                if (curFile.isDirectory() && !curFile.getName().equals(String.valueOf(day))) {
                    toDelete.add(curFile);
                }
            }
        }

        for (File curFile : toDelete) {
            deleteFolder(curFile);
        }
    }

    /**
     * The "dls" serial key makes queued downloads run one after another in call order; an existing
     * local file, even an empty one, is skipped.
     */
    @Background(serial = "dls")
    public void downloadFile(String webUrl, String locUrl) {
        File localFile = new File(locUrl);
        if (!localFile.exists()) {
            OkHttpClient client = new OkHttpClient();
            // execute the request
            try {
                Request request = new Request.Builder().url(webUrl).build();
                Response response = client.newCall(request).execute();
                ResponseBody body = response.body();
                // A non-success status closes the body and goes to the catch, which logs the code
                // and deletes the local path.
                if (!response.isSuccessful()) {
                    body.close();
                    throw new IOException("HTTP " + response.code());
                }

                // read the response
                bytesDownloaded += body.contentLength();
                Timber.tag(ImageService.class.getSimpleName()).d("downloaded bytes " + bytesDownloaded);
                File outputFile = new File(locUrl);
                // Creates the day folder and any subfolders that came from a short path.
                outputFile.getParentFile().mkdirs();
                outputFile.createNewFile();
                FileOutputStream outputStream = new FileOutputStream(outputFile);
                // bytes() reads the whole body into memory before a single write.
                outputStream.write(body.bytes());
                outputStream.close();
            } catch (IOException e) {
                Timber.tag(ImageService.class.getSimpleName()).e("[BACK]error " + e.getMessage());
                // Removes a partly written file after any I/O failure, so a later call does not
                // skip it as already present.
                new File(locUrl).delete();
            }
        } else {
            Timber.tag(ImageService.class.getSimpleName()).e("[BACK]error file " + locUrl + " already present");
        }
    }

    /**
     * Each entry is removed right after downloadFile returns, so a later intent with the same
     * local path adds a fresh entry.
     */
    public void downloadFiles() {
        if (!running) {
            running = true;
            Map.Entry<String, String> nextEntry = getNextEntry();
            while (nextEntry != null) {
                String webUrl = nextEntry.getValue();
                String locUrl = nextEntry.getKey();
                downloadFile(webUrl, locUrl);
                removeEntry(locUrl);
                nextEntry = getNextEntry();
            }
            running = false;
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Starts the clean-up before queueing, so today's folder is kept and other days' folders
        // are removed.
        clearOldCache(this);
        Timber.tag(ImageService.class.getSimpleName()).i("intent received");
        if (intent != null) {
            ImageJourResponse imageJour = (ImageJourResponse) intent.getSerializableExtra("picture.of.day.extra");
            String imageStr = intent.getStringExtra("image.missing.extra");
            boolean stopRequest = intent.getBooleanExtra("cancel.all.extra", false);

            if (imageJour != null && imageJour.getImagejour() != null && imageJour.getImagejour().getImageHD() != null) {
                Timber.tag(ImageService.class.getSimpleName()).i("files : " + imageJour.getImagejour().getImageHD());
                String locUrlFromFullPath = getLocalUrlFromFullPath(this, imageJour.getImagejour().getImageHD());
                String webUrl = imageJour.getImagejour().getImageHD();
                // Putting an existing local path again replaces its URL but keeps its place in the
                // LinkedHashMap's order.
                toDownload.put(locUrlFromFullPath, webUrl);
            }
            if (imageStr != null && !imageStr.isEmpty()) {
                String locUrlFromPath;
                // A value starting with "http" counts as a full URL; otherwise it is a relative
                // path, cached under the same relative path and fetched from the fixed base URL.
                if (imageStr.startsWith("http")) {
                    locUrlFromPath = getLocalUrlFromFullPath(this, imageStr);
                } else {
                    locUrlFromPath = getLocalUrlFromShortPath(this, imageStr);
                    imageStr = "http://www.weather.example/net/temps/" + imageStr;
                }
                toDownload.put(locUrlFromPath, imageStr);
            }
            // The cancel extra empties the whole queue, including entries this intent has just
            // added; downloads already handed to the executor are not affected.
            if (stopRequest) {
                Timber.tag(ImageService.class.getSimpleName()).w("stop requested");
                toDownload.clear();
            }
            downloadFiles();
        }
    }
}
