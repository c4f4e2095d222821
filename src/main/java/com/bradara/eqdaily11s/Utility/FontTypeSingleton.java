/*
 * Holds five app-wide Typeface objects created from asset fonts on the first getInstance call.
 * Later calls return the same instance and ignore their context. Callers read the typefaces
 * through the getters. A setter replaces a typeface for every later reader, because the instance
 * is shared through a static field.
 */
package com.bradara.eqdaily11s.Utility;

import android.content.Context;
import android.graphics.Typeface;

public class FontTypeSingleton {
    Typeface boldTypeFace, lightTypeFace, regularTypeFace, bbook, medium;
    static FontTypeSingleton singleton;

    public static FontTypeSingleton getInstance(Context context) {
        // Fonts are built from assets only when no instance exists yet. The context passed in is
        // used only on that first call.
        if (singleton == null) {
            singleton = new FontTypeSingleton();
            singleton.setLightTypeFace(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
            singleton.setRegularTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
            singleton.setBoldTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf"));
            singleton.setMedium(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
            singleton.setBbookTypeFace(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
            return singleton;
        }
        return singleton;

    }

    public Typeface getLightTypeFace() {
        return lightTypeFace;
    }

    public void setLightTypeFace(Typeface lightTypeFace) {
        this.lightTypeFace = lightTypeFace;
    }

    public Typeface getRegularTypeface() {
        return regularTypeFace;
    }

    /**
     * Despite the parameter name, this sets the value that getRegularTypeface returns.
     */
    public void setRegularTypeface(Typeface gothamMediumTypeface) {
        this.regularTypeFace = gothamMediumTypeface;
    }

    public Typeface getBoldTypeface() {
        return boldTypeFace;
    }

    public void setBoldTypeface(Typeface gothamBoldTypeface) {
        this.boldTypeFace = gothamBoldTypeface;
    }


    public Typeface getMedium() {
        return medium;
    }

    public void setMedium(Typeface medium) {
        this.medium = medium;
    }

    public Typeface getBbookTypeFace() {
        return bbook;
    }

    public void setBbookTypeFace(Typeface bbook) {
        this.bbook = bbook;
    }


}
