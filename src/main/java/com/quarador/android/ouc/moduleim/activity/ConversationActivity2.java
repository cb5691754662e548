/*
 * Shows one chat conversation, single or group, described by a MessageTypeInfo read from the
 * launching intent or from saved state. Message pages are requested from the presenter, which
 * answers through showData, showNum, sendSuccess, sendFail and refreshFail. mPageNum is shared by
 * the first load, the adapter's up-fetch and the swipe refresh: a full reload resets it to 1 and
 * loading older messages raises it. Gallery and camera pictures are decoded, turned upright,
 * converted to a string by the presenter and sent as image messages. initView registers the
 * activity with EventBus and onDestroy unregisters it, posting a MsgRefreshEvent first when the
 * presenter has flagged new messages.
 */
package com.quarador.android.ouc.moduleim.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.moduleim.R;
import com.quarador.android.ouc.moduleim.adapter.ImMessageListAdapter;
import com.quarador.android.ouc.moduleim.event.MsgDetailRefreshEvent;
import com.quarador.android.ouc.moduleim.event.MsgRefreshEvent;
import com.quarador.android.ouc.moduleim.event.QuitGroupEvent;
import com.quarador.android.ouc.moduleim.model.MessageTypeInfo;
import com.quarador.android.ouc.moduleim.model.MultiItemMessage;
import com.quarador.android.ouc.moduleim.presenter.ConversationPresenter2;
import com.quarador.android.ouc.moduleim.view.IConversationView2;
import com.quarador.android.util.Util;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.solmera.app.util.ImageUtils;
import com.solmera.app.util.SoftKeyBoardUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationActivity2 extends BaseActivity<ConversationPresenter2> implements IConversationView2, View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private static final String TAG = ConversationActivity2.class.getSimpleName();
    /**
     * Request codes serve two purposes: getCameraPermission uses them to pick the presenter
     * action, and onActivityResult uses them to pick how the picture is read.
     */
    public static final int GALLERY_CODE = 1001; // 相册图片
    public static final int CAMERA_CODE = 1002; // 相机图片
    private MessageTypeInfo mMsgTypeInfo;
    private TextView mToolbarMiddleTitle;
    private RecyclerView mRcvMessage;
    private ImMessageListAdapter mAdapter;
    private SwipyRefreshLayout mSwRefresh;
    private ImageView mIvSetting;
    private boolean mIsGroup;
    private String mPeopleSize;
    private Button mBtnSend;
    private EditText mEtInput;
    private ImageView mIvImgUp;
    private LinearLayout mLlMenu;
    private LinearLayout mLlGallery;
    private LinearLayout mLlCamera;
    /**
     * Flips each time the menu button is tapped, so that the keyboard-hide callback knows whether
     * to show the bottom menu again.
     */
    private boolean isShowBottom;
    /**
     * Taken from the first item of each non-empty list passed to showData, and checked by
     * onRefresh to block loading older pages.
     */
    private boolean isOutOrClose;
    private TextView mTvPullDown;
    private TextView mTvPullUp;
    private boolean isShowKeyBord; // 是否显示键盘
    /**
     * A 1-based page index, reset to 1 for every full reload and incremented for each older page.
     */
    private int mPageNum = 1;
    /**
     * Compared with the size of each returned list to decide whether older pages can still be
     * up-fetched.
     */
    private int mPageSize = 15;

    /**
     * 设置布局id
     *
     * @param savedInstanceState onRestoreInstanceState之前的保存状态，
     *                           可通过此方法对该activity界面还原操作
     * @return 页面布局id
     */
    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // A fresh start reads the conversation from the intent, while a recreated activity reads
        // it from the Bundle. Either way mMsgTypeInfo is set before initView dereferences it.
        if (savedInstanceState == null) {
            getExtraData(getIntent());
        } else {
            onRestoreState(savedInstanceState);
        }
        return R.layout.activity_conversation2;
    }

    private void getExtraData(Intent intent) {
        // The launching intent must carry extras under the key "msgtypeinfo", because getExtras()
        // is dereferenced without a null check.
        mMsgTypeInfo = intent.getExtras().getParcelable("msgtypeinfo");
    }

    private void onRestoreState(Bundle savedInstanceState) {
        mMsgTypeInfo = savedInstanceState.getParcelable("msgtypeinfo");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved under the same key that onRestoreState reads back.
        savedInstanceState.putParcelable("msgtypeinfo", mMsgTypeInfo);
    }

    /**
     * onNewIntent中更新ui,可通过此方法刷新界面新数据
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getExtraData(intent);
        // Rebuilding the views, adapter and listeners also reloads page 1 of the new conversation.
        // The isRegistered check in initView keeps this second pass from registering with EventBus
        // twice.
        initView();
    }

    /**
     * 初始化视图操作
     */
    @Override
    public void initView() {
        mToolbarMiddleTitle = findViewById(R.id.bb_toolbar_middle_title);
        mRcvMessage = findViewById(R.id.rcv_message);
        mSwRefresh = findViewById(R.id.sw_refresh);
        mIvSetting = findViewById(R.id.iv_group_setting);
        mBtnSend = findViewById(R.id.btn_send);
        mEtInput = findViewById(R.id.et_input);
        mIvImgUp = findViewById(R.id.iv_up_img);
        mLlMenu = findViewById(R.id.ll_menu_bottom);
        mLlGallery = findViewById(R.id.ll_gallery);
        mLlCamera = findViewById(R.id.ll_camera);
        mTvPullDown = findViewById(R.id.tv_pull_down);
        mTvPullUp = findViewById(R.id.tv_pull_up);
        LinearLayout rlBottomInput = findViewById(R.id.rl_bottom_input);
        // The string "1" marks a group conversation. The same test below chooses between the group
        // name with the settings icon and the sender name without it.
        mIsGroup = "1".equals(mMsgTypeInfo.isGroup());
        initAdapter();
        initListener();
        if (!"1".equals(mMsgTypeInfo.isGroup())) {
            mToolbarMiddleTitle.setText(mMsgTypeInfo.getSenderName());
            mIvSetting.setVisibility(View.GONE);
        } else {
            mToolbarMiddleTitle.setText(mMsgTypeInfo.getGroupName());
            mIvSetting.setVisibility(View.VISIBLE);
        }

        // When sendType is "1" the input row is hidden. The pull-up label is then pinned to the
        // parent's bottom, and the refresh layout is placed between the two labels.
        if ("1".equals(mMsgTypeInfo.getSendType())) {
            rlBottomInput.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvPullUp.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mTvPullUp.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutRcvParams = (RelativeLayout.LayoutParams) mSwRefresh.getLayoutParams();
            layoutRcvParams.addRule(RelativeLayout.ABOVE, R.id.tv_pull_up);
            layoutRcvParams.addRule(RelativeLayout.BELOW, R.id.tv_pull_down);
            mSwRefresh.setLayoutParams(layoutRcvParams);
        }

        mPageNum = 1;
        // Loads the first page as a normal load (isUpFetch false).
        mPresenter.getMessageList(mMsgTypeInfo, mPageNum, mPageSize, false, false);
        // EventBus throws if a subscriber registers twice, and initView can run again through
        // onNewIntent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mIvSetting.setOnClickListener(this);
        mSwRefresh.setOnRefreshListener(this);
        mBtnSend.setOnClickListener(this);
        mIvImgUp.setOnClickListener(this);
        mLlGallery.setOnClickListener(this);
        mLlCamera.setOnClickListener(this);
        // Touching the list hides the keyboard. Returning false leaves the touch to the
        // RecyclerView, so scrolling and item clicks still work.
        mRcvMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Util.hideSoftInput(mContext);
                return false;
            }
        });
        mRcvMessage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The list's bottom edge moves up when the keyboard or the bottom menu takes
                // space. The scroll is posted so that it runs after this layout pass, and it
                // targets the last item: with 20 items, position 19.
                if (bottom < oldBottom) {
                    mRcvMessage.post(new Runnable() {
                        @Override
                        public void run() {
                            // 滚动到最下边的消息
                            if (mAdapter.getItemCount() > 0) {
                                mRcvMessage.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                            }
                        }
                    });
                }
            }
        });

        // 监听软键盘的高度
        SoftKeyBoardUtil.setListener(this, new SoftKeyBoardUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                isShowKeyBord = true;
                mLlMenu.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                isShowKeyBord = false;
                if (isShowBottom) {
                    mLlMenu.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initAdapter() {
        // The adapter starts without data; showData fills it later.
        mAdapter = new ImMessageListAdapter(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRcvMessage.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcvMessage.setAdapter(mAdapter);

        // Row events are routed in three ways: long clicks, user taps and file taps go to the
        // presenter, entity taps go to JumpRouter2, and image taps open the picture screen with
        // the tapped URL.
        mAdapter.setOnClickImgTextListener(new ImMessageListAdapter.onClickImgTextListener() {

            @Override
            public void onLongClickMessage(View parentView, int position, MessageTypeInfo msgTypeInfo) {
                mPresenter.longClickMsg(parentView, position, msgTypeInfo);
            }

            @Override
            public void onClickUser(MessageTypeInfo msgTypeInfo) {
                mPresenter.clickUser(msgTypeInfo);
            }

            @Override
            public void onclick(EntityBean bean) {
                JumpRouter2.jump(mContext, bean);
            }

            @Override
            public void onclickImg(String url) {
                ARouter.getInstance().build("/app/OucPictureActivity").withString("url", url).navigation();
            }

            @Override
            public void onClickFile(EntityBean bean) {
                mPresenter.clickFile(bean);
            }
        });
    }

    /**
     * 下拉刷新开始时回调
     */
    private void startUpFetch() {
        // The next older page is requested as an up-fetch. setUpFetching(true) marks the adapter
        // as busy until showData or refreshFail clears the flag.
        mPageNum++;
        mAdapter.setUpFetching(true);
        mPresenter.getMessageList(mMsgTypeInfo, mPageNum, mPageSize, true, true);
    }

    @Override
    public void showData(List<MultiItemMessage> dataList, boolean isUpFetch) {
        // How the rows merge with existing ones depends on the adapter's setData, which is given
        // the isUpFetch flag. Both pull labels become visible once any list arrives.
        if (dataList != null && mAdapter != null) {
            if (!dataList.isEmpty()) {
                isOutOrClose = dataList.get(0).isGroupOut();
            }
            mTvPullDown.setVisibility(View.VISIBLE);
            mTvPullUp.setVisibility(View.VISIBLE);
            mAdapter.setData(dataList, isUpFetch);
            mAdapter.notifyDataSetChanged();

            if (isUpFetch) {
                mAdapter.setUpFetching(false);
                // A short page means no older messages remain. For example, with a page size of
                // 15, a reply of 9 items turns up-fetching off.
                if (dataList.size() < mPageSize) {
                    mAdapter.setUpFetchEnable(false);
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRcvMessage.getLayoutManager();
                // Puts the last item of the fetched batch at the top of the view; for a batch of
                // 15, that is position 14.
                layoutManager.scrollToPositionWithOffset(dataList.size() - 1, 0);
            } else {
                // A normal load jumps to the newest message at the end of the list.
                mRcvMessage.scrollToPosition(dataList.size() - 1);
                if (dataList.size() == mPageSize) {
                    mAdapter.setUpFetchEnable(false);
                }
                // Up-fetch triggers when position 0 is reached, and each trigger goes through
                // startUpFetch.
                mAdapter.setStartUpFetchPosition(0);
                mAdapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
                    @Override
                    public void onUpFetch() {
                        startUpFetch();
                    }
                });
            }
        }
    }

    @Override
    public void showNum(String peopleSize) {
        // The count is shown and stored only for groups. The stored value is passed on to the
        // group detail screen, and the title reads, for example, "Team(12)".
        if (mIsGroup) {
            mPeopleSize = peopleSize;
            mToolbarMiddleTitle.setText(new StringBuilder()
                    .append(mMsgTypeInfo.getGroupName())
                    .append("(")
                    .append(peopleSize)
                    .append(")"));
        }
    }

    @Override
    public void sendSuccess() {
        // Clears the input and reloads from page 1, so the list shows the message just sent.
        mEtInput.setText("");
        mPageNum = 1;
        mPresenter.getMessageList(mMsgTypeInfo, mPageNum, mPageSize, false, true);
    }

    @Override
    public void sendFail() {
        AlertUtil.showToast("发送失败");
    }

    @Override
    public void refreshFail(boolean isUpFetch) {
        // A failed up-fetch stops further up-fetching, and a failed normal load empties the list.
        if (isUpFetch) {
            mAdapter.setUpFetching(false);
            mAdapter.setUpFetchEnable(false);
        } else {
            mAdapter.setData(new ArrayList<MultiItemMessage>(), isUpFetch);
        }
    }

    @Override
    public void startActivityForR(Intent intent, int requestCode) {
        // The presenter starts the gallery and camera through this method, so that their results
        // arrive in onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_group_setting) {
            Bundle bundle = CachePools.getBundle();
            bundle.putString("groupid", mMsgTypeInfo.getGroupId());
            bundle.putString("peoplesize", mPeopleSize);
            JumpRouter2.jump(mContext, GroupDetailActivity2.class, bundle);
        } else if (id == R.id.btn_send) {
            String content = mEtInput.getText().toString();
            // Empty input shows a toast and sends nothing.
            if (TextUtils.isEmpty(content)) {
                AlertUtil.showToast("请输入发送内容");
                return;
            }
            mPresenter.sendMessage(mMsgTypeInfo, content);
        } else if (id == R.id.iv_up_img) {
            // Tapping the menu button toggles between the keyboard and the menu. If the menu is
            // showing, the keyboard is opened and the menu is hidden; otherwise the keyboard is
            // closed and the menu is shown. isShowBottom flips to match.
            if (mLlMenu.getVisibility() == View.VISIBLE) {
                Util.showSoftInput(mContext);
            } else {
                Util.hideSoftInput(mContext);
            }
            mLlMenu.setVisibility(mLlMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            isShowBottom = !isShowBottom;
        } else if (id == R.id.ll_gallery) {
            // The gallery and camera paths both ask for the CAMERA permission. On success the
            // request code picks the presenter action, and on denial nothing happens.
            getCameraPermission(GALLERY_CODE);
        } else if (id == R.id.ll_camera) {
            getCameraPermission(CAMERA_CODE);
        }
    }

    private void getCameraPermission(int type) {
        PermissionUtil.getInstance().requestPermission(this, PermissionUtil.Permission.CAMERA, getString(R.string.camera_permission),
                getString(R.string.camera_permission_hint_camera), new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        if (GALLERY_CODE == type) {
                            mPresenter.toGallery(mContext);
                        } else {
                            mPresenter.toCamera(mContext);
                        }
                    }

                    @Override
                    public void onDenied() {
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to PermissionUtil, which issued the request.
        PermissionUtil.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri imgUri;
        // Holds the string form of the picture that the presenter builds and then sends as the
        // image message.
        String imgUrl = "";
        Bitmap bitmap = null;
        Bitmap orientationBitmap = null;
        switch (requestCode) {
            case GALLERY_CODE: // 相册
                if (data != null) {
                    imgUri = data.getData();
                    // Two streams are opened on the same URI because decoding consumes the first
                    // one; the second is read for EXIF data. try-with-resources closes both even
                    // if reading fails.
                    try (InputStream in = mContext.getContentResolver().openInputStream(imgUri);
                         InputStream exifIn = mContext.getContentResolver().openInputStream(imgUri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                        // The picture is rotated by its stored orientation before it is encoded. A
                        // content URI's path is no file path, so the orientation is read from the
                        // picture's own stream (readable so from Android 7).
                        int orientation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                ? new ExifInterface(exifIn).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                                : ExifInterface.ORIENTATION_NORMAL;
                        // Maps the EXIF orientation to a clockwise angle, for example
                        // ORIENTATION_ROTATE_90 to 90. Any other value, including normal, flipped
                        // or missing, maps to 0.
                        int degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                        orientationBitmap = ImageUtils.rotaingImageView(degree, bitmap);
                        imgUrl = mPresenter.bitmapToString(orientationBitmap);
                        mPresenter.sendImgMessage(mMsgTypeInfo, imgUrl);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Both bitmaps are recycled after encoding. The null checks cover a failed
                    // decode or an IOException, and the isRecycled check avoids recycling the same
                    // object twice if both variables point to it.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    if (orientationBitmap != null && !orientationBitmap.isRecycled()) {
                        orientationBitmap.recycle();
                    }
                }
                break;
            case CAMERA_CODE:
                // The camera writes its picture to the presenter's mImageFile, so nothing is sent
                // unless that file exists. The rotation angle is read from the file's path.
                if (mPresenter.mImageFile != null && mPresenter.mImageFile.exists()){
                    bitmap = BitmapFactory.decodeFile(mPresenter.mImageFile.getPath());
                    orientationBitmap = ImageUtils.rotaingImageView(ImageUtils.readPictureDegree(mPresenter.mImageFile.getPath()), bitmap);
                    imgUrl = mPresenter.bitmapToString(orientationBitmap);
                    mPresenter.sendImgMessage(mMsgTypeInfo, imgUrl);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    if (orientationBitmap != null && !orientationBitmap.isRecycled()) {
                        orientationBitmap.recycle();
                    }
                }
                break;
        }
    }

    /**
     * 当刷新控件刷新时回调
     *
     * @param direction 刷新方向
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pulling from the top loads the next older page, unless the conversation is marked out or
        // closed, in which case the spinner just stops. Any other direction reloads from page 1.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (isOutOrClose) {
                mSwRefresh.setRefreshing(false);
                return;
            }
            mPageNum++;
            mPresenter.getMessageList(mMsgTypeInfo, mPageNum, mPageSize, true, true);
        } else {
            mPageNum = 1;
            mPresenter.getMessageList(mMsgTypeInfo, mPageNum, mPageSize, false, true);
        }
    }

    @Override
    public void showLoadingDialog() {
        // The loading dialog is skipped while the swipe spinner already shows progress.
        if (mSwRefresh != null && !mSwRefresh.isRefreshing()) {
            super.showLoadingDialog();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Stops whichever progress indicator showLoadingDialog chose: the spinner if it is
        // refreshing, otherwise the dialog.
        if (mSwRefresh != null && mSwRefresh.isRefreshing()) {
            mSwRefresh.setRefreshing(false);
        } else {
            super.dismissLoadingDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MsgDetailRefreshEvent event) {
        // Another screen's request to refresh the details is handled as a bottom refresh, which
        // reloads page 1.
        onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(QuitGroupEvent event) {
        // After leaving the group, the conversation list is told to refresh and this screen
        // closes.
        MsgRefreshEvent msgRefreshEvent = new MsgRefreshEvent();
        EventBus.getDefault().post(msgRefreshEvent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // 有新数据刷新消息列表
        if (mPresenter.mIsHasNewMsg) {
            MsgRefreshEvent msgRefreshEvent = new MsgRefreshEvent();
            EventBus.getDefault().post(msgRefreshEvent);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
