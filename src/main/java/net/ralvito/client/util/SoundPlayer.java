/*
 * Plays short sounds through one lazily created static SoundPool. Each path's sound id is cached,
 * so a file is loaded only once. Paths starting with "/" load from the file system and all others
 * from the app's assets. A failed load yields -1, which is not cached, so a later call retries it.
 * playSound on a path not yet loaded loads it first, then plays it.
 */
package net.ralvito.client.util;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

import net.ralvito.client.TxpApp;

/**
 * 声音播放器
 */
public class SoundPlayer {

    private static SoundPool soundPool;

    private static HashMap<String, Integer> soundIds;

    private static int playLoaded(int soundId) {
        // Full volume on both channels, priority 1, no loop, normal playback rate.
        int streamId = soundPool.play(soundId, 1, 1, 1, 0, 1.0f);
        return streamId;
    }

    public static int getSoundId(String soundPath) {
        if (soundPool == null) {
            initSoundPool();
        }
        Integer soundId = soundIds.get(soundPath);
        if (soundId == null) {
            soundId = loadSound(soundPath);
            // Only successful ids are cached, so a path that failed is loaded again on the next
            // call.
            if (soundId != -1) {
                soundIds.put(soundPath, soundId);
            }
        }
        return soundId;
    }

    private static void initSoundPool() {
        if (soundPool == null) {
            // Allows up to 3 streams at once on the music stream; the last argument is the
            // sample-rate quality.
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 5);
            soundIds = new HashMap<>();
        }
    }

    public static void playSound(String soundPath) {
        if (SoundPlayer.soundPool == null) {
            initSoundPool();
        }
        Integer soundId = soundIds.get(soundPath);
        if (soundId != null) {
            playLoaded(soundId);
        } else {
            soundId = getSoundId(soundPath);
            if (soundId != -1) {
                playLoaded(soundId);
            }
        }
    }

    private static int loadSound(String soundPath) {

        try {
            int rawSoundId = -1;

            if (soundPath.startsWith("/")) {
                rawSoundId = soundPool.load(soundPath, 0);
            } else {
                AssetFileDescriptor fd = TxpApp.instance.getAssets().openFd(soundPath);
                rawSoundId = soundPool.load(fd, 0);
                // The pool keeps its own copy of the descriptor.
                fd.close();
            }
            // SoundPool returns 0 when a load fails; it is mapped to -1, the single failure value
            // checked by the callers here.
            return rawSoundId == 0 ? -1 : rawSoundId;
        } catch (Exception e) {
            Log.e("Sound", "error: " + e.getMessage(), e);
            return -1;

        }
    }
}
