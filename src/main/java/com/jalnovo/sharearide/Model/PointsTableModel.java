/*
 * One row of the points table: a message, the points deducted, a date and a sign, all kept as
 * strings as received.
 */
package com.jalnovo.sharearide.Model;

public class PointsTableModel {
    private String message;
    private String point_deduct;
    private String date;
    private String sign;

    public String getMessage() {
        return message;
    }

    public String getPoint_deduct() {
        return point_deduct;
    }

    public String getDate() {
        return date;
    }

    public String getSign() {
        return sign;
    }
}
