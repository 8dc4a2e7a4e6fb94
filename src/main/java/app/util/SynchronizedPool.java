/*
 * Pool that wraps SimplePool's release and acquire in a lock on one object per instance, so calls
 * from several threads to the same pool run one at a time.
 */
package app.util;

import pool.SimplePool;

/**
 * 可以同步工作的池。
 *
 *
 * @param <T> The pooled type.
 */
public class SynchronizedPool<T> extends SimplePool<T> {

    public final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public boolean release(T instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }

    @Override
    public T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }
}
