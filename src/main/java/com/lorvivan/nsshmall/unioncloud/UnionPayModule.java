/*
 * Lets JavaScript start a UnionPay payment under the name UnionPayManager and reports the outcome
 * as a device event. addEvent passes the tn and mode strings to UPPayAssistEx.startPay on the
 * current activity. The result arrives later through the activity-result listener registered in
 * the constructor. That listener reads the pay_result extra and emits unionPayResp with success,
 * fail or cancel, using the static context saved by the newest module instance.
 */
package com.lorvivan.nsshmall.unioncloud;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import anet.channel.util.StringUtils;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.unionpay.UPPayAssistEx;

/**
 * 银联RN Module
 */
public class UnionPayModule extends ReactContextBaseJavaModule {
    public  static ReactApplicationContext reactApplicationContext;
    public UnionPayModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactApplicationContext=reactContext;
        // Field initializers run right after super(), before this body, so the listener registered
        // here is already non-null.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        return "UnionPayManager";
    }

    /**
     * The callback argument is never invoked; JavaScript learns the result only from the
     * unionPayResp event.
     */
    @ReactMethod()
    public void addEvent(ReadableMap params, final Callback callback) {
        Log.d("UNION_PAY", "入参：" + params);

        UPPayAssistEx.startPay(getCurrentActivity(), null, null, params.getString("tn"), params.getString("mode"));
    }

    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
            // Every activity result is inspected whatever its request code; results without extras
            // or with a blank pay_result are ignored.
            if (intent == null || intent.getExtras() == null) {
                return;
            }

            String pay_result = intent.getExtras().getString("pay_result");
            if(StringUtils.isBlank(pay_result)) {
                return;
            }

            if (null != pay_result) {
                // Matching ignores case, so "SUCCESS" emits "success"; any other value emits
                // nothing.
                if (pay_result.equalsIgnoreCase("success")) {
                    reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("unionPayResp", "success");
                } else if (pay_result.equalsIgnoreCase("fail")) {
                    reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("unionPayResp", "fail");
                } else if (pay_result.equalsIgnoreCase("cancel")) {
                    reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("unionPayResp", "cancel");
                }
            }
        }
    };
}
