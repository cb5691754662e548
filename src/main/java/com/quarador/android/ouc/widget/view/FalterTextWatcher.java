package com.quarador.android.ouc.widget.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 姓名输入过滤：只保留汉字、字母和姓名间隔号“·”，其他字符输入后即被去掉
 */
public class FalterTextWatcher implements TextWatcher {

    private static final Pattern NOT_NAME_CHAR = Pattern.compile("[^\\u4e00-\\u9fa5a-zA-Z·]");

    private final EditText mEditText;

    public FalterTextWatcher(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String filtered = NOT_NAME_CHAR.matcher(text).replaceAll("");
        if (!filtered.equals(text)) {
            // 替换会再次回调本方法，此时已无需过滤的字符
            s.replace(0, s.length(), filtered);
            mEditText.setSelection(s.length());
        }
    }
}
