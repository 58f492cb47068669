/*
 * Plain mutable holder for one position, with no checks of its own.
 */
package com.dravator.gsyplayer.progress.point;

public class VideoProgress extends ProgressPoint {

    private long progress;


    @Override
    public void setProgress(long progress) {
        this.progress = progress;
    }

    @Override
    public long getProgress() {
        return progress;
    }

}
