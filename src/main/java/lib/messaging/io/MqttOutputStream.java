/*
 * A DataOutputStream that writes big-endian values into memory; toByteArray gives everything
 * written so far.
 */
package lib.messaging.io;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class MqttOutputStream extends DataOutputStream {

    public MqttOutputStream() {
        super(new ByteArrayOutputStream());
    }

    public byte[] toByteArray() {
        return ((ByteArrayOutputStream) out).toByteArray();
    }
}
