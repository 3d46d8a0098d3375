/*
 * A checked exception that holds either a plain message or a wrapped throwable, reusing that
 * throwable's message as its own.
 */
package mqtt.error;

public final class MqttException extends Exception {

    private Throwable cause;

    public MqttException(String message) {
        super(message);
    }

    public MqttException(Throwable t) {
        super(t.getMessage());
        this.cause = t;
    }

    @Override
    public final Throwable getCause() {
        return cause;
    }
}
