package com.eldatro.riskconsult.ui.score.exam.entity

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 *   desc   : 证书信息
 */
@Parcelize
data class CertificateInfoBeen(
    var asEmail: Boolean = false,
    var asExpress: Boolean = false,
    var certificateId: String = "0",
    var certificateUrl: String = "",
    var email: String = ""
) : Parcelable
