/*
 * ORMLite row in storeflag_operations recording a SKU id and a state. The database generates the
 * id column.
 */
package com.jd.sortationsystem.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "storeflag_operations")
public class StoreFlagOperationT {

    /**
     * Column names for queries. They must match the field names, which ORMLite uses as column
     * names by default.
     */
    public static final String skuId_C = "skuId";
    public static final String state_C = "state";

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String skuId;

    @DatabaseField
    public int state;

    public StoreFlagOperationT() {
    }

}
