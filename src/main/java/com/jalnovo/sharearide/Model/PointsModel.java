/*
 * Available-points reply, with the points count arriving as a string.
 */
package com.jalnovo.sharearide.Model;

public class PointsModel {
    private String points;

    public String getPoints() {
        return points;
    }
}
