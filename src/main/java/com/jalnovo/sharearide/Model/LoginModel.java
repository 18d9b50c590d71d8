/*
 * Reply to a ride request: a success flag and a message, both strings.
 */
package com.jalnovo.sharearide.Model;

public class LoginModel {
    private String success;
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
