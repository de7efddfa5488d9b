package com.privanex.arch;

import android.annotation.SuppressLint;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import java.util.Iterator;
import java.util.Map;

/**
 * LiveData is a data holder class that can be observed within a given lifecycle.
 * This means that an {@link Observer} can be added in a pair with a {@link LifecycleOwner}, and
 * that observer will be considered as active only when the paired LifecycleOwner is in the
 * {@link Lifecycle.State#STARTED} or {@link Lifecycle.State#RESUMED} state.
 * <p>
 * An observer added with a Lifecycle will be automatically removed if the corresponding
 * {@link LifecycleOwner} moves to {@link Lifecycle.State#DESTROYED} state. This is especially useful for
 * activities and fragments where they can safely observe LiveData and not worry about leaks:
 * they will be instantly unsubscribed when they are destroyed.
 * <p>
 * In addition, LiveData has {@link LiveData#onActive()} and {@link LiveData#onInactive()} methods
 * to get notified when number of active {@link Observer}s change between 0 and 1.
 * This allows LiveData to release any heavy resources when it does not have any Observers that
 * are actively observing.
 *
 * @param <T> The type of data held by this instance
 */
public abstract class LiveData<T> {
    /**
     * Sentinel that lets an unset value be told apart from a stored null.
     */
    private static final Object NOT_SET = new Object();
    private static final LifecycleOwner ALWAYS_ACTIVE = new LifecycleOwner() {

        private LifecycleRegistry lifecycleRegistry = createLifecycleRegistry();

        private LifecycleRegistry createLifecycleRegistry() {
            LifecycleRegistry registry = new LifecycleRegistry(this);
            registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            return registry;
        }

        @Override
        public Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }
    };
    private final Object mDataLock = new Object();
    @SuppressLint("RestrictedApi")
    private SafeIterableMap<Observer<T>, LiveData<T>.LifecycleBoundObserver> mObservers =
            new SafeIterableMap<>();
    private volatile Object mData = NOT_SET;
    private volatile Object mPendingData = NOT_SET;
    private int mActiveCount = 0;
    /**
     * Starts at -1, matching a new observer's lastVersion, so nothing is delivered until the first
     * setValue raises it to 0.
     */
    private int mVersion = -1;
    private final Runnable mPostValueRunnable = new Runnable() {
        @Override
        public void run() {
            Object newValue;
            // Read and reset happen together under the lock, so a value written in between cannot
            // be consumed twice or lost.
            synchronized (mDataLock) {
                newValue = mPendingData;
                mPendingData = NOT_SET;
            }
            //noinspection unchecked
            setValue((T) newValue);
        }
    };
    private boolean mDispatchingValue;
    private boolean mDispatchInvalidated;

    static boolean isAtLeastStarted(Lifecycle.State state) {
        return state.isAtLeast(Lifecycle.State.STARTED);
    }

    /**
     * Delivers only when the wrapper is marked active, its owner is at least STARTED, and it has
     * not yet seen this version. For example, mVersion 3 with lastVersion 3 is skipped.
     */
    private void considerNotify(LiveData<T>.LifecycleBoundObserver observer) {
        if (!observer.active) {
            return;
        }
        // Check lifecycle, maybe the Observer is not needed,
        if (!isAtLeastStarted(observer.owner.getLifecycle().getCurrentState())) {
            observer.setActive(false);
            return;
        }

        if (observer.lastVersion >= mVersion) {
            return;
        }
        observer.lastVersion = mVersion;
        //noinspection unchecked
        observer.observer.onChanged((T) mData);
    }

    /**
     * Guards against re-entry. A setValue from inside onChanged only sets mDispatchInvalidated,
     * and the outer loop then restarts a full pass so every observer sees the newest version. A
     * non-null initiator notifies just that observer first.
     */
    private void dispatchingValue(LiveData<T>.LifecycleBoundObserver initiator) {
        if (mDispatchingValue) {
            mDispatchInvalidated = true;
            return;
        }
        mDispatchingValue = true;
        try {
            do {
                mDispatchInvalidated = false;
                if (initiator != null) {
                    considerNotify(initiator);
                    initiator = null;
                } else {
                    for (Iterator<Map.Entry<Observer<T>, LiveData<T>.LifecycleBoundObserver>> iterator =
                         mObservers.iteratorWithAdditions(); iterator.hasNext(); ) {
                        considerNotify(iterator.next().getValue());
                        if (mDispatchInvalidated) {
                            break;
                        }
                    }
                }
            } while (mDispatchInvalidated);
        } finally {
            mDispatchingValue = false;
        }
    }

    /**
     * Adds the given observer to the observers list within the lifespan of the given
     * owner. If LiveData already has data set, it will be delivered to the observer.
     * <p>
     * The observer will only receive events if the owner is in {@link Lifecycle.State#STARTED}
     * or {@link Lifecycle.State#RESUMED} state (active).
     * <p>
     * If the owner moves to the {@link Lifecycle.State#DESTROYED} state, the observer will
     * automatically be removed.
     * <p>
     * When data changes while the {@code owner} is not active, it will not receive any updates.
     * If it becomes active again, it will receive the last available data automatically.
     * <p>
     * LiveData keeps a strong reference to the observer and the owner as long as the
     * given LifecycleOwner is not destroyed. When it is destroyed, LiveData removes references to
     * the observer &amp; the owner.
     * <p>
     * If the given owner is already in {@link Lifecycle.State#DESTROYED} state, LiveData
     * ignores the call.
     * <p>
     * If the given owner, observer tuple is already in the list, the call is ignored.
     * If the observer is already in the list with another owner, LiveData throws an
     * {@link IllegalArgumentException}.
     *
     * @param owner    The LifecycleOwner which controls the observer
     * @param observer The observer that will receive the events
     */
    public void observe(LifecycleOwner owner, Observer<T> observer) {

        // Nothing is dispatched directly here. Delivery happens through the wrapper's setActive.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            // ignore
            return;
        }
        LifecycleBoundObserver wrapper = new LifecycleBoundObserver(owner, observer);
        LifecycleBoundObserver existing = mObservers.putIfAbsent(observer, wrapper);
        if (existing != null && existing.owner != wrapper.owner) {
            throw new IllegalArgumentException("Cannot add the same observer"
                    + " with different lifecycles");
        }
        if (existing != null) {
            return;
        }
        owner.getLifecycle().addObserver(wrapper);
    }

    /**
     * Removes the given observer from the observers list.
     *
     * @param observer The Observer to receive events.
     */
    public void removeObserver(final Observer<T> observer) {
        assertMainThread("removeObserver");
        LifecycleBoundObserver removed = mObservers.remove(observer);
        if (removed == null) {
            return;
        }
        removed.owner.getLifecycle().removeObserver(removed);
        removed.setActive(false);
    }

    /**
     * Sets the value. If there are active observers, the value will be dispatched to them.
     *
     * @param value The new value
     */
    protected void setValue(T value) {
        assertMainThread("setValue");
        // Every call bumps the version, even for an equal or null value, so every active observer
        // receives it again.
        mVersion++;
        mData = value;
        dispatchingValue(null);
    }

    /**
     * Returns true if this LiveData has active observers.
     *
     * @return true if this LiveData has active observers
     */
    public boolean hasActiveObservers() {
        return mActiveCount > 0;
    }

    // The main-thread check is disabled.
    private void assertMainThread(String methodName) {
    }

    /**
     * Called when the number of active observers change to 1 from 0.
     * <p>
     * This callback can be used to know that this LiveData is being used thus should be kept
     * up to date.
     */
    protected void onActive() {

    }

    /**
     * Called when the number of active observers change to 0 from 1.
     * <p>
     * This callback can be used to know that this LiveData is no longer being used thus should
     * not keep updating its value.
     */
    protected void onInactive() {

    }

    /**
     * Pairs one observer with its owner. lastVersion is the last version delivered to this
     * observer.
     */
    class LifecycleBoundObserver implements GenericLifecycleObserver, LifecycleObserver {
        public final LifecycleOwner owner;
        public final Observer<T> observer;
        public boolean active;
        public int lastVersion = -1;

        LifecycleBoundObserver(LifecycleOwner owner, Observer<T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            // A destroyed owner detaches the observer and marks it inactive.
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObserver(observer);
                return;
            }
            setActive(isAtLeastStarted(owner.getLifecycle().getCurrentState()));
        }

        /**
         * Keeps mActiveCount equal to the number of active wrappers: onActive fires on 0 to 1, and
         * onInactive on 1 to 0. Turning active replays the current value to this observer alone if
         * its lastVersion is behind.
         */
        void setActive(boolean newActive) {
            if (newActive == active) {
                return;
            }
            active = newActive;
            boolean wasInactive = LiveData.this.mActiveCount == 0;
            LiveData.this.mActiveCount += active ? 1 : -1;
            if (wasInactive && active) {
                onActive();
            }
            if (LiveData.this.mActiveCount == 0 && !active) {
                onInactive();
            }
            if (active) {
                dispatchingValue(this);
            }
        }
    }
}
