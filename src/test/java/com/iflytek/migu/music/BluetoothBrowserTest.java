/*
 * Robolectric tests for the speaker browser page, opened from the home screen inside an
 * ExternalActivity host. Discovery results are injected as ACTION_FOUND broadcasts, and a row is
 * picked and the status text clicked to connect. The serial link is observed through the one
 * RFCOMM socket Robolectric shares: bytes the app writes are read from its output sink, and
 * replies are fed into its input. Each test opens its own browser, and the @After hook destroys it
 * so link threads stop with the page.
 */
package com.iflytek.migu.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.akg.chang.R;
import com.iflytek.akg.chang.TestSupport;
import com.iflytek.external.common.ExternalActivity;
import com.iflytek.ichang.activity.main.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BluetoothBrowserTest {
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private ExternalActivity host;
    private BluetoothBrowserActivity browser;

    /** The serial link's threads end with the page, not with the test. */
    @After
    public void closeBrowser() {
        if (browser != null) {
            browser.onDestroy();
        }
    }

    /** Opens the browser through the home screen's button. */
    private void open(boolean bluetoothOn) {
        shadowOf(adapter).setEnabled(bluetoothOn);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_bluetooth).performClick();
        // The browser is a page inside the host activity that the home button starts.
        host = started(home);
        browser = (BluetoothBrowserActivity) host.getPage();
    }

    private static ExternalActivity started(Activity from) {
        return Robolectric.buildActivity(ExternalActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private BluetoothDevice found(String name) {
        // The address ends in the name's length, so a repeated name gives the same device, and
        // equal lengths collide: Mini-1 and MIII-1 both get :06, Phone gets :05.
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:0" + name.length());
        shadowOf(device).setName(name);
        host.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Idling lets the receiver's list update run before the caller checks the list.
        shadowOf(Looper.getMainLooper()).idle();
        return device;
    }

    private ListView list() {
        return (ListView) browser.pullListView.getChildAt(1);
    }

    private void connect() {
        list().performItemClick(null, 0, 0);
        // Picking a row selects it, and clicking the status text starts the connection.
        host.findViewById(ViewIds.statusText).performClick();
    }

    /** Robolectric hands every device the same RFCOMM socket. */
    private BluetoothSocket socket() throws IOException {
        // Because the socket is shared, any address and UUID return the app's socket too.
        return adapter.getRemoteDevice("00:00:00:00:00:00").createRfcommSocketToServiceRecord(UUID.randomUUID());
    }

    /** The next n bytes the app wrote to the link. */
    private byte[] sent(int n) throws Exception {
        InputStream sink = shadowOf(socket()).getOutputStreamSink();
        // Polls until n bytes are waiting, then reads exactly those, leaving any later bytes for
        // the next call.
        TestSupport.await(() -> {
            try {
                return sink.available() >= n;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        byte[] bytes = new byte[n];
        new DataInputStream(sink).readFully(bytes);
        return bytes;
    }

    private static int shownResource(View row) {
        // The resource id that the row's icon drawable was created from.
        return shadowOf(((ImageView) row.findViewById(ViewIds.deviceIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsEachSpeakerOnceWithItsIcon() {
        open(true);
        assertTrue(adapter.isDiscovering());
        found("Mini-1");
        found("Mini-1");
        found("Phone");
        found("Boom Box");
        // The repeated Mini-1 is listed once and Phone is left out, so only Mini-1 and Boom Box
        // remain.
        assertEquals(2, list().getAdapter().getCount());
        View row = browser.deviceAdapter.getView(1, null, null);
        assertEquals(0x7f0203ff, shownResource(row));
        // Binding row 0 into row 1's recycled view must replace its icon with the mini icon.
        assertEquals(DrawableIds.miniIcon, shownResource(browser.deviceAdapter.getView(0, row, null)));
        // a recycled row for a name with no speaker keyword shows no icon
        browser.deviceList.get(0).device = adapter.getRemoteDevice("00:11:22:33:44:05");
        // Address :05 belongs to Phone, found earlier.
        assertNull(((ImageView) browser.deviceAdapter.getView(0, row, null).findViewById(ViewIds.deviceIcon)).getDrawable());
        // Address :99 was never broadcast, so its name is unknown.
        browser.deviceList.get(0).device = adapter.getRemoteDevice("00:11:22:33:44:99");
        connect(); // a name not known yet goes through the speaker SDK
        assertTrue(ShadowLog.getLogsForTag("BrowserActivity").stream().anyMatch(l -> l.msg.equals("-- select device : null")));
    }

    @Test
    public void bluetoothOffIsTurnedOnBeforeDiscovery() {
        open(false);
        // With Bluetooth off, the page asks to enable it with request code 100 and does not
        // discover until an OK result arrives.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        assertEquals(100, request.requestCode);
        assertFalse(adapter.isDiscovering());
        shadowOf(adapter).setEnabled(true);
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(adapter.isDiscovering());
    }

    private void connectMiii() throws Exception {
        found("MIII-1");
        connect();
        TestSupport.await(() -> "Connected to MIII-1".equals(ShadowToast.getTextOfLatestToast()));
        // Once connected, a MIII speaker gets "Unlock" as the first six bytes on the serial link.
        assertArrayEquals("Unlock".getBytes(), sent(6));
    }

    @Test
    public void miiiGetsTheSerialLinkAndTheConsolePage() throws Exception {
        open(true);
        // With no device picked, connecting and sending only toast and write nothing, so the first
        // bytes later read are the unlock.
        host.findViewById(ViewIds.statusText).performClick();
        assertEquals("请先选择设备", ShadowToast.getTextOfLatestToast());
        browser.sendText("Unlock");
        assertEquals("设备未连接", ShadowToast.getTextOfLatestToast());
        connectMiii();
        ExternalActivity page = started(host);
        assertEquals("MIII-1", ((TextView) page.findViewById(R.id.speaker_device)).getText().toString());
        ((EditText) page.findViewById(R.id.speaker_text)).setText("AT+VOL");
        page.findViewById(R.id.speaker_send).performClick();
        // The console page appends a carriage return, so six characters become seven bytes.
        assertArrayEquals("AT+VOL\r".getBytes(), sent(7));
    }

    /** Sends the text and checks the packets: size and command byte each. */
    private void assertPackets(String text, int... sizeAndCommand) throws Exception {
        // Packets are read in order with sent(), so the given sizes must add up to everything
        // written; each packet starts with V, E, its own size and a command byte, and ends in 0.
        browser.sendText(text);
        for (int i = 0; i < sizeAndCommand.length; i += 2) {
            byte[] packet = sent(sizeAndCommand[i]);
            assertArrayEquals(new byte[] {'V', 'E', (byte) sizeAndCommand[i], (byte) sizeAndCommand[i + 1]},
                    Arrays.copyOf(packet, 4));
            assertEquals(0, packet[packet.length - 1]);
        }
    }

    @Test
    public void fillerIsSplitInto95BytePackets() throws Exception {
        open(true);
        connectMiii();
        // Each packet carries at most 95 data bytes plus 5 bytes of framing. VE,95 fits one
        // 100-byte packet with 0xCC. 96 gives a full packet and a 6-byte tail (1 + 5). 190 gives
        // two full packets. 200 gives three packets of 95, 95 and 10 data bytes, sized 100, 100
        // and 15, where the first is 0xAA, the middle 0 and the last 0xBB. VE,0 gives a bare
        // 5-byte packet. The lowercase ve is read the same way.
        assertPackets("VE,95", 100, 0xCC);
        assertPackets("ve,96", 100, 0xAA, 6, 0xBB);
        assertPackets("VE,190", 100, 0xAA, 100, 0xBB);
        assertPackets("VE,200", 100, 0xAA, 100, 0, 15, 0xBB);
        assertPackets("VE,0", 5, 0xCC);
        // No stray bytes are left after all cases.
        assertEquals(0, shadowOf(socket()).getOutputStreamSink().available());
    }

    private static long retries() {
        // Log lines from the page's tag accumulate through a test, so the count is a running
        // total.
        return ShadowLog.getLogsForTag("BrowserActivity").stream().filter(l -> l.msg.startsWith("retry:")).count();
    }

    @Test
    public void failedLinksAreRetriedFiveTimes() throws Exception {
        open(true);
        BluetoothDevice mini = found("Mini-1");
        connect(); // unpaired and pairing refused: the audio link fails
        shadowOf(Looper.getMainLooper()).idle();
        // The failed link is retried five times, ends in a dropped-connection toast and a dialog
        // whose positive button opens Bluetooth settings and clears the progress dialog.
        assertEquals(5, retries());
        assertEquals("音箱连接已断开", ShadowToast.getTextOfLatestToast());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
        assertNull(browser.progressDialog);
        // paired, but the data link fails: the audio link stays up
        shadowOf(mini).setBondState(BluetoothDevice.BOND_BONDED);
        // Closing the shared socket makes the data link fail; five more retries bring the total to
        // ten.
        socket().close();
        connect();
        TestSupport.await(() -> "音箱数据连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, retries());
        assertEquals(1, browser.deviceList.get(0).type);
    }

    @Test
    public void acceptedSpeakerOpensItsPageUntilTheLinkDrops() throws Exception {
        open(true);
        shadowOf(found("Mini-1")).setBondState(BluetoothDevice.BOND_BONDED);
        connect();
        // ByteBuffer reads big-endian, so the eight bytes are the two ints the app wrote first.
        ByteBuffer keys = ByteBuffer.wrap(sent(8));
        assertEquals(0x481, keys.getInt());
        assertEquals(0x380, keys.getInt());
        // Replies go into the socket's input as int pairs: 0x580 with 0 opens the speaker page,
        // and 0x580 with 1 brings up the refusal dialog.
        DataOutputStream speaker = new DataOutputStream(shadowOf(socket()).getInputStreamFeeder());
        speaker.writeInt(0x580);
        speaker.writeInt(0);
        TestSupport.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("Mini-1", ((TextView) started(host).findViewById(R.id.speaker_device)).getText().toString());
        speaker.writeInt(0x580);
        speaker.writeInt(1);
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(host.getString(R.string.bt_refused), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // the data link is up (11): connecting again only opens the page
        connect();
        // Connecting again finishes the host and starts a new ExternalActivity, without writing
        // the link bytes again.
        assertTrue(host.isFinishing());
        assertEquals(ExternalActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Closing the feed ends the link: the device manager is cleared and the row's type ends at
        // 13.
        speaker.close();
        TestSupport.await(() -> browser.deviceManager == null);
        assertEquals(13, browser.deviceList.get(0).type);
    }

    private static void touch(View view, int action, float y) {
        // A single pointer at x=10 where only y varies between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    @Test
    public void pullingDownShowsFramesThenRefreshes() {
        open(true);
        found("Mini-1");
        list().performItemClick(null, 0, 0);
        // Discovery is cancelled first, so the check after release shows that the pull restarted
        // it.
        adapter.cancelDiscovery();
        ImageView image = browser.pullListView.findViewById(R.id.ptr_image);
        touch(browser.pullListView, MotionEvent.ACTION_DOWN, 0);
        touch(browser.pullListView, MotionEvent.ACTION_MOVE, 20);
        touch(browser.pullListView, MotionEvent.ACTION_MOVE, 60);
        assertEquals(R.drawable.ptr_frame_16, shadowOf(image.getDrawable()).getCreatedFromResId());
        // Releasing at 200 px starts the animation, clears the selection to -1 and restarts
        // discovery; after idling, the list is empty and the image is back on the first frame.
        touch(browser.pullListView, MotionEvent.ACTION_MOVE, 200);
        touch(browser.pullListView, MotionEvent.ACTION_UP, 200);
        assertTrue(image.getDrawable() instanceof AnimationDrawable);
        assertEquals(-1, browser.selectedIndex);
        assertTrue(adapter.isDiscovering());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list().getCount());
        assertEquals(R.drawable.ptr_frame_01, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
