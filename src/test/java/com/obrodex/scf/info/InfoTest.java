/*
 * Runs whole screens for messages, announcements, info pages and the hotline, using real
 * activities under Robolectric and data from the server behind the inherited helpers. Screens are
 * chained by taking the intent an activity started from its shadow and building the named activity
 * with it, so extras arrive as in the app. List checks find the first ListView on the page a
 * ViewPager shows and wait until its wrapped adapter has data. Each row, footer included, is
 * turned into its visible texts joined by bars, which assertRows matches against regular
 * expressions.
 */
package com.obrodex.scf.info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.databinding.DataBindingUtil;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodex.scf.AppTestBase;
import com.obrodex.scf.R;
import com.obrodex.scf.activity.AnnouncementDetailActivity;
import com.obrodex.scf.activity.MainActivity;
import com.obrodex.scf.activity.UserMessageDetailActivity;
import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.databinding.ActivityMainBinding;
import com.obrodex.scf.http.ApiService;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.RequestUrlBean;
import com.obrodex.scf.http.request.AmountParams;
import com.obrodex.scf.http.request.ProductQueryParams;
import com.obrodex.scf.http.retrofit.RetrofitUtils;

import com.zf.iosdialog.alert.IosAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 18, 19 and 24: messages, announcements, info pages and the hotline, against the stand-in.
 * 13600000002 is a seed user reserved for the messages test.
 */
public class InfoTest extends AppTestBase {

    /**
     * NOW is a regex for a four-digit year, two-digit month and day, then hours, minutes and
     * seconds; END is the text expected as the list's final row once all data is loaded.
     */
    private static final String NOW = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}", END = "已加载全部数据";

    @Test
    public void messagesListWhatTheUserDidAndOpenTheirDetail() {
        logIn("13600000002", "abc123");
        // Recharge and investment go straight through the API with this user's login, each
        // confirmed on the server's bank page, so both leave a message without driving their
        // screens.
        ApiService api = RetrofitUtils.get(ApiService.class);
        AmountParams amount = new AmountParams();
        amount.setAmount("1000");
        act(api.recharge(amount));
        ProductQueryParams invest = new ProductQueryParams();
        invest.setProductId("P1001");
        invest.setAmount("100");
        act(api.getInvestUrl(invest));

        MainActivity main = main();
        Activity messages = open(account(main, "我的消息"));
        // Messages are expected newest first: investment, recharge, registration, then the
        // end-of-list row.
        assertRows(rows(messages), "投资成功\\|发布日期：" + NOW, "充值成功\\|发布日期：" + NOW, "注册成功\\|发布日期：" + NOW, END);

        clickRow(messages, 0);
        Activity detail = open(messages);
        // The title fills in only once the detail request answers, so the test waits on it before
        // reading the other fields.
        await(() -> "投资成功".contentEquals(text(detail, R.id.tv_title)));
        assertTrue(text(detail, R.id.tv_date).matches("发布日期：" + NOW));
        // The product name here is P1001's seed name, which HomePageTest restores after renaming
        // it.
        assertEquals("您已成功投资供应链票据 A-01 100.00元。", text(detail, R.id.tv_content));
    }

    @Test
    public void bothAnnouncementTypesFromTheHomeTitleAndOneDetail() {
        MainActivity home = main();
        click(home, "公告");
        Activity notices = open(home);
        // Dates are matched against today minus a fixed number of days, so the expected text stays
        // right whichever day the test runs.
        assertRows(rows(notices), "平台系统升级公告\\|发布日期：" + daysAgo(3), "银行存管上线公告\\|发布日期：" + daysAgo(30), END);
        // Clicking the other type switches the pager's current page, and rows always reads
        // whichever page is current.
        click(notices, "活动");
        assertRows(rows(notices), "新手专享活动\\|发布日期：" + daysAgo(1), "邀请好友活动\\|发布日期：" + daysAgo(10), END);

        clickRow(notices, 0);
        Activity detail = open(notices);
        await(() -> "新手专享活动".contentEquals(text(detail, R.id.tv_title)));
        // The detail date carries a time after the day, so only the time's digits are matched
        // loosely.
        assertTrue(text(detail, R.id.tv_date).matches("发布日期：" + daysAgo(1) + " \\d{2}:\\d{2}:\\d{2}"));
        // The article body is loaded as HTML data rather than a URL, so it is read from the
        // WebView shadow's last loadDataWithBaseURL call.
        assertEquals("<p>新用户首次投资可享额外收益。</p>",
                shadowOf((WebView) detail.findViewById(R.id.wv_web_view)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void homeOpensInfoPagesAndTheHotlineOpensTheDialer() {
        MainActivity home = main();
        // The banner image exists only once the home data has loaded, hence the wait.
        View banner = await(() -> home.findViewById(R.id.view_item_banner_iv_banner));
        banner.performClick();
        assertEquals(server.baseUrl() + "page/platformIntro", loadedUrl(open(home)));
        tap(home, "新手指引");
        assertEquals(server.baseUrl() + "page/beginnerGuide", loadedUrl(open(home)));

        // The hotline is checked with a logged-in user on a fresh MainActivity; awaiting the
        // service number ensures the dialog has one to show.
        logIn("13800000000", "abc123");
        MainActivity main = main();
        await(UserCache::getServiceTel);
        account(main, "客服热线");
        // getShownDialogs lists every dialog shown during the test, so the hotline dialog is
        // picked out by its type.
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof IosAlertDialog).findFirst().get();
        assertTrue(findByText(dialog.getWindow().getDecorView(), "400-000-0000", false) != null);
        findByText(dialog.getWindow().getDecorView(), "呼叫", true).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call button starts the dialer with a tel: URI rather than placing the call.
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void detailsOfAnUnknownIdShowTheServersRefusalAndLeave() {
        logIn("13800000000", "abc123");
        String[][] cases = {{"announcement", "公告不存在"}, {"message", "消息不存在"}};
        for (String[] c : cases) {
            Activity detail = c[0].equals("announcement")
                    ? Robolectric.buildActivity(AnnouncementDetailActivity.class, new Intent().putExtra("extra_article_id", "X0")).setup().get()
                    : Robolectric.buildActivity(UserMessageDetailActivity.class, new Intent().putExtra("extra_notice_id", "X0")).setup().get();
            // Only dialogs still showing are taken, so the second pass does not pick up the first
            // pass's dialog once it has closed, although getShownDialogs still lists it.
            Dialog dialog = await(() -> ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d instanceof IosAlertDialog && d.isShowing()).findFirst().orElse(null));
            assertTrue(c[1], findByText(dialog.getWindow().getDecorView(), c[1], false) != null);
            findByText(dialog.getWindow().getDecorView(), "确定", true).performClick();
            // Confirming the refusal dialog must finish the detail screen.
            assertTrue(detail.isFinishing());
        }
    }

    /** Taps the text, which the layout makes clickable through its box. */
    private static void tap(Activity activity, String text) {
        // Climbs from the text through its parents to the first view with a click listener.
        View view = findByText(activity.getWindow().getDecorView(), text, false);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // Idling runs what the click posted to the main looper, such as starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String daysAgo(int days) {
        // LocalDate's toString gives the yyyy-MM-dd form that the list dates are matched in.
        return LocalDate.now().minusDays(days).toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The URL the info page viewer loads. */
    private static String loadedUrl(Activity viewer) {
        return shadowOf((WebView) viewer.findViewById(R.id.wv_web_view)).getLastLoadedUrl();
    }

    private static void assertRows(List<String> rows, String... patterns) {
        // The found rows go into the failure message, so a wrong count shows what was actually
        // listed.
        assertEquals(rows.toString(), patterns.length, rows.size());
        for (int i = 0; i < patterns.length; i++) assertTrue(rows.get(i), rows.get(i).matches(patterns[i]));
    }

    private static void clickRow(Activity activity, int position) {
        List<ListView> lists = new ArrayList<>();
        lists(shownPage(activity.getWindow().getDecorView()), lists);
        ListView list = lists.get(0);
        // The row view is made fresh by the adapter, position also serves as the id, and the click
        // goes through the list's item click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static MainActivity account(MainActivity main, String entry) {
        ActivityMainBinding binding = DataBindingUtil.getBinding(
                ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
        // Clicking thirdRadio first brings up the tab whose entry is then clicked by its text.
        binding.thirdRadio.performClick();
        click(main, entry);
        return main;
    }

    /** Starts the screen the activity asked for. */
    private static Activity open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Confirms the bank page the request hands out. */
    private static void act(Observable<BaseResponse<RequestUrlBean>> request) {
        // blockingFirst waits for the API reply, and the bank page URL in it is then confirmed on
        // the server, which must answer 0000.
        assertEquals("0000", server.confirmPage(request.blockingFirst().getData().getRequestUrl()));
    }

    /** The texts of each row of the list the screen shows, once loaded. */
    private static List<String> rows(Activity activity) {
        // Polls until the shown page has a ListView whose HeaderViewListAdapter wraps at least one
        // item; null keeps the await going while the list is absent or empty.
        ListView list = await(() -> {
            List<ListView> lists = new ArrayList<>();
            lists(shownPage(activity.getWindow().getDecorView()), lists);
            return lists.isEmpty() || !(lists.get(0).getAdapter() instanceof HeaderViewListAdapter)
                    || ((HeaderViewListAdapter) lists.get(0).getAdapter()).getWrappedAdapter().getCount() == 0 ? null : lists.get(0);
        });
        List<String> rows = new ArrayList<>();
        // The count comes from the outer adapter, so header and footer views are read as rows as
        // well.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<>();
            texts(list.getAdapter().getView(i, null, list), texts);
            // A row with a visible title and date becomes title|date, the shape the patterns
            // expect.
            rows.add(String.join("|", texts));
        }
        return rows;
    }

    private static View shownPage(View root) {
        ViewPager pager = pager(root);
        if (pager == null) return root;
        // Descends into the current page's fragment view and repeats, so a pager nested in that
        // page is followed too; a fragment without a view yet leaves the search at the root.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        return page == null ? root : shownPage(page);
    }

    private static ViewPager pager(View v) {
        // Only pagers backed by a FragmentPagerAdapter count, since shownPage casts the adapter to
        // that type; the first one found depth first wins.
        if (v instanceof ViewPager && ((ViewPager) v).getAdapter() instanceof FragmentPagerAdapter) return (ViewPager) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void lists(View v, List<ListView> out) {
        // Collects depth first, so the first ListView on the page comes first in the list.
        if (v instanceof ListView) out.add((ListView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
    }

    private static void texts(View v, List<String> out) {
        if (v == null) return;
        // Hidden TextViews are left out, so each row holds only what the user can see.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
}
