/**
 * Stand-in for the app's backend (http://api.mediation.example:8085/api/, every method of api/Apis.java)
 * and for the Aliyun OSS bucket the app uploads to: a small HTTP server on 127.0.0.1 with in-memory
 * state (State) seeded from seed.json. Every /api answer is the BaseResponse envelope
 * {code, message, data}; code 0 is success, any other code carries the message the app shows.
 * SMS codes are "sent" by printing them; a test reads one with lastCode(phone, verificationType).
 * The app finds it through the system property mediatiohost.api = url().
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Extends State, so every route reads and changes the inherited in-memory collections directly;
 * api and oss are synchronized on this server, as are interestsOf and setFollow, so each request
 * or test call runs alone against that state and sees every earlier change.
 */
public class BackendServer extends State {
    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Keys are the HTTP method, a space and the path after /api/, e.g. "POST member/login"; a
     * route whose last segment is a parameter is registered with "{}" in its place, and api
     * reaches it by fallback.
     */
    private final Map<String, Route> routes = new HashMap<>();

    private interface Route {
        Object handle(Req r) throws Fail;
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /**
     * All routes go into the table before the server starts, so no request can meet a half-filled
     * table; if two registrations used the same key, the later one would replace the earlier.
     */
    private BackendServer(int port) throws IOException {
        accountRoutes();
        serviceRoutes();
        mediationRoutes();
        dutyRoutes();
        // The socket binds only to the loopback address; port 0 lets the system pick a free port,
        // which url and ossUrl read back from getAddress, and a backlog of 0 asks for the system
        // default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Contexts match by path prefix, so every request under /api/ reaches api and every one
        // under /oss/ reaches oss.
        http.createContext("/api/", this::api);
        http.createContext("/oss/", this::oss);
        http.start();
    }

    /** Base URL of the API, for the system property mediatiohost.api. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    /**
     * Base URL of the app's OSS bucket "mediatiohost", for the system property mediatiohost.oss, in place of
     * http://mediatiohost.<endpoint host>: uploads go to PUT ossUrl()/objectKey. Any bucket is served at /oss/bucket/.
     */
    public String ossUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/oss/mediatiohost";
    }

    /** A test's own call, the way a user reads the SMS: the last code sent to phone for verificationType, or null. */
    public static String lastCode(String phone, String verificationType) {
        // The key is phone, "|" and type, the same key verificationAuthCode, login and
        // resetPassword use.
        return SMS.get(phone + "|" + verificationType);
    }

    /** A test's own read of the server's record: the interest ids the member with phone stored, e.g. "[1,3]", or null before any. */
    public synchronized String interestsOf(String phone) {
        JsonObject m = find(members, "username", phone);
        return m == null || !m.has("interests") ? null : m.get("interests").toString();
    }

    /** A test's own call, playing the person with phone from: they follow the one with phone to, or no longer do. */
    public synchronized void setFollow(String from, String to, boolean on) {
        // A follow is stored as one text edge: the follower's key, ">" and the followed person's
        // key. The set makes a repeated follow a no-op, and
        // loadMediationLiveBroadcastEndInformation counts fans by the part after ">".
        String edge = key(personByPhone(from)) + ">" + key(personByPhone(to));
        if (on) follows.add(edge); else follows.remove(edge);
    }

    public static void main(String[] args) throws IOException {
        // Without an argument the port is 0, so the printed URLs carry whichever free port the
        // system chose.
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in: " + server.url() + "  (OSS bucket " + server.ossUrl() + ")");
    }

    // ---------------------------------------------------------------- HTTP

    /** One request: query parameters, JSON body, the token's member, and the success message. */
    private final class Req {
        final HttpExchange ex;
        final String tail;
        final Map<String, String> query = new HashMap<>();
        final JsonObject body;
        /**
         * Routes overwrite this to change the success message; api reads it only after the route
         * returns normally, so a Fail never shows it.
         */
        String message = "操作成功";

        Req(HttpExchange ex, String tail) throws IOException {
            this.ex = ex;
            this.tail = tail;
            // getRawQuery keeps the percent-encoding, so each pair is split on "&" and "=" first
            // and decoded after. A pair with no "=" or an empty name (eq <= 0) is dropped, and a
            // repeated name keeps its last value: "city=a%20b&x&=1" gives only city → "a b".
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
            // The body is read for every method. A blank body, or JSON that is not an object such
            // as an array, leaves an empty object; malformed JSON throws a RuntimeException, which
            // api turns into code 400 because Req is built inside its try.
            String text = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            JsonElement parsed = text.isBlank() ? null : JsonParser.parseString(text);
            body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }

        String q(String k) {
            return query.get(k);
        }

        String s(String k) {
            return str(body, k);
        }

        int i(String k) {
            return num(body, k);
        }

        /**
         * A missing key, or one holding a non-object, gives a fresh empty object, so obj never
         * returns null to the login branches.
         */
        JsonObject obj(String k) {
            return body.has(k) && body.get(k).isJsonObject() ? body.getAsJsonObject(k) : new JsonObject();
        }

        /**
         * State.member resolves the raw Authorization header and declares Fail; routes that ignore
         * the result call this only to require a signed-in caller.
         */
        JsonObject member() throws Fail {
            return BackendServer.this.member(ex.getRequestHeaders().getFirst("Authorization"));
        }
    }

    private void on(String methodAndPath, Route route) {
        routes.put(methodAndPath, route);
    }

    private synchronized void api(HttpExchange ex) throws IOException {
        // getPath is already decoded; cutting "/api/" leaves the form the keys were registered in.
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        Route route = routes.get(ex.getRequestMethod() + " " + path);
        String tail = null;
        // The last segment is tried as a parameter only when no exact route exists. "POST
        // interest/memberInterestCreateOrUpdate/7" finds no exact key, so tail becomes "7" and
        // ".../memberInterestCreateOrUpdate/{}" is looked up; a path with no inner slash gets no
        // fallback.
        int slash = path.lastIndexOf('/');
        if (route == null && slash > 0) { // a path parameter, registered as ".../{}"
            tail = path.substring(slash + 1);
            route = routes.get(ex.getRequestMethod() + " " + path.substring(0, slash) + "/{}");
        }
        // Unknown endpoints get a plain-text 404 rather than the JSON envelope.
        if (route == null) {
            send(ex, 404, "text/plain", ("No endpoint " + ex.getRequestMethod() + " " + path).getBytes(UTF_8));
            return;
        }
        JsonObject answer = new JsonObject();
        try {
            Req r = new Req(ex, tail);
            // Whatever the route returns, a JsonObject, a List or null, is turned into a tree by
            // Gson and placed under data, beside code 0 and the request's message.
            JsonElement data = gson.toJsonTree(route.handle(r));
            answer.addProperty("code", 0);
            answer.addProperty("message", r.message);
            answer.add("data", data);
        } catch (Fail f) {
            answer.addProperty("code", f.code);
            answer.addProperty("message", f.getMessage());
        } catch (RuntimeException e) {
            answer.addProperty("code", 400);
            answer.addProperty("message", "请求参数有误: " + e.getMessage());
        }
        send(ex, 200, "application/json;charset=UTF-8", gson.toJson(answer).getBytes(UTF_8));
    }

    /**
     * PUT /oss/bucket/objectKey stores an object when its STS token came from aliyun/appOss/doPost, is unexpired
     * and the Authorization header carries that token's OSS signature; GET reads it back.
     */
    private synchronized void oss(HttpExchange ex) throws IOException {
        // key is "bucket/objectKey", e.g. "mediatiohost/avatar/1.jpg", and is also the map key the
        // object is stored and read under.
        String key = ex.getRequestURI().getPath().substring("/oss/".length());
        // The body is read before the method is checked, so a GET with a body is drained too.
        byte[] body = ex.getRequestBody().readAllBytes();
        if ("PUT".equals(ex.getRequestMethod())) {
            // String.valueOf turns a missing x-oss-security-token header into the text "null", so
            // the lookup uses that text rather than null.
            OssCredential c = ossCredentials.get(String.valueOf(ex.getRequestHeaders().getFirst("x-oss-security-token")));
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            // The checks run in a fixed order and a request fails on the first that applies: an
            // unknown token, or a key id in Authorization that is not the token's; then an expired
            // token (expires is compared with currentTimeMillis, so it is in epoch milliseconds);
            // then the signature; only then the object name.
            if (c == null || auth == null || !auth.startsWith("OSS " + c.accessKeyId() + ":")) {
                send(ex, 403, "text/plain", "InvalidAccessKeyId".getBytes(UTF_8));
            } else if (c.expires() < System.currentTimeMillis()) {
                send(ex, 403, "text/plain", "SecurityTokenExpired".getBytes(UTF_8));
            } else if (!auth.equals("OSS " + c.accessKeyId() + ":" + ossSignature(ex, "/" + key, c.accessKeySecret()))) {
                send(ex, 403, "text/plain", "SignatureDoesNotMatch".getBytes(UTF_8));
            } else if (key.indexOf('/') <= 0) {
                send(ex, 400, "text/plain", "InvalidObjectName".getBytes(UTF_8));
            } else {
                // A PUT to an existing key replaces the stored bytes.
                ossObjects.put(key, body);
                send(ex, 200, "text/plain", new byte[0]);
            }
        } else if ("GET".equals(ex.getRequestMethod()) && ossObjects.containsKey(key)) {
            send(ex, 200, "application/octet-stream", ossObjects.get(key));
        } else {
            send(ex, 404, "text/plain", "NoSuchKey".getBytes(UTF_8));
        }
    }

    /**
     * OSS's header signature: Base64 HMAC-SHA1(secret) over VERB, Content-MD5, Content-Type and Date lines,
     * the x-oss-* headers as lower-case "name:value" lines sorted by name, then the resource /bucket/objectKey.
     */
    private static String ossSignature(HttpExchange ex, String resource, String secret) {
        Headers h = ex.getRequestHeaders();
        StringBuilder content = new StringBuilder(ex.getRequestMethod()).append('\n');
        // A missing header still adds an empty line, so the verb is always followed by exactly
        // three lines before the x-oss-* part; a PUT carrying only Content-Type image/jpeg starts
        // "PUT\n\nimage/jpeg\n\n".
        for (String name : new String[] {"Content-MD5", "Content-Type", "Date"}) {
            content.append(h.containsKey(name) ? h.getFirst(name) : "").append('\n');
        }
        // Headers keeps names with the first letter upper-case and the rest lower-case, so names
        // are lower-cased here before the "x-oss-" test and the sort, and h.get still finds them
        // because Headers normalizes the name it is asked for; a header sent more than once has
        // its values joined with commas.
        h.keySet().stream().map(name -> name.toLowerCase(Locale.ROOT)).filter(name -> name.startsWith("x-oss-")).sorted()
                .forEach(name -> content.append(name).append(':').append(String.join(",", h.get(name))).append('\n'));
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(UTF_8), "HmacSHA1"));
            // The resource goes last, after the x-oss-* lines, with no newline of its own; the
            // HMAC key is the credential's secret as UTF-8 bytes.
            return Base64.getEncoder().encodeToString(mac.doFinal(content.append(resource).toString().getBytes(UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpExchange there is no body, whereas 0 would announce a chunked
        // one; writing the empty array afterwards writes nothing.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        // Closing the response stream completes the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- verification, login, member

    private void accountRoutes() {
        // The phone arrives encrypted and is decrypted first; a null result is reported as a bad
        // format. Register does not check here whether the phone is already a member; member/login
        // type "1" does.
        on("POST verification/initiateVerification", r -> {
            String phone = decryptPhone(r.s("phoneNumber")), type = r.s("verificationType");
            if (phone == null) throw fail("手机号格式不正确");
            if (!"Register".equals(type) && !"ResetPassword".equals(type)) throw fail("验证类型不正确");
            if ("ResetPassword".equals(type) && find(members, "username", phone) == null) throw fail("该手机号未注册");
            sendCode(phone, type);
            r.message = "验证码已发送";
            return null;
        });
        on("POST verification/verificationAuthCode", r -> {
            // The key joins phoneNumber as sent with the type. A right code only marks the key
            // verified and leaves it in SMS, so the same code stays checkable until a registration
            // or reset removes both.
            String k = r.s("phoneNumber") + "|" + r.s("verificationType");
            if (SMS.get(k) == null) throw fail("请先获取验证码");
            if (!SMS.get(k).equals(r.s("code"))) throw fail("验证码错误");
            verified.add(k);
            r.message = "验证成功";
            return null;
        });
        // Both checks take the plain phone and answer only {existence: true or false}.
        on("POST member/verificationUserName", r -> existence(find(members, "username", r.s("phoneNumber"))));
        on("POST legalPersonnel/verificationUserName", r -> existence(find(attorneys, "username", r.s("phoneNumber"))));
        on("POST member/login", r -> {
            // String.valueOf turns a missing loginType into "null", which falls to the default
            // branch and is refused as unsupported.
            String type = String.valueOf(r.s("loginType"));
            switch (type) {
                // Registration needs a verified Register code for this phone. After success both
                // the verified mark and the code are removed, so one code registers one account
                // and a second attempt fails at the first check.
                case "1": { // register after a verified Register code
                    String phone = str(r.obj("otherPhoneNumber"), "username"), password = str(r.obj("otherPhoneNumber"), "password");
                    if (!verified.contains(phone + "|Register")) throw fail("请先验证手机号");
                    if (find(members, "username", phone) != null) throw fail("该手机号已注册，请直接登录");
                    if (empty(password)) throw fail("请输入密码");
                    verified.remove(phone + "|Register");
                    SMS.remove(phone + "|Register");
                    JsonObject m = newMember(phone, null, null);
                    m.addProperty("password", password);
                    r.message = "注册成功";
                    return loginAnswer(m);
                }
                // A request without a password never matches, since null is tested before equals;
                // a stored password that is missing makes equals return false.
                case "OtherPhoneNumber": { // password
                    JsonObject m = find(members, "username", str(r.obj("otherPhoneNumber"), "username"));
                    if (m == null) throw fail("该账号未注册");
                    String password = str(r.obj("otherPhoneNumber"), "password");
                    if (password == null || !password.equals(str(m, "password"))) throw fail("密码错误");
                    return loginAnswer(m);
                }
                // An unknown phone from a valid one-key token is signed up on the spot with
                // newMember, so this branch needs no SMS code.
                case "0": { // one-key: the sign-in service's token names the phone
                    String phone = phoneOfOneKeyToken(str(r.obj("localPhoneNumber"), "token"));
                    if (phone == null) throw fail("本机号码认证失败，请使用其他方式登录");
                    JsonObject m = find(members, "username", phone);
                    return loginAnswer(m != null ? m : newMember(phone, null, null));
                }
                // The Register code is compared straight from SMS, with no verificationAuthCode
                // step. The code is consumed before a member is made from the third party's name
                // and icon, and uid and thirdPartyType are then written onto the member.
                case "2": { // bind a third-party account to a phone proven by an SMS code
                    JsonObject t = r.obj("memberThirdPartyLogin");
                    String phone = str(t, "phoneNumber"), uid = str(t, "uid"), code = SMS.get(phone + "|Register");
                    if (empty(uid)) throw fail("第三方账号信息缺失");
                    if (code == null || !code.equals(str(t, "code"))) throw fail("验证码错误");
                    JsonObject m = find(members, "username", phone), bound = find(members, "uid", uid);
                    // bound and m are compared by reference: the same member may bind again, while
                    // a uid held by any member is refused when the phone has none (m is null).
                    if (bound != null && bound != m) throw fail("该第三方账号已绑定其他手机号");
                    SMS.remove(phone + "|Register");
                    if (m == null) m = newMember(phone, str(t, "name"), str(t, "iconurl"));
                    m.addProperty("uid", uid);
                    m.addProperty("thirdPartyType", str(t, "thirdPartyType"));
                    return loginAnswer(m);
                }
                default:
                    throw fail("不支持的登录方式: " + type);
            }
        });
        // Attorneys sign in with username and password directly; the session comes from
        // newSession(a, true), and legalPersonnel carries only the picked fields, never the
        // password.
        on("POST legalPersonnel/login", r -> {
            JsonObject a = find(attorneys, "username", r.s("username"));
            if (a == null) throw fail("该账号未注册");
            if (r.s("password") == null || !r.s("password").equals(str(a, "password"))) throw fail("密码错误");
            JsonObject o = newSession(a, true);
            o.add("legalPersonnel", pick(a, "id", "username", "fullName", "attorneyType"));
            return o;
        });
        on("GET member/info", r -> memberBean(r.member()));
        // r.member() runs first, so a missing or unknown header fails there before the substring;
        // the old token is then removed from sessions and a new session is made for the same
        // member.
        on("GET member/refreshToken", r -> {
            JsonObject m = r.member();
            sessions.remove(r.ex.getRequestHeaders().getFirst("Authorization").substring(TOKEN_HEAD.length()));
            return newSession(m, false);
        });
        // verified is checked before SMS.get, so the code comparison is reached only for a key
        // that passed verificationAuthCode; the code must be sent again as authCode. Success
        // removes both marks, so the next reset needs a fresh code.
        on("POST member/resetPassword", r -> {
            String phone = r.s("telephone"), k = phone + "|ResetPassword";
            if (!verified.contains(k) || !SMS.get(k).equals(r.s("authCode"))) throw fail("验证码错误或未验证");
            JsonObject m = find(members, "username", phone);
            if (m == null) throw fail("该手机号未注册");
            if (empty(r.s("password"))) throw fail("请输入新密码");
            m.addProperty("password", r.s("password"));
            verified.remove(k);
            SMS.remove(k);
            r.message = "密码重置成功";
            return null;
        });
        // bind false leaves the app to continue with login type "2"; bind true already carries a
        // full login answer.
        on("POST member/verificationThirdParty", r -> {
            if (empty(r.s("uid"))) throw fail("第三方账号信息缺失");
            JsonObject m = find(members, "uid", r.s("uid")), o = new JsonObject();
            o.addProperty("bind", m != null);
            if (m != null) o.add("memberLoginResponseDto", loginAnswer(m));
            return o;
        });
        on("GET interest/loadAllInterests", r -> {
            r.member();
            return interests;
        });
        // The tail must be the caller's own id as text: member 5 may post to .../5 but not .../6.
        // Every interestId is checked before the member changes, so one unknown id keeps the old
        // list; the new list replaces the old one whole, a body without data stores an empty list,
        // and interestStatus becomes false after any save.
        on("POST interest/memberInterestCreateOrUpdate/{}", r -> {
            JsonObject m = r.member();
            if (!String.valueOf(num(m, "id")).equals(r.tail)) throw fail("无权修改其他用户的兴趣");
            JsonArray ids = new JsonArray();
            for (JsonElement e : r.body.has("data") ? r.body.getAsJsonArray("data") : new JsonArray()) {
                int id = num(e.getAsJsonObject(), "interestId");
                if (!hasInterest(id)) throw fail("兴趣不存在: " + id);
                ids.add(id);
            }
            m.add("interests", ids);
            m.addProperty("interestStatus", false);
            return null;
        });
        on("GET aliyun/appOss/doPost", r -> {
            r.member();
            return ossCredential();
        });
    }

    private static JsonObject existence(JsonObject person) {
        JsonObject o = new JsonObject();
        o.addProperty("existence", person != null);
        return o;
    }

    /**
     * A linear scan of the seeded interests by id, used to refuse unknown ids before anything is
     * stored.
     */
    private boolean hasInterest(int id) {
        for (JsonElement e : interests) {
            if (num(e.getAsJsonObject(), "id") == id) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- attorneys and services

    private void serviceRoutes() {
        // Only attorneys with recommendStatus true are listed, and city filters only when the
        // query has a non-empty one; each entry carries four picked fields plus dispute names.
        // Every attorney record must hold recommendStatus and disputes, or the stream throws and
        // api answers code 400.
        on("GET attorney/loadRecommendationAttorney", r -> {
            r.member();
            String city = r.q("city");
            return attorneys.stream()
                    .filter(a -> a.get("recommendStatus").getAsBoolean() && (empty(city) || city.equals(str(a, "city"))))
                    .map(a -> {
                        JsonObject o = pick(a, "icon", "fullName", "attorneyType", "practiceYears");
                        JsonArray disputes = new JsonArray();
                        a.getAsJsonArray("disputes").forEach(d -> disputes.add(pick(d.getAsJsonObject(), "name")));
                        o.add("disputeResponseDtos", disputes);
                        return o;
                    }).collect(Collectors.toList());
        });
        on("GET attorney/loadAttorneyByUserName", r -> {
            r.member();
            JsonObject a = find(attorneys, "username", r.q("userName"));
            if (a == null) a = find(attorneys, "fullName", r.q("userName")); // the app passes the chat's name
            if (a == null) throw fail("律师不存在");
            // The copy keeps the stored attorney intact while password, services, disputes,
            // username and roleType are removed from the answer.
            JsonObject o = a.deepCopy();
            for (String k : new String[]{"password", "services", "disputes", "username", "roleType"}) o.remove(k);
            return o;
        });
        on("GET service/loadServiceProjects", r -> {
            r.member();
            JsonObject a = find(attorneys, "username", r.q("attorneyUserName"));
            if (a == null) throw fail("该用户没有服务项目");
            JsonObject o = new JsonObject();
            // The stored services array is returned as is, each service with its types and their
            // durations nested inside, the same structure purchaseOf walks.
            o.add("serviceResponseDtos", a.getAsJsonArray("services"));
            return o;
        });
        on("POST service/memberPurchaseAttorneyService", r -> {
            // durationId alone fixes the attorney, service, type and price, so no price sent by
            // the client is used.
            JsonObject m = r.member(), purchase = purchaseOf(r.i("durationId"));
            if (purchase == null) throw fail("请选择服务时长");
            // Ids start at 1001 and rise by one per purchase (the second is 1002), each being 1000
            // plus the count of stored purchases plus one.
            long id = 1000 + purchases.size() + 1;
            purchase.addProperty("memberId", num(m, "id"));
            purchase.addProperty("doorServiceType", r.s("doorServiceType"));
            // -1 is the starting memberRequestStatus of a new purchase, which
            // loadMemberServiceDetailsById reads back.
            purchase.addProperty("memberRequestStatus", -1);
            purchases.put(id, purchase);
            JsonObject o = new JsonObject(), wx = new JsonObject();
            o.addProperty("communicationServiceId", String.valueOf(id));
            // body is an order string built from the id, price and service name. wxBody has fixed
            // appid, partnerid and package, prepayid "wx" plus the id (e.g. "wx1001"), a timestamp
            // in seconds, and random noncestr and sign.
            o.addProperty("body", "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + id
                    + "&total_amount=" + purchase.get("price").getAsString() + "&subject=" + str(purchase, "serviceName"));
            wx.addProperty("appid", "WECHAT_APP_ID");
            wx.addProperty("partnerid", "standin");
            wx.addProperty("prepayid", "wx" + id);
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("noncestr", randomText(12));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", randomText(24));
            o.add("wxBody", wx);
            return o;
        });
        on("GET service/loadMemberServiceDetailsById", r -> {
            // Long.parseLong makes a missing or non-numeric id fail with code 400; another
            // member's purchase gets the same not-found answer as a missing one.
            JsonObject m = r.member(), p = purchases.get(Long.parseLong(r.q("communicationServiceId")));
            if (p == null || num(p, "memberId") != num(m, "id")) throw fail("服务不存在");
            return pick(p, "memberRequestStatus", "serviceName", "serviceTypeName", "attorneyPhoneNumber");
        });
    }

    /** The attorney, service, type and price a duration id belongs to, or null. */
    private JsonObject purchaseOf(int durationId) {
        // Walks attorney, service, service type and duration, returning on the first duration with
        // that id, so if two durations shared an id the first found would win. Each call builds a
        // new object, so fields added to a purchase later never reach the seeded attorney, and
        // price keeps the seeded element, number or string.
        for (JsonObject a : attorneys) {
            for (JsonElement s : a.getAsJsonArray("services")) {
                for (JsonElement t : s.getAsJsonObject().getAsJsonArray("attorneyServiceTypeResponseDtos")) {
                    for (JsonElement d : t.getAsJsonObject().getAsJsonArray("attorneyDurationResponseDtos")) {
                        if (num(d.getAsJsonObject(), "id") != durationId) continue;
                        JsonObject p = new JsonObject();
                        p.addProperty("attorneyPhoneNumber", str(a, "username"));
                        p.addProperty("serviceName", str(s.getAsJsonObject(), "name"));
                        p.addProperty("serviceTypeName", str(t.getAsJsonObject(), "serviceTypeName"));
                        p.addProperty("durationName", str(d.getAsJsonObject(), "name"));
                        p.add("price", d.getAsJsonObject().get("price"));
                        return p;
                    }
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- mediation: groups, follows, live rooms

    private void mediationRoutes() {
        // disputeResolutionId is optional and 0 means none; a non-zero id goes through dispute,
        // whose result is discarded, so only a failure there matters. Posting an existing groupId
        // again replaces its record with the new owner and dispute.
        on("POST mediation/addDisputeResolutionGroupId", r -> {
            JsonObject m = r.member();
            if (empty(r.s("groupId"))) throw fail("群组id不能为空");
            long disputeId = r.body.has("disputeResolutionId") ? r.body.get("disputeResolutionId").getAsLong() : 0;
            if (disputeId != 0) dispute(disputeId);
            JsonObject g = new JsonObject();
            g.addProperty("disputeResolutionId", disputeId);
            g.addProperty("owner", str(m, "username"));
            groups.put(r.s("groupId"), g);
            return null;
        });
        // The owner comes first with role Member and ownerStatus true, then each party of the
        // group's dispute whose phone belongs to a known person, skipping the owner so nobody is
        // listed twice.
        on("GET mediation/loadDisputeResolutionGroupInfo", r -> {
            r.member();
            JsonObject g = groups.get(r.q("groupId"));
            if (g == null) throw fail("群组不存在");
            JsonArray list = new JsonArray();
            list.add(groupMember(personByPhone(str(g, "owner")), "Member", true));
            if (num(g, "disputeResolutionId") != 0) {
                for (JsonElement e : dispute(num(g, "disputeResolutionId")).getAsJsonArray("parties")) {
                    JsonObject p = personByPhone(str(e.getAsJsonObject(), "phone"));
                    if (p != null && !str(p, "username").equals(str(g, "owner"))) list.add(groupMember(p, str(e.getAsJsonObject(), "role"), false));
                }
            }
            return list;
        });
        // String.valueOf makes a missing groupId the text "null", which removes nothing unless a
        // group has that id, so the request fails as not found.
        on("POST mediation/disputeResolutionDissolutionGroup", r -> {
            if (groups.remove(String.valueOf(r.s("groupId"))) == null) throw fail("群组不存在");
            r.message = "解散成功";
            return null;
        });
        on("GET mediation/loadGroupInfo", r -> {
            // Lists who could still join: everyone but the viewer (compared by reference) and
            // those already in the group, meaning the owner and the dispute's parties by phone,
            // filtered by keyword. For an unknown groupId only the viewer is left out.
            JsonObject viewer = viewerByPhone(r.q("phoneNumber"), r.q("userType"));
            JsonObject g = groups.get(String.valueOf(r.q("groupId")));
            Set<String> inGroup = new HashSet<>();
            if (g != null) {
                inGroup.add(str(g, "owner"));
                if (num(g, "disputeResolutionId") != 0)
                    dispute(num(g, "disputeResolutionId")).getAsJsonArray("parties").forEach(e -> inGroup.add(str(e.getAsJsonObject(), "phone")));
            }
            return persons().filter(p -> p != viewer && !inGroup.contains(str(p, "username")) && matches(p, r.q("keyword")))
                    .map(p -> invited(p, viewer)).collect(Collectors.toList());
        });
        // Both follow routes name the follower by type and id; this one names the followed person
        // the same way, the next by phone.
        on("POST mediation/attentionUser", r -> {
            follow(personById(r.s("attentionUserType"), r.i("attentionUserId")), personById(r.s("followedUserType"), r.i("followedUserId")));
            r.message = "关注成功";
            return null;
        });
        on("POST mediation/attentionUserTwo", r -> {
            follow(personById(r.s("attentionUserType"), r.i("attentionUserId")), personByPhone(r.s("phoneNumber")));
            r.message = "关注成功";
            return null;
        });
        // Two endpoints give the same answer: how the person with phoneNumber looks to the
        // follower given by attentionUserType and attentionUserId.
        on("GET mediation/loadUserAttentionStatus", r -> seenBy(r.q("phoneNumber"), r.q("attentionUserType"), r.q("attentionUserId")));
        on("GET mediation/loadMemberInformationInTheLiveRoom", r -> seenBy(r.q("phoneNumber"), r.q("attentionUserType"), r.q("attentionUserId")));
        // Checks run in order: room, known person, non-empty role. Re-inviting a phone first
        // removes its old entry, so each phone appears once with its latest role; removing null
        // when there was no entry changes nothing.
        on("POST mediation/liveInvitation", r -> {
            r.member();
            JsonObject room = room(r.s("roomNumber"));
            if (personByPhone(r.s("phoneNumber")) == null) throw fail("用户不存在");
            if (empty(r.s("type"))) throw fail("请选择身份");
            JsonArray invitees = room.getAsJsonArray("invitees");
            invitees.remove(inviteeOf(invitees, r.s("phoneNumber")));
            JsonObject guest = new JsonObject();
            guest.addProperty("phone", r.s("phoneNumber"));
            guest.addProperty("role", r.s("type"));
            invitees.add(guest);
            return null;
        });
        on("POST mediation/delLiveInvitation", r -> {
            JsonArray invitees = room(r.s("roomNumber")).getAsJsonArray("invitees");
            // remove returns false when inviteeOf found no entry, which is reported as not in the
            // list.
            if (!invitees.remove(inviteeOf(invitees, r.s("phoneNumber")))) throw fail("该用户不在连麦列表中");
            return null;
        });
        // Entries whose phone matches no person are skipped; each listed person gets the role they
        // were invited with, and isBanned is always false.
        on("GET mediation/loadMediationLiveInvitees", r -> {
            JsonObject viewer = r.member(), room = room(r.q("roomNumber"));
            JsonArray list = new JsonArray();
            for (JsonElement e : room.getAsJsonArray("invitees")) {
                JsonObject p = personByPhone(str(e.getAsJsonObject(), "phone"));
                if (p == null) continue;
                JsonObject o = invited(p, viewer);
                o.addProperty("roleTypeEnum", str(e.getAsJsonObject(), "role"));
                o.addProperty("isBanned", false);
                list.add(o);
            }
            return list;
        });
        // Everyone but the viewer who matches the keyword is listed, with caseStatus true when
        // their username is among the room's case parties; sorting on !caseStatus puts parties
        // first, and the stable sort keeps the order of persons within each part.
        on("GET mediation/loadMediationSureLiveInvitees", r -> {
            JsonObject viewer = viewerByPhone(r.q("phoneNumber"), r.q("userType"));
            Set<String> parties = caseParties(room(r.q("roomNumber")));
            return persons().filter(p -> p != viewer && matches(p, r.q("keyword"))).map(p -> {
                JsonObject o = invited(p, viewer);
                o.addProperty("caseStatus", parties.contains(str(p, "username")));
                return o;
            }).sorted(Comparator.comparing(o -> !o.get("caseStatus").getAsBoolean())).collect(Collectors.toList());
        });
        on("GET mediation/loadMediationDetailsByRoomNumber", r -> pick(room(r.q("roomNumber")), "mediationId", "title", "factsReasons", "publicStatus", "roomKey"));
        // Each call adds one like, with no limit per user; the count comes back as likeNumber when
        // the broadcast ends.
        on("POST mediation/userLikeTheLiveRoom", r -> {
            JsonObject room = room(r.s("roomNumber"));
            room.addProperty("likes", num(room, "likes") + 1);
            r.message = "点赞成功";
            return null;
        });
        on("GET mediation/loadMediationLiveBroadcastEndInformation", r -> {
            // fansNumber counts follow edges whose followed part is the anchor's key, and
            // liveDuration passes now minus the room's start, in milliseconds, to duration; both
            // are computed per request, so a later call reports a longer duration.
            JsonObject room = room(r.q("roomNumber")), anchor = personByPhone(r.q("phoneNumber"));
            if (anchor == null) throw fail("用户不存在");
            JsonObject o = pick(anchor, "icon", "nickname");
            o.addProperty("fansNumber", follows.stream().filter(f -> f.endsWith(">" + key(anchor))).count());
            o.addProperty("likeNumber", num(room, "likes"));
            o.addProperty("liveDuration", duration(System.currentTimeMillis() - room.get("start").getAsLong()));
            return o;
        });
    }

    private JsonObject viewerByPhone(String phone, String type) throws Fail {
        // "Member" selects members; any other type, a missing one included, selects attorneys.
        JsonObject viewer = "Member".equals(type) ? find(members, "username", phone) : find(attorneys, "username", phone);
        if (viewer == null) throw fail("用户不存在");
        return viewer;
    }

    /** LiveInvitedBean of the person with phone, as the follower (type, id) sees them. */
    private JsonObject seenBy(String phone, String viewerType, String viewerId) throws Fail {
        // A missing viewer id becomes 0 and is passed to personById as is; a non-numeric one
        // throws NumberFormatException, reported as code 400.
        JsonObject p = personByPhone(phone);
        if (p == null) throw fail("用户不存在");
        return invited(p, personById(viewerType, viewerId == null ? 0 : Integer.parseInt(viewerId)));
    }

    private JsonObject groupMember(JsonObject p, String role, boolean owner) {
        // phoneNumber is filled from username, since usernames hold phone numbers here, as every
        // lookup by phone shows.
        JsonObject o = pick(p, "icon", "nickname");
        o.addProperty("phoneNumber", str(p, "username"));
        o.addProperty("roleTypeEnum", role);
        o.addProperty("ownerStatus", owner);
        return o;
    }

    private static JsonElement inviteeOf(JsonArray invitees, String phone) {
        // Gives the first entry with that phone, or null when none, which JsonArray.remove then
        // ignores.
        for (JsonElement e : invitees) {
            if (str(e.getAsJsonObject(), "phone").equals(phone)) return e;
        }
        return null;
    }

    // ---------------------------------------------------------------- duty rooms

    private void dutyRoutes() {
        // duty's result is discarded, so only its failure matters; memberType defaults to Member.
        // The record copies the whole body plus intoTime, so its dutyId and memberId are what
        // leaveDutyRecord matches later, and each sign-in adds a new record even for someone
        // already inside.
        on("POST duty/getIntoDutyRecord", r -> {
            duty(r.i("dutyId"));
            if (personById(r.s("memberType") == null ? "Member" : r.s("memberType"), r.i("memberId")) == null) throw fail("请先登录");
            JsonObject record = r.body.deepCopy();
            record.addProperty("intoTime", now());
            dutyRecords.add(record);
            r.message = "签到成功";
            return null;
        });
        on("POST duty/leaveDutyRecord", r -> {
            duty(r.i("dutyId"));
            // Every still-open record of this member in this duty gets the same leaveTime; the
            // member is not looked up, and a leave with no open record still answers success.
            for (JsonObject record : dutyRecords) {
                if (num(record, "dutyId") == r.i("dutyId") && num(record, "memberId") == r.i("memberId") && !record.has("leaveTime")) {
                    record.addProperty("leaveTime", now());
                }
            }
            r.message = "签退成功";
            return null;
        });
        on("GET duty/loadDutyDetailsById", r -> {
            // The id comes from Integer.parseInt on the query, and the attorney is found through
            // the phone stored in the duty's attorney field; only nickname, phone and end time are
            // returned.
            JsonObject duty = duty(Integer.parseInt(r.q("id"))), a = personByPhone(str(duty, "attorney"));
            JsonObject o = pick(a, "nickname");
            o.addProperty("phoneNumber", str(a, "username"));
            // formatted when asked, in the zone the app then reads it in (the app changes the process zone)
            o.addProperty("subscribeEndTime", format(duty.get("subscribeEnd").getAsLong()));
            return o;
        });
    }
}
