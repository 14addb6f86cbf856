/*
 * Carries one optional integer, waitContactNum, that defaults to null.
 */
package com.obdatix.customer.message.entity

class WaitContactEntity(val waitContactNum: Int? = null)
