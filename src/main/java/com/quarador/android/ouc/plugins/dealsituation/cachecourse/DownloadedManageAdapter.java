/*
 * Binds a list of downloaded-course entries to list rows, showing each course's image, name,
 * teacher and its downloaded-over-total count. Callers pass entries through setData, which copies
 * them into the adapter's own list. getView then reads that list by row index and reuses row views
 * through a Holder kept in each view's tag.
 */
package com.quarador.android.ouc.plugins.dealsituation.cachecourse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.model.DownloadedManageBean;

import java.util.ArrayList;
import java.util.List;

public class DownloadedManageAdapter extends BaseAdapter {
    private static final String TAG = DownloadedManageAdapter.class.getSimpleName();

    private Context mContext;
    /**
     * Owned list that setData refills. It starts empty and is never reassigned, so getCount
     * reports zero until data arrives.
     */
    private List<DownloadedManageBean> mList = new ArrayList<>();
    public DownloadedManageAdapter(Context context){
        mContext = context;
    }
    /**
     * Clears the old entries and copies in the new ones, so later changes to the caller's list do
     * not reach the adapter. A null argument makes ArrayList.addAll throw NullPointerException. No
     * redraw is requested here, so callers call notifyDataSetChanged themselves.
     */
    public void setData(List<DownloadedManageBean> list){
        mList.clear();
        mList.addAll(list);
    }
    @Override
    public int getCount() {
        int size=0;
        if(mList!=null){
            size = mList.size();
        }
        return size;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A recycled row already carries its Holder in the tag, so the view lookups run only when
        // a row is first inflated.
        if(view ==null){
            view = View.inflate(mContext,R.layout.item_downloadedmanage,null);
            holder = new Holder();
            holder.mIv = (ImageView)view.findViewById(R.id.item_downloadedmanage_iv);
            holder.mTvTitle = (TextView)view.findViewById(R.id.item_downloadedmanage_tv1);
            holder.mTvTeacher = (TextView)view.findViewById(R.id.item_downloadedmanage_money);
            holder.mTvNumdownloaded = (TextView)view.findViewById(R.id.text_downloadedmanage_bm_downloaded);
            holder.mTvNumTotal = (TextView)view.findViewById(R.id.text_downloadedmanage_bm_total);
            view.setTag(holder);

        }else{
            holder =(Holder)view.getTag();
        }
        DownloadedManageBean downloadedManageBean = mList.get(i);
        //加载图片
        String imagePath = downloadedManageBean.getImagePath();
        Glide.with(mContext).load(imagePath).centerCrop()
                .placeholder(mContext.getResources().getDrawable(R.drawable.modulestudy_course_detail_top_default_icon))
                .crossFade().into(holder.mIv);
        //加载标题
        String courseName = downloadedManageBean.getCourseName();
        holder.mTvTitle.setText(courseName);
        //加载老师
        String teacher = downloadedManageBean.getTeacher();
        holder.mTvTeacher.setText(teacher);
        //加载下载进度
        String downloadedNumber = downloadedManageBean.getDownloadedNumber();
        String totalNumber =downloadedManageBean.getTotalNumber();
        holder.mTvNumdownloaded.setText(downloadedNumber);
        // The two counts go into separate views: for downloaded "3" and total "10" the row shows 3
        // and then /10.
        holder.mTvNumTotal.setText("/"+totalNumber);
        //文件占用空间(读取后未显示)
        String downloadedSize = downloadedManageBean.getDownloadedSize();
        return view;
    }
    class Holder{
        ImageView mIv;
        TextView mTvTitle;
        TextView mTvTeacher;
        TextView mTvNumdownloaded;
        TextView mTvNumTotal;


    }
}
