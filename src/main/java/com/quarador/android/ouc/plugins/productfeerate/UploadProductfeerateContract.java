/*
 * Defines the view and presenter pair for the product fee upload screen. The presenter takes the
 * user's picks, and the view shows the resulting document path or image paths.
 */
package com.quarador.android.ouc.plugins.productfeerate;

import android.content.Context;
import android.net.Uri;

import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public interface UploadProductfeerateContract {
    interface View extends BaseView {
        void showImages(List<String> imagesList);

        void showFile(String filePath);

        void resetImageItemList(ArrayList<ImageItem> imageItemList);

    }


    /**
     * Takes a picked document URI, the picker's image items, or the path of an image to remove.
     */
    abstract class Presenter extends BasePresenter<UploadProductfeerateContract.View> {
        abstract void selectFile(Context context, Uri uri);

        abstract void selectGalleryPic(ArrayList<ImageItem> images);

        abstract void deletePic(String path);
    }
}
