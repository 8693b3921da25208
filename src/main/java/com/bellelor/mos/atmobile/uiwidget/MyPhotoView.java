/*
 * PhotoView whose setImage sets the bitmap and then calls update on the view's PhotoViewAttacher
 * so it refreshes for the new drawable, skipping that call when no attacher is returned.
 */
package com.bellelor.mos.atmobile.uiwidget;

import android.content.Context;
import android.graphics.Bitmap;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class MyPhotoView extends PhotoView {

    public MyPhotoView(Context context) {
        super(context);
    }
    
    public void setImage(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        PhotoViewAttacher mAttacher = (PhotoViewAttacher) getIPhotoViewImplementation(); // private in PhotoView 1.2.4
        if (mAttacher != null) {
            mAttacher.update();
        }
    }
}
