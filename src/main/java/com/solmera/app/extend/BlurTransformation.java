/*
 * Picasso transformation that blurs each loaded bitmap with BlurTool at the radius given to the
 * constructor; a radius of zero or less returns the image unchanged.
 */
package com.solmera.app.extend;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {

    private int mRadius;

    public BlurTransformation(int radius) {
        this.mRadius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {

        if (mRadius <= 0) {
            return source;
        }

        Bitmap blur = source;
        try {
            blur = BlurTool.blur(source, mRadius);
        } catch (Exception e) {
        }

        // Recycles the input only when a new bitmap was produced; if BlurTool threw, the source
        // itself is returned and must stay usable.
        if (blur != source) {
            source.recycle();
        }

        return blur;

    }

    @Override
    public String key() {
        // Including the radius keeps cached results for different radii apart.
        return "BlurTransformation(radius=" + mRadius + ")";
    }

}
