/*
 * Pairs one state with the list of area codes that belong to it.
 */
package com.quadevan.app.data.selectNumberData.network.dto.areaCodeDtos

data class AreaCodesListItem(
    val areacode: List<String>,
    val state: String
)
