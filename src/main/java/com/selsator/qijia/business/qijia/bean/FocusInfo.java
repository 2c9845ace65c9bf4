/*
 * Models one focus item and the tree beneath it. FocusInfo holds text fields, an int isNew flag, a
 * list of FocusType groups and a list of FocusRelated links. Each FocusType holds its own list of
 * FocusTypeDetailInfo entries. Every class here is Serializable and the lists are ArrayLists, so
 * Java serialization writes the whole tree in one pass. Accessors store and return references
 * without copying or validating, and toString gives a one-line dump.
 */
package com.selsator.qijia.business.qijia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FocusInfo implements Serializable{

	private static final long serialVersionUID = 3451605404471082727L;
	private String id;
	private String title;/** 标题  */
	private String img;/** 图片 */
	private String smallimg;/** 小图片 */
	private String focusType;
	private String focusUrl;
	/**
	 * The only field given a starting value: a new FocusInfo reads 0 here until setIsNew is
	 * called, while every other field starts as null.
	 */
	private int isNew = 0;
	/**
	 * Both the count and the praise state are strings, so changing the count means parsing it,
	 * adjusting it and storing the text back; for example, "41" plus one is stored as "42".
	 */
	private String focus_praise_count;/** 点赞总数 */
	private String isPraise;
	private String description;/** 描述 */
	private String create_date;/** 创建时间 */
	private String overview;/** 文字描述 */
	private String related_title;/** 相关标题 */
	/**
	 * related_title and related_url sit beside focusRelatedList, whose entries carry their own
	 * title and url; nothing here copies values between the two.
	 */
	private String related_url;/** 相关内容链接 */
	
	/**
	 * Null until set, so loops over it need a null check. The getter returns the stored list
	 * itself, so a caller's changes are seen by this object.
	 */
	private ArrayList<FocusType> focusTypeList; /** 焦点信息 分类数据 */
	private ArrayList<FocusRelated> focusRelatedList;/** 相关信息 集合*/
	
	/**
	 * Returns the int itself rather than a boolean despite the is prefix, so callers must compare
	 * the value, since Java will not accept an int as an if condition.
	 */
	public int isNew() {
		return isNew;
	}
	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}
	public String getFocusType() {
		return focusType;
	}
	public void setFocusType(String focusType) {
		this.focusType = focusType;
	}
	public String getFocusUrl() {
		return focusUrl;
	}
	public void setFocusUrl(String focusUrl) {
		this.focusUrl = focusUrl;
	}
	public String getSmallimg() {
		return smallimg;
	}
	public void setSmallimg(String smallimg) {
		this.smallimg = smallimg;
	}
	public String getFocus_praise_count() {
		return focus_praise_count;
	}
	public void setFocus_praise_count(String focus_praise_count) {
		this.focus_praise_count = focus_praise_count;
	}
	public String getIsPraise() {
		return isPraise;
	}
	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}
	public ArrayList<FocusRelated> getFocusRelatedList() {
		return focusRelatedList;
	}
	public void setFocusRelatedList(ArrayList<FocusRelated> focusRelatedList) {
		this.focusRelatedList = focusRelatedList;
	}
	public String getId() {
		return id;
	}
	public ArrayList<FocusType> getFocusTypeList() {
		return focusTypeList;
	}
	public void setFocusTypeList(ArrayList<FocusType> focusTypeList) {
		this.focusTypeList = focusTypeList;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getOverview() {
		return overview;
	}
	public void setOverview(String overview) {
		this.overview = overview;
	}
	public String getRelated_title() {
		return related_title;
	}
	public void setRelated_title(String related_title) {
		this.related_title = related_title;
	}
	public String getRelated_url() {
		return related_url;
	}
	public void setRelated_url(String related_url) {
		this.related_url = related_url;
	}
	@Override
	public String toString() {
		// Concatenates every field, printing nulls as "null". The lists print through
		// ArrayList.toString, and since the nested classes do not override toString, each element
		// appears as a class name and hash, for example FocusInfo$FocusType@1b6d3586.
		return "FocusInfo [id=" + id + ", title=" + title + ", img=" + img
				+ ", smallimg=" + smallimg + ", focusType=" + focusType
				+ ", focusUrl=" + focusUrl + ", isNew=" + isNew
				+ ", focus_praise_count=" + focus_praise_count + ", isPraise="
				+ isPraise + ", description=" + description + ", create_date="
				+ create_date + ", overview=" + overview + ", related_title="
				+ related_title + ", related_url=" + related_url
				+ ", focusTypeList=" + focusTypeList + ", focusRelatedList="
				+ focusRelatedList + "]";
	}
	
	
	/**
	 * Groups detail entries under one type_name. It holds no reference to the enclosing FocusInfo
	 * object; focus_id is only text.
	 */
	public static class FocusType implements Serializable{
		/**
		 * 焦点信息  内容 分类信息
		 */
		private static final long serialVersionUID = 7258679612173025328L;
		
		private String id;
		private String focus_id;
		private String type_name;/** 分类名称 */
		/**
		 * Null until setFocusTypeDetailList runs, and the getter then returns the stored list
		 * itself.
		 */
		private ArrayList<FocusTypeDetailInfo> focusTypeDetailList;/** 焦点内容 详情 */
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getFocus_id() {
			return focus_id;
		}
		public void setFocus_id(String focus_id) {
			this.focus_id = focus_id;
		}
		public String getType_name() {
			return type_name;
		}
		public void setType_name(String type_name) {
			this.type_name = type_name;
		}
		public ArrayList<FocusTypeDetailInfo> getFocusTypeDetailList() {
			return focusTypeDetailList;
		}
		public void setFocusTypeDetailList(
				ArrayList<FocusTypeDetailInfo> focusTypeDetailList) {
			this.focusTypeDetailList = focusTypeDetailList;
		}
		
	}
	
	/**
	 * Leaf of the tree with no list fields. logoName and img are separate strings, and setting one
	 * never fills the other.
	 */
	public static class  FocusTypeDetailInfo implements Serializable{
		/**
		 * 分类下的内容实体
		 */
		private static final long serialVersionUID = 8119042508745071790L;
		
		private String id;
		private String focus_type_id;/** 关联的分类  Id */
		private String lc_name;/** 名称 */
		private String description;/** 描述 */
		private String lcid;
		private String img;
		
		private String logoName;
		
		public String getLogoName() {
			return logoName;
		}
		public void setLogoName(String logoName) {
			this.logoName = logoName;
		}
		public String getId() {
			return id;
		}
		public String getImg() {
			return img;
		}
		public void setImg(String img) {
			this.img = img;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getFocus_type_id() {
			return focus_type_id;
		}
		public void setFocus_type_id(String focus_type_id) {
			this.focus_type_id = focus_type_id;
		}
		public String getLc_name() {
			return lc_name;
		}
		public void setLc_name(String lc_name) {
			this.lc_name = lc_name;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getLcid() {
			return lcid;
		}
		public void setLcid(String lcid) {
			this.lcid = lcid;
		}
	}
	
	/**
	 * A single related link. Like the other nested classes, it carries its own serialVersionUID,
	 * so each can be serialized and versioned on its own.
	 */
	public static class  FocusRelated implements Serializable{
		/**
		 * 焦点信息 关联信息 详情
		 */
		private static final long serialVersionUID = 323867073098297827L;
		
		private String id;
		private String focus_id;/** 关联焦点id */
		private String related_title;/** 相关标题 */
		private String related_url;/** 相关内容 链接 */
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getFocus_id() {
			return focus_id;
		}
		public void setFocus_id(String focus_id) {
			this.focus_id = focus_id;
		}
		public String getRelated_title() {
			return related_title;
		}
		public void setRelated_title(String related_title) {
			this.related_title = related_title;
		}
		public String getRelated_url() {
			return related_url;
		}
		public void setRelated_url(String related_url) {
			this.related_url = related_url;
		}
	}

	
}
