/*
 * Exposes updateCoursePraxis to the exercise page's JavaScript, which uses it to report a passed
 * evaluation to ExercisesActivity2.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.exercises;

import android.webkit.JavascriptInterface;

import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;

public class ExercisesBridge extends BaseBridge<ExercisesActivity2> {
    public ExercisesBridge(ExercisesActivity2 target) {
        super(target);
    }

    /**
     * 更新习题(测评)
     */
    @JavascriptInterface
    public final void updateCoursePraxis() {
        if (isBadToken()) {
            return;
        }

        // JavaScript interface calls arrive off the main thread, so the activity is updated
        // through the UI handler, and only if it is still held.
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                ExercisesActivity2 target = getTarget();
                if (target != null) {
                    target.updateCwidState();
                }
            }
        });
    }
}
