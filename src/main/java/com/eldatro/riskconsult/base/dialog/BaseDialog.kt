package com.eldatro.riskconsult.base.dialog

/** The centred dialog base under the name app/text/ToStringHelper uses. */
typealias BaseDialog = BaseCenterDialog
