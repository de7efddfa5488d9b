package com.jd.appbase.thread;

import com.jd.appbase.utils.DLog;

import java.util.Arrays;

/**
 * A thread-safe cyclic data queue with dynamic capacity
 */
public class CyclicQueue<E> {

    /**
     * check() does nothing unless this is true.
     */
    public  boolean IS_DEBUG = false;

    /**
     * The list we used to store data
     */
    private Object[] mTheList = null;

    /**
     * The maximum capacity
     */
    private int mCapacity = 0;

    /**
     * Number of elements in the queue
     */
    private int mSize = 0;

    /**
     * Head of list -> where the first element is
     */
    private int mHead = 0;

    /**
     * Tail of list -> (last element + 1)
     */
    private int mTail = 0;

    /**
     * Construct a new, empty queue
     */
    public CyclicQueue() {
        // Default capacity is 16 slots.
        this(16);
    }

    /**
     * Construct a new, empty queue with a specific capacity
     */
    public CyclicQueue(int initialCapacity) {
        ensureCapacity(initialCapacity);
    }

    /**
     * Ensure the capacity of the queue, set a minimal capacity.
     *
     * @param minCapacity The minimum capacity
     */
    private synchronized void ensureCapacity(int minCapacity) {
        ensureCapacity(minCapacity, false);
    }

    /**
     * Ensure the capacity of the queue, set a minimal capacity.
     *
     * @param minCapacity   The minimum capacity
     * @param forceToTarget Whether force the capacity become the minimum capacity, even if the current capacity is larger
     */
    private synchronized void ensureCapacity(int minCapacity, boolean forceToTarget) {
        if (minCapacity > mCapacity || forceToTarget) {
            // Never below mSize, so shrink() and forced resizes cannot drop elements.
            int newCapacity = Math.max(minCapacity, mSize);

            Object[] oldList = mTheList;

            // Contiguous case: live elements run from mHead for mSize slots and are copied to the
            // front of the new array.
            if (mTail >= mHead) {
                mTheList = new Object[newCapacity];

                if (oldList != null) {
                    System.arraycopy(oldList, mHead, mTheList, 0, mSize);
                }

                mHead = 0;
                mTail = mSize;
                mCapacity = newCapacity;
            } else {
                // cut into 2 parts
                int leftLength = mCapacity - mHead;

                mTheList = new Object[newCapacity];

                if (oldList != null) {
                    System.arraycopy(oldList, mHead, mTheList, 0, leftLength);
                    System.arraycopy(oldList, 0, mTheList, leftLength, mTail);
                }

                mHead = 0;
                mTail = mSize;
                mCapacity = newCapacity;
            }
        }
    }

    /**
     * Puts the specified element into this queue, aka may put it into tail
     */
    public synchronized void put(E element) {
        // put into tail
        putLast(element);
    }

    public synchronized void putFirst(E element) {
        if ((mSize + 1) >= mCapacity) {
            ensureCapacity(Math.max(mCapacity * 2, 2));
        }

        // head pointer
        if ((mHead - 1) < 0) {
            mHead = mCapacity - 1;
        } else {
            mHead--;
        }

        mTheList[mHead] = element;
        mSize++;
    }

    public synchronized void putLast(E element) {
        // Grows one element early: after a single put at least one slot stays free, so mHead ==
        // mTail can still mean empty rather than full.
        if ((mSize + 1) >= mCapacity) {
            ensureCapacity(Math.max(mCapacity * 2, 2));
        }

        mTheList[mTail] = element;
        mSize += 1;

        if ((mTail + 1) >= mCapacity) {
            mTail = 0;
        } else {
            mTail += 1;
        }
    }

    /**
     * Retrieves, but not remove the head of the queue. May throw if queue is empty.
     */
    public synchronized E get() {
        return getFirst();
    }

    /**
     * Retrieves, but not remove the head of the queue. May throw if queue is empty.
     */
    public synchronized E getFirst() {

        if (mSize == 0)
            throw new RuntimeException("error: empty queue");

        return (E) mTheList[mHead];
    }

    /**
     * Retrieves but not remove the end of the queue, may throw if the queue is empty
     */
    public synchronized E getLast() {
        if (mSize == 0)
            throw new RuntimeException("error: empty queue");

        // A tail of 0 means the last element sits in the final slot.
        if ((mTail - 1) >= 0)
            return (E) mTheList[mTail - 1];
        else
            return (E) mTheList[mCapacity - 1];
    }

    /**
     * pop the first element
     */
    public synchronized E pop() {
        return popFirst();
    }

    /**
     * pop the first element
     */
    public synchronized E popFirst() {
        if (mSize == 0) {
            throw new RuntimeException("error: empty queue");
        }

        E result = (E) mTheList[mHead];

        // release it
        mTheList[mHead] = null;
        mSize -= 1;

        // Head advances one slot, wrapping to 0 past the end.
        if ((mHead + 1) >= mCapacity) {
            mHead = 0;
        } else {
            mHead += 1;
        }

        return result;
    }

    /**
     * pop the last element
     */
    public synchronized E popLast() {
        if (mSize == 0) {
            throw new RuntimeException("error: empty queue");
        }

        // Tail points one past the last element, so it steps back first, with wraparound.
        if ((mTail - 1) >= 0) {
            mTail -= 1;
        } else {
            mTail = mCapacity - 1;
        }

        E result = (E) mTheList[mTail];

        mTheList[mTail] = null;
        mSize -= 1;

        return result;
    }

    /**
     * Get the element at index i
     */
    public synchronized E getAt(int i) {
        if (mSize <= i || i < 0) {
            throw new RuntimeException("error: Index out of bound: size=" + mSize + ", i=" + i);
        }

        // pointer arithmetic
        if ((mHead + i) < mCapacity) {
            return (E) mTheList[mHead + i];
        } else {
            return (E) mTheList[mHead + i - mCapacity];
        }
    }

    /**
     * Set the element at index i and return the old value
     */
    public synchronized E setAt(int i, E element) {
        if (mSize <= i || i < 0) {
            throw new RuntimeException("error: Index out of bound: size=" + mSize + ", i=" + i);
        }

        E result;

        // pointer arithmetic
        if ((mHead + i) < mCapacity) {
            result = (E) mTheList[mHead + i];
            mTheList[mHead + i] = element;
        } else {
            result = (E) mTheList[mHead + i - mCapacity];
            mTheList[mHead + i - mCapacity] = element;
        }
        return result;
    }

    /**
     * Remove the element at index i and return the old value
     */
    public synchronized E removeAt(int i) {
        E result = null;

        // The ends are handled by the pops before the bounds check, so index 0 on an empty queue
        // throws the pops' empty-queue error instead.
        if (i == 0) {
            return this.popFirst();
        } else if (i == (this.mSize - 1)) {
            return this.popLast();
        }

        if (mSize <= i || i < 0) {
            throw new RuntimeException("error: Index out of bound: size=" + mSize + ", i=" + i);
        }

        // Physical slot of element i, wrapped by modulo.
        int slot = (mHead + i) % mCapacity;
        result = (E) mTheList[slot];

        // Move elements
        // 记住一点head到tail是有序的，结果一定是引起空穴而已.
        if (i > ((mSize - 1) / 2)) {
            // 前半部分大,则选择后半部分进行移动.
            int nMove = mSize - i - 1;
            // Each later element moves down one slot; mTail then steps back one, wrapping to
            // mCapacity - 1, and the old last element's slot is cleared.
            for (int ii = 0; ii < nMove; ii++) {
                final int destIndex = (mHead + i + ii) % mCapacity;
                final int srcIndex = (destIndex + 1) % mCapacity;

                mTheList[destIndex] = mTheList[srcIndex];
            }

            mTail = (mTail - 1 + mCapacity) % mCapacity;
            // old tail index position的值置空
            mTheList[mTail] = null;
        } else {
            // 后半部分大,则选择前半部分进行移动.
            for (int ii = i; ii > 0; ii--) {
                final int destIndex = (mHead + ii) % mCapacity;
                final int srcIndex = (mHead + ii - 1) % mCapacity;

                mTheList[destIndex] = mTheList[srcIndex];
            }

            mTheList[mHead] = null;
            mHead = (mHead + 1) % mCapacity;
        }

        // restore
        mSize -= 1;

        return result;
    }

    /**
     * Return the current number of elements
     */
    public synchronized int size() {
        return mSize;
    }


    /**
     * Return whether this queue is empty or not
     */
    public synchronized boolean isEmpty() {
        return (mSize == 0);
    }


    /**
     * Remove all elements
     */
    public synchronized void clear() {
        // Re-syncs capacity with the array, which stays allocated; only the elements are released.
        mCapacity = mTheList.length;
        mSize = 0;
        mHead = 0;
        mTail = 0;

        // release all elements
        Arrays.fill(mTheList, null);
    }

    /**
     * Reserve the minimum elements' count for the future data items.
     */
    public synchronized void reserve(int minReserveCapacity) {
        // just allocate the memory
        this.ensureCapacity(minReserveCapacity);
    }

    /**
     * Shrink the memory slots, make this queue to minimum.
     */
    public synchronized void shrink() {
        // just allocate the memory, set forceToTarget to true
        this.ensureCapacity(mSize, true);
    }

    /**
     * Fill the queue with the given data collection
     */
    public synchronized void fillData(E[] items) {
        if (items == null) {
            throw new NullPointerException("bad items: null pointer");
        }

        // clear and reset
        clear();

        // An empty array leaves the queue cleared.
        if (items.length == 0) {
            return;
        }

        // ensure memory
        ensureCapacity(items.length);

        for (int i = 0; i < items.length; ++i) {
            this.putLast(items[i]);
        }
    }

    /**
     * Returns true if this queue contains the specified element. example usage:
     * <p/>
     * <pre>
     * if (myQueue.contains(o) == false)
     *     myQueue.put(o);
     * </pre>
     */
    public synchronized boolean contains(E element) {
        if (element == null) {
            return false;
        }

        // Scans every physical slot rather than head to tail; this relies on pop, removeAt and
        // clear nulling freed slots. Matches by reference or equals(), and a null element is
        // always reported as absent.
        for (int i = 0; i < mCapacity; ++i) {
            final Object item = mTheList[i];

            if (item == element) {
                // same reference.
                return true;
            }
            if (item != null && item.equals(element)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 验证内部的各种关系参数
     */
    private void check() {
        if (!IS_DEBUG) {
            return;
        }

        if (mTheList == null && mCapacity != 0) {
            this.dump();
            throw new RuntimeException("error: capacity does not match: capacity=" + mCapacity + ", real capacity=" + 0);
        } else if (mTheList != null && mCapacity != mTheList.length) {
            this.dump();
            throw new RuntimeException("error: capacity does not match: capacity=" + mCapacity + ", real capacity=" + mTheList.length);
        }

        // Invariant: size is tail - head, or capacity + tail - head when wrapped; for example
        // capacity 8, head 6, tail 2 gives 8 + 2 - 6 = 4.
        if (mTail >= mHead) {
            if (mSize != (mTail - mHead)) {
                this.dump();
                throw new RuntimeException("error: size does not match: size=" + mSize + ", capacity=" + mCapacity + ", head=" + mHead + ", tail=" + mTail);
            }
        } else {
            if (mSize != (mCapacity + (mTail - mHead))) {
                this.dump();
                throw new RuntimeException("error: splited size does not match: size=" + mSize + ", capacity=" + mCapacity + ", head=" + mHead + ", tail=" + mTail);
            }
        }
    }

    /**
     * dump the data
     */
    public synchronized void dump() {
        DLog.d("CyclicQueue", "1111 INFO size=" + mSize + ", capacity=" + mCapacity + ", head=" + mHead + ", tail=" + mTail);

        for (int i = 0; i < mCapacity; ++i) {
            Object item = mTheList[i];
            if (item != null) {
                DLog.d("CyclicQueue", "item: [" + i + "] " + item + ", hashCode = " + item.hashCode());
            }
        }

        DLog.d("CyclicQueue", "2222 Dump completed");
    }


    /*
    * Convert the queue data into the target array
    */
    @SuppressWarnings("unchecked")
    public synchronized E[] toArray(E[] targetArray) {
        // the array must have enough elements.
        if (targetArray == null || targetArray.length < mSize) {
            throw new RuntimeException("bad target array: " + targetArray
                    + ", need length > " + mSize + ", but we got: "
                    + (targetArray == null ? -1 : (targetArray.length)));
        }

        if (mSize == 0) {
            return targetArray;
        }

        // Strict comparison: equal head and tail with elements present falls through to the
        // two-part copy.
        if (mTail > mHead) {
            // copy directly
            System.arraycopy(mTheList, mHead, targetArray, 0, mSize);
        } else {
            // Wrapped copy, e.g. capacity 8, head 6, size 4: 2 elements from slots 6 and 7, then 2
            // from slot 0. Extra slots of a longer target array are left untouched.
            final int leftCount = mCapacity - mHead;
            final int rightCount = mSize - leftCount;

            if (leftCount > 0) {
                System.arraycopy(mTheList, mHead, targetArray, 0, leftCount);
            }

            if (rightCount > 0) {
                System.arraycopy(mTheList, 0, targetArray, leftCount, rightCount);
            }
        }

        return targetArray;
    }

    /**
     * Make a clone of this <tt>Queue</tt> instance.
     */
    @Override
    public synchronized CyclicQueue<E> clone() {
        // Its default 16-slot array is replaced right below.
        CyclicQueue<E> result = new CyclicQueue<E>();

        result.mCapacity = this.mCapacity;
        result.mHead = this.mHead;
        result.mTail = this.mTail;
        result.mSize = this.mSize;
        result.mTheList = new Object[this.mCapacity];

        // copy list
        System.arraycopy(this.mTheList, 0, result.mTheList, 0, this.mCapacity);

        return result;
    }

    /**
     * Swap the data with another Cyclic queue
     */
    public void swap(CyclicQueue<E> that) {
        // Exchanges the array references and counters; no element is copied.
        synchronized (CyclicQueue.class) {
        synchronized (this) {
        synchronized (that) {
            // simply swap members
            final int xCapacity = that.mCapacity;

            final int xHead = that.mHead;
            final int xTail = that.mTail;
            final int xSize = that.mSize;
            final Object[] xList = that.mTheList; // reference

            that.mCapacity = this.mCapacity;
            that.mHead = this.mHead;
            that.mTail = this.mTail;
            that.mSize = this.mSize;
            that.mTheList = this.mTheList;

            this.mCapacity = xCapacity;
            this.mHead = xHead;
            this.mTail = xTail;
            this.mSize = xSize;
            this.mTheList = xList;
        }
        }
        }
    }

    /*
    * Put into batch of elements into the queue
    */
    public synchronized void putLast(E[] elements) {
        int n = 0;

        // An empty array is rejected just like null.
        if (elements == null || elements.length == 0) {
            throw new NullPointerException("bad args items");
        } else {
            n = elements.length;
        }

        if ((mSize + n) >= mCapacity) {
            // Grows to at least mSize + n, e.g. capacity 16, size 10, n 20 gives max(32, 30) = 32.
            ensureCapacity(Math.max(mCapacity * 2, mSize + n));
        }

        int ii = 0;
        while (ii < n) {
            mTheList[mTail] = elements[ii++];
            mSize += 1;

            if ((mTail + 1) >= mCapacity) {
                mTail = 0;
            } else {
                mTail += 1;
            }
        }
    }
}
