/*
 * Mutable single-String wrapper whose public value can be reassigned after construction.
 */
package cn.cydano.smarthome.event;

public class StringHolder {
    public String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
