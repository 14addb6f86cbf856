/*
 * Deprecated data holder for a contact confirmation, holding a job id, a content text and a
 * contactWay code.
 */
package com.obdatix.customer.message.entity;

@Deprecated
public class MessageContactConfirmBean {

        public long partJobId;
        public String content;
        public int contactWay;
}
