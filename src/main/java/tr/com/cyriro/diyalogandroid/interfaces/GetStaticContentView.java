/*
 * View callbacks that receive static content as a title and detail text, or report a failure.
 */
package tr.com.cyriro.diyalogandroid.interfaces;

public interface GetStaticContentView extends BaseView {

    void onSuccessGetStaticContent(String title,String detail);

    void onFailGetStaticContent();

}
