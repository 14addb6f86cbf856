/*
 * Deprecated data holder for contact selection, holding a title, a content text, a job id and a
 * contactWay code.
 */
package com.obdatix.customer.message.entity;

@Deprecated
public class MessageContactSelectBean {
        public String title;
        public String content;
        public long partJobId;
        public int contactWay;
}
