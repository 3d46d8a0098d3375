package cn.cydano.smarthome.event;

/**
 * Empty event posted after a room is saved or deleted, so the room lists reload.
 */
public class RoomListChanged {
}
