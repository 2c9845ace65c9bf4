/*
 * Holds one page of records as a plain mutable bean: four int counters plus a list of nested
 * ListEntity rows, each row a flat set of fields with one setter and one getter per field. No
 * method here computes, validates or links values; every setter stores its argument and every
 * getter returns the stored value. Whatever fills the bean decides what the numbers and strings
 * mean and whether they agree with each other.
 */
package com.selsator.qijia.business.qijia.bean;

import java.util.List;

public class HomeXingZhengPenalty {
	/**
	 * The four counters default to 0 until their setters run. None of them is checked against
	 * another or against the size of list.
	 */
	private int page;
	private int totalPages;
	private int rows;
	private int total;
	/**
	 * Stays null until setList is called. getList hands back the same list object, so changes a
	 * caller makes to it also show up in this bean.
	 */
	private List<ListEntity> list;

	public void setPage(int page) {
		this.page = page;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * Stores the reference as given, including null; no copy is taken.
	 */
	public void setList(List<ListEntity> list) {
		this.list = list;
	}

	public int getPage() {
		return page;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public int getRows() {
		return rows;
	}

	public int getTotal() {
		return total;
	}

	public List<ListEntity> getList() {
		return list;
	}

  /**
   * Static nested class, so rows can be created without an outer HomeXingZhengPenalty instance;
   * the outer bean only groups them in list.
   */
  public static class ListEntity{
	private String chrId;
	private String regBusEntId;
	private String name;
	private String regNo;
	private String docNo;
	private String ajxz;
	private String lawbr;
	private String penResult;
	/**
	 * Declared as Object rather than String, so its getter returns whatever value was set, and
	 * callers must check the runtime type before casting; notes and issueOrgSubstCode follow the
	 * same rule.
	 */
	private Object penBasis;
	private String belongDepart;
	/**
	 * Date-like fields such as delivDate and updateDate are kept as text; nothing here parses them
	 * or checks their format.
	 */
	private String delivDate;
	private String sfgs;
	private Object notes;
	/**
	 * The only numeric field in a row. It is a primitive long, so it reads 0 rather than null when
	 * it was never set.
	 */
	private long lastDate;
	private String issueOrgCode;
	private Object issueOrgSubstCode;
	private String datexc;
	private String openSign;
	private String operator;
	private String operaIp;
	private String infoType;
	private String qyEntName;
	private String qyRegNo;
	private String updateDate;
	private String deed;
	private String leRep;
	private String caseType;
	private String flag;
	/**
	 * auditAid through qjid are all typed Object, with the same casting rule as penBasis.
	 */
	private Object auditAid;
	private Object partyKind;
	private Object penDecChangType;
	private Object changeDocNo;
	private Object remark;
	private Object qjid;

	public void setChrId(String chrId) {
		this.chrId = chrId;
	}

	public void setRegBusEntId(String regBusEntId) {
		this.regBusEntId = regBusEntId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRegNo(String regNo) {
		this.regNo = regNo;
	}

	public void setDocNo(String docNo) {
		this.docNo = docNo;
	}

	public void setAjxz(String ajxz) {
		this.ajxz = ajxz;
	}

	public void setLawbr(String lawbr) {
		this.lawbr = lawbr;
	}

	public void setPenResult(String penResult) {
		this.penResult = penResult;
	}

	public void setPenBasis(Object penBasis) {
		this.penBasis = penBasis;
	}

	public void setBelongDepart(String belongDepart) {
		this.belongDepart = belongDepart;
	}

	public void setDelivDate(String delivDate) {
		this.delivDate = delivDate;
	}

	public void setSfgs(String sfgs) {
		this.sfgs = sfgs;
	}

	public void setNotes(Object notes) {
		this.notes = notes;
	}

	/**
	 * Takes a primitive, so an absent value cannot be stored here as null, only as some number
	 * such as 0.
	 */
	public void setLastDate(long lastDate) {
		this.lastDate = lastDate;
	}

	public void setIssueOrgCode(String issueOrgCode) {
		this.issueOrgCode = issueOrgCode;
	}

	public void setIssueOrgSubstCode(Object issueOrgSubstCode) {
		this.issueOrgSubstCode = issueOrgSubstCode;
	}

	public void setDatexc(String datexc) {
		this.datexc = datexc;
	}

	public void setOpenSign(String openSign) {
		this.openSign = openSign;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setOperaIp(String operaIp) {
		this.operaIp = operaIp;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public void setQyEntName(String qyEntName) {
		this.qyEntName = qyEntName;
	}

	public void setQyRegNo(String qyRegNo) {
		this.qyRegNo = qyRegNo;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setDeed(String deed) {
		this.deed = deed;
	}

	public void setLeRep(String leRep) {
		this.leRep = leRep;
	}

	public void setCaseType(String caseType) {
		this.caseType = caseType;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setAuditAid(Object auditAid) {
		this.auditAid = auditAid;
	}

	public void setPartyKind(Object partyKind) {
		this.partyKind = partyKind;
	}

	public void setPenDecChangType(Object penDecChangType) {
		this.penDecChangType = penDecChangType;
	}

	public void setChangeDocNo(Object changeDocNo) {
		this.changeDocNo = changeDocNo;
	}

	public void setRemark(Object remark) {
		this.remark = remark;
	}

	public void setQjid(Object qjid) {
		this.qjid = qjid;
	}

	public String getChrId() {
		return chrId;
	}

	public String getRegBusEntId() {
		return regBusEntId;
	}

	public String getName() {
		return name;
	}

	public String getRegNo() {
		return regNo;
	}

	public String getDocNo() {
		return docNo;
	}

	public String getAjxz() {
		return ajxz;
	}

	public String getLawbr() {
		return lawbr;
	}

	public String getPenResult() {
		return penResult;
	}

	public Object getPenBasis() {
		return penBasis;
	}

	public String getBelongDepart() {
		return belongDepart;
	}

	public String getDelivDate() {
		return delivDate;
	}

	public String getSfgs() {
		return sfgs;
	}

	public Object getNotes() {
		return notes;
	}

	public long getLastDate() {
		return lastDate;
	}

	public String getIssueOrgCode() {
		return issueOrgCode;
	}

	public Object getIssueOrgSubstCode() {
		return issueOrgSubstCode;
	}

	public String getDatexc() {
		return datexc;
	}

	public String getOpenSign() {
		return openSign;
	}

	public String getOperator() {
		return operator;
	}

	public String getOperaIp() {
		return operaIp;
	}

	public String getInfoType() {
		return infoType;
	}

	public String getQyEntName() {
		return qyEntName;
	}

	public String getQyRegNo() {
		return qyRegNo;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public String getDeed() {
		return deed;
	}

	public String getLeRep() {
		return leRep;
	}

	public String getCaseType() {
		return caseType;
	}

	public String getFlag() {
		return flag;
	}

	public Object getAuditAid() {
		return auditAid;
	}

	public Object getPartyKind() {
		return partyKind;
	}

	public Object getPenDecChangType() {
		return penDecChangType;
	}

	public Object getChangeDocNo() {
		return changeDocNo;
	}

	public Object getRemark() {
		return remark;
	}

	public Object getQjid() {
		return qjid;
	}
}

}
