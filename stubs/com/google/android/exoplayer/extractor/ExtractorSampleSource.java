// Stand-in for ExoPlayer's first API, which no registry serves.
package com.google.android.exoplayer.extractor;

import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;

import java.io.IOException;

/** The stream at a Uri, read through a DataSource. */
public class ExtractorSampleSource {

    private final Uri uri;
    private final DataSource dataSource;

    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator,
                                 int requestedBufferSize, Extractor... extractors) {
        this.uri = uri;
        this.dataSource = dataSource;
    }

    /** Sets the stream as the player's data source and prepares it asynchronously. */
    public void prepare(MediaPlayer player) throws IOException {
        dataSource.open(player, uri);
        player.prepareAsync();
    }
}
