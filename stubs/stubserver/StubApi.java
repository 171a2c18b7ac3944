// Part of the stand-in for the app's server (stubs/stubserver): the app/... endpoints, answered from StubState.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubState.Article;
import stubserver.StubState.Bank;
import stubserver.StubState.Investment;
import stubserver.StubState.Message;
import stubserver.StubState.Plan;
import stubserver.StubState.Product;
import stubserver.StubState.Session;
import stubserver.StubState.Ticket;
import stubserver.StubState.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import static stubserver.StubState.dyuan;
import static stubserver.StubState.fail;
import static stubserver.StubState.fmt;
import static stubserver.StubState.yuan;

/** Maps each path of the app's ApiService onto the state; a handler returns the response data or throws ApiError. */
final class StubApi {

    /** A success that carries its own msg (the app shows it on some screens). */
    static final class Ok {
        final String msg;
        final Object data;
        Ok(String msg, Object data) { this.msg = msg; this.data = data; }
    }

    /** Paths the app marks @UseToken. */
    static final Set<String> TOKEN_PATHS = new HashSet<>(Arrays.asList(
            "app/login/bindCard/new", "app/login/bankCard", "app/login/getBanks", "app/login/unbankCard",
            "app/member/openAccountInfo", "app/member/openAccountFaultTolerant", "app/login/chooseBank",
            "app/membermanage/updateDealPassword", "app/membermanage/updatepasswd", "app/applogout",
            "app/login/queryBankInfo", "app/member/myaccountSimple", "app/member/myaccount", "app/member/doCash",
            "app/member/withDraw", "app/member/doCashOperate", "app/member/doDrawOperate",
            "app/member/MyPayment/forPaymentNew", "app/member/InverManager/myinvest", "app/membermanage/stationshow",
            "app/membermanage/stationinit", "app/member/doCashRecord", "app/member/doDrawRecord",
            "app/invests/validateiInvest", "app/invests/nowInvest", "app/member/saveRiskAssessment",
            "app/member/ctpTransDetailQuery"));

    private static final String TIME = "yyyy-MM-dd HH:mm:ss", DAY = "yyyy-MM-dd";

    private final StubState st;
    private final StubServer server;

    StubApi(StubState st, StubServer server) {
        this.st = st;
        this.server = server;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String s(JsonObject d, String key) { return StubState.str(d, key); }

    static int pageNo(JsonObject d, String key) {
        try {
            return Math.max(1, Integer.parseInt(s(d, key).trim()));
        } catch (RuntimeException e) {
            return 1;
        }
    }

    /** {"page":{page,pageSize,totalPage,totalRecord,responseRecords}} of one page of rows. */
    <T> Map<String, Object> page(List<T> rows, int page, Function<T, Object> bean) {
        int size = (int) st.rule("pageSize");
        int from = Math.min(rows.size(), (page - 1) * size);
        List<Object> records = rows.subList(from, Math.min(rows.size(), from + size)).stream().map(bean).collect(Collectors.toList());
        return m("page", m("page", page, "pageSize", size, "totalPage", (rows.size() + size - 1) / size,
                "totalRecord", rows.size(), "responseRecords", records));
    }

    Object call(String path, JsonObject d, String token, String cookie) {
        st.tick();
        Session session = TOKEN_PATHS.contains(path) ? st.auth(token) : null;
        User u = session == null ? null : session.user;
        switch (path) {
            // ------------------------------------------------------------ public
            case "app/appIndex": return index();
            case "app/aboutus/getOverallInfo": return config();
            case "app/version": return version();
            case "app/login/checkPhone": {
                String phone = s(d, "mobilePhone");
                if (phone == null || !phone.matches(StubState.MOBILE)) throw fail("手机号格式不正确");
                return m("status", st.users.containsKey(phone) ? "2" : "1");
            }
            case "app/login/sendCode":
                st.sendCode(cookie, s(d, "mobilePhone"), s(d, "module"), s(d, "vfImageCode"));
                return new Ok("验证码已发送", null);
            case "app/login/register": {
                String phone = s(d, "mobilePhone");
                if (phone != null && st.users.containsKey(phone)) throw fail("该手机号已注册");
                st.useCode(phone, StubState.REGISTER, s(d, "vfCode"));
                st.register(phone, s(d, "password"), s(d, "memberIdZ"));
                return new Ok("注册成功", null);
            }
            case "app/login/newPassword": {
                User user = st.users.get(String.valueOf(s(d, "mobile")));
                if (user == null) throw fail("该手机号未注册");
                String pwd = s(d, "newPwd");
                if (pwd == null || !pwd.matches(StubState.PASSWORD)) throw fail("密码须为6-16位字母、数字或下划线");
                st.useCode(user.phone, StubState.RESET, s(d, "mCheckCode"));
                st.setPassword(user, pwd);
                st.revokeAll(user, null);
                return new Ok("密码重置成功，请使用新密码登录", null);
            }
            case "app/dologin": return userBean(st.login(s(d, "username"), s(d, "password")));
            case "app/refreshToken": return userBean(st.refresh(s(d, "token")));
            case "app/invests/initlist": {
                String category = s(d, "periodCategory");
                List<Product> rows = st.products.values().stream()
                        .filter(p -> category == null || category.isEmpty() || String.valueOf(p.category).equals(category))
                        .sorted(Comparator.comparingInt(StubApi::listOrder)).collect(Collectors.toList());
                return page(rows, pageNo(d, "carrentPg"), this::productBean);
            }
            case "app/invests/queryProcductById": {
                Product p = st.product(s(d, "productId"));
                JsonObject cat = st.seed.getAsJsonObject("categories").getAsJsonObject(String.valueOf(p.category));
                return m("category", m("typeName", s(cat, "typeName"), "content", s(cat, "content")), "invdetail", details(p));
            }
            case "app/invests/records": {
                Product p = st.product(s(d, "productId"));
                return m("list", st.investments.stream().filter(i -> i.product == p).map(i -> m(
                        "createDate", fmt(i.time, TIME), "investAmount", yuan(i.amount), "investWayName", "APP",
                        "phone", StubState.maskPhone(i.user.phone), "realNm", maskName(i.user.realNm), "seqNo", i.seqNo))
                        .collect(Collectors.toList()));
            }
            case "app/invests/repayment": {
                Product p = st.product(s(d, "productId"));
                return m("list", st.plan(p, p.amount).stream().map(pl -> m("period", String.valueOf(pl.no),
                        "repayDate", fmt(pl.date, DAY), "capital", yuan(pl.capital), "interest", yuan(pl.interest),
                        "totalMoney", yuan(pl.capital + pl.interest))).collect(Collectors.toList()));
            }
            case "app/invests/income": {
                Product p = st.product(s(d, "productId"));
                Long amount = s(d, "amount") == null ? null : StubState.parseAmount(s(d, "amount"));
                return m("income", yuan(amount == null ? 0 : st.interest(p, amount)) + "元");
            }
            case "app/info/showInformationList": {
                int type = "1".equals(s(d, "type")) ? 1 : 0;
                List<Article> rows = st.articles.stream().filter(a -> a.type == type).collect(Collectors.toList());
                return page(rows, pageNo(d, "pageno"), a -> m("articleId", a.id, "articleTitle", a.title,
                        "createTimeStr", fmt(a.time, DAY)));
            }
            case "app/info/informationDetail": {
                String id = s(d, "articleId");
                Article a = st.articles.stream().filter(x -> x.id.equals(id)).findFirst().orElseThrow(() -> fail("公告不存在"));
                return m("articleTitle", a.title, "createTime", fmt(a.time, TIME), "articleContent", a.content);
            }
            // ------------------------------------------------------------ session and user
            case "app/applogout":
                st.revoke(session);
                return new Ok("已退出登录", null);
            case "app/membermanage/updatepasswd": {
                String old = s(d, "oldPasswd"), pwd = s(d, "newPasswd");
                if (old == null || !u.pwdHash.equals(StubState.hash(u.salt, old))) throw fail("原登录密码错误");
                if (pwd == null || !pwd.equals(s(d, "conPasswd"))) throw fail("两次输入的新密码不一致");
                if (!pwd.matches(StubState.PASSWORD)) throw fail("密码须为6-16位字母、数字或下划线");
                st.setPassword(u, pwd);
                st.revokeAll(u, session);
                return new Ok("登录密码修改成功", null);
            }
            case "app/member/myaccountSimple": return userFields(u);
            case "app/member/myaccount": {
                long frozen = st.frozen(u), expect = st.expectCapital(u);
                List<Investment> mine = mine(u);
                return m("accountBalance", yuan(u.balance + frozen + expect), "balance", yuan(u.balance),
                        "frzBalance", yuan(frozen), "expectCapital", yuan(expect), "totalIncome", yuan(st.paidInterest(u)),
                        "totalInvestAmount", yuan(mine.stream().mapToLong(i -> i.amount).sum()),
                        "tatalInvestItems", String.valueOf(mine.size()));
            }
            case "app/member/saveRiskAssessment": {
                if (u.bindCardType == 1) throw fail("请先开通存管账户");
                String[] answers = new String[9];
                for (int q = 2; q <= 10; q++) {
                    String a = s(d, "question" + q);
                    if (a == null || !a.trim().toUpperCase().matches("^[A-F]$")) throw fail("请完成第" + q + "题");
                    answers[q - 2] = a.trim().toUpperCase();
                }
                st.assess(u, answers);
                return m("resultAnalysis", u.resultAnalysis, "customerType", u.customerType, "totalPoints", u.totalPoints);
            }
            // ------------------------------------------------------------ bank account and card
            case "app/login/getBanks":
                return m("list", st.banks.values().stream().map(b -> m("bankCode", b.code, "bankLogUrl", logo(b),
                        "bankName", b.name, "remark", b.remark)).collect(Collectors.toList()));
            case "app/member/openAccountInfo": {
                Bank b = u.bankCode == null ? null : st.banks.get(u.bankCode);
                return m("isActive", u.activate == 1 ? "1" : "0", "bankNo", b == null ? "" : b.name,
                        "eAcctNo", u.cardNo == null ? "" : u.cardNo.substring(u.cardNo.length() - 4));
            }
            case "app/member/openAccountFaultTolerant": return m("flag", u.bindCardType == 1 ? -1 : 1);
            case "app/login/bindCard/new": {
                if (u.bindCardType != 1) throw fail("您已开通存管账户");
                String name = s(d, "idName"), idNo = s(d, "idNo"), code = s(d, "bankCode"), card = s(d, "bankNo"), phone = s(d, "bankPhoneNo");
                if (name == null || !name.matches("^[\\u4e00-\\u9fa5]{2,6}$")) throw fail("请输入正确的真实姓名");
                if (idNo == null || !idNo.matches("^(\\d{14}|\\d{17})[\\dXx]$")) throw fail("请输入正确的身份证号");
                if (code == null || !st.banks.containsKey(code)) throw fail("请选择开户银行");
                if (card == null || !card.matches("^\\d{16,19}$")) throw fail("请输入正确的银行卡号");
                if (phone == null || !phone.matches(StubState.MOBILE)) throw fail("请输入正确的银行预留手机号");
                Ticket t = st.ticket(u, "open", 0, null);
                t.args.put("idName", name); t.args.put("idNo", idNo); t.args.put("bankCode", code);
                t.args.put("bankNo", card); t.args.put("bankPhoneNo", phone);
                return urlBean(1, "请在存管页面完成开户", t);
            }
            case "app/login/bankCard": {
                if (u.bindCardType == 1) return urlBean(2, "请先开通存管账户", null);
                if (u.bindCardType == 3) return urlBean(0, "您已绑定银行卡", null);
                String card = s(d, "bankCardNo");
                if (card == null || !card.matches("^\\d{16,19}$")) throw fail("请输入正确的银行卡号");
                Ticket t = st.ticket(u, "rebind", 0, null);
                t.args.put("bankCardNo", card);
                t.args.put("bankCode", st.bankOfCard(card, u.bankCode).code);
                return urlBean(1, "请在存管页面完成绑卡", t);
            }
            case "app/login/unbankCard":
                if (u.bindCardType == 1) return urlBean(2, "您尚未开通存管账户", null);
                if (u.bindCardType == 2) return urlBean(0, "银行卡已解绑", null);
                return urlBean(1, "请在存管页面完成解绑", st.ticket(u, "unbind", 0, null));
            case "app/login/chooseBank":
                return m("bindCardType", u.bindCardType, "bankNo", u.cardNo);
            case "app/login/queryBankInfo": {
                if (u.bindCardType != 3) throw fail("未绑定银行卡");
                Bank b = st.banks.get(u.bankCode);
                return m("bankAccount", u.cardNo, "bankCode", b.code, "bankLogUrl", logo(b), "bankName", b.name);
            }
            case "app/membermanage/updateDealPassword":
                if (u.bindCardType == 1) throw fail("请先开通存管账户");
                return urlBean(1, "请在存管页面修改交易密码", st.ticket(u, "tradepwd", 0, null));
            // ------------------------------------------------------------ money
            case "app/member/doCash": {
                st.requireCard(u);
                Bank b = st.banks.get(u.bankCode);
                int used = st.rechargesThisMonth(u);
                return m("balance", dyuan(u.balance), "bankLogUrl", logo(b), "bankName", b.name, "acctNo", u.cardNo,
                        "limitInformation", b.remark, "memberRechargeNum", used, "rechargeFee", dyuan(st.ruleCents("rechargeFee")),
                        "surplusNum", Math.max(0, st.rule("freeRechargesPerMonth") - used),
                        "top", "每月前" + st.rule("freeRechargesPerMonth") + "次充值免手续费，之后每笔收取"
                                + yuan(st.ruleCents("rechargeFee")) + "元；单笔" + yuan(st.ruleCents("rechargeMin")) + "元起。");
            }
            case "app/member/withDraw": {
                st.requireCard(u);
                Bank b = st.banks.get(u.bankCode);
                return m("balance", dyuan(u.balance), "bankLogUrl", logo(b), "bankName", b.name, "acctNo", u.cardNo,
                        "feeTipsPerson", "每笔提现收取手续费" + yuan(st.ruleCents("withdrawFee")) + "元，从可用余额中扣除。");
            }
            case "app/member/doCashOperate":
                return urlBean(1, "请在存管页面完成充值", st.ticket(u, "recharge", st.checkRecharge(u, s(d, "amount")), null));
            case "app/member/doDrawOperate":
                return urlBean(1, "请在存管页面完成提现", st.ticket(u, "withdraw", st.checkWithdraw(u, s(d, "amount")), null));
            case "app/invests/validateiInvest": {
                Product p = st.product(s(d, "productId"));
                st.checkInvest(u, p, s(d, "amount"));
                Map<String, Object> echo = m("productId", p.id, "amount", s(d, "amount"));
                for (String k : new String[]{"quantity", "couponAmount", "couponid"}) if (s(d, k) != null) echo.put(k, s(d, k));
                return echo;
            }
            case "app/invests/nowInvest": {
                Product p = st.product(s(d, "productId"));
                return urlBean(1, "请在存管页面完成投资", st.ticket(u, "invest", st.checkInvest(u, p, s(d, "amount")), p.id));
            }
            // ------------------------------------------------------------ records
            case "app/member/InverManager/myinvest":
                return page(mine(u), pageNo(d, "pageNo"), i -> m("businestatus", statusName(i.product.status),
                        "investAmount", yuan(i.amount), "investDate", fmt(i.time, TIME), "periodTypeName", periodText(i.product),
                        "projectName", i.product.name, "repayMethodName", repayName(i.product)));
            case "app/member/MyPayment/forPaymentNew": {
                boolean special = "8".equals(s(d, "repayMethod"));
                boolean pendingOnly = "1".equals(s(d, "mrStatus"));
                List<Object[]> rows = new ArrayList<>();
                for (Investment i : mine(u)) {
                    if ((i.product.repayMethod == 8) != special) continue;
                    for (Plan pl : i.plans) if (!pendingOnly || !pl.paid) rows.add(new Object[]{i, pl});
                }
                rows.sort(Comparator.comparingLong(r -> ((Plan) r[1]).date));
                return page(rows, pageNo(d, "pageNo"), r -> {
                    Investment i = (Investment) r[0];
                    Plan pl = (Plan) r[1];
                    long left = i.plans.stream().filter(x -> !x.paid).mapToLong(x -> x.capital).sum();
                    return m("benQiAmount", yuan(pl.capital + pl.interest), "benQiCapital", yuan(pl.capital),
                            "benQiInterest", yuan(pl.interest), "expectDate", fmt(pl.date, DAY),
                            "interestStartTime", fmt(i.product.valueDate, DAY), "period", String.valueOf(i.plans.size()),
                            "productNm", i.product.name, "sycaptial", yuan(left), "zhangQi", String.valueOf(st.termDays(i.product)));
                });
            }
            case "app/member/doCashRecord":
            case "app/member/doDrawRecord": {
                boolean recharge = path.endsWith("doCashRecord");
                return page(u.flows.stream().filter(f -> f.recharge == recharge).collect(Collectors.toList()), pageNo(d, "pageNo"),
                        f -> m("amount", dyuan(f.amount), "fee", dyuan(f.fee), "statusNm", f.status, "transferDate", fmt(f.time, TIME)));
            }
            case "app/member/ctpTransDetailQuery": {
                String flag = s(d, "jdFlag");
                return page(u.trans.stream().filter(t -> flag == null || flag.isEmpty() || flag.equals(t.jdFlag))
                        .collect(Collectors.toList()), pageNo(d, "currentPage"), t -> m("accBal", (double) t.balanceAfter,
                        "jdFlag", t.jdFlag, "tranAmt", (double) t.amount, "tranDate", fmt(t.time, "yyyyMMdd"),
                        "tranRemark", t.remark, "tranTime", fmt(t.time, "HH:mm:ss")));
            }
            case "app/membermanage/stationinit":
                return page(u.messages, pageNo(d, "pageNo"), msg -> m("articleId", msg.id, "articleTitle", msg.title,
                        "createTimeStr", fmt(msg.time, TIME)));
            case "app/membermanage/stationshow": {
                String id = s(d, "noticeId");
                Message msg = u.messages.stream().filter(x -> x.id.equals(id)).findFirst().orElseThrow(() -> fail("消息不存在"));
                msg.read = true;
                return m("articleTitle", msg.title, "createTime", fmt(msg.time, TIME), "articleContent", msg.content);
            }
            default:
                throw fail("接口不存在：" + path);
        }
    }

    // ---------------------------------------------------------------- beans

    Map<String, Object> userFields(User u) {
        return m("activate", u.activate, "age", u.age, "avatar", server.image("9E9E9E", 120, 120),
                "balance", dyuan(u.balance), "bankAccount", u.cardNo, "bankPhoneNo", u.bankPhone,
                "bindCardType", u.bindCardType, "customerType", u.customerType, "enCodePhone", u.phone,
                "idCard", u.idCard, "invitationCode", u.invitationCode, "realCd", u.phone, "realNm", u.realNm,
                "resultAnalysis", u.resultAnalysis, "totalPoints", u.totalPoints);
    }

    /** Login and refresh: memberId = the user's id (the app files its session under it), shortToken = access token, longToken = refresh token. */
    Map<String, Object> userBean(Session s) {
        Map<String, Object> bean = userFields(s.user);
        bean.put("memberId", s.user.id);
        bean.put("shortToken", s.newest);
        bean.put("longToken", s.refresh);
        return bean;
    }

    Map<String, Object> urlBean(int code, String desc, Ticket t) {
        return m("interactionCode", code, "interactionDesc", desc, "requestUrl", t == null ? null : server.url("bank/page?ticket=" + t.id));
    }

    String logo(Bank b) { return server.image(b.color, 96, 96); }

    List<Investment> mine(User u) {
        return st.investments.stream().filter(i -> i.user == u).collect(Collectors.toList());
    }

    static int listOrder(Product p) { return p.status == 30 ? 0 : p.status == 32 ? 1 : 2; }

    static String maskName(String name) {
        return name == null || name.isEmpty() ? "" : name.charAt(0) + "*".repeat(name.length() - 1);
    }

    static String statusName(int status) {
        return status == 32 ? "预发布" : status == 30 ? "投标中" : status == 90 ? "还款中" : status == 100 ? "已完成" : "已满标";
    }

    static String periodText(Product p) {
        return p.period + (p.periodType == 1 ? "天" : p.periodType == 4 ? "年" : "个月");
    }

    String repayName(Product p) {
        return s(st.seed.getAsJsonObject("repayMethods"), String.valueOf(p.repayMethod));
    }

    Map<String, Object> productBean(Product p) {
        return m("distanceTenderStart", Math.max(0, p.tenderStart - st.now()), "intProgress", (int) (p.sold * 100 / p.amount),
                "period", p.period, "periodCategory", p.category, "periodType", p.periodType, "productId", p.id,
                "productNm", p.name, "rate", p.rate, "remaining", dyuan(p.remaining()), "status", p.status,
                "tenderStart", fmt(p.tenderStart, TIME));
    }

    Map<String, Object> details(Product p) {
        return m("amount", dyuan(p.amount), "companyImages", Arrays.asList(server.image(p.color, 600, 400), server.image("607D8B", 600, 400)),
                "minCompactMoney", dyuan(p.min), "payProgress", Math.round(p.remaining() * 10000.0 / p.amount) / 100.0,
                "period", String.valueOf(p.period), "periodType", p.periodType, "productContent", p.content, "productNm", p.name,
                "rate", p.rate, "remaining", dyuan(p.remaining()), "repayMethod", p.repayMethod, "repayMethodName", repayName(p),
                "safeguardDesc", p.safeguard, "status", p.status, "tenderEnd", fmt(p.tenderEnd, TIME),
                "tenderStart", fmt(p.tenderStart, TIME), "unitPrice", yuan(p.unit), "valueDate", fmt(p.valueDate, DAY));
    }

    List<Object> images(String key, int w, int h) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : st.seed.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            list.add(m("imageUrl", server.image(s(o, "color"), w, h), "linkUrl", server.url("page/" + s(o, "link"))));
        }
        return list;
    }

    Object index() {
        return m("indexBanners", images("banners", 750, 320), "appIndexButtomImages", images("guides", 750, 200),
                "productVos", st.products.values().stream().filter(p -> p.status == 30 || p.status == 32)
                        .sorted(Comparator.comparingInt(StubApi::listOrder)).limit(3).map(this::productBean)
                        .collect(Collectors.toList()));
    }

    Object config() {
        Map<String, Object> c = new LinkedHashMap<>();
        for (String k : st.seed.getAsJsonObject("pages").keySet()) c.put("url_" + k, server.url("page/" + k));
        c.put("tel_server", s(st.rules, "telServer"));
        return c;
    }

    Object version() {
        JsonObject v = st.version;
        return m("appSize", (long) server.packageBytes().length, "downloadUrl", server.url("download/app-" + s(v, "versionName") + ".apk"),
                "effective", v.get("effective").getAsInt(), "ifForcedUpdate", v.get("forced").getAsInt(),
                "updateScope", s(v, "scope"), "versionNumber", v.get("versionNumber").getAsInt(), "versionDesc", s(v, "desc"),
                "versionName", s(v, "versionName"), "versionTitle", s(v, "title"));
    }
}
