/*
 * Empty class; DeviceInfo declares a field of this type that stays null.
 */
package cn.cydano.lkcsdk.api;

public class DeviceSnapshot {
}
