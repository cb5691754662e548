/*
 * Adapter for a RecyclerView of type choices backed by EntityBean rows, using the
 * modulebase_window_exercises_drapdown_itemview2 row layout. setDatas fills its list and records
 * the selected "tktype" id. onBindViewHolder shows each "typename" and marks the selected row only
 * by yellow text. A row click passes the name and id to the one TypeItemClick set by
 * addTypeItemClick.
 */
package com.quarador.android.ouc.modulebase.window;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用：类型下拉列表的适配器
 */
public final class ExercisesDropDownAdapter2 extends RecyclerView.Adapter<ExercisesDropDownAdapter2.TypeHolder>{
    private static final String TAG = "ExercisesDropDownAdapter";

    private LayoutInflater mInflater;
    private final List<EntityBean> mDatas = new ArrayList<>();
    private TypeItemClick mClick;
    private String mCurrentId = "";

    public ExercisesDropDownAdapter2(){
        // Rows inflate with the application-wide context from AppContext.get(), not with the
        // RecyclerView's own context.
        this.mInflater = LayoutInflater.from(AppContext.get());
    }

    /**
     * When beans is null or currentId is empty it returns 0 and keeps the old rows and selection.
     * Otherwise it rebuilds the list and returns the first position whose "tktype" equals
     * currentId, or -1 when there is none; for example, tktypes ["x","y"] with "z" gives -1.
     */
    public int setDatas(List<EntityBean> beans, String currentId){

        if(beans == null || TextUtils.isEmpty(currentId)){
            return 0;
        }

        mCurrentId = currentId;

        mDatas.clear();

        int index = -1;

        final int datasSize = beans.size();

        for(int i = 0; i < datasSize; ++ i){

            final EntityBean bean = beans.get(i);

            if(index == -1 && currentId.equals(bean.getString("tktype"))){
                index = i;
            }

            mDatas.add(bean);
        }

        notifyDataSetChanged();

        return index;
    }

    public void clear(){
        if(mDatas != null){
            mDatas.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @NonNull
    @Override
    public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new TypeHolder(mInflater.inflate(R.layout.modulebase_window_exercises_drapdown_itemview2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TypeHolder vh, final int position) {

        final EntityBean bean = mDatas.get(position);

        if(bean != null){

            final String typeName = bean.getString("typename");
            final String tktype = bean.getString("tktype");  // id

            vh.mTvType.setText(typeName);

            // Only the text color changes here, and the else branch resets it so a recycled holder
            // doesn't keep the yellow selection color.
            if(mCurrentId != null && mCurrentId.equals(tktype)){ // 选中状态的样式
                vh.mTvType.setTextColor(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600));
            }else{ // 正常的样式
                vh.mTvType.setTextColor(AppUtil.getColor(R.color.modulebase_color_00));
            }

            // A new listener per bind captures this row's name and id. It also logs them whether
            // or not a TypeItemClick is set.
            vh.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if(mClick != null){
                        mClick.onItemClick(typeName, tktype);
                    }

                    PrintLog.e(TAG, "typeName: " + typeName + "  tktype: " + tktype);
                }
            });
        }
    }

    public void getCurrentIndex(String currentId){

    }

    public void addTypeItemClick(TypeItemClick click){
        mClick = click;
    }

    public static final class TypeHolder extends RecyclerView.ViewHolder{

        private TextView mTvType;       // 类型

        public TypeHolder(@NonNull View itemView) {
            super(itemView);

            this.mTvType = itemView.findViewById(R.id.tv_type_window_exercises);
        }
    }

    public interface TypeItemClick{

        /**
         * item点击的时候
         * @param typeName  名字
         * @param tktype        id
         */
        void onItemClick(String typeName, String tktype);
    }
}
