/*
 * Describes a third-party page as nullable Strings behind getters and setters: its url and title,
 * logo, description, orientation flag, and two more descriptors, attribute and type. It implements
 * Serializable so it can travel as an intent extra.
 */
package com.torvinor.waykitimes.bean;

import java.io.Serializable;

/**
 * A page opened in DappActivity (extra WEB_THIRD_BEAN).
 */
public class PopThirdWebviewBean implements Serializable {

    private String appLogo;
    /**
     * When this is null or blank, DappActivity loads about:blank instead.
     */
    private String url;
    private String describe;
    /**
     * Shown as DappActivity's title and shared together with url.
     */
    private String title;
    /**
     * DappActivity forces landscape only when this is exactly "1"; null or any other value leaves
     * the orientation to the system.
     */
    private String landScape;
    private String attribute;
    private String type;

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLandScape() {
        return landScape;
    }

    public void setLandScape(String landScape) {
        this.landScape = landScape;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
