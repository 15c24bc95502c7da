/*
 * Stand-in for the remote ad service, on 127.0.0.1 only. POST display_ads answers with the JSON of
 * the data file it is given, where "{service}" stands for its own base URL; POST download_app
 * answers with the store URL of the posted package_name; GET of any other name serves that file
 * from the data file's folder (the icons the JSON names).
 */
package studio.lanlelin.bma.myname.djmixer.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class AdServiceStandIn {
    public static final String URL_SETTING = "mitads.service.url";

    private final HttpServer server;
    private final Path dataFile;
    public volatile int displayAdsRequests;

    public AdServiceStandIn(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Starts pointing the app's MakSekure stand-in at this service. */
    public AdServiceStandIn use() {
        System.setProperty(URL_SETTING, baseUrl());
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        int status = 200;
        if (name.equals("display_ads")) {
            displayAdsRequests++;
            body = Files.readString(dataFile).replace("{service}/", baseUrl()).getBytes(StandardCharsets.UTF_8);
        } else if (name.equals("download_app")) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String packageName = "";
            for (String pair : form.split("&")) {
                if (pair.startsWith("package_name=")) {
                    packageName = URLDecoder.decode(pair.substring(13), StandardCharsets.UTF_8);
                }
            }
            body = ("https://play.google.com/store/apps/details?id=" + packageName).getBytes(StandardCharsets.UTF_8);
        } else {
            Path file = dataFile.resolveSibling(name);
            if (Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            } else {
                status = 404;
                body = new byte[0];
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
