package com.privanex.arch;

/**
 * Carries one-off UI events (toast, loading dialog, request outcomes) from a BaseViewModel to the
 * screen that observes it. Every setEvent is a new version, so each event reaches an active
 * observer once, even when the same event object is sent twice.
 */
public class SingleLiveEvent<T> extends LiveData<T> {

    public void setEvent(T event) {
        setValue(event);
    }
}
