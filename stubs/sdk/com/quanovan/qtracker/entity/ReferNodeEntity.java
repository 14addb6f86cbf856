/*
 * Stand-in for the refer node of the maker's own tracker SDK (com.quanovan.qtracker, not served): where a
 * page was entered from, the click event and the page it happened on. It travels inside events as JSON.
 */
package com.quanovan.qtracker.entity;

public class ReferNodeEntity {
    public String eventId;
    public String currentId;
}
