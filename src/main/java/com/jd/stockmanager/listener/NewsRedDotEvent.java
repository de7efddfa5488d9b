/*
 * Plain event object holding a single public int redType given at construction.
 */
package com.jd.stockmanager.listener;

public class NewsRedDotEvent {

    public int redType ;

    public NewsRedDotEvent(int redType){
        this.redType=redType;
    }
}
