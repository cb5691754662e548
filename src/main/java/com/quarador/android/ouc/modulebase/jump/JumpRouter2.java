/*
 * Static entry points for opening screens. The string-array and EntityBean forms fill a pooled
 * JumpMeta, which checks its towheretype value and picks a cached target; that target performs the
 * jump, and the meta is then recycled. The class-based calls and the web helpers skip the meta and
 * go straight to the cached BbRouterTarget. The web helpers first pack WebParams into a Bundle
 * under the to_extra_params key. TargetManager keeps one target instance per class for the whole
 * process, and getTargetType and remove expose that cache.
 */
package com.quarador.android.ouc.modulebase.jump;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.bbweb.BbWebActivity2;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.thirdpartweb.ThirdWebActivity;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.jump.core.BaseTarget;
import com.quarador.android.ouc.modulebase.jump.core.JumpMeta;
import com.quarador.android.ouc.modulebase.jump.core.MetaPool;
import com.quarador.android.ouc.modulebase.jump.core.TargetManager;
import com.quarador.android.ouc.modulebase.jump.impl.BbRouterTarget;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

/**
 * @Package: com.quarador.android.ouc.modulebase.jump
 * @ClassName: JumpRouter2
 */
public class JumpRouter2 {

    /**
     * Values of the towheretype field. JumpMeta.getTargetType switches on them to pick the inner,
     * inner-web or outer target class, and OUT is the only type allowed an empty towhere.
     */
    public static final class ToWhereType {
        // 内部activity跳转
        public static final String INNER = "1";
        // web跳转
        public static final String INNER_WEB = "2";
        // 外部跳转
        public static final String OUT = "3";
    }

    /**
     * Keys used both when JumpMeta reads an EntityBean and when a Bundle is filled, so writers and
     * readers share the same names.
     */
    public static final class KEY {
        public static final String TO_WHERE_TYPE = "towheretype";
        public static final String TO_WHERE = "towhere";
        public static final String TO_ADDRESS = "address";
        public static final String TO_DISTEXT = "distext";
        public static final String TO_EXTRA_PARANS = "to_extra_params";
    }

    /**
     * Positional form: params are read as towheretype, towhere, address and distext, in that
     * order, and missing trailing items stay empty. For example, jump(ctx, "3") passes validation
     * because an outer jump needs no towhere, while jump(ctx, "1") shows a toast and does nothing.
     */
    public static void jump(Context context, String... params){
        JumpMeta meta = MetaPool.getMeta(params);
        BaseTarget baseTarget = meta.getTargetType();
        if(baseTarget != null){
            baseTarget.toTarget(context, meta);
        }
        // Runs even when no target was found. Afterwards the meta is cleared and may be handed to
        // the next caller, so a target must not hold on to it past toTarget.
        MetaPool.recycleMeta(meta);
    }

    public static void jump(Context context, EntityBean entityBean){
        PrintLog.e(TAG, "jump: " + entityBean);
        // Only the four KEY string fields are read from the bean, each defaulting to an empty
        // string; no Parcelable extra is set on this path.
        JumpMeta meta = MetaPool.getMeta(entityBean);
        BaseTarget baseTarget = meta.getTargetType();
        if(baseTarget != null){
            baseTarget.toTarget(context, meta);
        }
        MetaPool.recycleMeta(meta);
    }

    /**
     *
     * @param context 上下文
     * @param clazz 跳转的目标类
     */
    public static void jump(Context context, Class<? extends Activity> clazz){
        jump(context, clazz, null);
    }
    
    public static void jump(Context context, Class<? extends Activity> clazz, Bundle bundle){
        // Created and cached on the first call. If construction fails, a do-nothing target is
        // cached instead of null, so the jump is silently skipped.
        BaseTarget target = TargetManager.registerTarget(BbRouterTarget.class);
        if(target != null){
            target.toTarget(context, clazz, bundle, -1);
        }
    }


    public static void jumpForResult(Activity context, Class<? extends Activity> clazz, int RequestCode){
        jumpForResult(context, clazz, null, RequestCode);
    }
    
    public static void jumpForResult(Fragment context, Class<? extends Activity> clazz, int RequestCode){
        jumpForResult(context, clazz, null, RequestCode);
    }
    
    /**
     * Shares the cached BbRouterTarget with jump; the only difference is that the caller's request
     * code is passed instead of -1.
     */
    public static void jumpForResult(Activity context, Class<? extends Activity> clazz, Bundle extras, int RequestCode){
        BaseTarget target = TargetManager.registerTarget(BbRouterTarget.class);
        if(target != null){
            target.toTarget(context, clazz, extras, RequestCode);
        }
    }

    public static void jumpForResult(Fragment context, Class<? extends Activity> clazz, Bundle extras, int RequestCode){
        BaseTarget target = TargetManager.registerTarget(BbRouterTarget.class);
        if(target != null){
            target.toTarget(context, clazz, extras, RequestCode);
        }
    }

    public static void jumpBbWeb(Context context, WebParams params){
        Bundle extra = CachePools.getBundle();
        // The same key jumpMetaToBundle uses for a meta's extra, so both routes place the
        // parameters under one name.
        extra.putParcelable(KEY.TO_EXTRA_PARANS, params);
        jump(context, BbWebActivity2.class, extra);
    }

    public static void jumpBbWebForResult(Activity context, WebParams params, int requestCode){
        Bundle extra = CachePools.getBundle();
        extra.putParcelable(KEY.TO_EXTRA_PARANS, params);
        jumpForResult(context, BbWebActivity2.class, extra, requestCode);
    }

    public static void jumpThirdWeb(Context context, WebParams params){
        Bundle extra = CachePools.getBundle();
        extra.putParcelable(KEY.TO_EXTRA_PARANS, params);
        jump(context, ThirdWebActivity.class, extra);
    }

    public static void jumpThirdWebForResult(Activity context, WebParams params, int requestCode){
        Bundle extra = CachePools.getBundle();
        extra.putParcelable(KEY.TO_EXTRA_PARANS, params);
        jumpForResult(context, ThirdWebActivity.class, extra, requestCode);
    }

    /**
     * T is an unchecked cast, so asking for a type other than the class's own throws
     * ClassCastException at the caller's assignment.
     */
    public static <T extends BaseTarget> T getTargetType(Class<? extends BaseTarget> srcTarget){
        return TargetManager.registerTarget(srcTarget);
    }

    /**
     * True only if an instance was cached. The next getTargetType builds a new one, which also
     * replaces a cached do-nothing target.
     */
    public static boolean remove(Class<? extends BaseTarget> srcTarget){
        return TargetManager.unregisterTarget(srcTarget);
    }

    private static final String TAG = "JumpRouter2";
}
