/*
 * Mutable wrapper for one untyped object, exposed as a public reassignable field.
 */
package cn.cydano.smarthome.event;

public class ObjectHolder {
    public Object value;

    public ObjectHolder(Object value) {
        this.value = value;
    }
}
