package cn.cydano.smarthome.event;

/**
 * Empty event type, used only as a signal.
 */
public class Placeholder {
}
