package com.obdatix.common.entity;

/** The IM account of the company that a chat about a job goes to. */
public class IMAccount {
}
