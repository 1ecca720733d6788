/*
 * Exposes each backend endpoint as one method on a process-wide singleton that also inherits the
 * stored-user state from RPPData. Every method asks DiyalogApi for a Retrofit Call and enqueues
 * it, so the request runs asynchronously. The caller's RPPCallback is wrapped in a
 * DiyalogCallback, and the Call is returned so the caller can cancel it. Some endpoints get their
 * service from getDiyalogServiceWithAuth(context), which takes the held context; the rest use
 * getDiyalogService(). The nested interfaces hold the string codes that ErrorMessage compares
 * against RPPException error codes.
 */
package tr.com.cyriro.diyalogandroid.network;

import android.content.Context;

import retrofit2.Call;

import tr.com.cyriro.diyalogandroid.network.domain.DiyalogApi;
import tr.com.cyriro.diyalogandroid.network.domain.DiyalogCallback;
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

public class RemoteProcedureProxy extends RPPData {

    /**
     * The single instance, created lazily on the first getInstance call and kept for the life of
     * the process.
     */
    private static RemoteProcedureProxy instance;

    private RemoteProcedureProxy(Context context) {
        super(context);
    }

    /**
     * Double-checked locking: the outer null test keeps later calls free of the lock, and the
     * inner test stops two threads that both saw null from each building an instance.
     */
    public static RemoteProcedureProxy getInstance(Context context) {
        if (instance == null) {
            synchronized (RemoteProcedureProxy.class) {
                if (instance == null) {
                    // The application context is kept rather than the caller's, so the long-lived
                    // singleton does not hold an Activity. This first call also runs the RPPData
                    // constructor, which restores any saved user.
                    instance = new RemoteProcedureProxy(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Uses the service without the context, as do validateOTPCustomer, getStaticContent and
     * getSystemInfo; enqueue returns at once, so the result only reaches the caller through the
     * callback.
     */
    public Call<BaseResponseBean> authenticateUser(AuthenticateUserRequest request, final RPPCallback<BaseResponseBean> callback) {
        Call<BaseResponseBean> call = DiyalogApi.getDiyalogService().authenticateUser(request);
        // The empty braces make an anonymous subclass of DiyalogCallback, and every method here
        // follows the same pattern, passing the caller's callback to its constructor.
        call.enqueue(new DiyalogCallback<BaseResponseBean>(callback) {
        });
        return call;
    }

    public Call<ValidateOTPCustomerResponseBean> validateOTPCustomer(ValidateOTPRequest request, final RPPCallback<ValidateOTPCustomerResponseBean> callback) {
        Call<ValidateOTPCustomerResponseBean> call = DiyalogApi.getDiyalogService().validateOTPCustomer(request);
        call.enqueue(new DiyalogCallback<ValidateOTPCustomerResponseBean>(callback) {
        });
        return call;
    }

    /**
     * The push id token is passed unchanged to the context-based service.
     */
    public Call<BaseResponseBean> updateCustomerPushId(String token, RPPCallback<BaseResponseBean> callback) {
        Call<BaseResponseBean> call = DiyalogApi.getDiyalogServiceWithAuth(context).updateCustomerPushId(token);
        call.enqueue(new DiyalogCallback<BaseResponseBean>(callback) {
        });
        return call;
    }

    public Call<StaticContentResponseBean> getStaticContent(int type, RPPCallback<StaticContentResponseBean> callback) {
        Call<StaticContentResponseBean> call = DiyalogApi.getDiyalogService().getStaticContent(type);
        call.enqueue(new DiyalogCallback<StaticContentResponseBean>(callback) {
        });
        return call;
    }

    public Call<RequestAssistResponseBean> requestAssist(RequestAssistRequestBean request, RPPCallback<RequestAssistResponseBean> callback) {
        Call<RequestAssistResponseBean> call = DiyalogApi.getDiyalogServiceWithAuth(context).requestAssist(request);
        call.enqueue(new DiyalogCallback<RequestAssistResponseBean>(callback) {
        });
        return call;
    }

    /**
     * Brand code and coordinates are forwarded as given; no range check on latitude or longitude
     * happens here.
     */
    public Call<AuthorizedServicesResponseBean> getAuthorizedServices(int brandCode, double latitude, double longitude, RPPCallback<AuthorizedServicesResponseBean> callback) {
        Call<AuthorizedServicesResponseBean> call = DiyalogApi.getDiyalogServiceWithAuth(context).getAuthorizedServices(brandCode, latitude, longitude);
        call.enqueue(new DiyalogCallback<AuthorizedServicesResponseBean>(callback) {
        });
        return call;
    }

    /**
     * The only input beyond the callback is the context handed to getDiyalogServiceWithAuth;
     * getNotification and getSurveyInformation are built the same way.
     */
    public Call<GetCustomerActiveTaskResponseBean> getCustomerActiveTask(RPPCallback<GetCustomerActiveTaskResponseBean> callback) {
        Call<GetCustomerActiveTaskResponseBean> call = DiyalogApi.getDiyalogServiceWithAuth(context).getCustomerActiveTask();
        call.enqueue(new DiyalogCallback<GetCustomerActiveTaskResponseBean>(callback) {
        });
        return call;
    }

    public Call<ServiceInfoResponseBean> getSystemInfo(int channelType, RPPCallback<ServiceInfoResponseBean> callback) {
        Call<ServiceInfoResponseBean> call = DiyalogApi.getDiyalogService().getSystemInfo(channelType);
        call.enqueue(new DiyalogCallback<ServiceInfoResponseBean>(callback) {
        });
        return call;
    }

    public Call<NotificationResponseBean> getNotification(RPPCallback<NotificationResponseBean> callback) {
        Call<NotificationResponseBean> call = DiyalogApi.getDiyalogServiceWithAuth(context).getNotification();
        call.enqueue(new DiyalogCallback<NotificationResponseBean>(callback) {
        });
        return call;
    }

    public Call<GetSurveyInformationResponseBean> getSurveyInformation(RPPCallback<GetSurveyInformationResponseBean> callback) {
        Call<GetSurveyInformationResponseBean> call = DiyalogApi.getDiyalogServiceWithAuth(context).getSurveyInformation();
        call.enqueue(new DiyalogCallback<GetSurveyInformationResponseBean>(callback) {
        });
        return call;
    }

    /**
     * The reply is parsed as BaseResponseBean, the same type used by authenticateUser and
     * updateCustomerPushId.
     */
    public Call<BaseResponseBean> postSurveyInformation(PostSurveyInformationRequestBean request, RPPCallback<BaseResponseBean> callback) {
        Call<BaseResponseBean> call = DiyalogApi.getDiyalogServiceWithAuth(context).postSurveyInformation(request);
        call.enqueue(new DiyalogCallback<BaseResponseBean>(callback) {
        });
        return call;
    }

    /**
     * Package-private base codes with negative values; DiyalogServiceCode inherits them alongside
     * its own codes.
     */
    interface BaseServiceCode {
        String UNKNOWN = "-1";
        String MISSING_PARAMATER = "-2";
        String CORRUPTED_DATA = "-3";
    }

    /**
     * All codes are Strings, so callers compare them with equals or a String switch, as
     * ErrorMessage does; of these, only USER_NOT_FOUND and INVALID_SMS get a local message there.
     */
    public interface DiyalogServiceCode extends BaseServiceCode {
        String USER_NOT_FOUND = "C2";
        String SYSTEM_FAIL = "30";
        String INVALID_SMS = "C3";
        String SUCCESS = "1";
        String AUTHENTICATION_FAIL = "10";
        String WARNING = "20";
    }
}
