package com.mitevel.media.services.repository;

import android.os.AsyncTask;
import android.util.Log;

import com.mitevel.media.MiteVelGlobal;
import com.mitevel.media.utils.PreferenceUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * One request to a site: method 1 is a GET, 0 a POST of the JSON body (or of the file given with
 * {@link #setFile}). A requestType other than 0 sends the authentication token that
 * PreferenceUtils holds. The answer reaches onTaskCompleted on the main thread; a request that
 * fails, or that the site answers with an error status, reaches OnTaskFailed with the site's
 * message. The system property {@value #SERVER} (e.g. http://localhost:8080), when set, replaces
 * the scheme, host and port of every URL.
 */
public class Https extends AsyncTask<Void, Void, String> {

    public static final String SERVER = "mitevel.server";

    private final int method;
    private final JSONObject body;
    private final String url;
    private final OnTaskCompleted listener;
    private final int requestType;
    private final String tag;
    private byte[] file;
    private String fileName;
    private String error;

    public Https(int method, JSONObject body, String url, OnTaskCompleted listener, int requestType) {
        this(method, body, url, listener, requestType, "Https");
    }

    public Https(int method, JSONObject body, String url, OnTaskCompleted listener, int requestType, String tag) {
        this.method = method;
        this.body = body;
        this.url = url;
        this.listener = listener;
        this.requestType = requestType;
        this.tag = tag;
    }

    /** Posts these bytes as the named file instead of the JSON body. */
    public Https setFile(byte[] file, String fileName) {
        this.file = file;
        this.fileName = fileName;
        return this;
    }

    /** The URL as it is requested: on the server of {@value #SERVER} when that is set. */
    public static String resolve(String url) {
        String server = System.getProperty(SERVER);
        if (server == null || server.isEmpty()) {
            return url;
        }
        return server + url.replaceFirst("^[a-z]+://[^/]+", "");
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
            connection.setRequestProperty("Accept", "application/json");
            String token = new PreferenceUtils(MiteVelGlobal.context).getAuthenticationToken();
            if (requestType != 0 && token != null && !token.isEmpty()) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (method == 0) {
                byte[] data = file != null ? file : body.toString().getBytes(StandardCharsets.UTF_8);
                connection.setRequestProperty("Content-Type", file != null
                        ? URLConnection.guessContentTypeFromName(fileName) : "application/json; charset=UTF-8");
                if (file != null) {
                    connection.setRequestProperty("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
                }
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data);
                }
            }
            int status = connection.getResponseCode();
            String response = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (status >= 400) {
                JSONObject answer = new JSONObject(response.startsWith("{") ? response : "{}");
                error = answer.optString("message", response);
            }
            return response;
        } catch (Exception e) {
            error = e.toString();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (error != null) {
            Log.e(tag, url + " failed: " + error);
            listener.OnTaskFailed(error);
        } else {
            listener.onTaskCompleted(response);
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toString("UTF-8");
    }
}
