/*
 * Realm stores each named preset of shifter, LED and power-off settings, and the name is the
 * primary key, so no two presets share a name.
 */
package com.sylazo.fsa.we_dashboard.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Preset extends RealmObject {
    @PrimaryKey
    public String name;
    public Date creationDate;
    public int maxMultipleShifter;
    public int multipleShifterDelay;
    public int shifterButtonConfiguration;
    public int powerLedBlink;
    public int powerOffTimeout;
}
