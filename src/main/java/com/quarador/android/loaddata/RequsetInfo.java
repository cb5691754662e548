package com.quarador.android.loaddata;

import com.quarador.LEAP.Base.Objects.EntityBean;

/**
 * 保存的一次请求（登录请求），以 JSONSerializer 的形式存在缓存 "cookieBean" 中，
 * token 失效时 LoadDataManager 用它重新登录。
 */
public class RequsetInfo {
    private String key;
    private String serviceUrl;
    private String serviceName;
    private EntityBean bean;
    private long time;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public EntityBean getBean() {
        return bean;
    }

    public void setBean(EntityBean bean) {
        this.bean = bean;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
