/*
 * Singleton that plays the bundled order sound through a new MediaPlayer on each call, releasing
 * each player when playback completes.
 */
package com.garrofen.util;

import android.media.MediaPlayer;

import com.garrofen.MainApplication;
import com.garrofen.R;

/**
 * 提示音播放
 */
public class SoundHelper {
    private static final SoundHelper instance = new SoundHelper();

    public static SoundHelper get() {
        return instance;
    }

    // 播放新订单提示音
    public void palyOrder() {
        MediaPlayer player = MediaPlayer.create(MainApplication.applicationContext, R.raw.order);
        // Releasing on completion frees the player, since no reference to it is kept.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
