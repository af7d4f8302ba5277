/*
 * Builds the context a view should inflate with. The style named by materialThemeOverlay becomes a
 * ContextThemeWrapper, and the view's android:theme, or else the appcompat theme attribute, is
 * applied on top of it. wrap is the only entry point. Each helper reads one attribute set and
 * recycles its TypedArray before returning.
 */
package com.google.android.material.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public class MaterialThemeOverlay {
    /**
     * Positions 0 and 1 of this array are the indices read by obtainAndroidThemeOverlayId.
     */
    private static final int[] ANDROID_THEME_OVERLAY_ATTRS = new int[]{android.R.attr.theme, androidx.appcompat.R.attr.theme};
    private static final int[] MATERIAL_THEME_OVERLAY_ATTR = new int[]{alvodor.googlemail.com.watten.R.attr.materialThemeOverlay};

    /**
     * Returns the android:theme resource id and falls back to the second attribute in
     * ANDROID_THEME_OVERLAY_ATTRS only when that is 0. Returns 0 when neither is set.
     */
    private static int obtainAndroidThemeOverlayId(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, ANDROID_THEME_OVERLAY_ATTRS);
        int themeId = ta.getResourceId(0, 0);
        int overlayId = ta.getResourceId(1, 0);
        // The TypedArray is recycled once its ids are read, and it must not be used after this.
        ta.recycle();
        return themeId == 0 ? overlayId : themeId;
    }

    /**
     * Also consults defStyleAttr and defStyleRes, so a default style can supply the overlay;
     * returns 0 when none does.
     */
    private static int obtainMaterialThemeOverlayId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);
        int styleId = ta.getResourceId(0, 0);
        ta.recycle();
        return styleId;
    }

    // Wraps the context in the styled theme, unless it already carries that theme.
    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int styleId = obtainMaterialThemeOverlayId(context, attrs, defStyleAttr, defStyleRes);
        // A ContextThemeWrapper whose theme already equals styleId is returned as is, so repeated
        // calls don't nest wrappers.
        boolean wrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == styleId;
        // With no overlay style, the caller's context is used unchanged.
        if (styleId == 0 || wrapped) {
            return context;
        }
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, styleId);
        // Read from the original context and attrs, not from the new wrapper.
        int overlayId = obtainAndroidThemeOverlayId(context, attrs);
        if (overlayId != 0) {
            // With force true, the overlay's values replace those the style already set.
            themedContext.getTheme().applyStyle(overlayId, true);
        }
        return themedContext;
    }
}
