/*
 * One entry of the offered-ride id list, holding just the offer id.
 */
package com.jalnovo.sharearide.Model;

public class OfferedRideMode {
    private String offer_id;

    public String getOffer_id() {
        return offer_id;
    }
}
