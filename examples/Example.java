/*
 * Builds a two-field sales schema, asks the parser service to turn a select of both columns into
 * MySQL, and prints the success flag, SQL and message.
 */
import java.util.Arrays;
import java.util.HashMap;

import net.dralatec.dsl.ParserClient;
import net.dralatec.dsl.model.DataType;
import net.dralatec.dsl.model.Dataset;
import net.dralatec.dsl.model.ParserResponse;

public class Example {
    public static void main(String[] args) {
        Dataset sales = new Dataset.Builder().name("sales")
                .addField("region", DataType.STRING)
                .addField("amount", DataType.NUMBER)
                .build();
        HashMap<String, Object> dsl = new HashMap<>();
        dsl.put("select", Arrays.asList("region", "amount"));
        // args[0] is the API key; the tests show it sent as the dralatec-api-key header.
        ParserResponse response = new ParserClient(args[0]).parseDslToSql(sales, dsl, "mysql");
        System.out.println(response.isSuccess() + " " + response.getSql() + " " + response.getMessage());
    }
}
