/*
 * Callback that receives an event code with a string or an integer payload.
 */
package com.qualania.yys;

/**
 * 接收onEvent消息的接口
 */
public interface IEvent {
    void onEvent(int eventID, String message);
    void onValue(int eventID, int value);
}
