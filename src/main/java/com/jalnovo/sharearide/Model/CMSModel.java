/*
 * One CMS page from the CMS pages load; only its title is kept.
 */
package com.jalnovo.sharearide.Model;

public class CMSModel {
    private String page_title;

    public String getPage_title() {
        return page_title;
    }
}
