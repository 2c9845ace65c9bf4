/*
 * Hosts a three-tab screen for either branch offices (jumpFrom 0) or related enterprises (jumpFrom
 * 1) of the company whose id arrives in the "id" argument. dealLogicBeforeInitView reads the
 * arguments, builds the three tab labels and configures CommonStaticViewPagerAdapter with
 * jumpFrom, labels and id. initView then labels the radio buttons and attaches the pager, and
 * child tabs read the id back through getLcid. A RadioGroup and a ViewPager drive each other so
 * the checked button always follows the visible page. On detach it drops the adapter and clears
 * the support fragment's child manager by reflection.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selsator.qijia.business.qijia.adapter.CommonStaticViewPagerAdapter;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.galdatix.qijia.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 分支机构/ 关联企业
 *
 */
public class CommonWithAllFragment extends SuperBaseLoadingFragment {

    private CommonStaticViewPagerAdapter commonStaticViewPagerAdapter;
    private RadioGroup rg_investment;
    private RadioButton rb_left, rb_middle, rb_right;
    private ViewPager vp_investment_main;
    /**
     * Holds the tab fragments, with capacity 3 matching the three tabs, and is shared with the
     * pager adapter.
     */
    private SparseArray<SuperBaseFragment> viewPagerFragments;
    private ArrayList<String> tabStrList;
    /**
     * Read by child statistic fragments through getLcid, so it must be set before they create
     * their views.
     */
    private String lcid;
    private int jumpFrom = 0;  // 0 分支机构   1 关联企业

    public String getLcid() {
        return lcid;
    }

    public void setLcid(String lcid) {
        this.lcid = lcid;
    }

    @Override
    public int getContentResouceId() {
        return R.layout.fragment_investment;
    }

    @Override
    protected int getTargetId() {

        // Maps jumpFrom 0 to 21 and 1 to 22, and any other value gives -1.
        return jumpFrom == 0 ? 21 : (jumpFrom == 1 ? 22 : -1);
    }

    @Override
    public void dealLogicBeforeInitView() {
        tabStrList = new ArrayList<String>();
        lcid = getArguments().getString("id");
        // A missing "jumpFrom" argument defaults to 0, the branch-office layout.
        jumpFrom = getArguments().getInt("jumpFrom", 0);

        // Only 0 and 1 fill the list, and any other value leaves it empty, so initView's get(0)
        // would throw IndexOutOfBoundsException.
        if (jumpFrom == 0) {
            // 分支机构
            tabStrList.add("全部");
            tabStrList.add("成立时间");
            tabStrList.add("所在地区");

        } else if (jumpFrom == 1) {
            tabStrList.add("全部");
            tabStrList.add("所在地区");
            tabStrList.add("业务领域");

        }

        // The adapter is configured here, before initView attaches it to the pager, so every page
        // it builds sees jumpFrom, labels and id.
        viewPagerFragments = new SparseArray<SuperBaseFragment>(3);
        commonStaticViewPagerAdapter = new CommonStaticViewPagerAdapter(this.getChildFragmentManager(), viewPagerFragments);
        commonStaticViewPagerAdapter.setJumpFrom(jumpFrom);
        commonStaticViewPagerAdapter.setTabStrList(tabStrList);
        commonStaticViewPagerAdapter.setLcid(lcid);
    }

    @Override
    public void initView(View view) {
        initConnonHeadView(view);
        setHeadLeftNavIcon(R.drawable.common_head_back);
        setHeadRightFuctionIconVisiable(false);
        setHeadRightMoreIconVisiable(false);

        if (jumpFrom == 0) {
            setHeadTitle("分支机构");
        } else if (jumpFrom == 1) {
            setHeadTitle("关联企业");
        }

        rg_investment = (RadioGroup) view.findViewById(R.id.rg_investment);
        // RadioGroup监听
        rg_investment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rb_left:
                        // The current-item check stops a redundant page change when the check
                        // itself came from onPageSelected, breaking the button–pager loop.
                        if (vp_investment_main.getCurrentItem() != 0) {
                            vp_investment_main.setCurrentItem(0);
                        }
                        break;
                    case R.id.rb_middle:
                        if (vp_investment_main.getCurrentItem() != 1) {
                            vp_investment_main.setCurrentItem(1);
                        }
                        break;

                    case R.id.rb_right:
                        if (vp_investment_main.getCurrentItem() != 2) {
                            vp_investment_main.setCurrentItem(2);
                        }
                        break;

                    default:
                        break;
                }

            }
        });
        rb_left = (RadioButton) view.findViewById(R.id.rb_left);
        // Label indexes follow the pager order: 0 left, 1 middle, 2 right.
        rb_left.setText(tabStrList.get(0));
        rb_right = (RadioButton) view.findViewById(R.id.rb_right);
        rb_right.setText(tabStrList.get(2));
        rb_middle = (RadioButton) view.findViewById(R.id.rb_middle);
        rb_middle.setText(tabStrList.get(1));
        vp_investment_main = (ViewPager) view.findViewById(R.id.vp_investment_main);

        // With three pages and a limit of two, every page stays attached whichever page is
        // visible, so tabs do not reload on swipe.
        vp_investment_main.setOffscreenPageLimit(2);
        vp_investment_main.setAdapter(commonStaticViewPagerAdapter);
        vp_investment_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // Swiping checks the matching button, which fires the RadioGroup listener. That
                // listener then sees the pager already on the page and does nothing.
                reSetRadioButtonStatus(index);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * An index outside 0 to 2 checks no button.
     */
    protected void reSetRadioButtonStatus(int index) {

        switch (index) {
            case 0:
                rb_left.setChecked(true);
                break;
            case 1:
                rb_middle.setChecked(true);
                break;
            case 2:
                rb_right.setChecked(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void dealLogicAfterInitView(View view) {

    }


    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the adapter releases its references to the child fragments once the fragment is
        // detached.
        commonStaticViewPagerAdapter = null;

        // 通过反射清空 mChildFragmentManager
        try {
            // This reads the support Fragment's private field "mChildFragmentManager" by name. If
            // the support library in use lacks it, the NoSuchFieldException is rethrown as
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onLeftNavClick() {
        super.onLeftNavClick();
        // super.onLeftNavClick runs first, then the page is popped from the back stack.
        this.popToBack();
    }

}
