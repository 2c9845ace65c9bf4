/*
 * Fixed table of company detail sections, each pairing a label, a request action code and the
 * class name of the list fragment that shows it. A caller can take the action to send and the
 * fragment to create from one constant.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.business.qijia.fragment.AuthenticationInfoListFragment;
import com.selsator.qijia.business.qijia.fragment.BiddingListFragment;
import com.selsator.qijia.business.qijia.fragment.BranchListFragment;
import com.selsator.qijia.business.qijia.fragment.CopyrightListFragment;
import com.selsator.qijia.business.qijia.fragment.InvestmentListFragment;
import com.selsator.qijia.business.qijia.fragment.JobListFragment;
import com.selsator.qijia.business.qijia.fragment.OtherStockHolderListFragment;
import com.selsator.qijia.business.qijia.fragment.PatentListFragment;
import com.selsator.qijia.business.qijia.fragment.WorkCopyrightListFragment;

public enum CompanyDetailBizType {
	STOCK_HOLDER("股东", "", OtherStockHolderListFragment.class.getName()),
	BRANCH_GROUP("分支机构", "F_QY_FENZHHIJIGOU", BranchListFragment.class.getName()),
	INVESTMENTS("对外投资", "F_QY_MAININVEST", InvestmentListFragment.class.getName()),
	JOBS("招聘", "F_ZP_TALENT", JobListFragment.class.getName()),
	BID("招投标", "F_TS_IPO", BiddingListFragment.class.getName()),
	COPYRIGHT("软件著作权", "F_PRO_SOFTWARE", CopyrightListFragment.class.getName()),
	WROK_COPYRIGHT("作品著作权", "F_PRO_WORKS", WorkCopyrightListFragment.class.getName()),
	PATENT("专利", "F_PRO_PATENT", PatentListFragment.class.getName()),
	ATTESTATION("认证", "F_AUT", AuthenticationInfoListFragment.class.getName())
	
	;
	
	/**
	 * First constructor argument, a readable label such as 专利 for PATENT; getType returns it.
	 */
	private String type;
	private String action;
	/**
	 * Built from Class.getName(), so it holds the fully qualified name and follows a fragment
	 * class if it is renamed or moved.
	 */
	private String className;

	public String getClassName() {
		return className;
	}

	public String getAction() {
		return action;
	}

	/**
	 * Enum constructors are implicitly private; fields are set once here and have no setters, so
	 * each constant's values stay fixed.
	 */
	private CompanyDetailBizType(String type, String action, String className) {
		this.type = type;
		this.action = action;
		this.className = className;
	}

	public String getType() {
		return type;
	}

}
