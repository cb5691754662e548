/*
 * Shows a bottom-styled dialog with a horizontal list of playback speeds and reports the tapped
 * speed to an `OnItemClickListener`. The list adapter lives in a static field: `init` drops and
 * rebuilds it with this dialog's speed and posts a runnable that fills it with 1, 1.25, 1.5 and 2.
 * `regEvent` attaches the dialog as item listener, and `dismiss` clears the adapter's data and
 * listener.
 */
package com.quarador.android.ouc.modulemedia.audio.weight;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quarador.android.ouc.modulebase.base.BaseDialog;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.widget.view.BetterRecyclerView;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.audio.weight.adapter.AudioSpeedAdapter;

import java.util.ArrayList;
import java.util.List;

public class AudioSpeedDialog extends BaseDialog implements AudioSpeedAdapter.SpeedItemClickListener {

    public static final String TAG = AudioSpeedDialog.class.getSimpleName();

    private BetterRecyclerView mRcv;

    /**
     * Static, so it is shared by every dialog instance; `releaseReference` nulls it so the next
     * `bindAdapter` builds a new one.
     */
    private static AudioSpeedAdapter mAdapter;

    /**
     * Starts as the speed given to the constructor and passed to the adapter; it is replaced by
     * the tapped speed.
     */
    public float mSpeed;


    public void setmListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    private OnItemClickListener mListener;

    /**
     * Any exception from filling the adapter is logged and swallowed instead of crashing the
     * posted task.
     */
    private Runnable mDataRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                updateSpeedAdapter();
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
        }
    };

    public AudioSpeedDialog(Context context,float speed) {
        super(context, R.style.ModuleStudy_Style_Dialog_Catalog_InOut);
        mSpeed = speed;
    }

    @Override
    public int getLayoutResourceId(Bundle savedInstanceState) {
        return R.layout.modulestudy_dialog_speed;
    }

    @Override
    protected void beforeSetContentView() {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.modulestudy_style_dialog_catalog_in_out);
        }
    }

    @Override
    public void init() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Fixed 375 by 168 dp window.
        window.setLayout(ScreenUnit.dip2px(375), ScreenUnit.dip2px(168));
        mRcv = (BetterRecyclerView) findViewById(R.id.rcv_speed);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRcv.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bindAdapter();
        if (mRcv != null) {
            // Data is filled on a later pass of the view's message queue, not during `init`.
            mRcv.post(mDataRunnable);
        }
    }

    private void bindAdapter() {
        releaseReference();
        if (mAdapter == null) {
            // The shared adapter is created again for each dialog, so it takes this dialog's speed.
            mAdapter = new AudioSpeedAdapter(mSpeed);
            PrintLog.e(TAG, "create Adapter");
        }
        mRcv.setAdapter(mAdapter);
    }

    @Override
    public void regEvent() {
        if (mAdapter != null) {
            mAdapter.setmListener(this);
        }
    }

    private void updateSpeedAdapter() {
        ArrayList<Float> datas = new ArrayList<>();
        // Builds the four speeds in display order: [1, 1.25, 1.5, 2].
        for (int i = 0; i < 4; i++) {
            switch (i) {
                case 0: {
                    datas.add(1f);
                    break;
                }
                case 1: {
                    datas.add(1.25f);
                    break;
                }
                case 2: {
                    datas.add(1.5f);
                    break;
                }
                case 3: {
                    datas.add(2f);
                    break;
                }
            }
        }
        mAdapter.setDatas(datas);
    }

    @Override
    public void show() {
        super.show();
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the listener stops the static adapter from keeping a reference to this dialog
        // after it closes.
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.setmListener(null);
        }
    }

    public static void releaseReference(){
        mAdapter = null;
    }

    @Override
    public void onItemClick(float i) {
        // Dismissing first detaches the adapter's listener; the speed is then stored and forwarded
        // to the caller's listener.
        this.dismiss();
        mSpeed = i;
        mListener.onItemClick(i);

    }

    public interface OnItemClickListener{
        void onItemClick(float i);
    }
}
