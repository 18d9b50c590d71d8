/*
 * A reply holding a status and a message, both kept as strings.
 */
package com.jalnovo.sharearide.Model;

public class MessageResponseStatus {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
