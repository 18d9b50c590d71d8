/*
 * One server setting as a name and value pair of strings.
 */
package com.jalnovo.sharearide.Model;

public class SettingMsgModel {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
