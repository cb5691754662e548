package com.quarador.android.ouc.plugins.aboutme.address.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;

/**
 * 描述：收货地址列表. Shows the empty view as the only row while there is no address.
 */
public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ADDRESS = 1;

    private EntityBean[] mDatas = new EntityBean[0];
    private View mEmptyView;
    private OnAddressItemLisener mLisener;

    public void setDatas(EntityBean[] datas) {
        mDatas = datas == null ? new EntityBean[0] : datas;
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setOnAddressItemLisener(OnAddressItemLisener lisener) {
        mLisener = lisener;
    }

    @Override
    public int getItemViewType(int position) {
        return mDatas.length == 0 ? TYPE_EMPTY : TYPE_ADDRESS;
    }

    @Override
    public int getItemCount() {
        if (mDatas.length == 0) {
            return mEmptyView == null ? 0 : 1;
        }
        return mDatas.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            mEmptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(mEmptyView) {
            };
        }
        return new AddressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_rcv_manager_address, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof AddressHolder)) {
            return;
        }
        AddressHolder h = (AddressHolder) holder;
        EntityBean bean = mDatas[position];
        h.mTvName.setText(bean.getString("receivername"));
        h.mTvPhone.setText(bean.getString("receivermobile"));
        String areaName = bean.getString("receiverareaname");
        String address = bean.getString("receiveraddress");
        h.mTvAddress.setText((areaName == null ? "" : areaName) + (address == null ? "" : address));
        final boolean isDefault = "1".equals(bean.getString("isdefault"));
        h.mRbDefault.setChecked(isDefault);
        final int pos = position;
        h.mRbDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default one stays as it is; the list reloads after the server answers.
                if (isDefault) {
                    return;
                }
                ((RadioButton) v).setChecked(false);
                if (mLisener != null) {
                    mLisener.setDefault(pos);
                }
            }
        });
        h.mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLisener != null) {
                    mLisener.editAddress(pos);
                }
            }
        });
        h.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLisener != null) {
                    mLisener.deleteAddress(pos);
                }
            }
        });
    }

    /**
     * Row actions, by position in the array last given to setDatas.
     */
    public interface OnAddressItemLisener {
        void setDefault(int pos);

        void editAddress(int pos);

        void deleteAddress(int pos);
    }

    private static final class AddressHolder extends RecyclerView.ViewHolder {
        private final TextView mTvName;
        private final TextView mTvPhone;
        private final TextView mTvAddress;
        private final RadioButton mRbDefault;
        private final TextView mTvEdit;
        private final TextView mTvDelete;

        AddressHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name_manager_address);
            mTvPhone = itemView.findViewById(R.id.tv_phone_manager_address);
            mTvAddress = itemView.findViewById(R.id.tv_address_manager_address);
            mRbDefault = itemView.findViewById(R.id.rb_manager_address);
            mTvEdit = itemView.findViewById(R.id.tv_edit_manager_address);
            mTvDelete = itemView.findViewById(R.id.tv_delete_manager_address);
        }
    }
}
