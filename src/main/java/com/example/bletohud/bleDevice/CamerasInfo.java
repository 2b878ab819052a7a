/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.example.bletohud.bleDevice;

public class CamerasInfo {
}
