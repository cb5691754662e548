/*
 * Drives the grades screen by asking GkScoreModel for a term's grades and flattening the reply
 * into one row per course for IGkScoreView.showData. On the first load only, it also passes the
 * term picker's values and labels to IGkScoreView.getTerm. init starts with an empty term, and a
 * later getData call with a real term refreshes the rows without rebuilding the picker. Both
 * callbacks return early once mFinish is set, so a closed screen receives no view calls.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.scoreinfo;

import android.text.TextUtils;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BasePresenterEx;
import com.quarador.android.ouc.modulebase.base.mvp.BaseModel;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;

import java.util.ArrayList;
import java.util.List;

public class GkScorePresenter extends BasePresenterEx<GkScoreModel, IGkScoreView>
{
    @Override
    protected void init()
    {
        getData("");
    }

    /**
     * The loading dialog shown here is dismissed on both success and failure, unless mFinish is
     * set first.
     */
    public void getData(String term)
    {
        mView.showLoadingDialog();
        mModel.loadData(new BaseModel.OnLoadListener<EntityBean>()
        {
            @Override
            public void onComplete(EntityBean data)
            {
                if(mFinish)
                {
                    return;
                }

                mView.dismissLoadingDialog();
                mView.showData(parseData2(data));

                // Only the empty-term request rebuilds the term lists, so the picker is filled
                // once from the first reply. A null reply makes getStudyTerm return without
                // calling the view.
                if(TextUtils.isEmpty(term))
                {
                    getStudyTerm(data);
                }
            }

            @Override
            public void onFailed(String error)
            {
                if(mFinish)
                {
                    return;
                }
                // A failure shows a toast and the error state, and it leaves the term lists
                // untouched.
                AlertUtil.showToast(error);
                mView.dismissLoadingDialog();
                mView.showLoadingError();
            }
        }, term);
    }

    /**
     * Flattens grades_list into one row per course, with each row stamped with its term number and
     * term name. Returns null for a null response or when no term has records; a term with no
     * records adds no rows.
     */
    private List<EntityBean> parseData2(EntityBean responseBean)
    {
        List<EntityBean> entityBeans = new ArrayList<>();

        if(responseBean == null) return null;

        EntityBean[] gradesList = responseBean.getBeans("grades_list");

        for (int i = 0; i < gradesList.length; i++)
        {
            EntityBean[] gradesRecord = gradesList[i].getBeans("grades_record");

            String term = gradesList[i].getString("termnumber");

            String studyItemName = gradesList[i].getString("studyterm_name");

            if(gradesRecord == null || gradesRecord.length == 0)
            {
                continue;
            }

            for (int j = 0; j < gradesRecord.length; j++)
            {
                EntityBean bean = new EntityBean();
                bean.set("coursename", gradesRecord[j].getString("coursename"));
                bean.set("coursetype", gradesRecord[j].getString("coursetype"));
                bean.set("usualgrade_per", gradesRecord[j].getString("usualgrade_per"));
                bean.set("usualgrade", gradesRecord[j].getString("usualgrade"));
                bean.set("examscore_per", gradesRecord[j].getString("examscore_per"));
                bean.set("examscore", gradesRecord[j].getString("examscore"));
                bean.set("totalscore", gradesRecord[j].getString("totalscore"));
                bean.set("studyterm", term);
                bean.set("studyterm_name", studyItemName);

                entityBeans.add(bean);
            }
        }

        return entityBeans.isEmpty() ? null : entityBeans;
    }

    /**
     * Builds two parallel lists from studyterm_list, with values in tops and labels in name. Each
     * list starts with an empty entry at index 0 that matches the empty term used by init, so for
     * a reply with two terms both lists end up with three entries.
     */
    public void getStudyTerm(EntityBean responseBean)
    {
        if(responseBean == null)return;
        List<String> tops = new ArrayList();
        List<String> name = new ArrayList<>();
        tops.add("");
        name.add("");
        EntityBean[] studyTermList = responseBean.getBeans("studyterm_list");
        for (int i = 0; i < studyTermList.length; i ++)
        {
            tops.add(studyTermList[i].getString("studyterm_value"));
            name.add(studyTermList[i].getString("studyterm_key"));
        }

        mView.getTerm(tops, name);
    }
}
