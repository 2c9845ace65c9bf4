/*
 * Lets the user type a company name, shows matching companies fetched from the server, and hands
 * the choice back to the screen that opened it. Text changes in the field trigger
 * getCompanyDataByName, and its replies refill the shared datas list that ResultAdapter draws,
 * with the typed text shown in red inside each name. Tapping a row returns that SimpleCompnayInfo
 * through preFragmentFinishListener, while the header check button returns the raw typed text;
 * both paths call popToBack. newMatchCompany and matchingCompany send link requests and broadcast
 * the result on success. The host must supply the arguments and set the listener before either
 * path runs.
 */
package com.selsator.qijia.business.businesscardholder.fragment;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.qijia.bean.CardInfoSaveResponse;
import com.selsator.qijia.business.qijia.bean.CompanySearchResponse;
import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.selsator.qijia.framework.base.PreFragmentFinishListenerStr;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.ChineseComparatorUtils;
import com.selsator.qijia.utils.KeyboardUtil;
import com.selsator.qijia.utils.StringUtil;
import com.selsator.qijia.utils.Utils;
import com.selsator.qijia.widget.ClearEditText;
import com.galdatix.qijia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 企业名字自动关联请求查询
 */
public class AutoSearchCompanyFragment extends SuperBaseLoadingFragment {

    private Timer timer = new Timer();
    private ListView resultList;
    private ClearEditText editText;
    private ImageView mSearch;
    /**
     * Holds the last non-empty text of the field. It is not cleared when the field is emptied, and
     * getView uses it to pick the part of each name to color.
     */
    private String searchKey = "";
    private ResultAdapter resultAdapter;
    /**
     * This same list object is given to ResultAdapter, so search replies only clear and refill it
     * and then call notifyDataSetChanged. It is never replaced after dealLogicBeforeInitView.
     */
    private List<SimpleCompnayInfo> datas;
    private LinearLayout btn_search_company;
    private CardInfoNew cardInfoNew;
    //用来判断是否是新公司  还是  之前的老公司名字的修改
    private boolean isNewMatch=false;
    /**
     * The row last tapped, which is passed to the listener on item click.
     */
    private SimpleCompnayInfo simpleCompnayInfo;
    //用来传递源程序的数值
    private PreFragmentFinishListenerStr preFragmentFinishListener;
    private String companyName="";
    private String cardId="";
    private String lcid="";
    private LinearLayout layout_nondata,layout_wait;

    public PreFragmentFinishListenerStr getPreFragmentFinishListener() {
        return preFragmentFinishListener;
    }

    /**
     * Must be called by the host before the user taps a row or the check button, because both call
     * the listener without a null check.
     */
    public void setPreFragmentFinishListener(PreFragmentFinishListenerStr preFragmentFinishListener) {
        this.preFragmentFinishListener = preFragmentFinishListener;
    }



    @Override
    public int getContentResouceId() {
        return R.layout.auto_search_company_fragment;
    }

    @Override
    public void dealLogicBeforeInitView() {
        //初始化信息
        datas=new ArrayList<>();
        // Requires arguments to be set. The companyName argument seeds both searchKey and
        // companyName, so a prefilled name is searched once the view exists.
        searchKey = getArguments().getString("companyName");
        cardInfoNew = (CardInfoNew) getArguments().getSerializable("cardinfo");
        companyName = getArguments().getString("companyName");
        isNewMatch=getArguments().getBoolean("isNewMatch");
        cardId = getArguments().getString("id");
    }


    @Override
    public void initView(View view) {
        initConnonHeadView(view);
        setHeadLeftNavIcon(R.drawable.common_head_back);
        setHeadRightFuctionIconVisiable(true);
        setHeadRightMoreIconVisiable(false);
        setHeadTitle("企业名称");
        // With no prefilled name, the header check button starts disabled with the grey icon. This
        // is the same state that onTextChanged sets for empty text.
        if(StringUtil.isEmpty(searchKey)){
            setHeadRightFuctionIcon(R.drawable.common_head_bingo_hui);
            setHeadRightFuctionEnable(false);
        }else{
            setHeadRightFuctionIcon(R.drawable.common_head_bingo);
            setHeadRightFuctionEnable(true);
        }
        layout_wait = ((LinearLayout) view.findViewById(R.id.layout_wait));
        editText = (ClearEditText) view.findViewById(R.id.et_company);
        // The text is set before the watcher is attached, so the prefilled name starts no search
        // here; dealLogicAfterInitView runs that first search instead.
        editText.setText(searchKey);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                if (charSequence.length() > 0) {
                    setHeadRightFuctionIcon(R.drawable.common_head_bingo);
                    setHeadRightFuctionEnable(true);
                    searchKey = charSequence.toString();
                }
                else if(charSequence.length()==0){
                    setHeadRightFuctionIcon(R.drawable.common_head_bingo_hui);
                    setHeadRightFuctionEnable(false);
                }
                // Searches start at two characters, and text that ChineseComparatorUtils.isCity
                // accepts is not sent. For example, typing one character only enables the check
                // button, and the second character sends a request. Each later keystroke sends its
                // own request.
                if (charSequence.length() > 1 && !ChineseComparatorUtils.isCity(charSequence.toString())){
                    getCompanyDataByName(charSequence.toString(),false);
                }

            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        resultList = (ListView) view.findViewById(R.id.list_result);
        resultAdapter = new ResultAdapter(datas);
        resultList.setAdapter(resultAdapter);

        layout_nondata = (LinearLayout) view.findViewById(R.id.layout_nondata);

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes datas directly because the adapter draws that same list.
                simpleCompnayInfo = datas.get(position);
                popToBack();
                preFragmentFinishListener.OnPreFragmentFinish(simpleCompnayInfo);
                KeyboardUtil.hideKeyBoard(mAct);
            }
        });
    }

    @Override
    public void dealLogicAfterInitView(View rootView) {
        // This is the first search for a prefilled name. Unlike onTextChanged, it runs even for a
        // one-character name or a city name.
        if(!StringUtil.isEmpty(searchKey)){
            getCompanyDataByName(searchKey, false);
        }
        // Focuses the field and opens the keyboard so the user can edit right away.
        editText.setFocusable(true);
        editText.requestFocus();
        KeyboardUtil.showKeyBoard(editText);
    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    protected void onLeftNavClick() {
        popToBack();
        KeyboardUtil.hideKeyBoard(mAct);
        super.onLeftNavClick();
    }

    @Override
    protected void onRightFunctionClick() {
        super.onRightFunctionClick();
        if (datas != null && !datas.isEmpty()) {
            // Only the first result is compared with the typed text; a mismatch shows a toast, and
            // the typed name still goes back to the listener.
            if (!editText.getText().toString().equals(datas.get(0).getFei_entname())) {
                showToast("企业关联失败");
            }
        }
        // The typed text is returned whether or not it matched, and also when no search has filled
        // datas.
        preFragmentFinishListener.OnPreFragmentFinishCompany(editText.getText().toString());
        popToBack();
        KeyboardUtil.hideKeyBoard(mAct);
    }


    /**
     * 获取预查询数据
     *
     * @param company
     */
    private void getCompanyDataByName(String company, final boolean loadMore) {
        // Always requests page 1 with size 10.
        final Request request = RequestMaker.getInstance().getCompanySearchRequest(company, 1, 10);
        getNetWorkDataNotHideKeyBoard(request, new HttpRequestAsyncTask.OnLoadingListener<CompanySearchResponse>() {
            @Override
            public void onPreExecute() {
                // The wait layout is shown for each request and hidden in onComplete before the
                // result is checked, so it is also hidden on failures.
                layout_wait.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete(CompanySearchResponse result, String resultJsonString) {
                layout_wait.setVisibility(View.GONE);
                if (result != null) {
                    // A respCode of 0 means success. Any other code shows the server's respDesc,
                    // and a null result shows a generic retry toast.
                    if(result.getRespCode()==0) {
                        // A null getData() is treated the same as an empty list.
                        List<SimpleCompnayInfo> list = result.getData() == null ? null : result.getData().getList();
                        // A null or empty list shows the no-data layout and clears the old results,
                        // unless it answers text no longer in the field (a late reply must not
                        // wipe the results of the newer search).
                        if(list==null || list.size()==0){
                            if (company.equals(editText.getText().toString())) {
                                layout_nondata.setVisibility(View.VISIBLE);
                                datas.clear();
                                resultAdapter.notifyDataSetChanged();
                            }
                        }else{
                            layout_nondata.setVisibility(View.GONE);
                            // A non-empty page replaces all earlier rows instead of appending to
                            // them.
                            if (datas.size() > 0) {
                                datas.clear();
                            }
                            datas.addAll(list);
                            resultAdapter.notifyDataSetChanged();
                        }

                    }
                    else {
                        showToast(result.getRespDesc());
                    }
                } else {
                    showToast("搜索公司信息失败,请重试...");
                }
            }
        });
    }

    /**
     * 关联企业
     */
    protected void newMatchCompany(String lcid, String cardId, final String fei_entname) {
        // Sends lcid, cardId and the chosen name. On respCode 0 it hides the keyboard, pops back
        // and broadcasts lcid together with the name.
        Request request = RequestMaker.getInstance().getNewMatchCompany(lcid,cardId,fei_entname);
        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<CardInfoSaveResponse>() {

            @Override
            public void onPreExecute() {
                showProgressDialog("关联企业信息...");
            }

            @Override
            public void onComplete(CardInfoSaveResponse result, String resultJsonString) {
                dismissProgressDialog();
                if (result != null) {
                    if(result.getRespCode() == 0){
                        showToast("关联企业信息成功...");
                        KeyboardUtil.hideKeyBoard(mAct);
                        popToBack();
                        // Broadcasts the lcid parameter passed to this method.
                        Utils.broadcastScanResult(lcid, fei_entname);

                    }else{
                        showToast(result.getRespDesc());
                    }
                } else {
                    showToast("关联企业信息失败...");
                }
            }
        });
    }


    /**
     * 匹配公司
     */
    protected void matchingCompany(String lcdId,String id, final String companyName) {
        // Unlike newMatchCompany, this request carries only the two ids; the name is used just for
        // the broadcast.
        Request request = RequestMaker.getInstance().getMatchCompany(lcdId,id);
        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<CardInfoSaveResponse>() {

            @Override
            public void onPreExecute() {
                showProgressDialog("正在关联企业...");
            }

            @Override
            public void onComplete(CardInfoSaveResponse result, String resultJsonString) {
                dismissProgressDialog();
                if (result != null) {
                    if(result.getRespCode() == 0){
                        showToast("关联企业成功");
                        popToBack();
                        // Here lcdId is the parameter, and companyName is the final parameter,
                        // not the field.
                        Utils.broadcastScanResult(lcdId, companyName);
                    }else{
                        showToast(result.getRespDesc());
                    }
                } else {
                    showToast("关联企业失败");
                }
            }
        });
    }

    /**
     * filter the result company with changing strings color
     *
     * @param textView    显示结果的textview
     * @param source      结果
     * @param searchValue 搜索条件
     */
    private void filter(TextView textView, String source, String searchValue) {
        // All three parts start empty, so an absent searchValue would yield markup with no text.
        // getView calls this only after contains() succeeds.
        String before = "";
        String mid = "";
        String end = "";
        // Only the first occurrence is colored. For example, source "ABCBC" with searchValue "BC"
        // gives index 1, before "A", mid "BC" and end "BC", so only the first BC turns red.
        int index = source.indexOf(searchValue);
        if (index >= 0) {
            before = source.substring(0, index);
            mid = source.substring(index, index + searchValue.length());
            end = source.substring(index + searchValue.length(), source.length());
        }

        String rs = before
                + "<font color='red'>"
                + mid + "</font>" + end;

        // Html.fromHtml parses the built string and turns the font tag into a red color span.
        Spanned rss = Html.fromHtml(rs);

        textView.setText(rss);
    }

    /**
     * 搜索结果适配器
     */
    private class ResultAdapter extends BaseAdapter {

        /**
         * Refers to the fragment's datas list, not a copy.
         */
        private List<SimpleCompnayInfo> list;

        public ResultAdapter(List<SimpleCompnayInfo> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Rows are recycled. A null view is inflated and tagged with a new ViewHolder, while a
            // reused view returns its holder from the tag.
            if (view == null) {
                view = LayoutInflater.from(mAct).inflate(R.layout.item_company_search_result, null);
                holder = new ViewHolder();
                holder.companyName = (TextView) view.findViewById(R.id.company_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            String name = list.get(position).getFei_entname();
            // Plain text is set first so a reused row drops any red span from its previous name
            // before highlighting is applied again.
            holder.companyName.setText(name);
            // Only names that contain searchKey get highlighted, which also guarantees that filter
            // finds an index.
            if (!StringUtil.isEmpty(name) && name.contains(searchKey)) {
                filter(holder.companyName, name, searchKey);
            }

            return view;
        }
    }

    private class ViewHolder {
        private TextView companyName;
    }

}
