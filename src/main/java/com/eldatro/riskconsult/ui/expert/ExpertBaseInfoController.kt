package com.eldatro.riskconsult.ui.expert

import android.view.View

/**
 * @packageName com.eldatro.riskconsult.ui.expert
 */
class ExpertBaseInfoController(mView : View)
