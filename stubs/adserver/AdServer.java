/*
 * Stand-in for the ad server (adserver.example/apps and stats.example/apps), which can't be had
 * here. It serves one ad, named by its settings, and prints each request's URL. The program
 * reaches it as an HTTP proxy: start it, then run the program with -Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT.
 *
 *   java stubs/adserver/AdServer.java [--port 8080] [--p 1] [--id 7] [--image stubs/adserver/banner.png]
 *        [--content http://adserver.example/content] [--skipdefault 0] [--mysql-warning]
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdServer {
    /** The chance that the program shows this ad rather than Inneractive's. */
    public String p = "1";
    public int id = 7;
    public String image = "stubs/adserver/banner.png";
    public String content = "http://adserver.example/content";
    public int skipdefault = 0;
    /** Answer initialconn.php with the database warning instead of the ad. */
    public boolean mysqlWarning = false;
    /** The URLs asked for, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String url = exchange.getRequestURI().toString();
        String path = exchange.getRequestURI().getPath();
        requests.add(url);
        System.out.println("adserver: " + url);
        byte[] body;
        if (path.endsWith("/initialconn.php")) {
            body = (mysqlWarning ? "<b>Warning</b>: mysql_connect(): Access denied"
                    : "OK;" + p + ";" + id + ";" + Paths.get(image).getFileName() + ";" + content + ";" + skipdefault).getBytes("ISO-8859-1");
        } else if (path.endsWith("/clickstat.php")) {
            body = "OK;".getBytes("ISO-8859-1");
        } else if (path.endsWith("/" + Paths.get(image).getFileName())) {
            body = Files.readAllBytes(Paths.get(image));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer();
        int port = 8080;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--p": server.p = args[++i]; break;
                case "--id": server.id = Integer.parseInt(args[++i]); break;
                case "--image": server.image = args[++i]; break;
                case "--content": server.content = args[++i]; break;
                case "--skipdefault": server.skipdefault = Integer.parseInt(args[++i]); break;
                case "--mysql-warning": server.mysqlWarning = true; break;
                default: throw new IllegalArgumentException("unknown setting " + args[i]);
            }
        }
        System.out.println("ad server stand-in on 127.0.0.1:" + server.start(port));
    }
}
