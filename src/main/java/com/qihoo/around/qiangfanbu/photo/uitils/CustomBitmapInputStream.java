/*
 * In-memory byte stream that reports read progress. Each read adds the bytes it returned to a
 * running count, then passes that count and the total size to an optional listener. The total is
 * taken from available() on the first read, so it equals the bytes left at that point.
 */
package com.qihoo.around.qiangfanbu.photo.uitils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class CustomBitmapInputStream extends ByteArrayInputStream {
    private long avaluable = 0;
    private long curIndex = 0;

    private ImageUploader.UploadProcessListener uploadProcessListener = null;

    public ImageUploader.UploadProcessListener getUploadProcessListener() {
        return this.uploadProcessListener;
    }

    public void setUploadProcessListener(ImageUploader.UploadProcessListener uploadProcessListener) {
        this.uploadProcessListener = uploadProcessListener;
    }

    private void onProcessChanged() {
        if (this.uploadProcessListener != null) {
            this.uploadProcessListener.onProcessChanged(this.curIndex, this.avaluable);
        }
    }

    public CustomBitmapInputStream(byte[] buf2) {
        super(buf2);
    }

    @Override
    public synchronized int read() {
        // Recomputed while still 0, so an empty buffer keeps the total at 0.
        if (avaluable == 0) {
            avaluable = available();
        }
        int n = super.read();
        // read() returns the byte value, so count one byte unless at end of stream
        if (n != -1) {
            curIndex += 1;
        }
        // Called on every read, including at end of stream, where the counts repeat unchanged.
        onProcessChanged();
        return n;
    }

    @Override
    public int read(byte[] b) throws IOException {
        if (avaluable == 0) {
            avaluable = available();
        }
        // Calls the superclass's three-argument read directly, not this class's override, so bytes
        // are counted once. Example: a 1000-byte buffer read in 400-byte chunks reports 400/1000,
        // 800/1000, then 1000/1000.
        int n = super.read(b, 0, b.length);
        if (n > 0) {
            curIndex += n;
        }
        onProcessChanged();
        return n;
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) {
        if (avaluable == 0) {
            avaluable = available();
        }
        int n = super.read(b, off, len);
        if (n > 0) {
            curIndex += n;
        }
        onProcessChanged();
        return n;
    }
}
