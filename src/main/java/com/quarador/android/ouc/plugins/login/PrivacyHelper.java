/*
 * Turns one text into a TextView label with two clickable ranges, one for the agreement and one
 * for the privacy text, each coloured and reported through PrivacyCallback. Callers get the shared
 * instance from getInstance and pass the text, the two index ranges, a colour and the callback to
 * setPrivacy.
 */
package com.quarador.android.ouc.plugins.login;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public class PrivacyHelper {

    private static PrivacyHelper mInstance;

    /**
     * Lazily creates one shared instance; the second null check inside the lock stops two threads
     * from both creating one.
     */
    public static PrivacyHelper getInstance() {
        if (mInstance == null) {
            synchronized (PrivacyHelper.class) {
                if (mInstance == null) {
                    mInstance = new PrivacyHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Start indexes are inclusive and end indexes exclusive: for "Read Terms and Privacy", "Terms"
     * is 5 to 10 and "Privacy" is 15 to 22. Indexes outside the text make setSpan throw
     * IndexOutOfBoundsException.
     */
    public void setPrivacy(String prStr, TextView tv_statement, int statementReplenishAStart, int statementReplenishAEnd, int privacyReplenishAStart, int privacyReplenishAEnd, int textcolor, final PrivacyCallback privacyCallback) {
        SpannableStringBuilder spanableInfo = new SpannableStringBuilder();
        spanableInfo.append(prStr);
        //点击用户协议
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                privacyCallback.clickAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the range in the TextView's link colour without an underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false); // 去除超链接的下划线
            }
        }, statementReplenishAStart, statementReplenishAEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //点击隐私政策
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                privacyCallback.clickPrivacy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false); // 去除超链接的下划线
            }
        }, privacyReplenishAStart, privacyReplenishAEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置文字颜色
        ForegroundColorSpan protocolColorSpan = new ForegroundColorSpan(textcolor);
        // Adds textcolor over the same range as the agreement link; the next span does the same
        // for the privacy range.
        spanableInfo.setSpan(protocolColorSpan, statementReplenishAStart, statementReplenishAEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置文字颜色
        ForegroundColorSpan privacyprotocolColorSpan = new ForegroundColorSpan(textcolor);
        spanableInfo.setSpan(privacyprotocolColorSpan, privacyReplenishAStart, privacyReplenishAEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpans, so
        // neither callback would run.
        tv_statement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_statement.setText(spanableInfo);
    }

    public interface PrivacyCallback {
        void clickAgreement();

        void clickPrivacy();
    }
}
