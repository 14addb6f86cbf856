/*
 * Pairs an optional ComponentItemEntity list with an optional category string; both default to
 * null.
 */
package com.obdatix.customer.homepage.entity

class ContainerItem (val componentList:List<ComponentItemEntity>? = null,val containerCategory:String? = null){
}
