/*
 * Stand-in for the rebate service's IM server (im-service.example:8360, the long-lived connection the
 * IM client com.qihoo360.comm BgService keeps): a small socket server beside RebateServer. Frames are a
 * 4-byte big-endian length and one Protocol.Packet. LOGIN is answered LOGIN_OK when the account is one
 * the rebate API knows and the token is that account (the app logs in with its qid as the token),
 * else LOGIN_FAILED; PING is answered PONG. Each chat message RebateServer accepts over HTTP is
 * pushed as a MESSAGE packet to the receiver's open connection; it stays an offline message (what
 * the pull answers) until the client acknowledges it (MESSAGE_ACK).
 */
package com.qihoo.around.fanbu.server;

import com.qihoo360.comm.proto.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImServer implements Closeable {
    static final int LOGIN = 1, LOGIN_OK = 2, LOGIN_FAILED = 3, PING = 4, PONG = 5, MESSAGE = 6, MESSAGE_ACK = 7;

    private final RebateServer rebate;
    private ServerSocket server;
    /** The open connection of each logged-in account. */
    private final Map<String, DataOutputStream> online = new HashMap<String, DataOutputStream>();
    /** Pushed messages by the id sent with them, until acknowledged. */
    private final Map<String, JSONObject> pushed = new HashMap<String, JSONObject>();
    private long nextId = 1;

    /** Serves the chat of this rebate API: the messages it accepts are pushed from here. */
    public ImServer(RebateServer rebate) {
        this.rebate = rebate;
        rebate.im = this;
    }

    public ImServer start(InetAddress address, int port) throws IOException {
        server = new ServerSocket(port, 50, address);
        daemon(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket s = server.accept();
                        daemon(new Runnable() {
                            @Override
                            public void run() {
                                serve(s);
                            }
                        });
                    }
                } catch (IOException e) {
                    // closed
                }
            }
        });
        return this;
    }

    @Override
    public void close() throws IOException {
        server.close();
        synchronized (this) {
            for (DataOutputStream out : new ArrayList<DataOutputStream>(online.values())) {
                out.close();
            }
            online.clear();
        }
    }

    void serve(Socket s) {
        String account = null;
        DataOutputStream out = null;
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            out = new DataOutputStream(s.getOutputStream());
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                Protocol.Packet p = Protocol.Packet.parseFrom(frame);
                if (p.getType() == LOGIN) {
                    if (knows(p.getSender(), p.getToken())) {
                        account = p.getSender();
                        synchronized (this) {
                            online.put(account, out);
                        }
                        send(out, new Protocol.Packet().setType(LOGIN_OK).setTime(System.currentTimeMillis()));
                    } else {
                        send(out, new Protocol.Packet().setType(LOGIN_FAILED).setBody("token does not match the account"));
                    }
                } else if (p.getType() == PING) {
                    send(out, new Protocol.Packet().setType(PONG).setTime(System.currentTimeMillis()));
                } else if (p.getType() == MESSAGE_ACK) {
                    JSONObject m;
                    synchronized (this) {
                        m = pushed.remove(p.getExtra());
                    }
                    if (m != null) {
                        synchronized (rebate) {
                            m.put("received", true);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // the client went away
        } catch (JSONException e) {
            // cannot happen: a boolean field
        } finally {
            synchronized (this) {
                if (account != null && online.get(account) == out) {
                    online.remove(account);
                }
            }
            try {
                s.close();
            } catch (IOException e) {
            }
        }
    }

    private boolean knows(String account, String token) {
        synchronized (rebate) {
            return account != null && account.equals(token) && rebate.users.containsKey(account);
        }
    }

    /** RebateServer accepted msg: pushes it to the receiver's open connection, if there is one. */
    void push(JSONObject msg) throws JSONException {
        DataOutputStream out;
        String id;
        synchronized (this) {
            out = online.get(msg.getString("to"));
            if (out == null) {
                return;
            }
            id = String.valueOf(nextId++);
            pushed.put(id, msg);
        }
        JSONObject body = new JSONObject().put("id", msg.get("id")).put("text", msg.get("text"))
                .put("time", msg.get("time")).put("from", msg.get("from")).put("to", msg.get("to"));
        try {
            send(out, new Protocol.Packet().setType(MESSAGE).setExtra(id).setSender(msg.getString("from"))
                    .setReceiver(msg.getString("to")).setTime(msg.getLong("time") * 1000).setBody(body.toString()));
        } catch (IOException e) {
            // the connection dropped: the message waits for the pull
        }
    }

    private static void send(DataOutputStream out, Protocol.Packet p) throws IOException {
        byte[] data = p.toByteArray();
        synchronized (out) {
            out.writeInt(data.length);
            out.write(data);
            out.flush();
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "im-server");
        t.setDaemon(true);
        t.start();
    }
}
