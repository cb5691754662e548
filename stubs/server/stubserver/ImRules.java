/*
 * The IM rules of the stand-in for the app's own server (StubServer says what it stands in for):
 * the seed's methods "im <what>" (bbt_IM_*). Tables: "imgroups" {groupid, groupname, groupimgurl,
 * owner, users[]}, "immsgs" (messages in the order sent: {isgroup, groupid | targetid, senderid,
 * sendtype, classname, content, msgtime}), "imsysusers" {userid}, and the marks "imreads" /
 * "imclears" {userid, conv, at} that this class keeps (at = how many messages there were).
 * A conversation is a group ("g:<groupid>") or a pair of accounts with a send type
 * ("p:<sendtype>:<other account>"): 1 system messages, 2 private chat, 3 service notices.
 * A message counts as unread for a member while it is not theirs and was sent after their last
 * read of the first page; clearing hides what was sent before it, for that member only.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ImRules {

    private final JsonObject tables;
    private final String base;
    private final ServerState state;

    private ImRules(JsonObject tables, String base, ServerState state) {
        this.tables = tables;
        this.base = base;
        this.state = state;
    }

    static JsonObject run(String what, JsonObject bean, String user, JsonObject tables, String base, ServerState state) {
        ImRules im = new ImRules(tables, base, state);
        String me = user != null ? user : str(bean, "userid");
        if (me == null) {
            me = "";
        }
        switch (what) {
            case "rooms":
                return ok(im.rooms(me, false));
            case "sysrooms": {
                JsonObject item = new JsonObject();
                item.add("sysbean", im.rooms(str(bean, "userid").isEmpty() ? me : str(bean, "userid"), true));
                JsonArray result = new JsonArray();
                result.add(item);
                return ok(result);
            }
            case "issys":
                return ok(new com.google.gson.JsonPrimitive(im.isSys(str(bean, "userid"))));
            case "detail":
                return ok(im.detail(bean, me));
            case "send":
            case "sendimg":
                return im.send(bean, me, what.equals("sendimg"));
            case "mygroups":
                return ok(im.myGroups(str(bean, "userid").isEmpty() ? me : str(bean, "userid")));
            case "members":
                return im.members(str(bean, "groupid"));
            case "clear":
                im.mark("imclears", str(bean, "userid").isEmpty() ? me : str(bean, "userid"), "g:" + str(bean, "groupid"));
                return ok(new com.google.gson.JsonPrimitive("true"));
            case "quit":
                return im.quit(str(bean, "groupid"), str(bean, "userid").isEmpty() ? me : str(bean, "userid"));
            case "user":
                return im.userInfo(str(bean, "userid"));
            default:
                return error("no IM rule " + what);
        }
    }

    // ----- conversations ----------------------------------------------------------------------------

    /** The user's conversations, newest first; system ones folded into one entry unless sysOnly. */
    private JsonArray rooms(String me, boolean sysOnly) {
        Map<String, List<Integer>> convs = new LinkedHashMap<>();
        if (!sysOnly) {
            for (JsonObject g : list("imgroups")) {
                if (members(g).contains(me)) {
                    convs.put("g:" + str(g, "groupid"), new ArrayList<>());
                }
            }
        }
        List<JsonObject> msgs = list("immsgs");
        for (int i = 0; i < msgs.size(); i++) {
            String conv = conv(msgs.get(i), me);
            if (conv != null && (convs.containsKey(conv) || conv.startsWith("p:"))) {
                convs.computeIfAbsent(conv, k -> new ArrayList<>()).add(i);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        JsonObject sys = null;
        int sysUnread = 0;
        for (Map.Entry<String, List<Integer>> e : convs.entrySet()) {
            String conv = e.getKey();
            boolean isSys = conv.startsWith("p:1:");
            if (sysOnly && !isSys) {
                continue;
            }
            List<Integer> visible = visible(e.getValue(), me, conv);
            JsonObject last = visible.isEmpty() ? null : msgs.get(visible.get(visible.size() - 1));
            int unread = 0;
            int read = markOf("imreads", me, conv);
            for (int i : visible) {
                if (i >= read && !me.equals(str(msgs.get(i), "senderid"))) {
                    unread++;
                }
            }
            JsonObject room = new JsonObject();
            room.addProperty("targetid", me);
            if (conv.startsWith("g:")) {
                JsonObject g = group(conv.substring(2));
                room.addProperty("isgroup", "1");
                room.addProperty("groupid", str(g, "groupid"));
                room.addProperty("groupname", str(g, "groupname"));
                room.addProperty("groupimgurl", str(g, "groupimgurl"));
                room.addProperty("sendtype", "");
            } else {
                String[] p = conv.split(":", 3);
                room.addProperty("isgroup", "0");
                room.addProperty("sendtype", p[1]);
                room.addProperty("senderid", p[2]);
                room.addProperty("sendername", name(p[2], last));
                room.addProperty("senderportraituri", portrait(p[2]));
            }
            room.addProperty("classname", last == null ? "" : str(last, "classname"));
            room.addProperty("content", last == null ? "" : preview(last));
            room.addProperty("msgtime", last == null ? "" : str(last, "msgtime"));
            room.addProperty("noreadnum", String.valueOf(unread));
            if (isSys && !sysOnly) {
                // all system senders show as one entry on the home list
                sysUnread += unread;
                if (sys == null || last != null && str(last, "msgtime").compareTo(str(sys, "msgtime")) >= 0) {
                    sys = room;
                }
                continue;
            }
            out.add(room);
        }
        if (sys != null) {
            sys.addProperty("sendername", "系统消息助手");
            sys.addProperty("noreadnum", String.valueOf(sysUnread));
            out.add(sys);
        }
        out.sort((a, b) -> str(b, "msgtime").compareTo(str(a, "msgtime")));
        JsonArray result = new JsonArray();
        for (JsonObject o : out) {
            result.add(o);
        }
        return result;
    }

    /** One page of a conversation, newest page first, each page oldest first; page 1 marks it read. */
    private JsonArray detail(JsonObject bean, String me) {
        String who = str(bean, "targetid").isEmpty() ? me : str(bean, "targetid");
        String conv = !str(bean, "groupid").isEmpty() ? "g:" + str(bean, "groupid")
                : "p:" + str(bean, "sendtype") + ":" + str(bean, "senderid");
        List<JsonObject> msgs = list("immsgs");
        List<Integer> all = new ArrayList<>();
        for (int i = 0; i < msgs.size(); i++) {
            if (conv.equals(conv(msgs.get(i), who))) {
                all.add(i);
            }
        }
        List<Integer> visible = visible(all, who, conv);
        Collections.reverse(visible);
        int num = Math.max(1, number(bean, "pagenum"));
        int size = number(bean, "pagesize") > 0 ? number(bean, "pagesize") : visible.size();
        int from = Math.min((num - 1) * size, visible.size());
        List<Integer> page = new ArrayList<>(visible.subList(from, Math.min(from + size, visible.size())));
        Collections.reverse(page);
        JsonObject g = conv.startsWith("g:") ? group(conv.substring(2)) : null;
        JsonArray result = new JsonArray();
        for (int i : page) {
            JsonObject m = msgs.get(i).deepCopy();
            m.addProperty("sendername", name(str(m, "senderid"), m));
            m.addProperty("senderportraituri", portrait(str(m, "senderid")));
            if (g != null) {
                m.addProperty("groupname", str(g, "groupname"));
                m.addProperty("groupusersize", String.valueOf(members(g).size()));
            }
            result.add(m);
        }
        if (num == 1) {
            mark("imreads", who, conv);
        }
        return result;
    }

    private JsonObject send(JsonObject bean, String me, boolean image) {
        String sender = str(bean, "senderid").isEmpty() ? me : str(bean, "senderid");
        boolean isGroup = "1".equals(str(bean, "isgroup"));
        JsonObject m = new JsonObject();
        m.addProperty("isgroup", isGroup ? "1" : "0");
        if (isGroup) {
            JsonObject g = group(str(bean, "groupid"));
            if (g == null || !members(g).contains(sender)) {
                return error("您已不在该群组中");
            }
            m.addProperty("groupid", str(bean, "groupid"));
        } else {
            if (str(bean, "targetid").isEmpty()) {
                return error("targetid不能为空");
            }
            m.addProperty("targetid", str(bean, "targetid"));
            m.addProperty("sendtype", "2");
        }
        m.addProperty("senderid", sender);
        m.addProperty("classname", str(bean, "classname"));
        if (image) {
            byte[] data;
            try {
                data = Base64.getMimeDecoder().decode(str(bean, "bytestr"));
            } catch (IllegalArgumentException e) {
                data = new byte[0];
            }
            if (data.length == 0) {
                return error("图片不能为空");
            }
            m.addProperty("content", base + state.storeUpload("img" + str(bean, "imgsuffix"), data));
        } else {
            m.addProperty("content", str(bean, "content"));
        }
        m.addProperty("msgtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        table("immsgs").add(m);
        return ok(new com.google.gson.JsonPrimitive("true"));
    }

    // ----- groups and users --------------------------------------------------------------------------

    private JsonArray myGroups(String me) {
        JsonArray result = new JsonArray();
        for (JsonObject g : list("imgroups")) {
            if (members(g).contains(me)) {
                JsonObject o = new JsonObject();
                o.addProperty("groupid", str(g, "groupid"));
                o.addProperty("groupname", str(g, "groupname"));
                o.addProperty("imgurl", str(g, "groupimgurl"));
                result.add(o);
            }
        }
        return result;
    }

    private JsonObject members(String groupid) {
        JsonObject g = group(groupid);
        if (g == null) {
            return error("群组不存在");
        }
        JsonArray result = new JsonArray();
        for (String id : members(g)) {
            JsonObject u = user(id);
            JsonObject o = new JsonObject();
            o.addProperty("userid", id);
            o.addProperty("name", u == null ? id : str(u, "personname"));
            o.addProperty("portraituri", portrait(id));
            o.addProperty("systemid", isSys(id) ? id : "");
            result.add(o);
        }
        return ok(result);
    }

    /** The owner dismisses the group; anyone else leaves it. */
    private JsonObject quit(String groupid, String who) {
        JsonObject g = group(groupid);
        if (g == null || !members(g).contains(who)) {
            return error("您已不在该群组中");
        }
        if (who.equals(str(g, "owner"))) {
            table("imgroups").remove(g);
        } else {
            JsonArray users = g.getAsJsonArray("users");
            for (int i = users.size() - 1; i >= 0; i--) {
                if (who.equals(users.get(i).getAsString())) {
                    users.remove(i);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("groupid", groupid);
        return ok(result);
    }

    private JsonObject userInfo(String id) {
        JsonObject u = user(id);
        if (u == null) {
            return error("用户不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("userid", id);
        o.addProperty("portraituri", str(u, "userheadurl"));
        o.addProperty("nickname", str(u, "nickname"));
        o.addProperty("personname", str(u, "personname"));
        o.addProperty("cardno", str(u, "usersfzh"));
        o.addProperty("phone", str(u, "userphone"));
        o.addProperty("companyname", str(u, "companyname"));
        o.addProperty("iscert", "0");
        return ok(o);
    }

    private boolean isSys(String id) {
        for (JsonObject s : list("imsysusers")) {
            if (id.equals(str(s, "userid"))) {
                return true;
            }
        }
        return false;
    }

    // ----- helpers ----------------------------------------------------------------------------------

    /** The conversation a message belongs to as seen by me, or null when it is not mine to see. */
    private static String conv(JsonObject m, String me) {
        if ("1".equals(str(m, "isgroup"))) {
            return "g:" + str(m, "groupid");
        }
        String type = str(m, "sendtype").isEmpty() ? "2" : str(m, "sendtype");
        if (me.equals(str(m, "targetid"))) {
            return "p:" + type + ":" + str(m, "senderid");
        }
        if (me.equals(str(m, "senderid"))) {
            return "p:" + type + ":" + str(m, "targetid");
        }
        return null;
    }

    /** The indexes sent after the member's clear of the conversation. */
    private List<Integer> visible(List<Integer> indexes, String me, String conv) {
        int cleared = markOf("imclears", me, conv);
        List<Integer> out = new ArrayList<>();
        for (int i : indexes) {
            if (i >= cleared) {
                out.add(i);
            }
        }
        return out;
    }

    private int markOf(String marks, String me, String conv) {
        for (JsonObject r : list(marks)) {
            if (me.equals(str(r, "userid")) && conv.equals(str(r, "conv"))) {
                return r.get("at").getAsInt();
            }
        }
        return 0;
    }

    private void mark(String marks, String me, String conv) {
        int at = table("immsgs").size();
        for (JsonObject r : list(marks)) {
            if (me.equals(str(r, "userid")) && conv.equals(str(r, "conv"))) {
                r.addProperty("at", at);
                return;
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("userid", me);
        r.addProperty("conv", conv);
        r.addProperty("at", at);
        table(marks).add(r);
    }

    private static String preview(JsonObject m) {
        if ("3".equals(str(m, "sendtype"))) {
            // a service notice's content is its JSON (ServerInformActivity shows its title)
            return str(JsonParser.parseString(str(m, "content")).getAsJsonObject(), "title");
        }
        switch (str(m, "classname")) {
            case "RC:ImgMsg":
                return "[图片]";
            case "RC:FileMsg":
                return "[文件]";
            case "RC:ImgTextMsg":
                return "[图文]";
            default:
                return str(m, "content");
        }
    }

    private String name(String id, JsonObject m) {
        JsonObject u = user(id);
        if (u != null) {
            return str(u, "nickname").isEmpty() ? str(u, "personname") : str(u, "nickname");
        }
        return m == null ? id : str(m, "sendername");
    }

    private String portrait(String id) {
        JsonObject u = user(id);
        return u == null ? "" : str(u, "userheadurl");
    }

    private JsonObject user(String id) {
        for (JsonObject u : list("users")) {
            if (id.equals(str(u, "userid"))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject group(String groupid) {
        for (JsonObject g : list("imgroups")) {
            if (groupid.equals(str(g, "groupid"))) {
                return g;
            }
        }
        return null;
    }

    private static List<String> members(JsonObject g) {
        List<String> out = new ArrayList<>();
        JsonArray users = g.getAsJsonArray("users");
        if (users != null) {
            for (JsonElement e : users) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private JsonArray table(String name) {
        if (!tables.has(name) || !tables.get(name).isJsonArray()) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(name)) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static int number(JsonObject bean, String key) {
        try {
            return Integer.parseInt(str(bean, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static JsonObject ok(JsonElement result) {
        JsonObject r = new JsonObject();
        r.addProperty("resultstate", 1);
        r.addProperty("restate", "1");
        r.addProperty("resultdesc", "操作成功");
        r.add("result", result);
        return r;
    }

    private static JsonObject error(String desc) {
        JsonObject r = new JsonObject();
        r.addProperty("resultstate", 0);
        r.addProperty("restate", "0");
        r.addProperty("resultdesc", desc);
        return r;
    }
}
