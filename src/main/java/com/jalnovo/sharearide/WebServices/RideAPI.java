/*
 * Declares the ride endpoints as asynchronous Retrofit calls. Each method sends its arguments as
 * form fields, except getFeed, which is a plain GET. The parsed JSON reply is delivered to the
 * given callback rather than returned. Instances come from APIService.createService.
 */
package com.jalnovo.sharearide.WebServices;

import com.jalnovo.sharearide.Model.LoginModel;
import com.jalnovo.sharearide.Model.OfferedRideMode;
import com.jalnovo.sharearide.Model.RequesRideModel;
import com.jalnovo.sharearide.Model.RidePojo;
import com.jalnovo.sharearide.Model.userRegPojo;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface RideAPI {
    /**
     * Takes no parameters; the full offered-ride feed comes back as RidePojo items.
     */
    @GET("/feed_ride_list.php")
    public void getFeed(
            Callback<List<RidePojo>> callback);

    @FormUrlEncoded
    @POST("/feed_ride_search.php")
    public void feedRideSearch(
            @Field("keyword") String keyword,
            Callback<List<RidePojo>> callback);

    /**
     * Lists the ride requests for the given user id as RequesRideModel items.
     */
    @FormUrlEncoded
    @POST("/requested_ride_list.php")
    public void getRequestedFeed(
            @Field("user_id") String id,
            Callback<List<RequesRideModel>> callback);

    /**
     * Callers must pass arguments in this field order. start_point and end_point carry
     * coordinates, while the _text fields carry the place names.
     */
    @FormUrlEncoded
    @POST("/request_ride.php")
    public void sendRideRequest(
            @Field("user_id") String id,
            @Field("user_name") String name,
            @Field("user_mobile") String mobile,
            @Field("start_point_text") String startText,
            @Field("end_point_text") String endText,
            @Field("start_point") String startPoint,
            @Field("end_point") String endPoint,
            @Field("start_time") String startTime,
            @Field("current_location") String currentLocation,
            @Field("message") String message,
            Callback<LoginModel> callback);

    @FormUrlEncoded
    @POST("/invite_user_to_ride.php")
    public void inviteUserToOfferedRide(
            @Field("offer_id") String offerId,
            @Field("user_id") String userId,
            @Field("username") String username,
            Callback<userRegPojo> callback);

    @FormUrlEncoded
    @POST("/offered_id_list.php")
    public void getOfferedIdList(
            @Field("user_id") String id,
            Callback<List<OfferedRideMode>> callback);

    /**
     * Cancels one request by its id; the reply is a status and a message.
     */
    @FormUrlEncoded
    @POST("/cancel_request.php")
    public void cancelRequest(
            @Field("request_id") String requestId,
            Callback<userRegPojo> callback);
}
