package app.base.common.widget.popup

/** The coin tasks' name of the ad loading popup. */
typealias LoadingPopup = app.main.common.widget.popup.LoadingPop
