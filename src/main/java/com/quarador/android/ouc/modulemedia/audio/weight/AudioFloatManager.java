/*
 * Keeps one process-wide floating audio button that follows the user from screen to screen while
 * audio plays in the background. `createBackgroundAudioMangaer` builds the single instance and
 * registers it for activity lifecycle callbacks. On each resume of any activity other than
 * `AudioActivity`, it re-registers its listeners on the `AudioDelegate` and moves the button into
 * that activity's content frame. Delegate progress drives the circular progress ring, and
 * completion or a service run-state change tears everything down through
 * `releaseBackgroundAudioManager`. A `DefendStudy` monitor marks the params as passed and
 * broadcasts refresh events, and tapping the button reopens `AudioActivity` with the current
 * params.
 */
package com.quarador.android.ouc.modulemedia.audio.weight;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npnr;
import com.quarador.android.ouc.modulebase.utils.AppStack;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.audio.AudioActivity;
import com.quarador.android.ouc.modulemedia.audio.audiocallback.OnAudioServiceRunStateListener;
import com.quarador.android.ouc.modulemedia.audio.audiocallback.OnAudioStateListener;
import com.quarador.android.ouc.modulemedia.audio.audiocallback.OnPlayProgressListener;
import com.quarador.android.ouc.modulemedia.audio.service.AudioDelegate;
import com.quarador.android.ouc.modulebase.widget.view.CircleProgressView;
import com.quarador.android.ouc.modulemedia.model.StudyRecordBase;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulemedia.video.defend.DefendStudy;
import com.solmera.app.module.UtilModule;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class AudioFloatManager implements Application.ActivityLifecycleCallbacks, View.OnClickListener {

    private static final String TAG = "AudioFloatManager";

    /**
     * Set to true on the intent that `onClick` uses to start `AudioActivity`, marking that the
     * launch came from the floating button.
     */
    public static final String EXTRA_AUDIO_FLOAT = "extra_audio_float";

    public static final String EXTRA_SPEED_FLOAT = "extra_speed_float";

    //默认大小50dp
    private final static int DEFAULT_SIZE = ScreenUnit.dip2px(50);

    //目标Activity的hashCode
    private int mCurrentTarget;

    /**
     * The only instance. It is non-null exactly while background audio is managed:
     * `createBackgroundAudioMangaer` sets it and `releaseBackgroundAudioManager` clears it, which
     * is what `currentBackgroungAudioPlayer` reports.
     */
    private static volatile AudioFloatManager sAudioManager;

    private AudioSlideView mSlideView;

    private LayoutInflater mInflater;

    /**
     * One params object is reused for every activity the view is added to, so margins written by
     * the drag listener carry the dragged position into the next screen.
     */
    private FrameLayout.LayoutParams mFloatLayoutParams;

    private final Context mContext;

    private final Application mApplicationContext;

    private final AudioDelegate mAudioDelegate;

    private VideoParams mParams;

    private DefendStudy mDefendStudy;

    private CircleProgressView mAudioChartProgressView;


    //------------------------------------
    //回调监听
    //------------------------------------

    private final OnPlayProgressListener mPlayProgressListener = new OnPlayProgressListener() {
        @Override
        public void onPlayProgress(long position, long duration) {
            if (mAudioChartProgressView != null) {
                // The multiply happens in long before dividing, giving a whole percent. For
                // example, position 30000 and duration 120000 give 3000000 / 120000 = 25.
                int process = (int) ((position * 100) / duration);
                mAudioChartProgressView.setProgress(process);
            }
        }
    };

    private final OnAudioStateListener mAudioStateListener = new OnAudioStateListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            PrintLog.e(TAG, "onCompletion");
            // Finishing playback removes the button and the whole manager, not just the progress
            // display.
            releaseBackgroundAudioManager();
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            return false;
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {

        }

        @Override
        public void onAudioState(boolean isPlaying) {

        }
    };

    private final AudioSlideView.IMovePositionListener mPositionListener = new AudioSlideView.IMovePositionListener() {
        @Override
        public void layoutPosition(int left, int y, int x, int w) {
            // Only `left` and `y` are stored; the next `addView` with these params places the view
            // where the user last dropped it.
            if (mFloatLayoutParams != null) {
                mFloatLayoutParams.leftMargin = left;
                mFloatLayoutParams.topMargin = y;
            }
        }
    };

    private final OnAudioServiceRunStateListener mServiceRunStateListener = new OnAudioServiceRunStateListener() {
        // Any run-state report, running or not, releases the manager.
        @Override
        public void onAudioRunState(boolean isRunning) {
            //释放浮动管理器
            releaseBackgroundAudioManager();
        }
    };

    private final DefendStudy.DefendStudyCallback mDefendStudyCallback = new DefendStudy.DefendStudyCallback() {
        @Override
        public void onDefend(boolean videopass) {
            PrintLog.e(TAG, "videopass: " + videopass);
            // On a pass, monitoring stops and the params are marked passed. Finished is set only
            // when there is no Q&A. `AudioActivity`, the global `cwidStudyPass` message and the
            // catalog screen are then notified.
            if (videopass) {
                if (mDefendStudy != null) {
                    mDefendStudy.stop();
                }
                if (mParams != null) {
                    mParams.mVideopass = true;
                    if (!mParams.mHasqa) {
                        mParams.mFinish = true;
                    }
                }
                Event.getDefault().preformEvent(new Npnr("AudioActivity", "updateCwidStudyRecord"));
                ArrayMap<String, Object> params = new ArrayMap<>(4);
                params.put("data", true);
                UtilModule.static_sendGlobalMessage("cwidStudyPass", params);
                Event.getDefault().preformEvent(new Npnr("CatalogDetailActivity", "refush_catalog_detail"));
            }
        }

        @Override
        public StudyRecordBase.Record getRecord() {
            // Returns null when params or delegate are missing, otherwise a record filled from the
            // params plus the delegate's current position and duration cast to int.
            if (mParams == null || mAudioDelegate == null) {
                return null;
            }
            StudyRecordBase.Record record = StudyRecordBase.getRecordInstance();
            record.mCourseid = mParams.mCourseId;
            record.mCwid = mParams.mCwid;
            record.mPathno = mParams.mPathNo;
            record.mStudentno = mParams.mStudentNo;
            record.mId = mParams.recordid;
            record.mPosition = (int) mAudioDelegate.getCurrentPosition();
            record.mDuration = (int) mAudioDelegate.getDuration();
            return record;
        }

        @Override
        public void onError(int errorCode) {

        }

        private void notifyCwidPassIfPossible() {
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("cwid", mParams.mCwid);
            params.put("courseid", mParams.mCourseId);
            ARouter.getInstance()
                    .build("/app/WeexWebActivity")
                    .withParcelable("video_params_parcelable", mParams)
                    .withBoolean("isQa",true)
                    .navigation();
        }
    };

    /**
     * Keeps the application context for inflating and for unregistering later; layout params and
     * study monitoring are set up once here.
     */
    private AudioFloatManager(Context context, AudioDelegate delegate, VideoParams params) {
        mContext = context;
        mAudioDelegate = delegate;
        mInflater = LayoutInflater.from(context.getApplicationContext());
        mApplicationContext = (Application) context.getApplicationContext();
        mParams = params;
        initFloatViewLayoutParams();
        initDefendStudy();
    }

    /**
     * 声音浮动窗口
     *
     * @param context  context
     * @param delegate delegate context
     */
    public static void createBackgroundAudioMangaer(Context context, AudioDelegate delegate, VideoParams params) {
        // The first call creates and registers the instance. Later calls keep the original context
        // and delegate and only merge the new params in.
        if (sAudioManager == null) {
            sAudioManager = new AudioFloatManager(context, delegate, params);
            //注册回调
            Application application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(sAudioManager);
        } else {
            sAudioManager.exchangeParams(params);
        }
    }

    /**
     * 释放FloatLayoutBackgroundAudioManager
     */
    public static void quitBackgroundAudioManager() {
        // Does nothing when no manager exists.
        if (sAudioManager != null) {
            sAudioManager.releaseBackgroundAudioManager();
        }
    }

    public static boolean currentBackgroungAudioPlayer(){
        return sAudioManager != null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Skipping `AudioActivity` leaves the button attached to the previous activity and
     * `mCurrentTarget` unchanged. Going back to that activity then hits the hash match in
     * `attachToResumeActivity` and leaves the view in place.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        //AudioActivity 中不显示浮动窗口
        if (activity instanceof AudioActivity) {
            return;
        }
        //将FloatLayoutView加载到目标视图上
        attachToResumeActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onClick(View v) {
        //开启当前进入的actiivty
        Activity activity = AppStack.getInstance().getStackTop();
        if (activity != null) {
            Intent intent = new Intent(activity, AudioActivity.class);
            intent.putExtra("video_extra_params", mParams);
            intent.putExtra(EXTRA_AUDIO_FLOAT, true);
            activity.startActivity(intent);
        }
    }

    /**
     * 将ResumeActivity 添加到当前页面上
     */
    private void attachToResumeActivityView(Activity activity) {
        // Adding to the `android.R.id.content` FrameLayout makes the button overlay the activity's
        // content, positioned by the shared margins.
        ViewGroup group = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        initAudioManagerView(group);
        group.addView(mSlideView, mFloatLayoutParams);
    }

    private void initAudioManagerView(ViewGroup group) {
        if (mSlideView == null) {
            // Inflated once, without attaching, through the application-context inflater; the same
            // view instance is then moved between activities.
            mSlideView = (AudioSlideView) mInflater.inflate(R.layout.modulemedia_sound_chart_view, group, false);
            mAudioChartProgressView = mSlideView.findViewById(R.id.audio_circle_progress_view_modulestudy);
            mSlideView.setMovePostionListener(mPositionListener);
            mSlideView.setOnClickListener(this);
        }
        // Detaching from the old parent must come before `addView`, because a view that already
        // has a parent cannot be added to another.
        removeSelf();
    }

    /**
     * 加载目标activity布局
     *
     * @param activity target Activity
     */
    private void attachToResumeActivity(Activity activity) {
        //初始化并且替换回调
        initBackgroundAudioDelegate();
        //检查当前AudioLayout添加的Activity是否存在
        int hashCode = activity.hashCode();
        // The same activity resuming again, for example after a dialog or returning from
        // `AudioActivity`, is skipped so the view is not re-added.
        if (hashCode == mCurrentTarget) {
            return;
        }
        //替换添加的Activity
        mCurrentTarget = hashCode;
        //添加到ResumeActivity
        attachToResumeActivityView(activity);
    }

    /**
     * 移除当前SoundChartView
     */
    private void removeSelf() {
        if (mSlideView != null) {
            //挂载父布局,删除本身
            ViewParent parent = mSlideView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup decorView = (ViewGroup) parent;
                decorView.removeView(mSlideView);
            }
        }
    }

    /**
     * 初始化FloatView 的位置
     */
    private void initFloatViewLayoutParams() {
        mFloatLayoutParams = new FrameLayout.LayoutParams(DEFAULT_SIZE, DEFAULT_SIZE);
        mFloatLayoutParams.leftMargin = 0;
        // Starts at the left edge, four button sizes above the bottom. With a screen height of
        // 1920 and `DEFAULT_SIZE` of 150, `topMargin` is 1920 - 600 = 1320.
        mFloatLayoutParams.topMargin = ScreenUnit.getHeight() - (DEFAULT_SIZE * 4);
    }

    /**
     * 刷新带回调的代理类
     */
    private void initBackgroundAudioDelegate() {
        if (mAudioDelegate != null) {
            mAudioDelegate.setOnPlayProgressListener(mPlayProgressListener);
            mAudioDelegate.setOnAudioStateListener(mAudioStateListener);
            // Clears the buffer listener, which this manager does not use.
            mAudioDelegate.setOnAudioBufferListener(null);
            mAudioDelegate.setOnAudioServiceRunStateListener(mServiceRunStateListener);
        }
    }

    /**
     * 释放全局的BackgroundAudioManager
     */
    private void releaseBackgroundAudioManager() {
        if (mDefendStudy != null) {
            // When not yet passed, `manualPreformStart` runs before `stop`; once passed,
            // monitoring is only stopped.
            if (!mParams.mVideopass) {
                mDefendStudy.manualPreformStart();
            }
            mDefendStudy.stop();
        }
        if (mAudioDelegate != null) {
            mAudioDelegate.quitAudio();
        }
        removeSelf();
        //释放引用
        if (mApplicationContext != null) {
            mApplicationContext.unregisterActivityLifecycleCallbacks(this);
        }
        // Clearing the static field lets the next create call build a fresh instance.
        sAudioManager = null;
        PrintLog.e(TAG, "releaseBackgroundAudioManager");
    }

    private void initDefendStudy() {
        // Monitoring runs only when params exist and are not yet passed. An existing monitor is
        // reused and `monitor()` is called again.
        if (mParams != null && !mParams.mVideopass) {
            if (mDefendStudy == null) {
                mDefendStudy = new DefendStudy();
                mDefendStudy.setStudyCallback(mDefendStudyCallback);
            }
            mDefendStudy.monitor();
        }
    }

    private void exchangeParams(VideoParams params) {
        if (mParams != null) {
            // Monitoring restarts only when `exchangeParams` reports a change and the incoming
            // params are not already passed.
            boolean exchange = mParams.exchangeParams(params);
            boolean videopass = params.mVideopass;
            if (exchange && !videopass) {
                PrintLog.e(TAG, "mDefendStudy: " + mDefendStudy);
                initDefendStudy();
            }
            PrintLog.e(TAG, "exchange:" + exchange + " videopass:" + videopass);
        }
    }
}
