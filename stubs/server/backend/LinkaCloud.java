// A small working replacement of the lock maker's cloud API, on the backend replacement's server: the merchant's locks from seed.json, master keys generated, checked and kept, lock events and errors received.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LinkaCloud {

    private static final String[] MASTER_KEYS = {"access_key_master", "access_key_master_2", "access_key_origin", "access_key_origin_v2"};
    private static final String[] ACCESS_KEYS = {"access_key_admin", "access_key_user", "access_key_admin_2", "access_key_user_2",
            "v2_access_key_admin", "v2_access_key_user", "v2_access_key_admin_2", "v2_access_key_user_2"};
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, JsonObject> locks = new LinkedHashMap<>();
    private static final Map<String, List<JsonObject>> received = new HashMap<>();

    static void routes() {
        BackendServer.route("fetch_lock", r -> data(lock(r)));
        BackendServer.route("bond_lock", LinkaCloud::bond);
        BackendServer.route("fetch_lock_by_number", LinkaCloud::byNumber);
        BackendServer.route("gen_master_key", LinkaCloud::genMasterKey);
        BackendServer.route("register_new_lock_keys", LinkaCloud::register);
        BackendServer.route("merchant_activities", r -> receive("merchant_activities", r));
        BackendServer.route("merchant_errors", r -> receive("merchant_errors", r));
    }

    /** What the cloud holds for this lock, master keys included (a copy), or null. */
    public static JsonObject lock(String serial) {
        synchronized (BackendServer.LOCK) {
            JsonObject lock = fleet().get(serial);
            return lock == null ? null : lock.deepCopy();
        }
    }

    /** The fields of each report received on merchant_activities or merchant_errors. */
    public static List<JsonObject> received(String endpoint) {
        synchronized (BackendServer.LOCK) {
            return new ArrayList<>(received.getOrDefault(endpoint, new ArrayList<>()));
        }
    }

    private static Map<String, JsonObject> fleet() {
        if (locks.isEmpty()) {
            for (JsonElement e : BackendServer.seed.getAsJsonArray("linka_locks")) {
                locks.put(BackendServer.s(e.getAsJsonObject(), "lock_serial_no"), e.getAsJsonObject().deepCopy());
            }
        }
        return locks;
    }

    private static BackendServer.Reply status(int status, String message) {
        BackendServer.Reply reply = BackendServer.fail(message);
        reply.status = status;
        return reply;
    }

    /** A lock of the merchant; any other has to be bonded first. */
    private static JsonObject lock(BackendServer.Req r) {
        JsonObject lock = fleet().get(r.get("lock_serial_no"));
        if (lock == null) throw status(507, "This lock is not bonded to the merchant.");
        return lock;
    }

    /** The lock as the app may see it: the keys that only the lock holds stay out. */
    private static JsonObject data(JsonObject lock) {
        JsonObject data = lock.deepCopy();
        for (String key : MASTER_KEYS) data.remove(key);
        return BackendServer.with(new JsonObject(), "data", data);
    }

    private static String hex() {
        return String.format("%032x", new BigInteger(128, RANDOM));
    }

    private static JsonObject bond(BackendServer.Req r) {
        if (!fleet().containsKey(r.get("lock_serial_no"))) {
            JsonObject settings = new JsonObject();
            settings.addProperty("audio", true);
            JsonObject lock = BackendServer.with(new JsonObject(), "lock_serial_no", r.get("lock_serial_no"));
            locks.put(r.get("lock_serial_no"), BackendServer.with(lock, "setting_configuration", settings));
        }
        return data(lock(r));
    }

    private static JsonObject byNumber(BackendServer.Req r) {
        for (JsonObject lock : fleet().values()) if (BackendServer.s(lock, "lock_number").equals(r.get("lock_number"))) return data(lock);
        throw status(404, "No lock has this number.");
    }

    private static JsonObject genMasterKey(BackendServer.Req r) {
        JsonObject lock = lock(r), keys = new JsonObject();
        for (String key : MASTER_KEYS) {
            String value = hex();
            lock.addProperty(key, value);
            keys.addProperty(key, value);
        }
        return BackendServer.with(new JsonObject(), "data", keys);
    }

    /** Takes only the master keys last generated for this lock, and gives it new access keys. */
    private static JsonObject register(BackendServer.Req r) {
        JsonObject lock = lock(r);
        String master = BackendServer.s(lock, "access_key_master"), master2 = BackendServer.s(lock, "access_key_master_2");
        if (master.isEmpty() || !master.equals(r.get("access_key_master")) || !master2.equals(r.get("access_key_master_2"))) {
            throw status(400, "These keys were not generated for this lock.");
        }
        for (String key : ACCESS_KEYS) lock.addProperty(key, hex());
        lock.addProperty("is_key_registered", true);
        lock.addProperty("is_key_revoked", false);
        return data(lock);
    }

    private static JsonObject receive(String endpoint, BackendServer.Req r) {
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) fields.addProperty(e.getKey(), e.getValue());
        received.computeIfAbsent(endpoint, k -> new ArrayList<>()).add(fields);
        return new JsonObject();
    }
}
