// Stand-in for the web services the app calls, which cannot be reached here: Geonames
// (search, timezoneJSON, wikipediaSearchJSON), OpenWeatherMap (weather) and Unsplash (search/photos
// and the photo images it links to). One small HTTP server on 127.0.0.1 that answers from its own
// data (webservices.json on the class path).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.zone.ZoneRules;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Answers come from fixed data read once from webservices.json, never from live services. Weather
 * is the stored record of the known city nearest the asked point, place searches see only that
 * data's populated places, and photo images are solid-colour PNGs drawn on request. Each JSON
 * request passes through handler, which splits off the endpoint and the query and turns any
 * RuntimeException into a JSON 500. start must run before any request, and the server binds only
 * to the loopback address.
 */
public final class StubServer {

    /** Path prefixes on the server; a base URL is "http://127.0.0.1:PORT" + prefix. */
    public static final String GEONAMES_PATH = "/geonames/";
    public static final String WEATHER_PATH = "/data/2.5/";
    public static final String UNSPLASH_PATH = "/unsplash/";
    public static final String IMAGES_PATH = "/images/";

    private static final DateTimeFormatter GEONAMES_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private static HttpServer server;
    private static ExecutorService executor;

    private final List<JsonObject> cities = new ArrayList<>();
    private final List<JsonObject> wikis = new ArrayList<>();
    private final List<JsonObject> photos = new ArrayList<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StubServer(JsonObject data) {
        for (JsonElement e : data.getAsJsonArray("cities")) cities.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("wikipedia")) wikis.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("photos")) photos.add(e.getAsJsonObject());
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 takes any free port) and returns the bound port. A
     * second call while it runs returns the running server's port.
     */
    public static synchronized int start(int port) throws IOException {
        if (server != null) return server.getAddress().getPort();
        JsonObject data;
        try (InputStream in = StubServer.class.getResourceAsStream("/webservices.json")) {
            if (in == null) throw new IOException("webservices.json is not on the class path");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        StubServer stub = new StubServer(data);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(GEONAMES_PATH, stub.handler(stub::geonames));
        http.createContext(WEATHER_PATH, stub.handler(stub::weather));
        http.createContext(UNSPLASH_PATH, stub.handler(stub::unsplash));
        http.createContext(IMAGES_PATH, stub::image);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
        server = http;
        return http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    /** Runs the server on the port given as the first argument (default: any free port). */
    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        String root = "http://127.0.0.1:" + port;
        System.out.println("Stand-in web services on " + root);
        System.out.println("  Geonames:       " + root + GEONAMES_PATH);
        System.out.println("  OpenWeatherMap: " + root + WEATHER_PATH);
        System.out.println("  Unsplash:       " + root + UNSPLASH_PATH);
    }

    // ---------------------------------------------------------------- plumbing

    /** A JSON answer: HTTP status and body. */
    private static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private interface Route {
        Reply answer(String endpoint, Map<String, String> params, HttpExchange exchange);
    }

    private HttpHandler handler(Route route) {
        return exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                String endpoint = path.substring(exchange.getHttpContext().getPath().length());
                Reply reply = route.answer(endpoint, query(exchange), exchange);
                send(exchange, reply.status, "application/json; charset=utf-8",
                        gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                JsonObject error = new JsonObject();
                error.addProperty("message", String.valueOf(e));
                send(exchange, 500, "application/json; charset=utf-8", gson.toJson(error).getBytes(StandardCharsets.UTF_8));
            }
        };
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.putIfAbsent(key, value);
        }
        return params;
    }

    private static Reply notFound() {
        JsonObject body = new JsonObject();
        body.addProperty("message", "not found");
        return new Reply(404, body);
    }

    /** Lower case without accents, so "Reykjavik" finds "Reykjavík". */
    private static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static Double number(String s) {
        if (s == null) return null;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int intParam(Map<String, String> params, String name, int fallback) {
        Double d = number(params.get(name));
        return d == null ? fallback : d.intValue();
    }

    /** Whole numbers as integers (1 rather than 1.0), as the services write them. */
    private static Number num(double d) {
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Number) (long) d : (Number) d;
    }

    private static double round(double d, int places) {
        double f = Math.pow(10, places);
        return Math.round(d * f) / f;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject nearestCity(double lat, double lng) {
        return cities.stream().min(Comparator.comparingDouble(c -> distanceKm(lat, lng,
                c.get("lat").getAsDouble(), c.get("lng").getAsDouble()))).orElseThrow();
    }

    // ---------------------------------------------------------------- Geonames

    private Reply geonames(String endpoint, Map<String, String> params, HttpExchange exchange) {
        if (!endpoint.equals("search") && !endpoint.equals("timezoneJSON") && !endpoint.equals("wikipediaSearchJSON")) {
            return notFound();
        }
        // Any non-empty username is accepted here; the real service checks that the account
        // exists.
        if (params.getOrDefault("username", "").isEmpty()) {
            return geonamesError(10, "Please add a username to each call in order for geonames to be able to identify the calling application and count the credits usage.");
        }
        switch (endpoint) {
            case "search":
                return search(params);
            case "timezoneJSON":
                return timezone(params);
            default:
                return wikipediaSearch(params);
        }
    }

    private static Reply geonamesError(int code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("message", message);
        status.addProperty("value", code);
        JsonObject body = new JsonObject();
        body.add("status", status);
        return new Reply(200, body);
    }

    /** Places whose name starts with name_startsWith, populated places only, largest first. */
    private Reply search(Map<String, String> params) {
        String prefix = params.get("name_startsWith");
        if (prefix == null || prefix.isEmpty()) prefix = params.get("q");
        if (prefix == null || prefix.isEmpty()) return geonamesError(14, "invalid parameter: name_startsWith");
        String featureClass = params.get("featureClass");
        String wanted = fold(prefix);
        int maxRows = intParam(params, "maxRows", 100);

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject city : cities) {
            // Any featureClass other than P leaves the result empty, since the data holds
            // populated places only; the real search covers places of every class.
            if (featureClass != null && !featureClass.isEmpty() && !featureClass.equalsIgnoreCase("P")) continue;
            if (fold(city.get("name").getAsString()).startsWith(wanted)
                    || fold(city.get("toponymName").getAsString()).startsWith(wanted)) {
                found.add(city);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject c) -> c.get("population").getAsLong()).reversed());

        JsonArray geonames = new JsonArray();
        for (JsonObject city : found.subList(0, Math.min(maxRows, found.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("adminName1", city.get("adminName1").getAsString());
            item.addProperty("lat", city.get("lat").getAsString());
            item.addProperty("lng", city.get("lng").getAsString());
            item.addProperty("geonameId", city.get("geonameId").getAsLong());
            item.addProperty("toponymName", city.get("toponymName").getAsString());
            item.addProperty("countryCode", city.get("countryCode").getAsString());
            item.addProperty("fcl", "P");
            item.addProperty("fcode", city.get("fcode").getAsString());
            item.addProperty("name", city.get("name").getAsString());
            item.addProperty("countryName", city.get("countryName").getAsString());
            item.addProperty("population", city.get("population").getAsLong());
            geonames.add(item);
        }
        JsonObject body = new JsonObject();
        body.addProperty("totalResultsCount", found.size());
        body.add("geonames", geonames);
        return new Reply(200, body);
    }

    /**
     * The time zone of the nearest known city: gmtOffset on 1 January and dstOffset on 1 July of
     * the date's year, rawOffset the standard offset on the date, and that day's sunrise and sunset
     * at the asked point, in local time.
     */
    private Reply timezone(Map<String, String> params) {
        Double lat = number(params.get("lat"));
        Double lng = number(params.get("lng"));
        if (lat == null || lng == null) return geonamesError(14, "invalid lat/lng");
        JsonObject city = nearestCity(lat, lng);
        ZoneId zone = ZoneId.of(city.get("timezoneId").getAsString());
        ZoneRules rules = zone.getRules();
        ZonedDateTime now = ZonedDateTime.now(zone);
        LocalDate date = now.toLocalDate();
        if (params.containsKey("date")) {
            try {
                date = LocalDate.parse(params.get("date"));
            } catch (RuntimeException e) {
                return geonamesError(14, "invalid date");
            }
        }
        int year = date.getYear();
        Instant january = LocalDate.of(year, 1, 1).atStartOfDay(ZoneOffset.UTC).toInstant();
        Instant july = LocalDate.of(year, 7, 1).atStartOfDay(ZoneOffset.UTC).toInstant();
        Instant noon = date.atTime(12, 0).atZone(zone).toInstant();

        JsonObject body = new JsonObject();
        Instant sunrise = sunEvent(date, lat, lng, true, zone);
        Instant sunset = sunEvent(date, lat, lng, false, zone);
        if (sunrise != null) body.addProperty("sunrise", GEONAMES_TIME.format(sunrise.atZone(zone)));
        body.addProperty("lng", lng);
        body.addProperty("countryCode", city.get("countryCode").getAsString());
        body.addProperty("gmtOffset", num(rules.getOffset(january).getTotalSeconds() / 3600.0));
        body.addProperty("rawOffset", num(rules.getStandardOffset(noon).getTotalSeconds() / 3600.0));
        if (sunset != null) body.addProperty("sunset", GEONAMES_TIME.format(sunset.atZone(zone)));
        body.addProperty("timezoneId", zone.getId());
        body.addProperty("dstOffset", num(rules.getOffset(july).getTotalSeconds() / 3600.0));
        body.addProperty("countryName", city.get("countryName").getAsString());
        body.addProperty("time", GEONAMES_TIME.format(now));
        body.addProperty("lat", lat);
        return new Reply(200, body);
    }

    /**
     * Sunrise or sunset on the given local date (the common almanac approximation, zenith 90°50'),
     * or null when the sun does not rise or set that day.
     */
    static Instant sunEvent(LocalDate date, double lat, double lng, boolean rising, ZoneId zone) {
        double lngHour = lng / 15.0;
        double t = date.getDayOfYear() + ((rising ? 6 : 18) - lngHour) / 24.0;
        double meanAnomaly = 0.9856 * t - 3.289;
        double trueLng = norm(meanAnomaly + 1.916 * Math.sin(Math.toRadians(meanAnomaly))
                + 0.020 * Math.sin(Math.toRadians(2 * meanAnomaly)) + 282.634, 360);
        double ra = norm(Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(trueLng)))), 360);
        ra = (ra + Math.floor(trueLng / 90) * 90 - Math.floor(ra / 90) * 90) / 15;
        double sinDec = 0.39782 * Math.sin(Math.toRadians(trueLng));
        double cosDec = Math.cos(Math.asin(sinDec));
        double cosH = (Math.cos(Math.toRadians(90.833)) - sinDec * Math.sin(Math.toRadians(lat)))
                / (cosDec * Math.cos(Math.toRadians(lat)));
        if (cosH > 1 || cosH < -1) return null;
        double hourAngle = (rising ? 360 - Math.toDegrees(Math.acos(cosH)) : Math.toDegrees(Math.acos(cosH))) / 15;
        double ut = norm(hourAngle + ra - 0.06571 * t - 6.622 - lngHour, 24);
        Instant event = date.atStartOfDay(ZoneOffset.UTC).toInstant().plusMillis(Math.round(ut * 3_600_000));
        // UT was folded into one UTC day; move the event onto the asked local date.
        LocalDate local = event.atZone(zone).toLocalDate();
        if (local.isBefore(date)) event = event.plusSeconds(86_400);
        else if (local.isAfter(date)) event = event.minusSeconds(86_400);
        return event;
    }

    private static double norm(double value, double range) {
        double v = value % range;
        return v < 0 ? v + range : v;
    }

    /** Articles in the asked language whose title (or, without title, title or summary) holds q. */
    private Reply wikipediaSearch(Map<String, String> params) {
        String q = params.get("q");
        if (q == null || q.isEmpty()) return geonamesError(14, "invalid parameter: q");
        String wanted = fold(q);
        boolean titleOnly = params.containsKey("title");
        String lang = params.getOrDefault("lang", "en");
        int maxRows = intParam(params, "maxRows", 10);

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject wiki : wikis) {
            if (!wiki.get("lang").getAsString().equals(lang)) continue;
            boolean inTitle = fold(wiki.get("title").getAsString()).contains(wanted);
            boolean inSummary = fold(wiki.get("summary").getAsString()).contains(wanted);
            if (inTitle || (!titleOnly && inSummary)) found.add(wiki);
        }
        found.sort(Comparator.comparingInt((JsonObject w) -> w.get("rank").getAsInt()).reversed());

        JsonArray geonames = new JsonArray();
        for (JsonObject wiki : found.subList(0, Math.min(maxRows, found.size()))) {
            geonames.add(wiki.deepCopy());
        }
        JsonObject body = new JsonObject();
        body.add("geonames", geonames);
        return new Reply(200, body);
    }

    // ---------------------------------------------------------------- OpenWeatherMap

    /** Current weather of the nearest known city, in Kelvin (default), metric or imperial units. */
    private Reply weather(String endpoint, Map<String, String> params, HttpExchange exchange) {
        if (!endpoint.equals("weather")) return notFound();
        // Any non-empty key passes here; the real service rejects keys it does not know.
        if (params.getOrDefault("APPID", params.getOrDefault("appid", "")).isEmpty()) {
            JsonObject body = new JsonObject();
            body.addProperty("cod", 401);
            body.addProperty("message", "Invalid API key.");
            return new Reply(401, body);
        }
        Double lat = number(params.get("lat"));
        Double lon = number(params.get("lon"));
        if (lat == null || lon == null) {
            JsonObject body = new JsonObject();
            body.addProperty("cod", "400");
            body.addProperty("message", "Nothing to geocode");
            return new Reply(400, body);
        }
        String units = params.getOrDefault("units", "standard");
        JsonObject city = nearestCity(lat, lon);
        JsonObject w = city.getAsJsonObject("weather");
        ZoneId zone = ZoneId.of(city.get("timezoneId").getAsString());
        // The reading is stamped with the request time, not with the time the data was observed,
        // and the stored values never change between calls.
        Instant now = Instant.now();

        JsonObject coord = new JsonObject();
        coord.addProperty("lon", lon);
        coord.addProperty("lat", lat);

        JsonObject condition = new JsonObject();
        condition.addProperty("id", w.get("id").getAsInt());
        condition.addProperty("main", w.get("main").getAsString());
        condition.addProperty("description", w.get("description").getAsString());
        condition.addProperty("icon", w.get("icon").getAsString());
        JsonArray conditions = new JsonArray();
        conditions.add(condition);

        JsonObject main = new JsonObject();
        main.addProperty("temp", temperature(w.get("temp").getAsDouble(), units));
        main.addProperty("temp_min", temperature(w.get("tempMin").getAsDouble(), units));
        main.addProperty("temp_max", temperature(w.get("tempMax").getAsDouble(), units));
        main.addProperty("pressure", w.get("pressure").getAsInt());
        main.addProperty("humidity", w.get("humidity").getAsInt());

        JsonObject wind = new JsonObject();
        double speed = w.get("windSpeed").getAsDouble();
        wind.addProperty("speed", round(units.equals("imperial") ? speed * 2.236936 : speed, 2));
        wind.addProperty("deg", w.get("windDeg").getAsInt());

        JsonObject clouds = new JsonObject();
        clouds.addProperty("all", w.get("clouds").getAsInt());

        LocalDate today = now.atZone(zone).toLocalDate();
        JsonObject sys = new JsonObject();
        sys.addProperty("country", city.get("countryCode").getAsString());
        Instant sunrise = sunEvent(today, lat, lon, true, zone);
        Instant sunset = sunEvent(today, lat, lon, false, zone);
        if (sunrise != null) sys.addProperty("sunrise", sunrise.getEpochSecond());
        if (sunset != null) sys.addProperty("sunset", sunset.getEpochSecond());

        JsonObject body = new JsonObject();
        body.add("coord", coord);
        body.add("weather", conditions);
        body.addProperty("base", "stations");
        body.add("main", main);
        // Visibility is always 10000 metres here, where the real service reports an observed
        // value.
        body.addProperty("visibility", 10000);
        body.add("wind", wind);
        body.add("clouds", clouds);
        body.addProperty("dt", now.getEpochSecond());
        body.add("sys", sys);
        body.addProperty("timezone", zone.getRules().getOffset(now).getTotalSeconds());
        body.addProperty("id", city.get("geonameId").getAsLong());
        body.addProperty("name", city.get("name").getAsString());
        body.addProperty("cod", 200);
        return new Reply(200, body);
    }

    private static double temperature(double celsius, String units) {
        switch (units) {
            case "metric":
                return round(celsius, 2);
            case "imperial":
                return round(celsius * 9 / 5 + 32, 2);
            default:
                return round(celsius + 273.15, 2);
        }
    }

    // ---------------------------------------------------------------- Unsplash

    /** Photos whose tags hold every word of the query, one page of per_page at a time. */
    private Reply unsplash(String endpoint, Map<String, String> params, HttpExchange exchange) {
        if (!endpoint.equals("search/photos")) return notFound();
        // Any non-empty client_id, or any Authorization header at all, is accepted; the real
        // service checks the key.
        if (params.getOrDefault("client_id", "").isEmpty()
                && exchange.getRequestHeaders().getFirst("Authorization") == null) {
            return unsplashError(401, "OAuth error: The access token is invalid");
        }
        String q = params.get("query");
        if (q == null || q.trim().isEmpty()) return unsplashError(400, "query is missing");
        int page = Math.max(1, intParam(params, "page", 1));
        int perPage = Math.min(30, Math.max(1, intParam(params, "per_page", 10)));

        List<String> words = Arrays.asList(fold(q).trim().split("\\s+"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject photo : photos) {
            // A photo matches only when every query word is one of its tags, with no ranking,
            // unlike the relevance search of the real service.
            Set<String> tags = new HashSet<>(Arrays.asList(fold(photo.get("tags").getAsString()).split("\\s+")));
            if (tags.containsAll(words)) found.add(photo);
        }

        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        String root = "http://" + host;

        JsonArray results = new JsonArray();
        int from = (page - 1) * perPage;
        for (int i = from; i < Math.min(found.size(), from + perPage); i++) {
            results.add(photoJson(found.get(i), root));
        }
        JsonObject body = new JsonObject();
        body.addProperty("total", found.size());
        body.addProperty("total_pages", (found.size() + perPage - 1) / perPage);
        body.add("results", results);
        return new Reply(200, body);
    }

    private static Reply unsplashError(int status, String message) {
        JsonArray errors = new JsonArray();
        errors.add(message);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return new Reply(status, body);
    }

    private static JsonObject photoJson(JsonObject photo, String root) {
        String id = photo.get("id").getAsString();
        String image = root + IMAGES_PATH + id;
        JsonObject urls = new JsonObject();
        urls.addProperty("raw", image);
        urls.addProperty("full", image + "?w=" + photo.get("width").getAsInt());
        urls.addProperty("regular", image + "?w=1080");
        urls.addProperty("small", image + "?w=400");
        urls.addProperty("thumb", image + "?w=200");

        JsonObject author = photo.getAsJsonObject("user");
        JsonObject userLinks = new JsonObject();
        userLinks.addProperty("html", "https://unsplash.com/@" + author.get("username").getAsString());
        JsonObject user = new JsonObject();
        user.addProperty("id", "u-" + author.get("username").getAsString());
        user.addProperty("username", author.get("username").getAsString());
        user.addProperty("name", author.get("name").getAsString());
        user.add("links", userLinks);

        JsonObject links = new JsonObject();
        links.addProperty("html", "https://unsplash.com/photos/" + id);
        links.addProperty("download", image);

        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        result.addProperty("width", photo.get("width").getAsInt());
        result.addProperty("height", photo.get("height").getAsInt());
        result.addProperty("color", photo.get("color").getAsString());
        // alt_description repeats the photo's tag words rather than giving a written description
        // as the real service does.
        result.addProperty("alt_description", photo.get("tags").getAsString());
        result.add("urls", urls);
        result.add("links", links);
        result.add("user", user);
        return result;
    }

    /** The image behind a photo's urls: a PNG in the photo's colour, w pixels wide. */
    private void image(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring(IMAGES_PATH.length());
        JsonObject photo = photos.stream().filter(p -> p.get("id").getAsString().equals(id)).findFirst().orElse(null);
        if (photo == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int fullWidth = photo.get("width").getAsInt();
        int fullHeight = photo.get("height").getAsInt();
        // The w parameter is clamped to 1..2048 and the height follows the stored aspect ratio;
        // the picture is a single colour fill, not a photograph.
        int width = Math.max(1, Math.min(2048, intParam(query(exchange), "w", fullWidth)));
        int height = Math.max(1, (int) Math.round((double) width * fullHeight / fullWidth));
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.decode(photo.get("color").getAsString()));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }
}
