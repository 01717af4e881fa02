/*
 * Maps each bootloader device to its list of firmware builds and looks up builds by hardware
 * number. Both lookups scan the list in stored order and return the first match, so list order
 * decides which build wins. getNewerFirmware returns the first build with a higher software
 * number, not necessarily the highest one. A device with no list, or with no match, gives null.
 */
package com.sylazo.fsa.we_dashboard.model;

import com.sylazo.fsa.ble_library.WeBootloader;

import java.util.HashMap;
import java.util.List;

public class Firmwares extends HashMap<WeBootloader.BootloaderDevice, List<FirmwareVersion>> {

    public FirmwareVersion getFirmware(WeBootloader.BootloaderDevice bootloaderDevice, int hardwareVersion) {
        List<FirmwareVersion> currentFirmwares = get(bootloaderDevice);
        if (currentFirmwares != null) {
            for (FirmwareVersion fw : currentFirmwares)
                if (fw.hw == hardwareVersion)
                    return fw;
        }
        return null;
    }

    public FirmwareVersion getNewerFirmware(WeBootloader.BootloaderDevice bootloaderDevice, int hardwareVersion, int softwareVersion) {
        List<FirmwareVersion> currentFirmwares = get(bootloaderDevice);
        if (currentFirmwares != null) {
            for (FirmwareVersion fw : currentFirmwares)
                if (fw.hw == hardwareVersion && fw.sw > softwareVersion)
                    return fw;
        }
        return null;
    }

    @Override
    public String toString() {
        return "";
    }
}
