package tr.com.cyriro.diyalogandroid.network.domain;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import tr.com.cyriro.diyalogandroid.network.domain.carrier.requestbean.AuthenticateUserRequest;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.requestbean.PostSurveyInformationRequestBean;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.requestbean.RequestAssistRequestBean;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.requestbean.ValidateOTPRequest;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.AuthorizedServicesResponseBean;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.BaseResponseBean;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.GetCustomerActiveTaskResponseBean;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.GetSurveyInformationResponseBean;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.NotificationResponseBean;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.RequestAssistResponseBean;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.ServiceInfoResponseBean;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.StaticContentResponseBean;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.ValidateOTPCustomerResponseBean;

/**
 * All paths are relative to the base URL set in DiyalogApi. Both the plain and the token-carrying
 * service expose every method here, so the service instance a caller picks decides whether the
 * token header is sent. Query parameters are appended to the URL, including the POST to
 * UpdateCustomerPushId, which sends no body. Retrofit omits a query parameter whose value is null,
 * so a null pushId sends the request without it. The int and double parameters are primitives and
 * are always sent. Body parameters are written as JSON by the Gson converter.
 */
public interface DiyalogService {

    //Kullanıcının sisteme erişimini sağlayan servis metodudur.
    @POST("api/Mobile/AuthenticateCustomer")
    Call<BaseResponseBean> authenticateUser(@Body AuthenticateUserRequest userRequest);

    //Statik içerik bilgisini döndüren servis metodudur.
    @GET("api/Mobile/GetStaticContent")
    Call<StaticContentResponseBean> getStaticContent(@Query("pageType") int pageType);

    //Kanal tipine göre sistem bilgisini döndüren servis metodudur.
    @GET("api/Mobile/GetSystemInfo")
    Call<ServiceInfoResponseBean> getSystemInfo(@Query("channelType") int channelType);

    //Marka koduna ve kullanıcının lokasyonuna göre yetkili servisleri listeler.
    @GET("api/Mobile/GetAuthorizedServices")
    Call<AuthorizedServicesResponseBean> getAuthorizedServices(@Query("brandCode") int brandCode, @Query("latitude") double latitude, @Query("longitude") double longitude);

    //Müşterinin anlık bildirim (pushNotification) alabilmesi için push id bilgisini servise gönderir.
    @POST("api/Mobile/UpdateCustomerPushId")
    Call<BaseResponseBean> updateCustomerPushId(@Query("pushId") String pushId);

    //Müşterinin aktif işini çeken servis metodudur.
    @GET("api/Mobile/GetCustomerActiveTask")
    Call<GetCustomerActiveTaskResponseBean> getCustomerActiveTask();

    //Müşteriye gösterilecek bildirimleri çekmek için kullanılır
    @GET("api/Mobile/GetNotifications")
    Call<NotificationResponseBean> getNotification();

    //Müşterinin yardım talebini göndermek için kullanılır
    @POST("api/Mobile/RequestAssist")
    Call<RequestAssistResponseBean> requestAssist(@Body RequestAssistRequestBean request);

    //Tek kullanımlık şifre (OTP) ile müşteri doğrulaması yapan servis metodudur
    @POST("api/Mobile/ValidateOTPCustomer")
    Call<ValidateOTPCustomerResponseBean> validateOTPCustomer(@Body ValidateOTPRequest otpRequestBean);

    //Müşteriye yöneltilen anket sorularını çekmek için kullanılır
    @GET("api/Mobile/GetSurveyInformation")
    Call<GetSurveyInformationResponseBean> getSurveyInformation();

    //Müşteri anket sorularının cevaplarını göndermek için kullanılır
    @POST("api/Mobile/PostSurveyInformation")
    Call<BaseResponseBean> postSurveyInformation(@Body PostSurveyInformationRequestBean request);
}
