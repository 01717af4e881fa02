/*
 * Turns a map ini file into a list of 8-byte write commands. parseMap reads the [FD] and [RD]
 * sections and splits each key into a name and a trailing position number with Setting.from. It
 * then maps the name to a front or rear WEDevice write code and packs the code, position and value
 * into one element. Keys whose name matches no write code are skipped, and all front settings come
 * before the rear ones.
 */
package com.sylazo.fsa.ble_library;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.ini4j.Profile;
import org.ini4j.Wini;

public class MapParser {

    //
    // Map format sample
    //

    // [FD]
    // trimZero=0
    // trimOne=2
    // pos1=25
    // pos2=13
    // Overshift=12
    // Overshiftdelay=10

    /**
     * Parse the map ini file
     */
    List<byte[]> parseMap(Context context, Uri mapFile) throws IOException {
        Wini ini;
        // try-with-resources closes the stream as soon as Wini has loaded it, before the sections
        // are read.
        try (InputStream inputStream = context.getContentResolver().openInputStream(mapFile)) {
            ini = new Wini(inputStream);
        }

        Profile.Section fdSection = ini.get("FD");
        Profile.Section rdSection = ini.get("RD");

        // Create all configuration elements
        List<byte[]> result = new ArrayList<>(fdSection.size() + rdSection.size());
        for (String key : fdSection.keySet()) {
            // Every value is parsed as a float, including integers such as "25". A non-numeric
            // value throws NumberFormatException out of parseMap.
            float value = Float.parseFloat(fdSection.get(key));
            // Layout: byte 0 is the write code, byte 1 the position, bytes 2-5 the value as a
            // little-endian float, and bytes 6-7 stay zero.
            byte[] element = new byte[8];
            Setting setting = Setting.from(key);
            // Each setting is sent with its own write command; "pos" is the front gear position
            // here and the rear one in [RD].
            if (setting.getName().equals("pos"))
                element[0] = WEDevice.WRITE_FRONT_GEAR_POS;
            else if (setting.getName().equals("trimZero"))
                element[0] = WEDevice.WRITE_FRONT_TRIM_GEAR_ZERO;
            else if (setting.getName().equals("trimOne"))
                element[0] = WEDevice.WRITE_FRONT_TRIM_GEAR_ONE;
            else if (setting.getName().equals("Overshift"))
                element[0] = WEDevice.WRITE_FRONT_OVERSHIFT;
            else if (setting.getName().equals("Overshiftdelay"))
                element[0] = WEDevice.WRITE_FRONT_OVERSHIFT_DELAY;

            // Only elements whose code byte is non-zero are kept; an unrecognised name leaves it
            // at 0.
            if (element[0] != 0) {
                // Keys without a numeric suffix have position -1, which is stored as byte 0xFF.
                // For example, "pos1=25" gives position 1 and value 25.0f, while "Overshift=12"
                // gives position 0xFF.
                element[1] = (byte)setting.getPosition();
                // wrap with offset 2 sets the buffer position to index 2, so putFloat fills bytes
                // 2 to 5.
                ByteBuffer.wrap(element, 2, 4)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .putFloat(value);
                result.add(element);
            }
        }

        // Rear settings are encoded the same way, using the rear write codes.
        for (String key : rdSection.keySet()) {
            float value = Float.parseFloat(rdSection.get(key));
            byte[] element = new byte[8];
            Setting setting = Setting.from(key);
            if (setting.getName().equals("pos"))
                element[0] = WEDevice.WRITE_REAR_GEAR_POS;
            else if (setting.getName().equals("overshiftUPzero"))
                element[0] = WEDevice.WRITE_REAR_OVERSHIFT_UP_ZERO;
            else if (setting.getName().equals("overshiftUPone"))
                element[0] = WEDevice.WRITE_REAR_OVERSHIFT_UP_ONE;
            else if (setting.getName().equals("overshiftDWzero"))
                element[0] = WEDevice.WRITE_REAR_OVERSHIFT_DOWN_ZERO;
            else if (setting.getName().equals("overshiftDWone"))
                element[0] = WEDevice.WRITE_REAR_OVERSHIFT_DOWN_ONE;

            if (element[0] != 0) {
                element[1] = (byte) setting.getPosition();
                ByteBuffer.wrap(element, 2, 4)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .putFloat(value);
                result.add(element);
            }
        }

        return result;
    }

    private static class Setting {
        private String _name;
        /**
         * -1 marks a key that has no numeric suffix.
         */
        private int _position = -1;

        public String getName() {
            return _name;
        }

        public int getPosition() {
            return _position;
        }

        Setting(String name, int position) {
            _name = name;
            _position = position;
        }

        Setting(String name) {
            _name = name;
        }

        /**
         * Walks backwards over trailing digits and splits the key there. "pos12" gives name "pos"
         * and position 12, while "overshiftUPzero" has no digits, so the whole key is the name and
         * the position stays -1.
         */
        static Setting from(String line) {
            int i = line.length() - 1;
            while (i >= 0 && line.charAt(i) >= '0' && line.charAt(i) <= '9')
                i--;
            ++i;
            String name = line.substring(0, i);
            String posS = line.substring(i);
            if (posS.length() > 0)
                return new Setting(name, Integer.parseInt(posS));
            else
                return new Setting(name);
        }
    }
}
