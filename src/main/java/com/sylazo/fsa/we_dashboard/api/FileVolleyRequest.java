/*
 * Downloads a response body as raw bytes and writes it to a destination file when Volley delivers
 * it. The listener gets true on success. A write failure goes to the error listener as a
 * VolleyError instead.
 */
package com.sylazo.fsa.we_dashboard.api;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.FileOutputStream;

public class FileVolleyRequest extends Request<byte[]> {

    private Response.Listener<Boolean> _listener;
    private File _destination;

    public FileVolleyRequest(int method, String url, File destination, Response.Listener<Boolean> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        _listener = listener;
        _destination = destination;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // Keeps the body bytes unchanged; the parsed cache headers only feed Volley's cache entry.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        boolean success = true;
        // FileOutputStream(File) truncates any existing file, and try-with-resources closes the
        // stream even when the write fails.
        try (FileOutputStream outputStream = new FileOutputStream(_destination)) {
            outputStream.write(response);
        } catch (Exception e) {
            success = false;
            super.deliverError(new VolleyError(e));
        }

        // True only if both the write and the close succeeded, so the listener and the error path
        // never both fire.
        if(success) {
            _listener.onResponse(true);
        }
    }
}
