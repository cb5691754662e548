/*
 * The state and the rules per method of the stand-in for the app's own server (StubServer says
 * what it stands in for). What the app sends is kept here; reads answer from it and from the seed
 * file (seed.json: "tables" of records, "methods" naming each method's rule).
 *
 * A rule is "<op> <table> [fields...]":
 *   list T [@k] [k<f] records of T that match the request's fields (a field the record also has must
 *               be equal; k<f: the record's k is one of the ids in the request's f, joined by ; or ,;
 *               k=v: the request's k of value v asks for all, k is not matched;
 *               records with another user's "userid" are left out), paged by
 *               pagenum/pagesize, as an array or wrapped as {"k": [...]}; a table that is one object
 *               is given whole
 *   one T       the first such record, or resultstate 0; last T: the last (newest) one; top T: the
 *               first, its fields also at the top level of the reply (the app's version check
 *               reads them there)
 *   add T f..   keeps the request's fields as a new record (with id, userid, createtime); the
 *               fields named must not be empty; k=v: the new record's k is v (a state the server
 *               gives it). update T f..: merges into the record whose "...id" fields equal the
 *               request's (or adds); delete T: removes it
 *   exists T f..  resultstate 1 when a record has the request's value in one of the fields, else 0
 *   user / useredit f..  the logged-in user's record / merges the request into it ("mobile" is
 *               the user's phone)
 *   finduser    a user by account, ID number or phone (without the password)
 *   login, token, mobilelogin, register, mobileregister, password, resetpassword, sms: the account
 *               rules below; pay T / paystate T / payresult T: orders, unpaid unless a test calls
 *               setPaid (pay T qr: the order's payurl is a base64 PNG of a QR code of its pay page;
 *               a course order paid from the balance has no order number: its course id is
 *               marked); ok: success only
 *   im <what>   the IM rules (ImRules)
 *   keep T f [p]  keeps the request's f in T under a new code (p + id) and answers that code (the
 *               server's opaque code for a card number; a short link {base}/s/<id>, which
 *               StubServer redirects to the kept "url")
 * A method the seed does not name reads the table of its own name ("list <method>"), or, when its
 * name reads as a write (i/u/d prefix, add/put/update/del/insert/upload/submit/save/...), keeps what
 * it was sent ("add <method>").
 * Every request with "imgcode" must carry the code of the session's last image; every request with
 * "mobilecode" the code last sent to its phone. A token a test expired answers 4003 (except to the
 * login, registration and code rules).
 * A field that is no JSON text but the app's DES text (DataEnDn2: the study-platform clients send
 * the whole bean so, as "bean" or "encryData") is read with the app's own DataEnDn2 and the key it
 * makes from the request's "deviceid" header and the app's version; its fields are the request's
 * (the DES text stays under its name, for tests of what went over the wire).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class ServerState {

    /** A file sent in a multipart request. */
    public static final class Upload {
        final String name;
        final byte[] data;

        Upload(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    /** A reply body, and the session to set as cookie (after a login). */
    static final class Reply {
        JsonObject body;
        String session;
    }

    /** Request fields that are not record data (paging, codes, client info). */
    private static final Set<String> NOT_DATA = new HashSet<>(Arrays.asList("pagenum", "pageNum", "page",
            "pagesize", "pageSize", "imgcode", "mobilecode", "appname", "apptoken", "devicebean",
            "encryData", "bean", "checktype", "step", "confirmpwd"));

    private static final String RPC_RESULT = "com.quarador.LEAP.Base.RPC.JSONRPCResult";

    private final String base;
    private JsonObject tables;
    private JsonObject methods;
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> expired = new HashSet<>();
    private final Map<String, String> sessionUsers = new HashMap<>();
    private final Map<String, String> imageCodes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** Phones whose SMS code a reset's first step has checked (its second step sends no code). */
    private final Set<String> resetPhones = new HashSet<>();
    private final Map<String, String> fingerprints = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, JsonObject> lastBeans = new HashMap<>();
    /**
     * Device ids the app has sent (header "deviceid", "devicebean"), for the JVM's life: the app
     * keeps its request key in a static made once, while its device id store starts afresh in each
     * test of one run.
     */
    private static final Set<String> DEVICES = new java.util.LinkedHashSet<>();
    private String lastImageCode;
    private String lastUser;
    private int counter;
    private final Random random = new Random();

    ServerState(String base, String seed) {
        this.base = base;
        JsonObject root = JsonParser.parseString(seed.replace("{base}", base)).getAsJsonObject();
        tables = root.getAsJsonObject("tables");
        methods = root.getAsJsonObject("methods");
    }

    synchronized void reset(ServerState fresh) {
        tables = fresh.tables;
        methods = fresh.methods;
        for (Map<?, ?> m : Arrays.<Map<?, ?>>asList(tokens, sessionUsers, imageCodes, smsCodes, fingerprints, files, lastBeans)) {
            m.clear();
        }
        expired.clear();
        paid.clear();
        resetPhones.clear();
        lastImageCode = null;
        lastUser = null;
    }

    // ----- test-only calls ------------------------------------------------------------------------

    /** The code of the last verification image served (what the user reads off the image). */
    public synchronized String imageCode() {
        return lastImageCode;
    }

    /** The SMS code last sent to phone (what the user reads off the phone), or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Marks the order with this out_trade_no, or everything bought under this id, as paid. */
    public synchronized void setPaid(String idOrTradeNo) {
        paid.add(idOrTradeNo);
    }

    /** Every token given out so far answers 4003 from now on (the app then logs in again). */
    public synchronized void expireTokens() {
        expired.addAll(tokens.keySet());
        tokens.clear();
    }

    /** Serves data under path (a file the server holds, e.g. a bundle zip) until the next reset. */
    public synchronized void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    /** A copy of a table as it is now, or null. */
    public synchronized JsonElement table(String name) {
        JsonElement t = tables.get(name);
        return t == null ? null : t.deepCopy();
    }

    /** Adds record to the list table (made if missing), as the server's data until the next reset. */
    public synchronized void addRecord(String table, JsonObject record) {
        if (!tables.has(table)) {
            tables.add(table, new JsonArray());
        }
        tables.getAsJsonArray(table).add(record);
    }

    /** The fields the app last sent to method (nested beans merged in), or null. */
    public synchronized JsonObject lastBean(String method) {
        JsonObject b = lastBeans.get(method);
        return b == null ? null : b.deepCopy();
    }

    // ----- what StubServer hands on -----------------------------------------------------------------

    synchronized Reply call(String method, Map<String, String> form, Map<String, Upload> uploads,
                            String token, String session, String device) {
        JsonObject bean = new JsonObject();
        if (device != null && !device.isEmpty()) {
            DEVICES.add(device);
        }
        JsonElement deviceBean = parseObject(form.get("devicebean"));
        if (deviceBean != null && !str(deviceBean.getAsJsonObject(), "deviceid").isEmpty()) {
            DEVICES.add(str(deviceBean.getAsJsonObject(), "deviceid"));
        }
        for (Map.Entry<String, String> e : form.entrySet()) {
            JsonElement json = parseObject(e.getValue());
            if (json == null && (e.getKey().equals("bean") || e.getKey().equals("encryData"))) {
                json = parseObject(decrypt(e.getValue(), device));
                bean.addProperty(e.getKey(), e.getValue()); // the DES text as sent, beside what it says
            }
            if (json != null) {
                for (Map.Entry<String, JsonElement> f : json.getAsJsonObject().entrySet()) {
                    bean.add(f.getKey(), f.getValue());
                }
            } else {
                bean.addProperty(e.getKey(), e.getValue());
            }
        }
        String firstUrl = null;
        for (Map.Entry<String, Upload> e : uploads.entrySet()) {
            String url = base + storeUpload(e.getValue().name, e.getValue().data);
            bean.addProperty(e.getKey(), url);
            firstUrl = firstUrl == null ? url : firstUrl;
        }
        lastBeans.put(method, bean.deepCopy());
        Reply reply = new Reply();
        boolean account = Arrays.asList("login", "token", "mobilelogin", "register", "mobileregister", "sms",
                "resetpassword", "finduser", "exists", "ok").contains(rule(method)[0]);
        if (token != null && expired.contains(token) && !account) {
            reply.body = error(4003, "登录已过期，请重新登录");
            return reply;
        }
        String user = token != null && tokens.containsKey(token) ? tokens.get(token)
                : session != null && sessionUsers.containsKey(session) ? sessionUsers.get(session) : lastUser;
        String wrong = checkCodes(bean, session);
        reply.body = wrong != null ? error(0, wrong) : run(method, bean, user, session, reply);
        if (firstUrl != null && reply.body.get("resultstate").getAsInt() == 1) {
            reply.body.addProperty("picurl", firstUrl);
            reply.body.addProperty("url", firstUrl);
        }
        return reply;
    }

    /** Gives the session (a new one when there is none) a new image code: {session, code}. */
    synchronized String[] issueImageCode(String session) {
        String s = session != null ? session : newId();
        String code = String.format("%04d", random.nextInt(10000));
        imageCodes.put(s, code);
        lastImageCode = code;
        return new String[]{s, code};
    }

    synchronized String storeUpload(String name, byte[] data) {
        String path = "/files/upload/" + (++counter) + "/" + name.replaceAll("[^\\w.-]", "_");
        files.put(path, data);
        return path;
    }

    synchronized byte[] file(String path) {
        return files.get(path);
    }

    synchronized String rpcSession() {
        return newId();
    }

    /**
     * A LEAP JSON-RPC call: the arguments are a JSON array of strings, the first one taken as the
     * request's fields when it is a JSON object. The reply is a JSONRPCResult: reads give their
     * result as JSON text (java.sql.Types.VARCHAR), other rules "true"/"false" (Types.BOOLEAN).
     */
    synchronized JsonObject rpcCall(String method, String requestData) {
        JsonObject bean = new JsonObject();
        try {
            JsonArray args = JsonParser.parseString(requestData).getAsJsonArray();
            JsonElement first = args.size() > 0 && args.get(0).isJsonPrimitive() ? parseObject(args.get(0).getAsString()) : null;
            if (first != null) {
                bean = first.getAsJsonObject();
            } else {
                bean.add("args", args);
            }
        } catch (RuntimeException e) {
            bean.addProperty("args", requestData);
        }
        String name = method == null ? "" : method;
        lastBeans.put(name, bean.deepCopy());
        JsonObject reply = run(name, bean, lastUser, null, new Reply());
        String op = rule(name)[0];
        boolean read = Arrays.asList("list", "one", "last", "top", "user", "finduser").contains(op);
        JsonObject out = new JsonObject();
        out.addProperty("javaClass", RPC_RESULT);
        JsonElement result = reply.get("result");
        if (read && result != null) {
            out.addProperty("result", result.isJsonPrimitive() ? result.getAsString() : result.toString());
            out.addProperty("dataType", 12);
        } else {
            out.addProperty("result", String.valueOf(reply.get("resultstate").getAsInt() == 1));
            out.addProperty("dataType", 16);
        }
        return out;
    }

    // ----- rules --------------------------------------------------------------------------------------

    private String[] rule(String method) {
        String spec = methods.has(method) ? methods.get(method).getAsString()
                : (isWrite(method) ? "add " : "list ") + method;
        return spec.trim().split("\\s+");
    }

    /** Whether a method the seed does not name reads as a write. */
    static boolean isWrite(String method) {
        String[] parts = method.split("_");
        String n = parts[parts.length - 1];
        if (n.matches("v\\d+") && parts.length > 1) {
            n = parts[parts.length - 2];
        }
        if (n.matches("s[A-Z].*")) {
            return false;
        }
        if (n.matches("[iud][A-Z].*")) {
            return true;
        }
        String l = n.toLowerCase();
        if (l.endsWith("get") || l.endsWith("list") || l.matches("(get|query|search|is|check|find).*")) {
            return false;
        }
        return l.matches(".*(add|put|update|del|insert|upload|submit|save|send|set|modify|open|signup|renew|reset|change|consume|write|cancel|bind|appeal|feedback).*");
    }

    private JsonObject run(String method, JsonObject bean, String user, String session, Reply reply) {
        String[] w = rule(method);
        String op = w[0];
        String table = w.length > 1 ? w[1] : method;
        List<String> fields = Arrays.asList(w).subList(Math.min(2, w.length), w.length);
        switch (op) {
            case "login":
            case "token":
                return login(bean, op.equals("token"), session, reply);
            case "mobilelogin":
                return mobileLogin(bean, session, reply);
            case "register":
            case "mobileregister":
                return register(bean, op.equals("mobileregister"), session, reply);
            case "password":
            case "resetpassword":
                return password(bean, user, op.equals("resetpassword"));
            case "sms":
                return sms(bean);
            case "finduser":
                return findUserReply(bean);
            case "user":
            case "useredit":
                return userRecord(bean, user, op.equals("useredit") ? fields : null);
            case "exists":
                return exists(table, fields, bean);
            case "list":
            case "one":
            case "last":
            case "top":
                return read(op, table, !fields.isEmpty() && fields.get(0).startsWith("@") ? fields.get(0).substring(1) : null, fields, bean, user);
            case "add":
            case "update":
            case "delete":
                return write(op, table, fields, bean, user);
            case "pay":
            case "paystate":
            case "payresult":
                return pay(op, table, fields.contains("qr"), bean, user);
            case "ok":
                return ok("操作成功", null);
            case "im":
                return ImRules.run(table, bean, user, tables, base, this);
            case "keep":
                return keep(table, fields.isEmpty() ? "data" : fields.get(0), fields.size() > 1 ? fields.get(1) : "", bean);
            default:
                return error(0, "no rule " + op + " for " + method);
        }
    }

    private String checkCodes(JsonObject bean, String session) {
        if (bean.has("imgcode")) {
            String code = str(bean, "imgcode");
            if (code.isEmpty()) {
                return "图片验证码不能为空";
            }
            if (!code.equalsIgnoreCase(session == null ? null : imageCodes.get(session))) {
                return "图片验证码错误";
            }
        }
        if (bean.has("mobilecode")) {
            String code = str(bean, "mobilecode");
            if (code.isEmpty()) {
                return "短信验证码不能为空";
            }
            if (!code.equals(smsCodes.get(phone(bean)))) {
                return "短信验证码错误";
            }
        }
        return null;
    }

    private JsonObject login(JsonObject bean, boolean refresh, String session, Reply reply) {
        String name = str(bean, "username");
        String password = str(bean, "password");
        if (name.isEmpty() || password.isEmpty()) {
            return error(0, "用户名和密码不能为空");
        }
        JsonObject u = findUser(name);
        boolean right = u != null && (password.equals(str(u, "password"))
                || refresh && str(u, "userid").equals(fingerprints.get(password)));
        return right ? loggedIn(u, session, reply) : error(0, "用户名或密码错误");
    }

    private JsonObject mobileLogin(JsonObject bean, String session, Reply reply) {
        if (str(bean, "mobilecode").isEmpty()) {
            return error(0, "短信验证码不能为空");
        }
        JsonObject u = userBy("userphone", phone(bean));
        return u == null ? error(0, "该手机号未注册") : loggedIn(u, session, reply);
    }

    private JsonObject register(JsonObject bean, boolean byPhone, String session, Reply reply) {
        JsonObject u = clean(bean);
        if (byPhone) {
            String phone = phone(bean);
            if (phone.isEmpty() || str(bean, "mobilecode").isEmpty()) {
                return error(0, "手机号和短信验证码不能为空");
            }
            if (userBy("userphone", phone) != null) {
                return error(0, "该手机号已注册");
            }
            u.addProperty("username", phone);
            u.addProperty("userphone", phone);
        } else {
            if (str(bean, "username").isEmpty() || str(bean, "password").isEmpty()) {
                return error(0, "用户名和密码不能为空");
            }
            if (findUser(str(bean, "username")) != null) {
                return error(0, "该用户已存在");
            }
        }
        u.addProperty("userid", freshId("u", tables.getAsJsonArray("users"), "userid"));
        u.addProperty("persontype", "bb");
        tables.getAsJsonArray("users").add(u);
        return loggedIn(u, session, reply);
    }

    private JsonObject loggedIn(JsonObject u, String session, Reply reply) {
        String userid = str(u, "userid");
        String token = newId();
        tokens.put(token, userid);
        reply.session = session != null ? session : newId();
        sessionUsers.put(reply.session, userid);
        lastUser = userid;
        String fingerprint = "f1" + newId().substring(0, 14); // used by the app as a password: its rule's shape
        fingerprints.put(fingerprint, userid);
        JsonObject result = withoutPassword(u);
        result.addProperty("apptoken", token);
        result.addProperty("fingerprint", fingerprint);
        return ok("登录成功", result);
    }

    private JsonObject password(JsonObject bean, String user, boolean reset) {
        JsonObject u = !str(bean, "username").isEmpty() ? findUser(str(bean, "username"))
                : reset ? userBy("userphone", phone(bean)) : userBy("userid", user);
        if (u == null) {
            return error(0, "用户不存在");
        }
        if (reset && !bean.has("newpwd")) {
            if (!str(bean, "mobilecode").isEmpty()) {
                resetPhones.add(phone(bean));
            }
            return ok("验证成功", null);
        }
        if (reset && str(bean, "mobilecode").isEmpty() && !resetPhones.remove(phone(bean))) {
            return error(0, "短信验证码不能为空");
        }
        if (bean.has("oldpwd") && !str(bean, "oldpwd").equals(str(u, "password"))) {
            return error(0, "原密码错误");
        }
        String newPassword = str(bean, "newpwd");
        if (newPassword.isEmpty()) {
            return error(0, "新密码不能为空");
        }
        if (bean.has("confirmpwd") && !newPassword.equals(str(bean, "confirmpwd"))) {
            return error(0, "两次输入的密码不一致");
        }
        u.addProperty("password", newPassword);
        return ok("密码修改成功", null);
    }

    private JsonObject sms(JsonObject bean) {
        String phone = phone(bean);
        if (phone.isEmpty()) {
            return error(0, "手机号不能为空");
        }
        JsonObject result = new JsonObject();
        result.addProperty("issuccess", "1");
        if (bean.has("mobilecode")) {
            return ok("验证成功", result);
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return ok("验证码已发送", result);
    }

    private JsonObject findUserReply(JsonObject bean) {
        JsonObject u = null;
        for (String key : new String[]{"username", "usersfzh", "cardno", "mobile"}) {
            if (u == null && !str(bean, key).isEmpty()) {
                u = findUser(str(bean, key));
            }
        }
        if (u == null) {
            return error(0, "用户不存在");
        }
        JsonObject result = withoutPassword(u);
        result.addProperty("signphone", str(u, "userphone"));
        return ok("查询成功", result);
    }

    private JsonObject userRecord(JsonObject bean, String user, List<String> required) {
        JsonObject u = userBy("userid", user);
        if (u == null) {
            return error(0, "请先登录");
        }
        if (required != null) {
            String missing = missing(bean, required);
            if (missing != null) {
                return error(0, missing + "不能为空");
            }
            for (Map.Entry<String, JsonElement> e : clean(bean).entrySet()) {
                if (!e.getKey().equals("userid") && !e.getKey().equals("password")) {
                    u.add(e.getKey(), e.getValue());
                }
            }
            if (!str(bean, "mobile").isEmpty()) {
                u.addProperty("userphone", str(bean, "mobile"));
            }
        }
        return ok(required != null ? "保存成功" : "查询成功", withoutPassword(u));
    }

    private JsonObject exists(String table, List<String> fields, JsonObject bean) {
        String value = "";
        for (String f : fields) {
            value = value.isEmpty() ? str(bean, f) : value;
        }
        JsonElement data = tables.get(table);
        if (!value.isEmpty() && data != null && data.isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray()) {
                for (String f : fields) {
                    if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), f))) {
                        return ok("已存在", null);
                    }
                }
            }
        }
        return error(0, "不存在");
    }

    private JsonObject read(String op, String table, String wrap, List<String> fields, JsonObject bean, String user) {
        JsonElement data = tables.get(table);
        if (data == null) {
            return ok("暂无数据", null);
        }
        if (data.isJsonPrimitive()) return ok("查询成功", data); // a table of one value (an image address)
        JsonObject record;
        if (data.isJsonObject()) {
            record = data.getAsJsonObject();
        } else {
            JsonObject query = bean;
            for (String f : fields) {
                // "k=v": a request whose k is v asks for every k (the list's "all" entry), k is not matched
                String[] any = f.split("=");
                if (any.length == 2 && str(bean, any[0]).equals(any[1])) {
                    query = query == bean ? bean.deepCopy() : query;
                    query.remove(any[0]);
                }
            }
            List<JsonObject> items = select(data.getAsJsonArray(), query, user);
            for (String f : fields) {
                // "k<list": the record's k is one of the request's list (ids joined by ; or ,)
                String[] in = f.split("<");
                if (in.length == 2 && bean.has(in[1])) {
                    List<String> asked = Arrays.asList(str(bean, in[1]).split("[;,]"));
                    items.removeIf(item -> !asked.contains(str(item, in[0])));
                }
            }
            if (op.equals("list")) {
                JsonArray rows = page(items, bean);
                if (wrap == null) {
                    return ok("查询成功", rows);
                }
                JsonObject wrapped = new JsonObject();
                wrapped.add(wrap, rows);
                return ok("查询成功", wrapped);
            }
            if (items.isEmpty()) {
                return error(0, "未查询到数据");
            }
            record = items.get(op.equals("last") ? items.size() - 1 : 0);
        }
        JsonObject reply = ok("查询成功", record);
        if (op.equals("top")) {
            for (Map.Entry<String, JsonElement> e : record.entrySet()) {
                if (!reply.has(e.getKey())) {
                    reply.add(e.getKey(), e.getValue().deepCopy());
                }
            }
        }
        return reply;
    }

    private List<JsonObject> select(JsonArray data, JsonObject bean, String user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject item = e.getAsJsonObject();
            String owner = str(item, "userid");
            boolean match = owner.isEmpty() || owner.equals(user);
            for (Map.Entry<String, JsonElement> f : bean.entrySet()) {
                JsonElement v = f.getValue();
                if (match && !NOT_DATA.contains(f.getKey()) && v.isJsonPrimitive() && !v.getAsString().isEmpty()
                        && item.has(f.getKey()) && item.get(f.getKey()).isJsonPrimitive()) {
                    match = item.get(f.getKey()).getAsString().equals(v.getAsString());
                }
            }
            if (match) {
                out.add(item);
            }
        }
        return out;
    }

    private static JsonArray page(List<JsonObject> items, JsonObject bean) {
        int num = number(bean, "pagenum", "pageNum", "page");
        int size = number(bean, "pagesize", "pageSize");
        int from = 0;
        int to = items.size();
        if (num >= 1 && size > 0) {
            from = Math.min((num - 1) * size, items.size());
            to = Math.min(from + size, items.size());
        }
        JsonArray out = new JsonArray();
        for (JsonObject item : items.subList(from, to)) {
            out.add(item.deepCopy());
        }
        return out;
    }

    private JsonObject write(String op, String table, List<String> required, JsonObject bean, String user) {
        String missing = missing(bean, required);
        if (missing != null) {
            return error(0, missing + "不能为空");
        }
        JsonObject record = clean(bean);
        JsonElement data = tables.get(table);
        if (data != null && data.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : record.entrySet()) {
                data.getAsJsonObject().add(e.getKey(), e.getValue());
            }
            return ok("保存成功", data);
        }
        if (data == null) {
            data = new JsonArray();
            tables.add(table, data);
        }
        JsonArray list = data.getAsJsonArray();
        // the record whose "...id" fields that the request also has are all equal to the request's
        JsonObject found = null;
        for (JsonElement e : list) {
            boolean keyed = false;
            boolean same = e.isJsonObject();
            for (Map.Entry<String, JsonElement> f : bean.entrySet()) {
                String key = f.getKey();
                if (same && key.toLowerCase().endsWith("id") && !key.equals("userid") && e.getAsJsonObject().has(key)) {
                    keyed = true;
                    same = str(e.getAsJsonObject(), key).equals(str(bean, key));
                }
            }
            if (found == null && keyed && same) {
                found = e.getAsJsonObject();
            }
        }
        if (op.equals("delete")) {
            if (found == null) {
                return error(0, "未查询到数据");
            }
            list.remove(found);
            return ok("删除成功", null);
        }
        if (op.equals("update") && found != null) {
            for (Map.Entry<String, JsonElement> e : record.entrySet()) {
                found.add(e.getKey(), e.getValue());
            }
            return ok("保存成功", found);
        }
        for (String f : required) {
            String[] set = f.split("=");
            if (set.length == 2) {
                record.addProperty(set[0], set[1]);
            }
        }
        if (!record.has("id")) {
            record.addProperty("id", freshId("", list, "id"));
        }
        if (user != null && !record.has("userid")) {
            record.addProperty("userid", user);
        }
        record.addProperty("createtime", String.valueOf(System.currentTimeMillis()));
        list.add(record);
        return ok("保存成功", record);
    }

    private JsonObject pay(String op, String table, boolean qr, JsonObject bean, String user) {
        JsonElement signup = bean.get("trainsignup");
        boolean isPaid = paid.contains(str(bean, "out_trade_no")) || paid.contains(str(bean, "id"))
                || signup != null && signup.isJsonObject() && paid.contains(str(signup.getAsJsonObject(), "courseid"));
        if (op.equals("payresult")) {
            JsonObject result = new JsonObject(); // the order paid: none when settled from the balance alone
            result.addProperty("out_trade_no", str(bean, "out_trade_no"));
            result.addProperty("snum", 1);
            return isPaid ? ok("支付成功", result) : error(0, "未支付");
        }
        if (op.equals("paystate")) {
            JsonObject result = new JsonObject();
            result.addProperty("out_trade_no", str(bean, "out_trade_no"));
            result.addProperty("examstate", isPaid ? "1" : "0");
            return ok("查询成功", result);
        }
        JsonObject order = clean(bean);
        String number = "T" + System.currentTimeMillis() + (++counter);
        order.addProperty("out_trade_no", number);
        order.addProperty("examstate", 0);
        order.addProperty("timestmp", 15 * 60 * 1000L); // the time left to pay, in ms
        order.addProperty("payurl", qr ? qrPng(base + "/pay/" + number + ".html") : base + "/pay/" + number + ".html");
        order.addProperty("wxPayUrl", base + "/pay/" + number + ".html");
        if (user != null) {
            order.addProperty("userid", user);
        }
        if (!tables.has(table) || !tables.get(table).isJsonArray()) {
            tables.add(table, new JsonArray());
        }
        tables.getAsJsonArray(table).add(order);
        return ok("下单成功", order);
    }

    /** A base64 PNG of a QR code that holds text. */
    private static String qrPng(String text) {
        try {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(),
                    java.awt.image.BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    image.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            return java.util.Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (com.google.zxing.WriterException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps the request's field under a new code (prefix + id), answered as the result. */
    private JsonObject keep(String table, String field, String prefix, JsonObject bean) {
        if (str(bean, field).isEmpty()) {
            return error(0, field + "不能为空");
        }
        if (!tables.has(table) || !tables.get(table).isJsonArray()) {
            tables.add(table, new JsonArray());
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("id", freshId("k", tables.getAsJsonArray(table), "id"));
        kept.addProperty(field, str(bean, field));
        kept.addProperty("code", prefix + str(kept, "id"));
        tables.getAsJsonArray(table).add(kept);
        return ok("查询成功", kept.get("code"));
    }

    /** The long address that a short link (its path, /s/<id>) was kept for, or null. */
    synchronized String longUrl(String path) {
        for (Map.Entry<String, JsonElement> t : tables.entrySet()) {
            for (JsonElement e : t.getValue().isJsonArray() ? t.getValue().getAsJsonArray() : new JsonArray()) {
                if (e.isJsonObject() && (base + path).equals(str(e.getAsJsonObject(), "code"))
                        && !str(e.getAsJsonObject(), "url").isEmpty()) {
                    return str(e.getAsJsonObject(), "url");
                }
            }
        }
        return null;
    }

    /** prefix + the next number that no record of list holds in key (seeded ids stay unique). */
    private String freshId(String prefix, JsonArray list, String key) {
        Set<String> taken = new HashSet<>();
        for (JsonElement e : list) {
            if (e.isJsonObject()) {
                taken.add(str(e.getAsJsonObject(), key));
            }
        }
        String id;
        do {
            id = prefix + (++counter);
        } while (taken.contains(id));
        return id;
    }

    /**
     * The app's DES text read with the app's own DataEnDn2 and the key it makes for a device (the
     * request's device first, then the others it has sent) and the app's version; null when none
     * reads it.
     */
    private static String decrypt(String text, String device) {
        String versionName;
        String versionCode;
        try {
            android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
            versionName = com.quarador.android.util.Assist.getVersionName(app);
            versionCode = String.valueOf(com.quarador.android.util.Assist.getVersionCode(app));
        } catch (RuntimeException | LinkageError e) {
            return null; // no app in this process (the server run alone): nothing to read it with
        }
        List<String> devices = new ArrayList<>();
        if (device != null) {
            devices.add(device);
        }
        devices.addAll(DEVICES);
        for (String d : devices) {
            String key = com.solmera.app.ende.DataEnDn2.createkey(d, versionName, versionCode, "android");
            String plain = com.solmera.app.ende.DataEnDn2.deCrypt(text, key);
            if (plain != null && parseObject(plain) != null) {
                return plain;
            }
        }
        return null;
    }

    // ----- helpers ----------------------------------------------------------------------------------

    private JsonObject findUser(String name) {
        for (String key : new String[]{"username", "usersfzh", "userphone"}) {
            JsonObject u = userBy(key, name);
            if (u != null) {
                return u;
            }
        }
        return null;
    }

    private JsonObject userBy(String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonElement e : tables.getAsJsonArray("users")) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject withoutPassword(JsonObject u) {
        JsonObject copy = u.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static String phone(JsonObject bean) {
        for (String key : new String[]{"mobile", "bindphone", "signphone", "phone", "userphone"}) {
            if (!str(bean, key).isEmpty()) {
                return str(bean, key);
            }
        }
        return "";
    }

    private static String missing(JsonObject bean, List<String> fields) {
        for (String f : fields) {
            if (!f.contains("=") && str(bean, f).isEmpty()) {
                return f;
            }
        }
        return null;
    }

    private static JsonObject clean(JsonObject bean) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : bean.entrySet()) {
            if (!NOT_DATA.contains(e.getKey())) {
                out.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return out;
    }

    private static int number(JsonObject bean, String... keys) {
        for (String k : keys) {
            try {
                if (!str(bean, k).isEmpty()) {
                    return Integer.parseInt(str(bean, k));
                }
            } catch (NumberFormatException ignored) {
                // not a page number
            }
        }
        return 0;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static JsonElement parseObject(String text) {
        if (text == null || !text.trim().startsWith("{")) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JsonObject ok(String desc, JsonElement result) {
        JsonObject r = error(1, desc);
        if (result != null) {
            r.add("result", result.deepCopy());
        }
        return r;
    }

    private static JsonObject error(int state, String desc) {
        JsonObject r = new JsonObject();
        r.addProperty("resultstate", state);
        r.addProperty("restate", String.valueOf(state));
        r.addProperty("resultdesc", desc);
        return r;
    }
}
