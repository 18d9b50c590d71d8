package com.jalnovo.sharearide.WebServices;

import com.jalnovo.sharearide.AppConst;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Builds the Retrofit services on AppConst.MAIN, or on the address in the system property
 * "api.url" when it is set.
 */
public class APIService {

    public static <S> S createService(Class<S> serviceClass) {
        return createService(serviceClass, null);
    }

    public static <S> S createService(Class<S> serviceClass, final String token) {
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("api.url", AppConst.MAIN));
        if (token != null) {
            builder.setRequestInterceptor(new RequestInterceptor() {
                @Override
                public void intercept(RequestFacade request) {
                    request.addHeader("Authorization", token);
                }
            });
        }
        return builder.build().create(serviceClass);
    }
}
