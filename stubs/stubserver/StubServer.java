// Part of the stand-in for the app's server (stubs/stubserver): HTTP, the signed/encrypted wire protocol,
// generated images, HTML pages (info and "bank" pages), the update package, and the hooks tests use.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrodex.scf.cache.AppConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubState.Ticket;

import static stubserver.StubApi.m;

/**
 * A small working replacement of the app's server. Requests are {"code":0|1,"data":..,"sign":md5(data)} with the
 * inner {"token":..,"data":{params}} AES/CBC encrypted under AppConstants' key and IV; replies use the same envelope
 * around {"status","msg","data"}, encrypted when the request was (plain when it was plain or unreadable).
 */
public final class StubServer {

    private static final String COOKIE = "STUBSID";
    private final HttpServer http;
    private final StubState st;
    private final StubApi api;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final String base, prefix;
    private byte[] pkg;

    private StubServer(int port, String publicBase) throws IOException {
        st = new StubState(JsonParser.parseString(readSeed()).getAsJsonObject());
        api = new StubApi(st, this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> {
            try {
                route(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        base = publicBase != null ? (publicBase.endsWith("/") ? publicBase : publicBase + "/")
                : "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        prefix = URI.create(base).getPath().replaceFirst("^/", "");
        pkg = buildPackage();
    }

    // ---------------------------------------------------------------- lifecycle and test hooks

    public static StubServer start() { return start(0); }

    public static StubServer start(int port) { return start(port, null); }

    /** publicBase: the base URL handed out in replies (e.g. http://10.0.2.2:8080/ for an emulator); null = own address. */
    public static StubServer start(int port, String publicBase) {
        try {
            return new StubServer(port, publicBase);
        } catch (IOException e) {
            throw new IllegalStateException("stubserver could not start", e);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : null);
        System.out.println(s.baseUrl());
        try {
            Thread.currentThread().join();      // the server threads are daemons: keep the process alive
        } catch (InterruptedException e) {
            s.stop();
        }
    }

    public String baseUrl() { return base; }

    public void stop() { http.stop(0); }

    /** The last SMS code "sent" to this phone (no SMS gateway: it is also printed on the console). */
    public String lastCode(String phone) { synchronized (st) { return st.lastSms.get(phone); } }

    /** The text of the last captcha image served. */
    public String lastCaptcha() { synchronized (st) { return st.lastCaptcha; } }

    /** Does what confirming the bank page at url does, with the trade password taken as entered correctly. */
    public String confirmPage(String url) { return confirmPage(url, null, null); }

    /** Confirms the bank page at url with the given trade password (null = correct) and new trade password; returns the code. */
    public String confirmPage(String url, String tradePwd, String newTradePwd) {
        synchronized (st) { return st.confirm(query(URI.create(url).getRawQuery()).get("ticket"), tradePwd, newTradePwd)[0]; }
    }

    /** Sets what app/version reports; the downloadable package is rebuilt for it. */
    public void setVersion(int versionNumber, String versionName, boolean forced) {
        synchronized (st) {
            st.version.addProperty("versionNumber", versionNumber);
            st.version.addProperty("versionName", versionName);
            st.version.addProperty("forced", forced ? 1 : 0);
            pkg = buildPackage();
        }
    }

    /** Makes every access token stale: the next @UseToken call answers -1001 and the app refreshes. */
    public void expireAccessTokens() { synchronized (st) { st.expireAccessTokens(); } }

    /** Moves the server's clock forward (tender start, full/value dates, repayments follow it). */
    public void advanceClock(long millis) { synchronized (st) { st.clockOffset += millis; st.tick(); } }

    public double balance(String phone) { synchronized (st) { return st.users.get(phone).balance / 100.0; } }

    /** Frozen, expected capital, interest earned, amount invested and number of investments of this phone's user, in yuan. */
    public double[] holdings(String phone) {
        synchronized (st) {
            st.tick();
            StubState.User u = st.users.get(phone);
            return new double[]{st.frozen(u) / 100.0, st.expectCapital(u) / 100.0, st.paidInterest(u) / 100.0,
                    api.mine(u).stream().mapToLong(i -> i.amount).sum() / 100.0, api.mine(u).size()};
        }
    }

    public double remaining(String productId) { synchronized (st) { st.tick(); return st.product(productId).remaining() / 100.0; } }

    public int productStatus(String productId) { synchronized (st) { st.tick(); return st.product(productId).status; } }

    /** Renames a product; the lists, home page and details show the new name. */
    public void renameProduct(String productId, String name) { synchronized (st) { st.product(productId).name = name; } }

    // ---------------------------------------------------------------- urls used in replies

    String url(String relative) { return base + relative; }

    String image(String color, int w, int h) { return url("img/" + color + "-" + w + "x" + h + ".png"); }

    byte[] packageBytes() { return pkg; }

    // ---------------------------------------------------------------- routing

    private void route(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        if (!path.startsWith(prefix)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        path = path.substring(prefix.length());
        Matcher img = Pattern.compile("img/([0-9A-Fa-f]{6})-(\\d{1,4})x(\\d{1,4})\\.png").matcher(path);
        if (path.startsWith("app/")) {
            api(ex, path);
        } else if (path.equals("captcha.jpg")) {
            captcha(ex);
        } else if (img.matches()) {
            int rgb = Integer.parseInt(img.group(1), 16), w = Math.min(2000, Integer.parseInt(img.group(2)));
            int h = Math.min(2000, Integer.parseInt(img.group(3)));
            int[] px = new int[w * h];
            java.util.Arrays.fill(px, rgb);
            send(ex, 200, "image/png", png(w, h, px));
        } else if (path.startsWith("page/")) {
            JsonObject page = st.seed.getAsJsonObject("pages").getAsJsonObject(path.substring(5));
            if (page == null) send(ex, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
            else html(ex, StubState.str(page, "title"), "<p>" + esc(StubState.str(page, "body")) + "</p>");
        } else if (path.equals("bank/page") || path.equals("bank/confirm")) {
            Map<String, String> form = query(ex.getRequestURI().getRawQuery());
            form.putAll(query(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            if (path.equals("bank/page")) bankPage(ex, form.get("ticket"));
            else bankConfirm(ex, form);
        } else if (path.startsWith("download/")) {
            // Every path under download/ gets the same bytes, whatever file name it asks for, and
            // they are the zip from buildPackage sent under the APK content type. Android's
            // package installer would reject that zip, since an installable package needs at least
            // an AndroidManifest.xml and a signature.
            send(ex, 200, "application/vnd.android.package-archive", pkg);
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- API envelope

    private void api(HttpExchange ex, String path) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        JsonObject env;
        try {
            env = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            reply(ex, 0, 1, "请求格式错误", null);
            return;
        }
        int code = env.has("code") ? env.get("code").getAsInt() : -1;
        String data = StubState.str(env, "data"), sign = StubState.str(env, "sign");
        if (sign == null || sign.isEmpty() || !sign.equals(md5(data == null ? "" : data))) {
            reply(ex, 0, 1, "签名错误，请稍后重试", null);
            return;
        }
        JsonObject inner;
        try {
            inner = JsonParser.parseString(code == 1 ? aes(Cipher.DECRYPT_MODE, data) : code == 0 ? data : null).getAsJsonObject();
        } catch (Exception e) {
            reply(ex, 0, 1, "通信异常，请求数据无法解析", null);
            return;
        }
        JsonElement args = inner.get("data");
        String cookie = cookie(ex);
        int status = 0;
        String msg = "成功";
        Object result;
        synchronized (st) {
            try {
                result = api.call(path.replaceFirst("/+$", ""), args != null && args.isJsonObject() ? args.getAsJsonObject() : new JsonObject(),
                        StubState.str(inner, "token"), cookie);
            } catch (StubState.ApiError e) {
                status = e.status;
                msg = e.getMessage();
                result = null;
            }
        }
        if (result instanceof StubApi.Ok) {
            msg = ((StubApi.Ok) result).msg;
            result = ((StubApi.Ok) result).data;
        }
        reply(ex, code == 1 ? 1 : 0, status, msg, result);
    }

    private void reply(HttpExchange ex, int code, int status, String msg, Object data) throws IOException {
        String inner = gson.toJson(m("status", status, "msg", msg, "data", data));
        String payload;
        try {
            payload = code == 1 ? aes(Cipher.ENCRYPT_MODE, inner) : ascii(inner);
        } catch (Exception e) {
            throw new IOException(e);
        }
        String out = gson.toJson(m("code", code, "data", payload, "sign", md5(payload)));
        send(ex, 200, "application/json;charset=UTF-8", out.getBytes(StandardCharsets.UTF_8));
    }

    /** AES/CBC/PKCS5 (= the app's PKCS7) with the app's key and fixed IV; text in, Base64 out and back. */
    static String aes(int mode, String text) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(Base64.getDecoder().decode(AppConstants.cipherKey), "AES"),
                new IvParameterSpec(Base64.getDecoder().decode(AppConstants.cipherIv)));
        if (mode == Cipher.ENCRYPT_MODE) return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        return new String(c.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Plain replies escape non-ASCII so md5 over the text is the same in any platform charset. */
    static String ascii(String json) {
        StringBuilder sb = new StringBuilder();
        for (char ch : json.toCharArray()) sb.append(ch < 0x7f ? String.valueOf(ch) : String.format("\\u%04x", (int) ch));
        return sb.toString();
    }

    // ---------------------------------------------------------------- captcha

    private static final String[] FONT = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};

    private void captcha(HttpExchange ex) throws IOException {
        String sid = cookie(ex);
        if (sid == null) {
            sid = st.token();
            ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + sid + "; Path=/; HttpOnly");
        }
        String code;
        synchronized (st) { code = st.newCaptcha(sid); }
        int w = 120, h = 44, scale = 6;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xF0F0F0);
        for (int i = 0; i < 150; i++) px[st.random.nextInt(px.length)] = st.random.nextInt(0xFFFFFF);
        for (int n = 0; n < code.length(); n++) {
            String glyph = FONT[code.charAt(n) - '0'];
            int x0 = 10 + n * 27, y0 = 7 + st.random.nextInt(6), color = st.random.nextInt(0x80) << 16 | st.random.nextInt(0x80);
            for (int b = 0; b < 15; b++) {
                if (glyph.charAt(b) != '1') continue;
                for (int dy = 0; dy < scale; dy++) for (int dx = 0; dx < scale; dx++) {
                    px[(y0 + b / 3 * scale + dy) * w + x0 + b % 3 * scale + dx] = color;
                }
            }
        }
        ex.getResponseHeaders().add("Cache-Control", "no-store");
        send(ex, 200, "image/png", png(w, h, px));
    }

    /** A truecolour PNG of w x h pixels given as 0xRRGGBB. */
    static byte[] png(int w, int h, int[] px) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(9))) {
            byte[] row = new byte[1 + w * 3];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int p = px[y * w + x];
                    row[1 + x * 3] = (byte) (p >> 16); row[2 + x * 3] = (byte) (p >> 8); row[3 + x * 3] = (byte) p;
                }
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int n = data.length;
        out.write(n >>> 24); out.write(n >>> 16); out.write(n >>> 8); out.write(n);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write((int) (c >>> 24)); out.write((int) (c >>> 16)); out.write((int) (c >>> 8)); out.write((int) c);
    }

    // ---------------------------------------------------------------- bank pages (WebView; result via NativePlugin.getPayState)

    private static final Map<String, String> OPS = Map.of("open", "开通存管账户", "rebind", "绑定银行卡", "unbind", "解绑银行卡",
            "recharge", "充值", "withdraw", "提现", "invest", "投资", "tradepwd", "修改交易密码");

    private void bankPage(HttpExchange ex, String ticketId) throws IOException {
        synchronized (st) {
            Ticket t = st.liveTicket(ticketId);
            if (t == null) {
                html(ex, "存管银行", result("1001", "页面已失效，请返回重试"));
                return;
            }
            StringBuilder b = new StringBuilder("<p>");
            switch (t.op) {
                case "open":
                    b.append("姓名：").append(esc(t.args.get("idName"))).append("<br>银行：").append(esc(st.banks.get(t.args.get("bankCode")).name))
                            .append("<br>卡号：").append(esc(t.args.get("bankNo")));
                    break;
                case "rebind":
                    b.append("银行：").append(esc(st.banks.get(t.args.get("bankCode")).name)).append("<br>卡号：").append(esc(t.args.get("bankCardNo")));
                    break;
                case "recharge":
                    b.append("充值金额：").append(StubState.yuan(t.amount)).append("元<br>手续费：").append(StubState.yuan(st.rechargeFee(t.user))).append("元");
                    break;
                case "withdraw":
                    b.append("提现金额：").append(StubState.yuan(t.amount)).append("元<br>手续费：").append(StubState.yuan(st.ruleCents("withdrawFee"))).append("元");
                    break;
                case "invest":
                    b.append("产品：").append(esc(st.product(t.productId).name)).append("<br>投资金额：").append(StubState.yuan(t.amount)).append("元");
                    break;
                default:
                    b.append("账户：").append(StubState.maskPhone(t.user.phone));
            }
            b.append("</p><form method='post' action='").append(url("bank/confirm")).append("'>")
                    .append("<input type='hidden' name='ticket' value='").append(t.id).append("'>");
            if (!t.op.equals("open")) b.append("<p>交易密码：<input type='password' name='tradePwd' inputmode='numeric'></p>");
            if (t.op.equals("open") || t.op.equals("tradepwd")) {
                b.append("<p>设置新交易密码（6位数字）：<input type='password' name='newTradePwd' inputmode='numeric'></p>");
            }
            b.append("<p><button type='submit' id='confirm'>确认").append(OPS.get(t.op)).append("</button> ")
                    .append("<button type='button' onclick='window.NativePlugin&&NativePlugin.goLastPage()'>取消</button></p></form>");
            html(ex, "存管银行 - " + OPS.get(t.op), b.toString());
        }
    }

    private void bankConfirm(HttpExchange ex, Map<String, String> form) throws IOException {
        String[] r;
        synchronized (st) {
            String pwd = form.get("tradePwd"), newPwd = form.get("newTradePwd");
            r = st.confirm(form.get("ticket"), pwd == null ? "" : pwd, newPwd);
        }
        html(ex, "存管银行", result(r[0], r[1]));
    }

    private static String result(String code, String text) {
        return "<p id='result' data-code='" + code + "'>" + esc(text) + "（" + code + "）</p>"
                + "<script>window.NativePlugin&&window.NativePlugin.getPayState('" + code + "');</script>";
    }

    // ---------------------------------------------------------------- update package

    private byte[] buildPackage() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                // The package holds only this one text entry, with the version number and name set
                // by setVersion, so a test can read back which version was served. It carries no
                // app code and installs nothing.
                zip.putNextEntry(new ZipEntry("META-INF/stub-version.txt"));
                zip.write(("versionNumber=" + st.version.get("versionNumber").getAsInt() + "\nversionName="
                        + StubState.str(st.version, "versionName") + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- plumbing

    private static String readSeed() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            if (in != null) return new String(readAll(in), StandardCharsets.UTF_8);
        }
        String override = System.getProperty("stubserver.seed");
        if (override != null) return new String(Files.readAllBytes(Paths.get(override)), StandardCharsets.UTF_8);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path p = dir.resolve("stubs/stubserver/seed.json");
            if (Files.exists(p)) return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        }
        throw new IOException("stubserver: seed.json not found (set -Dstubserver.seed=path)");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static String cookie(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.emptyList())) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) return kv[1];
            }
        }
        return null;
    }

    static Map<String, String> query(String q) {
        Map<String, String> map = new HashMap<>();
        if (q == null) return map;
        for (String part : q.split("&")) {
            String[] kv = part.split("=", 2);
            try {
                if (!kv[0].isEmpty()) {
                    map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            } catch (IllegalArgumentException e) {
                map.put(kv[0], kv.length > 1 ? kv[1] : "");     // the WebView posts device fields unencoded
            }
        }
        return map;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    private static void html(HttpExchange ex, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>"
                + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        send(ex, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
