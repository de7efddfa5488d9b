/*
 * Keeps at most one MediaPlayer alive at a time. Each play call releases the previous player
 * before creating a new one, and the player releases itself when playback completes.
 */
package com.jd.stockmanager.util;

import android.media.MediaPlayer;

import com.jd.appbase.app.BaseApplication;
import com.jd.sortationsystem.R;

/**
 * 用 MediaPlayer 播放提示音。声音编号与 SoundPollHelper 一致：1 新订单，2 取消订单，3 及其他为提示音。
 */
public class MediaPlayerUtils {

    private static MediaPlayerUtils instanse;
    private MediaPlayer mediaPlayer;

    public static synchronized MediaPlayerUtils getInstanse() {
        if (instanse == null) {
            instanse = new MediaPlayerUtils();
        }
        return instanse;
    }

    private MediaPlayerUtils() {
    }

    public synchronized void play(int soundId) {
        int resId;
        if (soundId == 1) {
            resId = R.raw.hasorder;
        } else if (soundId == 2) {
            resId = R.raw.cancelorder;
        } else {
            resId = R.raw.hint;
        }
        // Releasing first stops any sound still playing, so a quick second call cuts off the first
        // sound instead of overlapping it.
        release();
        try {
            mediaPlayer = MediaPlayer.create(BaseApplication.getInstance(), resId);
        } catch (RuntimeException e) {
            e.printStackTrace();
            mediaPlayer = null;
        }
        // MediaPlayer.create returns null when the resource can't be prepared, and in that case no
        // sound plays.
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnCompletionListener(mp -> release());
        mediaPlayer.start();
    }

    private synchronized void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
