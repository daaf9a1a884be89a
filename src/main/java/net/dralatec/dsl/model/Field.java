/*
 * Pairs a field key with its data type for a dataset schema.
 */
package net.dralatec.dsl.model;

public class Field {
    private String key;
    private DataType type;

    public Field(String key, DataType type) {
        this.key = key;
        this.type = type;
    }

    public String getKey() {
        return key;
    }
}
