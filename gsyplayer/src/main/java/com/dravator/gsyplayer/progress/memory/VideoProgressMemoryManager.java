/*
 * Keeps playback positions per video URL in one process-wide, in-memory LRU cache, reached through
 * the lazily created singleton from getInstance. Each URL passes through md5FileUrl, which rejects
 * empty input, before the cache is touched, so reads, writes and removals share one hashed key.
 * Writes wrap the position in a new VideoProgress, and reads unwrap it.
 */
package com.dravator.gsyplayer.progress.memory;

import android.text.TextUtils;
import android.util.LruCache;

import com.danikula.videocache.file.Md5FileNameGenerator;
import com.dravator.gsyplayer.progress.point.VideoProgress;

public class VideoProgressMemoryManager implements VideoProgressMemory {

    /**
     * Being volatile lets the unlocked first check in getInstance see only a fully built instance.
     */
    private static volatile VideoProgressMemoryManager INSTANCE;


    private int cacheSize = 200;
    private float loadFactor = 0.9f;
    /**
     * Holds at most cacheSize entries (200 by default); the least recently used is evicted first.
     */
    private LruCache<String, VideoProgress> mLruCache = new LruCache<String, VideoProgress>(cacheSize);

    // cache keys are MD5 hashes of the video URL
    private Md5FileNameGenerator md5FileNameGenerator = new Md5FileNameGenerator();

    private VideoProgressMemoryManager() {
    }

    public static VideoProgressMemoryManager getInstance() {
        if (INSTANCE == null) {
            synchronized (VideoProgressMemoryManager.class) {
                // This second check, made under the lock, stops two threads that both passed the
                // first check from each creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new VideoProgressMemoryManager();
                }
            }
        }
        return INSTANCE;
    }


    @Override
    public long readProgress(String videoUrl) {
        VideoProgress result = mLruCache.get(md5FileUrl(videoUrl));
        // A URL never written, cleared or evicted reads as 0, the same as a stored position of 0.
        if (result == null) {
            return 0;
        }

        return result.getProgress();
    }


    @Override
    public void writeProgress(String videoUrl, long progress) {
        // A progress of 0 is allowed, but any negative value is rejected.
        if (TextUtils.isEmpty(videoUrl) || progress < 0) {
            throw new IllegalArgumentException("videoUrl maybe null or progress < 0");
        }
        VideoProgress videoProgress = new VideoProgress();
        videoProgress.setProgress(progress);

        // put replaces any earlier position for the same URL and marks that entry as most recently
        // used.
        mLruCache.put(md5FileUrl(videoUrl), videoProgress);
    }

    @Override
    public void clear(String videoUrl) {
        mLruCache.remove(md5FileUrl(videoUrl));
    }

    @Override
    public void clear() {
        mLruCache.evictAll();
    }

    private String md5FileUrl(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            throw new IllegalArgumentException("videoUrl mast not be null");
        }
        return md5FileNameGenerator.generate(videoUrl);
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
        // Shrinking evicts the least recently used entries at once: 200 stored entries resized to
        // 50 leaves the 50 most recent.
        mLruCache.resize(cacheSize);
    }

    public float getLoadFactor() {
        return loadFactor;
    }

    public void setLoadFactor(float loadFactor) {
        this.loadFactor = loadFactor;
    }
}
