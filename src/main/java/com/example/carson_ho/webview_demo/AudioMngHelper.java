/*
 * Converts the music stream's volume between device steps and a 0..100 scale, reading the step
 * count from AudioManager on every call. addVoice100 and subVoice100 only compute the neighbouring
 * step as a percentage and change nothing; only setVoice100 moves the volume, so a caller steps up
 * or down by passing their result back to setVoice100.
 */
package com.example.carson_ho.webview_demo;

import android.content.Context;
import android.media.AudioManager;

/**
 * 媒体音量，按 0..100 计
 */
public class AudioMngHelper {
    private final AudioManager audioManager;

    public AudioMngHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 音量加一档后的值（0..100）
     */
    public int addVoice100() {
        return toVoice100(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1);
    }

    /**
     * 音量减一档后的值（0..100）
     */
    public int subVoice100() {
        return toVoice100(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1);
    }

    /**
     * 设置音量（0..100），向上取整到设备的档位，每一档至少动一格
     */
    public void setVoice100(int voice100) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Rounds up so a percentage from toVoice100 maps back to its own step: with max 15, step
        // 14 gives 1400/15 = 93, and 93*15+99 = 1494, /100 = 14. Any value from 1 upward gives at
        // least step 1, since (1*15+99)/100 = 1.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (voice100 * max + 99) / 100, 0);
    }

    private int toVoice100(int index) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Clamps the step into 0..max before scaling, so one step past either end stays there:
        // with max 15, step 16 gives 100 and step -1 gives 0. Integer division truncates: step 7
        // gives 700/15 = 46.
        return Math.max(0, Math.min(max, index)) * 100 / max;
    }
}
