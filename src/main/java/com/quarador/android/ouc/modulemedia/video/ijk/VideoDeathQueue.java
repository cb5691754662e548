/*
 * Releases video views on the main thread, destroying each at once unless its state is 1, in which
 * case it waits in a queue that is re-checked whenever the main looper goes idle. One shared
 * instance owns the queue, and the idle handler stays registered only while entries remain.
 */
package com.quarador.android.ouc.modulemedia.video.ijk;

import android.os.Looper;
import android.os.MessageQueue;

import com.quarador.android.ouc.modulestudy.eduattainment.video2.media.IjkVideoView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 视频死亡队列
 * 在主线程空闲时延迟释放播放器
 */

public final class VideoDeathQueue implements MessageQueue.IdleHandler {

    private static final String TAG = "VideoDeathQueue";
    /**
     * Only touched on the main thread, so it has no locking.
     */
    private final List<IjkVideoView> mDeathQueue;

    /**
     * True while this handler is registered, so a second release does not add it twice.
     */
    private boolean mIdleState;

    public static VideoDeathQueue get() {
        return Holder.DEATH_QUEUE;
    }

    private static final class Holder {
        private static final VideoDeathQueue DEATH_QUEUE = new VideoDeathQueue();
    }

    public void release(IjkVideoView videoView) {
        // The list and flag are unsynchronized, and the handler is added to the calling thread's
        // queue.
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("Can only be used on the main thread");
        if (videoView.getCurrentState() != 1) {
            //直接移除实例掉
            destroyInstance(videoView);
        } else {
            //加入到死亡队列中
            mDeathQueue.add(videoView);
            if (!mIdleState) {
                mIdleState = true;
                startIdle();
            }
        }
    }


    @Override
    public boolean queueIdle() {//清除死亡队列
        return findConditions();
    }

    private void startIdle() {
        Looper.myQueue().addIdleHandler(this);
    }

    private boolean findConditions() {
        // Removing through the iterator avoids ConcurrentModificationException during the scan.
        for (Iterator<IjkVideoView> iterator = mDeathQueue.iterator(); iterator.hasNext(); ) {
            IjkVideoView videoView = iterator.next();
            if (videoView.getCurrentState() != 1) {
                //状态已变化，可以释放
                iterator.remove();
                //移除掉实例
                destroyInstance(videoView);
            }
        }
        //队列不为空时保留空闲回调
        boolean idle = mDeathQueue.size() > 0;
        // Returning false unregisters the handler, so the flag is cleared and the next queued view
        // re-registers it.
        mIdleState = idle;
        return idle;
    }

    private void destroyInstance(IjkVideoView videoView) {
        videoView.stopPlayback();
        videoView.release(true);
        videoView.releaseWithoutStop();
    }

    private VideoDeathQueue() {
        mDeathQueue = new LinkedList<>();
    }


}
