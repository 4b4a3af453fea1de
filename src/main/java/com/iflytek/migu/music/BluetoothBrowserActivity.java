/*
 * Screen that lists Bluetooth speakers, lets the user pick one and connects to it. initView wires
 * the views, starts discovery through bluetoothManager and registers scanCallback. Listener
 * classes in this package read and write the activity's package-private fields directly, such as
 * deviceList, selectedIndex, retryCount, discoveryDone, autoConnect and progressDialog. A row
 * click records the selection, and a tap on statusText connects along a path chosen by the device
 * name. CommandSender reports back through BrowserHandler, and sendText writes text or test
 * packets through it. The sender is started in onResume when idle and stopped in onDestroy.
 */
package com.iflytek.migu.music;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actions.ibluz.d.c;
import com.actions.ibluz.manager.ah;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.external.common.ExternalActivity;
import com.iflytek.migu.music.adapter.DeviceAdapter;
import com.iflytek.migu.music.connection.CommandSender;
import com.iflytek.migu.music.pojo.DeviceEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BluetoothBrowserActivity extends CappellaActivityHandler implements View.OnClickListener {
    /**
     * 每个数据包的长度
     */
    private static final int LEN = 0x5F;
    /**
     * Shared by all instances; onBluetoothReady clears it after the first completed connection.
     */
    private static boolean sFirstRun = true;
    Context context;
    com.actions.ibluz.d.b_2 bluetoothManager;

    int deviceStateIconId,
            deviceStateIconId2;
    /**
     * While true, the next connection-state callback restamps startNanoTime and clears it; onClick
     * sets it again before each manual connect.
     */
    boolean autoConnect = true;
    /**
     * Start of the connection timer whose elapsed milliseconds onBluetoothReady logs.
     */
    long startNanoTime = 0;

    private long lastNanoTime = 0;
    /**
     * -1 means nothing is selected; DeviceItemClickListener sets it and RefreshListener resets it.
     */
    int selectedIndex = -1;
    private DeviceEntry selectedEntry;
    /**
     * startDiscovery clears this flag and each found-device callback sets it; refreshDevices keeps
     * the list only while it is true.
     */
    boolean discoveryDone;
    List<DeviceEntry> deviceList;
    DeviceAdapter deviceAdapter;

    private View contentView;
    private CommandSender commandSender = null;

    private TextView statusText;
    PullToRefreshListView pullListView;
    boolean scanning = false;
    AlertDialog progressDialog = null;
    private final Handler handler = new BrowserHandler(this);

    @SuppressLint("ShowToast")
    private com.actions.ibluz.d.d scanCallback = new BluetoothEventListener(this);


    private c connectCallback = new ConnectionListener(this);

    ah deviceManager;

    /**
     * 产生对应命令的数据包
     */
    private static byte[] buildPacket(int command, int len) {

        // Four header bytes plus the payload plus a trailing zero give len + 5, e.g. len 95 makes
        // a 100-byte packet whose byte 2 is 100.
        int size = len + 5;
        byte[] pack = new byte[size];
        byte cmd = 0;

        // Any other command code leaves the marker at 0, the same as a middle packet.
        switch (command) {
        case 1: // first packet
            cmd = (byte) 0xAA;
            break;
        case 2: // middle packet
            cmd = 0;
            break;
        case 4: // last packet
            cmd = (byte) 0xBB;
            break;
        case 7: // single packet
            cmd = (byte) 0xCC;
            break;
        }

        // The payload is filled with random bytes; these packets only exercise length and framing.
        Random r = new Random();
        for (int i = 4; i < size; i++) {
            pack[i] = (byte) r.nextInt();

        }
        pack[0] = 'V';
        pack[1] = 'E';
        pack[2] = (byte) (size);
        pack[3] = cmd;
        pack[size - 1] = '\0';
        return pack;
    }

    /**
     * Static launcher for this activity.
     * 
     * @param context The context used.
     */
    public static void start(Context context) {
        ExternalActivity.start(context, BluetoothBrowserActivity.class);
    }

    public final Context getAppContext() {

        return context.getApplicationContext();
    }

    public final void sendText(String message) {

        // 3: connected
        if (commandSender.getState() != 3) {

            // Nothing is sent unless the sender reports that state, and the user sees a toast
            // instead.
            Toast.makeText(context, StringRes.notConnectedText, Toast.LENGTH_SHORT).show();
            return;
        }

        if (message.length() > 0) {
            // "VE,<n>" (n of at most nine digits) sends n payload bytes as test packets instead of
            // the text itself.
            if (message.matches("[vV][eE],\\d{1,9}")) {
                // substring(3) skips "VE,"; the nine-digit limit keeps parseInt within int range.
                int len = Integer.parseInt(message.substring(3));
                int count = 0;
                int k = len;
                // count ends as the number of full LEN chunks and k as the remainder.
                while (k >= LEN) {
                    k = k - LEN;
                    count++;
                }
                // A total of one packet or fewer goes out as one single packet holding all of len,
                // e.g. 95 gives count 1, k 0; 0 gives a 5-byte packet.
                if (1 >= (k > 0 ? count + 1 : count)) {
                    byte[] bytes = buildPacket(7, len);
                    commandSender.send(bytes);

                } else {

                    byte[] bytes = buildPacket(1, LEN);
                    commandSender.send(bytes);
                    k = len - LEN;
                    // Strict > keeps a full final chunk for the last packet: 190 sends first plus
                    // last of 95 each, and 200 sends first 95, middle 95, last 10.
                    while (k > LEN) {
                        bytes = buildPacket(2, LEN);
                        commandSender.send(bytes);
                        k = k - LEN;
                    }
                    bytes = buildPacket(4, k);
                    commandSender.send(bytes);
                }
            } else if (message.matches("[aA][tT].*") && !message.endsWith("\r")) {
                // AT commands get a carriage return unless they already end with one; getBytes
                // uses the platform default charset.
                message += "\r";
                byte[] send = message.getBytes();
                commandSender.send(send);

            } else {
                byte[] send = message.getBytes();
                commandSender.send(send);
            }

        }
    }

    /**
     * Initalize the view controls.
     */
    @Override
    protected final void initView() {
        contentView = findView(ViewIds.contentView);
        contentView.setOnClickListener(new ContentClickListener(this));
        deviceStateIconId = com.actions.ibluz.manager.a_2.a(3, 0x80);
        deviceStateIconId2 = com.actions.ibluz.manager.a_2.a(4, 0x81);

        // context must be set before bluetoothManager is created and discovery starts, since both
        // use it.
        context = activity;
        deviceList = new ArrayList<DeviceEntry>();
        if (bluetoothManager == null) {
            bluetoothManager = com.actions.ibluz.d.a_2.a(context);
        }

        statusText = (TextView) findView(ViewIds.statusText);
        pullListView = (PullToRefreshListView) findView(ViewIds.pullListView);

        // Discovery runs before the adapter exists; it only fills deviceList, which the adapter
        // then wraps.
        startDiscovery();
        bluetoothManager.a(scanCallback);
        deviceAdapter = new DeviceAdapter(context, deviceList);
        pullListView.setAdapter(deviceAdapter);
        buildDeviceNames();
        // The sender receives this activity's handler, so its messages reach BrowserHandler.
        commandSender = new CommandSender(handler);
        findView(ViewIds.actionButton).setOnClickListener(new OpenDeviceClickListener(this));
        statusText.setOnClickListener(this);
        pullListView.setOnItemClickListener(new DeviceItemClickListener(this));
        pullListView.setOnRefreshListener(new RefreshListener(this));

    }

    private void buildDeviceNames() {
        String[] deviceNames = new String[deviceList.size()];
        for (int i = 0; i < deviceList.size(); i++) {
            deviceNames[i] = deviceList.get(i).device.getName();
        }
    }

    /**
     * Start bluetooth device discovery.
     */
    final void startDiscovery() {
        // When d() returns false, the system enable prompt is shown with request code 100, which
        // onActivityResult answers.
        if (bluetoothManager.d()) {
            discoveryDone = false;
            // Each discovery starts with a fresh budget of retries for BluetoothEventListener.
            retryCount = 0;
            // discoveryDone was just cleared, so this refresh empties the list first.
            refreshDevices();
            Toast.makeText(context, "正在搜索蓝牙设备...", Toast.LENGTH_LONG).show();
            bluetoothManager.e();
        } else {
            Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(turnOn, 100);

        }
    }

    /**
     * Find the device entry with the same address.
     * 
     * @param device the device to lookup.
     */
    synchronized DeviceEntry findEntry(BluetoothDevice device) {
        for (DeviceEntry entry : deviceList) {
            // Entries match by address, so a different BluetoothDevice object for the same
            // hardware finds the existing entry.
            if (entry.device.getAddress().equals(device.getAddress())) {
                return entry;
            }
        }

        return null;
    }

    /**
     * Retry count when connection lost.
     */
    int retryCount;

    /**
     * Refresh the device list, clearing it unless discovery has finished.
     */
    final void refreshDevices() {
        if (!discoveryDone) {

            deviceList.clear();
        }

        // The device comes from g() with default state 11, or else from a() with default 1; an
        // existing entry's type overrides the default.
        BluetoothDevice device = bluetoothManager.g();
        int state = 3;
        if (device != null) {
            state = findDeviceState(device, 11);
        } else {
            device = bluetoothManager.a();
            if (device != null) {
                state = findDeviceState(device, 1);
            }
        }

        if (device != null) {
            // Without a device nothing is added, and a device already listed is not added twice.
            if (findEntry(device) == null) {
                deviceList.add(new DeviceEntry(device, state, device.getAddress()));
            }
        }

    }

    /**
     * Find the device state.
     * 
     * @param device the device to find.
     * @param defaultState default state if not found.
     */
    private int findDeviceState(BluetoothDevice device, int defaultState) {
        // The first entry equal to the device supplies its stored type.
        for (DeviceEntry entry : deviceList) {
            if (entry.device.equals(device)) {
                return entry.type;
            }
        }

        return defaultState;
    }

    /**
     * Dismiss the alert dialog if it is showing.
     */
    void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Nulling the field makes repeated dismiss calls harmless.
            progressDialog = null;
        }
    }

    /**
     * Stops the scan: the dialog goes and discovery ends.
     */
    static void stopScan(BluetoothBrowserActivity browser) {
        browser.scanning = false;
        browser.dismissDialog();
        // Discovery is cancelled on the default adapter directly, not through bluetoothManager.
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
    }

    /**
     * Clears what one connection set; the retry budget is left to startDiscovery.
     */
    static void resetState(BluetoothBrowserActivity browser) {
        browser.startNanoTime = 0;
        browser.lastNanoTime = 0;
        browser.scanning = false;
        browser.dismissDialog();
    }

    /**
     * The speaker accepted the connection.
     */
    void onBluetoothReady() {
        lastNanoTime = System.nanoTime();
        // Nanoseconds over 1,000,000 give milliseconds, e.g. 250,000,000 ns logs 250 ms.
        Log.i("BrowserActivity", "connected in " + (lastNanoTime - startNanoTime) / 1000000 + " ms");
        sFirstRun = false;
        dismissDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The answer to the enable request (100): Bluetooth is on, so discovery can start.
        if (requestCode == 100 && resultCode == android.app.Activity.RESULT_OK) {
            startDiscovery();
        }
    }

    @Override
    protected final int getLayoutId() {
        return LayoutRes.bluetoothBrowser;
    }

    @Override
    public void onClick(View v) {

        if (v == statusText) {
            if (selectedIndex == -1) {
                Toast.makeText(context, "请先选择设备", Toast.LENGTH_SHORT).show();
            } else {
                // connectCallback is registered before any connect path starts.
                bluetoothManager.a(connectCallback);
                selectedEntry = deviceList.get(selectedIndex);

                // String.valueOf turns a null name into "null", so the contains checks below
                // cannot throw.
                String deviceName = String.valueOf(selectedEntry.getDevice().getName());
                // The device name picks the path: "MIII" connects commandSender and opens its
                // screen, "Singer" only opens its screen, and any other name, or none yet, goes
                // through bluetoothManager.
                if (deviceName.contains("MIII")) {
                	BluetoothDevice device = selectedEntry.getDevice();
                	commandSender.connect(device);
                	MiiiLauncher.start(context);
                } else if (deviceName.contains("Singer")) {
                    SingerLauncher.start(context);
         	} else {  
                	Log.d("BrowserActivity", "-- select device : " + selectedEntry.getDevice().getName());
                    // Entries of type 11, the default refreshDevices gives devices from g(), close
                    // this screen and open the scan screen instead of connecting.
                    if (selectedEntry.type == 11) {
                        finish();
                        ScanLauncher.start(context);
                    } else {
                        // autoConnect is set again so the next state callback also restamps the
                        // timer started below.
                        autoConnect = true;
                        bluetoothManager.b(selectedEntry.device);
                        startNanoTime = System.nanoTime();
                    }
                }
            }
        }
    }

    @Override
    public final synchronized void onResume() {
        super.onResume();
        Log.e("BrowserActivity", "+ ON RESUME +");

        // commandSender is null until initView has run.
        if (commandSender != null) {
            // restart the sender when it is idle
            if (commandSender.getState() == 0) {
                commandSender.start();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The sender is stopped so its work does not outlive the screen.
        if (commandSender != null)
            commandSender.stop();
        Log.e("BrowserActivity", "--- ON DESTROY ---");
    }

}
