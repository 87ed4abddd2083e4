/*
 * Stand-in for the maker's behaviour-log library (com.utopia.record), which no registry serves:
 * writes log lines into the folder BehaviorRecord was given.
 */
package com.utopia.record;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends one line per call to the file named after the prefix and the day, e.g.
 * "FUN-20240131.log"; BehaviorRecord uploads these files at the next start.
 */
public class LogWriter {

    /**
     * Nothing is written before BehaviorRecord.init has given the folder.
     */
    public static synchronized void writeLog(String prefix, String json) {
        File dir = BehaviorRecord.getInstance().getLogDir();
        if (dir == null) {
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
        File file = new File(dir, prefix + day + ".log");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(json);
            writer.write('\n');
        } catch (IOException e) {
            // A log line that cannot be written is lost; the app carries on.
        }
    }
}
