package com.obdatix.common.entity

/** An enterprise found by a search: its account, name, logo and kind (orgRole 1: a company, else a person). */
class EnterpriseEntity {
    var accountId: Long? = null
    var name: String? = null
    var logo: String? = null
    var orgRole: Int = 0
}
