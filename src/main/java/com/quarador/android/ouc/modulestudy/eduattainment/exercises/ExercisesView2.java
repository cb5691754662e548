/*
 * Callbacks through which ExercisesPresenter2 hands an entry address, or an evaluation code and
 * record id, to the page.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.exercises;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface ExercisesView2 extends BaseView {

    void parseAppEntryPath(String url, boolean hasqa);

    void parseExercises(String excodeUrl, String excode, String recordid);
}
