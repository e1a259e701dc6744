/*
 * Loads the WeChat app id from the backend's share-config path under the given host and keeps it
 * in the app's preferences through SPUtil, where later WeChat use and the tests read it. Each
 * successful call overwrites the stored id; a failed one leaves the previous value untouched.
 */
package com.lorvivan.nsshmall.weixin;

import android.content.Context;
import android.util.Log;

import com.lorvivan.nsshmall.util.Constants;
import com.lorvivan.nsshmall.util.SPUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 微信配置类
 */
public class WeChatConfig {
    public static final String TAG = WeChatConfig.class.getName();
    private final Context mContext;
    private final String mHost;

    public WeChatConfig(Context context, String host) {
        mContext = context;
        mHost = host;
    }

    /**
     * Blocking HTTP call, run on a new Thread by InitUtil. Any failure is caught and logged.
     */
    public void initConfig() {
        try {
            Request request = new Request.Builder().url(mHost + Constants.API_WECHAT_SHARE).build();
            // execute() throws on connection failure, which the catch turns into a log line; an
            // HTTP error status does not throw and goes on to parsing.
            Response response = new OkHttpClient().newCall(request).execute();
            if (response != null && response.body() != null) {
                String responseInfo = response.body().string();
                // Only the status code is logged, and a non-200 status is not rejected here.
                Log.d(TAG, Constants.API_WECHAT_SHARE + "请求结果：" + response.code());
                // Expects a body like {"context":{"appId":"..."}}; an empty 404 body or
                // {"context":{}} throws JSONException, so nothing is stored.
                String appId = new JSONObject(responseInfo).getJSONObject("context").getString("appId");
                SPUtil.putString(mContext, Constants.SP_WECHAT_APP_ID_KEY, appId);
            } else {
                Log.e(TAG, "微信初始化获取参数失败");
            }
        } catch (Exception e) {
            Log.e(TAG, "微信初始化获取参数失败" + e.getMessage());
        }
    }
}
