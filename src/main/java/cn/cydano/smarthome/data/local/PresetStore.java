/*
 * Keeps per-group preset program lists as JSON strings in the "SmartHome" preferences through a
 * single shared instance whose Gson converts in both directions. Saving serializes the list under
 * a key built from the group position, and reading parses that key back. When a group has nothing
 * stored, reading returns one default entry covering hours 0 to 23. The weekday read here uses its
 * own key family, which nothing in this class writes.
 */
package cn.cydano.smarthome.data.local;

import cn.cydano.smarthome.model.PresetProgramEntity;

import com.orhanobut.logger.Logger;
import com.brinovex.core.sdk.util.PreferenceUtils;
import com.brinovex.core.sdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 预设存储
 * 管理用户的预设程序配置
 */
public class PresetStore {

    private Gson gson = null;

    /**
     * 私有构造函数
     */
    private PresetStore() {
        gson = new Gson();
    }

    /**
     * 静态内部类实现单例模式
     */
    private static class PresetStoreHolder {
        private static PresetStore INSTANCE = new PresetStore();
    }

    /**
     * 获取单例实例
     */
    public static PresetStore getInstance() {
        return PresetStoreHolder.INSTANCE;
    }

    /**
     * 保存预设程序
     *
     * @param groupPosition 组位置
     * @param itemList      项目列表
     */
    public void savePresetPrograms(int groupPosition, List<PresetProgramEntity> itemList) {
        // A null or empty list returns before writing, so whatever was saved earlier for that
        // group is kept. An empty list cannot clear a group this way.
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        String presetString = gson.toJson(itemList);
        Logger.d((Object) presetString);
        // For group 3 the key is "PRESET_KEY_3", so each group position has exactly one slot that
        // a later save replaces.
        PreferenceUtils.put("PRESET_KEY_" + groupPosition, presetString, "SmartHome");
    }

    /**
     * 获取预设程序
     *
     * @param groupPosition 组位置
     * @return 预设程序列表
     */
    public List<PresetProgramEntity> getPresetPrograms(int groupPosition) {
        List<PresetProgramEntity> itemList = new ArrayList<>();
        // An absent key yields the "" default, which sends control to the default-entry branch.
        String presetString = PreferenceUtils.get("PRESET_KEY_" + groupPosition, "", "SmartHome");
        Logger.d((Object) presetString);
        if (presetString != null && !StringUtils.isEmpty(presetString)) {
            itemList = gson.fromJson(presetString,
                    new TypeToken<List<PresetProgramEntity>>() {
                    }.getType());
        } else {
            // 找不到数据时，添加一个默认项
            PresetProgramEntity item1 = new PresetProgramEntity();
            // The fallback list holds one item, with start 0, end 23 and model 0, so callers
            // always get at least one entry when nothing is stored.
            item1.start = 0;
            item1.end = 23;
            item1.model = 0;
            itemList.add(item1);
        }

        return itemList;
    }

    /**
     * 获取星期
     *
     * @param groupPosition 组位置
     * @return 星期
     */
    public int getWeekday(int groupPosition) {
        // Returns -1 when no weekday has been stored for the group.
        return PreferenceUtils.get("WEEKDAY_KEY_" + groupPosition, -1, "SmartHome");
    }
}
