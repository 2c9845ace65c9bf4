/*
 * Stores business-card records of type CardInfoNew through the dbUtils handle inherited from
 * BaseDao, and turns JSON text kept in some columns back into lists when reading. The bulk insert
 * writes each card's entList as JSON into the company column. Most read methods then parse
 * position, mobile, email, telephone and company as JSON arrays and set the matching list fields
 * on each loaded card. The search methods build LIKE patterns over name_quanpin, name, mobile,
 * telephone, company and position, so list-valued columns are matched against their raw JSON text.
 * Each query and write method passes database errors on as DbException.
 */
package com.selsator.qijia.business.businesscardholder.dao;

import android.content.Context;

import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.framework.dao.BaseDao;
import com.selsator.qijia.utils.EntPlusJsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class CardInfoDao extends BaseDao {


    public CardInfoDao(Context context) {
        super(context);
    }

    /**
     * Saves the bean as it is. Unlike the list overload, it does not copy entList into the company
     * column, so company keeps whatever value the bean already carries.
     */
    public void insertToDB(CardInfoNew bean) throws DbException {
        dbUtils.save(bean);
    }

    /**
     * A null list is ignored. Each card's entList is serialized first, so the company column holds
     * JSON that the read methods later parse back into entList. saveAll runs only after every card
     * is prepared.
     */
    public void insertToDB(List<CardInfoNew> beans) throws DbException {
        if (beans != null) {
            for (CardInfoNew cardInfoNew : beans) {
                ArrayList<CardCompanyInfo> entList = cardInfoNew.getEntList();
                cardInfoNew.setCompany(EntPlusJsonParser.toJsonStr(entList));
            }
            dbUtils.saveAll(beans);
        }
    }

    /**
     * Returns every stored card with its list fields rebuilt from their JSON columns, or null if
     * the library returns null. The cast assumes dbUtils hands back an ArrayList.
     */
    public List<CardInfoNew> findAll() throws DbException {
        ArrayList<CardInfoNew> cardInfoNews = (ArrayList<CardInfoNew>) dbUtils
                .findAll(CardInfoNew.class);
        if (cardInfoNews == null) {
            return null;
        }
        // Each JSON column is parsed as a List<String>, or as a List<CardCompanyInfo> for company,
        // and set on the matching list field. Malformed JSON in any of these columns makes Gson
        // throw and aborts the whole read.
        for(CardInfoNew cardInfoNew: cardInfoNews) {
            String position = cardInfoNew.getPosition();
            Gson gson = new Gson();
            ArrayList<String> positionList = gson.fromJson(position, new TypeToken<List<String>>() {}.getType());
            cardInfoNew.setPositionList(positionList);
            String mobile = cardInfoNew.getMobile();
            ArrayList<String> mobileList = gson.fromJson(mobile, new TypeToken<List<String>>(){}.getType());
            cardInfoNew.setMobileList(mobileList);
            String email = cardInfoNew.getEmail();
            ArrayList<String> emailList = gson.fromJson(email, new TypeToken<List<String>>(){}.getType());
            cardInfoNew.setEmailList(emailList);
            String telephone = cardInfoNew.getTelephone();
            ArrayList<String> telephoneList = gson.fromJson(telephone, new TypeToken<List<String>>(){}.getType());
            cardInfoNew.setTelephoneList(telephoneList);
            String company = cardInfoNew.getCompany();
            ArrayList<CardCompanyInfo> companyList= gson.fromJson(company, new TypeToken<List<CardCompanyInfo>>(){}.getType());
            cardInfoNew.setEntList(companyList);
        }
        return cardInfoNews;
    }

    /**
     * Works like findAll() but keeps only rows whose lcid differs from the argument. Under SQL
     * comparison rules, a row whose lcid is NULL also fails the <> test and is left out.
     */
    public List<CardInfoNew> findAll(String lcid) throws DbException {
        ArrayList<CardInfoNew> cardInfoNews = (ArrayList<CardInfoNew>) dbUtils
                .findAll(CardInfoNew.class,
                        WhereBuilder.b("lcid", "<>", lcid));
        if (cardInfoNews == null) {
            return null;
        }
        // Rebuilds the list fields exactly as findAll() does.
        for(CardInfoNew cardInfoNew: cardInfoNews) {
            String position = cardInfoNew.getPosition();
            Gson gson = new Gson();
            ArrayList<String> positionList = gson.fromJson(position, new TypeToken<List<String>>() {}.getType());
            cardInfoNew.setPositionList(positionList);
            String mobile = cardInfoNew.getMobile();
            ArrayList<String> mobileList = gson.fromJson(mobile, new TypeToken<List<String>>(){}.getType());
            cardInfoNew.setMobileList(mobileList);
            String email = cardInfoNew.getEmail();
            ArrayList<String> emailList = gson.fromJson(email, new TypeToken<List<String>>(){}.getType());
            cardInfoNew.setEmailList(emailList);
            String telephone = cardInfoNew.getTelephone();
            ArrayList<String> telephoneList = gson.fromJson(telephone, new TypeToken<List<String>>(){}.getType());
            cardInfoNew.setTelephoneList(telephoneList);
            String company = cardInfoNew.getCompany();
            ArrayList<CardCompanyInfo> companyList= gson.fromJson(company, new TypeToken<List<CardCompanyInfo>>(){}.getType());
            cardInfoNew.setEntList(companyList);
        }
        return cardInfoNews;
    }

    /**
     * Returns the first row the library finds. This method does not fill the list fields from
     * JSON.
     */
    public CardInfoNew find() throws DbException {
        return dbUtils.findFirst(CardInfoNew.class);
    }

    /**
     * Looks up the card by primary key and returns true when a row with id newId exists.
     */
    public boolean isExist(String newId) throws DbException {
        CardInfoNew bean = dbUtils.findById(CardInfoNew.class, newId);
        return null != bean;
    }

    /**
     * Returns true whenever it returns at all. A failed delete surfaces as DbException rather than
     * false.
     */
    public boolean deleteAll() throws DbException {
        dbUtils.deleteAll(CardInfoNew.class);
        return true;
    }

    /**
     * Matches likeWhat as a substring of name_quanpin or of mobile's JSON text; for example, "138"
     * becomes "%138%". Results come back without their list fields parsed. A % or _ in the input
     * acts as a LIKE wildcard.
     */
    public List<CardInfoNew> findByName(String likeWhat) throws DbException {
        List<CardInfoNew> mineImZhuanFaCardInfoBeens = dbUtils.findAll(Selector.from(CardInfoNew.class).where(WhereBuilder.b("name_quanpin", "like", "%" + likeWhat + "%").or("mobile","like","%" + likeWhat + "%")));
        return mineImZhuanFaCardInfoBeens;
    }

    public void updateCardInfo(CardInfoNew cardInfoNew) throws DbException {
        dbUtils.update(cardInfoNew);
    }

    public void delete(CardInfoNew cardInfoNew) throws DbException {
        dbUtils.delete(cardInfoNew);
    }

    /**
     * Runs a substring search on mobile, telephone, name_quanpin and company. Unlike the other
     * finders, it turns an empty result into null, so callers get either null or a non-empty list
     * with its list fields rebuilt.
     */
    public List<CardInfoNew> findRecordByNumber(String keyNumber) throws DbException {
        List<CardInfoNew> mineImZhuanFaCardInfoBeens = dbUtils.findAll(Selector.from(CardInfoNew.class).where(WhereBuilder.b("mobile","like","%" + keyNumber + "%").or("telephone","like","%" + keyNumber + "%").or("name_quanpin", "like", "%" + keyNumber + "%").or("company", "like", "%" + keyNumber + "%")));
        if (mineImZhuanFaCardInfoBeens != null && mineImZhuanFaCardInfoBeens.size() > 0){
            for(CardInfoNew cardInfoNew: mineImZhuanFaCardInfoBeens) {
                String position = cardInfoNew.getPosition();
                Gson gson = new Gson();
                ArrayList<String> positionList = gson.fromJson(position, new TypeToken<List<String>>() {}.getType());
                cardInfoNew.setPositionList(positionList);
                String mobile = cardInfoNew.getMobile();
                ArrayList<String> mobileList = gson.fromJson(mobile, new TypeToken<List<String>>(){}.getType());
                cardInfoNew.setMobileList(mobileList);
                String email = cardInfoNew.getEmail();
                ArrayList<String> emailList = gson.fromJson(email, new TypeToken<List<String>>(){}.getType());
                cardInfoNew.setEmailList(emailList);
                String telephone = cardInfoNew.getTelephone();
                ArrayList<String> telephoneList = gson.fromJson(telephone, new TypeToken<List<String>>(){}.getType());
                cardInfoNew.setTelephoneList(telephoneList);
                String company = cardInfoNew.getCompany();
                ArrayList<CardCompanyInfo> companyList= gson.fromJson(company, new TypeToken<List<CardCompanyInfo>>(){}.getType());
                cardInfoNew.setEntList(companyList);
            }
            return mineImZhuanFaCardInfoBeens;
        }else {
            return null;
        }
    }

    /**
     * Builds a subsequence pattern by adding a leading % and following each input character with
     * %. For example, "zs" gives "%z%s%", which matches any name_quanpin containing z and,
     * somewhere later, s. An empty string gives "%", which matches every non-null name_quanpin. A
     * null pinyin throws NullPointerException at length().
     */
    public List<CardInfoNew> findRecordByPinYin(String pinyin) throws DbException {
        StringBuilder sBuilder = new StringBuilder();
        for (int i = 0; i < pinyin.length(); i++) {
            char key = pinyin.charAt(i);
            sBuilder.append(key).append("%");
        }
        List<CardInfoNew> cardInfoNews = dbUtils
                .findAll(Selector.from(CardInfoNew.class)
                        .where(WhereBuilder.b("name_quanpin", "like",
                        "%" + sBuilder.toString())));
        if (cardInfoNews == null) {
            return null;
        }
        for (CardInfoNew cardInfoNew : cardInfoNews) {
            String position = cardInfoNew.getPosition();
            Gson gson = new Gson();
            ArrayList<String> positionList = gson.fromJson(position, new TypeToken<List<String>>() {
            }.getType());
            cardInfoNew.setPositionList(positionList);
            String mobile = cardInfoNew.getMobile();
            ArrayList<String> mobileList = gson.fromJson(mobile, new TypeToken<List<String>>() {
            }.getType());
            cardInfoNew.setMobileList(mobileList);
            String email = cardInfoNew.getEmail();
            ArrayList<String> emailList = gson.fromJson(email, new TypeToken<List<String>>() {
            }.getType());
            cardInfoNew.setEmailList(emailList);
            String telephone = cardInfoNew.getTelephone();
            ArrayList<String> telephoneList = gson.fromJson(telephone, new TypeToken<List<String>>() {
            }.getType());
            cardInfoNew.setTelephoneList(telephoneList);
            String company = cardInfoNew.getCompany();
            ArrayList<CardCompanyInfo> companyList = gson.fromJson(company, new TypeToken<List<CardCompanyInfo>>() {
            }.getType());
            cardInfoNew.setEntList(companyList);
        }
        return cardInfoNews;
    }


    /**
     * Runs a substring search over name, company and position, where company and position are
     * searched as their stored JSON text, so a company name inside the serialized entList can
     * match. The list fields of each result are then rebuilt as in findAll().
     */
    public List<CardInfoNew> findRecordByChinese(String chinese) throws DbException{
        List<CardInfoNew> cardInfoBeens = dbUtils.findAll(Selector.from(CardInfoNew.class).where(WhereBuilder.b("name", "like", "%" + chinese + "%").or("company","like","%" + chinese + "%").or("position","like","%" + chinese + "%")));
        if (cardInfoBeens == null) {
            return null;
        }
        for(CardInfoNew cardInfoNew: cardInfoBeens) {
            String position = cardInfoNew.getPosition();
            Gson gson = new Gson();
            ArrayList<String> positionList = gson.fromJson(position, new TypeToken<List<String>>() {}.getType());
            cardInfoNew.setPositionList(positionList);
            String mobile = cardInfoNew.getMobile();
            ArrayList<String> mobileList = gson.fromJson(mobile, new TypeToken<List<String>>(){}.getType());
            cardInfoNew.setMobileList(mobileList);
            String email = cardInfoNew.getEmail();
            ArrayList<String> emailList = gson.fromJson(email, new TypeToken<List<String>>(){}.getType());
            cardInfoNew.setEmailList(emailList);
            String telephone = cardInfoNew.getTelephone();
            ArrayList<String> telephoneList = gson.fromJson(telephone, new TypeToken<List<String>>(){}.getType());
            cardInfoNew.setTelephoneList(telephoneList);
            String company = cardInfoNew.getCompany();
            ArrayList<CardCompanyInfo> companyList= gson.fromJson(company, new TypeToken<List<CardCompanyInfo>>(){}.getType());
            cardInfoNew.setEntList(companyList);
        }
        return cardInfoBeens;
    }
}
