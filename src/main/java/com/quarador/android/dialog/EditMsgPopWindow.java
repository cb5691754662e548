/*
 * Shows a full-width popup for editing profile details and sharing toggles, with the caller owning
 * every click and switch reaction through the two listeners it passes in. The constructor inflates
 * the layout, finds each view and attaches the listeners. It then restores both switches from
 * per-user cached flags and fills the text fields from the shared UserInfor singleton, so the
 * popup reflects the current user at construction time.
 */
package com.quarador.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;

/**
 * @Description: 编辑信息弹窗
 */
public class EditMsgPopWindow extends PopupWindow {

    private static final String TAG = "EditMsgPopWindow";
    private View mMenuView;
    private TextView tv_finish;
    private TextView tv_cancle;
    private TextView tv_add;
    private TextView tv_name_add;
    private TextView tv_phone;
    private TextView tv_name;
    private TextView tv_company;
    private SwitchButton sb_button, sb_code_button;

    public EditMsgPopWindow(Activity context,
                            View.OnClickListener onClickListener,
                            CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the root's layout params are not applied; the popup's
        // own width and height set below size it instead.
        mMenuView = inflater.inflate(R.layout.item_poster_edit_msg, null);
        tv_finish = (TextView) mMenuView.findViewById(R.id.tv_finish);
        tv_cancle = (TextView) mMenuView.findViewById(R.id.tv_cancle);
        tv_add = (TextView) mMenuView.findViewById(R.id.tv_add);
        tv_name_add = (TextView) mMenuView.findViewById(R.id.tv_name_add);
        tv_phone = (TextView) mMenuView.findViewById(R.id.tv_phone);
        tv_name = (TextView) mMenuView.findViewById(R.id.tv_name);
        tv_company = (TextView) mMenuView.findViewById(R.id.tv_company);
        sb_button = (SwitchButton) mMenuView.findViewById(R.id.sb_button);
        sb_code_button = (SwitchButton) mMenuView.findViewById(R.id.sb_code_button);
        //默认两个开关都不打开
        sb_button.setChecked(false);
        sb_code_button.setChecked(false);
        // The cancel, finish and two add buttons share one click listener, so the caller must tell
        // them apart by view id.
        tv_cancle.setOnClickListener(onClickListener);
        tv_finish.setOnClickListener(onClickListener);
        tv_add.setOnClickListener(onClickListener);
        tv_name_add.setOnClickListener(onClickListener);
        sb_button.setOnCheckedChangeListener(onCheckedChangeListener);
        sb_code_button.setOnCheckedChangeListener(onCheckedChangeListener);
        // This runs after the false defaults above and overrides them with cached values, so a
        // switch ends up checked only when its stored flag is true.
        setVisibleStatus();
        setMsg();
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable and not outside-touchable, so touches outside the popup do not dismiss it;
        // the caller has to close it, for example from the cancel or finish handler.
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.setAnimationStyle(R.style.poster_popwindow_anim);
        // ARGB 0xb0000000 is black at alpha 0xb0 (176 of 255, about 69% opaque), giving a dimmed
        // backdrop behind the content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
    }

    /**
     * Public, so it can be called again to refresh the fields from the current UserInfor values.
     * For phone and name, a non-empty value is shown and its add button hidden; an empty or null
     * value shows the add button instead. An empty company name falls back to a fixed placeholder
     * text.
     */
    public void setMsg() {
        if (!TextUtils.isEmpty(UserInfor.getInstance().getUserphone())) {
            tv_add.setVisibility(View.GONE);
            tv_phone.setText(UserInfor.getInstance().getUserphone());
        } else {
            tv_add.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(UserInfor.getInstance().getPersonname())) {
            tv_name.setText(UserInfor.getInstance().getPersonname());
            tv_name_add.setVisibility(View.GONE);
        } else {
            tv_name_add.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(UserInfor.getInstance().getCompanyname())) {
            tv_company.setText(UserInfor.getInstance().getCompanyname());
        } else {
            tv_company.setText("无");
        }

    }


    private void setVisibleStatus() {
        // Keys are the switch name joined with the user id, so each user keeps separate flags; a
        // user id of 42 reads "sb_code_button42". A missing key yields false.
        boolean code = CacheUtils.getBoolean("sb_code_button" + UserInfor.getInstance().getUserid(), false);
        boolean msg = CacheUtils.getBoolean("sb_button" + UserInfor.getInstance().getUserid(), false);
        sb_code_button.setChecked(code);
        sb_button.setChecked(msg);
    }

}
