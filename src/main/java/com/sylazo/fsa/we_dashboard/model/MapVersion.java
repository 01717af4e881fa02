/*
 * Holds a map file's hardware and software numbers, file name and device string.
 */
package com.sylazo.fsa.we_dashboard.model;

public class MapVersion {
    public int hw;
    public int sw;
    public String filename;
    public String device;
}
