/*
 * One admin message: its text, an image reference and an integer status, all read-only once
 * parsed.
 */
package com.jalnovo.sharearide.Model;

public class MessageItem {
    private String message;
    private String image;
    private int status;

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public int getStatus() {
        return status;
    }
}
