/*
 * Inflates the search result layout in a bare Robolectric activity and fills its XListView through
 * SearchResultAdapter with three companies. It then lays the list out by hand so its rows exist as
 * child views to check.
 */
package com.selsator.qijia.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galdatix.qijia.R;
import com.selsator.qijia.business.qijia.adapter.SearchResultAdapter;
import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.selsator.qijia.widget.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A page layout with its XListView, filled by its adapter, shows its rows bound. */
@RunWith(RobolectricTestRunner.class)
public class CompanyListTest {

    @Test
    public void theSearchResultListShowsEachCompanyInItsRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.fragment_search_result);
        XListView list = (XListView) activity.findViewById(R.id.xListView_company_search);
        SearchResultAdapter adapter = new SearchResultAdapter(activity);
        List<SimpleCompnayInfo> companies = new ArrayList<SimpleCompnayInfo>();
        for (int i = 1; i <= 3; i++) {
            SimpleCompnayInfo company = new SimpleCompnayInfo();
            company.setFei_entname("Company " + i);
            company.setFei_regcap(i + "00");
            company.setFei_esdate("2020-01-0" + i);
            companies.add(company);
        }
        adapter.setCommonCompanyInfos(companies);
        list.setAdapter(adapter);
        // An exact measure and layout of 480 by 1600 pixels make the list create its rows before
        // they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);

        // getChildAt counts from the first visible row, and header views come before the adapter's
        // rows; with one header and the list at its top, this is 1 + 1 - 0 = 2, the second
        // company.
        View second = list.getChildAt(list.getHeaderViewsCount() + 1 - list.getFirstVisiblePosition());
        assertEquals("Company 2", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
        // The capital set as 200 must show with 万元 appended.
        assertEquals("200万元", ((TextView) second.findViewById(R.id.tv_intro)).getText().toString());
    }
}
