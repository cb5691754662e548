/*
 * Keeps the process-wide table of remote connections for this server. The first getinstance reads
 * the server code from the LSIPSERVER config section. It then loads serverinfo rows into
 * serverconn lists keyed by interface code, caches Redis database indexes and the RPC login users,
 * and starts a timer that initializes or probes every connection. call sends to the first usable
 * connection of a code, while callonly and publishEvent go to every usable one. AddErrorLog hands
 * a serverlog record to an addLoginfo thread.
 */
package com.quarador.servre.config.pro;

import com.quarador.LEAP.Base.Global;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.SearchParameters;
import com.quarador.server.config.bo.COLUMNS;
import com.quarador.server.config.bo.StringUtil;
import com.quarador.server.config.bo.serverenum;
import com.quarador.server.config.bo.serverinfo;
import com.quarador.server.config.bo.serverlog;
import com.quarador.server.event.LSIPEventObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lsip服务调用
 */
public class serverpro {

    /****
     * 获取REDIS配置
     */
    public static final String REDIS_APP_INFO = "redisappinfo";
    /****
     * 数据表名
     */
    public static final String servertablename = "serverinfo";


    /****
     * 数据库连接名
     */
    public static final String serverdbname = "serverconfig";
    /**
     * 单例模式服务对象
     */
    private static serverpro _instance = null;
    /***
     * 缓存服务对应的登录用户
     */
    private Hashtable<String, String> _htserveruser = new Hashtable<String, String>();
    /**
     * 缓存接口对应的服务
     */
    private Hashtable<String, List<serverconn>> _htserver = new Hashtable<String, List<serverconn>>();


    /**
     * Maps an app name to its Redis database index, filled from redisappinfo rows in initserver; a
     * later row with the same name overwrites an earlier one, and unknown names give null from
     * getRedisIndex.
     */
    private Map<String, Integer> redisAppInfo = new HashMap<>();
    /**
     * 主程序对应的服务代码表码
     */
    private String servercode = null;
    /**
     * Created as a daemon timer, so it does not keep the JVM alive; its task runs right away and
     * then every 30000 ms (1000 * 30).
     */
    private Timer timerconn;

    /**
     * 获取单例的实例对象
     *
     * @return
     */
    public static serverpro getinstance() {
        // When the servercode setting is empty, the instance is returned with empty tables and no
        // timer, so call returns null for every code and islocal reports true.
        if (_instance == null) {
            _instance = new serverpro();

            String servercode = Global.getInstance().getLeapConfig().ReadAttribute("LSIPSERVER", "servercode");
            if (StringUtil.IsNotEmpty(servercode)) {
                _instance.initserver(servercode);
                _instance.initserveruser();
                try {
                    // The one-second pause lets the timer's immediate first pass begin
                    // initializing connections before the instance is returned; it does not wait
                    // for that pass to finish.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Global.getInstance().LogError(e);
                }
            }

        }

        return _instance;
    }

    /****
     * 当前用户是否为连接服务用户
     * @param username
     * @return
     */
    public boolean isServerConnUser(String username) {

        // An empty or null user name returns true; any other name is accepted only if it is a
        // login user of an RPC connection row.
        if (StringUtil.IsNotEmpty(username)) {
            if (_htserveruser.containsKey(username)) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /****
     * 添加错误日志
     * @param obj
     * @param logdesc
     * @param occlasspath
     */
    public void AddErrorLog(Object obj, String logdesc, String occlasspath) {
        serverlog log = new serverlog();
        if (obj != null) {
            try {
                // The object is stored in serialized form; if serialization throws, the exception
                // text is stored instead.
                log.setErrorinfo(Global.getInstance().getSerializService().Serialize(obj));
            } catch (Exception e) {
                log.setErrorinfo(e.toString());
            }
        }

        if (StringUtil.IsNotEmpty(logdesc)) {
            log.setLogdesc(logdesc);
        }

        if (StringUtil.IsNotEmpty(occlasspath)) {
            log.setOcclasspath(occlasspath);
        }

        // Null if no server code was configured or set.
        log.setServerappcode(servercode);

        addLoginfo ad = new addLoginfo(log);
        // The insert runs on a new thread, so the caller returns at once and never sees insert
        // failures, which addLoginfo only logs.
        ad.start();
    }

    /**
     * 初始化允许接入的服务登录用户名
     */
    private void initserveruser() {

        SearchParameters params = new SearchParameters();
        params.setName(serverpro.servertablename);

        //正常调用的接口
        params.addParameter("interfaceaccesstype", COLUMNS.userpc);
        try {
            // Reads every row with the RPC access type, not only rows of this server code; the
            // table is used as a set, with empty strings as values.
            EntityBean[] ebs = params.beanSearch(Global.getInstance().getDataSource(serverdbname));
            if (ebs != null && ebs.length > 0) {
                int ebslen = ebs.length;
                for (int i = 0; i < ebslen; i++) {
                    String user = ebs[i].getString("interfaceuser");
                    if (StringUtil.IsNotEmpty(user)) {
                        if (!_htserveruser.containsKey(user)) {
                            _htserveruser.put(user, "");
                        }
                    }
                }
            }
        } catch (Exception e) {
            Global.getInstance().LogError(e);
        }
    }

    /**
     * 初始化接口对应服务器连接对象
     */
    private void initserver(String servercode) {
        // Stored before the query so error logs carry the code even if loading fails.
        this.servercode = servercode;
        SearchParameters params = new SearchParameters();
        params.setName(serverpro.servertablename);

        params.addParameter("servercode", servercode);

        List<serverconn> retlist = null;
        try {
            EntityBean[] ebs = params.beanSearch(Global.getInstance().getDataSource(serverdbname));
            if (ebs != null && ebs.length > 0) {
                int ebslen = ebs.length;
                for (int i = 0; i < ebslen; i++) {

                    serverinfo sinfo = new serverinfo(ebs[i]);
                    serverconn sconn = new serverconn(sinfo);

                    // Rows sharing an interface code go into one list in query order, which is the
                    // order call tries them.
                    if (_htserver.containsKey(sinfo.getInterfacecode())) {
                        _htserver.get(sinfo.getInterfacecode()).add(sconn);
                    } else {
                        retlist = new ArrayList<serverconn>();
                        retlist.add(sconn);
                        _htserver.put(sinfo.getInterfacecode(), retlist);
                    }
                }
            }
        } catch (Exception e) {
            Global.getInstance().LogError(e);
        }

        try {
            // If this query fails, the finally block below still starts the timer, so connections
            // loaded above are monitored regardless.
            EntityBean[] ebs = new SearchParameters(serverpro.REDIS_APP_INFO).beanSearch(Global.getInstance().getDataSource(serverpro.serverdbname));
            if (ebs != null) {
                for (EntityBean eb : ebs) {
                    this.redisAppInfo.put(eb.getString("appname"), eb.getInteger("databaseindex"));
                }
            }
        } catch (Exception exception) {
            Global.getInstance().LogError(exception);
        } finally {

            //定时检查连接启动
            timerconn = new Timer(true);

            //每30秒检查一次
            timerconn.schedule(new TimerTask() {
                @Override
                public void run() {
                    for (List<serverconn> sconnlist : _htserver.values()) {
                        for (int i = 0; i < sconnlist.size(); i++) {
                            // A connection still awaiting its first attempt gets initconn; after
                            // that each pass calls keepconn.
                            if (sconnlist.get(i).isInited()) {
                                sconnlist.get(i).keepconn();
                            } else {
                                sconnlist.get(i).initconn();
                            }
                        }
                    }
                }
            }, 0, 1000 * 30);
        }
    }

    /**
     * @param appName 应用名称
     */
    public Integer getRedisIndex(String appName) {
        return this.redisAppInfo.get(appName);
    }

    /**
     * 有返回结果的调用
     *
     * @param servicecode 服务代码
     * @param servicename 服务名
     * @return
     * @throws Exception
     */
    public <T> T call(String servicecode, String servicename, Class<T> retType, Object... values) throws Exception {
        T ret = null;
        // An interface code with no list returns null instead of throwing.
        if (_htserver.containsKey(servicecode)) {
            List<serverconn> sclist = _htserver.get(servicecode);
            // The first connected, non-local connection of the list answers. If there is none,
            // this throws.
            for (serverconn sconn : sclist) {
                if (sconn.isConnsucess() && !sconn.isIslocal()) {
                    return sconn.call(servicename, retType, values);
                }
            }
            throw new RuntimeException("远程服务拒绝访问！servicename:" + servicename);
        }
        return ret;
    }

    /**
     * 无返回结果的调用
     *
     * @param servicecode 服务代码
     * @param servicename 服务名
     * @throws Exception
     */
    public void callonly(String servicecode, String servicename, Object... values) throws Exception {

        if (_htserver.containsKey(servicecode)) {
            List<serverconn> sclist = _htserver.get(servicecode);
            // Every connected non-local connection receives the call, so a code with two live
            // connections gets it twice; the first exception stops the loop and propagates.
            for (int i = 0; i < sclist.size(); i++) {
                if (sclist.get(i).isConnsucess() && !sclist.get(i).isIslocal()) {
                    sclist.get(i).callonly(servicename, values);
                }
            }
        }
    }

    /**
     * 调用的服务是否属于本地服务
     *
     * @param servicecode
     * @return
     */
    public boolean islocal(String servicecode) {

        // Only a list of exactly one connection reports its own flag; an unknown code, or a code
        // with two or more connections, counts as local.
        if (_htserver.containsKey(servicecode)) {
            List<serverconn> sclist = _htserver.get(servicecode);
            if (sclist != null) {
                if (sclist.size() == 1) {
                    return sclist.get(0).isIslocal();
                }
            }
        }
        return true;
    }

    /**
     * 触发事件
     */
    public void publishEvent(serverenum.LSIPSYSTEMTYPE lsiptype, serverenum.LSIPEVENTTYPE eventtype, LSIPEventObject eventObject) {

        for (List<serverconn> sclist : _htserver.values()) {
            if (sclist != null && sclist.size() > 0) {
                for (int i = 0; i < sclist.size(); i++) {
                    // The first local connection ends the scan of its list, so connections after
                    // it in that list get no event; the loop then moves to the next list.
                    if (sclist.get(i).isIslocal()) {
                        break;
                    } else {
                        if (sclist.get(i).isConnsucess()) {
                            sclist.get(i).publishEvent(lsiptype, eventtype, eventObject);
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化服务代码
     *
     * @param servercode
     */
    public void setServercode(String servercode) {
        // Changes only the code stamped on later error logs; the connection table is not reloaded.
        this.servercode = servercode;
    }

    /**
     * 获取当前主程序对应的服务表码
     *
     * @return
     */
    public String getServercode() {
        return servercode;
    }

}
