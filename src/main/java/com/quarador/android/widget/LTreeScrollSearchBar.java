package com.quarador.android.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 树形列表的搜索框：输入的文字每次变化都交给监听者。
 */
public class LTreeScrollSearchBar extends LinearLayout {

	private final EditText editText;
	private ILTreeScrollSearchViewListener listener;

	public LTreeScrollSearchBar(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		editText = new EditText(context);
		editText.setSingleLine(true);
		editText.setHint("搜索");
		editText.setPadding(0, 0, 0, 0);
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (listener != null) {
					listener.onLTreeScrollSearchViewTextChanged(LTreeScrollSearchBar.this, s.toString());
				}
			}
		});
	}

	public void setListener(ILTreeScrollSearchViewListener listener) {
		this.listener = listener;
	}

	/** 让输入框失去焦点 */
	public void clearSearchEditTextFocus() {
		editText.clearFocus();
	}

	public interface ILTreeScrollSearchViewListener {
		void onLTreeScrollSearchViewTextChanged(View v, String text);
	}
}
