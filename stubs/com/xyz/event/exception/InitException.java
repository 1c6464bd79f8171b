package com.xyz.event.exception;

/**
 * Stand-in for the event SDK's start-up error: the builder it was given cannot be used.
 */
public class InitException extends Exception {
    public InitException(String message) {
        super(message);
    }
}
