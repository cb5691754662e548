/*
 * Shows each speed value as a checkbox labelled like "1.5X" and keeps a single selection. The map
 * records the selected position. While it is empty, the row whose value equals the speed given to
 * the constructor is marked. Checking another row replaces the entry, reports that row's speed to
 * the listener and rebinds the list so the other boxes uncheck. The onBind flag stops setChecked
 * calls made during binding from starting another rebind.
 */
package com.quarador.android.ouc.modulemedia.audio.weight.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.android.ouc.modulemedia.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 倍速adapter
 */

public class AudioSpeedAdapter extends BaseQuickAdapter<Float,BaseViewHolder> {

    private final float mSpeed;

    /**
     * Holds at most one entry, because every put follows a clear.
     */
    private Map<Integer,Boolean> map = new HashMap<>();
    //当前是否在数据绑定中
    private boolean onBind;
    /**
     * Backing list handed to setNewData; clear() empties it without notifying the adapter.
     */
    List<Float> mList = new ArrayList<>();
     public AudioSpeedAdapter(float speed) {
        super(R.layout.modulemedia_item_speed);
        mSpeed = speed;
    }

    public interface SpeedItemClickListener {
        void onItemClick(float speed);
    }
    private SpeedItemClickListener mListener;
    public void setmListener(SpeedItemClickListener mListener) {
        this.mListener = mListener;
    }

    public void setDatas(ArrayList<Float> list) {
         mList.clear();
         mList.addAll(list);
         setNewData(mList);
    }

    @Override
    protected void convert(final BaseViewHolder helper,final  Float speed) {
        //选中状态
        if (mSpeed == speed && map.size() == 0) {
            // Runs only while nothing is selected, so the preset is marked once; with speed 1.0
            // and data [0.5, 1.0, 1.5], position 1 is marked.
            map.clear();
            map.put(helper.getPosition(),true);
        }

        final CheckBox cb = helper.getView(R.id.cb_speed);
        NumberFormat nf = NumberFormat.getInstance();
        // The default NumberFormat drops trailing zeros, so 1.0 shows as "1X".
        cb.setText(nf.format(speed) + "X");
        ((CheckBox) helper.getView(R.id.cb_speed)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Re-checking the row that is already selected does not call the listener
                    // again.
                    if (!map.containsKey(helper.getPosition())) {
                        map.clear();
                        map.put(helper.getPosition(),true);
                        mListener.onItemClick(speed);
                    }
                } else {
                    map.remove(helper.getPosition());
                }
                // Rebinding refreshes every box from the map.
                if (!onBind) {
                    notifyDataSetChanged();
                }
            }
        });

        //标记数据绑定中,绑定结束后清除
        onBind = true;
        if (map != null && map.containsKey(helper.getPosition())) {// 判断是否包含这个position,即该列表位置有没有被选中
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        onBind = false;
    }

    public void clear() {
         mList.clear();
    }
}
