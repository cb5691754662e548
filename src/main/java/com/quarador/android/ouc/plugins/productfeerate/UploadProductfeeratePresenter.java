/*
 * Turns the user's picks into view updates: a document Uri is resolved to a path and accepted by
 * extension and size, and a gallery selection is scaled down to JPEG copies one image at a time
 * before the view is told what to show. Four maps share the state. mImagemap and mImageItemmap
 * hold the current batch keyed by original path, mTotalImagemap caches original-to-resized paths
 * across batches, and mZipImageItemmap maps each resized path to its ImageItem so deletePic can
 * rebuild the selection. init must run before the other methods, since it creates all four maps.
 */
package com.quarador.android.ouc.plugins.productfeerate;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.bumptech.glide.Glide;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.lzy.imagepicker.bean.ImageItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UploadProductfeeratePresenter extends UploadProductfeerateContract.Presenter {

    private static final String TAG = "UploadProductfeeratePresenter";


    /**
     * Original path to resized path for the current batch; insertion order is the selection order,
     * and onComplete uses it to order the images shown.
     */
    private Map<String,String> mImagemap;
    /**
     * Original path to the picker's ImageItem for the current batch, used in onComplete to re-key
     * items by resized path.
     */
    private Map<String,ImageItem> mImageItemmap;
    /**
     * Never cleared in this class, so an image picked again in a later batch reuses its earlier
     * resized file instead of being encoded again.
     */
    private Map<String,String> mTotalImagemap;
    /**
     * Resized path to ImageItem in display order; deletePic keys into it with the resized path the
     * view shows.
     */
    private Map<String,ImageItem> mZipImageItemmap;

    @Override
    protected void init() {
        mImagemap = new LinkedHashMap<>();
        mTotalImagemap = new ArrayMap<>();
        mImageItemmap = new ArrayMap<>();
        mZipImageItemmap = new LinkedHashMap<>();
    }

    @Override
    void selectFile(Context mContext, Uri fileUri) {
        String filePath = getPath(mContext,fileUri);
        PrintLog.d(TAG, "filePath:" + filePath);
        // getPath yields null for schemes other than content and file, or when the content query
        // fails, which ends here.
        if(TextUtils.isEmpty(filePath)) {
            mView.showToast("未选取到文件");
        }else if(filePath.endsWith(".docx") || filePath.endsWith(".pdf") || filePath.endsWith(".xlsx") || filePath.endsWith(".pptx")
                || filePath.endsWith(".doc") || filePath.endsWith(".xls") || filePath.endsWith(".ppt") || filePath.endsWith(".txt")) {
            // Reached only for names ending exactly in one of the eight lowercase extensions, so
            // "report.PDF" gets the rejection toast.
            File file = new File(filePath);
            long filesize = file.length();
            // The limit is 10,485,760 bytes; File.length returns 0 for a file it cannot find,
            // which passes this check.
            if(filesize > 1024 * 1024 * 10) {//10M
                mView.showToast("您选择的文件过大");
            }else {
                mView.showFile(filePath);
            }
        }else {
            mView.showToast("请选择pdf或者office文档");
        }
    }

    @Override
    void selectGalleryPic(ArrayList<ImageItem> selImageList) {
        // The batch maps are reset, but mTotalImagemap is kept so cached resizes survive.
        mImagemap.clear();
        mImageItemmap.clear();
        mZipImageItemmap.clear();
        List<String> filelist = new ArrayList<>();
        for(ImageItem item:selImageList) {
            String path = item.path;
            PrintLog.d(TAG,"picpath:" + path);
            filelist.add(path);
            mImageItemmap.put(path,item);
        }
        // Resizing runs asynchronously, so the dialog shows while it works; onComplete or onError
        // dismisses it on the main thread.
        changeImageSize(filelist);
        mView.showLoadingDialog();
    }

    @Override
    void deletePic(String picpath) {
        mZipImageItemmap.remove(picpath);
        ArrayList<ImageItem> imageItemList = new ArrayList<>();
        for(String key:mZipImageItemmap.keySet()) {
            imageItemList.add(mZipImageItemmap.get(key));
        }
        mView.resetImageItemList(imageItemList);
        // Each stored ImageItem still carries its original path, which is already in
        // mTotalImagemap, so the remaining images come from the cache without being encoded again.
        selectGalleryPic(imageItemList);
    }

    /**
     * Handles only the head of pathlist per call, then calls itself from onNext after removing
     * that head, until the empty list triggers onComplete; for example [a, b] resizes a, then b,
     * then shows two paths.
     */
    private void changeImageSize(final List<String> pathlist) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if(pathlist.size() == 0) {
                    emitter.onComplete();
                }else {
                    //检查mTotalImagemap中是否已经包含图片resized
                    if(mTotalImagemap.containsKey(pathlist.get(0))) {//包含已经压缩过的图片，则直接返回
                        emitter.onNext(mTotalImagemap.get(pathlist.get(0)));
                    }else {
                        //没有包含则进行图片压缩
                        if(pathlist.size() > 0) {
                            String oripth = pathlist.get(0);
                            if(TextUtils.isEmpty(oripth)) {
                                return;
                            }
                            File file = new File(oripth);
                            try {
                                // The file name comes from the current time in milliseconds, and
                                // any existing file with that name is deleted first.
                                File iconfile = new File(FolderConstants.PRODUCTFEE_PIC_DIR + "/" + System.currentTimeMillis() + ".jpg");
                                File parentfile = iconfile.getParentFile();
                                if(!parentfile.exists()) {
                                    parentfile.mkdirs();
                                }
                                if(iconfile.exists()) {
                                    iconfile.delete();
                                }
                                // get() blocks this io thread until Glide has decoded the image to
                                // fit within 300 by 300.
                                final Bitmap bitmap = Glide.with(mContext)
                                        .load(file)
                                        .asBitmap()
                                        .into(300,300).get();
                                FileOutputStream fos = new FileOutputStream(iconfile);
                                try {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                    fos.flush();
                                } finally {
                                    fos.close();
                                }
                                emitter.onNext(iconfile.getAbsolutePath());
                            } catch (Exception e) {
                                PrintLog.d(TAG,"EE:" + e.toString());
                                // An error ends the whole batch: the dialog is dismissed and
                                // showImages is not called, even for images already resized.
                                emitter.onError(e);
                            }
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mRxManager.addDisposable(d);
                    }

                    @Override
                    public void onNext(String path) {
                        // pathlist.get(0) still names the image just resized, because the head is
                        // removed only after both maps are updated.
                        mImagemap.put(pathlist.get(0),path);
                        mTotalImagemap.put(pathlist.get(0),path);
                        pathlist.remove(0);
                        changeImageSize(pathlist);
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLog.d(TAG,"onError");
                        mView.dismissLoadingDialog();
                        mView.showToast("选择图片失败,请重新选择图片");
                    }

                    @Override
                    public void onComplete() {
                        PrintLog.d(TAG,"onComplete");
                        List<String> oripathlist = new ArrayList<String>();
                        // Walks mImagemap in selection order, finding each item by its original
                        // path and storing it under the resized path the view will show.
                        for(String key:mImagemap.keySet()) {
                            String cachepath = mImagemap.get(key);
                            oripathlist.add(cachepath);
                            ImageItem iteminfo = mImageItemmap.get(key);
                            mZipImageItemmap.put(cachepath,iteminfo);
                        }
                        mView.showImages(oripathlist);
                        mView.dismissLoadingDialog();
                    }
                });


    }

    /**
     * Content Uris are queried for the "_data" column, file Uris give their path directly, and
     * other schemes give null; any exception during the query, including a null cursor, also
     * leaves the result null.
     */
    private String getPath(Context mContext, Uri fileUri) {
        String filePath = null;
        if ("content".equalsIgnoreCase(fileUri.getScheme())) {
            String[] projection = {"_data"};
            Cursor cursor = null;
            try {
                cursor = mContext.getContentResolver().query(fileUri, projection, null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(columnIndex);
                }
            }catch (Exception e) {
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(fileUri.getScheme())) {
            filePath = fileUri.getPath();
        }
        return filePath;
    }
}
