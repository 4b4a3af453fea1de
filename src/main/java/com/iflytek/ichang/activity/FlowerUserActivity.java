/*
 * Shows a paged list of users who sent flowers to an item identified by uuid. The item is a work
 * when type is 0, sent as "mvid", or a device when type is 1, sent as "did". getLayoutId copies
 * the intent extras into fields first. setupViews then builds the adapter over flowerUsers, wraps
 * it in a ListLoader whose page callback and load-more listener get this activity, and requests
 * the first page. Responses go to a per-type listener. Tapping a row opens PersonCenterActivity
 * for that entry's "from" value.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.akg.chang.R;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.UserListAdapter;
import com.iflytek.ichang.domain.FlowerUserList;
import com.iflytek.ichang.items.FlowerUserItem;
import com.iflytek.ichang.http.HttpClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.views.ListLoader;
import com.iflytek.ichang.views.ListLoaderBuilder;
import com.iflytek.ichang.views.LoadState;

import java.util.ArrayList;
import java.util.List;

public class FlowerUserActivity extends TitleBaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Backing list shared with the adapter. onItemClick indexes it by list position, so it must
     * stay in step with what the adapter shows.
     */
    List<FlowerUserList> flowerUsers;
    UserListAdapter adapter;
    ListLoader listLoader;
    private String uuid; //鲜花收到的那个东西的id
    private long flowerCount; //收到鲜花的数量
    /**
     * Starts at 1 and is sent as "page" with every request. It is not private, so listeners in
     * this package can change it.
     */
    int page = 1;

    /**
     * 0 selects the per-work list and 1 selects the per-device list. Any other value makes
     * loadPage send nothing.
     */
    private int type = 0;
    //鲜花的分组地址
    private static final String flowerListGroupByUser = "flowerListGroupByUser";

    @Override
    protected final int getLayoutId() {
        // The extras are read here, before setupViews uses flowerCount in the title and loadPage
        // uses uuid and type.
        uuid = getIntent().getStringExtra("uuid");
        // If the extra is missing, the count is 0 and the title reads "已收到0朵鲜花".
        flowerCount = getIntent().getLongExtra("flowerCount", 0);
        type = getIntent().getIntExtra("type", 0);
        return R.layout.activity_flower_user;
    }

    /**
     * No "type" extra is put here, so the activity reads the default 0 and loads the per-work
     * list.
     */
    public static void startWithFlowers(Context context, String uuid, long flowerCount) {
        Intent intent = new Intent(context, FlowerUserActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("flowerCount", flowerCount);
        context.startActivity(intent);
    }

    public static void startForDevice(Context context, String uuid, long flowerCount) {
        Intent intent = new Intent(context, FlowerUserActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("flowerCount", flowerCount);
        // type 1 routes loadPage to the device endpoint, and the same uuid extra is sent as "did".
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    @Override
    protected final void findViews() {
        listView = findView(R.id.list);
    }

    @Override
    protected final void setupViews() {
        // For example, a flowerCount of 12 gives the title "已收到12朵鲜花".
        setTitleText("已收到" + flowerCount + "朵鲜花");

        flowerUsers = new ArrayList<FlowerUserList>();
        adapter = new UserListAdapter(context, flowerUsers);
        adapter.setItemClass(FlowerUserItem.class);
        ListLoaderBuilder builder = new ListLoaderBuilder(new FlowerListPageCallback(this));
        // The builder ties the list view and adapter to the loader, and the loader reports its
        // load state to FlowerListPageCallback.
        listLoader = builder.build(listView, adapter);
        listLoader.setOnLoadMoreListener(new LoadMoreListener(this));

        listView.setAdapter(adapter);
        // The first page is requested as soon as the views are set up, with no user action needed.
        loadPage();
    }

    /**
     * The isLoading check means a load-more event that arrives during a request sends nothing. The
     * state is set to load before sending, so a second call is ignored until the state changes.
     */
    final void loadPage() {
        if (type == 0) {
            if (!listLoader.isLoading()) {
                listLoader.setState(LoadState.load);
                HttpRequest requestGroup = new HttpRequest(flowerListGroupByUser);
                requestGroup.put("mvid", uuid);
                // Each page asks for at most 20 entries.
                requestGroup.putInt("limit", 20);
                requestGroup.putInt("page", page);
                HttpClient.send(context, requestGroup, new FlowerByUserResponseListener(this));
            }
        } else if (1 == type) {
            if (!listLoader.isLoading()) {
                listLoader.setState(LoadState.load);
                HttpRequest requestGroup = new HttpRequest(ApiPaths.FLOWER_LIST_GROUP_BY_DID);
                requestGroup.put("did", uuid);
                requestGroup.putInt("limit", 20);
                requestGroup.putInt("page", page);
                HttpClient.send(context, requestGroup, new FlowerByDeviceResponseListener(this));
            }

        }
    }

    @Override
    protected final void setListeners() {
        listView.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // The tapped position is used directly as an index into flowerUsers.
        PersonCenterActivity.start(context, flowerUsers.get(position).from);
    }

}
