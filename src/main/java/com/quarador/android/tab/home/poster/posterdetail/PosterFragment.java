/*
 * Shows one poster page: the poster image loaded from the URL argument, plus an optional overlay
 * with the user's name, phone, company and QR code. Overlay switches are kept in CacheUtils under
 * keys that end in the user id, so each user has separate settings. "poster_personal_msg" marks
 * that the user has opened the overlay setup once. Switches in the bottom pop window change the
 * overlay at once, but they are saved only on finish. While the page is visible, it registers a
 * "sharePoster" handler under TAG. That handler combines the current poster drawable with a
 * snapshot of the overlay.
 */
package com.quarador.android.tab.home.poster.posterdetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.dialog.EditMsgPopWindow;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.event.ChangePersonalMsgEvent;
import com.quarador.android.ouc.event.ViewMoveEvent;
import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.function.NPWR;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.InputPersonActivity;
import com.quarador.android.tab.home.poster.posterdetail.assist.QrBitmap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PosterFragment extends BaseFragment<PosterFragPresenter> implements PosterFragView, View.OnClickListener {
    public static final String TAG = "PosterFragment";
    /**
     * 海报图片的url
     */
    public static final String EXTRA_PARAMS_URL = "extra_params_url";

    /**
     * 当前滑动的位置
     */
    public static final String EXTRA_PARAMS_POSITION = "extra_params_position";


    public static final String PERSONUPDATE = "person_update";

    /**
     * The page whose share handler is registered under TAG, which every poster page shares.
     */
    private static PosterFragment sSharingPage;

    /**
     * Updated by userVisibleHint; it decides whether this page owns the share handler.
     */
    private boolean mIsVisibleToUser = false;
    /**
     * 视图是否已创建
     */
    private boolean mViewCreated = false;

    private ImageView mIvPoster;//漫画View
    private ImageView iv_qrcode;//二维码
    private TextView tv_name;//名字
    private TextView tv_phone;//电话
    private TextView tv_company;//公司
    private TextView tv_click_text;//点击设置
    private RelativeLayout rl_click_text;//点击设置
    private LinearLayout ll_msg;//设置的个人信息

    private LinearLayout ll_msg_all;//设置后的根线性布局
    private ProgressBar pb_loading;//加载进度条
    private FrameLayout fl_img;//图片控件

    private EditMsgPopWindow menuWindow;//pop控件

    private String mUrl = "";
    private Drawable mCurDrawable;
    /**
     * Slide position from the arguments; it is passed to the presenter together with the URL.
     */
    private int mCurrentFragment;//当前fragment的下标

    /**
     * Overlay switch values in memory; they can differ from the cache while the pop window is open
     * and not yet saved.
     */
    private boolean isPersonalButtonChecked = false;//原始值为false
    private boolean isQRCodeButtonChecked = false;

    /**
     * Read from the "tab_isqrcode" argument, and 0 when the argument is absent; the value 1 hides
     * the overlay and the setup prompt completely.
     */
    private int isqrcode;

    /**
     * Applies a toggled switch to the overlay at once as a preview; the cache is left alone until
     * tv_finish is pressed.
     */
    private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isCheck) {
            switch (button.getId()) {
                case R.id.sb_button://个人信息开关
                    isPersonalButtonChecked = isCheck;
                    setPersonalMsgStatus(isCheck);
                    break;
                case R.id.sb_code_button://二维码开关
                    isQRCodeButtonChecked = isCheck;
                    setQRMsgStatus(isCheck);
                    break;
            }
        }
    };

    /**
     * 实现popwindow的点击事件
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel and finish both close the window, post a non-click ViewMoveEvent and make the
            // overlay clickable again.
            switch (v.getId()) {
                case R.id.tv_cancle:
                    menuWindow.dismiss();
                    pushEvent(false);
                    ll_msg_all.setClickable(true);
                    // Cancel reloads both flags from the cache, which throws away switch changes
                    // that were never saved.
                    isPersonalButtonChecked = CacheUtils.getBoolean("sb_button" + UserInfor.getInstance().getUserid(), false);
                    isQRCodeButtonChecked = CacheUtils.getBoolean("sb_code_button" + UserInfor.getInstance().getUserid(), false);
                    setPersonalMsgStatus(isPersonalButtonChecked);
                    setQRMsgStatus(isQRCodeButtonChecked);
                    showBg();
                    break;
                case R.id.tv_finish:
                    menuWindow.dismiss();
                    pushEvent(false);
                    ll_msg_all.setClickable(true);
                    setPersonalMsgStatus(isPersonalButtonChecked);
                    setQRMsgStatus(isQRCodeButtonChecked);
                    // Finish saves the in-memory flags, so the next showMsg or cancel restores
                    // these values.
                    CacheUtils.setBoolean("sb_code_button" + UserInfor.getInstance().getUserid(), isQRCodeButtonChecked);
                    CacheUtils.setBoolean("sb_button" + UserInfor.getInstance().getUserid(), isPersonalButtonChecked);
                    showBg();
                    break;
                case R.id.tv_add:
                    Intent intent = new Intent(mContext, InputPersonActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_name_add://名字未填写
                    intent = new Intent(mContext, InputPersonActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initView() {
        // Registration is skipped once onActivityCreated has run, so a later initView does not
        // register on EventBus a second time; onDestroy unregisters.
        if (!mViewCreated) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 当该fragment可见时，参数为true
     *
     * @param isVisibleToUser
     */
    @Override
    protected void userVisibleHint(boolean isVisibleToUser) {
        mIsVisibleToUser = isVisibleToUser;
        // Visibility can be reported before the views exist; in that case onActivityCreated runs
        // showMsg itself.
        if (mViewCreated && mIsVisibleToUser) {
            showMsg();//显示开关信息
        }
        // Only the visible page holds the share handler, so sharing always acts on the page on
        // screen.
        if (mIsVisibleToUser) {
            regEvent();
        } else {
            unRegEvent();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewCreated = true;
        //初始化View
        mIvPoster = (ImageView) getView().findViewById(R.id.iv_poster_share);
        iv_qrcode = (ImageView) getView().findViewById(R.id.iv_qrcode);
        tv_name = (TextView) getView().findViewById(R.id.tv_name);
        tv_phone = (TextView) getView().findViewById(R.id.tv_phone);
        tv_company = (TextView) getView().findViewById(R.id.tv_company);
        tv_click_text = (TextView) getView().findViewById(R.id.tv_click_text);
        rl_click_text = (RelativeLayout) getView().findViewById(R.id.rl_click_text);
        ll_msg = (LinearLayout) getView().findViewById(R.id.ll_msg);
        ll_msg_all = (LinearLayout) getView().findViewById(R.id.ll_msg_all);
        pb_loading = (ProgressBar) getView().findViewById(R.id.pb_loading);
        fl_img = (FrameLayout) getView().findViewById(R.id.fl_img);

        // The spinner stays visible until dismissLoadingDialog hides it.
        pb_loading.setVisibility(View.VISIBLE);
        // Must run after the views are found, because the presenter loads the image into
        // mIvPoster.
        getExtraData();
        initEvent();
        showMsg();//显示开关信息
    }

    private void initEvent() {
        ll_msg_all.setOnClickListener(this);
        rl_click_text.setOnClickListener(this);
    }

    /**
     * 根据缓存设置个人信息和二维码的显示隐藏
     */
    private void setVisibleStatus() {
        // Reads the cache, not the in-memory flags, so it shows the last saved state.
        if (CacheUtils.getBoolean("sb_code_button" + UserInfor.getInstance().getUserid(), false)) {
            iv_qrcode.setVisibility(View.VISIBLE);
            Bitmap bm = QrBitmap.getInstance().createAndGetQrBitmap(mContext);
            iv_qrcode.setImageBitmap(bm);
        } else {
            iv_qrcode.setVisibility(View.GONE);
        }

        if (CacheUtils.getBoolean("sb_button" + UserInfor.getInstance().getUserid(), false)) {
            ll_msg.setVisibility(View.VISIBLE);
        } else {
            ll_msg.setVisibility(View.GONE);
        }
    }

    /**
     * 根据登录用户信息设置用户電話姓名公司
     */
    private void showPersonMsg() {
        // An empty value skips setText, so the view keeps whatever text it had before.
        if (!TextUtils.isEmpty(UserInfor.getInstance().getUserphone())) {
            tv_phone.setText(UserInfor.getInstance().getUserphone());
        }
        if (!TextUtils.isEmpty(UserInfor.getInstance().getPersonname())) {
            tv_name.setText(UserInfor.getInstance().getPersonname());
        }
        if (!TextUtils.isEmpty(UserInfor.getInstance().getCompanyname())) {
            tv_company.setText(UserInfor.getInstance().getCompanyname());
        }
    }

    /**
     * @Description: 显示开关信息  获取缓存中的开关状态
     */
    private void showMsg() {

        // There are three outcomes: isqrcode 1 hides everything; a finished setup restores the
        // saved switches; otherwise only the "click to set" prompt is shown.
        if (isqrcode == 1) {
            ll_msg_all.setVisibility(View.GONE);
            rl_click_text.setVisibility(View.GONE);
        } else {
            if (CacheUtils.getBoolean("poster_personal_msg" + UserInfor.getInstance().getUserid(), false)) {//点击过个人信息操作
                rl_click_text.setVisibility(View.GONE);
                boolean isQRButton = CacheUtils.getBoolean("sb_code_button" + UserInfor.getInstance().getUserid(), false);
                boolean isMine = CacheUtils.getBoolean("sb_button" + UserInfor.getInstance().getUserid(), false);
                isQRCodeButtonChecked = isQRButton;
                isPersonalButtonChecked = isMine;

                showBg();//更改背景样式
                // The QR image is set even when the QR view will be hidden, so switching it on
                // later already has a bitmap.
                Bitmap bm = QrBitmap.getInstance().createAndGetQrBitmap(mContext);
                iv_qrcode.setImageBitmap(bm);
                setPersonalMsgStatus(isMine);//设置姓名电话公司的显示状态
                setQRMsgStatus(isQRButton);//设置二维码的显示状态
            } else {//未点击过个人信息操作显示
                if(ll_msg_all != null){
                    ll_msg_all.setVisibility(View.GONE);
                }
                if(rl_click_text != null){
                    rl_click_text.setVisibility(View.VISIBLE);
                }

            }
        }

    }

    /**
     * @Description: 获取传递过来的参数
     */
    private void getExtraData() {
        // Assumes arguments were supplied; without them, getString would be called on null.
        Bundle data = getArguments();
        mUrl = data.getString(EXTRA_PARAMS_URL);
        mCurrentFragment = data.getInt(EXTRA_PARAMS_POSITION);
        isqrcode = data.getInt("tab_isqrcode");

        mPresenter.preformLoadImage(mUrl, mCurrentFragment, mIvPoster,isqrcode);
    }

    private void unRegEvent() {
        // Only the page that registered the handler removes it, so a page hidden or destroyed
        // after another one became visible leaves that page's handler in place.
        if (sSharingPage == this) {
            sSharingPage = null;
            Event.getDefault().unRegister(TAG);
        }
    }

    /**
     * Sets this page as owner before registering, so unRegEvent on an older page no longer removes
     * this handler.
     */
    private void regEvent() {
        sSharingPage = this;
        Event.getDefault().register(new NPWR<PosterFragPresenter.CreateSave>(TAG, "sharePoster") {
            @Override
            public PosterFragPresenter.CreateSave function() {
                Bitmap bitmap = null;
                // The overlay is snapshotted only after setup has been done and at least one of
                // the QR code or the personal info is visible; otherwise null is passed and only
                // the poster drawable is shared.
                if (CacheUtils.getBoolean("poster_personal_msg" + UserInfor.getInstance().getUserid(), false)) {
                    if (iv_qrcode.getVisibility() == View.VISIBLE || ll_msg.getVisibility() == View.VISIBLE) {
                        // The drawing cache gives a bitmap of ll_msg_all as drawn right now,
                        // background included.
                        ll_msg_all.setDrawingCacheEnabled(true);
                        ll_msg_all.buildDrawingCache();
                        bitmap = ll_msg_all.getDrawingCache();
                    }
                }

                // mCurDrawable stays null until setCurrentDrawable is called, so a share before
                // that passes a null drawable.
                return mPresenter.preformShare(mCurDrawable, bitmap);
            }
        });
    }

    /**
     * @Description: 个人信息修改后刷新显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toMsgRefresh(ChangePersonalMsgEvent event) {
        // First shows the saved state, then re-applies the in-memory flags, so unsaved toggles
        // made while the window is open remain visible.
        setVisibleStatus();//根据缓存设置个人信息和二维码的显示隐藏
        if (isqrcode != 1 && CacheUtils.getBoolean("poster_personal_msg" + UserInfor.getInstance().getUserid(), false)) {
            setQRMsgStatus(isQRCodeButtonChecked);
            setPersonalMsgStatus(isPersonalButtonChecked);
        }
        // menuWindow is null until the pop window has been opened once.
        if (menuWindow != null) {
            menuWindow.setMsg();//设置pop上填写的姓名电话公司
        }
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @Override
    public void showLoadingDialog() {
    }

    @Override
    public void dismissLoadingDialog() {
        // Hides the inline progress bar; this fragment shows no separate dialog.
        pb_loading.setVisibility(View.GONE);
    }

    @Override
    public void setCurrentDrawable(Drawable drawable) {
        // Stored for the share handler, which passes it to preformShare.
        mCurDrawable = drawable;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clicks on the overlay are disabled while the window is open, so a second window
            // cannot be stacked; itemsOnClick enables them again.
            case R.id.ll_msg_all:
                showPopFormBottom();
                pushEvent(true);
                ll_msg_all.setClickable(false);
                showBg();
                break;
            // First-time setup: shows the overlay with both parts hidden, opens the editor and
            // records in the cache that setup was done, so later showMsg calls take the cached
            // branch.
            case R.id.rl_click_text:
                ll_msg_all.setVisibility(View.VISIBLE);
                rl_click_text.setVisibility(View.GONE);
                setPersonalMsgStatus(false);//设置姓名电话公司的显示状态
                setQRMsgStatus(false);//设置二维码的显示状态
                showPopFormBottom();
                pushEvent(true);
                ll_msg_all.setClickable(false);
                CacheUtils.setBoolean("poster_personal_msg" + UserInfor.getInstance().getUserid(), true);
                break;
            default:
                break;
        }
    }

    /**
     * 从底部弹出编辑窗口
     */
    public void showPopFormBottom() {
        // Makes a new window on every call and keeps only the newest one in menuWindow; it is
        // anchored at the bottom centre of the activity's main_content view.
        menuWindow = new EditMsgPopWindow(getActivity(), itemsOnClick, changeListener);
        //显示窗口
        menuWindow.showAtLocation((View) getActivity().findViewById(R.id.main_content), //设置layout在PopupWindow中显示的位置
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 设置默认二维码信息
     */
    private void setQRMsgStatus(boolean flag) {
        // Both branches keep ll_msg_all visible, so the container stays shown even when the QR
        // code and the info are both hidden.
        if (flag) {
            ll_msg_all.setVisibility(View.VISIBLE);
            iv_qrcode.setVisibility(View.VISIBLE);
            QrBitmap.getInstance().createAndGetQrBitmap(mContext);
            Bitmap qrBitmap = QrBitmap.getInstance().createAndGetQrBitmap(mContext);
            iv_qrcode.setImageBitmap(qrBitmap);
        } else {
            ll_msg_all.setVisibility(View.VISIBLE);
            iv_qrcode.setVisibility(View.GONE);
        }
        showBg();
    }

    /**
     * 设置姓名电话公司的显示状态
     *
     * @param isSetPersonalMsg 是否显示个人信息
     */
    private void setPersonalMsgStatus(boolean isSetPersonalMsg) {
        // Showing the info also fills it again from UserInfor, so edits made elsewhere appear when
        // it is switched on.
        if (isSetPersonalMsg) {
            ll_msg_all.setVisibility(View.VISIBLE);
            ll_msg.setVisibility(View.VISIBLE);
            showPersonMsg();
        } else {
            ll_msg_all.setVisibility(View.VISIBLE);
            ll_msg.setVisibility(View.GONE);
        }
        showBg();
    }

    /**
     * 设置个人信息等父控件的背景样式
     */
    private void showBg() {
        ll_msg_all.setBackgroundResource(R.drawable.bg_userinformation);
    }


    /**
     * 发送视图移动事件，告知是否处于点击状态
     */
    public void pushEvent(boolean isClick) {
        // isClick true is sent when the editor opens, false when it closes.
        ViewMoveEvent event = new ViewMoveEvent();
        event.setIsClick(isClick);
        EventBus.getDefault().post(event);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the EventBus subscriber and the share handler (only if this page still owns it),
        // then closes any open window so it does not outlive the fragment.
        EventBus.getDefault().unregister(this);
        unRegEvent();
        if (menuWindow != null) {
            if (menuWindow.isShowing()) {
                menuWindow.dismiss();
            }
        }
    }

    @Override
    protected int getLayoutResource(ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_postershow;
    }
}
