// Stand-in for the app's IM socket (wss://im.service.example/ue-ws): the cmd protocol of lib_im and the live/consultation chats.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

/**
 * Commands (all JSON objects with "cmd", "id", "msg", "ext", "tk", "pf"):
 * 000 register {tk} → 001 (or 004 for an unknown token; an older socket of the same user gets 009, offline);
 * 002/007 heartbeat → 003; anything else before register → 904.
 * Live room: 202 join {msg: roomId, ext: last message id} → 212 {msg: room info}, 224 {msg: messages after ext},
 * 232 {msg: watcher count} to the room; 203 leave; 222 chat {msg, tp, ext} → relayed to the room as a
 * ChatMessageBeen (me "1" for the sender's copy).
 * Consultation chat: 400 join {msg: roomId} → 410 {msg: {ap, bp}}; 402 leave; 414 history {msg: last id or -1}
 * → 414 {msg: {list, asNext}}; 416 end → 416 to the room; 420 message → relayed, busId = the sender's id.
 * Messages are kept in the store, collections "im/live/ROOM" and "im/chat/ROOM" (oldest first).
 */
public final class ImServer extends WebSocketServer {
    static final class Peer { String uid, live, chat; }

    final Store store;
    final Map<String, Set<WebSocket>> rooms = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    public ImServer(Store store) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.store = store;
        setReuseAddr(true);
    }

    /** Starts and waits until the socket is bound; returns the port. */
    public int startAndWait() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("IM stand-in did not start");
        return getPort();
    }

    @Override public void onStart() { started.countDown(); }

    @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { conn.setAttachment(new Peer()); }

    @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { leave(conn); }

    @Override public void onError(WebSocket conn, Exception ex) {
        if (conn == null) started.countDown();
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject m;
        try {
            m = JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            return;
        }
        Peer p = conn.getAttachment();
        String cmd = Store.str(m, "cmd", ""), msg = Store.str(m, "msg", null);
        synchronized (store) {
            switch (cmd) {
                case "000": {
                    String uid = store.userOf(Store.str(m, "tk", null));
                    if (uid == null) { send(conn, reply("004", m, "登录信息无效")); return; }
                    for (WebSocket other : getConnections()) {
                        Peer op = other.getAttachment();
                        if (other != conn && op != null && uid.equals(op.uid)) { send(other, reply("009", m, "账号已在其他设备登录")); op.uid = null; }
                    }
                    p.uid = uid;
                    send(conn, reply("001", m, "注册成功"));
                    return;
                }
                case "002": case "007": send(conn, reply("003", m, "")); return;
                default:
            }
            if (p.uid == null) { send(conn, reply("904", m, "未注册")); return; }
            switch (cmd) {
                case "202": {
                    leaveRoom(conn, "L:" + p.live);
                    p.live = msg;
                    join(conn, "L:" + msg);
                    send(conn, reply("212", m, Store.GSON.toJson(roomInfo(msg, p.uid))));
                    send(conn, reply("224", m, Store.GSON.toJson(after(store.peek("im/live/" + msg), Store.str(m, "ext", null), Integer.MAX_VALUE))));
                    count("L:" + msg);
                    return;
                }
                case "203": leaveRoom(conn, "L:" + p.live); count("L:" + p.live); p.live = null; return;
                case "222": if (p.live != null) relay(conn, p, "L:" + p.live, "im/live/" + p.live, m); return;
                case "400": {
                    leaveRoom(conn, "C:" + p.chat);
                    p.chat = msg;
                    join(conn, "C:" + msg);
                    JsonObject info = new JsonObject();
                    JsonObject diag = store.findAny(msg);
                    info.addProperty("ap", Store.str(diag, "ap", Store.str(diag, "applyUserId", "")));
                    info.addProperty("bp", Store.str(diag, "bp", Store.str(diag, "expertUserId", "")));
                    send(conn, reply("410", m, Store.GSON.toJson(info)));
                    return;
                }
                case "402": leaveRoom(conn, "C:" + p.chat); p.chat = null; return;
                case "414": {
                    if (p.chat == null) return;
                    JsonArray list = after(store.peek("im/chat/" + p.chat), msg, 21);
                    JsonObject o = new JsonObject();
                    o.addProperty("asNext", list.size() > 20);
                    if (list.size() > 20) list.remove(20);
                    o.add("list", list);
                    send(conn, reply("414", m, Store.GSON.toJson(o)));
                    return;
                }
                case "416": {                                 // ends the chat for both: the consultation's chatStatus leaves "0"
                    if (p.chat == null) return;
                    JsonObject diag = store.findAny(p.chat);
                    if (diag != null) diag.addProperty("chatStatus", "1");
                    toRoom("C:" + p.chat, reply("416", m, ""), null);
                    return;
                }
                case "420": if (p.chat != null) relay(conn, p, "C:" + p.chat, "im/chat/" + p.chat, m); return;
                default:
            }
        }
    }

    static JsonObject reply(String cmd, JsonObject req, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("cmd", cmd);
        o.addProperty("id", Store.str(req, "id", ""));
        o.addProperty("msg", msg);
        return o;
    }

    /** Room info of a live, read from the live record whose roomId or id is the room. */
    JsonObject roomInfo(String room, String uid) {
        JsonObject live = null;
        for (JsonObject o : store.peek("live/core")) if (room.equals(Store.str(o, "roomId", null)) || room.equals(Store.str(o, "id", null))) live = o;
        JsonObject i = new JsonObject();
        i.addProperty("mid", room);
        i.addProperty("uc", String.valueOf(members("L:" + room)));
        i.addProperty("mb", "1".equals(Store.str(live, "allowComm", "0")) ? "1" : "0");
        i.addProperty("ub", "0");
        i.addProperty("tm", Store.str(live, "notice", ""));
        i.addProperty("fq", Integer.parseInt(Store.str(live, "speakInterval", "0")));
        i.addProperty("ls", Store.str(live, "liveStatus", ""));
        i.addProperty("sg", store.marked(uid, "sign", Store.str(live, "id", room)) ? "1" : "0");   // signed in to this live
        i.addProperty("stp", Store.str(live, "stp", "0"));   // sign phase of the live record: 0 none, 1 sign-in, 2 over, 3 sign-out
        return i;
    }

    /** Stored messages after the one with id {@code last} (all for null/-1/unknown), at most {@code max}. */
    static JsonArray after(List<JsonObject> stored, String last, int max) {
        int from = 0;
        for (int i = 0; i < stored.size(); i++) if (stored.get(i).get("id").getAsString().equals(last)) from = i + 1;
        JsonArray a = new JsonArray();
        for (int i = from; i < stored.size() && a.size() < max; i++) a.add(stored.get(i).deepCopy());
        return a;
    }

    void relay(WebSocket from, Peer p, String room, String coll, JsonObject m) {
        JsonObject u = store.user(p.uid);
        JsonObject c = new JsonObject();
        c.addProperty("id", store.newId());
        c.addProperty("busId", Store.str(m, "id", ""));
        c.addProperty("cmd", Store.str(m, "cmd", ""));
        c.addProperty("um", p.uid);
        c.addProperty("fm", p.uid);
        c.addProperty("am", Store.str(u, "realName", ""));
        c.addProperty("avt", store.urlOf(Store.str(u, "headPortraitUrl", "")));
        c.addProperty("hos", Store.str(u, "hospitalName", ""));
        c.addProperty("tp", Store.str(m, "tp", "0"));
        c.addProperty("msg", store.urlOf(Store.str(m, "msg", "")));  // pictures and voice are sent as uploaded keys
        c.addProperty("ext", Store.str(m, "ext", null));
        c.addProperty("pf", Store.str(m, "pf", ""));
        c.addProperty("tt", String.valueOf(System.currentTimeMillis()));
        c.addProperty("me", "0");
        store.list(coll).add(c);                                   // oldest first
        toRoom(room, c, from);
    }

    /** Sends to every socket in the room; the {@code self} socket's copy has me = "1". */
    void toRoom(String room, JsonObject o, WebSocket self) {
        Set<WebSocket> s = rooms.get(room);
        if (s == null) return;
        for (WebSocket w : s) {
            JsonObject c = o.deepCopy();
            if (w == self) c.addProperty("me", "1");
            send(w, c);
        }
    }

    void count(String room) {
        JsonObject o = new JsonObject();
        o.addProperty("cmd", "232");
        o.addProperty("msg", String.valueOf(members(room)));
        toRoom(room, o, null);
    }

    int members(String room) { Set<WebSocket> s = rooms.get(room); return s == null ? 0 : s.size(); }

    void join(WebSocket c, String room) { rooms.computeIfAbsent(room, k -> new CopyOnWriteArraySet<>()).add(c); }

    void leaveRoom(WebSocket c, String room) { Set<WebSocket> s = rooms.get(room); if (s != null) s.remove(c); }

    void leave(WebSocket c) {
        List<String> left = new ArrayList<>();
        for (Map.Entry<String, Set<WebSocket>> e : rooms.entrySet()) if (e.getValue().remove(c)) left.add(e.getKey());
        for (String r : left) if (r.startsWith("L:")) count(r);
    }

    static void send(WebSocket w, JsonElement o) {
        if (w.isOpen()) w.send(Store.GSON.toJson(o));
    }

    // ---------------------------------------------------------------- for tests

    /** Pushes a message to every socket in a live room (e.g. {"cmd":"214"} mutes everyone). */
    public void toLiveRoom(String roomId, JsonObject message) { synchronized (store) { toRoom("L:" + roomId, message, null); } }

    /** Pushes a message to every registered socket of a user. */
    public void toUser(String userId, JsonObject message) {
        for (WebSocket w : getConnections()) { Peer p = w.getAttachment(); if (p != null && userId.equals(p.uid)) send(w, message); }
    }

    /** Whether a socket of this user is registered. */
    public boolean online(String userId) {
        for (WebSocket w : getConnections()) { Peer p = w.getAttachment(); if (p != null && userId.equals(p.uid)) return true; }
        return false;
    }
}
