/*
 * Gson type token for an ArrayList of WorkEntity in job cards.
 */
package com.obdatix.customer.homepage.observer

import com.google.gson.reflect.TypeToken
import com.obdatix.common.entity.WorkEntity

class WorkEntityListToken : TypeToken<ArrayList<WorkEntity>>()
