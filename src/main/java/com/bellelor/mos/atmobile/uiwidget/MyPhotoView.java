package com.bellelor.mos.atmobile.uiwidget;

import android.content.Context;
import android.graphics.Bitmap;

import uk.co.senab.photoview.PhotoView;

public class MyPhotoView extends PhotoView {

    public MyPhotoView(Context context) {
        super(context);
    }
    
    /**
     * update() makes the attacher recompute scaling for the new bitmap.
     */
    public void setImage(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }
}
