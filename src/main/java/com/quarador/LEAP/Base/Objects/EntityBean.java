package com.quarador.LEAP.Base.Objects;

import com.quarador.LEAP.Base.DAL.DataSource;
import com.quarador.LEAP.Base.DAL.Transaction;
import com.quarador.LEAP.Base.IO.JSONSerializer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * 数据对象：按加入顺序保存的命名字段（键区分大小写），服务端的每个回复和每个请求参数都经由它。
 * <p>
 * JSON form (what {@link JSONSerializer} writes and reads, and what the server sends back):
 * <ul>
 * <li>an EntityBean is a plain JSON object, one member per field, in field order;</li>
 * <li>a JSON object inside it becomes a nested EntityBean ({@link #getBean});</li>
 * <li>a JSON array of objects becomes EntityBean[] ({@link #getBeans}), an array of strings
 * String[], an empty array EntityBean[0], any other array Object[];</li>
 * <li>a whole number that fits an int becomes Integer (so {@code (int) bean.get("resultstate")}
 * works), a bigger one Long, a number with a fraction or exponent Double; true/false Boolean;
 * null stays a field with a null value;</li>
 * <li>a Date is written as "yyyy-MM-dd HH:mm:ss", a byte[] as a Base64 string.</li>
 * </ul>
 * Example reply of a native call: {"resultstate":1,"result":{"id":"7","items":[{"name":"a"}]}}
 * <p>
 * Form posts send one form field per field ({@code toResultSet().getMetaData()} lists them).
 * The bean name (setbeanname) and parent field are not part of the JSON form.
 * Gson and fastjson write and read a bean in this form too ({@link JsonForm}).
 */
@JsonAdapter(EntityBean.JsonForm.class)
@JSONType(deserializer = EntityBean.JsonForm.class)
public class EntityBean implements Serializable, Cloneable, com.alibaba.fastjson.JSONAware {

    private static final long serialVersionUID = 1L;
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private LinkedHashMap<String, Object> fields = new LinkedHashMap<String, Object>();
    private String beanname;
    private String parentField;

    public EntityBean() {
    }

    public EntityBean(String beanname) {
        this.beanname = beanname;
    }

    public void setbeanname(String beanname) {
        this.beanname = beanname;
    }

    public String getbeanname() {
        return beanname;
    }

    public String getParentField() {
        return parentField;
    }

    public void setParentField(String parentField) {
        this.parentField = parentField;
    }

    /** 设置字段值，已有同名字段时替换其值（位置不变） */
    public void set(String key, Object value) {
        fields.put(key, value);
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    public Object get(String key) {
        return fields.get(key);
    }

    /** 字段不存在或为null时返回def */
    public Object get(String key, Object def) {
        Object value = fields.get(key);
        return value == null ? def : value;
    }

    public boolean containsKey(String key) {
        return fields.containsKey(key);
    }

    /** 字段不存在或值为null */
    public boolean isNull(String key) {
        return fields.get(key) == null;
    }

    public Object remove(String key) {
        return fields.remove(key);
    }

    public int size() {
        return fields.size();
    }

    public void clear() {
        fields.clear();
    }

    public String[] getBeanFieldNames() {
        return fields.keySet().toArray(new String[0]);
    }

    /**
     * Text of a field: a string as it is, a whole number without a fraction, a nested bean or
     * an array as its JSON text; null when the field is absent or null.
     */
    public String getString(String key) {
        Object value = fields.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
                return String.valueOf((long) d);
            }
            return value.toString();
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Date) {
            return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format((Date) value);
        }
        return JSONSerializer.getInstance().Serialize(value);
    }

    public String getString(String key, String def) {
        String value = getString(key);
        return value == null ? def : value;
    }

    /** 字段不存在或不是数字时为0 */
    public Integer getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        Number n = toNumber(fields.get(key));
        return n == null ? def : n.intValue();
    }

    public Integer getInteger(String key) {
        return getInt(key, 0);
    }

    public int getInteger(String key, int def) {
        return getInt(key, def);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long def) {
        Number n = toNumber(fields.get(key));
        return n == null ? def : n.longValue();
    }

    public double getDouble(String key) {
        return getDouble(key, 0d);
    }

    public double getDouble(String key, double def) {
        Number n = toNumber(fields.get(key));
        return n == null ? def : n.doubleValue();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /** Boolean, "true"/"false" (any case), or a number (non-zero is true). */
    public boolean getBoolean(String key, boolean def) {
        Object value = fields.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if ("true".equalsIgnoreCase(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s)) {
                return false;
            }
            Number n = toNumber(s);
            if (n != null) {
                return n.doubleValue() != 0;
            }
        }
        return def;
    }

    /** Date, time in milliseconds, or text in "yyyy-MM-dd HH:mm:ss" / "yyyy-MM-dd"; else null. */
    public Date getTime(String key) {
        Object value = fields.get(key);
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Long) {
            return new Date((Long) value);
        }
        if (value instanceof String) {
            String s = (String) value;
            String[] formats = {DATE_FORMAT, "yyyy-MM-dd"};
            for (String f : formats) {
                try {
                    return new SimpleDateFormat(f, Locale.getDefault()).parse(s);
                } catch (ParseException e) {
                    // try the next form
                }
            }
        }
        return null;
    }

    /** A nested bean; a JSON object text is read into one. Null otherwise. */
    public EntityBean getBean(String key) {
        Object value = fields.get(key);
        if (value instanceof EntityBean) {
            return (EntityBean) value;
        }
        if (value instanceof String && ((String) value).trim().startsWith("{")) {
            Object o = JSONSerializer.getInstance().DeSerialize((String) value, EntityBean.class);
            if (o instanceof EntityBean) {
                return (EntityBean) o;
            }
        }
        return null;
    }

    /** An array of beans (also from a list, an empty array or JSON array text). Null otherwise. */
    public EntityBean[] getBeans(String key) {
        Object value = fields.get(key);
        if (value instanceof EntityBean[]) {
            return (EntityBean[]) value;
        }
        if (value instanceof String && ((String) value).trim().startsWith("[")) {
            value = JSONSerializer.getInstance().DeSerialize((String) value, EntityBean[].class);
            if (value instanceof EntityBean[]) {
                return (EntityBean[]) value;
            }
        }
        Object[] items = null;
        if (value instanceof Object[]) {
            items = (Object[]) value;
        } else if (value instanceof Collection) {
            items = ((Collection<?>) value).toArray();
        }
        if (items == null) {
            return null;
        }
        List<EntityBean> beans = new ArrayList<EntityBean>();
        for (Object item : items) {
            if (!(item instanceof EntityBean)) {
                return null;
            }
            beans.add((EntityBean) item);
        }
        return beans.toArray(new EntityBean[0]);
    }

    /** 字段列表（用来逐个生成表单参数） */
    public DataResult toResultSet() {
        ResultSetMetaData[] metas = new ResultSetMetaData[fields.size()];
        int i = 0;
        for (String key : fields.keySet()) {
            metas[i++] = new ResultSetMetaData(key);
        }
        return new DataResult(this, metas);
    }

    /** 作为一行写入 bean 名所指的表 */
    public int insert(DataSource dataSource) throws Exception {
        return dataSource.Insert(this, null);
    }

    /** 按主键更新 bean 名所指的表 */
    public int update(DataSource dataSource, Transaction transaction) throws Exception {
        return dataSource.Update(this, transaction);
    }

    /** A copy with its own field table; nested beans and arrays are shared. */
    @Override
    public EntityBean clone() {
        try {
            EntityBean copy = (EntityBean) super.clone();
            copy.fields = new LinkedHashMap<String, Object>(fields);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return JSONSerializer.getInstance().Serialize(this);
    }

    /** fastjson writes a bean in the same JSON form (JSON.toJSONString(bean or EntityBean[])). */
    @Override
    public String toJSONString() {
        return toString();
    }

    /** Gson's and fastjson's reading (and Gson's writing) of a bean: the JSON form above. */
    public static final class JsonForm extends TypeAdapter<EntityBean> implements ObjectDeserializer {
        @Override
        public void write(JsonWriter out, EntityBean value) throws IOException {
            out.jsonValue(value.toString());
        }

        @Override
        public EntityBean read(JsonReader in) {
            return (EntityBean) JSONSerializer.getInstance().DeSerialize(JsonParser.parseReader(in).toString(), EntityBean.class);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            parser.lexer.config(Feature.OrderedField, true); // fields in the order they come
            return (T) JSONSerializer.getInstance().DeSerialize(JSON.toJSONString(parser.parse()), EntityBean.class);
        }

        @Override
        public int getFastMatchToken() {
            return JSONToken.LBRACE;
        }
    }

    private static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if (s.length() == 0) {
                return null;
            }
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException e) {
                try {
                    return new BigDecimal(s);
                } catch (NumberFormatException e2) {
                    return null;
                }
            }
        }
        return null;
    }
}
