package com.xyz.event;

/**
 * Stand-in for the event SDK's start-up callback, called on the main thread once the SDK
 * knows its device id, province and disabled request paths.
 */
public interface InitListener {
    void register();
}
