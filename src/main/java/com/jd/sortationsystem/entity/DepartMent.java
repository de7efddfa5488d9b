/*
 * Department name and code pair, both set by the sole constructor, which replaces the empty-string
 * default.
 */
package com.jd.sortationsystem.entity;

public class DepartMent {
    public String departmentName = "";
    public int department;

    public DepartMent(String name, int code){
        this.departmentName = name;
        this.department = code;
    }
}
