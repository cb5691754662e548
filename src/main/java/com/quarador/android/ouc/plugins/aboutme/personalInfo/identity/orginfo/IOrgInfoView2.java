/*
 * View contract pairing the paged list callbacks of IOrgInfoView with the area and education
 * callbacks of IEligibilityAssessmentView, plus a selection callback.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.orginfo;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface IOrgInfoView2 extends BaseView{
    void showListData(EntityBean[] resultBeans,boolean isLoadMore);

    void showEmptyListData();

    void getEducations(ArrayList<String> list1,ArrayList<String> list2);

    void getAllArea(ArrayList<String> provinceList,
                    ArrayList<List<String>> cityList,
                    ArrayList<List<String>> countyList);

    /**
     * Receives the chosen organisation's name and id, both as strings.
     */
    void orgChecked(String orgName,String orgId);
}
