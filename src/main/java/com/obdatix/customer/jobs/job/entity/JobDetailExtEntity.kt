package com.obdatix.customer.jobs.job.entity

import java.io.Serializable

//解析扩展字段
class JobDetailExtEntity (val payInfo:PayInfoEntity?) :Serializable
