package com.mironia.internetspeedtest.internetspeedmeter.connection;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends an HTTP GET on a background thread and reports to the handler: what 0 when it starts,
 * 2 with the response body as a String on success, 1 with the Exception on failure.
 */
public class HttpConnection {
    Handler handler;

    public HttpConnection(Handler handler) {
        this.handler = handler;
    }

    /**
     * Every call starts its own thread and nothing orders the calls, so replies from two calls can
     * arrive in either order.
     */
    public void get(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendMessage(Message.obtain(handler, 0));
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // For an HTTP error status (400 and up), getInputStream throws, so such
                    // replies arrive as message 1.
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            body.write(buffer, 0, count);
                        }
                        // The body is decoded as UTF-8 whatever charset the response declares.
                        handler.sendMessage(Message.obtain(handler, 2, body.toString("UTF-8")));
                    } finally {
                        // Runs whether the read succeeds or throws.
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    handler.sendMessage(Message.obtain(handler, 1, e));
                }
            }
        }).start();
    }
}
