/*
 * Immutable event carrying one int code, fixed at construction, which subscribers compare.
 */
package com.miledex.vhelper.bean;

/**
 * EventBus 消息：2 微信列表有变化，3 QQ 列表有变化，1 全盘列表有变化，7 会员/用户信息有变化
 */
public class MessageEvent {
    private final int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
