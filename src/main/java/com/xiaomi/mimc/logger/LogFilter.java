/*
 * Cuts the log records whose timestamps fall inside a time range out of the backup and current log
 * files in a directory, writes them into one text file and packs that file into a zip archive.
 * filter is the entry point: it registers the two source files through addFile, orders the range
 * with setRange, then filter2File streams each file through doFilter into one output, and zip with
 * compress archives the result. startFound and currentLen are shared across the files of one run,
 * so a range begun in the backup file continues into the current one, and the size cap counts
 * characters from both.
 */
package com.xiaomi.mimc.logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 根据时间段筛选日志片段
 */
public class LogFilter {
    private static final String TAG = "LogFilter";

    /**
     * Bounds are kept as fixed-width, zero-padded strings so that plain string comparison orders
     * them the same as time, e.g. "09:59:59" sorts before "10:00:01".
     */
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String startTime;
    private String endTime;
    private ArrayList<File> files = new ArrayList<>();
    /**
     * Set once the first record at or after startTime is seen and never reset, so it stays set
     * when the next file is filtered.
     */
    private boolean startFound;
    /**
     * Characters written so far in the current run; filter2File resets it, and doFilter compares
     * it with maxLen after each chunk.
     */
    private int currentLen;
    /**
     * Soft cap on output characters, twice the value from MIMCLog.getMaxFileSize(); since the
     * check runs after a chunk is written, the output can pass it by up to one 4096-char chunk.
     */
    private long maxLen = MIMCLog.getMaxFileSize() * 2L;

    /**
     * Formats both bounds with dateFormatter and swaps them when given in reverse, so startTime is
     * never later than endTime; returns this for chaining.
     */
    LogFilter setRange(Date startTime, Date endTime) {
        if (startTime.after(endTime)) {
            this.startTime = dateFormatter.format(endTime);
            this.endTime = dateFormatter.format(startTime);
        } else {
            this.startTime = dateFormatter.format(startTime);
            this.endTime = dateFormatter.format(endTime);
        }
        return this;
    }

    public long getMaxLen() {
        return maxLen;
    }

    void setMaxLen(long maxLen) {
        // A zero argument is ignored and the default cap stays.
        if (maxLen != 0) {
            this.maxLen = maxLen;
        }
    }

    LogFilter addFile(File file) {
        // Missing files are skipped silently, so an absent backup file just leaves the list
        // shorter.
        if (file.exists()) {
            files.add(file);
        }
        return this;
    }

    /**
     * Reads the input in 4096-char chunks, scans each chunk for timestamps and writes the slice
     * from the first in-range record up to the first record past endTime. Lines without a
     * timestamp travel with the record before them. Example, range 10:00:00 to 10:05:00 with
     * records stamped 09:59:59, 10:00:01 and 10:06:00 in one chunk: the first is skipped,
     * writeStart moves to the second, the third sets end to its offset and finished, so only the
     * middle record is written.
     */
    private void doFilter(BufferedReader input, BufferedWriter output, Pattern timePattern) throws IOException {
        char[] buffer = new char[4096];
        int readLen = input.read(buffer);
        String bufferStr;
        boolean finished = false;
        while (readLen != -1 && !finished) {
            bufferStr = new String(buffer, 0, readLen);
            Matcher matcher = timePattern.matcher(bufferStr);
            int start = 0;
            int end = readLen;
            int filterStart = 0;
            int writeStart = 0;
            while (start < readLen && matcher.find(start)) {
                filterStart = matcher.start();
                // Takes 19 characters, the length of a formatted bound, which is also the length
                // the pattern matches.
                String matchedTime = bufferStr.substring(filterStart, filterStart + startTime.length());
                if (!startFound) {
                    if (matchedTime.compareTo(startTime) >= 0) {
                        startFound = true;
                        // output begins at the first record inside the range
                        writeStart = filterStart;
                    }
                } else {
                    if (matchedTime.compareTo(endTime) > 0) {
                        finished = true;
                        end = filterStart;
                        break;
                    }
                }
                // resume matching at the next line
                start = bufferStr.indexOf('\n', filterStart);
                if (start == -1) {
                    // No newline after the match means the chunk ends inside this record; skipping
                    // past the timestamp lets the loop end or find a later one.
                    start = filterStart + startTime.length();
                }
            }
            // Nothing of a chunk is written before the start is found; in later chunks writeStart
            // stays 0, so whole chunks are copied.
            if (startFound) {
                // write to file
                currentLen += (end - writeStart);
                if (finished) {
                    output.write(buffer, writeStart, end - writeStart);
                    return;
                }
                output.write(buffer, writeStart, end - writeStart);
                // Returning here leaves the rest of this file unread; filter2File still moves on
                // to the next file.
                if (currentLen > maxLen) {
                    return;
                }
            }
            readLen = input.read(buffer);
        }
    }

    private void filter2File(File outFile) {
        // writes the filtered log records of all files into the target file
        Pattern timePattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}");
        BufferedReader bufferedReader = null;
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new OutputStreamWriter((new FileOutputStream(outFile))));
            // Only the length counter is reset per run; startFound keeps its value.
            currentLen = 0;
            for (File f : files) {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
                doFilter(bufferedReader, bufferedWriter, timePattern);
                // A newline separates the output of each source file.
                bufferedWriter.append("\n");
                bufferedReader.close();
            }
        } catch (Exception e) {
            // Any exception ends the loop; what was written so far is still flushed and closed in
            // finally, so filter may zip a partial file.
            MIMCLog.e(TAG, "filter2File e:", e);
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.flush();
                    bufferedWriter.close();
                } catch (IOException ignored) {
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns the zip, or null when fromDir is not a directory, a zip with the same
     * epoch-millisecond name already exists in toDir, or no zip was produced. The plain mimc.log
     * written to toDir is deleted after zipping.
     */
    public File filter(String fromDir, Date startTime, Date endTime, File toDir) {
        File dir = new File(fromDir);
        if (!dir.isDirectory()) return null;
        // The backup file is added first so its older records come before the current ones.
        addFile(new File(dir, "mimc.bak")).addFile(new File(dir, "mimc.log"));
        File zipFile = new File(toDir, startTime.getTime() + "-" + endTime.getTime() + ".zip");
        if (zipFile.exists()) return null;
        setRange(startTime, endTime);
        long begin = System.currentTimeMillis();
        File file = new File(toDir, "mimc.log");
        filter2File(file);
        MIMCLog.d(TAG, String.format("LOG: filter logs cost = %dms", System.currentTimeMillis() - begin));
        if (file.exists()) {
            begin = System.currentTimeMillis();
            zip(file, zipFile);
            MIMCLog.d(TAG, String.format("LOG: file to zip cost = %dms", System.currentTimeMillis() - begin));
            file.delete();
            if (zipFile.exists()) return zipFile;
        }
        return null;
    }

    /**
     * Errors are logged, not thrown; filter decides the outcome by checking whether the zip file
     * exists.
     */
    private void zip(File log, File zip) {
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(zip));
            compress(zos, log, log.getName());
        } catch (Exception e) {
            MIMCLog.e(TAG, "file2zip e:", e);
        } finally {
            if (zos != null) {
                try {
                    zos.flush();
                    zos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * A plain file becomes one entry named name, copied 1024 bytes at a time; a directory is
     * walked recursively, and an empty one gets an entry ending in the separator.
     */
    private void compress(ZipOutputStream zos, File ss, String name) {
        FileInputStream is = null;
        try {
            if (ss.isDirectory()) {
                File[] fs = ss.listFiles();
                if (fs.length == 0) {
                    zos.putNextEntry(new ZipEntry(name + File.separator));
                } else {
                    for (int i = 0; i < fs.length; i++) {
                        compress(zos, fs[i], name + fs[i].getName());
                    }
                }
                return;
            } else {
                zos.putNextEntry(new ZipEntry(name));
                is = new FileInputStream(ss);
                byte[] buffer = new byte[1024];
                int r = 0;
                while ((r = is.read(buffer)) != -1) {
                    zos.write(buffer, 0, r);
                }
            }
        } catch (Exception e) {
            MIMCLog.e(TAG, "compress e:", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
