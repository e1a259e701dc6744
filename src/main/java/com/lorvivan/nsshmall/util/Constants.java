/*
 * Shared string constants: backend paths appended to the INTERFACE_HOST value, shared-preference
 * keys, and the push channel name.
 */
package com.lorvivan.nsshmall.util;

public class Constants {
    /**微信分享**/
    // 请求微信appId
    public static final String API_WECHAT_SHARE = "/third/share/weChat/APP";
    public static final String SP_WECHAT_APP_ID_KEY = "wechat_app_id";
    /**友盟推送**/
    //请求友盟参数
    public  static final String API_UM_CONFIG = "/umengConfig/getKey";
    public static final String SP_UM_MSG_KEY_ID_KEY = "um_msg_key_id";
    public static final String SP_UM_MSG_SECRET_KEY = "um_msg_secret";
    public static final String UM_PUSH_CHANNEL = "Umeng";

    //隐私政策同意
    public static final String SP_PRIVACY_POLICY_KEY = "agree";

}
