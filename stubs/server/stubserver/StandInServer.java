/*
 * Stand-in for the app's web services. The real services can't be reached here, so this one small
 * HTTP server (JDK com.sun.net.httpserver + Gson) answers every call the app makes, under one base
 * URL (StageConfig reads it from the "stage.base.url" system property):
 *   wsft/            forecast and warning API: forecast (v1, v2, metadata), observation, ephemeris,
 *                    places, nowcast (predict, v3 rain), multi-forecast, warnings (full, max colour,
 *                    list, current phenomenons, dictionary, v3 max colour, thumbnails), picture of the
 *                    day (report?format=txt|jpg), catalogs, special infos and their images (files/...)
 *   rpcache/         the second "GDSS" API (gdss/v1/...) and the map images (geoservices/mapcache-WMS)
 *   meteonet/temps/  legacy service: radar and satellite times, picture of the day
 *   medpf/           legacy service: maps, map sizes, details, syntheses, search, marine, mountain and
 *                    vigilance bulletins, predict pages, notification (un)subscriptions
 *   crowdsourcing/   observations (scripts/postObs.php, data/obs/...), reviews, data/pictures/<file>
 *   crowd-api/v2/    picture feed (data/pictures/index.json, daily lists, images) and likes
 *   parse/           the Parse Server REST protocol: users, login, users/me, classes/<Name>, config, batch
 *   vendorlist/      the consent tool's vendor list (vendorlist.json, a plain data file next to this one)
 * Every answer is computed from the request: the place (nearest to the coordinates, or found by its
 * code), the time (the request's or now) and plain deterministic formulas; posts are kept in memory and
 * returned by later reads. Images are solid-colour PNGs (JPEG for the picture of the day). Places,
 * departments, massifs and sea zones come from places.tsv next to this file. WSFT, GDSS, report,
 * thumbnail and map image calls need a non-empty "token" parameter (401 without); an unknown place
 * code gives 404.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class StandInServer {

    record Dept(String num, String name, String region, boolean coast, boolean mountain) {}

    record Place(String id, String name, double lat, double lon, String dept, String post, int alti,
                 boolean coast, String tz, String country) {
        boolean france() { return country.startsWith("FR"); }
        boolean metro() { return france() && dept.length() == 2; }
        ZoneId zone() { return ZoneId.of(tz); }
    }

    record Massif(int id, String name, String dept, String range) {}

    record Sea(int id, String name, String kind) {}

    record Req(String method, String path, Map<String, String> q, byte[] body, HttpExchange ex, long now) {
        String p(String k) { return q.getOrDefault(k, ""); }
        double d(String k) { return Double.parseDouble(q.get(k)); }
        String bodyText() { return new String(body, StandardCharsets.UTF_8); }
    }

    record Res(int status, String type, byte[] body) {}

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Dept> DEPTS = new LinkedHashMap<>();
    private static final List<Place> PLACES = new ArrayList<>();
    private static final List<Massif> MASSIFS = new ArrayList<>();
    private static final List<Sea> SEAS = new ArrayList<>();
    /** Sky states: icon, day text, night text, rain in mm per hour. */
    private static final String[][] SKY = {{"p1", "Ensoleillé", "Nuit claire", "0"}, {"p2", "Peu nuageux", "Peu nuageux", "0"},
            {"p3", "Eclaircies", "Eclaircies", "0"}, {"p4", "Très nuageux", "Très nuageux", "0"},
            {"p12", "Pluie faible", "Pluie faible", "0.6"}, {"p13", "Averses", "Averses", "1.5"}, {"p24", "Orages", "Orages", "3"}};
    private static final int[] SKY_WEIGHTS = {0, 0, 1, 1, 2, 3, 3, 4, 5, 6};
    private static final int[] SKY_OBS_PHENOMENA = {0, 1, 1, 2, 60, 60, 95};
    private static final String[] PHENOMENA = {"", "Vent violent", "Pluie-inondation", "Orages", "Crues", "Neige-verglas",
            "Canicule", "Grand-froid", "Avalanches", "Vagues-submersion"};
    private static final String[] COLOR_NAMES = {"", "Vert", "Jaune", "Orange", "Rouge"};
    private static final int[] COLOR_RGB = {0x999999, 0x31aa35, 0xfff600, 0xffb82b, 0xcc0000};
    private static final String[] COMPASS = {"N", "NE", "E", "SE", "S", "SO", "O", "NO"};
    private static final String[] SAINTS = {"Saint Martin", "Sainte Anne", "Saint Louis", "Sainte Claire", "Saint Paul",
            "Sainte Marie", "Saint Jean"};
    private static final DateTimeFormatter ISO_MS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter ISO_S = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final ZoneId PARIS = ZoneId.of("Europe/Paris");

    static {
        System.setProperty("java.awt.headless", "true");
        for (String line : readPlaces().split("\n")) {
            String[] f = line.split("\t", -1);
            if (line.startsWith("#") || f.length < 3) continue;
            switch (f[0]) {
                case "D" -> DEPTS.put(f[1], new Dept(f[1], f[2], f[3], f[4].contains("c"), f[4].contains("m")));
                case "P" -> PLACES.add(new Place(f[1], f[2], Double.parseDouble(f[3]), Double.parseDouble(f[4]), f[5], f[6],
                        Integer.parseInt(f[7]), f[8].equals("1"), f[9], f[10]));
                case "M" -> MASSIFS.add(new Massif(Integer.parseInt(f[1]), f[2], f[3], f[4]));
                case "S" -> SEAS.add(new Sea(Integer.parseInt(f[1]), f[2], f[3]));
                default -> { }
            }
        }
    }

    private static String readPlaces() {
        try (InputStream in = StandInServer.class.getResourceAsStream("places.tsv")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return Files.readString(Paths.get("stubs/server/stubserver/places.tsv"));
        } catch (IOException e) {
            throw new UncheckedIOException("places.tsv not found", e);
        }
    }

    // In-memory state: what the app posted.
    private final AtomicInteger counter = new AtomicInteger(1000);
    private final List<Map<String, Object>> observations = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> uploadedPictures = new ConcurrentHashMap<>();
    private final List<Object> reviews = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, Object>> subscriptions = new ConcurrentHashMap<>();
    private final Map<String, List<String>> crowdLikes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Map<String, Object>>> parseClasses = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    private final HttpServer http;

    private StandInServer(HttpServer http) {
        this.http = http;
    }

    public static StandInServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StandInServer server = new StandInServer(http);
            http.createContext("/", server::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://localhost:" + port() + "/"; }

    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.baseUrl() + " (run the app with -Dstage.base.url=" + server.baseUrl() + ")");
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            String raw = ex.getRequestURI().getRawQuery();
            Map<String, String> q = new LinkedHashMap<>();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
            res = route(new Req(ex.getRequestMethod(), path, q, ex.getRequestBody().readAllBytes(), ex, System.currentTimeMillis()));
        } catch (NumberFormatException | NullPointerException e) {
            res = json(400, o("error", "bad request: " + e));
        } catch (RuntimeException e) {
            res = json(500, o("error", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", res.type());
        ex.sendResponseHeaders(res.status(), res.body().length == 0 ? -1 : res.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body());
        }
    }

    private Res route(Req r) {
        String p = r.path();
        boolean tokenless = p.startsWith("wsft/files/") || p.startsWith("wsft/v2/files/");
        if ((p.startsWith("wsft/") || p.startsWith("rpcache/")) && !tokenless && r.p("token").isBlank()) {
            return json(401, o("error", "missing token"));
        }
        Res res = null;
        if (p.startsWith("wsft/")) res = wsft(r, p.substring(5));
        else if (p.startsWith("rpcache/")) res = rpcache(r, p.substring(8));
        else if (p.startsWith("meteonet/temps/")) res = legacy(r, p.substring(15));
        else if (p.startsWith("medpf/")) res = medpf(r, p.substring(6));
        else if (p.startsWith("crowdsourcing/")) res = crowdsourcing(r, p.substring(14));
        else if (p.startsWith("crowd-api/v2/")) res = crowdApi(r, p.substring(13));
        else if (p.startsWith("parse/")) res = parse(r, p.substring(6));
        else if (p.equals("vendorlist/vendorlist.json")) res = new Res(200, "application/json; charset=utf-8", dataFile("vendorlist.json"));
        return res != null ? res : json(404, o("error", "not found: " + p));
    }

    // ---------------------------------------------------------------- WSFT

    private Res wsft(Req r, String p) {
        long now = r.now() / 1000;
        switch (p) {
            case "forecast": {
                Place pl = byIdOrNearest(r);
                return pl == null ? unknownPlace(r.p("id")) : json(forecastV1(pl, now));
            }
            case "v2/forecast": {
                Place pl = byIdOrNearest(r);
                return pl == null ? unknownPlace(r.p("id")) : json(forecastV2(pl, now, r.p("instants")));
            }
            case "v2/forecast/metadata": {
                Place pl = byIdOrNearest(r);
                if (pl == null) return unknownPlace(r.p("id"));
                return json(o("geometry", geometry(pl), "properties", o("altitude", pl.alti(), "name", pl.name(),
                        "country", pl.country(), "french_department", dept(pl), "rain_product_available", pl.metro() ? 1 : 0,
                        "timezone", pl.tz(), "zone_vigi1", dept(pl), "zone_vigi2", pl.coast() && pl.france() ? pl.dept() + "10" : null,
                        "zone_vigi3", null, "id", pl.id())));
            }
            case "observation": {
                Place pl = nearest(r);
                long t = now / 600 * 600;
                int dir = windDir(pl, t);
                return json(o("position", position(pl), "updated_on", t, "observation", o("T", round1(temp(pl, t)),
                        "wind", o("speed", wind(pl, t), "direction", dir, "icon", COMPASS[(dir + 22) / 45 % 8]),
                        "weather", o("icon", icon(pl, t), "desc", desc(pl, t)))));
            }
            case "ephemeris": return json(ephemeris(nearest(r), now));
            case "places": return json(places(r.p("q"), r.q().containsKey("lat") ? r.d("lat") : 46.6, r.q().containsKey("lon") ? r.d("lon") : 2.4));
            case "nowcast/predict": {
                Place pl = nearest(r);
                List<Object> hazards = new ArrayList<>();
                if (sky(pl, now) == 6) hazards.add(o("time", ISO_S.format(Instant.ofEpochSecond(now / 3600 * 3600)), "hazard_id", 1,
                        "hazard_description", "Inondation", "hazard_level_id", 2, "hazard_level_description", "Risque"));
                return json(o("updated_time", ISO_S.format(Instant.ofEpochSecond(now / 300 * 300)), "type", "Feature",
                        "geometry", geometry(pl), "properties", o("altitude", pl.alti(), "name", pl.name(), "country", pl.country(),
                                "french_department", dept(pl), "timezone", pl.tz(), "predict_hazard", hazards)));
            }
            case "v3/nowcast/rain": {
                Place pl = nearest(r);
                long t0 = now / 300 * 300;
                List<Object> steps = new ArrayList<>();
                for (int i = 0; i < 9; i++) {
                    long t = i < 6 ? t0 + i * 300L : t0 + 1800 + (i - 5) * 600L;
                    double mm = rain(pl, t) * (1 + hash(pl.id(), t / 600) % 3) / 2.0;
                    steps.add(o("time", t, "rain_intensity", mm == 0 ? 1 : mm < 1 ? 2 : mm < 2 ? 3 : 4));
                }
                return json(o("update_time", t0, "type", "Feature", "geometry", geometry(pl), "properties", o("altitude", pl.alti(),
                        "name", pl.name(), "country", pl.country(), "french_department", dept(pl), "rain_product_available",
                        pl.metro() ? 1 : 0, "timezone", pl.tz(), "forecast", steps)));
            }
            case "multiForecast": {
                long dt = r.q().containsKey("dt") ? Long.parseLong(r.p("dt")) : now;
                List<Object> list = new ArrayList<>();
                for (double[] c : coords(r.p("coords"))) {
                    Place pl = nearest(c[0], c[1]);
                    list.add(o("position", position(pl), "updated_on", now / 3600 * 3600,
                            "daily_forecast", List.of(dailyV1(pl, localDate(pl, dt))),
                            "forecast", List.of(stepV1(pl, dt, 3), stepV1(pl, dt + 10800, 3)), "probability_forecast", List.of()));
                }
                return json(list);
            }
            case "multiForecastTimes": {
                coords(r.p("coords"));
                List<Long> hourly = new ArrayList<>(), daily = new ArrayList<>();
                for (int i = 0; i < 16; i++) hourly.add(now / 10800 * 10800 + i * 10800L);
                for (int i = 0; i < 10; i++) daily.add(LocalDate.now(PARIS).plusDays(i).atStartOfDay(ZoneOffset.UTC).toEpochSecond());
                return json(o("hourlyTimes", hourly, "dailyTimes", daily));
            }
            case "v2/warning/full": return warningDomain(r.p("domain"), d -> json(warningFull(d, r.p("domain"), now)));
            case "v2/warning/maxColor": return warningDomain(r.p("domain"), d -> json(maxColor(r.p("domain"), d, 0, depth(r))));
            case "v3/warning/maxColor": {
                int off = r.p("echeance").replaceAll("\\D", "").isEmpty() ? 0 : Integer.parseInt(r.p("echeance").replaceAll("\\D", ""));
                String dom = r.p("dpt").isEmpty() ? r.p("domain") : r.p("dpt");
                return warningDomain(dom, d -> json(maxColor(dom, d, off, depth(r))));
            }
            case "v2/warning/maxcolor/list": return warningDomain(r.p("domain"), d -> {
                int max = d.stream().mapToInt(x -> maxColor(x, 0)).max().orElse(1);
                return json(o("list_domain_id", d.stream().filter(x -> maxColor(x, 0) == max).toList(), "max_color_id", max));
            });
            case "v2/warning/currentphenomenons": return warningDomain(r.p("domain"), d -> json(currentPhenomenons(r.p("domain"), d, now)));
            case "v2/warning/dictionary": {
                List<Object> ph = new ArrayList<>(), colors = new ArrayList<>();
                for (int i = 1; i < PHENOMENA.length; i++) ph.add(o("id", i, "name", PHENOMENA[i]));
                for (int i = 1; i < 5; i++) colors.add(o("id", i, "level", i, "name", COLOR_NAMES[i], "hexaCode", String.format("#%06x", COLOR_RGB[i])));
                return json(o("phenomenons", ph, "colors", colors));
            }
            case "v2/warning/thumbnail", "v3/warning/thumbnail": {
                int off = r.p("echeance").replaceAll("\\D", "").isEmpty() ? 0 : Integer.parseInt(r.p("echeance").replaceAll("\\D", ""));
                return warningDomain(r.p("domain"), d -> png(200, 200, COLOR_RGB[d.stream().mapToInt(x -> maxColor(x, off)).max().orElse(1)], false));
            }
            case "report": {
                Place pl = pictureOfTheDayPlace(r.now());
                String date = LocalDate.now(PARIS).toString();
                if (r.p("format").equals("jpg")) return image(640, 480, colorOf(pl.id() + date), "jpg");
                return text("Image du jour du " + date + " : " + pl.name() + " (" + deptName(pl) + "), " + desc(pl, now).toLowerCase() + ", "
                        + Math.round(temp(pl, now)) + " °C.");
            }
            case "v2/files/info_spe/infospe.json": return json(infoSpe(now));
            default: return p.startsWith("files/") ? files(r, p.substring(6), now) : null;
        }
    }

    private Res files(Req r, String f, long now) {
        switch (f) {
            case "catalogMassifs.json": return json(o("result", o("basePath", "bra/", "mountains", mountains(false))));
            case "catalogReports.json": {
                List<Object> catalog = new ArrayList<>(), bms = new ArrayList<>();
                for (String kind : SEAS.stream().map(Sea::kind).distinct().toList()) {
                    List<Object> reports = new ArrayList<>(), special = new ArrayList<>(), windy = new ArrayList<>();
                    for (Sea s : SEAS) {
                        if (!s.kind().equals(kind)) continue;
                        Map<String, Object> report = o("id", s.id(), "label", s.name(), "file", "zone_" + s.id() + ".html");
                        reports.add(report);
                        if (beaufort(s, 0) >= 7) special.add(report);
                        if (beaufort(s, 0) >= 7 || beaufort(s, 1) >= 7 || beaufort(s, 2) >= 7) windy.add(report);
                    }
                    catalog.add(o("label", kind, "base_path", "bulletins/marine/", "reports", reports,
                            "special_reports", special.isEmpty() ? List.of() : List.of(o("label", "Avis de grand frais", "reports", special))));
                    if (!windy.isEmpty()) bms.add(o("label", "BMS " + kind, "reports", windy));
                }
                // a category of special bulletins only: the zones where force 7 is reached within the bulletin's three days
                catalog.add(o("label", "Bulletins spéciaux", "base_path", "bulletins/marine/", "reports", List.of(), "special_reports", bms));
                return json(o("catalog", catalog));
            }
            case "mobile_apps/GrandPublic/GrandPublic_static_data.json": return json(o("info", appInfo()));
            default:
        }
        Matcher m = Pattern.compile("bulletins/marine/zone_(\\d+)\\.html").matcher(f);
        if (m.matches()) {
            Sea s = SEAS.stream().filter(x -> x.id() == Integer.parseInt(m.group(1))).findFirst().orElse(null);
            if (s == null) return unknownPlace(m.group(1));
            StringBuilder html = new StringBuilder("<html><body><h3>" + s.name() + "</h3>");
            for (int d = 0; d < 3; d++) html.append("<p>").append(LocalDate.now(PARIS).plusDays(d)).append(" : vent force ")
                    .append(beaufort(s, d)).append(", mer ").append(beaufort(s, d) >= 6 ? "agitée" : "peu agitée").append(".</p>");
            return html(html.append("</body></html>").toString());
        }
        Matcher b = Pattern.compile("bra/BRA_(\\d+)\\.pdf").matcher(f);
        if (b.matches()) {
            Massif ms = massif(b.group(1));
            return ms == null ? unknownPlace(b.group(1)) : html("<html><body><h3>" + ms.name() + "</h3><p>Risque d'avalanche : "
                    + avalancheRisk(ms, 0) + "/5</p></body></html>");
        }
        Matcher v = Pattern.compile("info_spe/vigilance_([1-4])\\.png").matcher(f);
        if (v.matches()) return png(320, 200, COLOR_RGB[Integer.parseInt(v.group(1))], false);
        if (f.endsWith(".html")) return html("<html><body><p>" + f.replaceAll(".*/|\\.html", "") + "</p></body></html>");
        if (f.matches(".*\\.(png|jpg|jpeg|gif)")) return png(320, 200, colorOf(f), false);
        return null;
    }

    // ---------------------------------------------------------------- RPCACHE (GDSS, map images)

    private Res rpcache(Req r, String p) {
        long now = r.now() / 1000;
        String base = baseUrl(), today = LocalDate.now(PARIS).format(DAY);
        switch (p) {
            case "gdss/v1/tuile_autopromo/data":
                return json(List.of(o("lien_tuile", base + "wsft/files/autopromo/" + today + ".html", "blob_url", base + "wsft/files/autopromo/" + today + ".png")));
            case "gdss/v1/infospe_tech/blob":
                return json(List.of(info("TECH-" + today, "Information technique", "Les données du " + LocalDate.now(PARIS) + " sont mises à jour toutes les heures.",
                        now, o("popup", false, "url", base + "wsft/files/infotech/" + today + ".html"))));
            case "gdss/v1/force_update/blob": return json(o("info", appInfo()));
            case "gdss/v1/metronome_bra/data": {
                Matcher m = Pattern.compile("BRA_(\\d+)\\.pdf").matcher(r.p("blob_filename"));
                Massif ms = m.matches() ? massif(m.group(1)) : null;
                if (ms == null) return json(List.of());
                return json(List.of(o("blob_filename", r.p("blob_filename"), "geo_id", String.valueOf(ms.id()), "geo_name", ms.name(),
                        "blob_creation_time", ISO_S.format(Instant.ofEpochSecond(LocalDate.now(PARIS).atTime(16, 0).atZone(PARIS).toEpochSecond())),
                        "blob_url", base + "wsft/files/bra/" + r.p("blob_filename"))));
            }
            case "gdss/v1/mdf_vignette/data": return json(List.of(o("blob_url", base + "wsft/files/mdf/" + today + ".png")));
            case "geoservices/mapcache-WMS": {
                int w = Math.min(1024, Math.max(1, r.q().containsKey("width") ? Integer.parseInt(r.p("width")) : 256));
                int h = Math.min(1024, Math.max(1, r.q().containsKey("height") ? Integer.parseInt(r.p("height")) : 256));
                return png(w, h, colorOf(r.p("layers") + r.p("bbox") + r.p("time")), r.p("transparent").equals("true"));
            }
            default: return null;
        }
    }

    // ---------------------------------------------------------------- legacy services

    private Res legacy(Req r, String p) {
        String last = STAMP.format(Instant.ofEpochMilli(r.now() / 900_000 * 900_000 - 900_000));
        switch (p) {
            case "radarEU/last.txt", "getSatellite": return text(last);
            case "getImageJour": {
                Place pl = pictureOfTheDayPlace(r.now());
                String url = baseUrl() + "wsft/files/imagejour/" + LocalDate.now(PARIS).format(DAY) + ".png";
                return json(o("result", o("vignette", url, "imageHD", url, "commentaire", pl.name() + " : " + desc(pl, r.now() / 1000))));
            }
            default: return null;
        }
    }

    private Res medpf(Req r, String p) {
        long now = r.now() / 1000;
        String[] a = p.replaceFirst("\\.json$", "").split("/");
        String arg = a.length > 1 ? a[1] : "";
        switch (a[0]) {
            case "getDetailFrance", "getDetailMonde", "getDetailDomTom": {
                Place pl = byCode(arg);
                return pl == null ? unknownPlace(arg) : json(o("result", previsionFull(pl, now)));
            }
            case "getGeoloc": return json(o("result", previsionFull(nearest(Double.parseDouble(a[1]), Double.parseDouble(a[2])), now)));
            case "getDetailFavori": {
                Place pl = byCode(arg);
                if (pl == null) return unknownPlace(arg);
                Map<String, Object> fav = summary(pl, localDate(pl, now), 0);
                fav.putAll(o("nomLieu", pl.name(), "indicatif", pl.id(), "type", villeType(pl)));
                return json(o("result", fav));
            }
            case "getCarteFrance", "getCarteFranceDay", "getCarteDomTom", "getCarteMonde": return json(o("result", carte(a, now)));
            case "getTaillesCarte": return json(o("result", List.of("320x240", "480x360", "640x480", "800x600", "1024x768")));
            case "getMondeSynthese", "getDomTomSynthese": {
                List<Object> list = new ArrayList<>();
                for (Place pl : PLACES) {
                    if (!(pl.dept().equals(arg) || pl.country().startsWith(arg + " ") || pl.id().equals(arg))) continue;
                    Map<String, Object> s = summary(pl, localDate(pl, now), 0);
                    s.putAll(o("indicatif", pl.id(), "nomLieu", pl.name(), "type", villeType(pl), "lieuParent", pl.country()));
                    list.add(s);
                }
                return json(o("result", list));
            }
            case "getSearch": {
                String q = norm(decode(arg));
                List<Object> fr = new ArrayList<>(), world = new ArrayList<>();
                for (Place pl : PLACES) if (norm(pl.name()).contains(q) || pl.post().startsWith(q)) (pl.france() ? fr : world).add(ville(pl));
                return json(o("result", o("france", fr, "monde", world)));
            }
            case "getContinents": {
                Map<String, List<Object>> byContinent = new LinkedHashMap<>();
                for (Place pl : PLACES) if (!pl.france()) byContinent.computeIfAbsent(continent(pl), k -> new ArrayList<>())
                        .add(o("id", pl.country().substring(0, 2), "name", pl.country().substring(5)));
                return json(o("result", byContinent.entrySet().stream().map(e -> o("nom", e.getKey(), "pays", e.getValue())).toList()));
            }
            case "getDomToms":
                return json(o("result", DEPTS.values().stream().filter(d -> d.num().length() == 3)
                        .map(d -> o("nom", d.name(), "numero", d.num(), "codeCarte", "DOM" + d.num())).toList()));
            case "getMontagnes": return json(o("result", mountains(true)));
            case "getBulletinMontagne": {
                Massif ms = massif(arg);
                if (ms == null) return unknownPlace(arg);
                int risk = avalancheRisk(ms, 0);
                String text = "Risque " + risk + "/5 sur le massif " + ms.name();
                return json(o("result", o("contenu", o("CARTOUCHERISQUE", o("RISQUE", o("@COMMENTAIRE", text),
                        "ACCIDENTEL", risk >= 3 ? "Plaques à vent au-dessus de 2000 m" : "Quelques plaques isolées",
                        "NATUREL", risk >= 4 ? "Départs spontanés probables" : "Peu de départs spontanés")), "contenuText", text)));
            }
            case "getBulletinsMarine": {
                List<Object> list = new ArrayList<>();
                for (String kind : SEAS.stream().map(Sea::kind).distinct().toList())
                    list.add(o("label", kind, "bulletins", SEAS.stream().filter(s -> s.kind().equals(kind))
                            .map(s -> o("id", String.valueOf(s.id()), "label", s.name(), "codePage", "bulletins/marine/zone_" + s.id() + ".html")).toList(),
                            "bulletinsSpeciaux", List.of()));
                return json(o("result", list));
            }
            case "getBulletinMarine": {
                Sea s = SEAS.stream().filter(x -> String.valueOf(x.id()).equals(arg)).findFirst().orElse(null);
                if (s == null) return unknownPlace(arg);
                List<Object> steps = new ArrayList<>();
                for (int d = 0; d < 3; d++) steps.add(o("@nomEcheance", "J" + d, "@idEcheance", String.valueOf(d),
                        "@debutEcheance", LocalDate.now(PARIS).plusDays(d).toString(), "@finEcheance", LocalDate.now(PARIS).plusDays(d + 1).toString(),
                        "@nbRegion", 0, "titreEcheance", "Vent force " + beaufort(s, d), "region", List.of()));
                String today = LocalDate.now(PARIS).toString();
                return json(o("result", o("contenu", o("@dateDeBase", today, "@dateDeFin", LocalDate.now(PARIS).plusDays(3).toString(),
                        "@dateDeProduction", today, "@langueBulletin", "fr", "@typeBulletin", s.kind(), "@zoneBulletin", String.valueOf(s.id()),
                        "titreBulletin", s.name(), "chapeauBulletin", "Vent force " + beaufort(s, 0) + " aujourd'hui.", "echeance", steps),
                        "contenuText", s.name() + " : vent force " + beaufort(s, 0))));
            }
            case "getVigilance": {
                boolean avalanche = arg.equals("avalanche");
                String code = avalanche && a.length > 2 ? a[2] : arg;
                List<String> depts = deptsOf(code);
                if (depts.isEmpty()) return unknownPlace(code);
                int max = depts.stream().mapToInt(d -> maxColor(d, 0)).max().orElse(1);
                String text = "Vigilance " + COLOR_NAMES[max].toLowerCase() + " : " + phenomenaText(depts, 0) + ".";
                return json(o("result", o("contenu", o("@type_prod", avalanche ? "avalanche" : "vigilance",
                        "Identification", o("numero", code, "Datevigilance", List.of(LocalDate.now(PARIS).toString()), "TexteAttente", text),
                        "Origine", "Service de prévision", "Phenomenes", o("@evenement", COLOR_NAMES[max], "Datevigilance",
                                List.of(LocalDate.now(PARIS).toString()), "TexteRouge", max == 4 ? text : ""),
                        "Descriptif", List.of(o("@name", "Situation", "Paragraphe", List.of(o("Intitule", List.of("Situation"), "Texte", List.of(text)))))),
                        "contenuText", text)));
            }
            case "getAllVigilances": {
                Map<String, Object> full = warningFull(deptsOf("FRA"), "FRA", now);
                return json(o("result", o("commentaire", phenomenaText(deptsOf("FRA"), 0), "conseil", "Restez informés.",
                        "couleurMax", full.get("color_max"), "dateDebut", dayStart(0) * 1000, "dateEmission", now / 3600 * 3600000,
                        "dateFin", dayStart(1) * 1000, "echeance", "J", "phenomenons_items", full.get("phenomenons_items"))));
            }
            case "predict": {
                int level = 1 + hash("predict", now / 3600) % 2;
                return json(o("predictPages", o("hazardId", 1, "hazardLevelId", level, "info", "Inondation : niveau " + level,
                        "pages", Map.of(4, Map.of(2, "Risque d'inondation", 3, "Inondation en cours")))));
            }
            case "getPluie": {
                Place pl = byCode(arg);
                if (pl == null) return unknownPlace(arg);
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < 12; i++) {
                    long t = now / 300 * 300 + i * 300L;
                    list.add(o("date", String.valueOf(t * 1000), "value", String.valueOf(rain(pl, t) == 0 ? 1 : rain(pl, t) < 1 ? 2 : 3)));
                }
                return json(o("result", o("intervalles", list, "ville", ville(pl))));
            }
            case "subscribeToRedVigilance", "subscribeToAzureVigilancePushNotifications": {
                String id = "reg-" + counter.incrementAndGet();
                subscriptions.put(id, GSON.fromJson(r.bodyText().isBlank() ? "{}" : r.bodyText(), new TypeToken<Map<String, Object>>() {}.getType()));
                return json(o("result", id));
            }
            case "unsubscribeFromPNSEnablerMeteo", "unsubscribeFromPNSEnablerVigilance", "unsubscribeFromVigilanceAzurePush": {
                Map<String, Object> body = GSON.fromJson(r.bodyText().isBlank() ? "{}" : r.bodyText(), new TypeToken<Map<String, Object>>() {}.getType());
                subscriptions.entrySet().removeIf(e -> e.getKey().equals(body.get("registrationId"))
                        || (body.get("deviceId") != null && body.get("deviceId").equals(e.getValue().get("deviceId"))));
                return json(o("result", true));
            }
            default: return null;
        }
    }

    // ---------------------------------------------------------------- crowdsourcing, picture feed

    private Res crowdsourcing(Req r, String p) {
        if (p.equals("scripts/postObs.php") && r.method().equals("POST")) {
            Map<String, byte[]> parts = multipart(r);
            if (!parts.containsKey("obs")) return json(400, o("error", "no obs part"));
            Map<String, Object> obs = GSON.fromJson(new String(parts.get("obs"), StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() {}.getType());
            int id = counter.incrementAndGet();
            obs.put("id", id);
            obs.put("timestamp", r.now() / 1000);
            boolean picture = parts.containsKey("obs_picture");
            if (picture) {
                obs.put("fileName", "obs_" + id + ".png");
                uploadedPictures.put("obs_" + id + ".png", parts.get("obs_picture"));
            }
            observations.add(obs);
            return json(o("obs_id", id, "picture_valid", picture, "picture_scores", List.of()));
        }
        if (p.equals("scripts/postReview.php") && r.method().equals("POST")) {
            reviews.add(GSON.fromJson(r.bodyText(), Object.class));
            return text("OK");
        }
        if (p.equals("data/obs/index.txt")) {
            LocalDate today = LocalDate.now(PARIS);
            return text(today.minusDays(1).format(DAY) + ".csv\n" + today.format(DAY) + ".csv");
        }
        Matcher m = Pattern.compile("data/obs/(\\d{8})\\.csv").matcher(p);
        if (m.matches()) {
            LocalDate day = LocalDate.parse(m.group(1), DAY);
            StringBuilder csv = new StringBuilder();
            for (Map<String, Object> obs : observationsOf(day, r.now() / 1000)) {
                csv.append(obs.get("timestamp")).append(';').append(obs.get("id")).append(';').append(obs.get("lat")).append(';')
                        .append(obs.get("lon")).append(";;").append(((List<?>) obs.get("phenomena_ids")).stream()
                                .map(x -> String.valueOf(((Number) x).intValue())).collect(Collectors.joining(","))).append('\n');
            }
            return text(csv.toString());
        }
        return p.startsWith("data/pictures/") ? picture(p.substring(14)) : null;
    }

    private Res crowdApi(Req r, String p) {
        LocalDate today = LocalDate.now(PARIS);
        switch (p) {
            case "data/pictures/index.json":
                return json(o(today.minusDays(1).format(DAY), today.minusDays(1).format(DAY) + ".json", today.format(DAY), today.format(DAY) + ".json"));
            case "scripts/getLikes.php": return text(String.valueOf(likes(r.p("picture_id"))));
            case "scripts/postLike.php", "scripts/deleteLike.php": {
                Map<String, Object> like = GSON.fromJson(r.bodyText(), new TypeToken<Map<String, Object>>() {}.getType());
                List<String> users = crowdLikes.computeIfAbsent(String.valueOf(like.get("picture_id")), k -> new CopyOnWriteArrayList<>());
                users.remove(String.valueOf(like.get("user_id")));
                if (p.contains("post")) users.add(String.valueOf(like.get("user_id")));
                return text(String.valueOf(users.size()));
            }
            default:
        }
        Matcher m = Pattern.compile("data/pictures/(\\d{8})\\.json").matcher(p);
        if (m.matches()) {
            return json(pictures(LocalDate.parse(m.group(1), DAY), r.now() / 1000).stream().map(pic -> o("phenomena_ids", pic.get("phenomena"),
                    "fileName", pic.get("fileName"), "pos", pic.get("pos"), "likes", likes((String) pic.get("pictureId")),
                    "timestamp", pic.get("timestamp"), "id", pic.get("pictureId"))).toList());
        }
        return p.startsWith("data/pictures/") ? picture(p.substring(14)) : null;
    }

    private Res picture(String file) {
        byte[] uploaded = uploadedPictures.get(file);
        return uploaded != null ? new Res(200, "image/png", uploaded) : png(480, 360, colorOf(file), false);
    }

    /** Observations of a day: one computed for some places every three hours, plus the posted ones. */
    private List<Map<String, Object>> observationsOf(LocalDate day, long now) {
        List<Map<String, Object>> list = new ArrayList<>();
        long start = day.atStartOfDay(PARIS).toEpochSecond();
        for (Place pl : PLACES) {
            for (long t = start + 3600; t < start + 86400 && t <= now; t += 10800) {
                if (!pl.metro() || hash(pl.id(), t, "obs") % 3 != 0) continue;
                list.add(o("id", hash(pl.id(), t) % 100000, "timestamp", t, "lat", pl.lat(), "lon", pl.lon(),
                        "phenomena_ids", List.of(SKY_OBS_PHENOMENA[sky(pl, t)])));
            }
        }
        for (Map<String, Object> obs : observations) {
            long t = ((Number) obs.get("timestamp")).longValue();
            if (Instant.ofEpochSecond(t).atZone(PARIS).toLocalDate().equals(day)) list.add(obs);
        }
        return list;
    }

    /** Pictures of a day: one computed for some places, plus the posted observations with a photo. */
    private List<Map<String, Object>> pictures(LocalDate day, long now) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Place pl : PLACES) {
            long t = day.atStartOfDay(PARIS).toEpochSecond() + (8 + hash(pl.id(), day.toString()) % 10) * 3600L;
            if (!pl.metro() || hash(pl.id(), day.toString(), "pic") % 3 != 0 || t > now) continue;
            String id = "pic-" + pl.id() + "-" + day.format(DAY);
            list.add(o("pictureId", id, "fileName", id + ".png", "pos", o("lat", pl.lat(), "lon", pl.lon()), "city", pl.name(),
                    "timestamp", t, "phenomena", List.of(SKY_OBS_PHENOMENA[sky(pl, t)])));
        }
        for (Map<String, Object> obs : observationsOf(day, now)) {
            if (obs.get("fileName") == null) continue;
            double lat = ((Number) obs.get("lat")).doubleValue(), lon = ((Number) obs.get("lon")).doubleValue();
            list.add(o("pictureId", "obs-" + obs.get("id"), "fileName", obs.get("fileName"), "pos", o("lat", lat, "lon", lon),
                    "city", nearest(lat, lon).name(), "timestamp", obs.get("timestamp"), "phenomena", ((List<?>) obs.get("phenomena_ids"))
                            .stream().map(x -> ((Number) x).intValue()).toList()));
        }
        return list;
    }

    private int likes(String pictureId) {
        long parseLikes = parseClass("Like").values().stream().filter(l -> pictureId.equals(l.get("pictureId"))).count();
        return (int) parseLikes + crowdLikes.getOrDefault(pictureId, List.of()).size();
    }

    // ---------------------------------------------------------------- Parse Server protocol

    private Res parse(Req r, String p) {
        Map<String, Object> body = r.body().length == 0 ? new LinkedHashMap<>()
                : GSON.fromJson(r.bodyText(), new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
        String method = body.containsKey("_method") ? String.valueOf(body.remove("_method")) : r.method();
        Map<String, Object> params = method.equals("GET") && r.method().equals("GET") ? new LinkedHashMap<>(r.q()) : body;
        // No X-Parse-Application-Id or REST key header is checked here. Parse Server answers a
        // request without the application id with 403 unauthorized.
        Object answer = parseCall(method, p, params, r.ex().getRequestHeaders().getFirst("X-Parse-Session-Token"), r.now());
        if (answer instanceof Res res) return res;
        // A created object gets 201 with its objectId and createdAt but no Location header. Parse
        // Server also sends Location with the new object's URL.
        return json(method.equals("POST") && (p.equals("users") || p.startsWith("classes/")) ? 201 : 200, answer);
    }

    private Object parseCall(String method, String p, Map<String, Object> params, String session, long now) {
        String[] a = p.split("/");
        String now8601 = ISO_MS.format(Instant.ofEpochMilli(now));
        switch (a[0]) {
            case "login": {
                Map<String, Object> user = parseClass("_User").values().stream().filter(u -> u.get("username").equals(params.get("username"))
                        && u.get("password").equals(params.get("password"))).findFirst().orElse(null);
                return user == null ? parseError(404, 101, "Invalid username/password.") : withSession(user);
            }
            case "logout": sessions.remove(String.valueOf(session)); return o();
            // These config params are fixed. Parse Server's GET config returns the values saved to
            // its config.
            case "config": return o("params", o("first_add_position", 3, "add_position_cycle", 10, "add_picture_enabled", true));
            case "batch": {
                List<Object> results = new ArrayList<>();
                for (Object o : (List<?>) params.get("requests")) {
                    Map<?, ?> req = (Map<?, ?>) o;
                    @SuppressWarnings("unchecked") Map<String, Object> b = req.get("body") == null ? new LinkedHashMap<>() : (Map<String, Object>) req.get("body");
                    Object res = parseCall(String.valueOf(req.get("method")), String.valueOf(req.get("path")).replaceFirst("^/?(parse/|1/)?", ""), b, session, now);
                    // Every failed sub-request gets code 101 and "failed", whatever went wrong.
                    // Parse Server returns each sub-request's own code and error text.
                    results.add(res instanceof Res ? o("error", o("code", 101, "error", "failed")) : o("success", res));
                }
                return results;
            }
            case "users":
                if (a.length == 2 && a[1].equals("me")) {
                    String id = sessions.get(String.valueOf(session));
                    if (id == null) return parseError(400, 209, "Invalid session token");
                    Map<String, Object> me = publicView(parseClass("_User").get(id));
                    me.put("sessionToken", session);
                    return me;
                }
                if (a.length == 1 && method.equals("POST")) {
                    if (params.get("username") == null) return parseError(400, 200, "bad or missing username");
                    if (params.get("password") == null) return parseError(400, 201, "password is required");
                    if (parseClass("_User").values().stream().anyMatch(u -> u.get("username").equals(params.get("username"))))
                        return parseError(400, 202, "Account already exists for this username.");
                    Map<String, Object> user = parseObject("_User", null, params, now8601);
                    Map<String, Object> created = withSession(user);
                    return o("objectId", user.get("objectId"), "createdAt", user.get("createdAt"), "sessionToken", created.get("sessionToken"));
                }
                return parseObjectCall("_User", method, a.length > 1 ? a[1] : null, params, now8601);
            case "classes": return a.length < 2 ? null : parseObjectCall(a[1], method, a.length > 2 ? a[2] : null, params, now8601);
            default: return o();
        }
    }

    private Object parseObjectCall(String cls, String method, String id, Map<String, Object> params, String now8601) {
        Map<String, Map<String, Object>> objects = parseClass(cls);
        if (id == null && method.equals("POST")) {
            Map<String, Object> obj = parseObject(cls, null, params, now8601);
            return o("objectId", obj.get("objectId"), "createdAt", obj.get("createdAt"));
        }
        if (id == null) {
            Map<String, Object> where = params.get("where") instanceof String s ? GSON.fromJson(s, new TypeToken<Map<String, Object>>() {}.getType())
                    : params.get("where") instanceof Map<?, ?> ? castMap(params.get("where")) : Map.of();
            List<Map<String, Object>> all = new ArrayList<>(objects.values());
            if (cls.equals("AvailablePicture")) {
                long now = Instant.parse(now8601).getEpochSecond();
                for (int d = 1; d >= 0; d--) for (Map<String, Object> pic : pictures(LocalDate.now(PARIS).minusDays(d), now)) {
                    Map<String, Object> obj = new LinkedHashMap<>(pic);
                    List<?> ph = (List<?>) obj.remove("phenomena");
                    Map<String, Object> ids = new LinkedHashMap<>();
                    for (int i = 0; i < ph.size(); i++) ids.put(String.valueOf(i), ph.get(i));
                    obj.putAll(o("objectId", pic.get("pictureId"), "phenomena_ids_2", ids, "likes", likes((String) pic.get("pictureId")),
                            "createdAt", ISO_MS.format(Instant.ofEpochSecond(((Number) pic.get("timestamp")).longValue()))));
                    obj.put("updatedAt", obj.get("createdAt"));
                    all.add(obj);
                }
            }
            // A constraint given as an object, such as $gt, $in or $exists, accepts every object
            // here. Only plain values are compared, as strings, after plain() turns whole doubles
            // into longs. Parse Server applies those operators.
            List<Object> results = all.stream().filter(obj -> where.entrySet().stream().allMatch(e -> e.getValue() instanceof Map
                    || String.valueOf(plain(e.getValue())).equals(String.valueOf(plain(obj.get(e.getKey()))))))
                    .map(this::publicView).collect(Collectors.toList());
            // order, keys and include are not read: results keep the class map's order and carry
            // every field. Parse Server sorts by order, trims fields to keys and expands include
            // pointers.
            int skip = params.containsKey("skip") ? (int) Double.parseDouble(String.valueOf(params.get("skip"))) : 0;
            int limit = params.containsKey("limit") ? (int) Double.parseDouble(String.valueOf(params.get("limit"))) : 100;
            Map<String, Object> answer = o("results", results.subList(Math.min(skip, results.size()), Math.min(results.size(), skip + Math.max(0, limit))));
            if ("1".equals(String.valueOf(plain(params.get("count"))))) answer.put("count", results.size());
            return answer;
        }
        Map<String, Object> obj = objects.get(id);
        if (obj == null) return parseError(404, 101, "Object not found.");
        switch (method) {
            case "PUT": parseObject(cls, id, params, now8601); return o("updatedAt", now8601);
            case "DELETE": objects.remove(id); return o();
            default: return publicView(obj);
        }
    }

    /** Creates (id null) or updates an object of a class from the fields the SDK sent. */
    private Map<String, Object> parseObject(String cls, String id, Map<String, Object> fields, String now8601) {
        // New ids here are a base-36 counter value, "x" and the class name's length. Parse Server
        // makes ids of ten random alphanumeric characters.
        Map<String, Object> obj = id == null ? o("objectId", Integer.toString(counter.incrementAndGet(), 36) + "x" + cls.length(), "createdAt", now8601)
                : parseClass(cls).get(id);
        fields.forEach((k, v) -> {
            // Only Delete and Increment are applied. A field sent with any other __op, such as
            // Add, AddUnique or Remove, is left unchanged, whereas Parse Server applies those to
            // arrays. An incremented number is stored as a double.
            Map<String, Object> op = v instanceof Map<?, ?> ? castMap(v) : null;
            if (op != null && "Delete".equals(op.get("__op"))) obj.remove(k);
            else if (op != null && "Increment".equals(op.get("__op"))) obj.put(k, ((Number) obj.getOrDefault(k, 0)).doubleValue() + ((Number) op.get("amount")).doubleValue());
            else if (op == null || op.get("__op") == null) obj.put(k, v);
        });
        obj.put("updatedAt", now8601);
        parseClass(cls).put((String) obj.get("objectId"), obj);
        return obj;
    }

    private Map<String, Object> withSession(Map<String, Object> user) {
        String token = "r:" + Integer.toHexString(hash(user.get("objectId"), counter.incrementAndGet()));
        sessions.put(token, (String) user.get("objectId"));
        Map<String, Object> view = publicView(user);
        view.put("sessionToken", token);
        return view;
    }

    private Map<String, Object> publicView(Map<String, Object> obj) {
        Map<String, Object> view = new LinkedHashMap<>(obj);
        view.remove("password");
        return view;
    }

    private Map<String, Map<String, Object>> parseClass(String name) {
        return parseClasses.computeIfAbsent(name, k -> new ConcurrentHashMap<>());
    }

    private static Res parseError(int status, int code, String error) {
        return json(status, o("code", code, "error", error));
    }

    // ---------------------------------------------------------------- forecasts

    private static Map<String, Object> forecastV1(Place pl, long now) {
        List<Object> daily = new ArrayList<>(), steps = new ArrayList<>(), proba = new ArrayList<>();
        for (int d = 0; d < 15; d++) daily.add(dailyV1(pl, localDate(pl, now).plusDays(d)));
        List<Long> times = stepTimes(now);
        for (int i = 0; i < times.size() - 1; i++) steps.add(stepV1(pl, times.get(i), (int) ((times.get(i + 1) - times.get(i)) / 3600)));
        for (long t = now / 10800 * 10800; t < now + 4 * 86400; t += 10800) proba.add(o("dt", t, "rain", o("3h", rainProba(pl, t), "6h", rainProba(pl, t + 10800)),
                "snow", o("3h", temp(pl, t) < 1 ? rainProba(pl, t) : 0, "6h", 0), "freezing", temp(pl, t) < 0 ? 30 : 0));
        return o("position", position(pl), "updated_on", now / 3600 * 3600, "daily_forecast", daily, "forecast", steps, "probability_forecast", proba);
    }

    private static Map<String, Object> dailyV1(Place pl, LocalDate day) {
        long noon = day.atTime(12, 0).atZone(pl.zone()).toEpochSecond();
        long[] sun = sun(pl, day);
        return o("dt", day.atStartOfDay(ZoneOffset.UTC).toEpochSecond(), "T", o("min", round1(tMin(pl, day)), "max", round1(tMax(pl, day)),
                "sea", pl.coast() ? round1(tSea(pl, day)) : null), "humidity", o("min", humidity(pl, noon) - 20, "max", humidity(pl, noon)),
                "precipitation", o("24h", rain24(pl, day)), "uv", uv(pl, day), "weather12H", o("icon", SKY[sky(pl, noon)][0] + "j",
                        "desc", SKY[sky(pl, noon)][1]), "sun", o("rise", sun[0], "set", sun[1]));
    }

    private static Map<String, Object> stepV1(Place pl, long t, int hours) {
        int w = wind(pl, t);
        return o("dt", t, "T", o("value", round1(temp(pl, t)), "windchill", round1(temp(pl, t) - w / 3.0)), "humidity", humidity(pl, t),
                "sea_level", pressure(pl, t), "wind", o("speed", w, "gust", w >= 6 ? w * 16 / 10 : 0, "direction", windDir(pl, t),
                        "icon", COMPASS[(windDir(pl, t) + 22) / 45 % 8]), "rain", o(hours + "h", round1(rain(pl, t) * hours)),
                "snow", o(hours + "h", 0), "iso0", iso0(pl, t), "clouds", sky(pl, t) * 15, "rain snow limit", iso0(pl, t) - 300,
                "weather", o("icon", icon(pl, t), "desc", desc(pl, t)));
    }

    private static Map<String, Object> forecastV2(Place pl, long now, String instants) {
        List<Object> daily = new ArrayList<>(), forecast = new ArrayList<>(), proba = new ArrayList<>();
        for (int d = 0; d < 15; d++) {
            LocalDate day = localDate(pl, now).plusDays(d);
            long noon = day.atTime(12, 0).atZone(pl.zone()).toEpochSecond();
            long[] sun = sun(pl, day);
            daily.add(o("time", day.atStartOfDay(ZoneOffset.UTC).toEpochSecond(), "T_min", round1(tMin(pl, day)), "T_max", round1(tMax(pl, day)),
                    "T_sea", pl.coast() ? round1(tSea(pl, day)) : null, "relative_humidity_min", humidity(pl, noon) - 20,
                    "relative_humidity_max", humidity(pl, noon), "total_precipitation_24h", rain24(pl, day), "uv_index", uv(pl, day),
                    "daily_weather_icon", SKY[sky(pl, noon)][0] + "j", "daily_weather_description", SKY[sky(pl, noon)][1],
                    "sunrise_time", sun[0], "sunset_time", sun[1]));
        }
        List<String> moments = Arrays.stream(instants.split(",")).filter(s -> !s.isBlank()).toList();
        if (moments.isEmpty()) {
            List<Long> times = stepTimes(now);
            for (int i = 0; i < times.size() - 1; i++) forecast.add(stepV2(pl, times.get(i), (int) ((times.get(i + 1) - times.get(i)) / 3600), null));
        } else {
            String[][] all = {{"morning", "matin", "6"}, {"afternoon", "après-midi", "12"}, {"evening", "soirée", "18"}, {"night", "nuit", "24"}};
            for (int d = 0; d < 8; d++) for (String[] m : all) {
                long t = localDate(pl, now).plusDays(d).atStartOfDay(pl.zone()).toEpochSecond() + Integer.parseInt(m[2]) * 3600L;
                if (moments.contains(m[0]) && t + 21600 > now) forecast.add(stepV2(pl, t, 6, m[1]));
            }
        }
        for (long t = now / 10800 * 10800; t < now + 4 * 86400; t += 10800) proba.add(o("time", t, "rain_hazard_3h", rainProba(pl, t),
                "rain_hazard_6h", rainProba(pl, t + 10800), "snow_hazard_3h", temp(pl, t) < 1 ? rainProba(pl, t) : 0, "snow_hazard_6h", 0,
                "freezing_hazard", temp(pl, t) < 0 ? 30 : 0, "storm_hazard", sky(pl, t) == 6 ? 40 : 0));
        return o("update_time", now / 3600 * 3600, "type", "Feature", "geometry", geometry(pl), "properties", o("altitude", pl.alti(),
                "name", pl.name(), "country", pl.country(), "french_department", dept(pl), "rain_product_available", pl.metro() ? 1 : 0,
                "timezone", pl.tz(), "zone_vigi1", dept(pl), "zone_vigi2", pl.coast() && pl.france() ? pl.dept() + "10" : null, "zone_vigi3", null,
                "insee", pl.id(), "bulletin_cote", pl.coast() && pl.france() ? 1 : 0, "daily_forecast", daily, "forecast", forecast,
                "probability_forecast", proba));
    }

    private static Map<String, Object> stepV2(Place pl, long t, int hours, String moment) {
        long mid = t + hours * 1800L;
        int w = wind(pl, mid);
        boolean snow = temp(pl, mid) < 1;
        return o("moment_day", moment, "time", t, "T", round1(temp(pl, mid)), "T_windchill", round1(temp(pl, mid) - w / 3.0),
                "relative_humidity", humidity(pl, mid), "P_sea", pressure(pl, mid), "wind_speed", w, "wind_speed_gust", w >= 6 ? w * 16 / 10 : 0,
                "wind_direction", windDir(pl, mid), "wind_icon", COMPASS[(windDir(pl, mid) + 22) / 45 % 8],
                (snow ? "snow_" : "rain_") + hours + "h", round1(rain(pl, mid) * hours), "iso0", iso0(pl, mid),
                "total_cloud_cover", sky(pl, mid) * 15, "weather_icon", icon(pl, mid), "weather_description", desc(pl, mid),
                "weather_confidence_index", 2 + hash(pl.id(), t / 86400) % 3);
    }

    /** Hourly for two days, then every three hours to day four, then every six hours to day ten. */
    private static List<Long> stepTimes(long now) {
        List<Long> times = new ArrayList<>();
        long t = now / 3600 * 3600;
        while (t <= now + 10 * 86400) {
            times.add(t);
            t += t < now + 48 * 3600 ? 3600 : t < now + 96 * 3600 ? 10800 : 21600;
        }
        return times;
    }

    private static Map<String, Object> ephemeris(Place pl, long now) {
        LocalDate day = localDate(pl, now);
        long[] sun = sun(pl, day);
        double phase = ((now - 947182440L) / 86400.0 % 29.530588853) / 29.530588853;
        long moonrise = sun[0] + (long) (phase * 86400);
        return o("type", "Feature", "geometry", geometry(pl), "properties", o("ephemeris", o("sunrise_time", ISO_MS.format(Instant.ofEpochSecond(sun[0])),
                "sunset_time", ISO_MS.format(Instant.ofEpochSecond(sun[1])), "moonrise_time", ISO_MS.format(Instant.ofEpochSecond(moonrise)),
                "moonset_time", ISO_MS.format(Instant.ofEpochSecond(moonrise + 44700)), "moon_phase", String.format("%.2f", phase).replace(',', '.'),
                "moon_phase_description", phase < 0.03 || phase > 0.97 ? "Nouvelle lune" : Math.abs(phase - 0.5) < 0.03 ? "Pleine lune"
                        : phase < 0.5 ? "Lune croissante" : "Lune décroissante", "saint", SAINTS[day.getDayOfYear() % SAINTS.length])));
    }

    private static List<Object> places(String q, double lat, double lon) {
        String n = norm(q);
        return PLACES.stream().filter(pl -> n.isEmpty() || norm(pl.name()).contains(n) || pl.post().startsWith(n))
                .sorted(Comparator.comparingDouble(pl -> distance(pl, lat, lon))).limit(20)
                .map(pl -> (Object) o("name", pl.name(), "lat", pl.lat(), "lon", pl.lon(), "country", pl.country().substring(0, 2),
                        "admin", pl.france() ? DEPTS.get(pl.dept()).region() : pl.country().substring(5), "admin2", pl.dept(),
                        "type", "city", "postCode", pl.post())).toList();
    }

    // ---------------------------------------------------------------- legacy forecasts

    private static Map<String, Object> previsionFull(Place pl, long now) {
        Map<String, Object> moments = new LinkedHashMap<>(), resumes = new LinkedHashMap<>(), next48 = new LinkedHashMap<>();
        String[][] slots = {{"matin", "6"}, {"midi", "12"}, {"soir", "18"}, {"nuit", "24"}};
        for (int d = 0; d < 4; d++) for (String[] s : slots) {
            long t = localDate(pl, now).plusDays(d).atStartOfDay(pl.zone()).toEpochSecond() + Integer.parseInt(s[1]) * 3600L;
            if (t + 21600 > now) moments.put(d + "_" + s[0], detail(pl, t, 6, d, s[0]));
        }
        for (int d = 0; d < 10; d++) resumes.put(d + "_resume", summary(pl, localDate(pl, now).plusDays(d), d));
        for (long t = now / 10800 * 10800; t < now + 48 * 3600; t += 10800) {
            int h = Instant.ofEpochSecond(t).atZone(pl.zone()).getHour();
            int d = (int) (localDate(pl, t).toEpochDay() - localDate(pl, now).toEpochDay());
            String slot = String.format("%02d-%02d", h, (h + 3) % 24);
            next48.put(d + "_" + slot, detail(pl, t, 3, d, slot));
        }
        return o("ville", ville(pl), "previsions", moments, "resumes", resumes, "previsions48h", next48);
    }

    private static Map<String, Object> detail(Place pl, long t, int hours, int day, String moment) {
        long mid = t + hours * 1800L;
        ZonedDateTime start = Instant.ofEpochSecond(t).atZone(pl.zone());
        return o("affichable", true, "complete", true, "creneauDebut", start.getHour() + "H", "creneauFin", start.plusHours(hours).getHour() + "H",
                "date", t * 1000, "description", desc(pl, mid), "directionVent", String.valueOf(windDir(pl, mid)),
                "forceRafales", String.valueOf(wind(pl, mid) * 58 / 10), "indiceConfiance", String.valueOf(2 + hash(pl.id(), t / 86400) % 3),
                "iso0", String.valueOf(iso0(pl, mid)), "jour", day, "limitePluieNeige", String.valueOf(iso0(pl, mid) - 300), "moment", moment,
                "name", moment, "picto", icon(pl, mid), "probaGel", temp(pl, mid) < 0 ? "30" : "0", "probaNeige", "0",
                "probaPluie", String.valueOf(rainProba(pl, mid)), "temperatureCarte", String.valueOf(Math.round(temp(pl, mid))),
                "temperatureMin", String.valueOf(Math.round(temp(pl, t))), "temperatureMax", String.valueOf(Math.round(temp(pl, t + hours * 3600L))),
                "vitesseVent", String.valueOf(wind(pl, mid) * 36 / 10));
    }

    private static Map<String, Object> summary(Place pl, LocalDate day, int index) {
        long noon = day.atTime(12, 0).atZone(pl.zone()).toEpochSecond();
        Map<String, Object> s = detail(pl, day.atStartOfDay(pl.zone()).toEpochSecond(), 24, index, "resume");
        s.putAll(o("description", SKY[sky(pl, noon)][1], "picto", SKY[sky(pl, noon)][0] + "j", "temperatureMin", String.valueOf(Math.round(tMin(pl, day))),
                "temperatureMax", String.valueOf(Math.round(tMax(pl, day))), "indiceUV", String.valueOf(uv(pl, day)),
                "temperatureMer", pl.coast() ? String.valueOf(Math.round(tSea(pl, day))) : null));
        return s;
    }

    private static Map<String, Object> ville(Place pl) {
        Dept d = DEPTS.get(pl.dept());
        return o("indicatif", pl.id(), "nom", pl.name(), "type", villeType(pl), "idPays", pl.country().substring(0, 2), "pays", pl.country(),
                "cartePays", pl.metro() ? "PAYS007" : pl.france() ? "DOM" + pl.dept() : "PAYS" + pl.country().substring(0, 2),
                "gmtOffset", pl.zone().getRules().getOffset(Instant.now()).getTotalSeconds() / 3600, "taille", "1", "coordX", 0, "coordY", 0,
                "insee", pl.id(), "pp", pl.id() + "0", "codePostal", pl.post(), "numDept", pl.dept(), "nomDept", d == null ? null : d.name(),
                "carteDept", "DEPT" + pl.dept(), "region", d == null ? null : d.region(), "carteRegion", d == null ? null : "REGION" + norm(d.region()),
                "latitude", String.valueOf(pl.lat()), "longitude", String.valueOf(pl.lon()), "couvertPluie", pl.metro(),
                "bulletinMontagne", d != null && d.mountain(), "bulletinCote", pl.coast(), "plage", pl.coast(), "montagne", pl.alti() > 800,
                "vigilance", pl.france(), "vigilanceCouleur", pl.france() ? maxColor(pl.dept(), 0) : 0);
    }

    private static String villeType(Place pl) { return pl.metro() ? "ville" : pl.france() ? "domtom" : "monde"; }

    /** Places of a map (France, a department, an overseas department or a country), placed on a picture of the asked size. */
    private static Map<String, Object> carte(String[] a, long now) {
        String code = a.length > 1 ? a[1] : "PAYS007";
        String[] size = (a.length > 2 && a[2].matches("\\d+x\\d+") ? a[2] : "640x480").split("x");
        int day = a.length > 3 ? Integer.parseInt(a[3].replaceAll("\\D", "0")) : 0;
        List<Place> on = PLACES.stream().filter(pl -> code.equals("DEPT" + pl.dept()) || code.equals("DOM" + pl.dept()) || code.equals(pl.dept())
                || code.equals("PAYS" + pl.country().substring(0, 2)) || (pl.france() && code.equals("REGION" + norm(DEPTS.get(pl.dept()).region())))).toList();
        if (on.isEmpty()) on = PLACES.stream().filter(Place::metro).toList();
        double minLat = on.stream().mapToDouble(Place::lat).min().orElse(0) - 0.5, maxLat = on.stream().mapToDouble(Place::lat).max().orElse(0) + 0.5;
        double minLon = on.stream().mapToDouble(Place::lon).min().orElse(0) - 0.5, maxLon = on.stream().mapToDouble(Place::lon).max().orElse(0) + 0.5;
        List<Object> list = new ArrayList<>();
        for (Place pl : on) {
            Map<String, Object> v = ville(pl);
            v.put("coordX", (int) ((pl.lon() - minLon) / (maxLon - minLon) * Integer.parseInt(size[0])));
            v.put("coordY", (int) ((maxLat - pl.lat()) / (maxLat - minLat) * Integer.parseInt(size[1])));
            Map<String, Object> previsions = new LinkedHashMap<>();
            String[][] slots = {{"matin", "6"}, {"midi", "12"}, {"soir", "18"}, {"nuit", "24"}};
            for (String[] s : slots) previsions.put(day + "_" + s[0], detail(pl, localDate(pl, now).plusDays(day).atStartOfDay(pl.zone())
                    .toEpochSecond() + Integer.parseInt(s[1]) * 3600L, 6, day, s[0]));
            list.add(o("ville", v, "previsions", previsions));
        }
        return o("datePrevision", localDate(on.get(0), now).plusDays(day).atStartOfDay(on.get(0).zone()).toEpochSecond() * 1000,
                "dateMiseAjour", now / 3600 * 3600000, "previsions", list);
    }

    private static List<Object> mountains(boolean legacy) {
        List<Object> list = new ArrayList<>();
        List<String> ranges = MASSIFS.stream().map(Massif::range).distinct().toList();
        for (String range : ranges) {
            List<Object> depts = new ArrayList<>();
            for (String num : MASSIFS.stream().filter(m -> m.range().equals(range)).map(Massif::dept).distinct().toList()) {
                depts.add(o("numero", num, "nom", DEPTS.get(num).name(), "codeCarte", legacy ? "DEPT" + num : null,
                        "massifs", MASSIFS.stream().filter(m -> m.range().equals(range) && m.dept().equals(num)).map(m -> o("id", legacy ? String.valueOf(m.id()) : m.id(),
                                "nom", m.name(), "numDept", num, "entete", "BRA_" + m.id() + ".pdf", "altiMin", 1000 + m.id() % 4 * 100,
                                "altiMax", 2400 + m.id() % 5 * 300)).toList()));
            }
            list.add(o("id", ranges.indexOf(range) + 1, "nom", range, "departements", depts));
        }
        return list;
    }

    // ---------------------------------------------------------------- warnings

    /** Colour (1 green .. 4 red) of a phenomenon in a department (or coastal domain "XX10") on day offset off. */
    private static int color(String dept, int phen, int off) {
        int month = LocalDate.now(PARIS).plusDays(off).getMonthValue();
        Dept d = DEPTS.get(dept.length() == 4 && dept.endsWith("10") ? dept.substring(0, 2) : dept);
        boolean applies = switch (phen) {
            case 5 -> month >= 11 || month <= 3;
            case 6 -> month >= 6 && month <= 9;
            case 7 -> month == 12 || month <= 2;
            case 8 -> d != null && d.mountain() && (month >= 11 || month <= 5);
            case 9 -> d != null && d.coast();
            default -> true;
        };
        long day = LocalDate.now(PARIS).toEpochDay() + off;
        int h = hash(dept, phen, day) % 1000;
        return !applies ? 1 : h < 3 && hash("red", day) % 3 == 0 ? 4 : h < 20 ? 3 : h < 70 ? 2 : 1;
    }

    private static List<Object> phenomenaColors(String dept, int off) {
        List<Object> list = new ArrayList<>();
        for (int ph = 1; ph < PHENOMENA.length; ph++) list.add(o("phenomenon_id", ph, "phenomenon_max_color_id", color(dept, ph, off)));
        return list;
    }

    private static int maxColor(String dept, int off) {
        int max = 1;
        for (int ph = 1; ph < PHENOMENA.length; ph++) max = Math.max(max, color(dept, ph, off));
        return max;
    }

    /** Departments of a warning domain: all of metropolitan France, one department, or overseas ones ("VIGI978-977"). */
    private static List<String> deptsOf(String domain) {
        if (domain.isEmpty() || domain.equalsIgnoreCase("FRA") || domain.equalsIgnoreCase("france"))
            return DEPTS.keySet().stream().filter(n -> n.length() == 2).toList();
        if (domain.startsWith("VIGI")) return Arrays.stream(domain.substring(4).split("\\D+")).filter(s -> !s.isEmpty()).toList();
        String d = domain.length() == 4 && domain.endsWith("10") ? domain.substring(0, 2) : domain;
        return DEPTS.containsKey(d) ? List.of(domain) : List.of();
    }

    private static Res warningDomain(String domain, java.util.function.Function<List<String>, Res> answer) {
        List<String> depts = deptsOf(domain);
        return depts.isEmpty() ? unknownPlace(domain) : answer.apply(depts);
    }

    private static int depth(Req r) { return r.p("depth").isEmpty() ? 0 : Integer.parseInt(r.p("depth")); }

    private static Map<String, Object> maxColor(String domain, List<String> depts, int off, int depth) {
        List<Object> sub = new ArrayList<>();
        for (String d : depts) {
            sub.add(o("domain_id", d, "max_color_id", maxColor(d, off)));
            if (DEPTS.containsKey(d) && DEPTS.get(d).coast() && d.length() == 2) sub.add(o("domain_id", d + "10", "max_color_id", color(d + "10", 9, off)));
        }
        int max = depts.stream().mapToInt(d -> maxColor(d, off)).max().orElse(1);
        return o("domain_id", domain.isEmpty() ? "FRA" : domain, "max_color_id", max, "subdomains_max_color", depth > 0 || depts.size() > 1 ? sub : null);
    }

    private static Map<String, Object> currentPhenomenons(String domain, List<String> depts, long now) {
        List<Object> sub = new ArrayList<>(), all = new ArrayList<>();
        for (String d : depts) {
            sub.add(o("domain_id", d, "phenomenons_max_color", phenomenaColors(d, 0)));
            if (DEPTS.containsKey(d) && DEPTS.get(d).coast() && d.length() == 2)
                sub.add(o("domain_id", d + "10", "phenomenons_max_color", List.of(o("phenomenon_id", 9, "phenomenon_max_color_id", color(d + "10", 9, 0)))));
        }
        for (int ph = 1; ph < PHENOMENA.length; ph++) {
            final int p = ph;
            all.add(o("phenomenon_id", ph, "phenomenon_max_color_id", depts.stream().mapToInt(d -> color(d, p, 0)).max().orElse(1)));
        }
        return o("update_time", now / 3600 * 3600, "end_validity_time", dayStart(1), "domain_id", domain, "phenomenons_max_colors", all,
                "subdomains_phenomenons_max_color", sub);
    }

    private static Map<String, Object> warningFull(List<String> depts, String domain, long now) {
        List<Object> timelaps = new ArrayList<>(), items = new ArrayList<>(), advices = new ArrayList<>(), consequences = new ArrayList<>(), counts = new ArrayList<>();
        int max = 1;
        for (int ph = 1; ph < PHENOMENA.length; ph++) {
            final int p = ph;
            int today = depts.stream().mapToInt(d -> color(d, p, 0)).max().orElse(1);
            int tomorrow = depts.stream().mapToInt(d -> color(d, p, 1)).max().orElse(1);
            max = Math.max(max, today);
            timelaps.add(o("phenomenon_id", ph, "timelaps_items", List.of(o("begin_time", dayStart(0), "color_id", today), o("begin_time", dayStart(1), "color_id", tomorrow))));
            items.add(o("phenomenon_id", ph, "phenomenon_max_color_id", today));
            if (today >= 3) {
                advices.add(o("phenomenon_id", ph, "phenomenon_max_color_id", today, "text_advice", "Limitez vos déplacements.<br>Suivez les consignes des autorités."));
                consequences.add(o("phenomenon_id", ph, "phenomenon_max_color_id", today, "text_consequence", PHENOMENA[ph] + " : dégâts possibles."));
            }
        }
        for (int c = 1; c < 5; c++) {
            final int col = c;
            long n = depts.size() > 1 ? depts.stream().filter(d -> maxColor(d, 0) == col).count()
                    : items.stream().filter(i -> ((Map<?, ?>) i).get("phenomenon_max_color_id").equals(col)).count();
            counts.add(o("color_id", c, "count", n, "text_count", n + (depts.size() > 1 ? " départements" : " phénomènes")));
        }
        String text = "Vigilance " + COLOR_NAMES[max].toLowerCase() + " : " + phenomenaText(depts, 0) + ".";
        return o("update_time", now / 3600 * 3600, "end_validity_time", dayStart(1), "domain_id", domain, "color_max", max, "timelaps", timelaps,
                "phenomenons_items", items, "advices", advices, "consequences", consequences, "max_count_items", counts,
                "comments", o("begin_time", dayStart(0), "end_time", dayStart(1), "text_bloc_item", List.of(o("title", "Situation",
                        "title_html", "<b>Situation</b>", "text_html", List.of("<p>" + text + "</p>"), "text", List.of(text)))), "text_avalanche", null);
    }

    private static String phenomenaText(List<String> depts, int off) {
        List<String> names = new ArrayList<>();
        for (int ph = 1; ph < PHENOMENA.length; ph++) {
            final int p = ph;
            long n = depts.stream().filter(d -> color(d, p, off) >= 2).count();
            if (n > 0) names.add(PHENOMENA[ph] + (depts.size() > 1 ? " (" + n + " départements)" : ""));
        }
        return names.isEmpty() ? "pas de vigilance particulière" : String.join(", ", names);
    }

    private static Map<String, Object> infoSpe(long now) {
        List<String> metro = deptsOf("FRA");
        int max = metro.stream().mapToInt(d -> maxColor(d, 0)).max().orElse(1);
        String today = LocalDate.now(PARIS).format(DAY);
        return o("Re", List.of(), "Gt", List.of(), "Yt", List.of(), "Com", List.of(info("COM-" + today, "Vigilance du " + LocalDate.now(PARIS),
                "Vigilance " + COLOR_NAMES[max].toLowerCase() + " : " + phenomenaText(metro, 0) + ".", now, o("image", List.of("vigilance_" + max + ".png")))));
    }

    private static Map<String, Object> info(String id, String title, String text, long now, Map<String, Object> more) {
        Map<String, Object> info = o("dateDeFin", ISO_S.format(Instant.ofEpochSecond(dayStart(1))), "texte", text, "image", List.of(), "titre", title,
                "dateProduction", ISO_S.format(Instant.ofEpochSecond(now / 3600 * 3600)), "IdBulletin", id);
        info.putAll(more);
        return info;
    }

    private static Map<String, Object> appInfo() {
        return o("android_minimum_version", "0.0.1", "android_app_version", "0.0.1", "android_store_app_url", "", "NbJour", 7,
                "percent_user_recruit", 0, "date_pop_up_recrut_beta", 0);
    }

    // ---------------------------------------------------------------- weather formulas

    private static int hash(Object... parts) {
        int h = Arrays.deepHashCode(parts);
        h ^= h >>> 16;
        h *= 0x85ebca6b;
        h ^= h >>> 13;
        h *= 0xc2b2ae35;
        h ^= h >>> 16;
        return h & 0x7fffffff;
    }

    private static double temp(Place pl, long t) {
        ZonedDateTime z = Instant.ofEpochSecond(t).atZone(pl.zone());
        double season = Math.cos(2 * Math.PI * (z.getDayOfYear() - 20) / 365.0) * Math.signum(pl.lat());
        double hour = z.getHour() + z.getMinute() / 60.0;
        return 28 - 0.3 * Math.abs(pl.lat()) - pl.alti() / 150.0 - 0.18 * Math.abs(pl.lat()) * season + 4.5 * Math.sin(2 * Math.PI * (hour - 9) / 24)
                + 3 * Math.sin(t / 86400.0 * 1.2 + pl.lon());
    }

    private static double tMin(Place pl, LocalDate d) { return temp(pl, d.atTime(5, 0).atZone(pl.zone()).toEpochSecond()); }

    private static double tMax(Place pl, LocalDate d) { return temp(pl, d.atTime(15, 0).atZone(pl.zone()).toEpochSecond()); }

    private static double tSea(Place pl, LocalDate d) { return (tMin(pl, d) + tMax(pl, d)) / 2 + 2; }

    private static int sky(Place pl, long t) { return SKY_WEIGHTS[hash(pl.id(), Math.floorDiv(t, 21600)) % SKY_WEIGHTS.length]; }

    private static boolean daylight(Place pl, long t) {
        long[] sun = sun(pl, localDate(pl, t));
        return t >= sun[0] && t < sun[1];
    }

    private static String icon(Place pl, long t) {
        int s = sky(pl, t);
        return (s >= 4 && temp(pl, t) < 1 ? "p22" : SKY[s][0]) + (daylight(pl, t) ? "j" : "n");
    }

    private static String desc(Place pl, long t) {
        int s = sky(pl, t);
        return s >= 4 && temp(pl, t) < 1 ? "Neige faible" : SKY[s][daylight(pl, t) ? 1 : 2];
    }

    private static double rain(Place pl, long t) { return Double.parseDouble(SKY[sky(pl, t)][3]); }

    private static double rain24(Place pl, LocalDate d) {
        double sum = 0;
        for (int h = 3; h < 24; h += 6) sum += 6 * rain(pl, d.atTime(h, 0).atZone(pl.zone()).toEpochSecond());
        return round1(sum);
    }

    private static int rainProba(Place pl, long t) { return sky(pl, t) >= 4 ? 50 + hash(pl.id(), t / 10800) % 5 * 10 : sky(pl, t) == 3 ? 20 : 0; }

    private static int wind(Place pl, long t) { return 1 + hash(pl.id(), t / 10800, "w") % 10; }

    private static int windDir(Place pl, long t) { return hash(pl.id(), t / 10800, "d") % 36 * 10; }

    private static int humidity(Place pl, long t) { return 45 + hash(pl.id(), t / 3600, "h") % 50; }

    private static double pressure(Place pl, long t) { return 1000 + hash(pl.id(), t / 21600, "p") % 30; }

    private static int iso0(Place pl, long t) { return Math.max(0, (int) Math.round((temp(pl, t) * 150 + pl.alti()) / 100) * 100); }

    private static int uv(Place pl, LocalDate d) {
        double summer = Math.cos(2 * Math.PI * (d.getDayOfYear() - 172) / 365.0) * Math.signum(pl.lat());
        return Math.max(1, (int) Math.round(10 - Math.abs(pl.lat()) / 8 + 3 * summer) - sky(pl, d.atTime(12, 0).atZone(pl.zone()).toEpochSecond()) / 2);
    }

    private static int beaufort(Sea s, int off) { return 2 + hash(s.id(), LocalDate.now(PARIS).toEpochDay() + off) % 7; }

    private static int avalancheRisk(Massif m, int off) { return 1 + hash(m.id(), LocalDate.now(PARIS).toEpochDay() + off) % 5; }

    /** Sunrise and sunset (epoch seconds) from the declination of the day and the place's coordinates. */
    private static long[] sun(Place pl, LocalDate d) {
        double decl = Math.toRadians(23.44 * Math.sin(2 * Math.PI * (d.getDayOfYear() - 81) / 365.0));
        double cosH = Math.max(-1, Math.min(1, -Math.tan(Math.toRadians(pl.lat())) * Math.tan(decl)));
        double half = Math.toDegrees(Math.acos(cosH)) / 15, noon = 12 - pl.lon() / 15;
        long midnight = d.atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        return new long[]{midnight + (long) ((noon - half) * 3600), midnight + (long) ((noon + half) * 3600)};
    }

    // ---------------------------------------------------------------- places and helpers

    private static Place nearest(Req r) { return nearest(r.d("lat"), r.d("lon")); }

    /** The place of the request's id when it gives one (null for an unknown id), else the nearest. */
    private static Place byIdOrNearest(Req r) { return r.q().containsKey("id") ? byCode(r.p("id")) : nearest(r); }

    private static Place nearest(double lat, double lon) {
        return PLACES.stream().min(Comparator.comparingDouble(pl -> distance(pl, lat, lon))).orElseThrow();
    }

    private static double distance(Place pl, double lat, double lon) {
        double dLat = pl.lat() - lat, dLon = (pl.lon() - lon) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLon * dLon;
    }

    /** A place by its insee code, its code followed by "0" (forecast point), or the same number. */
    private static Place byCode(String code) {
        for (Place pl : PLACES) if (pl.id().equals(code) || (pl.id() + "0").equals(code)) return pl;
        for (Place pl : PLACES) if (code.matches("\\d+") && pl.id().matches("\\d+")
                && (Long.parseLong(pl.id()) == Long.parseLong(code) || Long.parseLong(pl.id()) * 10 == Long.parseLong(code))) return pl;
        return null;
    }

    private static Massif massif(String id) {
        return MASSIFS.stream().filter(m -> String.valueOf(m.id()).equals(id)).findFirst().orElse(null);
    }

    private static Place pictureOfTheDayPlace(long nowMs) {
        List<Place> metro = PLACES.stream().filter(Place::metro).toList();
        return metro.get((int) (Instant.ofEpochMilli(nowMs).atZone(PARIS).toLocalDate().toEpochDay() % metro.size()));
    }

    private static List<double[]> coords(String s) {
        List<double[]> list = new ArrayList<>();
        for (String c : s.split("_")) {
            String[] ll = c.split(",");
            double a = Double.parseDouble(ll[0]), b = Double.parseDouble(ll[1]);
            list.add(Math.abs(a) > 90 ? new double[]{b, a} : new double[]{a, b});
        }
        return list;
    }

    private static String continent(Place pl) {
        return switch (pl.tz().substring(0, pl.tz().indexOf('/'))) {
            case "Europe" -> "Europe";
            case "America" -> "Amérique";
            case "Africa" -> "Afrique";
            default -> "Asie";
        };
    }

    private static String dept(Place pl) { return pl.dept().isEmpty() ? null : pl.dept(); }

    private static String deptName(Place pl) { return DEPTS.containsKey(pl.dept()) ? DEPTS.get(pl.dept()).name() : pl.country(); }

    private static LocalDate localDate(Place pl, long t) { return Instant.ofEpochSecond(t).atZone(pl.zone()).toLocalDate(); }

    /** Start of today (+ plusDays) in Paris, in epoch seconds. */
    private static long dayStart(int plusDays) { return LocalDate.now(PARIS).plusDays(plusDays).atStartOfDay(PARIS).toEpochSecond(); }

    private static Map<String, Object> position(Place pl) {
        return o("lat", pl.lat(), "lon", pl.lon(), "alti", pl.alti(), "name", pl.name(), "country", pl.country(), "dept", dept(pl),
                "rain_product_available", pl.metro() ? 1 : 0, "timezone", pl.tz(), "insee", pl.id(), "bulletin_cote", pl.coast() && pl.france() ? 1 : 0);
    }

    private static Map<String, Object> geometry(Place pl) { return o("type", "Point", "coordinates", List.of(pl.lon(), pl.lat())); }

    private static double round1(double v) { return Math.round(v * 10) / 10.0; }

    private static String norm(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase().replaceAll("[^a-z0-9]", "");
    }

    private static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static Object plain(Object v) { return v instanceof Double d && d == Math.rint(d) ? (Object) d.longValue() : v; }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object v) { return (Map<String, Object>) v; }

    /** A map from alternating keys and values, keeping their order. */
    private static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    /** The parts of a multipart/form-data body, by name. */
    private static Map<String, byte[]> multipart(Req r) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = String.valueOf(r.ex().getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) return parts;
        String body = new String(r.body(), StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + type.substring(at + 9).replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) continue;
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static int colorOf(String key) { return hash(key) & 0xffffff; }

    private static Res json(Object body) { return json(200, body); }

    private static Res json(int status, Object body) {
        return new Res(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Res text(String s) { return new Res(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }

    private static Res html(String s) { return new Res(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }

    /** A data file next to this class, on the class path with it. */
    private static byte[] dataFile(String name) {
        try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Res unknownPlace(String code) { return json(404, o("error", "unknown place or domain: " + code)); }

    private static Res png(int w, int h, int rgb, boolean transparent) {
        return image(w, h, transparent ? (0x80 << 24) | rgb : 0xff000000 | rgb, "png");
    }

    private static Res image(int w, int h, int argb, String format) {
        BufferedImage img = new BufferedImage(w, h, format.equals("png") ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        int[] row = new int[w];
        Arrays.fill(row, format.equals("png") ? argb : argb & 0xffffff);
        for (int y = 0; y < h; y++) img.setRGB(0, y, w, 1, row, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Res(200, format.equals("png") ? "image/png" : "image/jpeg", out.toByteArray());
    }
}
