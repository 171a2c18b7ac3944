// Part of the stand-in for the app's server (stubs/stubserver): in-memory state and business rules.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** All data of the stand-in server. Every public-ish method is called while holding this object's lock. */
final class StubState {

    /** A refused request: status goes into the envelope, the message is shown by the app. */
    static final class ApiError extends RuntimeException {
        final int status;
        ApiError(int status, String msg) { super(msg); this.status = status; }
    }

    static ApiError fail(String msg) { return new ApiError(1, msg); }

    static final class User {
        String id, phone, salt, pwdHash, tradePwdHash, invitationCode, inviterId;
        String realNm, idCard, bankCode, cardNo, bankPhone, eAcctNo;
        int age, bindCardType = 1, activate;
        long balance;
        String customerType, resultAnalysis;
        int totalPoints, riskLevel;
        final List<Message> messages = new ArrayList<>();
        final List<Flow> flows = new ArrayList<>();
        final List<Trans> trans = new ArrayList<>();
    }

    static final class Session {
        User user;
        String refresh;
        final Map<String, Long> access = new LinkedHashMap<>();
        String newest;
    }

    static final class Product {
        String id, name, content, safeguard, color;
        int category, period, periodType, repayMethod, riskLevel, status = 32;
        long amount, sold, min, unit, tenderStart, tenderEnd, valueDate;
        double rate;
        long remaining() { return amount - sold; }
    }

    static final class Plan {
        int no;
        long capital, interest, date;
        boolean paid;
    }

    static final class Investment {
        String seqNo;
        User user;
        Product product;
        long amount, time;
        List<Plan> plans;
    }

    static final class Flow { boolean recharge; long amount, fee, time; String status; }
    static final class Trans { String jdFlag, remark; long amount, balanceAfter, time; }
    static final class Message { String id, title, content; long time; boolean read; }
    static final class Article { String id, title, content; int type; long time; }
    static final class Bank { String code, name, color, remark; final List<String> bins = new ArrayList<>(); }

    static final class Ticket {
        String id, op, productId;
        User user;
        long amount, expires;
        boolean used;
        final Map<String, String> args = new HashMap<>();
    }

    static final String REGISTER = "before.register.send.mCheckCode", RESET = "reset.pwd.send.mCheckCode";
    static final String MOBILE = "^1[34578]\\d{9}$", PASSWORD = "^[0-9A-Za-z_]{6,16}$";

    final JsonObject seed, rules;
    final SecureRandom random = new SecureRandom();
    long clockOffset;
    int sequence = 1000;

    final Map<String, User> users = new LinkedHashMap<>();          // by phone
    final Map<String, Session> sessions = new HashMap<>();          // by any token of the session
    final Map<String, Product> products = new LinkedHashMap<>();
    final List<Investment> investments = new ArrayList<>();
    final Map<String, Bank> banks = new LinkedHashMap<>();
    final List<Article> articles = new ArrayList<>();
    final Map<String, String[]> captchas = new HashMap<>();         // cookie -> {code, expiry}
    final Map<String, String[]> smsCodes = new HashMap<>();         // phone|module -> {code, expiry, sentAt}
    final Map<String, String> lastSms = new HashMap<>();            // phone -> code
    final Map<String, Ticket> tickets = new HashMap<>();
    String lastCaptcha;
    JsonObject version;

    StubState(JsonObject seed) {
        this.seed = seed;
        this.rules = seed.getAsJsonObject("rules");
        long start = now();
        for (JsonElement e : seed.getAsJsonArray("banks")) {
            JsonObject o = e.getAsJsonObject();
            Bank b = new Bank();
            b.code = str(o, "bankCode"); b.name = str(o, "bankName"); b.color = str(o, "color"); b.remark = str(o, "remark");
            for (JsonElement bin : o.getAsJsonArray("bins")) b.bins.add(bin.getAsString());
            banks.put(b.code, b);
        }
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject o = e.getAsJsonObject();
            Product p = new Product();
            p.id = str(o, "id"); p.name = str(o, "name"); p.content = str(o, "content");
            p.safeguard = str(o, "safeguard"); p.color = str(o, "color");
            p.category = o.get("category").getAsInt(); p.period = o.get("period").getAsInt();
            p.periodType = o.get("periodType").getAsInt(); p.repayMethod = o.get("repayMethod").getAsInt();
            p.riskLevel = o.get("riskLevel").getAsInt(); p.rate = o.get("rate").getAsDouble();
            p.amount = cents(o, "amount"); p.min = cents(o, "min"); p.unit = cents(o, "unit");
            p.tenderStart = start + o.get("startHours").getAsLong() * 3600_000L;
            p.tenderEnd = p.tenderStart + o.get("tenderDays").getAsLong() * 86400_000L;
            p.valueDate = p.tenderEnd + 86400_000L;
            products.put(p.id, p);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = register(str(o, "phone"), str(o, "password"), null);
            u.invitationCode = str(o, "invitationCode");
            if (str(o, "bankCode") != null) openAccount(u, str(o, "realNm"), str(o, "idCard"), str(o, "bankCode"), str(o, "cardNo"),
                    str(o, "bankPhone"), str(o, "tradePassword"));
            if (o.has("unbound")) { u.bindCardType = 2; u.cardNo = null; }
            if (o.has("activate")) u.activate = o.get("activate").getAsInt();
            if (cents(o, "balance") > 0) credit(u, cents(o, "balance"), "期初余额", start);
            String answers = str(o, "riskAnswers");
            if (answers != null) assess(u, answers.split(""));
            for (JsonElement m : o.getAsJsonArray("messages")) {
                notify(u, str(m.getAsJsonObject(), "title"), str(m.getAsJsonObject(), "content"));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("investments")) {
            JsonObject o = e.getAsJsonObject();
            Product p = products.get(str(o, "product"));
            invest(users.get(str(o, "phone")), p, cents(o, "amount"), p.tenderStart + o.get("hoursAfterStart").getAsLong() * 3600_000L);
        }
        for (JsonElement e : seed.getAsJsonArray("announcements")) {
            JsonObject o = e.getAsJsonObject();
            Article a = new Article();
            a.id = "A" + (++sequence); a.type = o.get("type").getAsInt(); a.title = str(o, "title");
            a.content = str(o, "content"); a.time = start - o.get("daysAgo").getAsLong() * 86400_000L;
            articles.add(a);
        }
        articles.sort((a, b) -> Long.compare(b.time, a.time));
        version = seed.getAsJsonObject("version").deepCopy();
        tick();
    }

    // ---------------------------------------------------------------- helpers

    long now() { return System.currentTimeMillis() + clockOffset; }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long cents(JsonObject o, String key) {
        return o.get(key).getAsBigDecimal().movePointRight(2).longValueExact();
    }

    long rule(String key) { return rules.get(key).getAsLong(); }

    long ruleCents(String key) { return cents(rules, key); }

    static String yuan(long cents) { return BigDecimal.valueOf(cents, 2).toPlainString(); }

    static double dyuan(long cents) { return cents / 100.0; }

    /** Parses a typed amount in yuan; null when it is not a positive number with at most two decimals. */
    static Long parseAmount(String text) {
        try {
            BigDecimal v = new BigDecimal(text.trim());
            if (v.signum() <= 0 || v.stripTrailingZeros().scale() > 2) return null;
            return v.movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String fmt(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINESE).format(new Date(time));
    }

    static String hash(String salt, String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String token() { return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()); }

    static String maskPhone(String phone) {
        return phone == null || phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    // ---------------------------------------------------------------- users and sessions

    User register(String phone, String password, String inviteCode) {
        if (phone == null || !phone.matches(MOBILE)) throw fail("手机号格式不正确");
        if (users.containsKey(phone)) throw fail("该手机号已注册");
        if (password == null || !password.matches(PASSWORD)) throw fail("密码须为6-16位字母、数字或下划线");
        User inviter = null;
        if (inviteCode != null && !inviteCode.trim().isEmpty()) {
            inviter = users.values().stream().filter(u -> inviteCode.trim().equalsIgnoreCase(u.invitationCode))
                    .findFirst().orElseThrow(() -> fail("邀请码不存在"));
        }
        User u = new User();
        u.id = "M" + (++sequence);
        u.phone = phone;
        u.invitationCode = Long.toString(random.nextInt(Integer.MAX_VALUE), 36).toUpperCase(Locale.ROOT);
        u.inviterId = inviter == null ? null : inviter.id;
        setPassword(u, password);
        users.put(phone, u);
        notify(u, "注册成功", "欢迎注册，开通存管账户并绑定银行卡后即可投资。");
        return u;
    }

    static String tradeHash(User u, String tradePwd) { return hash(u.id, "trade:" + tradePwd); }

    void setPassword(User u, String password) {
        u.salt = token();
        u.pwdHash = hash(u.salt, password);
    }

    Session login(String phone, String password) {
        User u = phone == null ? null : users.get(phone);
        if (u == null || password == null || !u.pwdHash.equals(hash(u.salt, password))) throw fail("手机号或密码错误");
        Session s = new Session();
        s.user = u;
        s.refresh = token();
        sessions.put(s.refresh, s);
        newAccess(s);
        return s;
    }

    void newAccess(Session s) {
        s.newest = token();
        s.access.put(s.newest, now() + rule("accessTokenMinutes") * 60_000L);
        sessions.put(s.newest, s);
    }

    /** Accepts the refresh token of a live session (the app sends the longToken it was given). */
    Session refresh(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null || !token.equals(s.refresh)) throw new ApiError(-1002, "刷新令牌无效，请重新登录");
        if (s.access.get(s.newest) <= now()) newAccess(s);
        return s;
    }

    /** The user behind an access token: -1000 when it is missing, -1001 when it is stale or unknown. */
    Session auth(String token) {
        if (token == null || token.isEmpty()) throw new ApiError(-1000, "请先登录");
        Session s = sessions.get(token);
        Long expiry = s == null ? null : s.access.get(token);
        if (expiry == null || expiry <= now()) throw new ApiError(-1001, "访问令牌已过期");
        return s;
    }

    void revoke(Session s) {
        sessions.values().removeIf(x -> x == s);
    }

    void revokeAll(User u, Session keep) {
        sessions.values().removeIf(x -> x.user == u && x != keep);
    }

    void expireAccessTokens() {
        for (Session s : sessions.values()) s.access.replaceAll((k, v) -> 0L);
    }

    // ---------------------------------------------------------------- captcha and sms

    String newCaptcha(String cookie) {
        String code = randomDigits(4);
        captchas.put(cookie, new String[]{code, Long.toString(now() + rule("captchaSeconds") * 1000L)});
        lastCaptcha = code;
        return code;
    }

    String sendCode(String cookie, String phone, String module, String imageCode) {
        if (phone == null || !phone.matches(MOBILE)) throw fail("手机号格式不正确");
        if (!REGISTER.equals(module) && !RESET.equals(module)) throw fail("未知的验证码类型");
        String[] captcha = cookie == null ? null : captchas.remove(cookie);
        if (captcha == null || Long.parseLong(captcha[1]) < now()) throw fail("图形验证码已失效，请刷新");
        if (imageCode == null || !captcha[0].equalsIgnoreCase(imageCode.trim())) throw fail("图形验证码错误");
        if (REGISTER.equals(module) && users.containsKey(phone)) throw fail("该手机号已注册");
        if (RESET.equals(module) && !users.containsKey(phone)) throw fail("该手机号未注册");
        String[] last = smsCodes.get(phone + "|" + module);
        if (last != null && now() - Long.parseLong(last[2]) < rule("smsIntervalSeconds") * 1000L) {
            throw fail("验证码发送过于频繁，请稍后再试");
        }
        String code = randomDigits(6);
        smsCodes.put(phone + "|" + module, new String[]{code, Long.toString(now() + rule("smsSeconds") * 1000L), Long.toString(now())});
        lastSms.put(phone, code);
        // The code is only printed to standard output and handed back to the caller; nothing is
        // delivered to the phone, whereas an SMS service sends the code to the handset as a text
        // message.
        System.out.println("[stubserver] SMS to " + phone + " (" + module + "): " + code);
        return code;
    }

    /** Checks and uses up an SMS code. */
    void useCode(String phone, String module, String code) {
        String[] sent = smsCodes.get(phone + "|" + module);
        if (sent == null) throw fail("请先获取短信验证码");
        if (Long.parseLong(sent[1]) < now()) {
            smsCodes.remove(phone + "|" + module);
            throw fail("短信验证码已过期，请重新获取");
        }
        if (code == null || !sent[0].equals(code.trim())) throw fail("短信验证码错误");
        smsCodes.remove(phone + "|" + module);
    }

    // ---------------------------------------------------------------- account

    void notify(User u, String title, String content) {
        Message m = new Message();
        m.id = "N" + (++sequence); m.title = title; m.content = content; m.time = now();
        u.messages.add(0, m);
    }

    void ledger(User u, String jdFlag, long amount, String remark, long time) {
        Trans t = new Trans();
        t.jdFlag = jdFlag; t.amount = amount; t.remark = remark; t.time = time; t.balanceAfter = u.balance;
        u.trans.add(0, t);
    }

    void credit(User u, long amount, String remark, long time) {
        u.balance += amount;
        ledger(u, "4", amount, remark, time);
    }

    void debit(User u, long amount, String remark, long time) {
        u.balance -= amount;
        ledger(u, "3", amount, remark, time);
    }

    Bank bankOfCard(String cardNo, String fallback) {
        for (Bank b : banks.values()) for (String bin : b.bins) if (cardNo.startsWith(bin)) return b;
        return banks.getOrDefault(fallback, banks.values().iterator().next());
    }

    void openAccount(User u, String name, String idNo, String bankCode, String cardNo, String bankPhone, String tradePwd) {
        u.realNm = name;
        u.idCard = idNo.toUpperCase(Locale.ROOT);
        String birth = idNo.length() == 18 ? idNo.substring(6, 14) : "19" + idNo.substring(6, 12);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(now());
        int age = now.get(Calendar.YEAR) - Integer.parseInt(birth.substring(0, 4));
        if (now.get(Calendar.MONTH) + 1 < Integer.parseInt(birth.substring(4, 6))) age--;
        u.age = age;
        u.eAcctNo = "6" + randomDigits(15);
        u.bankCode = bankCode; u.cardNo = cardNo; u.bankPhone = bankPhone;
        if (tradePwd != null && !tradePwd.isEmpty()) u.tradePwdHash = tradeHash(u, tradePwd);
        u.bindCardType = 3;
        u.activate = 1;
    }

    static final String[] RISK_TYPES = {"保守型", "稳健型", "平衡型", "成长型", "进取型"};

    /** Scores Q1 from the stored age and Q2..Q10 from the letters (A=2 .. E,F=10) into 0-100 and a level 1..5. */
    void assess(User u, String[] answers) {
        int q1 = u.age <= 30 ? 2 : u.age <= 50 ? 4 : u.age <= 60 ? 6 : 8;
        int total = q1;
        for (String a : answers) total += Math.min(10, 2 * (a.charAt(0) - 'A' + 1));
        int level = total >= 86 ? 5 : total >= 71 ? 4 : total >= 46 ? 3 : total >= 21 ? 2 : 1;
        u.totalPoints = total;
        u.riskLevel = level;
        u.customerType = RISK_TYPES[level - 1];
        u.resultAnalysis = "您的风险承受能力为" + u.customerType + "（" + total + "分），可投资风险等级不高于" + level + "级的产品。";
    }

    /** Principal of investments whose product has not started paying interest. */
    long frozen(User u) {
        return investments.stream().filter(i -> i.user == u && i.product.status < 90).mapToLong(i -> i.amount).sum();
    }

    long expectCapital(User u) {
        return investments.stream().filter(i -> i.user == u && i.product.status >= 90)
                .flatMap(i -> i.plans.stream()).filter(p -> !p.paid).mapToLong(p -> p.capital).sum();
    }

    long paidInterest(User u) {
        return investments.stream().filter(i -> i.user == u)
                .flatMap(i -> i.plans.stream()).filter(p -> p.paid).mapToLong(p -> p.interest).sum();
    }

    int rechargesThisMonth(User u) {
        String month = fmt(now(), "yyyyMM");
        return (int) u.flows.stream().filter(f -> f.recharge && fmt(f.time, "yyyyMM").equals(month)).count();
    }

    long rechargeFee(User u) {
        return rechargesThisMonth(u) < rule("freeRechargesPerMonth") ? 0 : ruleCents("rechargeFee");
    }

    void requireCard(User u) {
        if (u.bindCardType == 1) throw fail("请先开通存管账户");
        if (u.bindCardType != 3) throw fail("请先绑定银行卡");
    }

    long checkRecharge(User u, String amountText) {
        requireCard(u);
        Long amount = amountText == null ? null : parseAmount(amountText);
        if (amount == null) throw fail("请输入正确的充值金额");
        if (amount < ruleCents("rechargeMin")) throw fail("单笔充值金额不能低于" + yuan(ruleCents("rechargeMin")) + "元");
        if (amount > ruleCents("rechargeMax")) throw fail("单笔充值金额不能超过" + yuan(ruleCents("rechargeMax")) + "元");
        if (amount <= rechargeFee(u)) throw fail("充值金额须大于手续费");
        return amount;
    }

    long checkWithdraw(User u, String amountText) {
        requireCard(u);
        Long amount = amountText == null ? null : parseAmount(amountText);
        if (amount == null) throw fail("请输入正确的提现金额");
        if (amount + ruleCents("withdrawFee") > u.balance) {
            throw fail("可用余额不足，最多可提现" + yuan(Math.max(0, u.balance - ruleCents("withdrawFee"))) + "元");
        }
        return amount;
    }

    void recharge(User u, long amount) {
        Flow f = new Flow();
        f.recharge = true; f.amount = amount; f.fee = rechargeFee(u); f.time = now(); f.status = "充值成功";
        u.flows.add(0, f);
        credit(u, amount, "充值", f.time);
        if (f.fee > 0) debit(u, f.fee, "充值手续费", f.time);
        notify(u, "充值成功", "您已成功充值" + yuan(amount) + "元。");
    }

    void withdraw(User u, long amount) {
        Flow f = new Flow();
        f.amount = amount; f.fee = ruleCents("withdrawFee"); f.time = now(); f.status = "提现成功";
        u.flows.add(0, f);
        debit(u, amount, "提现", f.time);
        if (f.fee > 0) debit(u, f.fee, "提现手续费", f.time);
        notify(u, "提现成功", "您已成功提现" + yuan(amount) + "元，手续费" + yuan(f.fee) + "元。");
    }

    // ---------------------------------------------------------------- products and investments

    /** Moves products along 32 -> 30 -> 80 (full) / 60 (closed) -> 90 (interest) -> 100, and pays due plans. */
    void tick() {
        long now = now();
        for (Product p : products.values()) {
            if (p.status == 32 && now >= p.tenderStart) p.status = 30;
            if (p.status == 30 && p.remaining() <= 0) p.status = 80;
            if (p.status == 30 && now > p.tenderEnd) p.status = 60;
            if ((p.status == 80 || p.status == 60) && now >= p.valueDate) p.status = 90;
            if (p.status == 90 && now >= maturity(p)) p.status = 100;
        }
        for (Investment i : investments) {
            if (i.product.status < 90) continue;
            for (Plan plan : i.plans) {
                if (plan.paid || plan.date > now) continue;
                plan.paid = true;
                credit(i.user, plan.capital + plan.interest, "回款：" + i.product.name + " 第" + plan.no + "期", plan.date);
                notify(i.user, "回款到账", i.product.name + "第" + plan.no + "期回款" + yuan(plan.capital + plan.interest) + "元已到账。");
            }
        }
    }

    long addPeriods(long from, int type, int n) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(from);
        c.add(type == 1 ? Calendar.DAY_OF_MONTH : type == 4 ? Calendar.YEAR : Calendar.MONTH, n);
        return c.getTimeInMillis();
    }

    long maturity(Product p) { return addPeriods(p.valueDate, p.periodType, p.period); }

    int termDays(Product p) { return (int) ((maturity(p) - p.valueDate) / 86400_000L); }

    /** Interest over the whole term: days /365, months /12, years x1. */
    long interest(Product p, long amount) {
        double years = p.periodType == 1 ? p.period / 365.0 : p.periodType == 4 ? p.period : p.period / 12.0;
        return Math.round(amount * p.rate / 100.0 * years);
    }

    /** Method 2 pays interest monthly and capital last; every other method pays everything at maturity. */
    List<Plan> plan(Product p, long amount) {
        List<Plan> plans = new ArrayList<>();
        int n = p.repayMethod == 2 && p.periodType == 2 ? p.period : 1;
        long total = interest(p, amount), paid = 0;
        for (int k = 1; k <= n; k++) {
            Plan plan = new Plan();
            plan.no = k;
            plan.date = n == 1 ? maturity(p) : addPeriods(p.valueDate, 2, k);
            plan.interest = k == n ? total - paid : total / n;
            plan.capital = k == n ? amount : 0;
            paid += plan.interest;
            plans.add(plan);
        }
        return plans;
    }

    Product product(String id) {
        Product p = id == null ? null : products.get(id);
        if (p == null) throw fail("产品不存在");
        return p;
    }

    /** The checks of validateiInvest / nowInvest / the invest page; returns the amount in cents. */
    long checkInvest(User u, Product p, String amountText) {
        Long amount = amountText == null ? null : parseAmount(amountText);
        if (amount == null) throw fail("请输入正确的投资金额");
        long now = now();
        if (p.status == 32 || now < p.tenderStart) throw fail("该产品尚未开始投资");
        if (p.status != 30 || now > p.tenderEnd) throw fail("该产品当前不可投资");
        requireCard(u);
        if (u.activate != 1) throw fail("存管账户未激活");
        if (u.customerType == null) throw new ApiError(-999, "您尚未进行风险评估，请先完成风险评估");
        if (u.riskLevel < p.riskLevel) {
            throw new ApiError(-998, "您的风险评估结果为" + u.customerType + "，不适合投资该产品，可重新评估");
        }
        long remaining = p.remaining();
        boolean last = amount == remaining;
        if (amount < p.min && !last) throw fail("起投金额为" + yuan(p.min) + "元");
        if (amount % p.unit != 0 && !last) throw fail("投资金额须为" + yuan(p.unit) + "元的整数倍");
        if (amount > remaining) throw fail("投资金额超过剩余可投金额" + yuan(remaining) + "元");
        if (amount > u.balance) throw fail("可用余额不足，请先充值");
        return amount;
    }

    Investment invest(User u, Product p, long amount, long time) {
        Investment i = new Investment();
        i.seqNo = "T" + fmt(time, "yyyyMMdd") + (++sequence);
        i.user = u; i.product = p; i.amount = amount; i.time = time;
        i.plans = plan(p, amount);
        p.sold += amount;
        u.balance -= amount;
        ledger(u, "3", amount, "投资：" + p.name, time);
        investments.add(i);
        investments.sort((a, b) -> Long.compare(b.time, a.time));
        notify(u, "投资成功", "您已成功投资" + p.name + " " + yuan(amount) + "元。");
        return i;
    }

    // ---------------------------------------------------------------- bank pages

    Ticket ticket(User u, String op, long amount, String productId) {
        Ticket t = new Ticket();
        t.id = token(); t.op = op; t.user = u; t.amount = amount; t.productId = productId;
        t.expires = now() + rule("ticketMinutes") * 60_000L;
        tickets.put(t.id, t);
        return t;
    }

    Ticket liveTicket(String id) {
        Ticket t = id == null ? null : tickets.get(id);
        return t == null || t.used || t.expires < now() ? null : t;
    }

    /**
     * Applies a confirmed bank page. tradePwd null means "entered correctly" (test use); newTradePwd sets it
     * (null for "open" = keep none, test use; the page always sends the field).
     * Codes: 0000 done, 1001 ticket invalid, 1002 wrong trade password, 1003 state changed, 1004 funds, 1005 refused.
     */
    String[] confirm(String ticketId, String tradePwd, String newTradePwd) {
        Ticket t = liveTicket(ticketId);
        if (t == null) return new String[]{"1001", "页面已失效，请返回重试"};
        User u = t.user;
        boolean setsPwd = t.op.equals("open");
        if (!setsPwd && tradePwd != null && u.tradePwdHash != null && !u.tradePwdHash.equals(tradeHash(u, tradePwd))) {
            return new String[]{"1002", "交易密码错误"};
        }
        tick();
        try {
            switch (t.op) {
                case "open":
                    if (u.bindCardType != 1) return new String[]{"1003", "存管账户已开通"};
                    if (newTradePwd != null && !newTradePwd.matches("^\\d{6}$")) return new String[]{"1005", "交易密码须为6位数字"};
                    openAccount(u, t.args.get("idName"), t.args.get("idNo"), t.args.get("bankCode"), t.args.get("bankNo"),
                            t.args.get("bankPhoneNo"), newTradePwd);
                    notify(u, "开户成功", "您的存管账户已开通，银行卡已绑定。");
                    break;
                case "rebind":
                    if (u.bindCardType != 2) return new String[]{"1003", "当前状态不能绑定银行卡"};
                    u.cardNo = t.args.get("bankCardNo"); u.bankCode = t.args.get("bankCode"); u.bindCardType = 3;
                    notify(u, "绑卡成功", "您已成功绑定尾号" + u.cardNo.substring(u.cardNo.length() - 4) + "的银行卡。");
                    break;
                case "unbind":
                    if (u.bindCardType != 3) return new String[]{"1003", "当前没有已绑定的银行卡"};
                    u.bindCardType = 2; u.cardNo = null;
                    notify(u, "解绑成功", "您的银行卡已解绑。");
                    break;
                case "tradepwd":
                    if (newTradePwd == null || !newTradePwd.matches("^\\d{6}$")) return new String[]{"1005", "交易密码须为6位数字"};
                    u.tradePwdHash = tradeHash(u, newTradePwd);
                    break;
                case "recharge":
                    checkRecharge(u, yuan(t.amount));
                    recharge(u, t.amount);
                    break;
                case "withdraw":
                    if (t.amount + ruleCents("withdrawFee") > u.balance) return new String[]{"1004", "可用余额不足"};
                    withdraw(u, t.amount);
                    break;
                case "invest":
                    Product p = product(t.productId);
                    if (t.amount > u.balance) return new String[]{"1004", "可用余额不足"};
                    invest(u, p, checkInvest(u, p, yuan(t.amount)), now());
                    tick();
                    break;
                default:
                    return new String[]{"1005", "未知操作"};
            }
        } catch (ApiError e) {
            return new String[]{"1005", e.getMessage()};
        }
        t.used = true;
        return new String[]{"0000", "操作成功"};
    }
}
