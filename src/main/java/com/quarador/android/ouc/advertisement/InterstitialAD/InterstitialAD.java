/*
 * Loads an interstitial image ad and shows it in an InterstitialDialog. Setting the listener
 * starts a chain: fetch the ad index, read the cached index bean, download the image through
 * ADHttpUtil, decode it from the interstitial folder and put it on the dialog. The listener gets
 * onSuccess once the image is set and onFail if any step fails. show() shows the dialog only after
 * a successful load.
 */
package com.quarador.android.ouc.advertisement.InterstitialAD;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quarador.android.ouc.advertisement.admanager.ADCacheHelper;
import com.quarador.android.ouc.advertisement.admanager.ADIndexCallback;
import com.quarador.android.ouc.advertisement.admanager.ADIndexbean;
import com.quarador.android.ouc.advertisement.admanager.ADManagerHttpHelper;
import com.quarador.android.ouc.advertisement.utils.ADFileUtil;
import com.quarador.android.ouc.advertisement.utils.ADHttpUtil;
import com.quarador.android.ouc.advertisement.utils.ADHttpUtilCallback;
import com.quarador.android.ouc.advertisement.utils.MD5Utils;

import java.io.File;

public class InterstitialAD {
	private final Activity mActivity;
	private final InterstitialDialog mDialog;
	private boolean mImageLoaded;
	private InterstitialADListener mListener;

	public InterstitialAD(Activity activity) {

		mActivity = activity;
		mDialog = new InterstitialDialog(mActivity);

	}

	/**
	 * Returns null and shows nothing until an image has loaded.
	 */
	public Dialog show (){

		if(mImageLoaded) {
			mDialog.show();
			return mDialog;
		}else {
			return null;
		}
	}

	/**
	 * Setting the listener also starts loading; each call starts a new load.
	 */
	public void setInterstitialADListener(InterstitialADListener l){

		mListener = l;

		getIndexbean();

	}

	private void getIndexbean() {

		 ADManagerHttpHelper.getInstance().initAdindex(new ADIndexCallback() {
			 @Override
			 public void onSuccess() {

				 parseIndexbean ();

			 }
			 @Override
			 public void onFail() {
				 if(mListener!=null){
					 mListener.onFail();
				 }
			 }
		 });

	}

	private void parseIndexbean (){

		ADIndexbean indexbean = ADCacheHelper.getInstance ().getADindexBean ();

		// When no index bean is cached, onFail is called.
		if(indexbean != null) {

			getImage(indexbean);

		} else if(mListener!=null){
			mListener.onFail();
		}

	}

	private void getImage (ADIndexbean adIndexbean){

		if(adIndexbean == null) {
			return;
		}

		// The href is what the dialog opens when the image is tapped.
		final String url = adIndexbean.getAdssrc();

		final String adshref = adIndexbean.getAdshref();

		new ADHttpUtil().getFilePath(ADHttpUtil.INTERSTITIAL_DIALOG, url, new ADHttpUtilCallback() {
			@Override
			public void onSuccess(String path) {

				try {

					// The image is read back from the interstitial folder under a file name equal
					// to the MD5 of its URL.
					String md5urlpath = MD5Utils.getVal_UTF8(url);

					File file = new File(ADFileUtil.getInterstitialFolderPath(),md5urlpath);

					Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

					// If decoding yields a null bitmap, setImage throws, the catch reports onFail,
					// and mImageLoaded stays false.
					mDialog.setImage(bitmap,adshref);

					mImageLoaded = true;

					if(mListener!=null){
						mListener.onSuccess();
					}

				}catch (Exception e){
					e.printStackTrace();

					if(mListener!=null){
						mListener.onFail();
					}

				}
			}

			@Override
			public void onFail(String string) {

				if(mListener!=null){
					mListener.onFail();
				}

			}
		});

	}

}
