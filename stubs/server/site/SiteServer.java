// SiteServer: a local stand-in for the WordPress news site, YouTube search and GitHub user repos that the
// app calls, answering from /site/seed.json plus what clients create; absolute URLs use the Host header.
package site;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.time.LocalDateTime;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME;

public final class SiteServer {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String UPLOADS = "/wp-content/uploads/";

    // The seed's records.
    private record User(int id, String username, String password, String email, String name, String description,
                        List<String> roles) {}
    private record Category(int id, String name, String slug) {}
    private record Post(int id, String date, int author, List<Integer> categories, int media, String title,
                        String content) {}
    private record Video(String videoId, String publishedAt, String title, String description) {}
    private record Repo(long id, String name, String description) {}
    private record Seed(List<User> users, List<Category> categories, Map<Integer, String> media, List<Post> posts,
                        Map<String, List<Video>> videos, Map<String, List<Repo>> repos, Map<String, String> pages) {}

    private record Reply(int status, String type, byte[] body) {}

    private record Req(String path, Map<String, String> query, Headers headers, byte[] body) {
        String param(String name) { return query.getOrDefault(name, ""); }

        String header(String name) { return Objects.requireNonNullElse(headers.getFirst(name), ""); }

        String base() { return "http://" + header("Host"); }
    }

    /** Thrown by a route to answer with an error. */
    @SuppressWarnings("serial")
    private static final class Fail extends RuntimeException {
        final Reply reply;

        Fail(Reply reply) { this.reply = reply; }
    }

    private final HttpServer http;
    private final byte[] placeholder = resource("/site/placeholder.png");
    private final Seed seed = JSON.readValue(resource("/site/seed.json"), Seed.class);
    private final List<User> users = new ArrayList<>(seed.users());
    private final List<Post> posts = new ArrayList<>(seed.posts());
    private final Map<Integer, String> media = new HashMap<>(seed.media()); // id -> file under UPLOADS
    private final Map<String, Reply> uploads = new HashMap<>(); // path -> uploaded file
    private final Map<String, User> tokens = new HashMap<>();
    private int nextPostId = posts.stream().mapToInt(Post::id).max().orElse(0) + 1;

    public static SiteServer start(int port) throws IOException {
        return new SiteServer(port);
    }

    public static void main(String[] args) throws IOException {
        SiteServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("SiteServer listening on http://127.0.0.1:" + server.port() + "/");
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    private SiteServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Reply reply;
            try {
                URI uri = ex.getRequestURI();
                Req r = new Req(uri.getPath().replaceAll("(.)/$", "$1"), query(uri.getRawQuery()),
                        ex.getRequestHeaders(), ex.getRequestBody().readAllBytes());
                reply = route(ex.getRequestMethod() + " " + r.path(), r);
            } catch (Fail f) {
                reply = f.reply;
            }
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.status(), reply.body().length);
            ex.getResponseBody().write(reply.body());
        }
    }

    private synchronized Reply route(String request, Req r) {
        return switch (request) {
            case "GET /wp-json/wp/v2/categories" -> listCategories(r);
            case "GET /wp-json/wp/v2/posts" -> listPosts(r);
            case "POST /wp-json/wp/v2/posts" -> createPost(r);
            case "POST /wp-json/jwt-auth/v1/token" -> token(r);
            case "GET /wp-json/wp/v2/users/me" -> json(200, userJson(requireUser(r, "rest_not_logged_in",
                    "You are not currently logged in."), r, r.param("context").equals("edit")));
            case "POST /wp-json/wp/v2/users" -> createUser(r);
            case "POST /wp-json/wp/v2/media" -> upload(r);
            case "GET /youtube/v3/search" -> youtubeSearch(r);
            default -> request.startsWith("GET ") ? file(r) : noRoute();
        };
    }

    /** Other GETs: images, GitHub repos and the site's pages. */
    private Reply file(Req r) {
        String p = r.path();
        if (p.startsWith(UPLOADS) || p.startsWith("/vi/")) { // uploads, else seed media, avatars, video thumbnails
            // A path under uploads or /vi/ that was never uploaded still gets a 200 placeholder
            // PNG, where a real host answers 404. The /vi/…/mqdefault.jpg thumbnails are also
            // served as image/png.
            return uploads.getOrDefault(p, new Reply(200, "image/png", placeholder));
        }
        if (p.matches("/users/[^/]+/repos")) return githubRepos(r, p.split("/")[2]);
        String page = seed.pages().get(p.substring(1));
        if (page == null) return noRoute();
        return new Reply(200, "text/html; charset=UTF-8", ("<!DOCTYPE html>\n" + page + "\n").getBytes(UTF_8));
    }

    private Reply listCategories(Req r) {
        Comparator<Category> order = r.param("orderby").equals("count")
                ? Comparator.comparingLong(this::count) : Comparator.comparing(Category::name);
        if (r.param("order").equals("desc")) order = order.reversed();
        // WordPress returns categories 10 per page by default; here every category comes in one
        // reply, and per_page and page are ignored.
        return json(200, seed.categories().stream().sorted(order.thenComparingInt(Category::id))
                .map(c -> obj("id", c.id(), "count", count(c), "description", "",
                        "link", r.base() + "/category/" + c.slug() + "/", "name", c.name(), "slug", c.slug(),
                        "taxonomy", "category", "parent", 0))
                .toList());
    }

    private long count(Category c) {
        return posts.stream().filter(p -> p.categories().contains(c.id())).count();
    }

    private Reply listPosts(Req r) {
        Set<String> categories = ids(r, "categories"), authors = ids(r, "author");
        List<Post> found = posts.stream()
                .filter(p -> categories.isEmpty() || p.categories().stream().anyMatch(c -> categories.contains("" + c)))
                .filter(p -> authors.isEmpty() || authors.contains("" + p.author()))
                .sorted(Comparator.comparing(Post::date).thenComparingInt(Post::id).reversed())
                .toList();
        // WordPress rejects per_page above 100 and non-numeric values with a 400. Here any value
        // of one to six digits is taken, and anything else silently falls back to the default.
        int perPage = intParam(r, "per_page", 10), skip = (intParam(r, "page", 1) - 1) * perPage;
        if (skip > 0 && skip >= found.size()) {
            throw error(400, "rest_post_invalid_page_number",
                    "The page number requested is larger than the number of pages available.");
        }
        boolean embed = r.query().containsKey("_embed");
        // Unlike WordPress, the reply carries no X-WP-Total or X-WP-TotalPages headers.
        return json(200, found.stream().skip(skip).limit(perPage).map(p -> postJson(p, r, embed)).toList());
    }

    private ObjectNode postJson(Post p, Req r, boolean embed) {
        String content = p.content().isBlank() ? "" : "<p>" + p.content() + "</p>\n";
        ObjectNode o = obj("id", p.id(), "date", p.date(), "link", r.base() + "/?p=" + p.id(),
                "title", obj("rendered", p.title()), "content", obj("rendered", content), "author", p.author(),
                "categories", p.categories(), "featured_media", p.media());
        if (embed) {
            ObjectNode embedded = o.putObject("_embedded");
            embedded.putArray("author").addAll(users.stream().filter(u -> u.id() == p.author())
                    .map(u -> userJson(u, r, false)).toList());
            if (media.containsKey(p.media())) embedded.putArray("wp:featuredmedia").add(mediaJson(p.media(), r));
        }
        return o;
    }

    private Reply createPost(Req r) {
        User author = requireUser(r, "rest_cannot_create", "Sorry, you are not allowed to create posts as this user.");
        JsonNode b = body(r);
        String title = b.path("title").asText(), content = b.path("content").asText();
        int featured = b.path("featured_media").asInt();
        if (title.isBlank() && content.isBlank()) {
            throw error(400, "empty_content", "Content, title, and excerpt are empty.");
        }
        if (featured != 0 && !media.containsKey(featured)) {
            throw error(400, "rest_invalid_featured_media", "Invalid featured media ID.");
        }
        List<Integer> categories = new ArrayList<>();
        b.path("categories").forEach(c -> categories.add(c.asInt()));
        String date = LocalDateTime.now().withNano(0).format(ISO_LOCAL_DATE_TIME);
        // WordPress creates a post as a draft unless a status is given, and drafts are left out of
        // the default listing. Here any status in the body is ignored, and the new post is listed
        // at once.
        Post p = new Post(nextPostId++, date, author.id(), categories, featured, title, content);
        posts.add(p);
        return json(201, postJson(p, r, false));
    }

    private Reply token(Req r) {
        JsonNode b = body(r);
        String login = b.path("username").asText(b.path("email").asText()).trim();
        User u = users.stream().filter(x -> x.username().equalsIgnoreCase(login) || x.email().equalsIgnoreCase(login))
                .findFirst().orElseThrow(() -> error(403, "[jwt_auth] invalid_username",
                        "Unknown username. Check again or try your email address."));
        if (!u.password().equals(b.path("password").asText())) {
            throw error(403, "[jwt_auth] incorrect_password",
                    "The password you entered for the username " + login + " is incorrect.");
        }
        // The WordPress JWT plugin returns a signed JWT together with the user's email and names.
        // Here the token is a random UUID, the reply holds only "token", and the token stays valid
        // until the server stops.
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        return json(200, obj("token", token));
    }

    private Reply createUser(Req r) {
        JsonNode b = body(r);
        List<String> missing = Stream.of("username", "email", "password")
                .filter(name -> b.path(name).asText().isBlank()).toList();
        if (!missing.isEmpty()) {
            throw error(400, "rest_missing_callback_param", "Missing parameter(s): " + String.join(", ", missing));
        }
        String denied = "Sorry, you are not allowed to create new users.";
        User admin = requireUser(r, "rest_cannot_create_user", denied);
        if (!admin.roles().contains("administrator")) throw error(401, "rest_cannot_create_user", denied);
        String username = b.get("username").asText().trim(), email = b.get("email").asText().trim();
        if (users.stream().anyMatch(u -> u.username().equalsIgnoreCase(username))) {
            throw error(400, "existing_user_login", "Sorry, that username already exists!");
        }
        if (users.stream().anyMatch(u -> u.email().equalsIgnoreCase(email))) {
            throw error(400, "existing_user_email", "Sorry, that email address is already used!");
        }
        String name = b.path("name").asText().trim();
        User u = new User(users.get(users.size() - 1).id() + 1, username, b.get("password").asText(), email,
                name.isEmpty() ? username : name, "", List.of("subscriber"));
        users.add(u);
        return json(201, userJson(u, r, true));
    }

    private static ObjectNode userJson(User u, Req r, boolean edit) {
        // In WordPress, "url" is the user's own website and avatars come in avatar_urls; here
        // "url" holds an avatar image address on this server.
        ObjectNode o = obj("id", u.id(), "name", u.name(), "description", u.description(),
                "url", r.base() + UPLOADS + "avatars/" + u.id() + ".png", "link", r.base() + "/?author=" + u.id());
        return edit ? o.setAll(obj("username", u.username(), "email", u.email(), "roles", u.roles())) : o;
    }

    private Reply upload(Req r) {
        requireUser(r, "rest_cannot_create", "Sorry, you are not allowed to create posts as this user.");
        if (r.body().length == 0) throw error(400, "rest_upload_no_data", "No data supplied.");
        Matcher m = Pattern.compile("filename=\"?([^\";]+)").matcher(r.header("Content-Disposition"));
        int id = nextPostId++;
        String file = id + "-" + (m.find() ? m.group(1).replaceAll("[^\\w.-]+", "-") : "file");
        String type = r.header("Content-Type");
        media.put(id, file);
        uploads.put(UPLOADS + file, new Reply(200, type.isEmpty() ? "application/octet-stream" : type, r.body()));
        return json(201, mediaJson(id, r));
    }

    private ObjectNode mediaJson(int id, Req r) {
        return obj("id", id, "source_url", r.base() + UPLOADS + media.get(id));
    }

    private Reply youtubeSearch(Req r) {
        // YouTube validates the key. Here any non-blank key is accepted, and the reply holds only
        // items, without kind, etag, pageInfo or page tokens, and with only the medium thumbnail.
        if (r.param("key").isBlank()) {
            return json(400, obj("error", obj("code", 400, "message", "Required parameter: key")));
        }
        String channel = r.param("channelId");
        List<Video> found = new ArrayList<>(seed.videos().getOrDefault(channel, List.of()));
        if (r.param("order").equals("date")) found.sort(Comparator.comparing(Video::publishedAt).reversed());
        // YouTube caps maxResults at 50; here intParam lets it reach 999999.
        return json(200, obj("items", found.stream().limit(intParam(r, "maxResults", 5)).map(v -> obj(
                "id", obj("videoId", v.videoId()),
                "snippet", obj("publishedAt", v.publishedAt(), "channelId", channel, "title", v.title(),
                        "description", v.description(),
                        "thumbnails", obj("medium", obj("url", r.base() + "/vi/" + v.videoId() + "/mqdefault.jpg")))))
                .toList()));
    }

    private Reply githubRepos(Req r, String login) {
        String owner = seed.repos().keySet().stream().filter(login::equalsIgnoreCase).findFirst().orElse(null);
        if (owner == null) return json(404, obj("message", "Not Found"));
        return json(200, seed.repos().get(owner).stream().map(repo -> {
            String fullName = owner + "/" + repo.name();
            // GitHub's html_url points at github.com; here it points at this server, and only
            // these six fields are returned.
            return obj("id", repo.id(), "name", repo.name(), "full_name", fullName,
                    "git_url", "git://github.com/" + fullName + ".git", "html_url", r.base() + "/" + fullName,
                    "description", repo.description());
        }).toList());
    }

    /** A JSON object from alternating names and values. */
    private static ObjectNode obj(Object... namesAndValues) {
        ObjectNode o = JSON.createObjectNode();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            o.set((String) namesAndValues[i], JSON.valueToTree(namesAndValues[i + 1]));
        }
        return o;
    }

    /** The user of the request's bearer token, else an error with this code and message. */
    private User requireUser(Req r, String code, String message) {
        String auth = r.header("Authorization");
        User u = auth.regionMatches(true, 0, "Bearer ", 0, 7) ? tokens.get(auth.substring(7).trim()) : null;
        if (u == null) throw error(401, code, message);
        return u;
    }

    /** A list parameter of comma-separated ids, as WordPress takes them; empty means no filter. */
    private static Set<String> ids(Req r, String name) {
        Set<String> out = new HashSet<>(Arrays.asList(r.param(name).split(",")));
        out.remove("");
        return out;
    }

    private static int intParam(Req r, String name, int defaultValue) {
        return r.param(name).matches("[1-9]\\d{0,5}") ? Integer.parseInt(r.param(name)) : defaultValue;
    }

    /** The request body as a JSON object (empty when there is none). */
    private static JsonNode body(Req r) {
        try {
            JsonNode n = JSON.readTree(r.body());
            return n.isObject() ? n : JSON.createObjectNode();
        } catch (IOException e) {
            throw error(400, "rest_invalid_json", "Invalid JSON body passed.");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] nameAndValue = URLDecoder.decode(pair, UTF_8).split("=", 2);
            out.put(nameAndValue[0], nameAndValue.length > 1 ? nameAndValue[1] : "");
        }
        return out;
    }

    private static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=UTF-8", JSON.valueToTree(body).toString().getBytes(UTF_8));
    }

    /** An error in WordPress's shape. */
    private static Fail error(int status, String code, String message) {
        return new Fail(json(status, obj("code", code, "message", message, "data", obj("status", status))));
    }

    private static Reply noRoute() {
        return error(404, "rest_no_route", "No route was found matching the URL and request method.").reply;
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = SiteServer.class.getResourceAsStream(name)) {
            return Objects.requireNonNull(in, name + " is not on the class path").readAllBytes();
        }
    }
}
