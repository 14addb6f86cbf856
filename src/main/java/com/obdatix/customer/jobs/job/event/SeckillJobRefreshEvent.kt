package com.obdatix.customer.jobs.job.event

import com.obdatix.bus_annotation.FlutterEventName

/***
 * 秒杀兼职刷新事件
 */
@FlutterEventName("seckill_job_refresh_event")
class SeckillJobRefreshEvent
