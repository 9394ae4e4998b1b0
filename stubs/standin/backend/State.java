/**
 * Stand-in for the app backend's data (part of BackendServer): members, legal personnel, follows,
 * sessions, SMS codes, groups, purchases, duty records and OSS objects, in memory, seeded from
 * seed.json; plus the helpers the endpoints share.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Builds its data at construction by reading seed.json from the classpath, giving every member the
 * roleType "Member" and every legal person its attorneyType as roleType, and turning each room's
 * startedMinutesAgo and each duty's subscribeEndInMinutes into absolute epoch milliseconds.
 * Endpoints identify callers through member(), which looks up the text after "Bearer " in
 * sessions, rejects unknown tokens and legal-personnel sessions with code 401, and removes expired
 * sessions. newSession and loginAnswer are what fill the sessions map. Follows are stored as
 * strings such as "M3>L5", so attention() checks the reverse string to tell a one-way follow from
 * a mutual one. Refusals are thrown as Fail with the envelope code, and fail() always uses code 1.
 */
abstract class State {
    static final String TOKEN_HEAD = "Bearer ";
    static final long TOKEN_LIFE_MS = 7L * 24 * 3600 * 1000;
    static final long OSS_CREDENTIAL_LIFE_MS = 3600 * 1000;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The SMS inbox: last code sent per "phone|verificationType". */
    static final Map<String, String> SMS = new ConcurrentHashMap<>();

    final SecureRandom random = new SecureRandom();
    final JsonObject seed;
    final JsonArray interests;
    final List<JsonObject> members = new ArrayList<>();
    final List<JsonObject> attorneys = new ArrayList<>();
    /** "follower>followed", each side a person key as made by key(). */
    final Set<String> follows = new HashSet<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** "phone|verificationType" whose SMS code passed verification/verificationAuthCode. */
    final Set<String> verified = new HashSet<>();
    final Map<String, JsonObject> groups = new HashMap<>();
    final Map<Long, JsonObject> purchases = new HashMap<>();
    final List<JsonObject> dutyRecords = new ArrayList<>();
    final Map<String, OssCredential> ossCredentials = new HashMap<>();
    final Map<String, byte[]> ossObjects = new HashMap<>();

    record Session(JsonObject user, boolean attorney, long expires) {}

    record OssCredential(String accessKeyId, String accessKeySecret, long expires) {}

    /** A refusal: the envelope's code and the message the app shows. */
    static final class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message) {
        return new Fail(1, message);
    }

    State() {
        seed = JsonParser.parseReader(new InputStreamReader(
                State.class.getResourceAsStream("/standin/backend/seed.json"), UTF_8)).getAsJsonObject();
        interests = seed.getAsJsonArray("interests");
        for (JsonElement e : seed.getAsJsonArray("members")) {
            e.getAsJsonObject().addProperty("roleType", "Member");
            members.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("attorneys")) {
            e.getAsJsonObject().addProperty("roleType", str(e.getAsJsonObject(), "attorneyType"));
            attorneys.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("rooms")) {
            JsonObject room = e.getAsJsonObject();
            room.addProperty("start", System.currentTimeMillis() - num(room, "startedMinutesAgo") * 60_000L);
        }
        for (JsonElement e : seed.getAsJsonArray("duties")) {
            JsonObject duty = e.getAsJsonObject();
            duty.addProperty("subscribeEnd", System.currentTimeMillis() + num(duty, "subscribeEndInMinutes") * 60_000L);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            follows.add(e.getAsJsonArray().get(0).getAsString() + ">" + e.getAsJsonArray().get(1).getAsString());
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsInt();
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) o.add(k, from.get(k));
        }
        return o;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String format(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(TIME);
    }

    static String duration(long millis) {
        Duration d = Duration.ofMillis(Math.max(0, millis));
        return String.format("%02d:%02d:%02d", d.toHours(), d.toMinutesPart(), d.toSecondsPart());
    }

    String randomText(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    // ---------------------------------------------------------------- sessions

    /** The member an Authorization header "Bearer token" names. */
    JsonObject member(String authorization) throws Fail {
        String token = authorization != null && authorization.startsWith(TOKEN_HEAD) ? authorization.substring(TOKEN_HEAD.length()) : "";
        Session s = sessions.get(token);
        if (s == null || s.attorney()) throw new Fail(401, "登录已失效，请重新登录");
        if (s.expires() < System.currentTimeMillis()) {
            sessions.remove(token);
            throw new Fail(401, "登录已过期，请重新登录");
        }
        return s.user();
    }

    /** {token, tokenHead, expirationDate} of a new session. */
    JsonObject newSession(JsonObject user, boolean attorney) {
        String token = randomText(24);
        long expires = System.currentTimeMillis() + TOKEN_LIFE_MS;
        sessions.put(token, new Session(user, attorney, expires));
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("tokenHead", TOKEN_HEAD);
        o.addProperty("expirationDate", format(expires));
        return o;
    }

    /** LoginResponse: a new session for the member, and the member. */
    JsonObject loginAnswer(JsonObject m) {
        JsonObject o = newSession(m, false);
        o.add("member", memberBean(m));
        return o;
    }

    static JsonObject memberBean(JsonObject m) {
        return pick(m, "id", "username", "fullName", "nickname", "icon", "city", "interestStatus");
    }

    // ---------------------------------------------------------------- people and follows

    JsonObject newMember(String phone, String nickname, String icon) {
        JsonObject m = new JsonObject();
        m.addProperty("id", members.stream().mapToInt(x -> num(x, "id")).max().orElse(0) + 1);
        m.addProperty("username", phone);
        m.addProperty("fullName", "");
        m.addProperty("nickname", empty(nickname) ? "用户" + phone.substring(phone.length() - 4) : nickname);
        m.addProperty("icon", icon == null ? "" : icon);
        m.addProperty("city", "");
        m.addProperty("interestStatus", true);
        m.addProperty("createTime", now());
        m.addProperty("roleType", "Member");
        members.add(m);
        return m;
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        return list.stream().filter(p -> value != null && value.equals(str(p, key))).findFirst().orElse(null);
    }

    Stream<JsonObject> persons() {
        return Stream.concat(members.stream(), attorneys.stream());
    }

    JsonObject personByPhone(String phone) {
        JsonObject m = find(members, "username", phone);
        return m != null ? m : find(attorneys, "username", phone);
    }

    /** type "Member" names a member; Attorney, Mediator and the other legal roles name legal personnel. */
    JsonObject personById(String type, int id) {
        return find("Member".equals(type) ? members : attorneys, "id", String.valueOf(id));
    }

    static String key(JsonObject p) {
        return ("Member".equals(str(p, "roleType")) ? "M" : "L") + num(p, "id");
    }

    /** How viewer follows p: NoAttention, AttentionPaid or MutualAttention. */
    String attention(JsonObject viewer, JsonObject p) {
        if (viewer == null || !follows.contains(key(viewer) + ">" + key(p))) return "NoAttention";
        return follows.contains(key(p) + ">" + key(viewer)) ? "MutualAttention" : "AttentionPaid";
    }

    void follow(JsonObject from, JsonObject to) throws Fail {
        if (from == null || to == null) throw fail("用户不存在");
        if (from == to) throw fail("不能关注自己");
        follows.add(key(from) + ">" + key(to));
    }

    /** LiveInvitedBean of a person as viewer (may be null) sees them. */
    JsonObject invited(JsonObject p, JsonObject viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", num(p, "id"));
        o.addProperty("icon", str(p, "icon"));
        o.addProperty("nickname", empty(str(p, "nickname")) ? str(p, "fullName") : str(p, "nickname"));
        o.addProperty("phoneNumber", str(p, "username"));
        o.addProperty("roleTypeEnum", str(p, "roleType"));
        o.addProperty("createTime", str(p, "createTime"));
        String status = attention(viewer, p);
        o.addProperty("attentionStatus", status);
        o.addProperty("attentionStatusBoolean", !"NoAttention".equals(status));
        return o;
    }

    static boolean matches(JsonObject p, String keyword) {
        return empty(keyword) || Stream.of("nickname", "fullName", "username").anyMatch(k -> str(p, k) != null && str(p, k).contains(keyword));
    }

    // ---------------------------------------------------------------- rooms, cases, duties

    JsonObject seeded(String list, String key, String value, String missing) throws Fail {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (String.valueOf(value).equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        throw fail(missing);
    }

    JsonObject room(String roomNumber) throws Fail {
        return seeded("rooms", "roomNumber", roomNumber, "直播间不存在");
    }

    JsonObject duty(int id) throws Fail {
        return seeded("duties", "id", String.valueOf(id), "值班室不存在");
    }

    JsonObject dispute(long id) throws Fail {
        return seeded("disputeResolutions", "id", String.valueOf(id), "调解案件不存在");
    }

    /** Phones of a room's guests and of the parties of its mediation case. */
    Set<String> caseParties(JsonObject room) throws Fail {
        Set<String> phones = new HashSet<>();
        room.getAsJsonArray("invitees").forEach(e -> phones.add(str(e.getAsJsonObject(), "phone")));
        dispute(num(room, "mediationId")).getAsJsonArray("parties").forEach(e -> phones.add(str(e.getAsJsonObject(), "phone")));
        return phones;
    }

    // ---------------------------------------------------------------- SMS, one-key login, OSS

    void sendCode(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        SMS.put(phone + "|" + type, code);
        verified.remove(phone + "|" + type);
        System.out.println("[SMS to " + phone + "] " + type + " code " + code);
    }

    /** Reverses AppUtils.encrypt: 3DES, key MD5("hwd" + yyyyMMdd in GMT+8) widened to 24 bytes, Base64. */
    static String decryptPhone(String base64) {
        if (base64 == null) return null;
        for (int day = 0; day >= -1; day--) { // the app's key date may lag the server's around midnight
            try {
                String date = LocalDateTime.now(ZoneOffset.ofHours(8)).plusDays(day).format(DateTimeFormatter.ofPattern("yyyyMMdd"));
                byte[] key = Arrays.copyOf(MessageDigest.getInstance("MD5").digest(("hwd" + date).getBytes(UTF_8)), 24);
                System.arraycopy(key, 0, key, 16, 8);
                Cipher cipher = Cipher.getInstance("DESede");
                cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
                String phone = new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), UTF_8);
                if (phone.matches("1\\d{10}")) return phone;
            } catch (Exception wrongKey) {
                // try the previous day's key
            }
        }
        return null;
    }

    /** The phone the one-key sign-in stand-in issued token for, or null. */
    static String phoneOfOneKeyToken(String token) {
        return token == null ? null : PhoneNumberAuthHelper.phoneOfToken(token);
    }

    /** Temporary STS credentials; only their securityToken may upload until they expire. */
    JsonObject ossCredential() {
        String token = randomText(48);
        long expires = System.currentTimeMillis() + OSS_CREDENTIAL_LIFE_MS;
        JsonObject o = new JsonObject();
        o.addProperty("accessKeyId", "STS." + randomText(12));
        o.addProperty("accessKeySecret", randomText(24));
        o.addProperty("securityToken", token);
        o.addProperty("expiration", DateTimeFormatter.ISO_INSTANT.format(Instant.ofEpochMilli(expires)));
        ossCredentials.put(token, new OssCredential(str(o, "accessKeyId"), str(o, "accessKeySecret"), expires));
        return o;
    }
}
