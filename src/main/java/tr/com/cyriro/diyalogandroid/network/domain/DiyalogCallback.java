/*
 * Adapts Retrofit's callback to the app's RPPCallback, passing on either the response body or an
 * RPPException through onComplete. A cancelled call reports nothing, and a first 401 is retried
 * before anything is reported. An HTTP success with the success state goes to onSuccess. A failure
 * state, an HTTP error or a transport failure becomes an exception whose message, description and
 * code come from the body, the error body or the throwable's type. The same instance is enqueued
 * again for the retry, so both attempts share its retry counter.
 */
package tr.com.cyriro.diyalogandroid.network.domain;

import android.text.TextUtils;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.com.cyriro.diyalogandroid.constant.ApplicationConstant;
import tr.com.cyriro.diyalogandroid.model.ModelState;
import tr.com.cyriro.diyalogandroid.network.RPPCallback;
import tr.com.cyriro.diyalogandroid.network.RPPException;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.BaseResponseBean;
import tr.com.cyriro.lib.common.CollectionUtils;

public abstract class DiyalogCallback<T extends BaseResponseBean> implements Callback<T> {

    /**
     * May be null, in which case results are dropped without error.
     */
    private final RPPCallback<T> callback;
    private final AtomicInteger retryCount = new AtomicInteger(0);

    protected DiyalogCallback(RPPCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (call.isCanceled()) {
            return;
        }

        // Description and code default to empty, and an empty message is replaced by UNKNOWN_ERROR
        // at the end.
        String errorMessage;
        String errorDesc = "";
        String errorCode = "";
        if (response.isSuccessful()) {
            final T body = response.body();
            //an empty body is treated as success
            if (body == null || body.getResponseState() == ApplicationConstant.DEFAULT_RESPONSE_STATE_SUCCESS) {
                onSuccess(body);
                return;
            } else {
                errorMessage = body.getMessage();
                errorCode = body.getErrorCode();
                final List<ModelState> modelStateList = body.getModelStateList();

                // Falls back to model state when the body lacks a code or a message, or has no
                // model state list. Example: message "", code "E1", model states [{messages
                // ["A","B"]}] gives description "A", and the empty message later becomes
                // UNKNOWN_ERROR, so the exception is (UNKNOWN_ERROR, "A", "E1").
                if (modelStateList == null || TextUtils.isEmpty(errorCode) || TextUtils.isEmpty(errorMessage)) {
                    if (CollectionUtils.isNotEmpty(modelStateList)) {
                        final ModelState modelState = modelStateList.get(0);
                        if (modelState != null) {
                            final List<String> messageList = modelState.getMessageList();
                            if (CollectionUtils.isNotEmpty(messageList)) {
                                errorDesc = messageList.get(0);
                            }
                        }
                    } else {
                        // With no model state to read, UNKNOWN_ERROR goes into the description,
                        // and the emptied message is also replaced by UNKNOWN_ERROR below.
                        // Whatever code the body sent is kept.
                        errorMessage = "";
                        errorDesc = ApplicationConstant.UNKNOWN_ERROR;
                    }
                } else {
                    // For USER_NOT_FOUND the message is blanked, so the exception carries the fixed
                    // text while keeping the code.
                    if (errorCode.equals(RemoteProcedureProxy.DiyalogServiceCode.USER_NOT_FOUND)) {
                        errorMessage = "";
                    }
                }
            }
        } else {
            //the first 401 outside the login path retries the call once, so the token is read anew
            if (retryCount.get() == 0 && response.code() == ApplicationConstant.STATUS_CODE_UN_AUTH && !"/Authentication/login".equals(call.request().url().encodedPath())) {
                // The counter is never reset, so each callback instance retries at most once.
                // A later 401 is reported with its error body.
                retryCount.incrementAndGet();
                // Cloning is needed because a Retrofit call runs only once. Passing this sends the
                // retried result back here, where the counter is already 1.
                call.clone().enqueue(this);
                return;
            }
            // A null errorBody() throws NullPointerException and a failed read throws IOException;
            // both are caught and leave null, which becomes UNKNOWN_ERROR below. The code stays
            // empty on this path.
            String responseFromAPI = null;
            try {
                responseFromAPI = response.errorBody().string();
            } catch (IOException | NullPointerException e) {
            }
            errorMessage = responseFromAPI;
            errorDesc = "";
        }

        if (callback != null)
            callback.onComplete(null, new RPPException(TextUtils.isEmpty(errorMessage) ? ApplicationConstant.UNKNOWN_ERROR : errorMessage, errorDesc,errorCode));
    }

    /**
     * Public and non-final, so a subclass may override it. onResponse calls it for every success,
     * including one with a null body.
     */
    public void onSuccess(T t) {
        if (callback != null)
            callback.onComplete(t, null);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        final String errorMessage;
        // SocketTimeoutException is not a SocketException, so timeouts skip this branch and reach
        // the next one.
        if (t instanceof SocketException) {
            errorMessage = "Ağ bağlantısı hatası";
        } else if (t instanceof TimeoutException || t instanceof SocketTimeoutException) {
            errorMessage = "Lütfen tekrar deneyiniz.";
        } else if (t instanceof IllegalStateException) {
            errorMessage = "Veri dönüşüm hatası oluştu!";
        } else {
            errorMessage = ApplicationConstant.UNKNOWN_ERROR;
        }

        // Transport failures always report an empty description and an empty code.
        if (callback != null)
            callback.onComplete(null, new RPPException(errorMessage,"",""));
    }
}
