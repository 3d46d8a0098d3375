/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters, two per
 * digest byte.
 */
package cn.cydano.smarthome.data.utils;

import java.security.MessageDigest;

public class Md5Util {
    public static String md5(String data) throws Exception {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            throw e;
        }

// 将每个字符截断为一个字节
        char[] datas = data.toCharArray();
        byte[] bytes = new byte[datas.length];
        // Each char keeps only its low 8 bits, so characters above 0xFF do not hash as their UTF-8
        // bytes.
        for (int i = 0; i < datas.length; i++) {
            bytes[i] = (byte) datas[i];
        }


// 计算摘要
        byte[] bs = messageDigest.digest(bytes);
        StringBuffer stringBuffer = new StringBuffer();
// 将字节转换为2位16进制数
        for (int i = 0; i < bs.length; i++) {
            int c = bs[i] & 0xFF;
            // A byte below 16 gets a leading zero, for example 0x0A gives 0a instead of a, keeping
            // every byte at two digits.
            if (c < 16) {
                stringBuffer.append("0");
            }
            stringBuffer.append(Integer.toHexString(c));
        }
        return stringBuffer.toString();
    }

}
