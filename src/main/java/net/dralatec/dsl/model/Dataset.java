/*
 * Holds a table name and its fields keyed by field key, assembled through the nested Builder and
 * serialized as parser metadata.
 */
package net.dralatec.dsl.model;

import java.util.HashMap;
import java.util.Map;

import net.dralatec.dsl.ParserClient;

public class Dataset {
    private String name;
    private Map<String, Field> fields;

    public String getName() {
        return name;
    }

    public Map<String, Field> getFields() {
        return fields;
    }

    /**
     * Instance method returning a fresh empty Builder that shares nothing with this dataset.
     */
    public Builder newBuilder() {
        return new Builder();
    }

    /**
     * Yields a one-key JSON object mapping the dataset name to an array of its fields, for example
     * {"orders":[...]}, in HashMap iteration order.
     */
    public String generateMetaString() {
        HashMap<String, Object> map =  new HashMap<String, Object>();
        map.put(name, fields.values());
        return ParserClient.GSON.toJson(map);
    }

    public static class Builder {
        private String name;
        private Map<String, Field> fields;

        public Builder() {
            this.fields = new HashMap<>();
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * A field whose key is already present replaces the earlier one.
         */
        public Builder addField(Field field) {
            this.fields.put(field.getKey(), field);
            return this;
        }

        public Builder addField(String key, DataType type) {
            this.fields.put(key, new Field(key, type));
            return this;
        }

        public Dataset build() {
            Dataset dataset = new Dataset();
            dataset.name = this.name;
            // Copying the map keeps later builder calls from altering datasets already built.
            dataset.fields = new HashMap<>(this.fields);
            return dataset;
        }
    }
}
