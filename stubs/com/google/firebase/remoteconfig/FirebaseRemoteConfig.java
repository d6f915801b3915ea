package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Replacement for Firebase Remote Config (firebase-config is not served): fetchAndActivate fetches
 * a JSON object of key to string from the URL in the system property "remote_config_url", off
 * the main thread, and makes its values the active ones.
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;
    private volatile Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The active value, "" when there is none. */
    public String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    public Task<Boolean> fetchAndActivate() {
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(System.getProperty("remote_config_url")).openStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    JSONObject json = new JSONObject(out.toString("UTF-8"));
                    Map<String, String> values = new HashMap<>();
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        values.put(key, json.getString(key));
                    }
                    active = values;
                    // Always true here, while Firebase gives false when the fetched values were
                    // already active.
                    source.setResult(true);
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        }).start();
        return source.getTask();
    }
}
