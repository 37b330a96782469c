// Stand-in for ExoPlayer's first API, which no registry serves: the player hands the real work on
// to android.media.MediaPlayer.
package com.google.android.exoplayer;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays the streams of its renderers with one MediaPlayer. Playback starts once the stream is
 * prepared and playWhenReady is set.
 */
public final class ExoPlayer {

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean playWhenReady;
    private boolean prepared;

    public static final class Factory {
        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayer();
        }
    }

    private ExoPlayer() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                prepared = true;
                if (playWhenReady) player.start();
            }
        });
    }

    public void prepare(MediaCodecAudioTrackRenderer... renderers) {
        try {
            for (MediaCodecAudioTrackRenderer renderer : renderers) {
                renderer.sampleSource.prepare(mediaPlayer);
            }
        } catch (IOException | RuntimeException e) {
            Log.e("ExoPlayer", "cannot open the stream", e);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) return;
        if (playWhenReady) mediaPlayer.start();
        else mediaPlayer.pause();
    }

    public void stop() {
        if (prepared) mediaPlayer.stop();
        prepared = false;
    }

    public void release() {
        mediaPlayer.release();
    }
}
