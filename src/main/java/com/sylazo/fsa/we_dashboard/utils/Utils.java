/*
 * Returns the index of the table entry closest to a given value.
 */
package com.sylazo.fsa.we_dashboard.utils;

public class Utils {

    public static int findNearest(int[] table, int valueToFind) {
        int index = 0;
        // The table must have at least one entry.
        int nearestVal = Math.abs(table[0] - valueToFind);
        int currentVal;

        for (int i = 1; i < table.length; i++) {
            currentVal = Math.abs(table[i] - valueToFind);
            // Strict less-than keeps the earliest index on a tie; for example, table {10, 20} and
            // value 15 give index 0.
            if (currentVal < nearestVal) {
                index = i;
                nearestVal = currentVal;
            }
        }
        return index;
    }

}
