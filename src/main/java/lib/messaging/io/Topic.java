/*
 * Wraps a topic name; toString gives the name unchanged.
 */
package lib.messaging.io;

public class Topic {

    private final String name;

    public Topic(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
