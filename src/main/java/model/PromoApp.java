/*
 * Holds one promo entry as deserialized from the app config. Every field is read only through its
 * getter and nothing sets them here. AppStoreActivity uses the name, the icon link and the
 * application link.
 */
package model;

/**
 * One of our other apps, as the app config offers it.
 */
public class PromoApp {
    private String application_name;
    private String application_link;
    private String icon_link;
    private String banner_link;
    private String shortdescription;
    private String actiontext;

    public String getApplication_name() {
        return this.application_name;
    }

    public String getApplication_link() {
        return this.application_link;
    }

    public String getIcon_link() {
        return this.icon_link;
    }

    public String getBanner_link() {
        return this.banner_link;
    }

    public String getShortdescription() {
        return this.shortdescription;
    }

    public String getActiontext() {
        return this.actiontext;
    }
}
