/*
 * Serializable holder for an optional list of ContainerItem; null unless given.
 */
package com.obdatix.customer.homepage.entity

import java.io.Serializable

class ComponentEntity (val containerList:List<ContainerItem>? = null):Serializable {
}
