/*
 * Holds one metric for the data board grid, made of a title, a value and a unit. It is Parcelable,
 * with its three fields written and read as strings in a fixed order.
 */
package com.jd.sortationsystem.datanew;

import android.os.Parcel;
import android.os.Parcelable;

public class ZbInfo implements Parcelable {
    public String title;
    public String value;
    public String unit;

    public ZbInfo() {
    }

    public ZbInfo(String title, String value, String unit) {
        this.title = title;
        this.value = value;
        this.unit = unit;
    }

    /**
     * Must read in the same order writeToParcel writes, title then value then unit; changing one
     * order without the other swaps the fields.
     */
    protected ZbInfo(Parcel in) {
        title = in.readString();
        value = in.readString();
        unit = in.readString();
    }

    public static final Creator<ZbInfo> CREATOR = new Creator<ZbInfo>() {
        @Override
        public ZbInfo createFromParcel(Parcel in) {
            return new ZbInfo(in);
        }

        @Override
        public ZbInfo[] newArray(int size) {
            return new ZbInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(value);
        dest.writeString(unit);
    }

}
