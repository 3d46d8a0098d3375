/*
 * Event wrapper carrying a list of DeviceRecord items; the list is stored by reference, not
 * copied.
 */
package cn.cydano.smarthome.event;

import cn.cydano.smarthome.data.model.local.DeviceRecord;

import java.util.List;

public class ItemList {

    public List<DeviceRecord> items;

    public ItemList(List<DeviceRecord> items) {
        this.items = items;
    }
}
