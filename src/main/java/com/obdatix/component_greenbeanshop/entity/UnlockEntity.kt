package com.obdatix.component_greenbeanshop.entity

import java.io.Serializable

/** A job unlocked by browsing it: the beans it paid (coin) and the unlock's message. */
class UnlockEntity(val coin: String? = null, val title: String? = null) : Serializable
