/*
 * Checks that connect() returns the state to STATE_NONE in two cases: when connecting fails, and
 * when an established link's stream ends. It uses a shadow device with no HudStandIn behind it.
 */
package com.example.bletohud.bleDevice;

import static com.example.bletohud.bleDevice.GeterTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class BluetoothChatServiceTest {
    private final BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
    private final BluetoothChatService service = new BluetoothChatService();

    @Test
    public void aFailedConnectLeavesTheStateAtNone() throws Exception {
        // the shadow socket throws its connect exception once it is closed
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(null);
        socket.close();
        shadowOf(socket).setConnectException(new IOException("refused"));
        service.connect(device);
        // await gives up after about 5 s, and the assertion then reports whatever state was
        // reached.
        await(() -> service.getState() != BluetoothChatService.STATE_CONNECTING);
        assertEquals(BluetoothChatService.STATE_NONE, service.getState());
    }

    @Test
    public void theStateGoesBackToNoneWhenTheHudGoesAway() throws Exception {
        service.connect(device);
        await(() -> service.getState() == BluetoothChatService.STATE_CONNECTED);
        assertEquals(BluetoothChatService.STATE_CONNECTED, service.getState());
        // Closing the stream the service reads ends its read loop, after which the thread sets
        // STATE_NONE.
        shadowOf(device.createRfcommSocketToServiceRecord(null)).getInputStreamFeeder().close();
        await(() -> service.getState() != BluetoothChatService.STATE_CONNECTED);
        assertEquals(BluetoothChatService.STATE_NONE, service.getState());
    }
}
