package com.quicksdk.notifier;

/**
 * Stand-in for the sign-in SDK's callback of a payment result (payment never succeeds here).
 */
public interface PayNotifier {
    void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams);

    void onCancel(String cpOrderId);

    void onFailed(String cpOrderId, String message, String trace);
}
