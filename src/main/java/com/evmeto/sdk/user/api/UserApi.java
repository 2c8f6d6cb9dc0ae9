/*
 * Declares the Retrofit endpoints of the passport and user-center services, each returning an
 * RxJava Observable: captcha start, send and verify, several login flows, token refresh, logout,
 * user info and third-party union binding. Every method takes a host query parameter. Bodies are
 * form-encoded, either from single @Field values or from a map the caller builds. Calls with an
 * @Url argument post to a path chosen at run time, which BindPhoneManager takes from its
 * per-action table. Results map onto the bean classes, or stay a raw String where the caller
 * parses the body itself.
 */
package com.evmeto.sdk.user.api;

import com.evmeto.sdk.net.annotations.Code;
import com.evmeto.sdk.user.bean.CaptchaStartBean;
import com.evmeto.sdk.user.bean.LoginBean;
import com.evmeto.sdk.user.bean.Member;
import com.evmeto.sdk.user.bean.UserInfo;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface UserApi {

    @FormUrlEncoded
    @POST("/v1/passport/captchaStart")
    Observable<CaptchaStartBean> captchaStart(@Query("host") String host, @FieldMap Map<String, String> paramsMap);

    @FormUrlEncoded
    @POST("/v1/passport/captchaLogin")
    Observable<LoginBean> captchaLogin(@Query("host") String host, @Field("areaCode") String areaCode,
                                       @Field("phone") String phone, @Field("bizType") String bizType,
                                       @Field("phoneCaptcha") String captcha, @Field("codeToken") String codeToken);

    @Code("no_code")
    @FormUrlEncoded
    @POST("/v2/passport/captchaSend")
    Observable<String> captchaSend(@Query("host") String host, @FieldMap Map<String, String> paramsMap);

    /**
     * The url argument replaces the path of the bare POST. The map carries challenge results under
     * keys such as codeData[challenge]. The body comes back as a String, which BindPhoneManager
     * parses by hand for its error field.
     */
    @Code("no_code")
    @FormUrlEncoded
    @POST
    Observable<String> sendCaptchaToUrl(@Url String url, @Query("host") String host, @Field("areaCode") String areaCode,
                                        @Field("phone") String phone, @Field("verType") String verType,
                                        @Field("codeToken") String codeToken, @FieldMap Map<String, String> paramsMap);

    @FormUrlEncoded
    @POST
    Observable<String> verifyCaptchaToUrl(@Url String url, @Query("host") String host, @Field("areaCode") String areaCode,
                                          @Field("phone") String phone, @Field("phoneCaptcha") String phoneCaptcha,
                                          @Field("codeToken") String codeToken);

    @GET("/v1/userinfo")
    Observable<UserInfo> getUserInfo(@Query("host") String host);

    /**
     * Unlike most paths here, this one and umengLogin have no leading slash, so Retrofit resolves
     * them relative to the base URL's path rather than from the host root.
     */
    @FormUrlEncoded
    @POST("v1/passport/login")
    Observable<LoginBean> login(@Query("host") String host, @FieldMap Map<String, String> paramsMap);

    @FormUrlEncoded
    @POST("v1/passport/umengLogin")
    Observable<LoginBean> umengLogin(@Query("host") String host, @FieldMap Map<String, String> paramsMap);

    @FormUrlEncoded
    @POST("/v1/passport/unionLogin")
    Observable<LoginBean> unionLogin(@Query("host") String host, @Field("accessToken") String accessToken,
                                     @Field("refreshToken") String refreshToken, @Field("unionId") String unionId,
                                     @Field("openid") String openid, @Field("unionType") String unionType,
                                     @Field("appid") String appid, @Field("bizType") String bizType);

    @FormUrlEncoded
    @POST("/v1/passport/refreshToken")
    Observable<LoginBean> refreshToken(@Query("host") String host, @FieldMap Map<String, String> paramsMap);

    @FormUrlEncoded
    @POST("/v1/passport/logout")
    Observable<String> logout(@Query("host") String host, @FieldMap Map<String, String> paramsMap);

    /**
     * The bind info, bind and unbind calls each return a List of Member entries, whose isBind flag
     * Member.isBinded reads.
     */
    @GET("/v1/usercenter/union/bindInfo")
    Observable<List<Member>> getBindInfo(@Query("host") String host);

    @FormUrlEncoded
    @POST("/v1/usercenter/union/bind")
    Observable<List<Member>> bindUnion(@Query("host") String host, @Field("accessToken") String accessToken,
                                       @Field("refreshToken") String refreshToken, @Field("unionId") String unionId,
                                       @Field("openid") String openid, @Field("unionType") String unionType,
                                       @Field("appid") String appid);

    @FormUrlEncoded
    @POST("/v1/usercenter/union/unBind")
    Observable<List<Member>> unbindUnion(@Query("host") String host, @Field("unionType") String unionType);

    @FormUrlEncoded
    @POST("/app/login?")
    Observable<LoginBean> appLogin(@Query("host") String host, @Field("areaCode") String areaCode,
                                   @Field("phone") String phone, @Field("bizType") String bizType);
}
