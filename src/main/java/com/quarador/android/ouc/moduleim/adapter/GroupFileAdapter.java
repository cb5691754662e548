/*
 * Lists files as rows showing file name, date, sender and an icon chosen from the extension of the
 * name. setDatas copies the array into mList and passes it to setNewData, and convert binds each
 * row. A tap on the row hands the whole EntityBean to the listener set through
 * setOnGroupFileClickListener, which must be set before rows are tapped.
 */
package com.quarador.android.ouc.moduleim.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.moduleim.R;

import java.util.ArrayList;
import java.util.List;

public class GroupFileAdapter extends BaseQuickAdapter<EntityBean, BaseViewHolder> {
    List<EntityBean> mList = new ArrayList<>();
    private OnGroupFileClickListener mOnGroupFileClickListener;

    public GroupFileAdapter() {
        super(R.layout.moduleim_item_rcv_group_file);
    }

    public void setOnGroupFileClickListener(OnGroupFileClickListener onGroupFileClickListener) {
        this.mOnGroupFileClickListener = onGroupFileClickListener;
    }

    /**
     * entityBeen must not be null, since its length is read; mList is reused across calls, so the
     * cleared and refilled list is what the adapter receives.
     */
    public void setDatas(EntityBean[] entityBeen) {
        mList.clear();
        for (int i = 0; i < entityBeen.length; i++) {
            mList.add(entityBeen[i]);
        }
        setNewData(mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, final EntityBean item) {


        helper.setText(R.id.tv_file_name, item.getString("name"));
        helper.setText(R.id.tv_date, item.getString("createtime"));
        // String concatenation renders a missing nickname as the word null after the prefix.
        helper.setText(R.id.tv_user_name, "来自" + item.getString("nickname"));

        //按文件后缀选择图标
        String filesname = item.getString("name");
        // With a null name, the unknown icon is shown for this row.
        if (filesname != null) {
            // The argument is a regex, so the dot is escaped, and only the text after the last dot
            // counts. For example, "report.final.DOCX" splits into three parts, and "DOCX"
            // lowercased selects the Word icon. A name with no dot yields itself as the suffix and
            // normally falls to the default icon.
            String[] split = filesname.split("\\.");
            if (split == null) {
                return;
            }
            String suff = split[split.length - 1];
            if (suff != null) {
                // Lowercasing makes the match case-insensitive. Every branch uses the unknown icon
                // as its placeholder, and extensions not listed get the unknown icon itself.
                switch (suff.toLowerCase()) {
                    case "doc":
                    case "docx":
                        Glide.with(mContext).load(R.drawable.moduleim_word).placeholder(R.drawable.moduleim_unknow).into((ImageView) helper.getView(R.id.iv_file_icon));
                        break;
                    case "ppt":
                    case "pptx":
                        Glide.with(mContext).load(R.drawable.moduleim_ppt).placeholder(R.drawable.moduleim_unknow).into((ImageView) helper.getView(R.id.iv_file_icon));
                        break;
                    case "xls":
                    case "xlsx":
                        Glide.with(mContext).load(R.drawable.moduleim_xlsx).placeholder(R.drawable.moduleim_unknow).into((ImageView) helper.getView(R.id.iv_file_icon));
                        break;
                    case "txt":
                        Glide.with(mContext).load(R.drawable.moduleim_txt).placeholder(R.drawable.moduleim_unknow).into((ImageView) helper.getView(R.id.iv_file_icon));
                        break;
                    case "pdf":
                        Glide.with(mContext).load(R.drawable.moduleim_pdf).placeholder(R.drawable.moduleim_unknow).into((ImageView) helper.getView(R.id.iv_file_icon));
                        break;
                    case "png":
                    case "jpg":
                    case "jpeg":
                        Glide.with(mContext).load(R.drawable.moduleim_pic).placeholder(R.drawable.moduleim_unknow).into((ImageView) helper.getView(R.id.iv_file_icon));
                        break;
                    default:
                        Glide.with(mContext).load(R.drawable.moduleim_unknow).placeholder(R.drawable.moduleim_unknow).into((ImageView) helper.getView(R.id.iv_file_icon));
                        break;
                }
            }


        } else {
            Glide.with(mContext).load(R.drawable.moduleim_unknow).placeholder(R.drawable.moduleim_unknow).into((ImageView) helper.getView(R.id.iv_file_icon));
        }

        // The handler is reattached in convert, so a recycled row reports the item it shows now,
        // not the one it showed before.
        helper.getView(R.id.bank_pick_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnGroupFileClickListener.onClick(item);
            }
        });

    }

    public interface OnGroupFileClickListener {
        void onClick(EntityBean item);
    }

}
