/*
 * Fetches the push key id and message secret from the backend, saves them to shared preferences,
 * and then configures and registers the push SDK with them. initConfig makes a blocking OkHttp
 * call, so it must not run on the Android main thread, which rejects network calls; InitUtil runs
 * it on a worker thread. Any network, body or JSON failure is caught and logged, and the SDK is
 * then left uninitialized. After UMConfigure.init, initSetting installs message and click handlers
 * on the PushAgent singleton before register is called. When a notification is dismissed, its
 * custom payload goes to JavaScript as PUSH_MESSAGE through sendEvent, or waits in
 * PushModule.pageParams when there is no React context.
 */
package com.lorvivan.nsshmall.umeng;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lorvivan.nsshmall.util.Constants;
import com.lorvivan.nsshmall.util.SPUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Umeng配置类
 */
public class UMInitConfig {
    private final Context mContext;
    private final String mHost;
    private final ReactApplicationContext mReactContext;
    public static final String TAG = UMInitConfig.class.getName();
    private WritableMap messageParams = null;

    public UMInitConfig(Context context, ReactApplicationContext reactContext, String host) {
        // Turns on SDK logging every time a config object is built, before any init call.
        UMConfigure.setLogEnabled(true);
        mContext = context;
        mHost = host;
        mReactContext = reactContext;
    }

    public void initConfig(){
        try{
            String requestUrl = mHost + Constants.API_UM_CONFIG;
            OkHttpClient httpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(requestUrl)
                    .build();
            Call call = httpClient.newCall(request);
            // execute() blocks this thread until the response arrives; an IOException jumps
            // straight to the catch below.
            Response response = call.execute();
            if(response != null && response.body() != null){
                // string() consumes the body, so it can be read only this once.
                String responseInfo = response.body().string();
                // 响应内容含推送密钥，只记录状态码
                Log.d(TAG, Constants.API_UM_CONFIG + "请求结果：" + response.code());

                // Expects a shape like
                // {"context":{"umengPushConfigVO":{"androidKeyId":"…","androidMsgSecret":"…"}}}. A
                // missing level or key throws JSONException, which the catch logs, so nothing is
                // stored or initialized.
                JSONObject jsonObject = new JSONObject(responseInfo).getJSONObject("context").getJSONObject("umengPushConfigVO");
                String msgKeyId = jsonObject.getString("androidKeyId");
                String msgSecret = jsonObject.getString("androidMsgSecret");
                
                // The keys are stored before init, so they are kept even if SDK setup afterwards
                // throws.
                SPUtil.putString(mContext, Constants.SP_UM_MSG_KEY_ID_KEY, msgKeyId);
                SPUtil.putString(mContext, Constants.SP_UM_MSG_SECRET_KEY, msgSecret);

                init(msgKeyId, msgSecret);
            }else{
                Log.e(TAG, "友盟推送初始化获取参数失败");
            }
        }catch (Exception e){
            Log.e(TAG, "友盟推送初始化获取参数失败" + e.getMessage());
            e.printStackTrace();
        }
        
    }

    /**
     * umeng 初始化
     * @param msgKey    消息key
     * @param msgSecret 消息密钥
     */
    private void init(String msgKey, String msgSecret) {
        // Runs first so that the handler setup and registration that follow happen on an
        // initialized SDK.
        UMConfigure.init(mContext, msgKey, Constants.UM_PUSH_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, msgSecret);

        PushAgent pushAgent = PushAgent.getInstance(mContext);

        initSetting();

        // 注册推送服务，每次调用register方法都会回调该接口
        UPushRegisterCallback pushRegisterCallback = new UPushRegisterCallback() {

            // Only logs the token; it is neither stored nor sent to JavaScript here.
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "--->>> 友盟::注册::onSuccess, deviceToken is " + deviceToken);
            }

            @Override
            public void onFailure(String code, String desc) {
                Log.i(TAG, "友盟注册失败! code:" + code + ",desc:" + desc);
            }
        };
        pushAgent.register(pushRegisterCallback);
        mReactContext.runOnUiQueueThread(()-> {
            pushAgent.register(pushRegisterCallback);
        });
    }

    private void initSetting() {
        //获取消息推送代理示例
        PushAgent pushAgent = PushAgent.getInstance(mContext);

        pushAgent.setDisplayNotificationNumber(0);
        // Each override runs the default handling first and then logs the raw message payload;
        // getNotification returns the default notification unchanged.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
                Log.i(TAG, "notification receiver:" + msg.getRaw().toString());
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                return super.getNotification(context, msg);
            }

            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                super.dealWithCustomMessage(context, msg);
                Log.i(TAG, "custom receiver:" + msg.getRaw().toString());
            }
        };
        pushAgent.setMessageHandler(messageHandler);

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void openActivity(Context context, UMessage msg) {
                Log.i(TAG, "click openActivity: " + msg.getRaw().toString());
                super.openActivity(context, msg);
            }
            
            @Override
            public void launchApp(Context context, UMessage msg) {
                Log.i(TAG, "click launchApp: " + msg.getRaw().toString());
                super.launchApp(context, msg);
            }
            
            // Only dismissal forwards the custom field to JavaScript; openActivity and launchApp
            // just log and defer to the default behaviour.
            @Override
            public void dismissNotification(Context context, UMessage msg) {
                Log.i(TAG, "click dismissNotification: " + msg.getRaw().toString());
                super.dismissNotification(context, msg);
                sendEvent("PUSH_MESSAGE", msg.custom);
            }
        };
        pushAgent.setNotificationClickHandler(notificationClickHandler);
        
    }

    /**
     * 使用Native Module 发送事件到RN
     * @param eventName 事件名称
     * @param params    事件参数
     */
    public void sendEvent(String eventName, Object params) {
        // With no React context, the payload waits in the static PushModule.pageParams until
        // JavaScript asks for it through getPageParams.
        if(mReactContext == null){
            PushModule.pageParams=params;
        }else{
            mReactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }

    }

    public WritableMap getMessageParams() {
        return messageParams;
    }   

    public void setMessageParams(WritableMap  messageParams) {
        this.messageParams = messageParams;
    }
}
