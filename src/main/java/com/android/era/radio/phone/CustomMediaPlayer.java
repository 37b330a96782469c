/*
 * Keeps one ExoPlayer in a static field, shared across the app, to stream audio from a URL.
 * initPlayMediaPlayer runs the whole sequence: release any existing player, start the service from
 * the given intent, create a single-renderer player, store the URL, build an audio renderer for
 * it, then prepare and start playback. play and pause only toggle playWhenReady. stop releases and
 * nulls the player, so playback can resume only through another initPlayMediaPlayer call.
 */
package com.android.era.radio.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.Util;

public class CustomMediaPlayer extends AppCompatActivity {

    /**
     * 64 KiB segments; with 256 of them the sample source may buffer up to 256 * 65536 =
     * 16,777,216 bytes, i.e. 16 MiB.
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int BUFFER_SEGMENT_COUNT = 256;
    private static String URL;
    private static ExoPlayer exoPlayer;

    static void initPlayMediaPlayer(Context con, String url, Intent intent) {
        // Releases the current player, playing or paused.
        stop();
        con.startService(intent);
        // One renderer slot, matching the single audio renderer handed to prepare.
        exoPlayer = ExoPlayer.Factory.newInstance(1);
        // Must be set before prepare, because initExoPlay reads the static URL rather than a
        // parameter.
        URL = url;
        initExoPlay(con);
        prepare(con);
        play();
    }

    private static MediaCodecAudioTrackRenderer initExoPlay(Context con) {
        Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
        String userAgent = Util.getUserAgent(con, "Radio Phone");
        DataSource dataSource = new DefaultUriDataSource(con, null, userAgent);
        ExtractorSampleSource sampleSource = new ExtractorSampleSource(
                Uri.parse(URL), dataSource, allocator, BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE, new Extractor[0]);
        return new MediaCodecAudioTrackRenderer(sampleSource);
    }

    static void play() {
        // The null check makes this a no-op after stop; the state check skips setting a value
        // already set.
        if (exoPlayer != null && !(exoPlayer.getPlayWhenReady()))
            exoPlayer.setPlayWhenReady(true);
    }

    static void pause() {
        if (exoPlayer != null && exoPlayer.getPlayWhenReady())
            exoPlayer.setPlayWhenReady(false);
    }

    /**
     * Does nothing when the player is null.
     */
    static void stop() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.stop();
            exoPlayer.release();
            // Once null, play, pause and stop do nothing and getExoPlayer returns null until the
            // next initPlayMediaPlayer.
            exoPlayer = null;
        }
    }

    private static void prepare(Context con) {
        exoPlayer.prepare(initExoPlay(con));
    }

    static ExoPlayer getExoPlayer() {
        return exoPlayer;
    }
}
