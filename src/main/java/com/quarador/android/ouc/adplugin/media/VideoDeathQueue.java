/*
 * Keeps a single main-thread list of IjkVideoView players whose teardown must wait and uses itself
 * as the main looper's idle handler to drain it. release() is the entry point: it checks the
 * thread and either destroys the player or queues it and registers the idle handler once. On each
 * idle pass, queueIdle() scans the list, destroys players that are no longer preparing, and stays
 * registered only while entries remain. mIdleState mirrors whether the handler is registered, so
 * repeated releases add entries without adding a second handler.
 */
package com.quarador.android.ouc.adplugin.media;

import android.os.Looper;
import android.os.MessageQueue;

import com.quarador.android.ouc.modulestudy.eduattainment.video2.media.IjkVideoView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Process-wide main-thread queue. Players in STATE_PREPARING are held and destroyed on a later
 * idle pass once their state changes; any other player is destroyed at once.
 */
public final class VideoDeathQueue implements MessageQueue.IdleHandler
{
    private static final String TAG = "VideoDeathQueue";
    
    /**
     * Players waiting for teardown. They are only read or changed on the main thread, so the list
     * needs no locking.
     */
    private final List<IjkVideoView> mDeathQueue;
    
    /**
     * True from the first queued release until an idle pass empties the list. findConditions()
     * clears it at the same moment it returns false, which drops the handler, so a later release
     * registers it again.
     */
    private boolean mIdleState;
    
    /**
     * The nested holder class is initialised on the first call, so the instance is created lazily
     * and the class loader keeps it unique.
     */
    public static VideoDeathQueue get()
    {
        return Holder.DEATH_QUEUE;
    }
    
    public void release(IjkVideoView player)
    {
        // This check matters because startIdle() adds the handler to the calling thread's queue,
        // and the list and flag are unsynchronised.
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalStateException("Can only be used on the main thread");
        
        // players in STATE_PREPARING are destroyed later, once the main thread goes idle
        if (player.getCurrentState() == IjkVideoView.STATE_PREPARING)
        {
            mDeathQueue.add(player);
            if (!mIdleState)
            {
                mIdleState = true;
                startIdle();
            }
        }
        else
        {
            destroyInstance(player);
        }
    }
    
    @Override
    public boolean queueIdle()
    {
        // MessageQueue keeps an idle handler that returns true and removes one that returns false.
        return findConditions();
    }
    
    private void startIdle()
    {
        Looper.myQueue().addIdleHandler(this);
    }
    
    private boolean findConditions()
    {
        // An Iterator is used so entries can be removed during the scan without a
        // ConcurrentModificationException.
        Iterator<IjkVideoView> iterator = mDeathQueue.iterator();
        while (iterator.hasNext())
        {
            IjkVideoView player = iterator.next();
            if (player.getCurrentState() != IjkVideoView.STATE_PREPARING)
            {
                iterator.remove();
                destroyInstance(player);
            }
        }
        
        // For example, with two players queued and one still preparing, one entry is left, so this
        // returns true and the handler runs again on the next idle pass.
        boolean idleState = mDeathQueue.size() > 0;
        mIdleState = idleState;
        
        return idleState;
    }
    
    private void destroyInstance(IjkVideoView player)
    {
        // Every queued or immediate teardown makes these three calls in this order.
        player.stopPlayback();
        player.release(true);
        player.releaseWithoutStop();
    }
    
    private VideoDeathQueue()
    {
        mDeathQueue = new LinkedList<>();
        
    }
    
    private static final class Holder
    {
        private static final VideoDeathQueue DEATH_QUEUE = new VideoDeathQueue();
    }
    
}
