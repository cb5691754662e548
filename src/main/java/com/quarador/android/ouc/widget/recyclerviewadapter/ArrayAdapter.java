/*
 * Keeps the content rows in a list and turns each edit into a RecyclerView change notice, so
 * subclasses only create and bind content views while header and footer placement comes from the
 * parent adapter. getContentItemCount reports the list size.
 */
package com.quarador.android.ouc.widget.recyclerviewadapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressWarnings(value = {"rawtypes", "unchecked"})
public abstract class ArrayAdapter<T> extends HeaderFooterAdapter {
    private List<T> mDataList;

    public ArrayAdapter() {
        this(new ArrayList<T>());
    }

    // The given list is stored as is, so changes made to it outside this adapter send no notice.
    public ArrayAdapter(List<T> list) {
        mDataList = list;
    }

    public void add(T value) {
        mDataList.add(value);
        // The new item is the last content row; the header shift is applied inside
        // reportNotifyItemInserted.
        reportNotifyItemInserted(mDataList.size() - 1);
    }

    public void add(int index, T value) {
        mDataList.add(index, value);
        // Inserting at an index moves every later row, so the whole list is refreshed instead of
        // one insert notice.
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> values) {
        for (T value : values) {
            mDataList.add(value);
            reportNotifyItemInserted(mDataList.size() - 1);
        }
    }

    public void replace(T value, int index) {
        mDataList.set(index, value);
        reportNotifyItemChanged(index);
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public void remove(T value) {
        // Lookup uses indexOf, so the first equal element is removed and a value not in the list
        // changes nothing.
        int index = indexOf(value);
        if (index < 0) {
            return;
        }
        mDataList.remove(index);
        reportNotifyItemRemoved(index);
    }

    public void remove(int index) {
        mDataList.remove(index);
        notifyDataSetChanged();
    }

    public int indexOf(T value) {
        return mDataList.indexOf(value);
    }

    public T getItem(int index) {
        return mDataList.get(index);
    }

    public List<T> getDataList() {
        return mDataList;
    }

    @Override
    protected int getContentItemCount() {
        return mDataList.size();
    }
}
