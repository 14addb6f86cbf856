package com.obdatix.common.entity

/** The profile fields the chosen jobs still need from the user. */
class PerfectResume(val resumeItems: List<JobRequire>? = null)
