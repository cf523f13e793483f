/*
 * Read-only holder of one app's promotion texts and URLs: every field has a getter, and the class
 * declares no setter or constructor, so its values are filled from outside its methods.
 */
package com.cyletec.autopromo.models;

/**
 * The app to promote, as the promo API sends it.
 */
public class AppInfo {
    private String packageName;
    private String title;
    private String description;
    private String imageURL;
    private String promoURL;

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getPromoURL() {
        return promoURL;
    }
}
