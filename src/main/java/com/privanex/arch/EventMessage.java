/*
 * Carries one event: an int type code in what, read by the activity and fragment bases, and an
 * optional payload in data.
 */
package com.privanex.arch;

public class EventMessage<T> {
    public T data;
    public int what;

    public EventMessage() {
    }

    public EventMessage(int what) {
        this.what = what;
    }

    public EventMessage(int what, T data) {
        this.what = what;
        this.data = data;
    }
}
