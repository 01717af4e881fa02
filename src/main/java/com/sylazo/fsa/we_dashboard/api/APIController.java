/*
 * Fetches update metadata and files over HTTP through one Volley queue, using paths under
 * BuildConfig.FIRMWARE_BASE_URL. getFirmwareVersion parses we_firmware.json into Firmwares.
 * getMapVersion picks one device's entry out of the we_map.json array. downloadFile saves a URL's
 * body to a file through FileVolleyRequest. Each request turns off Volley's response cache.
 * Results reach the caller's listener, and network or parse failures reach the caller's error
 * listener as a VolleyError.
 */
package com.sylazo.fsa.we_dashboard.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.sylazo.fsa.ble_library.WeBootloader;
import com.sylazo.fsa.we_dashboard.BuildConfig;
import com.sylazo.fsa.we_dashboard.model.Firmwares;
import com.sylazo.fsa.we_dashboard.model.MapVersion;
import com.sylazo.fsa.we_dashboard.model.type_adapter.BootloaderDeviceTypeAdapter;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class APIController {
    /**
     * Shared by every request this controller sends.
     */
    private RequestQueue _requestQueue;
    /**
     * Used only for map entries; firmware parsing builds its own Gson with a type adapter.
     */
    private Gson _gsonInstance;

    public APIController(Context context) {
        _requestQueue = Volley.newRequestQueue(context);
        _gsonInstance = new Gson();
    }

    public void getFirmwareVersion(final Response.Listener<Firmwares> listener, final Response.ErrorListener errorListener) {
        StringRequest firmwareRequest = new StringRequest(BuildConfig.FIRMWARE_BASE_URL + "we_firmware.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Registers BootloaderDeviceTypeAdapter so any WeBootloader.BootloaderDevice value
                // inside Firmwares is read through that adapter rather than by default reflection.
                Gson gsonInst = new GsonBuilder().registerTypeAdapter(WeBootloader.BootloaderDevice.class, new BootloaderDeviceTypeAdapter()).create();
                Firmwares firmwares;
                try {
                    firmwares = gsonInst.fromJson(response, Firmwares.class);
                } catch (JsonParseException e) {
                    // Sends a parse failure down the same error path as network errors. The return
                    // stops the success listener from firing with no result.
                    errorListener.onErrorResponse(new VolleyError(e));
                    return;
                }
                listener.onResponse(firmwares);
            }
        }, errorListener);
        // With caching off, every call fetches a fresh copy of the file.
        firmwareRequest.setShouldCache(false);
        _requestQueue.add(firmwareRequest);
    }

    public void getMapVersion(String device, final Response.Listener<MapVersion> listener, Response.ErrorListener errorListener) {
        JsonArrayRequest mapArrayRequest = new JsonArrayRequest(BuildConfig.FIRMWARE_BASE_URL + "we_map.json", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // The entry for this device; fails with an exception when an entry before it has
                    // no device field
                    int index = 0;
                    // Linear search on the "device" field. For example, with device "X" and
                    // entries for "A" and then "X", the loop stops at index 1.
                    while (index < response.length() && !device.equals(response.getJSONObject(index).getString("device")))
                        index++;
                    if (index < response.length()) {
                        JSONObject mapVersionJson = response.getJSONObject(index);
                        // The matched object is turned back into a string so Gson can map it onto
                        // MapVersion.
                        MapVersion mapVersion = _gsonInstance.fromJson(mapVersionJson.toString(), MapVersion.class);
                        listener.onResponse(mapVersion);
                    } else {
                        // Reached when the loop passed the last entry, which includes an empty
                        // array.
                        errorListener.onErrorResponse(new VolleyError("Not found "+device));
                    }
                } catch (Exception e) {
                    // Also catches Gson failures and anything thrown by listener.onResponse,
                    // because that call sits inside the try.
                    errorListener.onErrorResponse(new VolleyError(e));
                }
            }
        }, errorListener);
        mapArrayRequest.setShouldCache(false);
        _requestQueue.add(mapArrayRequest);
    }

    public void downloadFile(String url, File destination, Response.Listener<Boolean> listener, Response.ErrorListener errorListener) {
        // Always a GET; on success the listener receives true once the body has been written to
        // the destination.
        FileVolleyRequest fileVolleyRequest = new FileVolleyRequest(Request.Method.GET, url, destination, listener, errorListener);
        fileVolleyRequest.setShouldCache(false);
        _requestQueue.add(fileVolleyRequest);
    }
}
