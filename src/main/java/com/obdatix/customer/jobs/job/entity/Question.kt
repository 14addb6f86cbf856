package com.obdatix.customer.jobs.job.entity

/** A screening question of a job: one answer, or several when multiple. */
class Question(val id: Int, val title: String?, val answers: List<Answer>, val multiple: Boolean)
