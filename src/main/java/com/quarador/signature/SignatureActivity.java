/*
 * A full-screen signature pad that KckpSignatureModule starts for a result. onCreate reads the
 * optional content and isSign extras, then places a PaintView sized to the display, minus fixed
 * title and padding heights, in the hint frame. Tapping the area reveals the pad. After a
 * confirmation dialog, the image is saved and its path is returned under "signaturePath" with
 * RESULT_OK. Back and the back button are intercepted by a dialog unless isSign equals SIGNED.
 */
package com.quarador.signature;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quarador.kckpsignature.R;
import com.solmera.app.ui.LCustomDialog;

public class SignatureActivity extends Activity implements View.OnClickListener
{
	private LinearLayout btn_back;
	private Button btn_afresh_signature, btn_ensure;
	private PaintView mPaintView;
	private RelativeLayout rl_signature_area;
	private FrameLayout fl_signature_hint;
	/**
	 * Default text for the confirmation dialog; a non-empty content extra replaces it.
	 */
	private String mContent = "本人签名确认后，将视为您已确认此次报读相关信息无误，并愿意承担完全责任。";
	private static final String SIGNED = "1";
	private static final String UNSIGNED = "0";
	/**
	 * Null when the extra is absent, which counts as not signed.
	 */
	private String isSign;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.responsibility_signature_main);
		initIntent();
		initView();
		regEvent(true);
	}

	private void initIntent()
	{
		Intent intent = this.getIntent();
		if (intent != null)
		{
			String content = intent.getStringExtra("content");
			if (!TextUtils.isEmpty(content))
			{
				mContent = content;
			}
			isSign = intent.getStringExtra("isSign");
		}
	}

	private void initView()
	{
		btn_afresh_signature = (Button) findViewById(R.id.btn_afresh_signature);
		btn_ensure = (Button) findViewById(R.id.btn_ensure);
		btn_back = (LinearLayout) findViewById(R.id.hn_btn_back);
		rl_signature_area = (RelativeLayout) findViewById(R.id.rl_signature_area);
		fl_signature_hint = (FrameLayout) findViewById(R.id.fl_signature_hint);
		
		addPaintView();
	}

	private void addPaintView()
	{
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Point size = new Point();
		wm.getDefaultDisplay().getSize(size);
		int screenWidth = size.x;
		int screenHeight = size.y;
		int titleBarHeight = SignatureUtils.dip2px(this, 50);
		int paddingBottom = SignatureUtils.dip2px(this, 60);
		int paddingTop = SignatureUtils.dip2px(this, 6);
		// E.g. a 1080x1920 display at density 3 subtracts 150, 180 and 18 px, giving a 1080x1572
		// pad.
		screenHeight = screenHeight - titleBarHeight - paddingBottom - paddingTop;
		mPaintView = new PaintView(this, screenWidth, screenHeight);
		fl_signature_hint.addView(mPaintView);
	}

	/**
	 * Passing false detaches every listener; onDestroy does this before dropping the view
	 * references.
	 */
	private void regEvent(boolean b)
	{
		if (btn_afresh_signature != null)
		{
			btn_afresh_signature.setOnClickListener(b ? this : null);
		}
		if (btn_ensure != null)
		{
			btn_ensure.setOnClickListener(b ? this : null);
		}
		if (btn_back != null)
		{
			btn_back.setOnClickListener(b ? this : null);
		}
		if (rl_signature_area != null)
		{
			rl_signature_area.setOnClickListener(b ? this : null);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.hn_btn_back)
		{
			// Only isSign "1" lets the user leave directly; otherwise the dialog is shown and the
			// activity stays open.
			if(!SIGNED.equals(isSign)){
				showBackDialog();
				return ;
			}
			finishActivity();
		}
		if (v.getId() == R.id.btn_afresh_signature)
		{
			afreshSignature();
		}
		if (v.getId() == R.id.btn_ensure)
		{
			showdialog();
		}
		if (v.getId() == R.id.rl_signature_area)
		{
			startSignature();
		}
	}

	public void onBackPressed()
	{
		if(!SIGNED.equals(isSign)){
			showBackDialog();
			return ;
		}
		super.onBackPressed();
	}
	private void signatureOver()
	{
		// path is null if saving failed, yet it is still returned with RESULT_OK, so the caller
		// has to check it.
		String path = mPaintView.getSignatureSDCardPath();

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("signaturePath", path);
		intent.putExtras(bundle);

		setResult(RESULT_OK, intent);

		finishActivity();
	}

	private void afreshSignature()
	{
		// The flag must be reset because clear only wipes the bitmap; without this, confirming
		// would accept an empty pad.
		mPaintView.setIsSignatred(false);
		mPaintView.clear();
	}

	private void startSignature()
	{
		rl_signature_area.setVisibility(View.GONE);
		// 显示签名区域
		fl_signature_hint.setVisibility(View.VISIBLE);
		mPaintView.requestFocus();
	}

	private void finishActivity()
	{
		// onDestroy drops listeners and references before finish; if the system calls it again,
		// regEvent's null checks skip the fields that were already cleared.
		onDestroy();
		this.finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		regEvent(false);
		btn_afresh_signature = null;
		btn_ensure = null;
		btn_back = null;
		rl_signature_area = null;
		mPaintView = null;
		fl_signature_hint = null;
	}

	private void showdialog()
	{
		// The flag comes from PaintView and stays false until a stroke moves beyond the touch
		// tolerance.
		if (!mPaintView.isSignatured())
		{
			SignatureUtils.showToast(this, "请签名后再点击确定");
			return;
		}

		LCustomDialog dialog = new LCustomDialog(this, "提示", mContent, "重新签名", "确认签名");
		dialog.setTextContentGravity();
		dialog.setAllBtnTextColor(Color.parseColor("#C9161E"));
		dialog.setOnClickCustomDialogListener(new LCustomDialog.OnClickCustomDialogListener()
		{
			@Override
			public void onClick(Dialog d, int type)
			{
				// 0：重新签名，1：确认签名
				switch (type)
				{
					case 0:
						afreshSignature();
						break;
					case 1:
						signatureOver();
						break;
					default:
						break;
				}
			}
		});
		dialog.show();
	}
	private void showBackDialog()
	{
		// The listener ignores every button type, so choosing the button leaves the user on this
		// screen to sign.
		LCustomDialog dialog = new LCustomDialog(this, "提示", "您还没有完成在线签名", "立即签名");
		dialog.setTextContentGravity();
		dialog.setAllBtnTextColor(Color.parseColor("#C9161E"));
		dialog.setOnClickCustomDialogListener(new LCustomDialog.OnClickCustomDialogListener()
		{
			@Override
			public void onClick(Dialog d, int type)
			{
			}
		});
		dialog.show();
	}
}
