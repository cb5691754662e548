package com.quarador.LEAP.Base.IO;

import android.util.Base64;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.RPC.JSONRPCResult;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * JSON 序列化工具。EntityBean 的 JSON 形式见 EntityBean 的类注释。
 * <p>
 * Other objects (POJOs such as RequsetInfo) are written as a JSON object of their instance fields
 * (all of the class and its superclasses, except static, transient and @IGnoreJSONSerialize ones),
 * led by a member "javaClass" holding the class name. {@link #DeSerialize(String)} reads the LEAP
 * RPC reply, a JSON object whose "javaClass" names JSONRPCResult, into that class, for example
 * {"javaClass":"com.quarador.LEAP.Base.RPC.JSONRPCResult","result":"true","dataType":16}, and any
 * other object into an EntityBean. Given a type, it reads a "javaClass" only if it names that type
 * or a subclass of it.
 * <p>
 * DeSerialize returns null for null, empty or malformed text.
 */
public class JSONSerializer {

    private static final String CLASS_KEY = "javaClass";
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static JSONSerializer instance;

    public static synchronized JSONSerializer getInstance() {
        if (instance == null) {
            instance = new JSONSerializer();
        }
        return instance;
    }

    /** 对象转JSON文本 */
    public String Serialize(Object obj) {
        StringBuilder sb = new StringBuilder();
        write(sb, obj);
        return sb.toString();
    }

    /** JSON文本转对象：对象为EntityBean（javaClass为JSONRPCResult时为该类），数组见EntityBean的类注释 */
    public Object DeSerialize(String json) {
        return DeSerialize(json, null);
    }

    /** JSON文本转为指定类型的对象；type为null时同 DeSerialize(String) */
    public Object DeSerialize(String json, Class<?> type) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            Parser p = new Parser(json);
            Object value = p.readValue();
            p.skipSpace();
            if (p.pos < json.length()) {
                return null;
            }
            return convert(value, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- writing

    private void write(StringBuilder sb, Object obj) {
        if (obj == null) {
            sb.append("null");
        } else if (obj instanceof String || obj instanceof Character) {
            quote(sb, obj.toString());
        } else if (obj instanceof Double || obj instanceof Float) {
            double d = ((Number) obj).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                sb.append("null");
            } else {
                sb.append(obj.toString());
            }
        } else if (obj instanceof Number || obj instanceof Boolean) {
            sb.append(obj.toString());
        } else if (obj instanceof Date) {
            quote(sb, new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format((Date) obj));
        } else if (obj instanceof byte[]) {
            quote(sb, Base64.encodeToString((byte[]) obj, Base64.NO_WRAP));
        } else if (obj instanceof EntityBean) {
            EntityBean bean = (EntityBean) obj;
            sb.append('{');
            String[] names = bean.getBeanFieldNames();
            for (int i = 0; i < names.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                quote(sb, names[i]);
                sb.append(':');
                write(sb, bean.get(names[i]));
            }
            sb.append('}');
        } else if (obj instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) obj).entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                quote(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (obj instanceof Collection) {
            writeArray(sb, ((Collection<?>) obj).toArray());
        } else if (obj.getClass().isArray()) {
            int n = Array.getLength(obj);
            Object[] items = new Object[n];
            for (int i = 0; i < n; i++) {
                items[i] = Array.get(obj, i);
            }
            writeArray(sb, items);
        } else if (obj instanceof Enum) {
            quote(sb, ((Enum<?>) obj).name());
        } else {
            sb.append('{');
            quote(sb, CLASS_KEY);
            sb.append(':');
            quote(sb, obj.getClass().getName());
            for (Field f : fieldsOf(obj.getClass())) {
                sb.append(',');
                quote(sb, f.getName());
                sb.append(':');
                try {
                    write(sb, f.get(obj));
                } catch (IllegalAccessException e) {
                    sb.append("null");
                }
            }
            sb.append('}');
        }
    }

    private void writeArray(StringBuilder sb, Object[] items) {
        sb.append('[');
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            write(sb, items[i]);
        }
        sb.append(']');
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format(Locale.US, "\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
    }

    /** 实例字段（含父类），不含static、transient、合成字段及标了IGnoreJSONSerialize的 */
    private static List<Field> fieldsOf(Class<?> cls) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || f.isAnnotationPresent(IGnoreJSONSerialize.class) || ignoredGetter(c, f)) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static boolean ignoredGetter(Class<?> c, Field f) {
        String n = f.getName();
        String getter = "get" + Character.toUpperCase(n.charAt(0)) + n.substring(1);
        try {
            Method m = c.getDeclaredMethod(getter);
            return m.isAnnotationPresent(IGnoreJSONSerialize.class);
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- reading

    /** Turns a parsed value (EntityBean, Object[] of parsed values, String, Number, Boolean) into type. */
    private Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        if (type == null || type == Object.class) {
            if (value instanceof EntityBean) {
                String cls = ((EntityBean) value).getString(CLASS_KEY);
                if (JSONRPCResult.class.getName().equals(cls)) {
                    return toObject((EntityBean) value, JSONRPCResult.class);
                }
            }
            return value;
        }
        if (type == EntityBean.class) {
            return value instanceof EntityBean ? value : null;
        }
        if (type == String.class) {
            if (value instanceof String) {
                return value;
            }
            return value instanceof EntityBean || value instanceof Object[] ? Serialize(value) : value.toString();
        }
        if (type == byte[].class) {
            return value instanceof String ? Base64.decode((String) value, Base64.NO_WRAP) : null;
        }
        if (type.isArray()) {
            if (!(value instanceof Object[])) {
                return null;
            }
            Object[] items = (Object[]) value;
            Class<?> ct = type.getComponentType();
            Object arr = Array.newInstance(ct, items.length);
            for (int i = 0; i < items.length; i++) {
                Array.set(arr, i, convert(items[i], ct));
            }
            return arr;
        }
        if (type == Integer.class || type == int.class) {
            return toNumber(value) == null ? null : toNumber(value).intValue();
        }
        if (type == Long.class || type == long.class) {
            return toNumber(value) == null ? null : toNumber(value).longValue();
        }
        if (type == Double.class || type == double.class) {
            return toNumber(value) == null ? null : toNumber(value).doubleValue();
        }
        if (type == Float.class || type == float.class) {
            return toNumber(value) == null ? null : toNumber(value).floatValue();
        }
        if (type == Short.class || type == short.class) {
            return toNumber(value) == null ? null : toNumber(value).shortValue();
        }
        if (type == Byte.class || type == byte.class) {
            return toNumber(value) == null ? null : toNumber(value).byteValue();
        }
        if (type == Character.class || type == char.class) {
            String text = value.toString();
            return text.length() == 0 ? null : text.charAt(0);
        }
        if (type == BigDecimal.class) {
            return toNumber(value) == null ? null : new BigDecimal(toNumber(value).toString());
        }
        if (type == Boolean.class || type == boolean.class) {
            return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
        }
        if (type == Date.class) {
            EntityBean holder = new EntityBean();
            holder.set("d", value);
            return holder.getTime("d");
        }
        if (type.isEnum()) {
            for (Object c : type.getEnumConstants()) {
                if (((Enum<?>) c).name().equals(value.toString())) {
                    return c;
                }
            }
            return null;
        }
        if (List.class.isAssignableFrom(type) || type == Collection.class) {
            if (!(value instanceof Object[])) {
                return null;
            }
            List<Object> list = new ArrayList<Object>();
            for (Object item : (Object[]) value) {
                list.add(convert(item, null));
            }
            return type.isInstance(list) ? list : newContainer(type, list);
        }
        if (Map.class.isAssignableFrom(type)) {
            if (!(value instanceof EntityBean)) {
                return null;
            }
            EntityBean bean = (EntityBean) value;
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (String name : bean.getBeanFieldNames()) {
                map.put(name, convert(bean.get(name), null));
            }
            return type.isInstance(map) ? map : newContainer(type, map);
        }
        if (type.isInstance(value)) {
            return value;
        }
        if (value instanceof EntityBean) {
            Class<?> actual = type;
            String cls = ((EntityBean) value).getString(CLASS_KEY);
            if (cls != null) {
                try {
                    Class<?> named = Class.forName(cls, false, JSONSerializer.class.getClassLoader());
                    if (type.isAssignableFrom(named)) {
                        actual = named;
                    }
                } catch (ClassNotFoundException e) {
                    actual = type;
                }
            }
            return toObject((EntityBean) value, actual);
        }
        return null;
    }

    /** Creates an instance of the concrete collection or map type and fills it from filled. */
    @SuppressWarnings("unchecked")
    private static Object newContainer(Class<?> type, Object filled) {
        Object o;
        try {
            Constructor<?> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            o = c.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + type.getName(), e);
        }
        if (o instanceof Collection) {
            ((Collection<Object>) o).addAll((Collection<Object>) filled);
        } else {
            ((Map<Object, Object>) o).putAll((Map<Object, Object>) filled);
        }
        return o;
    }

    private Object toObject(EntityBean bean, Class<?> type) {
        try {
            Constructor<?> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            Object obj = c.newInstance();
            for (Field f : fieldsOf(type)) {
                if (bean.containsKey(f.getName())) {
                    Object v = convert(bean.get(f.getName()), f.getType());
                    if (v != null || !f.getType().isPrimitive()) {
                        f.set(obj, v);
                    }
                }
            }
            return obj;
        } catch (Exception e) {
            return null;
        }
    }

    private static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            try {
                return new BigDecimal(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /** A small JSON reader: objects become EntityBean, arrays Object[] narrowed as EntityBean says. */
    private static final class Parser {
        private final String s;
        int pos;

        Parser(String s) {
            this.s = s;
        }

        void skipSpace() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
        }

        private char next() {
            skipSpace();
            if (pos >= s.length()) {
                throw new IllegalArgumentException("unexpected end");
            }
            return s.charAt(pos);
        }

        private void expect(char c) {
            if (next() != c) {
                throw new IllegalArgumentException("expected " + c + " at " + pos);
            }
            pos++;
        }

        Object readValue() {
            char c = next();
            switch (c) {
                case '{':
                    return readObject();
                case '[':
                    return readArray();
                case '"':
                    return readString();
                case 't':
                    word("true");
                    return Boolean.TRUE;
                case 'f':
                    word("false");
                    return Boolean.FALSE;
                case 'n':
                    word("null");
                    return null;
                default:
                    return readNumber();
            }
        }

        private void word(String w) {
            if (!s.startsWith(w, pos)) {
                throw new IllegalArgumentException("bad literal at " + pos);
            }
            pos += w.length();
        }

        private EntityBean readObject() {
            expect('{');
            EntityBean bean = new EntityBean();
            if (next() == '}') {
                pos++;
                return bean;
            }
            while (true) {
                if (next() != '"') {
                    throw new IllegalArgumentException("expected a name at " + pos);
                }
                String key = readString();
                expect(':');
                bean.set(key, readValue());
                char c = next();
                pos++;
                if (c == '}') {
                    return bean;
                }
                if (c != ',') {
                    throw new IllegalArgumentException("expected , or } at " + pos);
                }
            }
        }

        private Object[] readArray() {
            expect('[');
            List<Object> items = new ArrayList<Object>();
            if (next() == ']') {
                pos++;
                return new EntityBean[0];
            }
            while (true) {
                items.add(readValue());
                char c = next();
                pos++;
                if (c == ']') {
                    break;
                }
                if (c != ',') {
                    throw new IllegalArgumentException("expected , or ] at " + pos);
                }
            }
            boolean beans = true;
            boolean strings = true;
            for (Object o : items) {
                beans &= o instanceof EntityBean;
                strings &= o instanceof String;
            }
            if (beans) {
                return items.toArray(new EntityBean[0]);
            }
            if (strings) {
                return items.toArray(new String[0]);
            }
            return items.toArray();
        }

        private String readString() {
            pos++; // opening quote
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (pos >= s.length()) {
                    throw new IllegalArgumentException("unterminated string");
                }
                char c = s.charAt(pos++);
                if (c == '"') {
                    return sb.toString();
                }
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                char e = s.charAt(pos++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u':
                        sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
                        pos += 4;
                        break;
                    default: sb.append(e);
                }
            }
        }

        private Number readNumber() {
            int start = pos;
            while (pos < s.length() && "+-0123456789.eE".indexOf(s.charAt(pos)) >= 0) {
                pos++;
            }
            String n = s.substring(start, pos);
            if (n.length() == 0) {
                throw new IllegalArgumentException("unexpected character at " + start);
            }
            if (n.indexOf('.') >= 0 || n.indexOf('e') >= 0 || n.indexOf('E') >= 0) {
                return Double.valueOf(n);
            }
            BigInteger big = new BigInteger(n);
            if (big.bitLength() < 32) {
                return big.intValue();
            }
            if (big.bitLength() < 64) {
                return big.longValue();
            }
            return new BigDecimal(big);
        }
    }
}
