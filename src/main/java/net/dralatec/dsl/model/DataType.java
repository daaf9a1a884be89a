/*
 * Field value types, written as lowercase JSON strings by Gson through SerializedName.
 */
package net.dralatec.dsl.model;

import com.google.gson.annotations.SerializedName;

public enum DataType {
    @SerializedName("string")
    STRING,
    @SerializedName("number")
    NUMBER,
    @SerializedName("datetime")
    DATETIME,
    @SerializedName("boolean")
    BOOLEAN
}
