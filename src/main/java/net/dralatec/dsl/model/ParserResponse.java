/*
 * Carries one parser call's outcome (generated SQL, success flag and message), all set only in the
 * constructor.
 */
package net.dralatec.dsl.model;

public class ParserResponse {
    private String sql;
    private boolean success;
    private String message;

    /**
     * The tests show sql is empty when a successful reply has no data.
     */
    public ParserResponse(String sql, boolean success, String message) {
        this.sql = sql;
        this.success = success;
        this.message = message;
    }

    public String getSql() {
        return sql;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
