package com.soltedor.org.entity;

/**
 * One picture of the photo-wall gallery: show is 1 for the picture shown first.
 */
public class GalleryModel {

    private int show;
    private String url;
    private String sourcePhoto;

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSourcePhoto() {
        return sourcePhoto;
    }

    public void setSourcePhoto(String sourcePhoto) {
        this.sourcePhoto = sourcePhoto;
    }
}
