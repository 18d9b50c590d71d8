/*
 * An offered ride as returned by the feed and search calls. It is serializable so that a list of
 * them can be passed to the map screen as an extra. Every field, even seats and coordinates, is a
 * string, so callers parse numbers themselves.
 */
package com.jalnovo.sharearide.Model;

import java.io.Serializable;

public class RidePojo implements Serializable {
    private String user_name;
    private String source;
    private String destination;
    private String date;
    private String time;
    private String seats;
    /**
     * Parsed with Double.parseDouble to place the ride's marker on the map.
     */
    private String source_lat;
    private String source_long;
    private String dest_lat;
    private String dest_long;
    private String routelat;
    private String routelong;

    public String getUser_name() {
        return user_name;
    }

    public String getSource() {
        return source;
    }

    public String getDestination() {
        return destination;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getSeats() {
        return seats;
    }

    public String getSource_lat() {
        return source_lat;
    }

    public String getSource_long() {
        return source_long;
    }

    public String getDest_lat() {
        return dest_lat;
    }

    public String getDest_long() {
        return dest_long;
    }

    public String getRoutelat() {
        return routelat;
    }

    public String getRoutelong() {
        return routelong;
    }
}
