// STAND-IN for the Facebook Android SDK's ShareLinkContent (a link to share, with image and text).
package com.facebook.share.model;

import android.net.Uri;

/**
 * This stub carries only a link, an image address and a text; the SDK's class also holds other
 * share fields and is Parcelable.
 */
public final class ShareLinkContent {
    private final Uri contentUrl;
    private final Uri imageUrl;
    private final String contentDescription;

    private ShareLinkContent(Builder builder) {
        contentUrl = builder.contentUrl;
        imageUrl = builder.imageUrl;
        contentDescription = builder.contentDescription;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    @Override
    public String toString() {
        return "link " + contentUrl + ", image " + imageUrl + ", text \"" + contentDescription + "\"";
    }

    public static final class Builder {
        private Uri contentUrl;
        private Uri imageUrl;
        private String contentDescription;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
