/*
 * Callback contract whose single method receives a phone value as a String.
 */
package com.jalnovo.sharearide.countrylookup;

public interface OnPhoneChangedListener {

    void onPhoneChanged(String phone);
}
