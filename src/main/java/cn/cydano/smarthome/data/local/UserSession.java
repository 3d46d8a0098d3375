/*
 * Gives one shared access point to the signed-in user's local data, drawn from two sources. Avatar
 * and nickname are read from and written to the User object that UserUtils returns for the context
 * held by ToastUtils, and that object is looked up again on every call. Token, user ID, mobile,
 * password, city, weather text, weather time and SSID JSON are plain key-value entries in the
 * "SmartHome" preferences. Each string getter returns "" instead of null when there is no value,
 * and the weather time defaults to 0L.
 */
package cn.cydano.smarthome.data.local;

import cn.cydano.smarthome.data.utils.ContentScrambler;

import com.brinovex.core.sdk.util.PreferenceUtils;
import com.brinovex.core.sdk.util.StringUtils;
import com.brinovex.core.sdk.util.ToastUtils;
import com.talvefen.sdk.api.v2.bean.User;
import com.talvefen.sdk.util.UserUtils;

/**
 * 用户会话管理
 * 使用单例模式管理用户的本地存储数据
 */
public class UserSession {

        /**
         * 静态内部类实现单例模式
         */
        private static class UserSessionHolder {
                private static UserSession INSTANCE = new UserSession();
        }

        /**
         * 获取单例实例
         */
        public static UserSession getInstance() {
                return UserSessionHolder.INSTANCE;
        }

        /**
         * 私有构造函数，防止外部实例化
         */
        private UserSession() {
        }

        /**
         * 获取当前用户信息
         */
        private User getCurrentUser() {
                // Nothing is cached here, so every call repeats the lookup, and the result can be
                // null when no user is available.
                return UserUtils.getUser(ToastUtils.context);
        }

        /**
         * 获取用户头像
         */
        public String getAvatar() {
                // Null and empty avatars both come back as "", so callers never receive null. The
                // user is fetched up to four times in this single check.
                if (getCurrentUser() != null && getCurrentUser().getAvatar() != null && !StringUtils.isEmpty(getCurrentUser().getAvatar())) {
                        return getCurrentUser().getAvatar();
                } else {
                        return "";
                }
        }

        /**
         * 设置用户头像
         */
        public void setAvatar(String avatar){
                // With no current user the call does nothing and reports nothing.
                if (getCurrentUser() != null) {
                        getCurrentUser().setAvatar(avatar);
                }
        }

        /**
         * 获取用户昵称
         */
        public String getNickname(){
                // Follows the same rule as the avatar: a null or empty nickname becomes "".
                if (getCurrentUser() != null && getCurrentUser().getUser_nickname() != null && !StringUtils.isEmpty(getCurrentUser().getUser_nickname())) {
                        return getCurrentUser().getUser_nickname();
                } else {
                        return "";
                }
        }

        /**
         * 设置用户昵称
         */
        public void setNickname(String nickname){
                // Silently skipped when there is no current user.
                if (getCurrentUser() != null) {
                        getCurrentUser().setUser_nickname(nickname);
                }
        }

        /**
         * This is the preference key under which the token is stored in the "SmartHome" file.
         */
        private static final String LOCAL_TOKEN = "LOCAL_TOKEN";
        
        /**
         * 设置令牌
         */
        public void setToken(String token) {
                PreferenceUtils.put(LOCAL_TOKEN, token, "SmartHome");
        }

        /**
         * 获取令牌
         */
        public String getToken(){
                // Returns "" if no token has ever been stored.
                return PreferenceUtils.get(LOCAL_TOKEN,"","SmartHome");
        }

        /**
         * The user ID has a setter here but no matching getter in this class.
         */
        private static final String LOCAL_USER_ID = "LOCAL_USER_ID";

        /**
         * 设置用户ID
         */
        public void setUserId(String userId) {
                PreferenceUtils.put(LOCAL_USER_ID, userId, "SmartHome");
        }

        private static final String LOCAL_USER_MOBILE = "LOCAL_USER_MOBILE";

        /**
         * 设置用户电话号码
         */
        public void setUserMobile(String mobile) {
                // Each put replaces any earlier mobile number stored under the same key.
                PreferenceUtils.put(LOCAL_USER_MOBILE, mobile, "SmartHome");
        }

        /**
         * 获取用户电话号码
         */
        public String getUserMobile() {
                return PreferenceUtils.get(LOCAL_USER_MOBILE,"","SmartHome");
        }

        private static final String LOCAL_USER_PWD = "LOCAL_USER_PWD";

        /**
         * 设置用户密码
         */
        public void setUserPassword(String pwd) {
                // The password is stored as the caller passes it, with no change made in this
                // class.
                PreferenceUtils.put(LOCAL_USER_PWD, pwd, "SmartHome");
        }

        /**
         * 获取用户密码
         */
        public String getUserPassword() {
                // Returns "" when no password has been stored.
                return PreferenceUtils.get(LOCAL_USER_PWD, "", "SmartHome");
        }

        /**
         * 获取OWS密码
         */
        public String getOwsPassword() {
                // Computed on each call from two constant strings passed to
                // ContentScrambler.scramble. It reads nothing from preferences and has no setter.
                return ContentScrambler.scramble("YOUR_OWS_PASSWORD", "YOUR_OWS_CRYPT_KEY");
        }

        private static final String LOCAL_CITY = "LOCAL_CITY";

        /**
         * 设置城市
         */
        public void setCity(String city){
                // Stores the city as given, overwriting any previous value.
                PreferenceUtils.put(LOCAL_CITY,city,"SmartHome");
        }

        /**
         * 获取城市
         */
        public String getCity(){
                return PreferenceUtils.get(LOCAL_CITY,"","SmartHome");
        }

        /**
         * The weather text and the time it was stored are kept under separate keys, so each must
         * be written on its own.
         */
        private static final String LOCAL_WEATHER = "LOCAL_WEATHER";
        private static final String LOCAL_WEATHER_TIME = "LOCAL_WEATHER_TIME";

        /**
         * 设置天气
         */
        public void setWeather(String weather){
                PreferenceUtils.put(LOCAL_WEATHER,weather,"SmartHome");
        }

        /**
         * 获取天气
         */
        public String getWeather(){
                return PreferenceUtils.get(LOCAL_WEATHER,"","SmartHome");
        }

        /**
         * 设置天气时间
         */
        public void setWeatherTime(long weatherTime){
                // Uses the long overload of put, so it must be read back with a long default, as
                // getWeatherTime does.
                PreferenceUtils.put(LOCAL_WEATHER_TIME,weatherTime,"SmartHome");
        }

        /**
         * 获取天气时间
         */
        public long getWeatherTime(){
                // Returns 0L when no weather time has been stored.
                return PreferenceUtils.get(LOCAL_WEATHER_TIME,0L,"SmartHome");
        }

        private static final String LOCAL_SSID_JSON = "LOCAL_SSID_JSON";

        /**
         * 设置SSID JSON
         */
        public void setSsidJson(String ssidJson){
                // The SSID JSON is kept as a raw string. No parsing or checking happens here.
                PreferenceUtils.put(LOCAL_SSID_JSON,ssidJson,"SmartHome");
        }

        /**
         * 获取SSID JSON
         */
        public String getSsidJson(){
                return PreferenceUtils.get(LOCAL_SSID_JSON,"","SmartHome");
        }
}
