package com.anythink.core.api;

/**
 * Stand-in for the ad SDK's load error; e() gives its full description.
 */
public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String e() {
        return "code[" + code + "] desc[" + desc + "]";
    }
}
