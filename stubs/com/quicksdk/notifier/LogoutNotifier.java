package com.quicksdk.notifier;

/**
 * Stand-in for the sign-in SDK's callback of the sign-out result.
 */
public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
