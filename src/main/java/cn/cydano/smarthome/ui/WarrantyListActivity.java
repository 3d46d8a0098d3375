/*
 * Shows the user's warranty cards in a pull-to-refresh list. A WarrantyPresenter loads the data
 * and answers through the WarrantyView methods showWarranty, showError and finishRefresh.
 * initViews sets up the title bar, the adapter's tap and long-press handlers and the list, then
 * calls initRepository on the presenter before the first loadWarranties, and that order must stay.
 * A tap opens the detail route with the tapped WarrantyResp as "oldContent". A long press asks for
 * confirmation and deletes one card through SmartHomeRepository. A pull, or a WarrantyListChanged event on
 * the main thread, reloads the list through the presenter.
 */
package cn.cydano.smarthome.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseMvpActivity;
import cn.cydano.smarthome.data.SmartHomeRepository;
import cn.cydano.smarthome.data.model.api.ApiResponse;
import cn.cydano.smarthome.data.model.api.request.ApiRequestParams;
import cn.cydano.smarthome.data.model.api.response.WarrantyResp;
import cn.cydano.smarthome.data.utils.ErrorMessageParser;
import cn.cydano.smarthome.event.WarrantyListChanged;
import cn.cydano.smarthome.ui.presenter.WarrantyPresenter;
import cn.cydano.smarthome.ui.view.WarrantyView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;
import com.brinovex.core.sdk.uiframework.helper.DialogHelper;
import com.brinovex.core.sdk.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.talvefen.sdk.config.AppContext;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

@Route(path = "/ui/warranty_list")
public class WarrantyListActivity extends BaseMvpActivity implements WarrantyView {
    @BindView(R.id.warranty_card_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Created in initViews and read by every click, dialog and view callback below, so none of
     * those may run before initViews has finished.
     */
    private WarrantyListAdapter adapter = null;
    /**
     * One DialogHelper is reused for every long-press confirmation rather than being built per
     * item.
     */
    private DialogHelper confirmDialog = null;
    /**
     * The card long-pressed last; the dialog's listener reads it when the user confirms.
     */
    private WarrantyResp selectedCard = null;

    /**
     * Returns whatever newPresenter builds; initViews and onEvent later cast getPresenter() to
     * WarrantyPresenter, so newPresenter must keep returning that type.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_warranty_card_list;
    }

    @Override
    protected void initViews() {
        /**
         * 初始化Toolbar
         */
        initToolbar();
        setTitle(R.string.title_warranty_list);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);
        getToolbarHelper().setRightButton(R.string.button_add_warranty, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/ui/warranty_add").navigation();
            }
        });
        // Tints the status and navigation bars with colorPrimary and hands ImmersionBar the title
        // bar configured just above, so this must follow the title bar setup.
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .titleBar(getToolbarHelper().getToolbar()).init();

        confirmDialog = new DialogHelper(this);
        adapter = new WarrantyListAdapter(R.layout.item_warranty_list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Passes the tapped row's object itself as the Parcelable extra "oldContent"; the
                // cast holds because the adapter only ever receives the WarrantyResp lists given
                // to showWarranty.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/ui/warranty_detail")
                        .withParcelable("oldContent", (Parcelable) adapter.getItem(i))
                        .navigation();
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, final int i) {
                // A null item returns false, leaving the long press unconsumed and showing no
                // dialog; any real item returns true once the dialog is shown.
                if (adapter.getItem(i) != null) {
                    selectedCard = (WarrantyResp) adapter.getItem(i);
                    confirmDialog.showWithButtons(getString(R.string.title_tips), getString(R.string.tips_delete_warranty), true,
                            "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog is closed before the request is built, so nothing
                                    // on screen waits for the delete to finish.
                                    dialog.dismiss();
                                    ApiRequestParams params = new ApiRequestParams();
                                    // Only the card id is sent: that of the card long-pressed,
                                    // wherever the list has moved it since.
                                    final WarrantyResp card = selectedCard;
                                    params.id = card.id;
                                    new SmartHomeRepository().removeWarranty(params).subscribe(new Observer<Response<ApiResponse<Void>>>() {
                                        @Override
                                        public void onSubscribe(@NonNull Disposable d) {

                                        }

                                        @Override
                                        public void onNext(@NonNull Response<ApiResponse<Void>> response) {
                                            // When response.isSuccessful() is true, the row showing the
                                            // card's id now is removed from the adapter with no
                                            // reload; otherwise ErrorMessageParser turns
                                            // response.errorBody() into the toast text. Example: deleting
                                            // position 2 of 5 rows leaves 4, and the old rows 3
                                            // and 4 move to positions 2 and 3.
                                            if (response.isSuccessful()) {
                                                for (int k = adapter.getItemCount() - 1; k >= 0; k--) {
                                                    if (card.id.equals(((WarrantyResp) adapter.getItem(k)).id)) {
                                                        adapter.remove(k);
                                                    }
                                                }
                                            } else {
                                                ToastUtils.show(ErrorMessageParser.parseErrorMessage(response.errorBody()));
                                            }
                                        }

                                        @Override
                                        public void onError(@NonNull Throwable e) {
                                            ToastUtils.show(e.getMessage());
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });

                                }
                            }, "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    return true;
                } else {
                    return false;
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppContext.getContext()));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(AppContext.getContext())
                .color(getResources().getColor(R.color.color_alpha_15_black))
                .sizeResId(R.dimen.one_px)
                .build());

        /**
         * 初始化Presenter并加载数据
         */
        ((WarrantyPresenter) getPresenter()).initRepository();
        ((WarrantyPresenter) getPresenter()).loadWarranties(null);
        // Pulling re-runs the same loadWarranties(null) call as the first load, and the result
        // comes back through showWarranty or showError.
        mSmartRefreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                ((WarrantyPresenter) getPresenter()).loadWarranties(null);
            }
        });
    }

    /**
     * Replaces the whole adapter list with items instead of appending, so repeated loads never
     * stack rows; the refresh layout gets true here, while showError passes false.
     */
    @Override
    public void showWarranty(List<WarrantyResp> items) {
        mSmartRefreshLayout.finishRefresh(true);
        adapter.setNewData(items);
    }

    public WarrantyPresenter newPresenter() {
        return new WarrantyPresenter();
    }

    /**
     * Shows the presenter's message as a toast and passes false to the same refresh layout call
     * that showWarranty makes with true.
     */
    @Override
    public void showError(String errorMsg) {
        ToastUtils.show(errorMsg);
        mSmartRefreshLayout.finishRefresh(false);
    }

    public void finishRefresh() {
        mSmartRefreshLayout.finishRefresh();
    }

    /**
     * The EventBus call here is paired with the one in onDestroy, so onEvent only gets events
     * while this activity is alive.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, where the adapter and views may be touched; any non-null
     * WarrantyListChanged triggers a reload, and its contents are never read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WarrantyListChanged event) {
        if (event != null) {
            ((WarrantyPresenter) getPresenter()).loadWarranties(null);
        }

    }

    /**
     * Raw BaseQuickAdapter, so rows arrive in convert as Object and are cast to WarrantyResp
     * before binding.
     */
    private class WarrantyListAdapter extends BaseQuickAdapter {

        public WarrantyListAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object item) {
            fillItem(baseViewHolder, (WarrantyResp) item);
        }

        protected void fillItem(BaseViewHolder vh, WarrantyResp item) {
            // Each label is a fixed prefix joined to the field by string concatenation, so a null
            // name, barcode or model shows as the text "null".
            vh.setText(R.id.item_warranty_list_name, "姓名: " + item.name);
            vh.setText(R.id.item_warranty_list_barcode, "条码: " + item.barcode);
            vh.setText(R.id.item_warranty_list_sn, "型号: " + item.model);
        }
    }
}
