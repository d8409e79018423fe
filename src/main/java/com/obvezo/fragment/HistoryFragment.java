/*
 * Lists stored MyCollection records under two tabs, where tab 0 and tab 1 select rows by their tag
 * column. After the layout is inflated, onViewCreated injects the views and init wires the tabs,
 * opens the database from the application's DAO config, attaches the adapter and loads tag 0. Each
 * tab click clears the shared collectionList and reloads. The raw result of the last query stays
 * in collections, which HistoryItemClickListener indexes by adapter position. queryExpress posts a
 * signed lookup for a number, and ExpressQueryCallback receives the response.
 */
package com.obvezo.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvezo.R;
import com.obvezo.activity.MyApplication;
import com.obvezo.adapter.MyCollectionAdapter;
import com.obvezo.bean.MyCollection;
import com.obvezo.util.AppUtils;
import com.obvezo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HistoryFragment extends Fragment implements View.OnClickListener{
    @ViewInject(R.id.fragment_history_recycle)
    private RecyclerView recyclerView;
    @ViewInject(R.id.activity_history_nojilu)
    private LinearLayout emptyLayout;
    @ViewInject(R.id.activity_history_tab_good)
    private TextView goodTab;
    @ViewInject(R.id.activity_history_tab_kuaidi)
    private TextView kuaidiTab;

    private DbManager dbManager;
    private List<MyCollection> collectionList;
    /**
     * Package-private so HistoryItemClickListener can read it. It holds exactly the rows of the
     * last query, so a clicked position maps to the same row the adapter shows.
     */
    List<MyCollection> collections;
    private MyCollectionAdapter adapter;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must finish before init, because init immediately uses the injected tab views
        // and RecyclerView.
        x.view().inject(this, view);
        init();
    }

    private void init() {
        collectionList = new ArrayList<>();
        collections = new ArrayList<>();
        kuaidiTab.setOnClickListener(this);
        goodTab.setOnClickListener(this);

        // The cast assumes the hosting application is a MyApplication; any other application class
        // would throw a ClassCastException here.
        dbManager = x.getDb(((MyApplication)getActivity().getApplication()).getDaoConfig());
        adapter = new MyCollectionAdapter(getActivity(), collectionList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new HistoryItemClickListener(this));
        // Tag 0 is the default view, matching the highlighted colour given to goodTab on the next
        // line.
        loadCollections(0);
        goodTab.setTextColor(Color.rgb(29, 130,210));
        kuaidiTab.setTextColor(Color.rgb(255, 255, 255));
    }


    /**
     * Queries rows whose tag equals the argument, sorted by time with the descending flag set and
     * capped at 24 rows. It appends them to collectionList and switches between the list and the
     * empty layout.
     */
    private void loadCollections(int tag) {
        try {
            collections = dbManager.selector(MyCollection.class).where("tag", "=", tag).orderBy("time", true).limit(24).findAll();

            // addAll appends rather than replaces, so callers must clear collectionList first or
            // rows from the other tab would pile up.
            collectionList.addAll(collections);
            for(int i=0, count = collections.size(); i<count; i++){
                LogUtil.log("MyCollection"+collections.get(i).getTitle());
            }
            //设置数据显示
            if(collections.size() == 0){
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else{
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setCollections(collectionList);
            }
        } catch (DbException e) {
            LogUtil.log(e.getMessage());
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            e.printStackTrace();
        } catch (Exception e){
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Sends kdnum as a POST body parameter together with a sign field.
     */
    void queryExpress(String nu) {
        String url = "http://api.scan.example/scan/kuaidi";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("kdnum", nu);
        // The signed text is the parameter written as kdnum=<nu> followed by the key, hashed with
        // AppUtils.md5. The server-side string must match byte for byte, so the order and spelling
        // here cannot change.
        String sign = "kdnum=" + nu + "&key=YOUR_APP_KEY";
        sign = AppUtils.md5(sign);
        params.addBodyParameter("sign", sign);
        LogUtil.log(params.toString());
        x.http().post(params, new ExpressQueryCallback(HistoryFragment.this, nu));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_history_tab_good:
                // The clear is required because loadCollections appends to the list.
                collectionList.clear();
                loadCollections(0);
                goodTab.setTextColor(Color.rgb(29, 130,210));
                kuaidiTab.setTextColor(Color.rgb(255, 255, 255));
                // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices keep
                // their previous tab backgrounds and change only the text colour.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                    kuaidiTab.setBackground(getResources().getDrawable(R.drawable.bg_his_right));
                    goodTab.setBackground(getResources().getDrawable(R.drawable.bg_his_left));
                }
                break;
            case R.id.activity_history_tab_kuaidi:
                collectionList.clear();
                loadCollections(1);
                kuaidiTab.setTextColor(Color.rgb(29, 130,210));
                goodTab.setTextColor(Color.rgb(255, 255, 255));
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                    kuaidiTab.setBackground(getResources().getDrawable(R.drawable.bg_his_right_2));
                    goodTab.setBackground(getResources().getDrawable(R.drawable.bg_his_left_2));
                }
                break;
        }
    }

}
