/*
 * Fills MainFragment's home-screen data from the server reply. With status "y" it stores
 * data.tip_url in the fragment, turns the cate_item entries of data.item[0] into iconItems and
 * those of data.item[1] into gridItems. It then hands gridItems to the grid adapter and calls
 * bindIcons. Cancel, error and finish events are ignored.
 */
package com.obvezo.fragment;

import com.obvezo.bean.MainBean;
import com.obvezo.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

class MainDataCallback
implements Callback.CacheCallback<String> {
    final MainFragment fragment;

    MainDataCallback(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public boolean onCache(String result) {
        return false;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.log(result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("status").equals("y")) {
                JSONObject data = jsonObject.getJSONObject("data");
                this.fragment.url = data.getString("tip_url");
                JSONArray items = data.getJSONArray("item");
                // item must hold at least two entries; with fewer, a JSONException is thrown
                // partway through and only logged, which leaves any icons already added in
                // iconItems.
                JSONArray iconArray = ((JSONObject)items.get(0)).getJSONArray("cate_item");
                for (int i = 0; i < iconArray.length(); ++i) {
                    JSONObject iconObject;
                    MainBean.DataEntity.ItemEntity.CateItemEntity iconEntity = new MainBean.DataEntity.ItemEntity.CateItemEntity();
                    iconObject = iconArray.getJSONObject(i);
                    iconEntity.setUrl(iconObject.getString("url"));
                    iconEntity.setLogo(iconObject.getString("logo"));
                    iconEntity.setName(iconObject.getString("name"));
                    // Entries are appended without clearing the list first, so a second successful
                    // reply adds a second copy of each icon and grid entry.
                    this.fragment.iconItems.add(iconEntity);
                }
                JSONArray gridArray = ((JSONObject)items.get(1)).getJSONArray("cate_item");
                for (int j = 0; j < gridArray.length(); ++j) {
                    JSONObject gridObject;
                    MainBean.DataEntity.ItemEntity.CateItemEntity gridEntity = new MainBean.DataEntity.ItemEntity.CateItemEntity();
                    gridObject = gridArray.getJSONObject(j);
                    gridEntity.setUrl(gridObject.getString("url"));
                    gridEntity.setLogo(gridObject.getString("logo"));
                    gridEntity.setName(gridObject.getString("name"));
                    this.fragment.gridItems.add(gridEntity);
                }
                // The adapter and bindIcons run only after both lists are filled; an exception
                // before this point leaves the UI unchanged.
                this.fragment.gridAdapter.setItems(this.fragment.gridItems);
                this.fragment.bindIcons();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
