/*
 * Turns a FetchRequest into an OkHttp POST and reports it to a ProgressListener. upload first
 * posts onStart. It then builds a multipart or URL-encoded form body, wraps it in ProgressBody to
 * count the bytes written, adds the headers and enqueues the call on OkHttp's threads. Every
 * listener call is posted to the main thread. One shared client serves all uploads.
 */
package upload;

import app.task.ProgressListener;

import com.galrenex.basic.common.utils.ThreadUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

import transfer.FetchRequest;

/**
 * Posts FetchRequests (multipart when asked) and reports start, progress, the answer's body or the
 * failure to the listener on the main thread.
 */
public class UploadManager {

    private static final UploadManager INSTANCE = new UploadManager();

    /**
     * One client for every request, so connections and threads are shared across uploads.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public void upload(FetchRequest request, ProgressListener<String> listener) {
        ThreadUtils.runOnMainThread(listener::onStart);
        RequestBody body;
        // Multipart when asked or when any file is present, since a URL-encoded form cannot carry
        // files; e.g. two fields, no files and multipart off go as
        // application/x-www-form-urlencoded.
        if (request.isMultipart() || !request.getFiles().isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> field : request.getFormFields().entrySet()) {
                builder.addFormDataPart(field.getKey(), field.getValue());
            }
            for (FetchRequest.FilePart part : request.getFiles()) {
                // A null content type falls back to application/octet-stream; the part's filename
                // is the file's own name, not the part name.
                MediaType type = MediaType.parse(part.contentType != null ? part.contentType : "application/octet-stream");
                builder.addFormDataPart(part.name, part.file.getName(), RequestBody.create(part.file, type));
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> field : request.getFormFields().entrySet()) {
                builder.add(field.getKey(), field.getValue());
            }
            body = builder.build();
        }
        Request.Builder requestBuilder = new Request.Builder().url(request.getUrl()).post(new ProgressBody(body, listener));
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            // Headers stored with a null value are left out of the request.
            if (header.getValue() != null) {
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }
        }
        client.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ThreadUtils.runOnMainThread(() -> listener.onError(e, false));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read on OkHttp's callback thread, before anything is posted,
                    // because a response body can be read only once; a missing body counts as
                    // empty text.
                    String text = response.body() != null ? response.body().string() : "";
                    if (response.isSuccessful()) {
                        ThreadUtils.runOnMainThread(() -> listener.onSuccess(text));
                    } else {
                        // A non-2xx status is reported as an IOException naming the response, and
                        // the body text is dropped.
                        IOException error = new IOException("Unexpected code " + response);
                        ThreadUtils.runOnMainThread(() -> listener.onError(error, false));
                    }
                } catch (IOException e) {
                    ThreadUtils.runOnMainThread(() -> listener.onError(e, false));
                } finally {
                    // Closing in finally frees the connection whether reading succeeded or threw.
                    response.close();
                }
            }
        });
    }

    /** Counts the bytes written and reports them as upload progress. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final ProgressListener<String> listener;

        ProgressBody(RequestBody delegate, ProgressListener<String> listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            okio.Buffer buffer = new okio.Buffer();
            // The whole body is first written to memory, then copied to the network sink chunk by
            // chunk, so progress counts bytes handed to the sink.
            delegate.writeTo(buffer);
            long written = 0;
            while (!buffer.exhausted()) {
                // Moves at most 8192 bytes; e.g. a 20000-byte body reports 8192, 16384, then
                // 20000, and only the last has done set, since written equals total.
                long n = buffer.read(sink.getBuffer(), 8192);
                sink.emit();
                written += n;
                // A final copy of written for the lambda, which runs later on the main thread.
                long current = written;
                ThreadUtils.runOnMainThread(() -> listener.onProgress(current, total, current == total));
            }
        }
    }
}
