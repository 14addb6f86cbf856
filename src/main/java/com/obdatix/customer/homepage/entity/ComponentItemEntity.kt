package com.obdatix.customer.homepage.entity

import com.obdatix.common.entity.ModuleData

/**
 * A component of the home feed as the server describes it: its code (which component it is), its
 * data, and the components it groups.
 */
class ComponentItemEntity {
    var componentCode: String? = null
    var componentData: ModuleData? = null
    var childComponents: List<ComponentItemEntity>? = null
}
