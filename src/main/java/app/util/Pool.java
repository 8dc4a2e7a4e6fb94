package app.util;

/**
 * 定义可以池化的类应该定义的方法。
 *
 * @param <T> 池化对象类型
 */
public interface Pool<T> {

    /**
     * Puts an instance back into the pool.
     *
     * @param instance 释放对象的一个实例。
     * @return true if the instance was released to the pool.
     */
    public boolean release(T instance);

    /**
     * Takes an instance from the pool.
     *
     * @return An instance from the pool.
     */
    public T acquire();

}
