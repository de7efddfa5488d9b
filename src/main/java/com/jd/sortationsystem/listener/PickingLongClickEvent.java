/*
 * Same findex and sindex shape as DeleteLongClickEvent, but declared as a separate type.
 */
package com.jd.sortationsystem.listener;

/**
 * 正在拣货中的可以多标
 */
public class PickingLongClickEvent {
    public int findex, sindex;

    public PickingLongClickEvent(int findex, int sindex) {
        this.findex = findex;
        this.sindex = sindex;
    }
}
