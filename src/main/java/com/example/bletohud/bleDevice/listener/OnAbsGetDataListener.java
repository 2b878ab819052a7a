package com.example.bletohud.bleDevice.listener;

/**
 * 查询的结果由 HUD 稍后回复，BluetoothChatService 收到后交给当前登记的监听者。
 */
public abstract class OnAbsGetDataListener {
    public abstract void onGetData(byte[] data);
}
