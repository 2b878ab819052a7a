/*
 * An empty class in the bean package; it declares no members.
 */
package com.example.bletohud.bleDevice.bean;

public class HUDMessage {
}
