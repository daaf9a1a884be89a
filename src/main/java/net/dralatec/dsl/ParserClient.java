/*
 * Sends a dataset's name, a DSL query map, a SQL dialect and the dataset's field metadata as one
 * JSON POST to a parser endpoint, and turns the reply into a ParserResponse. The endpoint and API
 * key header are fixed per client instance. A non-2xx status, or a reply without a code key or a
 * true success flag, yields a failed response. I/O errors are rethrown unchecked.
 */
package net.dralatec.dsl;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import net.dralatec.dsl.model.Dataset;
import net.dralatec.dsl.model.ParserResponse;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ParserClient {

    private String apiKey;
    private OkHttpClient client;

    /**
     * Shared Gson instance, also used by Dataset.generateMetaString.
     */
    public static final Gson GSON = new Gson();
    /**
     * The system property is read each time a client is constructed, so setting it later affects
     * only new clients.
     */
    private final String PARSER_ENDPOINT = System.getProperty("dsl.parser.endpoint", "https://api.dsl-service.example/dataset/parser");
    private final String API_KEY_HEADER = "dralatec-api-key";

    public ParserClient(String apiKey) {
        this.apiKey = apiKey;
        this.client = new OkHttpClient().newBuilder().build();
    }

    public ParserResponse parseDslToSql(Dataset dataset, HashMap<String, Object> dsl, String dialect) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("table", dataset.getName());
        map.put("query", dsl);
        map.put("dialect", dialect);
        System.out.println(dataset.generateMetaString());
        map.put("meta", dataset.generateMetaString());
        String json = GSON.toJson(map);
        RequestBody postBody = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder()
                .url(PARSER_ENDPOINT)
                .addHeader(API_KEY_HEADER, apiKey)
                .post(postBody)
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // The message embeds the Response's toString, which includes status and URL.
                return new ParserResponse("",false, "Unexpected code " + response);
            }
            String res = Objects.requireNonNull(response.body()).string();
            // Parsed into a raw map, so JSON booleans become Boolean and the success check
            // compares against Boolean true; data must be a JSON string for the cast.
            HashMap<String, Object> resMap = GSON.fromJson(res, HashMap.class);
            if (resMap.containsKey("code")) {
                if (resMap.get("success").equals(true)) {
                    return new ParserResponse((String) resMap.getOrDefault("data", ""), true, "");
                }
            }
            return new ParserResponse("",false, "parse dsl to sql failed");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
