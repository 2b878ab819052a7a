/*
 * Turns bytes into uppercase hex, two digits each, so tests can compare frames as text: AA 02 0E
 * 00 0E becomes "AA020E000E".
 */
package com.example.bletohud.bleDevice.utils;

public class AesUtil {
    /**
     * 字节数组转为大写十六进制字符串，每个字节两位。
     */
    public static String parseByte2HexStr(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        for (byte b : buf) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
