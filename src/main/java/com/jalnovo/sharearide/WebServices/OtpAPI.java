/*
 * Posts form-encoded OTP requests. generateOtp sends an s_key and a mobile number, and verifyOtp
 * sends an otp_id with the entered code; both replies arrive asynchronously as OtpModel.
 */
package com.jalnovo.sharearide.WebServices;

import com.jalnovo.sharearide.Model.OtpModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface OtpAPI {

    @FormUrlEncoded
    @POST("/otp_genrate.php")
    public void generateOtp(
            @Field("s_key") String skey,
            @Field("mobile_no") String mobile,
            Callback<OtpModel> callback);

    @FormUrlEncoded
    @POST("/otp_verification.php")
    public void verifyOtp(
            @Field("otp_id") String otpId,
            @Field("otp") String otp,
            Callback<OtpModel> callback);

}
