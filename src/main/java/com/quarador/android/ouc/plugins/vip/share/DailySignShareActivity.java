/*
 * Shows a swipeable set of sign-in posters, each overlaid with the user's nickname, mobile number,
 * a bitmap generated from the short URL and the sign-in day count. The posters can be shared or
 * saved as an image. Loading is a chain: initView asks the presenter for share data,
 * refreshShareData stores the user fields and then requests the picture list, and
 * refreshSignPictureData fills two parallel lists and installs the adapter. Because of this order
 * the user fields are set before any page is built. The adapter's setPrimaryItem keeps index and
 * currentView on the visible page. Share and save both snapshot currentView into a bitmap: sharing
 * passes it to the presenter with the matching picture id, and saving writes it as a JPEG and
 * registers it with the gallery.
 */
package com.quarador.android.ouc.plugins.vip.share;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.tab.home.poster.posterdetail.assist.ImageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DailySignShareActivity extends BaseActivity<DailySignSharePresenter> implements DailySignShareContract.View, View.OnClickListener {

    private static final String TAG = "DailySignShareActivity";

    /**
     * Position of the shown page. The arrow buttons move it, setPrimaryItem overwrites it with the
     * pager's real position, and it picks the picture id when sharing.
     */
    private int index = 0;

    /**
     * Parallel lists: entry i of both comes from the same response element, so
     * mPicIdList.get(index) is the id of the picture on page index.
     */
    private List<String> mPicList = new ArrayList<>();
    private List<String> mPicIdList = new ArrayList<>();

    private LinearLayout mLlLeft;
    private LinearLayout mLlRight;

    private ImageView mIvBack;
    private ViewPager mViewPager;
    private LinearLayout mLlWeChat;
    private LinearLayout mLlWeChatMoments;
    private LinearLayout mLlDownloadLocal;

    private MyPagerAdapter mMyPagerAdapter;

    /**
     * Page view last reported by setPrimaryItem. It is null until the adapter reports a page, and
     * while it is null, screenshots and sharing do nothing.
     */
    private View currentView;

    private String mNickname;
    private String mMobile;
    private String mQddays;
    private String mShorturl;

    /**
     * Set just before a share or save; showSuccessDialog reads it to choose its message.
     */
    private boolean isShare;

    /**
     * Runs the delayed dialog dismissal; onDestroy removes its pending callbacks.
     */
    private final Handler mHandler = new Handler();

    /**
     * Digit boxes for the day count. They are reassigned in every instantiateItem, so they always
     * point at the most recently built page.
     */
    private TextView mTvOne;
    private TextView mTvTwo;
    private TextView mTvThree;
    private TextView mTvFour;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {

        return R.layout.activity_dailysign_share;
    }

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.iv_dailysign_share_back);
        mViewPager = findViewById(R.id.view_pager);
        mLlLeft = findViewById(R.id.ll_left);
        mLlRight = findViewById(R.id.ll_right);
        mLlWeChat = findViewById(R.id.shareapp_wechat_ll);
        mLlWeChatMoments = findViewById(R.id.shareapp_pengyouquan_ll);
        mLlDownloadLocal = findViewById(R.id.download_local_ll);
        regEvent();
        mPresenter.getShareData();
    }

    private void regEvent() {
        mIvBack.setOnClickListener(this);
        mLlLeft.setOnClickListener(this);
        mLlRight.setOnClickListener(this);
        mLlWeChat.setOnClickListener(this);
        mLlWeChatMoments.setOnClickListener(this);
        mLlDownloadLocal.setOnClickListener(this);

        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Arrows are hidden at the ends, e.g. with 3 pictures, page 0 hides the left arrow and
            // page 2 hides the right one.
            mLlLeft.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            mLlRight.setVisibility(i == mPicList.size() - 1 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dailysign_share_back:
                finish();
                break;
            case R.id.ll_left:
                toLeft();
                break;
            case R.id.ll_right:
                toRight();
                break;
            case R.id.shareapp_wechat_ll:
                // Type 2 maps to the Wechat platform and type 3 to WechatMoments in the
                // presenter's share method.
                isShare = true;
                toShare(2);
                break;
            case R.id.shareapp_pengyouquan_ll:
                isShare = true;
                toShare(3);
                break;
            case R.id.download_local_ll:
                isShare = false;
                // If no page has been reported yet, screenShotView returns null and nothing is
                // saved.
                Bitmap bitmap = screenShotView();
                if (bitmap != null) {
                    saveFile(bitmap);
                }
                break;
        }
    }

    private void toShare(int type) {
        // Skips sharing before the first page is reported or while the id list has no entry for
        // index.
        if (currentView == null || index >= mPicIdList.size()) {
            return;
        }
        Bitmap bitmap = screenShotView();
        mPresenter.preformShare(type, bitmap, mPicIdList.get(index));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void toLeft() {
        // index moves first and the pager follows; the pager then reports its actual position back
        // through setPrimaryItem.
        --index;
        if (mViewPager != null && mMyPagerAdapter != null) {
            mViewPager.setCurrentItem(index);
            mMyPagerAdapter.notifyDataSetChanged();
        }
    }

    private void toRight() {
        ++index;
        if (mViewPager != null && mMyPagerAdapter != null) {
            mViewPager.setCurrentItem(index);
            mMyPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshShareData(EntityBean response) {
        // instantiateItem reads these four fields, which is why the picture request (and so the
        // adapter) is only started after they are stored.
        mNickname = response.getString("nickname");
        mMobile = response.getString("mobile");
        mQddays = response.getString("qddays");
        mShorturl = response.getString("shorturl");

        mPresenter.getSignPictureData();
    }

    @Override
    public void refreshSignPictureData(EntityBean[] response) {
        // A null array leaves the lists empty and no adapter is set, so the pager shows nothing.
        if (response != null) {
            for (int i = 0; i < response.length; i++) {
                EntityBean entityBean = response[i];
                String detailpicurl = entityBean.getString("detailpicurl");
                mPicList.add(detailpicurl);

                String id = entityBean.getString("id");
                mPicIdList.add(id);
            }

            // A fresh adapter is set after the lists are filled; the lists are appended to, never
            // cleared.
            mMyPagerAdapter = new MyPagerAdapter();
            mViewPager.setAdapter(mMyPagerAdapter);
        }

    }


    /**
     * Builds one page per picture URL, putting the shared user details on each page.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_share_container, container, false);
            ImageView ivShare = itemView.findViewById(R.id.iv_share);

            // Glide loads asynchronously, so the placeholder image is drawn until the picture
            // arrives, including in any snapshot taken meanwhile.
            Glide.with(mContext).load(mPicList.get(position)).placeholder(R.drawable.img_class_loading_recent).into(ivShare);
            ivShare.setScaleType(ImageView.ScaleType.FIT_XY);

            TextView tvUsername = itemView.findViewById(R.id.tv_name);
            TextView tvPhone = itemView.findViewById(R.id.tv_phone);

            tvUsername.setText(mNickname);
            tvPhone.setText(mMobile);

            ImageView ivQrCode = itemView.findViewById(R.id.iv_qr_code);
            // The generated bitmap is 50dp square, converted to pixels.
            Bitmap bitmap = ImageUtil.generateBitmap(mShorturl, ScreenUnit.dip2px(50), ScreenUnit.dip2px(50));
            ivQrCode.setBackground(new BitmapDrawable(getResources(), bitmap));

            mTvOne = itemView.findViewById(R.id.tv_one);
            mTvTwo = itemView.findViewById(R.id.tv_two);
            mTvThree = itemView.findViewById(R.id.tv_three);
            mTvFour = itemView.findViewById(R.id.tv_four);

            // Only day counts of 1 to 4 characters are spread over the boxes; otherwise the boxes
            // keep their layout defaults.
            if (!TextUtils.isEmpty(mQddays) && mQddays.length() <= 4) {
                showDay();
            }

            container.addView(itemView);
            return itemView;
        }

        @Override
        public int getCount() {
            return mPicList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            index = position;
            currentView = (View) object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    private View getPrimaryItem() {
        return currentView;
    }

    /**
     * Renders the current page through its drawing cache; returns null when no page has been
     * reported.
     */
    private Bitmap screenShotView() {
        View view = getPrimaryItem();
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return Bitmap.createBitmap(view.getDrawingCache());
    }

    private void showSuccessDialog() {
        View view = View.inflate(mContext, R.layout.item_dailysign_share, null);
        final Dialog dialog = DialogUtil.getInstance().creatAlertDialog(mContext, view, 193, 55);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvSave = dialog.findViewById(R.id.tv_save);
        if (isShare) {
            tvSave.setText("分享成功");
        } else {
            tvSave.setText("图片已保存到手机相册");
        }

        // The dialog closes itself after 1500 ms unless onDestroy clears the handler first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1500);
    }

    /**
     * Writes the bitmap as a JPEG at quality 80 into FolderConstants.SAVE_PHOTO, creating the
     * folder if needed. The file is named by the current time in milliseconds plus ".jpg". The
     * success dialog appears only after the write finishes. On a write exception, the method
     * returns before touching the media store.
     */
    private void saveFile(Bitmap bitmap) {
        File file = new File(FolderConstants.SAVE_PHOTO);

        if (!file.exists()) {
            file.mkdirs();
        }

        String fileName = System.currentTimeMillis() + ".jpg";
        File imageFile = new File(file, fileName);

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);

            fileOutputStream.flush();
            fileOutputStream.close();

            showSuccessDialog();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        final long currentTime = System.currentTimeMillis();
        final String filePath = imageFile.getAbsolutePath();
        // Adds a media store row pointing at the file path; any failure is printed and the scan
        // below still runs.
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_TAKEN, currentTime);
            mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 通知图库更新
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the single file is scanned and the resulting URI is then broadcast.
            // Older versions broadcast a media-mounted intent for the parent folder instead.
            MediaScannerConnection.scanFile(this, new String[]{imageFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    sendBroadcast(mediaScanIntent);
                }
            });

        } else {

            String relationDir = imageFile.getParent();
            File file1 = new File(relationDir);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file1.getAbsoluteFile())));
        }
    }

    /**
     * Right-aligns the digits in the four boxes and hides unused leading boxes, e.g. "27" hides
     * boxes one and two, puts "2" in box three and "7" in box four.
     */
    private void showDay() {
        if (mQddays.length() == 1) {
            mTvOne.setVisibility(View.GONE);
            mTvTwo.setVisibility(View.GONE);
            mTvThree.setVisibility(View.GONE);
            mTvFour.setText(mQddays);
        } else if (mQddays.length() == 2) {
            mTvOne.setVisibility(View.GONE);
            mTvTwo.setVisibility(View.GONE);
            mTvThree.setText(String.valueOf(mQddays.charAt(0)));
            mTvFour.setText(String.valueOf(mQddays.charAt(1)));
        } else if (mQddays.length() == 3) {
            mTvOne.setVisibility(View.GONE);
            mTvTwo.setText(String.valueOf(mQddays.charAt(0)));
            mTvThree.setText(String.valueOf(mQddays.charAt(1)));
            mTvFour.setText(String.valueOf(mQddays.charAt(2)));
        } else if (mQddays.length() == 4) {
            mTvOne.setText(String.valueOf(mQddays.charAt(0)));
            mTvTwo.setText(String.valueOf(mQddays.charAt(1)));
            mTvThree.setText(String.valueOf(mQddays.charAt(2)));
            mTvFour.setText(String.valueOf(mQddays.charAt(3)));
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.setFinished();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
