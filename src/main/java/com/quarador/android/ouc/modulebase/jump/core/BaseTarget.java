/*
 * Base for jump targets. Its four toTarget overloads do nothing unless a subclass overrides them.
 * The final helpers turn a JumpMeta into a Bundle and start an activity from either a Context or a
 * Fragment. Subclasses can build extras with jumpMetaToBundle and then launch through navigation.
 */
package com.quarador.android.ouc.modulebase.jump.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;

abstract public class BaseTarget {

    public void toTarget(Context context, JumpMeta meta){}

    public void toTarget(Context context, Class<? extends Activity> clazz, Bundle extras, int RequestCode){}

    public void toTarget(Context context, Intent intent, Bundle extras, int RequestCode){}

    public void toTarget(Fragment context, Class<? extends Activity> clazz, Bundle extras, int RequestCode){}

    /**
     * A Parcelable extra takes priority: when it is present, address and distext are not copied at
     * all. Otherwise each string is added only if it is non-empty, so an empty meta yields an
     * empty Bundle.
     */
    protected final Bundle jumpMetaToBundle(JumpMeta meta){
        Bundle extras = CachePools.getBundle();
        if(meta.hasExtras()){
            extras.putParcelable(JumpRouter2.KEY.TO_EXTRA_PARANS, meta.getExtra());
            return extras;
        }

        if(meta.hasAddress()){
            extras.putString(JumpRouter2.KEY.TO_ADDRESS, meta.getAddress());
        }

        if(meta.hasDistext()){
            extras.putString(JumpRouter2.KEY.TO_DISTEXT, meta.getDistext());
        }

        return extras;
    }

    protected final void navigation(Context context, Class<?> clazz){
        navigation(context, clazz, null);
    }

    protected final void navigation(Context context, Class<?> clazz, Bundle extras){
        navigation(context, clazz, extras, -1);
    }

    /**
     * Does nothing when either context or clazz is null.
     */
    protected final void navigation(Context context, Class<?> clazz, Bundle extras, int RequestCode){
        if(context != null && clazz != null){
            Intent intent = new Intent(context, clazz);
            if(extras != null){
                intent.putExtras(extras);
            }
            // From an Activity the request code is used as given; the -1 from the shorter
            // overloads means no result comes back.
            if(context instanceof Activity){
                ((Activity) context).startActivityForResult(intent, RequestCode);
            }else{
                // A non-Activity context has no task to join, so Android requires NEW_TASK here;
                // the request code is unused on this branch.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    protected final void navigation(Fragment context, Class<?> clazz, Bundle extras, int RequestCode){
        // A non-null host means the fragment is attached, which Fragment.startActivityForResult
        // needs in order not to throw.
        if(context != null && clazz != null && context.getContext() != null && context.getHost() != null){
            Intent intent = new Intent(context.getContext(), clazz);
            if(extras != null){
                intent.putExtras(extras);
            }
            context.startActivityForResult(intent, RequestCode);
        }
    }

    protected final static String TAG = "BaseTarget";

    protected final boolean resumeTop(Context context){
        return true;
    }

}
