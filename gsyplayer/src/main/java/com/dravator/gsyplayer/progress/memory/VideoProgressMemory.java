/*
 * Interface for saving, reading and clearing playback positions, each keyed by a video URL.
 */
package com.dravator.gsyplayer.progress.memory;

public interface VideoProgressMemory {

    long readProgress(String videoUrl);

    void writeProgress(String videoUrl, long progress);

    void clear(String videoUrl);

    void clear();

}
