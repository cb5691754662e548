/*
 * Shows one ad image in a dialog, capped at 80% of the screen width. Tapping the image opens
 * ADdetailActivity with the ad href as the "url" extra, dismisses the dialog and logs an analytics
 * event. The back key is swallowed and outside-touch cancelling is off, so the dialog closes only
 * through the image or a second touch that reaches onTouchEvent.
 */
package com.quarador.android.ouc.advertisement.InterstitialAD;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.advertisement.detail.ADdetailActivity;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;

public class InterstitialDialog extends Dialog implements View.OnClickListener {

	private final  Context mContext;
	private View mView;
	private ImageView mIv;
	private String mHrefurl;
	private int mGreyAreaTouchCount = 0 ;
	private static final String TAG = InterstitialDialog.class.getSimpleName();

	/**
	 * initView must run before initEvent, because initEvent sets the click listener on the
	 * ImageView that initView finds.
	 */
	public InterstitialDialog(@NonNull Context context, @StyleRes int themeResId) {
		super(context, themeResId);

		mContext = context;
		initView ();
		initEvent ();
	}

	public InterstitialDialog(@NonNull Context context) {
		this(context, R.style.ModuleBase_Dialog_VideoList_Style);
	}

	private void initView(){
		mView = View.inflate(mContext, R.layout.ad_interstitial_dialog,null);
		mIv = mView.findViewById(R.id.ad_interstitial_dialog_iv);
		setContentView(mView);
	}

	private void initEvent(){
		mIv.setOnClickListener(this);
		setCanceledOnTouchOutside(false);
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consuming back keeps the ad open until one of the dialog's own close paths is
				// used.
				if(keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.ad_interstitial_dialog_iv:
				Intent intent = new Intent(mContext, ADdetailActivity.class);
				intent.putExtra("url",mHrefurl);
				mContext.startActivity(intent);
				dismiss();

				Tracker_Google.getInstance().addEvent("Ads-home","Click-ads","进入广告");

				break;
			default:
				break;
		}
	}

	/**
	 * Scales down only. On a 1080-pixel-wide screen the cap is 864; a 1200x600 image becomes
	 * 864x432 (ratio 0.72), while a 500x300 image keeps its size. A null bitmap throws here, and
	 * InterstitialAD catches that.
	 */
	public void setImage(Bitmap bitmap, String adshref) {

		mHrefurl = adshref;

		WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		int width = display.getWidth();// 屏幕的宽度
		float imgwidth = bitmap.getWidth();
		float imgheight = bitmap.getHeight();

		float w = (float) (width*0.8);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIv.getLayoutParams();

		if(imgwidth>w){
			params.width = (int) w;
			params.height = (int) (imgheight * (w/imgwidth));
		}else {
			params.width = (int) imgwidth;
			params.height = (int) imgheight;
		}
		mIv.setLayoutParams(params);
		mIv.setImageBitmap(bitmap);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mGreyAreaTouchCount = 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Only ACTION_DOWN counts. The first one logs an event and passes on; the second dismisses
		// the dialog.
		if(e.getAction()==MotionEvent.ACTION_DOWN) {
			// The counter is reset each time the dialog starts, so each showing needs two
			// touches to dismiss.
			mGreyAreaTouchCount ++;
			if (mGreyAreaTouchCount >= 2) {         //当前点击灰色区域在两次及以上代表关闭
				dismiss();
				Tracker_Google.getInstance().addEvent("Ads-home","Click-grey2","第2次点击灰色区域");
			} else {
				Tracker_Google.getInstance().addEvent("Ads-home","Click-grey1","第1次点击灰色区域");
				return super.onTouchEvent(e);
			}

		}

		return super.onTouchEvent(e);
	}

}
