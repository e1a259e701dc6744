/*
 * Bridges push-agent queries to React Native JavaScript under the name UMPushModule, and answers
 * each request through a one-shot callback. The token, app-info and init methods first read the
 * privacy-consent flag from shared preferences. Until that flag is true they only log and return,
 * so the JavaScript callback is never called. getPageParams hands back the static pageParams,
 * which UMInitConfig.sendEvent fills with a notification's custom payload when it has no React
 * context to emit through. Two private helpers turn push tag results and string lists into
 * bridge-writable maps and arrays.
 */
package com.lorvivan.nsshmall.umeng;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.lorvivan.nsshmall.util.Constants;
import com.lorvivan.nsshmall.util.SPUtil;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.common.UmengMessageDeviceConfig;
import com.umeng.message.common.inter.ITagManager;

import java.util.List;

public class PushModule extends ReactContextBaseJavaModule {
  private static final String TAG = PushModule.class.getSimpleName();
    private ReactApplicationContext context;
    private static Activity ma;
    /**
     * UMInitConfig.sendEvent writes this when no React context exists, and getPageParams reads it.
     * Because it is static it outlives this module instance, and nothing here clears it.
     */
    public static Object pageParams;

    public PushModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @Override
    public String getName() {
        return "UMPushModule";
    }

    /**
     * 判断是否在主进程
     *
     * @param context 上下文
     * @return 是否在主进程
     */
    public static boolean isMainProcess(Context context) {
        return UMUtils.isMainProgress(context);
    }

    /**
     * Reads the registration id straight from the PushAgent singleton; nothing here waits for
     * registration, so the value is whatever the agent holds at call time.
     */
    @ReactMethod
    public void getDeviceToken(final Callback successCallback) {
        boolean agree = SPUtil.getBoolean(context, Constants.SP_PRIVACY_POLICY_KEY, false);
        if(!agree){
            Log.i(TAG, "未同意隐私政策授权");
            return;
        }
        PushAgent pushAgent = PushAgent.getInstance(context);
        successCallback.invoke(pushAgent.getRegistrationId());
    }

    @ReactMethod
    public void appInfo(final Callback successCallback) {
        boolean agree = SPUtil.getBoolean(context, Constants.SP_PRIVACY_POLICY_KEY, false);
        if(!agree){
            Log.i(TAG, "未同意隐私政策授权");
            return;
        }
        PushAgent pushAgent = PushAgent.getInstance(context);
        // Builds a newline-separated summary; the SdkVersion field is a fixed literal rather than
        // a value queried from the SDK.
        String info = String.format("应用包名:%s\nDeviceToken:%s\nSdkVersion:%s\nAppVersionCode:%s\nAppVersionName:%s",
                context.getPackageName(), pushAgent.getRegistrationId(), "6.4.0", UmengMessageDeviceConfig.getAppVersionCode(context), UmengMessageDeviceConfig.getAppVersionName(context));

        successCallback.invoke(info);
    }

    /**
     * It performs no initialization itself; it returns the same consent-gated registration id as
     * getDeviceToken.
     */
    @ReactMethod
    public void initUM(final Callback successCallback) {
        boolean agree = SPUtil.getBoolean(context, Constants.SP_PRIVACY_POLICY_KEY, false);
        if(!agree){
            Log.i(TAG, "未同意隐私政策授权");
            return;
        }
        PushAgent pushAgent = PushAgent.getInstance(context);
        successCallback.invoke(pushAgent.getRegistrationId());
    }

    @ReactMethod
    public void getPageParams(final Callback successCallback) {
        successCallback.invoke(pageParams);
    }

    /**
     * A null result yields an empty map; interval and last_requestTime are turned into strings by
     * concatenating them with an empty string.
     */
    private WritableMap resultToMap(ITagManager.Result result) {
        WritableMap resMap = Arguments.createMap();

        if (null != result) {
            resMap.putString("status", result.status);
            resMap.putInt("remain", result.remain);
            resMap.putString("interval", "" + result.interval);
            resMap.putString("errors", result.errors);
            resMap.putString("last_requestTime","" + result.last_requestTime);
            resMap.putString("jsonString", result.jsonString);
        }

        return resMap;
    }

    /**
     * A null list gives an empty array rather than null; elements are pushed in their original
     * order and the final array is logged at error level.
     */
    private WritableArray resultToList(List<String> list) {
        WritableArray resList = Arguments.createArray();

        if (null != list) {
            for (String res : list) {
                resList.pushString(res);
            }
        }
      Log.e(TAG,"list="+resList);
        return resList;
    }
}
