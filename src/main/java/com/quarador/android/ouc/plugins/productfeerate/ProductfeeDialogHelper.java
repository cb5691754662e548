/*
 * Keeps one shared instance that holds at most one progress dialog, one success dialog and one
 * failure dialog. Each create method first dismisses the showing dialog of its kind, then builds a
 * new Dialog with the same style, a transparent window background and a size given in dp. The
 * progress and success dialogs ignore outside touches and consume the back key, so only the
 * matching dismiss method closes them. The failure dialog can be cancelled by an outside touch and
 * clears its own field when dismissed. The caller has to call show() on the returned dialog.
 */
package com.quarador.android.ouc.plugins.productfeerate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;

public class ProductfeeDialogHelper {
	/**
	 * Created eagerly when the class loads; the private constructor stops other instances, so
	 * every caller shares the same three dialog fields.
	 */
	private static final ProductfeeDialogHelper mDialogHelper = new ProductfeeDialogHelper();
	private Dialog mProgressDialog;
	private Dialog mSuccessDialog;
	private Dialog mFailDialog;

	private ProductfeeDialogHelper() {
	}

	public static ProductfeeDialogHelper getInstance() {
		return mDialogHelper;
	}

	public Dialog createProgressDialog(Context context, View view, int width,
			int height) {
		// Closes a previous progress dialog that is still showing before the field is replaced.
		dismissProgressDialog();
		mProgressDialog = new Dialog(context,
				R.style.ModuleBase_Dialog_VideoList_Style);
		// Width and height arrive in dp and are converted to pixels for the content layout params.
		int w = ScreenUnit.dip2px(context, width);
		int h = ScreenUnit.dip2px(context, height);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
		// The caller's view becomes the whole window content at exactly w by h pixels.
		mProgressDialog.getWindow().setContentView(view, params);
		mProgressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		mProgressDialog.setCanceledOnTouchOutside(false);
		// Returning true for BACK consumes the key so the dialog stays open; every other key goes
		// on to default handling.
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});
		return mProgressDialog;
	}

	public Dialog createSuccessDialog(Context context) {
		dismissSuccessDialog();
		// Both result dialogs inflate the same layout and differ only in the tip text and in how
		// they can be closed.
		View progress = View.inflate(context,
				R.layout.dialog_productfee_upload_end, null);
		// 提示文字
		TextView tipsTv = (TextView) progress
				.findViewById(R.id.dialog_productfee_tips);
		tipsTv.setText("文件上传成功，感谢您的等待。");

		mSuccessDialog = new Dialog(context,
				R.style.ModuleBase_Dialog_VideoList_Style);
		// Fixed size of 270 by 72 dp, shared with the failure dialog.
		int w = ScreenUnit.dip2px(context, 270.0f);
		int h = ScreenUnit.dip2px(context, 72.0f);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
		mSuccessDialog.getWindow().setContentView(progress, params);
		mSuccessDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		mSuccessDialog.setCanceledOnTouchOutside(false);
		// Like the progress dialog, back is swallowed, so dismissSuccessDialog is the way to close
		// it.
		mSuccessDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});
		return mSuccessDialog;
	}

	public Dialog createFailDialog(Context context) {
		dismissFailDialog();
		View progress = View.inflate(context,
				R.layout.dialog_productfee_upload_end, null);
		// 提示文字
		TextView tipsTv = (TextView) progress
				.findViewById(R.id.dialog_productfee_tips);
		tipsTv.setText("文件上传失败，请重试。");

		mFailDialog = new Dialog(context,
				R.style.ModuleBase_Dialog_VideoList_Style);
		int w = ScreenUnit.dip2px(context, 270.0f);
		int h = ScreenUnit.dip2px(context, 72.0f);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
		mFailDialog.getWindow().setContentView(progress, params);
		mFailDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		// Unlike the other two, this dialog closes on an outside touch and has no key listener, so
		// back also dismisses it.
		mFailDialog.setCanceledOnTouchOutside(true);
		mFailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The identity check clears the field only if it still refers to this dialog, not
				// to a newer one created meanwhile.
				if (mFailDialog == dialog) {
					mFailDialog = null;
				}
			}
		});
		return mFailDialog;
	}

	public void dismissProgressDialog() {
		// A dialog that exists but is not showing is left alone and keeps its field; the field
		// becomes null only after an actual dismiss.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	public void dismissSuccessDialog() {
		if (mSuccessDialog != null && mSuccessDialog.isShowing()) {
			mSuccessDialog.dismiss();
			mSuccessDialog = null;
		}
	}

	public void dismissFailDialog() {
		if (mFailDialog != null && mFailDialog.isShowing()) {
			mFailDialog.dismiss();
			mFailDialog = null;
		}
	}
}
