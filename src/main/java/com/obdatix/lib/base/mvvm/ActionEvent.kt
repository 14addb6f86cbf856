package com.obdatix.lib.base.mvvm

/** An action a view model asks of its page (its actionLiveData), such as showing or hiding the loading dialog. */
class ActionEvent(val action: Int) {
    companion object {
        const val SHOW_LOADING = 6
        const val DISMISS_LOADING = 7
    }
}
