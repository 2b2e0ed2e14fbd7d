/*
 * Defines protocol-buffer message types on the micro runtime, nested inside one holder class.
 * Outgoing types such as Settings, Query, Token, Label and Batch chain setters that return this,
 * and each setter marks its field present. Command groups them as optional sub-messages. Incoming
 * types such as Reply, AccountRef and ItemList expose getters, often with has-flags. Packet is the
 * envelope that ties them together, and it is the only type here that computes its encoded size,
 * writes itself and parses its fields. Its has-flags decide which fields reach the wire.
 */
package com.qihoo360.comm.proto;

public final class Protocol {
    /**
     * Exposes one int through getValue and has no setter of its own. Reply.getAck hands out this
     * type.
     */
    public static final class Ack extends
            com.google.protobuf.micro.MessageMicro {
        public int getValue() {
            return value_;
        }

        private int value_;
    }

    /**
     * Same shape as Ack. Reply.getSettings returns an instance of this type.
     */
    public static final class Status extends
            com.google.protobuf.micro.MessageMicro {
        public int getValue() {
            return value_;
        }

        private int value_;
    }

    /**
     * Declares no fields. Command keeps a field of this type.
     */
    public static final class EmptyMessage extends
            com.google.protobuf.micro.MessageMicro {
    }

    /**
     * Chained builder for outgoing settings, attached to a Command through setSettings. Each
     * setter stores its value, flips the matching has-flag and returns this, so calls can be
     * strung together, for example new Settings().setName(n).setTimeout(t).
     */
    public static final class Settings extends
            com.google.protobuf.micro.MessageMicro {
        public Settings setName(String value) {
            hasName = true;
            name_ = value;
            return this;
        }

        /**
         * Turns true on the first setName call and never goes back. It stays true even when the
         * value passed matches the default.
         */
        private boolean hasName;

        private String name_ = "";

        public Settings setVersion(int value) {
            hasVersion = true;
            version_ = value;
            return this;
        }

        private boolean hasVersion;

        private int version_ = 0;

        public Settings setValue(String value) {
            hasValue = true;
            value_ = value;
            return this;
        }

        private boolean hasValue;

        private String value_ = "";

        public Settings setPayload(
                com.google.protobuf.micro.ByteStringMicro value) {
            hasPayload = true;
            payload_ = value;
            return this;
        }

        private boolean hasPayload;

        private com.google.protobuf.micro.ByteStringMicro payload_ = com.google.protobuf.micro.ByteStringMicro.EMPTY;

        public Settings setTimeout(int value) {
            hasTimeout = true;
            timeout_ = value;
            return this;
        }

        private boolean hasTimeout;

        /**
         * Kept until setTimeout is called. hasTimeout stays false meanwhile, so an explicit 2000
         * can be told apart from this default by the flag.
         */
        private int timeout_ = 2000;

        public Settings setRetry(int value) {
            hasRetry = true;
            retry_ = value;
            return this;
        }

        private boolean hasRetry;

        /**
         * Default retry value. As with timeout, hasRetry marks whether it was set on purpose.
         */
        private int retry_ = 300;

        public Settings setHost(String value) {
            hasHost = true;
            host_ = value;
            return this;
        }

        private boolean hasHost;

        private String host_ = "";

        private String reserved_ = "";

        public Settings setPort(String value) {
            hasPort = true;
            port_ = value;
            return this;
        }

        private boolean hasPort;

        private String port_ = "";

        /**
         * -1 marks the encoded size as not yet computed. In this file only Packet assigns its own
         * copy.
         */
        private int cachedSize = -1;
    }

    /**
     * Read-only pair of id and name. name_ has no initializer, so it reads as null until assigned.
     */
    public static final class Info extends
            com.google.protobuf.micro.MessageMicro {
        public int getId() {
            return id_;
        }

        private int id_;

        public String getName() {
            return name_;
        }

        private String name_;
    }

    /**
     * Holds one token string, null until assigned. Reply.getQuery returns this type.
     */
    public static final class Ticket extends
            com.google.protobuf.micro.MessageMicro {
        public String getToken() {
            return token_;
        }

        private String token_;
    }

    /**
     * Chained builder for a query by name, time and limit, attached through Command.setQuery. Each
     * setter also sets the matching has-flag.
     */
    public static final class Query extends
            com.google.protobuf.micro.MessageMicro {
        public Query setName(String value) {
            hasName = true;
            name_ = value;
            return this;
        }

        private boolean hasName;

        private String name_ = "";

        public Query setTime(long value) {
            hasTime = true;
            time_ = value;
            return this;
        }

        private boolean hasTime;

        private long time_ = 0L;

        public Query setLimit(int value) {
            hasLimit = true;
            limit_ = value;
            return this;
        }

        private boolean hasLimit;

        private int limit_ = 0;

        private com.google.protobuf.micro.ByteStringMicro extra_ = com.google.protobuf.micro.ByteStringMicro.EMPTY;

        private int cachedSize = -1;
    }

    /**
     * Key and value pair of byte strings. Both start as ByteStringMicro.EMPTY, so an unassigned
     * field reads as an empty byte string rather than null.
     */
    public static final class Chunk extends
            com.google.protobuf.micro.MessageMicro {
        public com.google.protobuf.micro.ByteStringMicro getKey() {
            return key_;
        }

        private com.google.protobuf.micro.ByteStringMicro key_ = com.google.protobuf.micro.ByteStringMicro.EMPTY;

        /**
         * Lets a caller tell an absent value from one present but empty, since getValue returns
         * EMPTY in both cases.
         */
        public boolean hasValue() {
            return hasValue;
        }

        public com.google.protobuf.micro.ByteStringMicro getValue() {
            return value_;
        }

        private boolean hasValue;

        private com.google.protobuf.micro.ByteStringMicro value_ = com.google.protobuf.micro.ByteStringMicro.EMPTY;

        private int cachedSize = -1;
    }

    /**
     * List of Chunk entries. It starts as the shared immutable list from Collections.emptyList and
     * is returned directly, so callers must not add to it.
     */
    public static final class Group extends
            com.google.protobuf.micro.MessageMicro {
        public java.util.List<Protocol.Chunk> getChunks() {
            return chunks;
        }

        private java.util.List<Protocol.Chunk> chunks = java.util.Collections
                .emptyList();

        private int cachedSize = -1;
    }

    /**
     * Holds a name, a list of Group and a time. None of its fields has an initializer, so name and
     * groups read as null and time as 0 until assigned. Unlike Group.chunks, the list can be null
     * here.
     */
    public static final class Response2 extends
            com.google.protobuf.micro.MessageMicro {
        public String getName() {
            return name_;
        }

        private String name_;

        public java.util.List<Protocol.Group> getGroups() {
            return groups;
        }

        private java.util.List<Protocol.Group> groups;

        public long getTime() {
            return time_;
        }

        private long time_;
    }

    public static final class ItemList extends
            com.google.protobuf.micro.MessageMicro {
        public java.util.List<Protocol.Record> getItems() {
            return items;
        }

        /**
         * Treats a null list as empty. With items unassigned this returns 0 where getItems returns
         * null.
         */
        public int getItemsCount() {
            return items == null ? 0 : items.size();
        }

        private java.util.List<Protocol.Record> items;
    }

    /**
     * Holds a code and a data byte string. data_ has no initializer, so it is null until assigned,
     * unlike Payload's data_, which starts as EMPTY.
     */
    public static final class Peer extends
            com.google.protobuf.micro.MessageMicro {
        public int getCode() {
            return code_;
        }

        private int code_;

        public com.google.protobuf.micro.ByteStringMicro getData() {
            return data_;
        }

        private com.google.protobuf.micro.ByteStringMicro data_;
    }

    /**
     * Holds only a title, set through a chained setter and attached through Command.setOption.
     */
    public static final class Option extends
            com.google.protobuf.micro.MessageMicro {
        public Option setTitle(String value) {
            hasTitle = true;
            title_ = value;
            return this;
        }

        private boolean hasTitle;

        private String title_ = "";

        private int cachedSize = -1;
    }

    /**
     * Holds a name with optional data and version. The has-flags report presence, because data_
     * otherwise reads null and version_ reads 0.
     */
    public static final class Account extends
            com.google.protobuf.micro.MessageMicro {
        public String getName() {
            return name_;
        }

        private String name_;

        public boolean hasData() {
            return hasData;
        }

        public com.google.protobuf.micro.ByteStringMicro getData() {
            return data_;
        }

        private boolean hasData;

        private com.google.protobuf.micro.ByteStringMicro data_;

        public boolean hasVersion() {
            return hasVersion;
        }

        public long getVersion() {
            return version_;
        }

        private boolean hasVersion;

        private long version_;
    }

    /**
     * Wraps an optional Account. Packet keeps one under field 8 and reads it in mergeFrom.
     */
    public static final class AccountRef extends
            com.google.protobuf.micro.MessageMicro {
        public boolean hasInfo() {
            return hasInfo;
        }

        public Protocol.Account getInfo() {
            return info;
        }

        private boolean hasInfo;

        private Protocol.Account info;
    }

    /**
     * Aggregate reply kept by Packet under field 7. The getters return types that differ from
     * their names: getSettings returns Status, getAccount returns Response2, getQuery returns
     * Ticket, getOption returns Peer and getToken returns ItemList. ack, option and token have no
     * has-flag, so a caller can only test them against null.
     */
    public static final class Reply extends
            com.google.protobuf.micro.MessageMicro {
        public boolean hasSettings() {
            return hasSettings;
        }

        public Protocol.Status getSettings() {
            return settings;
        }

        private boolean hasSettings;

        private Protocol.Status settings;

        public boolean hasInfo() {
            return hasInfo;
        }

        public Protocol.Info getInfo() {
            return info;
        }

        private boolean hasInfo;

        private Protocol.Info info;

        public Protocol.Ack getAck() {
            return ack;
        }

        private Protocol.Ack ack;

        public boolean hasAccount() {
            return hasAccount;
        }

        public Protocol.Response2 getAccount() {
            return account;
        }

        private boolean hasAccount;

        private Protocol.Response2 account;

        public boolean hasQuery() {
            return hasQuery;
        }

        public Protocol.Ticket getQuery() {
            return query;
        }

        private boolean hasQuery;

        private Protocol.Ticket query;

        public Protocol.Peer getOption() {
            return option;
        }

        private Protocol.Peer option;

        public Protocol.ItemList getToken() {
            return token;
        }

        private Protocol.ItemList token;
    }

    /**
     * Chained builder carrying a code and a data byte string, attached through Command.setToken.
     * data_ starts as EMPTY rather than null.
     */
    public static final class Token extends
            com.google.protobuf.micro.MessageMicro {
        public Token setCode(int value) {
            hasCode = true;
            code_ = value;
            return this;
        }

        private boolean hasCode;

        private int code_ = 0;

        public Token setData(com.google.protobuf.micro.ByteStringMicro value) {
            hasData = true;
            data_ = value;
            return this;
        }

        private boolean hasData;

        private com.google.protobuf.micro.ByteStringMicro data_ = com.google.protobuf.micro.ByteStringMicro.EMPTY;

        private int cachedSize = -1;
    }

    /**
     * Name, value and count, each with a has-flag. The defaults are an empty string and 0, so the
     * flag is the only way to tell unset from set to the default. ItemList holds a list of these.
     */
    public static final class Record extends
            com.google.protobuf.micro.MessageMicro {
        public boolean hasName() {
            return hasName;
        }

        public String getName() {
            return name_;
        }

        private boolean hasName;

        private String name_ = "";

        public boolean hasValue() {
            return hasValue;
        }

        public String getValue() {
            return value_;
        }

        private boolean hasValue;

        private String value_ = "";

        public boolean hasCount() {
            return hasCount;
        }

        public int getCount() {
            return count_;
        }

        private boolean hasCount;

        private int count_ = 0;

        private String extraName_ = "";

        private int extraNumber_ = 0;

        private String extraLabel_ = "";

        private String extraValue_ = "";

        private int extraCount_ = 0;

        private int cachedSize = -1;
    }

    /**
     * Chained builder for a key, a value and int flags. Batch.addLabels collects these.
     */
    public static final class Label extends
            com.google.protobuf.micro.MessageMicro {
        public Label setKey(String value) {
            hasKey = true;
            key_ = value;
            return this;
        }

        private boolean hasKey;

        private String key_ = "";

        public Label setValue(String value) {
            hasValue = true;
            value_ = value;
            return this;
        }

        private boolean hasValue;

        private String value_ = "";

        public Label setFlags(int value) {
            hasFlags = true;
            flags_ = value;
            return this;
        }

        private boolean hasFlags;

        private int flags_ = 0;

        private int cachedSize = -1;
    }

    public static final class Batch extends
            com.google.protobuf.micro.MessageMicro {
        /**
         * Rejects null before touching the list. While the list is empty it is swapped for a fresh
         * ArrayList, because the initial Collections.emptyList instance throws on add. After the
         * first add the list is non-empty, so later calls reuse it: two calls make one allocation
         * and leave a size of 2.
         */
        public Batch addLabels(Protocol.Label value) {
            if (value == null) {
                throw new NullPointerException();
            }
            if (labels.isEmpty()) {
                labels = new java.util.ArrayList<Protocol.Label>();
            }
            labels.add(value);
            return this;
        }

        private java.util.List<Protocol.Label> labels = java.util.Collections
                .emptyList();

        private int cachedSize = -1;
    }

    /**
     * Groups optional sub-messages for an outgoing request. Each setter rejects null with
     * NullPointerException before flipping its has-flag, so a true flag always pairs with a
     * non-null field. Packet.setCommand attaches the result.
     */
    public static final class Command extends
            com.google.protobuf.micro.MessageMicro {
        public Command setSettings(Protocol.Settings value) {
            if (value == null) {
                throw new NullPointerException();
            }
            hasSettings = true;
            settings = value;
            return this;
        }

        private boolean hasSettings;

        private Protocol.Settings settings = null;

        public boolean hasPayload() {
            return hasPayload;
        }

        public Protocol.Payload getPayload() {
            return payload;
        }

        public Command setPayload(Protocol.Payload value) {
            if (value == null) {
                throw new NullPointerException();
            }
            hasPayload = true;
            payload = value;
            return this;
        }

        private boolean hasPayload;

        private Protocol.Payload payload = null;

        public Command setQuery(Protocol.Query value) {
            if (value == null) {
                throw new NullPointerException();
            }
            hasQuery = true;
            query = value;
            return this;
        }

        private boolean hasQuery;

        private Protocol.Query query = null;

        private Protocol.EmptyMessage empty = null;

        public Command setOption(Protocol.Option value) {
            if (value == null) {
                throw new NullPointerException();
            }
            hasOption = true;
            option = value;
            return this;
        }

        private boolean hasOption;

        private Protocol.Option option = null;

        public Command setToken(Protocol.Token value) {
            if (value == null) {
                throw new NullPointerException();
            }
            hasToken = true;
            token = value;
            return this;
        }

        private boolean hasToken;

        private Protocol.Token token = null;

        public Command setBatch(Protocol.Batch value) {
            if (value == null) {
                throw new NullPointerException();
            }
            hasBatch = true;
            batch = value;
            return this;
        }

        private boolean hasBatch;

        private Protocol.Batch batch = null;

        private int cachedSize = -1;
    }

    /**
     * Carries a data byte string and an int code through chained setters and getters. data_ starts
     * as EMPTY, so getData is not null before setData is called.
     */
    public static final class Payload extends
            com.google.protobuf.micro.MessageMicro {

        public com.google.protobuf.micro.ByteStringMicro getData() {
            return data_;
        }

        public Payload setData(com.google.protobuf.micro.ByteStringMicro value) {
            hasData = true;
            data_ = value;
            return this;
        }

        private boolean hasData;

        private com.google.protobuf.micro.ByteStringMicro data_ = com.google.protobuf.micro.ByteStringMicro.EMPTY;

        private int count_ = 0;

        private int flags_ = 0;

        public int getCode() {
            return code_;
        }

        public Payload setCode(int value) {
            hasCode = true;
            code_ = value;
            return this;
        }

        private boolean hasCode;

        private int code_ = 0;

        private boolean enabled_ = false;

        private com.google.protobuf.micro.ByteStringMicro extraData_ = com.google.protobuf.micro.ByteStringMicro.EMPTY;

        private int extraCount_ = 0;

        private com.google.protobuf.micro.ByteStringMicro extraBytes_ = com.google.protobuf.micro.ByteStringMicro.EMPTY;

        private int cachedSize = -1;

    }

    /**
     * Top-level envelope with scalar fields 1 to 5, 12 and 13 and nested messages 6 to 8.
     * getSerializedSize and writeTo encode only the fields whose has-flags are set, in ascending
     * field order. mergeFrom reads tagged fields back and sets those same flags.
     */
    public static final class Packet extends
            com.google.protobuf.micro.MessageMicro {
        // uint32 type = 1;
        public boolean hasType() {
            return hasType;
        }

        public int getType() {
            return type_;
        }

        /**
         * Every Packet setter records presence, and the encoders check only the flag. A type
         * explicitly set to 0 still goes on the wire, while one never set is left out.
         */
        public Packet setType(int value) {
            hasType = true;
            type_ = value;
            return this;
        }

        private boolean hasType;

        private int type_ = 0;

        // uint64 time = 2;
        public boolean hasTime() {
            return hasTime;
        }

        public long getTime() {
            return time_;
        }

        public Packet setTime(long value) {
            hasTime = true;
            time_ = value;
            return this;
        }

        private boolean hasTime;

        private long time_ = 0L;

        // string sender = 3;
        public boolean hasSender() {
            return hasSender;
        }

        public String getSender() {
            return sender_;
        }

        public Packet setSender(String value) {
            hasSender = true;
            sender_ = value;
            return this;
        }

        private boolean hasSender;

        private String sender_ = "";

        // string receiver = 4;
        public boolean hasReceiver() {
            return hasReceiver;
        }

        public String getReceiver() {
            return receiver_;
        }

        public Packet setReceiver(String value) {
            hasReceiver = true;
            receiver_ = value;
            return this;
        }

        private boolean hasReceiver;

        private String receiver_ = "";

        // string body = 5;
        public boolean hasBody() {
            return hasBody;
        }

        public String getBody() {
            return body_;
        }

        public Packet setBody(String value) {
            hasBody = true;
            body_ = value;
            return this;
        }

        private boolean hasBody;

        private String body_ = "";

        // optional .Protocol.Command command = 6;
        public boolean hasCommand() {
            return hasCommand;
        }

        public Protocol.Command getCommand() {
            return command;
        }

        /**
         * Null is rejected here, so the encoders can call writeMessage on getCommand whenever
         * hasCommand is true.
         */
        public Packet setCommand(Protocol.Command value) {
            if (value == null) {
                throw new NullPointerException();
            }
            hasCommand = true;
            command = value;
            return this;
        }

        private boolean hasCommand;

        private Protocol.Command command = null;

        // optional .Protocol.Reply account = 7;
        public boolean hasAccount() {
            return hasAccount;
        }

        public Protocol.Reply getAccount() {
            return account;
        }

        /**
         * There is no setter. Only mergeFrom sets this, when it reads field 7.
         */
        private boolean hasAccount;

        private Protocol.Reply account = null;

        // optional .Protocol.AccountRef ack = 8;
        public boolean hasAck() {
            return hasAck;
        }

        public Protocol.AccountRef getAck() {
            return ack;
        }

        /**
         * Like hasAccount, set only by mergeFrom when field 8 arrives.
         */
        private boolean hasAck;

        private Protocol.AccountRef ack = null;

        // optional string token = 12;
        public boolean hasToken() {
            return hasToken;
        }

        public String getToken() {
            return token_;
        }

        public Packet setToken(String value) {
            hasToken = true;
            token_ = value;
            return this;
        }

        private boolean hasToken;

        private String token_ = "";

        // optional string extra = 13;
        public boolean hasExtra() {
            return hasExtra;
        }

        public String getExtra() {
            return extra_;
        }

        public Packet setExtra(String value) {
            hasExtra = true;
            extra_ = value;
            return this;
        }

        private boolean hasExtra;

        private String extra_ = "";

        /**
         * Holds the result of the last getSerializedSize call and stays -1 until the first one.
         */
        private int cachedSize = -1;

        /**
         * Sums, for each present field, the bytes of its tag plus its encoded value. For example,
         * type 5 alone costs 1 tag byte plus 1 varint byte, so 2. Adding sender "ab" costs 1 tag
         * byte, 1 length byte and 2 content bytes, so 4, giving a total of 6. Absent fields cost
         * nothing.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasType()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeUInt32Size(1, getType());
            }
            if (hasTime()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeUInt64Size(2, getTime());
            }
            if (hasSender()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeStringSize(3, getSender());
            }
            if (hasReceiver()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeStringSize(4, getReceiver());
            }
            if (hasBody()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeStringSize(5, getBody());
            }
            // Nested messages are length-delimited, so their size covers the tag, a length prefix
            // and the sub-message's own bytes.
            if (hasCommand()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeMessageSize(6, getCommand());
            }
            if (hasAccount()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeMessageSize(7, getAccount());
            }
            if (hasAck()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeMessageSize(8, getAck());
            }
            if (hasToken()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeStringSize(12, getToken());
            }
            if (hasExtra()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeStringSize(13, getExtra());
            }
            // Cached so the stored size matches what writeTo is about to emit. A later setter call
            // makes it stale until this runs again.
            cachedSize = size;
            return size;
        }

        /**
         * Field order and presence tests mirror getSerializedSize exactly. A field added to one
         * method but not the other would make the computed size disagree with the bytes written.
         */
        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasType()) {
                output.writeUInt32(1, getType());
            }
            if (hasTime()) {
                output.writeUInt64(2, getTime());
            }
            if (hasSender()) {
                output.writeString(3, getSender());
            }
            if (hasReceiver()) {
                output.writeString(4, getReceiver());
            }
            if (hasBody()) {
                output.writeString(5, getBody());
            }
            if (hasCommand()) {
                output.writeMessage(6, getCommand());
            }
            if (hasAccount()) {
                output.writeMessage(7, getAccount());
            }
            if (hasAck()) {
                output.writeMessage(8, getAck());
            }
            if (hasToken()) {
                output.writeString(12, getToken());
            }
            if (hasExtra()) {
                output.writeString(13, getExtra());
            }
        }

        /**
         * Reads tags until the stream ends, dispatching on the full tag value, which is the field
         * number shifted left 3 bits and ORed with the wire type. Fields are set one at a time
         * without clearing first, so merging into a populated Packet keeps any field the input
         * lacks. A repeated field in the input ends with its last value.
         */
        public Packet mergeFrom(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag yields 0 at end of input, which finishes the message.
                    case 0:
                        return this;
                    // Field 1 with varint wire type 0: 1 shifted left 3 is 8.
                    case 8:
                        setType(input.readUInt32());
                        break;
                    // Field 2 as varint: 2 shifted left 3 is 16.
                    case 16:
                        setTime(input.readUInt64());
                        break;
                    // Field 3 with length-delimited wire type 2: 24 plus 2 is 26. Cases 34 and 42
                    // follow the same rule for fields 4 and 5.
                    case 26:
                        setSender(input.readString());
                        break;
                    case 34:
                        setReceiver(input.readString());
                        break;
                    case 42:
                        setBody(input.readString());
                        break;
                    // Field 6 length-delimited, 48 plus 2. A fresh Command is filled by
                    // readMessage and then attached through setCommand.
                    case 50: {
                        Protocol.Command value = new Protocol.Command();
                        input.readMessage(value);
                        setCommand(value);
                        break;
                    }
                    // Field 7, 56 plus 2. Reply has no setter on Packet, so the field and its flag
                    // are assigned directly.
                    case 58: {
                        Protocol.Reply value = new Protocol.Reply();
                        input.readMessage(value);
                        hasAccount = true;
                        account = value;
                        break;
                    }
                    // Field 8, 64 plus 2, handled like field 7 for the same reason.
                    case 66: {
                        Protocol.AccountRef value = new Protocol.AccountRef();
                        input.readMessage(value);
                        hasAck = true;
                        ack = value;
                        break;
                    }
                    // Field 12 as a string: 12 shifted left 3 is 96, plus 2 is 98. Case 106 is
                    // field 13 by the same rule.
                    case 98:
                        setToken(input.readString());
                        break;
                    case 106:
                        setExtra(input.readString());
                        break;
                    // Unknown tags are skipped, so fields this class does not declare do not stop
                    // parsing. skipField returns false on an end-group tag, which ends this
                    // message.
                    default:
                        if (!input.skipField(tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Builds an empty Packet and fills it through the base class's byte-array mergeFrom,
         * casting back because that method returns MessageMicro. It is declared to throw
         * InvalidProtocolBufferMicroException for bytes that cannot be decoded.
         */
        public static com.qihoo360.comm.proto.Protocol.Packet parseFrom(
                byte[] data)
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            return (com.qihoo360.comm.proto.Protocol.Packet) new com.qihoo360.comm.proto.Protocol.Packet()
                    .mergeFrom(data);
        }
    }
}
