package com.dormera.battery.util;

/**
 * The torch helper type. LockRightFragment only declares a field of it and drives the flash
 * through the camera itself, so no member is used.
 */
public class PowerLED {
}
