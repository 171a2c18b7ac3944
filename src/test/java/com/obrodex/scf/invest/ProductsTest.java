/*
 * Drives the investment tab and the product-details screen under Robolectric and checks what
 * reaches the views. Most tests start from openInvestTab, which builds MainActivity, selects the
 * second tab and returns the fragment's view. From there, pager and list find a page's ListView,
 * and rows counts its items without footers. A details screen is reached in one of two ways: by
 * clicking a list row and building the activity from the Intent that click started, or through
 * openDetails, which makes that Intent with InvestmentDetailsActivity.start. Loads are
 * asynchronous, so checks go through await or an idle of the main looper before views are read.
 */
package com.obrodex.scf.invest;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obrodex.scf.AppTestBase;
import com.obrodex.scf.R;
import com.obrodex.scf.activity.ImageGalleryActivity;
import com.obrodex.scf.activity.InvestmentDetailsActivity;
import com.obrodex.scf.activity.MainActivity;
import com.obrodex.scf.cache.AppConstants;
import com.obrodex.scf.databinding.ActivityMainBinding;
import com.obrodex.scf.fragment.InvestmentTabFragment;
import com.obrodex.scf.http.retrofit.RetrofitUtils;
import com.obrodex.scf.model.ProductInfo;
import com.obrodex.scf.widget.listview.SimplifyListView;
import com.obrodex.scf.widget.progressbar.InvestProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 3: the product lists of tab 1 and a product's details. */
public class ProductsTest extends AppTestBase {

    /**
     * Set by each openInvestTab call so a test can read, from this activity's shadow, the Intent
     * that a row click started.
     */
    private MainActivity main;

    @Test
    public void tabListsProductsByCategory() {
        View tab = openInvestTab();
        // list only returns once page 0 has at least one row, so the count of 10 is the first page
        // as loaded, with footers left out by rows.
        ListView all = list(tab, 0);
        assertEquals(10, rows(all));
        assertNotNull(findByText(all, "供应链票据 A-01", false));

        // Tapping a category radio button must move the pager; the second label selects page 1.
        click(tab, "短期");
        assertEquals(1, pager(tab).getCurrentItem());
        ListView shortTerm = list(tab, 1);
        assertEquals(3, rows(shortTerm));
        assertNotNull(findByText(shortTerm, "随借随还 D-04", false));
        assertNotNull(findByText(shortTerm, "保理融资 I-09", false));

        // The other direction: a pager move to page 3 must check the matching radio button, and
        // idling the main looper lets the page-change callback run before the check.
        pager(tab).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) findByText(tab, "长期", true)).isChecked());
        assertNotNull(findByText(list(tab, 3), "订单融资 C-03", false));
    }

    @Test
    public void listRowOpensDetailsWithAllFourTabs() {
        ListView all = list(openInvestTab(), 0);
        View row = findByText(all, "应收账款 B-02", false);
        int position = all.getPositionForView(row);
        // The row's position is passed as both position and id; the click starts the details
        // activity, and its Intent is captured by the shadow rather than launched.
        all.performItemClick(row, position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Building the details screen from that exact Intent checks that the extras the list puts
        // in are enough for it to load the product.
        InvestmentDetailsActivity details = Robolectric.buildActivity(InvestmentDetailsActivity.class, intent).setup().get();
        View root = details.getWindow().getDecorView();
        // Waits for one field that the details load fills before checking the rest, which are all
        // expected by then.
        await(() -> findByText(root, "还款方式：按月付息，到期还本", false));
        for (String text : new String[]{"应收账款 B-02", "200,000.00", "起投金额：1,000.00元，以500.00的整数倍递增",
                "上游供应商应收账款融资。", "应收账款质押，风险准备金覆盖。", "139****0000", "5000.00元",
                "第3期", "本200000.00元", "还款计划"}) {
            // The text doubles as the assertion message, so a failure names which text is missing.
            assertNotNull(text, findByText(root, text, false));
        }
        // button takes the content layout's last child, so this checks the bottom action for this
        // product's status.
        assertEquals("立即投资", button(details).getText().toString());

        // The banner pager sits inside the slider view; its first child is the first banner image.
        ViewPager banner = root.findViewById(R.id.sb_slider_banner).findViewById(R.id.vp_pager);
        banner.getChildAt(0).performClick();
        Intent gallery = shadowOf(details).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery Intent carries the product's image list under extra_images, two images for
        // this product.
        assertEquals(2, gallery.getStringArrayListExtra("extra_images").size());
    }

    @Test
    public void loadMoreStopsAtLastPageAndRefreshStartsOver() {
        ListView all = list(openInvestTab(), 0);
        // The first load-more asks for page two, which holds one row, so the count goes from 10 to
        // 11 and the footer shows its all-loaded text.
        loadMore(all);
        await(() -> rows(all) == 11);
        assertEquals("已加载全部数据", footerText(all));
        // Asking again once everything is loaded must add no rows.
        loadMore(all);
        assertEquals(11, rows(all));

        // In SimplifyListView's layout the ListView sits two levels under the PtrFrameLayout.
        PtrFrameLayout ptr = (PtrFrameLayout) all.getParent().getParent();
        // A refresh reloads from page one and replaces the rows instead of appending them, so the
        // count drops from 11 back to 10.
        ptr.autoRefresh();
        await(() -> rows(all) == 10);
        assertEquals(10, rows(all));
    }

    @Test
    public void failedLoadShowsErrorInList() {
        // Nothing normally listens on port 9 of the local host, so every request fails; the
        // Retrofit instance is cleared so the failing URL takes effect.
        AppConstants.serverUrl = "http://127.0.0.1:9/";
        RetrofitUtils.setRetrofit(null);
        View tab = openInvestTab();
        // list cannot be used here, because it waits for rows that never arrive, so page 0's
        // ListView is looked up directly.
        ListView all = pager(tab).getChildAt(0).findViewById(R.id.view_widget_simplify_list_view_lv_list);
        await(() -> "加载失败，点击重试".equals(footerText(all)));
        assertNotNull(findByText(tab, "加载失败，请重试", false));
        assertEquals(0, rows(all));
        // a listener on the list's empty view hears a tap on the message
        int[] taps = {0};
        SimplifyListView slv = pager(tab).getChildAt(0).findViewById(R.id.slv_list);
        // The counter is an array so the lambda can change it.
        slv.setEmptyViewClickListener(v -> taps[0]++);
        findByText(tab, "加载失败，请重试", false).performClick();
        assertEquals(1, taps[0]);
    }

    @Test
    public void listAndProgressTakeTheirLayoutAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attributes are built by hand so the test can check that SimplifyListView reads each
        // one and passes it on to its inner PtrFrameLayout and load-more layout.
        SimplifyListView list = new SimplifyListView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ptr_keep_header_when_refresh, "false")
                .addAttribute(R.attr.ptr_pull_to_fresh, "true").addAttribute(R.attr.slv_04_auto_load_more, "false").build());
        list.setDefaultLoadMoreHandler(container -> { });
        PtrFrameLayout ptr = list.findViewById(R.id.view_widget_simplify_list_view_ply_layout);
        assertFalse(ptr.isKeepHeaderWhenRefresh());
        assertTrue(ptr.isPullToRefresh());
        View loadMore = list.findViewById(R.id.view_widget_simplify_list_view_lm_layout);
        // The auto-load flag has no getter, so it is read by reflection from the field
        // mAutoLoadMore.
        assertFalse(ReflectionHelpers.<Boolean>getField(loadMore, "mAutoLoadMore"));

        InvestProgressBar bar = new InvestProgressBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ipb_07_text_color, "#ff0000ff")
                .addAttribute(R.attr.ipb_09_progress_text_color, "#ff00ff00").build());
        // The bar gets a 100 by 100 layout so that draw has an area to paint in.
        bar.layout(0, 0, 100, 100);
        int[] textColor = {0};
        // The overridden canvas keeps the paint color of the last drawText call. The text color
        // and the progress text color are set to different values, so the recorded color shows
        // which one the percentage uses.
        bar.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                textColor[0] = paint.getColor();
            }
        });
        assertEquals(0xff00ff00, textColor[0]);    // the percentage is drawn in the progress text color
    }

    @Test
    public void investButtonFollowsProductStatus() {
        // With no countdown, status 80 gives the invest label, 90 a disabled repaying label and
        // 100 the finished label.
        assertEquals("立即投资", settledButton("P1001", 80, 0).getText().toString());
        Button repaying = settledButton("P1006", 90, 0);
        assertEquals("还款中", repaying.getText().toString());
        assertFalse(repaying.isEnabled());
        assertEquals("已完成", settledButton("P1007", 100, 0).getText().toString());
    }

    @Test
    public void preReleaseCountdownFlipsToInvest() {
        // Countdown ticks run on RxJava's computation scheduler; swapping in a TestScheduler lets
        // the test move time by hand, and the finally puts the default handler back for later
        // tests.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            // Status 32 with a start time of 2000 is expected to show a two-second countdown,
            // 00:00:02, on a disabled button.
            InvestmentDetailsActivity details = openDetails("P1005", 32, 2000);
            await(() -> ((TextView) details.findViewById(R.id.tv_repayment)).length() > 0);
            Button button = button(details);
            assertEquals("倒计时 00:00:02", button.getText().toString());
            assertFalse(button.isEnabled());

            // Advancing 3 seconds passes the 2-second mark; idling the main looper then delivers
            // the result to the button.
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("立即投资", button.getText().toString());
            assertTrue(button.isEnabled());
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    @Test
    public void repayMethod8ShowsRepaymentRecordsTabWithoutPlan() {
        // For product P1004 the screen must show a repayment-records tab and no plan rows, so the
        // first period text must be absent.
        InvestmentDetailsActivity details = openDetails("P1004", 30, 0);
        View root = details.getWindow().getDecorView();
        await(() -> ((TextView) details.findViewById(R.id.tv_repayment)).length() > 0);
        assertNotNull(findByText(root, "还款记录", false));
        assertTrue(findByText(root, "第1期", false) == null);
    }

    // ------------------------------------------------------------------ helpers

    private View openInvestTab() {
        // Keeps the activity in main for tests that read the Intents it started.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The binding is taken from the content view's first child, and its second radio button
        // selects the investment tab.
        ActivityMainBinding binding = DataBindingUtil.getBinding(
                ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
        binding.secondRadio.performClick();
        return main.getFragment(InvestmentTabFragment.class).getView();
    }

    /** The details screen as the app starts it for a row of that product. */
    private static InvestmentDetailsActivity openDetails(String productId, int status, long countdown) {
        // Only id, status and start time are set; everything else shown on the screen has to come
        // from the details load.
        ProductInfo row = new ProductInfo();
        row.setProductId(productId);
        row.setStatus(status);
        row.setStartTime(countdown);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Going through start uses the app's own extras; the caller's shadow captures the Intent
        // instead of launching it.
        InvestmentDetailsActivity.start(caller, row);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(InvestmentDetailsActivity.class, intent).setup().get();
    }

    /** The invest button once the product's details have come. */
    private static Button settledButton(String productId, int status, long countdown) {
        InvestmentDetailsActivity details = openDetails(productId, status, countdown);
        // Text in tv_repayment is taken as the sign that the details have arrived and the button
        // has been set for the status.
        await(() -> ((TextView) details.findViewById(R.id.tv_repayment)).length() > 0);
        return button(details);
    }

    private static Button button(InvestmentDetailsActivity details) {
        View content = ((ViewGroup) details.findViewById(android.R.id.content)).getChildAt(0);
        // The invest button is found by position, as the last child of the content layout, not by
        // id.
        return (Button) ((ViewGroup) content).getChildAt(((ViewGroup) content).getChildCount() - 1);
    }

    private static ViewPager pager(View tab) {
        return tab.findViewById(R.id.vp_pager);
    }

    /** The list of the pager's page, once its first page has come. */
    private static ListView list(View tab, int page) {
        // Returns what await returns; the supplier gives null until the page exists and its
        // ListView has at least one row.
        return await(() -> {
            View p = pager(tab).getChildAt(page);
            ListView l = p == null ? null : p.findViewById(R.id.view_widget_simplify_list_view_lv_list);
            return l != null && rows(l) > 0 ? l : null;
        });
    }

    private static int rows(ListView list) {
        // getCount includes footer views such as load-more, so they are subtracted; with 10 rows
        // and one footer, getCount is 11 and rows gives 10.
        return list.getCount() - list.getFooterViewsCount();
    }

    private static void click(View root, String text) {
        findByText(root, text, true).performClick();
        // Idling lets work posted by the click, such as a pager move, run before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks for the next page as the list's load-more footer does when it is tapped. */
    private static void loadMore(ListView list) {
        // Footers come after the rows, so the last adapter position is the load-more footer; its
        // view is built and clicked.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String footerText(ListView list) {
        // The footer label changes between the all-loaded and retry texts, and the tests check it.
        return ((TextView) list.findViewById(R.id.view_widget_load_more_custom_footer_text_view)).getText().toString();
    }
}
