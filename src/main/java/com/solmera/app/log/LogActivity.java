/*
 * Shows two log tabs in a ViewPager, one HttpFragment of type "1" and one of type "2", with two
 * title TextViews acting as tab buttons. Page swipes reach onPageSelected and taps reach onClick.
 * Both end in updataUI, which keeps the title colours in step with the current page.
 */
package com.solmera.app.log;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quarador.longriseweexlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class LogActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private TextView oneTitleText, twoTitleText;
    private ViewPager myViewPager;
    private List<Fragment> list;
    private LogAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_activity);
        oneTitleText = findViewById(R.id.tv_item_one);
        twoTitleText = findViewById(R.id.tv_item_two);
        myViewPager = findViewById(R.id.myViewPager);
        myViewPager.setOnPageChangeListener(this);
        oneTitleText.setOnClickListener(this);
        twoTitleText.setOnClickListener(this);
        list=new ArrayList<>();
        // setType is called before the fragments are attached, so each one reads its type in
        // onCreate and queries only its own rows.
        HttpFragment httpFragment1=new HttpFragment();
        httpFragment1.setType("1");
        list.add(httpFragment1);
        HttpFragment httpFragment2=new HttpFragment();
        httpFragment2.setType("2");
        list.add(httpFragment2);
        adapter=new LogAdapter(getSupportFragmentManager(),list);
        myViewPager.setAdapter(adapter);
        // updataUI is not called here, so the title colours at start are whatever the layout sets.
        myViewPager.setCurrentItem(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updataUI(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // A tap moves the pager and also calls updataUI directly, so the colours are set even when
        // no page change event follows.
        if (v == oneTitleText){
            if (null != myViewPager) {
                myViewPager.setCurrentItem(0);
            }
            updataUI(0);
        }else if (v == twoTitleText){
            if (null != myViewPager) {
                myViewPager.setCurrentItem(1);
            }
            updataUI(1);
        }
    }
    /**
     * Index 0 highlights the first title with white text on #2296E7 and inverts the second. Any
     * other index does the reverse, so an index of 2 or more also selects the second title.
     */
    private void updataUI(int index){
        if (index==0){
            if (null!=oneTitleText) {
                oneTitleText.setTextColor(Color.WHITE);
                oneTitleText.setBackgroundColor(Color.parseColor("#2296E7"));
            }
            if (null!=twoTitleText) {
                twoTitleText.setTextColor(Color.parseColor("#2296E7"));
                twoTitleText.setBackgroundColor(Color.WHITE);
            }
        }else {
            if (null!=twoTitleText) {
                twoTitleText.setTextColor(Color.WHITE);
                twoTitleText.setBackgroundColor(Color.parseColor("#2296E7"));
            }
            if (null!=oneTitleText) {
                oneTitleText.setTextColor(Color.parseColor("#2296E7"));
                oneTitleText.setBackgroundColor(Color.WHITE);
            }
        }
    }
}
