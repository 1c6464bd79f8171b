package com.example.basemode.event;

/**
 * 占位事件
 */
public class NoneEvent {
}
