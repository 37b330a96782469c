// Stand-in for ExoPlayer's first API, which no registry serves.
package com.google.android.exoplayer.upstream;

/** Buffer memory in segments of a given size; MediaPlayer keeps its own buffers. */
public class DefaultAllocator implements Allocator {

    public DefaultAllocator(int individualAllocationSize) {
    }
}
