/*
 * View callback that receives the fetched list of authorized services, alongside the inherited
 * progress and error hooks.
 */
package tr.com.cyriro.diyalogandroid.interfaces;

import java.util.List;

import tr.com.cyriro.diyalogandroid.model.AuthorizedService;

public interface AuthorizedServicesView extends BaseView {

    void onSuccessGetAuthorizedServices(List<AuthorizedService> serviceList);

}
