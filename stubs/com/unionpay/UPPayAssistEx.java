/*
 * Stand-in for the UnionPay SDK, a payment service that can't be had here. It answers unpaid: it
 * starts the pay screen for a result and never reports a payment itself; a pay_result comes back
 * only through the activity result.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    public static final int REQUEST_CODE = 10;

    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent("com.unionpay.stand_in.PAY");
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
