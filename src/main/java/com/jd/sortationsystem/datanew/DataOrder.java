/*
 * The shape of one page of order statistics: paging counters plus orders grouped by pick date,
 * with each order carrying colored area tags.
 */
package com.jd.sortationsystem.datanew;

import java.util.List;

public class DataOrder {
    public PageInfo pageInfo;
    public List<GroupInfo> groupList;

    public class PageInfo {
        public int totalPage;
        public int currentPage;
    }

    public class GroupInfo {
        /**
         * The group header text. AllOrderActivity also compares it to merge groups that are split
         * across pages.
         */
        public String pickDate;
        public List<OrderInfo> orderList;
    }

    public class OrderInfo {
        public long combineTaskId;
        public long storeExecutionTime;
        public int orderNo;
        public int skuCount;
        public int categoryCount;
        public boolean timeOut;
        public List<Title> pickingArea;
    }

    public static class Title {
        public String title;
        /**
         * Color strings passed to Color.parseColor by the adapter.
         */
        public String textColor;
        public String backgroundColor;

        public Title() {
        }

        public Title(String title, String textColor, String backgroundColor) {
            this.title = title;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
        }
    }
}
