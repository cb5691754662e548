/*
 * Global-layout listener that shortens a TextView to about three lines. It keeps the head of the
 * text, inserts "...", and keeps the last 9 characters, so the end of a file name stays visible.
 */
package com.quarador.android.ouc.plugins.productfeerate;

import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

public class OnBBfilenameLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	private static final String TAG = "OnBBfilenameLayoutListener";

	private TextView mTextView;

	public OnBBfilenameLayoutListener(TextView tv)
	{
		this.mTextView = tv;
	}

	@Override
	public void onGlobalLayout()
	{
		//在ViewTreeObserver中获取TextView的行数
		int layoutCount = mTextView.getLineCount();

		PrintLog.d(TAG,"lineCount:" + layoutCount);
		// getLineEnd(2) is the end offset of the third line, which exists only when there are more
		// than two lines. For example, if that line ends at offset 40, the head keeps characters 0
		// to 24 (40 - 6 - 9 = 25 characters).
		if(layoutCount > 2)
		{
			//显示前面部分和后面固定后缀文件名长度的字符串
			CharSequence start = mTextView.getText().subSequence(0,mTextView.getLayout().getLineEnd(2) - 6 - 9);
			// The tail is the last 9 characters of the current text, read before setText replaces
			// it.
			CharSequence end = mTextView.getText().subSequence(mTextView.getText().length() - 9,mTextView.getText().length());
			// The text is rebuilt as head, then "...", then tail. This changes the text and can
			// trigger another layout pass.
			mTextView.setText(start);
			mTextView.append("...");
			mTextView.append(end);
		}
	}
}
