package com.obvezo.fragment;

import com.obvezo.bean.MainBean;
import com.obvezo.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Loads the home screen: the first "item" entry fills iconItems and the second fills gridItems.
 */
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
    public void onCancelled(Callback.CancelledException arg0) {
    }

    @Override
    public void onError(Throwable arg0, boolean arg1) {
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
                JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                this.fragment.url = jsonObject2.getString("tip_url");
                JSONArray jsonArray = jsonObject2.getJSONArray("item");
                // "item" must hold at least two entries. A shorter array or a missing key throws
                // JSONException, which leaves the lists partly filled and the adapter not
                // refreshed.
                JSONArray jsonArray2 = ((JSONObject)jsonArray.get(0)).getJSONArray("cate_item");
                for (int i = 0; i < jsonArray2.length(); ++i) {
                    JSONObject jsonObject3;
                    MainBean.DataEntity.ItemEntity.CateItemEntity cateItemEntity = new MainBean.DataEntity.ItemEntity.CateItemEntity();
                    jsonObject3 = jsonArray2.getJSONObject(i);
                    cateItemEntity.setUrl("" + jsonObject3.getString("url"));
                    cateItemEntity.setLogo("" + jsonObject3.getString("logo"));
                    cateItemEntity.setName("" + jsonObject3.getString("name"));
                    // Entries are appended and the lists are not cleared here, so each successful
                    // response adds to them.
                    this.fragment.iconItems.add(cateItemEntity);
                }
                JSONArray jsonArray3 = ((JSONObject)jsonArray.get(1)).getJSONArray("cate_item");
                for (int j = 0; j < jsonArray3.length(); ++j) {
                    JSONObject jsonObject4;
                    MainBean.DataEntity.ItemEntity.CateItemEntity cateItemEntity2 = new MainBean.DataEntity.ItemEntity.CateItemEntity();
                    jsonObject4 = jsonArray3.getJSONObject(j);
                    cateItemEntity2.setUrl("" + jsonObject4.getString("url"));
                    cateItemEntity2.setLogo("" + jsonObject4.getString("logo"));
                    cateItemEntity2.setName("" + jsonObject4.getString("name"));
                    this.fragment.gridItems.add(cateItemEntity2);
                }
                // The adapter and icons are refreshed only after both lists are complete.
                this.fragment.gridAdapter.setItems(this.fragment.gridItems);
                this.fragment.bindIcons();
                return;
            }
            // A status other than "y" is ignored without feedback.
            return;
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
            return;
        }
    }
}
