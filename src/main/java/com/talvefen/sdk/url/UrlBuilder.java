/*
 * Assembles a slash-separated path from a socket event, a series and a key, using overridable
 * getters for the separator, series code and version. The host and path getters return null here.
 */
package com.talvefen.sdk.url;

public class UrlBuilder {

    // Builds "/<socketEvent>/S99/1/<series>,<key>!"
    public String buildPath(String socketEvent, String series, String key) {
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(getSeparator())
               .append(socketEvent)
               .append(getSeparator())
               .append(getSeriesCode())
               .append(getSeparator())
               .append(getVersion())
               .append(getSeparator())
               .append(series)
               .append(",")
               .append(key)
               .append("!");
        return sBuffer.toString();
    }

    public String getHost() {
        return null;
    }

    public String getPath() {
        return null;
    }

    public String getSeparator() {
        return "/";
    }

    public String getSeriesCode() {
        return "S99";
    }

    public String getVersion() {
        return "1";
    }

    public String getTypePath() {
        return "/type/1";
    }

    public String getOkPath() {
        return "/OK";
    }
}
