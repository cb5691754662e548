/*
 * Hosts the poster screen: a toolbar with a feedback link, and a TabLayout bound to a ViewPager
 * with one PosterListFragment per category the presenter returns. onCreate starts the presenter's
 * share-link chain and avatar prefetch, then reads the home position and id from the intent.
 * initView wires tabs to pages, asks for tab data and registers two event-bus listeners under TAG:
 * share results become a toast, and share-data events push pending view and share counts through
 * the presenter. onDestroy removes the listeners and clears the ImgList, QrBitmap and AccessCount
 * singletons.
 */
package com.quarador.android.tab.home.poster;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Util.StringUtils;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.function.WPNR;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.tab.home.poster.adapter.PosterFragmentAdapter;
import com.quarador.android.tab.home.poster.fragment.PosterListFragment;
import com.quarador.android.tab.home.poster.posterdetail.assist.AccessCount;
import com.quarador.android.tab.home.poster.posterdetail.assist.ImgList;
import com.quarador.android.tab.home.poster.posterdetail.assist.QrBitmap;

import java.util.ArrayList;

public class PosterListActivity extends BaseActivity<PosterListPresenter> implements PosterListView, View.OnClickListener {

    public static final String TAG = "PosterListActivity";
    /**
     * Value of the "home_position" extra, or -1 when it is absent; handed to every fragment.
     */
    private int position;
    /**
     * Value of the "home_id" extra; null when the extra is absent. Handed to every fragment.
     */
    private String id;
    private TabLayout tl_poster;
    private ViewPager vp_poster;
    /**
     * Pages for the pager, kept index-aligned with areaList; both are filled only in showData.
     */
    private ArrayList<Fragment> list = new ArrayList<>();

    /**
     * Only the most recently built fragment stays referenced here.
     */
    private PosterListFragment posterListFragment;
    private PosterFragmentAdapter adapter;
    private ArrayList<String> areaList = new ArrayList<String>();
    private Toolbar mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mPresenter is used right after super.onCreate, so it must already be set by this point.
        super.onCreate(savedInstanceState);
        //获取分享链接 二维码url
        mPresenter.request();
        //提前拿到用户头像生成bitmap
        mPresenter.getUserIconBitmap();
        Tracker_Google.getInstance().addGoogleScreenName("homepage-"+"海报");
        // Falls back to -1 when the intent carries no "home_position".
        position = getIntent().getIntExtra("home_position", -1);
        id = getIntent().getStringExtra("home_id");
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_poster_list;
    }

    @Override
    public void initView() {
        tl_poster = (TabLayout) findViewById(R.id.tl_poster);
        vp_poster = (ViewPager) findViewById(R.id.vp_poster);
        initTitle();

        // Binds tabs before any adapter exists; showData binds again once the adapter is set.
        tl_poster.setupWithViewPager(vp_poster);

        // Asynchronous; the categories come back through showData.
        mPresenter.getTabData();

        vp_poster.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the tab indicator tracking the swipe offset while the page is dragged.
                tl_poster.setScrollPosition(position, positionOffset, true);
            }
        });

        tl_poster.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab moves the pager; reselecting does the same, so the page is forced
                // back even if it drifted.
                vp_poster.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                vp_poster.setCurrentItem(tab.getPosition());
            }
        });

        //注册event
        regEvent(true);

        //注册推送event
        pushDataEvent(true);
    }

    /**
     * Toolbar ids come from the com.briremex resources; the right-hand text becomes the feedback
     * link, and its clicks go to this activity's onClick.
     */
    private void initTitle() {
        mTitle = (Toolbar) findViewById(com.briremex.R.id.bb_toolbar);
        mTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout feedbackrl = (RelativeLayout) mTitle.findViewById(com.briremex.R.id.bb_toolbar_right_rl_tv);
        TextView feedback = (TextView) mTitle.findViewById(com.briremex.R.id.iv_toolbar_right_tv);
        TextView middletitle = (TextView) mTitle.findViewById(com.briremex.R.id.bb_toolbar_middle_title);
        feedbackrl.setVisibility(View.VISIBLE);
        middletitle.setVisibility(View.VISIBLE);
        feedback.setText("我要提意见");
        middletitle.setText("海报");
        feedback.setTextColor(getResources().getColor(R.color.feedback_color));
        feedback.setOnClickListener(this);
    }

    /**
     * 推送
     *
     * @param def 标志
     */
    private void pushDataEvent(boolean def) {
        if (def) {
            pushDataEvent();
        } else {
            unRegEvent();
        }
    }

    /**
     * 推送
     */
    private void pushDataEvent() {
        // On a true share-data event, the pending view counts and share counts are read from
        // AccessCount and sent as two separate requests. The presenter clears each kind from
        // AccessCount only when its server call reports resultstate 1, so failed counts stay
        // stored.
        Event.getDefault().register(new WPNR<Boolean>(TAG, EventPosterPool.EVENT_SHARE_DATA) {
            @Override
            public void function(Boolean o) {
                if (o) {
                    //有浏览和分享次数   请求接口
                    EntityBean entityBean = AccessCount.getInstance().getAccessBean();
                    mPresenter.updateReadStatus(entityBean);

                    EntityBean shareBean = AccessCount.getInstance().getShareBean();
                    mPresenter.updateShareStatus(shareBean);
                }
            }
        });
    }

    /**
     * 用于event
     *
     * @param def 标志
     */
    private void regEvent(boolean def) {
        // true registers the share-result listener; false removes every listener under TAG, just
        // as pushDataEvent(false) does.
        if (def) {
            //注册event
            regEvent();
        } else {
            unRegEvent();
        }
    }

    /**
     * 注册event
     */
    private void regEvent() {
        // The payload is a comma-separated string whose first field is a code: "0" shows a success
        // toast, "1" a failure toast and "2" a cancel toast. Any other code shows nothing; for
        // example "1,extra" gives the failure toast.
        Event.getDefault().register(new WPNR<String>(TAG, EventPosterPool.EVENT_SHARE_RESULT) {
            @Override
            public void function(String s) {
                // Null or empty payloads are ignored before the toast view is inflated.
                if (StringUtils.isEmpty(s)) return;
                // Inflated with the application context because the view is only used for a toast.
                View mView = View.inflate(AppContext.get(), R.layout.toast_share, null);
                TextView tv_share_msg = (TextView) mView.findViewById(R.id.tv_share_msg);
                ImageView iv_icon = (ImageView) mView.findViewById(R.id.iv_icon);
                // A payload with no comma yields one element, so "0" alone still matches the
                // success case.
                String[] split = s.split(",");
                String s1 = split[0];
                switch (s1) {
                    case "0":
                        iv_icon.setImageResource(R.drawable.bg_toast_success);
                        tv_share_msg.setText("分享成功");
                        DZZWTools.showToast(mView, Toast.LENGTH_SHORT, Gravity.CENTER, null);
                        break;
                    case "1":
                        iv_icon.setImageResource(R.drawable.bg_toast_fail);
                        tv_share_msg.setText("分享失败");
                        DZZWTools.showToast(mView, Toast.LENGTH_SHORT, Gravity.CENTER, null);
                        break;
                    case "2":
                        iv_icon.setImageResource(R.drawable.bg_toast_fail);
                        tv_share_msg.setText("分享取消");
                        DZZWTools.showToast(mView, Toast.LENGTH_SHORT, Gravity.CENTER, null);
                        break;
                }
            }
        });
    }

    /**
     * 用于event
     */
    private void unRegEvent() {
        // Drops every event-bus listener registered under TAG.
        Event.getDefault().unRegister(TAG);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Only the feedback text view is handled; other clicks are ignored.
        if (i == com.briremex.R.id.iv_toolbar_right_tv) {
            Tracker_Google.getInstance().addEvent("homepage-海报","click-我要提意见","");
            //我要提意见
            mPresenter.getFeedBackUrl();
        }
    }

    @Override
    public void showData(EntityBean[] result) {
        if (result == null) return;
        // Cached images are cleared before the new fragments are built.
        ImgList.getInstance().clearAll();
        if (result.length <= 3) {
            tl_poster.setTabMode(TabLayout.MODE_FIXED);
            tl_poster.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            tl_poster.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        for (int i = 0; i < result.length; i++) {
            String goodstype = result[i].getString("goodstype");
            String areaname = result[i].getString("areaname");
            int isqrcode = result[i].getInt("isqrcode");
            // The first fragment gets flag 0 and every later one gets 1; all of them receive the
            // intent's position and id.
            if (i == 0) {
                posterListFragment = PosterListFragment.newInstance(goodstype, areaname, 0, isqrcode, position, id);
                list.add(posterListFragment);
            } else {
                posterListFragment = PosterListFragment.newInstance(goodstype, areaname, 1, isqrcode, position, id);
                list.add(posterListFragment);
            }
            // Added at the same index as its fragment, since the adapter receives both lists
            // together.
            areaList.add(areaname);
        }
        adapter = new PosterFragmentAdapter(getSupportFragmentManager(), list, areaList);
        vp_poster.setAdapter(adapter);
        // Binds again now that the adapter exists, so the tabs are rebuilt from it.
        tl_poster.setupWithViewPager(vp_poster);
        vp_poster.setCurrentItem(0);
        // The limit equals the page count, so with five tabs all five fragments stay alive instead
        // of being recreated on swipe.
        vp_poster.setOffscreenPageLimit(list.size());
    }

    @Override
    public void setFeedBackUrl(String url) {
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        sb.append(url);
        sb.append("?cardno=").append(UserInfor.getInstance().getUsersfzh());
        sb.append("&mobilephone=").append(UserInfor.getInstance().getUserphone());
        sb.append("&longinname=").append(UserInfor.getInstance().getUserName());
        sb.append("&area=").append(UserInfor.getInstance().getUserworkareaname());
        String feedback = sb.toString();

        Tracker_Google.getInstance().addGoogleScreenName("homepage-海报"+"-我要提意见");
        // The WebParams instance comes from CachePools; its title and URL are set before opening
        // the in-app web page.
        WebParams wP = CachePools.getParcelable(WebParams.class);
        wP.mTitle = "我要提意见";
        wP.mWebUrl = feedback;
        JumpRouter2.jumpThirdWeb(mContext, wP);
    }

    @Override
    protected void onDestroy() {
        // The event-bus and the image, QR and access-count holders are singletons that outlive
        // this activity, so they are cleared here.
        super.onDestroy();
        //销毁注册的过程
        regEvent(false);

        //销毁推送event
        pushDataEvent(false);
        ImgList.getInstance().clearAll();
        //清除二维码
        QrBitmap.getInstance().clearBitmap();
        AccessCount.getInstance().removeAll();
    }
}
