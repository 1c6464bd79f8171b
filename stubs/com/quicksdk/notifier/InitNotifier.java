package com.quicksdk.notifier;

/**
 * Stand-in for the sign-in SDK's callback of the SDK's start-up result.
 */
public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
