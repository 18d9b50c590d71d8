package com.jalnovo.sharearide.countrylookup;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jalnovo.sharearide.Model.M;

import java.util.Locale;

public class PhoneUtils {

    /**
     * The phone's country, from the network, else the SIM, else the locale. Its English name is
     * stored as the user's country name, and its region code is returned.
     */
    public static String getCountryRegionFromPhone(Context context) {
        TelephonyManager service = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = null;
        if (service != null) {
            code = service.getNetworkCountryIso();
            if (TextUtils.isEmpty(code)) {
                code = service.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        code = code.toUpperCase(Locale.ENGLISH);
        M.setCountryName(new Locale("", code).getDisplayCountry(Locale.ENGLISH), context);
        return code;
    }
}
