// Stand-in for ExoPlayer's first API, which no registry serves.
package com.google.android.exoplayer.extractor;

/** A stream format reader; MediaPlayer finds the format itself, so none is needed. */
public interface Extractor {
}
