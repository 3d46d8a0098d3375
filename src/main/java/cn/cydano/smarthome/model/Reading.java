/*
 * Plain holder pairing a float value with an integer level.
 */
package cn.cydano.smarthome.model;

public class Reading {
    public float value;
    public int level;
}
