package com.example.basemode.event;

/**
 * 邀请信息需要刷新
 */
public class InviteRefreshEvent {
}
