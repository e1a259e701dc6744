/*
 * Starts third-party SDKs only after the user has consented to the privacy policy. initAllSdk
 * checks the consent flag. Each async initializer then resolves the backend host from the
 * INTERFACE_HOST manifest meta-data and launches its own thread: one loads the WeChat config, and
 * the other fetches the push keys and then calls onAppStart. Neither thread is joined, so
 * initAllSdk returns true before either finishes.
 */
package com.lorvivan.nsshmall.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.lorvivan.nsshmall.umeng.UMInitConfig;
import com.lorvivan.nsshmall.weixin.WeChatConfig;
import com.umeng.message.PushAgent;

public class InitUtil {
    private static final String TAG = InitUtil.class.getName();

    /**
     * 获取后端接口地址
     * @param context：上下文对象ApplicationContext或Activity
     * @return 接口
     **/
    public String getApiHost(Context context) {
        // A null context gives an empty host, which callers treat the same as a missing meta-data
        // entry.
        if (context == null) {
            return "";
        }
        return MetaDataUtil.getMetaDataValue(context, "INTERFACE_HOST");
    }

    /**
     * 初始化各类第三方SDK
     * @param context 上下文
     * @param reactContext RN上下文
     */
    public boolean initAllSdk(Context context, ReactApplicationContext reactContext) {
        boolean agree = SPUtil.getBoolean(context, Constants.SP_PRIVACY_POLICY_KEY,false);
        if(!agree){
            Log.i(TAG, "未同意隐私政策协议不做初始化");
            return false;
        }
        initWeChatAsync(context);
        // Both config loaders run on their own threads; the push agent starts on the Umeng one,
        // after UMConfigure.init.
        initUMConfigAsync(context, reactContext);
        
        return true;
    }

    // 初始化微信
    public void initWeChatAsync(Context context){
        String apiHost = getApiHost(context);
        // MetaDataUtil returns an empty string, not null, when the key is absent, so the isEmpty
        // check is what catches an unconfigured host.
        if (apiHost == null || TextUtils.isEmpty(apiHost)) {
            Log.e(TAG, "AndroidManifest中未配置后端接口域名INTERFACE_HOST");
            return;
        }

        // 初始化微信配置
        new Thread(() -> {
            WeChatConfig weChatConfig = new WeChatConfig(context, apiHost);
            weChatConfig.initConfig();
        }).start();
    }

    // 初始化友盟
    public void initUMConfigAsync(Context context, ReactApplicationContext reactContext){
        String apiHost = getApiHost(context);
        if (apiHost == null || TextUtils.isEmpty(apiHost)) {
            Log.e(TAG, "AndroidManifest中未配置后端接口域名INTERFACE_HOST");
            return;
        }

        // 初始化友盟推送参数配置
        new Thread(() -> {
            UMInitConfig umInitConfig = new UMInitConfig(context, reactContext, getApiHost(context));
            umInitConfig.initConfig();
            // Runs after initConfig returns whether or not it succeeded, since initConfig catches
            // its own exceptions.
            initUMPushAgent(context);
        }).start();
    }

    // 打开友盟推送
    public void initUMPushAgent(Context context){
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.onAppStart();
    }
}
