/*
 * Serves test HTML from a JDK HttpServer bound to the loopback address, on a port the system
 * picks. page() starts the server on first use and then stores the page bytes under their path in
 * a shared map, so a page registered later is still served by the running server. titled() builds
 * a minimal page and registers it through page().
 */
package com.obdatix.customer.web;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The web pages of the tests, served on loopback: page(path, html) serves one and gives its address. */
final class PageServer {
    /**
     * Keys are request paths without a query. Registering the same path twice keeps the newer
     * html.
     */
    private static final Map<String, byte[]> pages = new ConcurrentHashMap<>();
    private static HttpServer http;

    private PageServer() {
    }

    static synchronized String page(String path, String html) {
        if (http == null) {
            try {
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            http.createContext("/", exchange -> {
                // Pages are looked up by path only, so a query string does not change which page
                // is served. Unknown paths get a 404 with no body, which is what the -1 means.
                byte[] page = pages.get(exchange.getRequestURI().getPath());
                if (page == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                // The length is counted in bytes, not characters: the Chinese titles take several
                // UTF-8 bytes each.
                exchange.sendResponseHeaders(200, page.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(page);
                }
            });
            http.start();
        }
        pages.put(path, html.getBytes(StandardCharsets.UTF_8));
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    /** a page with a title and links (tel: links too) */
    static String titled(String path, String title, String... links) {
        // Each link becomes an anchor whose text is the link itself, so tapping it in a test can
        // target the same url.
        StringBuilder body = new StringBuilder();
        for (String link : links) {
            body.append("<a href=\"").append(link).append("\">").append(link).append("</a>");
        }
        return page(path, "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>");
    }
}
