// Stand-in for the PayUmoney payment SDK (com.payumoney), a billing service that is not rebuilt
// here. It answers unpaid: the flow keeps the last payment's parameters for a caller to read and
// never hands back a successful transaction.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;

import com.payumoney.core.PayUmoneySdkInitializer;

public class PayUmoneyFlowManager {
    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";

    private static PayUmoneySdkInitializer.PaymentParam lastPaymentParam;

    public static void startPayUMoneyFlow(PayUmoneySdkInitializer.PaymentParam paymentParam, Activity activity, int style, boolean overrideResultScreen) {
        lastPaymentParam = paymentParam;
    }

    public static PayUmoneySdkInitializer.PaymentParam getLastPaymentParam() {
        return lastPaymentParam;
    }
}
