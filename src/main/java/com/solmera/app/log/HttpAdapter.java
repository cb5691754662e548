/*
 * Feeds a ListView of log rows. setLogBeans swaps in the list, and callers then notify. getCount
 * and getItem treat a null list as empty. getView binds the title, the message and a
 * user-plus-date line into a recycled row layout.
 */
package com.solmera.app.log;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarador.longriseweexlibrary.R;

import java.util.List;

public class HttpAdapter extends BaseAdapter {
    private List<LogBean> logBeans;
    private Context context;

    public HttpAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        return logBeans != null ? logBeans.size() : 0;
    }

    public void setLogBeans(List<LogBean> data) {
        this.logBeans = data;
    }

    public Object getItem(int position) {
        return logBeans != null && logBeans.size() > position ? logBeans.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * The row is inflated, and its three TextViews are cached in a ViewHolder tag, only when no
     * recycled view is given; recycled rows reuse the cached views. A null LogBean leaves whatever
     * text the recycled row showed before.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.log_http_item_layout, null);
            holder.titleText = convertView.findViewById(R.id.titleText);
            holder.messageText = convertView.findViewById(R.id.messageText);
            holder.userNameAndTime = convertView.findViewById(R.id.userNameAndTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LogBean logBean = logBeans.get(position);
        if (logBean != null) {
            holder.titleText.setText(logBean.getTitle());
            holder.messageText.setText(logBean.getMessage());
            // A null user name shows as empty, so the line becomes three spaces followed by the
            // date.
            holder.userNameAndTime.setText((logBean.getUserName() == null ? "" :
                    logBean.getUserName()) + "   " + logBean.getDateString());
        }

        return convertView;
    }

    class ViewHolder {
        TextView titleText, messageText, userNameAndTime;
    }
}
