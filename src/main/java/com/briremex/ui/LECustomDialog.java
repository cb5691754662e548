/*
 * Builds a modal alert dialog entirely in code: a white panel with rounded corners holding a
 * centred title, a message and an optional row of buttons, one for each non-empty string among the
 * varargs. A button click passes that string's argument position to the listener and then
 * dismisses the dialog. The dialog cannot be cancelled, so only a button closes it. The getters
 * and style setters work on the views that init builds, which the constructor always runs first.
 */
package com.briremex.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LLinearLayoutView;
import com.briremex.R;
import com.solmera.app.ui.LTextViewBg;

public class LECustomDialog extends Dialog {

    /**
     * May stay null; a click still dismisses the dialog.
     */
    private OnClickCustomDialogListener onClickCustomDialogListener;
    private LTextViewBg titleText;
    private TextView msgText;
    /**
     * Stays null when no button labels are passed, which is why the setters below check it.
     */
    private LLinearLayoutView btnLayout;
    private View line;

    public LECustomDialog(Context context, String title, String msg, Object... objects) {
        super(context, R.style.framework_quarador_alertdialog);
        init(context, title, msg, objects);
    }

    public View getLine() {
        return line;
    }

    public LTextViewBg getTitleText() {
        return titleText;
    }

    public TextView getMsgText() {
        return msgText;
    }

    public void setAllBtnTextSize(float textSize) {
        if (btnLayout != null && btnLayout.getChildCount() > 0) {
            for (int i = 0; i < btnLayout.getChildCount(); i++) {
                // The cast holds because init adds only LTextViewBg views to btnLayout.
                LTextViewBg itemTV = (LTextViewBg) btnLayout.getChildAt(i);
                if (itemTV != null) {
                    itemTV.setTextSize(textSize);
                }
            }
        }
    }

    public void setAllBtnTextColor(int color) {
        if (btnLayout != null && btnLayout.getChildCount() > 0) {
            for (int i = 0; i < btnLayout.getChildCount(); i++) {
                LTextViewBg itemTV = (LTextViewBg) btnLayout.getChildAt(i);
                if (itemTV != null) {
                    itemTV.setTextColor(color);
                }
            }
        }
    }

    /**
     * index is the child position, not the argument position; with labels ("A", "", "B") only two
     * buttons exist, so index 1 is "B", while the listener reports 2 for it.
     */
    public void setTextColorByIndex(int index, int color) {
        if (index < 0) {
            return;
        }

        if (btnLayout != null && btnLayout.getChildCount() > index) {
            LTextViewBg itemTV = (LTextViewBg) btnLayout.getChildAt(index);
            if (itemTV != null) {
                itemTV.setTextColor(color);
            }
        }
    }

    public void init(final Context context, String title, String msg, Object... objects) {
        // This 10dp radius is shared by the panel, the title's top corners and the bottom corners
        // of the buttons, so the pieces line up.
        float cornerRadius = Util.dip2px(context, 10);
        int backgroundColor = Color.parseColor("#ffffff");

        LLinearLayoutView toplayout = new LLinearLayoutView(context);
        toplayout.setBackgroundColor(backgroundColor, backgroundColor, backgroundColor, backgroundColor, backgroundColor, cornerRadius, 0, backgroundColor);
        toplayout.setOrientation(LinearLayout.VERTICAL);

        int padding = Util.dip2px(context, 12);

        titleText = new LTextViewBg(context);
        titleText.setPadding(0, padding, 0, padding);
        titleText.setText(title);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(UIManager.getInstance().FontSize16);
        // The eight radii are x/y pairs ordered top-left, top-right, bottom-right, bottom-left, so
        // only the title's top corners are rounded.
        titleText.setBackgroundColor2(backgroundColor, backgroundColor, backgroundColor, backgroundColor, backgroundColor, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0}, 0, backgroundColor);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        toplayout.addView(titleText, params);

        msgText = new TextView(context);
        msgText.setText(msg);
        msgText.setTextSize(UIManager.getInstance().FontSize15);
        msgText.setTextColor(Color.BLACK);
        msgText.setGravity(Gravity.CENTER);
        // The 65dp minimum keeps a short or empty message from shrinking the dialog.
        msgText.setMinHeight(Util.dip2px(context, 65));
        msgText.setPadding(padding, padding, padding, padding);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        toplayout.addView(msgText, params);

        if (objects != null && objects.length > 0) {
            btnLayout = new LLinearLayoutView(context);
            // The grey row shows through the 1dp top padding and the 1dp left margins between the
            // white buttons, and so forms the divider lines.
            backgroundColor = Color.parseColor("#DADADA");
            btnLayout.setBackgroundColor2(backgroundColor, backgroundColor, backgroundColor, backgroundColor, backgroundColor, new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, 0, backgroundColor);
            btnLayout.setOrientation(LinearLayout.HORIZONTAL);
            btnLayout.setPadding(0, Util.dip2px(context, 1), 0, 0);
            toplayout.addView(btnLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            int itemBgColor = Color.parseColor("#ffffff");
            for (int i = 0; i < objects.length; i++) {
                // Each extra argument must be a String or null; any other type throws
                // ClassCastException. Null and empty labels produce no button.
                String value = (String) objects[i];
                if (value != null && !value.isEmpty()) {

                    LTextViewBg itemText = new LTextViewBg(context);
                    // The tag holds the argument position i, so the listener's "which" still
                    // counts skipped labels.
                    itemText.setTag(i);
                    itemText.setText(value);
                    itemText.setGravity(Gravity.CENTER);
                    itemText.setTextColor(Color.BLACK);
                    itemText.setTextSize(UIManager.getInstance().FontSize15);
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(context, 40));
                    // Width WRAP_CONTENT with weight 1 on every button splits the row's spare
                    // width equally.
                    params.weight = 1;
                    if (i != 0) {
                        params.leftMargin = Util.dip2px(context, 1);
                    }

                    float[] itemCornerRadius = null;
                    // The corner choice depends on the argument count, not on how many buttons are
                    // made; with three labels the first rounds bottom-left, the last rounds
                    // bottom-right and the middle one stays square.
                    if (objects.length == 1) {
                        if (i == 0) {
                            itemCornerRadius = new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
                        }
                    } else {
                        if (i == 0) {
                            itemCornerRadius = new float[]{0, 0, 0, 0, 0, 0, cornerRadius, cornerRadius};
                        } else if ((objects.length - 1) == i) {
                            itemCornerRadius = new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, 0, 0};
                        } else {
                            itemCornerRadius = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
                        }
                    }

                    itemText.setBackgroundColor2(itemBgColor, itemBgColor, itemBgColor, itemBgColor, itemBgColor, itemCornerRadius, 0, itemBgColor);
                    btnLayout.addView(itemText, params);
                    itemText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == null) {
                                return;
                            }
                            Integer indexTag = (Integer) v.getTag();
                            if (indexTag != null) {
                                int index = indexTag;
                                if (onClickCustomDialogListener != null) {
                                    onClickCustomDialogListener.onClick(LECustomDialog.this, index);
                                }
                            }

                            // Dismissal happens after the listener has run, whether or not a
                            // listener is set.
                            dismiss();
                        }
                    });
                }
            }
        }

        double ratio = 0.7;
        // The dialog is 70% of the screen width, for example 1080 px gives 756 px; the -2 height
        // is WRAP_CONTENT.
        int width = (int) (Util.getScreenWidth(context) * ratio);
        setContentView(toplayout, new LinearLayout.LayoutParams(width, -2));
        // The back key and outside taps will not close the dialog.
        setCancelable(false);
    }

    public void setOnClickCustomDialogListener(OnClickCustomDialogListener onClickCustomDialogListener) {
        this.onClickCustomDialogListener = onClickCustomDialogListener;
    }

    public interface OnClickCustomDialogListener {
        /**
         * which is the position of the label among the constructor's extra arguments, starting at
         * 0.
         */
        void onClick(Dialog dialog, int which);
    }

}
