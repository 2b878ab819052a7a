/*
 * Six switch kinds; GeterTest pairs each of Geter's six switch queries with one of them.
 */
package com.example.bletohud.bleDevice.bean;

/**
 * 开关类型：Geter 的开关查询都发送同一个指令，用它区分问的是哪一个开关。
 */
public enum HudState {
    HUD_BUZZER, HUD_SPEED, HUD_TIRE, HUD_ROATE, HUD_OIL_Show, HUD_Tire_Show
}
