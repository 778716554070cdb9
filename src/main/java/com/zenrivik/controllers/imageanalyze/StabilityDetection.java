/*
 * Decides whether motion has settled. It keeps a time-ordered queue of samples, each flagged as
 * accelerating or not, and counts the window as stable when it spans long enough and about three
 * quarters of its samples are non-accelerating. Samples sit in a singly linked list from oldest to
 * newest. Nodes dropped from that list are recycled through a free list instead of being
 * reallocated. addSample trims stale samples before appending, and clear hands every node back to
 * the pool.
 */
package com.zenrivik.controllers.imageanalyze;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for detecting stability of a movement
 */
public class StabilityDetection {

    static class SampleNode {
        long timestamp;
        boolean accelerating;
        SampleNode next;
    }

    static class SampleList {
        private SampleNode head;

        /**
         * Pops a recycled node when one is free and allocates otherwise; recycled nodes keep their
         * old values, so the caller must reset every field.
         */
        SampleNode acquire() {
            SampleNode node;
            if (head == null) {
                node = new SampleNode();
            } else {
                node = head;
                head = node.next;
            }
            return node;
        }

        /**
         * Pushes the node onto the free list by overwriting its next, so the node must already be
         * unlinked from the queue.
         */
        void release(SampleNode node) {
            node.next = head;
            head = node;
        }
    }

    static class StableSampleQueue {
        private final SampleList pool = new SampleList();
        private SampleNode newest;
        private SampleNode oldest;
        private static final int MIN_QUEUE_SIZE = 4;
        /**
         * Half of MAX_WINDOW_SIZE, in the same units as the timestamps: the shortest span isStable
         * accepts.
         */
        private static final long MIN_WINDOW_SIZE = 250000000L >> 1;
        private static final long MAX_WINDOW_SIZE = 250000000L;
        private int sampleCount;
        private int stableCount;

        void addSample(long timestamp, boolean accelerating) {
            SampleNode node;
            // Evicts samples older than MAX_WINDOW_SIZE before the new timestamp, but only while
            // at least four are held. For example, a new timestamp of 300000000 and an oldest of
            // 40000000 give 10000000 > 0, so that sample is evicted; an oldest of exactly 50000000
            // gives 0 and is kept.
            while (sampleCount >= MIN_QUEUE_SIZE && oldest != null) {
                node = oldest;
                if (timestamp - MAX_WINDOW_SIZE - node.timestamp > 0L) {
                    if (!node.accelerating) {
                        stableCount--;
                    }
                    sampleCount--;
                    oldest = node.next;
                    if (oldest == null) {
                        newest = null;
                    }
                    pool.release(node);
                } else {
                    break;
                }
            }
            node = pool.acquire();
            node.timestamp = timestamp;
            node.accelerating = accelerating;
            node.next = null;
            if (newest != null) {
                newest.next = node;
            }
            newest = node;
            if (oldest == null) {
                oldest = node;
            }
            sampleCount++;
            if (!accelerating) {
                stableCount++;
            }
        }

        void clear() {
            while (oldest != null) {
                SampleNode node = oldest;
                oldest = node.next;
                pool.release(node);
            }
            newest = null;
            sampleCount = 0;
            stableCount = 0;
        }

        List<SampleNode> asList() {
            List<SampleNode> ret = new ArrayList<>();
            SampleNode node = oldest;
            while (node != null) {
                ret.add(node);
                node = node.next;
            }
            return ret;
        }

        /**
         * Requires the span to reach MIN_WINDOW_SIZE and the stable count to reach n/2 + n/4, each
         * floored: 4 + 2 = 6 of 8 samples, or 2 + 1 = 3 of 5.
         */
        boolean isStable() {
            return newest != null && oldest != null &&
                    newest.timestamp - oldest.timestamp >= MIN_WINDOW_SIZE &&
                    stableCount >= (sampleCount >> 1) + (sampleCount >> 2);
        }
    }
}
