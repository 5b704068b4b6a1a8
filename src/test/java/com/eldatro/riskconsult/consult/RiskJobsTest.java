/*
 * Walks the risk-category, FDA drug-category, normal-value and health-education screens from their
 * first-level lists down to the article each one opens. TYPES seeds a tree of res-type entries in
 * which parentId -1 marks a top-level entry. An entry with asChild true opens a second-level
 * RiskTypeTwoActivity listing its children, and one with asChild false goes straight to the list
 * of its articles. Each test asserts the request paths that carry the chosen type id, then uses
 * open to check that the article id reaches RichImgActivity as indexId. NormalValueActivity serves
 * both normal values and health education, chosen by the tag passed to start.
 */
package com.eldatro.riskconsult.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.ui.activity.EducationOrNormalThreeActivity;
import com.eldatro.riskconsult.ui.activity.FDASearchOneActivity;
import com.eldatro.riskconsult.ui.activity.FDASearchThreeActivity;
import com.eldatro.riskconsult.ui.activity.NormalValueActivity;
import com.eldatro.riskconsult.ui.activity.RiskTypeTwoActivity;
import com.eldatro.riskconsult.ui.fragment.FDAFragment;
import com.eldatro.riskconsult.ui.risk.RiskTypeActivity;
import com.eldatro.riskconsult.ui.risk.RiskTypeFragment;

import org.junit.Test;

/** CO17 (risk categories), R1 (FDA pregnancy category of a drug), R2 (second-level categories), R3 (normal values, health education). */
public class RiskJobsTest extends ConsultTest {

    /**
     * Articles point only at leaf types. 3010 points at 141 through fdaType with fdaClass B, 3011
     * at 151 through normalType, and 3013 at 126 through healthType.
     */
    static final String TYPES = "{'collections':{'res-type':["
        + "{'id':'141','kind':'fda','parentId':'-1','name':'抗感染药物','asChild':false,'deep':1},"
        + "{'id':'142','kind':'fda','parentId':'-1','name':'心血管药物','asChild':true,'deep':1},"
        + "{'id':'143','kind':'fda','parentId':'142','name':'降压药','asChild':false,'deep':2},"
        + "{'id':'151','kind':'normal','parentId':'-1','name':'血常规','asChild':false,'icon':''},"
        + "{'id':'125','kind':'health','parentId':'-1','name':'孕期保健','asChild':true,'icon':''},"
        + "{'id':'126','kind':'health','parentId':'125','name':'孕晚期保健','asChild':false,'icon':''}],"
        + "'res':[{'id':'3010','kind':'risk','title':'阿莫西林','aliasName':'羟氨苄青霉素','fdaClass':'B','fdaType':'141','paragraphType':1},"
        + "{'id':'3011','kind':'normal','normalType':'151','title':'孕期血红蛋白参考值','paragraphType':1,'readNum':10,'createTime':'@now-1d'},"
        + "{'id':'3013','kind':'health','healthType':'126','title':'孕晚期胎动计数','paragraphType':1,'readNum':5,'createTime':'@now-1d'}]}}";

    /**
     * Fails the test unless the intent targets cls and carries id under indexId, the extra every
     * article screen here is opened with.
     */
    private void open(Intent i, Class<?> cls, String id) {
        assertEquals(cls.getName(), i.getComponent().getClassName());
        assertEquals(id, i.getStringExtra("indexId"));
    }

    // ---------------------------------------------------------------- CO17 + R2 (risk, tag 5)

    @Test
    public void co17_riskCategoriesOpenTheSecondLevelAndItsArticle() {
        RiskTypeActivity.Companion.start(host());
        RiskTypeActivity a = next(RiskTypeActivity.class);
        RecyclerView rv = v(fragment(a, RiskTypeFragment.class).requireView(), R.id.mRecyclerView);
        String all = items(rv);
        assertTrue(all, all.contains("妊娠期高血压疾病") && all.contains("01") && all.contains("子痫前期"));
        // The category 子痫前期 has id 102. Its click is logged under that id, and the second level
        // pages risks filtered by riskType=102.
        itemWith(rv, "子痫前期").performClick();
        settle();
        assertEquals(1, got("POST", "sta/risk-type-log/102").size());             // the click is logged
        RiskTypeTwoActivity two = next(RiskTypeTwoActivity.class);
        assertTrue(screen(two).contains("风险分类"));
        RecyclerView list = v(two, R.id.mRecyclerView);
        assertTrue(last("GET", "res/risk/page").get("path").getAsString().contains("riskType=102"));
        // Opening an article is logged separately under risk/3001 before RichImgActivity opens
        // with indexId 3001.
        itemWith(list, "子痫前期的早期识别与处理").performClick();
        settle();
        assertEquals(1, got("POST", "sta/risk-type-log/risk/3001").size());
        open(nextIntent(), com.eldatro.riskconsult.ui.activity.RichImgActivity.class, "3001");
    }

    // ---------------------------------------------------------------- R1 + R2 (FDA, tag 8)

    @Test
    public void r1_fdaCategoryThenLetterTabListsTheDrug() {
        seed(TYPES);
        FDASearchOneActivity.Companion.start(host());
        FDASearchOneActivity one = next(FDASearchOneActivity.class);
        RecyclerView types = v(one, R.id.mRecyclerView);
        // The first level is fetched for parent -1. 141 and 142 are the two top-level fda types,
        // while 143 sits under 142 and stays off this list.
        assertTrue(last("GET", "res/fda/-1") != null);
        assertEquals(items(types), 2, count(types));
        // 141 has asChild false, so its title goes directly to FDASearchThreeActivity with the
        // type id under id rather than indexId. The captured intent is then used to open that
        // activity.
        v(itemWith(types, "抗感染药物"), R.id.tvTitle).performClick();
        Intent three = nextIntent();
        assertEquals(FDASearchThreeActivity.class.getName(), three.getComponent().getClassName());
        assertEquals("141", three.getExtras().getString("id"));
        FDASearchThreeActivity a = show(FDASearchThreeActivity.class, three);
        ViewPager pager = v(a, R.id.mViewPager);
        // There are five letter tabs. Tab 0 requests class A first, and moving to tab 1 requests
        // class B for type 141, which matches 3010.
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(last("GET", "res/risk/page").get("path").getAsString().contains("fdaClass=A"));
        pager.setCurrentItem(1);                                                  // B
        settle();
        String path = last("GET", "res/risk/page").get("path").getAsString();
        assertTrue(path, path.contains("fdaClass=B") && path.contains("fdaType=141"));
        // Each tab has its own FDAFragment, so the B list is found by its tag argument; drugs
        // stays null if no fragment carries B.
        RecyclerView drugs = null;
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof FDAFragment && "B".equals(f.requireArguments().getString("tag"))) drugs = v(f.requireView(), R.id.mRecyclerView);
        // A drug row shows both its title and its aliasName.
        assertTrue(items(drugs), items(drugs).contains("阿莫西林") && items(drugs).contains("羟氨苄青霉素"));
        itemWith(drugs, "阿莫西林").performClick();
        settle();
        open(nextIntent(), com.eldatro.riskconsult.ui.activity.RichImgActivity.class, "3010");
    }

    @Test
    public void r2_fdaParentCategoryShowsItsChildrenThenTheLetterTabs() {
        seed(TYPES);
        FDASearchOneActivity.Companion.start(host());
        FDASearchOneActivity one = next(FDASearchOneActivity.class);
        // 142 has asChild true, so it opens the second level titled FDA查询, which loads the
        // children from res/fda/142. Its child 143 then opens FDASearchThreeActivity directly.
        v(itemWith(v(one, R.id.mRecyclerView), "心血管药物"), R.id.tvTitle).performClick();
        RiskTypeTwoActivity two = next(RiskTypeTwoActivity.class);
        assertTrue(screen(two).contains("FDA查询"));
        RecyclerView rv = v(two, R.id.mRecyclerView);
        assertTrue(last("GET", "res/fda/142") != null);
        itemWith(rv, "降压药").performClick();
        Intent three = nextIntent();
        assertEquals(FDASearchThreeActivity.class.getName(), three.getComponent().getClassName());
        assertEquals("143", three.getExtras().getString("id"));
    }

    // ---------------------------------------------------------------- R3 + R2 (normal values tag 6, health tag 7)

    @Test
    public void r3_normalValuesByTypeAndAllValuesSwitch() {
        seed(TYPES);
        // Tag 6 selects normal values, and the first list holds the single normal type 151.
        NormalValueActivity.Companion.start(host(), 6);
        NormalValueActivity a = next(NormalValueActivity.class);
        assertTrue(screen(a).contains("正常值"));
        RecyclerView rv = v(a, R.id.mRecyclerView);
        assertEquals(items(rv), 1, count(rv));
        ((SwitchCompat) v(a, R.id.mSwitch)).setChecked(true);                       // all values, paged
        // While the switch is on, the list holds articles rather than types. It is switched back
        // off so the 血常规 type row can be clicked.
        assertTrue(items(rv), items(rv).contains("孕期血红蛋白参考值"));
        ((SwitchCompat) v(a, R.id.mSwitch)).setChecked(false);
        itemWith(rv, "血常规").performClick();
        RiskTypeTwoActivity two = next(RiskTypeTwoActivity.class);
        assertTrue(screen(two).contains("正常值"));
        // The second level pages the articles of type 151 under the normal-value title.
        assertTrue(last("GET", "res/normal/page").get("path").getAsString().contains("normalType=151"));
        itemWith(v(two, R.id.mRecyclerView), "孕期血红蛋白参考值").performClick();
        settle();
        open(nextIntent(), com.eldatro.riskconsult.ui.activity.RichImgActivity.class, "3011");
    }

    @Test
    public void r3_healthEducationThroughAParentCategoryToTheThirdLevel() {
        seed(TYPES);
        // Tag 7 selects health education in the same activity.
        NormalValueActivity.Companion.start(host(), 7);
        NormalValueActivity a = next(NormalValueActivity.class);
        assertTrue(screen(a).contains("健康教育"));
        RecyclerView rv = v(a, R.id.mRecyclerView);
        // 125 has asChild true, so it goes through RiskTypeTwoActivity and res/health-type/125.
        // Its child 126 then opens EducationOrNormalThreeActivity, which pages health articles
        // with healthType=126.
        itemWith(rv, "孕期保健").performClick();
        RiskTypeTwoActivity two = next(RiskTypeTwoActivity.class);
        assertTrue(last("GET", "res/health-type/125") != null);
        itemWith(v(two, R.id.mRecyclerView), "孕晚期保健").performClick();
        Intent third = nextIntent();
        assertEquals(EducationOrNormalThreeActivity.class.getName(), third.getComponent().getClassName());
        EducationOrNormalThreeActivity e = show(EducationOrNormalThreeActivity.class, third);
        assertTrue(last("GET", "res/health/page").get("path").getAsString().contains("healthType=126"));
        RecyclerView list = v(e, R.id.mRecyclerView);
        itemWith(list, "孕晚期胎动计数").performClick();
        open(nextIntent(), com.eldatro.riskconsult.ui.activity.RichImgActivity.class, "3013");
        assertFalse(screen(e).isEmpty());
    }
}
