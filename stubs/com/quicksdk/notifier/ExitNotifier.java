package com.quicksdk.notifier;

/**
 * Stand-in for the sign-in SDK's callback of the exit result.
 */
public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
