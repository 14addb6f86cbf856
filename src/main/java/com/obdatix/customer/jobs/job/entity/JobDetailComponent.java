package com.obdatix.customer.jobs.job.entity;

/**
 * The job of a detail answer as the page component carries it; the detail answer's "globalData" and
 * the detail the Flutter page hands back are read as this.
 */
public class JobDetailComponent extends JobDetail {
}
