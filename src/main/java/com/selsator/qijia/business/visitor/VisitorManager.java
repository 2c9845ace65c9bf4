/*
 * Decides whether a page may be opened in visitor mode. A single lazily created instance holds a
 * list of blocked page class names, seeded with four fragments and extendable at runtime;
 * isCanVisit allows every page outside visitor mode and refuses only listed names inside it.
 */
package com.selsator.qijia.business.visitor;

import android.text.TextUtils;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.login.bean.LoginResponse;
import com.selsator.qijia.business.qijia.fragment.BaseStatisticFragment;
import com.selsator.qijia.business.qijia.fragment.CommonWithAllFragment;
import com.selsator.qijia.business.qijia.fragment.KeyPeopleFragment;
import com.selsator.qijia.business.qijia.fragment.StockHolderListFragment;

import java.util.ArrayList;

/**
 * @description 游客管理类
 */
public class VisitorManager {

    public static VisitorManager instance;
    private ArrayList<String> blackPageList;

    private VisitorManager(){
        blackPageList = new ArrayList<String>();
        // Entries are fully qualified class names from getName(), so callers must pass page names
        // in the same form, not simple names.
        blackPageList.add(KeyPeopleFragment.class.getName());
        blackPageList.add(CommonWithAllFragment.class.getName());
        blackPageList.add(BaseStatisticFragment.class.getName());
        blackPageList.add(StockHolderListFragment.class.getName());
    }

    public static VisitorManager getInstance() {
        if (instance == null) {
            instance = new VisitorManager();
        }
        return instance;
    }


    /**
     * Appends without removing duplicates; a null or empty list is ignored.
     */
    public void addBlackPage(ArrayList<String> blackPages) {
        if (blackPageList != null && blackPages != null && blackPages.size() > 0) {
            blackPageList.addAll(blackPages);
        }
    }

    public void addBlackPage(String blackPage) {
        if (blackPageList != null && !TextUtils.isEmpty(blackPage)) {
            blackPageList.add(blackPage);
        }
    }

    public boolean isCanVisit(EntPlusApplication application, String pageName) {
        if (!isVisitorMode(application)) {
            return true;
        } else {
            if (blackPageList != null && blackPageList.size() > 0) {
                return !blackPageList.contains(pageName);
            } else {
                return true;
            }
        }
    }

    public boolean isVisitorMode(EntPlusApplication application) {
        // No stored user info counts as visitor mode, as does a state equal to the string "3".
        LoginResponse.UserInfo userInfo = EntPlusApplication.getUserInfo();

        return userInfo == null ||  "3".equals(userInfo.getState());
    }
}
