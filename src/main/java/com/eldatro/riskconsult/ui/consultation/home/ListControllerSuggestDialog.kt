/*
 * Creates a new ConsultationSuggestDialog with an empty lambda argument on each call.
 */
package com.eldatro.riskconsult.ui.consultation.home

class ListControllerSuggestDialog : () -> ConsultationSuggestDialog {
    override fun invoke(): ConsultationSuggestDialog {
        return ConsultationSuggestDialog {  }
    }
}
