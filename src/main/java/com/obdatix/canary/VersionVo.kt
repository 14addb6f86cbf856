package com.obdatix.canary

/** A newer version of the app that the upgrade dialog offers. */
class VersionVo {
    var versionString: String = ""
    /** what the version changes, one point a line */
    var changeLog: String = ""
    var packageUrl: String = ""
    /** the old version may no longer be used: the dialog can't be put away */
    var forceUpdate: Boolean = false
    var startTimes: Int = 0
    var channel: String = ""
}
