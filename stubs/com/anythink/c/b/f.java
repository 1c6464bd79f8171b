package com.anythink.c.b;

/**
 * Stand-in for the ad SDK's close details of a splash ad: why it closed.
 */
public class f {
    public static final int SKIP = 1;
    public final int reason;

    public f(int reason) {
        this.reason = reason;
    }
}
