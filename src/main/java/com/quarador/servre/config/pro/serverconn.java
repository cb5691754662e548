/*
 * Wraps one remote endpoint, described by a serverinfo row, together with the client used to reach
 * it. initconn picks the channel from the access type: RPC logs in through app_login, REST asks
 * for the server time, and local only raises islocal. connsucess turns true on success.
 * serverpro's timer calls initconn until isInited is set, then keepconn on every later pass, and
 * call and callonly send only while the connection succeeded and is not local.
 */
package com.quarador.servre.config.pro;

import com.quarador.LEAP.Base.Global;
import com.quarador.LEAP.Base.RPC.REST.RestClient;
import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.server.config.bo.COLUMNS;
import com.quarador.server.config.bo.serverenum;
import com.quarador.server.config.bo.serverinfo;
import com.quarador.server.event.LSIPEventObject;

/**
 * 远程服务创建
 */
public class serverconn {
    //无法连接到远程服务端
    private final String noconninfo = "无法连接到远程服务端";
    private serverinfo sinfo = null;
    /**
     * True only after initconn gets a login result of 1 or a non-null REST reply; keepconn clears
     * it when the RPC probe fails.
     */
    private boolean connsucess = false;
    private LEAPServiceClient rpcClient = null;
    private RestClient restClient = null;
    private boolean islocal = false;
    /**
     * Set in initconn's finally block, so it turns true even after a failed first attempt, which
     * moves the timer from initconn to keepconn.
     */
    private boolean isInited = false;

    public serverconn(serverinfo sinfo) {
        this.sinfo = sinfo;
    }

    /**
     * 设置连接信息
     *
     * @param sinfo
     */
    public void setSinfo(serverinfo sinfo) {
        this.sinfo = sinfo;
    }

    /**
     * 获取连接信息
     *
     * @return
     */
    public serverinfo getSinfo() {
        return sinfo;
    }

    /**
     * 设置连接是否可用
     *
     * @param connsucess
     */
    public void setConnsucess(boolean connsucess) {
        this.connsucess = connsucess;
    }

    /**
     * 获取连接是否可用，默认为false
     *
     * @return
     */
    public boolean isConnsucess() {
        return connsucess;
    }

    /**
     * 设置RPC通讯对象
     *
     * @param rpcClient
     */
    public void setRpcClient(LEAPServiceClient rpcClient) {
        this.rpcClient = rpcClient;
    }

    /**
     * 获取LEAP的RPC调用服务
     *
     * @return
     */
    public LEAPServiceClient getRpcClient() {
        return rpcClient;
    }

    /**
     * 设置Rest通讯对象
     *
     * @param restClient
     */
    public void setRestClient(RestClient restClient) {
        this.restClient = restClient;
    }

    /**
     * 获取Rest调用服务
     *
     * @return
     */
    public RestClient getRestClient() {
        return restClient;
    }

    /**
     * 设置连接是否为本地，默认为否，如果是本地则按照本地服务调用
     *
     * @param islocal
     */
    public void setIslocal(boolean islocal) {
        this.islocal = islocal;
    }

    /**
     * 获取连接是否为本地，默认否
     *
     * @return
     */
    public boolean isIslocal() {
        return islocal;
    }


    /**
     * 初始化操作
     */
    protected void initconn() {
        try {
            if (sinfo == null) {
                return;
            }
            Integer actiontype = sinfo.getInterfaceaccesstype();
            // A null access type fails unboxing here; the exception is logged and isInited still
            // becomes true.
            switch (actiontype) {
                //正常调用
                case COLUMNS.userpc:
                    rpcClient = new LEAPServiceClient(sinfo.getInterfaceurl(), true);
                    // The stored password is sent as its MD5 hash, not as stored.
                    String ss = Global.getInstance().getEncryptService().MD5Encrypt(sinfo.getInterfacepassword());
                    String user = sinfo.getInterfaceuser();
                    Integer ret = (Integer) rpcClient.call("app_login", Integer.class, user, ss, null, -1, null);
                    // The null check comes first because ret == 1 unboxes the Integer; only a
                    // result of 1 counts as a successful login.
                    if (ret != null && ret == 1) {
                        connsucess = true;
                    }
                    break;
                case COLUMNS.usrrest:
                    restClient = new RestClient(sinfo.getInterfaceurl(), "web");
                    // The probe passes the server code; any non-null reply counts as success,
                    // whatever its content.
                    Object succstr = restClient.call("getlsipservertime", String.class, sinfo.getServercode());
                    if (succstr != null) {
                        connsucess = true;
                    }
                    break;
                case COLUMNS.uselocal:
                    islocal = true;
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            Global.getInstance().LogApp(ex);
        } finally {
            isInited = true;
        }
    }

    /**
     * 定期检查连接是否可用。
     */
    public void keepconn() {


        // Only RPC connections are probed; REST and local connections keep whatever state initconn
        // left.
        if (sinfo.getInterfaceaccesstype() == COLUMNS.userpc) {
            try {
                Object servertime = rpcClient.call("getlsipservertime", String.class, sinfo.getServercode());
                if (servertime == null) {
                    // A null reply is turned into an exception so it shares the reconnect path
                    // with a failed call, such as a NullPointerException from an rpcClient that
                    // was never created.
                    throw new RuntimeException(noconninfo);
                }
            } catch (Exception ex) {
                //连接不可用，尝试重新连接。
                connsucess = false;
                // Builds a new client and logs in again; connsucess stays false unless that login
                // returns 1.
                this.initconn();
            }
        }
    }


    /**
     * 发布事件
     *
     * @param lsiptype
     * @param eventtype
     * @param eventObject
     */
    public void publishEvent(serverenum.LSIPSYSTEMTYPE lsiptype, serverenum.LSIPEVENTTYPE eventtype, LSIPEventObject eventObject) {
        // Local connections get no event, and send failures are logged here rather than passed to
        // the caller.
        if (islocal) {
            return;
        }

        try {
            this.callonly("lsipdatachanged", lsiptype, eventtype, eventObject);
        } catch (Exception e) {
            //事件发布失败，不做处理，记录异常
            Global.getInstance().LogApp(e);
        }
    }

    /**
     * 调用
     *
     * @param servicename
     * @param retType
     * @param values
     * @return
     */
    public <T> T call(String servicename, Class<T> retType, Object... values) throws Exception {

        if (islocal) {
            //本地服务
            return null;
        }

        if (connsucess) {
            // The two access-type checks are independent; if the RPC reply is null, the REST
            // branch cannot match either, so the method returns null.
            if (sinfo.getInterfaceaccesstype() == COLUMNS.userpc) {
                Object ret = rpcClient.call(servicename, retType, values);
                if (ret != null) {
                    return (T) ret;
                }
            }

            if (sinfo.getInterfaceaccesstype() == COLUMNS.usrrest) {
                Object ret = restClient.call(servicename, retType, values);
                if (ret != null) {
                    return (T) ret;
                }
            }
        }
        // Reached when not connected, when the reply is null, or when the access type is neither
        // RPC nor REST.
        return null;
    }

    /**
     * 直接调用，不关心返回结果，否则超时时间不确定
     *
     * @param servicename
     * @param values
     */
    public void callonly(String servicename, Object... values) throws Exception {


        if (islocal) {
            //本地服务
            return;
        }

        if (connsucess) {
            if (sinfo.getInterfaceaccesstype() == COLUMNS.userpc) {
                // The result type is void.class and the reply is dropped; exceptions from the
                // client propagate to the caller.
                rpcClient.call(servicename, void.class, values);
            }

            if (sinfo.getInterfaceaccesstype() == COLUMNS.usrrest) {
                restClient.call(servicename, void.class, values);
            }
        }
    }

    public boolean isInited(){
        return isInited;
    }
}
