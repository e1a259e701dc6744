/*
 * Stand-in for the Umeng push SDK 6.4.0 (not served on Maven Central): the register callback.
 */
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String desc);
}
