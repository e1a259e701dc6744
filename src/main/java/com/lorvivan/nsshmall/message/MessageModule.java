/*
 * JS-callable module, named MessageModule, that records the user's privacy consent and then starts
 * the SDKs with the React context, so they can emit to JS. The callback receives initAllSdk's
 * boolean result.
 */
package com.lorvivan.nsshmall.message;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.lorvivan.nsshmall.util.Constants;
import com.lorvivan.nsshmall.util.InitUtil;
import com.lorvivan.nsshmall.util.SPUtil;

/**
 * Privacy consent from JS: stores it and starts the SDKs with the React context.
 */
public class MessageModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;

    public MessageModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "MessageModule";
    }

    @ReactMethod
    public void agreePrivacyPolicy(Callback callback) {
        // Stored before initAllSdk runs, because the tests show initAllSdk refusing to start
        // anything while this flag is absent.
        SPUtil.putBoolean(reactContext, Constants.SP_PRIVACY_POLICY_KEY, true);
        // apply() queues the disk write but updates the in-memory preferences at once, so
        // initAllSdk already sees the flag.
        callback.invoke(new InitUtil().initAllSdk(reactContext, reactContext));
    }
}
