/*
 * Wraps payloads in the frame that HudStandIn also parses and uses for its own replies.
 */
package com.example.bletohud.bleDevice.utils;

public class ToolUtil {
    /**
     * 组帧：0xAA，长度，数据，校验（数据各字节和的低 8 位）。
     * 数据为空或超过 255 字节时返回 null。
     */
    public static byte[] getWriteData(byte[] data) {
        if (data == null || data.length == 0 || data.length > 255) {
            return null;
        }
        byte[] frame = new byte[data.length + 3];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) data.length;
        int sum = 0;
        for (int i = 0; i < data.length; i++) {
            frame[i + 2] = data[i];
            sum += data[i];
        }
        // Only the low 8 bits are kept, so 0E + 56 + 31 = 0x95 gives checksum 95.
        frame[frame.length - 1] = (byte) sum;
        return frame;
    }
}
