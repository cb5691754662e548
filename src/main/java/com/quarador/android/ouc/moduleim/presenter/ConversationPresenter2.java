/*
 * Drives a one-to-one or group conversation screen: it fetches message pages, sends text and image
 * messages, turns server message beans into typed list items, and handles taps on users, files and
 * long presses. Network calls go through LoadDataManager with params from CacheBean, and their
 * callbacks check mFinished so that after setFinished they stop updating the view, except the
 * error path of getMessageList, which still calls refreshFail. getMessageList feeds parseData,
 * which maps each bean's classname to a MultiItemMessage layout and picks the self or other
 * variant by comparing senderid with the logged-in user. Camera and gallery picks hand intents to
 * the view with CAMERA_CODE or GALLERY_CODE, and the camera path leaves its target in mImageFile.
 * bitmapToString turns a bitmap into a Base64 JPEG string, and sendImgMessage posts a
 * caller-supplied string as bytestr.
 */
package com.quarador.android.ouc.moduleim.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import androidx.core.content.FileProvider;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.weex.activity.PDFViewActivity;
import com.quarador.android.ouc.moduleim.R;
import com.quarador.android.ouc.moduleim.activity.ConversationActivity2;
import com.quarador.android.ouc.moduleim.activity.ForwardListActivity;
import com.quarador.android.ouc.moduleim.activity.IMUserInfoActivity;
import com.quarador.android.ouc.moduleim.model.MessageTypeInfo;
import com.quarador.android.ouc.moduleim.model.MultiItemMessage;
import com.quarador.android.ouc.moduleim.model.UserInfoEx;
import com.quarador.android.ouc.moduleim.tbsview.ui.IMFileDownLoadActivity;
import com.quarador.android.ouc.moduleim.utils.RongSpCache;
import com.quarador.android.ouc.moduleim.view.IConversationView2;
import com.quarador.android.ouc.moduleim.widget.QPopuWindow;
import com.quarador.android.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ConversationPresenter2 extends BasePresenter<IConversationView2> {
    /**
     * Raised once by setFinished and never lowered; the request callbacks test it before touching
     * mView.
     */
    private boolean mFinished;
    /**
     * Target file of the last camera capture. It is public so the view can read the photo when the
     * CAMERA_CODE result arrives.
     */
    public File mImageFile;
    /**
     * Raised when a forward is started from the long-press menu, and after a getMessageList call
     * made with isHasNewMsg true finishes; nothing in this class reads or clears it, so resetting
     * it is up to the caller.
     */
    public boolean mIsHasNewMsg;

    public void setFinished() {
        this.mFinished = true;
    }

    protected void init() {
    }

    /**
     * Requests one page of messages. isLoadMore is handed back through showData or refreshFail so
     * the view can tell an appended page from a refresh, and isHasNewMsg only matters when the
     * request finishes.
     */
    public void getMessageList(final MessageTypeInfo msgTypeInfo, int pageNum, int pageSize, final boolean isLoadMore, final boolean isHasNewMsg) {
        this.mView.showLoadingDialog();
        EntityBean params = CacheBean.paramsBean();
        // Only the exact string "1" counts as a group; null or any other value takes the
        // one-to-one branch, which sends senderid and sendtype instead of groupid.
        boolean isGroup = "1".equals(msgTypeInfo.isGroup());
        if (isGroup) {
            params.set("groupid", msgTypeInfo.getGroupId());
        } else {
            params.set("senderid", msgTypeInfo.getSenderId());
            params.set("sendtype", msgTypeInfo.getSendType());
        }
        // targetid, pagenum and pagesize are sent for both groups and one-to-one chats.
        params.set("targetid", msgTypeInfo.getTargetId());
        params.set("pagenum", pageNum);
        params.set("pagesize", pageSize);
        EntityBean entity = CacheBean.requestParams(params);
        LoadDataManager.getInstance(this.mContext).callService(null, UrlConstants.BaseUrl, "bbt_IM_MyMsgDetail", entity, new LoadDataManager.OnRequestCallListener() {
            public void onSuccess(String requestName, String requestTag, Object o) {
                if (!ConversationPresenter2.this.mFinished) {
                    if (!(o instanceof EntityBean)) {
                        ConversationPresenter2.this.mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                        return;
                    }
                    EntityBean b = (EntityBean) o;
                    // A failed state, an empty page and a parse error all end in refreshFail with
                    // the same isLoadMore value, so the view can stop its refresh or load-more
                    // indicator in each case.
                    if (b.getInt("resultstate") != 1) {
                        ConversationPresenter2.this.mView.refreshFail(isLoadMore);
                        return;
                    }
                    EntityBean[] bs = b.getBeans("result");
                    try {
                        // An empty or missing array counts as failure, so an exhausted list
                        // reaches the view as refreshFail and not as an empty showData.
                        if (bs == null || bs.length == 0) {
                            ConversationPresenter2.this.mView.refreshFail(isLoadMore);
                            return;
                        }
                        ConversationPresenter2.this.mView.showData(parseData(bs, "1".equals(msgTypeInfo.isGroup())), isLoadMore);
                        // The member count is read from the first bean of the page; the emptiness
                        // check above makes bs[0] safe to index.
                        ConversationPresenter2.this.mView.showNum(bs[0].getString("groupusersize"));
                    } catch (Exception e) {
                        ConversationPresenter2.this.mView.refreshFail(isLoadMore);
                        PrintLog.printStackTrace(e);
                    }
                }
            }

            public void onError(String requestName, String requestTag, Throwable throwable, boolean isNetError) {
                if (!ConversationPresenter2.this.mFinished) {
                    ConversationPresenter2.this.mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
                // This call sits outside the mFinished check, so it runs even after setFinished
                // has been called.
                ConversationPresenter2.this.mView.refreshFail(isLoadMore);
            }

            public void onFinished(String requestName, String requestTag) {
                if (!ConversationPresenter2.this.mFinished) {
                    ConversationPresenter2.this.mView.dismissLoadingDialog();
                    // The flag is only raised here and only when the request finishes while the
                    // presenter is still active; it is never lowered in this class.
                    if (isHasNewMsg) {
                        ConversationPresenter2.this.mIsHasNewMsg = true;
                    }
                }
            }
        });
    }

    /**
     * Sends a text message through bbt_IM_SendMsgByApp with isgroup copied as given. The ids are
     * crossed over: the info's senderId is sent as targetid (one-to-one only) and the info's
     * targetId as senderid.
     */
    public void sendMessage(MessageTypeInfo msgTypeInfo, String message) {
        this.mView.showLoadingDialog();
        EntityBean params = CacheBean.paramsBean();
        boolean isGroup = "1".equals(msgTypeInfo.isGroup());
        params.set("isgroup", msgTypeInfo.isGroup());
        if (isGroup) {
            params.set("groupid", msgTypeInfo.getGroupId());
        } else {
            params.set("targetid", msgTypeInfo.getSenderId());
        }
        params.set("senderid", msgTypeInfo.getTargetId());
        params.set("classname", "RC:TxtMsg");
        params.set("content", message);
        EntityBean b = CacheBean.requestParams(params);
        LoadDataManager.getInstance(this.mContext).callService(null, UrlConstants.BaseUrl, "bbt_IM_SendMsgByApp", b, new LoadDataManager.OnRequestCallListener() {
            public void onSuccess(String requestName, String requestTag, Object o) {
                if (!ConversationPresenter2.this.mFinished) {
                    if (!(o instanceof EntityBean)) {
                        ConversationPresenter2.this.mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                        return;
                    }
                    EntityBean b = (EntityBean) o;
                    // A failed resultstate shows the server's resultdesc; on success only a
                    // "result" of exactly "true" calls sendSuccess, and any other value, null
                    // included, calls sendFail.
                    if (b.getInt("resultstate") != 1) {
                        ConversationPresenter2.this.mView.showToast(b.getString("resultdesc"));
                        return;
                    }
                    String result = b.getString("result");
                    try {
                        if ("true".equals(result)) {
                            ConversationPresenter2.this.mView.sendSuccess();
                        } else {
                            ConversationPresenter2.this.mView.sendFail();
                        }
                    } catch (Exception e) {
                        PrintLog.printStackTrace(e);
                    }
                }
            }

            public void onError(String requestName, String requestTag, Throwable throwable, boolean isNetError) {
                if (!ConversationPresenter2.this.mFinished) {
                    ConversationPresenter2.this.mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            public void onFinished(String requestName, String requestTag) {
                if (!ConversationPresenter2.this.mFinished) {
                    ConversationPresenter2.this.mView.dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * Same request shape and id crossing as sendMessage, but posts imgStr as bytestr to
     * bbt_IM_SendImgMsgByApp with the image class name and a fixed .jpg suffix; replies are
     * handled exactly as for text.
     */
    public void sendImgMessage(MessageTypeInfo msgTypeInfo, String imgStr) {
        this.mView.showLoadingDialog();
        EntityBean params = CacheBean.paramsBean();
        boolean isGroup = "1".equals(msgTypeInfo.isGroup());
        params.set("isgroup", msgTypeInfo.isGroup());
        if (isGroup) {
            params.set("groupid", msgTypeInfo.getGroupId());
        } else {
            params.set("targetid", msgTypeInfo.getSenderId());
        }
        params.set("senderid", msgTypeInfo.getTargetId());
        params.set("bytestr", imgStr);
        params.set("classname", "RC:ImgMsg");
        params.set("imgsuffix", ".jpg");
        EntityBean b = CacheBean.requestParams(params);
        LoadDataManager.getInstance(this.mContext).callService(null, UrlConstants.BaseUrl, "bbt_IM_SendImgMsgByApp", b, new LoadDataManager.OnRequestCallListener() {
            public void onSuccess(String requestName, String requestTag, Object o) {
                if (!ConversationPresenter2.this.mFinished) {
                    if (!(o instanceof EntityBean)) {
                        ConversationPresenter2.this.mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                        return;
                    }
                    EntityBean b = (EntityBean) o;
                    if (b.getInt("resultstate") != 1) {
                        ConversationPresenter2.this.mView.showToast(b.getString("resultdesc"));
                        return;
                    }
                    String result = b.getString("result");
                    try {
                        if ("true".equals(result)) {
                            ConversationPresenter2.this.mView.sendSuccess();
                        } else {
                            ConversationPresenter2.this.mView.sendFail();
                        }
                    } catch (Exception e) {
                        PrintLog.printStackTrace(e);
                    }
                }
            }

            public void onError(String requestName, String requestTag, Throwable throwable, boolean isNetError) {
                if (!ConversationPresenter2.this.mFinished) {
                    ConversationPresenter2.this.mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            public void onFinished(String requestName, String requestTag) {
                if (!ConversationPresenter2.this.mFinished) {
                    ConversationPresenter2.this.mView.dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * Builds list items in the order of the server array. classname, which defaults to RC:TxtMsg
     * when absent, picks a type code: TxtMsg 0, ImgMsg 1, ImgTextMsg 2, FileMsg 3, InfoNtf 4,
     * anything else -1. Codes 0 to 3 get a self or other layout plus sender fields, 4 becomes a
     * SYSTEM item without them, and -1 produces no item. For example, an RC:ImgMsg bean whose
     * senderid is the current user becomes an IMG_SELF item whose image is the content string.
     */
    private List<MultiItemMessage> parseData(EntityBean[] bs, boolean isGroup) {
        ArrayList<MultiItemMessage> arrayList = new ArrayList<>();
        for (EntityBean b : bs) {
            String msgType = b.getString("classname", "RC:TxtMsg");
            String senderId = b.getString("senderid");
            MultiItemMessage multiItemMessage = null;
            int type = -1;
            switch (msgType) {
                case "RC:FileMsg":
                    type = 3;
                    break;
                case "RC:ImgTextMsg":
                    type = 2;
                    break;
                case "RC:ImgMsg":
                    type = 1;
                    break;
                case "RC:TxtMsg":
                    type = 0;
                    break;
                case "RC:InfoNtf":
                    type = 4;
                    break;
                default:
                    break;
            }
            // The nested branches below dispatch the codes in this order: 0 here, then 4, 3 and 2
            // inside the type != 1 branch, and 1 in the final else.
            if (type == 0) {
                if (isSelf(senderId)) {
                    multiItemMessage = new MultiItemMessage(MultiItemMessage.TEXT_SELF);
                } else {
                    multiItemMessage = new MultiItemMessage(MultiItemMessage.TEXT);
                }
                setMsgPerson(multiItemMessage, b);
                multiItemMessage.setTvMessage(b.getString("content"));
            } else if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        if (type == 4) {
                            multiItemMessage = new MultiItemMessage(MultiItemMessage.SYSTEM);
                            multiItemMessage.setTvMessage(b.getString("content"));
                            multiItemMessage.setTvTime(b.getString("msgtime"));
                            // An isoutgroup value of 1 sets the item's group-out flag; any other
                            // value clears it.
                            multiItemMessage.setGroupOut(b.getInt("isoutgroup").intValue() == 1);
                        }
                    } else {
                        if (isSelf(senderId)) {
                            multiItemMessage = new MultiItemMessage(MultiItemMessage.FILE_SELF);
                        } else {
                            multiItemMessage = new MultiItemMessage(MultiItemMessage.FILE);
                        }
                        setMsgPerson(multiItemMessage, b);
                        // File content is JSON, deserialized to an EntityBean whose filename
                        // becomes the visible text and which is stored whole on the item.
                        EntityBean fileBean = (EntityBean) JSONSerializer.getInstance().DeSerialize(b.getString("content"), EntityBean.class);
                        if (fileBean == null) {
                            // A null bean skips the message entirely: continue jumps past the add
                            // at the end of the loop.
                            continue;
                        } else {
                            multiItemMessage.setFileBean(fileBean);
                            multiItemMessage.setTvMessage(fileBean.getString("filename"));
                        }
                    }
                } else {
                    if (isSelf(senderId)) {
                        multiItemMessage = new MultiItemMessage(MultiItemMessage.IMG_TEXT_SELF);
                    } else {
                        multiItemMessage = new MultiItemMessage(MultiItemMessage.IMG_TEXT);
                    }
                    setMsgPerson(multiItemMessage, b);
                    // Image-text content is JSON as well and supplies title, msgcontent and
                    // imageurl for the item.
                    EntityBean imgTxtBean = (EntityBean) JSONSerializer.getInstance().DeSerialize(b.getString("content"), EntityBean.class);
                    if (imgTxtBean == null) {
                        continue;
                    } else {
                        multiItemMessage.setImgTextBean(imgTxtBean);
                        multiItemMessage.setTvContentMessageTitle(imgTxtBean.getString("title"));
                        multiItemMessage.setTvContentMessage(imgTxtBean.getString("msgcontent"));
                        multiItemMessage.setIvContentMessage(imgTxtBean.getString("imageurl"));
                    }
                }
            } else {
                if (isSelf(senderId)) {
                    multiItemMessage = new MultiItemMessage(MultiItemMessage.IMG_SELF);
                } else {
                    multiItemMessage = new MultiItemMessage(MultiItemMessage.IMG);
                }
                setMsgPerson(multiItemMessage, b);
                // For plain image messages the content string is used directly as the image
                // source.
                multiItemMessage.setIvMessage(b.getString("content"));
            }
            // Only unknown classnames leave the item null at this point, and those are dropped.
            if (multiItemMessage != null) {
                arrayList.add(multiItemMessage);
            }
        }
        return arrayList;
    }

    /**
     * Copies avatar, name and time from the bean and wraps the whole bean in a new
     * MessageTypeInfo, so each item carries its own info built from the raw data.
     */
    private void setMsgPerson(MultiItemMessage multiItemMessage, EntityBean b) {
        multiItemMessage.setIvPerson(b.getString("senderportraituri"));
        multiItemMessage.setTvPerson(b.getString("sendername"));
        multiItemMessage.setTvTime(b.getString("msgtime"));
        multiItemMessage.setMessageInfo(new MessageTypeInfo(b));
    }

    /**
     * Opens the user-info screen for the message's sender. A null sender avatar becomes an empty
     * string, so Uri.parse always gets a non-null argument. The passed info is changed in place:
     * its targetId is set to the logged-in user before it goes into the bundle.
     */
    public void clickUser(MessageTypeInfo info) {
        boolean isSysUser = RongSpCache.getIMSysUser();
        Bundle bundle = CachePools.getBundle();
        UserInfoEx userInfoEx = new UserInfoEx(info.getSenderId(), info.getSenderName(), Uri.parse(info.getSenderHead() != null ? info.getSenderHead() : ""), "true");
        info.setTargetId(UserInfor.getInstance().getUserid());
        bundle.putParcelable("userinfo", userInfoEx);
        bundle.putParcelable("msgtypeinfo", info);
        bundle.putBoolean("isSysUser", isSysUser);
        JumpRouter2.jump(this.mContext, IMUserInfoActivity.class, bundle);
    }

    /**
     * Shows a popup menu over the pressed message: text messages get two entries, all others only
     * the first. Item 0 opens ForwardListActivity with the message info and raises mIsHasNewMsg;
     * item 1, present only for text, copies the content to the clipboard.
     */
    public void longClickMsg(View view, int position, MessageTypeInfo messageInfo) {
        String[] menuItems;
        String msgType = messageInfo.getMsgType();
        if (!"RC:TxtMsg".equals(msgType)) {
            menuItems = new String[]{"转发"};
        } else {
            menuItems = new String[]{"转发", "复制"};
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // The popup point is the view's horizontal centre on screen and 45 above its top edge; a
        // view at (100, 500) that is 200 wide gives the point (200, 455).
        int owsetX = view.getMeasuredWidth() / 2;
        final MessageTypeInfo messageTypeInfo = messageInfo;
        QPopuWindow.getInstance(this.mContext).builder.bindView(view, position).setPopupItemList(menuItems).setPointers(x + owsetX, y - 45).setOnPopuListItemClickListener(new QPopuWindow.OnPopuListItemClickListener() {
            public void onPopuListItemClick(View itemView, int itemPosition, int which) {
                if (which == 0) {
                    Bundle bundle = CachePools.getBundle();
                    bundle.putParcelable("msgtypeinfo", messageTypeInfo);
                    JumpRouter2.jump(ConversationPresenter2.this.mContext, ForwardListActivity.class, bundle);
                    ConversationPresenter2.this.mIsHasNewMsg = true;
                } else if (1 == which) {
                    AppUtils.copy2clipboard(ConversationPresenter2.this.mContext, messageTypeInfo.getContent());
                }
            }
        }).show();
    }

    /**
     * Opens a file message; a null bean does nothing. A fileurl ending in "pdf" opens
     * PDFViewActivity directly. A missing fileurl or any other ending first asks for storage
     * permission and, once it is granted, starts IMFileDownLoadActivity with the url, the file
     * name and the FileProvider authority. A denied permission leaves the tap without effect.
     */
    public void clickFile(final EntityBean fileBean) {
        if (fileBean == null) {
            return;
        }
        // endsWith is case-sensitive and checks no dot, so "x.PDF" takes the download path while
        // any url ending in the letters pdf opens the viewer.
        if (fileBean.getString("fileurl") == null || !fileBean.getString("fileurl").endsWith("pdf")) {
            // The context is cast to Activity here, so clickFile needs mContext to be an Activity.
            PermissionUtil.getInstance().requestPermission((Activity) this.mContext, PermissionUtil.Permission.STORAGE, AppUtil.getString(R.string.location_permission), AppUtil.getString(R.string.location_permission_hint), new PermissionUtil.PermissionCallBack() {
                public void onSuccess() {
                    Intent intent = new Intent(ConversationPresenter2.this.mContext, IMFileDownLoadActivity.class);
                    intent.putExtra("url", fileBean.getString("fileurl"));
                    intent.putExtra("fileName", fileBean.getString("filename"));
                    intent.putExtra("providerString", "com.quarador.android.ouc.FileProvider");
                    ConversationPresenter2.this.mContext.startActivity(intent);
                }

                public void onDenied() {
                }
            });
            return;
        }
        Intent intent = new Intent(this.mContext, PDFViewActivity.class);
        intent.putExtra("pdfUrl", fileBean.getString("fileurl"));
        intent.putExtra("fileName", fileBean.getString("filename"));
        intent.putExtra("title", "PDF预览");
        this.mContext.startActivity(intent);
    }

    /**
     * senderId must be non-null, since equals is called on it; parseData calls this for every
     * message of types 0 to 3.
     */
    private boolean isSelf(String senderId) {
        return senderId.equals(UserInfor.getInstance().getUserid());
    }

    /**
     * Starts a camera capture only when external storage is mounted and does nothing otherwise. It
     * replaces mContext with the given context, which FileProvider then uses. From API 24 the
     * output is passed as a FileProvider content Uri, on earlier versions as a plain file Uri.
     */
    public void toCamera(Context context) {
        this.mContext = context;
        // getExternalStorageState returns the string "mounted" when external storage is available
        // for writing, which is what equals compares against.
        if (Environment.getExternalStorageState().equals("mounted")) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The file name is the current time in milliseconds, and mImageFile is overwritten on
            // every call, so only the latest capture's path is kept.
            this.mImageFile = new File(createPicFile(), System.currentTimeMillis() + ".jpg");
            if (Build.VERSION.SDK_INT >= 24) {
                intent.putExtra("output", FileProvider.getUriForFile(this.mContext, "com.quarador.android.ouc.FileProvider", this.mImageFile));
            } else {
                intent.putExtra("output", Uri.fromFile(this.mImageFile));
            }
            // Grants the receiving app access to the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // CAMERA_CODE marks camera results. The gallery uses GALLERY_CODE.
            this.mView.startActivityForR(intent, ConversationActivity2.CAMERA_CODE);
        }
    }

    private File createPicFile() {
        // Creates the camera directory and any missing parents before the capture file is placed
        // in it.
        File pictureFile = new File(FolderConstants.BB_CAMERA_DIR);
        if (!pictureFile.exists()) {
            pictureFile.mkdirs();
        }
        return pictureFile;
    }

    /**
     * Also replaces mContext; the picked image comes back to the view under GALLERY_CODE.
     */
    public void toGallery(Context context) {
        this.mContext = context;
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        this.mView.startActivityForR(intent, ConversationActivity2.GALLERY_CODE);
    }

    /**
     * Compresses the bitmap to JPEG at quality 40 out of 100 into memory, logs the compressed byte
     * count and returns those bytes as Base64, which is about four thirds of the compressed size.
     */
    public String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, os);
        byte[] bt = os.toByteArray();
        PrintLog.e("e", "压缩后的大小=" + bt.length);
        // Base64.DEFAULT inserts line breaks into the output.
        return Base64.encodeToString(bt, Base64.DEFAULT);
    }
}
