package com.bellelor.android.superapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.ui.v3.HomeV3AuthDialog;
import com.bellelor.android.superapp.vo.ActionParam;
import com.bellelor.android.superapp.widget.PullDownAddrView;
import com.bellelor.android.superapp.widget.PullDownView;
import com.bellelor.ph.AppRunner;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.phhome.PhHome;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import backend.Backend;
import backend.UiApi;

/** More jobs of the other screens (viewers, messages kept, privacy consent, upgrade prompt), from where the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class UiMoreJobsTest {

    private final AppRunner run = new AppRunner();
    private Application app;
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        backend.reset(); // each case counts only its own requests
        CommonManager.getInstance().isInitSplash = true;
        app = RuntimeEnvironment.getApplication();
    }

    private void signIn(String phone) throws Exception {
        LoginManager.getInstance().getUserLoginJson(app, new JSONObject().put("errCode", 0).put("data", UiApi.session(phone)).toString(), 2, null);
    }

    // 7. An image action (type 1) opens SysImageShowActivity, which shows the server's picture and saves it.
    @Test
    public void imageViewer_showsAndSaves() throws Exception {
        Activity home = run.home();
        String pic = "https://brand-site.example/download/image.png?w=40&h=20&rgb=cc3300";
        JSONObject action = new JSONObject().put("type", 1).put("params", new JSONObject().put("pic", pic));
        HomeManager.getInstance().sysAction(home, action, new ActionParam(false, "详情", 1));
        run.until(() -> run.current() instanceof SysImageShowActivity, 2000);
        Activity viewer = run.current();
        assertEquals("详情", ((TextView) viewer.findViewById(R.id.coupon_main_tv1)).getText().toString());
        ImageView image = viewer.findViewById(R.id.iv_1);
        run.until(() -> image.getDrawable() != null, 5000);
        assertEquals(image.getLayoutParams().width / 2, image.getLayoutParams().height); // the picture's 2:1 kept
        assertTrue(run.click("保存图片到相册"));
        assertEquals("图片已经保存到手机相册", ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);
    }

    // 7. The page's playVideo (vertical) opens CommonVedioPlugActivity, which plays the URL; the buttons pause and play.
    @Test
    public void videoPlayer_playsTheUrl() throws Exception {
        run.home();
        String url = "https://brand-site.example/media/intro.mp4";
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        String option = new JSONObject().put("isVertical", 1).put("moveURL", url).put("moveTitle", "新品介绍").toString();
        Activity player = run.start(new Intent(app, CommonVedioPlugActivity.class).putExtra("option", option));
        SurfaceView surface = player.findViewById(R.id.surfaceView);
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder()); // the window gives the video its surface
        }
        run.settle(400);
        assertEquals("新品介绍", ((TextView) player.findViewById(R.id.common_tv_tittle)).getText().toString());
        java.lang.reflect.Field field = CommonVedioPlugActivity.class.getDeclaredField("vedioPlayer");
        field.setAccessible(true);
        MediaPlayer media = ((com.bellelor.android.superapp.utils.VedioPlayer) field.get(player)).mediaPlayer;
        assertEquals(DataSource.toDataSource(url), shadowOf(media).getDataSource());
        player.findViewById(R.id.common_vedioplug_iv_1).performClick();
        run.until(media::isPlaying, 2000);
        assertEquals(View.VISIBLE, player.findViewById(R.id.common_vedioplug_iv_2).getVisibility());
        player.findViewById(R.id.common_vedioplug_iv_2).performClick();
        run.until(() -> !media.isPlaying(), 2000);
    }

    // 5. A message read (its list opened) and deleted stays so when the centre fetches the list again.
    @Test
    public void messages_readAndDeleteKept() throws Exception {
        signIn("13900000205");
        long now = System.currentTimeMillis();
        backend.table("messages").put("13900000205", new JSONArray()
                .put(new JSONObject().put("id", "k1").put("title", "【订单动态】您的订单已送达").put("content", "祝您用餐愉快").put("time", now - 1000).put("read", false).put("messageType", 1))
                .put(new JSONObject().put("id", "k3").put("title", "【订单动态】订单已接单").put("content", "正在制作").put("time", now - 3000).put("read", false).put("messageType", 1))
                .toString());
        Activity home = run.home();
        CommonManager.getInstance().gotoNewMsgActivity2(home);
        run.until(() -> run.current() instanceof NewMsgActivity2, 3000);
        ListView types = ((PullDownAddrView) run.current().findViewById(R.id.pulldownaddrview)).getListView();
        run.until(() -> types.getAdapter() != null && AppRunner.texts(types.getAdapter().getView(0, null, types)).contains("订单"), 5000);
        types.performItemClick(null, 0, 0);
        run.until(() -> run.current() instanceof MsgActivity, 3000);
        Activity list = run.current();
        ListView rows = ((PullDownAddrView) list.findViewById(R.id.addr_listview1)).getListView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (AppRunner.texts(row).contains("订单已接单")) {
                row.findViewById(R.id.holder).performClick();
            }
        }
        list.onBackPressed();
        CommonManager.getInstance().gotoNewMsgActivity2(home); // again: a new fetch of the same server list
        run.until(() -> run.current() instanceof NewMsgActivity2 && run.current() != list, 3000);
        run.until(() -> backend.log.stream().filter(r -> r.path.endsWith("/user/msg")).count() == 2, 5000);
        run.settle(300);
        JSONArray kept = new JSONObject(SmartStorageManager.getProperty("KEY_USERMSG_RESP_13900000205", app)).getJSONArray("msgs");
        assertEquals(kept.toString(), 1, kept.length());
        assertEquals("k1", kept.getJSONObject(0).getString("id"));
        assertTrue(kept.getJSONObject(0).getBoolean("read"));
    }

    // 5. The older message centre (NewMsgActivity): when the fetch fails, the messages kept from the last visit show by type.
    @Test
    public void oldMessageCentre_failedFetchShowsKeptTypes() throws Exception {
        signIn("13900000206");
        backend.table("messages").put("13900000206", new JSONArray()
                .put(new JSONObject().put("id", "o1").put("title", "【订单状态】您的订单已送达").put("content", "祝您用餐愉快").put("time", System.currentTimeMillis()).put("read", false).put("messageType", 1))
                .toString());
        Activity home = run.home();
        ListView first = ((PullDownView) run.start(new Intent(home, NewMsgActivity.class)).findViewById(R.id.pull_down_view)).getListView();
        run.until(() -> first.getAdapter() != null && first.getAdapter().getCount() == 1, 5000);
        backend.table("messages").put("13900000206", "down"); // the server now fails the fetch (HTTP 500)
        ListView types = ((PullDownView) run.start(new Intent(home, NewMsgActivity.class)).findViewById(R.id.pull_down_view)).getListView();
        run.until(() -> types.getAdapter() != null && AppRunner.texts(types.getAdapter().getView(0, null, types)).contains("祝您用餐愉快"), 5000);
    }

    // 1. The privacy-update consent: the home's check opens HomeV3AuthDialog; agreeing stores the update time, so it no longer pops.
    @Test
    public void privacyConsent_agreeStoredAndNotAskedAgain() throws Exception {
        run.home();
        PhHome.getPhHomeService().common_keyUpdateTime_law();
        run.until(() -> run.current() instanceof HomeV3AuthDialog, 5000);
        Activity dialog = run.current();
        TextView content = dialog.findViewById(R.id.appprivacy_tv2);
        run.until(() -> content.getText().toString().contains("《隐私政策》"), 3000);
        assertTrue(run.click("同意"));
        assertTrue(dialog.isFinishing());
        long changed = new File("stubs/backend/data/law_privacy.html").lastModified();
        assertEquals(String.valueOf(changed), SmartStorageManager.getProperty("KEY_LAWPRIVACY_updateTime", app));
        PhHome.getPhHomeService().common_keyUpdateTime_law();
        run.settle(800);
        assertTrue("asked again", run.current() == dialog);
    }

    // 1. The upgrade prompt: an app below the release's minimum version gets the forced dialog; its confirm opens the
    // upgrade page with the package address the first time and the market after that, closing the home both times.
    @Test
    public void upgradePrompt_forcedUpgradeOpensUpgraderThenMarket() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        JSONObject release = new JSONObject(new String(java.nio.file.Files.readAllBytes(new File("stubs/backend/data/app_release.json").toPath()), "UTF-8"));
        String prompt = "当前版本号0.9.0。" + release.getString("apkDescription");
        Activity home = run.home();
        PhHome.getPhHomeService().checkAppUpgrader();
        run.until(() -> run.dialog() != null && AppRunner.texts(run.dialog().getWindow().getDecorView()).contains(prompt), 5000);
        assertTrue(run.click("确定"));
        assertTrue(home.isFinishing());
        run.until(() -> run.current() instanceof AppUpgraderActivity, 3000);
        assertEquals(release.getString("apkContainerUrl"), ((TextView) run.current().findViewById(R.id.app_upgrader_tv_url)).getText().toString());

        Activity again = run.home(); // same version and package: straight to the market
        PhHome.getPhHomeService().checkAppUpgrader();
        run.until(() -> run.dialog() != null && AppRunner.texts(run.dialog().getWindow().getDecorView()).contains("当前版本号0.9.0"), 5000);
        assertTrue(run.click("确定"));
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString(), market.getDataString().contains("pkgname="));
        assertTrue(again.isFinishing());
    }
}
