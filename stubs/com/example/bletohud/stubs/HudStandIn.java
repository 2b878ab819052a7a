package com.example.bletohud.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;

import com.example.bletohud.bleDevice.utils.ToolUtil;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the HUD hardware, which we don't have; not the real device's firmware.
 * It sits at the far end of Robolectric's shadow Bluetooth socket: on a daemon thread it reads the
 * frames that the phone writes (0xAA, length, payload, checksum), keeps each one, and answers a
 * device-info query (payload starting with 0x0E) with 0x0E and the version text, framed by
 * ToolUtil.getWriteData. Other queries get no answer.
 */
public class HudStandIn {
    public final BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
    private final List<byte[]> frames = new ArrayList<>();

    public HudStandIn(String version) throws IOException {
        ShadowBluetoothSocket socket = shadowOf(device.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")));
        DataInputStream in = new DataInputStream(socket.getOutputStreamSink());
        OutputStream out = socket.getInputStreamFeeder();
        byte[] versionBytes = version.getBytes(StandardCharsets.UTF_8);
        Thread thread = new Thread(() -> {
            try {
                while (true) {
                    if (in.readUnsignedByte() != 0xAA) {
                        continue;
                    }
                    byte[] frame = new byte[in.readUnsignedByte() + 3];
                    frame[0] = (byte) 0xAA;
                    frame[1] = (byte) (frame.length - 3);
                    in.readFully(frame, 2, frame.length - 2);
                    synchronized (frames) {
                        frames.add(frame);
                        frames.notifyAll();
                    }
                    if (frame[2] == 0x0E) {
                        byte[] payload = new byte[versionBytes.length + 1];
                        payload[0] = 0x0E;
                        System.arraycopy(versionBytes, 0, payload, 1, versionBytes.length);
                        out.write(ToolUtil.getWriteData(payload));
                    }
                }
            } catch (IOException e) {
                // the phone's side of the socket is gone
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** The frames received so far, waiting up to five seconds for at least the given count. */
    public List<byte[]> received(int atLeast) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        synchronized (frames) {
            while (frames.size() < atLeast && System.currentTimeMillis() < end) {
                frames.wait(100);
            }
            return new ArrayList<>(frames);
        }
    }
}
