/* Stand-in for Umeng's update SDK (not served): a newer version's details; there is none. */
package com.umeng.update;

public class UpdateResponse {
}
