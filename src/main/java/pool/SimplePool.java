package pool;

import app.util.Pool;

/**
 * Pool without locking: keeps up to maxPoolSize released instances and hands the last released
 * one out first.
 *
 * @param <T> The pooled type.
 */
public class SimplePool<T> implements Pool<T> {

    public final Object[] pool;

    public int poolSize;

    public SimplePool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        pool = new Object[maxPoolSize];
    }

    @Override
    @SuppressWarnings("unchecked")
    public T acquire() {
        // An empty pool gives null, so the caller creates a new instance.
        if (poolSize == 0) {
            return null;
        }
        poolSize--;
        T instance = (T) pool[poolSize];
        pool[poolSize] = null;
        return instance;
    }

    @Override
    public boolean release(T instance) {
        // Releasing the same instance twice would hand it out to two callers later.
        for (int i = 0; i < poolSize; i++) {
            if (pool[i] == instance) {
                throw new IllegalStateException("Already in the pool!");
            }
        }
        // A full pool drops the instance.
        if (poolSize == pool.length) {
            return false;
        }
        pool[poolSize] = instance;
        poolSize++;
        return true;
    }
}
