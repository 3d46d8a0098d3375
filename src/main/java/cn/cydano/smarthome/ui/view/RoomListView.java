/*
 * Declares the callback a room list screen receives with the rooms to show.
 */
package cn.cydano.smarthome.ui.view;

import cn.cydano.smarthome.data.model.api.response.RoomResponse;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

import java.util.List;

/**
 * View that lists the user's rooms.
 */
public interface RoomListView extends MvpView {
    void showRooms(List<RoomResponse> rooms);
}
