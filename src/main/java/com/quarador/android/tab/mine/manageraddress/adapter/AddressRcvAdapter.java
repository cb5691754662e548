/*
 * Backs a RecyclerView list of address entries kept in an internal linked list. setData replaces
 * the whole list, deleteAddress removes one entry and firstAddress moves one to the front, and
 * each change ends with a full refresh. Rows are inflated from one layout and show the receiver's
 * name, phone, and area plus address. Their edit, delete and radio-button events go, with the
 * bound entry's id and position, to the single listener set through addAddressItemClickListener.
 * With no listener set, these events are dropped.
 */
package com.quarador.android.tab.mine.manageraddress.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;

import java.util.LinkedList;

public class AddressRcvAdapter extends RecyclerView.Adapter<AddressRcvAdapter.AddressViewHodler> {

    private final LinkedList<EntityBean> mBeans = new LinkedList<EntityBean>();
    private final LayoutInflater mInflater;
    private AddressItemClickListener mListener;

    public AddressRcvAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(EntityBean[] beans) {
        // A null array leaves the current entries untouched, while an empty array gets past this
        // check and empties the list.
        if (beans == null || beans.length < 0) {
            return;
        }

        // Clearing first makes the list mirror the given array instead of appending to what was
        // shown before.
        clear();

        int len = beans.length;
        for (int i = 0; i < len; i++) {
            mBeans.add(beans[i]);
        }
        this.notifyDataSetChanged();
    }

    public void deleteAddress(int position) {
        // Out-of-range positions are ignored without error; with three entries, position 3 changes
        // nothing.
        if (mBeans != null && mBeans.size() > 0 && position >= 0 && position < mBeans.size()) {
            mBeans.remove(position);
            this.notifyDataSetChanged();
        }
    }

    public void firstAddress(int position) {
        if (mBeans != null && mBeans.size() > 0 && position >= 0 && position < mBeans.size()) {
            // The entry is taken out and reinserted at index 0, so [A, B, C] with position 2
            // becomes [C, A, B]; position 0 keeps the order but still refreshes.
            EntityBean bean = mBeans.remove(position);
            mBeans.add(0, bean);
            notifyDataSetChanged();
        }
    }


    private void clear() {
        if (mBeans != null && mBeans.size() > 0) {
            mBeans.clear();
        }
    }

    @Override
    public AddressViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = mInflater.inflate(R.layout.itemview_rcv_manager_address, parent, false);

        return new AddressViewHodler(mView);
    }


    @Override
    public void onBindViewHolder(AddressViewHodler hodler, final int position) {
        // The position captured here is what the click callbacks report, so it is only current
        // until the next rebind, which every list change triggers through notifyDataSetChanged.
        final EntityBean bean = mBeans.get(position);

        if (bean != null) {

            // Rows are recycled, so the texts are set from this bean and all three listeners are
            // replaced on every bind. Otherwise a reused row would keep the previous entry's values
            // and callbacks.
            hodler.mTvName.setText(bean.getString("receivername"));
            hodler.mTvPhone.setText(bean.getString("receivermobile"));
            // Area name and address are joined with no separator between them.
            hodler.mTvAddress.setText(bean.getString("receiverareaname", "") + bean.getString("receiveraddress", ""));

            hodler.mTvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onEditClick(bean);
                    }
                }
            });

            hodler.mTvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onDeleteClick(bean.getString("id"), position);
                    }
                }
            });

            hodler.mBtnRa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a change to checked is reported; unchecking the button calls nothing.
                    if (mListener != null && isChecked) {
                        mListener.setDefaultClick(bean.getString("id"), position);
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return mBeans == null ? 0 : mBeans.size();
    }


    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void addAddressItemClickListener(AddressItemClickListener listener) {
        this.mListener = listener;
    }


    /**
     * Callbacks for row actions; the id passed is the entry's "id" value and the position is the
     * row's bound position.
     */
    public interface AddressItemClickListener {

        void setDefaultClick(String id, int position);

        void onEditClick(EntityBean bean);

        void onDeleteClick(String addressId, int position);
    }

    /**
     * Caches the row's views once per inflated row so binding doesn't search the hierarchy again.
     */
    protected final class AddressViewHodler extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private TextView mTvPhone;
        private TextView mTvAddress;
        private RadioButton mBtnRa;
        private TextView mTvEdit;
        private TextView mTvDelete;

        public AddressViewHodler(View itemView) {

            super(itemView);

            mTvName = itemView.findViewById(R.id.tv_name_manager_address);
            mTvPhone = itemView.findViewById(R.id.tv_phone_manager_address);
            mTvAddress = itemView.findViewById(R.id.tv_address_manager_address);
            mBtnRa = itemView.findViewById(R.id.rb_manager_address);
            mTvEdit = itemView.findViewById(R.id.tv_edit_manager_address);
            mTvDelete = itemView.findViewById(R.id.tv_delete_manager_address);

        }
    }
}
