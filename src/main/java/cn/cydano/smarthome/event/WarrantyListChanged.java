package cn.cydano.smarthome.event;

/**
 * Empty event posted after a warranty card is added or edited, so the warranty list reloads.
 */
public class WarrantyListChanged {
}
