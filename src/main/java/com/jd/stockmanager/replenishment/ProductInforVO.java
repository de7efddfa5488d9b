/*
 * Product line on a document, carried between components as a Parcelable. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them: two longs, three Strings, then
 * three ints. Changing a field in one without the other shifts every later read. CREATOR is the
 * hook Android uses to rebuild instances and arrays.
 */
package com.jd.stockmanager.replenishment;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductInforVO implements Parcelable {

    /**
     * 单据商品ID
     */
    public long id;

    /**
     * 商品ID
     */
    public long skuId;

    /**
     * 商品名
     */
    public String skuName;

    /**
     * UPC
     */
    public String upc;

    /**
     * 图片地址
     */
    public String imageUrl;

    /**
     * 应收
     */
    public int dueInQty;

    /**
     * 实收
     */
    public int factInQty;

    /**
     * 最大库存，0=每次均需询问
     */
    public int maxStock;

    /**
     * Empty constructor for instances that are filled in field by field.
     */
    public ProductInforVO(){

    }

    protected ProductInforVO(Parcel in) {
        id = in.readLong();
        skuId = in.readLong();
        skuName = in.readString();
        upc = in.readString();
        imageUrl = in.readString();
        dueInQty = in.readInt();
        factInQty = in.readInt();
        maxStock = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(skuId);
        dest.writeString(skuName);
        dest.writeString(upc);
        dest.writeString(imageUrl);
        dest.writeInt(dueInQty);
        dest.writeInt(factInQty);
        dest.writeInt(maxStock);
    }

    @Override
    public int describeContents() {
        // 0 means no special objects, such as file descriptors, are flattened into the parcel.
        return 0;
    }

    public static final Creator<ProductInforVO> CREATOR = new Creator<ProductInforVO>() {
        @Override
        public ProductInforVO createFromParcel(Parcel in) {
            return new ProductInforVO(in);
        }

        @Override
        public ProductInforVO[] newArray(int size) {
            return new ProductInforVO[size];
        }
    };
}
