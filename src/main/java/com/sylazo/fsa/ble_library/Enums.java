/*
 * Groups the enums that describe derailleurs, shift directions, shifter buttons and shifter kinds,
 * plus shift counters that are identified by single-byte codes.
 */
package com.sylazo.fsa.ble_library;

public class Enums {

    public enum Derailleurs {REAR, FRONT}

    public enum DerailleurDirections {OUTWARD, INWARD}

    public enum ShifterButtons {UPPER, LOWER}

    public enum Shifters {LEFT, RIGHT, JB}

    public enum ShiftersKind {CLASSIC, JUNCTION_BOX}

    public enum ShiftCounts {
        /**
         * Each counter is identified by the byte value of an ASCII letter: 'P', 'S' or 'T'.
         */
        ABSOLUTE_COUNT((byte) 'P'), PARTIAL_COUNT((byte) 'S'), LAST_CHARGE_COUNT((byte) 'T');

        private byte code;

        ShiftCounts(byte code) {
            this.code = code;
        }

        public byte getCode() {
            return code;
        }

        /**
         * Reverse of getCode; returns null for any byte other than the three codes.
         */
        public static ShiftCounts fromCode(byte code) {
            switch (code) {
                case 'P': return ABSOLUTE_COUNT;
                case 'S': return PARTIAL_COUNT;
                case 'T': return LAST_CHARGE_COUNT;
                default: return null;
            }
        }
    }
}
