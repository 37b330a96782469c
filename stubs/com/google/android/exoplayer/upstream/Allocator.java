// Stand-in for ExoPlayer's first API, which no registry serves.
package com.google.android.exoplayer.upstream;

/** Buffer memory for a stream; MediaPlayer keeps its own. */
public interface Allocator {
}
