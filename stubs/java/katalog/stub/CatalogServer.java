/*
 * Stand-in for the company's catalog web server, which cannot be had here. It serves the data
 * folder stubs/data (mobile-app/json/*.json, pictures and blog files), writing its own address
 * in place of http://catalog.stub/ in the JSON, and takes the contact form that PageContact
 * posts to manage-contact.
 *
 * Run it alone with: java stubs/java/katalog/stub/CatalogServer.java [port] [data folder]
 */
package katalog.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class CatalogServer {

    static final String PLACEHOLDER = "http://catalog.stub/";
    static final String[] REQUIRED = {"form-contact-name-family", "form-contact-mail", "form-contact-subject", "form-contact-text"};
    static final Pattern MAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final HttpServer server;
    private final Path data;
    private final String base;
    private final List<Map<String, String>> messages = Collections.synchronizedList(new ArrayList<>());

    public CatalogServer(int port, Path data) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/manage-contact", this::contact);
        server.createContext("/", this::file);
        server.start();
    }

    public String base() {
        return base;
    }

    /** The messages that the contact form stored, oldest first. */
    public List<Map<String, String>> messages() {
        return messages;
    }

    public void stop() {
        server.stop(0);
    }

    private void file(HttpExchange exchange) throws IOException {
        Path path = data.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!path.startsWith(data) || !Files.isRegularFile(path)) {
            reply(exchange, 404, "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = Files.readAllBytes(path);
        if (path.toString().endsWith(".json"))
            body = new String(body, StandardCharsets.UTF_8).replace(PLACEHOLDER, base).getBytes(StandardCharsets.UTF_8);
        reply(exchange, 200, body);
    }

    private void contact(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String answer = "okay";
        for (String field : REQUIRED)
            if (form.getOrDefault(field, "").trim().isEmpty())
                answer = "error";
        if (!"POST".equals(exchange.getRequestMethod()) || !"save".equals(form.get("action")))
            answer = "error";
        else if (answer.equals("okay") && !MAIL.matcher(form.get("form-contact-mail")).matches())
            answer = "error-mail";
        if (answer.equals("okay"))
            messages.add(form);
        reply(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        CatalogServer server = new CatalogServer(port, Paths.get(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("Catalog server stand-in at " + server.base());
    }
}
