/*
 * Holds the findex and sindex pair exactly as given to the constructor.
 */
package com.jd.sortationsystem.listener;

/**
 * 可以删除
 */
public class DeleteLongClickEvent {
    public int findex, sindex;

    public DeleteLongClickEvent(int findex, int sindex) {
        this.findex = findex;
        this.sindex = sindex;
    }
}
