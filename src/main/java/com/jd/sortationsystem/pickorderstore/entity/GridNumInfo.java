/*
 * Carries one grid slot's data between Android components as a Parcelable: its number, colors,
 * type, the orders and task ids it is linked to, and an out-of-stock flag. The Parcel constructor
 * and writeToParcel must handle the fields in exactly the same order, because a Parcel stores
 * values without their names. Adding a field therefore means adding it at the same place in both.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/*
 * 描述: 格子口信息
 */
public class GridNumInfo implements Parcelable {

    public int id;
    public String orderNos;//格口所关联的订单
    /**
     * Both lists start empty. Reading from a Parcel replaces them with the lists written, and a
     * null list written by writeStringList comes back as null.
     */
    public ArrayList<String> pickTaskIds= new ArrayList<>();//格口关联的task 列表
    public ArrayList<String> adjustPickTaskIdList = new ArrayList<>();
    public String combineTaskId;//合并标识
    public String gridNum;//格子口编号
    public String typeDesc;//多任务类型描述
    public String type;//多任务类型
    public String expType;
    public String bgColor;//背景颜色
    public String gridColor;//格口颜色
    public boolean isOutOfStock;//是否缺货
    public int skuCount;//数量

    public GridNumInfo() {
    }

    protected GridNumInfo(Parcel in) {
        id = in.readInt();
        orderNos = in.readString();
        pickTaskIds = in.createStringArrayList();
        adjustPickTaskIdList = in.createStringArrayList();
        combineTaskId = in.readString();
        gridNum = in.readString();
        typeDesc = in.readString();
        type = in.readString();
        expType = in.readString();
        bgColor = in.readString();
        gridColor = in.readString();
        // The boolean travels as one byte: 1 is written for true and 0 for false, and any non-zero
        // byte reads back as true.
        isOutOfStock = in.readByte() != 0;
        skuCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(orderNos);
        dest.writeStringList(pickTaskIds);
        dest.writeStringList(adjustPickTaskIdList);
        dest.writeString(combineTaskId);
        dest.writeString(gridNum);
        dest.writeString(typeDesc);
        dest.writeString(type);
        dest.writeString(expType);
        dest.writeString(bgColor);
        dest.writeString(gridColor);
        dest.writeByte((byte) (isOutOfStock ? 1 : 0));
        dest.writeInt(skuCount);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single instances and typed
     * arrays from a Parcel.
     */
    public static final Creator<GridNumInfo> CREATOR = new Creator<GridNumInfo>() {
        @Override
        public GridNumInfo createFromParcel(Parcel in) {
            return new GridNumInfo(in);
        }

        @Override
        public GridNumInfo[] newArray(int size) {
            return new GridNumInfo[size];
        }
    };
}
