package com.quarador.android.tab.home.poster.presenter;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.tab.home.poster.PosterListView;

public class PosterDataPresenter extends BasePresenter<PosterListView> {

    @Override
    protected void init() {

    }

    public void getListData(String type){

        EntityBean para1=new EntityBean();
        para1.set("goodstype",type);
        PrintLog.e("details type"," type = "+type);
        para1.set("pagenum","0");
        para1.set("pagesize","15");

        EntityBean para = new EntityBean();
        para.set("bean",para1);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl,"bbt_vip_sPostersInfoBygoodstype" , para,
                new LoadDataManager.OnRequestCallListener(){
                    @Override
                    public void onFinished(String prm1, String prm2) {
                    }

                    @Override
                    public void onSuccess(String prm1, String prm2, Object prm3) {
                        try {
                            EntityBean returnbean = (EntityBean) prm3;

                            String resultdesc = returnbean.getString("resultdesc");

                            int value =  (int) returnbean.get("resultstate");//读取列表结果
                            PrintLog.e("details value"," value = "+value);
                            if(value == 1){
                                EntityBean[] resultbean = returnbean.getBeans("result");
                                mView.showData(resultbean);
                                PrintLog.e("details resultbean"," resultbean = "+resultbean.length);
                            }
                        }catch (Exception e){

                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onError(String prm1, String prm2, Throwable prm3, boolean prm4) {
                    }
                });
    }
}
