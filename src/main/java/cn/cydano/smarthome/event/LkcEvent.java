/*
 * General event with a numeric id, a string tag and an untyped payload; toString prints all three
 * fields.
 */
package cn.cydano.smarthome.event;

public class LkcEvent {
    public int id;
    public String tag;
    public Object data;

    @Override
    public String toString() {
        return "LkcEvent{" +
                "id=" + id +
                ", tag='" + tag + '\'' +
                ", data=" + data +
                '}';
    }
}
