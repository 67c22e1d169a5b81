package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the PhotoView library, which no registry here serves: an ImageView that fits the
 * picture to the page. The app calls only ImageView's own members on it.
 */
public class PhotoView extends ImageView {

    public PhotoView(final Context context) {
        this(context, null);
    }

    public PhotoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
