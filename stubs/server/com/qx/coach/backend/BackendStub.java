package com.qx.coach.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the servers the app cannot reach here: the coach platform (the *.do calls on
 * WELLCOM_DEV; api/, openapi/ and uni/oauth/token on WELLDRIVE), the bill (CRM) services and
 * uploaded photos on BILL_HOST, the bill SSO (BILL_SSO) and the list host (POST_HOST). The
 * manifest points all of them at one port on 127.0.0.1, so one server tells them apart by path;
 * it also serves the seeded H5 pages ("pages", such as the splash ad's landing page) and the files the seed names.
 * State lives in memory, seeded from seed.json beside this class; the *.do endpoints are in
 * CoachPlatform. Start with {@link #start(int)}, or run main (port argument, default 18765).
 */
public class BackendStub {
    /** ApiConfig.AppKeys.secretKey and AesUtil's IV: the app AES-encrypts *.do bodies with them. */
    static final String AES_KEY = "REPLACE_WITH_KEY";
    static final String AES_IV = "1234567ab2345678";
    /** DesUtil.key and IV: the first part of a *.do "sign" header is the coach id DES-encrypted with it. */
    static final String DES_KEY = "CHANGEME";
    static final Gson GSON = new Gson();
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final SecureRandom RANDOM = new SecureRandom();

    /** An answer other than success: the code the caller handles, its message and the HTTP status. */
    static class Fail extends RuntimeException {
        final int code;
        final int status;

        Fail(int code, String message) {
            this(code, message, 200);
        }

        Fail(int code, String message, int status) {
            super(message);
            this.code = code;
            this.status = status;
        }
    }

    final JsonObject db;
    final String self;
    final LocalDate today = LocalDate.now();
    /** The start hour, kept within 2..20 so that the seeded lessons around it ("@h-2" to "@h+3") fall on the same day. */
    final int hour = Math.min(20, Math.max(2, LocalDateTime.now().getHour()));
    /** SMS codes issued, by purpose and phone ("1/phone", "3/phone", "oauth/phone", ...). */
    final Map<String, String> codes = new HashMap<>();
    /** OAuth access and refresh tokens issued, each to an account (client tokens to an empty object). */
    final Map<String, JsonObject> accessTokens = new HashMap<>();
    final Map<String, JsonObject> refreshTokens = new HashMap<>();
    /** Files served by their path: uploaded images (head images, signatures, bill photos) under uploadPicFile/, and the files the seed names (seedFiles). */
    final Map<String, byte[]> files = new HashMap<>();
    final CoachPlatform platform;
    private HttpServer server;
    private int nextId = 10000;

    BackendStub(int port) throws IOException {
        self = "http://127.0.0.1:" + port + "/";
        try (InputStream in = BackendStub.class.getResourceAsStream("seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        resolve(db);
        seedFiles();
        platform = new CoachPlatform(this);
    }

    /** Starts the stand-in on 127.0.0.1 at the given port; stop() ends it. */
    public static BackendStub start(int port) throws IOException {
        BackendStub stub = new BackendStub(port);
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code issued to a phone (for any purpose), as a person would read it off the phone. */
    public synchronized String lastCode(String phone) {
        return codes.get("last/" + phone);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/");
    }

    // ---- transport ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] raw = readAll(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        int status = 200;
        String answer;
        synchronized (this) {
            try {
                if (path.startsWith("/uploadPicFile/") || path.startsWith("/video/")) {
                    byte[] file = files.get(path.substring(1));
                    send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, path.endsWith(".mp4") ? "video/mp4" : "image/jpeg");
                    return;
                } else if (path.equals("/doSchoolLogin.do")) {
                    answer = platform.schoolLogin(query).toString();
                } else if (path.endsWith(".do")) {
                    answer = platform.call(path.substring(1), exchange, query, body);
                } else if (path.equals("/uni/oauth/token")) {
                    answer = token(query, exchange.getRequestHeaders().getFirst("Login-Type")).toString();
                } else if (path.startsWith("/api/") || path.startsWith("/openapi/")) {
                    answer = dataAnswer(200, "success", new OpenApi(this).call(path.substring(1), exchange, query, body));
                } else if (path.startsWith("/services/")) {
                    answer = new BillServices(this).call(path.substring("/services".length()), body).toString();
                } else if (path.equals("/appopenapi2/rest/post")) {
                    answer = gpsAudit(query, body).toString();
                } else if (path.equals("/appopenapi2/rest")) {
                    answer = sso(query).toString();
                } else if (map("pages").has(path.substring(1))) {
                    send(exchange, 200, str(map("pages"), path.substring(1)).getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8");
                    return;
                } else {
                    throw new Fail(404, "no such endpoint: " + path, 404);
                }
            } catch (Fail fail) {
                status = fail.status;
                answer = path.endsWith(".do") ? CoachPlatform.answer(fail.code, fail.getMessage(), JsonNull.INSTANCE)
                        : path.startsWith("/services/") ? obj("code", String.valueOf(fail.code), "msgInfo", fail.getMessage()).toString()
                        : path.startsWith("/appopenapi2/") ? obj("code", String.valueOf(fail.code), "message", fail.getMessage(), "resultData", new JsonArray(), "success", false).toString()
                        : path.equals("/uni/oauth/token") ? obj("error", "invalid_grant", "error_description", fail.getMessage()).toString()
                        : dataAnswer(fail.code, fail.getMessage(), null);
            } catch (RuntimeException e) {
                status = 500;
                answer = obj("code", 500, "message", String.valueOf(e), "msg", String.valueOf(e)).toString();
            }
        }
        send(exchange, status, answer.getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The {code, message, data} answer of api/ and openapi/; data is text (JSON text for objects). */
    static String dataAnswer(int code, String message, JsonElement data) {
        JsonObject answer = obj("code", code, "message", message);
        if (data != null && !data.isJsonNull()) {
            answer.addProperty("data", data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        return answer.toString();
    }

    // ---- uni/oauth/token ----

    /** The grants of ContinueEduApi: password (account password, or an SMS code when no client id comes), client_credentials, refresh_token. */
    private JsonObject token(Map<String, String> query, String loginType) {
        String grant = query.getOrDefault("grant_type", "");
        String username = query.get("username");
        JsonObject account;
        if (grant.equals("client_credentials")) {
            need(query.get("client_id"), "client_id");
            account = new JsonObject();
        } else if (grant.equals("refresh_token")) {
            account = refreshTokens.remove(query.getOrDefault("refresh_token", ""));
            if (account == null || !str(account, "phone").equals(username)) {
                throw new Fail(401, "invalid refresh token", 401);
            }
        } else if (grant.equals("password")) {
            account = first("accounts", a -> str(a, "phone").equals(username));
            String password = query.getOrDefault("password", "");
            boolean good;
            if ("MOBILE_CODE".equals(loginType) || !query.containsKey("client_id")) {
                good = account != null && takeCode("oauth", username, password);
            } else if (password.length() >= 32) {
                good = account != null && password.equals(str(account, "deviceId"));
            } else {
                good = account != null && samePassword(str(account, "password"), password);
            }
            if (!good || !account.getAsJsonArray("busiTypes").toString().contains("\"" + query.get("busiType") + "\"")) {
                throw new Fail(400, "bad credentials", 400);
            }
        } else {
            throw new Fail(400, "unsupported grant_type", 400);
        }
        String access = newToken();
        String refresh = newToken();
        accessTokens.put(access, account);
        refreshTokens.put(refresh, account);
        return obj("access_token", access, "token_type", "bearer", "expires_in", "7200", "refresh_token", refresh, "scope", "read,write");
    }

    // ---- other hosts ----

    /** BILL_SSO: well.app.sso.getsmscode issues a code for the account and answers it, as the bill screens expect. */
    private JsonObject sso(Map<String, String> query) {
        if (!"well.app.sso.getsmscode".equals(query.get("method"))) {
            throw new Fail(404, "unknown method");
        }
        String code = issueCode("sso", need(query.get("account"), "account"));
        JsonArray data = new JsonArray();
        data.add(obj("smscode", code));
        return obj("code", "000", "message", "success", "resultData", data, "success", true);
    }

    /** POST_HOST coach.gps.audit: the GPS audit list is accepted and answered with an authorisation. */
    private JsonObject gpsAudit(Map<String, String> query, String body) {
        if (!"coach.gps.audit".equals(query.get("method"))) {
            throw new Fail(404, "unknown method");
        }
        JsonArray list = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("list");
        if (list == null || list.size() == 0) {
            throw new Fail(1, "审核数据为空");
        }
        arr("gpsAudits").addAll(list);
        JsonObject first = list.get(0).getAsJsonObject();
        JsonArray data = new JsonArray();
        data.add(obj("terminalcode", str(first, "terminalcode"), "terminaltype", str(first, "terminaltype"), "ciphertext", newToken(),
                "cipherversion", "1", "expirydate", LocalDateTime.now().plusDays(30).format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")), "residuenum", 10));
        return obj("code", 0, "message", "success", "resultData", data);
    }

    // ---- state helpers ----

    JsonArray arr(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    JsonObject map(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonObject());
        }
        return db.getAsJsonObject(name);
    }

    List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(name)) {
            if (test.test(e.getAsJsonObject())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    JsonObject first(String name, Predicate<JsonObject> test) {
        List<JsonObject> list = where(name, test);
        return list.isEmpty() ? null : list.get(0);
    }

    String newId(String prefix) {
        return prefix + (nextId++);
    }

    static String newToken() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** Makes a 6-digit code for that phone and purpose; the SMS itself is the console line. */
    String issueCode(String purpose, String phone) {
        // the coach platform's codes (register 1, reset 2, login 3) are the 4 digits its screens check; others 6
        String code = purpose.matches("[123]") ? String.format("%04d", RANDOM.nextInt(10000)) : String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(purpose + "/" + phone, code);
        codes.put("last/" + phone, code);
        System.out.println("[backend stand-in] SMS to " + phone + ": code " + code);
        return code;
    }

    /** True when the code is the one issued for that purpose and phone; a code is used once. */
    boolean takeCode(String purpose, String phone, String code) {
        String issued = codes.get(purpose + "/" + phone);
        if (issued == null || !issued.equals(code)) {
            return false;
        }
        codes.remove(purpose + "/" + phone);
        return true;
    }

    String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** Saves an uploaded Base64 image and answers the URL it is served at. */
    String saveFile(String name, String base64) {
        files.put("uploadPicFile/" + name, Base64.getMimeDecoder().decode(base64 == null ? "" : base64));
        return self + "uploadPicFile/" + name;
    }

    /** The files the seed names, served at its addresses: each picture under uploadPicFile/ (signInfo's face photos and
     *  signatures, the ads', banners' and splash ad's pictures) as a small solid image (JPEG or PNG, by name; the
     *  signatures dark), the course videos as placeholders (an MP4 header with no picture: no video is shipped). */
    private void seedFiles() {
        pictures(db, "");
        byte[] mp4 = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0}; // the file-type box alone
        for (JsonElement course : arr("courses")) {
            for (JsonElement ware : course.getAsJsonObject().getAsJsonArray("coursewares")) {
                for (JsonElement material : ware.getAsJsonObject().getAsJsonArray("materials")) {
                    String url = str(material.getAsJsonObject(), "materialFilePath");
                    if (url.startsWith(self + "video/")) {
                        files.put(url.substring(self.length()), mp4);
                    }
                }
            }
        }
    }

    /** Serves each uploadPicFile/ address among the seed's values (key: the name the value is under). */
    private void pictures(JsonElement e, String key) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                pictures(entry.getValue(), entry.getKey());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                pictures(item, key);
            }
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith(self + "uploadPicFile/")) {
            String url = e.getAsString();
            files.put(url.substring(self.length()), image(url.endsWith(".png") ? "png" : "jpg", key.equals("signedphoto") ? 0x3a3a3a : 0x8fa3b8));
        }
    }

    /** A 64x64 image of one colour, in the given format. */
    static byte[] image(String format, int rgb) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static String need(String value, String name) {
        if (value == null || value.isEmpty()) {
            throw new Fail(1, name + " 不能为空");
        }
        return value;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** One page (1-based, ten rows) of a list. */
    static JsonArray page(List<JsonObject> list, String page) {
        int n = page == null || page.isEmpty() ? 1 : Math.max(1, Integer.parseInt(page));
        return array(list.subList(Math.min(list.size(), (n - 1) * 10), Math.min(list.size(), n * 10)));
    }

    /** Seed values "@+N" / "@-N hh:mm:ss" become dates N days from today, "@h+N" the hour N hours from the start hour; "{self}" becomes this server's URL, "{host}" the same without its closing slash. */
    private void resolve(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                if (a.get(i).isJsonPrimitive()) {
                    a.set(i, GSON.toJsonTree(resolveText(a.get(i).getAsString())));
                } else {
                    resolve(a.get(i));
                }
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                if (entry.getValue().isJsonPrimitive() && entry.getValue().getAsJsonPrimitive().isString()) {
                    entry.setValue(GSON.toJsonTree(resolveText(entry.getValue().getAsString())));
                } else {
                    resolve(entry.getValue());
                }
            }
        }
    }

    private String resolveText(String text) {
        if (text.startsWith("@h")) {
            return String.valueOf(hour + Integer.parseInt(text.substring(2).replace("+", "")));
        }
        if (text.startsWith("@")) {
            String[] parts = text.substring(1).split(" ", 2);
            String day = today.plusDays(Integer.parseInt(parts[0].replace("+", ""))).format(DAY);
            return parts.length > 1 ? day + " " + parts[1] : day;
        }
        return text.replace("{host}", self.substring(0, self.length() - 1)).replace("{self}", self);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Undoes AesUtil.encrypt: Base64, then AES/CBC/PKCS5Padding with the app's key and IV. */
    static String decryptBody(String body) {
        if (body.trim().startsWith("{")) {
            return body;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(body.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail(1, "请求无法解密");
        }
    }

    /** Undoes DesUtil.encryptWithSalt: hex, DES/CBC with DesUtil's key and IV, then the three salt digits dropped. */
    static String decryptCoachId(String hex) {
        try {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DES_KEY.getBytes(StandardCharsets.US_ASCII), "DES"),
                    new IvParameterSpec(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}));
            String salted = new String(cipher.doFinal(bytes), StandardCharsets.US_ASCII);
            return salted.substring(0, salted.length() - 3);
        } catch (Exception e) {
            return null;
        }
    }

    /** SignUtil.sign's digest: the non-blank parts sorted, joined, MD5 in upper-case hex. */
    /** The password sent matches the account's: as typed, or as the MD5 hex that ChangePasswordActivity sends (either side may hold the digest). */
    static boolean samePassword(String stored, String sent) {
        return sent != null && (stored.equals(sent) || signDigest(stored).equalsIgnoreCase(sent) || stored.equalsIgnoreCase(signDigest(sent)));
    }

    static String signDigest(String... parts) {
        List<String> list = new ArrayList<>(Arrays.asList(parts));
        list.sort(null);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.join("", list).getBytes(StandardCharsets.US_ASCII));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
