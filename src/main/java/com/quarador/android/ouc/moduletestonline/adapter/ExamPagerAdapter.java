/*
 * Supplies the tabs of an exam list pager, with one ExamFragment per tab. Each fragment gets its
 * tab index as a string and the area, exam type, classify and mode filters passed in here.
 * Payment-aware mode has four tabs, including a pending-payment tab, and plain mode has three. Tab
 * titles depend on the tab count and on the "ouc" flag.
 */
package com.quarador.android.ouc.moduletestonline.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quarador.android.ouc.moduletestonline.fragment.ExamFragment;

public class ExamPagerAdapter extends FragmentPagerAdapter {


    private int mCount = 0;
    private final String mAreaid;
    private final String mExamtypeid;
    private final String mClassifyid;
    private final String mTypeFlag;
    private boolean mIsOuc;
    private boolean mIsBj;

    public ExamPagerAdapter(FragmentManager fm, String areaid, String examtypeid, String classifyid, String typeFlag, boolean isBj) {
        super(fm);
        mAreaid = areaid;
        mExamtypeid = examtypeid;
        mClassifyid = classifyid;
        mIsBj = isBj;
        mTypeFlag = typeFlag;
        mIsOuc = "ouc".equals(mTypeFlag);
        // The tab count is fixed here, and getPageTitle uses it to pick its title table.
        mCount = isBj ? 4 : 3;
    }

    @Override
    public Fragment getItem(int i) {
        // The index becomes the fragment's page key, "0" through "3". The pager calls this only
        // when it needs a new fragment for that position.
        return ExamFragment.newInstance(String.valueOf(i), mAreaid, mExamtypeid, mClassifyid, mTypeFlag, mIsBj);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Plain mode uses exam wording for "ouc" and assessment wording otherwise. A position
        // outside the table returns null.
        if (mCount == 3) {
            switch (position) {
                case 0:
                    return "全部";
                case 1:
                    return mIsOuc ? "待考试" : "待测评";
                case 2:
                    return mIsOuc ? "已考试" : "已测评";
            }
        } else if (mCount == 4) {
            switch (position) {
                case 0:
                    return "全部";
                case 1:
                    return "待缴费";
                case 2:
                    return "待测评";
                case 3:
                    return "已测评";
            }
        }
        return null;
    }
}
