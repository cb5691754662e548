/*
 * Supplies the training-list pages, creating one TrainFragment per Train in mParams.mTrainLists.
 * All the fragments share one RecycledViewPool. Every setData increases mGeneration, which changes
 * each page's item id, and getItemPosition reports POSITION_NONE. Together these make the pager
 * throw away the old fragments and build new ones, instead of reusing fragments that were cached
 * under the same position. notifyRefreshAllFragment reaches the TrainFragments currently held by
 * the FragmentManager.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.ouc.modulestudy.trainreport2.fragment.TrainFragment;
import com.quarador.android.ouc.modulestudy.trainreport2.params.TrainParams;

import java.util.List;

public class TrainListPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = "TrainListAdapter";
    private final FragmentManager mFManager;
    private TrainParams mParams;
    private final RecyclerView.RecycledViewPool mPool;
    /**
     * It is encoded into getItemId, so each new data set gets fresh fragment tags.
     */
    private int mGeneration;

    public TrainListPagerAdapter(FragmentManager fm) {
        super(fm);
        mFManager = fm;
        mPool     = new RecyclerView.RecycledViewPool();
    }

    public void setData(TrainParams data) {
        // A null argument is ignored and the current pages stay.
        if (data != null) {
            this.mParams = data;
            mGeneration++;
            notifyDataSetChanged();
        }
    }

    @Override
    public TrainFragment getItem(int position) {
        TrainParams.Train train = getTrain(position);
        if (train != null) {
            if (mParams != null) {
                // The area flag is copied onto the Train object itself before it is passed to the
                // fragment.
                train.mHasArea = mParams.mHasArea;
            }
            TrainFragment f = TrainFragment.newInstance(train);
            f.setRecyclerPool(mPool);
            return f;
        }
        // Null is only returned when there is no params or list, and in that case getCount is 0.
        return null;
    }

    @Override public int getCount() {
        return mParams == null ? 0 : mParams.mTrainLists == null ? 0 : mParams.mTrainLists.size();
    }

    @Override
    public long getItemId(int position) {
        // The generation goes in the high 32 bits and the position in the low 32 bits. For
        // example, generation 2 with position 3 gives 0x0000000200000003.
        return ((long) mGeneration << 32) | (position & 0xffffffffL);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page counts as removed on notifyDataSetChanged, so all of them are recreated
        // through getItem.
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        TrainParams.Train train = getTrain(position);
        if (train != null) {
            String title = train.mTitle;
            if (title != null) {
                // Titles are cut to 6 characters, so "ABCDEFGH" shows as "ABCDEF".
                return title.length() > 6 ? title.substring(0, 6) : title;
            }
        }
        return "";
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        super.finishUpdate(container);
    }
    @Nullable
    private TrainParams.Train getTrain(int position) {
        if (mParams != null) {
            if (mParams.mTrainLists != null) {
                // Callers pass positions below getCount, so get stays within the list.
                return mParams.mTrainLists.get(position);
            }
        }
        return null;
    }
    /**
     * 刷新数据一定刷一下全部
     */
    public void notifyRefreshAllFragment(String flag) {
        // Every TrainFragment the manager still holds is updated, not only the one on screen.
        if (mFManager != null) {
            List<Fragment> fragments = mFManager.getFragments();
            if (fragments != null) {
                for (Fragment f : fragments) {
                    if (f instanceof TrainFragment) {
                        ((TrainFragment) f).setFirstLoaded(flag);
                    }
                }
            }
        }
    }
}
