package com.garvotor.framework.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

/**
 * Unpacks data that the server deflates (zlib) before encrypting it; data that is not deflated is
 * returned as it is.
 */
public class ByteUtil {

    public static byte[] unpack(byte[] data) {
        if (data == null) {
            return null;
        }
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
            byte[] buf = new byte[1024];
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buf, 0, n);
            }
            if (!inflater.finished()) {
                return data;
            }
            return out.toByteArray();
        } catch (Exception e) {
            return data;
        } finally {
            inflater.end();
        }
    }
}
