/*
 * Loads, records and uploads the data for one exam sitting, working across three stores: the
 * remote Api, a local SQLite table of answers reached through ExamAnswerDBManager, and a JSON
 * record file in the app cache. The file's contents live in the shared examData object.
 * saveAnswer, loadQuestionList and submitAnswers append operation logs, page-request logs, scores
 * and submitted answers to it, and each then rewrites the file through saveAnswerFile.
 * loadQuestionList reads local answers first, then flattens each server page into one list of
 * question entries, each followed by its option entries. uploadAnswerFile writes the file and
 * pushes it to OSS with credentials fetched from the server.
 */
package com.eldatro.riskconsult.ui.score.exam.examquestion

import android.os.Environment
import android.text.TextUtils
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.entity.ResultBeen
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.SharedPrefUtil
import com.dratetix.lib_common.utils.SharedPreferencesHelper
import com.dratetix.lib_sqlite.exam.DBAnswerBeen
import com.dratetix.lib_sqlite.exam.ExamAnswerDBManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.YSZKApp
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.base.LocalFileBeen
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.exception.CoverGoodsException
import com.eldatro.riskconsult.ui.score.exam.entity.CheckFaceTaskBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamQuestionBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamReportBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamStartInfoBeen
import com.eldatro.riskconsult.ui.score.exam.entity.NoteInfoBeen
import com.eldatro.riskconsult.ui.score.exam.entity.OSSDataBeen
import com.eldatro.riskconsult.ui.score.exam.entity.OperationLogBeen
import com.eldatro.riskconsult.ui.score.exam.entity.RQExamStartBeen
import com.eldatro.riskconsult.ui.score.exam.entity.RQSubmitAnswerBeen
import com.eldatro.riskconsult.ui.score.exam.entity.RQSubmitFaceBeen
import com.eldatro.riskconsult.ui.score.exam.entity.RQSubmitSingleBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ResultScoreBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ScreentShoteBeen
import com.eldatro.riskconsult.ui.score.exam.entity.SubmitAnswerResultBeen
import com.eldatro.riskconsult.ui.score.exam.entity.UrlLogBeen
import com.eldatro.riskconsult.widget.fill.AnswerRange
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

/**
 * Model for one exam, keyed by groupCode and examId. These pick the record file loaded into
 * examData and feed several API calls. Some methods take their own groupCode and examId arguments,
 * and those are used for that call instead of the constructor values.
 */
class ExamQuestionModelImpl(val groupCode:String,val examId:String):BaseModelImpl<Api>(),
    ExamQuestionContract.Model{
    /**
     * The Gson instance is created on first use. Only submitAnswers reads it, through
     * gsonLazy.value; the other methods build their own Gson instances.
     */
    val gsonLazy = lazy{Gson()}
    val gson:Gson by gsonLazy
    /**
     * The Retrofit-style Api proxy is created by NetManager on first access and then reused for
     * every network call in this class.
     */
    val apiLazy = lazy { NetManager.getInstance().create(Api::class.java) }
    override val api: Api by apiLazy
    /**
     * Loaded once, at construction, from the cached record file, or as an empty OSSDataBeen when
     * no file exists. Property initializers run in declaration order, so this runs before
     * dbManagerLazy exists. That is fine because loadAnswerData touches only the file system.
     */
    var examData: OSSDataBeen? = loadAnswerData(groupCode,examId)

    /**
     * The database manager is taken from the application context on first use.
     * releaseAnswerDatabase releases its helper, so later calls that use the database depend on
     * the manager handling that.
     */
    private val dbManagerLazy = lazy { ExamAnswerDBManager.getInstance(YSZKApp.instance) }
    //数据库管理者
    val dbManager: ExamAnswerDBManager by dbManagerLazy

    override fun loadNoteInfo(observer: Observer<BaseEntity<NoteInfoBeen>>) {
        // Hands the notes request to the base class's subscribeOnScheduler, as the other
        // single-request methods here do.
        subscribeOnScheduler(observer,api.getExamNotes(examId,groupCode))
    }
    /**答题文件名*/
    fun answerFileName(groupCode: String,examId: String):String{
        // The file name keys the record by user, group and exam. For example, user 42, group G1
        // and exam 7 give "42_G1_7.json". saveAnswerFile and loadAnswerData both use it, so they
        // always address the same file.
        return "${SharedPreferencesHelper.getUserId()}_${groupCode}_${examId}.json"
    }

    /**保存做题记录到本地*/
    fun saveAnswerFile(groupCode: String, examId: String):Observable<String>{
        // Nothing runs until subscription, and examData is serialized at that moment. Callers
        // therefore subscribe with an empty subscriber just to trigger the write, and the snapshot
        // reflects every change made before that call.
        return Observable.create {
            val temp = Gson().toJson(examData)
            var fw: FileWriter? = null
            // The try/catch yields the emitted value: the absolute file path on success.
            val filePath = try {
                val fileName = answerFileName(groupCode,examId)
                val path = "${getCachePath()}/answer/"
                val file = File(path)
                // mkdirs creates the whole answer directory chain under the cache root when it is
                // missing.
                if (!file.exists()){
                    file.mkdirs()
                }
                val recordFile = File("$path$fileName")
                // Any old file is deleted and a new one created, so the file holds only the latest
                // full snapshot of examData and never appended fragments.
                if (recordFile.exists()) {
                    recordFile.delete()
                }
                recordFile.createNewFile()
                fw = FileWriter(recordFile)
                fw.write(temp)
                recordFile.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            } finally {
                // The writer is closed in finally, so it is released on both the success and the
                // failure path. Closing also flushes the written JSON to disk.
                if (fw != null) {
                    try {
                        fw.close()
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
            }
            it.onNext(filePath)
        }
    }

    /**
     * Rebuilds the record saved by saveAnswerFile from the same directory and file name. It reads
     * the file in one pass into a buffer sized by available(), then parses it as UTF-8 JSON.
     */
    fun loadAnswerData(groupCode: String, examId: String):OSSDataBeen{
        val path = "${getCachePath()}/answer/"
        val fileName = answerFileName(groupCode,examId)
        val file = File("${path}${fileName}")
        // A missing file means nothing has been recorded for this user, group and exam yet, so a
        // fresh empty record is returned.
        return if (!file.exists()){
            OSSDataBeen()
        }else{
            val inputStream = FileInputStream(file)
            val bytes = ByteArray(inputStream.available())
            inputStream.read(bytes)
            Gson().fromJson<OSSDataBeen>(String(bytes,Charsets.UTF_8),object : TypeToken<OSSDataBeen>() {}.type)
        }
    }

    /**
     * Uses the external cache directory when external storage is mounted and the app has an
     * external cache directory. Otherwise it falls back to the internal cache, so the record path
     * can differ between runs if storage state changes.
     */
    fun getCachePath(): String {
        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            && YSZKApp.instance.externalCacheDir != null)
            YSZKApp.instance.externalCacheDir!!.absolutePath
        else
            YSZKApp.instance.cacheDir.absolutePath

    }

    override fun releaseAnswerDatabase() {
        dbManager.releaseHelper()
    }

    /**
     * Saves one answer to both the server and the local database, then logs the operation in the
     * record file. The request carries the group, exam and question ids from the local answer.
     */
    override fun saveAnswer(
        observer: Observer<Any>,
        submitAnswer: DBAnswerBeen,
        op: OperationLogBeen
    ) {
        val params = RQSubmitSingleBeen(
            submitAnswer.groupId,
            submitAnswer.examId,
            submitAnswer.questionId)
        // For question type 3, answerContent holds a JSON array of strings, one per blank. It is
        // parsed into blankAnswer and chooseId is left empty. For all other types, answerContent
        // is sent as chooseId unchanged.
        if (submitAnswer.questionType == 3){//填空题
            params.chooseId = ""
            params.blankAnswer.addAll(Gson().fromJson<MutableList<String>>(submitAnswer.answerContent,object : TypeToken<MutableList<String>>() {}.type))
        }else{//单选、多选、判断、图片
            params.chooseId = submitAnswer.answerContent
        }
        // mergeArray subscribes to both sources at the same time on the io scheduler. The observer
        // receives items from either source, hence Observer<Any>, and an error from either one
        // ends the merged stream.
        Observable.mergeArray(
           // 保存答案到服务器
           api.saveTempAnswer(params),
            //保存答案到本地
            dbManager.saveAnswer(submitAnswer)
        ).subscribeOn(Schedulers.io()).subscribe(observer)

        // The operation log is appended and the file rewritten immediately. This does not wait for
        // the server or the database to finish.
        examData?.operationLogList?.add(op)
        saveAnswerFile(submitAnswer.groupId,submitAnswer.examId).subscribe { }
    }

    /**
     * Builds one page of exam content as a flat list. Each question entry is followed by one entry
     * per option, and pages are requested ten at a time. Local answers are read first so that
     * saved choices and filled blanks can be merged into the page.
     */
    override fun loadQuestionList(
       observer: Observer<BaseEntity<BaseListBeen<ExamQuestionBeen>>>,
        examId: String,
        groupCode: String,
        pageNum: Int
    ) {

        // getDataList is the same local query that loadLocalAnswers exposes. Its list decides
        // which of the two branches below builds the page.
        val observable = dbManager.getDataList(groupCode,examId)
            .flatMap {localAnswers->
                val gson = Gson()
                // With local answers present, this branch restores blank contents, sets isDo,
                // marks selected options and adds a closing entry after each question.
                if (localAnswers.isNotEmpty()){
                    api.pageExamQuestions(examId, groupCode, pageNum, 10)
                        .map {
                            // The logged URL rebuilds the page request from the base URL and the
                            // same paging values, together with the server's code and message.
                            // Null code or message is stored as an empty string.
                            val urlLog = UrlLogBeen(
                                "${NetManager.getBaseUrl()}exam/examination/exam-qa/page-n?examId=$examId&groupCode=$groupCode&current=$pageNum&size=10",
                                it.resCode?:"",
                                it.errMsg?:""
                            )
                            examData?.pageUrlList?.add(urlLog)
                            // Each page load is persisted at once by rewriting the whole record
                            // file.
                            saveAnswerFile(groupCode,examId).subscribe()
                            val entity = BaseEntity<BaseListBeen<ExamQuestionBeen>>()
                            val listBeen = BaseListBeen<ExamQuestionBeen>()
                            val list = ArrayList<ExamQuestionBeen>()

                            // index counts questions within this page, starting at 1. It drives
                            // the displayed question number.
                            var index = 0
                            it.result?.records?.forEach {i->
                                index++

                                val question = ExamQuestionBeen()
                                question.questionId = i.id
                                // Titles for question types 0 to 3 get a two-character type
                                // prefix, and every title ends with the score in parentheses.
                                // Other types get only the title and score.
                                question.questionTitle = when(i.quType){
                                    0 ->{//单选
                                        StringBuilder("单选").append(i.title).append("(").append(i.score).append("分)").toString()
                                    }
                                    1 ->{//多选
                                        StringBuilder("多选").append(i.title).append("(").append(i.score).append("分)").toString()
                                    }
                                    2 ->{//判断
                                        StringBuilder("判断").append(i.title).append("(").append(i.score).append("分)").toString()
                                    }
                                    3 ->{//填空
                                        StringBuilder("填空").append(i.title).append("(").append(i.score).append("分)").toString()
                                    }
                                    else ->{
                                        "${i.title}(${i.score}分)"
                                    }
                                }
                                question.questionScore = i.score
                                question.questionType = i.quType
                                // A comma-separated image field becomes one ImaBeen per part. For
                                // example, "a.png,b.png" yields two images.
                                if (!TextUtils.isEmpty(i.image)) {
                                    val images = ArrayList<ImaBeen>()
                                    for (a in i.image.split(",")) {
                                        images.add(ImaBeen(a))
                                    }
                                    question.questionImages = images
                                }
                                // The number is (pageNum - 1) * 10 + index, padded to two digits
                                // below 10. Page 1, question 3 gives "03"; page 2, question 1
                                // gives "11". The factor 10 must match the page size passed to
                                // pageExamQuestions.
                                question.questionNum = when {
                                    (pageNum-1) * 10 + index <=9 -> {
                                        "0${(pageNum-1) * 10 + index}"
                                    }
                                    else -> {
                                        "${(pageNum-1) * 10 + index}"
                                    }
                                }
                                // The question's type code follows its image count: 0 for none, 1
                                // for exactly one, 2 for more than one.
                                question.type = when {
                                    question.questionImages.isEmpty() -> {
                                        0
                                    }
                                    question.questionImages.size == 1 -> {
                                        1
                                    }
                                    else -> {
                                        2
                                    }
                                }
                                //填空题答案处理
                                if (i.quType == 3){
                                    // If several local records match the question, only the first
                                    // is used to restore the blanks.
                                    val list = localAnswers.filter { a-> a.questionId == i.id }
                                    if (!list.isNullOrEmpty()){
                                        val answer = list[0]
                                        //解析填空范围，这里用的是富文本，需要重新定位
                                        question.questionTitle = answer.fillQuestion
                                        // The saved title replaces the server title. Its blank
                                        // positions and blank contents come back from the JSON
                                        // stored with the local answer, so the positions stay
                                        // consistent with that saved title.
                                        val range = gson.fromJson<List<AnswerRange>>(answer.fillAnswerRang,object :
                                            TypeToken<List<AnswerRange>>(){}.type)
                                        question.fillRangList.clear()
                                        question.fillRangList.addAll(range)

                                        val fillAnswer = gson.fromJson<List<String>>(answer.answerContent,object :
                                            TypeToken<List<String>>(){}.type
                                        )
                                        question.fillAnswerList.clear()
                                        question.fillAnswerList.addAll(fillAnswer)
                                    }else{
                                        // With no saved answer, the title is rebuilt with its
                                        // prefix and score before the blanks are located.
                                        question.questionTitle = StringBuilder("填空").append(i.title).append("(").append(i.score).append("分)").toString()

                                        //空的题目，需要把挖空处初始化位置点一下
                                        question.fillRangList.clear()
                                        // Each "<fill>" marker becomes a twelve-character
                                        // placeholder (four spaces, four characters, four spaces),
                                        // and one range is recorded per occurrence. With the
                                        // two-character prefix and title "a<fill>b", the
                                        // placeholder starts at 3, giving AnswerRange(3, 15), and
                                        // the search resumes at 15.
                                        question.questionTitle = question.questionTitle.replace("<fill>","    点击输入    ")
                                        var index = question.questionTitle.indexOf("    点击输入    ")
                                        while (index !=-1){//找到空的位置
                                            question.fillRangList.add(AnswerRange(index,index+12))
                                            index = question.questionTitle.indexOf("    点击输入    ",index+12)
                                        }
                                    }
                                }

                                question.questionId = i.id
                                question.questionScore = i.score
                                question.questionType = i.quType
                                // isDo is true when any local record has this question's id,
                                // whatever the question type.
                                question.isDo = localAnswers.filter { a-> a.questionId == question.questionId }.isNotEmpty()
                                list.add(question)

                                // ind counts this question's options from 1. It picks the option
                                // letter below.
                                var ind = 0
                                i.options.forEach {option->
                                    ind++
                                    val bean = ExamQuestionBeen()
                                    bean.questionTitle = i.title
                                    bean.questionId = i.id
                                    bean.questionType = i.quType
                                    bean.answerId = option.id
                                    bean.answerTitle = option.description
                                    if (!TextUtils.isEmpty(option.image)) {
                                        val images = ArrayList<ImaBeen>()
                                        for (a in option.image.split(",")) {
                                            images.add(ImaBeen(a))
                                        }
                                        bean.answerImages = images
                                    }

                                    val char = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
                                    // The option letter cycles through A to Z. The first option is
                                    // "A", the 26th is "Z", and a 27th would wrap back to "A"
                                    // through the modulo.
                                    bean.answerNum = char[(ind - 1)%char.length].toString()
                                    // Option type codes: type 2 questions always get 5. Without a
                                    // description, an option gets 6 for exactly one image and 7
                                    // otherwise. With a description, it gets 3 when there are no
                                    // images and 4 when there are.
                                    bean.type = when (bean.questionType) {
                                        2 -> {//判断题
                                            5
                                        }
                                        else -> {
                                            when {
                                                TextUtils.isEmpty(bean.answerTitle) -> {//没有答案描述
                                                    if (bean.answerImages.size == 1){
                                                        6
                                                    }else{
                                                        7
                                                    }
                                                }
                                                bean.answerImages.isEmpty() -> //答案描述
                                                {//没有答案图片
                                                    3
                                                }
                                                else -> {
                                                    4
                                                }
                                            }
                                        }
                                    }
                                    //本地已选的选项标记为选中
                                    for (local in localAnswers) {
                                        // An option is selected when a local answer for the same
                                        // question lists its id among the comma-separated ids in
                                        // answerContent. Fill questions are skipped because their
                                        // content is a JSON array, not ids.
                                        if (local.questionId == bean.questionId && bean.questionType != 3
                                            && local.answerContent.split(",").contains(bean.answerId)) {
                                            bean.isSelect = true
                                            break
                                        }
                                    }
                                    list.add(bean)
                                }
                                // In this branch only, an entry with type 9999 follows each
                                // question's options.
                                list.add(ExamQuestionBeen().apply { type = 9999 })
                            }

                            // Paging fields copy the server page. A missing page defaults to size
                            // 0, total 0, current 1 and pages 1.
                            listBeen.records = list
                            listBeen.size = it.result?.size?:0
                            listBeen.total = it.result?.total?:0
                            listBeen.current = it.result?.current?:1
                            listBeen.pages = it.result?.pages?:1

                            // The server's code and message are passed through, so the observer
                            // sees the same status as the raw response.
                            entity.result = listBeen
                            entity.resCode = it.resCode
                            entity.errMsg = it.errMsg
                            entity
                        }
                }else{
                    // With no local answers, the page is built the same way but nothing is
                    // restored or marked. Fill questions get only their placeholder ranges, and no
                    // type-9999 entries are added.
                    api.pageExamQuestions(examId, groupCode, pageNum, 10)
                        .map {
                            val urlLog = UrlLogBeen(
                                "${NetManager.getBaseUrl()}exam/examination/exam-qa/page-n?examId=$examId&groupCode=$groupCode&current=$pageNum&size=10",
                                it.resCode?:"",
                                it.errMsg?:""
                            )
                            examData?.pageUrlList?.add(urlLog)
                            saveAnswerFile(groupCode,examId).subscribe()
                            val entity = BaseEntity<BaseListBeen<ExamQuestionBeen>>()
                            val listBeen = BaseListBeen<ExamQuestionBeen>()
                            val list = ArrayList<ExamQuestionBeen>()

                            var index = 0
                            it.result?.records?.forEach {i->
                                index++

                                val question = ExamQuestionBeen()
                                question.questionId = i.id
                                question.questionTitle = when(i.quType){
                                    0 ->{//单选
                                        StringBuilder("单选").append(i.title).append("(").append(i.score).append("分)").toString()
                                    }
                                    1 ->{//多选
                                        StringBuilder("多选").append(i.title).append("(").append(i.score).append("分)").toString()
                                    }
                                    2 ->{//判断
                                        StringBuilder("判断").append(i.title).append("(").append(i.score).append("分)").toString()
                                    }
                                    3 ->{//填空
                                        StringBuilder("填空").append(i.title).append("(").append(i.score).append("分)").toString()
                                    }
                                    else ->{
                                        "${i.title}(${i.score}分)"
                                    }
                                }
                                question.questionScore = i.score
                                question.questionType = i.quType
                                if (!TextUtils.isEmpty(i.image)) {
                                    val images = ArrayList<ImaBeen>()
                                    for (a in i.image.split(",")) {
                                        images.add(ImaBeen(a))
                                    }
                                    question.questionImages = images
                                }
                                question.questionNum = when {
                                    (pageNum-1) * 10 + index <=9 -> {
                                        "0${(pageNum-1) * 10 + index}"
                                    }
                                    else -> {
                                        "${(pageNum-1) * 10 + index}"
                                    }
                                }
                                question.type = when {
                                    question.questionImages.isEmpty() -> {
                                        0
                                    }
                                    question.questionImages.size == 1 -> {
                                        1
                                    }
                                    else -> {
                                        2
                                    }
                                }
                                //空的填空题，需要把挖空处初始化位置点一下
                                if (question.questionType == 3){
                                    question.fillRangList.clear()
                                    question.questionTitle = question.questionTitle.replace("<fill>","    点击输入    ")
                                    var index = question.questionTitle.indexOf("    点击输入    ")
                                    while (index !=-1){//找到空的位置
                                        question.fillRangList.add(AnswerRange(index,index+12))
                                        index = question.questionTitle.indexOf("    点击输入    ",index+12)
                                    }
                                }
                                list.add(question)

                                var ind = 0
                                i.options.forEach {option->
                                    ind++
                                    val bean = ExamQuestionBeen()
                                    bean.questionTitle = i.title
                                    bean.questionId = i.id
                                    bean.questionType = i.quType
                                    bean.answerId = option.id
                                    bean.answerTitle = option.description
                                    if (!TextUtils.isEmpty(option.image)) {
                                        val images = ArrayList<ImaBeen>()
                                        for (a in option.image.split(",")) {
                                            images.add(ImaBeen(a))
                                        }
                                        bean.answerImages = images
                                    }

                                    val char = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
                                    bean.answerNum = char[(ind - 1)%char.length].toString()
                                    bean.type = when (bean.questionType) {
                                        2 -> {//判断题
                                            5
                                        }
                                        else -> {
                                            when {
                                                TextUtils.isEmpty(bean.answerTitle) -> {//没有答案描述
                                                    if (bean.answerImages.size == 1){
                                                        6
                                                    }else{
                                                        7
                                                    }
                                                }
                                                bean.answerImages.isEmpty() -> //答案描述
                                                {//没有答案图片
                                                    3
                                                }
                                                else -> {
                                                    4
                                                }
                                            }
                                        }
                                    }
                                    list.add(bean)
                                }
                            }

                            listBeen.records = list
                            listBeen.size = it.result?.size?:0
                            listBeen.total = it.result?.total?:0
                            listBeen.current = it.result?.current?:1
                            listBeen.pages = it.result?.pages?:1

                            entity.result = listBeen
                            entity.resCode = it.resCode
                            entity.errMsg = it.errMsg
                            entity
                        }
                }

            }
        // The combined chain is handed to the base class helper once, so both branches reach the
        // same observer.
        subscribeOnScheduler(observer,observable)
    }

    /**
     * Writes the current record file and uploads it to OSS. The result is only logged, and no
     * observer is notified.
     */
    override fun uploadAnswerFile(groupCode: String, examId: String) {
        saveAnswerFile(groupCode,examId)
            .flatMap {path->
                LogUtils.e("文件路径->$path","ExamQuestionModelImpl")
                // The upload credentials come from fielApi. When the response has no result, an
                // empty Observable is returned and nothing is uploaded.
                fielApi.getAnswerSts().flatMap {
                    val bean = it.result
                    if (bean == null) Observable.empty<PutObjectResult>() else {
                        val ossClient = getOSS(bean)
                        uploadToOss(path,groupCode,examId,bean,ossClient)
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                LogUtils.e("上传结果->$it","ExamQuestionModelImpl")
            }
    }

    override fun loadLocalAnswers(observer: Observer<List<DBAnswerBeen>>, examId: String, groupCode: String) {
        // Unlike the network calls, this subscribes directly on the io scheduler, so the observer
        // is called on an io thread.
        dbManager.getDataList(groupCode,examId).subscribeOn(Schedulers.io()).subscribe(observer)
    }

    override fun checkBaseFace(observer: Observer<BaseEntity<Boolean>>) {
        subscribeOnScheduler(observer,api.checkBaseFace())
    }

    override fun checkExamining(
        observer: Observer<BaseEntity<Boolean>>,
        examId: String,
        groupCode: String
    ) {
        subscribeOnScheduler(observer,api.checkExamining(examId,groupCode))
    }

    override fun startExam(
        observer: Observer<BaseEntity<ExamStartInfoBeen>>,
        params: RQExamStartBeen
    ) {
        subscribeOnScheduler(observer,api.startExam(params))
    }

    override fun submitReport(
        observer: Observer<BaseEntity<Boolean>>,
        params: ExamReportBeen
    ) {
        subscribeOnScheduler(observer,api.submitExamReportInfo(params))
    }

    /**
     * Uploads one face photo, submits its first returned path for checking, then polls the check
     * result.
     */
    override fun uploadFaceImage(
        observer: Observer<BaseEntity<CheckFaceTaskBeen>>,
        localFile: LocalFileBeen,
        examId: String,
        groupCode: String
    ) {
        // retry is shared across every repeat of the polling below and caps it at three responses.
        var retry = 3
        // upLoadListByType can return null. In that case the safe calls skip the whole chain and
        // the observer is never subscribed.
        upLoadListByType(mutableListOf(localFile), 9992)
            ?.flatMap {list->
                api.checkFace(
                    RQSubmitFaceBeen(
                        list[0].imgPath,
                        examId,
                        groupCode
                    )
                )
            }
            ?.flatMap {response->
                if (response.resCode == "0x200"){
                    // checkFlag decides whether another poll is scheduled after each completed
                    // request.
                    var checkFlag = true

                    api
                        .getFaceResult(response.result!!.taskId, 2)
                        .repeatWhen {notification->notification.flatMap {
                            // After each completed result request, the handler schedules a repeat
                            // three seconds later while checkFlag holds. Once it is false, no
                            // further repeat is scheduled.
                            return@flatMap if (checkFlag) {
                                Observable.just(1).delay(3, TimeUnit.SECONDS)
                            } else {
                                Observable.empty()
                            }
                        }}
                        .doOnSubscribe { }
                        .doOnNext {
                            // Trace: the first response leaves retry at 2 and the second at 1, so
                            // polling continues while status stays 0. The third response drops
                            // retry to 0, which clears checkFlag. Any non-zero status clears it
                            // sooner.
                            retry -= 1
                            checkFlag = it.result!!.status == 0 && retry > 0
                        }
                        .doOnError {
                            // An error from the result request stops further repeats.
                            checkFlag = false
                        }
                        .map {
                            // The check runs after doOnNext has decremented retry. So only the
                            // third response, still at status 0, is rewritten to 999.
                            if (it.result!!.status == 0 && retry <= 0) {
                                //轮询超时，客户端改成已完成
                                it.result!!.status = 999
                            }
                            it
                        }
                } else {
                    // When the check response's code differs from "0x200", the chain fails with
                    // CoverGoodsException carrying the server message.
                    Observable.error(CoverGoodsException(response.errMsg))
                }
            }
            ?.run { subscribeOnScheduler(observer,this) }
    }

    override fun submitAnswers(
        observer: Observer<BaseEntity<SubmitAnswerResultBeen>>,
        list: List<DBAnswerBeen>,
        groupCode: String,
        examId: String,
        suggest: String?
    ) {

        // Builds the final submission from the local answers, then records the score and the
        // submitted answers in examData.
        val answerParams = RQSubmitAnswerBeen()
        answerParams.groupCode = groupCode
        answerParams.examinationId = examId
        answerParams.suggest = suggest

        list.forEach {
            val answer = RQSubmitAnswerBeen.Answer()
            // Records with an empty questionId are dropped from the submission.
            if (!TextUtils.isEmpty(it.questionId)){
                answer.questionId = it.questionId
                // As in saveAnswer, type 3 content is a JSON string array sent as blankAnswer,
                // while other types send their content as chooseId.
                if (it.questionType == 3){//填空题
                    answer.chooseId = ""
                    answer.blankAnswer.clear()
                    answer.blankAnswer.addAll(gsonLazy.value.fromJson<MutableList<String>>(it.answerContent,object : TypeToken<MutableList<String>>() {}.type))
                }else{
                    answer.chooseId = it.answerContent
                }
                answerParams.answerList.add(answer)
            }
        }

        // The score, message and code from the response are stored as a ResultScoreBeen, with
        // empty strings for nulls. The file is rewritten before the response reaches the observer.
        val observable = api
            .submitExamAnswers(answerParams).map {response->
                val scoreBeen = ResultScoreBeen()
                scoreBeen.score = response.result?.score?:""
                scoreBeen.errMsg = response.errMsg?:""
                scoreBeen.resCode = response.resCode?:""
                examData?.scoreList?.add(scoreBeen)
                saveAnswerFile(groupCode,examId).subscribe()
                response
            }
        subscribeOnScheduler(observer,observable)

        // examData's answer list is replaced right after subscribing, before any response arrives.
        // It holds the answers that were sent, not the answers the server accepted.
        examData?.answerList?.clear()
        examData?.answerList?.addAll(answerParams.answerList)
    }

    override fun uploadScreenshot(
        observer: Observer<BaseEntity<Boolean>>,
        params: ScreentShoteBeen,
        imgUrl:String
    ) {
        // Uploads the screenshot file, writes the returned path into params.screenImage without a
        // trailing comma, and then submits the screenshot record.
        upLoadListByType(mutableListOf(LocalFileBeen(imgUrl, true)), 9988)
            ?.flatMap {list->
                var path = ""
                list.forEach {
                    path = "${it.imgPath},"
                }
                params.screenImage = path.removeSuffix(",")
                api.submitScreenshot(params)
            }
            ?.run { subscribeOnScheduler(observer,this) }
    }

    /**
     * Uploads the record file to the bucket named in the credentials, and emits the put result
     * once before completing.
     */
    fun uploadToOss(
        filePath: String,
        groupCode: String,
        examId: String,
        resultBeen: ResultBeen,
        client: OSSClient
    ): Observable<PutObjectResult> {
        return Observable.create{ putObjectResultObservableEmitter: ObservableEmitter<PutObjectResult> ->
            val prefix = resultBeen.prefix
            // The account name is read from the app's shared preferences and becomes part of the
            // object key.
            val account = SharedPrefUtil.open("SharedPreferences_yszk").getString("account")
            val currentTime = System.currentTimeMillis()
            val parser = SimpleDateFormat("yyyy-MM-dd-HH:mm:ss")
            val date = parser.format(currentTime)
            // The object key is prefix/groupCode/examId/account_1_time.json, with the time
            // formatted as yyyy-MM-dd-HH:mm:ss. Each upload therefore creates a new object instead
            // of overwriting the last one.
            val key = "$prefix/$groupCode/$examId/${account}_1_${date}.json"
            val request = PutObjectRequest(resultBeen.bucket,key,filePath)
            // putObject is the SDK's synchronous upload, so it blocks the subscribing thread. In
            // uploadAnswerFile that is an io thread.
            val result = client.putObject(request)
            putObjectResultObservableEmitter.onNext(result)
            putObjectResultObservableEmitter.onComplete()
        }
    }
}
