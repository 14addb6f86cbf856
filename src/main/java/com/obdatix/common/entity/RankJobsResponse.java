package com.obdatix.common.entity;

/**
 * The job ranking slider of a job channel (component "jobRankSlider"). No page of the app reads its
 * content yet.
 */
public class RankJobsResponse {
}
