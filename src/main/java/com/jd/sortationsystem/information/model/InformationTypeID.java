/*
 * Holds one type identifier string in a public, reassignable field and renders it as labelled
 * text.
 */
package com.jd.sortationsystem.information.model;

public class InformationTypeID {
    public String typeid;

    public InformationTypeID(String typeid) {
        this.typeid = typeid;
    }

    @Override
    public String toString() {
        // A null typeid prints as typeid='null', because string concatenation turns null into that
        // text.
        return "InformationTypeID{" +
                "typeid='" + typeid + '\'' +
                '}';
    }
}
