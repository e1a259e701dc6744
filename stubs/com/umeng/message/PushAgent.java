/*
 * Stand-in for the Umeng push SDK 6.4.0 (not served on Maven Central; its push cloud can't be
 * reached). It issues the device token itself: a random token made once and kept in its own
 * SharedPreferences. It keeps the handlers it is given, so that a host can deliver messages to them.
 * One per process: a new Application (as each Robolectric test makes) gets a new one.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.umeng.message.api.UPushRegisterCallback;

import java.util.UUID;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static final String TOKEN_KEY = "device_token";
    private static PushAgent instance;

    private final Context application;
    private final SharedPreferences preferences;
    private int displayNotificationNumber;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        application = context.getApplicationContext();
        preferences = application.getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(UPushRegisterCallback callback) {
        String token;
        synchronized (this) {
            token = getRegistrationId();
            if (token.isEmpty()) {
                token = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString(TOKEN_KEY, token).apply();
            }
        }
        // onFailure is never called here, unlike the real SDK, which reports a failed registration
        // to it.
        callback.onSuccess(token);
    }

    public String getRegistrationId() {
        return preferences.getString(TOKEN_KEY, "");
    }

    public void setDisplayNotificationNumber(int number) {
        // Only stored here; the real SDK uses it to limit how many notifications are shown at
        // once.
        displayNotificationNumber = number;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void onAppStart() {
        Log.i(TAG, "onAppStart");
    }
}
