/*
 * Stand-in for the event uploader of the maker's own tracker SDK (com.quanovan.qtracker, not served).
 * Events wait in a queue and go out in batches: a JSON array in the form field "events" of a POST to
 * <app.api.base>track/upload. A batch goes once BATCH_SIZE events wait, or FLUSH_DELAY_MS after the
 * first of them came; a batch that fails to go is put back and goes with the next one.
 */
package com.quanovan.qtracker;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.quanovan.qtracker.entity.EventEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EventUploader {
    static final int BATCH_SIZE = 20;
    static final long FLUSH_DELAY_MS = 3000;

    private static final Gson GSON = new Gson();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "tracker-upload");
        thread.setDaemon(true);
        return thread;
    });
    private static final List<JsonElement> queue = new ArrayList<>();
    private static boolean flushScheduled;

    public static void add(EventEntity event) {
        // Serialized now: callers keep and change their entities after reporting them.
        JsonElement json = GSON.toJsonTree(event);
        synchronized (queue) {
            queue.add(json);
            if (queue.size() >= BATCH_SIZE) {
                EXECUTOR.execute(EventUploader::flush);
            } else if (!flushScheduled) {
                flushScheduled = true;
                EXECUTOR.schedule(EventUploader::flush, FLUSH_DELAY_MS, TimeUnit.MILLISECONDS);
            }
        }
    }

    private static void flush() {
        List<JsonElement> batch;
        synchronized (queue) {
            flushScheduled = false;
            if (queue.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(queue);
            queue.clear();
        }
        JsonArray events = new JsonArray();
        for (JsonElement event : batch) {
            events.add(event);
        }
        Request request = new Request.Builder()
                .url(System.getProperty("app.api.base", "https://api.example/") + "track/upload")
                .post(new FormBody.Builder().add("events", events.toString()).build())
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (response.isSuccessful()) {
                return;
            }
        } catch (IOException e) {
            // put back below
        }
        synchronized (queue) {
            queue.addAll(0, batch);
        }
    }
}
