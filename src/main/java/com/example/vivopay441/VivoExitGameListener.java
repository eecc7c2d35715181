/*
 * Receives the player's answer to the exit prompt.
 */
package com.example.vivopay441;

/**
 * 退出游戏的结果回调
 */
public interface VivoExitGameListener {
    void onExitConfirm();

    void onExitCancel();
}
