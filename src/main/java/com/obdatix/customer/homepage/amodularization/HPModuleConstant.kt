package com.obdatix.customer.homepage.amodularization

/**
 * The ids of the home page's modules in a module request (GeneralModule). A tab's page asks for
 * the module its TabItemConfig names.
 */
object HPModuleConstant {
    @JvmField
    val moduleIds = ModuleIds()

    class ModuleIds {
        /** the new users' entrance: NewPeopleConfigEntity */
        val NEW_PEOPLE_1086 = 1086

        /** the tabs: TabConfigResp */
        val TAB_CONFIG_1169 = 1169

        /** the icons beside the search box: a list of HomeSearchRightIconListEntityItem */
        val HOME_ICON_LIST_1209 = 1209

        /** the words suggested in the search box: a BaseList of HintDefaultEntity */
        val GROUP_ID_1229 = 1229
    }
}
