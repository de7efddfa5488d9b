/*
 * Payload for a picture upload: compressed bytes, their length, name, folder and warehouse.
 */
package com.jd.stockmanager.abnormal;

public class UploadFileRequest {
    public byte[] bytes;
    public long fileSize;
    public String fileName;
    public String dirName;
    public long warehouseId;
}
