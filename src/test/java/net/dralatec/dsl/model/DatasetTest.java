/*
 * Checks that Dataset.Builder renders meta as the dataset name mapped to a list of key and
 * lowercase type pairs. It also checks that building again after changes leaves an earlier Dataset
 * untouched.
 */
package net.dralatec.dsl.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DatasetTest {

    @Test
    public void buildsMetaAndKeepsBuiltDatasetsApart() {
        Dataset.Builder builder = new Dataset.Builder().name("sales")
                .addField(new Field("amount", DataType.NUMBER))
                .addField("region", DataType.STRING);
        Dataset sales = builder.build();
        // The same key again replaces the field; the dataset built before keeps its own.
        Dataset other = builder.name("other").addField("region", DataType.BOOLEAN).build();
        // The expected string lists region before amount, although amount was added first.
        assertEquals("{\"sales\":[{\"key\":\"region\",\"type\":\"string\"},{\"key\":\"amount\",\"type\":\"number\"}]}",
                sales.generateMetaString());
        assertEquals("{\"other\":[{\"key\":\"region\",\"type\":\"boolean\"},{\"key\":\"amount\",\"type\":\"number\"}]}",
                other.generateMetaString());
    }
}
