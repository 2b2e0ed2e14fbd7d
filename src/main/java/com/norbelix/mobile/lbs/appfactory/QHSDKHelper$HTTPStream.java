package com.norbelix.mobile.lbs.appfactory;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Wraps a connected HttpURLConnection as a forward-only read stream. It cannot seek and its length
 * is unknown.
 */
public class QHSDKHelper$HTTPStream
{

    public QHSDKHelper$HTTPStream(HttpURLConnection connection, int aresponseCode[], StringBuffer responseheaders)
        throws IOException
    {
        position = 0L;
        this.connection = connection;
        try
        {
            inputStream = new BufferedInputStream(connection.getInputStream());
        }
        catch(IOException ex) {
			// getInputStream() throws for error statuses. Those errors are swallowed and only
			// statuses below 400 are rethrown.
			if (connection.getResponseCode()<400)
				throw ex;
		} finally {
			// In the finally block, the caller's responseCode[0] is filled even when the
			// constructor throws.
			int responseCode = connection.getResponseCode();
			aresponseCode[0] = responseCode;
		}

        if(aresponseCode[0] >= 400)
        {
            // Status 400 or above reads the error body instead of the normal body.
            inputStream = connection.getErrorStream();
            if(inputStream == null)
            {
                inputStream = new ByteArrayInputStream(new byte[0]);
            }
        } else
        {
            inputStream = connection.getInputStream();
        }
        for(Map.Entry<String, List<String>> header:connection.getHeaderFields().entrySet()) {
            String name = header.getKey();
            // The status line comes back with a null key and is skipped. Repeated values are
            // joined with commas, one "name: values" line each.
            if(name != null && header.getValue() != null)
            {
                String joinedValues = TextUtils.join(",", (Iterable<?>)header.getValue());
                responseheaders.append((new StringBuilder()).append(name).append(": ").append(joinedValues).append("\n").toString());
            }
        }

    }

    public final void release()
    {
        try
        {
            inputStream.close();
        }
        catch(IOException ioexception) { }
        connection.disconnect();
    }

    /**
     * Returns -1 at end of stream and 0 after an IOException. Only positive reads advance the
     * position.
     */
    public final int read(byte buffer[], int length)
    {
        int readCount = 0;
        try
        {
            readCount = inputStream.read(buffer, 0, length);
        }
        catch(IOException ex)
        {
            readCount = 0;
        }
        if(readCount > 0)
        {
            position += readCount;
        }
        return readCount;
    }

    public final boolean isExhausted()
    {
        return false;
    }

    public final long getPosition()
    {
        return position;
    }

    public final boolean setPosition(long position)
    {
        return false;
    }

    /**
     * -1 means the total length is unknown.
     */
    public final long getTotalLength()
    {
        return -1L;
    }

    private HttpURLConnection connection;
    private InputStream inputStream;
    private long position;
}
