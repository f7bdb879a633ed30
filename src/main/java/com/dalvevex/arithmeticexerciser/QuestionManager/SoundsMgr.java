/*
 * Loads a fixed set of raw sound clips into a SoundPool once, at construction, and plays them by
 * resource id. soundPoolMap links each R.raw id to the sound id returned by load. play looks that
 * id up and starts the clip at a volume derived from the music stream level. close releases the
 * pool and drops the map, after which play returns -1.
 */
package com.dalvevex.arithmeticexerciser.QuestionManager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.dalvevex.arithmeticexerciser.R;

import java.util.HashMap;

/**
 * <p>
 * 声音管理类
 */
public class SoundsMgr {

    public SoundPool soundPool;
    /**
     * Maps an R.raw resource id to its SoundPool sound id. Only the ids loaded in loadSfx are
     * present.
     */
    private HashMap soundPoolMap;
    private Context sContext;                //上下文
    public AudioManager mgr;
    /**
     * The music stream level as a fraction of its maximum, plus 0.2. It is recomputed on every
     * play.
     */
    public float streamVolume; //播放器的音量

    /**
     * The most clips the pool will play at the same time.
     */
    private static final int MAX_STREAM = 100;

    public SoundsMgr(Context c) {
        this.sContext = c;
        initSounds();
    }

    private void initSounds() {

        initSoundPool();
        soundPoolMap = new HashMap();
        mgr = (AudioManager) sContext.getSystemService(Context.AUDIO_SERVICE);
        // For example, level 6 of 15 gives 0.4, which is stored as 0.6 after the boost below.
        streamVolume = (float) mgr.getStreamVolume(AudioManager.STREAM_MUSIC) /
                (float)mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        streamVolume+=0.2f;
        loadSfx();
    }


    private void initSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            //传入音频数量
            builder.setMaxStreams(MAX_STREAM);
            soundPool = builder.build();//build一个soundPool
        } else {
            //第一个参数是可以支持的声音数量，第二个是声音类型，第三个是声音品质
            soundPool = new SoundPool(MAX_STREAM, AudioManager.STREAM_MUSIC, 10);

        }
    }

    /**
     * load 会返回一个sound ID，这是我们在play的时候要用的
     */
    private void loadSfx() {
        soundPoolMap.put(R.raw.welcome, soundPool.load(sContext, R.raw.welcome, 2));
        soundPoolMap.put(R.raw.findmaxmin, soundPool.load(sContext, R.raw.findmaxmin, 2));
        soundPoolMap.put(R.raw.findmin, soundPool.load(sContext, R.raw.findmin, 2));
        soundPoolMap.put(R.raw.findmax, soundPool.load(sContext, R.raw.findmax, 2));
        soundPoolMap.put(R.raw.findlaw, soundPool.load(sContext, R.raw.findlaw, 2));
        soundPoolMap.put(R.raw.findlawnext, soundPool.load(sContext, R.raw.findlawnext, 2));
        soundPoolMap.put(R.raw.mutidivide, soundPool.load(sContext, R.raw.mutidivide, 2));
        soundPoolMap.put(R.raw.oneadd, soundPool.load(sContext, R.raw.oneadd, 2));
        soundPoolMap.put(R.raw.twoadd, soundPool.load(sContext, R.raw.twoadd, 2));
        soundPoolMap.put(R.raw.compare_max, soundPool.load(sContext, R.raw.compare_max, 2));
        soundPoolMap.put(R.raw.remebernum, soundPool.load(sContext, R.raw.remebernum, 2));
        soundPoolMap.put(R.raw.amazing, soundPool.load(sContext, R.raw.amazing, 2));
        soundPoolMap.put(R.raw.clickbutton, soundPool.load(sContext, R.raw.clickbutton, 2));
        soundPoolMap.put(R.raw.faied, soundPool.load(sContext, R.raw.faied, 2));
        soundPoolMap.put(R.raw.finish, soundPool.load(sContext, R.raw.finish, 2));

        soundPoolMap.put(R.raw.failed, soundPool.load(sContext, R.raw.failed, 2));
        soundPoolMap.put(R.raw.success, soundPool.load(sContext, R.raw.success, 2));
        soundPoolMap.put(R.raw.level_1, soundPool.load(sContext, R.raw.level_1, 2));
        soundPoolMap.put(R.raw.level_2, soundPool.load(sContext, R.raw.level_2, 2));
        soundPoolMap.put(R.raw.level_3, soundPool.load(sContext, R.raw.level_3, 2));
        soundPoolMap.put(R.raw.level_4, soundPool.load(sContext, R.raw.level_4, 2));
        soundPoolMap.put(R.raw.level_5, soundPool.load(sContext, R.raw.level_5, 2));
    }


    public boolean isRecycle() {
        // True after close, since close nulls both fields.
        return soundPoolMap == null || soundPool == null;
    }

    public void close() {
        if (soundPoolMap != null) {
            soundPoolMap.clear();
            soundPoolMap = null;
        }

        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }


        if (sContext != null) {
            sContext = null;
        }
    }

    public boolean isLowSound() {
        Log.i("dev", "------isLowSound-------" + mgr.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The volume counts as low when the music stream index is 0 or 1.
        return mgr.getStreamVolume(AudioManager.STREAM_MUSIC) < 2;
    }

    public void playForever(int sID) {
        // A loop count of -1 repeats the clip until it is stopped; playOne's 0 plays it once.
        play(sID, -1);
    }

    public void playOne(int sID) {
        play(sID, 0);
    }

    public int play(int sID, int uLoop) {


        int streamID = -1;

        if (soundPoolMap != null) {

            streamVolume = (float) mgr.getStreamVolume(AudioManager.STREAM_MUSIC) /
                    (float)mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            streamVolume+=0.2f;
            // Unboxes the stored sound id, so sID must be one loaded in loadSfx; an id missing
            // from the map gives null here and the unboxing throws.
            int soundID = (int) soundPoolMap.get(sID);

            if (soundPool == null) {
                initSoundPool();
            }
            // Plays at the same volume on both channels, with priority 1 and normal rate. The
            // stream id is kept in sid so stop() can end it.
            sid = soundPool.play(soundID, streamVolume, streamVolume, 1, uLoop, 1f);

            streamID = sid;


        }


        return streamID;
    }

    /**
     * Stream id of the most recent play, so stop() with no argument affects only the last clip
     * started.
     */
    int sid;

    public void stop() {
        soundPool.stop(sid);
    }

    public void stop(int sId) {
        soundPool.stop(sId);
    }
}
