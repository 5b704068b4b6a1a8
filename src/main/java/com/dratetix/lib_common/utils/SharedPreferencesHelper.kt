/*
 * Stores and clears login details, profile fields and app flags in one preference file named by
 * TAG_APP, opening it through SharedPrefUtil on every call. Values are plain strings or booleans
 * keyed by the private constants. clear and removeAll drop the same keys, except that removeAll
 * also removes the token. Neither of them removes the account, password, explain-agreed or home
 * guide entries.
 */
package com.dratetix.lib_common.utils

object SharedPreferencesHelper {

    /**
     * Name of the preference file every method here opens; changing it leaves values stored
     * earlier behind in the old file.
     */
    private const val TAG_APP = "SharedPreferences_yszk"

    private const val TAG_ACCOUNT = "account"
    private const val TAG_PWSD = "pwsd"
    private const val TOKEN_KEY = "token"
    private const val TAG_AREADYSHOW = "areadyshow"
    private const val hasHomeGuide = "homeGuide"



    fun saveLoginName(account: String) {
        SharedPrefUtil.open(TAG_APP).putString(TAG_ACCOUNT, account)
    }

    fun getAccount(): String? {
        return SharedPrefUtil.open(TAG_APP).getString(TAG_ACCOUNT)
    }

    /**
     * Key of the signed-in user for per-user local records: the stored account ("" when none).
     */
    fun getUserId(): String {
        // Reads the same key as getAccount, so both return what saveLoginName last wrote.
        return SharedPrefUtil.open(TAG_APP).getString(TAG_ACCOUNT)
    }

    fun savePassword(pwsd: String) {
        SharedPrefUtil.open(TAG_APP).putString(TAG_PWSD, pwsd)
    }

    fun saveToken(token: String) {
        SharedPrefUtil.open(TAG_APP).putString(TOKEN_KEY, token)
    }

    fun clearToken() {
        SharedPrefUtil.open(TAG_APP).remove(TOKEN_KEY)
    }


    /**
     * The keys below are removed as a group by clear and removeAll.
     */
    private const val day_hint = "day_hint"
    private const val counter_30_15 = "30_15"
    private const val counter_15_10 = "15_10"
    private const val TAG_REFERNECE = "refernece"
    private const val show_record_point = "showRecordPoint"

    fun saveDayHint(time: String) {
        SharedPrefUtil.open(TAG_APP).putString(day_hint, time)
    }

    private fun clearDayHint() {
        SharedPrefUtil.open(TAG_APP).remove(day_hint)
    }

    fun clearCounter30_15() {
        SharedPrefUtil.open(TAG_APP).remove(counter_30_15)
    }

    fun clearCounter15_10() {
        SharedPrefUtil.open(TAG_APP).remove(counter_15_10)
    }

    private fun clearReference() {
        SharedPrefUtil.open(TAG_APP).remove(TAG_REFERNECE)
    }

    private fun clearShowRecordPoint() {
        SharedPrefUtil.open(TAG_APP).remove(show_record_point)
    }

    private fun clearUserPhone() {
        SharedPrefUtil.open(TAG_APP).remove(TAG_USER_PHONE)
    }

    /**
     * Resets per-user data kept beside the login: both counters, the day hint, the reference, the
     * record point flag and the phone, email and name fields. The token and account are kept.
     */
    fun clear() {
        clearCounter30_15()
        clearCounter15_10()
        clearDayHint()
        clearReference()
        clearShowRecordPoint()
        clearUserPhone()
        clearUserEmail()
        clearUserName()
    }



    private const val TAG_USER_NAME = "userName"

    /**
     * 设置用户名
     */
    fun saveRealName(value: String) {
        SharedPrefUtil.open(TAG_APP).putString(TAG_USER_NAME, value)
    }


    /**
     * 清除用户名
     */
    private fun clearUserName() {
        SharedPrefUtil.open(TAG_APP).remove(TAG_USER_NAME)
    }


    private const val TAG_USER_PHONE = "userPhone"
    fun saveTelNum(phone: String) {
        SharedPrefUtil.open(TAG_APP).putString(TAG_USER_PHONE, phone)
    }


    private const val TAG_USER_EMAIL = "userEmail"
    fun saveEmail(email: String) {
        SharedPrefUtil.open(TAG_APP).putString(TAG_USER_EMAIL, email)
    }
    /**
     * Stored under TAG_AREADYSHOW, which neither clear nor removeAll resets.
     */
    fun setExplainAgreed(value: Boolean) {
        SharedPrefUtil.open(TAG_APP).putBoolean(TAG_AREADYSHOW, value)
    }

    private fun clearUserEmail() {
        SharedPrefUtil.open(TAG_APP).remove(TAG_USER_EMAIL)
    }

    fun setHomeGuide(value: Boolean) {
        SharedPrefUtil.open(TAG_APP).putBoolean(hasHomeGuide, value)
    }

    /**
     * Runs the same removals as clear plus clearToken, so the stored session token is dropped too.
     */
    fun removeAll() {
        clearToken()
        clearCounter30_15()
        clearCounter15_10()
        clearDayHint()
        clearReference()
        clearShowRecordPoint()
        clearUserPhone()
        clearUserEmail()
        clearUserName()
    }

}
