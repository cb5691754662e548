/*
 * Exposes signature capture to Weex JavaScript. The startSignature overloads open
 * SignatureActivity for a result from the hosting activity and can pass an isSign flag and custom
 * confirmation text. getSigntureByteString reads a saved image back and gives it to a callback as
 * a serialized PNG string.
 */
package com.quarador.signature;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.solmera.app.QuaradorWeexActivity;

public class KckpSignatureModule extends WXModule
{
	public KckpSignatureModule()
	{
		
	}

	@JSMethod(uiThread = true)
	public void startSignature()
	{
		try
		{
			// The cast requires the Weex context to be a QuaradorWeexActivity. Any other context
			// throws ClassCastException, which is caught, so nothing opens.
			QuaradorWeexActivity context = (QuaradorWeexActivity)mWXSDKInstance.getContext();
			if(context != null){
				Intent intent = new Intent(context, SignatureActivity.class);
				// The hosting activity's result handler must match request code 2048 to receive
				// the "signaturePath" extra that SignatureActivity returns.
				context.startActivityForResult(intent, 2048);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@JSMethod(uiThread = true)
	public void startSignature(String isSign)
	{
		try
		{
			QuaradorWeexActivity context = (QuaradorWeexActivity)mWXSDKInstance.getContext();
			if(context != null){
				Intent intent = new Intent(context, SignatureActivity.class);
				// SignatureActivity compares this extra with "1"; a null or any other value makes
				// leaving the screen show the unfinished-signature dialog.
				intent.putExtra("isSign", isSign);
				context.startActivityForResult(intent, 2048);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@JSMethod(uiThread = true)
	public void startSignature(String isSign, String content)
	{
		try
		{
			QuaradorWeexActivity context = (QuaradorWeexActivity)mWXSDKInstance.getContext();
			if(context != null){
				Intent intent = new Intent(context, SignatureActivity.class);
				// A null or empty content keeps the activity's built-in confirmation text.
				intent.putExtra("content", content);
				intent.putExtra("isSign", isSign);
				context.startActivityForResult(intent, 2048);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@JSMethod(uiThread = true)
	public void getSigntureByteString(String signaturePath, JSCallback callback)
	{
		// bytes stays null if decoding or serializing throws, for example when decodeFile returns
		// null for an unreadable path; the callback still fires, with null.
		String bytes = null;
		try
		{
			Bitmap bitmap = BitmapFactory.decodeFile(signaturePath);
			bytes = SignatureUtils.Bitmap2Bytes(bitmap);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally{
			if(callback != null){
				callback.invoke(bytes);
			}
		}
	}
}
