package responses;

import java.util.List;

import model.PromoApp;

/**
 * The app config: whether house ads are on, the update dialog's settings and the promo apps.
 */
public class AppConfigResponse {
    private boolean status;
    private String showdialog;
    private String is_applink;
    private String redirect_app_link;
    private String app_version;
    private List<PromoApp> data;

    public boolean getStatus() {
        return this.status;
    }

    public String getShowdialog() {
        return this.showdialog;
    }

    public String getIs_applink() {
        return this.is_applink;
    }

    public String getRedirect_app_link() {
        return this.redirect_app_link;
    }

    public String getApp_version() {
        return this.app_version;
    }

    public List<PromoApp> getData() {
        return this.data;
    }
}
