package com.quarador.android.tab.study.AdHelper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulebase.widget.view.autoviewpager.ManualSwitchView;
import com.quarador.android.ouc.modulebase.widget.view.autoviewpager.ManualViewAdapter;

/**
 * <pre>
 *     desc   : 学习页广告（轮播图片，点击按广告跳转，关闭交给 listener）
 * </pre>
 */
public final class StudyAdDialog {

    private StudyAdDialog() {
    }

    public static Dialog showAdDialog(final Context cxt, AdData adData, final AdListener listener) {
        View adView = View.inflate(cxt, R.layout.dialog_study_ad, null);
        ManualSwitchView msv = (ManualSwitchView) adView.findViewById(R.id.msv_study_ad);
        msv.setSelectPoint(com.briremex.R.drawable.modulebase_point_selected_orange);
        msv.setNormalPoint(com.briremex.R.drawable.modulebase_point_normal_f5);
        msv.setData(adData.beans);
        msv.setBannerClickListener(new ManualViewAdapter.BannerItemClickListener<EntityBean>() {
            @Override
            public void onBannerItemClick(EntityBean t) {
                JumpRouter2.jump(cxt, t);
            }
        });
        ImageView ivClose = (ImageView) adView.findViewById(R.id.iv_ad_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.close();
                }
            }
        });
        return DialogUtil.getInstance().creatAlertDialog(cxt, adView, 360, 580);
    }

    public static class AdData {
        public EntityBean[] beans;
    }

    public interface AdListener {
        void onNext();

        void close();
    }
}
