// SiteServer: a small local replacement of the sites the app calls -- the WordPress news site
// (REST API, JWT login, uploads, static pages), the YouTube Data API search endpoint and GitHub's
// "list a user's repositories" endpoint -- answering from seed.json (class path /site/seed.json) plus
// whatever clients create while it runs, for runs and tests on this machine.
// The app's HTTP client rewrites every URL's scheme, host and port to this server, so requests are
// routed by path only; absolute URLs in answers are built from the request's Host header.
package site;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class SiteServer {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String JSON_TYPE = "application/json; charset=UTF-8";
    private static final DateTimeFormatter WP_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern FILENAME = Pattern.compile("filename\\*?=(?:UTF-8'')?\"?([^\";]+)\"?");
    private static final Pattern THUMB = Pattern.compile("/vi/([^/]+)/(default|mqdefault|hqdefault)\\.jpg");

    private record Reply(int status, String type, byte[] body, Map<String, String> headers) {}
    private record Req(String method, String path, Map<String, String> query, Headers headers, byte[] body, String base) {
        String param(String name) { return query.getOrDefault(name, ""); }
    }
    /** Thrown by routes to answer with an error. */
    @SuppressWarnings("serial")
    private static final class Fail extends RuntimeException {
        final Reply reply;
        Fail(Reply reply) { super(null, null, false, false); this.reply = reply; }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final byte[] placeholder;
    private final List<ObjectNode> users, categories, posts, media, videos, repos;
    private final JsonNode pages;
    private final Map<String, ObjectNode> tokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextUserId, nextPostId;

    public static SiteServer start(int port) throws IOException {
        return new SiteServer(port, JSON.readTree(resource("/site/seed.json")), resource("/site/placeholder.png"));
    }

    public static void main(String[] args) throws IOException {
        SiteServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("SiteServer listening on http://127.0.0.1:" + s.port() + "/");
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private SiteServer(int port, JsonNode seed, byte[] placeholder) throws IOException {
        this.placeholder = placeholder;
        users = list(seed, "users");
        categories = list(seed, "categories");
        posts = list(seed, "posts");
        media = list(seed, "media");
        videos = list(seed, "videos");
        repos = list(seed, "repos");
        pages = seed.path("pages");
        nextUserId = users.stream().mapToInt(u -> id(u)).max().orElse(0) + 1;
        nextPostId = Stream.concat(posts.stream(), media.stream()).mapToInt(p -> id(p)).max().orElse(0) + 1;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Reply reply;
            try {
                byte[] body = ex.getRequestBody().readAllBytes();
                String host = ex.getRequestHeaders().getFirst("Host");
                String path = ex.getRequestURI().getPath();
                if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
                reply = route(new Req(ex.getRequestMethod().toUpperCase(Locale.ROOT), path,
                        query(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders(), body,
                        "http://" + (host == null || host.isBlank() ? "127.0.0.1:" + port() : host)));
            } catch (Fail f) {
                reply = f.reply;
            } catch (RuntimeException e) {
                reply = wpError(500, "internal_server_error", String.valueOf(e)).reply;
            }
            reply.headers().forEach(ex.getResponseHeaders()::set);
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
            if (reply.body().length > 0) ex.getResponseBody().write(reply.body());
        } finally {
            ex.close();
        }
    }

    private synchronized Reply route(Req r) {
        String p = r.path();
        boolean get = r.method().equals("GET"), post = r.method().equals("POST");
        if (get && p.equals("/wp-json/wp/v2/categories")) return listCategories(r);
        if (get && p.equals("/wp-json/wp/v2/posts")) return listPosts(r);
        if (post && p.equals("/wp-json/wp/v2/posts")) return createPost(r);
        if (post && p.equals("/wp-json/jwt-auth/v1/token")) return token(r);
        if (get && p.equals("/wp-json/wp/v2/users/me")) return me(r);
        if (post && p.equals("/wp-json/wp/v2/users")) return createUser(r);
        if (post && p.equals("/wp-json/wp/v2/media")) return upload(r);
        if (get && p.startsWith("/wp-content/uploads/")) return uploadedFile(p);
        if (get && THUMB.matcher(p).matches()) return thumbnail(p);
        if (get && p.equals("/youtube/v3/search")) return youtubeSearch(r);
        if (get && p.matches("/users/[^/]+/repos")) return githubRepos(r, p.split("/")[2]);
        if (get && pages.has(p.substring(1))) return page(pages.get(p.substring(1)));
        throw noRoute();
    }

    // ---- WordPress: categories and posts ----

    private Reply listCategories(Req r) {
        String orderby = r.query().getOrDefault("orderby", "name"), order = r.query().getOrDefault("order", "asc");
        Comparator<ObjectNode> cmp = switch (orderby) {
            case "count", "id" -> Comparator.comparingInt(c -> c.get(orderby).asInt());
            case "name", "slug" -> Comparator.comparing(c -> c.get(orderby).asText().toLowerCase(Locale.ROOT));
            default -> throw invalidParam("orderby");
        };
        if (!order.equals("asc") && !order.equals("desc")) throw invalidParam("order");
        Comparator<ObjectNode> sorted = (order.equals("desc") ? cmp.reversed() : cmp).thenComparingInt(SiteServer::id);
        return paged(r, categories.stream().map(c -> categoryJson(c, r.base())).sorted(sorted).toList(), false);
    }

    private ObjectNode categoryJson(ObjectNode c, String base) {
        long count = posts.stream().filter(p -> isPublished(p) && ints(p.get("categories")).contains(id(c))).count();
        String slug = c.get("slug").asText();
        return JSON.createObjectNode().put("id", id(c)).put("count", count).put("description", c.path("description").asText())
                .put("link", base + "/category/" + slug + "/").put("name", c.get("name").asText()).put("slug", slug)
                .put("taxonomy", "category").put("parent", 0);
    }

    private Reply listPosts(Req r) {
        Set<Integer> cats = ids(r.param("categories"), "categories"), authors = ids(r.param("author"), "author");
        boolean embed = r.query().containsKey("_embed");
        return paged(r, posts.stream().filter(SiteServer::isPublished)
                .filter(p -> cats.isEmpty() || ints(p.get("categories")).stream().anyMatch(cats::contains))
                .filter(p -> authors.isEmpty() || authors.contains(p.get("author").asInt()))
                .sorted(Comparator.comparing((ObjectNode p) -> p.get("date").asText())
                        .thenComparingInt(SiteServer::id).reversed())
                .map(p -> postJson(p, r.base(), embed)).toList(), true);
    }

    private Reply paged(Req r, List<ObjectNode> all, boolean strict) {
        int perPage = intParam(r, "per_page", 10, 1, 100), page = intParam(r, "page", 1, 1, Integer.MAX_VALUE);
        int total = all.size(), totalPages = (total + perPage - 1) / perPage;
        if (strict && page > Math.max(1, totalPages)) {
            throw wpError(400, "rest_post_invalid_page_number",
                    "The page number requested is larger than the number of pages available.");
        }
        int from = (int) Math.min(total, (long) (page - 1) * perPage);
        return json(200, JSON.createArrayNode().addAll(all.subList(from, Math.min(total, from + perPage))),
                Map.of("X-WP-Total", String.valueOf(total), "X-WP-TotalPages", String.valueOf(totalPages)));
    }

    private ObjectNode postJson(ObjectNode p, String base, boolean embed) {
        ObjectNode o = JSON.createObjectNode().put("id", id(p)).put("date", p.get("date").asText())
                .put("link", base + "/" + p.get("slug").asText() + "/").put("status", p.get("status").asText());
        o.putObject("title").put("rendered", p.get("title").asText());
        o.putObject("content").put("rendered", p.get("content").asText());
        o.putObject("excerpt").put("rendered", excerpt(p.get("content").asText()));
        o.put("author", p.get("author").asInt()).set("categories", p.get("categories").deepCopy());
        o.put("featured_media", p.path("featured_media").asInt());
        if (embed) {
            ObjectNode e = o.putObject("_embedded");
            byId(users, p.get("author").asInt()).ifPresent(u -> e.putArray("author").add(userJson(u, base, false)));
            byId(media, p.path("featured_media").asInt())
                    .ifPresent(m -> e.putArray("wp:featuredmedia").add(mediaJson(m, base)));
        }
        return o;
    }

    private Reply createPost(Req r) {
        ObjectNode author = requireUser(r, "rest_cannot_create", "Sorry, you are not allowed to create posts as this user.");
        JsonNode b = body(r);
        String title = text(b, "title"), content = text(b, "content");
        if (title.isBlank() && content.isBlank() && text(b, "excerpt").isBlank()) {
            throw wpError(400, "empty_content", "Content, title, and excerpt are empty.");
        }
        int featured = b.path("featured_media").asInt(0);
        if (featured != 0 && byId(media, featured).isEmpty()) {
            throw wpError(400, "rest_invalid_featured_media", "Invalid featured media ID.");
        }
        JsonNode c = b.path("categories");
        List<String> parts = new ArrayList<>(List.of(c.isArray() ? "" : c.asText()));
        c.forEach(x -> parts.add(x.asText()));
        Set<Integer> cats = ids(String.join(",", parts), "categories");
        if (!cats.stream().allMatch(id -> byId(categories, id).isPresent())) throw invalidParam("categories");
        if (cats.isEmpty()) { // WordPress files such posts under the default category
            categories.stream().filter(x -> x.get("slug").asText().equals("uncategorized")).forEach(x -> cats.add(id(x)));
        }
        int id = nextPostId++;
        String base = title.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
        boolean taken = base.isEmpty() || posts.stream().anyMatch(x -> x.get("slug").asText().equals(base));
        ObjectNode p = JSON.createObjectNode().put("id", id).put("date", LocalDateTime.now().format(WP_DATE))
                .put("slug", taken ? (base.isEmpty() ? "" : base + "-") + id : base).put("status", "publish")
                .put("author", id(author)).put("featured_media", featured).put("title", title).put("content", content);
        cats.forEach(p.putArray("categories")::add);
        posts.add(p);
        return json(201, postJson(p, r.base(), false));
    }

    // ---- WordPress: authentication, users, media ----

    private Reply token(Req r) {
        JsonNode b = body(r);
        String login = text(b, "username").trim(), password = text(b, "password");
        if (login.isEmpty()) throw jwtError("empty_username", "The username field is empty.");
        if (password.isEmpty()) throw jwtError("empty_password", "The password field is empty.");
        ObjectNode u = users.stream().filter(x -> x.get("username").asText().equalsIgnoreCase(login)
                        || (login.contains("@") && x.get("email").asText().equalsIgnoreCase(login))).findFirst()
                .orElseThrow(() -> jwtError("invalid_username", "Unknown username. Check again or try your email address."));
        if (!u.get("password").asText().equals(password)) {
            throw jwtError("incorrect_password", "The password you entered for the username " + login + " is incorrect.");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        return json(200, JSON.createObjectNode().put("token", token).put("user_email", u.get("email").asText())
                .put("user_nicename", u.get("slug").asText()).put("user_display_name", u.get("name").asText()));
    }

    private Reply me(Req r) {
        ObjectNode u = requireUser(r, "rest_not_logged_in", "You are not currently logged in.");
        return json(200, userJson(u, r.base(), r.param("context").equals("edit")));
    }

    private Reply createUser(Req r) {
        JsonNode b = body(r);
        List<String> missing = Stream.of("username", "email", "password").filter(k -> text(b, k).isBlank()).toList();
        if (!missing.isEmpty()) {
            throw wpError(400, "rest_missing_callback_param", "Missing parameter(s): " + String.join(", ", missing));
        }
        String username = text(b, "username").trim(), email = text(b, "email").trim();
        if (!email.contains("@")) throw invalidParam("email");
        ObjectNode admin = auth(r);
        if (admin == null || !each(admin.get("roles"), JsonNode::asText).contains("administrator")) {
            throw wpError(401, "rest_cannot_create_user", "Sorry, you are not allowed to create new users.");
        }
        if (users.stream().anyMatch(u -> u.get("username").asText().equalsIgnoreCase(username))) {
            throw wpError(400, "existing_user_login", "Sorry, that username already exists!");
        }
        if (users.stream().anyMatch(u -> u.get("email").asText().equalsIgnoreCase(email))) {
            throw wpError(400, "existing_user_email", "Sorry, that email address is already used!");
        }
        String fullName = (text(b, "first_name") + " " + text(b, "last_name")).trim();
        String name = !text(b, "name").isBlank() ? text(b, "name").trim() : fullName.isEmpty() ? username : fullName;
        ObjectNode u = JSON.createObjectNode().put("id", nextUserId++).put("username", username)
                .put("password", text(b, "password")).put("email", email).put("name", name)
                .put("slug", username.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_.-]+", "-"))
                .put("description", text(b, "description")).put("avatar", "/wp-content/uploads/avatars/default.png");
        boolean hasRoles = b.path("roles").isArray() && !b.path("roles").isEmpty();
        u.set("roles", hasRoles ? b.get("roles").deepCopy() : JSON.createArrayNode().add("subscriber"));
        users.add(u);
        return json(201, userJson(u, r.base(), true));
    }

    private ObjectNode userJson(ObjectNode u, String base, boolean edit) {
        ObjectNode o = JSON.createObjectNode().put("id", id(u)).put("name", u.get("name").asText())
                .put("description", u.path("description").asText()).put("url", base + u.get("avatar").asText())
                .put("link", base + "/author/" + u.get("slug").asText() + "/").put("slug", u.get("slug").asText());
        if (edit) {
            o.put("username", u.get("username").asText()).put("email", u.get("email").asText());
            o.set("roles", u.get("roles").deepCopy());
        }
        return o;
    }

    private Reply upload(Req r) {
        ObjectNode u = requireUser(r, "rest_cannot_create", "Sorry, you are not allowed to create posts as this user.");
        if (r.body().length == 0) throw wpError(400, "rest_upload_no_data", "No data supplied.");
        Matcher m = FILENAME.matcher(Objects.requireNonNullElse(r.headers().getFirst("Content-Disposition"), ""));
        if (!m.find()) throw wpError(400, "rest_upload_no_content_disposition", "No Content-Disposition supplied.");
        String file = m.group(1).replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]+", "-");
        int id = nextPostId++;
        String path = "/wp-content/uploads/" + id + "-" + (file.isEmpty() ? "file" : file);
        String type = Objects.requireNonNullElse(r.headers().getFirst("Content-Type"), "").replaceAll(";.*", "").trim();
        if (Set.of("", "application/octet-stream", "application/x-www-form-urlencoded").contains(type)) {
            type = Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(path), "application/octet-stream");
        }
        ObjectNode item = JSON.createObjectNode().put("id", id).put("date", LocalDateTime.now().format(WP_DATE))
                .put("path", path).put("mime_type", type).put("author", id(u));
        media.add(item);
        uploads.put(path, r.body());
        return json(201, mediaJson(item, r.base()));
    }

    private ObjectNode mediaJson(ObjectNode m, String base) {
        return JSON.createObjectNode().put("id", id(m)).put("date", m.path("date").asText())
                .put("source_url", base + m.get("path").asText()).put("media_type", "image")
                .put("mime_type", m.get("mime_type").asText()).put("author", m.path("author").asInt());
    }

    private Reply uploadedFile(String path) {
        Optional<ObjectNode> item = media.stream().filter(m -> m.get("path").asText().equals(path)).findFirst();
        if (uploads.containsKey(path)) return new Reply(200, item.get().get("mime_type").asText(), uploads.get(path), Map.of());
        if (item.isPresent() || users.stream().anyMatch(u -> u.get("avatar").asText().equals(path))) return png();
        throw noRoute();
    }

    private Reply page(JsonNode page) {
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + page.get("title").asText()
                + "</title></head>\n<body>\n" + page.get("content").asText() + "\n</body></html>\n";
        return new Reply(200, "text/html; charset=UTF-8", html.getBytes(UTF_8), Map.of());
    }

    // ---- YouTube and GitHub ----

    private Reply youtubeSearch(Req r) {
        if (r.param("key").isBlank()) {
            ObjectNode e = JSON.createObjectNode();
            e.putObject("error").put("code", 400).put("message", "Required parameter: key").put("status", "INVALID_ARGUMENT");
            throw new Fail(json(400, e));
        }
        String channel = r.param("channelId"), maxParam = r.param("maxResults").trim();
        int max = maxParam.matches("\\d{1,4}") ? Math.min(50, Integer.parseInt(maxParam)) : 5;
        List<ObjectNode> found = new ArrayList<>(videos.stream()
                .filter(v -> channel.isEmpty() || v.get("channelId").asText().equals(channel)).toList());
        if (r.param("order").equals("date")) {
            found.sort(Comparator.comparing((ObjectNode v) -> v.get("publishedAt").asText()).reversed());
        }
        ObjectNode o = JSON.createObjectNode().put("kind", "youtube#searchListResponse");
        o.putObject("pageInfo").put("totalResults", found.size()).put("resultsPerPage", max);
        ArrayNode items = o.putArray("items");
        for (ObjectNode v : found.subList(0, Math.min(max, found.size()))) {
            String vid = v.get("videoId").asText();
            ObjectNode item = items.addObject().put("kind", "youtube#searchResult");
            item.putObject("id").put("kind", "youtube#video").put("videoId", vid);
            String published = v.get("publishedAt").asText();
            ObjectNode s = item.putObject("snippet").put("publishedAt", published).put("channelId", v.get("channelId").asText())
                    .put("title", v.get("title").asText()).put("description", v.get("description").asText());
            ObjectNode thumbs = s.putObject("thumbnails");
            String[][] sizes = {{"default", "default", "120", "90"}, {"medium", "mqdefault", "320", "180"},
                    {"high", "hqdefault", "480", "360"}};
            for (String[] t : sizes) {
                thumbs.putObject(t[0]).put("url", r.base() + "/vi/" + vid + "/" + t[1] + ".jpg")
                        .put("width", Integer.parseInt(t[2])).put("height", Integer.parseInt(t[3]));
            }
            s.put("channelTitle", v.get("channelTitle").asText()).put("liveBroadcastContent", "none").put("publishTime", published);
        }
        return json(200, o);
    }

    private Reply thumbnail(String path) {
        Matcher m = THUMB.matcher(path);
        if (m.matches() && videos.stream().anyMatch(v -> v.get("videoId").asText().equals(m.group(1)))) return png();
        throw noRoute();
    }

    private Reply githubRepos(Req r, String login) { // GitHub's default sort is full_name
        List<ObjectNode> owned = repos.stream().filter(x -> x.get("owner").asText().equalsIgnoreCase(login))
                .sorted(Comparator.comparing(x -> (x.get("owner").asText() + "/" + x.get("name").asText()).toLowerCase(Locale.ROOT)))
                .toList();
        if (owned.isEmpty()) {
            throw new Fail(json(404, JSON.createObjectNode().put("message", "Not Found")
                    .put("documentation_url", "https://docs.github.com/rest")));
        }
        ArrayNode out = JSON.createArrayNode();
        for (ObjectNode x : owned) {
            String owner = x.get("owner").asText(), name = x.get("name").asText(), fullName = owner + "/" + name;
            ObjectNode o = out.addObject().put("id", x.get("id").asLong()).put("name", name).put("full_name", fullName)
                    .put("private", false);
            o.putObject("owner").put("login", owner).put("id", x.get("owner_id").asLong());
            o.put("html_url", r.base() + "/" + fullName).put("description", x.path("description").asText())
                    .put("git_url", "git://github.com/" + fullName + ".git").put("language", x.path("language").asText())
                    .put("stargazers_count", x.path("stargazers_count").asInt());
        }
        return json(200, out);
    }

    // ---- helpers ----

    private ObjectNode auth(Req r) {
        String h = Objects.requireNonNullElse(r.headers().getFirst("Authorization"), "").trim();
        return h.regionMatches(true, 0, "Bearer ", 0, 7) ? tokens.get(h.substring(7).trim()) : null;
    }

    private ObjectNode requireUser(Req r, String code, String message) {
        ObjectNode u = auth(r);
        if (u == null) throw wpError(401, code, message);
        return u;
    }

    private static boolean isPublished(ObjectNode p) { return p.path("status").asText().equals("publish"); }

    private static int id(JsonNode n) { return n.get("id").asInt(); }

    private static Optional<ObjectNode> byId(List<ObjectNode> list, int id) {
        return list.stream().filter(x -> id(x) == id).findFirst();
    }

    private static List<Integer> ints(JsonNode array) { return each(array, JsonNode::asInt); }

    private static <T> List<T> each(JsonNode array, Function<JsonNode, T> f) {
        List<T> out = new ArrayList<>();
        if (array != null) array.forEach(n -> out.add(f.apply(n)));
        return out;
    }

    /** Comma-separated ids, as WordPress takes them in list parameters. */
    private static Set<Integer> ids(String csv, String name) {
        Set<Integer> out = new LinkedHashSet<>();
        for (String s : csv.split(",")) {
            if (s.isBlank()) continue;
            try {
                out.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException e) {
                throw invalidParam(name);
            }
        }
        return out;
    }

    private static int intParam(Req r, String name, int def, int min, int max) {
        if (r.param(name).isBlank()) return def;
        try {
            int v = Integer.parseInt(r.param(name).trim());
            if (v >= min && v <= max) return v;
        } catch (NumberFormatException e) {
            // falls through to the error below
        }
        throw invalidParam(name);
    }

    /** A string field; objects like {"raw": ...} (WordPress's edit form) give their raw text. */
    private static String text(JsonNode b, String field) {
        JsonNode n = b.path(field);
        if (n.isObject()) n = n.has("raw") ? n.get("raw") : n.path("rendered");
        return n.isMissingNode() || n.isNull() ? "" : n.asText();
    }

    /** The request body as a JSON object: parsed JSON, or form fields, or empty. */
    private static JsonNode body(Req r) {
        String s = new String(r.body(), UTF_8).trim();
        if (s.isEmpty()) return JSON.createObjectNode();
        if (!s.startsWith("{") && !s.startsWith("[")) return JSON.valueToTree(query(s));
        try {
            JsonNode n = JSON.readTree(s);
            if (n.isObject()) return n;
        } catch (IOException e) {
            // falls through to the error below
        }
        throw wpError(400, "rest_invalid_json", "Invalid JSON body passed.");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
        }
        return out;
    }

    private static String excerpt(String html) {
        String[] words = html.replaceAll("<[^>]*>", " ").trim().split("\\s+");
        if (words[0].isEmpty()) return "";
        String text = String.join(" ", Arrays.copyOf(words, Math.min(55, words.length)));
        return "<p>" + text + (words.length > 55 ? " [&hellip;]" : "") + "</p>\n";
    }

    private Reply png() { return new Reply(200, "image/png", placeholder, Map.of()); }

    private static Reply json(int status, JsonNode body) { return json(status, body, Map.of()); }

    private static Reply json(int status, JsonNode body, Map<String, String> headers) {
        return new Reply(status, JSON_TYPE, body.toString().getBytes(UTF_8), headers);
    }

    private static Fail wpError(int status, String code, String message) {
        ObjectNode o = JSON.createObjectNode().put("code", code).put("message", message);
        o.putObject("data").put("status", status);
        return new Fail(json(status, o));
    }

    private static Fail noRoute() {
        return wpError(404, "rest_no_route", "No route was found matching the URL and request method.");
    }

    private static Fail invalidParam(String name) { return wpError(400, "rest_invalid_param", "Invalid parameter(s): " + name); }

    private static Fail jwtError(String code, String message) {
        return wpError(403, "[jwt_auth] " + code, message);
    }

    private static List<ObjectNode> list(JsonNode seed, String name) {
        List<ObjectNode> out = new ArrayList<>();
        seed.path(name).forEach(n -> out.add((ObjectNode) n));
        return out;
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = SiteServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException("class path resource " + name + " not found");
            return in.readAllBytes();
        }
    }
}
