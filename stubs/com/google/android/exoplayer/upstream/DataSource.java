// Stand-in for ExoPlayer's first API, which no registry serves.
package com.google.android.exoplayer.upstream;

import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/** Where a stream's bytes come from. */
public interface DataSource {

    /** Sets the stream at uri as the player's data source. */
    void open(MediaPlayer player, Uri uri) throws IOException;
}
