package com.obdatix.lib.base.mvvm

/** An action a view model asks of its page (its actionLiveData), such as showing or hiding the loading dialog. */
class ActionEvent(val action: Int)
