/*
 * Mutable single-int wrapper whose public value can be reassigned after construction.
 */
package cn.cydano.smarthome.event;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
