// Stand-in for the shifting unit, a BLE device that can't be had here. It lives under Robolectric's
// Bluetooth shadows: it advertises, accepts the GATT link and answers each 8-byte command on the
// notify characteristic (once the phone has turned notifications on for the link) from its own
// state, as the unit's firmware does. The boards' bootloaders
// advertise on their own address and take a firmware image over the legacy DFU protocol.
package com.sylazo.fsa.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInUnit {
    public static final UUID SERVICE_UUID = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    public static final UUID DFU_SERVICE_UUID = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    private static final UUID WRITE_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID NOTIFY_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID GENERIC_ATTRIBUTE_UUID = UUID.fromString("00001801-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID CONTROL_POINT_UUID = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    private static final UUID PACKET_UUID = UUID.fromString("00001532-1212-efde-1523-785feabcd123");
    private static final String[] BOOTLOADER_NAMES = {"EDT FD", "EDT SHR", "EDT SHL", "EDT JB"};
    /** How long the phone takes to see that a board it is linked to went silent. */
    private static final long SUPERVISION_TIMEOUT_MILLIS = 4000;

    // State, read and written by the commands. Boards: 0 mainboard, 1 left, 2 right, 3 junction box.
    public final int[][] versions;
    public int mapHardware = 1, mapSoftware = 2;
    public int mainBatteryAdc = 900;
    public int shifterBatteryAdc = 800, shifterSignalDb = 75;
    public int rssi = -61;
    public final int[] absoluteCounts = {70000, 120000}, partialCounts = {120, 340}, lastChargeCounts = {50, 500};
    public float buttonConfiguration = 0, maxMultipleShifts = 3, multipleShiftDelay1 = 100, multipleShiftDelay2 = 300;
    public float powerOffTimeout = 120;
    public int powerLedBlink = 3;
    public final List<byte[]> mapEntries = new ArrayList<>();
    /** Boards sent into their bootloader, by BOOTLOADER_NAMES index. */
    public final List<String> bootloaders = new ArrayList<>();
    /** Images that the bootloaders accepted, in order. */
    public final List<byte[]> flashed = new ArrayList<>();
    /** Times the phone read the link's signal strength. */
    public volatile int rssiReads;
    /** Service discovery fails, as it sometimes does on a phone: a failure status, and only the generic attribute service found. */
    public boolean discoveryFails;

    private final List<byte[]> _received = new ArrayList<>();
    private final Handler _handler = new Handler(Looper.getMainLooper());
    private final BluetoothDevice _device, _bootloaderDevice;
    private BluetoothGatt _gatt;
    private ScanResult _advertisement;
    /** The phone turned notifications on for this link (the client configuration descriptor). */
    private volatile boolean _notifying;
    // The bootloader's links and transfer: the last step begun, the sizes sent, init packet, image
    private final List<BluetoothGatt> _bootloaderLinks = new CopyOnWriteArrayList<>();
    private int _step, _imageSize, _receiptInterval, _packets;
    private ByteArrayOutputStream _init, _image;

    public StandInUnit(boolean junctionBox) {
        versions = junctionBox
                ? new int[][]{{2, 10}, {0, 0}, {0, 0}, {3, 4}}
                : new int[][]{{2, 10}, {1, 5}, {1, 5}, {0, 0}};
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        _device = adapter.getRemoteDevice("F0:00:00:00:00:01");
        _bootloaderDevice = adapter.getRemoteDevice("F0:00:00:00:00:02");
        shadowOf(_device).setGattConnectionInterceptor(this::accept);
        shadowOf(_bootloaderDevice).setGattConnectionInterceptor(this::acceptInBootloader);
    }

    /** Starts advertising in app mode, as when the unit is switched on. */
    public StandInUnit switchOn() {
        advertise(_device, "WE EDT 0001", SERVICE_UUID);
        return this;
    }

    /** Stops advertising and drops the link, as when the unit is switched off or out of range. */
    public void switchOff() {
        _advertisement = null;
        if (_gatt != null)
            shadowOf(_gatt).notifyDisconnection(_device.getAddress());
        _gatt = null;
    }

    /**
     * The link drops and the phone links again at once, as when the unit was out of reach a
     * moment. Notifications are off on the new link until the phone turns them on.
     */
    public void relink() {
        String address = _device.getAddress();
        _notifying = false;
        shadowOf(_gatt).notifyDisconnection(address);
        _handler.postDelayed(() -> shadowOf(_gatt).notifyConnection(address), 50);
    }

    public synchronized int receivedCount(int command) {
        int count = 0;
        for (byte[] c : _received)
            if ((c[0] & 0xFF) == command)
                count++;
        return count;
    }

    private void advertise(BluetoothDevice device, String name, UUID service) {
        shadowOf(device).setName(name);
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(17);
        record.write(0x07); // complete list of 128-bit service UUIDs
        ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        uuid.putLong(service.getLeastSignificantBits()).putLong(service.getMostSignificantBits());
        record.writeBytes(uuid.array());
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        record.write(nameBytes.length + 1);
        record.write(0x09); // complete local name
        record.writeBytes(nameBytes);
        _advertisement = new ScanResult(device, ScanRecord.parseFromBytes(record.toByteArray()), rssi, 0);
        _handler.post(this::advertiseOnce);
    }

    /** One advertising packet every 100 ms to each running scan. */
    private void advertiseOnce() {
        ScanResult advertisement = _advertisement;
        if (advertisement == null)
            return;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter.isEnabled())
            for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()))
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement);
        _handler.postDelayed(this::advertiseOnce, 100);
    }

    private void accept(BluetoothGatt gatt) {
        _advertisement = null;
        _gatt = gatt;
        _notifying = false;
        BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        connect(gatt, service);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.allowCharacteristicNotification(notify);
        BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new Relay(app) {
            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                _notifying = true;
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, discoveryFails ? BluetoothGatt.GATT_FAILURE : status);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt g, int value, int status) {
                rssiReads++;
                app.onReadRemoteRssi(g, rssi, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                app.onCharacteristicWrite(g, characteristic, status);
                byte[] reply = answer(characteristic.getValue().clone());
                if (reply != null && _notifying) {
                    notify.setValue(reply);
                    app.onCharacteristicChanged(g, notify);
                }
            }
        });
    }

    /** Hands the link's events on to the app's callback; the unit answers what it overrides. */
    private static class Relay extends BluetoothGattCallback {
        final BluetoothGattCallback app;

        Relay(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }
    }

    private void connect(BluetoothGatt gatt, BluetoothGattService service) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(discoveryFails
                ? new BluetoothGattService(GENERIC_ATTRIBUTE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY) : service);
        shadow.setRssi(rssi);
        String address = gatt.getDevice().getAddress();
        _handler.postDelayed(() -> shadow.notifyConnection(address), 50);
    }

    /** The reply to one command, null for none. */
    private synchronized byte[] answer(byte[] command) {
        _received.add(command);
        int param = command[1];
        byte[] reply = new byte[8];
        reply[0] = command[0];
        reply[1] = command[1];
        ByteBuffer value = ByteBuffer.wrap(reply, 2, 4).order(ByteOrder.LITTLE_ENDIAN);
        float written = ByteBuffer.wrap(command, 2, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
        switch (command[0] & 0xFF) {
            case 0x80: { // versions: 0 mainboard, 2 left, 3 right, 4 junction box
                int[] version = versions[param == 0 ? 0 : param - 1];
                reply[2] = (byte) version[0];
                reply[3] = (byte) version[1];
                return reply;
            }
            case 0x85:
                mapHardware = command[2] & 0xFF;
                mapSoftware = command[3] & 0xFF;
            case 0x84:
                reply[2] = (byte) mapHardware;
                reply[3] = (byte) mapSoftware;
                return reply;
            case 0xA0:
                value.putInt(mainBatteryAdc);
                return reply;
            case 0xA1:
            case 0xA2:
                value.putShort((short) shifterBatteryAdc);
                reply[4] = (byte) shifterSignalDb;
                return reply;
            case 0x50:
            case 0x53: { // a count above 65535 comes in two parts that add up to it
                int count = ((command[0] == 0x50) ? absoluteCounts : partialCounts)[param < 2 ? 0 : 1];
                int first = Math.min(count, 0xFFFF);
                int part = param % 2 == 0 ? first : count - first;
                reply[2] = (byte) part;
                reply[3] = (byte) (part >> 8);
                return reply;
            }
            case 0x54: {
                int count = lastChargeCounts[param == 0 ? 0 : 1];
                reply[2] = (byte) count;
                reply[3] = (byte) (count >> 8);
                return reply;
            }
            case 0x52:
                partialCounts[param == 1 ? 0 : 1] = 0;
                return reply;
            case 0x3D:
                maxMultipleShifts = written;
            case 0x2D:
                value.putFloat(maxMultipleShifts);
                return reply;
            case 0x3C:
                buttonConfiguration = written;
            case 0x2C:
                value.putFloat(buttonConfiguration);
                return reply;
            case 0x3F:
                powerOffTimeout = written;
            case 0x2F:
                value.putFloat(powerOffTimeout);
                return reply;
            case 0xD1:
                powerLedBlink = command[2];
            case 0xD0:
                reply[2] = (byte) powerLedBlink;
                return reply;
            case 0x3A:
                multipleShiftDelay1 = written;
            case 0x2A:
                value.putFloat(multipleShiftDelay1);
                return reply;
            case 0x3B:
                multipleShiftDelay2 = written;
            case 0x2B:
                value.putFloat(multipleShiftDelay2);
                return reply;
            case 0x30: case 0x31: case 0x32: case 0x33: case 0x34:
            case 0x35: case 0x36: case 0x37: case 0x38: case 0x39:
                mapEntries.add(command);
                System.arraycopy(command, 2, reply, 2, 6);
                return reply;
            case 0xB0:
            case 0xB1:
            case 0xB2:
            case 0xB3:
                startBootloader((command[0] & 0xFF) - 0xB0);
                return null;
            default:
                return null;
        }
    }

    /**
     * The mainboard restarts into its bootloader and drops the link; a shifter or the junction box
     * does so on its own radio while the mainboard stays connected.
     */
    private void startBootloader(int board) {
        bootloaders.add(BOOTLOADER_NAMES[board]);
        _handler.post(() -> {
            if (board == 0)
                switchOff();
            advertise(_bootloaderDevice, BOOTLOADER_NAMES[board], DFU_SERVICE_UUID);
        });
    }

    /** A link to the bootloader: the DFU service with its control point and packet characteristics. */
    private void acceptInBootloader(BluetoothGatt gatt) {
        _advertisement = null;
        _bootloaderLinks.add(gatt);
        BluetoothGattService service = new BluetoothGattService(DFU_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic controlPoint = new BluetoothGattCharacteristic(CONTROL_POINT_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        controlPoint.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(controlPoint);
        service.addCharacteristic(new BluetoothGattCharacteristic(PACKET_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        connect(gatt, service);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.allowCharacteristicNotification(controlPoint);
        BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new Relay(app) {
            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                // answered over the air, after the writer has begun to wait for it
                _handler.post(() -> app.onDescriptorWrite(g, descriptor, status));
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                // the writer sends its next packet from the callback: take these bytes first
                byte[] reply = dfu(characteristic.getUuid(), characteristic.getValue().clone());
                app.onCharacteristicWrite(g, characteristic, status);
                if (reply != null) {
                    controlPoint.setValue(reply);
                    app.onCharacteristicChanged(g, controlPoint);
                }
            }
        });
    }

    /** One write to the control point or the packet characteristic; the notification to send, null for none. */
    private synchronized byte[] dfu(UUID characteristic, byte[] value) {
        if (PACKET_UUID.equals(characteristic)) {
            if (_step == 1) { // softdevice, bootloader and application sizes
                ByteBuffer sizes = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
                _imageSize = sizes.getInt() + sizes.getInt() + sizes.getInt();
                return new byte[]{0x10, 1, 1};
            }
            if (_step == 2) {
                _init.writeBytes(value);
                return null;
            }
            _image.writeBytes(value);
            if (_image.size() == _imageSize)
                return new byte[]{0x10, 3, 1};
            if (_receiptInterval > 0 && ++_packets % _receiptInterval == 0)
                return ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x11).putInt(_image.size()).array();
            return null;
        }
        switch (value[0]) {
            case 1: // start
                _step = 1;
                return null;
            case 2: // init packet: 00 begins it, 01 ends it
                _step = 2;
                if (value[1] != 0)
                    return new byte[]{0x10, 2, 1};
                _init = new ByteArrayOutputStream();
                return null;
            case 3: // receive the image
                _step = 3;
                _image = new ByteArrayOutputStream();
                _packets = 0;
                return null;
            case 4: { // validate: the image against the sizes sent, its CRC-16 against the init packet's last two bytes
                byte[] image = _image.toByteArray(), init = _init.toByteArray();
                int crc = (init[init.length - 2] & 0xFF) | (init[init.length - 1] & 0xFF) << 8;
                boolean valid = image.length == _imageSize && crc16(image) == crc;
                if (valid)
                    flashed.add(image);
                return new byte[]{0x10, 4, (byte) (valid ? 1 : 5)};
            }
            case 5: // activate and reset: the library waits for the link to drop
                _handler.post(this::restartBootloader);
                return null;
            case 6: // reset after an error: the library ends the link itself before the phone sees the reset
                _handler.postDelayed(this::restartBootloader, SUPERVISION_TIMEOUT_MILLIS);
                return null;
            case 8: // packet receipt notifications every n packets
                _receiptInterval = (value[1] & 0xFF) | (value[2] & 0xFF) << 8;
                return null;
            default:
                return null;
        }
    }

    /** The board restarts: every link to its bootloader drops. */
    private void restartBootloader() {
        for (BluetoothGatt gatt : _bootloaderLinks)
            shadowOf(gatt).notifyDisconnection(_bootloaderDevice.getAddress());
        _bootloaderLinks.clear();
        _step = 0;
    }

    private static int crc16(byte[] data) { // CRC-16/CCITT: polynomial 0x1021, initial 0xFFFF
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++)
                crc = (crc & 0x8000) != 0 ? crc << 1 ^ 0x1021 : crc << 1;
            crc &= 0xFFFF;
        }
        return crc;
    }
}
