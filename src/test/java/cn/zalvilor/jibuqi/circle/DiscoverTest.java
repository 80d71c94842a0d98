/*
 * Exercises the Discover tab's screens, namely the dance-circle hub with its square, followed and
 * notice pages, posting, the follow list, post detail, the image viewer, member pages, news and
 * the shop, through their own views against StubServer. Data is set up and checked directly
 * through call() as one of the members, while screens are driven by clicks and by drag() touch
 * gestures and awaited with waitFor, since replies arrive off the main thread. setUp logs in a
 * fresh member named 我 each time, so me starts with no posts, follows or notices. fromDiscover
 * reaches entries through the main screen and then closes it, whereas other screens are launched
 * directly with their extras.
 */
package cn.zalvilor.jibuqi.circle;

import static cn.zalvilor.jibuqi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import cn.zalvilor.commonlib.utils.SharePreferenceHelper;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.ui.dancecircle.ActDetailActivity;
import cn.zalvilor.jibuqi.ui.dancecircle.DanceCircleActivity;
import cn.zalvilor.jibuqi.ui.dancecircle.EditActActivity;
import cn.zalvilor.jibuqi.ui.dancecircle.FollowListActivity;
import cn.zalvilor.jibuqi.ui.dancecircle.NewsActivity;
import cn.zalvilor.jibuqi.ui.dancecircle.ShowBigImageActivity;
import cn.zalvilor.jibuqi.ui.main.MainActivity;
import cn.zalvilor.jibuqi.ui.user.UserInfoActivity;
import cn.zalvilor.jibuqi.ui.youzan.YouzanActivity;
import cn.zalvilor.stubs.server.StubServer;

/** The Discover tab's jobs, each through the app's own screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    private StubServer s;
    /**
     * me is {member_id, token} of the logged-in member, the form call() takes as its first
     * argument.
     */
    private String[] me;

    @Before
    public void setUp() {
        s = server();
        me = loggedInMember("我");
    }

    @Test
    public void hubShowsTabsAndUnreadBadge() throws IOException {
        String[] b = member("阿B");
        // post returns the id that the review and thumb calls need.
        int post = post(me, "等你来评");
        call(b, "api/review-trend", "trend_id", "" + post, "content", "好看", "reply_member_id", "0");
        call(b, "api/thumb-trend", "trend_id", "" + post);

        Intent hub = fromDiscover(R.id.layout_dance_circle);
        assertEquals(DanceCircleActivity.class.getName(), startedClass(hub));

        DanceCircleActivity a = launch(DanceCircleActivity.class, hub);
        ViewGroup tabs = a.findViewById(R.id.tabs);
        TextView badge = tabs.getChildAt(2).findViewById(R.id.tabMsgCountTV);
        // One review plus one thumb make an unread count of 2 on the notice tab, the third tab.
        assertTrue(waitFor(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("2")));
        assertNotNull(text(tabs, "广场"));
        // iv_right depends on the selected tab: the square page opens the editor, the followed
        // page opens the follow list, and on the notices page it is INVISIBLE rather than gone.
        a.findViewById(R.id.iv_right).performClick();
        assertEquals("cn.zalvilor.jibuqi.ui.dancecircle.EditActActivity", startedClass(waitStarted(a)));
        tabs.getChildAt(1).performClick();
        a.findViewById(R.id.iv_right).performClick();
        assertEquals("cn.zalvilor.jibuqi.ui.dancecircle.FollowListActivity", startedClass(waitStarted(a)));
        tabs.getChildAt(2).performClick();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_right).getVisibility());
    }

    @Test
    public void squareFeedRefreshesLoadsMoreLikesFollowsDeletesAndOpens() throws IOException {
        String[] b = member("阿B");
        // 21 posts by B plus mine make 22, more than the first page of 20; mine is newest, so it
        // is on the first page.
        for (int i = 0; i < 21; i++) {
            post(b, "B的旧动态" + i);
        }
        post(me, "我的动态");
        DanceCircleActivity a = launch(DanceCircleActivity.class, new Intent(app(), DanceCircleActivity.class));
        ViewGroup list = page(a, 0).findViewById(R.id.rv_actives);
        assertTrue(waitFor(() -> row(list, "我的动态") != null && list.getChildCount() == 20));

        post(b, "B的新动态");
        // Pulling down 600 px from the top refreshes the feed, which brings B's later post to row
        // 0.
        drag(list, 600);
        assertTrue(waitFor(() -> row(list, "B的新动态") == list.getChildAt(0)));
        // A huge upward drag reaches the end of the list and loads the next page, giving more than
        // 21 rows.
        drag(list, -100000);
        assertTrue(waitFor(() -> list.getChildCount() > 21));

        ViewGroup newest = row(list, "B的新动态");
        newest.findViewById(R.id.zanActiveTV).performClick();
        assertTrue(waitFor(() -> text(newest, R.id.zanActiveTV).equals("1")));
        // Following from one row marks every loaded row by B; this is checked on B's newest older
        // post, which is still on the first page.
        newest.findViewById(R.id.followTv).performClick();
        assertTrue(waitFor(() -> text(row(list, "B的旧动态20"), "已关注") != null));

        row(list, "我的动态").findViewById(R.id.delActiveTv).performClick();
        // Deleting asks for confirmation first; confirm taps the dialog's confirm button.
        confirm();
        assertTrue(waitFor(() -> row(list, "我的动态") == null));

        row(list, "B的新动态").performClick();
        Intent detail = waitStarted(a);
        assertEquals(ActDetailActivity.class.getName(), startedClass(detail));
        // The detail intent carries the post id as trend_id, which must match B's newest post on
        // the server.
        assertEquals(call(b, "api/member/trends", "view_member_id", b[0], "limit", "1").getAsJsonArray().get(0).getAsJsonObject().get("id").getAsInt(),
                detail.getIntExtra("trend_id", 0));
    }

    @Test
    public void followedFeedShowsOnlyFollowedMembers() throws IOException {
        String[] b = member("阿B"), c = member("阿C");
        post(b, "B在关注流");
        post(c, "C不在关注流");
        // The follow is made through the API before the screen opens, so the followed page loads
        // with it.
        call(me, "api/follow", "follow_member_id", b[0]);
        DanceCircleActivity a = launch(DanceCircleActivity.class, new Intent(app(), DanceCircleActivity.class));
        ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(1).performClick();
        ViewGroup list = page(a, 1).findViewById(R.id.rv_actives);
        assertTrue(waitFor(() -> row(list, "B在关注流") != null));
        // Checked only after B's row has loaded, so C's missing row is not just a page still
        // loading.
        assertNull(row(list, "C不在关注流"));
        assertNotNull(text(row(list, "B在关注流"), "已关注"));
    }

    @Test
    public void noticesAreListedMarkedReadAndOpenThePost() throws IOException {
        String[] b = member("阿B");
        int post = post(me, "求点评");
        call(b, "api/review-trend", "trend_id", "" + post, "content", "跳得真好", "reply_member_id", "0");
        DanceCircleActivity a = launch(DanceCircleActivity.class, new Intent(app(), DanceCircleActivity.class));
        ViewGroup tabs = a.findViewById(R.id.tabs);
        tabs.getChildAt(2).performClick();
        ViewGroup list = page(a, 2).findViewById(R.id.msgRV);
        assertTrue(waitFor(() -> row(list, "跳得真好") != null && text(list, "阿B") != null));
        // Opening the notices page marks them read: the badge goes INVISIBLE and the server's
        // unread count drops to 0.
        assertTrue(waitFor(() -> tabs.getChildAt(2).findViewById(R.id.tabMsgCountTV).getVisibility() == View.INVISIBLE));
        assertEquals(0, call(me, "api/trend/notice/unread-count").getAsJsonObject().get("unread_count").getAsInt());
        row(list, "跳得真好").performClick();
        // Tapping a notice opens its post, passing the commented post's id as trend_id.
        assertEquals(post, waitStarted(a).getIntExtra("trend_id", 0));
    }

    @Test
    public void newPostWithTextWithImagesOrNeither() throws IOException {
        EditActActivity a = launch(EditActActivity.class, new Intent(app(), EditActActivity.class));
        a.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入文字或添加图片", lastToast());
        publish("只有文字", 0);
        assertEquals("只有文字", newest(me).get("content").getAsString());

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The two copied files give the picker two images, so the grid holds the add cell plus
        // two.
        Files.copy(Paths.get("stubs/server/ad.png"), new File(pictures, "p1.png").toPath());
        Files.copy(Paths.get("stubs/server/ad.png"), new File(pictures, "p2.png").toPath());
        publish("", 2);
        JsonArray images = newest(me).getAsJsonArray("images");
        assertEquals(2, images.size());
        // The second stored image URL must be downloadable with a non-empty body.
        HttpURLConnection c = (HttpURLConnection) new URL(images.get(1).getAsString()).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getInputStream().readAllBytes().length > 0);

        Files.write(new File(pictures, "p3.jpg").toPath(), "damaged".getBytes());
        // With invalid image data disallowed, the non-image bytes in p3.jpg fail to decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        EditActActivity d = launch(EditActActivity.class, new Intent(app(), EditActActivity.class));
        GridView grid = d.findViewById(R.id.imageListView);
        assertTrue(waitFor(() -> grid.getChildCount() == 1));
        grid.getChildAt(0).findViewById(R.id.action_img).performClick();
        // The grid holds the add cell plus p1, p2 and the damaged p3.
        assertTrue(waitFor(() -> grid.getChildCount() == 4));
        d.findViewById(R.id.tv_right).performClick();
        // The compression failure stops publishing: its toast shows, the loading dialog closes and
        // my newest post keeps its earlier images, so no post was added.
        assertTrue(waitFor(() -> "图片压缩失败".equals(lastToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(images, newest(me).getAsJsonArray("images"));
    }

    @Test
    public void firstPostOfTheDayEarnsSharePoints() {
        publish("第一条", 0);
        // Only the first post of the day shows the points toast; publish resets toasts, so the
        // second check sees only the second post's toasts and waitFor returns false after its full
        // wait.
        assertTrue(waitFor(() -> ShadowToast.showedToast("积分已累积到商城")));
        publish("第二条", 0);
        assertFalse(waitFor(() -> ShadowToast.showedToast("积分已累积到商城")));
    }

    @Test
    public void followsListLoadsMorePagesAndUnfollows() throws IOException {
        // 45 follows span three pages of 20, giving 20, 40 and then 45 rows.
        for (int i = 0; i < 45; i++) {
            call(me, "api/follow", "follow_member_id", member("舞友" + i)[0]);
        }
        FollowListActivity a = launch(FollowListActivity.class, new Intent(app(), FollowListActivity.class));
        ViewGroup list = a.findViewById(R.id.followRL);
        assertTrue(waitFor(() -> list.getChildCount() == 20));
        // The newest follow comes first: 舞友44 at row 0, 舞友24 at row 20 and 舞友0 at row 44; 00小时00分
        // is the time shown for a member with no sign data.
        assertNotNull(text(list.getChildAt(0), "舞友44"));
        assertNotNull(text(list.getChildAt(0), "00小时00分"));
        drag(list, -100000);
        assertTrue(waitFor(() -> list.getChildCount() == 40));
        assertNotNull(text(list.getChildAt(20), "舞友24"));
        drag(list, -100000);
        assertTrue(waitFor(() -> list.getChildCount() == 45));
        assertNotNull(text(list.getChildAt(44), "舞友0"));
        ViewGroup first = (ViewGroup) list.getChildAt(0);
        // Unfollowing turns the button back to 关注 and leaves 44 follows on the server.
        text(first, "已关注").performClick();
        assertTrue(waitFor(() -> text(first, "关注") != null));
        assertEquals(44, call(me, "api/follows", "base_id", "0", "limit", "50").getAsJsonArray().size());
    }

    @Test
    public void postDetailCommentsRepliesDeletesListsLikesAndFollows() throws IOException {
        String[] b = member("阿B"), c = member("阿C");
        int post = post(b, "B的详情");
        call(c, "api/review-trend", "trend_id", "" + post, "content", "C的评论", "reply_member_id", "0");
        call(c, "api/thumb-trend", "trend_id", "" + post);
        ActDetailActivity a = launch(ActDetailActivity.class, new Intent(app(), ActDetailActivity.class).putExtra("trend_id", post));
        View root = a.getWindow().getDecorView();
        ViewGroup reviews = a.findViewById(R.id.infoList);
        // Comments are rendered as name：content; waiting for both the post text and C's comment
        // shows that both requests have returned.
        assertTrue(waitFor(() -> text(root, "B的详情") != null && row(reviews, "阿C：C的评论") != null));

        EditText input = a.findViewById(R.id.inputEdt);
        input.setText("我的评论");
        a.findViewById(R.id.sendReviewTV).performClick();
        // A new comment is shown at the top of the list.
        assertTrue(waitFor(() -> row(reviews, "我：我的评论") == reviews.getChildAt(0)));
        row(reviews, "阿C：C的评论").performClick();
        // Tapping someone's comment turns the next send into a reply to them, and the hint names
        // them.
        assertEquals("回复：阿C", input.getHint().toString());
        input.setText("回你");
        a.findViewById(R.id.sendReviewTV).performClick();
        assertTrue(waitFor(() -> row(reviews, "我 回复 阿C：回你") == reviews.getChildAt(0)));
        text(row(reviews, "我：我的评论"), "删除").performClick();
        assertTrue(waitFor(() -> row(reviews, "我：我的评论") == null));
        // Deleting my first comment leaves C's comment and my reply, so the server holds 2.
        assertEquals(2, call(me, "api/trend-reviews", "trend_id", "" + post, "base_id", "0", "limit", "20").getAsJsonArray().size());

        View middle = a.findViewById(R.id.middlePanel);
        middle.findViewById(R.id.zanActiveTV).performClick();
        // After my like, the test waits for the like list to show C, whose like was made before
        // the screen opened.
        assertTrue(waitFor(() -> text(a.findViewById(R.id.zanXRV), "阿C") != null));
        middle.findViewById(R.id.followTv).performClick();
        assertTrue(waitFor(() -> text(middle, "已关注") != null));
        // Following from the detail makes B my only follow.
        assertEquals(1, call(me, "api/follows", "base_id", "0", "limit", "20").getAsJsonArray().size());

        int mine = post(me, "我要删的");
        ActDetailActivity d = launch(ActDetailActivity.class, new Intent(app(), ActDetailActivity.class).putExtra("trend_id", mine));
        assertTrue(waitFor(() -> text(d.getWindow().getDecorView(), "我要删的") != null));
        d.findViewById(R.id.middlePanel).findViewById(R.id.delActiveTv).performClick();
        confirm();
        // Deleting my own post from its detail closes the screen and leaves me with no posts.
        assertTrue(waitFor(d::isFinishing));
        assertEquals(0, call(me, "api/member/trends", "view_member_id", me[0]).getAsJsonArray().size());
    }

    @Test
    public void postDetailFollowButtonsTrackOnlyTheAuthorsFollowEvents() throws IOException {
        String[] b = member("阿B"), c = member("阿C");
        // Two detail screens for different authors stay open together, to check that each follow
        // button reacts only to its own author's follow changes.
        ActDetailActivity bd = launch(ActDetailActivity.class, new Intent(app(), ActDetailActivity.class).putExtra("trend_id", post(b, "B的帖")));
        ActDetailActivity cd = launch(ActDetailActivity.class, new Intent(app(), ActDetailActivity.class).putExtra("trend_id", post(c, "C的帖")));
        View bm = bd.findViewById(R.id.middlePanel), cm = cd.findViewById(R.id.middlePanel);
        assertTrue(waitFor(() -> text(bm, "关注") != null && text(cm, "关注") != null));
        cm.findViewById(R.id.followTv).performClick();
        assertTrue(waitFor(() -> text(cm, "已关注") != null));
        // Following C leaves B's screen still showing 关注.
        assertNotNull(text(bm, "关注"));

        bd.findViewById(R.id.userNameTV).performClick();
        UserInfoActivity u = launch(UserInfoActivity.class, waitStarted(bd));
        ViewGroup list = u.findViewById(R.id.userActList);
        assertTrue(waitFor(() -> text(list, "关注") != null));
        text(list, "关注").performClick();
        // Following B from B's member page updates the B detail screen that is still open.
        assertTrue(waitFor(() -> text(bm, "已关注") != null));
        bm.findViewById(R.id.followTv).performClick();
        assertTrue(waitFor(() -> text(bm, "关注") != null));
        // After unfollowing B, only C remains followed.
        assertEquals(1, call(me, "api/follows", "base_id", "0", "limit", "20").getAsJsonArray().size());

        // Offline, the tap ends its loading and says so.
        s.failNext();
        bm.findViewById(R.id.followTv).performClick();
        assertTrue(waitFor(() -> bd.getString(R.string.common_no_network).equals(lastToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void imageViewerOpensAtTheTappedImageSavesAndCloses() throws IOException {
        String[] b = member("阿B");
        String pic = s.url() + "/uploads/ad.png";
        // The same image twice gives a two-image grid, and the second one is tapped.
        call(b, "api/add-trend", "image_urls", pic + "," + pic);
        ActDetailActivity d = launch(ActDetailActivity.class, new Intent(app(), ActDetailActivity.class).putExtra("trend_id", newest(b).get("id").getAsInt()));
        ViewGroup grid = d.findViewById(R.id.imagesLayout);
        assertTrue(waitFor(() -> grid.getChildCount() == 2));
        grid.getChildAt(1).performClick();
        Intent viewer = waitStarted(d);
        assertEquals(2, viewer.getStringArrayListExtra("urls").size());

        ShowBigImageActivity a = launch(ShowBigImageActivity.class, viewer);
        ViewPager pager = a.findViewById(R.id.imageVP);
        // The viewer opens at the tapped image, index 1.
        assertEquals(1, pager.getCurrentItem());
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A ViewPager keeps neighbouring pages as children too, so the shown one is the child
            // whose left edge equals the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown = pager.getChildAt(i);
            }
        }
        shown.performLongClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.saveImageTV).performClick();
        assertTrue(waitFor(() -> lastToast() != null && lastToast().startsWith("图片保存成功：")));
        // The toast's 7-character prefix is followed by the saved file's path.
        assertTrue(new File(lastToast().substring(7)).length() > 0);
        // A plain tap on the image closes the viewer.
        shown.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void userPageShowsTotalsAndPostsAndFollowsWithoutLooping() throws IOException {
        String[] b = member("阿B");
        // 3000 steps, 75 and 120.4 are expected on screen as 3000, 01小时15分 (75 = 60 + 15) and 120.
        s.addSign(b[0], 3000, 75, 120.4, System.currentTimeMillis() / 1000);
        post(b, "B的主页动态");
        post(member("阿C"), "C的动态");
        DanceCircleActivity hub = launch(DanceCircleActivity.class, new Intent(app(), DanceCircleActivity.class));
        ViewGroup feed = page(hub, 0).findViewById(R.id.rv_actives);
        assertTrue(waitFor(() -> row(feed, "B的主页动态") != null));
        row(feed, "B的主页动态").findViewById(R.id.iv_cover).performClick();
        UserInfoActivity a = launch(UserInfoActivity.class, waitStarted(hub));
        ViewGroup list = a.findViewById(R.id.userActList);
        assertTrue(waitFor(() -> row(list, "B的主页动态") != null && "阿B".equals(text(a, R.id.userNameTV))));
        assertEquals("3000", text(a, R.id.stepCountTV));
        assertEquals("01小时15分", text(a, R.id.timeCountTV));
        assertEquals("120", text(a, R.id.kCalCountTV));
        // Exactly one row: B's post only, without C's post and without repeated rows.
        assertEquals(1, list.getChildCount());
        text(list, "关注").performClick();
        assertTrue(waitFor(() -> text(list, "已关注") != null));
        // Following on the member page also updates B's row in the hub feed that is still open.
        assertNotNull(text(row(feed, "B的主页动态"), "已关注"));
    }

    @Test
    public void userPageReportsNetworkAndTokenErrors() {
        Intent page = new Intent(app(), UserInfoActivity.class).putExtra("user_id", Integer.parseInt(member("阿B")[0]));
        // failNext fails the page's first request, so the screen must show the no-network toast
        // and close its loading dialog.
        s.failNext();
        UserInfoActivity a = launch(UserInfoActivity.class, page);
        assertTrue(waitFor(() -> a.getString(R.string.common_no_network).equals(lastToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With my token changed on the server, my stored token no longer matches; the test checks
        // only that the loading dialog closes.
        s.setMemberField(me[0], "token", "expired");
        launch(UserInfoActivity.class, page);
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void newsListRefreshesLoadsMoreAndOpensArticlesAndBanner() {
        Intent news = fromDiscover(R.id.layout_dance_new);
        assertEquals(NewsActivity.class.getName(), startedClass(news));
        NewsActivity a = launch(NewsActivity.class, news);
        ViewGroup list = a.findViewById(R.id.rv_news);
        // 11 rows: row 0 holds the banner and the first article is at row 1.
        assertTrue(waitFor(() -> list.getChildCount() == 11));
        assertNotNull(text(list.getChildAt(1), "广场舞入门：八个基本步"));
        drag(list, -100000);
        // Loading more adds three rows, giving 14.
        assertTrue(waitFor(() -> list.getChildCount() == 14));
        // Scrolling back to the top first makes the following pull-down a refresh, which resets
        // the list to 11 rows.
        drag(list, 100000);
        drag(list, 600);
        assertTrue(waitFor(() -> list.getChildCount() == 11));
        list.getChildAt(2).performClick();
        Intent article = waitStarted(a);
        assertEquals("cn.zalvilor.jibuqi.ui.web.WebDetailActivity", startedClass(article));
        // Row 2 opens article 2 through the key_url extra, and the banner opens article 1.
        assertEquals("http://api.studio.example/article-detail/2", article.getStringExtra("key_url"));
        list.getChildAt(0).findViewById(R.id.banner).performClick();
        assertEquals("http://api.studio.example/article-detail/1", waitStarted(a).getStringExtra("key_url"));
    }

    @Test
    public void shopLogsInWalksBackAndReusesItsToken() {
        Intent shop = fromDiscover(R.id.layout_dance_mall);
        assertEquals(YouzanActivity.class.getName(), startedClass(shop));
        YouzanActivity a = launch(YouzanActivity.class, shop);
        CookieManager cookies = CookieManager.getInstance();
        // Opening the shop logs in: a cookie appears for the shop host, and you_zan_cache holds my
        // token together with that cookie's value.
        assertTrue(waitFor(() -> cookies.getCookie("https://h5.youzan.com") != null));
        String cache = SharePreferenceHelper.getInstance().getStringFromSP(app(), "you_zan_cache", "");
        assertTrue(cache.contains(me[1]) && cache.contains(cookies.getCookie("https://h5.youzan.com").split("=")[1]));
        TextView title = a.findViewById(R.id.tv_title);
        assertEquals("舞步商城", title.getText().toString());

        WebView web = a.findViewById(R.id.view);
        String category = "https://h5.youzan.com/v2/feature/dance?kdt_id=1";
        // shouldOverrideUrlLoading returning false lets the WebView load the category page itself,
        // and its title replaces the shop title.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, category));
        web.loadUrl(category);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分类", title.getText().toString());
        // The first back steps the WebView back to the earlier page and title without finishing;
        // the second back finishes.
        a.findViewById(R.id.iv_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://j.youzan.com/6GvJwY", web.getUrl());
        assertEquals("舞步商城", title.getText().toString());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.iv_left).performClick();
        assertTrue(a.isFinishing());

        String cookie = cookies.getCookie("https://h5.youzan.com");
        // With every cookie removed, a relaunch is expected to set the same cookie value as
        // before.
        cookies.removeAllCookies(null);
        launch(YouzanActivity.class, shop);
        assertTrue(waitFor(() -> cookie.equals(cookies.getCookie("https://h5.youzan.com"))));
    }

    /** Opens the Discover tab on a new main screen, taps an entry and returns the intent it starts. */
    private static Intent fromDiscover(int entry) {
        // open() rather than launch() keeps the controller, so close() can destroy the main screen
        // once its intent is read.
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_news).performClick();
        // The entry exists only once the Discover page has been added, hence the wait before
        // clicking.
        waitFor(() -> main.findViewById(entry) != null);
        main.findViewById(entry).performClick();
        Intent next = waitStarted(main);
        close(main);
        return next;
    }

    /** Writes a post on a new EditActActivity, with the Pictures folder's pictures if any, and waits for it. */
    private void publish(String content, int pictures) {
        // Reset so showedToast sees only this post's toasts.
        ShadowToast.reset();
        EditActActivity a = launch(EditActActivity.class, new Intent(app(), EditActActivity.class));
        if (pictures > 0) {
            GridView grid = a.findViewById(R.id.imageListView);
            assertTrue(waitFor(() -> grid.getChildCount() == 1));
            grid.getChildAt(0).findViewById(R.id.action_img).performClick();
            // The grid holds the add cell plus the pictures picked from the folder.
            assertTrue(waitFor(() -> grid.getChildCount() == pictures + 1));
        }
        ((EditText) a.findViewById(R.id.textInfo)).setText(content);
        a.findViewById(R.id.tv_right).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("动态发布成功")));
        // After the success toast the clock advances one second, by which time the editor is
        // expected to be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(a.isFinishing());
    }

    /** who's newest post as the server lists it. */
    private JsonObject newest(String[] who) throws IOException {
        // limit 1 relies on the server listing a member's posts newest first.
        return call(who, "api/member/trends", "view_member_id", who[0], "limit", "1").getAsJsonArray().get(0).getAsJsonObject();
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Posts as who and returns the new post's id. */
    private int post(String[] who, String content) throws IOException {
        call(who, "api/add-trend", "content", content);
        // The id is read back from the member's list, relying on newest-first order.
        return call(who, "api/member/trends", "view_member_id", who[0], "limit", "1")
                .getAsJsonArray().get(0).getAsJsonObject().get("id").getAsInt();
    }

    /** A one-move finger drag over v by dy pixels (positive pulls down). */
    private static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        // The gesture starts 50 px inside the edge it moves away from: near the top for a pull
        // down, near the bottom for a push up.
        float y = dy > 0 ? 50 : v.getHeight() - 50;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // A single MOVE covers the whole distance, so a huge dy flings straight to the list's end.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, y + dy, 0));
        // Idling lets any refresh or load-more the gesture triggered start before the caller
        // waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps 确定 in the dialog shown last. */
    private static void confirm() {
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    /** The view of a DanceCircleActivity page's fragment (0 square, 1 followed, 2 notices). */
    private static View page(FragmentActivity a, int index) {
        // android:switcher:<container id>:<position> is the tag FragmentPagerAdapter gives its
        // fragments, so a page can be found without the adapter.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + index);
        return f.getView();
    }
}
