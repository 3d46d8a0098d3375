/*
 * Lists a fixed set of room names, with a last entry for a custom name. Tapping a row opens the
 * room settings screen with that name as "oldContent"; the custom row sends null. This screen
 * finishes once that navigation arrives. Both the click handler and the row renderer treat the
 * last position as the custom entry, so the order of the name list matters.
 */
package cn.cydano.smarthome.ui;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinovex.core.sdk.util.DisplayUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.talvefen.sdk.config.AppContext;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/add_room")
public class AddRoomActivity extends BaseActivity {

    @BindView(R.id.add_room_list)
    RecyclerView mRecyclerView;

    /**
     * Created in initData and read from inside its own click listener and renderer.
     */
    private RoomNameAdapter roomAdapter = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_room;
    }

    @Override
    protected void initData() {
        initToolbar();
        setTitle(R.string.title_add_room);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);

        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .titleBar(getToolbarHelper().getToolbar())
                .init();

        roomAdapter = new RoomNameAdapter(R.layout.item_navigation_my_room);
        roomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The last entry is the custom one and starts with no preset name
                String oldContent = null;

                // With the nine names below, positions 0–7 send a name and position 8 sends null.
                if(position != roomAdapter.getItemCount() - 1){
                    oldContent = roomAdapter.getItem(position);
                }

                ARouter.getInstance()
                        .build("/ui/room_setting")
                        .withString("oldContent", oldContent)
                        .navigation(AddRoomActivity.this, new NavCallback() {
                            @Override
                            public void onArrival(Postcard postcard) {
                                finish();
                            }
                        });
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppContext.getContext()));
        mRecyclerView.setAdapter(roomAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(AppContext.getContext()).color(getResources().getColor(R.color.color_alpha_15_black))
                .sizeResId(R.dimen.one_px)
                .margin(DisplayUtils.dp2px(this, 15))
                .build());

        // The custom entry must stay last. Click handling and text colour both key on the final
        // position, not on the text.
        List<String> contents = new ArrayList<>();
        contents.add("卧室");
        contents.add("客厅");
        contents.add("厨房");
        contents.add("办公室");
        contents.add("卫生间");
        contents.add("阳台");
        contents.add("书房");
        contents.add("餐厅");
        contents.add("自定义");
        roomAdapter.setNewData(contents);
    }


    private class RoomNameAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public RoomNameAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }


        @Override
        protected void convert(BaseViewHolder helper, String item) {
            bindName(helper, item);
        }

        protected void bindName(BaseViewHolder holder, String content) {

            TextView textView = holder.getView(R.id.item_navigation_my_room_content);
            textView.setText(content);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_right);
            // setCompoundDrawables draws nothing unless bounds are set, so the bounds are taken
            // from the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);

            // Only the last row, the custom entry, gets the primary colour; all other rows are
            // black. This relies on the adapter position matching the list index.
            if (holder.getAdapterPosition() == getItemCount() - 1) {
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                textView.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }
}
