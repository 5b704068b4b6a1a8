// Stand-in for the data of the app's backend (api.service.example) and upload store: the in-memory store behind stubserver.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collections of JSON records (by name, newest first), documents (JSON trees with "$" references that are
 * resolved per request), login tokens, per-user marks (thumb/collect/focus/... toggles), SMS codes sent,
 * uploaded files, and a log of every request received. Seeded from seed.json; tests may seed more.
 */
public final class Store {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Fields that identify a record; a lookup by id matches any of them. */
    static final String[] ID_FIELDS = {"id", "talkId", "groupCode"};

    final Map<String, List<JsonObject>> colls = new LinkedHashMap<>();
    final Map<String, JsonElement> docs = new LinkedHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();       // token -> userId
    final Map<String, Set<String>> marks = new HashMap<>();              // userId -> "kind:id"
    final Map<String, String> codes = new HashMap<>();                   // phone -> last SMS code sent
    final Map<String, byte[]> files = new ConcurrentHashMap<>();         // "<bucket>/<key>" -> bytes
    final List<JsonObject> received = new ArrayList<>();
    JsonObject config = new JsonObject();
    /** http://127.0.0.1:port of the HTTP stand-in; "@file:key" seed strings become URLs under it. */
    String host = "http://127.0.0.1";
    private long seq = 20000;

    // ---------------------------------------------------------------- seeding

    /** Loads seed.json from the class path, or from stubs/server/stubserver/seed.json under the working dir. */
    public static String defaultSeed() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
            File f = new File("stubs/server/stubserver/seed.json");
            if (!f.exists()) f = new File(System.getProperty("stubserver.seed", "seed.json"));
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("stubserver: seed.json not found", e);
        }
    }

    /**
     * Adds a seed: {"config":{}, "collections":{name:[records]}, "docs":{path:tree}, "tokens":{token:userId},
     * "marks":{userId:["kind:id"]}, "files":{key:"base64:..."|text}}. Strings "@now", "@now+2d", "@now-3h"
     * become epoch milliseconds; "@file:key" becomes the URL of that file in the upload store.
     */
    public synchronized Store seed(String json) {
        JsonObject s = resolveSeed(JsonParser.parseString(json)).getAsJsonObject();
        if (s.has("config")) for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("config").entrySet()) config.add(e.getKey(), e.getValue());
        if (s.has("collections")) for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("collections").entrySet())
            for (JsonElement r : e.getValue().getAsJsonArray()) list(e.getKey()).add(r.getAsJsonObject());
        if (s.has("docs")) for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("docs").entrySet()) docs.put(e.getKey(), e.getValue());
        if (s.has("tokens")) for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("tokens").entrySet()) tokens.put(e.getKey(), e.getValue().getAsString());
        if (s.has("marks")) for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("marks").entrySet())
            for (JsonElement m : e.getValue().getAsJsonArray()) marksOf(e.getKey()).add(m.getAsString());
        if (s.has("files")) for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("files").entrySet()) {
            String v = e.getValue().getAsString();
            files.put(bucket() + "/" + e.getKey(), v.startsWith("base64:") ? Base64.getDecoder().decode(v.substring(7)) : v.getBytes(StandardCharsets.UTF_8));
        }
        return this;
    }

    private static final Pattern NOW = Pattern.compile("@now(?:([+-])(\\d+)([dhm]))?");

    private JsonElement resolveSeed(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), resolveSeed(x.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(resolveSeed(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String v = e.getAsString();
            Matcher m = NOW.matcher(v);
            if (m.matches()) {
                long t = System.currentTimeMillis();
                if (m.group(1) != null) {
                    long n = Long.parseLong(m.group(2)) * ("d".equals(m.group(3)) ? 86400000L : "h".equals(m.group(3)) ? 3600000L : 60000L);
                    t += "+".equals(m.group(1)) ? n : -n;
                }
                return new JsonPrimitive(String.valueOf(t));
            }
            if (v.startsWith("@file:")) return new JsonPrimitive(fileUrl(v.substring(6)));
        }
        return e;
    }

    // ---------------------------------------------------------------- records

    public String bucket() { return str(config, "bucket", "yszk-stub"); }

    public String fileUrl(String key) { return host + "/" + bucket() + "/" + key; }

    /** An uploaded object key (or a comma list of them), as the app sends it back, becomes its URL; other text stays. */
    public String urlOf(String s) {
        if (s == null || s.isEmpty() || s.startsWith("http") || s.length() > 400) return s;
        StringBuilder b = new StringBuilder();
        for (String p : s.split(",")) {
            if (!files.containsKey(bucket() + "/" + p)) return s;
            b.append(b.length() == 0 ? "" : ",").append(fileUrl(p));
        }
        return b.toString();
    }

    public synchronized String newId() { return String.valueOf(++seq); }

    /** The live list of a collection (created empty when absent). */
    public synchronized List<JsonObject> list(String coll) {
        List<JsonObject> l = colls.get(coll);
        if (l == null) colls.put(coll, l = new ArrayList<>());
        return l;
    }

    /** The records of a collection, or an empty list when there is no such collection (nothing is created). */
    public synchronized List<JsonObject> peek(String coll) {
        List<JsonObject> l = coll == null ? null : colls.get(coll);
        return l == null ? new ArrayList<JsonObject>() : l;
    }

    static boolean hasId(JsonObject r, String id) {
        if (id == null || id.isEmpty()) return false;
        for (String f : ID_FIELDS) if (id.equals(str(r, f, null))) return true;
        return false;
    }

    public synchronized JsonObject find(String coll, String id) {
        for (JsonObject r : peek(coll)) if (hasId(r, id)) return r;
        return null;
    }

    /** The collection holding a record with this id (users last, so a shared id prefers content). */
    public synchronized String collOf(String id) {
        String users = null;
        for (Map.Entry<String, List<JsonObject>> e : colls.entrySet())
            for (JsonObject r : e.getValue()) if (hasId(r, id)) { if (!e.getKey().equals("users")) return e.getKey(); users = "users"; }
        return users;
    }

    public synchronized JsonObject findAny(String id) { String c = collOf(id); return c == null ? null : find(c, id); }

    /** Adds a record at the front (newest first), giving it an id when it has none. */
    public synchronized JsonObject add(String coll, JsonObject rec) {
        if (str(rec, "id", "").isEmpty()) {
            String id = newId();
            rec.addProperty("id", id);
            // fields that mirror the id in this collection's records (talkId, ...) get it too
            List<JsonObject> l = list(coll);
            if (!l.isEmpty()) for (Map.Entry<String, JsonElement> e : l.get(0).entrySet())
                if (!e.getKey().equals("id") && e.getValue().isJsonPrimitive() && e.getValue().getAsString().equals(str(l.get(0), "id", "?")) && !rec.has(e.getKey()))
                    rec.addProperty(e.getKey(), id);
        }
        list(coll).add(0, rec);
        return rec;
    }

    public synchronized boolean remove(String coll, String id) {
        for (Iterator<JsonObject> it = peek(coll).iterator(); it.hasNext(); ) if (hasId(it.next(), id)) { it.remove(); return true; }
        return false;
    }

    // ---------------------------------------------------------------- users and tokens

    public synchronized JsonObject user(String id) { return find("users", id); }

    /** A user by login name or phone number. */
    public synchronized JsonObject userByLogin(String name) {
        if (name == null || name.isEmpty()) return null;
        for (JsonObject u : peek("users")) if (name.equals(str(u, "loginName", null)) || name.equals(str(u, "telNum", null))) return u;
        return null;
    }

    /** Hands out a new token for the user (what tests use to start logged in). */
    public String login(String userId) {
        String t = "tk" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, userId);
        return t;
    }

    public String userOf(String token) { return token == null ? null : tokens.get(token); }

    public void logout(String userId) { tokens.values().removeIf(u -> u.equals(userId)); }

    // ---------------------------------------------------------------- marks (toggles)

    synchronized Set<String> marksOf(String userId) {
        Set<String> s = marks.get(userId);
        if (s == null) marks.put(userId, s = new HashSet<>());
        return s;
    }

    public synchronized boolean marked(String userId, String kind, String id) {
        return userId != null && marksOf(userId).contains(kind + ":" + id);
    }

    /** Sets (on=true/false) or flips (on=null) a mark; returns the new state. */
    public synchronized boolean mark(String userId, String kind, String id, Boolean on) {
        Set<String> s = marksOf(userId);
        boolean now = on == null ? !s.contains(kind + ":" + id) : on;
        if (now) s.add(kind + ":" + id); else s.remove(kind + ":" + id);
        return now;
    }

    /** The ids the user marked with this kind, newest mark order not kept. */
    public synchronized Set<String> markedIds(String userId, String kind) {
        Set<String> out = new HashSet<>();
        if (userId != null) for (String m : marksOf(userId)) if (m.startsWith(kind + ":")) out.add(m.substring(kind.length() + 1));
        return out;
    }

    /** The users who marked this id with this kind. */
    public synchronized Set<String> markers(String kind, String id) {
        Set<String> out = new HashSet<>();
        for (Map.Entry<String, Set<String>> e : marks.entrySet()) if (e.getValue().contains(kind + ":" + id)) out.add(e.getKey());
        return out;
    }

    // ---------------------------------------------------------------- what was received

    synchronized void log(String method, String path, JsonElement body) {
        JsonObject o = new JsonObject();
        o.addProperty("method", method);
        o.addProperty("path", path);
        o.add("body", body);
        received.add(o);
    }

    /** Every request the HTTP stand-in received, oldest first: {method, path (with query), body}. */
    public synchronized List<JsonObject> received() { return new ArrayList<>(received); }

    public byte[] file(String key) { return files.get(key.startsWith(bucket() + "/") ? key : bucket() + "/" + key); }

    // ---------------------------------------------------------------- helpers

    static String str(JsonObject o, String f, String def) {
        if (o == null) return def;
        JsonElement e = o.get(f);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? def : e.getAsString();
    }
}
