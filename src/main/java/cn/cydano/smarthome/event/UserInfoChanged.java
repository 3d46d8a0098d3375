package cn.cydano.smarthome.event;

/**
 * Posted when the user's nickname (id 1000, in name) or avatar (id 1001, in avatarUrl) changes.
 */
public class UserInfoChanged {
    public int id;
    public String name;
    public String avatarUrl;
}
