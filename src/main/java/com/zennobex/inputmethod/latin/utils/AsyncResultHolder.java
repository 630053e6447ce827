package com.zennobex.inputmethod.latin.utils;

import com.zennobex.common.utils.LogUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Holds the result of a lookup run on another thread; the reader waits for it a bounded time.
 */
public class AsyncResultHolder<E> {
    private final Object mLock = new Object();
    private final String mTag;
    private final CountDownLatch mLatch = new CountDownLatch(1);
    private E mResult;

    public AsyncResultHolder(final String tag) {
        mTag = tag;
    }

    /** Only the first result counts. */
    public void set(final E result) {
        synchronized (mLock) {
            if (mLatch.getCount() > 0) {
                mResult = result;
                mLatch.countDown();
            }
        }
    }

    /** The result, or defaultValue when none came within timeOut milliseconds. */
    public E get(final E defaultValue, final long timeOut) {
        try {
            return mLatch.await(timeOut, TimeUnit.MILLISECONDS) ? mResult : defaultValue;
        } catch (InterruptedException e) {
            LogUtil.e(mTag, "get() : Interrupted after " + timeOut + " ms");
            return defaultValue;
        }
    }
}
