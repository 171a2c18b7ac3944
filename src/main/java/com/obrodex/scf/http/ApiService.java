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

import io.reactivex.h_2;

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
    h_2<BaseResponse<Map<String, String>>> checkPhone(@Body CheckPhoneParams args);

    /**
     * 发送验证码
     */
    @POST("app/login/sendCode")
    h_2<BaseResponse<Object>> sendCode(@Body SendCodeParams args);

    /**
     * 注册
     */
    @POST("app/login/register?new")
    h_2<BaseResponse<Object>> register(@Body RegisterParams args);

    /**
     * 重设密码
     */
    @POST("app/login/newPassword")
    h_2<BaseResponse<Object>> resetPassword(@Body BaseRequest args);

    /**
     * 绑定银行卡
     */
    @UseToken
    @POST("app/login/bindCard/new")
    h_2<BaseResponse<RequestUrlBean>> bindCard(@Body BindCardParams args);

    @UseToken
    @POST("app/login/bankCard")
    h_2<BaseResponse<RequestUrlBean>> rebindCard(@Body RebindCardParams args);

    /**
     * 获取银行列表
     */
    @UseToken
    @POST("app/login/getBanks")
    h_2<BaseResponse<ListContainerBean<BankBean>>> fetchBanks(@Body BaseRequest args);

    @UseToken
    @POST("app/login/unbankCard")
    h_2<BaseResponse<RequestUrlBean>> unbindCard(@Body BaseRequest args);

    @UseToken
    @POST("app/member/openAccountInfo")
    h_2<BaseResponse<Map<String,String>>>  fetchOpenAccountInfo(@Body BaseRequest request);

    @UseToken
    @POST("app/member/openAccountFaultTolerant")
    h_2<BaseResponse<Map<String, Integer>>> openAccountRetry(@Body BaseRequest args);

    @UseToken
    @POST("app/login/unbankCard")
    h_2<Object> unbindCardResult(@Body BaseRequest args);

    @UseToken
    @POST("app/login/chooseBank")
    h_2<Object> chooseBank(@Body BaseRequest args);

    @UseToken
    @POST("app/membermanage/updateDealPassword")
    h_2<BaseResponse<RequestUrlBean>> updateDealPassword(@Body BaseRequest args);

    @UseToken
    @POST("app/membermanage/updatepasswd")
    h_2<BaseResponse<Object>> updateLoginPassword(@Body UpdateLoginPwdParams args);

    @UseToken
    @POST("app/applogout")
    h_2<BaseResponse<Object>> logout(@Body BaseRequest args);

    @UseToken
    @POST("app/login/queryBankInfo")
    h_2<BaseResponse<BankDetailsBean>> fetchBankDetails(@Body BaseRequest args);

    /**
     * 登录
     */
    @POST("app/dologin")
    h_2<BaseResponse<UserBean>> login(@Body LoginParams args);

    /**
     * 刷新token
     */
    @POST("app/refreshToken")
    h_2<BaseResponse<UserBean>> refreshToken(@Body RefreshTokenParams args);

    @UseToken
    @POST("app/member/myaccountSimple")
    h_2<BaseResponse<UserBean>> fetchAccountSummary(@Body BaseRequest args);

    @UseToken
    @POST("app/member/myaccount")
    h_2<BaseResponse<UserOverviewBean>> fetchAccountOverview(@Body BaseRequest args);

    @UseToken
    @POST("app/member/doCash")
    h_2<BaseResponse<BeforeRechargeBean>> fetchRechargeInfo(@Body BaseRequest args);

    @UseToken
    @POST("app/member/withDraw")
    h_2<BaseResponse<BeforeWithdrawBean>> fetchWithdrawInfo(@Body BaseRequest args);

    @UseToken
    @POST("app/member/doCashOperate")
    h_2<BaseResponse<RequestUrlBean>> submitCashOperation(@Body AmountParams args);

    @UseToken
    @POST("app/member/doDrawOperate")
    h_2<BaseResponse<RequestUrlBean>> submitWithdrawal(@Body AmountParams args);

    @UseToken
    @POST("app/member/MyPayment/forPaymentNew")
    h_2<BaseResponse<PageContainerBean<BackRecordBean>>> fetchBackRecords(@Body BackRecordParams args);

    @UseToken
    @POST("app/member/InverManager/myinvest")
    h_2<BaseResponse<PageContainerBean<InvestRecordBean>>> fetchInvestRecords(@Body InvestRecordParams args);

    @UseToken
    @POST("app/membermanage/stationshow")
    h_2<BaseResponse<MessageDetailBean>> fetchMessageDetail(@Body MessageDetailParams args);

    @UseToken
    @POST("app/membermanage/stationinit")
    h_2<BaseResponse<PageContainerBean<MessageBean>>> fetchMessages(@Body MessageParams args);

    @UseToken
    @POST("app/member/doCashRecord")
    h_2<BaseResponse<PageContainerBean<FundsFlowBean>>> fetchFundsFlow(@Body PageNoOnlyParams args);

    @UseToken
    @POST("app/member/doDrawRecord")
    h_2<BaseResponse<PageContainerBean<FundsFlowBean>>> fetchWithdrawRecords(@Body PageNoOnlyParams args);

    @POST("app/invests/initlist")
    h_2<BaseResponse<PageContainerBean<ProductBean>>> fetchProducts(@Body ProductListParams args);

    @POST("app/invests/queryProcductById")
    h_2<BaseResponse<ProductContainerBean>> fetchProductById(@Body ProductQueryParams args);

    @UseToken
    @POST("app/invests/validateiInvest")
    h_2<BaseResponse<ProductQueryParams>> validateInvest(@Body ProductQueryParams args);

    @UseToken
    @POST("app/invests/nowInvest")
    h_2<BaseResponse<RequestUrlBean>> submitInvest(@Body ProductQueryParams args);

    @POST("app/invests/records")
    h_2<BaseResponse<ListContainerBean<ProductRecordBean>>> fetchProductRecords(@Body ProductQueryParams args);

    @POST("app/invests/repayment")
    h_2<BaseResponse<ListContainerBean<ProductPlanBean>>> fetchRepaymentPlans(@Body ProductQueryParams args);

    @POST("app/invests/income")
    h_2<BaseResponse<IncomeBean>> fetchIncome(@Body ProductQueryParams args);

    @UseToken
    @POST("app/member/saveRiskAssessment")
    h_2<BaseResponse<RiskAssessmentResultBean>> saveRiskAssessment(@Body AnswerParams args);

    @UseToken
    @POST("app/member/ctpTransDetailQuery")
    h_2<BaseResponse<PageContainerBean<TransDetailBean>>> fetchTransDetails(@Body TransDetailQueryParams args);

    @POST("app/appIndex")
    h_2<BaseResponse<IndexBean>> fetchIndex(@Body BaseRequest args);

    @GET("captcha.jpg")
    h_2<ResponseBody> fetchCaptcha();

    @POST("app/info/showInformationList")
    h_2<BaseResponse<PageContainerBean<AnnouncementBean>>> fetchAnnouncements(@Body AnnouncementParams args);

    @POST("app/version")
    h_2<BaseResponse<VersionBean>> fetchVersion(@Body BaseRequest args);

    @POST("app/aboutus/getOverallInfo")
    h_2<BaseResponse<ConfigBean>> fetchConfig(@Body BaseRequest args);

    @POST("app/info/informationDetail")
    h_2<BaseResponse<AnnouncementDetailBean>> fetchAnnouncementDetail(@Body AnnouncementDetailParams args);

    @Streaming
    @GET
    h_2<ResponseBody> downloadFile(@Url String url);
}
