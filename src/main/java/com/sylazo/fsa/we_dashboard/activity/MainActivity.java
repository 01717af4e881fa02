/*
 * Hosts the main pager fragment and the lateral menu, and receives callbacks from them, from the
 * connection page and from the connected device. Version events from the device trigger server
 * lookups that set the menu's firmware and map availability flags. A firmware update walks the
 * boards one at a time: a board is told to enter its bootloader, a bootloader connection is made,
 * and the file is downloaded and extracted before DFU starts. The DFU listener then removes that
 * board and continues with the next one. _firmwareToUpdate, _updatingDevice and _waitingBootloader
 * carry this sequence across activity results and device callbacks.
 */
package com.sylazo.fsa.we_dashboard.activity;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sylazo.fsa.AppController;
import com.sylazo.fsa.ble_library.BaseWeDevice;
import com.sylazo.fsa.ble_library.WEDevice;
import com.sylazo.fsa.ble_library.WeBootloader;
import com.sylazo.fsa.ble_library.events.MapUpdateEvent;
import com.sylazo.fsa.ble_library.events.MapVersionEvent;
import com.sylazo.fsa.ble_library.events.VersionsEvent;
import com.sylazo.fsa.we_dashboard.BuildConfig;
import com.sylazo.fsa.we_dashboard.R;
import com.sylazo.fsa.we_dashboard.databinding.ActivityMainBinding;
import com.sylazo.fsa.we_dashboard.fragment.LateralMenuFragment;
import com.sylazo.fsa.we_dashboard.fragment.MainFragment;
import com.sylazo.fsa.we_dashboard.fragment.pages.ConnectionPageFragment;
import com.sylazo.fsa.we_dashboard.model.FirmwareVersion;
import com.sylazo.fsa.we_dashboard.model.Firmwares;
import com.sylazo.fsa.we_dashboard.model.MapVersion;
import com.sylazo.fsa.we_dashboard.utils.DialogUtils;
import com.sylazo.fsa.we_dashboard.utils.ExtractorTask;
import com.sylazo.fsa.we_dashboard.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as delegate for both fragments, the connection page and the connected device, so all their
 * callbacks arrive here.
 */
public class MainActivity extends AppCompatActivity implements MainFragment.MainFragmentDelegate,
        LateralMenuFragment.LateralMenuDelegate, ConnectionPageFragment.ConnectionPageDelegate, BaseWeDevice.WEDeviceDelegate {

    //region Constants
    public final static int REQUEST_CONNECTION = 123;
    /**
     * These request codes tell onActivityResult which launched activity returned, so they must
     * stay distinct.
     */
    public final static int REQUEST_BOOTLOADER = 124;
    public final static int REQUEST_FIRMWARE_UPDATE = 125;
    //endregion

    private WeBootloader.BootloaderDevice _updatingDevice;

    //region UI
    private ActivityMainBinding binding;
    /**
     * Filled by versionReceived with every board the server lists for its hardware, even when the
     * server build is not newer. Each board's entry is removed when its update completes, and the
     * map is set to null after the last one.
     */
    private Map<WeBootloader.BootloaderDevice, FirmwareVersion> _firmwareToUpdate;
    /**
     * Kept in a field so the version callbacks can set the menu's availability flags directly.
     */
    private LateralMenuFragment _lateralMenuFragment;
    /**
     * Created on STARTED and set to null on COMPLETED or ERROR, so PROGRESS events outside an
     * upload are ignored.
     */
    private ProgressDialog _progressDialog;
    /**
     * True from the bootloader command until the REQUEST_BOOTLOADER result arrives. While it is
     * true, a disconnect of the main device opens the connection screen in bootloader mode.
     */
    private boolean _waitingBootloader;
    //endregion

    //region EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void versionReceived(final VersionsEvent event) {
        // Builds one line per board. For example, hardware 2 and software 5 become the board name
        // followed by ": 2.5", and the lines are shown together in a long toast.
        String infos = "";
        for (Map.Entry<WeBootloader.BootloaderDevice, WEDevice.Version> entry : event.versions.entrySet()) {
            infos += entry.getKey().name() + ": " + entry.getValue().hardware + "." + entry.getValue().software + "\n";
        }
        Toast.makeText(this, infos, Toast.LENGTH_LONG).show();

        // Errors are ignored, so the previous catalogue, map and menu flag stay as they were.
        AppController.getInstance().getApiController().getFirmwareVersion(new Response.Listener<Firmwares>() {
            @Override
            public void onResponse(Firmwares response) {
                AppController.getInstance().lastAvailableFirmwares = response;
                // Rebuilt from scratch on every response, replacing whatever an earlier sequence
                // left.
                _firmwareToUpdate = new HashMap<>();
                boolean firmwareAvailable = false;
                for (WeBootloader.BootloaderDevice device : WeBootloader.BootloaderDevice.values()) {
                    WEDevice.Version currentVersion = event.versions.get(device);
                    // currentVersion is dereferenced here, so the event must carry a version for
                    // every board in the enum.
                    FirmwareVersion updatedVersion = response.getFirmware(device, currentVersion.hardware);
                    if (updatedVersion != null) {
                        _firmwareToUpdate.put(device, updatedVersion);
                        // Only a strictly higher software number raises the flag. For example,
                        // server 6 against installed 5 raises it, while 5 against 5 still goes
                        // into the map but leaves the flag false.
                        if (updatedVersion.sw > currentVersion.software) {
                            firmwareAvailable = true;
                        }
                    }
                }
                // There is one flag for all boards: it is true if any board has a newer build.
                _lateralMenuFragment.setFirmwareAvailable(firmwareAvailable);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mapVersionReceived(final MapVersionEvent event) {
        // The request sends a fixed identifier string; the event supplies only the installed
        // version that is compared below.
        AppController.getInstance().getApiController().getMapVersion("test_device", new Response.Listener<MapVersion>() {
            @Override
            public void onResponse(final MapVersion response) {
                AppController.getInstance().lastAvailableMap = response;
                // The map flag is only ever set to true in this class and is never cleared here.
                if (response.sw > event.getVersion().software) {
                    _lateralMenuFragment.setMapAvailable(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mapUpdateEvent(MapUpdateEvent event) {
        Log.d("mapUpdateEvent", event.getEvent().toString());
        // These events drive a single dialog through a map upload. STARTED creates it, PROGRESS
        // updates it, and COMPLETED or ERROR closes it and shows a toast.
        switch (event.getEvent()) {
            case COMPLETED: {
                if (_progressDialog != null) {
                    _progressDialog.dismiss();
                    _progressDialog = null;
                }
                Toast.makeText(this, R.string.map_update_success, Toast.LENGTH_SHORT).show();
                break;
            }
            case STARTED: {
                _progressDialog = new ProgressDialog(this);
                _progressDialog.setMessage(getString(R.string.map_updating));
                _progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                _progressDialog.setIndeterminate(false);
                _progressDialog.setCancelable(false);
                _progressDialog.setMax(100);
                _progressDialog.show();
                break;
            }
            case PROGRESS: {
                if (_progressDialog != null) {
                    // Progress arrives as a fraction and the cast truncates it. For example, 0.42
                    // becomes 42 and 0.999 becomes 99 on the 0–100 scale set in STARTED.
                    _progressDialog.setProgress((int) (event.getProgress() * 100));
                }
                break;
            }
            case ERROR: {
                if (_progressDialog != null) {
                    _progressDialog.dismiss();
                    _progressDialog = null;
                }
                Toast.makeText(this, R.string.map_update_error, Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                break;
            }
        }
    }
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Registering makes the @Subscribe methods receive events. It is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        // The overlay starts hidden; onPageSelected later decides when it is shown.
        binding.viewDisconnectOverlay.setVisibility(View.GONE);

        binding.layToolbar.btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.getRoot().openDrawer(Gravity.LEFT, true);
            }
        });

        // Fragments are added with tags so they can be looked up later, as onActivityResult and
        // deviceDisconnected do for MainFragment.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, new MainFragment(), MainFragment.TAG)
                .commit();

        // The instance is kept because the version callbacks call it directly.
        _lateralMenuFragment = new LateralMenuFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.lateral_menu, _lateralMenuFragment, LateralMenuFragment.TAG)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CONNECTION) {
            if (resultCode == Activity.RESULT_OK) {
                // After a successful connection, the code records the time, takes over the
                // device's callbacks, and asks the device for its firmware and map versions.
                AppController.getInstance().settingsCache().setLastConnectiontDate(new Date());
                AppController.getInstance().connectedDevice().setDelegate(this);
                AppController.getInstance().connectedDevice().requestFirmwareVersion();
                AppController.getInstance().connectedDevice().requestMapVersion();

                // The page switch and UI refresh are deferred by 200 ms on the current thread's
                // looper. MainFragment must still be attached by then, because the lookup result
                // is cast and used directly.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainFragment fragment = (MainFragment) getSupportFragmentManager().findFragmentByTag(MainFragment.TAG);
                        fragment.gotoPage(1);
                        fragment.updateUI();
                    }
                }, 200);
            } else {
                // Any result other than OK, including cancel, opens the connection error screen.
                AntConnectionErrorActivity.lauchInstance(this);
            }
        } else if (requestCode == REQUEST_BOOTLOADER) {
            // Cleared whatever the result is, so a later disconnect no longer reopens the
            // bootloader connection.
            _waitingBootloader = false;
            if (resultCode == Activity.RESULT_OK) {
                final WeBootloader bootloader = AppController.getInstance().bootloaderDevice();
                // With no bootloader connection held, even an OK result does nothing.
                if (AppController.getInstance().bootloaderDevice() == null) {
                    return;
                }
                // Picks the firmware for the board now in bootloader mode. With no map or no entry
                // for that board, nothing further happens.
                final FirmwareVersion version = _firmwareToUpdate != null ? _firmwareToUpdate.get(bootloader.getBootloaderDevice()) : null;
                if (version != null) {
                    // The catalogue file name is appended to the build-time base URL and also
                    // names the download target in the cache directory.
                    final String url = BuildConfig.FIRMWARE_BASE_URL + version.filename;
                    final File outputFile = new File(getCacheDir(), version.filename);
                    final ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("Downloading file...");
                    progressDialog.show();
                    // Runs a chain of three steps, each started from the previous step's callback:
                    // download to cache, extract the archive, then start DFU on the bootloader
                    // device. Every failure path dismisses the dialog and shows a message.
                    AppController.getInstance().getApiController().downloadFile(url, outputFile, new Response.Listener<Boolean>() {
                        @Override
                        public void onResponse(Boolean response) {
                            // A false download result gets the same message as a network error.
                            if (response) {
                                progressDialog.setMessage("Extracting file...");
                                ExtractorTask extractor = new ExtractorTask(getCacheDir(), new ExtractorTask.ExtractorTaskDelegate() {
                                    @Override
                                    public void success(File firmwareFile) {
                                        progressDialog.dismiss();
                                        // The progress listener is registered before the update
                                        // starts, so its dialog is already showing when the first
                                        // DFU callback arrives.
                                        DfuServiceListenerHelper.registerProgressListener(MainActivity.this, new DFUProgressListener());
                                        AppController.getInstance().bootloaderDevice().startFirmwareUpdate(DFUActivity.class, Uri.fromFile(firmwareFile));
                                    }

                                    @Override
                                    public void failed() {
                                        progressDialog.dismiss();
                                        DialogUtils.showMessageDialog(MainActivity.this, null, "Not a valid firmware file", "OK");
                                    }
                                });
                                extractor.setPassword("<FIRMWARE_ARCHIVE_PASSWORD>");
                                // Extraction starts on the downloaded archive, and its outcome
                                // arrives in success or failed above.
                                extractor.execute(outputFile);
                            } else {
                                progressDialog.dismiss();
                                DialogUtils.showMessageDialog(MainActivity.this, null, "Cannot download firmware. Check internet connectivity", "OK");
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            DialogUtils.showMessageDialog(MainActivity.this, null, "Cannot download firmware. Check internet connectivity", "OK");
                        }
                    });
                }
            } else {
                // A failed bootloader connection gets the same error screen as a failed normal
                // connection.
                AntConnectionErrorActivity.lauchInstance(MainActivity.this);
            }
        } else if (requestCode == REQUEST_FIRMWARE_UPDATE) {
            // The result code says which update the user chose; any other result code is ignored.
            if (resultCode == FirmwareUpdateActivity.RESULT_UPDATE_FIRMWARE) {
                if (AppController.getInstance().connectedDevice() != null) {
                    // Reset first, because continueFirmwareUpdate only assigns this field when it
                    // finds a board, so a stale value would otherwise be reused.
                    _updatingDevice = null;
                    // The map is null until a firmware catalogue has been received, and again
                    // after the last board finishes.
                    if (_firmwareToUpdate != null && _firmwareToUpdate.size() > 0) {
                        continueFirmwareUpdate();
                    } else {
                        DialogUtils.showMessageDialog(this, null, "No new firmware right now", "OK");
                    }
                } else {
                    DialogUtils.showMessageDialog(this, null, "The device is not connected", "OK");
                }
            } else if (resultCode == FirmwareUpdateActivity.RESULT_UPDATE_MAP) {
                // No connection check is needed here, because continueMapUpdate returns silently
                // when there is no device or no known map.
                continueMapUpdate();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.managePermissionsResult(requestCode, permissions, grantResults);
    }

    //region MainFragmentDelegate
    @Override
    public void onPageSelected(int position) {
        // The logo is hidden only on page 0.
        binding.layToolbar.imgWeLogo.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // With a device connected the overlay is always hidden. Without one, it covers every page
        // except page 0.
        if (AppController.getInstance().connectedDevice() != null) {
            binding.viewDisconnectOverlay.setVisibility(View.GONE);
        } else {
            binding.viewDisconnectOverlay.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }
    }
    //endregion

    //region LateralMenuDelegate
    @Override
    public void menuItemSelected(LateralMenuFragment.MenuItem item) {
        // The drawer is closed before any action, so it is already shut when the user returns.
        binding.getRoot().closeDrawer(Gravity.LEFT, true);
        switch (item) {
            case HELP: {
                WebActivity.startActivity(this, getString(R.string.help), "http://www.maker.example/app/instruction.php");
                break;
            }
            case FIRMWARE_UPDATE: {
                // This is the only item launched for a result; the user's choice comes back under
                // REQUEST_FIRMWARE_UPDATE in onActivityResult.
                FirmwareUpdateActivity.launchInstanceForResult(this, REQUEST_FIRMWARE_UPDATE);
                break;
            }
            case INFOS: {
                WebActivity.startActivity(this, getString(R.string.infos), "http://www.maker.example/app/manual.php");
                break;
            }
            case TERMS: {
                WebActivity.startActivity(this, getString(R.string.terms), "http://www.maker.example/app/termini.php");
                break;
            }
            case SETTINGS: {
                SettingsActivity.launchInstance(this);
                break;
            }
            case VISIT_SITE: {
                // Uses an implicit view intent, so the page opens in an external browser instead
                // of WebActivity.
                Intent browser = new Intent(Intent.ACTION_VIEW);
                browser.setData(Uri.parse("http://vendor.example/"));
                startActivity(browser);
                break;
            }
        }
    }
    //endregion

    //region ConnectionPageDelegate
    @Override
    public void requestConnection() {
        // Both location permissions are always requested. From API level 31 the two Bluetooth
        // runtime permissions are added by their string names.
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        if (Build.VERSION.SDK_INT >= 31) {
            permissions.add("android.permission.BLUETOOTH_SCAN");
            permissions.add("android.permission.BLUETOOTH_CONNECT");
        }

        // If any permission is denied nothing happens. Otherwise the connection screen opens, or,
        // when Bluetooth is off, a dialog offers to enable it and the user must start the
        // connection again afterwards.
        PermissionUtils.checkPermissions(this, permissions, permissionsGranted -> {
            if (permissionsGranted) {
                if (AppController.getInstance().BLEManager().isOn()) {
                    ConnectionActivity.startInstance(MainActivity.this, REQUEST_CONNECTION);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage("Enable BLE to connect to WEMobile");
                    builder.setPositiveButton("OK", new EnableBleClickListener(MainActivity.this));
                    builder.show();
                }
            }
        });
    }

    @Override
    public void requestDisconnection() {
        // Does nothing when no device is connected.
        if (AppController.getInstance().connectedDevice() != null) {
            AppController.getInstance().connectedDevice().disconnect();
        }
    }
    //endregion

    //region WEDeviceDelegate
    @Override
    public void deviceConnected(BaseWeDevice device) {
    }

    @Override
    public void deviceReady(BaseWeDevice device) {
    }

    @Override
    public void deviceDisconnected(BaseWeDevice device) {
        // Only a WEDevice disconnect clears the connection; other BaseWeDevice subclasses are
        // ignored here.
        if (device instanceof WEDevice) {
            AppController.getInstance().setConnectedDevice(null);
            // The fragment work is posted to the UI thread. The fragment may no longer be found by
            // tag, hence the null check.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainFragment fragment = (MainFragment) getSupportFragmentManager().findFragmentByTag(MainFragment.TAG);
                    if (fragment != null) {
                        fragment.updateUI();
                        fragment.gotoPage(0);
                    }
                }
            });
            // When a bootloader start is pending, this disconnect opens the connection screen in
            // bootloader mode. For the mainboard this is the only route to that screen, because
            // continueFirmwareUpdate opens it directly for the other boards.
            if (_waitingBootloader) {
                ConnectionActivity.startInstance(MainActivity.this, REQUEST_BOOTLOADER, true);
            }
        }
    }
    //endregion

    //region Private Functions
    private void continueFirmwareUpdate() {
        // A live connection is needed to send the bootloader command; without one the method
        // returns silently.
        if (AppController.getInstance().connectedDevice() == null) {
            return;
        }
        if (_firmwareToUpdate != null) {
            // Boards are tried in a fixed order: junction box, left shifter, right shifter, then
            // mainboard. The first one still in the map goes next; for example, with only both
            // shifters left, the left one goes first.
            if (_firmwareToUpdate.get(WeBootloader.BootloaderDevice.JunctionBox) != null) {
                _updatingDevice = WeBootloader.BootloaderDevice.JunctionBox;
            } else if (_firmwareToUpdate.get(WeBootloader.BootloaderDevice.LeftShifter) != null) {
                _updatingDevice = WeBootloader.BootloaderDevice.LeftShifter;
            } else if (_firmwareToUpdate.get(WeBootloader.BootloaderDevice.RightShifter) != null) {
                _updatingDevice = WeBootloader.BootloaderDevice.RightShifter;
            } else if (_firmwareToUpdate.get(WeBootloader.BootloaderDevice.Mainboard) != null) {
                _updatingDevice = WeBootloader.BootloaderDevice.Mainboard;
            }
            if (_updatingDevice != null) {
                // Set before the command, so a disconnect the command causes is already treated as
                // part of the update.
                _waitingBootloader = true;
                AppController.getInstance().connectedDevice().startBootloader(_updatingDevice);
                // For any board other than the mainboard, the bootloader connection screen opens
                // right away; for the mainboard it opens from deviceDisconnected.
                if (_updatingDevice != WeBootloader.BootloaderDevice.Mainboard) {
                    ConnectionActivity.startInstance(this, REQUEST_BOOTLOADER, true);
                }
            }
        }
    }

    private void continueMapUpdate() {
        // Needs a connected device and a map version already stored by mapVersionReceived;
        // otherwise the method returns silently.
        if (AppController.getInstance().connectedDevice() == null || AppController.getInstance().lastAvailableMap == null) {
            return;
        }
        final MapVersion version = AppController.getInstance().lastAvailableMap;
        // Config maps use the firmware base URL. The catalogue file name names both the remote
        // file and the cached copy.
        final String url = BuildConfig.FIRMWARE_BASE_URL + version.filename;
        final File outputFile = new File(getCacheDir(), version.filename);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Downloading config map...");
        progressDialog.show();
        AppController.getInstance().getApiController().downloadFile(url, outputFile, new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                // The download dialog closes before branching; the upload's own progress is then
                // shown through mapUpdateEvent.
                progressDialog.dismiss();
                if (response) {
                    Uri uri = Uri.fromFile(outputFile);
                    WEDevice.Version mapVersion = new WEDevice.Version(version.hw, version.sw);
                    AppController.getInstance().connectedDevice().startMapUpdate(mapVersion, uri);
                } else {
                    DialogUtils.showMessageDialog(MainActivity.this, null, "Cannot download config map. Check internet connectivity", "OK");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                DialogUtils.showMessageDialog(MainActivity.this, null, "Cannot download config map. Check internet connectivity", "OK");
            }
        });
    }
    //endregion

    private class DFUProgressListener extends DfuProgressListenerAdapter {
        /**
         * Created and shown in the constructor, so the dialog appears as soon as the listener is
         * built, before the update starts. Its message then follows the DFU phases.
         */
        ProgressDialog progressDialog;

        public DFUProgressListener() {
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setMessage("Connecting");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onDeviceConnecting(String deviceAddress) {
        }

        @Override
        public void onDeviceConnected(String deviceAddress) {
            progressDialog.setMessage("Connected");
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            progressDialog.setMessage("Starting update");
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            progressDialog.setMessage("Uploading...");
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            // The percent value maps straight onto the dialog's maximum of 100.
            progressDialog.setProgress(percent);
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            // Clears the DFU service's notification once the upload has finished.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(DfuBaseService.NOTIFICATION_ID);
            // Disconnects and forgets the bootloader connection, so the REQUEST_BOOTLOADER
            // handling for the next board reads a fresh one from AppController.
            if (AppController.getInstance().bootloaderDevice() != null) {
                AppController.getInstance().bootloaderDevice().disconnect();
                AppController.getInstance().setBootloaderDevice(null);
            }
            if (_updatingDevice != null) {
                // Marks this board as done. For example, with the junction box and the mainboard
                // pending, finishing the junction box leaves the mainboard, which
                // continueFirmwareUpdate then starts.
                _firmwareToUpdate.remove(_updatingDevice);
                _updatingDevice = null;
                if (_firmwareToUpdate.size() > 0) {
                    progressDialog.dismiss();
                    continueFirmwareUpdate();
                } else {
                    _lateralMenuFragment.setFirmwareAvailable(false);
                    _firmwareToUpdate = null;
                    // After the last board, the flag and the map are cleared and the success
                    // message stays for 5 seconds before the dialog closes.
                    progressDialog.setMessage("Success! The device will now turn off. Switch on to connect to it.");
                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    }, 5000);
                }
            }
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            // Only the dialog closes. The map keeps the failed board, and it is the first
            // remaining board in the fixed order, so the next update from the menu starts with it
            // again.
            progressDialog.dismiss();
        }
    }
}
