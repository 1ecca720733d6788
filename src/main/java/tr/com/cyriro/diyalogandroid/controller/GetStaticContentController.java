/*
 * Loads a static text item by content type and gives its title and body to the view, or signals
 * failure when no content is returned. Progress is shown before the call and dismissed in the
 * callback.
 */
package tr.com.cyriro.diyalogandroid.controller;

import android.content.Context;

import retrofit2.Call;

import tr.com.cyriro.diyalogandroid.interfaces.GetStaticContentView;
import tr.com.cyriro.diyalogandroid.model.StaticContent;
import tr.com.cyriro.diyalogandroid.network.RPPCallback;
import tr.com.cyriro.diyalogandroid.network.RPPException;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.StaticContentResponseBean;

public class GetStaticContentController {

    private GetStaticContentView view;
    private Context context;
    private Call<StaticContentResponseBean> call;

    public GetStaticContentController(Context context, GetStaticContentView view) {
        this.context = context;
        this.view = view;
    }

    public Call<StaticContentResponseBean> getStaticContent(int contentType) {
        view.showProgress();

        call = RemoteProcedureProxy.getInstance(context).getStaticContent(contentType,new RPPCallback<StaticContentResponseBean>() {
            @Override
            public void onComplete(StaticContentResponseBean responseBean, RPPException e) {
                view.dismissProgress();

                // A missing body and a missing result are treated alike, and the fail callback
                // carries no message.
                StaticContent staticContent = responseBean != null ? responseBean.getResult() : null;
                if(staticContent != null){
                    view.onSuccessGetStaticContent(staticContent.getTitle(),staticContent.getContent());
                } else {
                    view.onFailGetStaticContent();
                }

                call = null;
            }
        });

        return call;

    }
}
