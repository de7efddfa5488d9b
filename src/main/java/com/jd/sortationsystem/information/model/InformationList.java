/*
 * Response body for the information list: one pg bean of counters and flags, a list of nlst item
 * beans and a list of types beans. Each bean overrides toString, so InformationListResult.toString
 * expands the whole tree into one string, and both list view models log that string. Nested lists
 * print through List.toString, which calls each bean's own toString. Any null field prints as
 * "null".
 */
package com.jd.sortationsystem.information.model;

import java.util.List;

public class InformationList {

    public PgBean pg;
    public List<NlstBean> nlst;
    public List<TypesBean> types;

    @Override
    public String toString() {
        // Prints nlst first, then types and pg, which differs from the order the fields are
        // declared in.
        return "InformationList{" +
                "nlst=" + nlst +
                ", types=" + types +
                ", pg=" + pg +
                '}';
    }

    /**
     * Holds the cp, ps, count and tp integers and the hasp and hasn flags. All of them read 0 or
     * false until assigned.
     */
    public static class PgBean {
        @Override
        public String toString() {
            return "PgBean{" +
                    "cp=" + cp +
                    ", ps=" + ps +
                    ", count=" + count +
                    ", tp=" + tp +
                    ", hasp=" + hasp +
                    ", hasn=" + hasn +
                    '}';
        }

        public int cp;
        public int ps;
        public int count;
        public int tp;
        public boolean hasp;
        public boolean hasn;

    }


    public static class TypesBean {
        @Override
        public String toString() {
            return "TypesBean{" +
                    "ctid=" + ctid +
                    ", title=" + title +
                    ", mnc=" + mnc +
                    ", unreadcnt=" + unreadcnt +
                    ", name='" + name + '\'' +
                    ", typeid='" + typeid + '\'' +
                    ", time=" + time +
                    '}';
        }

        /**
         * These fields are typed as Object, so they accept any value. String concatenation prints
         * them through String.valueOf, so a nested object shows its own toString.
         */
        public Object ctid;
        public Object title;
        public Object mnc;
        public int unreadcnt;
        public String name;
        public String typeid;
        public Object time;

    }


    /**
     * nid is a String here, while InformationDetail.nid is an int.
     */
    public static class NlstBean {
        @Override
        public String toString() {
            // Only the String fields are wrapped in quotes. A null String therefore prints as
            // 'null' inside quotes, while a null Object field prints as a bare null.
            return "NlstBean{" +
                    "nid=" + nid +
                    ", time='" + time + '\'' +
                    ", title='" + title + '\'' +
                    ", con=" + con +
                    ", des='" + des + '\'' +
                    ", url='" + url + '\'' +
                    ", sty=" + sty +
                    ", ipt=" + ipt +
                    ", ir=" + ir +
                    ", type=" + type +
                    ", ntimg=" + ntimg +
                    ", preId=" + preId +
                    ", nextId=" + nextId +
                    ", jump=" + jump +
                    ", titleSecond=" + titleSecond +
                    ", icon=" + icon +
                    '}';
        }

        public String title;
        public Object ntimg;
        public Object con;
        public String nid;
        public String time;
        public String des;
        public String url;
        public int sty;
        public boolean ipt;
        public boolean ir;
        public Object jump;
        public Object titleSecond;
        public Object icon;
        public Object type;
        /**
         * preId and nextId are primitive ints, so they read 0 when never set.
         */
        public int preId;
        public int nextId;

    }
}
