/*
 * Lists the server endpoints, each holding a path appended to the base URL, an HTTP method and a
 * retry count. Every constant listed uses the one-argument constructor, so each is sent as POST
 * with a retry count of 1. HttpRequestAsyncTask reads the path and the method to build the
 * request.
 */
package com.selsator.qijia.framework.network;

//API定义
public enum ApiDefinition {
    OPT_LOGIN("/user/login"),//登录
    OPT_REGIST("/user/reg"),//注册
    OPT_CANCEL_FAVORITE("/user/cancelAttention"),//取消关注
    OPT_ADD_FAVORITE("/user/attention"),//关注
    OPT_GET_FAVORITE("/user/queryAttention"),//获取关注
    OPT_GET_COMPANY_DETAIL("/company/fQyEnterprisebaseinfo"),//查企业详情
    OPT_GET_COMPANY_RISK("/riskAssessment/getRiskAssessmentInfo"),//查企业风险
    OPT_RETRIEVE_PWD("/user/updPwd"),//找回密码
    GETHOTSEARCH("/hotEnt"),//获取热门企业
    OPT_FIND_PWD("/user/retrievePwd"),//验证码校验
    OPT_AUTO_UPDATE("/appVersion"),//自动更新
    OPT_ADD_FEEDBACK("/suggestion/save"),//添加反馈意见
    OPT_CARD_INFO("/businessCard/query"),//获取名片信息
    /**
     * The empty path makes the request URL the base URL alone, since HttpRequestAsyncTask appends
     * the path directly after it.
     */
    OPT_ZONE_DATA(""),//地区数据定义
    UPDATE_PERSONAL_INFO("/user/edit"),//修改个人信息
    UPDATE_PERSONAL_INFO_IMG("/businessCard/editImg"),//修改个人信息-修改头像
    COMPANY_SEARCH("/company/fQyEnterprisebaseinfoList"),//查企业
    CARDDELETE("/businessCard/delete"),//删除名片
    UPDATE_CARD_INFO("/businessCard/edit"),//修改名片
    GET_KEY_PEOPLE("/company/fEnpManagerinfoList"),//重要人物列表
    SAVE_CARD_INFO("/businessCard/save"),//保存名片信息
    SAVE_CARD_INFO_WITHIMG("/businessCard/saveImg"),//保存名片信息 拍照
    MATCH_COMPANY("/businessCard/matching"),//匹配公司
    GET_STOCK_INFO("/company/fQyInvestmentList"),//控股/参股详情
    GET_BRANCH_INFO("/company/fQyFenzhhijigouList"),//控/参股情况 --分支机构
    GET_JOB_LIST_INFO("/company/fZpTalentdemandinfoList"),//招聘数据

    GET_BIDDING_LIST_INFO("/company/fTsIpodetailinfoList"),//招投标数据


    GET_I_KNOW("/company/businessCardList"),//我知道的
    GET_INVESTMENT_INFO("/company/fQyMaininvestList"),//对外投资详情
    GET_COPYRIGHT_INFO("/company/fProSoftwareCopyrightList"),//软件著作权
    GET_PATENT_INFO("/company/fProPatentdetailinfoList"),//专利数据
    GET_PATENT_DEATAIL_INFO("/company/fProPatentdetailinfo"),//专利数据详情
    GET_COPYRIGHT_DETAIL_INFO("/company/fProSoftwareCopyright"),//软件著作权详情
    GET_JOB_DETAIL_INFO("/company/fZpTalentdemandinfo"),//招聘数据详情
    GET_GET_SMS_CODE("/user/sendCaptcha"),//获取验证码
    GET_STATISTIC_DATA("/company/statistics"),//统计企业信息
    GET_BID_DETAIL_INFO("/company/fTsIpodetailinfo"),//招投标详情
    GET_PATENTFL_DATA("/company/fProPatentStatusList"),//专利-法律状态
    GET_WORK_COPYRIGHT_INFO("/company/fFProWorksCopyrightList"),//作品著作权信息
    GET_WORK_COPYRIGHT_DETAIL_INFO("/company/fProWorksCopyright"),//作品著作权-详情

    GET_AUTHENTICATION_INFO("/company/aut"),//企业认证
    GET_ERROR_SUBMIT("/corrections/save"),//纠错提交
    GET_AUTHENTICATION_DESC("/company/autDesc"),//获取认证描述
    IMPORTINFO("/businessCard/saveBatch"),//从外部导入数据

    OPT_FREE_MAN_MODE("/user/visitor"),//免登陆信息获取
    OPT_HOME_PAGE("/home"),//首页接口
    REFRESH_HOT_ENT("/home/hot"),//单刷新获取热点企业接口
    REFRESH_BRAND_INFO("/home/brand"),//单刷新获取品牌快讯信息
    GET_SINGLE_CARD_INFO("/businessCard/get"),//获取单个名片的详细信息
    FOCUS_LIST("/home/focus"),//关注列表
    OPT_CREDIT_OBSERVE_DETAIL("/home/getOpinionDetail"),//关注详情
    NEW_MATCH_COMPANY("/businessCard/matchingNew"),//名片在线匹配公司
    IMPORT_FROM_CARDINFO_URL("/businessCard/updateBatch"),//名片匹配之后，导入用户所选导入字段
    SHARE_CARD_INFO("/user/cardShare"),//赠送名片分享
    SHARE_COMPANY_INFO("/user/companyShare"),//赠送企业分享
    SVAE_SHARD_CARD("/businessCard/saveShareCard"),//保存分享名片

    FOCUS_DETAIL("/home/focusDetail"),//获取关注详情
    SHARE_FOCUS("/user/focusShare"),//关注分享

    VERIFYCAPTCHACODE_URL("/limit/confirmCaptcha"),//验证验证码是否正确
    CHANGECAPTCHACODE_URL("/limit/captcha"),//更换新的验证码

    QUERY_FOCUS_COMMENT("/home/queryFocusComment"),//关注评论列表
    SAVE_FOCUS_COMMENT("/home/saveFocusComment"),//关注评论
    SAVE_FOCUS_PRAISE("/home/saveFocusPraise"),//评论赞、取消赞
    PRAISE_STATUS("/home/focusState"),//赞评论状态信息

    /*企业模块 start*/
    GET_CITY_LIST("/company/cityList"),//获取企业信息地区
    FOCUS__INFO_LIST("/home/getFocusByDate"),//关注信息列表
    HOME_NEW_FOCUS("/home/homeForHaidian"),//海淀关注信息
    HOME_XINGZHENG("/home/homeForPunish"),//行政处罚
    HOME_XINGZHENG_DETAIL("/home/getPunishById"),
    HOME_OPRATION("/home/homeForException"),//经营异常信息
    HOME_OPRATION_DETAIL("/home/getExceptionById"),
    HOME_COMPANY_UNKOWN("/home/homeForNoSearch"),//查询量较少的企业信息
    HOME_COMPANY_UNKOWN_DETAIL("/home/getNoSearchById"),


    COMPANY_SEARCH_BY_AREA("/company/fQyEnterprisebaseinfoListArea"),//按地区查企业
    /*企业模块 end*/

    /*记录日志统计接口 start*/
    LOG_USER_BEHAVIOR("/log/user/behavior"),//用户行为日志记录
    /*记录日志统计接口 end*/

    /*名片夹首页 start*/
    CARDINFO_MAIN("/businessCard/home"),//名片夹首页数据
    /**
     * The group endpoints share the /cardGroup/ prefix and, like all constants here, post their
     * parameters as a form body.
     */
    ADD_GROUP("/cardGroup/save"),//创建分组
    DELETE_GROUP("/cardGroup/delete"),//删除分组
    EDIT_GROUP("/cardGroup/edit"),//编辑分组
    ADDMEMBER_TOGROUP("/cardGroup/addBatch"),//拖动名片到“我的分组”目录
    GETCARDS_INGROUP("/cardGroup/getCardsByGroup"),//点击我的分组
    DELETEMEMBER_INGROUP("/cardGroup/delBatch"),//在我的分组下批量删除名片
    TRANSMIT_CARD_INFO("/passCard/pass"),//分享/转送名片
    /*名片夹首页 end*/

    CHECK_IS_MATCHABLE("/businessCard/matchable"), //校验名片是否可联网匹配
    CHECK_IS_FIRST("/log/firstActive"),//首次启动
    UPLOAD_PERSONIMG("/businessCard/uploadPersonImg"),//上传个人照片
    CONSULT_LIST("/company/getCompanyOpinionList"),//舆情列表
    /**
     * This semicolon ends the constant list. New endpoints go before it, and each needs arguments
     * that match one of the three constructors below.
     */
    ;

    /**
     * Path part only; HttpRequestAsyncTask concatenates it right after BASE_URL and adds no
     * separator of its own.
     */
    private String action;
    /**
     * Field default, kept when a constant uses the one-argument constructor. HttpRequestAsyncTask
     * puts parameters in the query string only for GET and sends them as a form body otherwise.
     */
    private RequestMethod requestMethod = RequestMethod.POST;

    /**
     * Field default of one, kept unless the three-argument constructor sets it.
     */
    private int retryNumber = 1;

    /**
     * Used by every constant here; it leaves requestMethod and retryNumber at their defaults.
     */
    private ApiDefinition(String action) {
        this.action = action;
    }

    /**
     * For an endpoint that needs another method, e.g. OPT_LOGIN("/user/login", RequestMethod.GET)
     * would send its parameters in the URL instead of a form body.
     */
    private ApiDefinition(String action, RequestMethod requestMethod) {
        this.action = action;
        this.requestMethod = requestMethod;
    }

    /**
     * Sets all three fields; only this constructor changes the retry count that getRetryNumber
     * returns.
     */
    private ApiDefinition(String action, RequestMethod requestMethod, int retryNumber) {
        this.action = action;
        this.requestMethod = requestMethod;
        this.retryNumber = retryNumber;
    }

    /**
     * Returns the path that HttpRequestAsyncTask appends to BASE_URL.
     */
    public String getAction() {
        return action;
    }

    /**
     * HttpRequestAsyncTask compares this with RequestMethod.GET to choose between a query string
     * and a form body.
     */
    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    /**
     * Returns 1 for every constant listed here, since none passes a count.
     */
    public int getRetryNumber() {
        return retryNumber;
    }

}
