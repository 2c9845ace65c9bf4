/*
 * Lets the user pick a province or "全国" and returns the choice to the opening page as cityName and
 * areaCode in the fragment result. The list comes from a SharedPreferences cache if one exists and
 * is at most three whole days old, and from the server otherwise. A fetched list gets a "全国" entry
 * at the top and is saved back together with the time. notifyListView sorts the rows, builds a
 * first-letter index for the side bar and gives both to the adapter; the side bar then scrolls the
 * list through that index.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.selsator.qijia.business.qijia.adapter.CityListAdapter;
import com.selsator.qijia.business.qijia.bean.CityListResponse;
import com.selsator.qijia.business.qijia.bean.CityModel;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.SharedPreferenceHelper;
import com.selsator.qijia.widget.CitySideBar;
import com.galdatix.qijia.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CityListFragment extends SuperBaseLoadingFragment {

    private View ll_no_results;
    private StickyListHeadersListView lv_city_list;
    private CityListAdapter cityListAdapter;
    private HashMap<String, Integer> firstLetterMap;
    private CitySideBar slidebar;
    private TextView card_info_center_dialog;


    @Override
    public int getContentResouceId() {
        // Sets isNeedBackTofinish as a side effect of supplying the layout.
        isNeedBackTofinish = true;
        return R.layout.fragment_city_list;
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    protected int getTargetId() {
        return 4;
    }

    @Override
    public void initView(View view) {
        initConnonHeadView(view);
        setHeadLeftNavIcon(R.drawable.common_head_blue_back);
        setHeadRightFuctionIconVisiable(false);
        setHeadRightMoreIconVisiable(false);
        setHeadTitleColor(Color.parseColor("#000000"));
        setHeadTitle("选择省份");
        setHeadBg(R.color.white);

        lv_city_list = (StickyListHeadersListView) view.findViewById(R.id.lv_city_list);
        ll_no_results = view.findViewById(R.id.ll_no_results);
        cityListAdapter = new CityListAdapter(mAct);
        lv_city_list.setAdapter(cityListAdapter);

        card_info_center_dialog = (TextView)view.findViewById(R.id.card_info_center_dialog);
        slidebar = (CitySideBar) view.findViewById(R.id.sb_letter);
        String[] letters = {"全","A","B","C","F","G","H","J","L","N","Q","S","T","X","Y","Z"};
        // The letters are set through a static call on CitySideBar, not on this instance.
        CitySideBar.setLetters(letters);

        //设置slidebar事件
        slidebar.setOnTouchingLetterChangedListener(new CitySideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // "全" jumps to the first row, where the "全国" entry sorts. For any other letter the
                // adapter's position is used, and a result of 0 leaves the list unmoved.
                if("全".equals(s)){
                    lv_city_list.setSelection(0);
                    return;
                }
                int position = cityListAdapter.getLetterPosition(s);
                if(position != 0) {
                    lv_city_list.setSelection(position);
                }
            }
        });

       lv_city_list.postDelayed(new Runnable() {
           @Override
           public void run() {
               ArrayList<CityModel> dataList = SharedPreferenceHelper.getCityList();
               // A missing or empty cache always leads to a server fetch.
               if (dataList != null && dataList.size() > 0) {
                   // Cache age in whole days by integer division: 3 days 23 hours gives day 3 and
                   // the cache is used, while 4 days gives day 4 and the list is fetched again.
                   long mills = System.currentTimeMillis() - SharedPreferenceHelper.getLastSaveTime();
                   long s = mills / 1000;
                   long m = s / 60;
                   long h = m / 60;
                   long day = h / 24;
                   if (day > 3) {
                       getCityList();
                       return;
                   } else {
                       notifyListView(dataList);
                   }
               } else {
                   getCityList();
                   return;
               }
           }
       }, 500);

        lv_city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityModel model = cityListAdapter.getCityModels().get(position);
                Intent intent = new Intent();
                intent.putExtra("cityName", model.getCityName());
                intent.putExtra("areaCode", model.getArea_code());
                // The result goes out with code 0, and picking "全国" sends an empty areaCode.
                setFragmentResult(0, intent);
                popToBack();
            }
        });

    }

    private void getCityList() {
        Request request = RequestMaker.getInstance().getCityList();
        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<CityListResponse>() {
            @Override
            public void onPreExecute() {
                showProgressDialog("正在加载城市列表...");
            }

            @Override
            public void onComplete(CityListResponse result, String resultString) {
                dismissProgressDialog();
                // A null result or a nonzero code changes nothing: there is no toast, and the list
                // and empty view keep their current state.
                if (result != null) {
                    if (result.getRespCode() == 0) {
                        List<CityModel> cityModels = result.getData();
                        // "全国" is inserted before notifyListView sorts and changes the list and
                        // before it is saved, so the cache holds the sorted list with that row and
                        // a cached load does not add it again.
                        addQuanGuoDist(cityModels);
                        notifyListView(cityModels);
                        saveCityListTolocal(cityModels);
                    }
                }
            }
        });
    }

    protected void addQuanGuoDist(List<CityModel> cityModels) {
        CityModel cityModel = new CityModel();
        cityModel.setCityName("全国");
        cityModel.setCityShort("全");
        cityModel.setArea_code("");
        cityModels.add(0, cityModel);
    }

    private void notifyListView(List<CityModel> cityModels) {
        if (cityModels != null && cityModels.size() > 0) {
            CityPinYinCompator comparator = new CityPinYinCompator();
            // Sorting runs before the 重庆 short name is changed to "cq", so that change affects
            // only the letter index, not the row order.
            Collections.sort(cityModels, comparator);
            ll_no_results.setVisibility(View.GONE);

            if(cityModels != null){
                for (CityModel m: cityModels) {
                    if(m.getCityName().equals("重庆")){
                        m.setCityShort("cq");
                    }
                }
            }

            cityListAdapter.setCityModels(cityModels);
            // Indexer
            firstLetterMap = new HashMap<String, Integer>();
            // Maps each leading character of cityShort to the first row that has it, counting an
            // empty cityShort as "全". For example, shorts "全", "ah", "an", "bj" give 全→0, a→1,
            // b→3.
            for (int i = 0; i < cityModels.size(); i++) {
                String currentStr = cityModels.get(i).getCityShort();
                if(TextUtils.isEmpty(currentStr)){
                    currentStr = "全";
                }
                if (!firstLetterMap.containsKey(currentStr.charAt(0) + "")) {
                    firstLetterMap.put(currentStr.charAt(0) + "", i);
                }
            }
            //添加索引
            cityListAdapter.setFirstLetterMap(firstLetterMap);
            cityListAdapter.notifyDataSetChanged();

        } else {
            ll_no_results.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the list and the current time on a background thread; that time is what the three-day
     * check in initView measures against.
     */
    private void saveCityListTolocal(final List<CityModel> cityModels) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferenceHelper.saveCityList(cityModels);
                SharedPreferenceHelper.saveLastSaveTime(System.currentTimeMillis());
            }
        }).start();
    }

    @Override
    public void dealLogicAfterInitView(View view) {

    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    protected void onLeftNavClick() {
        super.onLeftNavClick();
        popToBack();
    }

    public class CityPinyinComparator implements Comparator<CityModel> {

        @Override
        public int compare(CityModel bean1, CityModel bean2) {
            return 0;
        }
    }

    //城市排序类，"全"排在最前
    public class CityPinYinCompator implements Comparator<CityModel> {

        @Override
        public int compare(CityModel model1, CityModel model2) {
            // A pair where either short name is empty counts as equal. Otherwise "全" goes first,
            // and the rest follow String.compareTo, which compares char by char.
            if (TextUtils.isEmpty(model1.getCityShort()) || TextUtils.isEmpty(model2.getCityShort())) {
                return 0;
            }
            if ("全".equals(model1.getCityShort())) {
                return -1;
            }
            if ("全".equals(model2.getCityShort())) {
                return 1;
            }

            return model1.getCityShort().compareTo(model2.getCityShort());
        }
    }

}
