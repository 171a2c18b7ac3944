/*
 * Declares the app's Retrofit endpoints, each returning an RxJava Observable that performs the
 * call when subscribed. GsonConverterFactory chooses how each endpoint is encoded. A body whose
 * type is a BaseRequest subclass is wrapped, optionally encrypted and signed by
 * SignedRequestBodyConverter. A parameterized BaseResponse result is unwrapped, verified and
 * status-checked by EncryptedResponseConverter, so a nonzero status reaches the subscriber as an
 * exception rather than as data. Methods marked @UseToken have the cached access token added to
 * the signed payload when the body is built, and unmarked methods send none. Raw ResponseBody and
 * plain Object results skip the envelope handling.
 */
package com.obrodex.scf.http;

import com.obrodex.scf.http.bean.AnnouncementBean;
import com.obrodex.scf.http.bean.AnnouncementDetailBean;
import com.obrodex.scf.http.bean.BackRecordBean;
import com.obrodex.scf.http.bean.BankBean;
import com.obrodex.scf.http.bean.BankDetailsBean;
import com.obrodex.scf.http.bean.BaseRequest;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.BeforeRechargeBean;
import com.obrodex.scf.http.bean.BeforeWithdrawBean;
import com.obrodex.scf.http.bean.ConfigBean;
import com.obrodex.scf.http.bean.FundsFlowBean;
import com.obrodex.scf.http.bean.IncomeBean;
import com.obrodex.scf.http.bean.IndexBean;
import com.obrodex.scf.http.bean.InvestRecordBean;
import com.obrodex.scf.http.bean.ListContainerBean;
import com.obrodex.scf.http.bean.MessageBean;
import com.obrodex.scf.http.bean.MessageDetailBean;
import com.obrodex.scf.http.bean.PageContainerBean;
import com.obrodex.scf.http.bean.ProductBean;
import com.obrodex.scf.http.bean.ProductContainerBean;
import com.obrodex.scf.http.bean.ProductPlanBean;
import com.obrodex.scf.http.bean.ProductRecordBean;
import com.obrodex.scf.http.bean.RequestUrlBean;
import com.obrodex.scf.http.bean.RiskAssessmentResultBean;
import com.obrodex.scf.http.bean.TransDetailBean;
import com.obrodex.scf.http.bean.UpdateLoginPwdParams;
import com.obrodex.scf.http.bean.UserBean;
import com.obrodex.scf.http.bean.UserOverviewBean;
import com.obrodex.scf.http.bean.VersionBean;
import com.obrodex.scf.http.request.AmountParams;
import com.obrodex.scf.http.request.AnnouncementDetailParams;
import com.obrodex.scf.http.request.AnnouncementParams;
import com.obrodex.scf.http.request.AnswerParams;
import com.obrodex.scf.http.request.BackRecordParams;
import com.obrodex.scf.http.request.BindCardParams;
import com.obrodex.scf.http.request.CheckPhoneParams;
import com.obrodex.scf.http.request.InvestRecordParams;
import com.obrodex.scf.http.request.LoginParams;
import com.obrodex.scf.http.request.MessageDetailParams;
import com.obrodex.scf.http.request.MessageParams;
import com.obrodex.scf.http.request.PageNoOnlyParams;
import com.obrodex.scf.http.request.ProductListParams;
import com.obrodex.scf.http.request.ProductQueryParams;
import com.obrodex.scf.http.request.RebindCardParams;
import com.obrodex.scf.http.request.RefreshTokenParams;
import com.obrodex.scf.http.request.RegisterParams;
import com.obrodex.scf.http.request.SendCodeParams;
import com.obrodex.scf.http.request.TransDetailQueryParams;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Http Client接口
 */

public interface ApiService {

    /**
     * 检测手机号
     */
    @POST("app/login/checkPhone")
    Observable<BaseResponse<Map<String, String>>> checkPhone(@Body CheckPhoneParams args);

    /**
     * 发送验证码
     */
    @POST("app/login/sendCode")
    Observable<BaseResponse<Object>> sendCode(@Body SendCodeParams args);

    /**
     * 注册
     */
    @POST("app/login/register?new")
    Observable<BaseResponse<Object>> register(@Body RegisterParams args);

    /**
     * 重设密码
     */
    @POST("app/login/newPassword")
    Observable<BaseResponse<Object>> resetPassword(@Body BaseRequest args);

    /**
     * 绑定银行卡
     */
    @UseToken
    @POST("app/login/bindCard/new")
    Observable<BaseResponse<RequestUrlBean>> bindCard(@Body BindCardParams args);

    /**
     * Sends the access token and gets back a RequestUrlBean, the same result type as bindCard,
     * recharge, getWithdrawUrl, getInvestUrl and getModifyTradePasswordUrl.
     */
    @UseToken
    @POST("app/login/bankCard")
    Observable<BaseResponse<RequestUrlBean>> rebindCard(@Body RebindCardParams args);

    /**
     * 获取银行列表
     */
    @UseToken
    @POST("app/login/getBanks")
    Observable<BaseResponse<ListContainerBean<BankBean>>> getBankList(@Body BaseRequest args);

    /**
     * Posts to the same path as unbindCardResult, but this variant's BaseResponse result is
     * unwrapped and status-checked, so a server error arrives as an exception.
     */
    @UseToken
    @POST("app/login/unbankCard")
    Observable<BaseResponse<RequestUrlBean>> unbindCard(@Body BaseRequest args);

    /**
     * The inner data is parsed by Gson as a string-to-string map, while queryOpenAccountResult
     * below reads its values as integers instead.
     */
    @UseToken
    @POST("app/member/openAccountInfo")
    Observable<BaseResponse<Map<String,String>>>  fetchOpenAccountInfo(@Body BaseRequest request);

    @UseToken
    @POST("app/member/openAccountFaultTolerant")
    Observable<BaseResponse<Map<String, Integer>>> queryOpenAccountResult(@Body BaseRequest args);

    /**
     * The result type is Object, not a parameterized BaseResponse, so the factory gives it the
     * plain JSON converter. That means no signature check, no decryption and no status check, and
     * a failing status is delivered as ordinary data.
     */
    @UseToken
    @POST("app/login/unbankCard")
    Observable<Object> unbindCardResult(@Body BaseRequest args);

    /**
     * Uses the same plain-Object result handling as unbindCardResult, while its BaseRequest body
     * is still signed and carries the token.
     */
    @UseToken
    @POST("app/login/chooseBank")
    Observable<Object> updateBindCardStatus(@Body BaseRequest args);

    @UseToken
    @POST("app/membermanage/updateDealPassword")
    Observable<BaseResponse<RequestUrlBean>> getModifyTradePasswordUrl(@Body BaseRequest args);

    @UseToken
    @POST("app/membermanage/updatepasswd")
    Observable<BaseResponse<Object>> updateLoginPassword(@Body UpdateLoginPwdParams args);

    /**
     * A nonzero status from logout surfaces through onError like any other BaseResponse call.
     */
    @UseToken
    @POST("app/applogout")
    Observable<BaseResponse<Object>> logout(@Body BaseRequest args);

    @UseToken
    @POST("app/login/queryBankInfo")
    Observable<BaseResponse<BankDetailsBean>> fetchBankDetails(@Body BaseRequest args);

    /**
     * 登录
     */
    @POST("app/dologin")
    Observable<BaseResponse<UserBean>> login(@Body LoginParams args);

    /**
     * 刷新token
     */
    @POST("app/refreshToken")
    Observable<BaseResponse<UserBean>> refreshToken(@Body RefreshTokenParams args);

    /**
     * Returns the same UserBean type as login and refreshToken, from a different account path than
     * getUserOverview.
     */
    @UseToken
    @POST("app/member/myaccountSimple")
    Observable<BaseResponse<UserBean>> getUserInfo(@Body BaseRequest args);

    @UseToken
    @POST("app/member/myaccount")
    Observable<BaseResponse<UserOverviewBean>> getUserOverview(@Body BaseRequest args);

    @UseToken
    @POST("app/member/doCash")
    Observable<BaseResponse<BeforeRechargeBean>> getBeforeRecharge(@Body BaseRequest args);

    @UseToken
    @POST("app/member/withDraw")
    Observable<BaseResponse<BeforeWithdrawBean>> getBeforeWithdraw(@Body BaseRequest args);

    /**
     * Both recharge and getWithdrawUrl take an AmountParams body and get a RequestUrlBean back.
     */
    @UseToken
    @POST("app/member/doCashOperate")
    Observable<BaseResponse<RequestUrlBean>> recharge(@Body AmountParams args);

    @UseToken
    @POST("app/member/doDrawOperate")
    Observable<BaseResponse<RequestUrlBean>> getWithdrawUrl(@Body AmountParams args);

    /**
     * Paged results come wrapped in PageContainerBean, as do the investment, message and
     * funds-flow lists below. ListContainerBean is used where the result has no paging wrapper.
     */
    @UseToken
    @POST("app/member/MyPayment/forPaymentNew")
    Observable<BaseResponse<PageContainerBean<BackRecordBean>>> fetchBackRecords(@Body BackRecordParams args);

    @UseToken
    @POST("app/member/InverManager/myinvest")
    Observable<BaseResponse<PageContainerBean<InvestRecordBean>>> investRecords(@Body InvestRecordParams args);

    @UseToken
    @POST("app/membermanage/stationshow")
    Observable<BaseResponse<MessageDetailBean>> getMessageDetail(@Body MessageDetailParams args);

    @UseToken
    @POST("app/membermanage/stationinit")
    Observable<BaseResponse<PageContainerBean<MessageBean>>> getMessageList(@Body MessageParams args);

    /**
     * Recharge and withdraw records share FundsFlowBean items and the same PageNoOnlyParams body
     * type.
     */
    @UseToken
    @POST("app/member/doCashRecord")
    Observable<BaseResponse<PageContainerBean<FundsFlowBean>>> rechargeRecords(@Body PageNoOnlyParams args);

    @UseToken
    @POST("app/member/doDrawRecord")
    Observable<BaseResponse<PageContainerBean<FundsFlowBean>>> withdrawRecords(@Body PageNoOnlyParams args);

    @POST("app/invests/initlist")
    Observable<BaseResponse<PageContainerBean<ProductBean>>> getProductList(@Body ProductListParams args);

    @POST("app/invests/queryProcductById")
    Observable<BaseResponse<ProductContainerBean>> getProductDetails(@Body ProductQueryParams args);

    /**
     * The validated result is typed as ProductQueryParams, the same type as the request body.
     */
    @UseToken
    @POST("app/invests/validateiInvest")
    Observable<BaseResponse<ProductQueryParams>> checkInvest(@Body ProductQueryParams args);

    @UseToken
    @POST("app/invests/nowInvest")
    Observable<BaseResponse<RequestUrlBean>> getInvestUrl(@Body ProductQueryParams args);

    @POST("app/invests/records")
    Observable<BaseResponse<ListContainerBean<ProductRecordBean>>> getProductRecords(@Body ProductQueryParams args);

    @POST("app/invests/repayment")
    Observable<BaseResponse<ListContainerBean<ProductPlanBean>>> getProductPlans(@Body ProductQueryParams args);

    @POST("app/invests/income")
    Observable<BaseResponse<IncomeBean>> getIncome(@Body ProductQueryParams args);

    @UseToken
    @POST("app/member/saveRiskAssessment")
    Observable<BaseResponse<RiskAssessmentResultBean>> submitAnswer(@Body AnswerParams args);

    @UseToken
    @POST("app/member/ctpTransDetailQuery")
    Observable<BaseResponse<PageContainerBean<TransDetailBean>>> fetchTransDetails(@Body TransDetailQueryParams args);

    /**
     * Takes a signed BaseRequest body without a token.
     */
    @POST("app/appIndex")
    Observable<BaseResponse<IndexBean>> getIndexData(@Body BaseRequest args);

    /**
     * A GET with no body, so no request converter runs. The ResponseBody result is handed over
     * raw, and the caller must read and close it.
     */
    @GET("captcha.jpg")
    Observable<ResponseBody> fetchCaptcha();

    @POST("app/info/showInformationList")
    Observable<BaseResponse<PageContainerBean<AnnouncementBean>>> fetchAnnouncements(@Body AnnouncementParams args);

    @POST("app/version")
    Observable<BaseResponse<VersionBean>> fetchVersion(@Body BaseRequest args);

    @POST("app/aboutus/getOverallInfo")
    Observable<BaseResponse<ConfigBean>> getConfig(@Body BaseRequest args);

    @POST("app/info/informationDetail")
    Observable<BaseResponse<AnnouncementDetailBean>> fetchAnnouncementDetail(@Body AnnouncementDetailParams args);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
