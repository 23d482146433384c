// Stand-in (stubs/) for the two servers that the app reaches over HTTP: the sound download server
// (http://downloads.example/) and the vendor's server (http://www.phrasebook-vendor.example/).
// One local server plays both as an HTTP proxy: start() points the JVM's http.proxyHost and
// http.proxyPort at it, so the app's fixed URLs reach it unchanged.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInServer {
    public static final String DOWNLOAD_HOST = "downloads.example";
    public static final String VENDOR_HOST = "www.phrasebook-vendor.example";

    /** What the download server serves: its files by path. */
    public static File downloadRoot = new File("stubs/sounds");
    /** Every request the vendor's server got: path and query. */
    public static final List<String> vendorRequests = new CopyOnWriteArrayList<String>();

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StandInServer::handle);
            server.start();
        }
        // Every plain-HTTP request in the JVM then goes through this server, so hosts other than
        // the two named get 404.
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost()
                : exchange.getRequestHeaders().getFirst("Host");
        if (VENDOR_HOST.equals(host)) {
            vendorRequests.add(uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));
            exchange.sendResponseHeaders(200, -1);
        } else if (DOWNLOAD_HOST.equals(host) && new File(downloadRoot, uri.getPath()).isFile()) {
            serveFile(exchange, new File(downloadRoot, uri.getPath()));
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }

    /** The whole file, or its tail from a "Range: bytes=N-" request. */
    private static void serveFile(HttpExchange exchange, File file) throws IOException {
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Any other Range form gets the whole file with status 200, which HTTP allows a server to
        // do.
        if (range != null && range.matches("bytes=\\d+-"))
            from = Long.parseLong(range.substring(6, range.length() - 1));
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long length = in.length() - from;
            if (from > 0)
                exchange.getResponseHeaders().set("Content-Range",
                        "bytes " + from + "-" + (in.length() - 1) + "/" + in.length());
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, length == 0 ? -1 : length);
            in.seek(from);
            byte[] buffer = new byte[16384];
            OutputStream out = exchange.getResponseBody();
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        }
    }
}
