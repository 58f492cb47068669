/*
 * Checks the shared progress memory through its public calls: progress is kept per URL, and
 * entries can be cleared one at a time or all at once. It also checks that empty or null URLs and
 * negative progress are rejected. Finally, it checks least-recently-used eviction once more than
 * 200 URLs are stored. The tests run under Robolectric.
 */
package com.dravator.gsyplayer.progress.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoProgressMemoryManagerTest {

    /**
     * getInstance() gives one shared instance, so entries carry over from test to test. Each test
     * that counts on entries therefore starts with clear().
     */
    private final VideoProgressMemoryManager memory = VideoProgressMemoryManager.getInstance();

    @Test
    public void keepsProgressPerUrl() {
        memory.clear();
        memory.writeProgress("https://v.example.org/a.mp4", 1500);
        memory.writeProgress("https://v.example.org/b.mp4", 2500);
        assertEquals(1500, memory.readProgress("https://v.example.org/a.mp4"));
        // A URL that was never written reads as 0 rather than throwing.
        assertEquals(0, memory.readProgress("https://v.example.org/unknown.mp4"));
        memory.clear("https://v.example.org/a.mp4");
        assertEquals(0, memory.readProgress("https://v.example.org/a.mp4"));
        assertEquals(2500, memory.readProgress("https://v.example.org/b.mp4"));
        memory.clear();
        assertEquals(0, memory.readProgress("https://v.example.org/b.mp4"));
    }

    @Test
    public void rejectsEmptyUrlsAndNegativeProgress() {
        assertThrows(IllegalArgumentException.class, () -> memory.writeProgress("", 1));
        assertThrows(IllegalArgumentException.class, () -> memory.writeProgress("https://v.example.org/a.mp4", -1));
        assertThrows(IllegalArgumentException.class, () -> memory.readProgress(null));
        assertThrows(IllegalArgumentException.class, () -> memory.clear(""));
    }

    @Test
    public void evictsTheLeastRecentlyUsedPastTwoHundred() {
        memory.clear();
        for (int i = 0; i < 200; i++) {
            // Progress is i + 1, so no stored value is 0. That keeps a stored value apart from the
            // 0 that readProgress gives for a missing URL.
            memory.writeProgress("https://v.example.org/" + i, i + 1);
        }
        // This read makes URL 0 the most recently used entry. The next write, the 201st, therefore
        // pushes out URL 1 instead.
        assertEquals(1, memory.readProgress("https://v.example.org/0"));
        memory.writeProgress("https://v.example.org/200", 201);
        assertEquals(0, memory.readProgress("https://v.example.org/1"));
        assertEquals(1, memory.readProgress("https://v.example.org/0"));
        assertEquals(201, memory.readProgress("https://v.example.org/200"));
    }
}
