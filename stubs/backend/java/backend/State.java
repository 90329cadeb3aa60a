// Stand-in for the app's backend, which cannot be had here: the in-memory state (seeded from
// stubs/backend/seed.json) and the answer of every path in Api/Interface.java, computed from that
// state and the posted form fields. Field names follow what the app's screens and models read.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class State {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter SHORT = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    private static final Pattern YOUTUBE_ID =
            Pattern.compile("(?:v=|youtu\\.be/|shorts/|embed/|live/)([A-Za-z0-9_-]{11})");
    private static final String EXPIRED = "Session expired, please log in again";

    private final JsonObject db;
    private final JsonObject cfg;
    private final Supplier<String> base;
    private final SecureRandom random = new SecureRandom();
    volatile Clock clock = Clock.systemDefaultZone();

    State(JsonObject seed, Supplier<String> base) {
        this.db = seed;
        this.cfg = seed.getAsJsonObject("config");
        this.base = base;
        resolveSeed(db);
    }

    /** The answer for one API path, or null when the path is unknown. */
    synchronized JsonElement handle(String path, Map<String, String> f) {
        JsonObject u = user(f.get("g_id"));
        switch (path) {
            case "login": return login(f);
            case "singinphone": return signInPhone(f);
            case "loginregisternew": return loginRegister(f);
            case "register": return register(f);
            case "auth": return auth(f);
            case "updategame": return updateGame(u, f);
            case "missionnew": return home(u, f);
            case "getgames": return games();
            case "getlevel": return level(u, f);
            case "getTokenSusunnewversi": return missionResult(u, f);
            case "slider": return sliders();
            case "screet": return scratch();
            case "getTokenspin": return spin(u, f);
            case "dailymission": return dailyMissions(u);
            case "claimdaily": return claimDaily(u);
            case "listcheckin": return checkinList(u, f);
            case "cekinnormal": return checkin(u, f);
            case "videos": return videos(u);
            case "getTokenVideo": return watched(u, f);
            case "myvideos": return myVideos(u);
            case "cekurlvideos": return checkVideoUrl(u, f);
            case "deletevideos": return deleteVideo(u, f);
            case "jenisgame": return withdrawTypes();
            case "withdraw": return gifts(u, f);
            case "livenewreademnew": return redeem(u, f);
            case "newhistori": return history(u, f);
            case "winner": return winners();
            case "newleaderboard": return leaderboard(u);
            case "listreferal": return referrals(u);
            case "events": return events(u, f);
            case "showevents": return showEvent(u, f);
            case "bermain": return play(u, f);
            case "sendsecore": return sendScore(u, f);
            case "claimevent": return claimEvent(u, f);
            case "tiketdeposit": return deposit(u, f);
            case "purchase": return purchase(u, f);
            case "adsclick": return adsClick(u, f);
            default: return null;
        }
    }

    JsonObject copyOfUser(String gId) {
        JsonObject u = user(gId);
        return u == null ? null : u.deepCopy();
    }

    JsonArray list(String key) { return db.getAsJsonArray(key); }

    JsonObject game(String id) { return find(db.getAsJsonArray("games"), "id", id); }

    JsonObject event(String id) { return find(db.getAsJsonArray("events"), "id", id); }

    // ---- sign-in ------------------------------------------------------------------------------

    private JsonObject login(Map<String, String> f) {
        JsonObject u = byPhone(f.get("phone"));
        if (u == null) return fail(0, "Phone not registered");
        set(u, "imei", f.get("imei"));
        return ok("phone", s(u, "phone"));
    }

    private JsonObject signInPhone(Map<String, String> f) {
        JsonObject u = byPhone(f.get("phone"));
        if (u == null) return fail(0, "Phone not registered");
        if (s(u, "password").isEmpty() || !s(u, "password").equals(f.get("password"))) return fail(0, "Wrong password");
        return session(u, s(u, "g_id"));
    }

    private JsonObject loginRegister(Map<String, String> f) {
        String gId = v(f, "g_id"), email = v(f, "email");
        if (gId.isEmpty()) return fail(0, "Sign-in failed: no account id");
        JsonObject u = user(gId);
        if (u == null && !email.isEmpty()) {
            u = find(users(), "email", email);
            if (u != null) arr(u, "aliases").add(gId);
        }
        if (u == null) u = newUser(f);
        set(u, "firebase", f.get("firebase"));
        set(u, "imei", f.get("imei"));
        if (!v(f, "photo").isEmpty()) u.addProperty("photo", v(f, "photo"));
        return session(u, gId);
    }

    private JsonObject register(Map<String, String> f) {
        if (v(f, "g_id").isEmpty()) return fail(0, "Missing account id");
        if (user(f.get("g_id")) != null || (!v(f, "email").isEmpty() && find(users(), "email", v(f, "email")) != null)) {
            return fail(0, "Account already registered");
        }
        return session(newUser(f), v(f, "g_id"));
    }

    private JsonObject auth(Map<String, String> f) {
        JsonObject u = user(f.get("user_id"));
        if (u == null && !v(f, "idgame").isEmpty()) {
            for (JsonObject x : each(users())) {
                for (String k : sub(x, "game_ids").keySet()) if (s(sub(x, "game_ids"), k).equals(v(f, "idgame"))) u = x;
            }
        }
        if (u == null) return fail(0, "Account not found");
        if (!s(u, "password").isEmpty() && !s(u, "password").equals(v(f, "password"))) return fail(0, "Wrong password");
        set(u, "firebase", f.get("firebase"));
        return session(u, s(u, "g_id"));
    }

    private JsonObject session(JsonObject u, String gId) {
        return ok("g_id", gId, "tokenakses", s(u, "token"), "token", s(u, "token"), "idgame", gameId(u),
                "email", s(u, "email"), "nama", s(u, "nama"), "kodereferal", s(u, "kodereferal"));
    }

    private JsonObject newUser(Map<String, String> f) {
        JsonObject start = cfg.getAsJsonObject("new_user");
        String nama = v(f, "nama").isEmpty() ? v(f, "email").replaceAll("@.*", "") : v(f, "nama");
        JsonObject u = new JsonObject();
        u.addProperty("g_id", v(f, "g_id"));
        u.addProperty("token", "tok-" + hex(8));
        u.addProperty("phone", "");
        u.addProperty("password", "");
        u.addProperty("email", v(f, "email"));
        u.addProperty("nama", nama);
        u.addProperty("photo", v(f, "photo"));
        for (String k : List.of("poin", "tiket", "keys", "spin")) u.addProperty(k, n(start, k));
        u.addProperty("kodereferal", newCode(nama));
        u.addProperty("referred_by", "");
        u.addProperty("jenis", "");
        u.add("game_ids", new JsonObject());
        u.add("watched", new JsonArray());
        JsonObject referrer = referrer(v(f, "kodereferal"));
        users().add(u);
        if (referrer != null) {
            u.addProperty("referred_by", s(referrer, "kodereferal"));
            JsonObject bonus = cfg.getAsJsonObject("referral");
            credit(referrer, "Referral: " + nama, n(bonus, "coin"), n(bonus, "tiket"), 0);
        }
        return u;
    }

    /** The install referrer may be the bare code or a query string holding it. */
    private JsonObject referrer(String referral) {
        for (String part : referral.split("[&=+ ;,]")) {
            for (JsonObject x : each(users())) {
                if (!part.isEmpty() && part.equalsIgnoreCase(s(x, "kodereferal"))) return x;
            }
        }
        return null;
    }

    private JsonObject updateGame(JsonObject u, Map<String, String> f) {
        if (u == null) return fail(0, "User not found");
        String id = v(f, "game_id").trim(), jenis = v(f, "jenis_id");
        if (id.length() < 2 || find(db.getAsJsonArray("jenisgame"), "id", jenis) == null) return fail(0, "Invalid game id");
        for (JsonObject x : each(users())) {
            if (x != u && s(sub(x, "game_ids"), jenis).equals(id)) return fail(0, "Game ID already registered");
        }
        sub(u, "game_ids").addProperty(jenis, id);
        u.addProperty("jenis", jenis);
        return ok("idgame", id, "pesan", "Game ID saved");
    }

    // ---- home ---------------------------------------------------------------------------------

    private JsonObject home(JsonObject u, Map<String, String> f) {
        if (!session(u, f)) return fail(2, EXPIRED);
        set(u, "firebase", f.get("firebase"));
        set(u, "imei", f.get("imei"));
        if (!v(f, "photo").isEmpty()) u.addProperty("photo", v(f, "photo"));
        JsonObject type = find(db.getAsJsonArray("jenisgame"), "id", s(u, "jenis"));
        JsonArray battles = new JsonArray();
        for (JsonObject b : each(db.getAsJsonArray("battles"))) {
            battles.add(o("id", s(b, "id"), "nama_game", s(b, "nama_game"), "gambar", abs(s(b, "gambar")), "url", abs(s(b, "url"))));
        }
        JsonObject r = ok("poin", n(u, "poin"), "tiket", n(u, "tiket"), "keys", n(u, "keys"),
                "nama", type == null ? s(cfg, "app_name") : s(type, "nama"),
                "ads", pick(u, "ads"), "admob", pick(u, "admob"), "purchase", pick(u, "purchase"), "status", pick(u, "topup"),
                "cekin", today().toString().equals(s(sub(u, "checkin"), "last")) ? "1" : "0",
                "klaim", daily(u).get("claimed").getAsBoolean() ? "1" : "0",
                "riseter", Duration.between(now(), today().plusDays(1).atStartOfDay()).getSeconds(),
                "kodereferal", s(u, "kodereferal"),
                "pesanreferal", s(cfg, "pesanreferal").replace("{code}", s(u, "kodereferal")),
                "peraturan", s(cfg, "peraturan"), "syarat", abs("terms"), "versi", s(cfg, "versi"),
                "email", s(u, "email"), "g_id", s(u, "g_id"), "idgame", gameId(u));
        r.getAsJsonObject("res").add("batle", battles);
        return r;
    }

    private JsonObject games() {
        JsonArray list = new JsonArray();
        for (JsonObject g : each(db.getAsJsonArray("games"))) {
            list.add(o("id", s(g, "id"), "nama_game", s(g, "nama_game"), "gambar", abs(s(g, "gambar")),
                    "url", abs("game/mission?id=")));
        }
        JsonObject r = ok();
        r.getAsJsonObject("res").add("menu_game", list);
        return r;
    }

    private JsonObject level(JsonObject u, Map<String, String> f) {
        JsonObject g = game(f.get("mission_id"));
        if (u == null || g == null) return fail(0, "Mission not found");
        JsonObject p = progress(u, g);
        JsonArray levels = g.getAsJsonArray("levels");
        long level = n(p, "level"), total = 0;
        for (JsonObject l : each(levels)) total += n(l, "tiket");
        boolean done = level > levels.size();
        JsonObject cur = levels.get((int) Math.min(level, levels.size()) - 1).getAsJsonObject();
        return ok("detail_mission_id", s(cur, "id"), "tiket_menang", total, "level", level, "max_misi", levels.size(),
                "scormission", done ? 0 : n(cur, "score"), "tiket_misi", n(cur, "tiket"), "level_tiket", n(p, "earned"),
                "keterangan", done ? "All levels completed, wait for the reset" : s(cur, "keterangan"),
                "chance", n(p, "chance"));
    }

    private JsonObject missionResult(JsonObject u, Map<String, String> f) {
        if (!session(u, f)) return fail(2, EXPIRED);
        for (JsonObject g : each(db.getAsJsonArray("games"))) {
            JsonArray levels = g.getAsJsonArray("levels");
            for (int i = 0; i < levels.size(); i++) {
                JsonObject l = levels.get(i).getAsJsonObject();
                if (!s(l, "id").equals(v(f, "detail_mission_id"))) continue;
                JsonObject p = progress(u, g);
                if (n(p, "level") != i + 1) return fail(0, "This mission level is not open");
                if (!"1".equals(f.get("status"))) {
                    p.addProperty("chance", Math.max(0, n(p, "chance") - 1));
                    return ok("pesan", "Mission failed", "lihat_video", n(p, "chance"), "level", n(p, "level"), "tiket", n(u, "tiket"));
                }
                p.addProperty("level", i + 2);
                p.addProperty("earned", n(p, "earned") + n(l, "tiket"));
                count(u, "mission");
                credit(u, "Mission " + s(g, "nama_game") + " level " + (i + 1), 0, n(l, "tiket"), 0);
                return ok("pesan", "Mission completed: +" + n(l, "tiket") + " tickets", "lihat_video", n(p, "chance"),
                        "level", n(p, "level"), "tiket", n(u, "tiket"));
            }
        }
        return fail(0, "Mission not found");
    }

    /** Mission progress of one game; it starts again at level 1 every day (the "reset level"). */
    private JsonObject progress(JsonObject u, JsonObject g) {
        JsonObject p = sub(sub(u, "missions"), s(g, "id"));
        if (!today().toString().equals(s(p, "date"))) {
            p.addProperty("date", today().toString());
            p.addProperty("level", 1);
            p.addProperty("chance", n(cfg, "mission_chances"));
            p.addProperty("earned", 0);
        }
        return p;
    }

    private JsonObject sliders() {
        JsonArray list = new JsonArray();
        for (JsonObject x : each(db.getAsJsonArray("sliders"))) list.add(o("id", s(x, "id"), "url", abs(s(x, "url"))));
        JsonObject r = ok();
        r.getAsJsonObject("res").add("slider", list);
        return r;
    }

    private JsonObject scratch() {
        JsonArray list = new JsonArray();
        for (JsonObject x : each(db.getAsJsonArray("scratch"))) {
            list.add(o("id", s(x, "id"), "nama", s(x, "nama"), "url", abs(s(x, "url")), "keterangan", s(x, "keterangan")));
        }
        JsonObject r = ok();
        r.getAsJsonObject("res").add("slider", list);
        return r;
    }

    // ---- spin, daily missions, check-in -------------------------------------------------------

    private JsonObject spin(JsonObject u, Map<String, String> f) {
        if (!session(u, f)) return fail(2, EXPIRED);
        long waitUntil = n(u, "spin_wait_until"), nowMs = clock.millis();
        if (n(u, "spin") <= 0 && waitUntil > 0 && nowMs >= waitUntil) {
            u.addProperty("spin", n(cfg, "spin_refill"));
            u.remove("spin_wait_until");
        }
        String prize = v(f, "hd");
        String pesan = "";
        if (!prize.isEmpty()) {
            boolean known = false;
            for (JsonElement e : cfg.getAsJsonArray("spin_sectors")) known |= e.getAsString().equals(prize);
            if (!known) return fail(0, "Unknown prize");
            if (n(u, "spin") <= 0) return fail(0, "No free spins left");
            u.addProperty("spin", n(u, "spin") - 1);
            if (n(u, "spin") == 0) u.addProperty("spin_wait_until", nowMs + n(cfg, "spin_wait_minutes") * 60_000);
            count(u, "spin");
            credit(u, "Spin wheel", 0, Long.parseLong(prize), 0);
            pesan = "You won " + prize + " tickets";
        }
        long wait = Math.max(0, (n(u, "spin_wait_until") - nowMs) / 1000);
        return ok("spin", n(u, "spin"), "tiket", n(u, "tiket"), "posrank", rank(u), "waktunya", wait, "pesan", pesan);
    }

    /** Today's counters of the daily missions; a new day starts from zero. */
    private JsonObject daily(JsonObject u) {
        JsonObject d = sub(u, "daily");
        if (!today().toString().equals(s(d, "date"))) {
            for (String k : new ArrayList<>(d.keySet())) d.remove(k);
            d.addProperty("date", today().toString());
            d.addProperty("claimed", false);
        }
        if (!d.has("claimed")) d.addProperty("claimed", false);
        return d;
    }

    private void count(JsonObject u, String key) {
        JsonObject d = daily(u);
        d.addProperty(key, n(d, key) + 1);
    }

    private JsonElement dailyMissions(JsonObject u) {
        JsonArray list = new JsonArray();
        if (u == null) return list;
        JsonObject d = daily(u);
        for (JsonObject m : each(cfg.getAsJsonArray("daily_missions"))) {
            list.add(o("keterangan", s(m, "keterangan"), "status", n(d, s(m, "key")) >= n(m, "target") ? "1" : "0",
                    "coin", n(m, "coin"), "tiket", n(m, "tiket"), "spin", n(m, "spin")));
        }
        return list;
    }

    private JsonObject claimDaily(JsonObject u) {
        if (u == null) return fail(0, "User not found");
        JsonObject d = daily(u);
        if (d.get("claimed").getAsBoolean()) return fail(0, "You have already claimed today's reward. Come back tomorrow!");
        long coin = 0, tiket = 0, spin = 0;
        for (JsonObject m : each(cfg.getAsJsonArray("daily_missions"))) {
            if (n(d, s(m, "key")) < n(m, "target")) return fail(0, "Finish all daily missions first");
            coin += n(m, "coin");
            tiket += n(m, "tiket");
            spin += n(m, "spin");
        }
        d.addProperty("claimed", true);
        credit(u, "Daily missions reward", coin, tiket, spin);
        return ok("pesan", "Daily reward claimed: +" + coin + " coins, +" + tiket + " tickets, +" + spin + " spins",
                "poin", n(u, "poin"), "tiket", n(u, "tiket"), "spin", n(u, "spin"));
    }

    /** Days checked in so far in the running 7-day cycle (0 when the streak broke). */
    private long streak(JsonObject c) {
        String last = s(c, "last");
        long count = n(c, "count");
        if (last.equals(today().toString())) return count;
        if (last.equals(today().minusDays(1).toString())) return count >= 7 ? 0 : count;
        return 0;
    }

    private JsonElement checkinList(JsonObject u, Map<String, String> f) {
        if (!session(u, f)) return fail(2, EXPIRED);
        JsonObject c = sub(u, "checkin");
        boolean doneToday = today().toString().equals(s(c, "last"));
        long done = streak(c), pos = doneToday ? done : done + 1;
        JsonArray list = new JsonArray();
        JsonArray days = cfg.getAsJsonArray("checkin");
        for (int i = 0; i < days.size(); i++) {
            JsonObject d = days.get(i).getAsJsonObject();
            list.add(o("id", i + 1, "hari", s(d, "hari"), "coins", n(d, "coins"), "tiket", n(d, "tiket"), "spin", n(d, "spin"),
                    "prog", i < done ? 1 : 0, "pos", i + 1 == pos ? 1 : 0));
        }
        JsonObject r = o("status", 1, "bonus", n(cfg, "checkin_extra_bonus"),
                "sudahklaim", today().toString().equals(s(c, "extra")) ? "1" : "0", "cekin", doneToday ? "1" : "0");
        r.add("list", list);
        return r;
    }

    private JsonObject checkin(JsonObject u, Map<String, String> f) {
        if (!session(u, f)) return fail(2, EXPIRED);
        JsonObject c = sub(u, "checkin");
        if (today().toString().equals(s(c, "last"))) return fail(0, "You have already checked in today. Come back tomorrow!");
        JsonArray days = cfg.getAsJsonArray("checkin");
        long day = Math.min(streak(c), days.size() - 1) + 1;
        JsonObject reward = days.get((int) day - 1).getAsJsonObject();
        c.addProperty("last", today().toString());
        c.addProperty("count", day);
        count(u, "checkin");
        credit(u, "Check-in day " + day, n(reward, "coins"), n(reward, "tiket"), n(reward, "spin"));
        return ok("pesan", "Check-in day " + day + " success: " + rewardText(n(reward, "coins"), n(reward, "tiket"), n(reward, "spin")),
                "poin", n(u, "poin"), "tiket", n(u, "tiket"), "spin", n(u, "spin"));
    }

    // ---- videos -------------------------------------------------------------------------------

    private JsonElement videos(JsonObject u) {
        JsonArray list = new JsonArray();
        if (u == null) return list;
        for (JsonObject x : each(db.getAsJsonArray("videos"))) {
            if (s(x, "owner").equals(s(u, "g_id"))) continue;
            boolean seen = contains(arr(u, "watched"), s(x, "id"));
            list.add(o("id", s(x, "id"), "judul", s(x, "judul"), "durasi", seen ? "DONE" : s(x, "durasi"),
                    "tiket", n(x, "tiket"), "coin", n(x, "coin"), "spin", n(x, "spin"), "idvideo", s(x, "idvideo"),
                    "uri", abs(s(x, "uri")), "nama", s(x, "nama"), "tgl", s(x, "tgl"), "pv", seen ? 1 : 0,
                    "chanel", abs(s(x, "chanel"))));
        }
        return list;
    }

    private JsonObject watched(JsonObject u, Map<String, String> f) {
        JsonObject x = find(db.getAsJsonArray("videos"), "id", v(f, "id"));
        if (u == null || x == null) return fail(0, "Video not found");
        if (contains(arr(u, "watched"), s(x, "id"))) return fail(0, "You have already watched this video");
        arr(u, "watched").add(s(x, "id"));
        count(u, "video");
        credit(u, "Watch video: " + s(x, "judul"), n(x, "coin"), n(x, "tiket"), n(x, "spin"));
        return ok("pesan", "Thanks for watching: " + rewardText(n(x, "coin"), n(x, "tiket"), n(x, "spin")),
                "poin", n(u, "poin"), "tiket", n(u, "tiket"), "spin", n(u, "spin"));
    }

    private JsonElement myVideos(JsonObject u) {
        JsonArray list = new JsonArray();
        if (u == null) return list;
        for (JsonObject x : each(db.getAsJsonArray("videos"))) {
            if (!s(x, "owner").equals(s(u, "g_id"))) continue;
            long views = 0;
            for (JsonObject y : each(users())) if (contains(arr(y, "watched"), s(x, "id"))) views++;
            list.add(o("id", s(x, "id"), "dibuat", s(x, "tgl"), "diubah", s(x, "tgl"), "judul", s(x, "judul"),
                    "fotochannel", abs(s(x, "chanel")), "namachannel", s(x, "nama"), "tumnail", abs(s(x, "uri")),
                    "buyview", n(x, "buyview"), "dilihat", views, "status", s(x, "status")));
        }
        return list;
    }

    private JsonObject checkVideoUrl(JsonObject u, Map<String, String> f) {
        if (u == null) return fail(0, "User not found");
        Matcher m = YOUTUBE_ID.matcher(v(f, "url"));
        JsonObject yt = m.find() ? find(db.getAsJsonArray("youtube"), "idvideo", m.group(1)) : null;
        if (yt == null) return fail(0, "URL NOT FOUND");
        long cost = n(cfg, "video_cost"), views = n(cfg, "video_views");
        if (!"1".equals(f.get("status"))) {
            return ok("namachannel", s(yt, "namachannel"), "title", s(yt, "judul"), "fotochannel", abs(s(yt, "fotochannel")),
                    "tumnail", abs("img/thumb-" + s(yt, "idvideo") + ".png"), "coin", cost,
                    "note", "Cost: " + cost + " coins[]Your video is shown to " + views + " viewers[]"
                            + "Viewers must watch " + n(yt, "durasi") + " seconds to earn their reward");
        }
        for (JsonObject x : each(db.getAsJsonArray("videos"))) {
            if (s(x, "owner").equals(s(u, "g_id")) && s(x, "idvideo").equals(s(yt, "idvideo"))) {
                return fail(0, "This video is already in your list");
            }
        }
        if (n(u, "poin") < cost) return fail(0, "Your coins are not enough: " + cost + " coins needed");
        JsonObject reward = cfg.getAsJsonObject("video_reward");
        JsonObject x = o("id", nextId(db.getAsJsonArray("videos")), "idvideo", s(yt, "idvideo"), "judul", s(yt, "judul"),
                "durasi", n(yt, "durasi"), "coin", n(reward, "coin"), "spin", n(reward, "spin"), "tiket", n(reward, "tiket"),
                "nama", s(yt, "namachannel"), "chanel", s(yt, "fotochannel"), "uri", "img/thumb-" + s(yt, "idvideo") + ".png",
                "tgl", stamp(), "owner", s(u, "g_id"), "buyview", views, "status", "Active");
        db.getAsJsonArray("videos").add(x);
        credit(u, "Promote video: " + s(yt, "judul"), -cost, 0, 0);
        return ok("pesan", "Your video has been added and will be shown to " + views + " viewers", "id", s(x, "id"));
    }

    private JsonObject deleteVideo(JsonObject u, Map<String, String> f) {
        JsonArray list = db.getAsJsonArray("videos");
        for (int i = 0; u != null && i < list.size(); i++) {
            JsonObject x = list.get(i).getAsJsonObject();
            if (s(x, "id").equals(v(f, "id")) && s(x, "owner").equals(s(u, "g_id"))) {
                list.remove(i);
                for (JsonObject y : each(users())) arr(y, "watched").remove(new JsonPrimitive(s(x, "id")));
                return ok("pesan", "Video deleted");
            }
        }
        return fail(0, "Video not found");
    }

    // ---- withdraw, history, leaderboard, referral ---------------------------------------------

    private JsonElement withdrawTypes() {
        JsonArray list = new JsonArray();
        for (JsonObject t : each(db.getAsJsonArray("jenisgame"))) {
            list.add(o("id", s(t, "id"), "nama", s(t, "nama"), "gambar", abs(s(t, "gambar")), "angka", s(t, "angka"),
                    "caption", s(t, "caption")));
        }
        return list;
    }

    private JsonElement gifts(JsonObject u, Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonObject x : each(db.getAsJsonArray("gifts"))) {
            if (!s(x, "jenis").equals(v(f, "id"))) continue;
            boolean affordable = u != null && n(u, "poin") >= n(x, "poin") && n(u, "tiket") >= n(x, "tiket");
            list.add(o("id", s(x, "id"), "dm", s(x, "dm"), "initial", s(x, "initial"), "poin", n(x, "poin"),
                    "tiket", n(x, "tiket"), "ss", affordable ? "1" : "0"));
        }
        return list;
    }

    private JsonObject redeem(JsonObject u, Map<String, String> f) {
        if (!session(u, f)) return fail(2, EXPIRED);
        JsonObject gift = find(db.getAsJsonArray("gifts"), "id", v(f, "readem_id"));
        if (gift == null) return fail(0, "Gift not found");
        if (v(f, "player_id").trim().length() < 5) return fail(0, "ID Not Valid!");
        if (n(u, "poin") < n(gift, "poin")) return fail(0, "Your coins are not enough: " + n(gift, "poin") + " coins needed");
        if (n(u, "tiket") < n(gift, "tiket")) return fail(0, "Your tickets are not enough: " + n(gift, "tiket") + " tickets needed");
        String what = s(gift, "dm") + " " + s(gift, "initial") + " " + typeName(gift);
        credit(u, "Redeem " + what, -n(gift, "poin"), -n(gift, "tiket"), 0);
        JsonArray rows = db.getAsJsonArray("withdrawals");
        rows.add(o("id", nextId(rows), "g_id", s(u, "g_id"), "gift", s(gift, "id"), "player_id", v(f, "player_id").trim(),
                "tgl", stamp(), "sisa_poin", n(u, "poin"), "status", "0"));
        return ok("pesan", "Redeem of " + what + " is being processed", "poin", n(u, "poin"), "tiket", n(u, "tiket"));
    }

    private JsonElement history(JsonObject u, Map<String, String> f) {
        JsonArray list = new JsonArray();
        if (u == null) return list;
        if ("1".equals(f.get("jenis"))) {
            for (JsonObject w : reversed(db.getAsJsonArray("withdrawals"))) {
                JsonObject gift = find(db.getAsJsonArray("gifts"), "id", s(w, "gift"));
                if (!s(w, "g_id").equals(s(u, "g_id")) || gift == null) continue;
                list.add(o("jml_dm", s(gift, "dm") + " " + s(gift, "initial") + " " + typeName(gift) + " / ",
                        "jml_poin", grouped(n(gift, "poin")) + " coins", "sisa_poin", s(w, "sisa_poin"),
                        "tgl", s(w, "tgl"), "status", s(w, "status"), "player_id", s(w, "player_id")));
            }
        } else {
            for (JsonObject h : reversed(db.getAsJsonArray("coin_history"))) {
                if (s(h, "g_id").equals(s(u, "g_id"))) {
                    list.add(o("keterangan", s(h, "keterangan"), "dibuat", s(h, "dibuat"), "plusminus", s(h, "plusminus")));
                }
            }
        }
        return list;
    }

    private JsonElement winners() {
        JsonArray list = new JsonArray();
        for (JsonObject w : reversed(db.getAsJsonArray("withdrawals"))) {
            JsonObject gift = find(db.getAsJsonArray("gifts"), "id", s(w, "gift"));
            JsonObject who = user(s(w, "g_id"));
            if (gift == null || who == null) continue;
            list.add(o("nama", typeName(gift), "nama_user", s(who, "nama"), "jml_dm", s(gift, "dm"), "initial", s(gift, "initial")));
        }
        return list;
    }

    private List<JsonObject> ranking() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject x : each(users())) if (n(x, "tiket") > 0) list.add(x);
        list.sort(Comparator.comparingLong((JsonObject x) -> -n(x, "tiket")).thenComparing(x -> s(x, "nama")));
        return list;
    }

    private long rank(JsonObject u) { return ranking().indexOf(u) + 1; }

    private JsonObject leaderboard(JsonObject u) {
        if (u == null) return fail(0, "User not found");
        JsonObject lb = cfg.getAsJsonObject("leaderboard");
        JsonArray prizes = lb.getAsJsonArray("prizes");
        List<JsonObject> ranked = ranking();
        long draw = Duration.between(now(), today().with(TemporalAdjusters.next(DayOfWeek.MONDAY)).atStartOfDay()).getSeconds();
        JsonArray board = new JsonArray();
        for (int i = 0; i < Math.min(ranked.size(), n(lb, "size")); i++) {
            JsonObject x = ranked.get(i);
            JsonObject p = i < prizes.size() ? prizes.get(i).getAsJsonObject() : new JsonObject();
            board.add(o("posisi", i + 1, "nama", s(x, "nama"), "photo", abs(s(x, "photo")), "tiket", n(x, "tiket"),
                    "hadiah", n(p, "hadiah"), "htiket", n(p, "htiket"), "gprise", n(lb, "grand_prize"), "diundi", draw));
        }
        int mine = ranked.indexOf(u);
        JsonObject p = mine >= 0 && mine < prizes.size() ? prizes.get(mine).getAsJsonObject() : new JsonObject();
        JsonObject r = ok("posrank", mine < 0 ? "-" : String.valueOf(mine + 1), "tiket", n(u, "tiket"),
                "hadiah", n(p, "hadiah"), "htiket", n(p, "htiket"), "min", n(lb, "min"), "capai", n(u, "tiket"),
                "note", s(lb, "note"), "tothadiah", n(lb, "grand_prize"), "waktuundian", draw);
        r.getAsJsonObject("res").add("board", board);
        return r;
    }

    private JsonElement referrals(JsonObject u) {
        JsonArray list = new JsonArray();
        if (u == null) return list;
        JsonObject bonus = cfg.getAsJsonObject("referral");
        for (JsonObject x : each(users())) {
            if (!s(u, "kodereferal").isEmpty() && s(x, "referred_by").equalsIgnoreCase(s(u, "kodereferal"))) {
                list.add(o("nama", s(x, "nama"), "photo", abs(s(x, "photo")), "tiket", n(bonus, "tiket"), "hadiah", n(bonus, "coin")));
            }
        }
        return list;
    }

    // ---- events -------------------------------------------------------------------------------

    private boolean live(JsonObject e) { return clock.millis() < n(e, "ends_at"); }

    private JsonObject player(JsonObject e, JsonObject u) {
        JsonObject p = sub(sub(e, "players"), s(u, "g_id"));
        if (!p.has("chance")) p.addProperty("chance", n(e, "chances"));
        return p;
    }

    private long played(JsonObject e) {
        long count = 0;
        for (Map.Entry<String, JsonElement> p : sub(e, "players").entrySet()) {
            if (n(p.getValue().getAsJsonObject(), "score") > 0 || p.getValue().getAsJsonObject().has("played")) count++;
        }
        return count;
    }

    /** Players with a score, best first (g_id, score). */
    private List<Map.Entry<String, JsonElement>> standings(JsonObject e) {
        List<Map.Entry<String, JsonElement>> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> p : sub(e, "players").entrySet()) {
            if (n(p.getValue().getAsJsonObject(), "score") > 0 && user(p.getKey()) != null) list.add(p);
        }
        list.sort(Comparator.comparingLong(p -> -n(p.getValue().getAsJsonObject(), "score")));
        return list;
    }

    private JsonObject prizeFor(JsonObject e, String gId) {
        List<Map.Entry<String, JsonElement>> st = standings(e);
        JsonArray prizes = e.getAsJsonArray("prizes");
        for (int i = 0; i < st.size(); i++) {
            if (st.get(i).getKey().equals(gId)) return i < prizes.size() ? prizes.get(i).getAsJsonObject() : sub(e, "participation");
        }
        return new JsonObject();
    }

    private JsonElement events(JsonObject u, Map<String, String> f) {
        JsonArray list = new JsonArray();
        if (!session(u, f)) return list;
        for (JsonObject e : each(db.getAsJsonArray("events"))) {
            List<Map.Entry<String, JsonElement>> st = standings(e);
            JsonObject champ = st.isEmpty() ? null : user(st.get(0).getKey());
            long pool = 0;
            for (JsonObject p : each(e.getAsJsonArray("prizes"))) pool += n(p, "coin");
            LocalDateTime end = LocalDateTime.ofInstant(Instant.ofEpochMilli(n(e, "ends_at")), clock.getZone());
            list.add(o("id", s(e, "id"), "name", s(e, "name"), "icon", abs(s(e, "icon")), "status", live(e) ? "1" : "2",
                    "berakhir", (live(e) ? "Ends " : "Ended ") + end.format(SHORT), "totalcoin", grouped(pool),
                    "playing", played(e),
                    "namaplayer", champ == null ? "null" : s(champ, "nama"),
                    "hightscore", champ == null ? "0" : String.valueOf(n(st.get(0).getValue().getAsJsonObject(), "score")),
                    "photo", champ == null ? "" : abs(s(champ, "photo"))));
        }
        return list;
    }

    private JsonObject showEvent(JsonObject u, Map<String, String> f) {
        if (!session(u, f)) return fail(2, EXPIRED);
        JsonObject e = event(f.get("event_id"));
        if (e == null) return fail(0, "Event not found");
        JsonObject me = player(e, u);
        JsonObject prize = live(e) ? new JsonObject() : prizeFor(e, s(u, "g_id"));
        List<Map.Entry<String, JsonElement>> st = standings(e);
        JsonArray board = new JsonArray();
        JsonArray prizes = e.getAsJsonArray("prizes");
        for (int i = 0; i < prizes.size(); i++) {
            JsonObject x = i < st.size() ? user(st.get(i).getKey()) : null;
            board.add(o("nomor", i + 1, "coin", n(prizes.get(i).getAsJsonObject(), "coin"),
                    "nama", x == null ? null : s(x, "nama"), "photo", x == null ? null : abs(s(x, "photo")),
                    "score", x == null ? null : String.valueOf(n(st.get(i).getValue().getAsJsonObject(), "score"))));
        }
        JsonObject r = o("status", 1, "id", s(e, "id"), "name", s(e, "name"), "score", n(me, "score"),
                "chance", n(me, "chance"), "penambahan", n(e, "penambahan"), "carakerjanya", s(e, "carakerjanya"),
                "url_game", abs("game/event?id=" + s(e, "id")), "claim", me.has("claimed") && me.get("claimed").getAsBoolean() ? 1 : 0,
                "hadiahcoin", n(prize, "coin"), "hadiahtiket", n(prize, "tiket"),
                "berakhir", Math.max(0, n(e, "ends_at") - clock.millis()));
        r.add("board", board);
        return r;
    }

    private JsonObject play(JsonObject u, Map<String, String> f) {
        if (!session(u, f)) return fail(2, EXPIRED);
        JsonObject e = event(f.get("event_id"));
        if (e == null) return fail(0, "Event not found");
        if (!live(e)) return fail(0, "The event has ended");
        JsonObject me = player(e, u);
        if (n(me, "chance") <= 0) return fail(0, "No chances left");
        me.addProperty("chance", n(me, "chance") - 1);
        me.addProperty("played", true);
        return ok("chance", n(me, "chance"), "pesan", "Good luck!");
    }

    private JsonObject sendScore(JsonObject u, Map<String, String> f) {
        if (!session(u, f)) return fail(2, EXPIRED);
        JsonObject e = event(f.get("event_id"));
        if (e == null) return fail(0, "Event not found");
        if (!live(e)) return fail(0, "The event has ended");
        long score;
        try {
            score = Long.parseLong(v(f, "score").trim());
        } catch (NumberFormatException x) {
            return fail(0, "Invalid score");
        }
        JsonObject me = player(e, u);
        me.addProperty("played", true);
        boolean best = score > n(me, "score");
        if (best) me.addProperty("score", score);
        return ok("score", n(me, "score"), "pesan", best ? "New best score!" : "Score saved, your best is " + n(me, "score"));
    }

    private JsonObject claimEvent(JsonObject u, Map<String, String> f) {
        if (!session(u, f)) return fail(2, EXPIRED);
        JsonObject e = event(f.get("event_id"));
        if (e == null) return fail(0, "Event not found");
        if (live(e)) return fail(0, "The event is still running");
        JsonObject me = player(e, u);
        if (n(me, "score") <= 0) return fail(0, "You did not play this event");
        if (me.has("claimed") && me.get("claimed").getAsBoolean()) return fail(0, "Prize already claimed");
        JsonObject prize = prizeFor(e, s(u, "g_id"));
        me.addProperty("claimed", true);
        credit(u, "Event prize: " + s(e, "name"), n(prize, "coin"), n(prize, "tiket"), 0);
        return ok("pesan", "Prize claimed: " + rewardText(n(prize, "coin"), n(prize, "tiket"), 0),
                "poin", n(u, "poin"), "tiket", n(u, "tiket"));
    }

    // ---- payments, ads ------------------------------------------------------------------------

    private JsonObject deposit(JsonObject u, Map<String, String> f) {
        if (u == null) return fail(0, "User not found");
        long amount;
        try {
            amount = Long.parseLong(v(f, "nominal").replace(".", "").replace(",", "").trim());
        } catch (NumberFormatException x) {
            return fail(0, "Invalid amount");
        }
        if (amount < 1000 || amount > 100000) return fail(0, "Amount must be between 1.000 and 100.000");
        long fee = (amount * 2 + 99) / 100, total = amount + fee;
        JsonArray rows = db.getAsJsonArray("deposits");
        String id = nextId(rows);
        String qr = "QRIS|" + id + "|" + s(u, "g_id") + "|" + amount + "|" + total;
        rows.add(o("id", id, "g_id", s(u, "g_id"), "nominal", amount, "fee", fee, "total", total, "qrCode", qr,
                "status", "0", "dibuat", stamp()));
        JsonObject r = ok("nominal", amount, "fee", fee, "total", total, "qrCode", qr,
                "pesan", "Scan the QR code to pay " + grouped(total));
        r.addProperty("qrCode", qr);
        return r;
    }

    /** Credits a Play purchase only for a purchase token the (seeded) store knows and has not used. */
    private JsonObject purchase(JsonObject u, Map<String, String> f) {
        if (u == null) return fail(0, "User not found");
        JsonObject paid = find(cfg.getAsJsonArray("valid_purchase_tokens"), "token", v(f, "token"));
        if (paid == null || v(f, "token").isEmpty() || !s(paid, "prdcd").equals(v(f, "prdcd"))) {
            return fail(0, "Purchase not verified");
        }
        if (paid.has("used")) return fail(0, "Purchase already processed");
        paid.addProperty("used", v(f, "order_id"));
        long coins = n(cfg.getAsJsonObject("products"), v(f, "prdcd"));
        db.getAsJsonArray("purchases").add(o("g_id", s(u, "g_id"), "order_id", v(f, "order_id"), "prdcd", v(f, "prdcd"),
                "coin", coins, "dibuat", stamp()));
        credit(u, "Purchase " + v(f, "prdcd"), coins, 0, 0);
        return ok("pesan", "Purchase received: +" + coins + " coins", "poin", n(u, "poin"));
    }

    private JsonObject adsClick(JsonObject u, Map<String, String> f) {
        if (!session(u, f)) return fail(2, EXPIRED);
        u.addProperty("ads_clicks", n(u, "ads_clicks") + 1);
        return ok("ads_clicks", n(u, "ads_clicks"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    private JsonArray users() { return db.getAsJsonArray("users"); }

    private JsonObject user(String gId) {
        if (gId == null || gId.isEmpty()) return null;
        for (JsonObject u : each(users())) {
            if (s(u, "g_id").equals(gId) || contains(arr(u, "aliases"), gId)) return u;
        }
        return null;
    }

    private JsonObject byPhone(String phone) {
        String p = phoneKey(phone);
        if (p.length() < 6) return null;
        for (JsonObject u : each(users())) if (p.equals(phoneKey(s(u, "phone")))) return u;
        return null;
    }

    private static String phoneKey(String phone) {
        String d = phone == null ? "" : phone.replaceAll("\\D", "");
        return d.startsWith("62") ? "0" + d.substring(2) : d.startsWith("8") ? "0" + d : d;
    }

    private boolean session(JsonObject u, Map<String, String> f) {
        return u != null && !s(u, "token").isEmpty() && s(u, "token").equals(f.get("akses_token"));
    }

    private String gameId(JsonObject u) { return s(sub(u, "game_ids"), s(u, "jenis")); }

    private String pick(JsonObject u, String key) { return u.has(key) ? s(u, key) : s(cfg, key); }

    private String typeName(JsonObject gift) {
        JsonObject t = find(db.getAsJsonArray("jenisgame"), "id", s(gift, "jenis"));
        return t == null ? "" : s(t, "nama");
    }

    /** Adds (or takes, when negative) coins, tickets and spins and writes the coin history row. */
    private void credit(JsonObject u, String why, long coin, long tiket, long spin) {
        u.addProperty("poin", n(u, "poin") + coin);
        u.addProperty("tiket", n(u, "tiket") + tiket);
        u.addProperty("spin", n(u, "spin") + spin);
        List<String> parts = new ArrayList<>();
        if (coin != 0) parts.add(signed(coin) + " coins");
        if (tiket != 0) parts.add(signed(tiket) + " tickets");
        if (spin != 0) parts.add(signed(spin) + " spins");
        if (parts.isEmpty()) return;
        db.getAsJsonArray("coin_history").add(o("g_id", s(u, "g_id"), "keterangan", why,
                "plusminus", String.join(" / ", parts), "dibuat", stamp()));
    }

    private static String signed(long x) { return (x > 0 ? "+" : "") + x; }

    private static String rewardText(long coin, long tiket, long spin) {
        List<String> parts = new ArrayList<>();
        if (coin > 0) parts.add("+" + coin + " coins");
        if (tiket > 0) parts.add("+" + tiket + " tickets");
        if (spin > 0) parts.add("+" + spin + " spins");
        return parts.isEmpty() ? "no reward" : String.join(", ", parts);
    }

    private String newCode(String nama) {
        String letters = (nama.replaceAll("[^A-Za-z]", "").toUpperCase() + "USER").substring(0, 4);
        String code;
        do {
            code = letters + (1000 + random.nextInt(9000));
        } while (referrer(code) != null);
        return code;
    }

    private String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }

    String abs(String path) {
        if (path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) return path;
        return base.get() + (path.startsWith("/") ? path.substring(1) : path);
    }

    private LocalDate today() { return LocalDate.now(clock); }

    private LocalDateTime now() { return LocalDateTime.now(clock); }

    private String stamp() { return now().format(STAMP); }

    static String grouped(long x) { return String.format(Locale.GERMANY, "%,d", x); }

    /** Turns the seed's relative dates and times into absolute ones. */
    private void resolveSeed(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                if (a.get(i).isJsonPrimitive()) a.set(i, date(a.get(i))); else resolveSeed(a.get(i));
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                JsonElement x = o.get(k);
                if (k.equals("ends_in_hours")) o.addProperty("ends_at", clock.millis() + (long) (x.getAsDouble() * 3_600_000));
                else if (k.equals("spin_wait_minutes") && o.has("g_id")) {
                    o.addProperty("spin_wait_until", clock.millis() + x.getAsLong() * 60_000);
                } else if (x.isJsonPrimitive()) o.add(k, date(x));
                else resolveSeed(x);
            }
        }
    }

    private JsonElement date(JsonElement x) {
        if (x.getAsJsonPrimitive().isString() && x.getAsString().equals("today")) return new JsonPrimitive(today().toString());
        if (x.getAsJsonPrimitive().isString() && x.getAsString().equals("yesterday")) {
            return new JsonPrimitive(today().minusDays(1).toString());
        }
        return x;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long n(JsonObject o, String k) {
        try {
            return Long.parseLong(s(o, k).trim());
        } catch (NumberFormatException x) {
            return 0;
        }
    }

    private static String v(Map<String, String> f, String k) { return f.getOrDefault(k, ""); }

    private static void set(JsonObject o, String k, String value) { if (value != null) o.addProperty(k, value); }

    static JsonObject sub(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    private static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    private static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) if (e.isJsonPrimitive() && e.getAsString().equals(value)) return true;
        return false;
    }

    static List<JsonObject> each(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        if (a != null) for (JsonElement e : a) if (e.isJsonObject()) list.add(e.getAsJsonObject());
        return list;
    }

    private static List<JsonObject> reversed(JsonArray a) {
        List<JsonObject> list = each(a);
        Collections.reverse(list);
        return list;
    }

    static JsonObject find(JsonArray a, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : each(a)) if (s(o, key).equals(value)) return o;
        return null;
    }

    private static String nextId(JsonArray a) {
        long max = 0;
        for (JsonObject o : each(a)) max = Math.max(max, n(o, "id"));
        return String.valueOf(max + 1);
    }

    /** An object from key/value pairs; values become strings, except JSON values and null. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object x = kv[i + 1];
            j.add((String) kv[i], x == null ? JsonNull.INSTANCE : x instanceof JsonElement ? (JsonElement) x : new JsonPrimitive(String.valueOf(x)));
        }
        return j;
    }

    /** {"status": 1, "res": {...}}: the MResponse shape. */
    private static JsonObject ok(Object... res) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 1);
        r.add("res", o(res));
        return r;
    }

    private static JsonObject fail(int status, String pesan) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.add("res", o("pesan", pesan));
        return r;
    }
}
