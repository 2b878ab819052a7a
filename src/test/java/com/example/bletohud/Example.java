/*
 * Runs the app side against a HudStandIn under Robolectric and prints each step. It connects, asks
 * for the device info, then shows the frame the HUD got, the raw reply and the version text. The
 * order matters: the query needs the link up, and the frame is only written once the main Looper
 * is idled.
 */
package com.example.bletohud;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.bletohud.bleDevice.BluetoothChatService;
import com.example.bletohud.bleDevice.Geter;
import com.example.bletohud.bleDevice.listener.OnAbsGetDataListener;
import com.example.bletohud.bleDevice.utils.AesUtil;
import com.example.bletohud.stubs.HudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The app's part, under Robolectric: connect to the HUD stand-in and ask it for its device info.
 * Run it with: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        HudStandIn hud = new HudStandIn("HUD-1.0");
        BluetoothChatService service = new BluetoothChatService();
        service.connect(hud.device);
        // connect() set CONNECTING before returning, so this loop cannot end before the connect
        // thread has connected or failed.
        while (service.getState() == BluetoothChatService.STATE_CONNECTING) {
            Thread.sleep(10);
        }
        Geter geter = new Geter(service, new BluetoothChatService.DataHandler(Looper.getMainLooper(), service));
        BlockingQueue<byte[]> replies = new LinkedBlockingQueue<>();
        OnAbsGetDataListener listener = new OnAbsGetDataListener() {
            @Override
            public void onGetData(byte[] data) {
                replies.add(data);
            }
        };
        // Printed before any setDataBuilder call; GeterTest expects false from such queries when
        // the builder is null.
        System.out.println("getLightLevel before setDataBuilder: " + geter.getLightLevel(listener));
        System.out.println("getHUDInfo: " + geter.getHUDInfo(listener));
        // Runs the message queued for DataHandler, which is what writes the query frame to the
        // socket.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("HUD received: " + AesUtil.parseByte2HexStr(hud.received(1).get(0)));
        byte[] reply = replies.poll(5, TimeUnit.SECONDS);
        System.out.println("reply: " + AesUtil.parseByte2HexStr(reply));
        // Skips AA, the length and 0x0E, and drops the checksum. "HUD-1.0" gives an 11-byte reply,
        // read from offset 3 for 7 bytes.
        System.out.println("version: " + new String(reply, 3, reply.length - 4, StandardCharsets.UTF_8));
    }
}
