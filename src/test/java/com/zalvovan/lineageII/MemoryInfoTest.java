/*
 * Replaces ActivityManager's per-process memory answer with a fixed Debug.MemoryInfo and checks
 * that ZalvovanS.GetMemoryInfo reports it in megabytes. The shadow is installed through @Config,
 * so every call in the test sees the fixed answer.
 */
package com.zalvovan.lineageII;

import static org.junit.Assert.assertEquals;

import android.app.ActivityManager;
import android.os.Debug;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MemoryInfoTest.ProcessMemory.class)
public class MemoryInfoTest {
    @Rule
    public Platform platform = new Platform();

    /** The device's answer for the game's process: 2,560,000 KB of proportional set size. */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            // 2,560,000 KB / 1024 = 2500 MB, the value asserted below. It is the only field set,
            // so every other field stays 0.
            info.dalvikPss = 2_560_000;
            return new Debug.MemoryInfo[] {info};
        }
    }

    @Test
    public void memoryOfTheGameProcessInMegabytes() {
        platform.createSession();
        // A created session comes before the query.
        assertEquals(2500, ZalvovanS.GetMemoryInfo());
    }
}
