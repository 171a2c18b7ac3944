/*
 * Drives the home screen and its custom scrolling widgets under Robolectric, against the HTTP
 * server that the inherited server field controls and whose base URL the expected links are built
 * from. The first test follows one MainActivity through config loading, the product list, banners
 * and guide list, and then the activities each of them starts. Started intents are read back from
 * the activity's shadow in the order they were started. The widget tests build FlowIndicator,
 * FragmentViewPager and the pull-up containers by hand and check measured sizes, layout bounds and
 * touch handling. Shared static request mode and server data are put back in finally blocks, so
 * later tests see the seed state.
 */
package com.obrodex.scf.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodex.scf.AppTestBase;
import com.obrodex.scf.R;
import com.obrodex.scf.activity.HtmlViewerActivity;
import com.obrodex.scf.activity.InvestmentDetailsActivity;
import com.obrodex.scf.activity.MainActivity;
import com.obrodex.scf.cache.AppConstants;
import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.fragment.HomeFragment;
import com.obrodex.scf.http.bean.ImageBean;
import com.obrodex.scf.widget.banner.FlowIndicator;
import com.obrodex.scf.widget.putl.MyPullUpToLoadMore;
import com.obrodex.scf.widget.putl.PUTLScrollView;
import com.obrodex.scf.widget.putl.PullUpToLoadMore;
import com.obrodex.scf.widget.viewpager.FragmentViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomePageTest extends AppTestBase {

    @Test
    public void homeShowsServersBannersProductsAndGuidesAndMainStoresConfig() throws Exception {
        // Clearing the cached config means the await below only passes once the launch has stored
        // a config again, not one left by an earlier test.
        UserCache.setConfig(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // await hands back the config once it is there, and its guide link is built from the
        // server's base URL.
        assertEquals(server.baseUrl() + "page/beginnerGuide", await(UserCache::getConfig).getBeginnerGuide());
        assertEquals("400-000-0000", UserCache.getConfig().getServiceTel());

        HomeFragment home = main.getFragment(HomeFragment.class);
        assertEquals(View.GONE, home.getView().findViewById(R.id.toolbar_iv_left).getVisibility());   // no back button
        ListView products = home.getView().findViewById(R.id.lv_recommend);
        // Waits for the first product load to fill the list, so the renamed product can only come
        // from the explicit refresh below.
        await(() -> products.getCount() > 0);
        // a product renamed on the server shows renamed after a refresh, with its rate, term and category
        server.renameProduct("P1001", "改名产品 X-99");
        View row;
        // The finally block restores the seed name even when the wait fails, because other tests
        // expect it, such as the message text checked in InfoTest.
        try {
            home.loadHomeData();
            // rowShowing returns null until a laid-out row carries the new name, so the await
            // lasts until the refreshed data is drawn.
            row = await(() -> rowShowing(products, "改名产品 X-99"));
        } finally {
            server.renameProduct("P1001", "供应链票据 A-01");
        }
        for (String text : new String[]{"6.5", "短期"}) assertNotNull(text, findByText(row, text, false));
        // The term is checked on the joined texts of the row, which passes whether its number and
        // unit sit in one TextView or in two.
        assertTrue(texts(row).contains("30") && texts(row).contains("天"));    // the period and its unit
        // its row opens the details of that product, by id and name
        products.performItemClick(row, products.getPositionForView(row), 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(InvestmentDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("P1001", details.getStringExtra("extra_product_id"));
        assertEquals("改名产品 X-99", details.getStringExtra("extra_product_nm"));

        ViewPager banners = home.getView().findViewById(R.id.vp_pager);
        assertEquals(3, banners.getAdapter().getCount());
        banners.getChildAt(0).findViewById(R.id.view_item_banner_iv_banner).performClick();   // the page the pager shows first
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(HtmlViewerActivity.class.getName(), page.getComponent().getClassName());
        // The first banner's link reaches HtmlViewerActivity as its URL extra.
        assertEquals(server.baseUrl() + "page/platformIntro", page.getStringExtra("extra_url"));

        ListView guides = home.getView().findViewById(R.id.lv_bottom);
        assertEquals(2, guides.getCount());
        // Guide items are ImageBean objects, so the image URL comes from the adapter data and not
        // from the drawn view.
        String image = ((ImageBean) guides.getItemAtPosition(0)).getImageUrl();
        assertEquals(server.baseUrl() + "img/7F3FBF-750x200.png", image);
        // Opening a real connection checks that the server actually serves a PNG at that URL, not
        // just that the URL string is right.
        assertEquals("image/png", new URL(image).openConnection().getContentType());

        // the guide entry opens the page the stored config names
        ((View) findByText(home.getView(), "新手指引", false).getParent()).performClick();
        assertEquals(server.baseUrl() + "page/beginnerGuide", shadowOf(main).getNextStartedActivity().getStringExtra("extra_url"));
    }

    @Test
    public void pagerWidgetsMeasureAndAnswerAsLaidOut() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Sizes are given in pixels, so the measured width can be checked without density
        // conversion.
        FlowIndicator dots = new FlowIndicator(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fi_1_spacing, "20px").addAttribute(R.attr.fi_5_radius, "5px").build());
        dots.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // With a 5px radius each dot is 10 wide: 4 × 10 + 3 × 20 = 100, and the measured width is
        // one more, 101.
        assertEquals(4 * 10 + 3 * 20 + 1, dots.getMeasuredWidth());   // four dots and three spacings

        FragmentViewPager pager = new FragmentViewPager(host);
        assertFalse(pager.canScrollVertically(-1));    // no adapter yet
        pager.setAdapter(new FragmentPagerAdapter(host.getSupportFragmentManager()) {
            @Override public Fragment getItem(int position) { return new Fragment(); }
            @Override public int getCount() { return 1; }
        });
        assertFalse(pager.canScrollVertically(-1));    // a fresh fragment has no view
    }

    @Test
    public void pullUpPagesLieInsideTheirContainerWhichLetsGoOfACancelledDrag() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Frame child 0 ends up as the PullUpToLoadMore and child 1 as the MyPullUpToLoadMore, in
        // the order the loop adds them.
        FrameLayout frame = new FrameLayout(host);
        PullUpToLoadMore pages = new PullUpToLoadMore(host, null);
        for (ViewGroup container : new ViewGroup[]{pages, new MyPullUpToLoadMore(host, null)}) {
            for (int i = 0; i < 2; i++) {
                // Each page is 200 by 300 and holds a child 1000 tall, so every page has content
                // to scroll.
                PUTLScrollView page = new PUTLScrollView(host);
                page.addView(new View(host), 200, 1000);
                container.addView(page, 200, 300);
            }
            // The 30px left margin moves the container inside the frame, not the pages inside the
            // container.
            FrameLayout.LayoutParams at = new FrameLayout.LayoutParams(200, 400);
            at.leftMargin = 30;
            frame.addView(container, at);
        }
        host.setContentView(frame);
        // Idling the main looper runs the pending measure and layout passes before any bounds are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {     // both pages span the container's own width, left margin aside
            View second = ((ViewGroup) frame.getChildAt(i)).getChildAt(1);
            assertEquals(0, second.getLeft());
            assertEquals(200, second.getRight());
        }
        // the first page is at its bottom: an upward drag is taken over, then cancelled
        pages.topAtBottom = true;
        // Each pair is an action and a y at x 50: down at 250, moves to 150 and 100, then cancel,
        // so the finger travels 150px upward.
        int[][] drag = {{MotionEvent.ACTION_DOWN, 250}, {MotionEvent.ACTION_MOVE, 150},
                {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_CANCEL, 100}};
        for (int[] e : drag) pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        pages.topAtBottom = false;
        // With the flag cleared, a new down must go through to the pages, which holds only if the
        // cancelled drag left no takeover state behind.
        assertFalse(pages.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 250, 0)));
    }

    /**
     * Joins the text of every TextView below the view depth first, each followed by a bar, so "30"
     * and "天" in two views give "30|天|"; other views add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Only the children currently laid out are searched; returning null keeps the caller's await
     * waiting.
     */
    private static View rowShowing(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findByText(list.getChildAt(i), text, false) != null) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void homeShowsTheServersRefusalAsItsMsg() {
        AppConstants.requestMode = 2;      // a request mode the server cannot read: refused, answered plain
        // requestMode is static and shared, so the finally block restores mode 1 for the tests
        // that follow.
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Awaiting the toast gives the refused request time to come back; its text is the
            // server's refusal message.
            assertEquals("通信异常，请求数据无法解析", await(ShadowToast::getTextOfLatestToast));
            // The refused load leaves the product list empty.
            assertEquals(0, ((ListView) main.getFragment(HomeFragment.class).getView().findViewById(R.id.lv_recommend)).getCount());
        } finally {
            AppConstants.requestMode = 1;
        }
    }
}
