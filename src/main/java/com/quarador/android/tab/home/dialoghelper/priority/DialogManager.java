package com.quarador.android.tab.home.dialoghelper.priority;

import java.util.ArrayList;
import java.util.List;

/**
 * The home pop-up queue. Dialogs are added with a priority and shown one at a time, highest
 * priority first (equal priorities in the order added); when one is dismissed the next is shown.
 * A dialog of higher priority than the one showing crowds it out: the showing one is dismissed
 * with isCrowdOut true and goes back into the queue.
 */
public class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    private final List<DialogParam> mQueue = new ArrayList<>();
    private DialogParam mShowing;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void add(DialogParam param) {
        if (param == null || param.getDialog() == null) {
            return;
        }
        int i = 0;
        while (i < mQueue.size() && mQueue.get(i).getPriority() >= param.getPriority()) {
            i++;
        }
        mQueue.add(i, param);
    }

    /**
     * Shows the first dialog of the queue that can be shown, unless one of equal or higher
     * priority is showing already.
     */
    public void show() {
        DialogParam next = null;
        for (DialogParam p : mQueue) {
            if (p.getDialog().isCanShow()) {
                next = p;
                break;
            }
        }
        if (next == null) {
            return;
        }
        if (mShowing != null) {
            if (mShowing.getPriority() >= next.getPriority()) {
                return;
            }
            DialogParam crowded = mShowing;
            mShowing = null;
            crowded.getDialog().dismiss(true);
            add(crowded);
        }
        mQueue.remove(next);
        mShowing = next;
        final DialogParam shown = next;
        shown.getDialog().setOnDismissListener(new DialogPriority.OnDismissListener() {
            @Override
            public void onDismiss(boolean isCrowdOut) {
                if (isCrowdOut || mShowing != shown) {
                    return;
                }
                mShowing = null;
                show();
            }
        });
        shown.getDialog().show();
    }
}
