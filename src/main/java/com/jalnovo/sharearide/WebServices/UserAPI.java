/*
 * Declares the two points calls, each posting the user id as a form field and answering through a
 * callback: one returns the current balance, the other the list of point entries.
 */
package com.jalnovo.sharearide.WebServices;

import com.jalnovo.sharearide.Model.PointsModel;
import com.jalnovo.sharearide.Model.PointsTableModel;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface UserAPI {
    @FormUrlEncoded
    @POST("/available_points.php")
    public void getAvailablePoints(
            @Field("user_id") String id,
            Callback<PointsModel> callback);

    @FormUrlEncoded
    @POST("/points_table_list.php")
    public void getPointsTableList(
            @Field("user_id") String id,
            Callback<List<PointsTableModel>> callback);
}
