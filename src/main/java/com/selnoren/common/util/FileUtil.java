/*
 * Persists a two-number contact tally as a single comma-separated line on external storage.
 * Reading parses the total, and keeps the weekly count only when the last write fell in the
 * current week according to TimeUtil.isSameWeek. Writing always stamps the current time, which is
 * what the next read compares against. Any read error leaves every field not yet parsed at zero.
 */
package com.selnoren.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Keeps the count of contacts saved to the address book on the SD card: the total, and the count
 * of the current week, which starts again at 0 in a new week.
 */
public class FileUtil {

    private static final String TAG = FileUtil.class.getSimpleName();
    private static final String SUMUP_FILE = Constants.ROOT_PATH + "/.kok_sumup";

    public static class KokContactsSumup {
        public int NumberOfThisWeek;
        public int TotalNumber;
    }

    /**
     * Never null: a missing or unreadable file gives zero counts.
     */
    public static KokContactsSumup getKokContactSumupFromSdCard() {
        KokContactsSumup sumup = new KokContactsSumup();
        File file = new File(SUMUP_FILE);
        if (!file.exists()) {
            return sumup;
        }
        BufferedReader reader = null;
        try {
            // one line: total, count of the week, time of the last write
            reader = new BufferedReader(new FileReader(file));
            // A file with no line makes readLine return null; the resulting exception is caught by
            // the broad catch, and zero counts come back.
            String[] parts = reader.readLine().split(",");
            sumup.TotalNumber = Integer.parseInt(parts[0]);
            // Example: a line "12,3,<millis from an earlier week>" reads as total 12 and weekly 0,
            // because the weekly field is then never parsed.
            long lastWrite = Long.parseLong(parts[2]);
            if (TimeUtil.isSameWeek(lastWrite, System.currentTimeMillis())) {
                sumup.NumberOfThisWeek = Integer.parseInt(parts[1]);
            }
        } catch (Exception e) {
            L.e(TAG, "read sumup: " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
        return sumup;
    }

    public static void writeKokConatctSumupToSdCard(KokContactsSumup sumup) {
        File file = new File(SUMUP_FILE);
        // Creates the folder on the first write, so that the FileWriter can open the file.
        file.getParentFile().mkdirs();
        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            writer.write(sumup.TotalNumber + "," + sumup.NumberOfThisWeek + "," + System.currentTimeMillis());
        } catch (IOException e) {
            L.e(TAG, "write sumup: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }
}
