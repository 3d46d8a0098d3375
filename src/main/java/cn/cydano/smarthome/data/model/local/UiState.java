package cn.cydano.smarthome.data.model.local;

/**
 * UI状态模型
 * 用于管理UI状态
 */
public class UiState {
    /** 标题 */
    public String title = "";

    /** 提示 */
    public String hint = "";

    /** 是否启用 */
    public boolean enabled = false;
}
