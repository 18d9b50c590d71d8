/*
 * A currency entry carrying only its numeric id, read through getId.
 */
package com.jalnovo.sharearide.Model;

public class CurrencyModel {
    private int id;

    public int getId() {
        return id;
    }
}
