/*
 * Stand-in for the Umeng push SDK 6.4.0: a push message built from its JSON.
 */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String custom;
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
        // Only custom is read here; the real class also parses title, text and other fields.
        custom = raw.optString("custom", null);
    }

    public JSONObject getRaw() {
        return raw;
    }
}
