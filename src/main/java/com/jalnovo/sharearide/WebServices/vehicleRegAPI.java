/*
 * Retrofit calls that register, update and delete a vehicle, each answering asynchronously with a
 * userRegPojo. Register and update are multipart so that two image files travel with the text
 * fields, while delete posts one form field.
 */
package com.jalnovo.sharearide.WebServices;

import com.jalnovo.sharearide.Model.userRegPojo;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public interface vehicleRegAPI {


    @Multipart
    @POST("/vehicleRegistration.php")
    void vehicleReg(
            @Part("user_id") String uid,
            @Part("vehicle_category_id") String category_id,
            @Part("model") String model,
            @Part("vehicle_number") String vehiclenumber,
            @Part("seats") String seats,
            @Part("type") String type,
            @Part("vehicleimage") TypedFile vehicleimage,
            @Part("vehicle_image_2") TypedFile vehicle_image_2,
            @Part("message") String message,
            Callback<userRegPojo> callback);


    /**
     * The parameter named uid is posted as vehicle_id.
     */
    @FormUrlEncoded
    @POST("/deleteVehicle.php")
    public void deletevehicle(
            @Field("vehicle_id") String uid,
            Callback<userRegPojo> callback);

    /**
     * Update keys on vehicle_id instead of user_id, takes no message part, and names its first
     * image part vehicleimg rather than vehicleimage, so the two calls are not interchangeable.
     */
    @Multipart
    @POST("/updateVehicle.php")
    void updateVehicle(
            @Part("vehicle_id") String vehicle_id,
            @Part("vehicle_category_id") String category_id,
            @Part("model") String model,
            @Part("vehicle_number") String vehiclenumber,
            @Part("seats") String seats,
            @Part("type") String type,
            @Part("vehicleimg") TypedFile vehicleimage,
            @Part("vehicle_image_2") TypedFile vehicle_image_2,
            Callback<userRegPojo> callback);

}
