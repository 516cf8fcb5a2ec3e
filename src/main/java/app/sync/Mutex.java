/*
 * Declares an owner-keyed lock with acquire, try, release and ownership queries.
 */
package app.sync;

public interface Mutex {

    Object lock(Object obj, o2.d continuation);

    boolean tryLock(Object obj);

    void unlock(Object obj);

    U2.f getOnLock();

    boolean isLocked();

    boolean holdsLock(Object obj);
}
