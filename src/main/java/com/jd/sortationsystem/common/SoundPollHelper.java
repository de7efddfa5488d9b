/*
 * Plays one of three short raw sounds, keyed 1, 2 and 3, through a SoundPool held by the
 * singleton. init builds the pool, registers a load listener, captures the music-stream volume
 * ratio and starts loading the samples. It stores each returned sample id in soundMap under its
 * key. When play finds the pool or map missing, it records the key in pendingSoundId and calls
 * init, and the load listener plays that sound once its sample finishes loading. release frees the
 * pool and drops the instance, so the next getSingleInstanse call builds a fresh helper.
 */
package com.jd.sortationsystem.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.jd.appbase.app.BaseApplication;
import com.jd.sortationsystem.R;

import java.util.HashMap;
import java.util.Map;

public class SoundPollHelper {
    private static SoundPollHelper instanse;
    private static SoundPool soundPool;
    private Map<Integer, Integer> soundMap;
    /**
     * Volatile so that the load-complete callback reads the latest key written by play.
     */
    private volatile Integer pendingSoundId;
    AudioManager mAudioManager;
    /**
     * Current music-stream volume divided by its maximum, captured when init runs.
     */
    float volumeRatio;

    public static SoundPollHelper getSingleInstanse() {
        if (null == instanse) {
            instanse = new SoundPollHelper();
        }
        return instanse;
    }

    public float getVolume() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        }

        // The cast to float comes before the division, so volume 5 of maximum 15 gives about 0.333
        // instead of integer 0.
        return (float) mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private SoundPollHelper() {
    }

    public void initSoundPool() {
        if (soundPool == null || soundMap == null) {
            init(BaseApplication.getInstance());
        }
    }

    /**
     * 播放声音。
     *
     * @param soundId 声音key
     */
    public void play(int soundId) {
        if (soundPool == null || soundMap == null) {
            // Samples load asynchronously, so this sound plays once its sample has loaded.
            pendingSoundId = soundId;
            init(BaseApplication.getInstance());
            return;
        }

        // soundId must be one of the keys 1 to 3 that init registers. Both volumes are 1, priority
        // is 0, loop is 0 so the sound plays once, and the rate is 1.
        soundPool.play(soundMap.get(soundId), 1, 1, 0, 0, 1);
    }

    /**
     * 初始化声音池。
     *
     * @param context 上下文对象
     */
    @SuppressWarnings("deprecation")
    private void init(Context context) {
        // At most 2 sounds can play at the same time.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                Integer pending = pendingSoundId;
                Map<Integer, Integer> map = soundMap;
                // Status 0 means the sample loaded. The sound plays only when the loaded sample is
                // the one mapped to the pending key, and clearing the key makes it play once.
                if (status == 0 && pending != null && map != null
                        && Integer.valueOf(sampleId).equals(map.get(pending))) {
                    pendingSoundId = null;
                    pool.play(sampleId, 1, 1, 0, 0, 1);
                }
            }
        });
        volumeRatio = getVolume();
        soundMap = new HashMap<Integer, Integer>();
        soundMap.put(1, soundPool.load(context, R.raw.hasorder, 1));
        soundMap.put(2, soundPool.load(context, R.raw.cancelorder, 1));
        soundMap.put(3, soundPool.load(context, R.raw.hint, 1));
    }

    /**
     * 释放声音池。
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
        }

        // Clearing the instance makes the next getSingleInstanse call return a new helper, whose
        // null soundMap makes play or initSoundPool run init again.
        instanse = null;
    }
}
