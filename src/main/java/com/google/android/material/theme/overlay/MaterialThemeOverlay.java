package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public class a_2 {
    private static final int[] a = new int[]{android.R.attr.theme, androidx.appcompat.R.attr.theme};
    private static final int[] b = new int[]{alvodor.googlemail.com.watten.R.attr.materialThemeOverlay};

    /**
     * Returns the android:theme resource id and falls back to the second attribute in a only when
     * that is 0. Returns 0 when neither is set.
     */
    private static int a(Context c, AttributeSet attrs) {
        TypedArray ta = c.obtainStyledAttributes(attrs, a);
        int themeId = ta.getResourceId(0, 0);
        int overlayId = ta.getResourceId(1, 0);
        // The TypedArray is recycled once its ids are read, and it must not be used after this.
        ta.recycle();
        return themeId == 0 ? overlayId : themeId;
    }

    private static int b(Context c, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = c.obtainStyledAttributes(attrs, b, defStyleAttr, defStyleRes);
        int styleId = ta.getResourceId(0, 0);
        ta.recycle();
        return styleId;
    }

    // Wraps the context in the styled theme, unless it already carries that theme.
    public static Context c(Context c, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int styleId = b(c, attrs, defStyleAttr, defStyleRes);
        // A ContextThemeWrapper whose theme already equals styleId is returned as is, so repeated
        // calls don't nest wrappers.
        boolean wrapped = c instanceof ContextThemeWrapper && ((ContextThemeWrapper) c).getThemeResId() == styleId;
        if (styleId == 0 || wrapped) {
            return c;
        }
        ContextThemeWrapper themedContext = new ContextThemeWrapper(c, styleId);
        int overlayId = a(c, attrs);
        if (overlayId != 0) {
            // With force true, the overlay's values replace those the style already set.
            themedContext.getTheme().applyStyle(overlayId, true);
        }
        return themedContext;
    }
}
