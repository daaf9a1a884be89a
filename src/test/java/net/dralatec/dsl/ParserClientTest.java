/*
 * Runs ParserClient against a local mock HTTP server. Each call queues one canned reply, points
 * the client at the server and sends a fixed select of region on a one-field sales dataset. The
 * tests then check the outgoing header and JSON body, and how error statuses, non-200 codes,
 * missing data and a dead server are mapped.
 */
package net.dralatec.dsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.dralatec.dsl.model.DataType;
import net.dralatec.dsl.model.Dataset;
import net.dralatec.dsl.model.ParserResponse;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;

public class ParserClientTest {
    private final MockWebServer server = new MockWebServer();
    private final Dataset sales = new Dataset.Builder().name("sales").addField("region", DataType.STRING).build();

    private ParserResponse parse(MockResponse reply) {
        server.enqueue(reply);
        // The endpoint comes from this system property, so it is set before each client is built.
        System.setProperty("dsl.parser.endpoint", server.url("/parser").toString());
        HashMap<String, Object> dsl = new HashMap<>();
        dsl.put("select", Arrays.asList("region"));
        return new ParserClient("key-1").parseDslToSql(sales, dsl, "mysql");
    }

    @Test
    public void postsSchemaAndQueryAndReturnsSql() throws Exception {
        ParserResponse response = parse(new MockResponse().setBody(
                "{\"code\":200,\"success\":true,\"data\":\"SELECT `region` FROM `sales`\"}"));
        assertTrue(response.isSuccess());
        assertEquals("SELECT `region` FROM `sales`", response.getSql());
        RecordedRequest request = server.takeRequest();
        assertEquals("key-1", request.getHeader("dralatec-api-key"));
        // The client's own GSON decodes the body, and meta arrives as the dataset's meta string
        // rather than a nested object.
        Map<?, ?> body = ParserClient.GSON.fromJson(request.getBody().readUtf8(), Map.class);
        assertEquals("sales", body.get("table"));
        assertEquals(Arrays.asList("region"), ((Map<?, ?>) body.get("query")).get("select"));
        assertEquals("mysql", body.get("dialect"));
        assertEquals(sales.generateMetaString(), body.get("meta"));
    }

    @Test
    public void failedRepliesAndUnreachableServer() throws Exception {
        // HTTP status 401 yields a failed response whose message starts with "Unexpected code".
        ParserResponse response = parse(new MockResponse().setResponseCode(401));
        assertFalse(response.isSuccess());
        assertTrue(response.getMessage().startsWith("Unexpected code"));
        // A reply without code 200 fails with one fixed message, even when it claims success and
        // carries data.
        for (String reply : new String[] {"{\"success\":true,\"data\":\"x\"}", "{\"code\":400,\"success\":false}"}) {
            response = parse(new MockResponse().setBody(reply));
            assertFalse(response.isSuccess());
            assertEquals("parse dsl to sql failed", response.getMessage());
        }
        // Code 200 with success but no data counts as success with an empty SQL string.
        response = parse(new MockResponse().setBody("{\"code\":200,\"success\":true}"));
        assertTrue(response.isSuccess());
        assertEquals("", response.getSql());
        // With the server down the request cannot connect, and the client throws a
        // RuntimeException wrapping the IOException.
        server.shutdown();
        try {
            parse(new MockResponse());
            throw new AssertionError("expected a RuntimeException");
        } catch (RuntimeException expected) {
            assertTrue(expected.getCause() instanceof IOException);
        }
    }
}
