/*
 * Abstract holder for one playback position, stored as a long.
 */
package com.dravator.gsyplayer.progress.point;

public abstract class ProgressPoint {

    public abstract void setProgress(long progress);

    public abstract long getProgress();

}
