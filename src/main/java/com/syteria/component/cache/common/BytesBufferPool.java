package com.syteria.component.cache.common;

import java.util.ArrayList;

/**
 * Keeps up to poolSize byte buffers of bufferSize bytes for reuse.
 */
public class BytesBufferPool {
    private final int mPoolSize;
    private final int mBufferSize;
    private final ArrayList<BytesBuffer> mList;

    /** A byte array and the part of it that holds data. */
    public static class BytesBuffer {
        public byte[] bytes;
        public int offset;
        public int length;

        private BytesBuffer(int capacity) {
            this.bytes = new byte[capacity];
        }
    }

    public BytesBufferPool(int poolSize, int bufferSize) {
        mPoolSize = poolSize;
        mBufferSize = bufferSize;
        mList = new ArrayList<BytesBuffer>(poolSize);
    }

    public synchronized BytesBuffer get() {
        int n = mList.size();
        return n > 0 ? mList.remove(n - 1) : new BytesBuffer(mBufferSize);
    }

    public synchronized void recycle(BytesBuffer buffer) {
        if (buffer.bytes.length != mBufferSize) {
            return;
        }
        if (mList.size() < mPoolSize) {
            buffer.offset = 0;
            buffer.length = 0;
            mList.add(buffer);
        }
    }
}
