/*
 * Retrofit calls for user accounts and admin messages: a multipart registration upload carrying
 * profile and identity images, a profile lookup by user id, and listing and sending messages to
 * the admin. Each call is asynchronous and reports through its callback.
 */
package com.jalnovo.sharearide.WebServices;

import com.jalnovo.sharearide.Model.MessageItem;
import com.jalnovo.sharearide.Model.MessageResponseStatus;
import com.jalnovo.sharearide.Model.ProfilePojo;
import com.jalnovo.sharearide.Model.userRegPojo;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public interface userRegAPI {

    /**
     * Multipart encoding is needed because the TypedFile parts stream image files alongside the
     * text fields, and each value goes as its own part under the name shown.
     */
    @Multipart
    @POST("/userRegistration.php")
    void userRegistration(
            @Part("userid") String id,
            @Part("username") String username,
            @Part("email") String email,
            @Part("mobilenum") String phn,
            @Part("city") String city,
            @Part("postal_code") String postal_code,
            @Part("country") String country,
            @Part("gender") String gender,
            @Part("dob") String dob,
            @Part("profileimg") TypedFile profileimg,
            @Part("identityimg") TypedFile identityimg,
            @Part("fbid") String fbid,
            Callback<userRegPojo> callback);


    @FormUrlEncoded
    @POST("/userProfile.php")
    public void getuserprofile(
            @Field("user_id") String id,
            Callback<ProfilePojo> callback);

    @FormUrlEncoded
    @POST("/message_admin_list.php")
    public void getUserMessageList(
            @Field("user_id") String id,
            Callback<List<MessageItem>> callback);

    /**
     * The text and the image go as separate multipart parts so that a file can travel with the
     * message, and the reply parses into MessageResponseStatus.
     */
    @Multipart
    @POST("/message_admin.php")
    void sendUserMessagesToAdmin(
            @Part("user_id") String userId,
            @Part("message") String message,
            @Part("image") TypedFile image,
            Callback<MessageResponseStatus> callback);
}
