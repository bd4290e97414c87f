/*
 * Checks the request layer against a local HttpServer, which records each request in seen and
 * answers with the reply field, or with HTTP 401 for paths that start with unauthorized. A test
 * sets those fields and any stored login or tokens, then calls an API and waits in await or
 * awaitTrue while the main looper is idled, so that callbacks posted to it run. The test also
 * registers itself on the default EventBus, and onEvent collects each LogoutEvent in events for
 * the session tests. The server's handler runs off the test thread, so seen is shared under its
 * own lock.
 */
package com.qx.coach.net.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.qx.coach.activity.LoginActivity;
import com.qx.coach.activity.WelcomeActivity;
import com.qx.coach.config.AppConfig;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.event.LogoutEvent;
import com.qx.coach.net.api.ContinueEduApi;
import com.qx.coach.net.api.FeedbackApi;
import com.qx.coach.net.api.PasswordApi;
import com.qx.coach.utils.prefs.AppPrefs;
import com.rendatro.security.DesUtil;
import com.rendatro.security.HashUtil;
import com.rendatro.security.SignUtil;
import com.rendatro.util.PrefsStore;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.config.ApiConfig;
import app.net.request.RequestSender;
import de.greenrobot.event.EventBus;

/**
 * The request layer's rules every job rests on, seen at a small server on the port the manifest names: how
 * *.do, api/ and openapi/ requests are encrypted and signed, and how an ended session is handled.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * One recorded request. The path has no leading slash, so it can be compared directly with the
     * app's path strings.
     */
    static class Seen {
        String path;
        String query;
        Headers headers;
        String body;
    }

    /**
     * Written by the server's handler thread and read by the test thread, so both sides
     * synchronize on the list.
     */
    private final List<Seen> seen = new ArrayList<>();
    private final List<Object> events = new ArrayList<>();
    private HttpServer server;
    /** Requests whose path starts with this get HTTP 401; the others get reply. */
    private String unauthorized = "-";
    /**
     * The default is a success code; a test changes it before its request when it needs another
     * answer.
     */
    private String reply = "{\"code\":0,\"msg\":\"ok\"}";
    /**
     * A callback that drops the result, for tests that check only the request.
     */
    private static <T> ApiClient.ResultCallback<T> ignore() {
        return new ApiClient.ResultCallback<T>() {
            @Override public void onSuccess(T response) { }
            @Override public void onError() { }
        };
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18765), 0);
        server.createContext("/", exchange -> {
            Seen request = new Seen();
            // The leading slash is dropped, so "/doRaw.do" is stored as "doRaw.do".
            request.path = exchange.getRequestURI().getPath().substring(1);
            request.query = exchange.getRequestURI().getRawQuery();
            request.headers = exchange.getRequestHeaders();
            request.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (seen) { seen.add(request); }
            byte[] answer = reply.getBytes(StandardCharsets.UTF_8);
            // The body length is sent in the headers before the body itself is written.
            exchange.sendResponseHeaders(request.path.startsWith(unauthorized) ? 401 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // Registering here lets EventBus call onEvent. Unregistering in tearDown keeps the next
        // test's instance from sharing the registration.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    /**
     * EventBus finds this method by its onEvent name and its LogoutEvent parameter.
     */
    public void onEvent(LogoutEvent event) {
        events.add(event);
    }

    /** Runs the main looper until the server has seen a request to the path (and its reply is handled). */
    private Seen await(String path) throws InterruptedException {
        // Each pass sleeps 50 ms and idles the main looper, then returns the first recorded
        // request with exactly this path. After 5 seconds it fails.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (seen) {
                for (Seen request : seen) if (request.path.equals(path)) return request;
            }
        }
        throw new AssertionError("no request to " + path);
    }

    /** Runs the main looper until the condition holds. */
    private void awaitTrue(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each sleep, and the final assertTrue turns a timeout
        // into a failure.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static LoginBean coach(long cid, String token) {
        LoginBean login = new LoginBean();
        login.setCid(cid);
        login.setToken(token);
        // The request layer reads the coach id and token from this stored login when it signs.
        AppPrefs.setLogin(RuntimeEnvironment.getApplication(), login);
        return login;
    }

    @Test
    public void doRequestBodyIsAesEncryptedAndSignedWithTheCoachIdAndToken() throws Exception {
        coach(7, "tok-7");
        FeedbackApi.submit(RuntimeEnvironment.getApplication(), "刹车太软", "1.0", ignore());
        Seen request = await(ApiConfig.ApiPath.submitUserOpinion);

        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The body is Base64 of AES/CBC ciphertext, made with the app's secret key and the fixed
        // IV given here.
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ApiConfig.AppKeys.secretKey.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("1234567ab2345678".getBytes(StandardCharsets.UTF_8)));
        JSONObject body = new JSONObject(new String(aes.doFinal(Base64.decode(request.body, Base64.DEFAULT)), StandardCharsets.UTF_8));
        assertEquals("刹车太软", body.getString("content"));

        // sign = DES(coach id + salt) + md5 of the token and the request's timestamp (the query's nameless value)
        String timestamp = null;
        // The timestamp travels as the query pair with an empty name, written "=value".
        for (String pair : request.query.split("&")) if (pair.startsWith("=")) timestamp = pair.substring(1);
        String sign = request.headers.getFirst("sign");
        // 32 hex characters is the length of an MD5 digest, so the signature's last 32 characters
        // are that part.
        assertEquals(SignUtil.sign("", "tok-7", "", timestamp), sign.substring(sign.length() - 32));
        Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DesUtil.key.getBytes(), "DES"), new IvParameterSpec(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}));
        byte[] id = new byte[(sign.length() - 32) / 2];
        // The leading part is hex: each two characters give one byte, so a 48-character header
        // would give (48 - 32) / 2 = 8 bytes of DES ciphertext.
        for (int i = 0; i < id.length; i++) id[i] = (byte) Integer.parseInt(sign.substring(2 * i, 2 * i + 2), 16);
        // The plaintext is the coach id 7 followed by a three-digit salt from 100 to 999, for
        // example "7345".
        assertTrue(new String(des.doFinal(id)).matches("7[1-9][0-9]{2}"));
    }

    @Test
    public void rawPostsAreSignedLikeTheOthers() throws Exception {
        coach(7, "tok-7");
        PasswordApi.loginSchool("13900000001", "school123", ignore());   // the school administrator's login
        // The school login is checked before the raw post, so both request paths are shown to
        // sign.
        assertNotNull(await("doSchoolLogin.do").headers.getFirst("sign"));
        // A raw post with null arguments still gets a sign header.
        RequestSender.postRaw(null, ApiConfig.baseUrl + "doRaw.do", null, null, new RequestSender.ResultCallback<String>() {
            @Override public void onSuccess(String response) { }
            @Override public void onError() { }
        });
        assertNotNull(await("doRaw.do").headers.getFirst("sign"));
    }

    @Test
    public void aReplyThatIsNotTheExpectedJsonIsAFailure() throws Exception {
        // The server answers every request with a non-JSON page.
        reply = "<html>502 Bad Gateway</html>";
        List<ApiResponse> answers = new ArrayList<>();
        FeedbackApi.submit(RuntimeEnvironment.getApplication(), "刹车太软", "1.0", new ApiClient.ResultCallback<ApiResponse>() {
            @Override public void onSuccess(ApiResponse response) { answers.add(response); }
            @Override public void onError() { }
        });
        // Only onSuccess fills the list, so the unreadable reply still reaches onSuccess, and
        // isSuccess then reports false.
        awaitTrue(() -> !answers.isEmpty());
        assertFalse(answers.get(0).isSuccess());
        assertFalse(ApiResponse.parse("{\"msg\":\"ok\"}").isSuccess());   // no code
        assertFalse(app.net.request.ApiResponse.parseResponse(reply).isSuccess());   // the other version's reader
        // read as a list anyway, as the orders tab does: the callers' JSON error path, not a crash
        assertThrows(JSONException.class, () -> answers.get(0).toList(Object.class));
        assertThrows(JSONException.class, () -> app.net.request.ApiResponse.parseResponse(reply).getResponseList(Object.class));
    }

    @Test
    public void apiRequestCarriesTheBearerTokenAndUserName() throws Exception {
        // The stored tokens and user name are what the request layer puts into the headers.
        PrefsStore.saveApiToken("at-1");
        PrefsStore.saveUserCenterUsername("13800000001");
        ContinueEduApi.getCoachInfo("u-1", ignore());
        Seen request = await("api/jp-train-noncore-svc/v1/coa/selectByUserid");
        // The scheme is written as lower-case "bearer", followed by a space and the stored token.
        assertEquals("bearer at-1", request.headers.getFirst("Authorization"));
        assertEquals("bearer at-1", app.net.request.ApiParams.buildHeaders(null, "api/x", null).get("Authorization"));   // the other version's
        assertEquals("13800000001", request.headers.getFirst("username"));
        // The user id is sent as the only query parameter.
        assertEquals("userid=u-1", request.query);
    }

    @Test
    public void openApiRequestCarriesTheBearerTokenAndASignatureOfUrlParamsAndTime() throws Exception {
        PrefsStore.saveOpenApiToken("ot-1");
        ContinueEduApi.checkRegistered("13800000001", ignore());
        Seen request = await("openapi/usercenter/user/isAlreadyRegisted");
        assertEquals("bearer ot-1", request.headers.getFirst("Authorization"));
        String timestamp = request.headers.getFirst("timestamp");
        assertNotNull(timestamp);
        // The signature is HMAC-MD5 over the request path, then the parameter as name=value with
        // no separator, then the timestamp header.
        assertEquals(HashUtil.hmacMd5("openapi/usercenter/user/isAlreadyRegisteduserName=13800000001" + timestamp, ""),
                request.headers.getFirst("signature"));
    }

    @Test
    public void endedSessionReplyLogsOutAndOpensTheLogin() throws Exception {
        // a returning coach whose session has ended elsewhere: the start's auto-login gets code -3
        coach(7, "stale");
        // Marking the terms as read and resetting the first-login flag makes the welcome screen
        // take the auto-login path.
        AppPrefs.setRead(RuntimeEnvironment.getApplication(), true);
        AppPrefs.resetFirstLogin(RuntimeEnvironment.getApplication());
        AppConfig.allowJump = false; // as in a new process
        // Every request, the auto-login included, gets code -3 with this message.
        reply = "{\"code\":-3,\"msg\":\"登录已过期，请重新登录\"}";
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        await("doCoachLogin.do");
        awaitTrue(() -> !events.isEmpty());

        // The toast shows the server's own message, and the screen then starts the login and
        // finishes.
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void unauthorizedTokenRequestOfASavedLoginLogsOut() throws Exception {
        PrefsStore.saveUserCenterUsername("13800000001");
        PrefsStore.saveApiToken("at-1");
        // Only the token grant gets 401, and the other paths still get the default reply.
        unauthorized = "uni/oauth/token";
        ContinueEduApi.loginByRefreshToken("13800000001", "rt-1", ignore());
        await("uni/oauth/token");
        awaitTrue(() -> !events.isEmpty());

        // The 401 clears the API token and the saved login and shows a fixed toast, since the
        // default reply carries no such message.
        assertEquals("", PrefsStore.getApiToken());
        assertNull(PrefsStore.getSavedLogin());
        assertEquals("该账号已在其它设备登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unauthorizedApiRequestRefreshesTheTokens() throws Exception {
        PrefsStore.saveUserCenterUsername("13800000001");
        PrefsStore.saveApiToken("at-1");
        PrefsStore.saveRefreshToken("rt-1");
        // Every api/ request gets 401, and any other path gets this token reply, so the refresh
        // grant returns at-2.
        unauthorized = "api/";
        reply = "{\"access_token\":\"at-2\",\"token_type\":\"bearer\",\"expires_in\":\"7200\"}";
        ContinueEduApi.getCoachInfo("u-1", ignore());
        // other token grants (the app's own token-age checks) may reach the server too: wait for the refresh one
        awaitTrue(() -> {
            synchronized (seen) {
                // The body and the query are both searched, so the refresh token is found
                // whichever of them carries it.
                for (Seen request : seen) if (request.path.equals("uni/oauth/token") && (request.body + request.query).contains("rt-1")) return true;
            }
            return false;
        });
        // After the refresh, the stored API token becomes the at-2 from the reply.
        awaitTrue(() -> "at-2".equals(PrefsStore.getApiToken()));
    }
}
