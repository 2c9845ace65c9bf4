/*
 * Reports device capabilities: whether external storage is mounted, and total RAM parsed from
 * /proc/meminfo, which isGoodDev combines with the processor count into one yes-or-no answer.
 */
package com.selnoren.common.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * What the device offers: storage and memory.
 */
public class Env {

    /**
     * 1 GiB as 1024³ bytes; the L suffix keeps the product in long arithmetic.
     */
    private static final long GOOD_DEV_MEMORY = 1024L * 1024 * 1024;

    /**
     * A device with at least 1 GB of memory and two cores runs the heavy corner detection.
     */
    public static boolean isGoodDev() {
        // An unknown memory size of -1 always fails the first test, so such a device never counts
        // as good.
        return getTotalMemory() >= GOOD_DEV_MEMORY && Runtime.getRuntime().availableProcessors() >= 2;
    }

    // external storage mounted and writable
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Total memory in bytes from /proc/meminfo, -1 when unknown.
     */
    public static long getTotalMemory() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // MemTotal:        3809036 kB
                if (line.startsWith("MemTotal:")) {
                    // Every run of non-digits is stripped, leaving the kB figure; for the sample
                    // line that gives 3809036 × 1024 = 3900452864 bytes.
                    return Long.parseLong(line.replaceAll("\\D+", "")) * 1024;
                }
            }
        } catch (Exception e) {
            // unknown
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // nothing left to do
                }
            }
        }
        return -1;
    }
}
