package cn.cydano.smarthome.event;

/**
 * Marker event type with no fields; only its class identifies it.
 */
public class Sentinel {
}
