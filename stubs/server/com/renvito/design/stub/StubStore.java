package com.renvito.design.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * 桩服务器的内存存储：按表名保存 JSON 行（每行有 id），外加按用户保存的关系集合（点赞、收藏、关注…）。
 * 种子文件是一个对象，每个键是表名，值是行数组。字符串 "{now}"、"{now-3d}"、"{now+2h}" 在载入时换成毫秒时间。
 */
final class StubStore {

    private static final Pattern NOW = Pattern.compile("\\{now(?:([+-]\\d+)([dhm]))?\\}");

    private final Map<String, LinkedHashMap<String, JsonObject>> tables = new HashMap<>();
    private final Map<String, Set<String>> relations = new HashMap<>();
    /** token -> uid */
    final Map<String, Integer> tokens = new HashMap<>();

    static StubStore load(InputStream in) {
        StubStore store = new StubStore();
        JsonObject root = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> table : root.entrySet()) {
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                store.put(table.getKey(), (JsonObject) resolveTimes(row, now));
            }
        }
        for (JsonObject user : store.all("users")) {
            if (!str(user, "token").isEmpty()) {
                store.tokens.put(str(user, "token"), num(user, "id"));
            }
        }
        return store;
    }

    private static JsonElement resolveTimes(JsonElement e, long now) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(resolveTimes(entry.getValue(), now));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, resolveTimes(array.get(i), now));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = NOW.matcher(e.getAsString());
            if (m.matches()) {
                long offset = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
                long unit = m.group(2) == null ? 0 : "d".equals(m.group(2)) ? 86400000L : "h".equals(m.group(2)) ? 3600000L : 60000L;
                return new JsonPrimitive(now + offset * unit);
            }
        }
        return e;
    }

    // ---- 表 ----

    LinkedHashMap<String, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    JsonObject get(String table, Object id) {
        return id == null ? null : table(table).get(String.valueOf(id));
    }

    List<JsonObject> all(String table) {
        return new ArrayList<>(table(table).values());
    }

    List<JsonObject> find(String table, Predicate<JsonObject> filter) {
        return table(table).values().stream().filter(filter).collect(Collectors.toList());
    }

    /** 按某个数字键从大到小排序（时间倒序） */
    List<JsonObject> newest(String table, String timeKey, Predicate<JsonObject> filter) {
        List<JsonObject> rows = find(table, filter);
        rows.sort(Comparator.comparingLong((JsonObject o) -> lng(o, timeKey)).reversed());
        return rows;
    }

    JsonObject put(String table, JsonObject row) {
        table(table).put(str(row, "id"), row);
        return row;
    }

    JsonObject remove(String table, Object id) {
        return table(table).remove(String.valueOf(id));
    }

    /** 数字 id 的下一个值：现有最大值 + 1 */
    int nextId(String table) {
        int max = 0;
        for (String id : table(table).keySet()) {
            String digits = id.replaceAll("\\D", "");
            if (!digits.isEmpty() && digits.length() < 10) {
                max = Math.max(max, Integer.parseInt(digits));
            }
        }
        return max + 1;
    }

    // ---- 关系（每个用户一组 id） ----

    Set<String> rel(String kind, int uid) {
        return relations.computeIfAbsent(kind + ":" + uid, k -> new LinkedHashSet<>());
    }

    boolean has(String kind, int uid, Object id) {
        return uid > 0 && rel(kind, uid).contains(String.valueOf(id));
    }

    /** 加入或移出关系集合，返回集合是否真的变化 */
    boolean set(String kind, int uid, Object id, boolean on) {
        return on ? rel(kind, uid).add(String.valueOf(id)) : rel(kind, uid).remove(String.valueOf(id));
    }

    /** 按加入顺序从新到旧 */
    List<String> relNewestFirst(String kind, int uid) {
        List<String> ids = new ArrayList<>(rel(kind, uid));
        java.util.Collections.reverse(ids);
        return ids;
    }

    // ---- JSON 取值 ----

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key) {
        return (int) lng(o, key);
    }

    static long lng(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return 0;
        }
        try {
            return e.getAsJsonPrimitive().isBoolean() ? (e.getAsBoolean() ? 1 : 0) : (long) e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static double dbl(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || !e.isJsonPrimitive() ? 0 : e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(item.getAsString());
            }
        }
        return list;
    }

    static void add(JsonObject o, String key, long delta) {
        o.addProperty(key, Math.max(0, lng(o, key) + delta));
    }

    /** 复制一行并去掉内部键 */
    static JsonObject copy(JsonObject o, String... drop) {
        JsonObject c = o.deepCopy();
        for (String key : drop) {
            c.remove(key);
        }
        return c;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }
}
