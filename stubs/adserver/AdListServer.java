// Stand-in for the ad-list server that the More Apps and exit screens read, which can't be had
// here. It serves GET /api/localadvt.php as {"data":{"status":"1","localads":[...]}}, built from
// localads.tsv beside this file (name, image file, ad url; tab-separated), and those images under
// /images/. The app's URLs stay as written: point http.proxyHost/http.proxyPort at this server.
// Run on its own from the project folder, after a build:
//   java -cp target/classes adserver.AdListServer 8080
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdListServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get("stubs/adserver"));
        System.out.println("Ad-list server on port " + server.getAddress().getPort());
    }

    /** Starts the server on 127.0.0.1 (port 0 takes a free one), serving the files in folder. */
    public static HttpServer start(int port, final Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/localadvt.php", exchange -> {
            String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
            StringBuilder ads = new StringBuilder();
            for (String line : Files.readAllLines(folder.resolve("localads.tsv"))) {
                String[] fields = line.split("\t");
                ads.append(ads.length() == 0 ? "" : ",")
                        .append("{\"ad_name\":").append(quote(fields[0]))
                        .append(",\"ad_image\":").append(quote(images + fields[1]))
                        .append(",\"ad_url\":").append(quote(fields[2])).append('}');
            }
            String body = "{\"data\":{\"status\":\"1\",\"localads\":[" + ads + "]}}";
            reply(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/images/", exchange -> {
            Path file = folder.resolve("images").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            if (Files.isRegularFile(file)) {
                reply(exchange, 200, Files.readAllBytes(file));
            } else {
                reply(exchange, 404, new byte[0]);
            }
        });
        server.start();
        return server;
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
