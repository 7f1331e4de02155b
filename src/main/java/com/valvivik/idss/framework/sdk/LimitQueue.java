package com.valvivik.idss.framework.sdk;

import java.util.LinkedList;

/**
 * 定长队列：超过 limit 时丢弃最早的元素
 */
public class LimitQueue<T> {

    private final int limit;
    private final LinkedList<T> queue = new LinkedList<T>();

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    public synchronized boolean offer(T e) {
        // The oldest element is dropped before adding, e.g. with limit 3, offering 1, 2, 3, 4
        // leaves 2, 3, 4. With limit 0 or less, one element is still kept.
        if (queue.size() >= limit) {
            queue.poll();
        }
        return queue.offer(e);
    }

    public synchronized T get(int index) {
        // Index 0 is the oldest element. An index out of range throws IndexOutOfBoundsException.
        return queue.get(index);
    }

    public synchronized int size() {
        return queue.size();
    }

    public synchronized void clear() {
        queue.clear();
    }
}
