/*
 * Holds one firmware build's hardware and software numbers and file name, and prints as "hw.sw".
 */
package com.sylazo.fsa.we_dashboard.model;

public class FirmwareVersion {
    public int hw;
    public int sw;
    public String filename;

    public String toString() {
        return hw + "." + sw;
    }
}
