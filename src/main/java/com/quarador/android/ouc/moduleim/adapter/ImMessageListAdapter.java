/*
 * Renders a chat message list with a separate layout for each MultiItemMessage type. The types are
 * text, image, image-with-text card and file, each in an own-message and other-sender form, plus
 * system notices. setData either replaces the rows or inserts a batch at the top, and convert
 * binds each row by its view type, using setUserData for avatar, name and time on every type
 * except system. All taps and long taps go to one onClickImgTextListener, which must be set before
 * any row is touched because the handlers call it directly. Image messages load through Picasso
 * with a width-capping transformation, and other pictures and icons load through Glide.
 */
package com.quarador.android.ouc.moduleim.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.moduleim.R;
import com.quarador.android.ouc.moduleim.model.MessageTypeInfo;
import com.quarador.android.ouc.moduleim.model.MultiItemMessage;
import com.quarador.android.ouc.moduleim.utils.MsgTimeParseUtil;
import com.quarador.android.ouc.moduleim.utils.SpanStringUtils2;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class ImMessageListAdapter extends BaseMultiItemQuickAdapter<MultiItemMessage, BaseViewHolder> {
    /**
     * Holds the last batch given to setData; in replace mode it is the list passed to setNewData.
     */
    List<MultiItemMessage> mList = new ArrayList<>();
    private ImageView ivContent;
    private onClickImgTextListener onClickImgTextListener;

    /**
     * Caps image messages at 100 dp wide. Wider bitmaps are scaled down keeping their aspect
     * ratio, and narrower ones pass through unchanged.
     */
    Transformation transformation = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            int desiredWidth = ScreenUnit.dip2px(100.0F);
            //防止出现除零异常，宽为零时返回原图
            if (source.getWidth() == 0) {
                return source;
            }
            //如果图片小于设置的宽度，则返回原图
            if (source.getWidth() < desiredWidth) {
                return source;
            } else {
                //如果图片大于设置的宽度，则按照比例缩放
                double aspectRatio = source.getHeight() / (double) source.getWidth();
                // For example, if dip2px(100) gives 300 px, a 1000 x 500 source has ratio 0.5 and
                // becomes 300 x 150. A 10000 x 5 source gives 300 * 0.0005 = 0.15, which truncates
                // to 0, so the original bitmap is kept.
                int desiredHeight = (int) (desiredWidth * aspectRatio);
                //防止出现除零异常，明令禁止高等于零
                if (desiredHeight == 0 || desiredWidth == 0) {
                    return source;
                }
                Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, desiredHeight, false);
                // Picasso expects the transformation to recycle its input whenever it returns a
                // different bitmap. A source exactly desiredWidth wide also takes this branch and
                // is kept.
                if (result != source) {
                    // Same bitmap is returned if sizes are the same
                    source.recycle();
                }
                return result;
            }
        }

        @Override
        public String key() {
            return "transformation" + " desiredWidth";
        }
    };

    /**
     * Each item type is tied to its layout here. BaseMultiItemQuickAdapter picks the layout from
     * the type each MultiItemMessage reports, and convert switches on the same constants.
     */
    public ImMessageListAdapter(List<MultiItemMessage> data) {
        super(data);
        addItemType(MultiItemMessage.TEXT, R.layout.item_im_message_text);
        addItemType(MultiItemMessage.IMG, R.layout.item_im_message_img);
        addItemType(MultiItemMessage.IMG_TEXT, R.layout.item_im_message_text_img);
        addItemType(MultiItemMessage.TEXT_SELF, R.layout.item_im_message_text_self);
        addItemType(MultiItemMessage.IMG_SELF, R.layout.item_im_message_img_self);
        addItemType(MultiItemMessage.IMG_TEXT_SELF, R.layout.item_im_message_text_img_self);
        addItemType(MultiItemMessage.SYSTEM, R.layout.item_im_message_system);
        addItemType(MultiItemMessage.FILE, R.layout.item_im_message_file);
        addItemType(MultiItemMessage.FILE_SELF, R.layout.item_im_message_file_self);
    }

    public void setOnClickImgTextListener(ImMessageListAdapter.onClickImgTextListener onClickImgTextListener) {
        this.onClickImgTextListener = onClickImgTextListener;
    }

    /**
     * Null data leaves the rows unchanged. With push false the rows are replaced by data. With
     * push true, data is inserted before the existing rows at position 0, so rows [C, D] plus a
     * push of [A, B] become [A, B, C, D].
     */
    public void setData(List<MultiItemMessage> data, boolean push) {
        if (data != null) {
            if (push) {
                // A new list is made for push so that the list previously handed to setNewData,
                // which the adapter may still use as its data, is not cleared.
                mList = new ArrayList<>();
            } else {
                mList.clear();
            }
            mList.addAll(data);
            if (push) {
                addData(0, mList);
            } else {
                setNewData(mList);
            }
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemMessage item) {
        switch (helper.getItemViewType()) {
            case MultiItemMessage.TEXT:
            case MultiItemMessage.TEXT_SELF:
                setUserData(helper, item);
                String str = SpanStringUtils2.identifyUrl(item.getTvMessage());
                helper.setText(R.id.tv_content, str);
                helper.getView(R.id.tv_content).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The position is read when the long click happens, not at bind time, so
                        // it follows rows that setData has inserted at the top since the bind.
                        onClickImgTextListener.onLongClickMessage(v, helper.getPosition(), item.getMessageInfo());
                        return true;
                    }
                });
                break;
            case MultiItemMessage.IMG:
            case MultiItemMessage.IMG_SELF:
                setUserData(helper, item);
                // Picasso applies the width cap above, and the tap handler passes the same image
                // address to onclickImg.
                ivContent = helper.getView(R.id.iv_content);
                //加载网络图片
                Picasso.with(mContext).load(item.getIvMessage()).transform(transformation).into(ivContent);
                ivContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickImgTextListener.onclickImg(item.getIvMessage());
                    }
                });
                ivContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onClickImgTextListener.onLongClickMessage(v, helper.getPosition(), item.getMessageInfo());
                        return true;
                    }
                });
                break;
            case MultiItemMessage.IMG_TEXT:
            case MultiItemMessage.IMG_TEXT_SELF:
                setUserData(helper, item);
                helper.setText(R.id.tv_content_title, item.getTvContentMessageTitle());
                helper.setText(R.id.tv_content_text, item.getTvContentMessage());
                // The card image is loaded with Glide as a bitmap fitted inside the view, without
                // the width cap used for image messages.
                Glide.with(mContext).load(item.getIvContentMessage()).asBitmap().fitCenter().into((ImageView) helper.getView(R.id.iv_content));
                helper.getView(R.id.rl_img_text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickImgTextListener.onclick(item.getImgTextBean());
                    }
                });
                helper.getView(R.id.rl_img_text).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onClickImgTextListener.onLongClickMessage(v, helper.getPosition(), item.getMessageInfo());
                        return true;
                    }
                });
                break;
            // System rows skip setUserData, so only the notice text and its time are bound; an
            // empty or null time clears the time text.
            case MultiItemMessage.SYSTEM:
                helper.setText(R.id.tv_system, item.getTvMessage());
                String tvTime1 = item.getTvTime();
                if (!TextUtils.isEmpty(tvTime1)) {
                    helper.setText(R.id.tv_time, MsgTimeParseUtil.getMsgDetailTime(tvTime1));
                } else {
                    helper.setText(R.id.tv_time, "");
                }
                break;
            case MultiItemMessage.FILE:
            case MultiItemMessage.FILE_SELF:
                setUserData(helper, item);
                helper.setText(R.id.tv_content_text, item.getTvMessage());
                // Lowercasing the file type means "PDF" and "pdf" pick the same icon in
                // setFileImg.
                String filetype = item.getFileBean().getString("filetype").toLowerCase();
                setFileImg(helper, filetype);
                helper.getView(R.id.rl_file).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickImgTextListener.onClickFile(item.getFileBean());
                    }
                });
                helper.getView(R.id.rl_file).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onClickImgTextListener.onLongClickMessage(v, helper.getPosition(), item.getMessageInfo());
                        return true;
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Binds the sender part shared by text, image, card and file rows. It sets the avatar with
     * default_pic as placeholder and error image, a tap on the avatar that reports the message's
     * MessageTypeInfo, the sender name, and the time formatted by MsgTimeParseUtil or cleared when
     * empty.
     */
    private void setUserData(BaseViewHolder holder, final MultiItemMessage item) {
        Glide.with(mContext).load(item.getIvPerson()).placeholder(R.drawable.default_pic).error(R.drawable.default_pic).into((ImageView) holder.getView(R.id.iv_head_icon));
        holder.getView(R.id.iv_head_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickImgTextListener.onClickUser(item.getMessageInfo());
            }
        });
        holder.setText(R.id.tv_name, item.getTvPerson());
        String tvTime = item.getTvTime();
        if (!TextUtils.isEmpty(tvTime)) {
            holder.setText(R.id.tv_time, MsgTimeParseUtil.getMsgDetailTime(tvTime));
        } else {
            holder.setText(R.id.tv_time, "");
        }
    }

    /**
     * Picks a file icon by extension, using the same groups as the group file list; types not
     * listed get the unknown icon.
     */
    private void setFileImg(BaseViewHolder holder, String fileType) {
        switch (fileType) {
            case "doc":
            case "docx":
                glideImg(R.drawable.moduleim_word, holder);
                break;
            case "ppt":
            case "pptx":
                glideImg(R.drawable.moduleim_ppt, holder);
                break;
            case "xls":
            case "xlsx":
                glideImg(R.drawable.moduleim_xlsx, holder);
                break;
            case "txt":
                glideImg(R.drawable.moduleim_txt, holder);
                break;
            case "pdf":
                glideImg(R.drawable.moduleim_pdf, holder);
                break;
            case "png":
            case "jpg":
            case "jpeg":
                glideImg(R.drawable.moduleim_pic, holder);
                break;
            default:
                glideImg(R.drawable.moduleim_unknow, holder);
                break;
        }
    }

    /**
     * Loads a drawable resource into the row's iv_content view, with the unknown icon as
     * placeholder while it loads.
     */
    private void glideImg(int id, BaseViewHolder holder) {
        Glide.with(mContext).load(id).placeholder(R.drawable.moduleim_unknow).into((ImageView) holder.getView(R.id.iv_content));
    }

    /**
     * 消息点击跳转事件
     */
    public interface onClickImgTextListener {
        /**
         * onclick receives the card's EntityBean, onclickImg the image address, onClickUser and
         * onLongClickMessage the message's MessageTypeInfo, and onClickFile the file's EntityBean.
         */
        void onclick(EntityBean imgTextBean);

        void onclickImg(String path);

        void onClickUser(MessageTypeInfo personInfo);

        void onLongClickMessage(View view, int position, MessageTypeInfo msg);

        void onClickFile(EntityBean fileBean);
    }
}
