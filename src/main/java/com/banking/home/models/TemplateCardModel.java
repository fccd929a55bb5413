package com.banking.home.models;

/** A home page card: an image that opens a link when tapped. */
public class TemplateCardModel {
    public String imageUrl;
    public String linkUrl;

    public TemplateCardModel() {
    }

    public TemplateCardModel(String imageUrl, String linkUrl) {
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }
}
