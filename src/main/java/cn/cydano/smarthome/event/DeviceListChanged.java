package cn.cydano.smarthome.event;

/**
 * Event with no fields, posted after devices are added, renamed or deleted.
 */
public class DeviceListChanged {
}
