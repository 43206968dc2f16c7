/*
 * Upload request body: the constructor fixes the file name, the file content as a string and the
 * company id, and getJSON serialises them with Gson under FileName, File and CompanyId.
 */
package com.vellerex.app.requestObjects;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Object for serialising JSON for uploading files
 */
public class PostFile implements BaseRequestObject {

    @SerializedName("FileName")
    private String fileName;

    @SerializedName("File")
    private String file;

    @SerializedName("CompanyId")
    private long companyId;

    public PostFile(String fileName, String file, long companyId)
    {
        this.fileName = fileName;
        this.file = file;
        this.companyId = companyId;
    }

    @Override
    public String getJSON() {

        return new Gson().toJson(this);
    }
}
