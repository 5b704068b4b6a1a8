/*
 * Drives the points, mall and exam screens under Robolectric: most tests seed JSON into the server
 * store, open a screen from a bare caller activity, tap through it, and then check both the views
 * and the requests or store records that result. NOW and DAY fix every exam window relative to one
 * instant taken when the class loads. The exam helpers build on each other and must run in order:
 * seedExams writes paper E1 and its two questions, examsReady adds the judge, face and permissions
 * and switches the main-thread scheduler, enterExam passes the notes dialog, and answerAndSubmit
 * picks one option and submits. The SQLite answer test and the questionnaire test work on their
 * objects directly and seed nothing.
 */
package com.eldatro.riskconsult.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Looper;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetix.lib_sqlite.exam.DBAnswerBeen;
import com.dratetix.lib_sqlite.exam.ExamAnswerDBManager;
import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.base.adapter.ViewHolder;
import com.eldatro.riskconsult.ui.dialog.PicChooseDialog;
import com.eldatro.riskconsult.ui.score.exam.examquestion.ExamFinishDialog;
import com.eldatro.riskconsult.ui.score.exam.examquestion.ExamNoteDialog2;
import com.eldatro.riskconsult.ui.score.exam.examquestion.ExamQuestionActivity;
import com.eldatro.riskconsult.ui.score.exam.face.FaceVerificationActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.eldatro.riskconsult.ui.score.exam.MyExamActivity;
import com.eldatro.riskconsult.ui.score.exam.data.LearnDataActivity;
import com.eldatro.riskconsult.ui.score.exam.entity.CertificateInfoBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamPaperBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.QuestionnaireABeen;
import com.eldatro.riskconsult.ui.score.exam.examination.ExaminationActivity;
import com.eldatro.riskconsult.ui.score.exam.questionnaire.QuestionnaireAdapter;
import com.eldatro.riskconsult.ui.score.exam.data.list.LearnDataListFragment;
import com.eldatro.riskconsult.ui.score.exam.data.type.DataTypeActivity;
import com.eldatro.riskconsult.ui.score.exam.list.ExamListFragment;
import com.eldatro.riskconsult.ui.score.exam.member.MemberManagerActivity;
import com.eldatro.riskconsult.ui.score.exam.member.addmember.AddMemberActivity;
import com.eldatro.riskconsult.ui.score.exam.prove.ExamProveActivity;
import com.eldatro.riskconsult.ui.score.exam.report.craete.CreateReportActivity;
import com.eldatro.riskconsult.ui.score.exam.report.details.PaperDetailsActivity;
import com.eldatro.riskconsult.ui.score.exam.report.group.ExamGroupActivity;
import com.eldatro.riskconsult.ui.score.exam.report.paper.ExamPaperActivity;
import com.eldatro.riskconsult.ui.score.exam.review.ReviewActivity;
import com.eldatro.riskconsult.ui.dialog.CovertDialog;
import com.eldatro.riskconsult.ui.score.mall.ShopMallActivity;
import com.eldatro.riskconsult.ui.score.mall.address.AddressSelecterDialog;
import com.eldatro.riskconsult.ui.score.mall.address.EditAddressActivity;
import com.eldatro.riskconsult.ui.score.mall.covertrecord.CovertRecordActivity;
import com.eldatro.riskconsult.ui.score.mall.details.GoodsDetailsActivity;
import com.eldatro.riskconsult.ui.score.mall.logistics.LogisticsDetailsActivity;
import com.eldatro.riskconsult.ui.score.task.ScoreActivity;
import com.eldatro.riskconsult.ui.main.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eldatro.riskconsult.ui.smalltools.new_.NewToolListActivity;
import com.eldatro.riskconsult.ui.smalltools.hba1c.CalculatorHbA1cActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import java.util.concurrent.TimeUnit;

/** Points, mall and exams (SC1-SC13), each started as the app starts it, against the server stand-in seeded here. */
public class ScoreJobsTest extends ToolJobs {

    /**
     * NOW is read once, so every seeded start and end time in one run shares the same base; DAY is
     * 24 × 60 × 60 × 1000 milliseconds.
     */
    private static final long NOW = System.currentTimeMillis(), DAY = 86_400_000L;

    /** The screen the user is on when they open the next one (home, "mine", a list row...). */
    private static Activity caller() {
        // Each call builds and sets up a new plain Activity, so the intent a start method fires
        // from it is the only one next() can pick up.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the first adapter position whose shown text contains the given text. It scans from
     * position 0 to getItemCount() − 1, so an empty list or a missing text ends in an
     * AssertionError that names the text.
     */
    private static int rowShowing(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) if (shown(row(rv, i)).contains(text)) return i;
        throw new AssertionError("list shows " + text);
    }

    // ---------------------------------------------------------------- points and mall

    @Test
    public void SC1_pointsAndDailyTasks() {
        // Emptying the collection first leaves the seeded task as row 0 of the task list, which
        // the assertions below index directly.
        server.store().list("task/daily").clear();              // the test's one task: a tool use, 2 points, twice a day
        // Of the three coin records, only the first counts toward today for user 1001: its date is
        // today's yyyyMMdd, the second is an older day, and the third belongs to user 1003. That
        // is why the header shows +2, one record of 2 coins.
        seed("{'collections':{'task/daily':[{'id':5,'name':'使用小工具','remark':'每使用一次小工具','taskCoin':2,'taskType':5,'maxTimes':2}],"
                + "'task/user-coin-record':[{'userId':'1001','taskType':5,'coin':2,'date':'" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date())
                + "'},{'userId':'1001','taskType':5,'coin':2,'date':'20200101'},{'userId':'1003','taskType':5,'coin':2}]}}");   // one use today
        Activity from = caller();
        // Opens the home screen the way the app does, with tab 0 and no extra argument.
        MainActivity.Companion.start(from, 0, null);
        MainActivity main = next(from, MainActivity.class);
        assertEquals("+2", text(main, R.id.tvRight2));                    // today's points in the home header, which opens the points screen
        main.findViewById(R.id.tvRight2).performClick();
        // A controller is kept, rather than using next(), so that the points screen can be paused
        // and resumed later to act as the return from the tool.
        ActivityController<ScoreActivity> c = Robolectric.buildActivity(ScoreActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idle();
        ScoreActivity s = c.get();
        // 4 is taskCoin 2 times maxTimes 2.
        assertEquals("4", text(s, R.id.tvMaxScore));                     // the day's most: 2 points, twice
        // 120 is the balance that user 1001 starts with in the store; the mall test expects the
        // same figure.
        assertEquals("可用学分：120", text(s, R.id.tvCurrentScore));
        assertEquals("今日已累计 2学分", text(s, R.id.tvTodayScore));
        View task = row(list(s, R.id.mRecyclerView), 0);
        // The expected strings give the task name and its points, and after one use, 1 done out of
        // 2 with the go button still offered.
        assertTrue(shown(task), shown(task).contains("使用小工具|+2分|"));
        assertTrue(shown(task), shown(task).contains("已完成1次/每日上限2次|去完成"));
        // Tapping the score cell of the task row opens the tool list, which is how a task sends
        // the user to the matching action.
        task.findViewById(R.id.tvScore).performClick();
        NewToolListActivity tools = next(s, NewToolListActivity.class);
        // Opening tool 9 leads to the HbA1c calculator; one calculation counts as one tool use for
        // task type 5.
        tools.openTool(9);
        CalculatorHbA1cActivity tool = next(tools, CalculatorHbA1cActivity.class);
        type(tool, R.id.mEditText, "7");
        click(tool, R.id.btCalculation);                                  // a tool use
        // The pause and resume make the points screen reload, which is where its balance and
        // counts are checked again.
        c.pause().resume();                                               // back on the points screen
        idle();
        // 120 + 2 = 122, today's total goes from 2 to 4, and with 2 of 2 uses the row button reads
        // done.
        assertEquals("可用学分：122", text(s, R.id.tvCurrentScore));
        assertEquals("今日已累计 4学分", text(s, R.id.tvTodayScore));
        assertTrue(shown(row(list(s, R.id.mRecyclerView), 0)).contains("已完成2次/每日上限2次|已完成"));
        assertEquals("+4", text(main, R.id.tvRight2));                    // the home header has it (coin/today)...
        ((SmartRefreshLayout) main.findViewById(R.id.mSmartRefreshLayout)).autoRefresh();
        idle();
        // The pull-to-refresh reloads the home page from the server, so the header must still read
        // +4 after new data arrives.
        assertEquals("...and keeps it on a pull (the home page)", "+4", text(main, R.id.tvRight2));
    }

    /**
     * Checks that a daily task whose remark is null still gives a list row instead of breaking the
     * load.
     */
    @Test
    public void SC1_taskWithoutRemarkStillListed() {
        server.store().list("task/daily").clear();              // a task the server sends with no remark
        seed("{'collections':{'task/daily':[{'id':5,'name':'使用小工具','remark':null,'taskCoin':2,'taskType':5,'maxTimes':2}]}}");
        Activity from = caller();
        MainActivity.Companion.start(from, 0, null);
        MainActivity main = next(from, MainActivity.class);
        main.findViewById(R.id.tvRight2).performClick();
        ScoreActivity s = next(main, ScoreActivity.class);
        View task = row(list(s, R.id.mRecyclerView), 0);                  // the list loads with the task...
        assertTrue(shown(task), shown(task).contains("使用小工具|+2分|"));
        // The describe text holds only two spaces before the points figure, so a null remark adds
        // no text there.
        assertEquals("  +2分", text(task, R.id.tvDescribe));               // ...its points figure without a remark before it
    }

    /** The mall's goods (a store collection; the mall groups them under their type) and the details of one. */
    private GoodsDetailsActivity goodsDetails(int price) {
        seed("{'docs':{'exg/product':{'productList':[{'name':{'type':'图书','typeWeight':1},'productList':'$exg/product/list'}]}},"
                + "'collections':{'exg/product/list':[{'id':'G1','title':'产科超声图谱','coin':" + price + ",'amount':5,'beginTime':'0','cover':'',"
                + "'detail':'精装第二版','innerCover':''}]}}");
        Activity from = caller();
        ShopMallActivity.Companion.start(from);
        ShopMallActivity mall = next(from, ShopMallActivity.class);
        assertEquals("可用学分：120", text(mall, R.id.tvCurrentScore));       // the coins of user 1001
        RecyclerView goods = list(mall, R.id.mRecyclerView);
        // Two rows: the type head at 0 and the good at 1, which the next lines index.
        assertEquals(2, goods.getAdapter().getItemCount());                    // group head + goods
        assertTrue(shown(row(goods, 0)).contains("图书"));
        View item = row(goods, 1);
        // The good's row must show its title, the price with its unit, the stock of 5 and the
        // redeemable label, in that order.
        assertTrue(shown(item), shown(item).contains("产科超声图谱|" + price + "学分|5|可兑换"));
        item.performClick();
        GoodsDetailsActivity details = next(mall, GoodsDetailsActivity.class);
        assertEquals("精装第二版", text(details, R.id.tvExplain));
        return details;
    }

    @Test
    public void SC2_mallBrowseAndRedeem() {
        // With a price of 10 and a balance of 120, the redemption goes through: 110 coins remain
        // and stock drops from 5 to 4.
        GoodsDetailsActivity details = goodsDetails(10);
        click(details, R.id.tvCovert);
        View confirm = dialog(details, CovertDialog.class);
        assertEquals("是否花费10学分兑换该商品", text(confirm, R.id.tvHint));
        click(confirm, R.id.tvSure);
        // The order request carries the good's id, read back from the recorded POST body.
        assertEquals("G1", sent("POST", "/exg/order").get("productId").getAsString());
        assertEquals(110, server.store().user("1001").get("coin").getAsInt());            // the price left the user's coins
        assertEquals(4, server.store().find("exg/product/list", "G1").get("amount").getAsInt());
        EditAddressActivity address = next(details, EditAddressActivity.class);   // the order went through: where to send it
        type(address, R.id.edtName, "王丽");
        type(address, R.id.edtPhone, "13800000001");
        type(address, R.id.edtAddress, "文三路1号");
        click(address, R.id.tvSure);
        CovertRecordActivity records = next(address, CovertRecordActivity.class);
        String order = shown(row(list(records, R.id.mRecyclerView), 0));
        assertTrue(order, order.contains("产科超声图谱") && order.contains("消耗学分：10") && order.contains("兑换成功") && order.contains("等待发货"));
        // The address form sends the order id as oid, and the stored order is then looked up by
        // that id to confirm the address was saved on it.
        String id = sent("PUT", "/exg/express").get("oid").getAsString();
        assertEquals("文三路1号", server.store().find("exg/order", id).get("expressAddress").getAsString());
    }

    @Test
    public void SC2_redeemRefusedWithoutEnoughPoints() {
        GoodsDetailsActivity details = goodsDetails(100);
        click(details, R.id.tvCovert);
        View confirm = dialog(details, CovertDialog.class);
        // The balance drops only on the server, after the confirm dialog is open, so the app still
        // lets the tap through and the server's refusal is what the test sees first.
        server.store().user("1001").addProperty("coin", 50);                      // meanwhile the points went elsewhere
        click(confirm, R.id.tvSure);
        assertEquals("学分不足，需要100学分", toast());                            // the server refuses: no order, no coins taken
        assertEquals(50, server.store().user("1001").get("coin").getAsInt());
        assertTrue(server.store().list("exg/order").isEmpty());
        // A refused order opens no address screen.
        assertEquals(null, shadowOf(details).getNextStartedActivity());
        click(details, R.id.tvCovert);                                           // now the app's own balance check stops it
        assertEquals("您的可用学分不足,暂时不能兑换该商品~", toast());
        // The second tap is stopped before any request is made, so only the first order POST was
        // ever received.
        assertEquals(1, received("POST", "/exg/order").size());
    }

    @Test
    public void SC3_deliveryAddressWithRegionPicker() {
        // Order O1 belongs to user 1001 and has expressType 0. The address screen is opened
        // directly with its id instead of through a redemption.
        seed("{'collections':{'exg/order':[{'id':'O1','userId':'1001','productTitle':'产科超声图谱','costCoin':10,'orderTime':'" + NOW + "','orderType':2,'expressType':0}]}}");
        Activity from = caller();
        EditAddressActivity.Companion.start(from, "O1");
        EditAddressActivity a = next(from, EditAddressActivity.class);
        type(a, R.id.edtName, "王丽");
        type(a, R.id.edtPhone, "13800000001");
        type(a, R.id.edtAddress, "文三路1号");
        click(a, R.id.tvArea);
        RecyclerView areas = list(dialog(a, AddressSelecterDialog.class), R.id.mRecyclerView);
        // The region picker is walked level by level: province, city, district, street. The row is
        // looked up again after every tap because the same list reloads with the next level, and
        // idle() lets that load finish before the scan.
        for (String level : new String[]{"浙江省", "杭州市", "西湖区", "西溪街道"}) {
            row(areas, rowShowing(areas, level)).performClick();
            idle();
        }
        // The area field joins the four chosen levels with no separator.
        assertEquals("浙江省杭州市西湖区西溪街道", text(a, R.id.tvArea));
        click(a, R.id.tvSure);
        // The saved address splits the levels into separate fields: expressCity for the city,
        // expressRoad for the street, and expressCountry for the district, as the store check
        // below shows.
        JsonObject saved = sent("PUT", "/exg/express");
        assertEquals("杭州市", saved.get("expressCity").getAsString());
        assertEquals("西溪街道", saved.get("expressRoad").getAsString());
        assertEquals("王丽", saved.get("expressUserName").getAsString());
        assertEquals("O1", saved.get("oid").getAsString());
        assertEquals("西湖区", server.store().find("exg/order", "O1").get("expressCountry").getAsString());   // the order carries it
        CovertRecordActivity records = next(a, CovertRecordActivity.class);
        assertTrue(shown(row(list(records, R.id.mRecyclerView), 0)).contains("等待发货"));
    }

    @Test
    public void SC4_SC5_redemptionHistoryAndParcelTracking() {
        // O2 belongs to user 1001 and has tracking number SF123, while O3 belongs to 1003 and must
        // not be listed. The tracking records are keyed by number: SF123 has two steps with the
        // newest first, and YT9 has none.
        seed("{'collections':{'exg/order':[{'id':'O2','userId':'1001','productTitle':'产科超声图谱','productCover':'','orderTime':'" + (NOW - DAY)
                + "','costCoin':10,'orderType':2,'expressType':2,'expressNum':'SF123','expressTel':'13800000001'},"
                + "{'id':'O3','userId':'1003','productTitle':'胎儿心脏超声','orderType':2,'expressType':2,'expressNum':'YT9'}],"
                + "'exg/express/info':[{'id':'SF123','status':0,'msg':'ok','result':{'typename':'顺丰速运','number':'SF123','logo':'',"
                + "'list':[{'time':'2025-03-02 10:05:00','status':'已签收'},{'time':'2025-03-01 18:00:00','status':'已发货'}]}},"
                + "{'id':'YT9','status':0,'msg':'ok','result':{'typename':'圆通速递','number':'YT9','list':[]}}]}}");
        Activity from = caller();
        CovertRecordActivity.Companion.start(from);
        CovertRecordActivity records = next(from, CovertRecordActivity.class);
        assertEquals(1, list(records, R.id.mRecyclerView).getAdapter().getItemCount());   // only the user's own orders
        View order = row(list(records, R.id.mRecyclerView), 0);
        String shown = shown(order);
        assertTrue(shown, shown.contains("产科超声图谱") && shown.contains("消耗学分：10") && shown.contains("兑换成功") && shown.contains("快递单号：SF123"));
        order.findViewById(R.id.tvLogistics).performClick();
        LogisticsDetailsActivity parcel = next(records, LogisticsDetailsActivity.class);
        // The header joins the courier name and the tracking number with one space.
        assertEquals("顺丰速运 SF123", text(parcel, R.id.tvOrder));
        assertEquals(2, list(parcel, R.id.mRecyclerView).getAdapter().getItemCount());
        // The first tracking step's timestamp is shown split into a month-day part and an
        // hour-minute part.
        assertTrue(shown(row(list(parcel, R.id.mRecyclerView), 0)).contains("已签收|03-02|10:05"));   // the tracked time, read as the app reads it
    }

    // ---------------------------------------------------------------- exams

    private static final String PAPER = "{'id':'%s','title':'%s','subTitle':'技能考核','groupName':'超声一组','groupCode':'G1','stage':1,"
            + "'status':0,'identity':3,'duration':60,'quNum':2,'fullScore':100,'describe':'独立完成','photographInterval':300,'asCert':true,"
            + "'startTime':'%d','endTime':'%d'}";

    /** Papers and their column are store collections; the questions carry their right options (rightId). Paper E1 is open for 3 days from NOW + from. */
    private void seedExams(long from) {
        // Q1's right option is A2 and Q2's is B1, and each question scores 50, so the full 100
        // needs both. With from = −DAY, E1 opened a day ago and closes two days from NOW. With −4
        // × DAY, it closed a day before NOW, which is the case the review test uses.
        seed("{'collections':{'exam/examination/exam-column':[{'columnId':0,'title':'产科超声技能考核'}],'exam/paper':["
                + String.format(PAPER, "E1", "第一期产科超声考核", NOW + from, NOW + from + 3 * DAY) + "],"
                + "'exam/question':[{'id':'Q1','examId':'E1','quType':0,'title':'NT测量的最佳孕周是？','score':'50','orderNumber':1,'rightId':'A2','analysis':'CRL 45-84 mm',"
                + "'options':[{'id':'A1','description':'8-10周'},{'id':'A2','description':'11-13+6周'}]},"
                + "{'id':'Q2','examId':'E1','quType':0,'title':'胎儿心率正常范围是？','score':'50','orderNumber':2,'rightId':'B1',"
                + "'options':[{'id':'B1','description':'110-160次/分'},{'id':'B2','description':'60-100次/分'}]}]}}");
    }

    /**
     * Finds E1's row by its title on the first list page; this throws if the paper is not listed
     * there.
     */
    private View examRow(MyExamActivity exams) {
        RecyclerView rv = list(page(exams, ExamListFragment.class, 0), R.id.mRecyclerView);
        return row(rv, rowShowing(rv, "第一期产科超声考核"));
    }

    /**
     * Every call opens a new my-exams screen from a new caller.
     */
    private MyExamActivity myExams() {
        Activity from = caller();
        MyExamActivity.Companion.start(from);
        return next(from, MyExamActivity.class);
    }

    @Test
    public void SC6_myExamsByColumn() {
        seedExams(-DAY);
        // E2 opens at NOW + DAY and closes at NOW + 2 × DAY, so it is not yet open when the list
        // loads.
        seed("{'collections':{'exam/paper':[" + String.format(PAPER, "E2", "第二期产科超声考核", NOW + DAY, NOW + 2 * DAY) + "]}}");   // starts tomorrow
        MyExamActivity exams = myExams();
        assertEquals("产科超声技能考核", text(exams, R.id.tvSubtitle));    // one column: no tabs, its name
        RecyclerView rv = list(page(exams, ExamListFragment.class, 0), R.id.mRecyclerView);
        // The first row carries the in-progress label, which puts the open paper ahead of the one
        // still to come.
        assertTrue(shown(row(rv, 0)).contains("正在进行"));
        String paper = shown(examRow(exams));
        // The subtitle and the group name are joined by three spaces, and the 60 minutes come from
        // PAPER's duration.
        assertTrue(paper, paper.contains("技能考核   超声一组") && paper.contains("考试时长：60分钟") && paper.contains("正在进行|") && paper.contains("进入考试"));
        String tomorrow = shown(row(rv, rowShowing(rv, "第二期产科超声考核")));
        assertTrue(tomorrow, !tomorrow.contains("正在进行") && !tomorrow.contains("进入考试"));     // to come: no entry yet
    }

    /** Enters paper E1 from "my exams" as the app does (judge, notes accepted, exam started); the controller lets a test close it. */
    private ActivityController<ExamQuestionActivity> enterExam(MyExamActivity exams) {
        examRow(exams).findViewById(R.id.tvBottomRight).performClick();     // "进入考试"
        idle();
        // The intent is taken and built by hand, not through next(), so the controller can be
        // returned and the caller can destroy the screen mid-exam.
        Intent intent = shadowOf(exams).getNextStartedActivity();
        assertEquals(ExamQuestionActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ExamQuestionActivity> c = Robolectric.buildActivity(ExamQuestionActivity.class, intent).setup();
        idle();
        View note = dialog(c.get(), ExamNoteDialog2.class);
        // "2题，60分钟" comes from PAPER's quNum of 2 and duration of 60.
        assertTrue(text(note, R.id.tvExamInfo).startsWith("考试科目: 第一期产科超声考核\n考试标准: 2题，60分钟"));
        // The agreement is ticked before the confirm button is tapped.
        click(note, R.id.tvAgreement);
        click(note, R.id.tvSure);
        // The total shown is PAPER's fullScore of 100.
        assertEquals("考试总分: 100 分", text(c.get(), R.id.tvContent2));
        return c;
    }

    private MyExamActivity examsReady() {
        // The exam is open since a day ago, the judge allows sitting it, and user 1001 has a face
        // record. Camera and storage permissions are granted before the list screen opens.
        seedExams(-DAY);
        seed("{'docs':{'exam/examination/exam-judge':{'asAllowExam':true,'reason':''}},"
                + "'collections':{'user/face':[{'id':'F1','userId':'1001','faceUrl':'@file:img/head.png'}]}}");   // the user's enrolled face
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MyExamActivity exams = myExams();
        // answers reach the screen through the main looper, as on a device (the exam screen's controller
        // asks for the notes while it is being built and is only assigned after that)
        RxAndroidPlugins.setMainThreadSchedulerHandler(sch -> AndroidSchedulers.from(Looper.getMainLooper()));
        return exams;
    }

    /** Picks the option showing the text and submits the paper from its last row. */
    private void answerAndSubmit(ExamQuestionActivity exam, String option) {
        // Assumes the exam is entered and the notes dialog is passed. The option is found by its
        // text, and the submit button is taken from the last row of the same list. idle() after
        // each tap lets the answer save and the submission finish before the caller checks them.
        RecyclerView questions = list(exam, R.id.mRecyclerView);
        row(questions, rowShowing(questions, option)).performClick();
        idle();
        row(questions, questions.getAdapter().getItemCount() - 1).findViewById(R.id.btSubmit).performClick();
        idle();
    }

    @Test
    public void SC7_takeAnExamAnswerAndSubmit() {
        MyExamActivity exams = examsReady();
        ActivityController<ExamQuestionActivity> first = enterExam(exams);
        RecyclerView questions = list(first.get(), R.id.mRecyclerView);
        row(questions, rowShowing(questions, "11-13+6周")).performClick();
        idle();
        // Picking an option posts it straight away as a temporary answer, before any submission.
        assertEquals("A2", sent("POST", "/exam/question/temp-ans").get("chooseId").getAsString());
        first.pause().stop().destroy();                                    // the exam screen goes away mid-exam...
        ExamQuestionActivity exam = enterExam(exams).get();                  // ...and is entered again
        questions = list(exam, R.id.mRecyclerView);
        // Only the picked option is selected after re-entry; the other option of the same question
        // stays unselected.
        assertTrue("the answer comes back from SQLite", row(questions, rowShowing(questions, "11-13+6周")).findViewById(R.id.tvAnswerContent).isSelected());
        assertTrue(!row(questions, rowShowing(questions, "8-10周")).findViewById(R.id.tvAnswerContent).isSelected());
        answerAndSubmit(exam, "60-100次/分");                                   // Q2 answered wrong
        JsonObject answers = sent("POST", "/exam/examination/exam-submit");
        assertEquals("E1", answers.get("examinationId").getAsString());
        // Both questions count as answered: Q1 keeps its answer from before re-entry, and Q2 was
        // just answered.
        assertEquals(2, answers.getAsJsonArray("answerList").size());
        String result = text(dialog(exam, ExamFinishDialog.class), R.id.mTextView);
        // 50 is Q1's score added to nothing for Q2.
        assertTrue(result, result.startsWith("本次考试得分：50\n当前排名：1"));    // graded by the server: Q1 right, Q2 wrong
    }

    /** The exam screen saves an answer on one thread while it reads the saved ones on another (a page load): neither closes the database under the other. */
    @Test
    public void SC7_answersSavedWhileTheSavedOnesAreReadAreAllKept() throws Exception {
        // The manager is a shared instance taken for the application, so both threads below work
        // on the same database helper.
        ExamAnswerDBManager answers = ExamAnswerDBManager.Companion.getInstance(app);
        // The synchronized list collects failures from both threads, and both loops stop as soon
        // as either thread has recorded one.
        List<Throwable> errors = Collections.synchronizedList(new ArrayList<>());
        Thread pageLoads = new Thread(() -> {
            for (int i = 0; i < 200 && errors.isEmpty(); i++) {
                // blockingLast is given an empty default so that a read returning nothing does not
                // count as a failure.
                try { answers.getDataList("G9", "E9").blockingLast(Collections.emptyList()); } catch (Throwable t) { errors.add(t); }
            }
        });
        pageLoads.start();
        for (int i = 0; i < 200 && errors.isEmpty(); i++) {
            // Each save is waited for, for up to 10 seconds, before the next starts. Question ids
            // Q0 to Q199 are all different, so 200 saved answers are expected.
            try { answers.saveAnswer(new DBAnswerBeen("G9", "E9", 0, i, "Q" + i, "A" + i, "", "")).toFuture().get(10, TimeUnit.SECONDS); } catch (Throwable t) { errors.add(t); }
        }
        pageLoads.join();
        // Comparing the list's text with "[]" puts any recorded exceptions into the failure
        // message.
        assertEquals("[]", errors.toString());
        assertEquals(200, answers.getDataList("G9", "E9").blockingFirst().size());
        answers.releaseHelper();                                            // as the exam screen does when it closes
    }

    @Test
    public void SC7_countdownOfAnExamLongerThanAnHour() {
        MyExamActivity exams = examsReady();
        // The duration is changed in the store before the paper is entered, so the notes and the
        // countdown both read 90.
        server.store().find("exam/paper", "E1").addProperty("duration", 90);     // a 90-minute paper
        examRow(exams).findViewById(R.id.tvBottomRight).performClick();          // "进入考试", as enterExam does
        idle();
        ExamQuestionActivity exam = next(exams, ExamQuestionActivity.class);
        View note = dialog(exam, ExamNoteDialog2.class);
        assertTrue(text(note, R.id.tvExamInfo).contains("2题，90分钟"));
        click(note, R.id.tvAgreement);
        click(note, R.id.tvSure);
        // Fires the countdown's pending action once; idle() then lets the title update.
        clock.triggerActions();                                                  // the countdown's first tick
        idle();
        String left = text(exam, R.id.tvTitle);
        // Either value is accepted, depending on whether the first tick has already counted down
        // one second.
        assertTrue(left, left.equals("剩余时间 90:00") || left.equals("剩余时间 89:59"));   // not 30:00: minutes go past an hour
    }

    @Test
    public void SC7_countdownStopsWhenTheExamScreenIsLeft() {
        MyExamActivity exams = examsReady();
        // The paper bean carries only its id, group and note flag, and the examination screen is
        // started directly from the my-exams screen.
        ExamPaperBeen paper = new ExamPaperBeen();
        paper.setId("E1");
        paper.setGroupCode("G1");
        paper.setNote(false);
        ExaminationActivity.Companion.start(exams, paper);
        // A controller is kept so that the screen can be destroyed after its countdown has
        // started.
        ActivityController<ExaminationActivity> c = Robolectric.buildActivity(ExaminationActivity.class, shadowOf(exams).getNextStartedActivity()).setup();
        idle();                                                                  // face checked, start info loaded, countdown on
        clock.triggerActions();
        idle();
        String left = text(c.get(), R.id.tvTitle);
        assertTrue(left, left.startsWith("剩余时间 "));
        c.pause().stop().destroy();                                              // the user leaves the exam
        // Five seconds pass on the clock after the screen is destroyed; the title must still equal
        // the value read before leaving.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        idle();
        assertEquals("no tick after the screen is gone", left, text(c.get(), R.id.tvTitle));
    }

    @Test
    public void SC8_enrolFacePhoto() throws Exception {
        // Enrolment returns task id T1 and the result query returns status 1.
        seed("{'docs':{'user/face/add-face':{'taskId':'T1'},'user/face/result':{'status':1,'msg':'','title':''}}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity from = caller();
        FaceVerificationActivity.Companion.start(from, false, null);
        FaceVerificationActivity face = next(from, FaceVerificationActivity.class);
        // Confirming before any photo is taken only shows a toast asking for a photo.
        click(face, R.id.btSure);
        assertEquals("请拍照！", toast());
        click(face, R.id.iv1);
        click(dialog(face, PicChooseDialog.class), R.id.tvPhotograph);
        // Choosing to take a photo starts the picture selector for a result; the test checks that
        // it is the activity started.
        Intent camera = shadowOf(face).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), camera.getComponent().getClassName());
        // A real 64 × 64 JPEG is written to the cache so that the returned media points to a file
        // that exists and can be read.
        File photo = new File(face.getCacheDir(), "face.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out); }
        // The returned media is marked as already compressed, with its compressed path set to the
        // same file.
        LocalMedia taken = new LocalMedia();
        taken.setPath(photo.getPath());
        taken.setCompressPath(photo.getPath());
        taken.setCompressed(true);
        shadowOf(face).receiveResult(camera, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(taken)));
        click(face, R.id.btSure);
        // Polls up to 60 times at 50 ms, about 3 seconds, and stops early once the screen is
        // finishing.
        for (int i = 0; i < 60 && !face.isFinishing(); i++) { Thread.sleep(50); idle(); }   // compression runs on its own thread
        assertEquals("照片已采集，即将进入考试~", toast());
        // The screen finishes with result code 9999 for whoever started it.
        assertEquals(9999, shadowOf(face).getResultCode());
        // At least one PUT upload body must contain "bytes", meaning the photo's data was sent.
        assertTrue("the photo reached the upload store", received("PUT", "/").stream().anyMatch(r -> r.get("body").toString().contains("bytes")));
        assertEquals(1, received("POST", "/user/face/add-face").size());
    }

    @Test
    public void SC9_studyMaterialsOfAnExam() {
        seedExams(-DAY);
        // Type 3 has a "more" link and type 9 does not. Two materials belong to E1, and the third
        // belongs to E9, so it must be left out.
        seed("{'collections':{'exam/data-type':[{'articleType':3,'model':'考试指南','moreInfo':'更多','order':1},{'articleType':9,'model':'视频课程','order':2}],"
                + "'exam/data':[{'id':'3003','examId':'E1','title':'妊娠期糖尿病诊治指南解读','articleType':3,'displayType':'指南'},"
                + "{'id':'3005','examId':'E1','title':'NT超声测量','articleType':9,'displayType':'视频'},{'id':'3004','examId':'E9','title':'别的考试','articleType':3}]}}");
        MyExamActivity exams = myExams();
        examRow(exams).findViewById(R.id.tvBottomLeft).performClick();
        LearnDataActivity data = next(exams, LearnDataActivity.class);
        RecyclerView rv = list(page(data, LearnDataListFragment.class, 0), R.id.mRecyclerView);
        // Four rows: the type-3 head, its guide, the type-9 head and its video, in that order.
        assertEquals(4, rv.getAdapter().getItemCount());                // E1's materials under their type's head
        assertTrue(shown(row(rv, 0)).contains("考试指南|更多"));
        assertTrue(shown(row(rv, 1)).contains("妊娠期糖尿病诊治指南解读"));
        assertTrue(shown(row(rv, 2)).contains("视频课程") && shown(row(rv, 3)).contains("NT超声测量"));
        // Tapping the head row opens all materials of that type, which for E1 is only the guide.
        row(rv, 0).performClick();                        // the group's "more"
        DataTypeActivity all = next(data, DataTypeActivity.class);
        assertEquals(1, list(all, R.id.mRecyclerView).getAdapter().getItemCount());
        assertTrue(shown(row(list(all, R.id.mRecyclerView), 0)).contains("妊娠期糖尿病诊治指南解读"));
    }

    @Test
    public void SC10_examGroupMembersAndInvitation() {
        seedExams(-DAY);
        // M1 puts user 1003 in group G1, and M9 puts user 1002 in G9, so only M1 belongs to E1's
        // group.
        seed("{'collections':{'exam/member':[{'id':'M1','groupCode':'G1','userId':'1003','nickName':'刘敏','identity':1,'status':0,'state':'in'},"
                + "{'id':'M9','groupCode':'G9','userId':'1002','nickName':'陈建国','identity':1,'status':0,'state':'in'}]}}");
        MyExamActivity exams = myExams();
        examRow(exams).findViewById(R.id.tvMember).performClick();
        MemberManagerActivity members = next(exams, MemberManagerActivity.class);
        assertEquals(1, list(members, R.id.mRecyclerView).getAdapter().getItemCount());     // G1's members only
        assertTrue(shown(row(list(members, R.id.mRecyclerView), 0)).contains("刘敏"));
        click(members, R.id.ivRight);
        AddMemberActivity add = next(members, AddMemberActivity.class);
        RecyclerView found = list(add, R.id.mRecyclerView);
        assertEquals(1, found.getAdapter().getItemCount());      // not the user, not 刘敏 who is in already
        View candidate = row(found, 0);
        assertTrue(shown(candidate).contains("陈建国"));
        // Agreeing sends an invite for user 1002 into G1; idle() lets the request and the list
        // update finish.
        candidate.findViewById(R.id.ivAgree).performClick();
        idle();
        JsonObject invite = sent("POST", "/exam/member/cli");
        assertEquals("1002", invite.get("userId").getAsString());
        assertEquals("G1", invite.get("groupCode").getAsString());
        // The invited candidate is removed from the search list.
        assertEquals(0, found.getAdapter().getItemCount());
        // G1 now has two members: M1 and the member just invited.
        assertEquals(2, server.store().list("exam/member").stream().filter(m -> m.get("groupCode").getAsString().equals("G1")).count());
    }

    @Test
    public void SC10_aFailedMorePageOfCandidatesIsAskedForAgain() {
        seedExams(-DAY);
        StringBuilder users = new StringBuilder();                       // 20 more candidates: with 1002 and 1003, 22, pages of 20
        // Builds users with ids 2011 to 2030 and names 候选1 to 候选20, with a comma before every
        // entry but the first.
        for (int i = 1; i <= 20; i++) users.append(i == 1 ? "" : ",").append("{'id':'20").append(10 + i).append("','realName':'候选").append(i).append("'}");
        seed("{'collections':{'users':[" + users + "]}}");
        MyExamActivity exams = myExams();
        examRow(exams).findViewById(R.id.tvMember).performClick();
        MemberManagerActivity members = next(exams, MemberManagerActivity.class);
        click(members, R.id.ivRight);
        AddMemberActivity add = next(members, AddMemberActivity.class);
        RecyclerView found = list(add, R.id.mRecyclerView);
        // The first page holds 20 of the 22 candidates.
        assertEquals(20, found.getAdapter().getItemCount());
        SmartRefreshLayout refresh = add.findViewById(R.id.mSmartRefreshLayout);
        // Marking the search endpoint as down makes the request for page 2 fail.
        seed("{'config':{'down':['exam/member/cli-search-page']}}");     // the server fails on page 2
        refresh.autoLoadMore();
        idle();
        assertEquals("服务器繁忙，请稍后再试", toast());
        seed("{'config':{'down':[]}}");                                   // back up: the next load-more asks page 2 again
        refresh.autoLoadMore();
        idle();
        // 20 + 2 = 22: once the endpoint is back, the retry asked for page 2 again, not page 3.
        assertEquals(22, found.getAdapter().getItemCount());
        // Row 21 is the last of the 22, and the expected text places 候选20 there.
        assertTrue(shown(row(found, 21)).contains("候选20"));
    }

    @Test
    public void SC11_reviewAnswersOfAPastExam() {
        // With the window ended a day ago, E1's right button opens the review screen instead of
        // the exam.
        seedExams(-4 * DAY);
        seed("{'collections':{'exam/result':[{'examId':'E1','groupCode':'G1','userId':'1001','score':'50','answerList':["
                + "{'questionId':'Q1','chooseId':'A2'},{'questionId':'Q2','chooseId':'B2'}]}]}}");     // the user's graded sitting: Q1 right, Q2 wrong
        MyExamActivity exams = myExams();
        examRow(exams).findViewById(R.id.tvBottomRight).performClick();
        ReviewActivity review = next(exams, ReviewActivity.class);
        assertEquals("第一期产科超声考核", text(review, R.id.tvExamTitle));
        RecyclerView rv = list(review, R.id.mRecyclerView);
        assertEquals(8, rv.getAdapter().getItemCount());              // per question: title, two options, analysis
        assertTrue(shown(row(rv, 0)).contains("NT测量的最佳孕周是？"));
        assertTrue(shown(row(rv, 2)).contains("11-13+6周"));
        // Row 2 is Q1's second option, A2, which is both right and chosen.
        assertEquals(1, mark(row(rv, 2)));                            // right and chosen
        assertTrue(shown(row(rv, 3)).contains("CRL 45-84 mm"));
        assertTrue(shown(row(rv, 4)).contains("胎儿心率正常范围是？"));
        assertEquals(0, mark(row(rv, 5)));                            // 110-160: right, not chosen
        assertEquals(2, mark(row(rv, 6)));                            // 60-100: chosen, wrong
    }

    /** The status icon's level of a review answer row: 1 right and chosen, 2 chosen wrong, 0 otherwise. */
    private static int mark(View answer) {
        // Reads the level of the status image's drawable; a row with no drawable would throw a
        // NullPointerException here.
        return ((ImageView) answer.findViewById(R.id.ivStatus)).getDrawable().getLevel();
    }

    @Test
    public void SC12_paperReportAndCertificate() {
        MyExamActivity exams = examsReady();                             // the paper offers a certificate (asCert)
        // Choosing only Q2's right option leaves Q1 unanswered, so the server scores 50.
        answerAndSubmit(enterExam(exams).get(), "110-160次/分");                 // Q2 right, Q1 left open
        Activity from = caller();
        PaperDetailsActivity.Companion.start(from, "E1", "G1");
        PaperDetailsActivity report = next(from, PaperDetailsActivity.class);   // the result the server kept
        assertEquals("第一期产科超声考核", text(report, R.id.tvName));
        // The report shows the kept result: 50 points, 2 questions, 1 right, and rank 1 because it
        // is the only result for E1.
        assertEquals("50 分", text(report, R.id.tvScore));
        assertEquals("2 题", text(report, R.id.tvQuestionNum));
        assertEquals("1 题", text(report, R.id.tvRightNum));
        assertEquals("1 名", text(report, R.id.tvRank));
        // Before issuing, the title button offers to claim the certificate; after the tap it
        // offers to view it.
        assertEquals("领取成绩单", text(report, R.id.tvTitleRight));
        tapTitleRight(report);
        Intent prove = shadowOf(report).getNextStartedActivity();
        assertEquals(ExamProveActivity.class.getName(), prove.getComponent().getClassName());
        assertEquals("查看成绩单", text(report, R.id.tvTitleRight));
        // The first certificate in the store must belong to user 1001, and its id must match the
        // one passed to the proof screen in the "data" extra.
        JsonObject issued = server.store().list("exam/certificate").get(0);     // issued once for the user's result
        assertEquals("1001", issued.get("userId").getAsString());
        assertEquals(issued.get("id").getAsString(), ((CertificateInfoBeen) prove.getParcelableExtra("data")).getCertificateId());
        // The result record is flagged as having a certificate, which is what turns the title
        // button into view.
        assertTrue(server.store().list("exam/result").get(0).get("hasCert").getAsBoolean());
    }

    @Test
    public void SC12_questionnaireRowReusedKeepsEachTypedAnswer() {
        // Both items are written answers, type 4.
        QuestionnaireABeen first = new QuestionnaireABeen(), second = new QuestionnaireABeen();
        first.setAnswerType(4);                                                  // two written answers
        second.setAnswerType(4);
        Activity from = caller();
        // The adapter gets a supplier that returns null, and setHasMore(true) is set before any
        // row is bound.
        QuestionnaireAdapter adapter = new QuestionnaireAdapter(from, Arrays.<Object>asList(first, second), () -> null);
        adapter.setHasMore(true);
        // One view holder is created and then bound to position 0 and then position 1, the way a
        // recycled row is rebound when the list scrolls.
        ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(from), R.layout.item_questionnaire_answer_subjective);
        adapter.onBindViewHolder(row, 0);
        type(row.itemView, R.id.mEditText, "左侧卵巢囊肿");
        adapter.onBindViewHolder(row, 1);                                        // scrolled: the row now shows the second
        type(row.itemView, R.id.mEditText, "三月后复查");
        // Text typed after the rebind must go only to the second item, and the first must keep its
        // own text.
        assertEquals("左侧卵巢囊肿", first.getSubjectiveAnswer());
        assertEquals("三月后复查", second.getSubjectiveAnswer());
    }

    @Test
    public void SC13_reportsByPaperAndGroupTrends() {
        // User 1001 has an older result on E0: 86 points, 40 questions, 34 right. User 1003 has 90
        // on E1 with 2 of 2 right, and so ranks first in the group.
        seed("{'collections':{'exam/result':[{'title':'第零期产科超声考核','examId':'E0','groupCode':'G1','groupName':'超声一组','userId':'1001','score':'86',"
                + "'questionNum':40,'rightNum':34,'duration':1500,'startTime':'" + (NOW - 2 * DAY) + "'},"
                + "{'title':'第一期产科超声考核','examId':'E1','groupCode':'G1','userId':'1003','score':'90','questionNum':2,'rightNum':2}]}}");
        MyExamActivity exams = examsReady();
        // Submitting adds 1001's E1 result: 50 points, 2 questions, 1 right.
        answerAndSubmit(enterExam(exams).get(), "110-160次/分");          // graded: 50 points, 1 of 2 right
        assertEquals("成绩报告", text(exams, R.id.tvTitleRight));
        tapTitleRight(exams);
        ExamPaperActivity papers = next(exams, ExamPaperActivity.class);
        assertEquals("成绩报告", text(papers, R.id.tvTitle));
        // Two rows: 1001's results on E0 and E1. 1003's result is not listed.
        assertEquals(2, list(papers, R.id.mRecyclerView).getAdapter().getItemCount());      // the user's own results
        tapTitleRight(papers);                                   // "生成报告"
        ExamGroupActivity groups = next(papers, ExamGroupActivity.class);
        View group = row(list(groups, R.id.mRecyclerView), 0);
        String g = shown(group);                                 // 86 and 50; 刘敏's 90 ranks first
        // Average (86 + 50) / 2 = 68, two sittings, and rank 2 behind the 90.
        assertTrue(g, g.contains("超声一组") && g.contains("排名\n2") && g.contains("考试次数：2") && g.contains("考试平均分：68"));
        group.performClick();
        CreateReportActivity trend = next(groups, CreateReportActivity.class);
        // Totals over 1001's results: 40 + 2 = 42 questions and 34 + 1 = 35 right.
        assertTrue(text(trend, R.id.tvAllNum).startsWith("42\n总题数"));
        assertTrue(text(trend, R.id.tvRightNum).startsWith("35\n正确题数"));
    }

    /** The group report's wave moves while the report shows and stops when the report is closed. */
    @Test
    public void SC13_reportWaveStopsWithItsScreen() {
        // One result in group G1 gives the group list a row to open.
        seed("{'collections':{'exam/result':[{'title':'第零期产科超声考核','examId':'E0','groupCode':'G1','groupName':'超声一组','userId':'1001','score':'86'}]}}");
        Activity from = caller();
        ExamGroupActivity.Companion.start(from);
        ExamGroupActivity groups = next(from, ExamGroupActivity.class);
        ShadowChoreographer.setPaused(true);            // frames only as the clock moves: idle() would run the wave to its end at once
        row(list(groups, R.id.mRecyclerView), 0).performClick();
        ActivityController<CreateReportActivity> c = Robolectric.buildActivity(CreateReportActivity.class, shadowOf(groups).getNextStartedActivity()).setup();
        // The wave view is held on to, so it can still be checked after its screen is destroyed.
        View wave = v(c.get(), R.id.mDoubleWaveView);
        // The first second lets the wave start running; the invalidation flag is cleared only
        // after it, so the next second measures ongoing redraws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(wave).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the wave moves", shadowOf(wave).wasInvalidated());
        c.pause().stop().destroy();                                              // the user closes the report
        // After the screen is destroyed, the flag is cleared again, and a further second of frames
        // must not invalidate the view.
        shadowOf(wave).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("the wave still redraws after its screen is gone", shadowOf(wave).wasInvalidated());
    }
}
