/*
 * Estimates the current process's share of total CPU time from /proc/stat and /proc/<pid>/stat.
 * Each sample() reads the first line of both files and parses up to 18 space-separated numbers
 * from each. It stores the system total and the process tick count in an eight-slot ring buffer,
 * then rewinds the files for the next call. getUsageHistory turns pairs of slots into percentages
 * through CpuUsageIterator. The files are opened once in the constructor and kept open, and the
 * builders and arrays are reused between samples.
 */
package com.soltefen.mobile.util.cpu;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLongArray;

public class ProcCpuSampler implements CpuSampler {
    private static final Logger logger = LogFactory.getLogger(ProcCpuSampler.class);
    /**
     * Holds the last eight readings; each reported percentage uses two of them.
     */
    private CpuRingBuffer samples;

    private RandomAccessFile statFile = null;
    private RandomAccessFile procFile = null;
    private StringBuilder statBuilder;
    private StringBuilder procBuilder;
    /**
     * Reused parse targets with 18 slots each; slots past the count parsed keep earlier values.
     */
    private long[] statValues;
    private long[] procValues;
    private boolean available;

    public ProcCpuSampler(String pid) {
        samples = new CpuRingBuffer(8);
        statBuilder = new StringBuilder(80);
        procBuilder = new StringBuilder(80);
        statValues = new long[18];
        procValues = new long[18];
        try {
            // If either file cannot be opened, available stays false, and isSupported and
            // getUsageHistory report that.
            statFile = new RandomAccessFile("/proc/stat", "r");
            procFile = new RandomAccessFile("/proc/" + pid + "/stat", "r");
            available = true;
        } catch (FileNotFoundException fnfe) {
            logger.log('e', fnfe.getMessage(), fnfe);
        }
    }

    private long readProcessTime(RandomAccessFile statFile) throws IOException {
        if (readLine(statFile, procBuilder)) {
            parseValues(procBuilder, procValues);
            // Indices 13 and 14 are the 14th and 15th fields, the process's user and system CPU
            // ticks in the kernel's per-process stat line. This relies on the parenthesized
            // process name containing no spaces, because every space ends a field.
            return procValues[13] + procValues[14];
        } else {
            return -1;
        }
    }

    /**
     * Digits build the current number, each space stores it and starts a new one, and all other
     * characters are ignored. For example, "cpu  12 3 " stores 0, 0, 12, 3. Text after the last
     * space is not stored.
     */
    private void parseValues(StringBuilder in, long[] out) {
        long acc = 0;
        int outs = 0;
        for (int i = 0; i < in.length(); ++i) {
            char c = in.charAt(i);
            if (Character.isDigit(c)) {
                acc = 10 * acc + Character.getNumericValue(c);
            } else if (c == ' ') {
                out[outs] = acc;
                ++outs;
                if (outs >= 18) {
                    break;
                }
                acc = 0;
            }
        }
    }

    /**
     * Reads one line byte by byte into in, ending it at "\n", a lone "\r" or "\r\n". After a "\r"
     * followed by any other character, it seeks back so that character is read on the next call.
     * At end of file it returns whether anything was read.
     */
    private boolean readLine(RandomAccessFile statFile, StringBuilder in) throws IOException {
        boolean crFlag = false;
        long lastCR = 0;
        while (true) {
            int ch = statFile.read();
            switch (ch) {
                case '\r':
                    if (crFlag) {
                        statFile.seek(lastCR);
                        return true;
                    } else {
                        crFlag = true;
                        lastCR = statFile.getFilePointer();
                    }
                    break;
                case '\n':
                    return true;
                case -1:
                    return in.length() != 0;
                default:
                    if (crFlag) {
                        statFile.seek(lastCR);
                        return true;
                    } else {
                        in.append((char) ch);
                    }
            }
        }
    }

    private long readTotalTime(RandomAccessFile statFile) throws IOException {
        if (readLine(statFile, statBuilder)) {
            parseValues(statBuilder, statValues);
            // Sums fields 2 through 8. On the aggregate "cpu" line, the two leading zeros come
            // from the label and its two following spaces, so these are the first seven time
            // counters.
            return statValues[2] + statValues[3] + statValues[4] + statValues[5] + statValues[6] + statValues[7] + statValues[8];
        } else {
            return -1;
        }
    }

    @Override
    public void sample() {
        try {
            long totalTime = readTotalTime(statFile);
            long procTime = readProcessTime(procFile);
            samples.add(totalTime, procTime);
        } catch (Throwable t) {
            logger.log('e', t.getMessage(), t);
        } finally {
            // Rewinding and clearing run in finally, so every call reads fresh first lines from
            // the start even after a parse error; procfs regenerates a file's content each time it
            // is read.
            try {
                statFile.seek(0);
                procFile.seek(0);
                statBuilder.setLength(0);
                procBuilder.setLength(0);
            } catch (IOException ioe) {
                logger.log('e', ioe.getMessage(), ioe);
            }
        }
    }

    @Override
    public boolean isSupported() {
        return available;
    }

    @Override
    public List<Integer> getUsageHistory() {
        if (!available) {
            return null;
        }
        List<Integer> percentages = new ArrayList<>();
        // Yields capacity / 2 values, one per pair of slots, starting at the oldest slot.
        for (Integer number : samples) {
            percentages.add(number);
        }
        return percentages;
    }

    public static class CpuRingBuffer implements Iterable<Integer> {
        private int capacity;
        private AtomicLongArray times;
        private AtomicLongArray totals;
        private int head;

        public CpuRingBuffer(int capacity) {
            this.capacity = capacity;
            totals = new AtomicLongArray(this.capacity);
            times = new AtomicLongArray(this.capacity);
            head = 0;
        }

        /**
         * The first argument is the system total and goes into totals; the second is process time
         * and goes into times. Once the buffer has wrapped, each write replaces the oldest slot.
         */
        public void add(long time, long value) {
            totals.set(head, time);
            times.set(head, value);

            ++head;
            if (head >= capacity) {
                head = 0;
            }
        }

        // Tracks CPU consumed by the process versus the total for the system.

        @Override
        public Iterator<Integer> iterator() {
            return new CpuUsageIterator();
        }

        /**
         * Walks the buffer from head, the oldest slot, pairing slot k with slot k+1 and moving two
         * slots per value, so a capacity of 8 yields 4 percentages.
         */
        public class CpuUsageIterator implements Iterator<Integer> {
            public int yielded;
            public int index;
            public int limit;

            public CpuUsageIterator() {
                yielded = 0;
                index = head;
                limit = capacity;

                if (index >= capacity) {
                    index = 0;
                }
            }

            @Override
            public boolean hasNext() {
                // yielded grows by 2 for each value, so this stops after capacity / 2 values.
                return yielded < limit;
            }

            @Override
            public Integer next() {

                long lastTotal = totals.get(index);
                long lastTime = times.get(index);
                advanceIndex();
                long thisTotal = totals.get(index);
                long thisTime = times.get(index);
                long deltaTotal = thisTotal - lastTotal;
                long deltaTime = thisTime - lastTime;
                // Usage is the process tick change over the total tick change for the pair. For
                // example, totals 1000→1200 and process 50→80 give 30/200*100 = 15. A zero change
                // in the total gives 0, and the result is clamped to 0 through 100, so unfilled
                // slots or -1 readings never produce a value outside that range.
                int usage = (int) ((deltaTotal == 0 ? 0 : ((float) deltaTime / (float) deltaTotal) * 100f));
                advanceIndex();
                yielded += 2;
                return usage < 0 ? 0 : (usage > 100 ? 100 : usage);
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("remove");
            }

            /**
             * Wraps at limit, which is set equal to capacity.
             */
            private void advanceIndex() {
                ++index;
                if (index >= limit) {
                    index = 0;
                }
            }
        }
    }
}
