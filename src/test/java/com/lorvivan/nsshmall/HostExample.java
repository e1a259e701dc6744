/*
 * Runs the host's full flow once under Robolectric and prints each answer instead of asserting. A
 * local Backend serves config on the API host's port, a Bridge creates the app's modules, then
 * calls are made as JS would: consent, push token and app info, and a UnionPay payment whose
 * result is fed back as an activity result. Consent must come first, since push start-up and the
 * device token depend on it, and the waits below let its background work finish before push is
 * queried.
 */
package com.lorvivan.nsshmall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import backend.Backend;
import com.facebook.react.bridge.JavaOnlyMap;
import com.lorvivan.nsshmall.message.MessageModule;
import com.lorvivan.nsshmall.umeng.PushModule;
import com.lorvivan.nsshmall.unioncloud.UnionPayModule;
import com.lorvivan.nsshmall.util.InitUtil;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import reacthost.Bridge;

/** The host's part, once: backend and bridge stand-ins, then JS's calls. Run: mvn -B test -Dtest=HostExample */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        Backend backend = new Backend(Uri.parse(new InitUtil().getApiHost(app)).getPort(), "key-id", "secret", "wx-app");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bridge bridge = new Bridge(app, activity);

        // initAllSdk answers at once while token registration completes later, so the loop below
        // polls for it.
        bridge.<MessageModule>module("MessageModule").agreePrivacyPolicy(args -> System.out.println("agreePrivacyPolicy: " + args[0]));
        // At most 100 polls of 100 ms, about 10 s; after that it carries on regardless, and the
        // token printed next may be empty.
        for (int i = 0; i < 100 && PushAgent.getInstance(app).getRegistrationId().isEmpty(); i++) Thread.sleep(100);
        // Runs callbacks queued on Robolectric's paused main looper, which would otherwise never
        // execute.
        shadowOf(Looper.getMainLooper()).idle();
        PushModule push = bridge.module("UMPushModule");
        push.getDeviceToken(args -> System.out.println("getDeviceToken: " + args[0]));
        push.appInfo(args -> System.out.println("appInfo:\n" + args[0]));

        // These values are only carried through to the pay Intent, as the print below shows.
        JavaOnlyMap params = JavaOnlyMap.of("tn", "201712345678", "mode", "01");
        bridge.<UnionPayModule>module("UnionPayManager").addEvent(params, args -> {});
        // Robolectric records the activity started for a result instead of launching it; this
        // reads back its Intent and request code.
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        System.out.println("pay Intent: " + pay.intent + " tn=" + pay.intent.getStringExtra("tn")
                + " mode=" + pay.intent.getStringExtra("mode") + " requestCode=" + pay.requestCode);
        // Feeds a success result back with the same request code, as the pay screen would; the
        // module turns it into an unionPayResp event, printed next.
        bridge.onActivityResult(activity, pay.requestCode, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        System.out.println("events: " + bridge.events);
        // Frees the port so another test can bind it.
        backend.stop();
    }
}
