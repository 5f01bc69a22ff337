package com.mironia.internetspeedtest.internetspeedmeter.localAd;

/**
 * One app ad of the remote list: its name, the address of its image and the address it opens.
 */
public class Localad {
    /**
     * All three stay null until their setters run.
     */
    String adName, adImage, adUrl;

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdImage() {
        return adImage;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }
}
