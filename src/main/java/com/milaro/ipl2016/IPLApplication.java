/*
 * Keeps the Application object in a static field set in onCreate, and the static download helpers
 * use it as their Context, so none of them can run before onCreate. Schedules and points go
 * through the shared Volley queue: each body is written to internal storage and then handed to the
 * callback. Players are fetched on a new thread through Utils.downloadFile. The archive download
 * and the form POST block the calling thread, so callers must run them off the main thread, where
 * Android refuses network access.
 */
package com.milaro.ipl2016;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.milaro.ipl2016.interfaces.VolleyCallback;
import com.milaro.ipl2016.utils.GlobalConstants;
import com.milaro.ipl2016.utils.Utils;
import com.milaro.ipl2016.utils.VolleyUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The application: holds the instance that the screens and Utils use as their context, and the
 * downloads that several screens share.
 */
public class IPLApplication extends Application {

    /**
     * Null until onCreate runs; after that it is the single process-wide Application.
     */
    private static IPLApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static IPLApplication getInstance() {
        return instance;
    }

    public static void downloadSchedules(VolleyCallback callback) {
        downloadJson(GlobalConstants.SCHEDULES_URL, "schedules", callback);
    }

    public static void downloadPoints(VolleyCallback callback) {
        downloadJson(GlobalConstants.POINTS_URL, "points", callback);
    }

    /**
     * Keeps the body under fileName in internal storage before calling back with it; a failure
     * calls back with the error text and keeps nothing.
     */
    private static void downloadJson(String url, final String fileName, final VolleyCallback callback) {
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The file is written before the callback runs, so a callback that reads
                        // the stored copy sees the new body.
                        Utils.saveInInternalStorage(instance, response, fileName);
                        callback.onSuccessResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // String.valueOf turns a null error message into the text "null", so the
                        // callback never receives a null string.
                        callback.onErrorResponse(String.valueOf(error.getMessage()));
                    }
                });
        // With caching off, each call goes to the network rather than being answered from Volley's
        // cache.
        request.setShouldCache(false);
        VolleyUtils.getInstance(instance).addToRequestQueue(request);
    }

    /**
     * Downloads the team's players file, named by its short name, off the main thread.
     */
    public static void downloadPlayers(final String team) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Utils.downloadFile(GlobalConstants.PLAYERS_URL + team + ".json", instance, team);
            }
        }).start();
    }

    /**
     * Blocking: downloads the data archive and unpacks its entries into files/ipl/, where Utils
     * reads them. True only when all of that worked.
     */
    public static boolean downloadAppDataZip() {
        try {
            // Connect and read each time out after 10000 ms; a timeout throws and ends up as a
            // false return.
            URLConnection connection = new URL(GlobalConstants.ZIP_URL).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setUseCaches(false);
            // The files land in an "ipl" folder under the app's internal files directory; mkdirs
            // does nothing when the folder already exists.
            File dir = new File(instance.getFilesDir(), "ipl");
            dir.mkdirs();
            ZipInputStream zip = new ZipInputStream(new BufferedInputStream(connection.getInputStream()));
            byte[] buffer = new byte[5 * 1024];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                // Only the last part of each entry name is kept, so "data/teams.json" is written
                // as ipl/teams.json, and two entries with the same base name overwrite each other.
                FileOutputStream outStream = new FileOutputStream(new File(dir, new File(entry.getName()).getName()));
                int len;
                // read returns -1 at the end of the current entry, not the end of the archive, so
                // each file gets only its own bytes.
                while ((len = zip.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                outStream.close();
            }
            zip.close();
            // Reached only after every entry has been written. Any exception returns false, but
            // files already written stay in place.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Blocking form POST; returns the response body and throws when the request fails.
     */
    public static String postHTTPRequest(String url, HashMap<String, String> params) throws IOException {
        // Builds key=value pairs joined by '&', each part URL-encoded; for example {a=1, b="x y"}
        // becomes "a=1&b=x+y", in HashMap iteration order.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // Only 200 counts as success; any other status, redirects included, throws with the code
        // in the message.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("Server answered " + connection.getResponseCode());
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            response.write(buffer, 0, len);
        }
        in.close();
        // The whole body is buffered in memory and decoded as UTF-8, whatever charset the server
        // declares.
        return response.toString("UTF-8");
    }
}
