/*
 * Keeps one process-wide, synchronized list of weak references to ManagedActivity instances in
 * push order, so the list does not hold a closed activity in memory. Each of push, remove and
 * getActivities first walks the list from the end and drops null or cleared references, then adds,
 * removes or collects. BaseActivity pushes itself in onCreate, re-pushes on a new intent and
 * removes itself in onDestroy, and closeActivities finishes what getActivities returns.
 */
package com.privanex.arch;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import com.privanex.arch.activity.ManagedActivity;
import com.privanex.arch.collection.BoundedList;

public class ActivityStack {
    private static ActivityStack instance = new ActivityStack();

    private BoundedList<WeakReference<ManagedActivity>> activityRefs = new BoundedList(10);

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        return instance;
    }

    public synchronized void push(ManagedActivity activity) {
        if (activity == null) {
            return;
        }
        // Walk backwards so that removing index i never shifts an entry not yet visited.
        for (int i = activityRefs.size() - 1; i >= 0; i--) {
            WeakReference<ManagedActivity> ref = activityRefs.get(i);
            if (ref == null) {
                activityRefs.remove(i);
            } else if (ref.get() == null) {
                activityRefs.remove(i);
            }
        }

        // 将引用加入集合
        activityRefs.add(new WeakReference(activity));
    }

    /**
     * Compares by identity and keeps scanning, so every entry for this instance is dropped, even
     * if it was pushed twice.
     */
    public synchronized void remove(ManagedActivity activity) {
        if (activity == null) {
            return;
        }
        for (int i = activityRefs.size() - 1; i >= 0; i--) {
            WeakReference<ManagedActivity> ref = activityRefs.get(i);
            if (ref == null) {
                activityRefs.remove(i);
            } else if (ref.get() == null) {
                activityRefs.remove(i);
            } else if (ref.get() == activity) {
                activityRefs.remove(i);
            }
        }
    }

    /**
     * Newest first: after pushes A then B the result is [B, A]. The result is a fresh LinkedList,
     * so callers can iterate it while activities finish and remove themselves from the stack.
     */
    public synchronized List<ManagedActivity> getActivities() {
        List<ManagedActivity> list = new LinkedList<>();
        for (int i = activityRefs.size() - 1; i >= 0; i--) {
            WeakReference<ManagedActivity> ref = activityRefs.get(i);
            ManagedActivity activity = ref == null ? null : ref.get();
            if (ref == null) {
                activityRefs.remove(i);
            } else if (activity == null) {
                activityRefs.remove(i);
            } else {
                list.add(activity);
            }
        }
        return list;
    }
}
