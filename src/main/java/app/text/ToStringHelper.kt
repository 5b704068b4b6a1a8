/*
 * Helpers that build strings from prefixes, values and suffixes, send such strings to log calls,
 * and wrap single calls on views, dialogs, windows, Rx streams and camera surface combinations.
 * None keeps state between calls. Helpers that take a StringBuilder append after whatever the
 * caller already put there. They either return the builder's whole text or return nothing and
 * leave the text in the builder. Several helpers act on one object and then return another (a
 * dialog window, a found view, a list), so the caller can go straight on to the next step with it.
 */
package app.text

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.text.TextPaint
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.camera.core.impl.SurfaceCombination
import androidx.camera.core.impl.SurfaceConfig
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.adapter.NumericWheelAdapter
import com.bigkoo.pickerview.view.BasePickerView
import com.contrarywind.view.WheelView
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ScreenUtils
import com.tencent.liteav.basic.log.TXCLog
import com.tencent.liteav.trtc.impl.TRTCCloudImpl
import com.tencent.rtmp.sharp.jni.QLog
import com.tencent.smtt.utils.TbsLog
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.base.dialog.BaseDialog
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.request.RQCalculatorTaskBeen
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import com.eldatro.riskconsult.widget.brokenline.ToolLineParams
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import java.text.SimpleDateFormat
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlin.math.abs
import kotlin.math.pow
import kotlin.ranges.IntProgression
import kotlin.ranges.IntRange

// String parameters that are not otherwise used name the checked value for its null-check message.

fun concatBuilder(left: String, right: String): String {
    // Copies left into a new builder and appends right, so ("ab", "cd") gives "abcd"; neither
    // input changes.
    return StringBuilder(left).append(right).toString()
}

fun concat(left: String, right: String): String = left + right

/**
 * Returns the builder, not a string, so the caller can keep appending: ("a", "b") followed by
 * append("c") yields "abc".
 */
fun newBuilderTwo(first: String, second: String): StringBuilder {
    val builder = StringBuilder()
    builder.append(first)
    builder.append(second)
    return builder
}

/**
 * The caller's builder keeps the added text after return; floats use their Java string form, so 2f
 * followed by "%" adds "2.0%".
 */
fun appendFloatString(builder: StringBuilder, value: Float, suffix: String): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

/**
 * With a builder holding "x=", value 3 and suffix ')', the result is "x=3)".
 */
fun appendIntChar(builder: StringBuilder, value: Int, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun appendIntString(builder: StringBuilder, value: Int, suffix: String): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

/**
 * The long is appended in exact decimal, so 10000000000L appears in full.
 */
fun appendLongString(builder: StringBuilder, value: Long, suffix: String): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

/**
 * The value goes through StringBuilder.append(Object), so null appears as "null".
 */
fun appendObjectChar(builder: StringBuilder, value: Any?, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun appendObjectString(builder: StringBuilder, value: Any?, suffix: String): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

/**
 * Booleans appear as "true" or "false".
 */
fun appendBooleanString(builder: StringBuilder, value: Boolean, suffix: String): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

/**
 * Only value reaches the builder, so the result matches newBuilderWith(value).
 */
fun newBuilderAfterCheck(owner: Any, checkedName: String, value: String): StringBuilder {
    val builder = StringBuilder()
    builder.append(value)
    return builder
}

/**
 * Returns nothing; the text stays in the caller's builder. Numbers are not zero-padded, so (12,
 * "-", 3, "") adds "12-3", not "12-03".
 */
fun appendFourFields(builder: StringBuilder, year: Int, separator: String, month: Int, suffix: String) {
    builder.append(year)
    builder.append(separator)
    builder.append(month)
    builder.append(suffix)
}

/**
 * Appends the five parts in order: ("n=", 2, "/t=", 5, ";") gives "n=2/t=5;".
 */
fun buildMixedString(prefix: String, count: Int, categoryName: String, typeValue: Int, suffix: String): StringBuilder {
    val builder = StringBuilder()
    builder.append(prefix)
    builder.append(count)
    builder.append(categoryName)
    builder.append(typeValue)
    builder.append(suffix)
    return builder
}

/**
 * Copies only resCode and errMsg onto target. The returned list is a new empty ArrayList, separate
 * from both entities.
 */
fun copyResponseStatus(source: BaseEntity<*>, target: BaseEntity<*>): ArrayList<Any> {
    target.resCode = source.resCode
    target.errMsg = source.errMsg
    return ArrayList()
}

/**
 * Adds value to list and returns toolLineParams.yValueList. The two are the same collection only
 * if the caller passed yValueList as list.
 */
fun addYValue(value: Float, list: MutableList<Any>, toolLineParams: ToolLineParams): List<Float> {
    list.add(value)
    return toolLineParams.yValueList
}

/**
 * Always returns an empty builder, whatever value is.
 */
fun newEmptyBuilder(owner: Any, value: String): StringBuilder {
    return StringBuilder()
}

/**
 * A null suffix appears as "null".
 */
fun concatObject(value: String, suffix: Any?): String = value + suffix

/**
 * The copy length is end - start - targetStart. With end 10, start 2 and targetStart 3, five
 * elements are copied from source[offset] to target[dest]. System.arraycopy throws if the length
 * is negative, a range runs past either array, or the array types don't match.
 */
fun copyArrayRange(end: Int, start: Int, targetStart: Int, source: Any, offset: Int, target: Any, dest: Int) {
    System.arraycopy(source, offset, target, dest, end - start - targetStart)
}

fun setNumericAdapter(start: Int, end: Int, view: WheelView) {
    view.setAdapter(NumericWheelAdapter(start, end))
}

/**
 * Shows the dialog through the activity's support fragment manager, so the dialog belongs to that
 * activity.
 */
fun showHintDialog(activity: FragmentActivity, checkedName: String, builder: HintDialog.Builder) {
    val fm = activity.supportFragmentManager
    builder.show(fm)
}

/**
 * Sizes base, then returns the window of owner's dialog, which may be a different window. The
 * result is nullable, and a caller can pass it on, for example to setDialogAttributes.
 */
fun setDialogSize(base: Window, width: Int, height: Int, owner: BasePickerView, value: String): Window? {
    base.setLayout(width, height)
    return owner.dialog.window
}

/**
 * The mapper runs on each emitted entity before observer sees it. Subscribing and the choice of
 * scheduler are left to presenter.subscribeOnScheduler.
 */
fun <T> mapAndSubscribe(source: Observable<BaseEntity<T>>, mapper: Function<BaseEntity<T>, BaseEntity<T>>, checkedName: String, presenter: BaseModelImpl<*>, observer: Observer<BaseEntity<T>>) {
    source.map(mapper).let { mappedObservable ->
        presenter.subscribeOnScheduler(observer, mappedObservable)
    }
}

/**
 * The fragment tag is the class's simple name, so every dialog shown for the same class uses the
 * same tag.
 */
fun showDialogByName(base: Any, baseCheckedName: String, type: Class<*>, nameCheckedName: String, dialog: BaseDialog, fragmentManager: FragmentManager) {
    dialog.showDialog(fragmentManager, type.simpleName)
}

/**
 * observeOn moves only delivery to the observer onto the main thread; it does not change where
 * source does its work.
 */
fun <T> subscribeOnMain(source: Observable<T>, observer: Observer<in T>) {
    source.observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
}

/**
 * The JvmName keeps this extension apart on the JVM from the top-level function above, since both
 * would otherwise compile to a static method taking (Observable, Observer).
 */
@JvmName("subscribeOnMainExt")
fun <T> Observable<T>.subscribeOnMain(observer: Observer<in T>) = subscribeOnMain(this, observer)

/**
 * Computes (value1 - value2) * scale + offset, so (10, 4, 0.5, 1) gives 4.0.
 */
fun lerpScale(value1: Float, value2: Float, scale: Float, offset: Float): Float {
    return ((value1 - value2) * scale) + offset
}

/**
 * The pattern is compiled on every call. The replacement follows Regex.replace rules, where "$"
 * and backslash are special. For example, ("\\d+", "a12b3", "#") gives "a#b#".
 */
fun regexReplace(pattern: String, input: CharSequence, replacement: String): String {
    return Regex(pattern).replace(input, replacement)
}

fun concatWrapped(prefix: String, value: Any?, suffix: String): String {
    return prefix + value + suffix
}

fun newBuilderWrapped(prefix: String, value: Any?, suffix: String): StringBuilder {
    val builder = StringBuilder()
    builder.append(prefix)
    builder.append(value)
    builder.append(suffix)
    return builder
}

/**
 * ("v", 7) gives "v7".
 */
fun appendIntToString(value: String, suffix: Int): String {
    return StringBuilder(value).append(suffix).toString()
}

/**
 * Resources.getString throws Resources.NotFoundException for an id that doesn't exist.
 */
fun getStringResource(owner: Context, value: Int, checkedName: String): String {
    return owner.getResources().getString(value)
}

/**
 * Reads activity.intent, which is whatever intent the activity holds now, including one set with
 * setIntent.
 */
fun getIntentExtra(activity: Activity, key: String, checkedName: String): String {
    return activity.intent.getStringExtra(key)
}

fun newBuilderWith(value: String): StringBuilder {
    val builder = StringBuilder()
    builder.append(value)
    return builder
}

/**
 * The char is appended as one character, not as its numeric code.
 */
fun newBuilderWithChar(value: Char): StringBuilder {
    val builder = StringBuilder()
    builder.append(value)
    return builder
}

fun concatInt(base: String, suffix: Int): String {
    return base + suffix
}

fun getSimpleClassName(owner: Any, ownerCheckedName: String, subject: Class<*>, nameCheckedName: String): String {
    return subject.simpleName
}

/**
 * The isColorLevel call does not change the result; the returned builder holds just value.
 */
fun newBuilderAfterLogCheck(value: String): StringBuilder {
    QLog.isColorLevel()
    return newBuilderWith(value)
}

fun newBuilderIntString(firstValue: String, value: Int, suffix: String): StringBuilder {
    val builder = StringBuilder()
    builder.append(firstValue)
    builder.append(value)
    builder.append(suffix)
    return builder
}

/**
 * Only the action is set; there is no component, data or extras.
 */
fun createActionIntent(action: String): Intent = Intent().apply { setAction(action) }

fun appendThreeStrings(builder: StringBuilder, first: String, second: String, third: String): String {
    builder.append(first)
    builder.append(second)
    builder.append(third)
    return builder.toString()
}

/**
 * SimpleDateFormat.format(Object) treats the Long as milliseconds since the epoch. The text goes
 * into the view with id formattedTime, and the view with id resId is returned.
 */
fun bindFormattedDate(position: Long, value: SimpleDateFormat, base: String, owner: ViewHolder, formattedTime: Int, resId: Int): View {
    val formattedDate = value.format(position)
    owner.setText(formattedTime, formattedDate)
    return owner.findView(resId)
}

/**
 * Unlike addSurfaceConfig below, this only adds the config to base and returns nothing.
 */
fun addSurfaceConfigOnly(value1: SurfaceConfig.ConfigType, value2: SurfaceConfig.ConfigSize, base: SurfaceCombination) {
    base.addSurfaceConfig(SurfaceConfig.create(value1, value2))
}

fun newBuilderThree(first: String, second: String, third: String): StringBuilder {
    val builder = StringBuilder()
    builder.append(first)
    builder.append(second)
    builder.append(third)
    return builder
}

fun concatThree(first: String, second: String, third: String): String = first + second + third

fun concatLong(left: String, right: Long): String = left + right

/**
 * Returns the absolute value of descent + value1: a paint with descent 4 and value1 -10 gives 6.
 */
fun paintDescentOffset(paint: TextPaint, value1: Float): Float {
    return abs(paint.descent() + value1)
}

/**
 * Computes value1^value2 * scale + offset, so (2, 3, 0.5, 1) gives 5.0.
 */
fun powLinear(value1: Double, value2: Double, scale: Double, offset: Double): Double {
    return (value1.pow(value2) * scale) + offset
}

/**
 * Uses the system display metrics, not an activity's. value1 is a TypedValue unit, so at density
 * 2.0 the call (COMPLEX_UNIT_DIP, 8f) gives 16f.
 */
fun dimensionToPixels(checkedName: String, value1: Int, value2: Float): Float {
    return TypedValue.applyDimension(value1, value2, Resources.getSystem().getDisplayMetrics())
}

fun isViewSelected(header: Any, headerCheckedName: String, view: View, viewCheckedName: String): Boolean {
    return view.isSelected()
}

/**
 * The message is prefix followed by the float's string form; location and tag go unchanged to
 * TXCLog.log.
 */
fun logFloat(prefix: String, value1: Float, location: Int, tag: String) {
    TXCLog.log(location, tag, prefix + value1)
}

fun logDebugInt(prefix: String, value: Int, tag: String) {
    Log.d(tag, prefix + value)
}

/**
 * ('T', 42) gives "T42".
 */
fun charLongToString(first: Char, time: Long): String {
    return first.toString() + time
}

fun logObject(prefix: String, value: Any?, location: Int, tag: String) {
    TXCLog.log(location, tag, prefix + value)
}

/**
 * The width is looked up through the view's context.
 */
fun screenWidthFromView(view: View, checkedName: String, utils: ScreenUtils): Int {
    return utils.getScreenWidth(view.getContext())
}

fun appendTwoStrings(builder: StringBuilder, first: String, second: String): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}

// Bit 2 of mask means resId was left out, so ImaBeen gets its default of 0.
fun addEntity(title: String, resId: Int, mask: Int, marker: DefaultConstructorMarker?, list: MutableCollection<ImaBeen>) {
    // With resId 7, a mask of 3 still has bit 2 set and gives 0, while a mask of 1 keeps 7.
    list.add(ImaBeen(title, if (mask and 2 != 0) 0 else resId))
}

/**
 * A tag not in the map appends "null" before the two strings.
 */
fun appendMapValue(map: HashMap<Any?, Any?>, tag: Any?, builder: StringBuilder, first: String, second: String) {
    builder.append(map.get(tag))
    builder.append(first)
    builder.append(second)
}

fun setViewLayoutParams(owner: BasePickerView, value: String, params: ViewGroup.LayoutParams) {
    owner.dialogContainerLayout.setLayoutParams(params)
}

/**
 * String.format uses the default locale and throws an IllegalFormatException when the arguments
 * don't fit the format specifiers.
 */
fun appendFormatted(value1: String, value2: Array<Any>, builder: StringBuilder, suffix: String) {
    builder.append(String.format(value1, *value2))
    builder.append(suffix)
}

/**
 * Applies params to base, then returns owner's dialog window, as setDialogSize does.
 */
fun setDialogAttributes(base: Window, params: WindowManager.LayoutParams, owner: BasePickerView, value: String): Window? {
    base.setAttributes(params)
    return owner.dialog.window
}

/**
 * The animation style is set on base. The returned FrameLayout params are only created here; they
 * are not attached to any view.
 */
fun createAnimatedLayoutParams(base: Window, style: Int, width: Int, height: Int, gravity: Int): FrameLayout.LayoutParams {
    base.setWindowAnimations(style)
    return FrameLayout.LayoutParams(width, height, gravity)
}

/**
 * Adds the config to base and value to map, then returns a new empty SurfaceCombination, not base.
 */
fun addSurfaceConfig(value1: SurfaceConfig.ConfigType, value2: SurfaceConfig.ConfigSize, base: SurfaceCombination, map: MutableList<Any?>, value: Any?): SurfaceCombination {
    base.addSurfaceConfig(SurfaceConfig.create(value1, value2))
    map.add(value)
    return SurfaceCombination()
}

/**
 * Each call posts a new MsgEvent carrying category.
 */
fun postMessageEvent(category: Int, subject: RxBus) {
    subject.post(MsgEvent(category))
}

fun RxBus.postMessageEvent(category: Int) = postMessageEvent(category, this)

/**
 * String.valueOf turns the Editable into its current text.
 */
fun getTextValue(view: EditText, checkedName: String): String {
    return java.lang.String.valueOf(view.getText())
}

fun getDialogWindow(owner: BasePickerView, value: String): Window? {
    return owner.dialog.window
}

/**
 * The step must be positive or an IllegalArgumentException is thrown. (0, 10, 3) gives 0, 3, 6, 9.
 */
fun intRangeStep(start: Int, end: Int, step: Int): IntProgression {
    return IntRange(start, end) step step
}

/**
 * Wraps data in an RQCalculatorTaskBeen and hands it to the presenter.
 */
fun submitCalculatorTask(data: String, presenter: CalculatorPresenterImpl<*, *>) {
    presenter.submitTask(RQCalculatorTaskBeen(data))
}

fun logBoolean(prefix: String, value: Boolean, tag: String) {
    TbsLog.i(tag, prefix + value)
}

fun appendFourStrings(builder: StringBuilder, first: String, second: String, third: String, fourth: String) {
    builder.append(first)
    builder.append(second)
    builder.append(third)
    builder.append(fourth)
}

fun logWithIntCode(prefix: String, value: Int, location: Int, tag: String) {
    TXCLog.log(location, tag, prefix + value)
}

fun concatFourParts(first: String, firstValue: Any?, second: String, secondValue: Any?): String {
    return first + firstValue + second + secondValue
}

/**
 * prefix + suffix is the first argument to LogUtils.e and value the second.
 */
fun logErrorMessage(prefix: String, suffix: String, owner: LogUtils, value: String) {
    owner.e(prefix + suffix, value)
}

/**
 * The builder keeps the appended sequence after the log call, so later appends add to text already
 * logged.
 */
fun logBuilderInt(builder: StringBuilder, sequence: Int, location: Int, tag: String) {
    builder.append(sequence)
    TXCLog.log(location, tag, builder.toString())
}

fun logBuilderObject(builder: StringBuilder, value: Any?, location: Int, tag: String) {
    builder.append(value)
    TXCLog.log(location, tag, builder.toString())
}

/**
 * The message is prefix followed by value, with null shown as "null".
 */
fun logVerbose(prefix: String, value: Any?, tag: String) {
    Log.v(tag, prefix + value)
}

/**
 * ("x", 1, "y", 2) gives "x1y2".
 */
fun joinMixedFour(first: String, p1: Int, second: String, p3: Int): String {
    return first + p1 + second + p3
}

/**
 * Computes offset - value1^value2 * scale, so (2, 2, 1, 10) gives 6.0.
 */
fun powSubtract(value1: Double, value2: Double, scale: Double, offset: Double): Double {
    return offset - (value1.pow(value2) * scale)
}
