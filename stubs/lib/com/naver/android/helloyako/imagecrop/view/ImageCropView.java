// Stand-in for ImageCropView of helloyako's imagecropview (not served here): an ImageView whose
// crop is the centred rectangle of the set aspect ratio inside the grid margins of its bitmap.
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageCropView extends ImageView {
    private int marginLR, marginTB, ratioX = 1, ratioY = 1;

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGridLeftRightMargin(int margin) {
        marginLR = margin;
    }

    public void setGridTopBottomMargin(int margin) {
        marginTB = margin;
    }

    public void setAspectRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
    }

    // 확대/이동이 없으므로 되돌릴 것이 없다
    public void resetMatrix() {
    }

    /**
     * Always false, as this stub has no pinch zoom, while the library's view reports a scale
     * change in progress.
     */
    public boolean isChangingScale() {
        return false;
    }

    public Bitmap getViewBitmap() {
        return getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) getDrawable()).getBitmap() : null;
    }

    public Bitmap getCroppedImage() {
        Bitmap src = getViewBitmap();
        if (src == null) return null;
        int w = Math.max(1, src.getWidth() - 2 * marginLR), h = Math.max(1, src.getHeight() - 2 * marginTB);
        if (w * ratioY > h * ratioX) w = Math.max(1, h * ratioX / ratioY);
        else h = Math.max(1, w * ratioY / ratioX);
        return Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
    }
}
