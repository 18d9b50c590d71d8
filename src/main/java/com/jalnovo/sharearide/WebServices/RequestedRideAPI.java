/*
 * Form-encoded Retrofit POST calls for ride requests: listing the requests a user has received and
 * sent, listing the members of a trip, and cancelling a sent request or a ride. All calls run
 * asynchronously; list calls get parsed arrays and cancellations get a userRegPojo.
 */
package com.jalnovo.sharearide.WebServices;

import com.jalnovo.sharearide.Model.MemberPojo;
import com.jalnovo.sharearide.Model.RequestedRidePojo;
import com.jalnovo.sharearide.Model.SendPojo;
import com.jalnovo.sharearide.Model.userRegPojo;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface RequestedRideAPI {
    @FormUrlEncoded
    @POST("/passengerRequestToRider.php")
    public void getRequest(
            @Field("user_id") String id,
            Callback<List<RequestedRidePojo>> callback);

    @FormUrlEncoded
    @POST("/sendRequestHistory.php")
    public void getHistory(
            @Field("user_id") String id,
            Callback<List<SendPojo>> callback);

    /**
     * The Java parameter trip_id is sent under the form key tripid.
     */
    @FormUrlEncoded
    @POST("/memberDetailByTrip.php")
    public void getMember(
            @Field("tripid") String trip_id,
            Callback<List<MemberPojo>> callback);

    /**
     * Here trip_id is posted as tripdetail_id, together with the username, the route and a status
     * string chosen by the caller.
     */
    @FormUrlEncoded
    @POST("/cancelSendRequest.php")
    public void cancelSendRequest(
            @Field("tripdetail_id") String trip_id,
            @Field("username") String name,
            @Field("triproute") String route,
            @Field("status") String status,
            Callback<userRegPojo> callback);

    /**
     * Unlike cancelSendRequest, this call posts the trip_id key and sends no status.
     */
    @FormUrlEncoded
    @POST("/cancelRide.php")
    public void cancelRide(
            @Field("trip_id") String trip_id,
            @Field("username") String name,
            @Field("triproute") String route,
            Callback<userRegPojo> callback);

}
