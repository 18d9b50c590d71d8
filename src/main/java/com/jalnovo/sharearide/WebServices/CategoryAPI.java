/*
 * Declares parameterless Retrofit GET calls that fetch reference lists: vehicle categories, CMS
 * pages, currency codes and setting messages. Each list arrives asynchronously at its callback,
 * already parsed.
 */
package com.jalnovo.sharearide.WebServices;

import com.jalnovo.sharearide.Model.CMSModel;
import com.jalnovo.sharearide.Model.CategoryPojo;
import com.jalnovo.sharearide.Model.CurrencyModel;
import com.jalnovo.sharearide.Model.SettingMsgModel;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;

public interface CategoryAPI {
    /**
     * Paths are relative to the endpoint of the RestAdapter that creates this interface.
     */
    @GET("/getAllVehicleCategory.php")
    public void getCategory(
            Callback<List<CategoryPojo>> callback);


    @GET("/cms_pages.php")
    public void getCMSPages(
            Callback<List<CMSModel>> callback);
    @GET("/curruncy_code_list.php")
    public void getCurrencyCode(
            Callback<List<CurrencyModel>> callback);
    @GET("/setting_msg_list.php")
    public void getSettingMessages(
            Callback<List<SettingMsgModel>> callback);


}
