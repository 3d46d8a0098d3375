// Stand-in for the update library (ezy.boost.update.UpdateInfo): the parsed version description.
package ezy.boost.update;

public class UpdateInfo {

    public boolean hasUpdate = false;
    public boolean isSilent = false;
    public boolean isForce = false;
    public boolean isAutoInstall = true;
    public boolean isIgnorable = true;
    public int versionCode;
    public String versionName;
    public String url;
    public String md5;
}
