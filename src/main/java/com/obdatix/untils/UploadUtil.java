/*
 * Sends one file in a single multipart form POST, reading the whole file into memory first. It
 * returns the body of a 200 answer, decoded as UTF-8. Any IOException, whether from opening the
 * connection, reading the file or the exchange, is printed and turned into null. The connection is
 * disconnected in finally on every path.
 */
package com.obdatix.untils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Uploads one file as the multipart part "file" and returns the answer's text, or null when the upload
 * fails or answers other than 200.
 */
public class UploadUtil {
    /**
     * Opens and closes the one part. The part header and the closing line must use this same value
     * as the Content-Type header.
     */
    private static final String BOUNDARY = "----QtsUploadBoundary";

    /** image: the file is sent as image/png rather than as plain bytes */
    public static String uploadFile(File file, String url, boolean image) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // Closing this stream finishes the body before getResponseCode sends the request and
            // waits for the answer.
            try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                // The part header ends with a blank line (\r\n\r\n) before the file's bytes, as
                // multipart requires.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: " + (image ? "image/png" : "application/octet-stream")
                        + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(Files.readAllBytes(file.toPath()));
                // The closing delimiter ends in "--", which marks the last part.
                out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            // Any code other than 200, including other 2xx codes such as 201, returns null without
            // reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
