package cn.cydano.smarthome.data.utils.codec;

import java.nio.charset.Charset;

/**
 * Charsets shared by the codec classes.
 */
public class CodecConstants {

    public static final Charset UTF_8 = Charset.forName("UTF-8");
}
