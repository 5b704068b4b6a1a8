/*
 * Renders an exam as one flat RecyclerView list in which question rows, answer rows and divider
 * rows are told apart by each entry's type value, which is mapped to a layout id that doubles as
 * the view type. Rows of one question share a questionId, so tapping an answer runs selectAnswer
 * over the whole list to mark the question done and update isSelect, then reports through
 * onAnswerClick. Fill-in-the-blank titles write what was typed back into the entry before calling
 * onAnswerClick, so a rebound row shows the same text. Once hasMore is false, an extra footer row
 * follows the data, with an opinion box and a submit button that passes the opinion to
 * onFinishExam. Image taps go to onCheckBigPicture with a list and the tapped index.
 */
package com.eldatro.riskconsult.ui.score.exam.examquestion

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import com.eldatro.riskconsult.base.mvp.loadImage
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamQuestionBeen
import com.eldatro.riskconsult.widget.ImgGridView
import com.eldatro.riskconsult.widget.fill.AnswerRange
import com.eldatro.riskconsult.widget.fill.FillBlankView

/**
 * Takes the entries to show and three callbacks. onAnswerClick gets the entry and its adapter
 * position after each answer tap or finished blank, and its last three arguments are non-null only
 * for blanks. onFinishExam gets the footer's opinion text, and onCheckBigPicture gets an image
 * list and the index to open.
 */
class ExamQuestionAdapter(
    context: Context,
    dataList: List<ExamQuestionBeen>,
    val onAnswerClick:(been:ExamQuestionBeen,
                       position:Int,
                       content:String?,
                       rangList:List<AnswerRange>?,
                       answerList:List<String>?) -> Unit,
    val onFinishExam:(opinion:String) -> Unit,
    val onCheckBigPicture:(data: List<MultipleFileIm>,
                           position: Int) -> Unit)
    : CommonAdapter<ExamQuestionBeen>(context, dataList) {

    /**
     * These are values of ExamQuestionBeen.type. Values 0 to 2 are question rows, which
     * selectAnswer also matches by literal, and 3 to 7 are answer rows. Any other value except
     * 9999, such as 8, makes getItemViewType throw.
     */
    private val TYPE_QS_TIT=0//题目 文字
    private val TYPE_QS_TIT_IMG=1//题目 文字+图片
    private val TYPE_QS_TIT_IMGS=2//题目 文字+多图
    private val TYPE_AS_TIT=3//文字回答 文字
    private val TYPE_AS_TIT_IMG=4//文字回答 文字+图片
    private val TYPE_AS_JUDGE=5//文字回答 判断题
    private val TYPE_AS_IMG=6//文字回答 图片
    private val TYPE_AS_IMGS=7//文字回答 多图
    private val TYPE_LINE = 9999 //划线

    /**
     * When false, one footer row is appended after the data. Because this changes itemCount, the
     * RecyclerView only picks up the extra row after a notify call.
     */
    var hasMore:Boolean = true

    /**
     * Example: 10 entries give 10 items while hasMore is true and 11 once it is false, the
     * eleventh being the footer.
     */
    override fun getItemCount(): Int {
        return if(hasMore){
            super.getItemCount()
        }else{
            super.getItemCount() + 1
        }
    }

    /**
     * Returns a layout resource id rather than one of the type constants, and bindData and the
     * span lookup both compare against that id.
     */
    override fun getItemViewType(position: Int): Int =
        if(hasMore){//有更多数据
            // An entry whose type matches no constant falls to the else branch and throws
            // IndexOutOfBoundsException.
            when(dataList[position].run {
                // This branch maps TYPE_LINE (9999) to itself; the divider row
                // comes from the entry's type field like the other rows.
                if(type == TYPE_LINE){
                    TYPE_LINE
                }else{
                    type
                }
            }){
                TYPE_LINE -> R.layout.item_exam_question_line
                TYPE_QS_TIT -> R.layout.item_exam_question_question_text//题目 文字
                TYPE_QS_TIT_IMG -> R.layout.item_exam_question_question_text_img//题目 文字+图片
                TYPE_QS_TIT_IMGS -> R.layout.item_exam_question_question_text_many_img//题目 文字+多图
                TYPE_AS_TIT -> R.layout.item_exam_question_answer_text//文字回答 文字
                TYPE_AS_TIT_IMG -> R.layout.item_exam_question_answer_text_img//文字回答 文字+图片
                TYPE_AS_JUDGE -> R.layout.item_exam_question_answer_judge//文字回答 判断题
                TYPE_AS_IMG -> R.layout.item_exam_question_answer_img//文字回答 图片
                TYPE_AS_IMGS -> R.layout.item_exam_question_answer_many_img//文字回答 多图
                else -> throw IndexOutOfBoundsException()
            }
        }else{//没有更多数据
            when {
                // The footer test comes first, so the last position, which has no entry in
                // dataList, is never used as an index. Example: with 5 entries itemCount is 6, and
                // position 5 gets the footer.
                position + 1 == itemCount -> R.layout.item_exam_question_footer//最后一项 底部按钮
                else -> {
                    when(dataList[position].run {
                        if(type == TYPE_LINE){
                            TYPE_LINE
                        }else{
                            type
                        }
                    }){
                        TYPE_LINE -> R.layout.item_exam_question_line
                        TYPE_QS_TIT -> R.layout.item_exam_question_question_text//题目 文字
                        TYPE_QS_TIT_IMG -> R.layout.item_exam_question_question_text_img//题目 文字+图片
                        TYPE_QS_TIT_IMGS -> R.layout.item_exam_question_question_text_many_img//题目 文字+多图
                        TYPE_AS_TIT -> R.layout.item_exam_question_answer_text//文字回答 文字
                        TYPE_AS_TIT_IMG -> R.layout.item_exam_question_answer_text_img//文字回答 文字+图片
                        TYPE_AS_JUDGE -> R.layout.item_exam_question_answer_judge//文字回答 判断题
                        TYPE_AS_IMG -> R.layout.item_exam_question_answer_img//文字回答 图片
                        TYPE_AS_IMGS -> R.layout.item_exam_question_answer_many_img//文字回答 多图
                        else -> throw IndexOutOfBoundsException()
                    }
                }
            }
        }

    /**
     * Only a GridLayoutManager gets a span lookup. Judge answers and single-image answers take one
     * span, and every other row, footer included, takes two. With a span count of two, those
     * answers pair up side by side while questions and dividers fill a whole row.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        if(layoutManager is GridLayoutManager){
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup(){
                override fun getSpanSize(position: Int): Int {
                    return if(getItemViewType(position) == R.layout.item_exam_question_answer_judge ||
                        getItemViewType(position) == R.layout.item_exam_question_answer_img){
                        1
                    }else{
                        2
                    }
                }
            }
        }
    }

    /**
     * 选择答案
     */
    companion object {
        /**
         * First marks every question row (type 0, 1 or 2) that shares the tapped entry's
         * questionId as done. questionType 0 or 2 then acts as single choice: all rows of that
         * question are deselected and only the tapped one is selected. questionType 1 toggles the
         * tapped row alone, so several answers can stay selected. Example: for answers A, B and C
         * of one question, tapping B under type 0 leaves only B selected; under type 1, tapping B
         * twice selects it and then clears it. Any other questionType sets isDo but changes no
         * selection and skips the refresh.
         */
        fun selectAnswer(adapter:ExamQuestionAdapter,been: ExamQuestionBeen){
            val questionRows:MutableList<ExamQuestionBeen> = mutableListOf()
            adapter.dataList.forEach {
                if(been.questionId == it.questionId){
                    if(
                        it.type == 0 ||
                        it.type == 1 ||
                        it.type == 2){
                        questionRows.add(it)
                    }
                }
            }
            questionRows.forEach {
                it.isDo = true
            }
            when(been.questionType){
                0,2 -> {
                    val sameQuestionRows:MutableList<ExamQuestionBeen> = mutableListOf()
                    adapter.dataList.forEach {
                        if(been.questionId == it.questionId){
                            sameQuestionRows.add(it)
                        }
                    }
                    sameQuestionRows.forEach {
                        it.isSelect = false
                    }
                    been.isSelect = true
                    // A full refresh is used because the changed rows can be anywhere in the list.
                    adapter.notifyDataSetChanged()
                }
                1 -> {
                    been.isSelect = !been.isSelect
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    //加载图片
    val imgLoader: ImgGridView.ImageLoader by lazy {
        // Created once on first use and shared by every ImgGridView this adapter binds. Glide
        // binds the request to the ImageView and keeps both source and decoded results in its disk
        // cache.
        object : ImgGridView.ImageLoader(){
            override fun loadImage(iv: ImageView, path: String) {
                val options =
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                Glide
                    .with(iv)
                    .asBitmap()
                    .load(path)
                    .apply(options)
                    .into(iv)
            }
        }
    }

    /**
     * Branches on the same layout id that getItemViewType returns. The footer layout has no branch
     * in this when; it is set up by the block after it.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        when(getItemViewType(position)){
            R.layout.item_exam_question_line -> { }//划线
            R.layout.item_exam_question_question_text -> {//题目 文字
                val been = dataList[position]
                holder.setText(R.id.tvNum,been.questionNum)
                holder.getView<FillBlankView>(R.id.tvQuestionTitle).apply {
                    // Restores the title, blank ranges and typed answers from the entry, so a
                    // recycled or rebound row shows what was entered before.
                    setData(been.questionTitle,been.fillRangList,been.fillAnswerList,been.qType)
                    setOnFinishListener(object : FillBlankView.OnFinishListener{
                        override fun onFinish() {
                            // Stores the edited content in the entry before the callback, using
                            // empty defaults for nulls, while the callback still receives the raw,
                            // possibly null, values.
                            been.questionTitle = getCurrentContent() ?: ""
                            been.fillRangList = getRangList() ?: ArrayList()
                            been.fillAnswerList = getAnswerList() ?: ArrayList()
                            //回调
                            onAnswerClick(
                                been,
                                position,
                                getCurrentContent(),
                                getRangList(),
                                getAnswerList()
                            )
                        }
                    })
                }
            }
            R.layout.item_exam_question_question_text_img -> {//题目 文字+图片
                val been = dataList[position]
                holder.setText(R.id.tvNum,been.questionNum)
                holder.getView<FillBlankView>(R.id.tvQuestionTitle).apply {
                    // Uses the same fill-in-the-blank binding and write-back as the plain text
                    // question row.
                    setData(been.questionTitle,been.fillRangList,been.fillAnswerList,been.qType)
                    setOnFinishListener(object : FillBlankView.OnFinishListener{
                        override fun onFinish() {
                            been.questionTitle = getCurrentContent() ?: ""
                            been.fillRangList = getRangList() ?: ArrayList()
                            been.fillAnswerList = getAnswerList() ?: ArrayList()
                            //回调
                            onAnswerClick(
                                been,
                                position,
                                getCurrentContent(),
                                getRangList(),
                                getAnswerList()
                            )
                        }
                    })
                }
                holder.getView<ImageView>(R.id.mImageView).apply {
                    // The first question image is loaded, so this layout expects
                    // questionImages to hold at least one ImaBeen.
                    loadImage(been.questionImages[0].pathStr)
                    // The tap passes the whole questionImages list with index 0, which matches the
                    // image shown in the row.
                    setOnClickListener {
                        //查看大图
                        onCheckBigPicture(been.questionImages,0)
                    }
                }
            }
            R.layout.item_exam_question_question_text_many_img -> {//题目 文字+多图
                val been = dataList[position]
                holder.setText(R.id.tvNum,been.questionNum)
                holder.getView<FillBlankView>(R.id.tvQuestionTitle).apply {
                    setData(been.questionTitle,been.fillRangList,been.fillAnswerList,been.qType)
                    setOnFinishListener(object : FillBlankView.OnFinishListener{
                        override fun onFinish() {
                            been.questionTitle = getCurrentContent() ?: ""
                            been.fillRangList = getRangList() ?: ArrayList()
                            been.fillAnswerList = getAnswerList() ?: ArrayList()
                            //回调
                            onAnswerClick(
                                been,
                                position,
                                getCurrentContent(),
                                getRangList(),
                                getAnswerList()
                            )
                        }
                    })
                }
                // Uses the same binding as the single-image question row, but shows all question
                // images in a grid through the shared loader.
                holder.getView<ImgGridView>(R.id.mImgGridView).apply {
                    setImageLoader(imgLoader)
                    setData(been.questionImages)
                    setCallback(object : ImgGridView.OnItemClickListener{
                        // Here position is the index of the tapped image inside the grid, and it
                        // shadows the row position of bindData.
                        override fun onItemClick(
                            position: Int,
                            images: ArrayList<out MultipleFileIm>
                        ) {
                            //查看大图
                            onCheckBigPicture(images,position)
                        }
                    })
                }
            }
            R.layout.item_exam_question_answer_text -> {//文字回答 文字
                val been = dataList[position]
                // isSelected is set on the container, number, divider line and text, so the
                // selected state of each view follows the entry and can drive selected-state
                // styling.
                holder.getView<ConstraintLayout>(R.id.mConstraintLayout).run {
                    isSelected = been.isSelect
                }
                holder.getView<TextView>(R.id.tvNum).run {
                    isSelected = been.isSelect
                    text = been.answerNum
                }
                holder.getView<View>(R.id.line).run {
                    isSelected = been.isSelect
                }
                holder.getView<TextView>(R.id.tvAnswerContent).run {
                    text = been.answerTitle
                    isSelected = been.isSelect
                }
                // selectAnswer runs before the callback, so isSelect and isDo already reflect the
                // tap when onAnswerClick reads the entry. The three content arguments are null for
                // choice rows.
                holder.itemView.setOnClickListener {
                    //选择答案
                    selectAnswer(this,been)
                    //回调
                    onAnswerClick(
                        been,
                        position,
                        null,
                        null,
                        null
                    )
                }
            }
            R.layout.item_exam_question_answer_text_img -> {//文字回答 文字+图片
                val been = dataList[position]
                // Binds the same way as the text answer row, and adds the answer's images in a
                // grid that also carries the selected state.
                holder.getView<ConstraintLayout>(R.id.mConstraintLayout).run {
                    isSelected = been.isSelect
                }
                holder.getView<TextView>(R.id.tvNum).run {
                    isSelected = been.isSelect
                    text = been.answerNum
                }
                holder.getView<View>(R.id.line).run {
                    isSelected = been.isSelect
                }
                holder.getView<TextView>(R.id.tvAnswerContent).run {
                    text = been.answerTitle
                    isSelected = been.isSelect
                }
                holder.getView<ImgGridView>(R.id.mImgGridView).apply {
                    isSelected = been.isSelect
                    setImageLoader(imgLoader)
                    setData(been.answerImages)
                    setCallback(object : ImgGridView.OnItemClickListener{
                        // position is the tapped image's index within answerImages' grid, not the
                        // row position.
                        override fun onItemClick(
                            position: Int,
                            images: ArrayList<out MultipleFileIm>
                        ) {
                            //查看大图
                            onCheckBigPicture(images,position)
                        }
                    })
                }
                holder.itemView.setOnClickListener {
                    //选择答案
                    selectAnswer(this,been)
                    //回调
                    onAnswerClick(
                        been,
                        position,
                        null,
                        null,
                        null
                    )
                }
            }
            R.layout.item_exam_question_answer_judge -> {//文字回答 判断题
                val been = dataList[position]
                // A judge answer is a single text view that both shows the state and takes the
                // tap. this@ExamQuestionAdapter is needed because inside apply, this is the
                // TextView.
                holder.getView<TextView>(R.id.mTextView).apply {
                    isSelected = been.isSelect
                    text = been.answerTitle
                    setOnClickListener {
                        //选择答案
                        selectAnswer(this@ExamQuestionAdapter,been)
                        //回调
                        onAnswerClick(
                            been,
                            position,
                            null,
                            null,
                            null
                        )
                    }
                }
            }
            R.layout.item_exam_question_answer_img ->{//文字回答 图片
                val been = dataList[position]
                holder.getView<TextView>(R.id.tvNum).run {
                    isSelected = been.isSelect
                    text = been.answerNum
                }
                // The image is loaded only when the answer has at least one image, and only the
                // first one is shown.
                if(been.answerImages.isNotEmpty()){
                    holder.getView<ImageView>(R.id.mImgGridView).run {
                        var pathStr = been.answerImages[0].pathStr
                        this.loadImage(pathStr)
                        setOnClickListener {
                            // The viewer gets a new one-item list built from the shown path, not
                            // answerImages, so it opens on that single image.
                            onCheckBigPicture(arrayListOf(ImaBeen(pathStr)),0)
                        }
                    }
                }
                holder.getView<View>(R.id.mView).isSelected = been.isSelect
                // Both the number and the whole row select the answer. A tap on the number is
                // handled by its own listener, so each tap runs selectAnswer and the callback
                // once.
                holder.getView<TextView>(R.id.tvNum).apply {
                    setOnClickListener {
                        //选择答案
                        selectAnswer(this@ExamQuestionAdapter,been)
                        //回调
                        onAnswerClick(
                            been,
                            position,
                            null,
                            null,
                            null
                        )
                    }
                }
                holder.itemView.setOnClickListener {
                    //选择答案
                    selectAnswer(this@ExamQuestionAdapter,been)
                    //回调
                    onAnswerClick(
                        been,
                        position,
                        null,
                        null,
                        null
                    )
                }
            }
            R.layout.item_exam_question_answer_many_img -> {//文字回答 多图
                val been = dataList[position]
                holder.getView<TextView>(R.id.tvNum).run {
                    isSelected = been.isSelect
                    text = been.answerNum
                }
                // Shows every answer image in a grid, which carries the selected state like the
                // number does.
                holder.getView<ImgGridView>(R.id.mImgGridView).apply {
                    isSelected = been.isSelect
                    setImageLoader(imgLoader)
                    setData(been.answerImages)
                    setCallback(object : ImgGridView.OnItemClickListener{
                        // position is the index of the tapped image in the grid, and it shadows
                        // the row position.
                        override fun onItemClick(
                            position: Int,
                            images: ArrayList<out MultipleFileIm>
                        ) {
                            //查看大图
                            onCheckBigPicture(images,position)
                        }
                    })
                }
                // As in the single-image row, the number and the whole row share the
                // select-and-report action.
                holder.getView<TextView>(R.id.tvNum).apply {
                    setOnClickListener {
                        //选择答案
                        selectAnswer(this@ExamQuestionAdapter,been)
                        //回调
                        onAnswerClick(
                            been,
                            position,
                            null,
                            null,
                            null
                        )
                    }
                }
                holder.itemView.setOnClickListener {
                    //选择答案
                    selectAnswer(this@ExamQuestionAdapter,been)
                    //回调
                    onAnswerClick(
                        been,
                        position,
                        null,
                        null,
                        null
                    )
                }
            }
        }
        // The footer block runs for the last position only when hasMore is false, matching the
        // footer chosen in getItemViewType.
        if(!hasMore){
            if(position + 1 == itemCount){
                //意见
                val edt = holder.getView<EditText>(R.id.edtOpinion)
                val tvlimit = holder.getView<TextView>(R.id.tv_limit)
                //意见 监听
                edt.addTextChangedListener(object : TextWatcher{
                    @SuppressLint("SetTextI18n")
                    override fun afterTextChanged(s: Editable?) {
                        //字数不能超过400字
                        val size = s?.length ?: 0
                        if(size > 400){
                            tvlimit.setTextColor(Color.RED)
                        }else{
                            tvlimit.setTextColor(Color.parseColor("#8A000000"))
                        }
                        tvlimit.text = "$size"
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }
                })
                // Submission re-checks the same 400 limit, so over-long text only shows a toast.
                // onFinishExam is called only with 0 to 400 characters, an empty opinion included.
                holder.getView<Button>(R.id.btSubmit).setOnClickListener {
                    val opinion = edt.text.toString()
                    if(opinion.length > 400){
                        ToastUtils.getInstance().show("当前文本不能超过400字")
                    }else{
                        onFinishExam(opinion)
                    }
                }
            }
        }
    }

}
