package cn.cydano.smarthome.event;

/**
 * Empty marker event type with no state.
 */
public class Tombstone {
}
