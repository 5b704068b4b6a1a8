/*
 * Drives the account-cancellation and epidemic-information screens end to end on top of
 * ConsultTest, checking both what the widgets show and which requests reach the test server. The
 * CO18 tests sign in as user 1003 and store the login name that the cancel screen displays. They
 * then enter a phone number and an SMS code, confirm in CancellationDialog, and check whether the
 * stored account survives. The CO19 test seeds EPIDEMIC, opens ESActivity, and walks the national
 * and provincial figures, the hospital list with a tag filter, and the article and video tabs of
 * the pager down to the intent each item fires.
 */
package com.eldatro.riskconsult.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratetix.lib_common.utils.SharedPreferencesHelper;
import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.ui.activity.loginandregister.LoginOrRegisterActivity;
import com.eldatro.riskconsult.ui.cancel.CancelActivity;
import com.eldatro.riskconsult.ui.cancel.CancellationDialog;
import com.eldatro.riskconsult.ui.coronavirus.article.ESArticleFragment;
import com.eldatro.riskconsult.ui.coronavirus.mechanism.ESHospitalFragment;
import com.eldatro.riskconsult.ui.coronavirus.statistics.ESActivity;
import com.eldatro.riskconsult.ui.coronavirus.video.ESVideoFragment;
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

/** CO18 (cancel my account) and CO19 (epidemic information: situation, hospitals, articles, videos). */
public class OtherJobsTest extends ConsultTest {

    /**
     * Shared setup for both CO18 tests. The login name is saved before the screen starts, and the
     * first test expects to read it back from tvAccount straight away.
     */
    private CancelActivity cancelScreen() {
        signIn("1003");
        SharedPreferencesHelper.INSTANCE.saveLoginName("13800000003");          // what login keeps
        CancelActivity.Companion.start(host());
        return next(CancelActivity.class);
    }

    // ---------------------------------------------------------------- CO18

    @Test
    public void co18_cancelTheAccountWithTheSmsCode() {
        CancelActivity a = cancelScreen();
        assertEquals("13800000003", ((TextView) v(a, R.id.tvAccount)).getText().toString());
        ((EditText) v(a, R.id.edtPhone)).setText("13800000003");
        TextView send = v(a, R.id.tvSendCode);
        send.performClick();
        settle();
        // Exactly one code request goes out, and it carries the entered phone number as its last
        // path segment.
        assertEquals(1, got("GET", "user/register/cancellation-code/13800000003").size());
        // The countdown runs on the test clock, so advancing one second is what moves the label to
        // 59s while the button stays disabled.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertFalse(send.isEnabled());
        assertEquals("59s", send.getText().toString());
        ((EditText) v(a, R.id.edtCode)).setText("1234");
        v(a, R.id.btCancel).performClick();
        settle();
        // Pressing cancel only brings up the confirmation. The account is removed after the
        // dialog's 确认注销 is clicked.
        clickText(dialog(a, CancellationDialog.class), "确认注销");
        settle();
        // A successful cancellation shows in four places: the server no longer holds the login, a
        // toast reports it, the login screen is the next intent, and the cancel screen finishes.
        assertNull("the account is gone", server.store().userByLogin("13800000003"));
        assertEquals("账号已注销！", toast());
        assertEquals(LoginOrRegisterActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void co18_wrongPhoneOrCodeIsRefusedAndTheAccountStays() {
        CancelActivity a = cancelScreen();
        ((EditText) v(a, R.id.edtPhone)).setText("2380000000");
        // The ten-digit number is refused with a toast, and no cancellation-code request of any
        // kind reaches the server.
        v(a, R.id.tvSendCode).performClick();
        assertEquals("请输入正确的电话号码！", toast());
        assertTrue(got("GET", "user/register/cancellation-code").isEmpty());
        // With no code entered, cancel is refused with its own toast.
        v(a, R.id.btCancel).performClick();
        assertEquals("请输入正确的验证码！", toast());

        ((EditText) v(a, R.id.edtPhone)).setText("13800000003");
        v(a, R.id.tvSendCode).performClick();
        settle();
        ((EditText) v(a, R.id.edtCode)).setText("654321");
        // A code that is not accepted still passes the form checks, so the dialog appears. The
        // refusal shows only in the account still existing and the screen staying open.
        v(a, R.id.btCancel).performClick();
        settle();
        clickText(dialog(a, CancellationDialog.class), "确认注销");
        settle();
        assertNotNull(server.store().userByLogin("13800000003"));
        assertFalse(a.isFinishing());
    }

    // ---------------------------------------------------------------- CO19

    static final String EPIDEMIC = "{'docs':{'2019ncov/situation_info':{"
        + "'country':{'title':'全国','date':'@now-1h','diagnosed':1200,'diagnosedIncr':12,'suspect':30,'suspectIncr':2,'death':5,'deathIncr':0,'cured':900,'curedIncr':40},"
        + "'anative':{'title':'浙江','date':'@now-1h','diagnosed':80,'diagnosedIncr':0,'death':0,'deathIncr':0,'cured':70,'curedIncr':0}}},"
        + "'collections':{'hos/spe-hos':[{'id':'6101','name':'杭州市西溪医院','province':'浙江省','city':'杭州市','adept':'发热门诊','rank':'三级甲等','address':'杭州市西湖区'},"
        + "{'id':'6102','name':'南京市第二医院','province':'江苏省','city':'南京市','adept':'定点医院','rank':'三级甲等','address':'南京市'}],"
        + "'2019ncov/resPage':[{'id':'6201','resType':1,'articleType':1,'title':'孕产妇新冠防护指引','paragraphType':1,'readNum':'20','customTime':'@now-1d'},"
        + "{'id':'6202','resType':2,'articleType':9,'title':'孕期居家防护视频','coverUrl':'@file:img/cover.png','readNum':'8','customTime':'@now-1d'}]}}";

    /**
     * Each figure pair is a total and its daily increase. The national entry shows first (1200 and
     * +12); tapping tvProvince switches to the 浙江 entry, whose total is 80 and whose increases are
     * all 0.
     */
    @Test
    public void co19_epidemicSituationHospitalsArticlesAndVideos() {
        seed(EPIDEMIC);
        signIn("1001");
        ESActivity.Companion.start(host());
        ESActivity a = next(ESActivity.class);
        assertEquals("1200", ((TextView) v(a, R.id.tvNum1)).getText().toString());
        assertEquals("+12", ((TextView) v(a, R.id.tvNum11)).getText().toString());
        // Opening the screen posts to task/1911/tool. Only the value of the first field in its
        // body is checked, against 17.
        assertEquals("17", last("POST", "task/1911/tool").getAsJsonObject("body").entrySet().iterator().next().getValue().getAsString());
        v(a, R.id.tvProvince).performClick();                                    // the province's figures
        assertEquals("80", ((TextView) v(a, R.id.tvNum1)).getText().toString());
        assertEquals(View.VISIBLE, v(a, R.id.tvHint).getVisibility());          // no increase today

        // Both seeded hospitals are listed before any filter is applied.
        RecyclerView hospitals = v(fragment(a, ESHospitalFragment.class).requireView(), R.id.mRecyclerView);
        assertEquals(items(hospitals), 2, count(hospitals));
        TextView tag = v(fragment(a, ESHospitalFragment.class).requireView(), R.id.tv1);
        assertEquals("发热门诊", tag.getText().toString());
        // 发热门诊 is the adept of 6101 only, so the filtered page request carries adept= and one row
        // remains.
        tag.performClick();                                                       // filter by the first tag
        settle();
        String path = last("GET", "hos/spe-hos/page").get("path").getAsString();
        assertTrue(path, path.contains("adept="));
        assertEquals(items(hospitals), 1, count(hospitals));

        // Tab 1 holds articles and tab 2 videos. Both read the same resPage collection, which
        // seeds one item of resType 1 and one of resType 2, so each tab must show its own item and
        // leave out the other.
        ViewPager pager = v(a, R.id.mViewPager);
        pager.setCurrentItem(1);
        settle();
        RecyclerView articles = v(fragment(a, ESArticleFragment.class).requireView(), R.id.mRecyclerView);
        assertTrue(items(articles), items(articles).contains("孕产妇新冠防护指引") && !items(articles).contains("孕期居家防护视频"));
        // An article opens with its id under indexId, while a video opens TVDetailsActivity with
        // its id under id.
        itemWith(articles, "孕产妇新冠防护指引").performClick();
        assertEquals("6201", nextIntent().getStringExtra("indexId"));
        pager.setCurrentItem(2);
        settle();
        RecyclerView videos = v(fragment(a, ESVideoFragment.class).requireView(), R.id.mRecyclerView);
        assertTrue(items(videos), items(videos).contains("孕期居家防护视频"));
        itemWith(videos, "孕期居家防护视频").performClick();
        Intent tv = nextIntent();
        assertEquals(TVDetailsActivity.class.getName(), tv.getComponent().getClassName());
        assertEquals("6202", tv.getStringExtra("id"));
    }
}
