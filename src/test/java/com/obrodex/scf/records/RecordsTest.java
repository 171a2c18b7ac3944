/*
 * Drives the record screens end to end under Robolectric. Seed users first act through ApiService,
 * and each action is confirmed on its bank page. The screen is then opened from the main screen's
 * third tab. Every list row is flattened into its visible texts joined by "|" and matched as a
 * whole against a regular expression. shownPage, lists and texts walk the view tree to find the
 * list on the current pager page. The static acted flag makes the first caller of recordsUserActs
 * perform the actions, so every expectation assumes they happened once.
 */
package com.obrodex.scf.records;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrodex.scf.AppTestBase;
import com.obrodex.scf.R;
import com.obrodex.scf.activity.MainActivity;
import com.obrodex.scf.databinding.ActivityMainBinding;
import com.obrodex.scf.http.ApiService;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.RequestUrlBean;
import com.obrodex.scf.http.request.AmountParams;
import com.obrodex.scf.http.request.ProductQueryParams;
import com.obrodex.scf.http.retrofit.RetrofitUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 15-17: the record screens opened from the account tab list what the user did on the stand-in.
 * 13600000000 and 13600000001 are seed users reserved for these tests.
 */
public class RecordsTest extends AppTestBase {

    /**
     * Formatted once when the class loads; transaction rows must end in this date and recharge or
     * withdrawal rows in this date plus a time.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(new Date());
    /**
     * Regex fragments concatenated into row patterns: DAY matches a dotted date such as four
     * digits, dot, two, dot, two; NOW appends a space and hh:mm:ss; END is the footer text that
     * closes a fully loaded list.
     */
    private static final String DAY = "\\d{4}\\.\\d{2}\\.\\d{2}", NOW = TODAY + " \\d{2}:\\d{2}:\\d{2}", END = "已加载全部数据";

    @Test
    public void investmentAndRepaymentRecordsListTheInvestmentsAndTheirPlans() {
        // Shared fixture: after this call the balance is 2000 - 200 - 500 - 300 = 1000.
        recordsUserActs();
        // The first pager page lists investments newest first, so the 300 investment made last
        // comes before the 500 one.
        Activity records = openFromAccount("投资记录");
        assertRows(rows(records), "随借随还 D-04\\|投标中\\|300.00\\|20天\\|随借随还",
                "供应链票据 A-01\\|投标中\\|500.00\\|30天\\|到期还本付息", END);

        ((ViewPager) records.findViewById(R.id.vp_pager)).setCurrentItem(1);
        // The second page is the plan for the product repaid at maturity: principal 500.00 plus
        // interest 2.67 gives the 502.67 total.
        assertRows(rows(records), "500.00\\|2.67\\|供应链票据 A-01\\|总期数：1期\\|502.67\\|账期30天  " + DAY + "-" + DAY, END);
        // Switching to the installment tab shows the product repaid at will: 300.00 + 0.82 =
        // 300.82, with the whole 300.00 still outstanding.
        click(records, "分期还款");
        assertRows(rows(records), "300.00\\|0.82\\|剩余本金（元）：300.00\\|随借随还 D-04\\|总期数：1期\\|300.82\\|账期20天  " + DAY + "-" + DAY, END);
    }

    @Test
    public void rechargeAndWithdrawRecordsListTheUsersRechargeAndWithdrawal() {
        recordsUserActs();
        Activity flows = openFromAccount("充值提现记录");
        // The amount keeps its thousands separator, so 2000 shows as 2,000.00.
        assertRows(rows(flows), "充值：2,000.00\\|手续费：0.00\\|充值成功\\|" + NOW, END);
        // The withdrawal tab reuses the same helper because shownPage follows the pager to the tab
        // now shown.
        click(flows, "提现记录");
        assertRows(rows(flows), "提现：200.00\\|手续费：0.00\\|提现成功\\|" + NOW, END);
    }

    @Test
    public void transactionDetailsShowTheBalanceAfterEachAndTheFilterOnlyItsSide() {
        recordsUserActs();
        Activity trans = openFromAccount("交易明细");
        // Balances traced newest first: recharge 2000 → 2000, withdraw 200 → 1800, invest 500 →
        // 1300, invest 300 → 1000.
        String invest = "投资：随借随还 D-04\\|-300.00\\|账户余额：1,000.00\\|" + TODAY;
        String invest2 = "投资：供应链票据 A-01\\|-500.00\\|账户余额：1,300.00\\|" + TODAY;
        String withdraw = "提现\\|-200.00\\|账户余额：1,800.00\\|" + TODAY;
        // The plus sign is escaped because in a regex it is a quantifier.
        String recharge = "充值\\|\\+2,000.00\\|账户余额：2,000.00\\|" + TODAY;
        assertRows(rows(trans), invest, invest2, withdraw, recharge, END);

        // Clicking the title opens the filter popup, whose entry pick then clicks.
        click(trans, "交易明细");
        pick("转入");
        // The filtered reload is asynchronous, so the lambda yields null until the list has one
        // row plus the END footer.
        assertRows(await(() -> rows(trans).size() == 2 ? rows(trans) : null), recharge, END);
        click(trans, "转入");
        pick("转出");
        // The outgoing side has three rows (two investments and the withdrawal) plus the footer,
        // so it waits for a size of 4.
        assertRows(await(() -> rows(trans).size() == 4 ? rows(trans) : null), invest, invest2, withdraw, END);
    }

    @Test
    public void rechargeRecordsPageOnToTheLastPage() {
        logIn("13600000001", "abc123");
        // Recharges 1.00 to 12.00 in order, so the newest, 12.00, heads the list.
        for (int i = 1; i <= 12; i++) act(RetrofitUtils.get(ApiService.class).recharge(amount(i + ".00")));
        Activity flows = openFromAccount("充值提现记录");
        List<String> first = rows(flows);
        // 11 rows are ten records plus a footer that is not yet END, meaning more pages remain.
        assertEquals(11, first.size());
        assertTrue(first.get(0).startsWith("充值：12.00|"));
        assertNotEquals(END, first.get(10));

        // Loading the next page appends records 2.00 and 1.00 and turns the footer into END,
        // giving 13 rows.
        clickFooter(flows);
        List<String> all = await(() -> rows(flows).size() == 13 ? rows(flows) : null);
        assertTrue(all.get(11).startsWith("充值：1.00|"));
        assertEquals(END, all.get(12));
    }

    @Test
    public void withdrawRecordsOfAUserWhoNeverWithdrewShowNoData() {
        logIn("13600000001", "abc123");
        Activity flows = openFromAccount("充值提现记录");
        click(flows, "提现记录");
        // rows() cannot be used here because it only returns once the list holds data.
        View page = shownPage(flows.getWindow().getDecorView());
        assertNotNull(await(() -> findByText(page, "暂无数据", false)));
        List<ListView> lists = new ArrayList<>();
        lists(page, lists);
        // Counts the wrapped adapter only, so header and footer rows of the HeaderViewListAdapter
        // don't count.
        assertEquals(0, ((HeaderViewListAdapter) lists.get(0).getAdapter()).getWrappedAdapter().getCount());
    }

    /** Picks an entry of the popup list the screen shows. */
    private static void pick(String entry) {
        // Takes the most recent popup window the application shadow recorded, which is the one the
        // last click opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<ListView> lists = new ArrayList<>();
        lists(popup.getContentView(), lists);
        ListView list = lists.get(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh with getView; the loop doesn't stop, so every row
            // containing entry is clicked, with i passed as both position and id.
            View row = list.getAdapter().getView(i, null, list);
            if (findByText(row, entry, false) != null) list.performItemClick(row, i, i);
        }
    }

    /**
     * Static so it survives the new instance JUnit makes for each test method; once true it is
     * never reset.
     */
    private static boolean acted;

    /**
     * Logs the records user in; the first time, the user recharges 2000, withdraws 200 and invests 500 in a
     * product repaid at maturity and 300 in one repaid at will, each confirmed on the bank page.
     */
    private void recordsUserActs() {
        // Logs in before the check so every test runs as this user even when the actions are
        // skipped.
        logIn("13600000000", "abc123");
        if (acted) return;
        ApiService api = RetrofitUtils.get(ApiService.class);
        // Order matters: recharging first funds the withdrawal and both investments, and the
        // balance column in the transaction test follows this order.
        act(api.recharge(amount("2000")));
        act(api.getWithdrawUrl(amount("200")));
        for (String[] p : new String[][]{{"P1001", "500"}, {"P1004", "300"}}) {
            ProductQueryParams invest = new ProductQueryParams();
            invest.setProductId(p[0]);
            invest.setAmount(p[1]);
            act(api.getInvestUrl(invest));
        }
        // Set only after all four confirmations have passed their assertions.
        acted = true;
    }

    private static AmountParams amount(String yuan) {
        AmountParams params = new AmountParams();
        params.setAmount(yuan);
        return params;
    }

    /** Confirms the bank page the request hands out. */
    private static void act(Observable<BaseResponse<RequestUrlBean>> request) {
        // blockingFirst waits for the first response; the bank page URL it carries is confirmed,
        // and the 0000 code is required.
        assertEquals("0000", server.confirmPage(request.blockingFirst().getData().getRequestUrl()));
    }

    private static void assertRows(List<String> rows, String... patterns) {
        // The whole row list is the message, so a count mismatch shows every row.
        assertEquals(rows.toString(), patterns.length, rows.size());
        // String.matches requires the full row to match, so each pattern must cover every text,
        // including the escaped separators.
        for (int i = 0; i < patterns.length; i++) assertTrue(rows.get(i), rows.get(i).matches(patterns[i]));
    }

    /** Clicks the list's load-more footer. */
    private static void clickFooter(Activity activity) {
        List<ListView> lists = new ArrayList<>();
        lists(shownPage(activity.getWindow().getDecorView()), lists);
        ListView list = lists.get(0);
        // Assumes the load-more footer is the adapter's last item; getView for that position
        // yields the footer view, which is then clicked.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    /** Opens the account tab's entry as the app does and starts the screen it asks for. */
    private Activity openFromAccount(String entry) {
        // Builds a fresh MainActivity for each call; the binding is read from the content view's
        // first child.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityMainBinding binding = DataBindingUtil.getBinding(
                ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
        // The third radio button switches to the account tab, where the record entries live.
        binding.thirdRadio.performClick();
        click(main, entry);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Robolectric only records the started intent, so the screen is built from that intent to
        // receive its extras.
        return Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Turns a missing class into a test failure so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** The texts of each row of the list the screen shows, once loaded. */
    private static List<String> rows(Activity activity) {
        // Polls until the shown page has a ListView with a HeaderViewListAdapter wrapping at least
        // one row; an empty list never satisfies it.
        ListView list = await(() -> {
            List<ListView> lists = new ArrayList<>();
            lists(shownPage(activity.getWindow().getDecorView()), lists);
            return lists.isEmpty() || !(lists.get(0).getAdapter() instanceof HeaderViewListAdapter)
                    || ((HeaderViewListAdapter) lists.get(0).getAdapter()).getWrappedAdapter().getCount() == 0 ? null : lists.get(0);
        });
        List<String> rows = new ArrayList<>();
        // Walks the full adapter, header and footer included, which is why END appears as the last
        // row.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row == null) continue;
            List<String> texts = new ArrayList<>();
            texts(row, texts);
            rows.add(String.join("|", texts));
        }
        return rows;
    }

    /** The view of the page a pager of the screen shows (down to the innermost pager), or the screen itself. */
    private static View shownPage(View root) {
        // Without a pager the root itself is searched.
        ViewPager pager = pager(root);
        if (pager == null) return root;
        // Asks the FragmentPagerAdapter for the current item's fragment view; a fragment whose
        // view is not yet created falls back to root.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        // Recurses so a pager nested inside a page resolves to its own current page.
        return page == null ? root : shownPage(page);
    }

    private static ViewPager pager(View v) {
        // Depth-first search that returns the first pager found, checking a view before its
        // children.
        if (v instanceof ViewPager) return (ViewPager) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void lists(View v, List<ListView> out) {
        // A ListView is also a ViewGroup, so its children are searched too; preorder puts the
        // outermost list at index 0.
        if (v instanceof ListView) out.add((ListView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
    }

    private static void texts(View v, List<String> out) {
        // Only the TextView's own visibility is checked, so a visible TextView inside a hidden
        // parent is still collected.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
}
