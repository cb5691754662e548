/*
 * View contract for the eligibility assessment screen. Its get-prefixed methods return nothing;
 * they receive data handed in by the caller.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.view;

import android.content.Intent;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface IEligibilityAssessmentView extends BaseView{
    void getEliInfo(EntityBean entityBean);

    void setPhoto(int whichOne,String photoString);

    void startActivityForR(int requestCode,Intent intent);

    /**
     * cityList and countyList are nested, so each outer entry carries its own inner list of names.
     */
    void getAllArea(ArrayList<String> provinceList,
                    ArrayList<List<String>> cityList,
                    ArrayList<List<String>> countyList);

    void getEducations(ArrayList<String> list1,ArrayList<String> list2);

    void getSubmitResult(int isSuccess);
}
