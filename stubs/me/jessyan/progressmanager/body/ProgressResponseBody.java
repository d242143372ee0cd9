/*
 * Stand-in for me.jessyan.progressmanager.body.ProgressResponseBody (ProgressManager, not served
 * here): a ResponseBody around the real one that counts the bytes read from it and posts each
 * count to the listeners on the main thread; at the end of a body of unknown length it reports
 * 100%. A failed read goes to the listeners' onError with this download's id.
 */
package me.jessyan.progressmanager.body;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import me.jessyan.progressmanager.ProgressListener;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public final class ProgressResponseBody extends ResponseBody {

    private static final AtomicLong NEXT_ID = new AtomicLong();

    private final ResponseBody delegate;
    private final List<ProgressListener> listeners;
    private final long id = NEXT_ID.incrementAndGet();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BufferedSource source;

    public ProgressResponseBody(ResponseBody delegate, List<ProgressListener> listeners) {
        this.delegate = delegate;
        this.listeners = listeners;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public synchronized BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(delegate.source()) {
                private long totalBytes;
                private boolean finished;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read;
                    try {
                        read = super.read(sink, byteCount);
                    } catch (IOException e) {
                        mainHandler.post(() -> {
                            for (ProgressListener listener : listeners) {
                                listener.onError(id, e);
                            }
                        });
                        throw e;
                    }
                    long length = contentLength();
                    if (read != -1) {
                        totalBytes += read;
                        // This stub posts a report after every successful read, while the real
                        // library posts at most one report per refresh interval (150 ms by
                        // default) plus one at the end, so listeners here may be called far more
                        // often.
                        report(new ProgressInfo(totalBytes, length));
                    } else if (!finished) {
                        finished = true;
                        report(new ProgressInfo(totalBytes, length < 0 ? totalBytes : length));
                    }
                    return read;
                }
            });
        }
        return source;
    }

    private void report(ProgressInfo info) {
        mainHandler.post(() -> {
            for (ProgressListener listener : listeners) {
                listener.onProgress(info);
            }
        });
    }
}
