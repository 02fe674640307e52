/*
 * Plays short sounds through a SoundPool. init() must run first to create the pool and the key
 * map. loadSound() then registers each resource under a key chosen by the caller, and playSound()
 * looks that key up.
 */
package com.sellanex.flashlight.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundPlayer {
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundIds;
    int streamVolume;

    public int playSound(int sound, int loop) {
        // The map value is unboxed here, so a key that was never passed to loadSound() throws
        // instead of returning 0.
        int soundId = soundIds.get(sound);
        return soundPool.play(soundId, streamVolume, streamVolume, 1, loop, 1);
    }

    public void init(Context context) {
        // Up to 25 streams may play at once, all on the music stream.
        soundPool = new SoundPool(25, AudioManager.STREAM_MUSIC, 100);
        soundIds = new HashMap<Integer, Integer>();
        AudioManager mgr = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void loadSound(Context context, int resId, int sound) {
        // The pool's returned id is what play() needs, stored under the caller's key.
        int id = soundPool.load(context, resId, 1);
        soundIds.put(sound, id);

    }
}
