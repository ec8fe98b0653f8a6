// Stand-in for Confluence Cloud's REST API v2, not the real service: a small in-memory server with
// one space that serves only what the plug-in calls: listing spaces, getting and updating a page by
// id, and adding a footer comment. Every request needs Basic credentials equal to user:token.
// Start: mvn -q test-compile exec:java -Dexec.args="PORT USER TOKEN ID=TITLE..."
package confluence;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class ConfluenceCloudStandIn {

    private static final String API = "/wiki/api/v2/";
    private static final String SPACE_ID = "1";

    private final HttpServer server;
    private final String authorization;
    private final Map<String, JSONObject> pages = new HashMap<>();
    private final Map<String, List<JSONObject>> comments = new HashMap<>();
    private int lastCommentId;

    /** Starts serving at once; port 0 takes a free port. Each page starts at version 1, empty. */
    public ConfluenceCloudStandIn(int port, String user, String token, Map<String, String> titles)
            throws IOException {
        authorization = "Basic " + Base64.getEncoder()
                .encodeToString((user + ":" + token).getBytes(StandardCharsets.UTF_8));
        titles.forEach((id, title) -> pages.put(id, page(id, title, 1, "", "storage", "")));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(API, this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> titles = new HashMap<>();
        for (int i = 3; i < args.length; i++) {
            String[] idAndTitle = args[i].split("=", 2);
            titles.put(idAndTitle[0], idAndTitle[1]);
        }
        ConfluenceCloudStandIn standIn = new ConfluenceCloudStandIn(Integer.parseInt(args[0]), args[1], args[2], titles);
        System.out.println("Confluence Cloud stand-in on http://localhost:" + standIn.getPort() + " with pages " + titles.keySet());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public synchronized JSONObject getPage(String id) {
        return pages.get(id);
    }

    public synchronized List<JSONObject> getComments(String pageId) {
        return comments.getOrDefault(pageId, new ArrayList<>());
    }

    public void stop() {
        server.stop(0);
    }

    @SuppressWarnings("unchecked")
    private static JSONObject page(String id, String title, long version, String message, String representation,
            String value) {
        JSONObject page = new JSONObject();
        page.put("id", id);
        page.put("status", "current");
        page.put("title", title);
        page.put("spaceId", SPACE_ID);
        page.put("version", json("number", version, "message", message));
        page.put("body", json("storage", json("representation", representation, "value", value)));
        return page;
    }

    @SuppressWarnings("unchecked")
    private static JSONObject json(String key, Object value, Object... more) {
        JSONObject object = new JSONObject();
        object.put(key, value);
        for (int i = 0; i < more.length; i += 2) {
            object.put(more[i], more[i + 1]);
        }
        return object;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String route = method + " " + path.substring(API.length());
        String pageId = route.replaceFirst("^\\w+ pages/", "");
        int status;
        JSONObject answer;
        String stored = "";
        try {
            if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                status = 401;
                answer = json("message", "Unauthorized");
            } else if (route.equals("GET spaces")) {
                status = 200;
                answer = json("results", spaces(exchange.getRequestURI().getQuery()));
            } else if (route.startsWith("GET pages/") && pages.containsKey(pageId)) {
                status = 200;
                answer = pages.get(pageId);
            } else if (route.startsWith("PUT pages/") && pages.containsKey(pageId)) {
                JSONObject current = pages.get(pageId);
                JSONObject request = read(exchange);
                JSONObject body = (JSONObject) request.get("body");
                JSONObject version = (JSONObject) request.get("version");
                long next = (Long) ((JSONObject) current.get("version")).get("number") + 1;
                // Confluence Cloud's v2 page update also requires id and status in the body, but
                // this stub checks only title, body value and version number, ignores the sent
                // status and always stores the page as current.
                if (request.get("title") == null || body == null || body.get("value") == null) {
                    status = 400;
                    answer = json("message", "title and body value are required");
                } else if (version == null || !Long.valueOf(next).equals(version.get("number"))) {
                    status = 409;
                    answer = json("message", "version number must be " + next);
                } else {
                    status = 200;
                    answer = page(pageId, (String) request.get("title"), next,
                            (String) version.get("message"), (String) body.get("representation"),
                            (String) body.get("value"));
                    pages.put(pageId, answer);
                    stored = " stored " + answer.toJSONString();
                }
            } else if (route.equals("POST footer-comments")) {
                JSONObject request = read(exchange);
                JSONObject body = (JSONObject) request.get("body");
                String commentPageId = (String) request.get("pageId");
                if (!pages.containsKey(commentPageId)) {
                    status = 404;
                    answer = json("message", "No page " + commentPageId);
                } else if (body == null || body.get("value") == null || "".equals(body.get("value"))) {
                    status = 400;
                    answer = json("message", "body value is required");
                } else {
                    status = 200;
                    answer = json("id", String.valueOf(++lastCommentId), "pageId", commentPageId, "body",
                            json("storage", json("representation", body.get("representation"), "value",
                                    body.get("value"))));
                    comments.computeIfAbsent(commentPageId, id -> new ArrayList<>()).add(answer);
                    stored = " stored " + answer.toJSONString();
                }
            } else {
                status = 404;
                answer = json("message", "Not found: " + route);
            }
        } catch (Exception e) {
            status = 400;
            answer = json("message", "Bad request: " + e.getMessage());
        }
        System.out.println(method + " " + path + " " + status + stored);
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @SuppressWarnings("unchecked")
    private static JSONArray spaces(String query) {
        JSONArray spaces = new JSONArray();
        int limit = query != null && query.startsWith("limit=") ? Integer.parseInt(query.substring(6)) : 25;
        if (limit > 0) {
            spaces.add(json("id", SPACE_ID, "key", "DOCS", "name", "Documentation"));
        }
        return spaces;
    }

    private static JSONObject read(HttpExchange exchange) throws Exception {
        return (JSONObject) new JSONParser()
                .parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
    }
}
