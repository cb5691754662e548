package com.quarador.android.loaddata.newloaddata;

import com.quarador.LEAP.Base.Objects.EntityBean;

import java.io.File;
import java.util.Map;

/**
 * session 超时后重新登录成功时调用（类名由 LoadDataManagerFather.setLoginAgainClassFullPath 指定，
 * 可换成子类）：用原来的参数重新发起那次请求。method 1 为表单请求，2 为带文件的请求。
 */
public class LoadDataUtil {

    public LoadDataUtil() {
    }

    public void loginFinish(EntityBean loginResult, int method, String key, String ip, String serviceName,
                            EntityBean paramBean, boolean isOpenCache, String fileKey, File file, String mediaType,
                            Map headMap, LoadDataManagerFather.OnuploadFileLishtener onuploadFileLishtener,
                            LoadDataManagerFather.OnRequestCompleteListener onRequestCompleteListener) {
        LoadDataManager4 manager = LoadDataManager4.getInstance();
        if (method == 2) {
            manager.callService5(key, ip, serviceName, paramBean, isOpenCache, headMap, fileKey, file, mediaType,
                    onuploadFileLishtener, onRequestCompleteListener);
        } else {
            manager.callService4(key, ip, serviceName, paramBean, isOpenCache, headMap, onRequestCompleteListener);
        }
    }
}
