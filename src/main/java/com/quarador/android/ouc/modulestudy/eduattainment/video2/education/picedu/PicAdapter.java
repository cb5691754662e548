/*
 * Pages through an array of picture entities in a ViewPager, one zoomable image per page. The
 * owning activity supplies the array through setData and must then notify the adapter. getCount
 * reads that array, and instantiateItem inflates a page, starts a Glide load of the entity's
 * "psource" URL and adds the page to the container. Each page's progress bar shows while Glide
 * loads and hides on success or failure, and the image is enabled only once a picture arrives.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.education.picedu;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.widget.view.ZoomImageView;
import com.quarador.android.ouc.modulestudy.R;

public class PicAdapter extends PagerAdapter {

    private static final String TAG = "PicAdapter";
    /**
     * Null until setData runs; getCount then reports zero pages, so instantiateItem is never asked
     * for an index into it.
     */
    private EntityBean[] mPic;
    private LayoutInflater mInflater;

    public PicAdapter(PictureActivity activity) {
        mInflater = activity.getLayoutInflater();
    }

    public void setData(EntityBean[] pic) {
        mPic = pic;
    }

    /**
     * The position comes from the ViewPager and stays below getCount, so it is a valid index into
     * mPic.
     */
    private void options(final ImageView iv, final ProgressBar pb, int position) {
        final EntityBean entityBean = mPic[position];
        String url = entityBean.getString("psource");
        loadImage(iv, pb, url);

    }

    private void loadImage(final ImageView iv, final ProgressBar pb, String url) {
        Glide.with(iv.getContext())
                .load(url)
                .placeholder(R.drawable.modulestudy_bg_error_2)
                .fitCenter()
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        pb.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        pb.setVisibility(View.GONE);
                        iv.setImageDrawable(resource);
                        iv.setEnabled(true);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        pb.setVisibility(View.GONE);
                        iv.setImageDrawable(errorDrawable);
                    }
                });
    }

    @Override
    public int getCount() {
        return mPic == null ? 0 : mPic.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page itself as its key, so an identity comparison
        // is enough to match them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; container.addView below attaches the page and destroyItem
        // detaches it again.
        View contentView = mInflater.inflate(R.layout.modulestudy_item_picture_activity, null, false);
        ZoomImageView imageView = contentView.findViewById(R.id.iv_itempic);
        imageView.setEnabled(false);

        View pv = contentView.findViewById(R.id.pb_itempic);
        options(imageView, (ProgressBar) pv, position);
        container.addView(contentView);
        return contentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
