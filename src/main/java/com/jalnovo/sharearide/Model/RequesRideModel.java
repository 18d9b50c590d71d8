/*
 * A ride request as listed by the requested-rides call. It is serializable so that a list of them
 * can travel as an intent extra to the map screen. Place names and coordinates are kept apart: the
 * _text fields hold names, and start_point and end_point hold "lat,lng" text.
 */
package com.jalnovo.sharearide.Model;

import java.io.Serializable;

public class RequesRideModel implements Serializable {
    private String id;
    private String user_id;
    private String user_name;
    private String user_mobile;
    private String start_point_text;
    private String end_point_text;
    /**
     * The map screen splits this on the comma to get the latitude and longitude.
     */
    private String start_point;
    private String end_point;
    private String start_time;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public String getStart_point_text() {
        return start_point_text;
    }

    public String getEnd_point_text() {
        return end_point_text;
    }

    public String getStart_point() {
        return start_point;
    }

    public String getEnd_point() {
        return end_point;
    }

    public String getStart_time() {
        return start_time;
    }
}
