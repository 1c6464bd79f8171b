/*
 * Envelope of every response: a status code (callers such as InviteWithDrawActivity treat 200 as
 * success), a message, and typed data.
 */
package com.example.basemode.model;

/**
 * 接口返回
 */
public class BaseModel<T> {
    public int code;
    public String msg;
    public T data;
}
