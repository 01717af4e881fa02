/*
 * Drives a Bluetooth LE unit through one service that has a write characteristic and a notify
 * characteristic. Connection callbacks lead to service discovery. Discovery enables notifications,
 * creates the command queue and starts a timer that writes one queued 8-byte frame every 50 ms.
 * Public request methods build frames (command byte, parameter byte, payload) and queue them.
 * Replies arrive through onCharacteristicChanged into parseResponse, which updates shared state
 * and posts events on the default EventBus. That state covers versions, map version, shift-count
 * halves and the map upload. A map upload queues every entry, reports progress from
 * acknowledgements, writes the version last and is abandoned by a 20 s timer.
 */
package com.sylazo.fsa.ble_library;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.SparseIntArray;

import com.sylazo.fsa.ble_library.events.MainPowerEvent;
import com.sylazo.fsa.ble_library.events.MapUpdateEvent;
import com.sylazo.fsa.ble_library.events.MapVersionEvent;
import com.sylazo.fsa.ble_library.events.MaxMultipleShiftEvent;
import com.sylazo.fsa.ble_library.events.MultipleShiftDelay;
import com.sylazo.fsa.ble_library.events.PowerLedBlinkEvent;
import com.sylazo.fsa.ble_library.events.PowerOffTimeoutEvent;
import com.sylazo.fsa.ble_library.events.RemoteRSSIEvent;
import com.sylazo.fsa.ble_library.events.ShifterConfigurationEvent;
import com.sylazo.fsa.ble_library.events.ShifterPowerEvent;
import com.sylazo.fsa.ble_library.events.ShiftsCountEvent;
import com.sylazo.fsa.ble_library.events.VersionsEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;

/**
 * Frames in both directions are 8 bytes when built here: byte 0 is the command, byte 1 a
 * parameter, and any payload starts at byte 2.
 */
public class WEDevice extends BaseWeDevice {
    // Commands
    public static final byte READ_ABSOLUTE_SHIFT = 0x50;
    public static final byte RESET_PARTIAL_SHIFT = 0x52;
    public static final byte READ_PARTIAL_SHIFT = 0x53;
    public static final byte READ_LAST_CHARGE_SHIFT = 0x54;

    public static final int[] AMMISSIBLE_MS_DELAYS1 = new int[] { 200, 100, 50, 20 };
    public static final int[] AMMISSIBLE_MS_DELAYS2 = new int[] { 400, 300, 200, 100 };

    /**
     * Frames are written to the first of these characteristics, and replies arrive as
     * notifications on the second.
     */
    private static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID READ_CHARACTERISTIC_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

    private static final String TAG = "WEDevice";
    private static final double MIN_MAIN_BATTERY_VOLTAGE = 7.0;
    private static final double MAX_MAIN_BATTERY_VOLTAGE = 8.3;
    private static final double MIN_SHIFTER_BATTERY_VOLTAGE = 2.4;
    private static final double MAX_SHIFTER_BATTERY_VOLTAGE = 3.1;
    private static final double MIN_SHIFTER_SIGNAL_DB = -90.;
    private static final double MAX_SHIFTER_SIGNAL_DB = -65.;
    private static final byte START_BOOTLOADER_MAIN = (byte) 0xB0;
    private static final byte START_BOOTLOADER_SHIFTER_DX = (byte) 0xB1;
    private static final byte START_BOOTLOADER_SHIFTER_SX = (byte) 0xB2;
    private static final byte START_BOOTLOADER_JUNCTION_BOX = (byte) 0xB3;
    private static final byte READ_MAIN_BATTERY_VOLTAGE = (byte) 0xA0;
    private static final byte READ_RIGHT_SHIFTER_POWER_SIGNAL = (byte) 0xA2;
    private static final byte READ_LEFT_SHIFTER_POWER_SIGNAL = (byte) 0xA1;
    private static final byte READ_MAX_MULTIPLE_SHIFT = 0x2D;
    private static final byte READ_MAP_VERSION = (byte) 0x84;
    private static final byte READ_SHIFTER_CONF = 0x2C;
    private static final byte READ_POWER_OFF_TIMEOUT = 0x2F;
    private static final byte READ_POWER_LED_BLINK = (byte) 0xD0;
    private static final byte READ_MULTIPLE_SHIFTER_DELAY1 = 0x2A;
    private static final byte READ_MULTIPLE_SHIFTER_DELAY2 = 0x2B;
    private static final byte FIRMWARE_VERSION_REQUEST = (byte) 0x80;
    private static final byte WRITE_MAP_VERSION = (byte) 0x85;
    private static final byte WRITE_SHIFTER_CONF = 0x3C;
    private static final byte WRITE_POWER_OFF_TIMEOUT = 0x3F;
    private static final byte WRITE_POWER_LED_BLINK = (byte) 0xD1;
    private static final byte WRITE_MAX_MULTIPLE_SHIFT = 0x3D;
    private static final byte WRITE_MULTIPLE_SHIFTER_DELAY1 = 0x3A;
    private static final byte WRITE_MULTIPLE_SHIFTER_DELAY2 = 0x3B;
    protected static final byte WRITE_FRONT_GEAR_POS = 0x30;
    protected static final byte WRITE_REAR_GEAR_POS = 0x31;
    protected static final byte WRITE_FRONT_TRIM_GEAR_ZERO = 0x32;
    protected static final byte WRITE_FRONT_TRIM_GEAR_ONE = 0x33;
    protected static final byte WRITE_REAR_OVERSHIFT_UP_ZERO = 0x34;
    protected static final byte WRITE_REAR_OVERSHIFT_UP_ONE = 0x35;
    protected static final byte WRITE_REAR_OVERSHIFT_DOWN_ZERO = 0x36;
    protected static final byte WRITE_REAR_OVERSHIFT_DOWN_ONE = 0x37;
    protected static final byte WRITE_FRONT_OVERSHIFT = 0x38;
    protected static final byte WRITE_FRONT_OVERSHIFT_DELAY = 0x39;

    /**
     * Milliseconds a map upload may take before the timer set in startMapUpdate abandons it; each
     * new upload restarts the count.
     */
    private static final int MAP_UPLOAD_TIMEOUT = 20000;

    /**
     * Used only when decoding the main battery reply, to split the remaining voltage into front
     * and rear counts.
     */
    private static double FRONT_DISCHARGE_COEFF = 0.0635;
    private static double REAR_DISCHARGE_COEFF = 0.0817;

    private static final byte[] MAP_COMMANDS = { WRITE_FRONT_GEAR_POS, WRITE_FRONT_TRIM_GEAR_ZERO,
            WRITE_FRONT_TRIM_GEAR_ONE,
            WRITE_FRONT_OVERSHIFT, WRITE_FRONT_OVERSHIFT_DELAY, WRITE_REAR_GEAR_POS, WRITE_REAR_OVERSHIFT_UP_ZERO,
            WRITE_REAR_OVERSHIFT_UP_ONE, WRITE_REAR_OVERSHIFT_DOWN_ZERO, WRITE_REAR_OVERSHIFT_DOWN_ONE };

    /**
     * Makes connect and disconnect handling run once per link even if the callback reports the
     * same state again.
     */
    private boolean _gattConnected = false;

    // Filled from the UI, GATT callback and timer threads and drained by the consumer's timer thread
    private volatile ConcurrentLinkedDeque<byte[]> _messagesQueue;
    private Timer _messageConsumerTimer;
    private BluetoothGattCharacteristic _writeCharactestic;
    private BluetoothGattCharacteristic _readCharactestic;
    /**
     * Replaced by every read or write map-version reply; -1.-1 until one arrives.
     */
    public Version mapVersion = new Version();

    /**
     * -1 until a last-charge reply arrives; the main-battery decoding uses their ratio only while
     * both are positive.
     */
    private int _lastChargeRearCount = -1;
    private int _lastChargeFrontCount = -1;
    // Map update
    private Version _lastMapVersion;
    /**
     * Reversed list of the running upload's entries, searched to match acknowledgements; null
     * outside an upload.
     */
    private List<byte[]> _lastMapConfigs;
    private Timer _timerMapUploadTimeout;
    /**
     * True from startMapUpdate until the version acknowledgement or the timeout; only while it is
     * set are map entry replies tracked.
     */
    private boolean _updatingMap = false;

    private EventBus _eventBus = EventBus.getDefault();
    /**
     * Holds the first half of a two-part shift count until the second half arrives; the keying is
     * traced in parseResponse.
     */
    private SparseIntArray _shiftCount = new SparseIntArray();
    /**
     * Filled by firmware version replies; each Version reads -1.-1 until its unit answers.
     */
    public HashMap<WeBootloader.BootloaderDevice, Version> versions;

    protected WEDevice(Context context, BluetoothDevice device) {
        super(context, device);
        versions = new HashMap<>(3);
        versions.put(WeBootloader.BootloaderDevice.Mainboard, new Version());
        versions.put(WeBootloader.BootloaderDevice.LeftShifter, new Version());
        versions.put(WeBootloader.BootloaderDevice.RightShifter, new Version());
        versions.put(WeBootloader.BootloaderDevice.JunctionBox, new Version());
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (!_gattConnected) {
                    _gattConnected = true;
                    // A new link: the characteristics are looked up and notifications enabled anew
                    _readCharactestic = null;
                    _writeCharactestic = null;
                    if (_delegate != null) {
                        _delegate.deviceConnected(this);
                    }
                    // Setup continues in onServicesDiscovered; until it finishes there is no
                    // queue, so commands are dropped.
                    gatt.discoverServices();
                }
            } else {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (_gattConnected) {
                        _gattConnected = false;
                        // With the queue gone, enqueCommand drops new commands and a consumer tick
                        // still running finds nothing to send.
                        _messagesQueue = null;
                        if (_messageConsumerTimer != null) {
                            _messageConsumerTimer.purge();
                            _messageConsumerTimer.cancel();
                            _messageConsumerTimer = null;
                        }
                        if (_delegate != null) {
                            _delegate.deviceDisconnected(this);
                        }
                    }
                }
            }
        } else {
            // A failed status counts as a lost link: after disconnect the same teardown runs as
            // for a normal disconnect.
            Log.e(TAG, "Not success" + status);
            disconnect();

            if (_gattConnected) {
                _gattConnected = false;
                _messagesQueue = null;
                if (_messageConsumerTimer != null) {
                    _messageConsumerTimer.purge();
                    _messageConsumerTimer.cancel();
                    _messageConsumerTimer = null;
                }
                if (_delegate != null) {
                    _delegate.deviceDisconnected(this);
                }
            }

        }
    }

    /**
     * Callback for characteristic change notifications
     *
     * @param gatt
     * @param characteristic
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] response = characteristic.getValue();
        // Every notification on the read characteristic is decoded on the thread that delivers
        // this callback.
        parseResponse(response);
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Answer to getRemoteRSSI; a failed read posts nothing.
            _eventBus.post(new RemoteRSSIEvent(rssi));
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Without the unit's service the link is of no use: it is dropped as a failed connection is
        if (status != BluetoothGatt.GATT_SUCCESS || gatt.getService(BLEManager.SERVICE_UUID) == null) {
            disconnect();
            return;
        }
        // The null checks stop a repeated discovery on the same link from enabling notifications
        // twice; a new connection clears both fields first.
        if (_readCharactestic == null) {
            BluetoothGattService service = gatt.getService(BLEManager.SERVICE_UUID);
            this._readCharactestic = service.getCharacteristic(READ_CHARACTERISTIC_UUID);
            this._gatt.setCharacteristicNotification(_readCharactestic, true);
            // Notifications are switched on through the characteristic's first descriptor, as
            // Bluetooth LE requires for a peripheral to send them.
            _readCharactestic.getDescriptors().get(0).setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            this._gatt.writeDescriptor(_readCharactestic.getDescriptors().get(0));
        }
        if (this._writeCharactestic == null) {
            BluetoothGattService service = gatt.getService(BLEManager.SERVICE_UUID);
            _writeCharactestic = service.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
        }
        if (_readCharactestic != null && _writeCharactestic != null) {
            if (_delegate != null) {
                _delegate.deviceReady(this);
            }

            // From here on commands can be queued. The consumer starts at once, then runs every 50
            // ms and writes at most one frame per tick.
            _messagesQueue = new ConcurrentLinkedDeque<>();
            _messageConsumerTimer = new Timer();
            _messageConsumerTimer.schedule(new MessageConsumerTask(), 0, 50);
        }
    }

    /**
     * Depends on replies to requestFirmwareVersion. A junction box with software above 0 wins.
     * Otherwise a left shifter with software above 0 means classic shifters, and null is returned
     * until one of them has answered.
     */
    public Enums.ShiftersKind getConnectedShifters() {
        if (versions.get(WeBootloader.BootloaderDevice.JunctionBox).software > 0) {
            return Enums.ShiftersKind.JUNCTION_BOX;
        } else if (versions.get(WeBootloader.BootloaderDevice.LeftShifter).software > 0) {
            return Enums.ShiftersKind.CLASSIC;
        }
        return null;
    }

    /**
     * Asks four units for hardware and software versions by parameter: 0 main board, 2 left
     * shifter, 3 right shifter, 4 junction box, as parseResponse maps them. Single commands go out
     * first in, first out, so they are written in this order.
     */
    public void requestFirmwareVersion() {
        sendCommand(FIRMWARE_VERSION_REQUEST, (byte) 0x0);
        sendCommand(FIRMWARE_VERSION_REQUEST, (byte) 0x2);
        sendCommand(FIRMWARE_VERSION_REQUEST, (byte) 0x3);
        sendCommand(FIRMWARE_VERSION_REQUEST, (byte) 0x4);
    }

    /**
     * The reply replaces mapVersion and posts a MapVersionEvent.
     */
    public void requestMapVersion() {
        sendCommand(READ_MAP_VERSION);
    }

    /**
     * Parses the map into frames and queues them as one batch. The consumer takes from the tail,
     * and after the reversal and addAll the map's first entry sits at the tail. Entries therefore
     * go out in map order, ahead of single commands already waiting. The same reversed list lets
     * parseResponse locate acknowledged entries and send the version once the last entry is
     * confirmed.
     */
    public void startMapUpdate(Version currentVersion, Uri mapUri) {
        MapParser parser = new MapParser();
        try {
            _lastMapVersion = currentVersion;
            _lastMapConfigs = parser.parseMap(_context, mapUri);
            Collections.reverse(_lastMapConfigs);
            enqueCommands(_lastMapConfigs);
            _updatingMap = true;
            _eventBus.post(new MapUpdateEvent(MapUpdateEvent.Event.STARTED));

            // An earlier upload's timeout would end this one
            if (_timerMapUploadTimeout != null)
                _timerMapUploadTimeout.cancel();
            final Timer timeoutTimer = new Timer();
            _timerMapUploadTimeout = timeoutTimer;
            _timerMapUploadTimeout.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread after 20 s without a map version acknowledgement.
                    // It drops every queued command, not only the map entries; after a disconnect
                    // there is no queue left.
                    ConcurrentLinkedDeque<byte[]> queue = _messagesQueue;
                    if (queue != null)
                        queue.clear();
                    timeoutTimer.cancel();
                    _timerMapUploadTimeout = null;
                    _updatingMap = false;
                    _lastMapConfigs = null;
                    _lastMapVersion = null;

                    _eventBus.post(new MapUpdateEvent(new TimeoutException()));
                }
            }, MAP_UPLOAD_TIMEOUT);

        } catch (Exception ex) {
            // A parse or scheduling failure is posted as a MapUpdateEvent carrying the exception.
            _eventBus.post(new MapUpdateEvent(ex));
        }

    }

    public void getMainBatteryLevel() {
        sendCommand(READ_MAIN_BATTERY_VOLTAGE);
    }

    public void getPowerOffTimeout() {
        // Uses parameter 1, the same one setPowerOffTimeout writes.
        sendCommand(READ_POWER_OFF_TIMEOUT, (byte) 1);
    }

    public void setPowerOffTimeout(int timeoutHours) {
        byte[] command = new byte[8];
        command[0] = WRITE_POWER_OFF_TIMEOUT;
        command[1] = 1;
        // Hours are sent as minutes in a little-endian float at bytes 2..5, e.g. 5 becomes
        // 300.0f. The reply is decoded back as minutes.
        ByteBuffer.wrap(command, 2, 4).order(ByteOrder.LITTLE_ENDIAN).putFloat(timeoutHours * 60);
        enqueCommand(command);
    }

    public void getPowerLedBlink() {
        sendCommand(READ_POWER_LED_BLINK);
    }

    /**
     * Only byte 2 carries the interval, and byte 1 stays 0. The reply hands the same byte back as
     * a signed value, so 200 is sent and returned as -56.
     */
    public void setPowerLedBlink(int blinkInterval) {
        byte[] command = new byte[8];
        command[0] = WRITE_POWER_LED_BLINK;
        command[2] = (byte) blinkInterval;
        enqueCommand(command);
    }

    public void getShifterButtonConfiguration() {
        sendCommand(READ_SHIFTER_CONF);
    }

    public void setShifterButtonConfiguration(int conf) {
        byte[] command = new byte[8];
        command[0] = WRITE_SHIFTER_CONF;
        // The setting goes out as a little-endian float at bytes 2..5, so 3 becomes 3.0f. The
        // reply is read back as a float and truncated to int.
        ByteBuffer.wrap(command, 2, 4).order(ByteOrder.LITTLE_ENDIAN).putFloat(conf);
        enqueCommand(command);
    }

    /**
     * With a junction box detected, or JB requested, the left-shifter command is sent.
     * parseResponse labels the reply JB only when getConnectedShifters reports a junction box.
     */
    public void getShifterPowerInfo(Enums.Shifters shifters) {
        byte id;
        if (shifters == Enums.Shifters.LEFT) {
            id = READ_LEFT_SHIFTER_POWER_SIGNAL;
        } else {
            id = READ_RIGHT_SHIFTER_POWER_SIGNAL;
        }
        if (getConnectedShifters() == Enums.ShiftersKind.JUNCTION_BOX || shifters == Enums.Shifters.JB) {
            sendCommand(READ_LEFT_SHIFTER_POWER_SIGNAL);
        } else {
            sendCommand(id);
        }
    }

    /**
     * Byte 1 picks the derailleur. Absolute and partial counts use 0 for front and 2 for rear, and
     * any other counter uses 1 for rear. For absolute and partial counts, parseResponse requests
     * the second half itself and posts only the sum.
     */
    public void getShiftsCounts(Enums.Derailleurs whichDerail, Enums.ShiftCounts counter) {
        byte postFix;
        byte[] command = new byte[8];
        command[0] = counter.getCode();
        if (counter == Enums.ShiftCounts.ABSOLUTE_COUNT || counter == Enums.ShiftCounts.PARTIAL_COUNT) {
            if (whichDerail == Enums.Derailleurs.FRONT) {
                postFix = 0;
            } else {
                postFix = 2;
            }
        } else {
            if (whichDerail == Enums.Derailleurs.FRONT) {
                postFix = 0;
            } else {
                postFix = 1;
            }
        }
        command[1] = postFix;
        enqueCommand(command);
    }

    public void getMaxMultipleShifts() {
        sendCommand(READ_MAX_MULTIPLE_SHIFT);
    }

    /**
     * Same float encoding as setShifterButtonConfiguration, with byte 1 set to 0.
     */
    public void setMaxMultipleShifts(int max) {
        byte[] command = new byte[8];
        command[0] = WRITE_MAX_MULTIPLE_SHIFT;
        command[1] = 0;
        ByteBuffer.wrap(command, 2, 4).order(ByteOrder.LITTLE_ENDIAN).putFloat(max);
        enqueCommand(command);
    }

    public void getMultipleShifterDelay() {
        sendCommand(READ_MULTIPLE_SHIFTER_DELAY1);
    }

    /**
     * Two frames are queued, and since single commands leave first in, first out, delay1 is
     * written before delay2. parseResponse decodes only the delay1 acknowledgement.
     */
    public void setMultipleShifterDelay(int delay1, int delay2) {
        byte[] command = new byte[8];
        command[0] = WRITE_MULTIPLE_SHIFTER_DELAY1;
        command[1] = 0;
        ByteBuffer.wrap(command, 2, 4).order(ByteOrder.LITTLE_ENDIAN).putFloat(delay1);
        enqueCommand(command);

        command = new byte[8];
        command[0] = WRITE_MULTIPLE_SHIFTER_DELAY2;
        command[1] = 0;
        ByteBuffer.wrap(command, 2, 4).order(ByteOrder.LITTLE_ENDIAN).putFloat(delay2);
        enqueCommand(command);
    }

    public void resetPartialShiftCount(Enums.Derailleurs whichDerail) {
        // Byte 1 is 1 for front and 2 for rear. The acknowledgement posts a partial count of 0,
        // for front when its param is 1 and rear otherwise.
        sendCommand(RESET_PARTIAL_SHIFT, (byte) (whichDerail == Enums.Derailleurs.FRONT ? 1 : 2));
    }

    /**
     * The left shifter gets the SX command (0xB2) and the right shifter the DX one (0xB1).
     * parseResponse ignores the main board acknowledgement and posts nothing for the others.
     */
    public void startBootloader(WeBootloader.BootloaderDevice device) {
        switch (device) {
            case Mainboard:
                sendCommand(START_BOOTLOADER_MAIN);

                break;
            case LeftShifter:
                sendCommand(START_BOOTLOADER_SHIFTER_SX);

                break;
            case RightShifter:
                sendCommand(START_BOOTLOADER_SHIFTER_DX);

                break;
            case JunctionBox:
                sendCommand(START_BOOTLOADER_JUNCTION_BOX);

                break;
        }
    }

    /**
     * The value comes back through onReadRemoteRssi as a RemoteRSSIEvent; without a GATT
     * connection nothing is asked.
     */
    public void getRemoteRSSI(){
        if (_gatt != null) {
            _gatt.readRemoteRssi();
        }
    }

    /**
     * Send only the first byte of a command
     *
     * @param command
     */
    private void sendCommand(byte command) {
        // Bytes 1..7 stay 0.
        byte[] data = new byte[8];
        data[0] = command;
        enqueCommand(data);

    }

    /**
     * Send the command with an additional parameter
     *
     * @param command
     * @param param
     */
    private void sendCommand(byte command, byte param) {
        byte[] data = new byte[8];
        data[0] = command;
        data[1] = param;
        enqueCommand(data);
    }

    /**
     * Single commands go to the head while the consumer takes the tail, so they are written first
     * in, first out. Before onServicesDiscovered completes, or after a disconnect, the command is
     * dropped without notice.
     */
    private void enqueCommand(byte[] command) {
        if (_writeCharactestic != null && _messagesQueue != null) {
            _messagesQueue.addFirst(command);
        }
    }

    /**
     * Appends the batch at the tail, so its last element is written next, before anything queued
     * earlier. Callers pass frames in reverse order of writing.
     */
    private void enqueCommands(Collection<byte[]> commands) {
        if (_writeCharactestic != null && _messagesQueue != null) {
            _messagesQueue.addAll(commands);
        }
    }

    /**
     * Decodes a notification from the device and posts the matching event, if any
     *
     * @param response
     */
    private void parseResponse(byte[] response) {
        // Byte 0 is the command echoed by the device and byte 1 its parameter. The cases read
        // further bytes up to index 5, so a reply needs at least as many bytes as its case reads.
        byte command = response[0];
        byte param = response[1];
        Object postEvent = null;
        switch (command) {
            case FIRMWARE_VERSION_REQUEST: {
                switch (param) {
                    case 0:
                        versions.get(WeBootloader.BootloaderDevice.Mainboard).hardware = response[2] & 0xFF;
                        versions.get(WeBootloader.BootloaderDevice.Mainboard).software = response[3] & 0xFF;

                        break;
                    case 2:
                        versions.get(WeBootloader.BootloaderDevice.LeftShifter).hardware = response[2] & 0xFF;
                        versions.get(WeBootloader.BootloaderDevice.LeftShifter).software = response[3] & 0xFF;

                        break;
                    case 3:
                        versions.get(WeBootloader.BootloaderDevice.RightShifter).hardware = response[2] & 0xFF;
                        versions.get(WeBootloader.BootloaderDevice.RightShifter).software = response[3] & 0xFF;

                        break;
                    case 4:
                        versions.get(WeBootloader.BootloaderDevice.JunctionBox).hardware = response[2] & 0xFF;
                        versions.get(WeBootloader.BootloaderDevice.JunctionBox).software = response[3] & 0xFF;

                        break;
                }
                // The event is posted only once all four units have answered, and again after
                // every later version reply.
                if (versions.get(WeBootloader.BootloaderDevice.Mainboard).isValid()
                        && versions.get(WeBootloader.BootloaderDevice.LeftShifter).isValid()
                        && versions.get(WeBootloader.BootloaderDevice.RightShifter).isValid()
                        && versions.get(WeBootloader.BootloaderDevice.JunctionBox).isValid()) {
                    postEvent = new VersionsEvent(versions);
                }
            }
            break;
            case START_BOOTLOADER_MAIN:
                break;
            case READ_MAIN_BATTERY_VOLTAGE: {
                int adcRead = ByteBuffer.wrap(response, 2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                // For adcRead 900: 900 / 1024 * 6.893 * 1.25 ≈ 7.573 V. The percentage is (7.573 -
                // 7.0) * 100 / 1.3 ≈ 44, and it is clamped to 0..100.
                double vOut = adcRead / 1024D * 6.893 * 1.25;
                double percent = (vOut - MIN_MAIN_BATTERY_VOLTAGE) * 100 / (MAX_MAIN_BATTERY_VOLTAGE - MIN_MAIN_BATTERY_VOLTAGE);
                percent = Math.min(Math.max(0, percent), 100);
                double rearCount;
                double frontCount;
                // Rear-to-front ratio of shifts since the last charge, taken from
                // READ_LAST_CHARGE_SHIFT replies; it defaults to 10 until both counts are
                // positive.
                if (_lastChargeRearCount > 0 && _lastChargeFrontCount > 0) {
                    rearCount = (double) _lastChargeRearCount / _lastChargeFrontCount;
                } else {
                    rearCount = 10.;
                }
                // Continuing the example with ratio 10: 0.573 / (0.0635 + 10 * 0.0817) * 1000 ≈
                // 650.7. That gives a front count of 650 and a rear count of 6506 after
                // truncation.
                vOut = Math.max(0, vOut - MIN_MAIN_BATTERY_VOLTAGE) / (FRONT_DISCHARGE_COEFF + rearCount * REAR_DISCHARGE_COEFF)
                        * 1000;
                frontCount = vOut;
                rearCount = rearCount * vOut;
                postEvent = new MainPowerEvent((int) percent, (int) frontCount, (int) rearCount);
                break;
            }
            case READ_RIGHT_SHIFTER_POWER_SIGNAL:
            case READ_LEFT_SHIFTER_POWER_SIGNAL: {
                // Reads a signed 16-bit little-endian value from bytes 2..3. Readings above 0x400
                // leave the battery percentage at -1.
                short adcRead = ByteBuffer.wrap(response, 2, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                double percent = -1.;
                double signalPercent = -1.;
                // For adcRead 768: 768 / 1024 * 3.6 - 2.4 = 0.3. Then 0.3 * 100 / 0.7 ≈ 42.9,
                // clamped to 0..100 and posted as 42.
                if (adcRead <= 0x400) {
                    double vOut = adcRead / 1024D * 3.6 - MIN_SHIFTER_BATTERY_VOLTAGE;
                    percent = (vOut * 100) / (MAX_SHIFTER_BATTERY_VOLTAGE - MIN_SHIFTER_BATTERY_VOLTAGE);
                    percent = Math.min(Math.max(0, percent), 100);
                }
                // Byte 4 is negated as a signed byte. A zero byte leaves signalPercent at -1, and
                // any other result is capped at 100.
                int dbSignal = -response[4];

                if (dbSignal != 0) {
                    signalPercent = (100 * (Math.max(0, dbSignal - (int) MIN_SHIFTER_SIGNAL_DB)))
                            / (MAX_SHIFTER_SIGNAL_DB - MIN_SHIFTER_SIGNAL_DB);

                    signalPercent = Math.min(signalPercent, 100);
                }

                Enums.Shifters shifter;
                if (getConnectedShifters() == Enums.ShiftersKind.JUNCTION_BOX) {
                    shifter = Enums.Shifters.JB;
                } else {
                    shifter = command == READ_LEFT_SHIFTER_POWER_SIGNAL ? Enums.Shifters.LEFT : Enums.Shifters.RIGHT;
                }

                postEvent = new ShifterPowerEvent(shifter, (int) percent, (int) signalPercent);
            }
            break;
            case READ_ABSOLUTE_SHIFT:
            case READ_PARTIAL_SHIFT: {
                // A 16-bit little-endian count: bytes 0x10, 0x02 give 16 + 2 * 256 = 528.
                int count = (response[2] & 0xFF) + (response[3] & 0xFF) * 256;
                byte[] newCommand = new byte[8];
                newCommand[0] = command;
                // Params 0 and 2 are the first halves for front and rear. Each is stored and the
                // same command is requested again with param + 1. The key is command * (param +
                // 1), so READ_ABSOLUTE_SHIFT (80) keeps the front half under 80 and the rear under
                // 240. Params 1 and 3 look up those same keys, add the stored half (0 if absent)
                // and post the total.
                if (param == 0) {
                    newCommand[1] = 1;
                    _shiftCount.put(command + param * command, count);
                    enqueCommand(newCommand);
                } else if (param == 2) {
                    newCommand[1] = 3;
                    _shiftCount.put(command + param * command, count);
                    enqueCommand(newCommand);
                } else if (param == 1 || param == 3) {
                    count += _shiftCount.get(command + (param - 1) * command);
                    postEvent = new ShiftsCountEvent(Enums.ShiftCounts.fromCode(command),
                            param == 1 ? Enums.Derailleurs.FRONT : Enums.Derailleurs.REAR, count);
                }
            }
            break;
            case READ_LAST_CHARGE_SHIFT: {
                int count = (response[2] & 0xFF) + (response[3] & 0xFF) * 256;
                // Param 0 means front and anything else rear. The stored counts feed the ratio in
                // the main-battery case.
                Enums.Derailleurs derailleurs = param == 0 ? Enums.Derailleurs.FRONT : Enums.Derailleurs.REAR;
                if (derailleurs == Enums.Derailleurs.FRONT) {
                    _lastChargeFrontCount = count;
                } else {
                    _lastChargeRearCount = count;
                }
                postEvent = new ShiftsCountEvent(Enums.ShiftCounts.LAST_CHARGE_COUNT, derailleurs, count);
            }
            break;
            case RESET_PARTIAL_SHIFT:
                postEvent = new ShiftsCountEvent(Enums.ShiftCounts.PARTIAL_COUNT,
                        param == 1 ? Enums.Derailleurs.FRONT : Enums.Derailleurs.REAR, 0);
                break;
            case READ_MAX_MULTIPLE_SHIFT:
            case WRITE_MAX_MULTIPLE_SHIFT: {
                // Read and write acknowledgements are decoded alike, as a little-endian float at
                // bytes 2..5 truncated toward zero.
                int max = (int) ByteBuffer.wrap(response, 2, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                postEvent = new MaxMultipleShiftEvent(max);
            }
            break;
            case READ_SHIFTER_CONF:
            case WRITE_SHIFTER_CONF: {
                int configuration = (int) ByteBuffer.wrap(response, 2, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                postEvent = new ShifterConfigurationEvent(configuration);
            }
            break;
            case READ_POWER_OFF_TIMEOUT:
            case WRITE_POWER_OFF_TIMEOUT: {
                int minutes = (int) ByteBuffer.wrap(response, 2, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                postEvent = new PowerOffTimeoutEvent(minutes);
            }
            break;
            case READ_POWER_LED_BLINK:
            case WRITE_POWER_LED_BLINK: {
                byte interval = response[2];
                postEvent = new PowerLedBlinkEvent(interval);
            }
            break;
            case READ_MULTIPLE_SHIFTER_DELAY1:
            case WRITE_MULTIPLE_SHIFTER_DELAY1: {
                int interval = (int) ByteBuffer.wrap(response, 2, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                postEvent = new MultipleShiftDelay(interval);
            }
            break;
            case WRITE_MAP_VERSION: {
                // The map version is written last, so its acknowledgement completes the map upload
                // Cancelling stops the timeout from clearing the queue and posting a failure after
                // completion.
                if (_timerMapUploadTimeout != null) {
                    _timerMapUploadTimeout.cancel();
                    _timerMapUploadTimeout.purge();
                    _timerMapUploadTimeout = null;
                }
                _updatingMap = false;
                _lastMapConfigs = null;
                _lastMapVersion = null;
                int hw = response[2] & 0xff;
                int sw = response[3] & 0xff;
                mapVersion = new Version(hw, sw);
                postEvent = new MapUpdateEvent(MapUpdateEvent.Event.COMPLETED);
            }
            break;
            case READ_MAP_VERSION: {
                int hw = response[2] & 0xff;
                int sw = response[3] & 0xff;
                mapVersion = new Version(hw, sw);
                postEvent = new MapVersionEvent(hw, sw);
            }
            break;
            default: {
                // Outside a map upload, unknown replies post nothing.
                if (_updatingMap) {
                    // Only replies for map commands 0x30..0x39 count. Each is matched by its
                    // command and param bytes against the reversed entry list.
                    if (command >= WRITE_FRONT_GEAR_POS && command <= WRITE_FRONT_OVERSHIFT_DELAY) {
                        if (_lastMapConfigs != null) {
                            int index = -1;
                            for (int i = 0; i < _lastMapConfigs.size(); i++) {
                                if (_lastMapConfigs.get(i)[0] == command && _lastMapConfigs.get(i)[1] == param) {
                                    index = i;
                                    break;
                                }
                            }
                            // Indices count down as entries go out, and progress is posted only at
                            // every tenth one. With 50 entries, acknowledgements at 40, 30, 20, 10
                            // and 0 post 9/50, 19/50, 29/50, 39/50 and 49/50. An unmatched reply
                            // gives index -1 and posts nothing.
                            if (index % 10 == 0) {
                                float percent = (float) (_lastMapConfigs.size() - index - 1)
                                        / (float) _lastMapConfigs.size();
                                postEvent = new MapUpdateEvent(percent);
                            }

                            // Index 0 is the last entry written, so its acknowledgement queues the
                            // version write whose reply ends the upload.
                            if (index == 0) {
                                byte[] mapVersionCmd = new byte[8];
                                mapVersionCmd[0] = WRITE_MAP_VERSION;
                                mapVersionCmd[1] = 0;
                                mapVersionCmd[2] = (byte) _lastMapVersion.hardware;
                                mapVersionCmd[3] = (byte) _lastMapVersion.software;
                                enqueCommand(mapVersionCmd);
                            }
                        }
                    }

                }
            }
        }
        if (postEvent != null) {
            _eventBus.post(postEvent);
        }
    }

    /**
     * Hardware and software numbers, each -1 until set; toString gives, for example, 2.5.
     */
    public static class Version {
        public int hardware = -1;
        public int software = -1;

        private Version() {

        }

        public Version(int hw, int sw) {
            hardware = hw;
            software = sw;
        }

        public boolean isValid() {
            return hardware >= 0 && software >= 0;
        }

        @Override
        public String toString() {
            return hardware + "." + software;
        }
    }

    /**
     * Runs on its own Timer thread, so it reaches the queue only through the volatile field, which
     * it reads once per tick.
     */
    private class MessageConsumerTask extends TimerTask {
        @Override
        public void run() {
            // Read once: a disconnect may drop the queue meanwhile
            ConcurrentLinkedDeque<byte[]> queue = _messagesQueue;
            byte[] message = queue != null ? queue.peekLast() : null;
            if (message != null) {
                // Only the tail is written, and it is removed only after both setValue and
                // writeCharacteristic accept it, so a refused write stays queued and is retried on
                // the next 50 ms tick. A batch may have been appended meanwhile, so this message is
                // removed, not whatever is the tail now.
                if (_writeCharactestic.setValue(message) && _gatt.writeCharacteristic(_writeCharactestic)) {
                    queue.removeLastOccurrence(message);
                } else {
                    Log.e(TAG, "Failed writeCharacteristic");
                }
            }
        }

    }

}
