/*
 * Decides whether the signed-in user may enter an online exam and, if so, opens it in a Weex
 * activity. The constructor parses the caller's JSON for exam type and subject. showData looks up
 * the user's exams by card number, and enterExamBefore picks the matching one. checkExam then asks
 * the server for its process state, and parseCheckExam either enters directly or first asks for an
 * exam code. enterExam builds the page parameters and chooses between the exam process page and
 * the paper selection page; each network step shows a loading dialog that onFinished closes.
 */
package com.quarador.android.ouc.moduletestonline.assist;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.moduletestonline.R;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.util.PrefUtils;
import com.tuo.customview.VerificationCodeView;
import com.solmera.app.FirstQuaradorWeexActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamEnterBefore {
    private Context mContext;
    /**
     * Parsed from the constructor's params and later read for examtype and examsubject; it stays
     * null with the two-argument constructor or when params is not valid JSON.
     */
    private JSONObject mExamBean;
    private String mExamParams;                             // 传给后台的参数
    /**
     * Weex bundle URL; enterExam may rewrite it in place, so a later enterExam on the same
     * instance starts from the rewritten value.
     */
    private String mJumpUrl;                                // 打开考试的url

    public ExamEnterBefore(Context context, String params, String url) {
        mContext = context;
        mExamParams = params;
        mJumpUrl = url;
        try {
            mExamBean = new JSONObject(params); 
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Leaves mExamBean unset; of the steps here, only enterExam with a null resultbean avoids
     * reading it.
     */
    public ExamEnterBefore(Context context, String url) {
        mContext = context;
        mJumpUrl = url;
    }
    
    /**
     * Fetches the exams registered to the card number. Resultstate 1 passes the result to
     * enterExamBefore, any other state shows the server's resultdesc, and a non-bean reply or
     * network error shows a fixed message.
     */
    public void showData(String carno) {
        //dialog
        AlertUtil.showLoadingDialog(mContext);
        final EntityBean entityBean = new EntityBean();
        entityBean.set("cardno",carno);
        LoadDataManager.getInstance(mContext)
                .callService(null, UrlConstants.BaseExamUrl, "examol_web_getcheckExamListByCardno", entityBean, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String whichOne, String method, Object data) {
                        if (data instanceof EntityBean){
                            EntityBean entityBean = (EntityBean) data;
                            int resultstate = entityBean.getInt("resultstate");
                            if(resultstate == 1){
                                EntityBean result = entityBean.getBean("result");

                                // Errors while picking the exam are only logged, so the user sees
                                // no message for them.
                                try {
                                    enterExamBefore(result);
                                }catch (Exception e){
                                    PrintLog.printStackTrace(e);
                                }
                            }else {
                                String resultdesc = entityBean.getString("resultdesc");
                                AlertUtil.showToast(resultdesc);
                            }
                        }else {
                            AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                            return;
                        }
                    }

                    @Override
                    public void onError(String whichOne, String method, Throwable ex, boolean isOnCallback) {
                        AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                    }

                    @Override
                    public void onFinished(String whichOne, String method) {
                        // Closes the loading dialog opened above once the call ends, whether it
                        // succeeded or failed.
                        AlertUtil.dismissLoadingDialog();
                    }
                });
    }

    /**
     * 判断是否能进入考试
     * @param selectbean
     */
    public void checkExam(final EntityBean selectbean){
        // Sends examtype and examsubject from the constructor's parameters plus the chosen exam's
        // examid, wrapped under a bean key. A key missing from mExamBean is printed, and the
        // request still goes out with whatever fields were set before it.
        AlertUtil.showLoadingDialog(mContext);
        EntityBean entityBean = new EntityBean();
        try {
            entityBean.set("examtype", mExamBean.getString("examtype"));
            entityBean.set("examsubject", mExamBean.getString("examsubject"));
            entityBean.set("examid",selectbean.getString("examid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final EntityBean param = new EntityBean();
        param.set("bean", entityBean);
        LoadDataManager.getInstance(mContext)
                .callService(null, UrlConstants.BaseExamUrl, "examol_bbt_getExamprocessByExamType", param, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String whichOne, String method, Object data) {
                        if (data instanceof EntityBean){
                            final EntityBean resultbean = (EntityBean) data;
                            int resultstate = resultbean.getInt("resultstate");
                            if(resultstate == 1){
                                EntityBean bean = resultbean.getBean("result");
                                try {
                                    // The whole response is passed on because enterExam reads
                                    // result.list from it and also serializes it for the page.
                                    parseCheckExam(resultbean,bean, selectbean);
                                }catch (Exception e){
                                    PrintLog.printStackTrace(e);
                                }
                            }else {
                                String resultdesc = resultbean.getString("resultdesc");
                                AlertUtil.showToast(resultdesc);
                            }
                        }else {
                            AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                            return;
                        }
                    }

                    @Override
                    public void onError(String whichOne, String method, Throwable ex, boolean isOnCallback) {
                        AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                    }

                    @Override
                    public void onFinished(String whichOne, String method) {
                        AlertUtil.dismissLoadingDialog();
                    }
                });
    }

    /**
     * 是考试码弹出框
     * @param resultbean
     * @param bean
     * @param selectbean
     */
    private void parseCheckExam(final EntityBean resultbean,EntityBean bean, final EntityBean selectbean) {
        // Does nothing when the result has no list, so only the closing loading dialog follows. An
        // isexamcode of "1" routes through the code dialog, where the entry is checked locally
        // against the server's randomcode.
        EntityBean list = bean.getBean("list");
        if (list != null){
            String isexamcode = list.getString("isexamcode");
            if(!"1".equals(isexamcode)){
                enterExam(resultbean,selectbean);
            }else {

                showCodeInput("请输入考试码", new String[]{"确认"}, bean.getString("randomcode"), new onClickSure() {
                    @Override
                    public void onClick() {
                        enterExam(resultbean, selectbean);
                    }
                });
            }
        }
    }

    /**
     * Finds the exam whose examtype matches the constructor's type and, in that type's list, whose
     * examsubject matches; if several match, the last one found wins. For example, type A and
     * subject S with exam [{examtype A, list [{examsubject S, examid 7}]}] yields the bean with
     * examid 7, which goes to checkExam. With no match the bean stays empty, so its examid is
     * empty and a toast is shown instead.
     */
    public void enterExamBefore(EntityBean entityBean){
        EntityBean bean = new EntityBean();
        EntityBean[] list = entityBean.getBeans("exam");
        if(list == null || list.length == 0){

        }else {
            for (int i = 0;i<list.length;i++){
                try {
                    if(mExamBean.getString("examtype").equals(list[i].getString("examtype"))){
                        EntityBean[] examlist = list[i].getBeans("list");
                        if (examlist == null || examlist.length == 0){

                        }else {
                            for (int j = 0;j<examlist.length;j++){
                                if(mExamBean.getString("examsubject").equals(examlist[j].getString("examsubject"))){
                                    bean = examlist[j];
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if(TextUtils.isEmpty(bean.getString("examid"))){
            AlertUtil.showToast("暂无相关考试信息");
            return;
        }
        //两个ajax req
        checkExam(bean);
    }


    /**进入考试
     * @param resultbean
     * @param bean
     */
    public void enterExam(EntityBean resultbean,EntityBean bean) {
        //发布weex考试
        String cardno = UserInfor.getInstance().getUsersfzh();
        String person = UserInfor.getInstance().getPersonname();
        // These four states stay null when resultbean or its result.list is missing.
        String dats = null;
        String choosestate = null;
        String viewsatte  = null;
        String examstate = null;
        if(resultbean != null && resultbean.getBean("result").getBean("list")!= null){
            EntityBean list = resultbean.getBean("result").getBean("list");
            dats = list.getString("dats");
            choosestate = list.getString("choosestate");
            viewsatte  = list.getString("viewsatte");
            examstate = list.getString("examstate");
        }
        // Keeps the exam process page when dats is "0", examstate is "2", or both choosestate and
        // viewsatte are "0"; otherwise the URL is pointed at the paper selection page. For
        // example, dats "1", examstate "1" and choosestate "1" swap ExamProcess for
        // ExamPaperSelect, and so does a null resultbean, since all four values are then null.
        if("0".equals(dats) ||
                "2".equals(examstate) ||
                ("0".equals(choosestate)&&"0".equals(viewsatte))){
        }else {
            //跳转试卷选择页面
            mJumpUrl = mJumpUrl.replace("ExamProcess", "ExamPaperSelect");
        }
        final JSONObject params = new JSONObject();
        try {
            params.put("cardno",cardno);
            params.put("person",person);
            params.put("examUrl", UrlConstants.BaseExamUrl);
            // Without both beans the page receives only cardno, person and examUrl.
            if (resultbean != null && bean != null){
                params.put("examtype",mExamBean.getString("examtype"));
                params.put("examsubject",mExamBean.getString("examsubject"));
                params.put("exampic",bean.getString("exampic"));
                params.put("examid", bean.getString("examid"));
                params.put("signupno", bean.getString("signupno"));
                // The whole process response travels to the page as one serialized string under
                // pushTempData.
                params.put("pushTempData", JSONSerializer.getInstance().Serialize(resultbean));
                params.put("choosestate",choosestate );
                params.put("viewsatte", viewsatte);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(mContext, FirstQuaradorWeexActivity.class);
        intent.putExtra("bundleUrl", mJumpUrl);
        intent.putExtra("data", params.toString());
        // These loader settings are written to preferences before startActivity, so they are
        // stored by the time the activity starts; the other settings travel as intent extras.
        PrefUtils.setString(mContext, "weexFileProviderNameKey", "com.quarador.android.ouc.FileProvider");
        PrefUtils.setInt(mContext, "loadUrlTypeKey", 2);
        PrefUtils.setBoolean(mContext, "isDebugModeKey", false);
        PrefUtils.setInt(mContext, "weexLoadThemeType", 1);
        intent.putExtra("weexBaseURLKey", UrlConstants.BaseWeexUpdataUrl);
        intent.putExtra("weexMethodNameKey", "restservices/StudioRest/studiov2_app_rest_searchLastVersion");
        intent.putExtra("weexParameterNameKey", "baobaoOnlineExamZip");
        intent.putExtra("weexAppNameKey", "ONLINEEXAM");
        intent.putExtra("weexAssetZipVersionKey", 1);
        intent.putExtra("updateVersionOrder", 2);
        intent.putExtra("weexZIPUpdateVersionType", 1);
        mContext.startActivity(intent);
    }

    /**
     * Does nothing if btns is empty; only btns[0] is used, as the confirm label.
     */
    public void showCodeInput(String title, String[] btns, String code, final onClickSure onClickSure) {
        if (btns == null || btns.length == 0) {
            return;
        }
        View inflate = View.inflate(mContext, R.layout.moduletestonline_dialog_exam_code, null);
        final Dialog dialog = DialogUtil.getInstance().creatAlertDialog(mContext, inflate, 300, 187);

        final VerificationCodeView icv_code = (VerificationCodeView) inflate.findViewById(R.id.icv_code);
        ImageView ivClose = inflate.findViewById(R.id.iv_close);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        TextView tvConfirm = inflate.findViewById(R.id.tv_confirm);
        String confirm = btns[0];

        tvTitle.setText(title);
        tvConfirm.setText(confirm);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputContent = icv_code.getInputContent();
                if(TextUtils.isEmpty(inputContent)){
                    AlertUtil.showToast("请输入考试码");
                    return ;
                }
                // The entry has to equal code exactly; only then does the callback run and the
                // dialog close. An empty or wrong entry shows a toast and keeps the dialog open,
                // while the close icon dismisses it without calling back.
                if(inputContent.equals(code)){
                    onClickSure.onClick();
                    dialog.dismiss();
                }else {
                    AlertUtil.showToast("考试码不正确");
                }
            }
        });
    }

    private interface onClickSure {
        void onClick();
    }
}
