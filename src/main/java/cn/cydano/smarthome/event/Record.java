package cn.cydano.smarthome.event;

/**
 * Plain data holder with an id, a name and a label; all fields are public and mutable.
 */
public class Record {
    public int id;
    public String name;
    public String label;
}
