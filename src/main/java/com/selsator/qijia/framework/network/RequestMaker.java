/*
 * Builds the `Request` objects the app uses to call its server, one builder method per server
 * operation. `getInstance` lazily creates the single shared instance. Each builder fills a
 * `HashMap<String, String>` with the operation's parameters. Along the way it turns numbers into
 * decimal strings, turns lists into JSON text with `EntPlusJsonParser`, and passes passwords
 * through `CrcUtil.MD5` after joining them with the mobile number. It then pairs the map with an
 * `ApiDefinition` operation constant and the response bean class for that call. Every builder
 * catches any exception, prints it and returns null, so callers must be ready for a null
 * `Request`.
 */
package com.selsator.qijia.framework.network;

import a_vcard.android.util.Log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.attentioncompany.bean.AttentionCompanyResponse;
import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoResponse;
import com.selsator.qijia.business.businesscardholder.bean.KeyPeopleResponse;
import com.selsator.qijia.business.login.bean.LoginResponse;
import com.selsator.qijia.business.main.bean.UpdateResponse;
import com.selsator.qijia.business.qijia.bean.AddFavoriteResponse;
import com.selsator.qijia.business.qijia.bean.AuthenticationDescResponse;
import com.selsator.qijia.business.qijia.bean.AuthenticationInfoListResponse;
import com.selsator.qijia.business.qijia.bean.BidDetailResponse;
import com.selsator.qijia.business.qijia.bean.BiddingListResponse;
import com.selsator.qijia.business.qijia.bean.BranchListResponse;
import com.selsator.qijia.business.qijia.bean.CardInfoNewResponse;
import com.selsator.qijia.business.qijia.bean.CardInfoSaveResponse;
import com.selsator.qijia.business.qijia.bean.CityListResponse;
import com.selsator.qijia.business.qijia.bean.CommentResponse;
import com.selsator.qijia.business.qijia.bean.CompanyDetailResponse;
import com.selsator.qijia.business.qijia.bean.CompanySearchResponse;
import com.selsator.qijia.business.qijia.bean.CopyrightDetailResponse;
import com.selsator.qijia.business.qijia.bean.CopyrightListResponse;
import com.selsator.qijia.business.qijia.bean.CreditRankResponse;
import com.selsator.qijia.business.qijia.bean.FocusInfoResponse;
import com.selsator.qijia.business.qijia.bean.FocusInfosResponse;
import com.selsator.qijia.business.qijia.bean.FocusListInfoResponse;
import com.selsator.qijia.business.qijia.bean.FocusPraiseStatusResponse;
import com.selsator.qijia.business.qijia.bean.HomeBrandInfoResponse;
import com.selsator.qijia.business.qijia.bean.HomeFocusDataResponse;
import com.selsator.qijia.business.qijia.bean.HomeHotEntResponse;
import com.selsator.qijia.business.qijia.bean.HomePageDataResponse;
import com.selsator.qijia.business.qijia.bean.HotSearchResponse;
import com.selsator.qijia.business.qijia.bean.IknowResponse;
import com.selsator.qijia.business.qijia.bean.ImageCaptchaResponse;
import com.selsator.qijia.business.qijia.bean.InvestmentListResponse;
import com.selsator.qijia.business.qijia.bean.JobDetailResponse;
import com.selsator.qijia.business.qijia.bean.JobListResponse;
import com.selsator.qijia.business.qijia.bean.PatentDetailResponse;
import com.selsator.qijia.business.qijia.bean.PatentFlResponse;
import com.selsator.qijia.business.qijia.bean.PatentListResponse;
import com.selsator.qijia.business.qijia.bean.PraiseResponse;
import com.selsator.qijia.business.qijia.bean.StatisticDataResponse;
import com.selsator.qijia.business.qijia.bean.StockHolderResponse;
import com.selsator.qijia.business.qijia.bean.WorkCopyrightDetailResponse;
import com.selsator.qijia.business.qijia.bean.WorkCopyrightListResponse;
import com.selsator.qijia.business.qijia.bean.ZoneDataResponse;
import com.selsator.qijia.business.regist.bean.RegisterResponse;
import com.selsator.qijia.framework.network.bean.BaseResponse;
import com.selsator.qijia.framework.network.bean.NoDataResponse;
import com.selsator.qijia.utils.CrcUtil;
import com.selsator.qijia.utils.EntPlusJsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RequestMaker {
    /**
     * The single shared instance. It stays null until the first call to `getInstance` creates it,
     * and the same object is reused afterwards.
     */
    private static RequestMaker requestMaker = null;

    private static final String PARAM_AUTH = "auth";
    private static final String PARAM_OPT = "opt";
    private static final String PARAM_INFO = "info";

    private EntPlusApplication softApplication = EntPlusApplication.mContext;

    /**
     * Private, so the only way to get an instance is through `getInstance`.
     */
    private RequestMaker() {}

    /**
     * 获取RequestMaker实例
     */
    public static RequestMaker getInstance() {
        // Only the first call finds null here and creates the object. Every later call skips the
        // branch and returns that same instance.
        if (requestMaker == null) {
            requestMaker = new RequestMaker();
        }
        return requestMaker;
    }

    /**
     * 登录请求
     *
     * @param telephone
     * @param password
     * @return
     */
    public Request getLoginRequest(String telephone, String password) {
        // Stays null unless the `Request` is built without an exception. This null-start,
        // catch-and-print, return-`request` shape is shared by every builder in the class, so a
        // null result always means something threw while the parameters were being assembled.
        Request request = null;
        try {
            // The raw password is never put in the map. It is first wrapped as
            // `password{telephone}`, so password `abc` with phone `13800000000` becomes
            // `abc{13800000000}`, and that string goes through `CrcUtil.MD5`. The same password
            // under a different number gives a different value, so register, change and
            // find-password must all use this exact format or the server values will not match.
            password = CrcUtil.MD5(String.format("%s{%s}", password,
                    telephone));
            Map<String, String> paramsMap = new HashMap<String, String>();
            // The plain phone number is sent alongside the combined value, so the server can
            // rebuild the same `password{mobile}` input.
            paramsMap.put("mobile", telephone);
            paramsMap.put("pwd", password);
            // The reply to this operation is meant to be read as a `LoginResponse`.
            request = new Request(ApiDefinition.OPT_LOGIN, paramsMap,
                    LoginResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 注册
     *
     * @param telephone
     * @param validateCode
     * @param password
     * @return
     */
    public Request getRegisterRequest(String telephone, String validateCode,
                                      String password, String channlId) {
        Request request = null;
        try {
            // Combined with the phone number exactly as in `getLoginRequest`, so a password
            // registered here gives the same value at login time.
            password = CrcUtil.MD5(String.format("%s{%s}", password,
                    telephone));
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("mobile", telephone);
            paramsMap.put("pwd", password);
            // The SMS code is sent unchanged. `getSendSmsRequest` is the builder that asks for one
            // to be sent.
            paramsMap.put("captcha", validateCode);
            // The channel id is passed through as given by the caller. `getAutoUpdateRequest`
            // instead reads a channel value from the app's manifest metadata.
            paramsMap.put("channelId", channlId);
            request = new Request(ApiDefinition.OPT_REGIST, paramsMap,
                    RegisterResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 获取热词列表的请求
     *
     * @param currentPage
     * @param perPage
     * @return
     */
    public Request getHotSearchRequest(int currentPage, int perPage) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            // Paging values become decimal strings because the map only holds strings; for example
            // page 2 with 20 rows sends `page=2` and `rows=20`.
            paramsMap.put("page", String.valueOf(currentPage));
            paramsMap.put("rows", String.valueOf(perPage));
            request = new Request(ApiDefinition.GETHOTSEARCH, paramsMap,
                    HotSearchResponse.class);
            // The only builder in this class that marks its request for caching, so repeated
            // hot-word queries with the same paging may be served from a stored copy, depending on
            // how `Request` uses the flag.
            request.setCache(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * @param companyId
     * @return
     */
    public Request getAddFavoriteRequest(String companyId) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            // The company id travels under the key `lcid`, the same key the other company-scoped
            // builders use for the company identifier.
            paramsMap.put("lcid", companyId);
            request = new Request(ApiDefinition.OPT_ADD_FAVORITE, paramsMap,
                    AddFavoriteResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * @param companyId
     * @return
     */
    public Request getCancelFavoriteRequest(String companyId) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("lcid", companyId);
            // Same `lcid` parameter as adding a favourite, but a different operation, and the
            // reply is read as a `NoDataResponse`.
            request = new Request(ApiDefinition.OPT_CANCEL_FAVORITE, paramsMap,
                    NoDataResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * get favorite company
     *
     * @param page
     * @param rows
     * @return
     */
    public Request getFavoriteRequest(int page, int rows) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            // `page + ""` turns the int into its decimal text, e.g. 3 becomes `"3"`. It gives the
            // same result as the `String.valueOf` form used in other builders.
            paramsMap.put("page", page + "");
            paramsMap.put("rows", rows + "");
            request = new Request(ApiDefinition.OPT_GET_FAVORITE, paramsMap,
                    AttentionCompanyResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public Request getCompanyDetailRequest(String dataId) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            // The caller's `dataId` is the company id, sent as `lcid`.
            paramsMap.put("lcid", dataId);
            request = new Request(ApiDefinition.OPT_GET_COMPANY_DETAIL, paramsMap,
                    CompanyDetailResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public Request getCompanyRiskRequest(String entName) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            // The role is a fixed string, and the user id comes from the current user info held by
            // `EntPlusApplication`. If that user info is null, the resulting
            // `NullPointerException` is caught and the method returns null instead of a request.
            paramsMap.put("role","qijiakeji");
            paramsMap.put("userId",EntPlusApplication.getUserInfo().getUserId());
            // The company is identified by name here, not by `lcid`.
            paramsMap.put("entName", entName);
            request = new Request(ApiDefinition.OPT_GET_COMPANY_RISK, paramsMap,
                    CreditRankResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }


    public Request getChangePWDRequest(String pwd, String newPwd, String mobile) {
        Request request = null;
        Map<String, String> paramsMap = new HashMap<String, String>();
        try {
            // Both the old and the new password are combined with the same mobile number before
            // `CrcUtil.MD5`. For example, old `a1` and new `b2` with mobile `139` send the values
            // of `a1{139}` and `b2{139}`.
            paramsMap.put("pwd", CrcUtil.MD5(String.format("%s{%s}", pwd,
                    mobile)));
            paramsMap.put("newPwd", CrcUtil.MD5(String.format("%s{%s}", newPwd,
                    mobile)));
            // The mobile number is used only for the combining step and is not itself put in the
            // map.
            request = new Request(ApiDefinition.OPT_RETRIEVE_PWD, paramsMap,
                    NoDataResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 找回密码
     */
    public Request getfindPWDRequest(String telephone, String validateCode,
                                     String password) {
        Request request = null;
        try {
            // Combined with the phone number in the same `password{telephone}` form as login, so
            // the reset password can be used by `getLoginRequest` afterwards.
            password = CrcUtil.MD5(String.format("%s{%s}", password,
                    telephone));
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("mobile", telephone);
            paramsMap.put("pwd", password);
            paramsMap.put("captcha", validateCode);
            // Reuses `RegisterResponse` as the reply type for the find-password operation.
            request = new Request(ApiDefinition.OPT_FIND_PWD, paramsMap,
                    RegisterResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 版本自动更新
     *
     * @return
     */
    public Request getAutoUpdateRequest(Context context) {
        Request request = null;
        try {
            // Reads this app's own manifest metadata. Without the `GET_META_DATA` flag the
            // metadata bundle would not be filled in.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // If the manifest has no metadata at all, `metaData` is null and this line throws. The
            // exception is caught below and the method returns null. If only the key is absent,
            // `Bundle.getString` returns null, and null is then put into the map as the
            // `channelId` value.
            String channelId = appInfo.metaData.getString("UMENG_CHANNEL");
            Log.v("channelId", channelId);

            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("channelId", channelId);
            request = new Request(ApiDefinition.OPT_AUTO_UPDATE, paramsMap,
                    UpdateResponse.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public Request getAddFeedbackRequest(String feedback, String type) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            // Feedback text and its type string are passed through unchanged. No validation or
            // trimming happens here.
            paramsMap.put("content", feedback);
            paramsMap.put("type", type);
            request = new Request(ApiDefinition.OPT_ADD_FEEDBACK, paramsMap,
                    NoDataResponse.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 保存名片
     *
     * @param userInfo 名片信息
     * @param createTYPE
     * @param mobileType
     * @return CardInfoSaveResponse
     */
    public Request getSaveCardInfoRequest(String mobileType, CardInfoNew userInfo, String createTYPE) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Each list field follows the same rule. A null list is sent as the empty string,
            // while a non-null list, even an empty one, is serialized to JSON by
            // `EntPlusJsonParser`. The server can therefore receive either `""` or an empty JSON
            // list for "no emails", depending on what the `CardInfoNew` holds.
            ArrayList<String> email = userInfo.getEmailList();
            if (email != null) {
                paramsMap.put("email", EntPlusJsonParser.toJsonStr(email));
            } else {
                paramsMap.put("email", "");
            }

            // Unlike the list fields, the name is put in as-is. `HashMap` accepts null values, so
            // a card with no name sends a null `name` entry.
            paramsMap.put("name", userInfo.getName());
            ArrayList<String> mobile = userInfo.getMobileList();
            if (mobile != null) {
                paramsMap.put("mobile", EntPlusJsonParser.toJsonStr(mobile));
            } else {
                paramsMap.put("mobile", "");
            }
            ArrayList<String> telphone = userInfo.getTelephoneList();
            if (telphone != null) {
                paramsMap.put("telephone", EntPlusJsonParser.toJsonStr(telphone));
            } else {
                paramsMap.put("telephone", "");
            }
            // The company entries are serialized whole, including any ids they carry. Compare
            // `getImportFromCardInfoRequest`, which clears those ids before serializing.
            ArrayList<CardCompanyInfo> company = userInfo.getEntList();
            if (company != null) {
                Log.e("entlist", EntPlusJsonParser.toJsonStr(company) + "tfjeswjfkjsd");
                paramsMap.put("entList", EntPlusJsonParser.toJsonStr(company));
            } else {
                paramsMap.put("entList", "");
            }
            // Notes are a single string, so they are sent as plain text rather than JSON. Null
            // becomes the empty string like the list fields.
            String remarks = userInfo.getNotes();
            if (remarks != null) {
                paramsMap.put("notes", remarks);
            } else {
                paramsMap.put("notes", "");
            }

            ArrayList<String> qq = userInfo.getQQList();
            if (qq != null) {
                paramsMap.put("qq", EntPlusJsonParser.toJsonStr(qq));
            } else {
                paramsMap.put("qq", "");
            }
            ArrayList<String> weixin = userInfo.getWeiXinList();
            if (weixin != null) {
                paramsMap.put("weixin", EntPlusJsonParser.toJsonStr(weixin));
            } else {
                paramsMap.put("weixin", "");
            }
            // Both `type` and `createType` come straight from the caller. `createType` is sent
            // only when saving and is not part of the edit request.
            paramsMap.put("type", mobileType);
            paramsMap.put("createType", createTYPE);
            request = new Request(ApiDefinition.SAVE_CARD_INFO, paramsMap,
                    CardInfoSaveResponse.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 修改名片
     *
     * @param userInfo 名片信息
     * @param createTYPE
     * @param mobileType
     * @return CardInfoSaveResponse
     */
    public Request getEditCardInfoRequest(String mobileType, CardInfoNew userInfo, String createTYPE) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Builds the same list and notes fields as `getSaveCardInfoRequest`, with the same
            // rule: null becomes `""` and anything else becomes JSON text.
            ArrayList<String> email = userInfo.getEmailList();
            if (email != null) {
                paramsMap.put("email", EntPlusJsonParser.toJsonStr(email));
            } else {
                paramsMap.put("email", "");
            }

            paramsMap.put("name", userInfo.getName());
            // The two image fields are sent only by the edit request. They go in unchanged, so
            // they may be null.
            paramsMap.put("personImg", userInfo.getPersonImg());
            paramsMap.put("img_path", userInfo.getImg_path());
            ArrayList<String> mobile = userInfo.getMobileList();
            if (mobile != null) {
                paramsMap.put("mobile", EntPlusJsonParser.toJsonStr(mobile));
            } else {
                paramsMap.put("mobile", "");
            }
            ArrayList<String> telphone = userInfo.getTelephoneList();
            if (telphone != null) {
                paramsMap.put("telephone", EntPlusJsonParser.toJsonStr(telphone));
            } else {
                paramsMap.put("telephone", "");
            }
            ArrayList<CardCompanyInfo> company = userInfo.getEntList();
            if (company != null) {
                paramsMap.put("entList", EntPlusJsonParser.toJsonStr(company));
            } else {
                paramsMap.put("entList", "");
            }
            String remarks = userInfo.getNotes();
            if (remarks != null) {
                paramsMap.put("notes", remarks);
            } else {
                paramsMap.put("notes", "");
            }

            ArrayList<String> qq = userInfo.getQQList();
            if (qq != null) {
                paramsMap.put("qq", EntPlusJsonParser.toJsonStr(qq));
            } else {
                paramsMap.put("qq", "");
            }
            ArrayList<String> weixin = userInfo.getWeiXinList();
            if (weixin != null) {
                paramsMap.put("weixin", EntPlusJsonParser.toJsonStr(weixin));
            } else {
                paramsMap.put("weixin", "");
            }

            // The card's own id tells the server which card to update. Without it the edit
            // operation has no target.
            paramsMap.put("id", userInfo.getId());
            paramsMap.put("type", mobileType);
            request = new Request(ApiDefinition.UPDATE_CARD_INFO, paramsMap,
                    CardInfoSaveResponse.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 请求名片信息
     *
     * @param type
     * @return CardInfoResponse
     */
    public Request getCardInfoRequest(String type) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // The single `type` string is the only filter sent for the card list.
            paramsMap.put("type", type);

            request = new Request(ApiDefinition.CARDINFO_MAIN, paramsMap,
                    CardInfoResponse.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 获取某一个名片信息
     *
     * @param id
     * @return
     */
    public Request getSingleCardInfoNewRequest(String id) {


        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Looks up one card by its id. The reply is read as a `CardInfoNewResponse`, not as a
            // `CardInfoResponse`.
            paramsMap.put("id", id);

            request = new Request(ApiDefinition.GET_SINGLE_CARD_INFO, paramsMap,
                    CardInfoNewResponse.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 请求公司信息列表
     *
     * @param company, currentPage,perPage
     * @return CompanySearchResponse
     */
    public Request getCompanySearchRequest(String company, int currentPage, int perPage) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // The search text is sent under `keyword`, with the same `page` and `rows` paging pair
            // as other list queries.
            paramsMap.put("keyword", company);
            paramsMap.put("page", currentPage + "");
            paramsMap.put("rows", perPage + "");

            request = new Request(ApiDefinition.COMPANY_SEARCH, paramsMap,
                    CompanySearchResponse.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 按地区请求公司信息列表
     *
     * @param company, areaCode, currentPage,perPage
     * @return CompanySearchResponse
     */
    public Request getCompanySearchByAreaRequest(String company, String areaCode, int currentPage, int perPage) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            paramsMap.put("keyword", company);
            // The area code is sent as `areaId`, next to the same keyword and paging fields as the
            // plain company search.
            paramsMap.put("areaId", areaCode);
            paramsMap.put("page", currentPage + "");
            paramsMap.put("rows", perPage + "");
            // Always the fixed string `"1"` for this operation. The caller cannot change it.
            paramsMap.put("type", "1");

            request = new Request(ApiDefinition.COMPANY_SEARCH_BY_AREA, paramsMap,
                    CompanySearchResponse.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 获取地区数据列表
     *
     * @return
     */
    public Request getZoneDataRequest() {
        Request request = null;
        try {
            // Passes null instead of a parameter map, unlike the other builders, so `Request` has
            // to accept a missing map for this operation.
            request = new Request(ApiDefinition.OPT_ZONE_DATA, null,
                    ZoneDataResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }


    /**
     * 保存个人信息
     *
     * @param type
     * @param company 更新内容
     */
    public Request getSavePersonalInfoRequest(String type, CardInfoNew company) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Every field is taken from the `CardInfoNew` getters unchanged, with no null-to-empty
            // conversion, so missing values are sent as null entries.
            paramsMap.put("address", company.getAddress());
            paramsMap.put("dept", company.getDept());
            paramsMap.put("email", company.getEmail());
            paramsMap.put("name", company.getName());
            paramsMap.put("position", company.getPosition());
            paramsMap.put("website", company.getWebsite());
            paramsMap.put("zip_code", company.getZip_code());
            paramsMap.put("name", company.getName());
            // The same `getCompany()` value is sent under both `userEntList` and `company`.
            paramsMap.put("userEntList", company.getCompany());
            paramsMap.put("company", company.getCompany());
            paramsMap.put("type", type);

            request = new Request(ApiDefinition.UPDATE_PERSONAL_INFO, paramsMap,
                    CardInfoNewResponse.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 删除名片
     *
     * @param id
     * @return NoDataResponse
     */
    public Request getCardDeleteRequest(String id) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Deletion needs only the card id.
            paramsMap.put("id", id);

            request = new Request(ApiDefinition.CARDDELETE, paramsMap,
                    NoDataResponse.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 导入名片
     *
     * @param cardInfoList
     * @return
     */
    public Request getImportInfoRequest(String mobileType, ArrayList<CardInfoNew> cardInfoList) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // The whole card list becomes one JSON string under `cardList`. Company ids inside the
            // cards are left as they are. If `cardInfoList` is null, whatever `toJsonStr` does
            // with null decides the value, or an exception makes the method return null.
            paramsMap.put("cardList", EntPlusJsonParser.toJsonStr(cardInfoList));

            paramsMap.put("type", mobileType);

            request = new Request(ApiDefinition.IMPORTINFO, paramsMap,
                    NoDataResponse.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 获取关键人列表
     *
     * @param id
     * @param page
     * @param rows
     * @return
     */
    public Request getKeyPeopleRequest(String id, int page, int rows) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Company id plus paging. `page` and `rows` are turned into decimal strings.
            paramsMap.put("lcid", id);
            paramsMap.put("page", page + "");
            paramsMap.put("rows", rows + "");

            request = new Request(ApiDefinition.GET_KEY_PEOPLE, paramsMap,
                    KeyPeopleResponse.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 始终返回null
     *
     * @return
     */
    public Request getEditImageRequest() {
        return null;
    }

    /**
     * 与公司匹配
     *
     * @param companyId 公司的唯一标识
     * @param pId
     * @return
     */
    public Request getMatchCompany(String companyId, String pId) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Links the card identified by `pId` (sent as `id`) to the company identified by
            // `companyId` (sent as `lcid`).
            paramsMap.put("lcid", companyId);
            paramsMap.put("id", pId);

            request = new Request(ApiDefinition.MATCH_COMPANY, paramsMap, CardInfoSaveResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 名片与公司匹配
     * @param lcid
     * @param cardId
     * @param fei_entname 公司的名称
     * @return
     */
    public Request getNewMatchCompany(String lcid, String cardId,String fei_entname) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Sends the company name along with both ids. It uses a different operation and
            // different key names (`cardId`, `companyName`) from `getMatchCompany`.
            paramsMap.put("lcid", lcid);
            paramsMap.put("cardId", cardId);
            paramsMap.put("companyName",fei_entname);

            request = new Request(ApiDefinition.NEW_MATCH_COMPANY, paramsMap, CardInfoSaveResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 解除公司匹配
     *
     * @param pId
     * @return
     */
    public Request getUnMatchCompany(String pId) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            // Undoing a match reuses the `MATCH_COMPANY` operation with an empty `lcid`. The empty
            // company id is the only thing that tells this call apart from `getMatchCompany`.
            paramsMap.put("lcid", "");
            paramsMap.put("id", pId);

            request = new Request(ApiDefinition.MATCH_COMPANY, paramsMap, CardInfoSaveResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 获取股权列表
     *
     * @param lcid
     * @param page
     * @param rows
     * @return
     */
    public Request getStockHodlerInfoRequest(String lcid, int page, int rows, String value) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Only the company id and paging are put in the map for the shareholder list.
            paramsMap.put("lcid", lcid);
            paramsMap.put("page", page + "");
            paramsMap.put("rows", rows + "");

            request = new Request(ApiDefinition.GET_STOCK_INFO, paramsMap, StockHolderResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 获取分支机构列表
     *
     * @param lcid
     * @param page
     * @param rows
     * @return
     */
    public Request getBranchInfoRequest(String lcid, int page, int rows, String sqlTyoe, String value) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            paramsMap.put("lcid", lcid);
            paramsMap.put("page", page + "");
            paramsMap.put("rows", rows + "");


            // These list queries add a `type` and `value` pair taken straight from the caller,
            // next to the company id and paging. Null arguments are stored as null entries.
            paramsMap.put("type", sqlTyoe);
            paramsMap.put("value", value);

            request = new Request(ApiDefinition.GET_BRANCH_INFO, paramsMap, BranchListResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 获取招聘岗位列表信息
     *
     * @param lcid
     * @param page
     * @param rows
     * @return
     */
    public Request getJobInfoRequest(String lcid, int page, int rows, String sqlTyoe, String value) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            paramsMap.put("lcid", lcid);
            paramsMap.put("page", page + "");
            paramsMap.put("rows", rows + "");


            // Same parameter shape as the branch list: `lcid`, paging, then the caller's `type`
            // and `value`. Only the operation and the reply class differ.
            paramsMap.put("type", sqlTyoe);
            paramsMap.put("value", value);

            request = new Request(ApiDefinition.GET_JOB_LIST_INFO, paramsMap, JobListResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }


    /**
     * 获取招标信息
     *
     * @param lcid
     * @param page
     * @param rows
     * @return
     */
    public Request getBiddingInfoRequest(String lcid, int page, int rows, String sqlTyoe, String value) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            paramsMap.put("lcid", lcid);
            paramsMap.put("page", page + "");
            paramsMap.put("rows", rows + "");

            // Same `lcid`, paging, `type` and `value` shape, read as a `BiddingListResponse`.
            paramsMap.put("type", sqlTyoe);
            paramsMap.put("value", value);

            request = new Request(ApiDefinition.GET_BIDDING_LIST_INFO, paramsMap, BiddingListResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 我的人脉列表
     *
     * @param lcid
     * @param page
     * @param rows
     * @return
     */
    public Request getIknowPeopleRequest(String lcid, int page, int rows) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // No `type` or `value` filter for this list. Only the company id and paging are sent.
            paramsMap.put("lcid", lcid);
            paramsMap.put("page", page + "");
            paramsMap.put("rows", rows + "");


            request = new Request(ApiDefinition.GET_I_KNOW, paramsMap, IknowResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 获取投资信息列表
     *
     * @param lcid
     * @param page
     * @param rows
     * @return
     */
    public Request getInvestMentRequest(String lcid, int page, int rows, String sqlTyoe, String value) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            paramsMap.put("lcid", lcid);
            paramsMap.put("page", page + "");
            paramsMap.put("rows", rows + "");


            // The caller's filter pair is passed through unchanged for the investment list.
            paramsMap.put("type", sqlTyoe);
            paramsMap.put("value", value);

            request = new Request(ApiDefinition.GET_INVESTMENT_INFO, paramsMap, InvestmentListResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 作品著作权
     *
     * @param lcid
     * @param page
     * @param rows
     * @return
     */
    public Request getWorkCopyrightInfoRequest(String lcid, int page, int rows, String sqlTyoe, String value) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            paramsMap.put("lcid", lcid);
            paramsMap.put("page", page + "");
            paramsMap.put("rows", rows + "");

            // Works the same way as the other filtered lists; the reply is read as a
            // `WorkCopyrightListResponse`.
            paramsMap.put("type", sqlTyoe);
            paramsMap.put("value", value);

            request = new Request(ApiDefinition.GET_WORK_COPYRIGHT_INFO, paramsMap, WorkCopyrightListResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 获取软件著作权列表
     *
     * @param lcid
     * @param page
     * @param rows
     * @return
     */
    public Request getCopyrightInfoRequest(String lcid, int page, int rows, String sqlTyoe, String value) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            paramsMap.put("lcid", lcid);
            paramsMap.put("page", page + "");
            paramsMap.put("rows", rows + "");


            paramsMap.put("type", sqlTyoe);
            paramsMap.put("value", value);

            request = new Request(ApiDefinition.GET_COPYRIGHT_INFO, paramsMap, CopyrightListResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 获取专利信息列表
     *
     * @param lcid
     * @param page
     * @param rows
     * @return
     */
    public Request getPatentInfoRequest(String lcid, int page, int rows, String sqlTyoe, String value) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            paramsMap.put("lcid", lcid);
            paramsMap.put("page", page + "");
            paramsMap.put("rows", rows + "");


            // Patent list with the same company id, paging and filter pair as the other filtered
            // lists.
            paramsMap.put("type", sqlTyoe);
            paramsMap.put("value", value);

            request = new Request(ApiDefinition.GET_PATENT_INFO, paramsMap, PatentListResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 获取某一个专利信息
     *
     * @param id
     * @return
     */
    public Request getPatentDetailInfoRequest(String id) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Detail lookups such as this one send just the record's `id`. The operation constant
            // and reply class decide which kind of record it is.
            paramsMap.put("id", id);

            request = new Request(ApiDefinition.GET_PATENT_DEATAIL_INFO, paramsMap, PatentDetailResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 获取某一个软件著作权信息
     *
     * @param id
     * @return
     */
    public Request getCopyrightDetailInfo(String id) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            paramsMap.put("id", id);

            request = new Request(ApiDefinition.GET_COPYRIGHT_DETAIL_INFO, paramsMap, CopyrightDetailResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 获取某一个作品著作权信息
     *
     * @param id
     * @return
     */
    public Request getWorkCopyrightDetailInfo(String id) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            paramsMap.put("id", id);

            request = new Request(ApiDefinition.GET_WORK_COPYRIGHT_DETAIL_INFO, paramsMap, WorkCopyrightDetailResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 获取岗位详细信息
     *
     * @param id
     * @return
     */
    public Request getJobDetailRequest(String id) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // One job posting, looked up by `id`.
            paramsMap.put("id", id);

            request = new Request(ApiDefinition.GET_JOB_DETAIL_INFO, paramsMap, JobDetailResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 获取短信验证码
     *
     * @param phone
     * @return
     */
    public Request getSendSmsRequest(String phone, int type) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // The int `type` is sent as its decimal text, e.g. 1 becomes `"1"`. The meaning of
            // each value is defined by the server.
            paramsMap.put("mobile", phone);
            paramsMap.put("type", type + "");

            request = new Request(ApiDefinition.GET_GET_SMS_CODE, paramsMap, NoDataResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 获取统计信息数据
     *
     * @param lcid
     * @param action
     * @return
     */
    public Request getStaticDataRequest(final String lcid, final String action) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // The caller's `action` string is sent under the key `type`, together with the company
            // id.
            paramsMap.put("lcid", lcid);
            paramsMap.put("type", action);

            request = new Request(ApiDefinition.GET_STATISTIC_DATA, paramsMap, StatisticDataResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 获取某一个招标信息
     *
     * @param id
     * @return
     */
    public Request getBidDetailInfoRequest(String id) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // One bid record, looked up by `id`.
            paramsMap.put("id", id);

            request = new Request(ApiDefinition.GET_BID_DETAIL_INFO, paramsMap, BidDetailResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 获取专利法律
     *
     * @param id
     * @return
     */
    public Request getPatentFlDataRequest(String id, int currentPage, int perPage) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // The identifier argument is sent under the key `sqh`, not `id`, together with the
            // usual paging pair.
            paramsMap.put("sqh", id);
            paramsMap.put("page", currentPage + "");
            paramsMap.put("rows", perPage + "");

            request = new Request(ApiDefinition.GET_PATENTFL_DATA, paramsMap, PatentFlResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public Request getAuthenticationInfoData(String lcid, String type, String value) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            paramsMap.put("lcid", lcid);
            paramsMap.put("type", value);

            request = new Request(ApiDefinition.GET_AUTHENTICATION_INFO, paramsMap, AuthenticationInfoListResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public Request getAuthenticationDesc(String lcid, String type, String value) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            paramsMap.put("lcid", lcid);
            paramsMap.put("type", value);

            request = new Request(ApiDefinition.GET_AUTHENTICATION_DESC, paramsMap, AuthenticationDescResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public Request getErrorRequest(String content, String id, String companyName) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // An error report carries the free text, the company id as `lcid` and the company
            // name, all unchanged.
            paramsMap.put("content", content);
            paramsMap.put("lcid", id);
            paramsMap.put("companyName", companyName);
            request = new Request(ApiDefinition.GET_ERROR_SUBMIT, paramsMap, NoDataResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public Request getFreeManModeRequest() {
        Request request = null;
        try {
            // An empty map: this operation sends no parameters. Its reply is read as a
            // `RegisterResponse`.
            Map<String, String> paramsMap = new HashMap<String, String>();
            request = new Request(ApiDefinition.OPT_FREE_MAN_MODE, paramsMap,
                    RegisterResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public Request getHomePageData()
    {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Also sends an empty parameter map. The reply is read as a `HomePageDataResponse`.
            request = new Request(ApiDefinition.OPT_CREDIT_OBSERVE_DETAIL, paramsMap,
                    HomePageDataResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public Request getHomePageFocusData(String page) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // The page arrives already as a string and is sent as-is, without the int conversion
            // the other paged builders do.
            paramsMap.put("page", page);
            request = new Request(ApiDefinition.HOME_NEW_FOCUS, paramsMap,
                    HomeFocusDataResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public Request getHomeXingZhengData(String page,String id) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Each of these home-section builders sends the current user's id and the fixed role
            // string. As in `getCompanyRiskRequest`, missing user info makes the method return
            // null. Every home-section builder reads its reply as a `HomeFocusDataResponse`.
            paramsMap.put("userId", EntPlusApplication.getUserInfo().getUserId());
            paramsMap.put("role", "qijiakeji");
            paramsMap.put("page", page);
            // The company id goes under `lcid`, next to the string page.
            paramsMap.put("lcid",id);
            request = new Request(ApiDefinition.HOME_XINGZHENG, paramsMap,
                    HomeFocusDataResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public Request getHomeXingZhengDetailData(String id) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Detail variant: sends the item `id` instead of page and `lcid`, still with the user
            // id and the fixed role.
            paramsMap.put("userId", EntPlusApplication.getUserInfo().getUserId());
            paramsMap.put("role", "qijiakeji");
            paramsMap.put("id", id);
            request = new Request(ApiDefinition.HOME_XINGZHENG_DETAIL, paramsMap,
                    HomeFocusDataResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public Request getHomeOprationDetailData(String id) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Same user id, role and `id` triple as the other home detail builders.
            paramsMap.put("userId", EntPlusApplication.getUserInfo().getUserId());
            paramsMap.put("role", "qijiakeji");
            paramsMap.put("id", id);
            request = new Request(ApiDefinition.HOME_OPRATION_DETAIL, paramsMap,
                    HomeFocusDataResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public Request getHomeCompanyDetailData(String id) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Same triple again; only the operation constant differs.
            paramsMap.put("userId", EntPlusApplication.getUserInfo().getUserId());
            paramsMap.put("role", "qijiakeji");
            paramsMap.put("id", id);
            request = new Request(ApiDefinition.HOME_COMPANY_UNKOWN_DETAIL, paramsMap,
                    HomeFocusDataResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public Request getHomeOprationData(String page,String id) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // List variant: the user id and role, plus page and company id, as in
            // `getHomeXingZhengData`.
            paramsMap.put("userId", EntPlusApplication.getUserInfo().getUserId());
            paramsMap.put("role", "qijiakeji");
            paramsMap.put("page", page);
            paramsMap.put("lcid",id);
            request = new Request(ApiDefinition.HOME_OPRATION, paramsMap,
                    HomeFocusDataResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public Request getHomeCompanyUnkownData(String page,String id) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Same four parameters as the other home list builders.
            paramsMap.put("userId", EntPlusApplication.getUserInfo().getUserId());
            paramsMap.put("role", "qijiakeji");
            paramsMap.put("page", page);
            paramsMap.put("lcid",id);
            request = new Request(ApiDefinition.HOME_COMPANY_UNKOWN, paramsMap,
                    HomeFocusDataResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }


    public Request getRefreshHotEnt(final int hotCurrentPage, final int hotPerPage) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Paging ints become decimal strings; for example page 1 with 10 rows sends `"1"` and
            // `"10"`.
            paramsMap.put("page", hotCurrentPage + "");
            paramsMap.put("rows", hotPerPage + "");

            request = new Request(ApiDefinition.REFRESH_HOT_ENT, paramsMap,
                    HomeHotEntResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;

    }

    public Request getRefreshBrandInfo(final int hotCurrentPage, final int hotPerPage) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Same paging conversion as the hot-company refresh; the reply is read as a
            // `HomeBrandInfoResponse`.
            paramsMap.put("page", hotCurrentPage + "");
            paramsMap.put("rows", hotPerPage + "");

            request = new Request(ApiDefinition.REFRESH_BRAND_INFO, paramsMap,
                    HomeBrandInfoResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public Request getFocusListRequest(int page, int rows){
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Plain paging, with no user or company id.
            paramsMap.put("page", page + "");
            paramsMap.put("rows", rows + "");

            request = new Request(ApiDefinition.FOCUS_LIST, paramsMap,
                    FocusInfosResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 按日期获取聚焦数据
     * @return
     */
    public Request getFocusInfoListRequest(String currentDate){
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // The date string is sent unchanged, so the caller is responsible for using the format
            // the server expects.
            paramsMap.put("date", currentDate);

            request = new Request(ApiDefinition.FOCUS__INFO_LIST, paramsMap,
                    FocusListInfoResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;

    }

    public Request getFocusDetailRequest(String focusId, final String visitType){
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Both the item id and the caller's `visitType` are passed through unchanged.
            paramsMap.put("focusId", focusId);
            paramsMap.put("visitType", visitType);

            request = new Request(ApiDefinition.FOCUS_DETAIL, paramsMap,
                    FocusInfoResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public Request getCommentsRequest(String focusId, int perPageSize, int currentPageIndex) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // The parameter order differs from most builders here: page size comes before page
            // index. A call like `(id, 20, 1)` sends `page=1` and `rows=20`, so swapping the
            // arguments silently requests the wrong page.
            paramsMap.put("focusId", focusId);
            paramsMap.put("page", String.valueOf(currentPageIndex));
            paramsMap.put("rows", String.valueOf(perPageSize));

            request = new Request(ApiDefinition.QUERY_FOCUS_COMMENT, paramsMap,
                    CommentResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public Request getPublishComment(String focusId, String content) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // The comment text is sent under `comment`, and the reply is read the same way as a
            // comment query.
            paramsMap.put("focusId", focusId);
            paramsMap.put("comment", content);

            request = new Request(ApiDefinition.SAVE_FOCUS_COMMENT, paramsMap,
                    CommentResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public Request getSaveFocusPraiseRequest(String id) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Only the item id is sent. The server records the like for the current session's
            // user.
            paramsMap.put("focusId", id);

            request = new Request(ApiDefinition.SAVE_FOCUS_PRAISE, paramsMap,
                    PraiseResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 导入名片信息，导入前清除公司的id
     * @return
     */
    public Request getImportFromCardInfoRequest(String loadType, ArrayList<CardInfoNew> cardInfoNews) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            // With a null list no request is built, so the method returns null even though nothing
            // threw.
            if (cardInfoNews != null) {
                for (int i = 0; i < cardInfoNews.size(); i++) {
                    CardInfoNew cardInfoNew = cardInfoNews.get(i);
                    ArrayList<CardCompanyInfo> entList = cardInfoNew.getEntList();
                    if (entList != null && entList.size() > 0) {
                        for (int j = 0; j < entList.size(); j++) {
                            // Clears every company id in every card before serializing, so the
                            // JSON carries no company ids. This changes the `CardCompanyInfo`
                            // objects reached through `getEntList`, so if those are the caller's
                            // own objects, the caller sees the cleared ids afterwards too.
                            entList.get(j).setId(null);
                        }
                    }
                }
                // Serialized only after all the ids are cleared, so the JSON reflects the cleared
                // values.
                paramsMap.put("cardList", EntPlusJsonParser.toJsonStr(cardInfoNews));
                request = new Request(ApiDefinition.IMPORT_FROM_CARDINFO_URL, paramsMap,
                        NoDataResponse.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     *
     * <p>保存分享的名片</p>
     * @return
     */
    public Request getImportShareCardRequest(final String companyId) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // The single string argument is sent unchanged under `cardIds`.
            paramsMap.put("cardIds", companyId);
            request = new Request(ApiDefinition.SVAE_SHARD_CARD, paramsMap, NoDataResponse.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return request;

    }

    /**
     * 校验验证码是否正确
     * @param captcha
     */
    public Request getVerifyCaptchaCodeRequest(String captcha) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            // The user's typed code is sent as `code`, and the reply is read as an
            // `ImageCaptchaResponse`.
            paramsMap.put("code", captcha);
            request = new Request(ApiDefinition.VERIFYCAPTCHACODE_URL,
                    paramsMap, ImageCaptchaResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 切换验证码
     * @return
     */
    public Request getChangeCaptchaCodeRequest() {
        Request request = null;
        try {
            // No parameters. Asking for a new code reads its reply the same way as verification
            // does.
            Map<String, String> paramsMap = new HashMap<String, String>();
            request = new Request(ApiDefinition.CHANGECAPTCHACODE_URL,
                    paramsMap, ImageCaptchaResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 获取点赞状态
     * @return
     */
    public Request getFocusPraiseStatusRequest(String id) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Looks up the like state for one item by its id.
            paramsMap.put("focusId", id);

            request = new Request(ApiDefinition.PRAISE_STATUS, paramsMap,
                    FocusPraiseStatusResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 获取城市列表
     * @return
     */
    public Request getCityList() {
        Request request = null;
        try {
            // No parameters. The server returns the whole city list in one reply.
            Map<String, String> paramsMap = new HashMap<String, String>();

            request = new Request(ApiDefinition.GET_CITY_LIST, paramsMap,
                    CityListResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 记录用户的行为轨迹
     * @return
     */
    public Request getLogUserBehavior(String userId,String visitJsonStr) {
        Request request = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Unlike the home builders, the user id is passed in by the caller rather than read
            // from `EntPlusApplication`. The visit data arrives as a ready-made JSON string and is
            // sent unchanged.
            paramsMap.put("userId",userId);
            paramsMap.put("visitJsonStr",visitJsonStr);

            request = new Request(ApiDefinition.LOG_USER_BEHAVIOR, paramsMap,
                    BaseResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
}
