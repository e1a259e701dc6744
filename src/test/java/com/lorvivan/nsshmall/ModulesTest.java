/*
 * Robolectric tests of the native modules driven through Bridge: consent and SDK start-up against
 * a local Backend, nothing stored before consent, config failures storing nothing, the UnionPay
 * result mapping, and push notification delivery with and without a React context. setUp gives
 * each test a fresh Application and Bridge. Tests needing the SDKs call agreeAndAwaitStart, which
 * polls until the asynchronous start-up steps are all done. tearDown frees port 18080 and clears
 * the static PushModule.pageParams, because that field outlives the per-test module instances.
 */
package com.lorvivan.nsshmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import backend.Backend;
import com.facebook.react.bridge.JavaOnlyMap;
import com.lorvivan.nsshmall.message.MessageModule;
import com.lorvivan.nsshmall.umeng.PushModule;
import com.lorvivan.nsshmall.umeng.UMInitConfig;
import com.lorvivan.nsshmall.unioncloud.UnionPayModule;
import com.lorvivan.nsshmall.util.Constants;
import com.lorvivan.nsshmall.util.InitUtil;
import com.lorvivan.nsshmall.util.SPUtil;
import com.lorvivan.nsshmall.weixin.WeChatConfig;
import com.sun.net.httpserver.HttpServer;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.unionpay.UPPayAssistEx;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import reacthost.Bridge;

import java.net.InetSocketAddress;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    /**
     * Must equal the manifest's API host that UtilsTest checks, and its port is the one Backend
     * binds.
     */
    private static final String HOST = "http://localhost:18080";
    private MainApplication app;
    private Activity activity;
    private Bridge bridge;
    private PushModule push;
    private Backend backend;
    /**
     * Every callback answer in call order; tests compare the whole list, so any unexpected answer
     * fails them.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A new Bridge per test builds fresh module instances bound to this test's Application.
        bridge = new Bridge(app, activity);
        push = bridge.module("UMPushModule");
    }

    @After
    public void tearDown() {
        if (backend != null) backend.stop();
        // pageParams is static, so a value parked by one test would otherwise leak into the next.
        PushModule.pageParams = null;
    }

    private SharedPreferences prefs() {
        // The same file name SPUtil uses, read directly to inspect what the app stored.
        return app.getSharedPreferences("nsshmall", Context.MODE_PRIVATE);
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 polls of 100 ms, about 10 s, then runs callbacks queued on the main looper
        // before the final check; the assert fails the test on timeout.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private String agreeAndAwaitStart() throws Exception {
        backend = new Backend(18080, "key-id", "secret", "wx-app");
        // The consent answer is recorded first; consentStartsSdksAndPushAnswersToken expects it to
        // be true.
        bridge.<MessageModule>module("MessageModule").agreePrivacyPolicy(args -> answers.add(args[0]));
        PushAgent agent = PushAgent.getInstance(app);
        // Start-up counts as finished only when the WeChat app id is stored, a token exists and
        // PushAgent has logged, since these come from separate asynchronous steps.
        await(() -> prefs().contains(Constants.SP_WECHAT_APP_ID_KEY) && !agent.getRegistrationId().isEmpty()
                && !ShadowLog.getLogsForTag("PushAgent").isEmpty());
        return agent.getRegistrationId();
    }

    @Test
    public void consentStartsSdksAndPushAnswersToken() throws Exception {
        String token = agreeAndAwaitStart();
        // Backend's values under the Umeng keys prove the push config response was fetched, parsed
        // and stored.
        assertEquals("key-id", prefs().getString(Constants.SP_UM_MSG_KEY_ID_KEY, null));
        assertEquals("secret", prefs().getString(Constants.SP_UM_MSG_SECRET_KEY, null));
        assertEquals("wx-app", prefs().getString(Constants.SP_WECHAT_APP_ID_KEY, null));
        // Both calls answer the same token, so answers becomes [true, token, token], with true
        // from the consent callback.
        push.getDeviceToken(args -> answers.add(args[0]));
        push.initUM(args -> answers.add(args[0]));
        assertFalse(token.isEmpty());
        // Keeps only the common-version line and onAppStart; the version line must appear exactly
        // once and before onAppStart.
        List<String> order = ShadowLog.getLogs().stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("common version") || msg.equals("onAppStart")).collect(Collectors.toList());
        assertEquals(Arrays.asList("common version is 9.8.9", "onAppStart"), order);
        assertEquals(Arrays.asList(true, token, token), answers);
    }

    @Test
    public void nothingStartsBeforeConsent() throws Exception {
        backend = new Backend(18080, "key-id", "secret", "wx-app");
        // A method reference adds the callback's whole argument array as one element, so any
        // answer at all makes the list non-empty.
        push.getDeviceToken(answers::add);
        push.initUM(answers::add);
        push.appInfo(answers::add);
        // Without the stored consent flag initAllSdk must refuse and return false.
        assertFalse(new InitUtil().initAllSdk(app, null));
        // Gives any wrongly started background work time to write, so the empty checks below are
        // meaningful.
        Thread.sleep(300);
        assertEquals(Collections.emptyList(), answers);
        // Not even the consent flag may be written to the app's preferences file.
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void appInfoHoldsPackageTokenAndVersions() throws Exception {
        String token = agreeAndAwaitStart();
        push.appInfo(args -> answers.add(args[0]));
        // The lines of appInfo in order: package name, token, SDK version 6.4.0, then version code
        // 1 and name 1.0.0 from the test build's package info. Index 1 skips the consent answer at
        // index 0.
        assertEquals("应用包名:com.lorvivan.nsshmall\nDeviceToken:" + token
                + "\nSdkVersion:6.4.0\nAppVersionCode:1\nAppVersionName:1.0.0", answers.get(1));
    }

    @Test
    public void configErrorsStoreNothing() throws Exception {
        // A bare server answers every path with {"context":{}}, so the Umeng config request
        // succeeds over HTTP but lacks the keys.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 18080), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"context\":{}}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Runs while the server is up, so failure comes from parsing the missing fields.
        new UMInitConfig(app, null, HOST).initConfig();
        server.stop(0);
        // With the server stopped, both requests now fail to connect, and each config must swallow
        // the error.
        new UMInitConfig(app, null, HOST).initConfig();
        new WeChatConfig(app, HOST).initConfig();
        // Consent is set directly, so initAllSdk returns true while nothing listens on 18080 and
        // its config requests fail.
        SPUtil.putBoolean(app, Constants.SP_PRIVACY_POLICY_KEY, true);
        assertTrue(new InitUtil().initAllSdk(app, null));
        Thread.sleep(300);
        // Only the consent flag may remain: no push keys or app id from the failed calls.
        assertEquals(Collections.singleton(Constants.SP_PRIVACY_POLICY_KEY), prefs().getAll().keySet());
    }

    @Test
    public void unionPayStartsPayAndEmitsResult() {
        // The callback must never be answered; the pay outcome reaches JS only as events.
        bridge.<UnionPayModule>module("UnionPayManager").addEvent(JavaOnlyMap.of("tn", "tn-1", "mode", "01"), answers::add);
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        // The module starts payment through UPPayAssistEx, carrying the tn and mode given from JS.
        assertEquals(UPPayAssistEx.REQUEST_CODE, pay.requestCode);
        assertEquals("tn-1", pay.intent.getStringExtra("tn"));
        assertEquals("01", pay.intent.getStringExtra("mode"));
        // Case is ignored and output is lower case: success, FAIL and Cancel give success, fail
        // and cancel, while a blank string and paid emit nothing.
        for (String result : new String[]{"success", "FAIL", "Cancel", " ", "paid"}) {
            bridge.onActivityResult(activity, pay.requestCode, Activity.RESULT_OK, new Intent().putExtra("pay_result", result));
        }
        // An Intent without pay_result and a cancelled result with null data must emit nothing and
        // not throw.
        bridge.onActivityResult(activity, pay.requestCode, Activity.RESULT_OK, new Intent());
        bridge.onActivityResult(activity, pay.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(new AbstractMap.SimpleEntry<>("unionPayResp", "success"),
                new AbstractMap.SimpleEntry<>("unionPayResp", "fail"),
                new AbstractMap.SimpleEntry<>("unionPayResp", "cancel")), bridge.events);
        assertEquals(Collections.emptyList(), answers);
    }

    @Test
    public void dismissedNotificationEmitsPushMessage() throws Exception {
        agreeAndAwaitStart();
        UMessage msg = new UMessage(new JSONObject().put("custom", "{\"page\":\"order\"}"));
        // Calls the handler the app gave PushAgent during start-up, as the SDK does when a
        // notification is dismissed.
        PushAgent.getInstance(app).getNotificationClickHandler().dismissNotification(app, msg);
        // With a React context from consent, the custom payload goes to JS unchanged as a
        // PUSH_MESSAGE event.
        assertEquals(Collections.singletonList(new AbstractMap.SimpleEntry<>("PUSH_MESSAGE", "{\"page\":\"order\"}")), bridge.events);
    }

    @Test
    public void dismissedNotificationWithoutReactContextIsParked() throws Exception {
        backend = new Backend(18080, "key-id", "secret", "wx-app");
        SPUtil.putBoolean(app, Constants.SP_PRIVACY_POLICY_KEY, true);
        // Start-up through onCreate has no React context, as on a cold start after earlier
        // consent.
        app.onCreate();
        PushAgent agent = PushAgent.getInstance(app);
        await(() -> !agent.getRegistrationId().isEmpty());
        // This handler came from the onCreate start-up, so it cannot emit and parks the payload
        // instead.
        agent.getNotificationClickHandler().dismissNotification(app, new UMessage(new JSONObject().put("custom", "order-7")));
        // getPageParams hands JS the parked custom value, order-7.
        push.getPageParams(args -> answers.add(args[0]));
        assertEquals(Collections.singletonList("order-7"), answers);
        // No event was emitted, although this Bridge has a context.
        assertEquals(Collections.emptyList(), bridge.events);
    }
}
