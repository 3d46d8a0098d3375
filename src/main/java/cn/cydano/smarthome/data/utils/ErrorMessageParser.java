/*
 * Turns an error response body into a message for display. The body is read as UTF-8 text,
 * backslash-u escape sequences are replaced with their characters, and the text is parsed with
 * Gson into an object whose message field, if non-empty, becomes the result. If reading fails, the
 * default text is returned; if parsing fails, the unescaped body text is returned.
 */
package cn.cydano.smarthome.data.utils;

import com.brinovex.core.sdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

public class ErrorMessageParser {
    public static String parseErrorMessage(ResponseBody errRb) {
        String errMsg = "出错了";
        try {
            errMsg = errRb.source().readString(Charset.forName("UTF-8"));

            errMsg = decodeUnicodeEscapes(errMsg);

            ErrorBody errorRsp = new Gson().fromJson(errMsg, ErrorBody.class);
            if (errorRsp != null && errorRsp.message != null && !StringUtils.isEmpty(errorRsp.message)) {
                errMsg = errorRsp.message;
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
        return errMsg;
    }


    private class ErrorBody {
        @SerializedName("message")
        public String message;
    }

    private static String decodeUnicodeEscapes(String input) {
        // Group 1 is the whole escape (backslash, u, four hex digits) and group 2 is just the four
        // hex digits.
        Pattern p = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher m = p.matcher(input);
        // Each match is replaced everywhere it occurs in the string; for example, the escape with
        // digits 0041 becomes the single char with code 0x41, 'A'.
        while (m.find()) {
            char ch = (char) Integer.parseInt(m.group(2), 16);
            input = input.replace(m.group(1), ch + "");
        }
        return input;
    }
}
