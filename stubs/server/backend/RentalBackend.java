// The rental endpoints of the backend replacement: home data, asset lookup, reservation, booking, lock and unlock, promo codes, card change and lock instructions, on the rides and seed data of BackendServer.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.*;

public class RentalBackend {

    private static final long RESERVATION_MILLIS = 10 * 60000;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Asset id to {user id, reserved until}. */
    private static final Map<String, String[]> reservations = new HashMap<>();
    /** "user id/code" of the promo codes claimed, and of those a rental has used. */
    private static final Set<String> claimed = new HashSet<>(), redeemed = new HashSet<>();

    static void routes() {
        route("search_home", RentalBackend::home);
        route("bike_qr_detail", r -> {
            JsonObject u = user(r.get("user_id")), asset = asset("obj_unique_id", r.get("qr_code"));
            if (asset == null) throw fail("No asset has this code.");
            free(asset, id(u));
            return with(ok("Asset found."), "data", view(asset, id(u)));
        });
        route("object_reserved", r -> {
            JsonObject u = user(r.get("user_id")), asset = asset(r);
            free(asset, id(u));
            reservations.put(id(asset), new String[]{id(u), String.valueOf(System.currentTimeMillis() + RESERVATION_MILLIS)});
            return with(ok(s(asset, "object_name") + " is held for you for 10 minutes."), "data", view(asset, id(u)));
        });
        route("cancel_booking", r -> {
            JsonObject u = user(r.get("user_id")), asset = asset(r);
            String[] held = reservations.get(id(asset));
            if (held == null || !held[0].equals(id(u))) throw fail("You hold no reservation of this asset.");
            reservations.remove(id(asset));
            return ok("Your reservation is cancelled.");
        });
        route("object_book", RentalBackend::book);
        route("lock_unlock", r -> {
            JsonObject u = user(r.get("user_id")), ride = runningRide(r.get("booking_id"));
            if (!s(ride, "user_id").equals(id(u))) throw fail("This rental is not yours.");
            String state = r.get("lock_status");
            if (!state.equals("0") && !state.equals("1")) throw fail("Unknown lock state.");
            ride.addProperty("lock_status", state);
            return with(ok(state.equals("1") ? "The lock is open." : "The lock is closed."), "lock_status", state);
        });
        route("promo_code_check", r -> {
            JsonObject u = user(r.get("user_id")), promo = find("promo_codes", "code", r.get("promo_code").toUpperCase());
            if (promo == null) throw fail("This promo code is not valid.");
            if (!claimed.add(id(u) + "/" + s(promo, "code"))) throw fail("You have already used this promo code.");
            return with(ok("The code gives " + s(promo, "percent") + "% off your next rental."), "percentage", s(promo, "percent"));
        });
        route("change_card", r -> {
            JsonObject u = user(r.get("user_id")), ride = runningRide(r.get("booking_id")), card = card(id(u), r.get("card_token"));
            if (!s(ride, "user_id").equals(id(u))) throw fail("This rental is not yours.");
            with(with(with(ride, "card_token", s(card, "token_id")), "card_number", s(card, "card_number")), "cardType", s(card, "cardType"));
            return ok("This rental is now paid with the card ending " + s(card, "last_four") + ".");
        });
        route("lock_instruction", r -> {
            user(r.get("user_id"));
            JsonObject lock = find("locks", "id", r.get("lock_id"));
            if (lock == null) throw fail("There are no instructions for this lock.");
            return with(ok(s(lock, "instruction")), "instruction", s(lock, "instruction"));
        });
    }

    private static JsonObject asset(String key, String value) {
        return value.isEmpty() ? null : find("assets", key, value);
    }

    private static JsonObject asset(Req r) {
        JsonObject asset = asset("id", r.get("object_id"));
        if (asset == null) throw fail("This asset does not exist.");
        return asset;
    }

    /** Who holds the asset now: a running rental's user, or an unexpired reservation's; null when free. */
    private static String holder(JsonObject asset) {
        for (JsonObject ride : rides) if (s(ride, "object_id").equals(id(asset)) && s(ride, "end_date").isEmpty()) return s(ride, "user_id");
        String[] held = reservations.get(id(asset));
        if (held != null && Long.parseLong(held[1]) < System.currentTimeMillis()) reservations.remove(id(asset));
        return reservations.containsKey(id(asset)) ? held[0] : null;
    }

    /** A booked asset is busy until its rental ends; a reserved one is busy for everyone but its holder. */
    private static void free(JsonObject asset, String userId) {
        String holder = holder(asset);
        if (busy(asset) || holder != null && !holder.equals(userId)) throw fail(s(asset, "object_name") + " is in use. Please choose another one.");
    }

    /** The asset as the app reads it; membership is "1" when the user holds an active plan of its partner. */
    private static JsonObject view(JsonObject asset, String userId) {
        JsonObject o = asset.deepCopy();
        String member = "0";
        for (JsonObject m : memberships)
            if (s(m, "user_id").equals(userId) && s(m, "partner_id").equals(s(asset, "partner_id")) && active(m)) member = "1";
        return with(o, "membership", member);
    }

    private static JsonObject book(Req r) {
        JsonObject u = user(r.get("user_id")), asset = asset(r);
        free(asset, id(u));
        String token = r.get("card_token"), code = r.get("promo_code").toUpperCase();
        boolean freeRide = "1".equals(r.get("take_free_ride")) && num(s(u, "free_rides")) > 0;
        boolean noCard = freeRide || "1".equals(s(u, "is_affiliated_user")) || "1".equals(s(view(asset, id(u)), "membership"));
        JsonObject card = token.isEmpty() && noCard ? null : card(id(u), token);
        JsonObject promo = code.isEmpty() ? null : find("promo_codes", "code", code);
        if (!code.isEmpty() && (promo == null || !claimed.contains(id(u) + "/" + code) || redeemed.contains(id(u) + "/" + code)))
            throw fail("This promo code cannot be used.");
        reservations.remove(id(asset));
        int number = 100;
        for (JsonObject ride : rides) number = Math.max(number, (int) num(id(ride)));
        String rideId = String.valueOf(number + 1);
        LocalDateTime now = LocalDateTime.now();
        JsonObject hub = find("hubs", "id", s(asset, "location_id"));
        JsonObject ride = with(with(with(new JsonObject(), "id", rideId), "payment_id", rideId), "order_id", "ORD-" + rideId);
        with(with(with(ride, "user_id", id(u)), "user_name", s(u, "username")), "object_id", id(asset));
        with(with(with(ride, "object_name", s(asset, "object_name")), "object_number", s(asset, "obj_unique_id")), "obj_unique_id", s(asset, "obj_unique_id"));
        with(with(with(ride, "object_type", s(asset, "object_type")), "partner_id", s(asset, "partner_id")), "lock_id", s(asset, "lock_id"));
        with(with(with(ride, "location_name", s(hub, "title")), "pickup_location_id", s(asset, "location_id")), "price_per_hour", s(asset, "price_per_hour"));
        with(with(ride, "latitude", s(asset, "latitude")), "longitude", s(asset, "longitude"));
        with(with(with(ride, "start_millis", System.currentTimeMillis()), "start_date", now.toLocalDate().toString()), "start_time", now.format(DateTimeFormatter.ofPattern("HH:mm")));
        with(with(ride, "created_at", now.format(TIME)), "lock_status", "1");
        with(with(ride, "ocs_lock_number", s(asset, "ocs_lock_number")), "ocs_code", s(asset, "ocs_code"));
        if (card != null) with(with(with(ride, "card_token", s(card, "token_id")), "card_number", s(card, "card_number")), "cardType", s(card, "cardType"));
        if (freeRide) {
            u.addProperty("free_rides", String.valueOf((int) num(s(u, "free_rides")) - 1));
            ride.addProperty("free_ride", "1");
        }
        if (promo != null) {
            redeemed.add(id(u) + "/" + code);
            with(with(ride, "promo_id", code), "promo_code_percenatge", s(promo, "percent"));
        }
        rides.add(ride);
        return with(with(ok("Your rental of " + s(asset, "object_name") + " has started."), "booking_id", rideId), "payment_id", rideId);
    }

    /** The home map's data: the free assets, the hubs, the user's running rentals and the counts. */
    private static JsonObject home(Req r) {
        JsonObject u = user(r.get("user_id"));
        JsonArray assets = new JsonArray(), hubs = new JsonArray(), current = new JsonArray();
        for (JsonObject asset : seedObjects("assets")) {
            String holder = holder(asset);
            if (holder == null || holder.equals(id(u)) && !busy(asset)) assets.add(view(asset, id(u)));
        }
        for (JsonObject h : seedObjects("hubs")) {
            String types = "";
            for (JsonObject asset : seedObjects("assets")) if (s(asset, "location_id").equals(id(h)) && !types.contains(s(asset, "object_type"))) types += s(asset, "object_type");
            JsonObject hub = with(with(with(new JsonObject(), "id", id(h)), "location_name", s(h, "title")), "partner_name", s(find("partners", "id", s(h, "partner_id")), "name"));
            hubs.add(with(with(with(hub, "latitude", s(h, "latitude")), "longitude", s(h, "longitude")), "location_type", types.length() > 1 ? "3" : types));
        }
        JsonArray mine = list(cards, c -> s(c, "user_id").equals(id(u)));
        for (JsonObject ride : running(id(u))) current.add(rental(ride, mine));
        JsonObject status = with(new JsonObject(), "CURRENT_RENTAL", current);
        status.addProperty("FLAG", true);
        int total = 0;
        for (JsonObject ride : rides) if (s(ride, "user_id").equals(id(u))) total++;
        JsonObject o = with(with(with(ok("Home data."), "assets_lists", assets), "LOACTION_DATA", hubs), "user_running_rental_detail", list(status));
        with(with(with(o, "TOTAL_RUN_BK", current.size()), "BOOKING_RUNNING", current.size() > 0 ? "1" : "0"), "total_rides", String.valueOf(total));
        with(with(with(o, "referral_count", s(u, "free_rides")), "advertising_data", seed.get("advertisements")), "FORCE_TO_UPDATE", "0");
        // A rider who signs in another way and has verified both contacts chooses one as the primary login.
        boolean choose = ("1".equals(s(u, "is_email_verified")) || "1".equals(s(u, "is_social_email_verified")))
                && "1".equals(s(u, "is_mobile_verified")) && !s(u, "primary_login").matches("email|mobile");
        with(with(o, "show_contact_popup", choose ? "1" : "0"), "popup_msg", "Choose the contact you sign in with.");
        with(with(o, "popup_email_id", s(u, "email_id")), "popup_mobile_number", s(u, "mobile_number"));
        return with(o, "payment_id", current.size() > 0 ? s(current.get(0).getAsJsonObject(), "id") : "");
    }

    private static boolean busy(JsonObject asset) {
        for (JsonObject ride : rides) if (s(ride, "object_id").equals(id(asset)) && s(ride, "end_date").isEmpty()) return true;
        return false;
    }

    /** A running rental as a home card: elapsed time, price so far, lock state and the user's cards, the rental's own first. */
    private static JsonObject rental(JsonObject ride, JsonArray cards) {
        JsonObject asset = asset("id", s(ride, "object_id"));
        JsonObject o = with(with(with(new JsonObject(), "id", id(ride)), "obj_unique_id", s(ride, "obj_unique_id")), "object_id", s(ride, "object_id"));
        with(with(with(o, "object_type", s(ride, "object_type")), "name", s(ride, "object_name")), "address", s(ride, "address"));
        with(with(o, "start_time", LocalDateTime.ofInstant(Instant.ofEpochMilli(ride.get("start_millis").getAsLong()), ZoneId.systemDefault()).format(TIME)), "end_time", LocalDateTime.now().format(TIME));
        with(with(with(o, "user_type", "0"), "location_id", s(ride, "pickup_location_id")), "partner_id", s(ride, "partner_id"));
        with(with(o, "lock_id", s(ride, "lock_id").isEmpty() ? s(asset, "lock_id") : s(ride, "lock_id")), "lock_status", s(ride, "lock_status").isEmpty() ? "1" : s(ride, "lock_status"));
        with(with(o, "object_price", s(ride, "price_per_hour")), "total_price", money(price(ride, minutes(ride, ""), false, false)));
        with(with(with(o, "is_outof_dropzone", "0"), "ocs_lock_number", s(ride, "ocs_lock_number")), "ocs_code", s(ride, "ocs_code"));
        JsonArray own = new JsonArray();
        for (int i = 0; i < cards.size(); i++)
            if (s(cards.get(i).getAsJsonObject(), "token_id").equals(s(ride, "card_token"))) own.add(cards.get(i));
        for (int i = 0; i < cards.size(); i++)
            if (!s(cards.get(i).getAsJsonObject(), "token_id").equals(s(ride, "card_token"))) own.add(cards.get(i));
        return with(o, "credit_cards_list", own);
    }
}
