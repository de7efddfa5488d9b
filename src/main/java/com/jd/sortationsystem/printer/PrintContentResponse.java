/*
 * Network result holding a list of print items. Each item has a content string and a style object
 * of five integer fields, and all of them are Serializable.
 */
package com.jd.sortationsystem.printer;

import com.jd.appbase.network.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrintContentResponse extends BaseResult {

    public static class Print_Cotent implements Serializable {
        private static final long serialVersionUID = 4067704618441745630L;

        /**
         * con starts as the empty string and sy as a new style, so a freshly built item has
         * neither field null.
         */
        public String con = "";

        public static class Print_Style implements Serializable {
            private static final long serialVersionUID = 1L;
            public int tp;
            public int fs;
            public int st;
            public int gy;
            public int nl;

        }

        public Print_Style sy = new Print_Style();
    }

    private static final long serialVersionUID = 3448831402798967674L;

    /**
     * Starts as an empty list rather than null.
     */
    public List<Print_Cotent> result = new ArrayList<Print_Cotent>();


}
