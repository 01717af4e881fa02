/*
 * Converts bootloader devices to and from the short JSON codes "FD", "SHL", "SHR" and "JB" for
 * Gson. JSON null maps to a null device, and a null device is written as JSON null.
 */
package com.sylazo.fsa.we_dashboard.model.type_adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sylazo.fsa.ble_library.WeBootloader;

import java.io.IOException;

public class BootloaderDeviceTypeAdapter extends TypeAdapter<WeBootloader.BootloaderDevice> {

    @Override
    public void write(JsonWriter out, WeBootloader.BootloaderDevice value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        // Each device maps to exactly one code, and read reverses the same table, so a change to
        // one switch must be made in the other as well.
        switch (value) {
            case Mainboard:
                out.value("FD");
                break;
            case LeftShifter:
                out.value("SHL");
                break;
            case RightShifter:
                out.value("SHR");
                break;
            case JunctionBox:
                out.value("JB");
                break;
        }
    }

    @Override
    public WeBootloader.BootloaderDevice read(JsonReader in) throws IOException {
        // The null token is consumed rather than only peeked, so the reader moves on to the next
        // value.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String stringValue = in.nextString();
        switch (stringValue) {
            case "FD":
                return WeBootloader.BootloaderDevice.Mainboard;
            case "SHL":
                return WeBootloader.BootloaderDevice.LeftShifter;
            case "SHR":
                return WeBootloader.BootloaderDevice.RightShifter;
            case "JB":
                return WeBootloader.BootloaderDevice.JunctionBox;
            // An unknown code becomes null instead of an error, so an unrecognised device doesn't
            // fail the whole parse.
            default:
                return null;
        }
    }
}
