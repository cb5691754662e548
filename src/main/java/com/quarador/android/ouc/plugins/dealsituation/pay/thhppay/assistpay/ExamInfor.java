/*
 * Keeps the exam record currently being paid for in one lazily created, process-wide instance, so
 * screens can share it through getExam instead of passing it along.
 */
package com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.assistpay;

import com.quarador.LEAP.Base.Objects.EntityBean;

public class ExamInfor{

    /**
     * Status codes for a sign-up record.
     */
    public static final int UNPAY = 0;
    public static final int OUT_TIME = 2;
    public static final int CANCLE = 3;
    public static final int PAYED = 8;

    private EntityBean mCurrentExamBeanInfor;

    private static ExamInfor mExamInfor;

    private ExamInfor(){}

    public static ExamInfor getExam(){
        if (mExamInfor == null){
            mExamInfor = new ExamInfor();
        }
        return mExamInfor;
    }

    /**
     * Replaces any earlier record; passing null leaves getExamBean returning null.
     */
    public void parse(EntityBean currentExamBeanInfor){
        clear();
        this.mCurrentExamBeanInfor = currentExamBeanInfor;
    }

    public EntityBean getExamBean(){
        return mCurrentExamBeanInfor;
    }

    private void clear(){
        this.mCurrentExamBeanInfor = null;
    }
}
