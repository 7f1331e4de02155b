package com.bellelor.android.superapp.reactnative;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

final class RequestBodyStream extends RequestBody {
    MediaType mediaType;
    InputStream inputStream;
    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public long contentLength(){
        // The stream's full size is not known before it is read (available() only counts bytes
        // readable without blocking), so the length is reported unknown.
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            // The stream is read to its end, so the body can be written only once. Closing the
            // source also closes inputStream, even when writing fails.
            source = Okio.source(inputStream);
            sink.writeAll(source);
        } finally {
            Util.closeQuietly(source);
        }
    }
}
