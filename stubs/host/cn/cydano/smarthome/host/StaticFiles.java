// Stands in for the update server (version.txt and the package it announces) and the vendor's help page.
package cn.cydano.smarthome.host;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class StaticFiles implements StandInServer.Party {
    /** The version code the update file announces; tests raise it to see the prompt. */
    public static volatile int versionCode = Integer.getInteger("standin.versionCode", 1);

    /** The package the update file announces: a placeholder naming the announced version. */
    public static byte[] apk() {
        return ("smarthome 1." + versionCode + ".0").getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public StandInServer.Reply handle(String method, String path, Map<String, String> query, String body) {
        if (path.endsWith("/version.txt") || path.endsWith("/version_partner.txt")) {
            return StandInServer.Reply.json(200, "{\"versionName\":\"1." + versionCode + ".0\",\"versionCode\":" + versionCode
                    + ",\"url\":\"http://update.example/AndroidUpdate/smarthome.apk\",\"md5\":\"\"}");
        }
        if (path.endsWith("/smarthome.apk")) {
            return new StandInServer.Reply(200, "application/vnd.android.package-archive", apk());
        }
        if (path.endsWith(".html")) {
            return new StandInServer.Reply(200, "text/html; charset=utf-8",
                    "<html><body><h1>帮助</h1><p>下载与使用说明</p></body></html>".getBytes(StandardCharsets.UTF_8));
        }
        return StandInServer.Reply.json(404, "{\"message\":\"not found\"}");
    }
}
