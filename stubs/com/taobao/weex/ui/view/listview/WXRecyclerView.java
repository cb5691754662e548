// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: the recycler view inside
// a <list>.
package com.taobao.weex.ui.view.listview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class WXRecyclerView extends RecyclerView {
    public WXRecyclerView(Context context) {
        super(context);
    }
}
