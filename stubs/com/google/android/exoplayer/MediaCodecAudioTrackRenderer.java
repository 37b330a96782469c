// Stand-in for ExoPlayer's first API, which no registry serves.
package com.google.android.exoplayer;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

/** The audio renderer: ExoPlayer plays the stream of its sample source. */
public class MediaCodecAudioTrackRenderer {

    final ExtractorSampleSource sampleSource;

    public MediaCodecAudioTrackRenderer(ExtractorSampleSource sampleSource) {
        this.sampleSource = sampleSource;
    }
}
