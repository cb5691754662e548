/*
 * Entry points for home-screen buttons, image entries, banners, the scan button and sign-in, each
 * turning its data into navigation, mostly by delegating to CustomerModuleJumpHelper. btJump and
 * signJump forward to toJump with a null url and loadMoreUrl. customerModuleJump sends "2003"
 * links to the web page and otherwise branches on imgClass. BannerJump reads fields from an
 * EntityBean and chooses among the share page, the plain web page and a urltype switch. QRcodeJump
 * requests the camera permission, probes the camera, then opens the scanner.
 */
package com.quarador.android.ouc.plugins.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Util.StringUtils;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionDialog;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.plugins.home.qrcode.QRcodeActivity;
import com.quarador.android.ouc.plugins.home.revision.ConsultationActivity;
import com.quarador.android.ouc.plugins.publicWeb.PublicWebActivity;
import com.quarador.android.thirdparty.by.activity.BYWebActivity;

public class HomeViewJumpHelper {
    private static final String TAG = "HomeViewJumpHelper";

    /**
     * Because url and loadMoreUrl are null, toJump never takes the load-more branch, and codes
     * that lead to toWd receive a null address.
     */
    public static void btJump(Context ctx, String ics_b_typetype, String ics_b_type, String title, String code) {
        CustomerModuleJumpHelper.toJump(ctx, ics_b_typetype, ics_b_type, title, code, null, null);
    }

    /**
     * The "2003" check runs before imgClass is looked at, so such links always open the web page
     * whatever their imgClass.
     */
    public static void customerModuleJump(Context ctx, int imgClass, String linkedurl, String title, String linkedType, String code) {
        if ("2003".equals(linkedType)) {
            CustomerModuleJumpHelper.publicWebJump(ctx, title, linkedurl);
        } else {
            customerModuleJump2(ctx, imgClass, linkedurl, title, linkedType, code);
        }
    }

    private static void customerModuleJump2(Context ctx, int imgClass, String linkedurl, String title, String linkedType, String code) {
        switch (imgClass) {
            case 1:
                // The emptiness guard keeps the equals call below from throwing on a null
                // linkedType. For any other value the URL gets the user id appended: "page?a=1"
                // with userid 42 becomes "page?a=1&userid=42".
                if (StringUtils.isEmpty(linkedType)) return;
                if (linkedType.equals("2001")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("EXTRA_PARAMS_TYPE", 6);
                    jump(ctx, BYWebActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    String reurl = linkedurl + "&userid=" + UserInfor.getInstance().getUserid();
                    bundle.putString(PublicWebActivity.URL, reurl);
                    // This path uses BACK_ARROW, whereas publicWebJump uses BACK_FORK.
                    bundle.putString(PublicWebActivity.BACK_TYPE, PublicWebActivity.BACK_ARROW);
                    jump(ctx, PublicWebActivity.class, bundle);
                }
                break;
            case 2:
                break;

            case 21:
                jump(ctx, ConsultationActivity.class, null);
                break;
            case 4:
                // Argument order matters: code becomes the module code (ics_b_typetype) and
                // linkedType becomes the link type, while toJump's own code, url and loadMoreUrl
                // are null.
                CustomerModuleJumpHelper.toJump(ctx, code, linkedType, title, null, null, null);
                break;
        }
    }

    public static void QRcodeJump(final Context ctx) {
        // The cast requires ctx to be an Activity; any other Context throws ClassCastException
        // here.
        PermissionUtil.getInstance().requestPermission((Activity) ctx, PermissionUtil.Permission.CAMERA,
                ctx.getString(R.string.camera_permission), ctx.getString(R.string.camera_permission_hint),
                new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        try {
                            // Camera.open returns null when there is no back-facing camera and
                            // throws when the camera cannot be opened. Both cases show the
                            // permission dialog. The probe camera is released before the jump so
                            // the scanner screen can open it.
                            Camera camera = Camera.open();
                            if (camera == null) {
                                new PermissionDialog.Builder(((Activity) ctx), ctx.getString(R.string.camera_permission_hint))
                                        .setRequestCode(PermissionUtil.Permission.CAMERA.getRequestCode()).build().show();
                            } else {
                                camera.release();
                                jump(ctx, QRcodeActivity.class, null);
                                // The tap event is logged only after a successful probe and jump.
                                addGoogleEvent("homepage", "click-扫一扫", "");
                            }
                        } catch (Exception e) {
                            new PermissionDialog.Builder(((Activity) ctx), ctx.getString(R.string.camera_permission_hint))
                                    .setRequestCode(PermissionUtil.Permission.CAMERA.getRequestCode()).build().show();
                        }
                    }

                    @Override
                    public void onDenied() {
                    }
                });
    }

    public static void BannerJump(Context ctx, EntityBean e) {
        String ics_b_type = e.getString("linkedtype");
        String linkedurl = e.getString("linkedurl");
        // urltype defaults to "", so the switch below never receives null; the "2003" check
        // compares with the literal first and is null-safe too.
        String type = e.getString("urltype", "");
        String title = e.getString("title");
        String uid = UserInfor.getInstance().getUserid();
        if ("2003".equals(ics_b_type)) {
            String isreport = e.getString("isreport");
            String sharetitle = e.getString("sharetitle");
            String sharepic = e.getString("sharepic");
            String sharecontent = e.getString("sharecontent");
            PrintLog.e(TAG, "isreport: " + isreport + " sharetitle: " + sharetitle + " sharepic: " + sharepic + " sharecontent: " + sharecontent);
            // Only isreport exactly "1" opens the share page; anything else, including null, opens
            // the plain page. Both branches return, which skips the urltype switch.
            if (!TextUtils.isEmpty(isreport) && isreport.equals("1")) {
                CustomerModuleJumpHelper.publicWebShareJump(ctx, title, linkedurl, isreport, sharetitle, sharepic, sharecontent);
                return;
            } else {
                CustomerModuleJumpHelper.publicWebJump(ctx, title, linkedurl);
                return;
            }
        }
        switch (type) {
            case "flhd":
                // The user id is appended as in customerModuleJump2, but no BACK_TYPE extra is put
                // on this path.
                String reurl = linkedurl + "&userid=" + uid;
                Bundle bundle = new Bundle();
                bundle.putString(PublicWebActivity.URL, reurl);
                jump(ctx, PublicWebActivity.class, bundle);
                break;
            case "wdxq":

                break;
            case "zxxq":

                break;
        }
    }

    public static void signJump(Context ctx) {
        // "1025" is the MRQD code, so with the other arguments null this opens DailySignActivity.
        CustomerModuleJumpHelper.toJump(ctx, "1025", null, null, null, null, null);
    }


    /**
     * Public counterpart of the helper's private jump with the same behavior: extras only when
     * bundle is non-null, and no task flags.
     */
    public static void jump(Context ctx, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(ctx, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ctx.startActivity(intent);
    }

    /**
     * Forwards to the Tracker_Google singleton.
     */
    private static void addGoogleEvent(String category, String action, String label) {
        Tracker_Google.getInstance().addEvent(category, action, label);
    }
}
