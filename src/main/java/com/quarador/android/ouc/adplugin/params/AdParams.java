/*
 * Holds the settings for one ad plugin run: fields read from an EntityBean plus the host view and
 * listener passed by the caller. The private constructor means instances come only from
 * createAdParams(), which parses the bean and then attaches the view and listener. checkParams()
 * then tells whether the video plugin has what it needs to start. All fields are public and
 * mutable after creation.
 */
package com.quarador.android.ouc.adplugin.params;

import android.view.ViewGroup;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.adplugin.plugin.IOnPluginListener;

public final class AdParams
{
    public static final int REQUEST_CODE_JUMP_AD = 1001;
    
    private static final String TAG = "AdParams";
    
    public ViewGroup mParentView;
    public IOnPluginListener mListener;
    public String mADID;
    public String mAdVideoPath;
    public String mAdImagePath;
    public String mJumpPath;
    public String mADName;
    public boolean mSkip;
    
    private AdParams()
    {
    
    }
    
    public static AdParams createAdParams(ViewGroup parent, IOnPluginListener listener, EntityBean bean)
    {
        // Parsing comes first; the view and listener are not part of the bean and are set on the
        // parsed result.
        AdParams params = parseParams(bean);
        params.mParentView = parent;
        params.mListener = listener;
        return params;
    }
    
    public boolean checkParams()
    {
        // Only the host view, the listener and the video path are required. The id, name, image
        // and jump paths may be missing and still pass.
        return mParentView != null && mListener != null && mAdVideoPath != null;
    }
    
    private static AdParams parseParams(EntityBean bean)
    {
        // Bean keys map as follows: adid to the id, prevideo to the video, gotourl to the jump
        // target, adimageurl to the fallback image, adname to the name and isallowskip to the skip
        // flag.
        AdParams adParams = new AdParams();
        adParams.mADID = bean.getString("adid");
        adParams.mAdVideoPath = bean.getString("prevideo");
        adParams.mJumpPath = bean.getString("gotourl");
        adParams.mAdImagePath = bean.getString("adimageurl");
        adParams.mADName = bean.getString("adname");
        adParams.mSkip = bean.getBoolean("isallowskip");
        return adParams;
    }
    
}
