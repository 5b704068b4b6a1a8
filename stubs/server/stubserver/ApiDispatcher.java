// Stand-in for the app's backend REST API (https://api.service.example/v1/) and its Aliyun OSS upload store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TimeZone;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Answers /v1/... with the app's envelope {"resCode","errMsg","result"} from the {@link Store}, and every other
 * path as the OSS bucket store (PUT stores bytes, GET returns them, with Range).
 *
 * How a request is served:
 * 1. The first row of {@link #TABLE} whose method and pattern match names the action and collection.
 *    With no row, a document of the store whose key matches the path answers a GET; otherwise the action is
 *    inferred from the path (see {@link #infer}): toggles by word (thumb, collect, focus, enrol, join, sign...),
 *    ".../page|list" lists, ".../{id}" details, POST creates, PUT updates, DELETE deletes, the collection being
 *    the path's literal segments.
 * 2. The JSON kind of the result (page, list, object, boolean, string, number, map) comes from the app's own
 *    Retrofit interfaces, read by reflection when they are on the class path, else from the action.
 * 3. A path that is not public (config "public") needs a token: any header or query value equal to a token
 *    the store handed out (the app's "uetk"). Without one the answer is resCode 0x111 (session expired).
 * 4. A path of the config list "down" (the server failing there) is answered resCode 0x500 with its message.
 */
public final class ApiDispatcher extends Dispatcher {

    /** METHOD  pattern  action  [collection|-]  [option=value ...]. {x} binds a segment, * skips one, ** the rest. */
    static final String[] TABLE = {
        // account
        "POST   login/pwd                               login",
        "POST   login/phone-code                        codeLogin",
        "GET    login/login-code/{phone}                sms        -  need=user",
        "GET    login/reset-code/{phone}                sms        -  need=user",
        "GET    user/register/register-code/{phone}     sms        -  need=new",
        "GET    user/register/cancellation-code/{phone} sms        -  need=user",
        "PUT    login/pwd-code                          reset",
        "POST   user/register/base/{code}               register",
        "POST   user/register/cancellation              unregister",
        "POST   bd/device-unbind                        unbind",
        "DELETE user-state                              updateMe",   // the user's pending state; the session stays (RegisterNext goes on to Main)
        "GET    code/old/prx                            legacy",
        "GET    user-basic                              me",
        "GET    user-basic/v2                           me",
        "GET    homepage                                me",
        "GET    user/extra                              me",
        "PUT    user-basic/info                         updateMe",
        "POST   user/extra                              updateMe   -  completed=true",
        "GET    user-basic/homepage                     get        users  id=?targetUserId|@me",
        "GET    user-basic/active-code-use-user         page       users  invitationUseCode=@me.invitationCode",
        "GET    user/face                               first      user/face  mine",
        // experts and hospitals (experts are users with asExpert)
        "GET    exp/expert/expert                       field      users  id=?userId|@me f=asExpert",
        "GET    exp/expert/detail/**                    get        users  id=?userId",
        "GET    exp/expert/page                         page       users  asExpert=true exact=title",
        "GET    exp/expert/hospital                     page       hos/hospital",
        "GET    exp/expert/province                     distinct   users  f=province asExpert=true",
        "GET    exp/expert/city                         distinct   users  f=city asExpert=true",
        "GET    hos/doctor-title/v2                     page       hos/doctor-title",
        "GET    hos/spe-hos/provinces                   distinct   hos/spe-hos  f=province",
        "GET    hos/spe-hos/city                        distinct   hos/spe-hos  f=city",
        // social: follow, posts, comments
        "*      soc/user-focus/{id}                     toggle     focus",
        "GET    soc/user-focus/target-page              marked     users  k=focus",
        "GET    soc/user-focus/fans-page                markers    users  k=focus",
        "GET    soc/user-focus/focus-count              marked     users  k=focus who=?userId",
        "GET    soc/user-focus/fans-count               markers    users  k=focus who=?userId",
        "*      soc/talk-thumb/thumb/{id}               toggle     thumb",
        "GET    soc/talk-thumb/thumb-count              sum        soc/talk-content  f=thumbCount userId=?userId|@me",
        "GET    soc/talk-content/counts                 page       soc/talk-content  userId=?userId|@me",
        "GET    soc/talk-content/info/{id}              get        soc/talk-content",
        "POST   soc/talk/comment                        create     soc/talk/comment",
        "POST   soc/talk/replay                         create     soc/talk/replay",
        "GET    soc/talk/comment/page                   page       soc/talk/comment  nest=nodes:soc/talk/replay:commentId",
        "DELETE soc/talk/{id}                           delete     soc/talk-content",
        // home
        "GET    sys/uaed/home/{t}                       page       banners  place=home",
        "GET    sys/uaed/screen/{t}                     page       banners  place=screen",
        "GET    res/index/home/push-page                page       res  of=authorId@?userId|@me",
        // questions and answers
        // answered: tab=param:waiting codes:answered codes, read against the question's answers (answers=coll:ref[:field=questionField])
        "GET    qa/question/client-page                 page       qa/question  answers=qa/answer:questionId tab=descCode:1:",
        "GET    qa/question/question-mine               page       qa/question  mine",
        "GET    qa/question/home/exp-own-page           page       qa/question  expertId=@me hide=skip answers=qa/answer:questionId:userId=expertId tab=typeCode:2:1,3",
        "GET    qa/question/home/exp-page               page       qa/question  answers=qa/answer:questionId:userId=expertId tab=typeCode:2:1,3",
        "GET    qa/question/home/qa                     page       qa/question  of=userId,expertId@?userId|@me",
        "GET    qa/question/home/{x}                    page       qa/question",
        "PUT    qa/question/home/skip/{id}              toggle     skip  on=1",
        "GET    qa/answer/page                          page       qa/answer  nest=nodes:qa/answer/replay:answerId",
        "GET    qa/answer/answer-mine                   page       qa/answer  mine",
        "POST   qa/answer/comment                       create     qa/answer",
        "POST   qa/answer/replay                        create     qa/answer/replay  copy=answerId:commentId",   // a reply names its answer commentId
        // college: the sections of a tab (types under it) with their latest items, by dataType; cases are filed under typeId
        "GET    college/type/data                       sections   college/type/data  parentId=?typeId up=college/level:typeId data=0:resData:college/major,1:discussData:college/case,2:smallVideoData:college/small-video,3:lectureVideoData:college/lecture-video,5:aspectData:college/aspect,6:aspectWeekData:college/aspect/week",
        "POST   college/case                            create     college/case  copy=typeId:dataTypeId,pushTime:createTime",
        "GET    college/case/answer/replay-page         page       college/case/answer/replay",   // the replies of ?answerId
        // articles of every kind are in "res", their category trees in "res-type", told apart by "kind"
        "GET    res/risk-type/check-power               check",
        "GET    res/risk-type/2/-1                      page       res-type  kind=risk parentId=-1 nest=nodes:res-type:parentId",   // the whole tree
        "GET    res/risk-type/2/{parentId}              page       res-type  kind=risk parentId={parentId}",
        "GET    res/fda/{parentId}                      page       res-type  kind=fda parentId={parentId}",
        "GET    res/{k}-type/{parentId}                 page       res-type  kind={k} parentId={parentId}",
        "GET    res/es/search/all                       searchAll",
        "GET    res/es/search/college                   search     college",
        "GET    res/es/search/expert                    search     users  asExpert=true copy=name:realName,headImage:headPortraitUrl",
        "GET    res/es/search/live                      search     live/core",
        "GET    res/es/search/hospital                  search     hos/hospital",
        "GET    res/es/search/down_all/{keyword}        searchAll",
        "GET    res/es/search/article/{keyword}         searchAll  res",   // the groups of articles (searchGroups of coll res)
        "GET    res/es/search/diag-article              searchAll",
        "GET    res/es/search/{k}                       search     res  kind={k}",
        "GET    res/collect/all-of-mine/qa              marked     qa/question  k=collect",
        "GET    res/collect/all-of-mine/live            marked     live/core  k=collect",
        "GET    res/collect/all-of-mine/tv              marked     res  k=collect kind=tv",
        "GET    res/collect/all-of-mine/res             marked     res  k=collect kind=!tv",   // !: any other value
        "GET    res/collect/all-of-mine/{x}             marked     res  k=collect",
        "*      res/collect/{x}/{id}                    toggle     collect",
        "*      res/thumb                               toggle     thumb",
        "POST   res/comment/comment                     create     res/comment",
        "GET    res/comment/page                        page       res/comment  nest=nodes:res/comment/replay:commentId",
        "GET    res/comment/findReplay                  page       res/comment/replay  commentId=?answerId",
        "DELETE res/comment/{id}                        delete     res/comment",
        "GET    res/tv/client-page                      page       res  kind=tv",
        "GET    res/{k}/page                            page       res  kind={k}",
        "GET    res/{k}/{id}                            get        res",
        // calculators: results saved per user, reference points, recommended articles
        "GET    tool/recommend/art                      page       res  toolId=?toolId",
        "GET    tool/{t}/list                           page       tool/{t}  mine",
        "GET    tool/{t}/all/{type}                     page       tool/{t}  type={type}",
        "GET    tool/{t}/all                            page       tool/{t}  type=?type",
        "GET    tools/nt/{crl}/{nt}                     nt         tools/nt",
        // lives
        "GET    live/core/cli-page/calendar             group      live/core  by=startTime",
        "GET    live/core/cli-page/enrol                marked     live/core  k=enrol",
        "GET    live/core/cli-page/replay               page       live/replay",
        "GET    live/core/cli-page/time-axis            page       live/core  axis=asAsc",
        "GET    live/core/cli-page/{x}                  page       live/core",
        "GET    live/core/info                          get        live/core",
        "GET    live/core/info/column                   page       live/column",
        "GET    live/core/live-hot                      field      live/core  id=?liveId f=hotNum",
        "GET    live/enrol/live-duration                field      live/core  id=?liveId f=duration",
        "GET    live/core/recommend/{id}                doc        live/core/cli/online/home",
        "*      live/col/{id}                           toggle     collect",
        "POST   live/enrol/sign/v2                      toggle     sign  on=1 id=?liveId",
        "POST   live/enrol/sign/{id}                    toggle     sign  on=1",
        "PUT    live/enrol/sign/{id}                    toggle     signout  on=1",
        "POST   live/enrol/{id}                         toggle     enrol  on=1",
        "GET    live/exhibition                         first      live/exhibition",
        "GET    live/exhibition/info                    get        live/exhibition",
        // groups: members are the users who joined
        "GET    task/group/group-mine                   marked     task/group  k=join",
        "GET    task/group/search-group                 search     task/group",
        "GET    task/group/info-group/{id}              get        task/group",
        // members: records of task/group-member {groupCode, userId, identity 1 member|2 admin|3 owner, state apply|in}; "in" also marks join
        "POST   task/group-member/apply-group/{groupCode} member   task/group-member  to=apply who=@me",
        "PUT    task/group-member/agree-apply           member     task/group-member  to=in",
        "PUT    task/group-member/refuse-apply          member     task/group-member  to=out",
        "POST   task/group-member/add-member            member     task/group-member  to=in",
        "PUT    task/group-member/modify-member         member     task/group-member  to=in",
        "DELETE task/group-member/remove-member         member     task/group-member  to=out",
        "DELETE task/group-member/sign-out/{groupCode}  member     task/group-member  to=out who=@me",
        "GET    task/group-member/apply-page            page       task/group-member  state=apply",
        "GET    task/group-member/search-member         page       task/group-member  state=in",
        "GET    task/group-member/info-member           page       task/group-member  state=in sort=-maxCoin",
        "GET    task/group-member/search-user/{groupCode} myMember task/group-member",
        "GET    task/group-member/search-user           invitees   users",
        "POST   task/group/add-notice                   create     task/group/notice  into=task/group:groupCode:notice",
        "GET    task/group/history-notice               page       task/group/notice",
        "DELETE task/group/del-notice/{id}              delete     task/group/notice",
        "PUT    task/group/modify-notice                update     task/group/notice",
        "PUT    task/group/modify-group                 update     task/group",
        // points mall, feedback, notices
        "GET    task/user-coin-record/history/{year}/{month} days task/user-coin-record  mine",
        // daily tasks (task/daily {name, remark, taskCoin, taskType, maxTimes}): a task done adds a coin record; today's figures count them
        "POST   task/1911/read                          earn       task/user-coin-record  tasks=task/daily taskType=3",
        "POST   task/1911/search                        earn       task/user-coin-record  tasks=task/daily taskType=2",
        "POST   task/1911/tool                          earn       task/user-coin-record  tasks=task/daily taskType=5",
        "GET    task/user-coin-record/today             today      task/user-coin-record  tasks=task/daily",
        "GET    coin/today                              today      task/user-coin-record  tasks=task/daily f=todayCoin",   // that figure alone (the home header)
        "GET    exg/product/detail/{id}                 get        exg/product/list",
        "GET    exg/order/page                          page       exg/order  mine",
        "GET    exg/order/result/{id}                   get        exg/order",
        // redeeming: the order takes the product's coin from the user's coins and one of its stock; the address goes onto the order
        "POST   exg/order                               spend      exg/order  from=exg/product/list:productId price=coin stock=amount take=productTitle:title,productCover:cover,productBeginTime:beginTime,costCoin:coin time=orderTime orderType=2 type=2 expressType=0",
        "PUT    exg/express                             update     exg/order  id=?oid expressType=1",
        "GET    exg/express/{id}                        get        exg/order",
        "GET    exg/express/express-info                get        exg/express/info  id=?eId",   // parcel tracks, by tracking number
        // exams: papers, their questions (rightId: the right option ids, rightBlank: the blanks), answer sheets graded into results
        "GET    exam/examination/cli-exam               papers     exam/paper  sittings=exam/start:exam/result",
        "GET    exam/examination/check-examing          papers     exam/paper  sittings=exam/start:exam/result going",   // the paper of a sitting started, not graded
        "GET    exam/examination/notes/{examId}/{groupCode} get    exam/paper  id={examId} copy=queSize:quNum,examDuration:duration",
        "GET    exam/examination/check-base-face        first      user/face  mine",   // an enrolled face of the user
        "POST   exam/examination/exam-start             examStart  exam/start  paper=exam/paper",
        "GET    exam/examination/exam-qa/page-n         page       exam/question  sort=orderNumber",
        "POST   exam/examination/exam-submit            grade      exam/result  from=exam/question paper=exam/paper start=exam/start",
        "GET    exam/report                             first      exam/result  mine",
        "GET    exam/report/exam-info                   first      exam/result  mine",
        "GET    exam/report/group/exam/page             page       exam/result  mine",
        // the user's graded sitting reviewed question by question; the certificate of a result (paper asCert), issued once
        "GET    exam/examination/exam-judge             examJudge  exam/paper  from=exam/result",   // may the user (go on) sit the paper
        "GET    exam/examination/exam-review-n          review     exam/result  from=exam/question",
        "GET    exam/certificate/check                  cert       exam/result  paper=exam/paper check",
        "GET    exam/certificate/info                   cert       exam/result  paper=exam/paper to=exam/certificate",
        "POST   exam/certificate/build-cert             cert       exam/result  paper=exam/paper to=exam/certificate",
        // exam groups: members {groupCode, userId, nickName...}; report groups of a user with their figures
        "GET    exam/member/cli-page                    page       exam/member",
        "GET    exam/member/cli-search-page             search     users  notin=exam/member:userId copy=userId:id,nickName:realName,userLogo:headPortraitUrl",
        "POST   exam/member/cli                         member     exam/member  to=in",
        "DELETE exam/member                             member     exam/member  to=out",
        "GET    exam/report/group/judge                 first      exam/result  mine",
        "GET    exam/report/group/page                  report     exam/result  by=groups",
        "GET    exam/report/sta/base-info               report     exam/result  by=group",
        "GET    exam/report/sta/rank-trend              report     exam/result  by=trend",
        "GET    exam/report/sta/surpass-trend           report     exam/result  by=trend",
        // an exam's study materials (exam/data {examId, articleType...}), for "all" grouped under their type's head (exam/data-type {articleType, model, moreInfo, order})
        "GET    exam/data/cli-data-page                 page       exam/data",
        "GET    exam/data/cli-data-all                  groups     exam/data  by=articleType heads=exam/data-type into=examDataInfos",
        "GET    user-feedback/cli-page                  page       user-feedback  mine",
        "GET    sys/submit/page-of-mine                 page       user-feedback  mine fdType=2 copy=word:remark",   // keywords sent from search
        "GET    user-feedback/info/{id}                 get        user-feedback",
        "GET    user-feedback/as-new                    newer      user-feedback  mine",
        // remote consultation: applications are "diagnose/apply" records (userId the applicant, expertUserId the expert)
        "GET    diagnose/apply/notice                   page       diagnose/apply  mine",
        "GET    diagnose/apply/review                   page       diagnose/apply  mine diagStatus=2 pending=asComment",
        "GET    diagnose/apply/exp-review               page       diagnose/apply  expertUserId=@me diagStatus=2 pending=asSuggest",
        "GET    diagnose/apply-expert/apply-page        page       diagnose/apply  expertUserId=@me",
        "GET    diagnose/apply-expert/diag-exp-page     page       users  asExpert=true",
        "GET    diagnose/apply-expert/diag-statistic    diagStats  diagnose/apply",
        "GET    coin/exp/diag-coin                      diagCoin   diagnose/apply",
        "GET    diagnose/apply/group/diag-page          page       diagnose/apply  mates=userId:hospitalName,department",   // the admin's department's
        "GET    diagnose/apply/room-info                get        diagnose/apply",
        "GET    diagnose/apply/chat-room-info           get        diagnose/apply",
        "GET    diagnose/patient/by-diag                get        diagnose/apply  id=?diagId",
        "PUT    diagnose/apply/handle                   update     diagnose/apply",
        "PUT    diagnose/apply/group/audit-diag         update     diagnose/apply  id=?diagId",
        "PUT    diagnose/apply/exp/diag-end             update     diagnose/apply  id=?diagId diagStatus=2",
        "POST   diagnose/result/cli-n                   result     diagnose/apply",
        "POST   diagnose/article                        attach     diagnose/article  f=indexId",
        // upload credentials: the OSS endpoint is this stand-in
        "GET    task/cost-coin/judge-down/{indexId}     costCheck",
        "GET    task/cost-coin/down                     costDown   exg/article/down-record",
        "GET    exg/article/down-record/page            page       exg/article/down-record  mine",
        "GET    oss/sts/{type}                          sts",
    };

    enum Kind { PAGE, LIST, OBJECT, BOOL, STRING, INT, MAP, ANY }

    static final class Route {
        String method, action, coll;
        String[] pat;
        Map<String, String> opts = new LinkedHashMap<>();
        Kind kind;
    }

    static final class Req {
        String method;
        List<String> segs;
        Map<String, String> q = new LinkedHashMap<>();
        Map<String, String> vars = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        JsonElement raw = JsonNull.INSTANCE;
        String uid;
        JsonObject user;
        boolean hasPage;

        /** A path variable, query parameter or body field, in that order. */
        String arg(String name) {
            String v = vars.get(name);
            if (v == null || v.isEmpty()) v = q.get(name);
            if (v == null || v.isEmpty()) v = Store.str(body, name, null);
            return v == null || v.isEmpty() ? null : v;
        }
    }

    /** A failed answer: resCode and errMsg. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        Refused(String code, String msg) { super(msg); this.code = code; }
    }

    static final List<Route> ROUTES = new ArrayList<>();
    static {
        for (String row : TABLE) {
            String[] p = row.trim().split("\\s+");
            Route r = new Route();
            r.method = p[0];
            r.pat = p[1].split("/", -1);
            r.action = p[2];
            r.coll = p.length > 3 && !p[3].equals("-") && !p[3].contains("=") && !p[3].equals("mine") ? p[3] : null;
            for (int i = r.coll == null ? 3 : 4; i < p.length; i++) {
                if (p[i].equals("-")) continue;
                int eq = p[i].indexOf('=');
                if (eq < 0) r.opts.put(p[i], "1"); else r.opts.put(p[i].substring(0, eq), p[i].substring(eq + 1));
            }
            ROUTES.add(r);
        }
    }

    /** The app's Retrofit interfaces read for result kinds and path variables (missing ones are skipped). */
    static final String[] API_CLASSES = {
        "com.eldatro.riskconsult.Api", "com.eldatro.riskconsult.ui.consultation.ConsultationApi",
        "com.eldatro.riskconsult.ui.online.OnlineApiService", "com.eldatro.riskconsult.ui.college.CollegeApi",
        "com.dratetix.lib_common.FielApi",
    };
    final List<Route> apis = new ArrayList<>();

    final Store store;
    /** What the STS answer names as OSS endpoint; ResultBeen adds ".aliyuncs.com", which lands in the path. */
    String ossEndpoint = "http://127.0.0.1";

    public ApiDispatcher(Store store) {
        this.store = store;
        for (String n : API_CLASSES) {
            try {
                addApi(Class.forName(n, false, ApiDispatcher.class.getClassLoader()));
            } catch (Throwable ignored) {
                // not on the class path (standalone use): kinds fall back to the action's
            }
        }
    }

    // ================================================================ Retrofit interfaces

    static final Set<String> VERBS = new LinkedHashSet<>(Arrays.asList("GET", "POST", "PUT", "DELETE", "PATCH", "HEAD"));

    /** Reads @GET/@POST/@PUT/@DELETE/@HTTP paths and the result type of Observable<BaseEntity<T>>. */
    public void addApi(Class<?> api) {
        for (Method m : api.getMethods()) {
            for (Annotation a : m.getAnnotations()) {
                Class<? extends Annotation> t = a.annotationType();
                if (!t.getName().startsWith("retrofit2.http.")) continue;
                String verb, path;
                try {
                    if (t.getSimpleName().equals("HTTP")) {
                        verb = (String) t.getMethod("method").invoke(a);
                        path = (String) t.getMethod("path").invoke(a);
                    } else if (VERBS.contains(t.getSimpleName())) {
                        verb = t.getSimpleName();
                        path = (String) t.getMethod("value").invoke(a);
                    } else continue;
                } catch (Exception e) {
                    continue;
                }
                if (path == null || path.isEmpty()) continue;
                Route r = new Route();
                r.method = verb.toUpperCase(Locale.ROOT);
                r.pat = path.split("\\?")[0].split("/", -1);
                r.kind = kindOf(m.getGenericReturnType());
                Route same = null;
                for (Route o : apis) if (o.method.equals(r.method) && Arrays.equals(o.pat, r.pat)) same = o;
                if (same == null) apis.add(r);
                else if (same.kind == Kind.ANY) same.kind = r.kind;
            }
        }
    }

    static Kind kindOf(Type t) {
        Type x = arg0(t);                                     // Observable<X>
        if (x == null) return Kind.ANY;
        if (raw(x).getSimpleName().equals("BaseEntity")) x = arg0(x);
        if (x == null) return Kind.ANY;
        Class<?> c = raw(x);
        String n = c.getSimpleName();
        if (n.equals("ResponseBody") || c == Object.class) return Kind.ANY;
        if (c == Boolean.class || c == boolean.class) return Kind.BOOL;
        if (c == String.class || CharSequence.class.isAssignableFrom(c)) return Kind.STRING;
        if (Number.class.isAssignableFrom(c) || c == int.class || c == long.class) return Kind.INT;
        if (Collection.class.isAssignableFrom(c)) return Kind.LIST;
        if (Map.class.isAssignableFrom(c)) return Kind.MAP;
        if (n.equals("BaseListBeen") || n.equals("LiveListBeen")) return Kind.PAGE;
        return Kind.OBJECT;
    }

    static Type arg0(Type t) {
        return t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : null;
    }

    static Class<?> raw(Type t) {
        if (t instanceof Class) return (Class<?>) t;
        if (t instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) t).getRawType();
        return Object.class;
    }

    // ================================================================ dispatch

    @Override
    public MockResponse dispatch(RecordedRequest rq) {
        HttpUrl url = rq.getRequestUrl();
        List<String> segs = new ArrayList<>(url.pathSegments());
        if (segs.isEmpty() || !segs.get(0).equals("v1")) return blob(rq, url, segs);
        segs.remove(0);
        Req r = new Req();
        r.method = rq.getMethod().toUpperCase(Locale.ROOT);
        r.segs = segs;
        for (String n : url.queryParameterNames()) r.q.put(n, url.queryParameter(n));
        r.hasPage = r.q.containsKey("current") || r.q.containsKey("curren");
        String text = rq.getBody().readUtf8();
        String type = rq.getHeader("Content-Type");
        if (type != null && type.contains("form-urlencoded")) r.raw = form(text);
        else if (!text.trim().isEmpty()) try { r.raw = JsonParser.parseString(text); } catch (Exception e) { r.raw = new JsonPrimitive(text); }
        if (r.raw.isJsonObject()) r.body = r.raw.getAsJsonObject();
        store.log(r.method, url.encodedPath().substring(3) + (url.encodedQuery() == null ? "" : "?" + url.encodedQuery()), r.raw);
        r.uid = tokenUser(rq, url);
        r.user = r.uid == null ? null : store.user(r.uid);
        if (r.user == null) r.uid = null;
        try {
            Route api = best(apis, r);
            Route route = best(ROUTES, r);
            String doc = r.method.equals("GET") ? docKey(r) : null;   // a stored document beats a vaguer row
            if (doc != null && (route == null || literals(doc.split("/", -1)) >= literals(route.pat))) route = docRoute(doc);
            if (route == null) route = infer(r, api);
            Kind kind = route.kind != null ? route.kind : api != null ? api.kind : defaultKind(route.action, r);
            if (kind == Kind.ANY && LIST_ACTIONS.contains(route.action)) kind = defaultKind(route.action, r);
            if (r.uid == null && !isPublic(r)) throw new Refused("0x111", "登录已过期，请重新登录");
            if (listed("down", r)) throw new Refused("0x500", "服务器繁忙，请稍后再试");
            JsonElement result;
            synchronized (store) {
                result = shape(act(route, r), kind, r);
                result = decorate(result == null ? JsonNull.INSTANCE : result.deepCopy(), r.uid);
            }
            return envelope("0x200", "", result);
        } catch (Refused e) {
            return envelope(e.code, e.getMessage(), JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return envelope("0x500", "服务器异常: " + e, JsonNull.INSTANCE);
        }
    }

    static MockResponse envelope(String code, String msg, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("resCode", code);
        o.addProperty("errMsg", msg);
        o.add("result", result);
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(Store.GSON.toJson(o));
    }

    static JsonObject form(String text) {
        JsonObject o = new JsonObject();
        for (String kv : text.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            try {
                o.addProperty(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            } catch (Exception ignored) {
            }
        }
        return o;
    }

    /** The user of any header or query value that is a token handed out (header uetk/token/Authorization, ?uetk=...). */
    String tokenUser(RecordedRequest rq, HttpUrl url) {
        for (int i = 0; i < rq.getHeaders().size(); i++) {
            String v = rq.getHeaders().value(i).trim();
            if (v.regionMatches(true, 0, "Bearer ", 0, 7)) v = v.substring(7).trim();
            String u = store.userOf(v);
            if (u != null) return u;
        }
        for (String n : url.queryParameterNames()) {
            String u = store.userOf(url.queryParameter(n));
            if (u != null) return u;
        }
        return null;
    }

    boolean isPublic(Req r) {
        return listed("public", r);
    }

    /** Whether the request path matches a pattern of the config list (public: readable signed out; anonymous: writable signed out; down: failing). */
    boolean listed(String list, Req r) {
        JsonElement pub = store.config.get(list);
        if (pub != null) for (JsonElement p : pub.getAsJsonArray()) if (match(p.getAsString().split("/", -1), r.segs, null)) return true;
        return false;
    }

    /** The matching route with the most literal segments (table order breaks ties). */
    static Route best(List<Route> routes, Req r) {
        Route best = null;
        int bestLit = -1;
        for (Route rt : routes) {
            if (!rt.method.equals("*") && !rt.method.equals(r.method)) continue;
            Map<String, String> vars = new LinkedHashMap<>();
            if (!match(rt.pat, r.segs, vars)) continue;
            int lit = literals(rt.pat);
            if (lit > bestLit) { best = rt; bestLit = lit; }
        }
        if (best != null) match(best.pat, r.segs, r.vars);
        return best;
    }

    static boolean match(String[] pat, List<String> segs, Map<String, String> vars) {
        for (int i = 0; i < pat.length; i++) {
            String p = pat[i];
            if (p.equals("**")) return true;
            if (i >= segs.size()) return false;
            String s = segs.get(i);
            if (p.equals("*")) continue;
            if (p.startsWith("{")) {                                  // {name} or {name}tail (res/{k}-type)
                int close = p.indexOf('}');
                String tail = p.substring(close + 1);
                if (s.length() <= tail.length() || !s.endsWith(tail)) return false;
                if (vars != null) vars.put(p.substring(1, close), s.substring(0, s.length() - tail.length()));
            } else if (!p.equals(s)) return false;
        }
        return pat.length == segs.size();
    }

    static int literals(String[] pat) {
        int n = 0;
        for (String s : pat) if (!s.startsWith("{") && !s.contains("*")) n++;
        return n;
    }

    // ================================================================ inferring a route

    static final String[][] TOGGLES = {
        {"thumb", "thumb", "praise", "like"}, {"collect", "collect", "col", "favorite"}, {"focus", "user-focus", "focus", "follow"},
        {"enrol", "enrol"}, {"join", "join", "apply-group"}, {"sign", "sign"}, {"adopt", "adopt"}, {"skip", "skip"},
    };
    static final Set<String> OFF_WORDS = new LinkedHashSet<>(Arrays.asList("cancel", "un", "sign-out", "quit", "remove", "disable"));
    static final Set<String> LIST_WORDS = new LinkedHashSet<>(Arrays.asList("page", "list", "all", "search"));
    static final Set<String> GET_WORDS = new LinkedHashSet<>(Arrays.asList("info", "detail", "details"));

    static String toggleKind(String seg) {
        String s = seg.toLowerCase(Locale.ROOT);
        for (String[] t : TOGGLES) for (int i = 1; i < t.length; i++) {
            if (s.equals(t[i]) || s.startsWith(t[i] + "-") || s.endsWith("-" + t[i])) return t[0];
            for (String off : OFF_WORDS) if (s.equals(off + t[i]) || s.equals(off + "-" + t[i])) return t[0];
        }
        return null;
    }

    /** Reads the action from the path when no table row matches; {@code api} gives path variables if known. */
    Route infer(Req r, Route api) {
        Route rt = new Route();
        rt.method = r.method;
        List<String> segs = new ArrayList<>(r.segs);
        while (!segs.isEmpty() && segs.get(segs.size() - 1).isEmpty()) segs.remove(segs.size() - 1);
        boolean[] var = new boolean[segs.size()];
        for (int i = 0; i < segs.size(); i++) {
            if (api != null && i < api.pat.length) var[i] = api.pat[i].startsWith("{");
            else var[i] = segs.get(i).matches("-?\\d+|[0-9a-fA-F-]{16,}") || store.collOf(segs.get(i)) != null;
            if (var[i] && !r.vars.containsValue(segs.get(i))) r.vars.put(api != null ? api.pat[i].replaceAll("[{}]", "") : "id", segs.get(i));
        }
        List<String> lit = new ArrayList<>();
        for (int i = 0; i < segs.size() && !var[i]; i++) lit.add(segs.get(i));
        String last = lit.isEmpty() ? "" : lit.get(lit.size() - 1);
        boolean endsInVar = segs.size() > lit.size();
        if (!r.method.equals("GET")) {
            for (int i = 0; i < segs.size(); i++) {
                String k = var[i] ? null : toggleKind(segs.get(i));
                if (k == null) continue;
                rt.action = "toggle";
                rt.coll = k;
                boolean off = r.method.equals("DELETE");
                for (int j = 0; j < segs.size(); j++)
                    for (String o : OFF_WORDS) if (!var[j] && (segs.get(j).equals(o) || segs.get(j).startsWith(o + "-") || segs.get(j).startsWith(o) && toggleKind(segs.get(j)) != null)) off = true;
                if (off) rt.opts.put("on", "0"); else if (r.method.equals("POST")) rt.opts.put("on", "1");
                return rt;
            }
        }
        // the collection: literal segments without a trailing list/get word
        List<String> base = new ArrayList<>(lit);
        while (base.size() > 1 && (isListWord(base.get(base.size() - 1)) || GET_WORDS.contains(base.get(base.size() - 1)))) base.remove(base.size() - 1);
        rt.coll = String.join("/", base);
        switch (r.method) {
            case "GET":
                if (endsInVar && api != null && (api.kind == Kind.LIST || api.kind == Kind.PAGE)) rt.action = "page";  // live/chapter/all/{liveId}
                else if (endsInVar || GET_WORDS.contains(last)) rt.action = "get";
                else if (isListWord(last) || r.hasPage) rt.action = "page";
                else if (last.contains("count")) { rt.action = "page"; rt.kind = api == null ? Kind.INT : null; rt.coll = String.join("/", lit.subList(0, lit.size() - 1)); }
                else if (lit.size() > 1 && fieldOf(String.join("/", lit.subList(0, lit.size() - 1)), last) != null) {
                    rt.coll = String.join("/", lit.subList(0, lit.size() - 1));
                    rt.action = "distinct";
                    rt.opts.put("f", fieldOf(rt.coll, last));
                } else if (store.colls.containsKey(rt.coll)) rt.action = "page";
                else rt.action = "first";
                if (rt.action.equals("first")) rt.opts.put("mine", "1");
                break;
            case "POST": rt.action = "create"; break;
            case "PUT": rt.action = "update"; break;
            default: rt.action = "delete";
        }
        return rt;
    }

    static boolean isListWord(String s) {
        for (String w : LIST_WORDS) if (s.equals(w) || s.startsWith(w + "-") || s.endsWith("-" + w) || s.contains("-" + w + "-")) return true;
        return s.endsWith("page") || s.endsWith("list");
    }

    /** The field of the collection's records named by seg (seg itself or without a plural s). */
    String fieldOf(String coll, String seg) {
        List<JsonObject> l = store.colls.get(coll);
        if (l == null || l.isEmpty()) return null;
        for (String f : new String[]{seg, seg.replaceAll("s$", "")}) for (JsonObject o : l) if (o.has(f)) return f;
        return null;
    }

    static Route docRoute(String key) {
        Route rt = new Route();
        rt.action = "doc";
        rt.coll = key;
        rt.pat = key.split("/", -1);
        return rt;
    }

    /** The document key (a path pattern) that matches this request, if any. */
    String docKey(Req r) {
        String best = null;
        for (String k : store.docs.keySet())
            if (match(k.split("/", -1), r.segs, null) && (best == null || literals(k.split("/", -1)) > literals(best.split("/", -1)))) best = k;
        if (best != null) match(best.split("/", -1), r.segs, r.vars);
        return best;
    }

    static Kind defaultKind(String action, Req r) {
        switch (action) {
            case "page": case "marked": case "markers": case "search": return r.hasPage ? Kind.PAGE : Kind.LIST;
            case "distinct": case "searchAll": return Kind.LIST;
            case "group": return Kind.MAP;
            case "sms": case "nt": return Kind.STRING;
            case "sum": return Kind.INT;
            case "check": return Kind.BOOL;
            case "create": case "update": case "delete": case "toggle": case "updateMe": case "logout": case "reset":
            case "register": case "unregister": return Kind.ANY;
            default: return Kind.OBJECT;
        }
    }

    // ================================================================ actions

    static final Set<String> LIST_ACTIONS = new LinkedHashSet<>(Arrays.asList("page", "marked", "markers", "search"));
    static final Set<String> USER_ACTIONS = new LinkedHashSet<>(Arrays.asList("create", "update", "delete", "toggle", "me", "updateMe", "sts", "logout", "member", "myMember", "result", "attach", "costCheck", "costDown", "spend", "examStart", "grade", "diagStats", "review", "cert", "diagCoin", "earn", "today", "report"));

    JsonElement act(Route rt, Req r) {
        String coll = fill(rt.coll, r);
        boolean forOther = rt.opts.containsKey("who") && value(rt.opts.get("who"), r) != null;
        if (r.uid == null && !listed("anonymous", r) && (USER_ACTIONS.contains(rt.action) || rt.opts.containsKey("mine") && !rt.action.equals("first")
                || (rt.action.equals("marked") || rt.action.equals("markers")) && !forOther))
            throw new Refused("0x111", "登录已过期，请重新登录");
        switch (rt.action) {
            case "login": return login(r, Store.str(r.body, "loginName", ""), Store.str(r.body, "pwd", ""), null);
            case "codeLogin": return login(r, Store.str(r.body, "phoneNumber", ""), null, Store.str(r.body, "code", ""));
            case "sms": return sms(r.vars.get("phone"), rt.opts.get("need"));
            case "register": return register(r);
            case "reset": {
                checkCode(Store.str(r.body, "phoneNumber", ""), Store.str(r.body, "code", ""));
                JsonObject u = store.userByLogin(Store.str(r.body, "phoneNumber", ""));
                if (u == null) throw new Refused("0x400", "该手机号未注册");
                u.addProperty("password", Store.str(r.body, "pwd", ""));
                return new JsonPrimitive(true);
            }
            case "unregister": {
                JsonObject u = store.userByLogin(Store.str(r.body, "telNum", Store.str(r.body, "loginName", "")));
                if (u == null) throw new Refused("0x400", "账号不存在");
                checkCode(Store.str(u, "telNum", ""), Store.str(r.body, "code", ""));
                store.remove("users", Store.str(u, "id", ""));
                store.logout(Store.str(u, "id", ""));
                return new JsonPrimitive(true);
            }
            case "unbind": return unbind(r);
            case "logout": store.logout(r.uid); return new JsonPrimitive(true);
            case "legacy": return legacy(r);
            case "newer": {                                   // any record of the list updated after ?toDateTime (ms)
                long since;
                try { since = Long.parseLong(r.arg("toDateTime")); } catch (RuntimeException x) { since = 0; }
                for (JsonElement e : filtered(coll, rt, r)) {
                    String t = first(e.getAsJsonObject(), "updateTime", "createTime");
                    if (t != null && t.matches("\\d+") && Long.parseLong(t) > since) return new JsonPrimitive(true);
                }
                return new JsonPrimitive(false);
            }
            case "me": return r.user == null ? null : r.user;
            case "updateMe": {
                for (Map.Entry<String, JsonElement> e : r.body.entrySet())
                    if (!Arrays.asList("id", "password", "loginName", "telNum").contains(e.getKey()) && !e.getValue().isJsonNull()) r.user.add(e.getKey(), e.getValue());
                for (Map.Entry<String, String> o : rt.opts.entrySet()) r.user.add(o.getKey(), JsonParser.parseString(o.getValue()));
                return new JsonPrimitive(true);
            }
            case "sts": return sts(r);
            case "doc": return resolve(store.docs.get(rt.coll), r);
            case "get": {
                String id = idOf(rt, r);
                JsonObject o = coll != null ? store.find(coll, id) : null;
                if (o == null) o = store.findAny(id);
                if (o == null) throw new Refused("0x404", "数据不存在或已删除");
                return nest(copied(o.deepCopy(), rt.opts.get("copy")), rt, r);
            }
            case "field": {
                JsonObject o = store.find(coll, idOf(rt, r));
                return o == null ? null : o.get(rt.opts.get("f"));
            }
            case "first": { JsonArray a = filtered(coll, rt, r); return a.size() == 0 ? null : nest(a.get(0).getAsJsonObject(), rt, r); }
            case "check": { String k = docKey(r); return k == null ? new JsonPrimitive(false) : resolve(store.docs.get(k), r); }
            case "page": {
                return copied(nestAll(sorted(filtered(coll, rt, r), rt.opts.get("sort")), rt, r), rt.opts.get("copy"));
            }
            case "member": return member(coll, rt, r);
            case "days": {                                    // {yyyyMMdd: {localDate, totalCoin, taskHistoryInfos}} of the month's records
                String month = r.vars.get("month") == null ? "" : r.vars.get("month"), prefix = r.vars.get("year") + (month.length() == 1 ? "0" + month : month);
                JsonObject map = new JsonObject();
                for (JsonElement e : sorted(filtered(coll, rt, r), "tim")) {
                    JsonObject o = e.getAsJsonObject();
                    String date = Store.str(o, "date", "");
                    if (!date.startsWith(prefix)) continue;
                    JsonObject day = map.getAsJsonObject(date);
                    if (day == null) {
                        day = new JsonObject();
                        String ms = Store.str(o, "tim", "");
                        try { if (ms.isEmpty()) ms = String.valueOf(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(date).getTime()); } catch (Exception x) { ms = "0"; }
                        day.addProperty("localDate", ms);
                        day.addProperty("localDateStr", date);
                        day.addProperty("totalCoin", 0);
                        day.add("taskHistoryInfos", new JsonArray());
                        day.addProperty("asFuture", false);
                        map.add(date, day);
                    }
                    day.addProperty("totalCoin", day.get("totalCoin").getAsInt() + num(Store.str(o, "coin", "0"), 0));
                    day.getAsJsonArray("taskHistoryInfos").add(o);
                }
                return map;
            }
            case "myMember": {
                JsonObject mine = memberOf(coll, r.vars.get("groupCode"), r.uid);
                if (mine == null || !"in".equals(Store.str(mine, "state", ""))) return null;
                JsonObject o = mine.deepCopy();
                int rank = 1;
                for (JsonObject m : store.peek(coll))
                    if (same(m.get("groupCode"), r.vars.get("groupCode")) && "in".equals(Store.str(m, "state", "")) && num(Store.str(m, "maxCoin", "0"), 0) > num(Store.str(mine, "maxCoin", "0"), 0)) rank++;
                o.addProperty("rank", rank);
                return o;
            }
            case "invitees": {
                JsonArray out = new JsonArray();
                for (JsonElement e : filtered(coll, rt, r)) {
                    JsonObject u = e.getAsJsonObject(), m = memberOf("task/group-member", r.arg("groupCode"), Store.str(u, "id", ""));
                    JsonObject o = memberRecord(u, r.arg("groupCode"));
                    o.remove("groupCode");                // (the asker's own join flag would otherwise be laid over asJoin)
                    o.addProperty("asJoin", m != null && "in".equals(Store.str(m, "state", "")) ? 1 : 0);
                    out.add(o);
                }
                return out;
            }
            case "search": return highlight(copied(filtered(coll, rt, r), rt.opts.get("copy")), keyword(r));
            case "costCheck": {                               // may the user have the resource e-mailed: coins enough, or had it before
                JsonObject res = store.findAny(r.vars.get("indexId"));
                int coin = res == null ? 0 : num(Store.str(res, "coin", "0"), 0);
                boolean had = store.marked(r.uid, "down", r.vars.get("indexId")), ok = had || num(Store.str(r.user, "coin", "0"), 0) >= coin;
                JsonObject o = new JsonObject();
                o.addProperty("asDown", ok);
                o.addProperty("asDowned", had);
                o.addProperty("email", Store.str(r.user, "email", ""));
                o.addProperty("msg", ok ? "" : "学分不足，需要" + coin + "学分");
                return o;
            }
            case "costDown": {                                // e-mails the resource: the coins go once, the mail is kept in "mail", the user's record in coll
                String id = r.arg("indexId"), to = r.arg("userEmail");
                JsonObject res = store.findAny(id);
                if (res == null || to == null) throw new Refused("0x400", "参数错误");
                int coin = num(Store.str(res, "coin", "0"), 0), have = num(Store.str(r.user, "coin", "0"), 0), cost = 0;
                if (!store.marked(r.uid, "down", id)) {
                    if (have < coin) throw new Refused("0x400", "学分不足");
                    r.user.addProperty("coin", have - (cost = coin));
                    store.mark(r.uid, "down", id, true);
                    bump(res, 1, "downTimes");
                }
                JsonObject mail = new JsonObject();
                mail.addProperty("userId", r.uid);
                mail.addProperty("indexId", id);
                mail.addProperty("email", to);
                mail.addProperty("title", Store.str(res, "title", ""));
                stamp(mail, r);
                store.add("mail", mail);
                JsonObject down = new JsonObject();
                down.addProperty("userId", r.uid);
                down.addProperty("indexId", id);
                down.addProperty("title", Store.str(res, "title", ""));
                down.addProperty("typeName", typeName(res));
                down.add("atcType", res.get("resType"));
                down.add("paragraphType", res.get("paragraphType"));
                down.addProperty("costCoin", cost);
                down.addProperty("costTime", String.valueOf(System.currentTimeMillis()));
                store.add(coll, down);
                return new JsonPrimitive(true);
            }
            case "spend": {                               // a purchase: the item (from=coll:bodyField) costs its price field in the user's coins
                String[] from = rt.opts.get("from").split(":");
                JsonObject item = store.find(from[0], r.arg(from[1]));
                if (item == null) throw new Refused("0x404", "数据不存在或已删除");
                int price = num(Store.str(item, rt.opts.get("price"), "0"), 0), have = num(Store.str(r.user, "coin", "0"), 0);
                String stock = rt.opts.get("stock");
                if (stock != null && num(Store.str(item, stock, "1"), 1) <= 0) throw new Refused("0x400", "商品已兑完");
                if (have < price) throw new Refused("0x400", "学分不足，需要" + price + "学分");
                r.user.addProperty("coin", have - price);
                if (stock != null) bump(item, -1, stock);
                JsonObject rec = r.body.deepCopy();                       // take=field:itemField copies the item's fields, other options are set as given
                for (String pair : rt.opts.get("take").split(",")) { String[] c = pair.split(":"); if (item.has(c[1])) rec.add(c[0], item.get(c[1])); }
                for (Map.Entry<String, String> o : rt.opts.entrySet())
                    if (!Arrays.asList("from", "price", "stock", "take", "time").contains(o.getKey())) rec.add(o.getKey(), JsonParser.parseString(o.getValue()));
                stamp(rec, r);
                if (rt.opts.containsKey("time")) rec.add(rt.opts.get("time"), rec.get("createTime"));
                return store.add(coll, rec);
            }
            case "examStart": return examStart(coll, rt, r);
            case "examJudge": return examJudge(coll, rt, r);
            case "earn": return earn(coll, rt, r);
            case "today": return today(coll, rt, r);
            case "papers": return papers(coll, rt, r);
            case "report": return report(coll, rt, r);
            case "groups": return groups(coll, rt, r);
            case "grade": return grade(coll, rt, r);
            case "diagStats": return diagStats(coll, r);
            case "review": return review(coll, rt, r);
            case "cert": return cert(coll, rt, r);
            case "diagCoin": return diagCoin(coll, r);
            case "searchAll": return searchAll(r, coll);
            case "sections": return sections(coll, rt, r);
            case "distinct": {
                Set<String> s = new LinkedHashSet<>();
                for (JsonElement e : filtered(coll, rt, r)) { String v = Store.str(e.getAsJsonObject(), fill(rt.opts.get("f"), r), ""); if (!v.isEmpty()) s.add(v); }
                JsonArray a = new JsonArray();
                for (String v : s) a.add(v);
                return a;
            }
            case "sum": {
                long sum = 0;
                for (JsonElement e : filtered(coll, rt, r)) { JsonElement v = e.getAsJsonObject().get(rt.opts.get("f")); if (v != null && v.isJsonPrimitive()) sum += v.getAsLong(); }
                return new JsonPrimitive(sum);
            }
            case "marked": case "markers": return filtered(coll, rt, r);
            case "group": {
                JsonObject map = new JsonObject();
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                f.setTimeZone(TimeZone.getDefault());
                for (JsonElement e : filtered(coll, rt, r)) {
                    String t = Store.str(e.getAsJsonObject(), rt.opts.get("by"), "");
                    if (!t.matches("\\d+")) continue;
                    String day = f.format(new Date(Long.parseLong(t)));
                    if (!map.has(day)) map.add(day, new JsonArray());
                    map.getAsJsonArray(day).add(e);
                }
                return map;
            }
            case "toggle": return toggle(rt, r);
            case "nt": return nt(coll, r);
            case "result": {                              // {applyId, msg, resultType}: 0 the expert's opinion, 1 the applicant's follow-up
                JsonObject o = store.find(coll, Store.str(r.body, "applyId", ""));
                if (o == null) throw new Refused("0x404", "数据不存在或已删除");
                boolean expert = Store.str(r.body, "resultType", "1").equals("0");
                o.addProperty(expert ? "diagnoseSuggest" : "diagnoseComment", Store.str(r.body, "msg", ""));
                o.addProperty(expert ? "asSuggest" : "asComment", true);
                return new JsonPrimitive(true);
            }
            case "attach": {                              // one link record per id of the list field f, carrying what it links to
                JsonElement ids = r.body.get(rt.opts.get("f"));
                if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) throw new Refused("0x400", "参数错误");
                for (JsonElement x : ids.getAsJsonArray()) {
                    JsonObject target = store.findAny(x.getAsString()), rec = target == null ? new JsonObject() : target.deepCopy();
                    rec.remove("id");
                    for (Map.Entry<String, JsonElement> e : r.body.entrySet()) if (!e.getValue().isJsonArray()) rec.add(e.getKey(), e.getValue());
                    rec.addProperty(rt.opts.get("f"), x.getAsString());
                    store.add(coll, rec);
                    rec.addProperty("dgId", Store.str(rec, "id", ""));
                }
                return new JsonPrimitive(true);
            }
            case "create": {
                JsonObject rec = r.raw.isJsonObject() ? r.body.deepCopy() : new JsonObject();
                if (!r.raw.isJsonObject() && !r.raw.isJsonNull()) rec.add("data", r.raw);
                for (Map.Entry<String, String> v : r.vars.entrySet()) rec.addProperty(v.getKey().equals("id") ? "targetId" : v.getKey(), v.getValue());
                stamp(rec, r);
                copied(rec, rt.opts.get("copy"));
                bumpParent(rec, 1);
                store.add(coll, rec);
                if (rt.opts.containsKey("into")) {         // into=coll:refField:field copies the field onto the record it belongs to
                    String[] in = rt.opts.get("into").split(":");
                    JsonObject owner = store.find(in[0], Store.str(rec, in[1], null));
                    if (owner != null && rec.has(in[2])) owner.add(in[2], rec.get(in[2]));
                }
                String k = docKey(r);                      // a document for the path is the answer (heartbeat, ...)
                return k != null ? resolve(store.docs.get(k), r) : rec;
            }
            case "update": {
                String id = idOf(rt, r);
                JsonObject o = id == null ? null : coll != null && store.find(coll, id) != null ? store.find(coll, id) : store.findAny(id);
                if (o == null && id == null) o = firstMine(coll, r);
                if (o == null) { JsonObject rec = r.body.deepCopy(); stamp(rec, r); return store.add(coll, rec); }
                for (Map.Entry<String, JsonElement> e : r.body.entrySet()) if (!e.getKey().equals("id")) o.add(e.getKey(), e.getValue());
                for (Map.Entry<String, String> e : rt.opts.entrySet()) if (!e.getKey().equals("id")) o.add(e.getKey(), JsonParser.parseString(e.getValue()));   // the state the call sets
                return o;
            }
            case "delete": {
                List<String> ids = new ArrayList<>();
                String id = idOf(rt, r);
                if (id != null) ids.add(id);
                for (Map.Entry<String, JsonElement> e : r.body.entrySet())
                    if (e.getValue().isJsonArray()) for (JsonElement x : e.getValue().getAsJsonArray()) if (x.isJsonPrimitive()) ids.add(x.getAsString());
                boolean any = false;
                for (String x : ids) {
                    String c = coll != null && store.find(coll, x) != null ? coll : store.collOf(x);
                    if (c == null) continue;
                    bumpParent(store.find(c, x), -1);
                    any |= store.remove(c, x);
                }
                if (!any) throw new Refused("0x404", "数据不存在或已删除");
                return new JsonPrimitive(true);
            }
            default: throw new IllegalStateException("unknown action " + rt.action);
        }
    }

    /** Fills {var} of a collection or option from the request. */
    static String fill(String s, Req r) {
        if (s == null) return null;
        for (Map.Entry<String, String> v : r.vars.entrySet()) s = s.replace("{" + v.getKey() + "}", v.getValue());
        return s;
    }

    /** An option value: "?param" (request), "@me", "@me.field", "{var}" or a literal; "a|b" takes the first present. */
    static String value(String spec, Req r) {
        for (String alt : spec.split("\\|")) {
            String v;
            if (alt.startsWith("?")) v = r.arg(alt.substring(1));
            else if (alt.equals("@me")) v = r.uid;
            else if (alt.startsWith("@me.")) v = Store.str(r.user, alt.substring(4), null);
            else v = fill(alt, r);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    static final String[] ID_ARGS = {"id", "commentId", "answerId", "indexId", "liveId", "talkId", "questionId", "groupCode", "diagId", "userId", "targetId", "pId", "oId"};

    static String idOf(Route rt, Req r) {
        if (rt.opts.containsKey("id")) return value(rt.opts.get("id"), r);
        if (!r.vars.isEmpty()) {
            String last = null;
            for (Map.Entry<String, String> v : r.vars.entrySet()) if (!v.getKey().equals("k") && !v.getKey().equals("x") && !v.getKey().equals("t")) last = v.getValue();
            if (last != null) return last;
        }
        for (String a : ID_ARGS) if (r.arg(a) != null) return r.arg(a);
        return null;
    }

    JsonObject firstMine(String coll, Req r) {
        if (coll == null || r.uid == null) return null;
        for (JsonObject o : store.peek(coll)) if (r.uid.equals(Store.str(o, "userId", null))) return o;
        return null;
    }

    // ---------------------------------------------------------------- exams

    /** The user's sitting (start record) of a paper in a group, or null. */
    JsonObject sitting(String coll, String exam, String group, String uid) {
        for (JsonObject o : store.peek(coll)) if (same(o.get("examId"), exam) && same(o.get("groupCode"), group) && same(o.get("userId"), uid)) return o;
        return null;
    }

    /** Starts (or resumes) the user's sitting of paper examId: the start is kept; the answer is the paper's rules and the seconds left. */
    JsonElement examStart(String coll, Route rt, Req r) {
        String exam = r.arg("examId"), group = r.arg("groupCode");
        JsonObject paper = store.find(rt.opts.get("paper"), exam);
        if (paper == null) throw new Refused("0x404", "数据不存在或已删除");
        JsonObject start = sitting(coll, exam, group, r.uid);
        if (start == null) {
            start = new JsonObject();
            start.addProperty("examId", exam);
            start.addProperty("groupCode", group);
            stamp(start, r);
            store.add(coll, start);
        }
        long left = num(Store.str(paper, "duration", "0"), 0) * 60L - (System.currentTimeMillis() - Long.parseLong(Store.str(start, "createTime", "0"))) / 1000;
        JsonObject o = new JsonObject();
        o.addProperty("title", Store.str(paper, "title", ""));
        o.addProperty("describe", Store.str(paper, "describe", ""));
        o.addProperty("score", Store.str(paper, "fullScore", "0"));
        o.addProperty("duration", num(Store.str(paper, "duration", "0"), 0));
        o.addProperty("countDown", String.valueOf(Math.max(0, left)));
        o.addProperty("photographInterval", num(Store.str(paper, "photographInterval", "0"), 0));
        return o;
    }

    /** Whether the user may sit (or go on with) paper examId: it is there, between its startTime and endTime, and has no result of the user (from=coll). */
    JsonElement examJudge(String coll, Route rt, Req r) {
        String exam = r.arg("examId"), group = r.arg("groupCode");
        JsonObject paper = store.find(coll, exam), o = new JsonObject();
        long now = System.currentTimeMillis(), start = paper == null ? 0 : (long) numOf(paper.get("startTime")), end = paper == null ? 0 : (long) numOf(paper.get("endTime"));
        String why = paper == null ? "考试不存在" : now < start ? "考试尚未开始" : end > 0 && now >= end ? "考试已结束"
            : sitting(rt.opts.get("from"), exam, group, r.uid) != null ? "您已完成该考试" : "";
        o.addProperty("asAllowExam", why.isEmpty());
        o.addProperty("reason", why);
        return o;
    }

    /**
     * The asking expert's consultations that start in the year (countType 0), month (1) or day (2) holding startTime: how many
     * were asked, how many ended (diagStatus 2) and their seconds, by the asker's hospital, and the ended ones per month, day or hour.
     */
    JsonElement diagStats(String coll, Req r) {
        String[] units = {"yyyy", "yyyy.MM", "yyyy.MM.dd", "yyyy.MM.dd HH"};
        int type = Math.max(0, Math.min(2, num(r.arg("countType"), 1)));
        String at = r.arg("startTime");
        Date when = new Date(at == null ? System.currentTimeMillis() : Long.parseLong(at));
        String period = new SimpleDateFormat(units[type], Locale.CHINA).format(when);
        SimpleDateFormat bucket = new SimpleDateFormat(units[type + 1], Locale.CHINA);
        int asked = 0, ended = 0;
        long seconds = 0;
        Map<String, long[]> hospitals = new LinkedHashMap<>();
        Map<String, Integer> trend = new TreeMap<>();
        for (JsonObject o : store.peek(coll)) {
            long start = (long) numOf(o.get("startTime"));
            String slot = bucket.format(new Date(start));
            if (!same(o.get("expertUserId"), r.uid) || !slot.startsWith(period)) continue;
            asked++;
            if (num(Store.str(o, "diagStatus", "0"), 0) != 2) continue;
            long s = ((long) numOf(o.get("endTime")) - start) / 1000;
            ended++;
            seconds += s;
            long[] h = hospitals.computeIfAbsent(Store.str(o, "userHospital", ""), k -> new long[2]);
            h[0]++;
            h[1] += s;
            trend.merge(slot, 1, Integer::sum);
        }
        JsonObject res = new JsonObject(), base = new JsonObject();
        base.addProperty("applyTimes", asked);
        base.addProperty("diagTimes", ended);
        base.addProperty("diagDuration", seconds);
        res.add("baseInfo", base);
        JsonArray his = new JsonArray(), line = new JsonArray();
        for (Map.Entry<String, long[]> e : hospitals.entrySet()) {
            JsonObject h = new JsonObject();
            h.addProperty("name", e.getKey());
            h.addProperty("diagTimes", String.valueOf(e.getValue()[0]));
            h.addProperty("diagDuration", String.valueOf(e.getValue()[1]));
            his.add(h);
        }
        for (Map.Entry<String, Integer> e : trend.entrySet()) {
            JsonObject t = new JsonObject();
            t.addProperty("time", e.getKey());
            t.addProperty("count", e.getValue());
            line.add(t);
        }
        res.add("hisList", his);
        res.add("trendList", line);
        return res;
    }

    /**
     * An answer sheet {examinationId, groupCode, answerList[{questionId, chooseId "a,b", blankAnswer}]} scored against the
     * paper's questions (from=coll, by examId): a choice is right when its ids are the question's rightId ids, blanks when
     * they equal rightBlank. The result replaces the user's earlier one and is ranked among the results of the paper.
     */
    JsonElement grade(String coll, Route rt, Req r) {
        String exam = r.arg("examinationId"), group = r.arg("groupCode");
        JsonObject paper = store.find(rt.opts.get("paper"), exam);
        if (paper == null) throw new Refused("0x404", "数据不存在或已删除");
        Map<String, JsonObject> sheet = answers(r.body);
        int n = 0, right = 0;
        double score = 0, all = 0;
        for (JsonObject q : store.peek(rt.opts.get("from"))) {
            if (!same(q.get("examId"), exam)) continue;
            n++;
            all += numOf(q.get("score"));
            JsonObject a = sheet.get(Store.str(q, "id", ""));
            if (a == null) continue;
            boolean ok = q.has("rightBlank") ? q.get("rightBlank").equals(a.get("blankAnswer")) : !Store.str(a, "chooseId", "").isEmpty()
                && new java.util.TreeSet<>(Arrays.asList(Store.str(q, "rightId", "").split(","))).equals(new java.util.TreeSet<>(Arrays.asList(Store.str(a, "chooseId", "").split(","))));
            if (ok) { right++; score += numOf(q.get("score")); }
        }
        store.peek(coll).removeIf(o -> same(o.get("examId"), exam) && same(o.get("groupCode"), group) && same(o.get("userId"), r.uid));
        int rank = 1, beat = 0;
        for (JsonObject o : store.peek(coll)) if (same(o.get("examId"), exam) && same(o.get("groupCode"), group)) { if (numOf(o.get("score")) > score) rank++; else if (numOf(o.get("score")) < score) beat++; }
        JsonObject start = sitting(rt.opts.get("start"), exam, group, r.uid), res = new JsonObject();
        long now = System.currentTimeMillis(), began = start == null ? now : Long.parseLong(Store.str(start, "createTime", String.valueOf(now)));
        res.addProperty("examId", exam);
        res.addProperty("groupCode", group);
        for (String f : new String[]{"title", "subTitle", "groupName"}) res.addProperty(f, Store.str(paper, f, ""));
        res.addProperty("score", score == Math.floor(score) ? String.valueOf((long) score) : String.valueOf(score));
        res.addProperty("allScore", (int) numOf(paper.has("fullScore") ? paper.get("fullScore") : new JsonPrimitive(all)));
        res.addProperty("fullScore", res.get("allScore").getAsInt());
        res.addProperty("questionNum", n);
        res.addProperty("rightNum", right);
        res.addProperty("rightPercent", n == 0 ? 0 : right * 100f / n);
        res.addProperty("rank", rank);
        res.addProperty("beatCount", beat);
        res.addProperty("startTime", String.valueOf(began));
        res.addProperty("endTime", String.valueOf(now));
        res.addProperty("duration", (now - began) / 1000);
        res.addProperty("asReview", num(Store.str(paper, "asReview", "0"), 0));
        res.addProperty("asOpen", !"false".equals(Store.str(paper, "asOpen", "true")));
        res.addProperty("asCert", "true".equals(Store.str(paper, "asCert", "false")));
        res.addProperty("hasCert", false);
        res.addProperty("suggest", Store.str(r.body, "suggest", ""));
        res.add("answerList", r.body.has("answerList") ? r.body.get("answerList") : new JsonArray());
        stamp(res, r);
        return store.add(coll, res);
    }

    /** The answers of a sheet or a result (answerList), by questionId. */
    static Map<String, JsonObject> answers(JsonObject o) {
        Map<String, JsonObject> sheet = new LinkedHashMap<>();
        if (o.has("answerList")) for (JsonElement a : o.getAsJsonArray("answerList")) sheet.put(Store.str(a.getAsJsonObject(), "questionId", ""), a.getAsJsonObject());
        return sheet;
    }

    /** The user's graded sitting (coll: results) page by page: each question of the paper (from=coll, by orderNumber), its options right (rightId) and chosen (the kept answer sheet). */
    JsonElement review(String coll, Route rt, Req r) {
        JsonObject res = sitting(coll, r.arg("examId"), r.arg("groupCode"), r.uid);
        if (res == null) throw new Refused("0x404", "暂无考试记录");
        Map<String, JsonObject> sheet = answers(res);
        JsonArray qs = new JsonArray(), out = new JsonArray();
        for (JsonObject q : store.peek(rt.opts.get("from"))) if (same(q.get("examId"), Store.str(res, "examId", ""))) qs.add(q);
        for (JsonElement e : sorted(qs, "orderNumber")) {
            JsonObject q = e.getAsJsonObject(), a = sheet.getOrDefault(Store.str(q, "id", ""), new JsonObject()), o = new JsonObject();
            for (String f : new String[]{"examId", "quType", "title", "image", "orderNumber", "score", "analysis", "analysisImg"}) if (q.has(f)) o.add(f, q.get(f));
            o.addProperty("questionId", Store.str(q, "id", ""));
            o.addProperty("answerId", Store.str(a, "chooseId", ""));
            List<String> right = Arrays.asList(Store.str(q, "rightId", "").split(",")), chose = Arrays.asList(Store.str(a, "chooseId", "").split(","));
            JsonArray opts = new JsonArray(), blanks = a.has("blankAnswer") && a.get("blankAnswer").isJsonArray() ? a.getAsJsonArray("blankAnswer") : new JsonArray();
            JsonArray want = q.has("rightBlank") && q.get("rightBlank").isJsonArray() ? q.getAsJsonArray("rightBlank") : new JsonArray();
            if (num(Store.str(q, "quType", "0"), 0) == 3) for (int i = 0; i < blanks.size(); i++) {     // fill-in: the user's text of each blank
                JsonObject b = new JsonObject();
                b.addProperty("orgAnswer", blanks.get(i).getAsString());
                b.addProperty("orderNum", i);
                b.addProperty("asRight", i < want.size() && want.get(i).equals(blanks.get(i)));
                opts.add(b);
            } else if (q.has("options")) for (JsonElement x : q.getAsJsonArray("options")) {
                JsonObject p = x.getAsJsonObject().deepCopy();
                p.addProperty("questionId", Store.str(q, "id", ""));
                p.addProperty("asRight", right.contains(Store.str(p, "id", "")));
                p.addProperty("asChoose", chose.contains(Store.str(p, "id", "")));
                opts.add(p);
            }
            o.add("options", opts);
            out.add(o);
        }
        return out;
    }

    /**
     * The certificate of the user's result (coll) of a paper: "check" says whether it may be had (the paper offers one: asCert,
     * the user has a result, passScore reached if the paper sets one); otherwise it is issued once into to=coll (the result
     * then hasCert) and answered.
     */
    JsonElement cert(String coll, Route rt, Req r) {
        String exam = r.arg("examId"), group = r.arg("groupCode");
        JsonObject paper = store.find(rt.opts.get("paper"), exam), res = sitting(coll, exam, group, r.uid);
        String why = paper == null || !"true".equals(Store.str(paper, "asCert", "false")) ? "该考试不提供成绩单" : res == null ? "您还未完成该考试"
            : numOf(res.get("score")) < numOf(paper.get("passScore")) ? "成绩未达到" + Store.str(paper, "passScore", "") + "分，不能领取成绩单" : null;
        if (rt.opts.containsKey("check")) {
            JsonObject o = new JsonObject();
            o.addProperty("asPass", why == null);
            o.addProperty("type", 0);
            o.addProperty("msg", why == null ? "" : why);
            o.addProperty("extInfo", "");
            return o;
        }
        if (why != null) throw new Refused("0x400", why);
        JsonObject c = sitting(rt.opts.get("to"), exam, group, r.uid);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("examId", exam);
            c.addProperty("groupCode", group);
            c.addProperty("examTitle", Store.str(paper, "title", ""));
            c.addProperty("realName", Store.str(r.user, "realName", ""));
            c.addProperty("score", Store.str(res, "score", "0"));
            c.addProperty("certificateUrl", Store.str(paper, "certUrl", ""));
            stamp(c, r);
            store.add(rt.opts.get("to"), c);
            c.addProperty("certificateNum", "ZS" + exam + "-" + Store.str(c, "id", ""));
            res.addProperty("hasCert", true);
        }
        JsonObject o = c.deepCopy();
        o.addProperty("certificateId", Store.str(c, "id", "0"));
        for (String f : new String[]{"asEmail", "asExpress"}) if (!o.has(f)) o.addProperty(f, false);
        if (!o.has("email")) o.addProperty("email", Store.str(r.user, "email", ""));
        return o;
    }

    /** The asking expert's consultation coins: diagIncome and curDiagCoin are their coins; diagTimes their ended consultations (diagStatus 2), curMonthIncome the coin of those ending this month. */
    JsonElement diagCoin(String coll, Req r) {
        SimpleDateFormat byMonth = new SimpleDateFormat("yyyyMM", Locale.CHINA);
        String month = byMonth.format(new Date());
        int times = 0;
        long income = 0;
        for (JsonObject o : store.peek(coll)) {
            if (!same(o.get("expertUserId"), r.uid) || num(Store.str(o, "diagStatus", "0"), 0) != 2) continue;
            times++;
            if (byMonth.format(new Date((long) numOf(o.get("endTime")))).equals(month)) income += (long) numOf(o.get("coin"));
        }
        JsonObject e = new JsonObject(), res = new JsonObject();
        e.addProperty("curMonthIncome", String.valueOf(income));
        e.addProperty("diagIncome", Store.str(r.user, "coin", "0"));
        e.addProperty("diagTimes", String.valueOf(times));
        e.addProperty("curDiagCoin", Store.str(r.user, "coin", "0"));
        res.add("expertDiagCoin", e);
        return res;
    }

    // ---------------------------------------------------------------- daily tasks, papers and reports

    /** Today as the coin records date it (yyyyMMdd). */
    static String today() { return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()); }

    /** The task of taskType among tasks=coll, or null. */
    JsonObject task(Route rt, String type) {
        for (JsonObject t : store.peek(rt.opts.get("tasks"))) if (same(t.get("taskType"), type)) return t;
        return null;
    }

    /** How many coin records (coll) of the task type the user has today. */
    int doneToday(String coll, String uid, String type) {
        int n = 0;
        for (JsonObject o : store.peek(coll)) if (same(o.get("userId"), uid) && same(o.get("date"), today()) && same(o.get("taskType"), type)) n++;
        return n;
    }

    /** A task of taskType done: while today's records of it are below its maxTimes (over 99: no limit), a coin record is added and its taskCoin goes to the user. */
    JsonElement earn(String coll, Route rt, Req r) {
        String type = rt.opts.get("taskType");
        JsonObject t = task(rt, type);
        int max = t == null ? 0 : num(Store.str(t, "maxTimes", "0"), 0), coin = t == null ? 0 : num(Store.str(t, "taskCoin", "0"), 0);
        if (t == null || max <= 99 && doneToday(coll, r.uid, type) >= max) return new JsonPrimitive(false);
        Date now = new Date();
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", r.uid);
        rec.addProperty("taskType", num(type, 0));
        rec.addProperty("coin", coin);
        rec.addProperty("remark", Store.str(t, "name", ""));
        rec.addProperty("date", today());
        rec.addProperty("dateStr", new SimpleDateFormat("HH:mm", Locale.CHINA).format(now));
        rec.addProperty("tim", now.getTime());
        store.add(coll, rec);
        r.user.addProperty("coin", num(Store.str(r.user, "coin", "0"), 0) + coin);
        return new JsonPrimitive(true);
    }

    /** Today's figures of the user: coins, today's coins (records), the day's most (limited tasks) and each task with curTimes/asComplete (f=field: that one). */
    JsonElement today(String coll, Route rt, Req r) {
        int coins = 0, most = 0;
        for (JsonObject o : store.peek(coll)) if (same(o.get("userId"), r.uid) && same(o.get("date"), today())) coins += num(Store.str(o, "coin", "0"), 0);
        JsonArray tasks = new JsonArray();
        for (JsonObject t : store.peek(rt.opts.get("tasks"))) {
            JsonObject o = t.deepCopy();
            int max = num(Store.str(t, "maxTimes", "0"), 0), done = doneToday(coll, r.uid, Store.str(t, "taskType", ""));
            o.addProperty("curTimes", done);
            o.addProperty("asComplete", max <= 99 && done >= max);
            if (max <= 99) most += max * num(Store.str(t, "taskCoin", "0"), 0);
            tasks.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("curCoin", num(Store.str(r.user, "coin", "0"), 0));
        o.addProperty("todayCoin", coins);
        o.addProperty("maxCoin", most);
        o.addProperty("groupSize", store.markedIds(r.uid, "join").size());
        o.add("userTodayCoinDetailList", tasks);
        return rt.opts.containsKey("f") ? o.get(rt.opts.get("f")) : o;
    }

    /** Of the other results of res's paper in its group: how many scored higher, lower, and how many there are. */
    static int[] standing(List<JsonObject> results, JsonObject res) {
        int[] s = new int[3];
        for (JsonObject o : results)
            if (o != res && same(o.get("examId"), Store.str(res, "examId", "")) && same(o.get("groupCode"), Store.str(res, "groupCode", ""))) {
                s[2]++;
                if (numOf(o.get("score")) > numOf(res.get("score"))) s[0]++; else if (numOf(o.get("score")) < numOf(res.get("score"))) s[1]++;
            }
        return s;
    }

    /**
     * Papers by stage, worked out from startTime/endTime (2 to come, 0 ending within a day, 1 open, 3 over), with the user's
     * status (1 a sitting started in sittings=start coll, 2 a result in the result coll) and the rank of that result; going: the first of status 1, or null.
     */
    JsonElement papers(String coll, Route rt, Req r) {
        String[] s = rt.opts.get("sittings").split(":");
        long now = System.currentTimeMillis();
        JsonArray a = filtered(coll, rt, r), going = new JsonArray();
        for (JsonElement e : a) {
            JsonObject p = e.getAsJsonObject(), res = sitting(s[1], Store.str(p, "id", ""), Store.str(p, "groupCode", ""), r.uid);
            long start = (long) numOf(p.get("startTime")), end = (long) numOf(p.get("endTime"));
            p.addProperty("stage", now < start ? 2 : end > 0 && now >= end ? 3 : end > 0 && end - now < 86400000L ? 0 : 1);
            p.addProperty("status", res != null ? 2 : sitting(s[0], Store.str(p, "id", ""), Store.str(p, "groupCode", ""), r.uid) != null ? 1 : 0);
            if (res != null) p.addProperty("rank", 1 + standing(store.peek(s[1]), res)[0]);
            if (p.get("status").getAsInt() == 1) going.add(p);
        }
        return rt.opts.containsKey("going") ? going.size() == 0 ? null : going.get(0) : sorted(a, "stage");
    }

    /**
     * The user's exam results (coll) summed up: by=groups one row per group (times, average score, rank by average among the
     * group's examinees), by=group the figures of ?groupCode (papers, questions, right answers, average seconds, right %, the
     * share of the group's other examinees with a lower average), by=trend each result in ?groupCode, oldest first, with its
     * right % and the share of the paper's other results it beat.
     */
    JsonElement report(String coll, Route rt, Req r) {
        List<JsonObject> all = store.peek(coll);
        String by = rt.opts.get("by"), code = r.arg("groupCode");
        Map<String, Map<String, double[]>> avg = new LinkedHashMap<>();          // group -> user -> {sum of scores, results}
        JsonArray mine = new JsonArray();
        for (JsonObject o : all) {
            double[] v = avg.computeIfAbsent(Store.str(o, "groupCode", ""), k -> new LinkedHashMap<>()).computeIfAbsent(Store.str(o, "userId", ""), k -> new double[2]);
            v[0] += numOf(o.get("score"));
            v[1]++;
            if (same(o.get("userId"), r.uid)) mine.add(o);
        }
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        JsonArray trend = new JsonArray();
        JsonObject base = new JsonObject();
        int n = 0, qs = 0, right = 0;
        long secs = 0;
        for (JsonElement e : sorted(mine, "startTime")) {
            JsonObject o = e.getAsJsonObject(), g = new JsonObject(), t = new JsonObject();
            String gc = Store.str(o, "groupCode", "");
            Map<String, double[]> users = avg.get(gc);
            double me = users.get(r.uid)[0] / users.get(r.uid)[1];
            if (!groups.containsKey(gc)) {
                g.addProperty("groupCode", gc);
                g.addProperty("groupName", Store.str(o, "groupName", ""));
                g.addProperty("nickName", Store.str(r.user, "realName", ""));
                g.addProperty("times", (int) users.get(r.uid)[1]);
                g.addProperty("avgScore", me);
                g.addProperty("rank", 1 + users.values().stream().filter(v -> v[0] / v[1] > me).count());
                groups.put(gc, g);
            }
            if (!gc.equals(code)) continue;
            base.addProperty("title", Store.str(o, "groupName", ""));
            base.addProperty("beatPercent", users.size() < 2 ? 0 : users.values().stream().filter(v -> v[0] / v[1] < me).count() * 100f / (users.size() - 1));
            n++;
            qs += num(Store.str(o, "questionNum", "0"), 0);
            right += num(Store.str(o, "rightNum", "0"), 0);
            secs += (long) numOf(o.get("duration"));
            int[] s = standing(all, o);
            for (String f : new String[]{"examId", "title", "duration", "rightPercent"}) if (o.has(f)) t.add(f, o.get(f));
            t.addProperty("examTime", Store.str(o, "startTime", "0"));
            t.addProperty("surpassPercent", s[2] == 0 ? 0 : s[1] * 100f / s[2]);
            trend.add(t);
        }
        if (by.equals("groups")) {
            JsonArray a = new JsonArray();
            for (JsonObject g : groups.values()) a.add(g);
            return a;
        }
        if (by.equals("trend")) return trend;
        base.addProperty("examNum", n);
        base.addProperty("allNum", qs);
        base.addProperty("rightNum", right);
        base.addProperty("avgTime", n == 0 ? 0 : secs / n);
        base.addProperty("rightPercent", qs == 0 ? 0 : right * 100f / qs);
        return base;
    }

    /**
     * The records (filtered) grouped by their field by=f: one row per head record of heads=coll (in its "order"), holding the
     * head's fields and its records under into=field; groups with no records are left out.
     */
    JsonElement groups(String coll, Route rt, Req r) {
        String by = rt.opts.get("by"), into = rt.opts.get("into");
        Map<String, JsonObject> heads = new LinkedHashMap<>();
        JsonArray hs = new JsonArray();
        for (JsonObject h : store.peek(rt.opts.get("heads"))) hs.add(h);
        for (JsonElement h : sorted(hs, "order")) {
            JsonObject g = h.getAsJsonObject().deepCopy();
            g.add(into, new JsonArray());
            heads.put(Store.str(g, by, ""), g);
        }
        for (JsonElement e : filtered(coll, rt, r)) {
            JsonObject g = heads.get(Store.str(e.getAsJsonObject(), by, ""));
            if (g == null) {
                heads.put(Store.str(e.getAsJsonObject(), by, ""), g = new JsonObject());
                g.add(by, e.getAsJsonObject().get(by));
                g.add(into, new JsonArray());
            }
            g.getAsJsonArray(into).add(e);
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : heads.values()) if (g.getAsJsonArray(into).size() > 0) out.add(g);
        return out;
    }

    // ---------------------------------------------------------------- group members

    /** A member record of the user in the group, or null. */
    JsonObject memberOf(String coll, String groupCode, String userId) {
        for (JsonObject m : store.peek(coll)) if (same(m.get("groupCode"), groupCode) && same(m.get("userId"), userId)) return m;
        return null;
    }

    /** What a member row shows of a user. */
    static JsonObject memberRecord(JsonObject u, String groupCode) {
        JsonObject o = new JsonObject();
        o.addProperty("groupCode", groupCode);
        o.addProperty("userId", Store.str(u, "id", ""));
        o.addProperty("nickName", Store.str(u, "realName", Store.str(u, "loginName", "")));
        o.addProperty("userLogo", Store.str(u, "headPortraitUrl", ""));
        o.addProperty("hospitalName", Store.str(u, "hospitalName", ""));
        o.addProperty("department", Store.str(u, "department", ""));
        o.addProperty("title", Store.str(u, "title", ""));
        return o;
    }

    /**
     * Moves members to state "to" (apply, in = member, out = gone): the asker (who=@me) in the path's group, the records
     * whose ids are the body's array (agree/refuse), or the users named by the body's userId / idList in its groupCode.
     * Joining marks join for the user and counts on the group's amount; an identity in the body is kept.
     */
    JsonElement member(String coll, Route rt, Req r) {
        String to = rt.opts.get("to"), group = r.arg("groupCode");
        List<JsonObject> targets = new ArrayList<>();
        if (rt.opts.containsKey("who")) targets.add(memberFor(coll, group, value(rt.opts.get("who"), r)));
        else if (r.raw.isJsonArray()) {
            for (JsonElement id : r.raw.getAsJsonArray()) { JsonObject m = store.find(coll, id.getAsString()); if (m != null) targets.add(m); }
        } else {
            List<String> users = new ArrayList<>();
            if (r.body.has("idList")) for (JsonElement id : r.body.getAsJsonArray("idList")) users.add(id.getAsString());
            if (r.arg("userId") != null) users.add(r.arg("userId"));
            for (String u : users) targets.add(memberFor(coll, group, u));
        }
        targets.removeIf(m -> m == null);
        if (targets.isEmpty()) throw new Refused("0x404", "成员不存在");
        if (to.equals("apply") && "in".equals(Store.str(targets.get(0), "state", ""))) return new JsonPrimitive(false);
        for (JsonObject m : targets) {
            String uid = Store.str(m, "userId", ""), g = Store.str(m, "groupCode", "");
            boolean was = "in".equals(Store.str(m, "state", ""));
            if (to.equals("out")) store.remove(coll, Store.str(m, "id", ""));
            else {
                m.addProperty("state", to);
                JsonElement id = r.body.get("identity");
                if (id != null && !id.isJsonNull()) m.add("identity", id);
            }
            boolean now = to.equals("in");
            store.mark(uid, "join", g, now);
            if (was != now) bump(store.find("task/group", g), now ? 1 : -1, "amount");
        }
        return new JsonPrimitive(true);
    }

    /** The user's member record in the group, created (state none) from the user when there is none. */
    JsonObject memberFor(String coll, String group, String userId) {
        JsonObject m = memberOf(coll, group, userId);
        if (m != null || group == null || store.user(userId) == null) return m;
        m = memberRecord(store.user(userId), group);
        m.addProperty("identity", 1);
        m.addProperty("maxCoin", 0);
        m.addProperty("activeScore", 0);
        m.addProperty("state", "none");
        m.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        return store.add(coll, m);
    }

    /** copy=to:from,to:from gives each record a field under the name the app reads (kept when already there). */
    static JsonArray copied(JsonArray a, String spec) {
        for (JsonElement e : a) copied(e.getAsJsonObject(), spec);
        return a;
    }

    static JsonObject copied(JsonObject o, String spec) {
        if (spec != null) for (String pair : spec.split(",")) {
            String[] c = pair.split(":");
            if (!o.has(c[0]) && o.has(c[1])) o.add(c[0], o.get(c[1]));
        }
        return o;
    }

    /** Records ordered by a numeric field, "-field" for highest first; no spec keeps the order. */
    static JsonArray sorted(JsonArray a, String spec) {
        if (spec == null) return a;
        boolean desc = spec.startsWith("-");
        String f = desc ? spec.substring(1) : spec;
        List<JsonElement> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e);
        l.sort((x, y) -> {
            int c = Double.compare(numOf(x.getAsJsonObject().get(f)), numOf(y.getAsJsonObject().get(f)));
            return desc ? -c : c;
        });
        JsonArray out = new JsonArray();
        for (JsonElement e : l) out.add(e);
        return out;
    }

    static double numOf(JsonElement e) {
        try { return e == null || e.isJsonNull() ? 0 : e.getAsDouble(); } catch (Exception x) { return 0; }
    }

    // ---------------------------------------------------------------- lists and filters

    static final Set<String> PAGING = new LinkedHashSet<>(Arrays.asList("current", "curren", "size", "rmSize", "pageType", "appVersion",
        "version", "asDown", "descCode", "terminalType", "asAsc", "type", "countType"));
    static final String[] KEYWORDS = {"keyWords", "keyWord", "keyword", "word", "title", "name", "nodeName", "expertName"};
    static final String[] TEXT_FIELDS = {"title", "name", "realName", "expertName", "content", "description", "introduction", "lecturer", "subTitle", "hospitalName", "keywords", "nickName"};

    static String keyword(Req r) {
        return keyword(r, java.util.Collections.<String>emptySet());
    }

    /** The first keyword parameter sent, leaving out those the route compares exactly (exact=f1,f2). */
    static String keyword(Req r, Set<String> exact) {
        for (String k : KEYWORDS) if (!exact.contains(k) && r.arg(k) != null && (r.q.containsKey(k) || r.vars.containsKey(k))) return decodeAgain(r.arg(k));
        return null;
    }

    /** A keyword the app URL-encoded before Retrofit encoded it again arrives still encoded once. */
    static String decodeAgain(String s) {
        if (!s.matches(".*%[0-9A-Fa-f]{2}.*")) return s;
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    /** The collection's records (copied) that pass the route's options, the marks asked for and the request's parameters. */
    JsonArray filtered(String coll, Route rt, Req r) {
        List<JsonObject> src = store.peek(coll);
        Set<String> only = null;
        String kind = rt.opts.get("k");
        if (rt.action.equals("marked")) only = store.markedIds(rt.opts.containsKey("who") ? orMe(value(rt.opts.get("who"), r), r) : r.uid, kind);
        if (rt.action.equals("markers")) only = store.markers(kind, rt.opts.containsKey("who") ? orMe(value(rt.opts.get("who"), r), r) : r.uid);
        Map<String, String> eq = new LinkedHashMap<>();
        Set<String> used = new LinkedHashSet<>();
        for (String spec : rt.opts.values()) for (String alt : spec.substring(spec.indexOf("@?") + 1).split("\\|")) if (alt.startsWith("?")) used.add(alt.substring(1));
        String[] of = rt.opts.containsKey("of") ? rt.opts.get("of").split("@", 2) : null;     // of=f1,f2@spec: any of the fields is the value
        String[] not = rt.opts.containsKey("notin") ? rt.opts.get("notin").split(":") : null;  // notin=coll:field: the asker and those named by field in coll (of the groupCode asked) are left out
        String ofValue = of == null ? null : value(of[1], r);
        String[] mates = rt.opts.containsKey("mates") ? rt.opts.get("mates").split(":") : null;   // mates=ref:f1,f2: the user named by ref shares the asker's f1, f2
        for (Map.Entry<String, String> o : rt.opts.entrySet())
            if (!Arrays.asList("k", "who", "nest", "f", "by", "id", "on", "need", "mine", "hide", "to", "sort", "into", "of", "pending", "axis", "exact", "copy", "notin", "heads", "sittings", "going", "mates", "answers", "tab", "up", "data").contains(o.getKey())) {
                String v = value(o.getValue(), r);
                eq.put(fill(o.getKey(), r), v == null ? "\u0000none" : v);
            }
        if (rt.opts.containsKey("mine")) eq.put("userId", r.uid == null ? "\u0000none" : r.uid);
        Set<String> exact = new LinkedHashSet<>(rt.opts.containsKey("exact") ? Arrays.asList(rt.opts.get("exact").split(",")) : new ArrayList<String>());
        String kw = keyword(r, exact);
        String[] tabs = rt.opts.containsKey("tab") ? rt.opts.get("tab").split(":", -1) : null;   // tab=param:codes of the waiting:codes of the answered
        String code = tabs == null ? null : r.q.get(tabs[0]);
        Boolean answered = code == null ? null : Arrays.asList(tabs[2].split(",")).contains(code) ? Boolean.TRUE : Arrays.asList(tabs[1].split(",")).contains(code) ? Boolean.FALSE : null;
        if (tabs != null) used.add(tabs[0]);
        Set<String> fields = new LinkedHashSet<>();                              // the fields of the collection's records
        for (JsonObject o : src) fields.addAll(o.keySet());
        JsonArray out = new JsonArray();
        for (JsonObject o : src) {
            if (only != null && !only.contains(Store.str(o, "id", "")) && !only.contains(Store.str(o, "talkId", "-")) && !only.contains(Store.str(o, "groupCode", "-"))) continue;
            if (rt.opts.containsKey("hide") && store.marked(r.uid, rt.opts.get("hide"), Store.str(o, "id", ""))) continue;   // e.g. questions the expert skipped
            if (not != null && (same(o.get("id"), r.uid) || store.peek(not[0]).stream().anyMatch(m -> same(m.get(not[1]), Store.str(o, "id", ""))
                && (r.arg("groupCode") == null || same(m.get("groupCode"), r.arg("groupCode")))))) continue;
            String axis = rt.opts.containsKey("axis") ? r.q.get(rt.opts.get("axis")) : null, end = Store.str(o, "endTime", "0");   // time axis: 1 the past, 0 what is on or to come
            if (axis != null && end.matches("\\d+") && (Long.parseLong(end) < System.currentTimeMillis()) != axis.equals("1")) continue;
            String pending = rt.opts.get("pending"), tab = r.q.get("pageType");      // pageType 1: the field not yet true, 2: done
            if (pending != null && tab != null && tab.equals("1") == "true".equals(Store.str(o, pending, "false"))) continue;
            if (answered != null && answered != hasAnswers(o, rt.opts.get("answers"))) continue;
            boolean ok = ofValue == null;
            if (of != null) for (String f : of[0].split(",")) ok |= same(o.get(f), ofValue);
            if (mates != null) for (String f : mates[1].split(",")) if (!Store.str(store.user(Store.str(o, mates[0], "")), f, "\u0000").equals(Store.str(r.user, f, null))) ok = false;
            for (Map.Entry<String, String> e : eq.entrySet()) if (e.getValue().startsWith("!") == same(o.get(e.getKey()), e.getValue().replaceFirst("^!", ""))   // "!v": any other value
                && !(e.getKey().equals("parentId") && e.getValue().equals("-1") && Store.str(o, "parentId", "0").matches("0|-1|"))) ok = false;   // parent -1: the roots
            Map<String, String> params = new LinkedHashMap<>(r.q);
            for (Map.Entry<String, String> v : r.vars.entrySet()) if (!v.getKey().equals("id")) params.putIfAbsent(v.getKey(), v.getValue());
            for (Map.Entry<String, String> p : params.entrySet()) {              // request parameters and path variables that name a field
                String k = p.getKey(), v = p.getValue();
                if (v == null || v.isEmpty() || PAGING.contains(k) || eq.containsKey(k) || used.contains(k) || Arrays.asList(KEYWORDS).contains(k) && !exact.contains(k)) continue;
                if (k.equals("startTime") || k.equals("endTime")) {
                    String t = Store.str(o, "startTime", "");
                    if (v.matches("\\d+") && t.matches("\\d+") && (k.equals("startTime") ? Long.parseLong(t) < Long.parseLong(v) : Long.parseLong(t) >= Long.parseLong(v))) ok = false;
                    continue;
                }
                String f = fields.contains(k) ? k : k.equals("targetUserId") && fields.contains("userId") ? "userId" : null;
                if (f != null && !same(o.get(f), v)) ok = false;                // a record lacking the field is left out too
            }
            if (kw != null && !rt.action.equals("marked") && !text(o).contains(kw.toLowerCase(Locale.ROOT))) ok = false;
            if (ok) out.add(o.deepCopy());
        }
        return out;
    }

    static String orMe(String v, Req r) { return v != null ? v : r.uid; }

    static boolean same(JsonElement f, String v) {
        if (f == null || f.isJsonNull()) return false;
        if (f.isJsonArray()) { for (JsonElement x : f.getAsJsonArray()) if (same(x, v)) return true; return false; }
        return f.isJsonPrimitive() && f.getAsString().equals(v);
    }

    static String text(JsonObject o) {
        StringBuilder b = new StringBuilder();
        for (String f : TEXT_FIELDS) b.append(Store.str(o, f, "")).append('\n');
        return b.toString().toLowerCase(Locale.ROOT);
    }

    static JsonArray highlight(JsonArray a, String kw) {
        if (kw == null) return a;
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            String t = Store.str(o, "title", null);
            int i = t == null ? -1 : t.toLowerCase(Locale.ROOT).indexOf(kw.toLowerCase(Locale.ROOT));
            if (i >= 0) o.addProperty("title", t.substring(0, i) + "<em>" + t.substring(i, i + kw.length()) + "</em>" + t.substring(i + kw.length()));
        }
        return a;
    }

    /** config.searchGroups (those of coll when given): [{resType, typeName, coll, kind?}] → [{resType, typeName, message, boList}]. */
    JsonArray searchAll(Req r, String coll) {
        JsonArray out = new JsonArray();
        String kw = keyword(r);
        JsonElement groups = store.config.get("searchGroups");
        if (groups != null) for (JsonElement g : groups.getAsJsonArray()) {
            JsonObject go = g.getAsJsonObject();
            if (coll != null && !coll.equals(Store.str(go, "coll", null))) continue;
            Route rt = new Route();
            rt.action = "search";
            if (go.has("kind")) rt.opts.put("kind", go.get("kind").getAsString());
            JsonArray hits = highlight(copied(filtered(go.get("coll").getAsString(), rt, r), go.has("copy") ? go.get("copy").getAsString() : null), kw);
            JsonArray bo = new JsonArray();
            for (int i = 0; i < hits.size() && i < 3; i++) bo.add(hits.get(i));
            JsonObject o = new JsonObject();
            o.add("resType", go.get("resType"));
            o.add("typeName", go.get("typeName"));
            o.addProperty("message", "更多" + hits.size() + "条>");
            o.add("boList", bo);
            out.add(o);
        }
        return out;
    }

    /** The typeName of the search group (config searchGroups) of the record's resType. */
    String typeName(JsonObject rec) {
        JsonElement groups = store.config.get("searchGroups");
        if (groups != null) for (JsonElement g : groups.getAsJsonArray()) if (same(rec.get("resType"), Store.str(g.getAsJsonObject(), "resType", null))) return Store.str(g.getAsJsonObject(), "typeName", "");
        return "";
    }

    /** nest=field:collection:refField puts the first three child records and their count (nodeSize) in each record. */
    JsonElement nest(JsonObject o, Route rt, Req r) {
        String n = rt.opts.get("nest");
        if (n == null) return o;
        String[] p = n.split(":");
        JsonArray kids = new JsonArray();
        int count = 0;
        for (JsonObject c : store.peek(p[1])) if (same(c.get(p[2]), Store.str(o, "id", "?"))) { if (count++ < 3) kids.add(c.deepCopy()); }
        o.add(p[0], kids);
        o.addProperty("nodeSize", count);
        return o;
    }

    JsonArray nestAll(JsonArray a, Route rt, Req r) {
        for (JsonElement e : a) nest(e.getAsJsonObject(), rt, r);
        return a;
    }

    /** Whether the record has answers (answers=coll:ref[:field=recordField]): records of coll whose ref is its id (and whose field is its recordField). */
    boolean hasAnswers(JsonObject o, String spec) {
        String[] p = spec.split(":"), by = p.length > 2 ? p[2].split("=") : null;
        for (JsonObject a : store.peek(p[0])) if (same(a.get(p[1]), Store.str(o, "id", "?")) && (by == null || same(a.get(by[0]), Store.str(o, by[1], "?")))) return true;
        return false;
    }

    /**
     * The section records (filtered), each with its first three items: data=dataType:field:coll,... names the field and collection
     * of each dataType; an item's typeId is the section's typeId or lies under it through the parent links up=coll:parentField.
     */
    JsonElement sections(String coll, Route rt, Req r) {
        String[] up = rt.opts.get("up").split(":");
        JsonArray out = filtered(coll, rt, r);
        for (JsonElement e : out) {
            JsonObject s = e.getAsJsonObject();
            for (String d : rt.opts.get("data").split(",")) {
                String[] p = d.split(":");
                if (!same(s.get("dataType"), p[0])) continue;
                JsonArray items = new JsonArray();
                for (JsonObject o : store.peek(p[2])) {
                    String t = Store.str(o, "typeId", null), top = Store.str(s, "typeId", "?");
                    for (int n = 0; t != null && !t.equals(top) && n < 9; n++) t = Store.str(store.find(up[0], t), up[1], null);
                    if (top.equals(t) && items.size() < 3) items.add(o.deepCopy());
                }
                s.add(p[1], items);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- records written

    /** Author and time of a new record, from the user who sent it (only fields not sent). */
    void stamp(JsonObject rec, Req r) {
        String now = String.valueOf(System.currentTimeMillis());
        put(rec, "createTime", now);
        put(rec, "sendTime", now);
        put(rec, "recordTime", now);                 // the calculators' history rows show it
        put(rec, "answerTime", now);                 // the college's case answers and their replies show it
        if (r.user == null) return;
        String name = Store.str(r.user, "realName", ""), head = Store.str(r.user, "headPortraitUrl", "");
        put(rec, "userId", r.uid);
        put(rec, "userName", name);
        put(rec, "headUrl", head);
        put(rec, "hospitalName", Store.str(r.user, "hospitalName", ""));
        put(rec, "department", Store.str(r.user, "department", ""));
        put(rec, "technicalTitle", Store.str(r.user, "title", ""));
        put(rec, "fromUserId", r.uid);
        put(rec, "fromUserName", name);
        put(rec, "fromUserAvatar", head);
        if (rec.has("content") && !rec.has("deleteType")) rec.addProperty("deleteType", 0);   // who may delete it: set per asker (decorate)
    }

    static void put(JsonObject o, String k, String v) { if (!o.has(k) || o.get(k).isJsonNull()) o.addProperty(k, v); }

    /** A reply counts on its comment (nodeSize); anything else on the question/post/article/live it belongs to. */
    void bumpParent(JsonObject rec, int d) {
        if (rec == null) return;
        String reply = Store.str(rec, "commentId", null);
        if (reply == null || reply.isEmpty()) reply = Store.str(rec, "answerId", null);
        if (reply != null && !reply.isEmpty()) { bump(store.findAny(reply), d, "nodeSize", "replyNum"); return; }
        for (String ref : new String[]{"questionId", "talkId", "indexId", "liveId"}) {
            String id = Store.str(rec, ref, null);
            if (id != null && !id.isEmpty() && !id.equals(Store.str(rec, "id", null))) { bump(store.findAny(id), d, "answerNum", "commentNum", "commentCount"); return; }
        }
    }

    static void bump(JsonObject o, int d, String... fields) {
        if (o == null) return;
        for (String f : fields) {
            JsonElement e = o.get(f);
            if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) { o.addProperty(f, Math.max(0, e.getAsInt() + d)); return; }
        }
    }

    // ---------------------------------------------------------------- toggles

    /** kind → {flag fields, negated flag fields, count fields} of records that show the toggle. */
    static final Map<String, String[][]> FLAGS = new LinkedHashMap<>();
    static {
        FLAGS.put("thumb", new String[][]{{"asThumb", "asPraise", "asLike"}, {"notThumb", "noThumb"}, {"thumbNum", "thumbCount", "praiseNum"}});
        FLAGS.put("collect", new String[][]{{"asCol", "asCollect"}, {"notCollect", "noCollect", "asNoCollect"}, {"collectNum"}});
        FLAGS.put("focus", new String[][]{{"asFocus", "asCare"}, {}, {"fansCount"}});
        FLAGS.put("enrol", new String[][]{{"asEnrol"}, {}, {"enrolNum"}});
        FLAGS.put("join", new String[][]{{"asJoin", "asJoined"}, {}, {"amount", "memberNum"}});
        FLAGS.put("sign", new String[][]{{"asSign"}, {}, {}});
        FLAGS.put("study", new String[][]{{}, {}, {"studyNum"}});
        FLAGS.put("adopt", new String[][]{{"asAdopt", "asAdopted"}, {}, {}});
    }

    /** Sets the mark (on=1/0, else DELETE takes it off and POST/PUT put it on); the answer is "carried out", in the app's type. */
    JsonElement toggle(Route rt, Req r) {
        String kind = rt.coll, id = idOf(rt, r);
        if (id == null) throw new Refused("0x400", "参数错误");
        String on = rt.opts.get("on");
        boolean before = store.marked(r.uid, kind, id);
        boolean now = store.mark(r.uid, kind, id, on == null ? !r.method.equals("DELETE") : on.equals("1"));
        String[][] f = FLAGS.get(kind);
        if (f != null && before != now) bump(store.findAny(id), now ? 1 : -1, f[2]);
        return new JsonPrimitive(true);
    }

    /** Overlays the asking user's marks on every record of the answer, drops passwords, turns uploaded keys into URLs. */
    JsonElement decorate(JsonElement e, String uid) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, decorate(a.get(i), uid));
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            o.remove("password");
            o.remove("deviceId");
            for (Map.Entry<String, String[][]> k : FLAGS.entrySet()) {
                String[] ids = k.getKey().equals("focus") ? new String[]{first(o, "authorId", "userId", "expertId", "id")}
                    : new String[]{Store.str(o, "id", null), Store.str(o, "talkId", null), Store.str(o, "groupCode", null)};
                boolean m = false;
                for (String id : ids) m |= id != null && store.marked(uid, k.getKey(), id);
                for (String f : k.getValue()[0]) setFlag(o, f, m);
                for (String f : k.getValue()[1]) setFlag(o, f, !m);
            }
            setFlag(o, "asMyself", uid != null && uid.equals(first(o, "userId", "id")));   // a record of the asker's own
            setFlag(o, "deleteType", uid != null && uid.equals(Store.str(o, "userId", null)));
            if (o.has("expertUserId")) setFlag(o, "asExpert", uid != null && uid.equals(Store.str(o, "expertUserId", null)));   // a consultation: is the asker its expert
            for (Map.Entry<String, JsonElement> x : o.entrySet()) x.setValue(decorate(x.getValue(), uid));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString(), u = store.urlOf(s);
            if (!u.equals(s)) return new JsonPrimitive(u);
        }
        return e;
    }

    static String first(JsonObject o, String... fields) {
        for (String f : fields) { String v = Store.str(o, f, null); if (v != null && !v.isEmpty()) return v; }
        return null;
    }

    static void setFlag(JsonObject o, String f, boolean v) {
        JsonElement old = o.get(f);
        if (old == null || !old.isJsonPrimitive()) return;
        if (old.getAsJsonPrimitive().isBoolean()) o.addProperty(f, v);
        else if (old.getAsJsonPrimitive().isNumber()) o.addProperty(f, v ? 1 : 0);
        else o.addProperty(f, v ? "1" : "0");
    }

    // ---------------------------------------------------------------- result kinds

    JsonElement shape(JsonElement v, Kind k, Req r) {
        if (v == null) v = JsonNull.INSTANCE;
        switch (k) {
            case PAGE:
                if (v.isJsonArray()) return page(v.getAsJsonArray(), r);
                return v.isJsonObject() ? v : page(new JsonArray(), r);
            case LIST:
                if (v.isJsonArray()) return v;
                if (v.isJsonObject() && v.getAsJsonObject().has("records")) return v.getAsJsonObject().get("records");
                JsonArray a = new JsonArray();
                if (!v.isJsonNull() && !v.isJsonPrimitive()) a.add(v);
                return a;
            case OBJECT: case MAP:
                if (v.isJsonArray()) return page(v.getAsJsonArray(), r);
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean()) {
                    JsonObject o = new JsonObject();
                    o.add("success", v);
                    o.addProperty("msg", v.getAsBoolean() ? "操作成功" : "已取消");
                    return o;
                }
                return v.isJsonPrimitive() ? JsonNull.INSTANCE : v;
            case BOOL:
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean()) return v;
                if (v.isJsonPrimitive()) return new JsonPrimitive(!v.getAsString().isEmpty() && !v.getAsString().equals("0") && !v.getAsString().equals("false"));
                return new JsonPrimitive(!v.isJsonNull());
            case STRING:
                if (v.isJsonArray()) return new JsonPrimitive(String.valueOf(v.getAsJsonArray().size()));
                if (v.isJsonObject()) return new JsonPrimitive(Store.str(v.getAsJsonObject(), "id", ""));
                return v.isJsonNull() ? new JsonPrimitive("") : new JsonPrimitive(v.getAsString());
            case INT:
                if (v.isJsonArray()) return new JsonPrimitive(v.getAsJsonArray().size());
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) return v;
                if (v.isJsonPrimitive() && v.getAsString().matches("-?\\d+")) return new JsonPrimitive(Long.parseLong(v.getAsString()));
                return new JsonPrimitive(v.isJsonNull() ? 0 : 1);
            default:
                return v;
        }
    }

    static JsonObject page(JsonArray all, Req r) {
        int current = Math.max(1, num(r.q.containsKey("current") ? r.q.get("current") : r.q.get("curren"), 1));
        int size = Math.max(1, num(r.q.get("size"), 10));
        JsonArray recs = new JsonArray();
        for (int i = (current - 1) * size; i < all.size() && i < current * size; i++) recs.add(all.get(i));
        JsonObject p = new JsonObject();
        p.add("records", recs);
        p.addProperty("total", all.size());
        p.addProperty("size", size);
        p.addProperty("current", current);
        p.addProperty("pages", (all.size() + size - 1) / size);
        return p;
    }

    static int num(String s, int def) {
        try { return s == null ? def : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    /** Document trees: "$me", "$me.f", "$coll", "$coll:N" (first N), "#coll" (count), "#/path?query" (how many the path answers), "$/path?query" (what it answers) and "?param" are filled in. */
    JsonElement resolve(JsonElement d, Req r) {
        if (d == null) return null;
        if (d.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> e : d.getAsJsonObject().entrySet()) o.add(e.getKey(), resolve(e.getValue(), r));
            return o;
        }
        if (d.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : d.getAsJsonArray()) a.add(resolve(x, r));
            return a;
        }
        if (!d.isJsonPrimitive() || !d.getAsJsonPrimitive().isString()) return d;
        String s = d.getAsString();
        if (s.equals("$me")) return r.user == null ? JsonNull.INSTANCE : r.user.deepCopy();
        if (s.startsWith("$me.")) { JsonElement v = r.user == null ? null : r.user.get(s.substring(4)); return v == null ? JsonNull.INSTANCE : v; }
        if (s.startsWith("?")) { String v = r.arg(s.substring(1)); return v == null ? JsonNull.INSTANCE : new JsonPrimitive(v); }
        if (s.startsWith("#/") || s.startsWith("$/")) {               // #/path?query: how many records that path answers the asker; $/: the answer
            HttpUrl u = HttpUrl.get("http://stub" + s.substring(1));
            Req q = new Req();
            q.method = "GET";
            q.segs = u.pathSegments();
            for (String n : u.queryParameterNames()) q.q.put(n, u.queryParameter(n));
            q.uid = r.uid;
            q.user = r.user;
            Route rt = best(ROUTES, q);
            JsonElement v;
            try { v = rt == null ? null : act(rt, q); } catch (Refused e) { v = null; }   // refused to this asker (signed out): nothing
            if (s.startsWith("$")) return v == null ? JsonNull.INSTANCE : v;
            return new JsonPrimitive(v != null && v.isJsonArray() ? v.getAsJsonArray().size() : 0);
        }
        if (s.startsWith("$") || s.startsWith("#")) {                 // $coll?cond&cond:limit
            String spec = s.substring(1);
            String[] cond = {};
            int limit = Integer.MAX_VALUE, c = spec.lastIndexOf(':'), qm = spec.indexOf('?');
            if (c > 0 && spec.substring(c + 1).matches("\\d+")) { limit = Integer.parseInt(spec.substring(c + 1)); spec = spec.substring(0, c); }
            if (qm > 0) { cond = spec.substring(qm + 1).split("&"); spec = spec.substring(0, qm); }
            JsonArray a = new JsonArray();
            for (JsonObject o : store.peek(spec)) if (holds(o, cond, r) && a.size() < limit) a.add(o.deepCopy());
            return s.startsWith("#") ? new JsonPrimitive(a.size()) : a;
        }
        return d;
    }

    /** Conditions of a document's "$coll?...": field=value, field>now (a time still to come), +kind (marked so by the asker). */
    boolean holds(JsonObject o, String[] cond, Req r) {
        for (String c : cond)
            if (c.startsWith("+") ? !store.marked(r.uid, c.substring(1), Store.str(o, "id", ""))
                : c.endsWith(">now") ? numOf(o.get(c.substring(0, c.length() - 4))) <= System.currentTimeMillis()
                : !same(o.get(c.split("=", 2)[0]), c.split("=", 2)[1])) return false;
        return true;
    }

    // ---------------------------------------------------------------- account

    JsonElement login(Req r, String name, String pwd, String code) {
        JsonObject u = store.userByLogin(name);
        if (code != null) {
            if (u == null) throw new Refused("0x400", "该手机号未注册");
            checkCode(name, code);
        } else if (u == null || !pwd.equals(Store.str(u, "password", null))) {
            throw new Refused("0x400", "账号或密码错误");
        }
        String device = Store.str(r.body, "deviceId", ""), bound = Store.str(u, "deviceId", "");
        if (!bound.isEmpty() && !device.isEmpty() && !bound.equals(device)) throw new Refused("0x002", "该账号已在其他设备登录，是否解绑后登录？");
        if (!device.isEmpty()) u.addProperty("deviceId", device);
        JsonObject o = new JsonObject();
        o.addProperty("completed", !u.has("completed") || u.get("completed").getAsBoolean());
        o.addProperty("uetk", store.login(Store.str(u, "id", "")));
        o.addProperty("msg", "");
        return o;
    }

    JsonElement sms(String phone, String need) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new Refused("0x400", "手机号格式不正确");
        JsonObject u = store.userByLogin(phone);
        if ("user".equals(need) && u == null) throw new Refused("0x400", "该手机号未注册");
        if ("new".equals(need) && u != null) throw new Refused("0x400", "该手机号已注册");
        store.codes.put(phone, Store.str(store.config, "smsCode", "1234"));
        return new JsonPrimitive("验证码已发送");
    }

    void checkCode(String phone, String code) {
        String sent = store.codes.get(phone);
        if (sent == null || !sent.equals(code)) throw new Refused("0x006", "验证码错误或已过期");
    }

    JsonElement register(Req r) {
        String tel = Store.str(r.body, "telNum", ""), name = Store.str(r.body, "loginName", tel);
        checkCode(tel, r.vars.get("code"));
        if (store.userByLogin(tel) != null || store.userByLogin(name) != null) throw new Refused("0x400", "该手机号已注册");
        if (Store.str(r.body, "password", "").length() < 6) throw new Refused("0x400", "密码至少6位");
        JsonObject u = new JsonObject();
        u.addProperty("loginName", name.isEmpty() ? tel : name);
        u.addProperty("telNum", tel);
        u.addProperty("password", Store.str(r.body, "password", ""));
        u.addProperty("realName", "");
        u.addProperty("completed", false);
        u.addProperty("coin", 0);
        u.addProperty("invitationUseCode", Store.str(r.body, "invitationUseCode", ""));
        u.addProperty("invitationCode", "YQ" + store.newId());
        u.addProperty("asExpert", false);
        u.addProperty("asUpdate", "0");
        store.add("users", u);
        u.addProperty("userId", Store.str(u, "id", ""));
        return new JsonPrimitive(true);
    }

    /** RQUnityBeen{name, secret, type}: type 0 checks the password, 1 the SMS code; then the device binding goes. */
    JsonElement unbind(Req r) {
        JsonObject u = store.userByLogin(Store.str(r.body, "name", ""));
        String secret = Store.str(r.body, "secret", "");
        boolean ok = u != null && (Store.str(r.body, "type", "0").equals("1")
            ? secret.equals(store.codes.get(Store.str(u, "telNum", ""))) : secret.equals(Store.str(u, "password", null)));
        JsonObject o = new JsonObject();
        if (ok) u.remove("deviceId");
        o.addProperty("msg", ok ? "已解除原设备绑定" : "验证失败，无法解绑");
        o.addProperty("type", ok ? 0 : 1);
        return o;
    }

    /**
     * code/old/prx?goodId=AES(account): an account of the old app version gets its password back, encrypted.
     * AES/ECB/PKCS5, Base64, UTF-8 keys zero-padded to 16 bytes, from config legacyKeys {account, password}.
     */
    JsonElement legacy(Req r) {
        JsonObject keys = store.config.has("legacyKeys") ? store.config.getAsJsonObject("legacyKeys") : new JsonObject();
        try {
            String account = new String(aes(javax.crypto.Cipher.DECRYPT_MODE, Store.str(keys, "account", ""),
                java.util.Base64.getDecoder().decode(r.arg("goodId") == null ? "" : r.arg("goodId"))), StandardCharsets.UTF_8);
            JsonObject u = store.userByLogin(account);
            if (u == null) throw new Refused("0x400", "账号不存在");
            return new JsonPrimitive(java.util.Base64.getEncoder().encodeToString(
                aes(javax.crypto.Cipher.ENCRYPT_MODE, Store.str(keys, "password", ""), Store.str(u, "password", "").getBytes(StandardCharsets.UTF_8))));
        } catch (Refused e) {
            throw e;
        } catch (Exception e) {
            throw new Refused("0x400", "参数错误");
        }
    }

    static byte[] aes(int mode, String key, byte[] data) throws Exception {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        if (k.length != 16 && k.length != 24 && k.length != 32) k = Arrays.copyOf(k, 16);
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new javax.crypto.spec.SecretKeySpec(k, "AES"));
        return c.doFinal(data);
    }

    JsonElement sts(Req r) {
        JsonObject o = new JsonObject();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        o.addProperty("accessKeyId", "STS.stub" + r.uid);
        o.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("securityToken", "stub-" + UUID.randomUUID());
        o.addProperty("bucket", store.bucket());
        o.addProperty("prefix", r.vars.get("type") + "/" + r.uid);
        o.addProperty("expiration", iso.format(new Date(System.currentTimeMillis() + 3600000L)));
        o.addProperty("requestId", UUID.randomUUID().toString().toUpperCase(Locale.ROOT));
        o.addProperty("endpoint", ossEndpoint);
        return o;
    }

    /** tools/nt/{crl}/{nt}: the NT value against the 95th centile for the CRL, interpolated from the stored table. */
    JsonElement nt(String coll, Req r) {
        double crl, nt;
        try {
            crl = Double.parseDouble(r.vars.get("crl"));
            nt = Double.parseDouble(r.vars.get("nt"));
        } catch (Exception e) {
            throw new Refused("0x400", "参数错误");
        }
        List<JsonObject> rows = new ArrayList<>(store.peek(coll));
        rows.sort((a, b) -> Double.compare(a.get("crl").getAsDouble(), b.get("crl").getAsDouble()));
        if (rows.isEmpty() || crl < rows.get(0).get("crl").getAsDouble() || crl > rows.get(rows.size() - 1).get("crl").getAsDouble())
            throw new Refused("0x400", "CRL超出适用范围");
        double p95 = rows.get(0).get("p95").getAsDouble();
        for (int i = 1; i < rows.size(); i++) {
            double c0 = rows.get(i - 1).get("crl").getAsDouble(), c1 = rows.get(i).get("crl").getAsDouble();
            if (crl <= c1) {
                double v0 = rows.get(i - 1).get("p95").getAsDouble(), v1 = rows.get(i).get("p95").getAsDouble();
                p95 = v0 + (v1 - v0) * (crl - c0) / (c1 - c0);
                break;
            }
        }
        String p = String.format(Locale.ROOT, "%.1f", p95);
        return new JsonPrimitive(nt >= p95 ? "NT " + nt + "mm，≥第95百分位(" + p + "mm)，增厚，建议进一步检查"
            : "NT " + nt + "mm，<第95百分位(" + p + "mm)，在正常范围内");
    }

    // ================================================================ OSS bucket store

    MockResponse blob(RecordedRequest rq, HttpUrl url, List<String> segs) {
        String key = String.join("/", segs);
        String host = url.host();
        if (!host.matches("[\\d.]+") && !host.equals("localhost") && host.contains(".")) key = host.substring(0, host.indexOf('.')) + "/" + key;
        String m = rq.getMethod().toUpperCase(Locale.ROOT);
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
        if (m.equals("PUT") || m.equals("POST")) {
            byte[] bytes = rq.getBody().readByteArray();
            store.files.put(key, bytes);
            store.log(m, "/" + key, new JsonPrimitive(bytes.length + " bytes"));
            return new MockResponse().setHeader("ETag", "\"" + md5(bytes) + "\"").setHeader("x-oss-request-id", id).setHeader("Content-Length", "0");
        }
        if (m.equals("DELETE")) { store.files.remove(key); return new MockResponse().setResponseCode(204).setHeader("x-oss-request-id", id); }
        byte[] bytes = store.files.get(key);
        if (bytes == null)
            return new MockResponse().setResponseCode(404).setHeader("Content-Type", "application/xml").setHeader("x-oss-request-id", id)
                .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message><Key>" + key + "</Key></Error>");
        MockResponse resp = new MockResponse().setHeader("Content-Type", mime(key)).setHeader("ETag", "\"" + md5(bytes) + "\"")
            .setHeader("x-oss-request-id", id).setHeader("Accept-Ranges", "bytes");
        String range = rq.getHeader("Range");
        int from = 0, to = bytes.length - 1;
        if (range != null && range.matches("bytes=\\d*-\\d*") && bytes.length > 0) {
            String[] p = range.substring(6).split("-", -1);
            if (!p[0].isEmpty()) from = Integer.parseInt(p[0]);
            if (!p[1].isEmpty()) to = Math.min(to, Integer.parseInt(p[1]));
            if (p[0].isEmpty() && !p[1].isEmpty()) { from = Math.max(0, bytes.length - Integer.parseInt(p[1])); to = bytes.length - 1; }
            if (from > to) return new MockResponse().setResponseCode(416).setHeader("Content-Range", "bytes */" + bytes.length);
            resp.setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        Buffer b = new Buffer().write(bytes, from, to - from + 1);
        if (m.equals("HEAD")) return resp.setHeader("Content-Length", String.valueOf(b.size()));
        return resp.setBody(b);
    }

    static String mime(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".pdf")) return "application/pdf";
        if (k.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (k.endsWith(".mp4")) return "video/mp4";
        if (k.endsWith(".html")) return "text/html;charset=UTF-8";
        return "application/octet-stream";
    }

    static String md5(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02X", x));
            return s.toString();
        } catch (Exception e) {
            return "0";
        }
    }
}
