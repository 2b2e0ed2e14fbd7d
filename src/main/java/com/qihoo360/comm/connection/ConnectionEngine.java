/*
 * start launches one worker thread that runs run(). start with new credentials and stop close the
 * socket and notifyAll on lock to break a blocked read or wait. Credentials, running, thread,
 * socket and out are guarded by lock. state and heartbeatMs are volatile and read without it.
 * State changes and incoming events reach the listener through deliver on the worker thread,
 * except the change to Disconnected that stop makes on the caller's thread.
 */
package com.qihoo360.comm.connection;

import android.util.Base64;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.qihoo360.comm.message.Action;
import com.qihoo360.comm.message.GotMessage;
import com.qihoo360.comm.message.MessageResult;
import com.qihoo360.comm.message.ServerMessage;
import com.qihoo360.comm.message.StateChanged;
import com.qihoo360.comm.proto.Protocol;
import com.qihoo360.comm.util.ClientConf;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The long-lived connection to the IM server, run by BgService. One socket to the configured
 * host and port; each frame is a 4-byte big-endian length followed by one Protocol.Packet. The
 * client logs in with account, token and device (signed with the secret), keeps the line alive
 * with pings, acknowledges each message it receives and hands every event to the Listener as an
 * Action. A dropped line is retried with a growing pause; a refused login or a login elsewhere
 * waits for new credentials.
 */
public class ConnectionEngine implements Runnable {
    // Packet.type values
    public static final int TYPE_LOGIN = 1;          // c->s sender=account token=token extra=device receiver=appId time body=sign
    public static final int TYPE_LOGIN_OK = 2;       // s->c
    public static final int TYPE_LOGIN_FAILED = 3;   // s->c body=reason
    public static final int TYPE_PING = 4;           // c->s
    public static final int TYPE_PONG = 5;           // s->c
    public static final int TYPE_MESSAGE = 6;        // s->c extra=message id, sender, receiver, time, body=content
    public static final int TYPE_MESSAGE_ACK = 7;    // c->s extra=message id
    public static final int TYPE_SERVER_MESSAGE = 8; // s->c extra=message id, body=payload
    public static final int TYPE_RESULT = 9;         // s->c extra=message id, body=result code
    public static final int TYPE_KICKED = 10;        // s->c the account logged in elsewhere
    public static final int TYPE_REPORT = 11;        // c->s extra=event, receiver=key, time=duration, body=base64 data

    private static final String TAG = "ConnectionEngine";
    /**
     * 1024 * 1024 = 1048576 bytes. A frame header announcing more ends the connection.
     */
    private static final int MAX_FRAME = 1024 * 1024;
    private static final int CONNECT_TIMEOUT = 15 * 1000;

    public interface Listener {
        void onAction(Action action);
    }

    private final ClientConf config;
    private final Listener listener;
    /**
     * Wall-clock time of construction in milliseconds, not a duration.
     */
    private final long uptime = System.currentTimeMillis();
    /**
     * Seeded with the clock at construction, so ids from nextId start just above that time and
     * grow by one per call.
     */
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    /**
     * Each key maps to {tokens, last refill time in ms}, used only by consumeTokens.
     */
    private final Map<String, long[]> buckets = new HashMap<String, long[]>();
    /**
     * Besides guarding the shared fields, lock is the monitor the worker waits on and start/stop
     * notify.
     */
    private final Object lock = new Object();

    private String account;
    private String token;
    private String device;
    private volatile boolean running;
    /**
     * Used as the socket read timeout, and it is applied only when a connection is opened. A
     * setMode change takes effect on the next connection.
     */
    private volatile int heartbeatMs = 60 * 1000;
    private volatile ConnectionState state = ConnectionState.Disconnected;
    private Thread thread;
    private Socket socket;
    private DataOutputStream out;

    public ConnectionEngine(ClientConf config, Listener listener) {
        this.config = config;
        this.listener = listener;
    }

    /**
     * Logs in with these credentials: starts the connection, or reconnects when they changed.
     */
    public void start(String account, String token, String device) {
        synchronized (lock) {
            // Computed before the fields are overwritten so old and new credentials can be
            // compared.
            boolean changed = !same(account, this.account) || !same(token, this.token)
                    || !same(device, this.device);
            this.account = account;
            this.token = token;
            this.device = device;
            // The first call starts the worker. Later calls with changed credentials close the
            // socket so the blocked read fails, and wake a waiting worker. The same credentials
            // while running change nothing.
            if (!running) {
                running = true;
                thread = new Thread(this, TAG);
                thread.start();
            } else if (changed) {
                closeSocket();
                lock.notifyAll();
            }
        }
    }

    public void stop() {
        Thread t;
        synchronized (lock) {
            // Clearing running and thread makes alive() false for the old worker, even if it is
            // mid-loop.
            running = false;
            closeSocket();
            lock.notifyAll();
            t = thread;
            thread = null;
        }
        if (t != null) {
            // Interrupt happens outside the lock and breaks a worker waiting in lock.wait, which
            // ends run.
            t.interrupt();
        }
        setState(ConnectionState.Disconnected);
    }

    @Override
    public void run() {
        // The retry pause starts at 2 s and doubles after each plain disconnect: 2, 4, 8 … 256 s,
        // then it is capped at 300 s. It resets to 2 s after any packet handled while Connected.
        long pause = 2000;
        while (alive()) {
            String acc, tok, dev;
            // Credentials are copied under the lock so one login uses a consistent set. The copy
            // is compared with the fields after the connection ends.
            synchronized (lock) {
                acc = account;
                tok = token;
                dev = device;
            }
            if (config == null || config.getHost() == null || config.getPort() <= 0) {
                BgLog.warn(TAG, "no IM host configured");
                // Without a host or port the worker loop ends with no retry.
                break;
            }
            setState(ConnectionState.Connecting);
            Socket s = new Socket();
            try {
                synchronized (lock) {
                    // The socket is published before connect, so closeSocket from start or stop
                    // can abort a connect in progress.
                    socket = s;
                }
                s.connect(new InetSocketAddress(config.getHost(), config.getPort()), CONNECT_TIMEOUT);
                // A read that sees nothing for one heartbeat period throws SocketTimeoutException,
                // which drives the ping logic below.
                s.setSoTimeout(heartbeatMs);
                DataInputStream in = new DataInputStream(s.getInputStream());
                synchronized (lock) {
                    out = new DataOutputStream(s.getOutputStream());
                }
                long now = System.currentTimeMillis();
                // A null device or appId is sent as an empty string.
                Protocol.Packet login = new Protocol.Packet().setType(TYPE_LOGIN).setTime(now)
                        .setSender(acc).setToken(tok).setExtra(dev == null ? "" : dev)
                        .setReceiver(config.getAppId() == null ? "" : config.getAppId());
                // The signed text is appId, account, token, device and time concatenated in that
                // order. Without a secret the login carries no body.
                String sign = sign(config.getAppId() + acc + tok + dev + now);
                if (sign != null) {
                    login.setBody(sign);
                }
                send(login);
                // Counts read timeouts in a row. The first sends a ping, and a second with no
                // packet in between throws. With a 60 s heartbeat, about 120 s of silence drops
                // the line.
                int missed = 0;
                while (alive()) {
                    Protocol.Packet p;
                    try {
                        p = read(in);
                        missed = 0;
                    } catch (SocketTimeoutException e) {
                        if (++missed > 1) {
                            throw new IOException("no answer to ping");
                        }
                        send(new Protocol.Packet().setType(TYPE_PING).setTime(System.currentTimeMillis()));
                        continue;
                    }
                    // handle returns false only on a refused login or a kick. It has already set
                    // AuthFailed or LoggedInElsewhere, which the retry logic below checks.
                    if (!handle(p)) {
                        break;
                    }
                    if (state == ConnectionState.Connected) {
                        pause = 2000;
                    }
                }
            } catch (IOException e) {
                BgLog.warn(TAG, "connection closed: " + e);
            } finally {
                synchronized (lock) {
                    // Clearing out makes a concurrent send return false instead of writing to a
                    // closed stream.
                    out = null;
                    socket = null;
                }
                try {
                    s.close();
                } catch (IOException e) {
                }
            }
            if (!alive()) {
                break;
            }
            synchronized (lock) {
                // If the credentials changed during the connection, neither branch waits and the
                // loop reconnects at once with the new ones.
                boolean credsChanged = !same(acc, account) || !same(tok, token) || !same(dev, device);
                try {
                    if (state == ConnectionState.AuthFailed || state == ConnectionState.LoggedInElsewhere) {
                        // Retrying the same credentials would fail again: wait for new ones.
                        while (alive() && !credsChanged) {
                            lock.wait();
                            credsChanged = !same(acc, account) || !same(tok, token) || !same(dev, device);
                        }
                    } else if (!credsChanged) {
                        // Disconnected is announced before the wait. start or stop can cut the
                        // pause short through notifyAll.
                        setState(ConnectionState.Disconnected);
                        lock.wait(pause);
                        pause = Math.min(pause * 2, 5 * 60 * 1000);
                    }
                } catch (InterruptedException e) {
                    // Only stop interrupts this thread, so an interrupt ends the worker.
                    break;
                }
            }
        }
    }

    /** A stopped engine's thread ends even if start() has already begun a new one. */
    private boolean alive() {
        synchronized (lock) {
            // Comparing thread also stops a worker that stop detached, since thread then no longer
            // refers to it.
            return running && thread == Thread.currentThread();
        }
    }

    /** @return false when the server ended this login (refused or logged in elsewhere). */
    private boolean handle(Protocol.Packet p) throws IOException {
        switch (p.getType()) {
            case TYPE_LOGIN_OK:
                setState(ConnectionState.Connected);
                return true;
            case TYPE_LOGIN_FAILED:
                BgLog.warn(TAG, "login refused: " + p.getBody());
                setState(ConnectionState.AuthFailed);
                return false;
            case TYPE_KICKED:
                setState(ConnectionState.LoggedInElsewhere);
                return false;
            case TYPE_MESSAGE: {
                // A missing or non-numeric id becomes 0, but the ack echoes the raw extra string.
                long id = parseLong(p.getExtra());
                // The ack goes out before delivery, so a failing listener cannot hold back the
                // acknowledgement.
                send(new Protocol.Packet().setType(TYPE_MESSAGE_ACK).setExtra(p.getExtra()));
                long now = System.currentTimeMillis();
                // The body is passed as UTF-8 bytes. The packet time fills both time arguments,
                // and now marks local receipt.
                deliver(new GotMessage(id, p.getSender(), p.getBody().getBytes("UTF-8"),
                        p.getTime(), 0, 0, p.getTime(), now));
                return true;
            }
            case TYPE_SERVER_MESSAGE:
                send(new Protocol.Packet().setType(TYPE_MESSAGE_ACK).setExtra(p.getExtra()));
                // The type argument is always TYPE_SERVER_MESSAGE, that is 8.
                deliver(new ServerMessage(parseLong(p.getExtra()), 0, p.getType(), p.getBody().getBytes("UTF-8")));
                return true;
            case TYPE_RESULT:
                // A result is delivered without an ack. A non-numeric body gives result code 0.
                deliver(new MessageResult(parseLong(p.getExtra()), (int) parseLong(p.getBody())));
                return true;
            default: // TYPE_PONG and anything unknown only keep the line alive
                return true;
        }
    }

    private void setState(ConnectionState next) {
        ConnectionState old = state;
        // Repeating the current state sends no event, so listeners see only real transitions.
        if (old == next) {
            return;
        }
        state = next;
        deliver(new StateChanged(old, next));
    }

    private void deliver(Action action) {
        if (listener != null) {
            // Listener exceptions are logged and swallowed so they cannot tear down the
            // connection.
            try {
                listener.onAction(action);
            } catch (Exception e) {
                BgLog.warn(TAG, "listener failed: " + e);
            }
        }
    }

    private Protocol.Packet read(DataInputStream in) throws IOException {
        // readInt reads 4 bytes big-endian. A negative length or one above MAX_FRAME throws, and
        // the outer loop reconnects.
        int len = in.readInt();
        if (len < 0 || len > MAX_FRAME) {
            throw new IOException("bad frame length " + len);
        }
        byte[] buf = new byte[len];
        // Blocks until all len bytes arrive. A stream that ends early throws EOFException, which
        // is an IOException.
        in.readFully(buf);
        Protocol.Packet p = new Protocol.Packet();
        CodedInputStreamMicro cin = CodedInputStreamMicro.newInstance(buf);
        p.mergeFrom(cin);
        // Throws an IOException subclass if parsing stopped on an end-group tag instead of the end
        // of the buffer.
        cin.checkLastTagWas(0);
        return p;
    }

    private boolean send(Protocol.Packet p) {
        // Serialization happens outside the lock. The length and body are written under it, so
        // frames from different threads never interleave.
        byte[] data = p.toByteArray();
        synchronized (lock) {
            if (out == null) {
                return false;
            }
            try {
                out.writeInt(data.length);
                out.write(data);
                out.flush();
                return true;
            } catch (IOException e) {
                BgLog.warn(TAG, "write failed: " + e);
                // Closing the socket makes the worker's read fail, which leads to a reconnect.
                closeSocket();
                return false;
            }
        }
    }

    /**
     * Every caller holds lock. Errors on close are ignored because the socket is being abandoned
     * anyway.
     */
    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns HMAC-SHA256 of the text, keyed with the UTF-8 secret, as 64 lowercase hex
     * characters. It returns null when the secret is empty or any step fails.
     */
    private String sign(String text) {
        String secret = config.getSecret();
        if (secret == null || secret.length() == 0) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256"));
            byte[] h = mac.doFinal(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) {
                // Masking with 0xff turns the signed byte into 0–255, so -1 prints as ff and not
                // as a negative number.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** Sends one statistics event; only while logged in, and only if it lasted at least threshold. */
    public boolean reportData(int event, long duration, byte[] data, int threshold) {
        // A report without a sub key goes out with an empty receiver.
        return reportKeyed("", event, duration, data, threshold);
    }

    public boolean reportKeyed(String subKey, int event, long duration, byte[] data, int threshold) {
        // A threshold of 1000 with a duration of 999 drops the report. Nothing is sent unless the
        // state is Connected.
        if (state != ConnectionState.Connected || duration < threshold) {
            return false;
        }
        // The time field carries the duration, and the event number travels as decimal text in
        // extra.
        Protocol.Packet p = new Protocol.Packet().setType(TYPE_REPORT).setTime(duration)
                .setExtra(String.valueOf(event)).setReceiver(subKey == null ? "" : subKey)
                .setBody(data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP));
        return send(p);
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    /**
     * Rate limit per key: each key holds up to 10 tokens and gains one per second. Takes delta
     * tokens from every key if all of them have that many; otherwise takes none.
     */
    public synchronized boolean consumeTokens(String[] keys, long currentMs, int delta) {
        for (String key : keys) {
            long[] b = buckets.get(key);
            if (b == null) {
                // A key seen for the first time starts full, with 10 tokens.
                b = new long[]{10, currentMs};
                buckets.put(key, b);
            }
            // Whole seconds elapsed are added and the refill time advances by the same whole
            // seconds, which keeps the remainder. {3, 1000} at 3500 ms becomes {5, 3000}. A clock
            // that goes backwards adds nothing.
            b[0] = Math.min(10, b[0] + Math.max(0, currentMs - b[1]) / 1000);
            b[1] += Math.max(0, currentMs - b[1]) / 1000 * 1000;
            // Refills already applied to earlier keys stay, but no key is charged when any one of
            // them is short.
            if (b[0] < delta) {
                return false;
            }
        }
        for (String key : keys) {
            buckets.get(key)[0] -= delta;
        }
        return true;
    }

    /** 0: in the foreground, ping every minute; otherwise every five minutes. */
    public void setMode(int mode) {
        // Mode 0 gives 60000 ms and any other value gives 300000 ms.
        heartbeatMs = mode == 0 ? 60 * 1000 : 5 * 60 * 1000;
    }

    public int getStatus() {
        // The number is the enum's declaration position, so reordering ConnectionState changes
        // what callers receive.
        return state.ordinal();
    }

    public long getUptime() {
        return uptime;
    }

    public String getVersion() {
        return "1.0";
    }

    private static boolean same(String a, String b) {
        // Null-safe equality: two nulls are equal, and null never equals a string.
        return a == null ? b == null : a.equals(b);
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            // Long.parseLong also throws NumberFormatException for null, so null, empty and
            // non-numeric text all give 0.
            return 0;
        }
    }
}
