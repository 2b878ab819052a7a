/*
 * Plain data pair of a traffic status code and its length, passed in lists to sendTrafficStatus.
 */
package com.example.bletohud.bleDevice;

public class NaviTrafficStatus {
    // 状态
    public int status;
    // 距离；
    public int length;
}
