/*
 * Marker event with no data, tied to a Flutter form-commit-success notification name.
 */
package com.obdatix.common.event

import com.obdatix.bus_annotation.FlutterEventName

@FlutterEventName("im_helper_form_commit_success_notification")
class ImHelperFormCommitSuccessFEvent
