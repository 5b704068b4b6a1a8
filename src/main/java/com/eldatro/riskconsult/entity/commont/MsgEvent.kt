/*
 * Carries an integer event code plus an optional key-value payload, and its companion object lists
 * the codes that senders and receivers share. A sender builds an instance with one of these codes,
 * chains put calls to attach values and passes it on. A receiver branches on event and reads
 * values back with the index operator, casting them itself. The payload map is declared outside
 * the primary constructor, so the data-class equals, hashCode, toString and copy look only at
 * event.
 */
package com.eldatro.riskconsult.entity.commont

data class MsgEvent(
    var event: Int = 0
) {
    /**
     * The map is created on first access, so an event that never receives a payload never
     * allocates one. Because it is not a constructor property, copy() returns an instance whose
     * payload is empty.
     */
    private val map by lazy { hashMapOf<String, Any>() }

    /**
     * Returns Any?, so callers must cast the value. Since put accepts only non-null values, a null
     * result always means the key was never stored.
     */
    operator fun get(key: String) = map[key]

    /**
     * Returns the same instance, which allows chaining, e.g. MsgEvent(MsgEvent.PUSH_MSG).put("id",
     * "42")["id"] yields "42".
     */
    fun put(key: String, value: Any): MsgEvent {
        // Putting an existing key replaces its earlier value, so the last put wins.
        map[key] = value
        return this
    }

    /**
     * The codes share the 0xFFA prefix and no two are equal, although they are not declared in
     * numeric order. A new code must use an unused value, because equality compares only event.
     * Two events with the same code compare equal even when their payloads differ.
     */
    companion object {
        //登录成功
        const val LOGIN_SUC = 0xFFA119
        //订阅成功
        const val REGISTER_SUC = 0xFFA120
        //拉取消息详情
        const val PUSH_MSG = 0xFFA121
        //推送消息
        const val PUSH_NOTIFI = 0xFFA122
        //关闭随手记页面
        const val RITCH_BACK = 0xFFA127
        //筛选专家领的随手记
        const val DYNAMIC_REFRESH = 0xFFA124

        //选择标签个数
        const val TV_CHOOSE_LABLE = 0xFFA106
        //消息页底部导航选中
        const val MSG_CHECK_BOTTOM_NA = 0xFFA123

        //关闭键盘
        const val CLOSE_INPUTDIALOG = 0xFFA108

        //动态、问答、文章 搜索
        const val SEARCH_INPUT = 0xFFA117
        /**
         * Like every code here, this is a compile-time Int constant, so it can serve as a
         * when-branch label when a receiver dispatches on event.
         */
        const val SEARCH_INPUT_EXPERT = 0xFFA116

        //删除最后一个标签
        const val REMOVE_LAST = 0xFFA100
        //可编辑的EDITTEXT
        const val REGISTER_EDITTEXT_EDITABLE = 0xFFA101
        //不可以编辑的EDITTEXT
        const val REGISTER_EDITTEXT_EDITABLE_NO = 0xFFA102
        //问答标签
        const val QA_CHOOSE_LABLE = 0xFFA104
        //问答问题
        const val QA_PUT_QUESTION = 0xFFA105
        //FDA条目点击
        const val FDA_ITEM_ONCLICK = 0xFFA103
        //专家动态
        const val EXPERT_DYNAMIC = 0xFFA107
        //关闭查看更多回复 返回刷新
        const val REFRESH_REPLAY_DIALOG = 0xFFA109
        //专家主页选择
        const val EXPERT_HOME_ASMYSELF = 0xFFA131
        //阅读时长跳转其他页面时通知刷新
        const val QA_DETAILS_BACK = 0xFFA125
        //收藏文章刷新
        const val REFRESH_COLLECT_ACTIC = 0xFFA128
        //收藏视频刷新
        const val REFRESH_COLLECT_VIDEO = 0xFFA129
        //刷新收藏界面的问答
        const val REFRESH_COLLECT_QA = 0xFFA130

        //修改密码登出
        const val LOGINR_STATUS = 0xFFA149

        //随手记评论回复
        const val RITCH_COMMENT_REPLY = 0xFFA126


        //关闭账户验证界面
        const val PER_RECORD = 0xFFA133

        //修改个人信息
        const val UPDATE_USER_INFO = 0xFFA134
        //测试
        const val TEST_SUC = 0xFFA135

        //文章回复删除
        const val ARTICLE_REPLAY_DELETE = 0xFFA137
        //文章楼主回复删除
        const val ARTICLE_REPLAY_DELETE_HEAD = 0xFFA139

        //视频回复删除
        const val VIDEO_REPLAY_DELETE = 0xFFA138

        //问答回复删除
        const val QA_REPLAY_DELETE = 0xFFA136

        //问答楼主回复删除
        const val QA_REPLAY_DELETE_HEAD = 0xFFA140

        //视频楼主回复删除
        const val VIDEO_REPLAY_DELETE_HEAD = 0xFFA141

        //退出群组
        const val QUIT_GROUP = 0xFFA143

        //刷新群成员列表
        const val REFRESH_GROUP_MEMBER = 0xFFA145

        //取消关注接口
        const val  CANCEL_FOLLOW_USER = 0xFFA111
        //关注用户成功
        const val  FOLLOW_USER = 0xFFA110


        //刷新我的课程列表
        const val REFRESH_COVERT_RECORD = 0xFFA146

        //刷新评论回复
        const val REFRESH_COMMENT_REPLAY = 0xFFA148

        //课程领完成，增加记录
        const val COVERT_RECORD_FINISH = 0xFFA147

        //刷新个人的积分
        const val REFRESH_SCORE = 0xFFA144

        //群发通知成功
        const val MODIFY_GROUP_NOTICE = 0xFFA142

        //刷新考试列表
        const val REFRESH_EXAM_LIST = 0xFFA156

        //刷新选择的文件
        const val REFRESH_CHOOSE_FILE = 0xFFA157

        //取消注册
        const val UNREGISTER_RECEIVER = 0xFFA159

        //修改头像
        const val MODIFY_FACE = 0xFFA153

        //通知考试入口文字变化
        const val EXAM_START_READY = 0xFFA151

        //考试完成
        const val FINISH_EXAM = 0xFFA152

        //重新评论
        const val QA_COMMENT = 0xFFA150

        //退出考试
        const val EXAM_QUIT = 0xFFA155

        //加入群聊
        const val EXAM_ADD_MEMBER = 0xFFA154


        //考生已经签字
        const val ALREADY_SIGN = 0xFFA158

        //搜索全部
        const val SEARCH_INPUT_ALL = 0xFFA112

        //搜索药物
        const val SEARCH_INPUT_DRUG = 0xFFA113

        //搜索资料
        const val SEARCH_INPUT_DATA = 0xFFA114

        //搜索机构
        const val SEARCH_INPUT_MECHANISM = 0xFFA115

        //搜索直播
        const val SEARCH_INPUT_LIVE = 0xFFA161

        //搜索关键字
        const val SEARCH_KEYWORD = 0xFFA118

        //搜索内容为空
        const val SEARCH_CONTENT_EMPTY = 0xFFA132

        //小工具
        const val SMALL_TOOL_CALLOSUM = 0xFFA184

        //小工具
        const val SMALL_TOOL_FGAFWEC_WEIGHT = 0xFFA183

        //小工具
        const val SMALL_TOOL_FGAFWEC = 0xFFA182

        //提问关键字
        const val QA_PUT_KEYWORD = 0xFFA181

        //课程动态发布成功
        const val COLLEGE_CASE_RELEASE = 0xFFA179

        //取消发布
        const val COLLEGE_DRAFT = 0xFFA178

        //修改草稿
        const val COLLEGE_CASE_CHANGE = 0xFFA180

        //学习资料完成
        const val LEARN_DATA_FINISH = 0xFFA167

        //直播结束
        const val LIVE_OVER = 0xFFA160

        //编辑器添加目录
        const val CATALOG_INFO = 0xFFA162

        //显示直播签到
        const val ONLINE_LIVE_SIGN_SHOW = 0xFFA168

        //隐藏直播签到
        const val ONLINE_LIVE_SIGN_HIDDEN = 0xFFA169

        //关闭会诊
        const val CONSULTATION_CLOSE = 0xFFA170

        //过滤所有
        const val TC_FILTER_ALL = 0xFFA173

        //点击时间
        const val TC_FILTER_TIME = 0xFFA174

        //点击过滤器搜索
        const val TC_SEARCH_SEARCH = 0xFFA175

        //点击过滤器搜索
        const val TC_SEARCH_SEARCH_MORE = 0xFFA176

        //重置过滤条件
        const val TC_FILTER_REFRESH = 0xFFA177

        //刷新首页收到的申请  （  红点）
        const val TC_HOME_REFRESH_APPLY = 0xFFA171

        //刷新首页收到的申请  （  红点）
        const val TC_HOME_REFRESH_APPLY2 = 0xFFA172
    }
}
