/*
 * Feeds WEDevice raw 8-byte replies through onCharacteristicChanged and checks the events it posts
 * on the default EventBus. The cases are battery and shifter power clamped into percent ranges,
 * two-part shift counts, versions of all boards, and the rear-to-front ratio in the battery
 * estimate. A recorder registered before each test collects every posted event, and last picks the
 * newest of a type, so each assertion sees the reply just sent.
 */
package com.sylazo.fsa.ble_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;

import com.sylazo.fsa.ble_library.events.MainPowerEvent;
import com.sylazo.fsa.ble_library.events.ShifterPowerEvent;
import com.sylazo.fsa.ble_library.events.ShiftsCountEvent;
import com.sylazo.fsa.ble_library.events.VersionsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** How WEDevice reads the unit's replies into events. */
@RunWith(RobolectricTestRunner.class)
public class WEDeviceRepliesTest {

    /**
     * Subscribed for Object, so it receives every event posted on the default bus, in posting
     * order.
     */
    public static class Events {
        public final List<Object> posted = new ArrayList<>();

        @Subscribe
        public void on(Object event) {
            posted.add(event);
        }

        @SuppressWarnings("unchecked")
        <T> T last(Class<T> type) {
            // Scans from the end so the newest matching event wins, and returns null when none of
            // that type was posted.
            for (int i = posted.size() - 1; i >= 0; i--)
                if (type.isInstance(posted.get(i)))
                    return (T) posted.get(i);
            return null;
        }
    }

    private final Events events = new Events();
    private WEDevice device;

    @Before
    public void device() {
        // Registered before the device exists so no event is missed; the default bus is shared
        // across tests, so the After method unregisters it.
        EventBus.getDefault().register(events);
        device = new WEDevice(RuntimeEnvironment.getApplication(),
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("F0:00:00:00:00:03"));
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(events);
    }

    /**
     * Lays out a reply as a command byte, a parameter byte, then up to six data bytes with the
     * rest zero, and hands it to the device with a null Gatt and a fresh characteristic.
     */
    private void reply(int command, int param, int... bytes) {
        byte[] value = new byte[8];
        value[0] = (byte) command;
        value[1] = (byte) param;
        for (int i = 0; i < bytes.length; i++)
            value[2 + i] = (byte) bytes[i];
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0);
        characteristic.setValue(value);
        device.onCharacteristicChanged(null, characteristic);
    }

    private static int[] littleEndian(int value) {
        // Low byte first, e.g. 1023 gives FF 03 00 00; the ints may come out negative, but reply
        // casts them back to the same bytes.
        byte[] b = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
        return new int[]{b[0], b[1], b[2], b[3]};
    }

    @Test
    public void batteryAndSignalPercentsAreClamped() {
        // A reading of 1023 clamps to 100 percent, while 700 gives 0 percent and no remaining
        // front shifts.
        reply(0xA0, 0, littleEndian(1023));
        assertEquals(100, events.last(MainPowerEvent.class).getLevel());
        reply(0xA0, 0, littleEndian(700));
        MainPowerEvent empty = events.last(MainPowerEvent.class);
        assertEquals(0, empty.getLevel());
        assertEquals(0, empty.getRemainingFront());

        reply(0xA1, 0, 0x01, 0x04, 95); // 0x401 is above the ADC range; -95 dB is below the signal range
        // 0xA1 reports the left shifter; out-of-range readings give -1 for power and 0 for signal.
        ShifterPowerEvent shifter = events.last(ShifterPowerEvent.class);
        assertEquals(Enums.Shifters.LEFT, shifter.getShifter());
        assertEquals(-1, shifter.getPowerLevel());
        assertEquals(0, shifter.getSignalLevel());
        reply(0xA2, 0, 0x00, 0x04, 0); // no signal byte
        shifter = events.last(ShifterPowerEvent.class);
        assertEquals(Enums.Shifters.RIGHT, shifter.getShifter());
        // 0x400 is in range and gives 100 percent; a zero signal byte gives -1.
        assertEquals(100, shifter.getPowerLevel());
        assertEquals(-1, shifter.getSignalLevel());
    }

    @Test
    public void twoPartCountsAreAddedAndReportedOnTheSecondPart() {
        // The rear absolute count arrives as parameters 2 and 3, each a 16-bit low-byte-first
        // part; the first part posts nothing.
        reply(WEDevice.READ_ABSOLUTE_SHIFT, 2, 0xFF, 0xFF);
        assertEquals(null, events.last(ShiftsCountEvent.class));
        reply(WEDevice.READ_ABSOLUTE_SHIFT, 3, 0x10, 0x02);
        ShiftsCountEvent rear = events.last(ShiftsCountEvent.class);
        assertEquals(Enums.Derailleurs.REAR, rear.getDerailleurs());
        assertEquals(Enums.ShiftCounts.ABSOLUTE_COUNT, rear.getShiftCounts());
        // The parts add: FF FF is 65535 and 10 02 is 0x0210, 528, so 66063.
        assertEquals(65535 + 528, rear.getCount());

        reply(WEDevice.READ_PARTIAL_SHIFT, 1, 7, 0); // a second part without its first
        ShiftsCountEvent front = events.last(ShiftsCountEvent.class);
        assertEquals(Enums.Derailleurs.FRONT, front.getDerailleurs());
        assertEquals(Enums.ShiftCounts.PARTIAL_COUNT, front.getShiftCounts());
        // The second part adds to nothing held, so the count is just 7.
        assertEquals(7, front.getCount());
    }

    @Test
    public void versionsArePostedOnlyOnceAllFourBoardsAnswered() {
        // Version replies carry the board index as parameter, then hardware and software: index 0
        // is the mainboard at 2.10, indexes 2 and 3 are at 1.5, and index 4 is the last board
        // awaited.
        reply(0x80, 0, 2, 10);
        reply(0x80, 2, 1, 5);
        reply(0x80, 3, 1, 5);
        assertEquals(null, events.last(VersionsEvent.class));
        reply(0x80, 4, 0, 0);
        VersionsEvent versions = events.last(VersionsEvent.class);
        assertEquals(10, versions.versions.get(WeBootloader.BootloaderDevice.Mainboard).software);
        // Index 4 answering 0.0 leaves the shifters classic.
        assertEquals(Enums.ShiftersKind.CLASSIC, device.getConnectedShifters());

        reply(0x80, 4, 3, 4);
        // The same index answering 3.4 switches the kind to a junction box, and the 0xA2 power
        // reply is then posted for the JB instead of the right shifter.
        assertEquals(Enums.ShiftersKind.JUNCTION_BOX, device.getConnectedShifters());
        reply(0xA2, 0, 0, 3, 75);
        assertEquals(Enums.Shifters.JB, events.last(ShifterPowerEvent.class).getShifter());
    }

    @Test
    public void lastChargeCountsSetTheRearToFrontRatioOfTheEstimate() {
        // Last-charge counts of 100 and 500 make a rear-to-front ratio of 5, so the rear estimate
        // must be five times the front within 5 either way for rounding.
        reply(WEDevice.READ_LAST_CHARGE_SHIFT, 0, 100, 0);
        reply(WEDevice.READ_LAST_CHARGE_SHIFT, 1, 0xF4, 0x01); // 500
        reply(0xA0, 0, littleEndian(900));
        MainPowerEvent power = events.last(MainPowerEvent.class);
        assertTrue(power.getRemainingRear() >= 5 * power.getRemainingFront() - 5);
        assertTrue(power.getRemainingRear() <= 5 * power.getRemainingFront() + 5);
    }
}
