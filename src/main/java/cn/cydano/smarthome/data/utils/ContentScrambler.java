/*
 * Scrambles a request value by Base64-encoding it, shifting each character within a fixed
 * character table by a random offset plus a cycling character of an MD5-derived key, and appending
 * the table character at that random offset as the last output character.
 */
package cn.cydano.smarthome.data.utils;

import java.util.Random;

//请求参数加密工具
public class ContentScrambler {

    private static final String key1 = "st=lDEFABCNOPyzghi_jQRST-UwxkVWXYZabcdefIJK6/7nopqr89LMmGH012345uv";

    /**
     * @param content 待加密内容
     * @param key     秘钥
     * @return 加密后的内容
     */
    public static String scramble(String content, String key) {

        //字符表长度
        int count = key1.length();
        //向量
        int v2 = new Random().nextInt(count - 1);
        // nextInt(count - 1) yields 0 to count-2, so v2 + 1 never passes the table end; this one
        // character is both salted into the MD5 key and appended to the output.
        String key2 = key1.substring(v2, v2 + 1);
        //秘钥2
        String mSecretKey = null;
        try {
            mSecretKey = Md5Util.md5(key + key2);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        //base64 转码，失败时使用原内容
        String decodeStr = content;
        // If encoding fails, the raw content is scrambled instead.
        try {
            decodeStr = Base64Helper.encode(content);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        //循环秘钥
        int t = 0;
        //encode reslut
        String encodeStr = "";
        //索引
        int x;
        // Each output index is (table index of the input char + v2 + key char code) mod count;
        // with v2 = 5, index 3 and key char '0' (code 48), x = 56 mod count. t wraps back to 0
        // once it reaches the key length.
        for (int m = 0; m < decodeStr.length(); m++, t++) {
            if (t == mSecretKey.length()) {
                t = 0;
            }
            //混和
            x = (key1.indexOf(decodeStr.substring(m, m + 1)) + v2 + (int) mSecretKey.charAt(t)) % count;
            //当前十进制数 的 字符
            encodeStr += key1.substring(x, x + 1);
        }
        encodeStr += key2;
        return encodeStr;
    }


}
