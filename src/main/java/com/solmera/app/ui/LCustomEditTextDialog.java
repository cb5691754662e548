/*
 * Shows a dialog that takes text input: a white rounded column with a title, a 1dp grey divider,
 * an editable field and an optional row of buttons. The field is prefilled with strMsg and shows
 * an optional hint. Both constructors run init, the first with no hint, and init stores the views
 * in the fields that the getters and button styling methods use afterwards. A tapped button passes
 * its position in the text array and the field's current text to the listener, then dismisses the
 * dialog. The width is 70% of the screen width.
 */
package com.solmera.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.longriseweexlibrary.R;

public class LCustomEditTextDialog extends Dialog{

    /**
     * Read at click time, so it may be set after construction; when null, a click only dismisses
     * the dialog.
     */
    private OnClickCustomEditTextDialogListener onClickCustomEditTextDialogListener;
    private LTextViewBg titleText;
    private EditText msgText;
    /**
     * Null when no button texts are given, and the button styling methods then do nothing.
     */
    private LLinearLayoutView btnLayout;
    private View line;

    public LCustomEditTextDialog(Context context, String strTitle, String strMsg, Object... buttonText) {
        super(context, R.style.framework_quarador_alertdialog);

        // Passes a null hint, so the field shows no hint text.
        init(context, strTitle, strMsg,null, buttonText);
    }

    public LCustomEditTextDialog(Context context, String strTitle, String strMsg,String hintStr, Object... buttonText) {
        super(context, R.style.framework_quarador_alertdialog);

        init(context, strTitle, strMsg, hintStr,buttonText);
    }

    public void setOnClickCustomEditTextDialogListener(OnClickCustomEditTextDialogListener onClickCustomEditTextDialogListener) {
        this.onClickCustomEditTextDialogListener = onClickCustomEditTextDialogListener;
    }

    public View getLine() {
        return line;
    }

    public LTextViewBg getTitleText() {
        return this.titleText;
    }

    /**
     * Returns the EditText typed as TextView, so callers that need EditText methods must cast it.
     */
    public TextView getMsgText() {
        return this.msgText;
    }

    /**
     * Every child of the row is an LTextViewBg built in init, and the cast relies on that.
     */
    public void setAllBtnTextSize(float size){

        int index = 0;
        LTextViewBg tvb;

        if(this.btnLayout != null && this.btnLayout.getChildCount() > 0) {

            while (index < this.btnLayout.getChildCount()) {

                tvb = (LTextViewBg)this.btnLayout.getChildAt(index);

                if(tvb != null){
                    tvb.setTextSize(size);
                }

                index++;

            }
        }

    }

    public void setAllBtnTextColor(int color){

        int index = 0;
        LTextViewBg tvb;

        if(this.btnLayout != null && this.btnLayout.getChildCount() > 0) {

            while (index < this.btnLayout.getChildCount()) {

                tvb = (LTextViewBg)this.btnLayout.getChildAt(index);

                if(tvb != null){
                    tvb.setTextColor(color);
                }

                index++;

            }
        }

    }

    /**
     * index is the child position in the row, which leaves out null or empty texts, so it can
     * differ from the listener's index: for {"OK", null, "Cancel"}, Cancel is child 1 but reports
     * 2. Out-of-range values are ignored.
     */
    public void setTextColorByIndex(int index,int color){

        LTextViewBg tvb;

        if(index < 0){
            return;
        }

        if(this.btnLayout != null && this.btnLayout.getChildCount() > index) {

            tvb = (LTextViewBg)this.btnLayout.getChildAt(index);

            if(tvb != null){
                tvb.setTextColor(color);
            }

        }

    }

    public void init(Context context, String strTitle, String strMsg, String hintStr,Object... buttonText){

        // The 10dp corner radius is used by the panel, the title's radius slots and the end
        // buttons.
        float r = Util.dip2px(context,10);

        int colorWhite = Color.parseColor("#ffffff");

        LLinearLayoutView ll = new LLinearLayoutView(context);
        ll.setBackgroundColor(colorWhite,colorWhite,colorWhite,colorWhite,colorWhite,r,0,colorWhite);
        ll.setOrientation(LinearLayout.VERTICAL);

        int pTitle = Util.dip2px(context,12);


        this.titleText = new LTextViewBg(context);
        this.titleText.setPadding(0,pTitle,0,pTitle);
        this.titleText.setText(strTitle);
        this.titleText.setGravity(Gravity.CENTER);
        this.titleText.setTextColor(Color.BLACK);
        this.titleText.setTextSize(UIManager.getInstance().FontSize16);

        // r fills only the first four radius slots, while the button bar and buttons fill the last
        // four, so the title and buttons round opposite ends of the panel.
        this.titleText.setBackgroundColor2(colorWhite,colorWhite,colorWhite,colorWhite,colorWhite,new float[]{r,r,r,r,0,0,0,0},0,colorWhite);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.addView(this.titleText,lp);

        this.line = new View(context);
        this.line.setBackgroundColor(Color.parseColor("#DADADA"));
        ll.addView(this.line, LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(context,1));

        int p = Util.dip2px(context,12);

        msgText = new EditText(context);
        msgText.setText(strMsg);
        // The hint is drawn in black like the entered text, so the hint and real text look the
        // same.
        msgText.setHint(hintStr);
        msgText.setHintTextColor(Color.BLACK);
        msgText.setTextSize(UIManager.getInstance().FontSize15);
        msgText.setTextColor(Color.BLACK);
        msgText.setMinHeight(Util.dip2px(context,105));
        msgText.setPadding(p,p,p,p);
        // Replaces the EditText's default background with a transparent one, so the field shows
        // the panel's white.
        msgText.setBackgroundColor(Color.parseColor("#00000000"));

        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.addView(msgText,lp);

        if(buttonText != null && buttonText.length > 0){

            this.btnLayout = new LLinearLayoutView(context);
            int color = Color.parseColor("#DADADA");
            // The grey bar with 1dp of top padding shows through the buttons' 1dp left margins as
            // the divider lines around the buttons.
            this.btnLayout.setBackgroundColor2(color,color,color,color,color,new float[]{0,0,0,0,r,r,r,r},0,color);
            this.btnLayout.setOrientation(LinearLayout.HORIZONTAL);
            this.btnLayout.setPadding(0, Util.dip2px(context,1), 0, 0);
            ll.addView(this.btnLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            int i = 0;

            int bgColor = Color.parseColor("#ffffff");

            while(i < buttonText.length){

                LTextViewBg btn;
                // A non-String entry throws ClassCastException here.
                String text = (String)buttonText[i];
                if(text == null || text.isEmpty()){ i++;continue; }
                btn = new LTextViewBg(context);
                // The tag records the position in buttonText, so skipped entries leave later
                // buttons' reported indexes unchanged.
                btn.setTag(i);
                btn.setText(text);
                btn.setGravity(Gravity.CENTER);
                btn.setTextColor(Color.BLACK);
                btn.setTextSize(UIManager.getInstance().FontSize15);

                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(context,40));
                lp.weight = 1;
                if(i != 0){
                    lp.leftMargin = Util.dip2px(context,1);
                }

                // Corners depend on buttonText.length, skipped entries included: with two texts,
                // i=0 rounds the last two slots and i=1 rounds slots four and five.
                float[] f = null;
                if(buttonText.length == 1){
                    if(i == 0){
                        f = new float[]{0,0,0,0,r,r,r,r};
                    }
                }else {
                    if (i == 0) {
                        f = new float[]{0, 0, 0, 0, 0, 0, r, r};
                    } else {
                        if (buttonText.length - 1 == i) {
                            f = new float[]{0, 0, 0, 0, r, r, 0, 0};
                        } else {
                            f = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
                        }
                    }
                }

                btn.setBackgroundColor2(bgColor,bgColor,bgColor,bgColor,bgColor,f,0,bgColor);

                this.btnLayout.addView(btn,lp);

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(view == null){
                            return;
                        }

                        Integer index = (Integer)view.getTag();
                        if(index != null){
                            if(onClickCustomEditTextDialogListener != null){
                                // The text is read when the button is tapped, so it reflects what
                                // the user typed rather than strMsg.
                                onClickCustomEditTextDialogListener.onClick(LCustomEditTextDialog.this,index.intValue(),msgText.getText().toString());
                            }
                        }

                        // Dismisses after the listener returns, even when no listener is set.
                        dismiss();
                    }
                });

                i++;
            }
        }

        // Unlike LCustomDialog, this uses 70% of the screen width in any orientation: a 1920 px
        // wide screen gives 1344 px. -2 is WRAP_CONTENT for the height.
        this.setContentView(ll,new LinearLayout.LayoutParams((int)(Util.getScreenWidth(context)  * 0.7),-2));

    }


    /**
     * editText carries the field's contents at the moment of the click.
     */
    public interface OnClickCustomEditTextDialogListener{
        void onClick(Dialog dialog, int index, String editText);
    }

}
