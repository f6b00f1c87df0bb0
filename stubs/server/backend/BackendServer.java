// A small working replacement of the app's REST backend, for tests and the start: in-memory data, real rules.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    public interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    /** One request: query, form or multipart fields and the "key/value" pairs of the path, all in params. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    /** Thrown by a handler to answer at once with this body. */
    public static class Reply extends RuntimeException {
        final JsonObject body;
        int status = 200;

        Reply(JsonObject body) {
            super(null, null, false, false);
            this.body = body;
        }
    }

    static final String API = "/app/ws/v15/";
    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] BRANDS = {"Visa", "MasterCard", "American Express", "Discover"};
    private static final String[] USER_KEYS = {"username", "first_name", "last_name", "email_id", "profile_image",
            "date_of_birth", "gender", "device_type", "device_token", "latitude", "longitude", "is_verify", "customer_id",
            "is_mobile_verified", "is_email_verified", "mobile_number", "facebook_id", "google_id", "twitter_id",
            "is_affiliated_user", "primary_login", "is_eighteen_plus", "is_profile_incompleted", "is_social_email_verified",
            "referral_code", "used_referral", "affiliate_partner_id", "affiliate_expiration"};
    static final Object LOCK = new Object();
    static String baseUrl, webUrl;
    static JsonObject seed;
    static final Map<String, JsonObject> users = new LinkedHashMap<>();
    static final List<JsonObject> rides = new ArrayList<>(), cards = new ArrayList<>(), memberships = new ArrayList<>();
    /** The issues riders reported, each with its user and booking. */
    public static final List<JsonObject> reports = new ArrayList<>();
    private static final Set<String> usedNonces = new HashSet<>();
    private static final Map<String, String[]> codes = new HashMap<>();
    private static final Map<String, byte[]> uploads = new HashMap<>();
    private static int lastUserId;
    private static HttpServer server;
    private static boolean printCodes;

    static {
        routes();
        LinkaCloud.routes();
        RentalBackend.routes();
    }

    /** Adds or replaces an endpoint; other files add theirs (home map, lock cloud) through this. */
    public static void route(String name, Handler h) {
        ROUTES.put(name, h);
    }

    /** The endpoint's handler, for a test that answers otherwise for a while and then puts it back. */
    public static Handler route(String name) {
        return ROUTES.get(name);
    }

    private static void routes() {
        route("apiVersion", r -> with(ok("Latest version."), "latest_version", s(seed.getAsJsonObject("version"), "latest")));
        route("email_signup", BackendServer::emailSignup);
        route("check_token", BackendServer::checkToken);
        route("secure_mobile_singup", BackendServer::mobileSignup);
        route("mobile_verify_otp", BackendServer::verifyOtp);
        route("social_login", BackendServer::googleLogin);
        route("check_access_token", BackendServer::accessToken);
        // A random "client_" string; a Braintree client token is an encoded authorization issued
        // by the gateway, which the Drop-in UI uses to reach it.
        route("createClientToken", r -> with(ok("Client token."), "token", "client_" + random(24)));
        route("logout", r -> {
            user(r.get("id")).addProperty("device_token", "");
            return ok("You are logged out.");
        });
        route("is_force_logout_check", BackendServer::forceLogout);
        route("is_force_logout", BackendServer::forceLogout);
        route("update_primary_login", BackendServer::primaryLogin);
        route("user_deactivate", r -> {
            user(r.get("user_id")).addProperty("active", "0");
            return ok("Your account is deactivated. Sign in again to use it.");
        });
        route("user_delete_own_account", BackendServer::deleteAccount);
        route("profile_details", BackendServer::profile);
        route("edit_profile", BackendServer::editProfile);
        route("check_notification", r -> {
            JsonObject item = with(new JsonObject(), "value", s(user(r.get("user_id")), "is_notification"));
            return with(ok("Notification settings."), "items", list(item));
        });
        route("settings", BackendServer::notificationSetting);
        route("user_referral_code", BackendServer::referralCode);
        route("add_referral_code", BackendServer::addReferral);
        route("user_affiliate_detail", BackendServer::affiliation);
        route("createCustomer", BackendServer::createCustomer);
        route("creditCardList", BackendServer::cardList);
        route("createCard", BackendServer::createCard);
        route("creditCardDelete", BackendServer::deleteCard);
        route("hub_search", BackendServer::hubSearch);
        route("partner_plan_list", BackendServer::planList);
        route("perchase_plan", BackendServer::purchasePlan);
        route("my_membership_list", r -> {
            String id = id(user(r.get("user_id")));
            return with(ok("Your memberships."), "MEMBERSHIP_LIST", list(memberships, m -> s(m, "user_id").equals(id)));
        });
        route("booking_history", BackendServer::bookingHistory);
        route("report_issue", BackendServer::reportIssue);
        route("nearest_dropzones", r -> dropzones(r, false));
        route("available_dropzones", r -> dropzones(r, true));
        route("calculate_price", BackendServer::calculatePrice);
        route("finish_booking", BackendServer::finishBooking);
        route("track_location", BackendServer::trackLocation);
        route("faq_question_answer", BackendServer::faq);
    }

    // ---- start ----

    /**
     * Starts one server per JVM, on the port of the setting backend.port (the test run reserves a
     * free one) or else on any free port, and points the app's settings at it; returns the base URL.
     */
    public static synchronized String startShared() {
        try {
            if (server == null) start(Integer.getInteger("backend.port", 0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("app.baseUrl", baseUrl);
        System.setProperty("app.webUrl", webUrl);
        System.setProperty("linka.baseUrl", baseUrl);
        return baseUrl;
    }

    /** Runs the server alone; the codes it sends are printed here, standing in for mail and SMS. */
    public static void main(String[] args) {
        printCodes = true;
        startShared();
        System.out.println("Backend at " + baseUrl + " (pages at " + webUrl + ")");
    }

    /** The last code sent to this e-mail address or mobile number, as the user would read it. */
    public static String lastCodeFor(String contact) {
        synchronized (LOCK) {
            String[] c = codes.get(contact(contact));
            return c == null ? null : c[0];
        }
    }

    private static void start(int port) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("backend.seed", "stubs/server/backend/seed.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) newUser(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("rides")) {
            JsonObject ride = e.getAsJsonObject().deepCopy();
            if (ride.has("started_minutes_ago")) {
                LocalDateTime start = LocalDateTime.now().minusMinutes(ride.get("started_minutes_ago").getAsLong());
                ride.addProperty("start_millis", System.currentTimeMillis() - ride.get("started_minutes_ago").getAsLong() * 60000);
                ride.addProperty("start_date", start.toLocalDate().toString());
                ride.addProperty("start_time", start.format(DateTimeFormatter.ofPattern("HH:mm")));
            }
            if (!ride.has("payment_id")) ride.addProperty("payment_id", s(ride, "id"));
            ride.addProperty("user_name", s(users.get(s(ride, "user_id")), "username"));
            rides.add(ride);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendServer::serve);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        webUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/";
        baseUrl = webUrl + "ws/v15/";
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            String path = ex.getRequestURI().getPath();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            form(ex.getRequestURI().getRawQuery(), r);
            if (type != null && type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9), r);
            else form(new String(body, StandardCharsets.UTF_8), r);
            if (path.startsWith(API)) {
                String[] seg = path.substring(API.length()).split("/");
                for (int i = 1; i + 1 < seg.length; i += 2) r.params.put(seg[i], URLDecoder.decode(seg[i + 1], "UTF-8"));
                Handler h = ROUTES.get(seg[0]);
                String auth = System.getProperty("app.authHeader", "");
                JsonObject out;
                int status = 200;
                if (h == null) out = fail("No such endpoint: " + seg[0]).body;
                else if (!auth.isEmpty() && !auth.equals(ex.getRequestHeaders().getFirst("Authorization"))) out = fail("Not authorised.").body;
                else synchronized (LOCK) {
                    try {
                        out = h.handle(r);
                    } catch (Reply reply) {
                        out = reply.body;
                        status = reply.status;
                    }
                }
                if (older(r.get("android_version"), s(seed.getAsJsonObject("version"), "minimum"))) out.addProperty("FORCE_TO_UPDATE", "1");
                send(ex, h == null ? 404 : status, "application/json", out.toString());
            } else if (path.startsWith("/app/uploads/") && uploads.containsKey(path.substring(13))) {
                byte[] image = uploads.get(path.substring(13));
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                ex.sendResponseHeaders(200, image.length);
                ex.getResponseBody().write(image);
            } else if (path.startsWith("/app/receipts/") && path.endsWith(".pdf")) {
                byte[] pdf;
                synchronized (LOCK) {
                    pdf = receipt(path.substring(14, path.length() - 4));
                }
                if (pdf == null) {
                    send(ex, 404, "text/plain", "Not found");
                } else {
                    ex.getResponseHeaders().set("Content-Type", "application/pdf");
                    ex.sendResponseHeaders(200, pdf.length);
                    ex.getResponseBody().write(pdf);
                }
            } else if (path.startsWith("/app/") && seed.getAsJsonObject("pages").has(path.substring(5))) {
                JsonArray page = seed.getAsJsonObject("pages").getAsJsonArray(path.substring(5));
                send(ex, 200, "text/html; charset=utf-8", "<html><head><title>" + page.get(0).getAsString() + "</title></head><body><h1>"
                        + page.get(0).getAsString() + "</h1><p>" + page.get(1).getAsString() + "</p></body></html>");
            } else {
                send(ex, 404, "text/plain", "Not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "Server error: " + e);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void form(String text, Req r) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) r.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : text.split(Pattern.quote("--" + boundary.replace("\"", "")))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(head < 0 ? "" : part.substring(0, head));
            if (!m.find()) continue;
            byte[] data = part.substring(head + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0)).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, head).contains("filename=")) r.files.put(m.group(1), data);
            else r.params.put(m.group(1), new String(data, StandardCharsets.UTF_8));
        }
    }

    // ---- replies and lookups other route files use ----

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("FLAG", true);
        o.addProperty("IS_ACTIVE", true);
        o.addProperty("MESSAGE", message);
        return o;
    }

    static Reply fail(String message) {
        JsonObject o = ok(message);
        o.addProperty("FLAG", false);
        return new Reply(o);
    }

    static JsonObject with(JsonObject o, String key, Object value) {
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else o.addProperty(key, String.valueOf(value));
        return o;
    }

    static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static double num(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String id(JsonObject o) {
        return s(o, "id");
    }

    /** The active account with this id; any other answers as a closed session, which logs the app out. */
    static JsonObject user(String id) {
        JsonObject u = users.get(id);
        if (u != null && "1".equals(s(u, "active"))) return u;
        Reply closed = fail("Your account is not active. Please sign in again.");
        closed.body.addProperty("IS_ACTIVE", false);
        throw closed;
    }

    static JsonObject find(String seedList, String key, String value) {
        for (JsonElement e : seed.getAsJsonArray(seedList)) if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject byKey(String key, String value) {
        for (JsonObject u : users.values()) if (!value.isEmpty() && s(u, key).equalsIgnoreCase(value)) return u;
        return null;
    }

    static JsonArray list(JsonObject... items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    static JsonArray list(Iterable<JsonObject> items, Predicate<JsonObject> keep) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) if (keep.test(o)) a.add(o.deepCopy());
        return a;
    }

    static List<JsonObject> running(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ride : rides) if (s(ride, "user_id").equals(userId) && s(ride, "end_date").isEmpty()) out.add(ride);
        return out;
    }

    static String random(int length) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) b.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(RANDOM.nextInt(36)));
        return b.toString();
    }

    private static String contact(String text) {
        return text.contains("@") ? text.trim().toLowerCase(Locale.ROOT) : text.replaceAll("[\\s()-]", "");
    }

    private static boolean older(String version, String minimum) {
        if (version.isEmpty() || minimum.isEmpty()) return false;
        String[] a = version.split("\\."), b = minimum.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? (int) num(a[i]) : 0, y = i < b.length ? (int) num(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    // ---- accounts ----

    private static JsonObject newUser(JsonObject fields) {
        JsonObject u = new JsonObject();
        for (String key : USER_KEYS) u.addProperty(key, "");
        u.addProperty("id", String.valueOf(++lastUserId));
        u.addProperty("is_notification", "1");
        u.addProperty("free_rides", "0");
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) u.add(e.getKey(), e.getValue().deepCopy());
        lastUserId = Math.max(lastUserId, (int) num(id(u)));
        u.addProperty("active", "1");
        while (s(u, "referral_code").isEmpty() || byKey("referral_code", s(u, "referral_code")) != null)
            u.addProperty("referral_code", random(6).toUpperCase(Locale.ROOT));
        users.put(id(u), u);
        return u;
    }

    private static JsonObject newUser(String primaryLogin, String key, String value) {
        JsonObject f = new JsonObject();
        f.addProperty("primary_login", primaryLogin);
        f.addProperty(key, value);
        f.addProperty("username", value.contains("@") ? value.substring(0, value.indexOf('@')) : value);
        return newUser(f);
    }

    /** The account as the app reads it, with the fields that follow from its state. */
    private static JsonObject view(JsonObject u) {
        JsonObject v = u.deepCopy();
        boolean noCard = list(cards, c -> s(c, "user_id").equals(id(u))).size() == 0;
        String payment = noCard && !"1".equals(s(u, "is_affiliated_user")) ? "1" : "0";
        v.addProperty("payment_required", payment);
        v.addProperty("status", payment);
        v.addProperty("show_referral_popup", s(u, "used_referral").isEmpty() ? "1" : "0");
        v.addProperty("is_social", s(u, "google_id").isEmpty() && !"auth0".equals(s(u, "primary_login")) ? "0" : "1");
        String primary = s(u, "primary_login");
        v.addProperty("primary_login", primary.equals("email") ? "1" : primary.equals("mobile") ? "2" : primary);
        return v;
    }

    private static void device(JsonObject u, Req r) {
        for (String key : new String[]{"device_type", "device_token", "latitude", "longitude"})
            if (!r.get(key).isEmpty()) u.addProperty(key, r.get(key));
    }

    /** Signs the account in (a deactivated one comes back): the account and its running rentals. */
    private static JsonObject login(JsonObject u, Req r, String message) {
        u.addProperty("active", "1");
        u.addProperty("is_verify", "1");
        device(u, r);
        JsonObject o = with(ok(message), "secondary_account", "0");
        JsonArray bookings = new JsonArray();
        for (JsonObject ride : running(id(u)))
            bookings.add(with(with(new JsonObject(), "id", id(ride)), "object_id", s(ride, "object_id")));
        return with(with(o, "users", list(view(u))), "bookings", bookings);
    }

    private static JsonObject secondary(String message, JsonObject owner) {
        return with(with(ok(message), "secondary_account", "1"), "user_id", id(owner));
    }

    /** A new one-time code for this contact; it replaces the one sent before and differs from every other pending code. */
    private static void issue(String contact, String userId, int digits) {
        codes.remove(contact);
        Set<String> taken = new HashSet<>();
        for (String[] c : codes.values()) taken.add(c[0]);
        String code;
        do code = String.format("%0" + digits + "d", RANDOM.nextInt((int) Math.pow(10, digits)));
        while (taken.contains(code));
        codes.put(contact, new String[]{code, userId});
        // Nothing is mailed or texted; a test reads the code through lastCodeFor.
        if (printCodes) System.out.println("Code for " + contact + ": " + code);
    }

    private static JsonObject emailSignup(Req r) {
        String email = contact(r.get("email_id"));
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("Please enter a valid e-mail address.");
        JsonObject owner = byKey("email_id", email);
        String userId = null;
        if ("1".equals(r.get("send_from_profile"))) {
            JsonObject u = user(r.get("user_id"));
            if (owner != null && owner != u) throw fail("This e-mail address belongs to another account.");
            userId = id(u);
        } else if ("1".equals(r.get("check_secondary_contact")) && owner != null && !"email".equals(s(owner, "primary_login"))) {
            return secondary("This e-mail address is a contact of another account. Sign in to that account?", owner);
        }
        issue(email, userId, 6);
        return with(ok("We sent a verification code to " + email + "."), "secondary_account", "0");
    }

    private static JsonObject checkToken(Req r) {
        String email = null;
        for (Map.Entry<String, String[]> c : codes.entrySet())
            if (c.getKey().contains("@") && c.getValue()[0].equals(r.get("token"))) email = c.getKey();
        if (email == null || (!r.get("email_id").isEmpty() && !contact(r.get("email_id")).equals(email)))
            throw fail("The verification code is not valid.");
        String userId = codes.remove(email)[1];
        JsonObject u = userId != null ? user(userId) : byKey("email_id", email);
        if (u == null) u = newUser("email", "email_id", email);
        u.addProperty("email_id", email);
        u.addProperty("is_email_verified", "1");
        return login(u, r, userId != null ? "Your e-mail address is changed." : "You are signed in.");
    }

    private static JsonObject mobileSignup(Req r) {
        String key = System.getProperty("app.secureKey", "");
        if (!key.isEmpty() && !key.equals(r.get("secure_key"))) throw fail("This app may not sign up users.");
        String number = contact(r.get("mobile_number"));
        if (!number.matches("\\+?\\d{6,15}")) throw fail("Please enter a valid mobile number.");
        JsonObject owner = byKey("mobile_number", number), u;
        if ("1".equals(r.get("send_from_profile"))) {
            u = user(r.get("user_id"));
            if (owner != null && owner != u && "1".equals(s(owner, "is_mobile_verified")))
                throw fail("This mobile number belongs to another account.");
        } else if (owner != null) {
            if ("1".equals(r.get("check_secondary_contact")) && !"mobile".equals(s(owner, "primary_login")))
                return secondary("This mobile number is a contact of another account. Sign in to that account?", owner);
            u = owner;
        } else {
            u = newUser("mobile", "mobile_number", number);
            u.addProperty("is_mobile_verified", "0");
        }
        device(u, r);
        issue(number, id(u), 4);
        return with(with(ok("We sent a code to " + number + "."), "user_id", id(u)), "secondary_account", "0");
    }

    private static JsonObject verifyOtp(Req r) {
        String number = contact(r.get("mobile_number"));
        String[] c = codes.get(number);
        if (c == null || !c[0].equals(r.get("otp")) || !c[1].equals(r.get("user_id"))) throw fail("The code is not valid.");
        codes.remove(number);
        JsonObject u = users.get(c[1]);
        if (u == null) throw fail("This account no longer exists.");
        for (JsonObject other : new ArrayList<>(users.values())) {
            if (other == u || !s(other, "mobile_number").equals(number)) continue;
            if ("1".equals(s(other, "is_verify"))) other.addProperty("mobile_number", "");
            else users.remove(id(other));
        }
        u.addProperty("mobile_number", number);
        u.addProperty("is_mobile_verified", "1");
        return login(u, r, "Your mobile number is verified.");
    }

    private static JsonObject googleLogin(Req r) {
        String email = contact(r.get("email_id")), googleId = r.get("google_id");
        if (googleId.isEmpty() || !email.contains("@")) throw fail("Google sign-in gave no account.");
        JsonObject u = byKey("google_id", googleId);
        if (u == null) {
            u = byKey("email_id", email);
            if (u != null && "1".equals(r.get("check_secondary_contact")) && !"google".equals(s(u, "primary_login")))
                return secondary("This e-mail address is a contact of another account. Sign in to that account?", u);
            if (u == null) u = newUser("google", "email_id", email);
            u.addProperty("google_id", googleId);
            u.addProperty("is_social_email_verified", "1");
        }
        if (s(u, "first_name").isEmpty()) u.addProperty("first_name", r.get("first_name"));
        if (s(u, "last_name").isEmpty()) u.addProperty("last_name", r.get("last_name"));
        return login(u, r, "You are signed in with Google.");
    }

    /** The sign-in service stand-in's id token is "auth0|<email>|<name>". */
    private static JsonObject accessToken(Req r) {
        String[] t = r.get("access_token").split("\\|", 3);
        if (t.length != 3 || !t[0].equals("auth0") || !t[1].contains("@")) throw fail("The sign-in token is not valid.");
        String email = contact(t[1]);
        JsonObject u = byKey("email_id", email);
        if (u == null) {
            u = newUser("auth0", "email_id", email);
            String[] name = t[2].trim().split("\\s+", 2);
            u.addProperty("first_name", name[0]);
            u.addProperty("last_name", name.length > 1 ? name[1] : "");
            u.addProperty("is_email_verified", "1");
        }
        return login(u, r, "You are signed in.");
    }

    private static JsonObject forceLogout(Req r) {
        JsonObject u = users.get(r.get("user_id"));
        boolean out = u == null || !"1".equals(s(u, "active"));
        return with(ok(out ? "Your session has ended." : "Your session is active."), "status", out ? "1" : "0");
    }

    private static JsonObject primaryLogin(Req r) {
        JsonObject u = user(r.get("user_id"));
        // The app sends "1" for the e-mail address and "2" for the mobile number.
        String choice = r.get("primary_login").equals("1") ? "email" : r.get("primary_login").equals("2") ? "mobile" : "";
        if (choice.isEmpty()) throw fail("Choose e-mail or mobile as the primary login.");
        if (!"1".equals(s(u, "is_" + choice + "_verified"))) throw fail("Verify this contact before making it the primary login.");
        u.addProperty("primary_login", choice);
        return ok("Your primary login is now your " + (choice.equals("email") ? "e-mail address." : "mobile number."));
    }

    private static JsonObject deleteAccount(Req r) {
        String id = id(user(r.get("user_id")));
        users.remove(id);
        cards.removeIf(c -> s(c, "user_id").equals(id));
        memberships.removeIf(m -> s(m, "user_id").equals(id));
        codes.values().removeIf(c -> id.equals(c[1]));
        return ok("Your account is deleted.");
    }

    // ---- profile and settings ----

    private static JsonObject profile(Req r) {
        JsonObject u = user(r.get("id"));
        int count = 0;
        double miles = 0, calories = 0;
        for (JsonObject ride : rides) {
            if (!s(ride, "user_id").equals(id(u)) || s(ride, "end_date").isEmpty()) continue;
            count++;
            miles += num(s(ride, "total_distance"));
            calories += num(s(ride, "total_calories"));
        }
        JsonObject o = with(ok("Profile details."), "USER_DETAILS", list(view(u)));
        with(with(o, "RIDES", count), "MILES", money(miles));
        return with(with(o, "CALORIES", String.valueOf(Math.round(calories))), "COVID_URL", s(seed, "covid_url"));
    }

    private static JsonObject editProfile(Req r) {
        JsonObject u = user(r.get("id"));
        String dob = r.get("date_of_birth"), gender = r.get("gender");
        if (!dob.isEmpty()) {
            LocalDate born;
            try {
                born = LocalDate.parse(dob);
            } catch (Exception e) {
                throw fail("Please give the date of birth as yyyy-MM-dd.");
            }
            if (born.plusYears(18).isAfter(LocalDate.now())) throw fail("You must be 18 or older.");
            u.addProperty("is_eighteen_plus", "1");
        }
        if (!gender.isEmpty() && !gender.matches("[012]")) throw fail("Please choose a gender.");
        for (String key : new String[]{"first_name", "last_name", "date_of_birth", "gender"})
            if (r.params.containsKey(key)) u.addProperty(key, r.get(key));
        if ("1".equals(r.get("is_delete_photo"))) u.addProperty("profile_image", "");
        byte[] photo = r.files.get("profile_image");
        if (photo != null && photo.length > 0) {
            String name = "user" + id(u) + "_" + random(8) + ".jpg";
            uploads.put(name, photo);
            u.addProperty("profile_image", webUrl + "uploads/" + name);
        }
        u.addProperty("is_profile_incompleted", s(u, "first_name").isEmpty() ? "1" : "0");
        return ok("Your profile is saved.");
    }

    private static JsonObject notificationSetting(Req r) {
        JsonObject u = user(r.get("user_id"));
        String on = r.get("is_notification");
        if (!on.matches("[01]")) throw fail("Choose on or off.");
        u.addProperty("is_notification", on);
        return ok(on.equals("1") ? "Notifications are on." : "Notifications are off.");
    }

    private static JsonObject referralCode(Req r) {
        JsonObject u = user(r.get("user_id"));
        JsonObject o = with(ok("Your referral code."), "referral_code", s(u, "referral_code"));
        return with(with(o, "referral_image", s(seed.getAsJsonObject("referral"), "image")), "referral_text", s(seed.getAsJsonObject("referral"), "text"));
    }

    private static JsonObject addReferral(Req r) {
        JsonObject u = user(r.get("user_id"));
        JsonObject owner = byKey("referral_code", r.get("referral_code"));
        if (!s(u, "used_referral").isEmpty()) throw fail("You have already used a referral code.");
        if (owner == null || !"1".equals(s(owner, "active"))) throw fail("This referral code is not valid.");
        if (owner == u) throw fail("You cannot use your own referral code.");
        u.addProperty("used_referral", s(owner, "referral_code"));
        for (JsonObject x : new JsonObject[]{u, owner}) x.addProperty("free_rides", String.valueOf((int) num(s(x, "free_rides")) + 1));
        return ok("The code is applied: you and your friend each get a free ride.");
    }

    private static JsonObject affiliation(Req r) {
        JsonObject u = user(r.get("user_id"));
        JsonObject partner = find("partners", "id", s(u, "affiliate_partner_id"));
        if (!"1".equals(s(u, "is_affiliated_user")) || partner == null) throw fail("You are not affiliated with a partner.");
        JsonArray locations = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("dropzones")) {
            JsonObject z = e.getAsJsonObject();
            if (!s(z, "partner_id").equals(id(partner))) continue;
            JsonObject l = with(with(new JsonObject(), "name", s(z, "name")), "latitude", s(z, "latitude"));
            locations.add(with(with(l, "longitude", s(z, "longitude")), "points", z.get("geofence").deepCopy()));
        }
        JsonObject o = with(ok("Your affiliated areas."), "partner_name", s(partner, "name"));
        return with(with(o, "expiration_date", s(u, "affiliate_expiration")), "locations", locations);
    }

    // ---- cards ----

    private static JsonObject createCustomer(Req r) {
        JsonObject u = user(r.get("user_id"));
        if (s(u, "customer_id").isEmpty()) u.addProperty("customer_id", "cus_" + random(12));
        return with(ok("The payment customer is ready."), "customer_id", s(u, "customer_id"));
    }

    private static JsonObject cardList(Req r) {
        JsonObject u = user(r.get("user_id"));
        String status = "1".equals(s(u, "is_affiliated_user")) ? "1" : "0";
        JsonObject o = with(ok("Your cards."), "cards", list(cards, c -> s(c, "user_id").equals(id(u))));
        return with(with(o, "status", status), "ride_left", s(u, "free_rides"));
    }

    /** Drop-in's nonce stands for one new card: a nonce ending in four digits gives them as the last four. */
    private static JsonObject createCard(Req r) {
        JsonObject u = user(r.get("user_id"));
        String nonce = r.get("nounce");
        if (s(u, "customer_id").isEmpty() || !s(u, "customer_id").equals(r.get("customerId")))
            throw fail("The payment customer does not belong to this account.");
        if (nonce.isEmpty()) throw fail("No payment method was given.");
        if (!usedNonces.add(nonce)) throw fail("This payment method was already used.");
        Matcher digits = Pattern.compile("(\\d{4})$").matcher(nonce);
        int hash = Math.abs(nonce.hashCode() % 1000000);
        String lastFour = digits.find() ? digits.group(1) : String.format("%04d", hash % 10000);
        String brand = BRANDS[hash % BRANDS.length];
        for (String b : BRANDS) if (nonce.toLowerCase(Locale.ROOT).contains(b.toLowerCase(Locale.ROOT).split(" ")[0])) brand = b;
        // Month and year are made up from the nonce's hash and the current year plus three, not
        // read from a card stored by a payment gateway.
        String month = String.format("%02d", hash % 12 + 1), year = String.valueOf(LocalDate.now().getYear() + 3);
        JsonObject card = with(with(new JsonObject(), "token_id", "card_" + random(16)), "user_id", id(u));
        with(with(with(card, "card_number", "**** **** **** " + lastFour), "last_four", lastFour), "cardType", brand);
        with(with(card, "name", (s(u, "first_name") + " " + s(u, "last_name")).trim()), "exipry", month + "/" + year);
        with(with(card, "exipry_month", month), "exipry_year", year);
        // The card lists read "1" here as a card that is not active (no ride, no delete); a card kept here is active.
        with(card, "is_default", "0");
        cards.add(card);
        return with(ok("Your card is added."), "card", card.deepCopy());
    }

    static JsonObject card(String userId, String token) {
        for (JsonObject c : cards) if (s(c, "user_id").equals(userId) && s(c, "token_id").equals(token)) return c;
        throw fail(token.isEmpty() ? "Please add a card first." : "This card does not exist.");
    }

    private static JsonObject deleteCard(Req r) {
        JsonObject u = user(r.get("user_id")), card = card(id(u), r.get("card_token"));
        cards.remove(card);
        return ok("Your card is deleted.");
    }

    // ---- hubs, plans and memberships ----

    static boolean active(JsonObject membership) {
        return !LocalDate.parse(s(membership, "expire_date")).isBefore(LocalDate.now());
    }

    private static boolean holds(String userId, Predicate<JsonObject> which) {
        for (JsonObject m : memberships) if (s(m, "user_id").equals(userId) && active(m) && which.test(m)) return true;
        return false;
    }

    private static JsonObject hubSearch(Req r) {
        JsonObject u = user(r.get("user_id"));
        String word = r.get("search_keyword").toLowerCase(Locale.ROOT);
        double lat = num(r.get("latitude")), lng = num(r.get("longitude"));
        List<JsonObject> hubs = new ArrayList<>(), plans = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("hubs")) {
            JsonObject h = e.getAsJsonObject(), partner = find("partners", "id", s(h, "partner_id"));
            if ((s(h, "title") + " " + s(partner, "name")).toLowerCase(Locale.ROOT).contains(word)) hubs.add(h);
        }
        hubs.sort((a, b) -> Double.compare(distance(lat, lng, a), distance(lat, lng, b)));
        for (JsonElement e : seed.getAsJsonArray("plans")) {
            JsonObject p = e.getAsJsonObject(), partner = find("partners", "id", s(p, "partner_id"));
            if ((s(p, "plan_name") + " " + s(partner, "name")).toLowerCase(Locale.ROOT).contains(word)) plans.add(p);
        }
        int page = Math.max(1, (int) num(r.get("page_no"))), pages = Math.max(1, (plans.size() + 9) / 10);
        JsonArray items = new JsonArray(), hubItems = new JsonArray();
        for (JsonObject h : hubs) {
            String partnerId = s(h, "partner_id");
            JsonObject item = with(with(new JsonObject(), "image", s(h, "image")), "title", s(h, "title"));
            items.add(with(with(item, "location_type", holds(id(u), m -> s(m, "partner_id").equals(partnerId)) ? 1 : 0), "partner_id", partnerId));
        }
        for (JsonObject p : plans.subList(Math.min(plans.size(), (page - 1) * 10), Math.min(plans.size(), page * 10))) {
            JsonObject item = with(with(new JsonObject(), "image", s(find("partners", "id", s(p, "partner_id")), "image")), "title", s(p, "plan_name"));
            hubItems.add(with(with(item, "plan_type", holds(id(u), m -> s(m, "plan_id").equals(id(p))) ? 1 : 0), "partner_id", s(p, "partner_id")));
        }
        JsonObject data = with(with(new JsonObject(), "items", items), "hub_items", hubItems);
        return with(with(with(ok("Hubs and plans."), "page_no", String.valueOf(page)), "total_pages", pages), "data", data);
    }

    private static JsonObject planList(Req r) {
        user(r.get("user_id"));
        JsonObject partner = find("partners", "id", r.get("partner_id"));
        if (partner == null) throw fail("This partner does not exist.");
        JsonArray plans = list(seedObjects("plans"), p -> s(p, "partner_id").equals(id(partner)));
        for (JsonElement p : plans) p.getAsJsonObject().addProperty("partner_name", s(partner, "name"));
        return with(ok("Plans of " + s(partner, "name") + "."), "PLAN_LIST", plans);
    }

    private static JsonObject purchasePlan(Req r) {
        JsonObject u = user(r.get("user_id")), plan = find("plans", "id", r.get("plan_id"));
        if (plan == null) throw fail("This plan does not exist.");
        JsonObject card = card(id(u), r.get("card_token"));
        JsonObject partner = find("partners", "id", s(plan, "partner_id"));
        JsonObject m = with(with(new JsonObject(), "id", String.valueOf(memberships.size() + 1)), "user_id", id(u));
        with(with(with(m, "plan_id", id(plan)), "partner_id", id(partner)), "amount", s(plan, "price"));
        with(with(m, "perchase_date", LocalDate.now().toString()), "expire_date", LocalDate.now().plusDays((long) num(s(plan, "duration"))).toString());
        with(with(with(m, "username", s(u, "username")), "plan_name", s(plan, "plan_name")), "image", s(partner, "image"));
        with(with(with(m, "total_plan_day", s(plan, "duration")), "free_rental_hours", s(plan, "free_rental_hours")), "card_number", s(card, "card_number"));
        memberships.add(with(m, "available_free_rental_hours", s(plan, "free_rental_hours")));
        return ok("You bought " + s(plan, "plan_name") + " for $" + s(plan, "price") + ".");
    }

    static List<JsonObject> seedObjects(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }

    // ---- rides and drop zones ----

    private static JsonObject bookingHistory(Req r) {
        JsonObject u = user(r.get("user_id"));
        String paymentId = r.get("payment_id");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject ride : rides)
            if (s(ride, "user_id").equals(id(u)) && (paymentId.isEmpty() || s(ride, "payment_id").equals(paymentId))) mine.add(0, ride);
        if (!paymentId.isEmpty() && mine.isEmpty()) throw fail("This rental does not exist.");
        int page = Math.max(1, (int) num(r.get("page_no"))), pages = Math.max(1, (mine.size() + 9) / 10);
        JsonArray details = list(mine.subList(Math.min(mine.size(), (page - 1) * 10), Math.min(mine.size(), page * 10)), x -> true);
        for (JsonElement e : details) {
            // The receipt shows the promo, affiliate and outside-a-drop-zone rows unless their flag is "0".
            for (String flag : new String[]{"promo_id", "affiliate_used", "outof_dropzone_used"})
                if (!e.getAsJsonObject().has(flag)) e.getAsJsonObject().addProperty(flag, "0");
            if (!s(e.getAsJsonObject(), "end_date").isEmpty()) e.getAsJsonObject().addProperty("booking_receipt", webUrl + "receipts/" + s(e.getAsJsonObject(), "payment_id") + ".pdf");
        }
        return with(with(with(ok("Your rentals."), "Details", details), "current_page", page), "total_pages", pages);
    }

    /** A one-page PDF receipt of an ended rental, or null when there is none with this payment id. */
    private static byte[] receipt(String paymentId) {
        JsonObject ride = null;
        for (JsonObject r : rides) if (s(r, "payment_id").equals(paymentId) && !s(r, "end_date").isEmpty()) ride = r;
        if (ride == null) return null;
        String[] lines = {"Rental receipt " + s(ride, "order_id"), s(ride, "object_name") + " " + s(ride, "obj_unique_id"),
                "Date: " + s(ride, "end_date"), "Time: " + s(ride, "start_time") + " - " + s(ride, "end_time") + ", " + s(ride, "total_time"),
                "Total: $" + s(ride, "total_amount"), "Paid with: " + s(ride, "cardType") + " " + s(ride, "card_number")};
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 50 800 Td");
        for (String line : lines) text.append(" (").append(line.replaceAll("[^ -~]|[()\\\\]", "")).append(") '");
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    static double distance(double lat, double lng, JsonObject place) {
        return miles(lat, lng, num(s(place, "latitude")), num(s(place, "longitude")));
    }

    static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static boolean inside(double lat, double lng, JsonArray outline) {
        boolean in = false;
        for (int i = 0, j = outline.size() - 1; i < outline.size(); j = i++) {
            JsonObject a = outline.get(i).getAsJsonObject(), b = outline.get(j).getAsJsonObject();
            double ay = a.get("latitude").getAsDouble(), ax = a.get("longitude").getAsDouble();
            double by = b.get("latitude").getAsDouble(), bx = b.get("longitude").getAsDouble();
            if ((ay > lat) != (by > lat) && lng < (bx - ax) * (lat - ay) / (by - ay) + ax) in = !in;
        }
        return in;
    }

    /** Drop zones of the partner nearest first; "available" keeps those the user stands in. */
    private static JsonObject dropzones(Req r, boolean available) {
        user(r.get("user_id"));
        double lat = num(r.get("latitude")), lng = num(r.get("longitude"));
        boolean km = "1".equals(r.get("distance_unit"));
        List<JsonObject> zones = new ArrayList<>();
        for (JsonObject z : seedObjects("dropzones"))
            if ((r.get("partner_id").isEmpty() || s(z, "partner_id").equals(r.get("partner_id")))
                    && (!available || inside(lat, lng, z.getAsJsonArray("geofence")))) zones.add(z.deepCopy());
        zones.sort((a, b) -> Double.compare(distance(lat, lng, a), distance(lat, lng, b)));
        JsonArray out = new JsonArray();
        for (JsonObject z : zones) {
            double d = distance(lat, lng, z) * (km ? 1.609344 : 1);
            z.remove("partner_id");
            out.add(with(z, "distance", money(d) + (km ? " km" : " mi")));
        }
        if (!available && zones.isEmpty()) throw fail("There is no drop zone near you.");
        JsonObject o = with(ok(zones.isEmpty() ? "You are outside the drop zones." : "Drop zones."), "Dropzones", out);
        return available ? with(o, "Panelty", zones.isEmpty() ? "1" : "0") : o;
    }

    static JsonObject runningRide(String id) {
        for (JsonObject ride : rides) if ((id(ride).equals(id) || s(ride, "payment_id").equals(id)) && s(ride, "end_date").isEmpty()) return ride;
        throw fail("This rental is not running.");
    }

    static long minutes(JsonObject ride, String given) {
        if (num(given) > 0) return (long) Math.ceil(num(given));
        if (!ride.has("start_millis")) return 1;
        return Math.max(1, (System.currentTimeMillis() - ride.get("start_millis").getAsLong() + 59999) / 60000);
    }

    /** Prices the rental: per-hour price by the minute, less the free hours of a membership with the partner and a free ride's or promo code's discount, plus a penalty. */
    static double price(JsonObject ride, long minutes, boolean penalty, boolean commit) {
        long paid = minutes;
        for (JsonObject m : memberships) {
            if (!s(m, "user_id").equals(s(ride, "user_id")) || !s(m, "partner_id").equals(s(ride, "partner_id")) || !active(m)) continue;
            long free = Math.min(paid, Math.round(num(s(m, "available_free_rental_hours")) * 60));
            paid -= free;
            if (commit && free > 0) {
                m.addProperty("available_free_rental_hours", money(num(s(m, "available_free_rental_hours")) - free / 60.0));
                with(with(ride, "membership_used", "1"), "membership_name", s(m, "plan_name"));
            }
        }
        double fee = penalty ? num(s(find("partners", "id", s(ride, "partner_id")), "penalty_fee")) : 0;
        if (commit) ride.addProperty("penalty_charges", money(fee));
        double off = "1".equals(s(ride, "free_ride")) ? 100 : num(s(ride, "promo_code_percenatge"));
        return num(s(ride, "price_per_hour")) * paid / 60 * (100 - off) / 100 + fee;
    }

    private static JsonObject calculatePrice(Req r) {
        JsonObject ride = runningRide(r.get("booking_id"));
        if (!s(ride, "user_id").equals(id(user(r.get("user_id"))))) throw fail("This rental is not yours.");
        long min = minutes(ride, "");
        boolean penalty = "1".equals(r.get("is_penalty"));
        String total = money(price(ride, min, penalty, false));
        JsonObject o = with(with(ok("Ending now costs $" + total + (penalty ? ", a penalty for ending outside a drop zone included." : ".")), "total_price", total), "total_min", String.valueOf(min));
        return with(o, "penalty_charges", money(penalty ? price(ride, 0, true, false) : 0));
    }

    private static void move(JsonObject ride, String latText, String lngText) {
        double lat = num(latText), lng = num(lngText);
        if (latText.isEmpty() || lngText.isEmpty()) return;
        if (ride.has("last_latitude")) {
            double d = num(s(ride, "total_distance")) + miles(num(s(ride, "last_latitude")), num(s(ride, "last_longitude")), lat, lng);
            with(with(ride, "total_distance", money(d)), "total_calories", String.valueOf(Math.round(d * 50)));
        }
        with(with(ride, "last_latitude", latText), "last_longitude", lngText);
    }

    private static JsonObject trackLocation(Req r) {
        JsonObject u = user(r.get("user_id"));
        for (String id : r.get("booking_id").split(","))
            for (JsonObject ride : running(id(u))) if (id(ride).equals(id.trim())) move(ride, r.get("latitude"), r.get("longitude"));
        JsonArray bookings = new JsonArray();
        for (JsonObject ride : running(id(u))) {
            long min = minutes(ride, "");
            JsonObject b = with(with(new JsonObject(), "id", id(ride)), "object_id", s(ride, "object_id"));
            with(with(b, "total_distance", s(ride, "total_distance").isEmpty() ? "0.00" : s(ride, "total_distance")), "calories", s(ride, "total_calories").isEmpty() ? "0" : s(ride, "total_calories"));
            with(with(b, "total_price", money(price(ride, min, false, false))), "total_time", String.format("%d:%02d", min / 60, min % 60));
            bookings.add(with(with(with(b, "start_date", s(ride, "start_date") + " " + s(ride, "start_time")), "end_date", ""), "bike_no", s(ride, "object_number")));
        }
        return with(ok("Location saved."), "bookings", bookings);
    }

    /** Ends the rental, prices it and charges its card; with no card that exists the payment stays due. */
    private static JsonObject finishBooking(Req r) {
        JsonObject ride = runningRide(r.get("payment_id")), u = user(s(ride, "user_id"));
        long min = minutes(ride, r.get("total_min"));
        move(ride, r.get("latitude"), r.get("longitude"));
        double total = price(ride, min, "1".equals(r.get("is_penalty")), true);
        LocalDateTime now = LocalDateTime.now();
        with(with(ride, "end_date", now.toLocalDate().toString()), "end_time", now.format(DateTimeFormatter.ofPattern("HH:mm")));
        with(with(ride, "total_time", String.format("%02d:%02d:00", min / 60, min % 60)), "total_time1", min);
        with(with(ride, "amount", money(total)), "total_amount", money(total));
        if (s(ride, "total_distance").isEmpty()) with(with(ride, "total_distance", "0.00"), "total_calories", "0");
        JsonObject zone = find("dropzones", "id", r.get("location_id"));
        if (zone != null) with(with(with(ride, "dropoff_location_id", id(zone)), "dropoff_location_name", s(zone, "name")), "dropoff_address", s(zone, "address"));
        String token = r.get("new_card_token").isEmpty() || r.get("new_card_token").equals("null") ? s(ride, "card_token") : r.get("new_card_token");
        JsonObject card = null;
        for (JsonObject c : cards) if (s(c, "user_id").equals(id(u)) && s(c, "token_id").equals(token)) card = c;
        boolean paid = total == 0 || card != null;
        with(ride, "is_payment_done", paid ? "1" : "0");
        // No payment gateway is contacted; the charge is only recorded on the ride as the card, a
        // random transaction id and today's date.
        if (card != null && total > 0) {
            with(with(with(ride, "card_token", token), "card_number", s(card, "card_number")), "cardType", s(card, "cardType"));
            with(with(ride, "transaction_id", "txn_" + random(12)), "transaction_date", now.toLocalDate().toString());
        }
        JsonObject o = with(ok(paid ? "Your rental has ended." : "Your rental has ended. Its payment is due: please add a card."), "count", String.valueOf(running(id(u)).size()));
        JsonObject summary = with(with(new JsonObject(), "total_amount", money(total)), "total_calories", s(ride, "total_calories"));
        with(with(summary, "total_time", s(ride, "total_time")), "total_distance", s(ride, "total_distance"));
        return with(with(o, "booking_info", with(new JsonObject(), "type", s(ride, "object_type"))), "ride_summary", summary);
    }

    private static JsonObject reportIssue(Req r) {
        JsonObject u = user(r.get("user_id"));
        for (JsonObject ride : rides)
            if (s(ride, "user_id").equals(id(u)) && s(ride, "order_id").equals(r.get("order_id"))) {
                reports.add(with(with(new JsonObject(), "user_id", id(u)), "order_id", s(ride, "order_id")));
                return ok("Thank you. We will look into booking " + s(ride, "order_id") + ".");
            }
        throw fail("This booking is not yours.");
    }

    private static JsonObject faq(Req r) {
        String word = r.get("keyword").toLowerCase(Locale.ROOT), type = r.get("type");
        return with(ok("Questions and answers."), "items", list(seedObjects("faq"), f -> (type.isEmpty() || s(f, "type").equals(type))
                && (s(f, "question") + " " + s(f, "answer")).toLowerCase(Locale.ROOT).contains(word)));
    }
}
