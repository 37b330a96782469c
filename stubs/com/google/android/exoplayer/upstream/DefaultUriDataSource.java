// Stand-in for ExoPlayer's first API, which no registry serves.
package com.google.android.exoplayer.upstream;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.Collections;

/** Reads a stream from its Uri, sending the given user agent. */
public class DefaultUriDataSource implements DataSource {

    private final Context context;
    private final String userAgent;

    /** The listener is not used here. */
    public DefaultUriDataSource(Context context, Object listener, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }

    @Override
    public void open(MediaPlayer player, Uri uri) throws IOException {
        player.setDataSource(context, uri, Collections.singletonMap("User-Agent", userAgent));
    }
}
