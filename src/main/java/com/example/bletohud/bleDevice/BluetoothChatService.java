/*
 * Keeps one RFCOMM link to the HUD. connect() opens the socket and reads from it on its own
 * thread, passing each chunk to whichever listener is registered at that moment. DataHandler
 * writes frames through the same socket on its Looper thread. The state goes CONNECTING, then
 * CONNECTED once the stream is open, then NONE when connecting fails or reading stops. The fields
 * are volatile because these threads share them.
 */
package com.example.bletohud.bleDevice;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.bletohud.bleDevice.bean.HudState;
import com.example.bletohud.bleDevice.listener.OnAbsGetDataListener;
import com.example.bletohud.bleDevice.log.L;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * 与 HUD 的蓝牙串口连接：连接、写入 Geter 发出的帧，并把 HUD 的每次回复交给 recevieDataListener。
 */
public class BluetoothChatService {
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int STATE_NONE = 0;       // 未连接
    public static final int STATE_CONNECTING = 2; // 正在连接
    public static final int STATE_CONNECTED = 3;  // 已连接

    /** 接收 HUD 回复的监听者，由 Geter 的每个查询设置。 */
    public volatile OnAbsGetDataListener recevieDataListener;
    /** 开关查询问的是哪一个开关。 */
    public volatile HudState SwitchType;

    private volatile int mState = STATE_NONE;
    private volatile BluetoothSocket mSocket;

    public int getState() {
        return mState;
    }

    /**
     * 在自己的线程中连接设备，连接后一直读取 HUD 的回复，直到连接断开。
     */
    public void connect(final BluetoothDevice device) {
        // Set before the thread starts, so a caller that polls getState() right after connect()
        // sees CONNECTING, not a stale NONE.
        mState = STATE_CONNECTING;
        new Thread() {
            @Override
            public void run() {
                try {
                    BluetoothSocket socket = device.createRfcommSocketToServiceRecord(MY_UUID);
                    socket.connect();
                    InputStream in = socket.getInputStream();
                    // Published only after connect() and getInputStream() succeed, so DataHandler
                    // cannot write before the link is up.
                    mSocket = socket;
                    mState = STATE_CONNECTED;
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        // Read once, so the null check and the call use the same listener even if
                        // a query replaces it in between.
                        OnAbsGetDataListener listener = recevieDataListener;
                        if (listener != null) {
                            // A copy is needed because the next read reuses the buffer.
                            listener.onGetData(Arrays.copyOf(buffer, len));
                        }
                    }
                } catch (IOException e) {
                    L.e("蓝牙连接失败或断开: " + e.getMessage());
                }
                mState = STATE_NONE;
            }
        }.start();
    }

    /**
     * 在创建它的 Looper 上把 Geter 发来的帧（what 1，obj 为 byte[]）写给 HUD。
     */
    public static class DataHandler extends Handler {
        private final BluetoothChatService mService;

        public DataHandler(Looper looper, BluetoothChatService service) {
            super(looper);
            mService = service;
        }

        @Override
        public void handleMessage(Message msg) {
            // Other messages are dropped, and so are frames sent before a socket exists.
            if (msg.what == 1 && mService.mSocket != null) {
                try {
                    mService.mSocket.getOutputStream().write((byte[]) msg.obj);
                } catch (IOException e) {
                    L.e("写入失败: " + e.getMessage());
                }
            }
        }
    }
}
